/*
 * Robolectric tests that drive MainActivity and the widget path with a simulated GPS provider.
 * Each test feeds fixes through move, which advances the fake clock and drains the main looper so
 * that location callbacks have run before anything is checked. assertShows then matches the drawn
 * text against a regex in which the last two of six decimals are left open. The widget test
 * installs WidgetHost, places a widget, runs by hand the service it started, and checks both the
 * drawn coordinates and the teardown.
 */
package de.ralrero.lonlat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LonlatTest {

    /** Views sent to a provider reach each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        public void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Looks up the ids placed for the provider and hands them to the id-array overload, so
            // getViewFor(id) returns what was sent to the provider.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the app's LocationManager; the tests switch providers on and off with it and
     * inject fixes through it.
     */
    private final ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));

    private void move(double longitude, double latitude) {
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLongitude(longitude);
        position.setLatitude(latitude);
        // Sleeping advances Robolectric's clock, so each fix gets a strictly later
        // elapsed-realtime stamp than the one before.
        SystemClock.sleep(2000);
        position.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps.simulateLocation(position);
        // Runs the queued location callbacks on the main looper, so assertions see the redrawn
        // text.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last two decimals are left open for the app's blur. */
    private static void assertShows(String pattern, TextView view) {
        // The actual text is the failure message, so a mismatch shows what was drawn; matches
        // requires the whole string to fit the pattern.
        assertTrue(view.getText().toString(), view.getText().toString().matches(pattern));
    }

    private static TextView text(ActivityController<MainActivity> controller) {
        return (TextView) controller.get().findViewById(R.id.activity_main_textview);
    }

    private static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void showsLongitudeThenLatitudeWithADotOnStart() {
        // A German default locale writes a comma as the decimal separator, so the dotted pattern
        // only passes if the display ignores the locale.
        Locale.setDefault(Locale.GERMANY);
        // 13.40495 sits midway in 13.4049xx, so the pattern holds while the blur shifts a value by
        // less than 0.00005 degrees.
        move(13.40495, 52.52005);
        assertShows("lon: 13\\.4049\\d\\d\nlat: 52\\.5200\\d\\d", text(start()));
    }

    @Test
    public void redrawsEachNewPositionOnlyWhileVisible() {
        ActivityController<MainActivity> controller = start();
        move(2.29445, 48.85835);
        assertShows("lon: 2\\.2944\\d\\d\nlat: 48\\.8583\\d\\d", text(controller));
        // After pause, the London fix below must leave the Paris text in place.
        controller.pause();
        move(-0.12775, 51.50735);
        assertShows("lon: 2\\.2944\\d\\d\nlat: 48\\.8583\\d\\d", text(controller));
    }

    @Test
    public void tapRedrawsThePosition() {
        move(-74.04455, 40.68925);
        TextView view = text(start());
        // Clearing the text first means only the click can bring the coordinates back.
        view.setText("");
        view.performClick();
        assertShows("lon: -74\\.0445\\d\\d\nlat: 40\\.6892\\d\\d", view);
    }

    @Test
    public void opensLocationSettingsWhenLocationIsOff() {
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        start();
        // Starting with the provider off must record an intent for the location source settings
        // screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    @Config(shadows = WidgetHost.class)
    public void placedWidgetShowsThePosition() {
        move(13.40495, 52.52005);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Placing the widget fires UpdateWidget.onUpdate. Robolectric only records the started
        // service, which is why it is fetched and built by hand below.
        int id = widgets.createWidget(UpdateWidget.class, R.layout.widget_layout);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        UpdateService service = Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1).get();
        // The widget text carries bare numbers, without the lon and lat labels the activity shows.
        assertShows("13\\.4049\\d\\d\n52\\.5200\\d\\d", widgets.getViewFor(id).findViewById(R.id.widget_content));
        // The service must have removed its location listener and also stopped itself.
        assertTrue(gps.getLocationUpdateListeners().isEmpty() && shadowOf(service).isStoppedBySelf());
    }
}
