/*
 * Taps each home screen button and inspects the intent it started: the background picker, the
 * share chooser and the two store links. It also checks the fallback to the web page when no store
 * app can open the market link.
 */
package com.milario.analogclock.livewallpapers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.milario.analogclock.livewallpapers.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    HomeActivity home;

    @Before
    public void start() {
        home = Robolectric.setupActivity(HomeActivity.class);
    }

    private Intent click(int id) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each click is
        // checked against its own start.
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void wallpaperButtonOpensBackgroundPickerAndFinishes() {
        Intent next = click(R.id.wallpaperViewBtn);
        assertEquals(BackWallpaper.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() {
        Intent chooser = click(R.id.shareViewBtn);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and its text ends with this
        // package's details page.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("details?id=com.milario.analogclock.livewallpapers"));
    }

    @Test
    public void rateUsAndMoreAppsOpenTheStore() {
        Intent rate = click(R.id.likeViewBtn);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Robolectric accepts any start by default, so the market link goes through without the
        // fallback.
        assertEquals("market://details?id=com.milario.analogclock.livewallpapers",
                rate.getDataString());
        assertTrue(click(R.id.moreViewBtn).getDataString().startsWith("market://search?q=pub:"));
    }

    @Test
    public void storeLinksFallBackToTheWebWithoutAStoreApp() {
        String web = "https://play.google.com/store/apps/details?id="
                + "com.milario.analogclock.livewallpapers";
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. Only the web page is registered, so the market attempt fails
        // and openStore starts the web one.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        assertEquals(web, click(R.id.likeViewBtn).getDataString());
    }
}
