package com.milario.analogclock.livewallpapers.interfaces;

import android.graphics.Canvas;

import java.util.Calendar;

/**
 * Implementations receive the canvas, dial size, position and current time.
 */
public interface DialOverlay {
    // Draws an overlay onto a clock dial.
    void onDraw(
            Canvas canvas, int width, int height, int x, int y, Calendar now, boolean showSeconds);
}
