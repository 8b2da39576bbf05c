/*
 * Checks the background picker: paging through its fourteen images with wrap-around, the clock
 * preview and its show/hide box, and the Done and Customize buttons. Tests read the "Analog_prefs"
 * values the screen writes and the activities it starts. press taps buttons by their label and is
 * also imported by AnalogClockSettingsTest. Native graphics mode makes bitmaps hold real pixels,
 * so the preview's colours can be read back.
 */
package com.milario.analogclock.livewallpapers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.milario.analogclock.livewallpapers.R;
import com.milario.analogclock.livewallpapers.services.MyWallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackWallpaperTest {
    ActivityController<BackWallpaper> controller;
    BackWallpaper back;
    SharedPreferences prefs;

    /** Clicks the view that shows the given text, as a user taps a button by its word. */
    static void press(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given words, ignoring case.
        // The first match is clicked, and no match makes get(0) throw IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    static Bitmap shown(ImageView view) {
        // Throws ClassCastException when the image holds anything other than a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Before
    public void start() {
        // The controller is kept so a test can later drive pause, stop and destroy itself.
        controller = Robolectric.buildActivity(BackWallpaper.class).setup();
        back = controller.get();
        prefs = back.getSharedPreferences("Analog_prefs", 0);
    }

    @Test
    public void pagesThroughTheImagesAndWrapsAtBothEnds() {
        ImageView image = back.findViewById(R.id.ic1);
        // assertSame checks for the very object in the static mbitmap array, not just equal
        // pixels.
        assertSame(BackWallpaper.mbitmap[0], shown(image));
        // Previous from index 0 wraps to 13, the last image, and Next from 13 wraps back to 0.
        // Stepping also sets "background_image" to true.
        press(back, "Previous");
        assertSame(BackWallpaper.mbitmap[13], shown(image));
        assertTrue(prefs.getBoolean("background_image", false));
        press(back, "Next");
        assertSame(BackWallpaper.mbitmap[0], shown(image));
        // The last image is taller than it is wide.
        assertTrue(BackWallpaper.mbitmap[13].getHeight() > BackWallpaper.mbitmap[13].getWidth());
    }

    @Test
    public void previewsTheSelectedClock() {
        prefs.edit().putInt("selected_clock", 2).putInt("size", 1040).apply();
        // Idling a second lets the preview redraw with the newly stored clock and size.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // clock 2 is AnalogClock2, whose dial is clock1, laid out at 1040 x 1040: its right and
        // bottom edges, beyond the hands, lie inside the preview
        Bitmap clock = shown((ImageView) back.findViewById(R.id.clock_view));
        assertEquals(0xFFFFF59D, clock.getPixel(770, 260));
        assertEquals(0xFFFFF59D, clock.getPixel(520, 510));
    }

    @Test
    public void showClockBoxHidesAndShowsThePreview() {
        // The box starts checked with the preview visible; each click flips both and writes
        // "clock_show".
        CheckBox box = back.findViewById(R.id.show_clock);
        View clock = back.findViewById(R.id.clock_view);
        assertTrue(box.isChecked());
        assertEquals(View.VISIBLE, clock.getVisibility());
        box.performClick();
        assertEquals(View.GONE, clock.getVisibility());
        assertFalse(prefs.getBoolean("clock_show", true));
        box.performClick();
        assertEquals(View.VISIBLE, clock.getVisibility());
        assertTrue(prefs.getBoolean("clock_show", false));

        prefs.edit().putBoolean("clock_show", false).apply();
        // A fresh screen reads "clock_show" when it is created, so a stored false shows as an
        // unchecked box and a GONE preview.
        BackWallpaper again = Robolectric.setupActivity(BackWallpaper.class);
        assertFalse(((CheckBox) again.findViewById(R.id.show_clock)).isChecked());
        assertEquals(View.GONE, again.findViewById(R.id.clock_view).getVisibility());
    }

    @Test
    public void doneStoresThePositionAndOpensTheLiveWallpaperPicker() {
        // Next then Done stores position 1 under "backposition".
        press(back, "Next");
        press(back, "Done");
        assertEquals(1, prefs.getInt("backposition", 0));
        // Two starts are queued in order: first the live wallpaper picker, then HomeActivity.
        Intent picker = shadowOf(back).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(back, MyWallpaperService.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        Intent home = shadowOf(back).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP is the only flag on the home intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    @Test
    public void customizeOpensTheSettings() {
        press(back, "Customize");
        assertEquals(AnalogClockSettings.class.getName(),
                shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        assertTrue(back.isFinishing());
        // After destroy, no clockRunnable is left pending on the screen's handler, so the preview
        // stops ticking along with the activity.
        controller.pause().stop().destroy();
        assertFalse(back.handler.hasCallbacks(back.clockRunnable));
    }
}
