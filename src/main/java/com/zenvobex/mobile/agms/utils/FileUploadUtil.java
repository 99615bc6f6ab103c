/*
 * Builds, but does not send, an OkHttp POST that uploads one file as a multipart form.
 */
package com.zenvobex.mobile.agms.utils;

import android.content.Context;

import com.zenvobex.mobile.agms.constant.Constant;
import com.zenvobex.mobile.constant.ServerUrl;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class FileUploadUtil {
    /**
     * 以 multipart 上传一个文件
     */
    public static Request getForRequest(File file, Context context) {
        // The part is named "file" and always labelled image/jpeg, whatever the file actually
        // holds.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        // BASE_URL is read at call time, so a server set in BaseApplication.onCreate applies to
        // every later request.
        return new Request.Builder().url(ServerUrl.BASE_URL + Constant.uploadFile).post(body).build();
    }
}
