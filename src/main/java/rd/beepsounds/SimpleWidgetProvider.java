/*
 * A home screen widget that plays the saved sound for half a second each time the system updates
 * it. Each update also binds every widget's button to a broadcast that asks for another update, so
 * a tap runs onUpdate again and replays the beep. A separate custom action writes a random
 * three-digit number into the widget's text view instead.
 */
package rd.beepsounds;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.RemoteViews;

import java.util.Random;

public class SimpleWidgetProvider extends AppWidgetProvider {
    final public String MyOnClick1="myOnClickTag1";
    /**
     * Player for the current beep; playBeep replaces it, and the delayed Runnable releases it.
     */
    MediaPlayer mp;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        int widgetCount=appWidgetIds.length;

        // Played once per update call, not once per widget id.
        playBeep(context);

        for (int i = 0; i < widgetCount; i++) {
            int widgetId = appWidgetIds[i];
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.simple_widget);

            Intent intent = new Intent(context, SimpleWidgetProvider.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            // The whole id array goes into the extra, so a tap refreshes every widget, not only
            // the one tapped.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

            // Request code 0 and an equal intent on each pass mean each iteration cancels and
            // replaces the last PendingIntent, so all buttons share the final one, which carries
            // the same extras.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            remoteViews.setOnClickPendingIntent(R.id.actionButton, pendingIntent);
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
    }
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.aaa.bbb.REQUEST_WIDGET_UPDATE")) {
            ComponentName widget = new ComponentName(context.getApplicationContext(),
                    SimpleWidgetProvider.class);

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.simple_widget);

            AppWidgetManager mgr = AppWidgetManager.getInstance(context.getApplicationContext());

            // nextInt(900) gives 0 to 899, so num is 100 to 999, always three digits.
            String num = String.format("%03d", new Random().nextInt(900) + 100);
            remoteViews.setTextViewText(R.id.textView, num);
            mgr.updateAppWidget(widget, remoteViews);
        }
        else {
            // Other actions, including the update action the button sends, go to
            // AppWidgetProvider, which routes them to onUpdate.
            super.onReceive(context, intent);
        }

    }

    public void stopPlaying() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    public void playBeep(Context context){
        // Releasing any earlier player first keeps one beep at a time.
        stopPlaying();
        mp = MediaPlayer.create(context, Utilities.getSelectedSound(context));
        mp.start();

        final Handler handler = new Handler();
        // After 500 ms the beep is cut off and released, however long the sound file is.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopPlaying();
                handler.removeCallbacks(this);
            }
        }, 500);
    }


}
