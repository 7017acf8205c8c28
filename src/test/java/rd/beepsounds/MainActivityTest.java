/*
 * Drives MainActivity in Robolectric and checks each page by its effects: the pager position, the
 * MediaPlayer state and data source, the button background and the music stream volume. The
 * helpers start the activity, switch pages and send touch events, and each then drains the main
 * looper so posted work runs before an assertion. State is read through the static fields of
 * MainActivity and ButtonFragment, so each test calls start() first to rebuild them.
 */
package rd.beepsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The three pages, through MainActivity as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    /** Host set-up: Robolectric's MediaPlayer plays nothing until it knows the source. */
    @Before
    public void knowEverySound() {
        // Every source reports a 300 ms duration and no preparation delay, so players start at
        // once and finish after 300 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    static DataSource sound(int res) {
        // The expected data source is the raw resource's URI, built from its numeric id, e.g.
        // R.raw.sound5.
        return DataSource.toDataSource("android.resource://rd.beepsounds/" + res);
    }

    static int backgroundOf(View view) {
        // Compares backgrounds by the drawable resource they were made from, so R.drawable.on and
        // R.drawable.off can be told apart.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs the lifecycle through resume; the idle lets the pager lay out and attach
        // its first fragments.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void page(int page) {
        MainActivity.viewPager.setCurrentItem(page);
        idle();
    }

    static void touch(int action) {
        // Every event is at time 0 and point (0, 0), so only the action decides how the button
        // reacts.
        ButtonFragment.button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void startsOnTheButtonPageOfThreeWithTheStoredSound() {
        start();
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        assertEquals(3, MainActivity.viewPager.getAdapter().getCount());
        // With nothing stored yet, the selection is expected to fall back to sound15.
        assertEquals(R.raw.sound15, MainActivity.selected_beep);
    }

    @Test
    public void holdingTheButtonBeepsUntilReleased() {
        start();
        // A release before any press must pass without a player, while mp is still null.
        touch(MotionEvent.ACTION_UP);
        touch(MotionEvent.ACTION_DOWN);
        MediaPlayer player = ButtonFragment.mp;
        assertEquals(STARTED, shadowOf(player).getState());
        assertEquals(sound(R.raw.sound15), shadowOf(player).getDataSource());
        touch(MotionEvent.ACTION_MOVE);
        assertEquals(R.drawable.on, backgroundOf(ButtonFragment.button));
        touch(MotionEvent.ACTION_UP);
        assertEquals(END, shadowOf(player).getState());
        // After release the player is both ended and dropped, so a second press must create a new
        // one.
        assertNull(ButtonFragment.mp);
        assertEquals(R.drawable.off, backgroundOf(ButtonFragment.button));

        touch(MotionEvent.ACTION_DOWN);
        player = ButtonFragment.mp;
        touch(MotionEvent.ACTION_CANCEL);
        assertEquals(END, shadowOf(player).getState());
        assertNull(ButtonFragment.mp);
        assertEquals(R.drawable.off, backgroundOf(ButtonFragment.button));
    }

    @Test
    public void leavingTheButtonPageStopsTheBeep() {
        start();
        // Going to page 2 and back first means the beep starts on a button page shown again after
        // being left; moving to page 1 must then stop it.
        page(2);
        page(0);
        touch(MotionEvent.ACTION_DOWN);
        MediaPlayer player = ButtonFragment.mp;
        page(1);
        assertEquals(END, shadowOf(player).getState());
        assertNull(ButtonFragment.mp);
        assertEquals(R.drawable.off, backgroundOf(ButtonFragment.button));
    }

    @Test
    public void tappingACellSelectsItsSoundEverywhere() throws Exception {
        start();
        page(1);
        GridView grid = activity.findViewById(R.id.gridview);
        assertEquals(16, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(15, null, grid);
        assertEquals("Sound 16", ((TextView) cell.findViewById(R.id.wheelTitle)).getText().toString());
        ImageView image = cell.findViewById(R.id.ThumbnailId);
        // The thumbnail is set asynchronously, so this polls for up to 5 s, sleeping 20 ms and
        // draining the looper each round, until a drawable appears.
        for (long end = SystemClock.uptimeMillis() + 5000; image.getDrawable() == null && SystemClock.uptimeMillis() < end; ) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(R.drawable.off, shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId());

        // Grid positions are zero-based and sound names one-based: position 4 selects sound5, just
        // as position 15 showed "Sound 16".
        grid.performItemClick(null, 4, 0);
        idle();
        assertEquals(R.raw.sound5, MainActivity.selected_beep);
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        touch(MotionEvent.ACTION_DOWN);
        assertEquals(sound(R.raw.sound5), shadowOf(ButtonFragment.mp).getDataSource());

        Context app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widget = widgets.createWidget(SimpleWidgetProvider.class, R.layout.simple_widget);
        SimpleWidgetProvider provider = (SimpleWidgetProvider) widgets.getAppWidgetProviderFor(widget);
        assertEquals(sound(R.raw.sound5), shadowOf(provider.mp).getDataSource());
        // Clearing the static and restarting proves the choice is read back from storage, not kept
        // in memory.
        MainActivity.selected_beep = 0;
        start();
        assertEquals(R.raw.sound5, MainActivity.selected_beep);
    }

    @Test
    public void theSeekBarSetsTheMusicVolume() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        start();
        page(2);
        SeekBar bar = activity.findViewById(R.id.volume);
        TextView percent = activity.findViewById(R.id.volume_percent);
        assertEquals(15, bar.getMax());
        assertEquals(7, bar.getProgress());
        // 7 of a maximum of 15 is 46.67 %, shown as 46, so the percentage is truncated, not
        // rounded.
        assertEquals("Volume: 46 %", percent.getText().toString());
        bar.setProgress(15);
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("Volume: 100 %", percent.getText().toString());
        assertEquals("Build Version\n6.0", ((TextView) activity.findViewById(R.id.buildVersion)).getText().toString());
    }
}
