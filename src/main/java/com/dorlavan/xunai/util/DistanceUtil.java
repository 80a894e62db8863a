/*
 * Computes the great-circle (haversine) distance in meters between two points given in degrees,
 * longitude first, on a sphere of radius 6378137.
 */
package com.dorlavan.xunai.util;

public class DistanceUtil {
    private static final double EARTH_RADIUS = 6378137.0;

    //计算地球上两个点之间的距离
    public static double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        double radLat1 = rad(latitude1);
        double radLat2 = rad(latitude2);
        double a = radLat1 - radLat2;
        double b = rad(longitude1) - rad(longitude2);
        // Gets the central angle from half the latitude and longitude differences.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        return s;
    }

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }
}
