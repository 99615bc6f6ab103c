/* Part of the Baidu search SDK stand-ins (not an SDK class): the district outlines that DistrictSearch and GeoCoder read. */
package com.baidu.mapapi.search.district;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/** One entry of outlines.json: rings of [lat, lng] points; districts name their city. */
public class Outline {
    public String name;
    public String city;
    public double[][][] rings;

    public static Outline[] load() {
        try (Reader in = new InputStreamReader(Outline.class.getResourceAsStream("outlines.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Outline[].class);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
