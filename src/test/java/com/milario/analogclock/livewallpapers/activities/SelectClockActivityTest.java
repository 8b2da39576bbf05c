/*
 * Checks that the clock list shows five rows, each with its preview image and a "clock" label
 * numbered from 1. Tapping a row's image must start ClockShow with that row's index as "position".
 */
package com.milario.analogclock.livewallpapers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milario.analogclock.livewallpapers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectClockActivityTest {

    @Test
    public void listsFiveClocksAndOpensTheTappedOne() {
        SelectClockActivity list = Robolectric.setupActivity(SelectClockActivity.class);
        RecyclerView recycler = list.findViewById(R.id.recycler);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // The row images are not in name order; row k shows images[k].
        int[] images = {R.drawable.cc4, R.drawable.cc3, R.drawable.cc1, R.drawable.cc2, R.drawable.cc0};
        assertEquals(images.length, adapter.getItemCount());
        for (int k = 0; k < images.length; k++) {
            // Rows are created and bound by hand, so each one can be checked without the recycler
            // laying them out.
            RecyclerView.ViewHolder row = adapter.createViewHolder(recycler, 0);
            adapter.bindViewHolder(row, k);
            ImageView image = row.itemView.findViewById(R.id.analogc);
            assertEquals(images[k], shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals("clock" + (k + 1), ((TextView) row.itemView.findViewById(R.id.textid)).getText());
            image.performClick();
            Intent show = shadowOf(list).getNextStartedActivity();
            assertEquals(ClockShow.class.getName(), show.getComponent().getClassName());
            // The extra is the row index, 0 to 4, which ClockShow uses to pick the visible clock.
            assertEquals(k, show.getIntExtra("position", -1));
        }
        // The list finishes once a row is tapped.
        assertTrue(list.isFinishing());
    }
}
