/*
 * Places widgets through Robolectric's AppWidgetManager and checks them by the MediaPlayers they
 * create, the PendingIntent bound to their button and the text they show. A create listener
 * records every MediaPlayer made, so the count shows how many beeps a step caused. The custom
 * shadow routes updates addressed to a provider to that provider's widget ids, so such updates
 * reach the views the tests read.
 */
package rd.beepsounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The home-screen widget, through the host's AppWidgetManager and the manifest's receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimpleWidgetProviderTest.WidgetManagerShadow.class)
public class SimpleWidgetProviderTest {
    /** Host gap: Robolectric ignores an update by provider, so it goes to that provider's widgets. */
    @Implements(AppWidgetManager.class)
    public static class WidgetManagerShadow extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Looks up every widget id placed for the provider and updates each of them with the
            // same views.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    final Application app = RuntimeEnvironment.getApplication();
    final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    /**
     * A fresh list for each test instance; the create listener appends to it in creation order.
     */
    final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void knowEverySound() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void placingWidgetsBeepsOnceAndTheirButtonsBeepAgain() throws Exception {
        int[] ids = widgets.createWidgets(SimpleWidgetProvider.class, R.layout.simple_widget, 2);
        // Placing two widgets at once yields a single update for both ids, hence one beep.
        assertEquals(1, players.size());
        MediaPlayer player = players.get(0);
        assertEquals(MainActivityTest.sound(R.raw.sound15), shadowOf(player).getDataSource());
        assertEquals(STARTED, shadowOf(player).getState());
        // 500 ms of looper time runs past the 300 ms duration, so playback completes; END shows
        // the player was then released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(END, shadowOf(player).getState());

        // The host sends what the button holds; Robolectric's widget view cannot, so it is sent here.
        assertTrue(widgets.getViewFor(ids[1]).findViewById(R.id.actionButton).hasOnClickListeners());
        // FLAG_NO_CREATE returns only a broadcast the provider already registered with this
        // request code and intent, so a result means the button was bound to it.
        PendingIntent tap = PendingIntent.getBroadcast(app, 0,
                new Intent(app, SimpleWidgetProvider.class).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE),
                PendingIntent.FLAG_NO_CREATE);
        // The saved intent must carry both placed ids, in the order they were created.
        assertArrayEquals(ids, shadowOf(tap).getSavedIntent().getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
        tap.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap runs the update once more, which makes exactly one new player.
        assertEquals(2, players.size());
    }

    @Test
    public void aRequestShowsAThreeDigitNumber() {
        int id = widgets.createWidget(SimpleWidgetProvider.class, R.layout.simple_widget);
        app.sendBroadcast(new Intent("com.aaa.bbb.REQUEST_WIDGET_UPDATE"));
        shadowOf(Looper.getMainLooper()).idle();
        String number = ((TextView) widgets.getViewFor(id).findViewById(R.id.textView)).getText().toString();
        // The pattern accepts 100 to 999 only: three digits with no leading zero.
        assertTrue(number, number.matches("[1-9][0-9][0-9]"));
    }
}
