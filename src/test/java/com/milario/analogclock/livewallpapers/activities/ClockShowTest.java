/*
 * Covers the screen that shows one chosen clock. The "position" extra picks which of five clock
 * views is visible, and a seek bar resizes all of them. Done writes "size" and "selected_clock"
 * and then returns to BackWallpaper. A BackWallpaper is set up before each test, which also gives
 * the handle on the shared "Analog_prefs" preferences.
 */
package com.milario.analogclock.livewallpapers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.milario.analogclock.livewallpapers.R;
import com.milario.analogclock.livewallpapers.views.AnalogClock1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClockShowTest {
    /**
     * Ordered by position, so CLOCKS[k] is the view that position k shows.
     */
    static final int[] CLOCKS = {R.id.analog_clock, R.id.analog_clock_1, R.id.analog_clock_2,
            R.id.analog_clock_3, R.id.analog_clock_4};
    SharedPreferences prefs;

    @Before
    public void fillBackgrounds() {
        prefs = Robolectric.setupActivity(BackWallpaper.class).getSharedPreferences("Analog_prefs", 0);
    }

    private ClockShow show(int position) {
        // The position extra is read during setup, so it must be in the starting intent.
        return Robolectric.buildActivity(ClockShow.class,
                new Intent().putExtra("position", position)).setup().get();
    }

    /** The calendar the hands read; each tick puts a new one in place. */
    private static Object shownTime(View clock) throws Exception {
        // Reads the private mCalendar by reflection. The field is looked up on AnalogClock1, so
        // the view passed in must be an AnalogClock1.
        Field calendar = AnalogClock1.class.getDeclaredField("mCalendar");
        calendar.setAccessible(true);
        return calendar.get(clock);
    }

    @Test
    public void showsOnlyTheChosenClockAndItTicks() throws Exception {
        ClockShow screen = show(1);
        for (int k = 0; k < CLOCKS.length; k++) {
            assertEquals(k == 1 ? View.VISIBLE : View.GONE, screen.findViewById(CLOCKS[k]).getVisibility());
        }
        View clock = screen.findViewById(R.id.analog_clock_1);
        Object before = shownTime(clock);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Each tick puts a new calendar object in place, so after a second the reference differs.
        assertNotSame(before, shownTime(clock));
    }

    @Test
    public void seekBarSizesTheClocksAndDoneStoresTheChoice() {
        ClockShow screen = show(3);
        ((SeekBar) screen.findViewById(R.id.seeker)).setProgress(40);
        for (int id : CLOCKS) {
            assertEquals(540, screen.findViewById(id).getLayoutParams().width);
        }
        screen.findViewById(R.id.btn_done).performClick();
        assertEquals(540, prefs.getInt("size", 0));
        assertEquals(3, prefs.getInt("selected_clock", 0));
        assertEquals(BackWallpaper.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void reopeningKeepsTheStoredSizeAndItsBarPosition() {
        for (int visit = 0; visit < 2; visit++) {
            // The first visit has no stored size; the second reads the 300 that the first one
            // stored. Both show 300.
            ClockShow screen = show(0);
            // the clock starts at 300 and keeps that size once it is stored
            assertEquals(300, screen.findViewById(R.id.analog_clock).getLayoutParams().width);
            screen.findViewById(R.id.btn_done).performClick();
            assertEquals(300, prefs.getInt("size", 0));
        }
        prefs.edit().putInt("size", 550).apply();
        // A stored 550 puts the bar at 50.
        assertEquals(50, ((SeekBar) show(0).findViewById(R.id.seeker)).getProgress());
    }
}
