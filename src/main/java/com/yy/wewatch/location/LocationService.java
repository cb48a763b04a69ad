/*
 * Process-wide locator that asks the Baidu LocationClient for fixes and also registers for Android
 * network-provider updates. init must run with a non-null context before setOption, start, stop or
 * requestOnce, since they all use the client. Each Baidu result becomes a LocationInfo, which is
 * stored in DataManager and then passed to every registered LocationReceiver as found or failed.
 */
package com.yy.wewatch.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.LocationInfo;
import com.yy.wewatch.listener.LocationReceiver;
import com.yy.wwbase.util.Logger;

import java.util.ArrayList;

public final class LocationService implements LocationListener,
        BDLocationListener {

    private LocationManager locationManager;

    public LocationClient locationClient;
    private final String TAG = "WWLocationManager";
    private static LocationService instance = null;
    private Context context = null;

    public ArrayList<LocationReceiver> listeners = new ArrayList<LocationReceiver>();

    LocationService() {
    }

    /**
     * Created lazily; the method is synchronized, so concurrent first calls share one object.
     */
    public static synchronized LocationService getInstance() {
        if (instance == null)
            instance = new LocationService();
        return instance;
    }

    /**
     * A null context is ignored; each call builds and registers a new client.
     */
    public void init(Context c) {
        if (c != null) {
            context = c;
            locationClient = new LocationClient(context);
            locationClient.registerLocationListener(this);
        }
    }

    public void addListener(LocationReceiver listener) {
        if (listeners == null)
            return;
        // Duplicates, judged by equals, are not added, so each receiver is called once per result.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LocationReceiver listener) {
        if (listeners == null)
            return;
        listeners.remove(listener);
    }

    /**
     * Requests high-accuracy mode, the gcj02 coordinate type and full address details; the client
     * must already exist.
     */
    public void setOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        option.setAddrType("all");
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }

    /**
     * Returns the client's request code; the fix itself arrives later in onReceiveLocation.
     */
    public int requestOnce() {
        return locationClient.requestLocation();
    }

    public void start() {
        locationClient.start();
        startNetworkLocation();
    }

    public void stop() {
        locationClient.stop();
        // Removes the Android updates only if start had created the manager.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Only GPS and network fix types count as success; every other type takes the failure
        // path.
        if (location.getLocType() == BDLocation.TypeGpsLocation
                || location.getLocType() == BDLocation.TypeNetWorkLocation) {
            // Coordinates become strings through String.valueOf, so a longitude of 116.4 is stored
            // as "116.4".
            LocationInfo loc = new LocationInfo(
                    String.valueOf(location.getLongitude()),
                    String.valueOf(location.getLatitude()),
                    String.valueOf(location.getAltitude()),
                    location.getAddrStr());
            DataManager.getInstance().setLocation(loc);

            if (listeners != null && listeners.size() > 0) {
                for (LocationReceiver item : listeners) {

                    item.onLocationFound(loc);
                }
            }
        } else {
        	Logger.error("WWLocationManager",
                    "WWLocationManger locate failed res "
                            + location.getLocType());
            // Failure overwrites any earlier location in DataManager with zero coordinates and an
            // empty address.
            LocationInfo loc = new LocationInfo("0.0", "0.0", "0.0", "");
            DataManager.getInstance().setLocation(loc);
            if (listeners != null && listeners.size() > 0) {
                for (LocationReceiver item : listeners) {
                    item.onLocationFailed(loc);
                }
            }
        }
    }

    private void startNetworkLocation() {
        // Relies on the context set by init; this lookup sits outside the try, so only the
        // provider calls below have their exceptions logged.
        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        try {
            boolean isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isNetworkEnabled) {
                // A minimum time and distance of zero ask for every update; registration happens
                // only when the network provider is enabled.
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 0, 0, this);
            }
        } catch (Exception e) {
            Logger.error("WW",
                    "LocationManager getLocation exception " + e.toString());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

}
