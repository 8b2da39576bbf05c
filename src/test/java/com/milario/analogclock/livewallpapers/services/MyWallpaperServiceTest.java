/*
 * Runs the live wallpaper engine against a fake surface whose canvas draws into a 1000 x 1000
 * bitmap. Tests read pixels to check where the clock and background land and count how often
 * frames are drawn while visible. They also check how the engine reacts to visibility changes,
 * destruction and preference changes. Preferences are written before the engine is built, because
 * clockBitmap is checked right after construction. onCreateEngine is called once on the real
 * service before the test's own engine is made.
 */
package com.milario.analogclock.livewallpapers.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.milario.analogclock.livewallpapers.activities.BackWallpaper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWallpaperServiceTest {
    /**
     * Every frame of every engine draws into this one bitmap, and frames counts the lockCanvas
     * calls.
     */
    final Bitmap screen = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
    int frames;
    MyWallpaperService service;
    SharedPreferences prefs;

    @Before
    public void start() {
        // The picker loads the backgrounds that the service draws.
        prefs = Robolectric.setupActivity(BackWallpaper.class).getSharedPreferences("Analog_prefs", 0);
        service = Robolectric.setupService(MyWallpaperService.class);
    }

    @After
    public void stop() {
        // Destroys the service after each test.
        service.onDestroy();
    }

    /** The app's engine, drawing on a 1000 x 1000 screen instead of the system's surface. */
    private MyWallpaperService.MyWallpaperEngine engine() {
        service.onCreateEngine();
        // A dynamic proxy stands in for the surface. lockCanvas hands out a canvas on screen and
        // counts a frame, and every other method returns null, so posting a frame does nothing.
        final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(
                SurfaceHolder.class.getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("lockCanvas")) {
                        frames++;
                        return new Canvas(screen);
                    }
                    return null;
                });
        // The anonymous subclass only swaps in the fake holder; the rest is the real engine.
        return service.new MyWallpaperEngine() {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return holder;
            }
        };
    }

    @Test
    public void drawsTheSelectedClockCentredOverTheColourWhileVisible() {
        prefs.edit().putBoolean("background_image", false).putString("bg_color", "#0000FF")
                .putInt("selected_clock", 2).putInt("size", 1040).apply();
        MyWallpaperService.MyWallpaperEngine engine = engine();
        // clock 2's dial, in the top half of the 1040 x 1040 clock: centre (520, 260), radius 260
        assertEquals(0xFFFFF59D, engine.clockBitmap.getPixel(770, 260));
        assertEquals(0xFFFFF59D, engine.clockBitmap.getPixel(520, 510));

        // Becoming visible draws a frame once the looper runs.
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        // (5, 5) lies outside the clock's dial, so it shows the stored colour.
        assertEquals(0xFF0000FF, screen.getPixel(5, 5));
        // the clock is placed at (-20, -20)
        assertEquals(0xFFFFF59D, screen.getPixel(500, 480));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds of ticking after the first frame give at least three frames.
        assertTrue(frames >= 3);

        engine.onVisibilityChanged(false);
        // Once hidden, the engine draws no frames over the next three seconds.
        int drawn = frames;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(drawn, frames);
    }

    @Test
    public void drawsTheClockCentredBeforeAnySizeIsChosen() {
        // Without "selected_clock" or "size", the engine shows clock 4 at 300.
        prefs.edit().putBoolean("background_image", false).putString("bg_color", "#0000FF").apply();
        engine().onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        // clock 4's dial, in the top half of a 300 x 300 clock placed at (350, 350):
        // centre (500, 425), radius 75
        assertEquals(0xFFE0E0E0, screen.getPixel(432, 425));
        assertEquals(0xFFE0E0E0, screen.getPixel(568, 425));
        assertEquals(0xFF0000FF, screen.getPixel(420, 425));
        assertEquals(0xFF0000FF, screen.getPixel(580, 425));
    }

    @Test
    public void rendersTheClockOnlyWhileVisible() {
        MyWallpaperService.MyWallpaperEngine engine = engine();
        engine.onVisibilityChanged(false);
        // Clearing the bitmap shows whether it gets rebuilt. While hidden it stays null for three
        // seconds; made visible again, it is rebuilt at once.
        engine.clockBitmap = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(engine.clockBitmap);
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(engine.clockBitmap);
        engine.onDestroy();
        // After onDestroy the engine renders no more clock bitmaps.
        engine.clockBitmap = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(engine.clockBitmap);
    }

    @Test
    public void keepsTheBackgroundWhenTheImagePathCannotBeDecoded() {
        engine();
        Bitmap shown = service.background;
        // An image path that cannot be decoded leaves the very same background object in place
        // after the change is picked up.
        prefs.edit().putString("imagepath", "/no/such/image.png").apply();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(shown, service.background);
    }

    @Test
    public void showsThePickedBackgroundImageByDefault() {
        prefs.edit().putInt("backposition", 3).apply();
        engine();
        // sameAs compares size and pixels, so the check passes whether or not the service holds
        // the array's own object.
        assertTrue(service.background.sameAs(BackWallpaper.mbitmap[3]));
    }
}
