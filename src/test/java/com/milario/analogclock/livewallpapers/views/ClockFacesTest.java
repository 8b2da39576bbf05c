/*
 * Renders each of the five clock view classes through Globals.getBitmapFromView and checks dial
 * colour and hand positions by pixel. It then checks the once-a-second tick: it follows
 * setAutoUpdate, ignores a repeated enable, stops while the view is detached and uses the set time
 * zone. setTime, setHandsOverlay, setAutoUpdate and setTimezone are looked up by name on each
 * view's class. handAngles pins the angle formulas for the 12-hour and 24-hour dials.
 */
package com.milario.analogclock.livewallpapers.views;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.milario.analogclock.livewallpapers.R;
import com.milario.analogclock.livewallpapers.utils.Globals;
import com.milario.analogclock.livewallpapers.utils.HandsOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockFacesTest {

    /**
     * Renders the clock at 3:00:45 at the largest size, 1040, as the wallpaper does; its dial is
     * centred at (520, 260) with radius 260.
     */
    private static Bitmap draw(View clock) throws Exception {
        Calendar time = Calendar.getInstance();
        time.set(2024, Calendar.JANUARY, 1, 3, 0, 45);
        // At 3:00:45 the hour hand points at 3, the minute hand sits just past 12 and the second
        // hand points at 9, which the pixel checks rely on.
        clock.getClass().getMethod("setTime", Calendar.class).invoke(clock, time);
        return Globals.getBitmapFromView(clock, 1040);
    }

    private static View[] clocks(Context context) {
        // The clocks come in the same order as the dial colours in the first test.
        return new View[]{new CustomAnalogClock(context), new AnalogClock1(context),
                new AnalogClock2(context), new AnalogClock3(context), new AnalogClock4(context)};
    }

    private static void call(View clock, String method, Class<?> type, Object value) throws Exception {
        clock.getClass().getMethod(method, type).invoke(clock, value);
    }

    private static int ticksIn(int seconds) {
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // Each tick is counted as one log line under the "Still_running" tag. The log is cleared
        // first, so only this interval counts.
        return ShadowLog.getLogsForTag("Still_running").size();
    }

    /** Hands that only note the time they are drawn at. */
    static class TimeOfHands extends HandsOverlay {
        Calendar time;

        TimeOfHands(Context context) {
            super(context, false);
        }

        @Override
        public void onDraw(Canvas canvas, int cx, int cy, int cr, int vw, Calendar time, boolean translucent) {
            // Keeps the calendar it was handed so the test can read its time zone.
            this.time = time;
        }
    }

    @Test
    public void eachClockDrawsItsDialAndHands() throws Exception {
        View[] clocks = clocks(RuntimeEnvironment.getApplication());
        int[] dials = {0xFF90CAF9, 0xFFA5D6A7, 0xFFFFF59D, 0xFFF48FB1, 0xFFE0E0E0};
        for (int k = 0; k < clocks.length; k++) {
            Bitmap face = draw(clocks[k]);
            // the whole dial lies inside the bitmap
            assertEquals(dials[k], face.getPixel(770, 260));
            assertEquals(dials[k], face.getPixel(520, 510));
            assertEquals(0xFF0D47A1, face.getPixel(600, 260)); // hour hand at 3
            assertEquals(0xFF000000, face.getPixel(529, 150)); // minute hand just past 12
            assertEquals(0xFFD50000, face.getPixel(420, 260)); // second hand at 9
        }
    }

    @Test
    public void handsOverlayLoadsItsOwnHands() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Both constructors, the boolean one and the one taking three hand drawables, must draw
        // hands that hit the same pixels.
        HandsOverlay[] overlays = {new HandsOverlay(context, true), new HandsOverlay(context,
                R.drawable.hours_needle, R.drawable.minutes_needle, R.drawable.seconds_needle)};
        for (HandsOverlay hands : overlays) {
            AnalogClock4 clock = new AnalogClock4(context);
            clock.setHandsOverlay(hands);
            Bitmap face = draw(clock);
            assertEquals(0xFF0D47A1, face.getPixel(600, 260));
            assertEquals(0xFF000000, face.getPixel(529, 150));
            assertEquals(0xFFD50000, face.getPixel(420, 260));
        }
    }

    @Test
    public void eachClockTicksOnceASecondInItsZone() throws Exception {
        TimeZone zone = TimeZone.getTimeZone("Pacific/Kiritimati");
        for (View clock : clocks(RuntimeEnvironment.getApplication())) {
            TimeOfHands hands = new TimeOfHands(clock.getContext());
            call(clock, "setHandsOverlay", HandsOverlay.class, hands);
            // Enabling twice must still give one tick per second, not two.
            call(clock, "setAutoUpdate", boolean.class, true);
            call(clock, "setAutoUpdate", boolean.class, true);
            call(clock, "setTimezone", TimeZone.class, zone);
            assertEquals(1, ticksIn(1));
            // Rendering makes the clock draw, which hands the calendar to the overlay, and that
            // calendar's zone must be the one set.
            Globals.getBitmapFromView(clock, 300);
            assertEquals(zone, hands.time.getTimeZone());
            // Turned off so this clock's ticks don't add to the next clock's count.
            call(clock, "setAutoUpdate", boolean.class, false);
        }
    }

    @Test
    public void aTickingClockStopsOffTheWindowAndStartsAgainOnIt() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        for (View clock : clocks(activity)) {
            frame.addView(clock);
            call(clock, "setAutoUpdate", boolean.class, true);
            // Detached, the clock logs no tick for three seconds. Attached again with auto-update
            // still on, it resumes at one tick per second.
            frame.removeView(clock);
            assertEquals(0, ticksIn(3));
            frame.addView(clock);
            assertEquals(1, ticksIn(1));
            call(clock, "setAutoUpdate", boolean.class, false);
        }
    }

    @Test
    public void handAngles() {
        // The second hand moves 6 degrees a second: 45 x 6 = 270.
        assertEquals(270f, HandsOverlay.getSecondHandAngle(45), 0.001f);
        CustomAnalogClock.is24 = false;
        // On a 12-hour dial the hour hand moves 30 degrees an hour plus 0.5 a minute, so 15:30
        // gives (450 + 15) mod 360 = 105.
        assertEquals(105f, HandsOverlay.getHourHandAngle(15, 30), 0.001f);
        assertEquals(0f, HandsOverlay.getHourHandAngle(0, 0), 0.001f);
        CustomAnalogClock.is24 = true;
        // On a 24-hour dial it moves 15 degrees an hour plus 0.25 a minute, turned by 180 so that
        // midnight points down: 225 + 7.5 + 180 = 412.5, and 412.5 mod 360 = 52.5.
        assertEquals(52.5f, HandsOverlay.getHourHandAngle(15, 30), 0.001f);
        assertEquals(180f, HandsOverlay.getHourHandAngle(0, 0), 0.001f);
        // is24 is static, so it is reset to keep the other tests on the 12-hour dial.
        CustomAnalogClock.is24 = false;
    }
}
