package com.milario.analogclock.livewallpapers.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.milario.analogclock.livewallpapers.R;
import com.milario.analogclock.livewallpapers.adapters.RecyclerAdapter;
import com.milario.analogclock.livewallpapers.views.CustomAnalogClock;

import java.util.ArrayList;

/**
 * Lists the clock faces; tapping one opens ClockShow with the tapped position.
 */
public class SelectClockActivity extends AppCompatActivity {
    Context context;
    CustomAnalogClock customAnalogClock;
    ArrayList<Integer> list;
    RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_select_clock);
        AdView mAdView=findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        // Must run before the adapter is built, because the adapter is constructed with this list.
        getImagesDrawables();

        // Names are matched to images by index, so this array needs at least as many entries as
        // the list, which sets the item count.
        String clockNames[]={"clock1", "clock2","clock3", "clock4","clock5",};



        RecyclerAdapter adapter = new RecyclerAdapter(list,clockNames,customAnalogClock);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnitemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String name,int position) {
                Intent intent=new Intent(getApplicationContext(), ClockShow.class);
                // Only the list index is passed on, not the drawable id.
                intent.putExtra("position",position);
                startActivity(intent);
                finish();
            }
        });

    }

    public void getImagesDrawables() {
        // Order fixes the position sent on click: position 0 is cc4 and position 4 is cc0.
        list = new ArrayList<>();
        list.add(R.drawable.cc4);
        list.add(R.drawable.cc3);
        list.add(R.drawable.cc1);
        list.add(R.drawable.cc2);
        list.add(R.drawable.cc0);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back opens AnalogClockSettings instead of the previous screen, and this screen is
        // finished.
        startActivity(new Intent(getApplicationContext(), AnalogClockSettings.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
