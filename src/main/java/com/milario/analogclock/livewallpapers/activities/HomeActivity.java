package com.milario.analogclock.livewallpapers.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.milario.analogclock.livewallpapers.R;
import com.milario.analogclock.livewallpapers.utils.AdsHandling;
import com.milario.analogclock.livewallpapers.utils.Globals;

/**
 * Start screen with four buttons; this activity is the click listener for all of them.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout mainBtn,shareBtn,likeBtn,moreApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_home);
        AdView mAdView=findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        // Ads are initialised on the shared AdsHandling instance before any showAds call below.
        AdsHandling.getInstance().initAds(this);
        // The home ad is shown at startup only while Globals.HOME_AD is false; any exception from
        // showing it is ignored so the screen still opens.
        if(!Globals.HOME_AD) {
            try {
                AdsHandling.getInstance().showAds("home");
            } catch (Exception e) {

            }
        }

        setView();

     }

    private void setView() {

      mainBtn=findViewById(R.id.wallpaperViewBtn);
      shareBtn=findViewById(R.id.shareViewBtn);
      likeBtn=findViewById(R.id.likeViewBtn);
      moreApps=findViewById(R.id.moreViewBtn);

      mainBtn.setOnClickListener(this);
      shareBtn.setOnClickListener(this);
      likeBtn.setOnClickListener(this);
      moreApps.setOnClickListener(this);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();




    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id, so each one needs a distinct id in the layout.
        if (v.getId()==shareBtn.getId()){
            Globals.ShareApp(HomeActivity.this);
        }else if (v.getId()==likeBtn.getId()){
            Globals.RateUs(HomeActivity.this);
        }else if (v.getId()==moreApps.getId()){
            Globals.MoreApps(HomeActivity.this);
        }else if(v.getId()==mainBtn.getId()){
            AdsHandling.getInstance().showAds("home");
            Globals.SelectBackgroundActivity(HomeActivity.this);
            // Home is finished after opening the background picker, so it is no longer on the back
            // stack.
            finish();
        }

    }
}
