/*
 * Keeps one shared record of the newest device location. start seeds it from each enabled
 * provider's last known fix and subscribes to updates on the main looper. onLocationChanged
 * replaces the fix, and stop unsubscribes; running keeps start from subscribing twice. Turning
 * location off stops tracking and forgets the fix, and getLastFix pairs the fix with whether
 * location may currently be used.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import es.evtaria.burovozapp.EvtariaApp;

/**
 * Follows the phone's location while a screen that shows or sends it is open.
 */
public class LocationTracker implements LocationListener {
    public static final LocationTracker instance = new LocationTracker();
    public boolean locationEnabled = true;
    public boolean running = false;
    public Location lastLocation;

    public static LocationTracker getInstance() {
        return instance;
    }

    public void setLocationEnabled(boolean enabled) {
        locationEnabled = enabled;
        if (!enabled) {
            stop();
            // Clearing the fix keeps a later getLastFix from carrying the old position.
            lastLocation = null;
        }
    }

    public void start() {
        if (running || !locationEnabled || !PermissionUtils.hasLocationPermission(EvtariaApp.getAppContext())) return;
        LocationManager manager = (LocationManager) EvtariaApp.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location known = manager.getLastKnownLocation(provider);
                // Keeps whichever last known location has the newest time stamp, so an older fix
                // from one provider does not replace a fresher one from another.
                if (known != null && (lastLocation == null || known.getTime() > lastLocation.getTime())) lastLocation = known;
                // Updates are requested at most every 10 seconds and after moving 10 metres, and
                // are delivered on the main thread.
                manager.requestLocationUpdates(provider, 10000, 10, this, Looper.getMainLooper());
            }
            running = true;
        } catch (SecurityException e) {
            running = false;
        }
    }

    public void stop() {
        if (!running) return;
        ((LocationManager) EvtariaApp.getAppContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        running = false;
    }

    public GpsFix getLastFix() {
        return new GpsFix(lastLocation, locationEnabled && PermissionUtils.hasLocationPermission(EvtariaApp.getAppContext()));
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each update replaces the fix, whatever its provider or accuracy.
        lastLocation = location;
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
}
