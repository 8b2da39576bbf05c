/*
 * Clock size editor: it previews the chosen clock style over the saved wallpaper image and lets a
 * seek bar resize all five clock views together. The style index comes from the launching intent's
 * "position" extra, and the size starts from the size preference. Done writes both values to
 * Analog_prefs and opens BackWallpaper, whose per-second preview reads the same keys. The
 * background comes from BackWallpaper's static image array, so that screen must have loaded it
 * earlier in this process.
 */
package com.milario.analogclock.livewallpapers.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.milario.analogclock.livewallpapers.R;
import com.milario.analogclock.livewallpapers.views.AnalogClock1;
import com.milario.analogclock.livewallpapers.views.AnalogClock2;
import com.milario.analogclock.livewallpapers.views.AnalogClock3;
import com.milario.analogclock.livewallpapers.views.AnalogClock4;
import com.milario.analogclock.livewallpapers.views.CustomAnalogClock;

public class ClockShow extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    AnalogClock1 analogClock1;
    AnalogClock2 analogClock2;
    AnalogClock3 analogClock3;
    CustomAnalogClock customAnalogClock;
    AnalogClock4 analogClock4;
    SeekBar seekbar;
    RelativeLayout layoutBack;
    /**
     * Clock side in pixels: the stored value at first, possibly raised by ComputeSize when nothing
     * is stored, and progress + 500 after any move of the bar.
     */
    int size;
    LinearLayout done;
    int selectedClock;
    SharedPreferences.Editor put_prefs;
    SharedPreferences get_prefs;
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clock_show);
        put_prefs = getSharedPreferences("Analog_prefs", MODE_PRIVATE).edit();
        get_prefs = getSharedPreferences("Analog_prefs", MODE_PRIVATE);
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        // This is 0 when no size is stored, and ComputeSize later treats that case as unset.
        size = get_prefs.getInt("size", 0);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;

        customAnalogClock = findViewById(R.id.analog_clock);
        analogClock1 = findViewById(R.id.analog_clock_1);
        analogClock2 = findViewById(R.id.analog_clock_2);
        analogClock3 = findViewById(R.id.analog_clock_3);
        analogClock4 = findViewById(R.id.analog_clock_4);
        layoutBack = findViewById(R.id.layout_back);
        seekbar = findViewById(R.id.seeker);
        // The maximum is half the screen width, e.g. 540 on a 1080 px wide screen. It is set
        // first, so that the saved size is not capped at the default maximum of 100.
        seekbar.setMax(screenWidth / 2);
        // The bar's scale starts at 500 px, as in onProgressChanged.
        seekbar.setProgress(size - 500);
        // The preview starts from the saved size. setClock below then applies ComputeSize to the
        // chosen clock.
        setClockPreview(size);
        // The listener is attached after setProgress, so the initial progress does not fire
        // onProgressChanged and overwrite size.
        seekbar.setOnSeekBarChangeListener(this);
        done = findViewById(R.id.btn_done);
        // Indexes 0..4 pick the custom clock and clocks 1..4; for any other value, setClock
        // changes nothing.
        selectedClock = getIntent().getIntExtra("position", 0);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves whatever size holds at the moment of the click. That is the size shown
                // when the screen opened if the bar never moved, or progress + 500 after a move.
                put_prefs.putInt("size", size);
                put_prefs.apply();
                put_prefs.putInt("selected_clock", selectedClock);
                put_prefs.apply();
                finish();
                // BackWallpaper's per-second preview reads selected_clock and size, so it shows
                // this choice at its next tick.
                startActivity(new Intent(ClockShow.this, BackWallpaper.class));
            }
        });
        // The index is the background screen's saved position, or 0 when none is saved.
        layoutBack.setBackgroundDrawable(new BitmapDrawable(getResources(),
                BackWallpaper.mbitmap[get_prefs.getInt("backposition", 0)]));
        setClock();
    }

    /**
     * Makes the chosen clock visible and ticking, stops the other four from updating, applies
     * ComputeSize and gives the chosen clock a size-by-size layout. The visibility of the other
     * clocks is left as the layout set it.
     */
    private void setClock() {

        if (selectedClock == 0) {

            customAnalogClock.setVisibility(View.VISIBLE);
            customAnalogClock.setAutoUpdate(true);

            analogClock1.setAutoUpdate(false);
            analogClock2.setAutoUpdate(false);
            analogClock3.setAutoUpdate(false);
            analogClock4.setAutoUpdate(false);

            // ComputeSize may raise size here, for example from 0 to 300 when nothing is stored.
            // Only the chosen clock gets the adjusted value; the other four keep the size set by
            // setClockPreview.
            ComputeSize();
            customAnalogClock.setLayoutParams(new RelativeLayout.LayoutParams(size, size));


        } else if (selectedClock == 1) {

            analogClock1.setVisibility(View.VISIBLE);
            analogClock1.setAutoUpdate(true);

            customAnalogClock.setAutoUpdate(false);
            analogClock2.setAutoUpdate(false);
            analogClock3.setAutoUpdate(false);
            analogClock4.setAutoUpdate(false);

            ComputeSize();
            analogClock1.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        } else if (selectedClock == 2) {

            analogClock2.setVisibility(View.VISIBLE);
            analogClock2.setAutoUpdate(true);

            customAnalogClock.setAutoUpdate(false);
            analogClock1.setAutoUpdate(false);
            analogClock3.setAutoUpdate(false);
            analogClock4.setAutoUpdate(false);

            ComputeSize();
            analogClock2.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        } else if (selectedClock == 3) {

            analogClock3.setVisibility(View.VISIBLE);
            analogClock3.setAutoUpdate(true);

            customAnalogClock.setAutoUpdate(false);
            analogClock1.setAutoUpdate(false);
            analogClock2.setAutoUpdate(false);
            analogClock4.setAutoUpdate(false);

            ComputeSize();
            analogClock3.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        } else if (selectedClock == 4) {

            analogClock4.setVisibility(View.VISIBLE);
            analogClock4.setAutoUpdate(true);

            customAnalogClock.setAutoUpdate(false);
            analogClock1.setAutoUpdate(false);
            analogClock2.setAutoUpdate(false);
            analogClock3.setAutoUpdate(false);

            ComputeSize();
            analogClock4.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        }
    }

    /**
     * Adds to size in place while no size is stored: 0..100 gets +300, 101..200 gets +250,
     * 201..300 gets +200, 301..400 gets +100, so the default 0 becomes 300. A stored size is
     * already in pixels and stays unchanged, as do negative values and values above 400.
     */
    public void ComputeSize() {
        if(size >=0 && !get_prefs.contains("size")) {
            if (size <= 100) {
                size = size + 300;
            } else if (size <= 200) {
                size = size + 250;
            } else if (size <= 300) {
                size = size + 200;
            } else if (size <= 400) {
                size = size + 100;
            }
        }
    }

    /**
     * The default back handling finishes this screen first, then the settings screen opens; size
     * and clock are not saved on this path.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, AnalogClockSettings.class));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 40 gives 540, and the maximum of 540 on a 1080 px screen gives 1040.
        size = progress + 500;
        setClockPreview(size);
    }

    /**
     * The parameter shadows the field. Each of the five clocks gets its existing layout params'
     * width and height written in place and is asked to lay out again, so hidden clocks are
     * resized too.
     */
    private void setClockPreview(int size) {
        customAnalogClock.getLayoutParams().width = size;
        customAnalogClock.getLayoutParams().height = size;
        customAnalogClock.requestLayout();

        analogClock1.getLayoutParams().width = size;
        analogClock1.getLayoutParams().height = size;
        analogClock1.requestLayout();

        analogClock2.getLayoutParams().width = size;
        analogClock2.getLayoutParams().height = size;
        analogClock2.requestLayout();

        analogClock3.getLayoutParams().width = size;
        analogClock3.getLayoutParams().height = size;
        analogClock3.requestLayout();

        analogClock4.getLayoutParams().width = size;
        analogClock4.getLayoutParams().height = size;
        analogClock4.requestLayout();
    }

    /**
     * Touch start and stop need no handling, because size follows every progress change.
     */
    @Override

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
