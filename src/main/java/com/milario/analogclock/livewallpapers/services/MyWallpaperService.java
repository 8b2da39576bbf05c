package com.milario.analogclock.livewallpapers.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import com.milario.analogclock.livewallpapers.R;
import com.milario.analogclock.livewallpapers.activities.BackWallpaper;
import com.milario.analogclock.livewallpapers.utils.Globals;
import com.milario.analogclock.livewallpapers.views.AnalogClock1;
import com.milario.analogclock.livewallpapers.views.AnalogClock2;
import com.milario.analogclock.livewallpapers.views.AnalogClock3;
import com.milario.analogclock.livewallpapers.views.AnalogClock4;
import com.milario.analogclock.livewallpapers.views.CustomAnalogClock;

/**
 * Live wallpaper that draws a background colour or image, with a clock bitmap centred over it.
 */
public class MyWallpaperService extends WallpaperService {

    SharedPreferences get_prefs;
    Bitmap background;
    Matrix matrix;
    String image_path;
    /**
     * Static, so it is shared by every engine. onDestroy resets it to 0, and onCreateEngine
     * reloads it, as 300 when no size is stored.
     */
    static int size;
    Canvas c;int x,y;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        size=0;
    }

    @Override
    public Engine onCreateEngine() {
        // Applies the defaults from R.xml.pef only if they were never applied; false keeps
        // existing values. The settings below are read from "Analog_prefs".
        PreferenceManager.setDefaultValues(MyWallpaperService.this,
                R.xml.pef, false);
        get_prefs = MyWallpaperService.this.getSharedPreferences(
                "Analog_prefs", Context.MODE_PRIVATE);
        if (get_prefs.getInt("size", 300) != 0) {
            if (get_prefs.getInt("size", 0) != 0)
                size = get_prefs.getInt("size", 0);
            else
                size = get_prefs.getInt("size", 300);
        }
        return new MyWallpaperEngine();
    }

    class MyWallpaperEngine extends Engine {
        private final Handler handler = new Handler();
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };
        Bitmap clockBitmap;
        private boolean visible = true;
        private Runnable clockRunnable;

        MyWallpaperEngine() {

            CustomAnalogClock clock = new CustomAnalogClock(getApplicationContext());
            clock.setSecondaryColor(get_prefs.getString("secondary_color", "#000000"));
            matrix = new Matrix();
            // Rotation in degrees, applied to every background bitmap built with this matrix.
            matrix.postRotate(get_prefs.getInt("rotate_value", 0));
            image_path = get_prefs.getString("imagepath", "");
            if (get_prefs.getBoolean("background_image", true)) {
                // backposition indexes BackWallpaper.mbitmap. If that entry is missing or out of
                // range, the exception is caught and background stays unset.
                int position = get_prefs.getInt("backposition", 0);
                try {
                    Bitmap bitmap = BackWallpaper.mbitmap[position];
                    background = Bitmap.createBitmap(bitmap, 0, 0
                            , bitmap.getWidth(), bitmap.getHeight()
                            , matrix, true);
                } catch (Exception e) {

                }
            }


            // Re-renders the selected clock face into a bitmap every second.
            clockRunnable = new Runnable() {
                @Override
                public void run() {

                    if (get_prefs.getString("imagepath", "") != image_path) {
                        Bitmap bitmap = BitmapFactory.decodeFile(get_prefs.getString("imagepath", ""));
                        // A file that cannot be decoded keeps the previous background.
                        if (bitmap != null) {
                            background = Bitmap.createBitmap(bitmap, 0, 0
                                    , bitmap.getWidth(), bitmap.getHeight()
                                    , matrix, true);
                        }
                    }
                    // selected_clock picks the face and defaults to 4; any other value leaves
                    // clockBitmap unchanged.
                    switch (get_prefs.getInt("selected_clock", 4)) {
                        case 0:
                            // Each tick builds a fresh view and snapshots it at size pixels, so
                            // the bitmap shows the time of that tick.
                            clockBitmap = Globals.getBitmapFromView(new CustomAnalogClock(getApplicationContext()), size);
                            break;
                        case 1:
                            clockBitmap = Globals.getBitmapFromView(new AnalogClock1(getApplicationContext()), size);
                            break;
                        case 2:
                            clockBitmap = Globals.getBitmapFromView(new AnalogClock2(getApplicationContext()), size);
                            break;
                        case 3:
                            clockBitmap = Globals.getBitmapFromView(new AnalogClock3(getApplicationContext()), size);
                            break;
                        case 4:
                            clockBitmap = Globals.getBitmapFromView(new AnalogClock4(getApplicationContext()), size);
                            break;
                    }
                    // Reschedules itself every second on the engine handler. Hiding the engine or
                    // destroying its surface cancels it, as it does drawRunner.
                    handler.postDelayed(this, 1000);

                }
            };
            // Renders the first frame synchronously so clockBitmap exists before the first draw.
            clockRunnable.run();

        }
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // Becoming visible draws at once and then every second; hiding cancels pending draws
            // and clock renders.
            handler.removeCallbacks(clockRunnable);
            if (visible) {
                handler.post(clockRunnable);
                handler.post(drawRunner);
            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            visible = false;
            handler.removeCallbacks(drawRunner);
            handler.removeCallbacks(clockRunnable);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            onVisibilityChanged(false);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            // Scrolling home screens redraws immediately; the clock stays centred whatever the
            // offset.
            draw();
        }

        void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            c = null;
            try {
                c = holder.lockCanvas();
                if (get_prefs.getBoolean("background_image", true)) {
                    try {
                        // Stretches the background to the full canvas on every draw, ignoring
                        // aspect ratio. If background is null, the exception is caught and no new
                        // background is painted.
                        Bitmap back = Bitmap.createScaledBitmap(background, c.getWidth(), c.getHeight(), false);
                        c.drawBitmap(back, 0, 0, null);
                    } catch (Exception e) {

                    }
                } else
                    c.drawColor(Color.parseColor(get_prefs.getString("bg_color", "#f44336")));
                if (c != null) {
                    if (get_prefs.getBoolean("clock_show", true)) {
                        Log.d("clock_size", size + "");
                        // Centres the clock: a 1080-wide canvas with size 600 gives left = (1080 -
                        // 600) / 2 = 240. A size larger than the canvas gives a negative offset
                        // and crops the clock.
                        int left = (c.getWidth() - size) / 2;
                        int top = (c.getHeight() - size) / 2;
                        c.drawBitmap(clockBitmap, left, top, null);
                    }
                }

            } catch (Exception e) {

            } finally {
                // Posts only a canvas that was locked, even if drawing threw.
                if (c != null)
                    holder.unlockCanvasAndPost(c);
            }
            // Clears any pending draw before rescheduling, so repeated onOffsetsChanged calls keep
            // a single one-second loop.
            handler.removeCallbacks(drawRunner);
            if (visible) {
                handler.postDelayed(drawRunner, 1000);
            }
        }

    }

}
