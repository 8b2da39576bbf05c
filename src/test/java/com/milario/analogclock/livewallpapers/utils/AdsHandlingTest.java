/*
 * Checks the two-second spacing of AdsHandling on the "back" key, whose flag is BACKGROUND_AD.
 * Calls at 0, 1500 and 3000 ms each come 1500 ms after the one before, so no ad is marked, even
 * though 3000 ms have passed since the first. The call at 5000 ms follows the previous one by 2000
 * ms and sets the flag. The gap is counted from the previous call, not from the last ad.
 */
package com.milario.analogclock.livewallpapers.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
// Instrumented, so that AdsHandling's System.currentTimeMillis() follows Robolectric's clock.
@Config(instrumentedPackages = "com.milario.analogclock.livewallpapers.utils")
public class AdsHandlingTest {

    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showsAnAdOnlyTwoSecondsAfterThePreviousCall() {
        // The flag is static, so it is cleared before and after the test to keep other tests
        // independent.
        Globals.BACKGROUND_AD = false;
        AdsHandling ads = AdsHandling.getInstance();
        ads.initAds(RuntimeEnvironment.getApplication());
        ads.showAds("back");
        wait(1500);
        ads.showAds("back");
        wait(1500);
        ads.showAds("back");
        assertFalse(Globals.BACKGROUND_AD);
        wait(2000);
        ads.showAds("back");
        assertTrue(Globals.BACKGROUND_AD);
        Globals.BACKGROUND_AD = false;
    }
}
