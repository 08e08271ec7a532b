// Stand-in for the SimpleLocation library, which no registry here serves: the members that
// lonlat calls, working on Android's LocationManager.
package im.delight.android.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;

public class SimpleLocation {

    public interface Listener {
        void onPositionChanged();
    }

    private Location position;
    private int blurRadius;
    private Listener listener;
    private final LocationManager manager;
    private final String provider;
    private final long interval;
    private final LocationListener updates = newPosition -> {
        position = newPosition;
        if (listener != null) {
            listener.onPositionChanged();
        }
    };

    public SimpleLocation(Context context, boolean requireFine, boolean passive, long interval, boolean requireNewLocation) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        provider = passive ? LocationManager.PASSIVE_PROVIDER
                : requireFine ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        this.interval = interval;
        if (!requireNewLocation) {
            position = manager.getLastKnownLocation(provider);
        }
    }

    public static void openSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public boolean hasLocationEnabled() {
        return manager.isProviderEnabled(provider);
    }

    public void setBlurRadius(int meters) {
        blurRadius = meters;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void beginUpdates() {
        manager.requestLocationUpdates(provider, interval, 0, updates);
    }

    public void endUpdates() {
        manager.removeUpdates(updates);
    }

    public double getLatitude() {
        return position == null ? 0 : blur(position.getLatitude());
    }

    public double getLongitude() {
        return position == null ? 0 : blur(position.getLongitude());
    }

    private double blur(double degrees) {
        return degrees + (Math.random() * 2 - 1) * blurRadius / 111320;
    }
}
