/*
 * Answers every widget update broadcast by starting UpdateService once, whatever widget ids it
 * carries; the manager and the ids are not passed on.
 */
package de.ralrero.lonlat;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

public class UpdateWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        context.startService(new Intent(context, UpdateService.class));
    }
}
