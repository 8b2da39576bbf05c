/*
 * Drives the settings screen under Robolectric to check the background colour dialog. Each test
 * opens it with the "Background Color" button, taps a swatch, then confirms or cancels. It then
 * checks what lands in the "Analog_prefs" preferences and which screen starts next. The colour
 * test then opens BackWallpaper to see the stored colour painted behind the clock, so the two
 * screens share state only through those preferences.
 */
package com.milario.analogclock.livewallpapers.activities;

import static com.milario.analogclock.livewallpapers.activities.BackWallpaperTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.milario.analogclock.livewallpapers.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalogClockSettingsTest {
    AnalogClockSettings settings;
    SharedPreferences prefs;

    @Before
    public void start() {
        settings = Robolectric.setupActivity(AnalogClockSettings.class);
        // Mode 0 is the private mode, so the test reads the same file the screen writes to.
        prefs = settings.getSharedPreferences("Analog_prefs", 0);
    }

    private AlertDialog openColorDialog() {
        press(settings, "Background Color");
        // The dialog is shown through a fragment transaction posted to the main looper, so idling
        // is what makes the fragment findable by its "color" tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("color");
        return (AlertDialog) fragment.getDialog();
    }

    private static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Button handlers may post their work, so the looper is drained before the caller checks
        // preferences or started activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the dialog's view tree depth-first and returns the first GridLayout it meets, or
     * null when there is none.
     */
    private static GridLayout swatches(View view) {
        if (view instanceof GridLayout) {
            return (GridLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridLayout found = swatches(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pickedColourIsStoredAndShownBehindTheClock() {
        AlertDialog dialog = openColorDialog();
        int[] colors = settings.getResources().getIntArray(R.array.background_colors);
        GridLayout grid = swatches(dialog.getWindow().getDecorView());
        // There is one swatch per entry of the background_colors array.
        assertEquals(colors.length, grid.getChildCount());
        grid.getChildAt(4).performClick();
        // A swatch tap only selects a colour; the dialog stays open until a button is pressed.
        assertTrue(dialog.isShowing());
        answer(dialog, DialogInterface.BUTTON_POSITIVE);

        // The stored string keeps only the low 24 bits as six upper-case hex digits, so 0xff2196f3
        // would be stored as "#2196F3". The int key keeps the full value, alpha included.
        String hex = String.format("#%06X", colors[4] & 0xFFFFFF);
        assertEquals(hex, prefs.getString("bg_color", null));
        assertEquals(colors[4], prefs.getInt("selected_color_id", 0));
        // Choosing a colour turns the background image off.
        assertFalse(prefs.getBoolean("background_image", true));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(BackWallpaper.class.getName(), next.getComponent().getClassName());
        // Confirming both starts BackWallpaper and finishes this screen.
        assertTrue(settings.isFinishing());

        BackWallpaper back = Robolectric.setupActivity(BackWallpaper.class);
        assertEquals(colors[4], ((ColorDrawable) back.findViewById(R.id.ic1).getBackground()).getColor());
    }

    @Test
    public void cancelBringsTheImageBackOnlyWhileNoColourWasStored() {
        // With nothing stored under "selected_color_id", cancelling switches the background image
        // on. Once a colour is stored, cancelling turns it off again.
        answer(openColorDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs.getBoolean("background_image", false));

        prefs.edit().putInt("selected_color_id", 0xff2196f3).apply();
        answer(openColorDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prefs.getBoolean("background_image", true));
    }

    @Test
    public void selectClockOpensTheClockList() {
        // Select Clock starts the clock list and finishes the settings screen.
        press(settings, "Select Clock");
        assertEquals(SelectClockActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
