package com.dorlavan.xunai.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * One-off location of the device through the system's LocationManager, with the city looked up
 * by the system Geocoder. The callers ask for the location permission first. The answer comes
 * on the main thread: code 0 with a result, or a non-zero code and a message.
 */
public class LocationUtil {

    private static final int CODE_SUCCESS = 0;
    private static final int CODE_NO_PROVIDER = 1;
    private static final int CODE_NO_PERMISSION = 2;
    private static final int CODE_TIMEOUT = 3;

    private static final long TIMEOUT_MS = 15000;

    /**
     * Receives the outcome of {@link #startLocation}.
     */
    public interface ILocationListener {
        void onLocation(LocationResult result, int code, String msg);
    }

    /**
     * A fix: the city (may be "" when it could not be looked up) and the coordinates as text.
     */
    public static class LocationResult {
        private final String city;
        private final String latitude;
        private final String longitude;

        LocationResult(String city, double latitude, double longitude) {
            this.city = city;
            this.latitude = String.valueOf(latitude);
            this.longitude = String.valueOf(longitude);
        }

        public String getCity() {
            return city;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }

    private static class LocationUtilHolder {
        private static final LocationUtil INSTANCE = new LocationUtil();
    }

    public static LocationUtil getInstance() {
        return LocationUtilHolder.INSTANCE;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Finds the device's location: a recent known fix when there is one, otherwise one fresh
     * update from the network or GPS provider (given up after 15 seconds).
     */
    public void startLocation(final ILocationListener listener) {
        final Context context = GlobalContext.getAppContext();
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            answer(listener, null, CODE_NO_PROVIDER, "定位服务不可用");
            return;
        }
        try {
            Location known = lastKnown(manager);
            if (known != null) {
                resolveCity(context, known, listener);
                return;
            }
            String provider = null;
            if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            }
            if (provider == null) {
                answer(listener, null, CODE_NO_PROVIDER, "请打开手机的定位服务");
                return;
            }
            final boolean[] finished = {false};
            final LocationListener updateListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (finished[0]) {
                        return;
                    }
                    finished[0] = true;
                    manager.removeUpdates(this);
                    resolveCity(context, location, listener);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            manager.requestSingleUpdate(provider, updateListener, Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (finished[0]) {
                        return;
                    }
                    finished[0] = true;
                    manager.removeUpdates(updateListener);
                    listener.onLocation(null, CODE_TIMEOUT, "定位超时，请稍后重试");
                }
            }, TIMEOUT_MS);
        } catch (SecurityException e) {
            answer(listener, null, CODE_NO_PERMISSION, "没有定位权限");
        }
    }

    private static Location lastKnown(LocationManager manager) {
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /**
     * Looks the city up off the main thread, then answers on the main thread.
     */
    private void resolveCity(final Context context, final Location location, final ILocationListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String city = "";
                if (Geocoder.isPresent()) {
                    try {
                        List<Address> addresses = new Geocoder(context, Locale.CHINA)
                                .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            Address address = addresses.get(0);
                            city = !TextUtils.isEmpty(address.getLocality()) ? address.getLocality()
                                    : address.getAdminArea() != null ? address.getAdminArea() : "";
                        }
                    } catch (IOException | IllegalArgumentException e) {
                        // the fix is still good without a city
                    }
                }
                answer(listener, new LocationResult(city, location.getLatitude(), location.getLongitude()),
                        CODE_SUCCESS, "");
            }
        }, "LocationUtil").start();
    }

    private void answer(final ILocationListener listener, final LocationResult result, final int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLocation(result, code, msg);
            }
        });
    }
}
