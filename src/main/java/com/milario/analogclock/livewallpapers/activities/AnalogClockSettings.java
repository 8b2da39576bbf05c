/*
 * Settings screen that loads a banner ad and routes the user onward: a color button opens a swatch
 * dialog, and other buttons open the clock picker, a rating prompt or a share action. The dialog's
 * result goes to the shared Analog_prefs file. A confirmed color is stored both as a "#RRGGBB"
 * string and as its int, turns the image background off, and reopens BackWallpaper, which reads
 * those keys. The handlers take a View, so they are meant as layout click targets.
 */
package com.milario.analogclock.livewallpapers.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.milario.analogclock.livewallpapers.R;
import com.milario.analogclock.livewallpapers.utils.Globals;
import com.thebluealliance.spectrum.SpectrumDialog;

public class AnalogClockSettings extends AppCompatActivity {

    SharedPreferences.Editor put_prefs;
    SharedPreferences get_prefs;
    float Width, Height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analog_clock_settings);
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        // The editor and the reader open the same private prefs file, so values applied here can
        // be read back at once.
        put_prefs = getSharedPreferences("Analog_prefs", MODE_PRIVATE).edit();
        get_prefs = getSharedPreferences("Analog_prefs", MODE_PRIVATE);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Shows the swatch dialog with the stored color preselected, or 0xfff44336 when none is
     * stored. The dialog stays open after a tap and acts only on its positive or negative result.
     */
    private void showColorPicker() {
        new SpectrumDialog.Builder(getApplicationContext())
                .setColors(R.array.background_colors)
                .setDismissOnColorSelected(false)
                .setSelectedColor(get_prefs.getInt("selected_color_id",0xfff44336))
                .setOutlineWidth(2)
                .setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(boolean positiveResult, @ColorInt int color) {
                        if (positiveResult) {

                            // Drops the two alpha digits of an opaque color: 0xfff44336 gives
                            // "fff44336", then "#F44336".
                            String mColor = "#" + Integer.toHexString(color).toUpperCase().substring(2);
                            put_prefs.putString("bg_color",mColor);
                            put_prefs.putInt("selected_color_id", color);
                            put_prefs.putBoolean("background_image", false);
                            put_prefs.apply();
                            startActivity(new Intent(AnalogClockSettings.this.getApplicationContext(), BackWallpaper.class));
                            finish();
                        } else {
                            // On cancel, a stored id still equal to the default red means no color
                            // was ever confirmed, so the image background is turned back on.
                            if (get_prefs.getInt("selected_color_id",0xfff44336) == 0xfff44336){
                                put_prefs.putBoolean("background_image", true);
                                put_prefs.apply();

                            }
                        }
                    }
                })
                .build()
                .show(getSupportFragmentManager(), "color");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling finishes this activity, and then the background screen is
        // opened again.
        startActivity(new Intent(this, BackWallpaper.class));

    }

    /**
     * The dialog returns at once, so background_image is cleared before any choice is made. The
     * cancel path in the listener may set it back to true.
     */
    public void ShowColorDialog(View view) {
        showColorPicker();
        put_prefs.putBoolean("background_image", false);
        put_prefs.apply();
    }


    public void StartSelectClockActivity(View view) {

        startActivity(new Intent(this,SelectClockActivity.class));
        finish();
    }

    public void RateUs(View view) {
        Globals.RateUs(this);
    }

    public void ShareApp(View view) {
        Globals.ShareApp(this);
    }

}
