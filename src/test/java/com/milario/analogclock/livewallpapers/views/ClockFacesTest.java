package com.milario.analogclock.livewallpapers.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.milario.analogclock.livewallpapers.utils.Globals;
import com.milario.analogclock.livewallpapers.utils.HandsOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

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
        clock.getClass().getMethod("setTime", Calendar.class).invoke(clock, time);
        return Globals.getBitmapFromView(clock, 1040);
    }

    @Test
    public void eachClockDrawsItsDialAndHands() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        View[] clocks = {new CustomAnalogClock(context), new AnalogClock1(context),
                new AnalogClock2(context), new AnalogClock3(context), new AnalogClock4(context)};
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
    public void handAngles() {
        assertEquals(270f, HandsOverlay.getSecondHandAngle(45), 0.001f);
        CustomAnalogClock.is24 = false;
        assertEquals(105f, HandsOverlay.getHourHandAngle(15, 30), 0.001f);
        assertEquals(0f, HandsOverlay.getHourHandAngle(0, 0), 0.001f);
        CustomAnalogClock.is24 = true;
        assertEquals(52.5f, HandsOverlay.getHourHandAngle(15, 30), 0.001f);
        assertEquals(180f, HandsOverlay.getHourHandAngle(0, 0), 0.001f);
        CustomAnalogClock.is24 = false;
    }
}
