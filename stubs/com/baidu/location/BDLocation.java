// Stand-in for the Baidu location SDK's BDLocation: one position fix (city and district only when an address was asked).
package com.baidu.location;

/**
 * Values are fixed once constructed in this stub, which has no setters, unlike the Baidu SDK
 * class.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String city;
    private final String district;

    BDLocation(int locType, double latitude, double longitude, float radius, String city, String district) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.city = city;
        this.district = district;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
