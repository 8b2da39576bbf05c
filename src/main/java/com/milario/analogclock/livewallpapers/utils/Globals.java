/*
 * Static helpers that the screens call to start activities: the background picker, the system live
 * wallpaper picker preset to MyWallpaperService, a share chooser with the store link, and store
 * pages. Store pages go through openStore, which tries the market scheme first and falls back to
 * the web page. getBitmapFromView renders any view into a new bitmap without attaching it to a
 * window, and the clock views and the wallpaper use it. The public static ad flags are shared by
 * every caller in the process.
 */
package com.milario.analogclock.livewallpapers.utils;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.milario.analogclock.livewallpapers.R;
import com.milario.analogclock.livewallpapers.activities.BackWallpaper;
import com.milario.analogclock.livewallpapers.services.MyWallpaperService;

/**
 * Shared helpers for the screens, the ads and the wallpaper service.
 */
public class Globals {
    /**
     * Set by AdsHandling.checkActivityAd once an interstitial was shown for that screen.
     */
    public static boolean HOME_AD, EXIT_AD, BACKGROUND_AD, ANALOG_AD, CLOCK_AD, SELECT_CLOCK_AD;

    /**
     * Both constants get fixed paths joined to them. RateUs and ShareApp add an "apps/details?id="
     * page for this package, and MoreApps adds PUBLISHER directly. RateUs and MoreApps also send
     * the same page under the market scheme.
     */
    static final String STORE_URL = "https://play.google.com/store/";
    static final String PUBLISHER = "search?q=pub:Milario";

    public static void SelectBackgroundActivity(Activity activity) {
        activity.startActivity(new Intent(activity, BackWallpaper.class));
    }

    /**
     * Opens the system's live wallpaper picker preset to MyWallpaperService.
     */
    public static void StartLiveWallpaperService(Context context) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // The extra tells the picker which service to preview. The component is built from the
        // caller's package, so context must belong to this app.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context, MyWallpaperService.class));
        context.startActivity(intent);
    }

    public static void ShareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the app name, a space, then the web details page ending in
        // "details?id=" plus the package name, which the home screen test checks.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " "
                + STORE_URL + "apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    public static void RateUs(Context context) {
        String page = "details?id=" + context.getPackageName();
        // The same page path is built under two schemes: the market form for the store app and the
        // web form as the fallback.
        openStore(context, "market://" + page, STORE_URL + "apps/" + page);
    }

    public static void MoreApps(Context context) {
        openStore(context, "market://" + PUBLISHER, STORE_URL + PUBLISHER);
    }

    /**
     * Opens the page in the store app, or in the browser when no store app takes it.
     */
    private static void openStore(Context context, String storeUri, String webUrl) {
        try {
            // startActivity throws ActivityNotFoundException when nothing handles the market
            // scheme. Only that exception leads to the web attempt, and a failure there is passed
            // on to the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }

    /**
     * Renders a view off screen: the bitmap gets the measured size, the view is laid out at
     * size x size.
     */
    public static Bitmap getBitmapFromView(View view, int size) {
        // UNSPECIFIED lets the view report its own preferred size, and that size fixes the
        // bitmap's dimensions. A measured width or height of zero makes createBitmap throw.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // Layout runs after measuring and gives the view a size x size area to draw in, while the
        // canvas stays at the bitmap's measured bounds.
        view.layout(0, 0, size, size);
        view.draw(canvas);
        return returnedBitmap;
    }
}
