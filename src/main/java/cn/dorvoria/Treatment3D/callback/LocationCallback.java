/*
 * Turns a LocationListener into one abstract result method: a new fix and a provider switched off
 * both end in onLocationResult, the latter with null, while status and enable events do nothing.
 */
package cn.dorvoria.Treatment3D.callback;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/** Receives the location fix LocationHelper asked for; null when there is none. */
public abstract class LocationCallback implements LocationListener {

    protected abstract void onLocationResult(Location location);

    @Override
    public void onLocationChanged(Location location) {
        // Passes the fix on unchanged; nothing here unregisters the listener.
        onLocationResult(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    /** The provider was turned off while the fix was awaited: there will be none. */
    @Override
    public void onProviderDisabled(String provider) {
        onLocationResult(null);
    }
}
