/*
 * Shows the device's longitude and latitude in one text view, rounded to six decimal places.
 * onCreate creates the shared SimpleLocation, prompts for location settings if they are off, and
 * fills the text once. After that, the text is rewritten on a tap and on each reported position.
 * onResume and onPause start and stop the updates.
 */
package de.ralrero.lonlat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import im.delight.android.location.SimpleLocation;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    private SimpleLocation location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // construct a new instance of SimpleLocation
        location = new SimpleLocation(this, true, false, 1000, false);

        location.setBlurRadius(1);

        // check if GPS is enabled
        if (!location.hasLocationEnabled()) {
            // ask the user to enable location access
            SimpleLocation.openSettings(this);
        }

        // This first read happens before onResume has called beginUpdates, so it shows whatever
        // the library returns at that moment.
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // round to full millionth dezimal
        latitude = ((double) Math.round(latitude * 1000000) / 1000000);
        // Math.round yields a long, so the cast and the division by one million restore six
        // places: 13.4049548 becomes 13404954.8, rounds to 13404955, and ends as 13.404955.
        longitude = ((double) Math.round(longitude * 1000000) / 1000000);

        String latStr = String.format(Locale.US, "%.6f", latitude); //formatiert immer mit PUNKT!
        String lonStr = "lon: " + String.format(Locale.US, "%.6f", longitude);

        // Longitude goes on the first line and latitude on the second, each with its label.
        lonStr += "\n" + "lat: " + latStr;
        TextView tv = (TextView) findViewById(R.id.activity_main_textview);
        tv.setText(lonStr);

        // A tap re-reads the library's current values and repeats the same rounding and
        // formatting, so a change to the display format must also be made in the listener below.
        findViewById(R.id.activity_main_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // round to full millionth dezimal
                latitude = ((double) Math.round(latitude * 1000000) / 1000000);
                longitude = ((double) Math.round(longitude * 1000000) / 1000000);

                String latStr = String.format(Locale.US, "%.6f", latitude); //formatiert immer mit PUNKT!
                String lonStr = "lon: " + String.format(Locale.US, "%.6f", longitude); //formatiert immer mit PUNKT!

                lonStr += "\n" + "lat: " + latStr;
                TextView tv = (TextView) findViewById(R.id.activity_main_textview);
                tv.setText(lonStr);
            }
        });

        // Fires on each new position while updates run, which is between onResume and onPause.
        location.setListener(new SimpleLocation.Listener() {
            @Override
            public void onPositionChanged() {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // round to full millionth dezimal
                latitude = ((double) Math.round(latitude * 1000000) / 1000000);
                longitude = ((double) Math.round(longitude * 1000000) / 1000000);

                String latStr = String.format(Locale.US, "%.6f", latitude); //formatiert immer mit PUNKT!
                String lonStr = "lon: " + String.format(Locale.US, "%.6f", longitude); //formatiert immer mit PUNKT!

                lonStr += "\n" + "lat: " + latStr;
                TextView tv = (TextView) findViewById(R.id.activity_main_textview);
                tv.setText(lonStr);
            }
        });
    }

    @Override
    protected void onResume() {
        // make the device update its location
        super.onResume();
        // This call is paired with endUpdates in onPause, so updates only run while the activity
        // is in the foreground.
        location.beginUpdates();
    }

    @Override
    protected void onPause() {
        // stop location updates
        location.endUpdates();
        super.onPause();
    }
}
