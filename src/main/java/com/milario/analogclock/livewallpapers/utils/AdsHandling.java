/*
 * Keeps one lazily created interstitial ad for the whole app, with its state held in the single
 * instance returned by getInstance. initAds must run before showAds: it stores the Context, opens
 * the default shared preferences, initializes Mobile Ads and starts the first load. showAds limits
 * display by comparing the current time with a "PREV_TIME" timestamp kept in those preferences.
 * After an ad is shown, checkActivityAd sets the Globals flag that matches the screen name.
 */
package com.milario.analogclock.livewallpapers.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.milario.analogclock.livewallpapers.R;

public class AdsHandling {
    /**
     * The instance is created on the first call and shared by every later caller, so a Context
     * passed to initAds stays held until the process ends.
     */
    public static AdsHandling getInstance() {
        if (instance == null) { // if there is no instance available... create new one
            instance = new AdsHandling();
            return instance;
        }
        return instance;
    }

    SharedPreferences prefs;
    private static AdsHandling instance = null;
    private Context context;
    private InterstitialAd mInterstitialAd;

    /**
     * Without this call, prefs and mInterstitialAd stay null and showAds fails on its first line
     * that uses them.
     */
    public void initAds(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        MobileAds.initialize(this.context, context.getString(R.string.app_id));
        mInterstitialAd = new InterstitialAd(this.context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Requesting a new ad on close means one is usually loaded again by the next
                // showAds call.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

    }

    public void showAds(String screen) {
        long t = System.currentTimeMillis();
        // On the very first call the stored time equals t, so t_diff is 0 and nothing is shown.
        if (!prefs.contains("PREV_TIME")) {
            prefs.edit().putLong("PREV_TIME", t).apply();
        }
        long t_diff = t - prefs.getLong("PREV_TIME", t);
        if (t_diff >= 2000) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                checkActivityAd(screen);
            }
        }
        // The timestamp is updated on every call, shown or not. With calls at 0, 1500 and 3000 ms,
        // each gap is 1500 ms, so no ad appears.
        prefs.edit().putLong("PREV_TIME", t).apply();
    }

    private void checkActivityAd(String screen) {
        // A screen string that matches no case sets no flag, and a null screen throws when the
        // switch runs.
        switch (screen) {
            case "home":
                Globals.HOME_AD = true;
                Log.d("TAGGGGGGG","Home");
                break;
            case "exit":
                Log.d("TAGGGGGGG","Exit");
                Globals.EXIT_AD = true;
                break;
            case "back":
                Log.d("TAGGGGGGG","Back");
                Globals.BACKGROUND_AD = true;
                break;
            case "analog":
                Log.d("TAGGGGGGG","Analog");
                Globals.ANALOG_AD = true;
                break;
            case "clock":
                Log.d("TAGGGGGGG","Clock");
                Globals.CLOCK_AD = true;
                break;
            case "select":
                Log.d("TAGGGGGGG","Select");
                Globals.SELECT_CLOCK_AD = true;
        }
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.show();
    }
}
