package com.milario.analogclock.livewallpapers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.milario.analogclock.livewallpapers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void wallpaperButtonOpensBackgroundPickerAndFinishes() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.wallpaperViewBtn).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BackWallpaper.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
