/* Stand-in for the Baidu location SDK's BDLocation (a device, not served): one position fix. */
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private float radius = 10f;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
