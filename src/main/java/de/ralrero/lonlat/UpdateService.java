/*
 * Writes the current longitude and latitude into the home-screen widget and then stops itself.
 * Each start calls getCurrentLonLat, which creates its own SimpleLocation, reads one position and
 * ends updates again. The text is then pushed to every UpdateWidget instance through a RemoteViews
 * layout.
 */
package de.ralrero.lonlat;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import im.delight.android.location.SimpleLocation;

import java.util.Locale;

public class UpdateService extends Service {

    private SimpleLocation location;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String lonlat = getCurrentLonLat();

        RemoteViews widget = new RemoteViews(getPackageName(), R.layout.widget_layout);
        widget.setTextViewText(R.id.widget_content, lonlat);

        ComponentName me = new ComponentName(this, UpdateWidget.class);
        AppWidgetManager.getInstance(this).updateAppWidget(me, widget);
        // stopSelf(startId) only stops the service if no later start request has arrived, so
        // overlapping starts are not cut short.
        stopSelf(startId);

        return super.onStartCommand(intent, flags, startId);
    }

    private String getCurrentLonLat() {
        location = new SimpleLocation(this, true, false, 60000, false);
        location.beginUpdates();
        location.setBlurRadius(1);

        // check if GPS is enabled (gps oder wifi)
        if (!location.hasLocationEnabled()) {
            // ask the user to enable location access
            SimpleLocation.openSettings(this);
        }

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // Updates end right after the read, so the text holds whatever position the library had at
        // that moment.
        location.endUpdates();
        // round to full millionth dezimal
        latitude = ((double) Math.round(latitude * 1000000) / 1000000);
        longitude = ((double) Math.round(longitude * 1000000) / 1000000);

        String latStr = String.format(Locale.US, "%.6f", latitude); //formatiert immer mit PUNKT!
        String lonStr = String.format(Locale.US, "%.6f", longitude);

        // Unlike the activity, there are no labels here: longitude is on the first line and
        // latitude on the second.
        return lonStr + "\n" + latStr;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
