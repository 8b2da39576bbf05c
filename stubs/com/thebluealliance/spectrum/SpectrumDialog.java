// Small replacement for the Spectrum colour picker dialog (not served by a reachable registry):
// one round swatch per colour of the given array, the selected one outlined; OK reports the
// selected colour as positive, Cancel as negative.
package com.thebluealliance.spectrum;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorInt;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridLayout;

public class SpectrumDialog extends DialogFragment {

    public interface OnColorSelectedListener {
        void onColorSelected(boolean positiveResult, @ColorInt int color);
    }

    private int[] colors = {};
    private int selectedColor;
    private int outlineWidth;
    private boolean dismissOnColorSelected = true;
    private OnColorSelectedListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final GridLayout grid = new GridLayout(getActivity());
        grid.setColumnCount(4);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (final int color : colors) {
            View swatch = new View(getActivity());
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 6, size / 6, size / 6, size / 6);
            swatch.setLayoutParams(params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = color;
                    outline(grid);
                    if (dismissOnColorSelected) {
                        report(true);
                        dismiss();
                    }
                }
            });
            grid.addView(swatch);
        }
        outline(grid);
        return new AlertDialog.Builder(getActivity())
                .setView(grid)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report(false);
                    }
                })
                .create();
    }

    private void outline(GridLayout grid) {
        for (int i = 0; i < colors.length; i++) {
            GradientDrawable disc = new GradientDrawable();
            disc.setShape(GradientDrawable.OVAL);
            disc.setColor(colors[i]);
            if (colors[i] == selectedColor) {
                disc.setStroke(outlineWidth, Color.GRAY);
            }
            grid.getChildAt(i).setBackground(disc);
        }
    }

    private void report(boolean positiveResult) {
        if (listener != null) {
            listener.onColorSelected(positiveResult, selectedColor);
        }
    }

    public static class Builder {
        private final Context context;
        private final SpectrumDialog dialog = new SpectrumDialog();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColors(@ArrayRes int colorsResId) {
            dialog.colors = context.getResources().getIntArray(colorsResId);
            return this;
        }

        public Builder setDismissOnColorSelected(boolean dismiss) {
            dialog.dismissOnColorSelected = dismiss;
            return this;
        }

        public Builder setSelectedColor(@ColorInt int color) {
            dialog.selectedColor = color;
            return this;
        }

        public Builder setOutlineWidth(int width) {
            dialog.outlineWidth = width;
            return this;
        }

        public Builder setOnColorSelectedListener(OnColorSelectedListener listener) {
            dialog.listener = listener;
            return this;
        }

        /**
         * Settings live in plain fields here, whereas the library's builder hands them to the
         * dialog as fragment arguments, which Android restores when it recreates the fragment.
         */
        public SpectrumDialog build() {
            return dialog;
        }
    }
}
