package com.milario.analogclock.livewallpapers.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milario.analogclock.livewallpapers.R;
import com.milario.analogclock.livewallpapers.views.CustomAnalogClock;

import java.util.ArrayList;

/**
 * One row per image id; each row's name is read from names at the same position.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.Clock> {
    OnItemClickListener onItemClickListener;
    ArrayList<Integer> images;

    CustomAnalogClock customAnalogClock;

    String names[];
    public RecyclerAdapter(ArrayList<Integer> images, String names[], CustomAnalogClock customAnalogClock){
        this.images=images;
        this.names=names;
        this.customAnalogClock=customAnalogClock;
    }

    /**
     * This setter and setOnItemClickListener do the same thing; only the most recent listener is
     * kept.
     */
    public void setOnitemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String id, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public Clock onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_layout,parent,false);
        return new Clock(v);
    }


    @Override
    public void onBindViewHolder(final Clock holder, final int position) {
        // images and names share indices; a names array shorter than images throws
        // ArrayIndexOutOfBoundsException when that row is bound.
        holder.imageView.setImageResource(images.get(position));
        holder.textView.setText(names[position]);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (onItemClickListener != null) {

                    // The id passed is the ImageView's toString(), and the position is the one
                    // captured when the row was bound.
                    onItemClickListener.onItemClick(holder.imageView.toString(),position
                    );
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Item count comes from images alone; names is not consulted.
        return images.size();
    }

    public class Clock extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView textView;
        CustomAnalogClock customAnalogClock;
        public Clock(View itemView) {
            super(itemView);
            textView=itemView.findViewById(R.id.textid);
            imageView=itemView.findViewById(R.id.analogc);
            customAnalogClock=itemView.findViewById(R.id.analog_clock);

        }
    }

    }
