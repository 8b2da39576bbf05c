/*
 * Background picker screen: it loads 14 wallpaper images from assets into a static array and shows
 * either the one at the saved index or a saved solid color. The user can step through the images
 * with wraparound. A clock preview bitmap is rebuilt each second by drawing the selected clock
 * view offscreen, at a size derived from the stored size preference. Choices go to the shared
 * Analog_prefs file; Done saves the index, returns to HomeActivity, starts the live wallpaper
 * service and may show an ad. ClockShow reads the same static array, so convert_bitmap here has to
 * run first.
 */
package com.milario.analogclock.livewallpapers.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.milario.analogclock.livewallpapers.R;
import com.milario.analogclock.livewallpapers.utils.AdsHandling;
import com.milario.analogclock.livewallpapers.utils.Globals;
import com.milario.analogclock.livewallpapers.views.AnalogClock1;
import com.milario.analogclock.livewallpapers.views.AnalogClock2;
import com.milario.analogclock.livewallpapers.views.AnalogClock3;
import com.milario.analogclock.livewallpapers.views.AnalogClock4;
import com.milario.analogclock.livewallpapers.views.CustomAnalogClock;

import java.io.IOException;
import java.io.InputStream;

public class BackWallpaper extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Static so that ClockShow can read the loaded images; it starts as an empty array and is
     * replaced by convert_bitmap.
     */
    public static Bitmap[] mbitmap = {};
    ImageView imageView, clockImage;
    SharedPreferences.Editor put_prefs;
    SharedPreferences get_prefs;
    CheckBox checkClock;
    private int size = 0;
    int position;
    Bitmap clockBitmap = null;
    Handler handler = new Handler();
    /**
     * Redraws the clock once a second by re-posting itself. It is removed in onBackPressed and
     * onDestroy.
     */
    Runnable clockRunnable = new Runnable() {
        @Override
        public void run() {
            checkClock();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_back_wallpaper);
        convert_bitmap();
        put_prefs = getSharedPreferences("Analog_prefs", MODE_PRIVATE).edit();
        get_prefs = getSharedPreferences("Analog_prefs", MODE_PRIVATE);
        imageView = findViewById(R.id.ic1);
        clockImage = findViewById(R.id.clock_view);
        checkClock = findViewById(R.id.show_clock);
        checkClock.setOnCheckedChangeListener(this);
        get_prefs = getSharedPreferences("Analog_prefs", MODE_PRIVATE);
        handler.post(clockRunnable);
        position = get_prefs.getInt("backposition", 0);

        // background_image defaults to true, so a fresh install shows image 0. The length check
        // skips drawing when a saved index is beyond the loaded array.
        if (get_prefs.getBoolean("background_image",true)) {
            Log.d("TAGGAD", "onCreate: BACKGROUND");
            if (position < mbitmap.length) {
                imageView.setImageBitmap(mbitmap[position]);
            }
        } else {
            Log.d("TAGGAD", "onCreate: COLOR");
            // A color string stored by AnalogClockSettings, or white when none is stored.
            imageView.setBackgroundColor(Color.parseColor(get_prefs.getString("bg_color","#ffffff")));
        }
        if (get_prefs.getBoolean("clock_show", true)) {
            clockImage.setVisibility(View.VISIBLE);
            checkClock.setChecked(true);
        } else {
            clockImage.setVisibility(View.GONE);
            checkClock.setChecked(false);
        }

    }

    public void CustomizeClock(View view) {
        startActivity(new Intent(this, AnalogClockSettings.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handler.removeCallbacks(clockRunnable);
        startActivity(new Intent(this, HomeActivity.class));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(clockRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void checkClock() {
        // A missing value selects clock 4. A value outside 0..4 keeps the previous bitmap in
        // clockBitmap.
        int value = get_prefs.getInt("selected_clock", 4);
        switch (value) {
            case 0:
                clockBitmap = getBitmapFromView(new CustomAnalogClock(getApplicationContext()));
                break;
            case 1:
                clockBitmap = getBitmapFromView(new AnalogClock1(getApplicationContext()));
                break;
            case 2:
                clockBitmap = getBitmapFromView(new AnalogClock2(getApplicationContext()));
                break;
            case 3:
                clockBitmap = getBitmapFromView(new AnalogClock3(getApplicationContext()));
                break;
            case 4:
                clockBitmap = getBitmapFromView(new AnalogClock4(getApplicationContext()));
                break;
        }
        clockImage.setImageBitmap(clockBitmap);

    }

    public Bitmap getBitmapFromView(View view) {
        // UNSPECIFIED lets the view report its own size. The bitmap takes those measured
        // dimensions, while the layout below uses the size derived from prefs.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        // Raises the stored size by band: 0 becomes 300, 150 becomes 400 and 300 becomes 500.
        // Values above 400, such as 540 from ClockShow's slider, are used as stored.
        size = get_prefs.getInt("size", 0);
        if (size <= 100) {
            size = size + 300;
        } else if (size <= 200) {
            size = size + 250;
        } else if (size <= 300) {
            size = size + 200;
        } else if (size <= 400) {
            size = size + 100;
        }
        Canvas canvas = new Canvas(returnedBitmap);
        view.layout(0, 0, size, size);
        view.draw(canvas);

        return returnedBitmap;
    }


    public void OnDoneBackground(View view) {
        // Persists the index browsed on this screen; the browse buttons already wrote
        // background_image, so only the position is added here.
        put_prefs.putInt("backposition", position);
        put_prefs.apply();
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP reuses a HomeActivity already in the task and finishes the activities above
        // it, including this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        Globals.StartLiveWallpaperService(this);
        // An ad is requested only while Globals.BACKGROUND_AD is false, and any exception from
        // showing it is ignored.
        if (!Globals.BACKGROUND_AD) {
            try {
                AdsHandling.getInstance().showAds("back");
            } catch (Exception e) {
            }
        }
    }

    public void OnPreviousBackground(View view) {
        // Wraps from the first image to the last: 0 becomes 14, then 13.
        if (position == 0) {

            position = mbitmap.length;
        }
        position--;
        // Resetting the color id to the default red makes a later cancelled color dialog in
        // AnalogClockSettings turn the image background back on.
        put_prefs.putInt("selected_color_id", 0xfff44336);
        put_prefs.putBoolean("background_image",true).apply();
        imageView.setImageBitmap(mbitmap[position]);
    }

    public void OnForwardBackground(View view) {
        // Wraps from the last image to the first: 13 becomes -1, then 0.
        if (position == mbitmap.length - 1) {
            position = -1;
        }
        position++;
        put_prefs.putInt("selected_color_id", 0xfff44336);
        put_prefs.putBoolean("background_image",true).apply();
        imageView.setImageBitmap(mbitmap[position]);
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        put_prefs.putBoolean("clock_show", isChecked);
        put_prefs.apply();

        // Only a check while the clock is hidden shows it; any other change hides it.
        if (isChecked && clockImage.getVisibility() == View.GONE) {
            clockImage.setVisibility(View.VISIBLE);
        } else {
            clockImage.setVisibility(View.GONE);
        }

    }


    /**
     * Allocates 14 slots and loads l0..l13 into indexes 0..13. An IOException stops the loop and
     * leaves the later slots null.
     */
    public void convert_bitmap() {
        try {
            mbitmap = new Bitmap[14];
            for (int i = 0; i < 14; i++) {
                mbitmap[i] = getBitmapFromAsset("wallpaper/l" + i + ".jpg");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param fileName asset file name
     */
    public Bitmap getBitmapFromAsset(String fileName) throws IOException {
        // An IOException from open propagates to convert_bitmap. Per BitmapFactory, the result is
        // null when the data cannot be decoded.
        InputStream istr = getAssets().open(fileName);
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        istr.close();
        return bitmap;
    }
}
