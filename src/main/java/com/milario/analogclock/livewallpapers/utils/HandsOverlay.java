/*
 * Draws the hour, minute and second hands of an analog clock for a given Calendar time, as a
 * DialOverlay. onDraw first turns the time into three rotation angles in updateHands. It then
 * reads "selected_clock" from the "Analog_prefs" preferences, with 4 as the default. Each hand is
 * drawn inside its own canvas save/restore, so each rotation applies only to that hand.
 * CustomAnalogClock.hourOnTop sets the order: hours, minutes, seconds normally, and seconds,
 * minutes, hours otherwise, so the last hand drawn lies on top. onDraw needs a non-null context,
 * because it reads preferences on every call.
 */
package com.milario.analogclock.livewallpapers.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.milario.analogclock.livewallpapers.R;
import com.milario.analogclock.livewallpapers.interfaces.DialOverlay;
import com.milario.analogclock.livewallpapers.views.CustomAnalogClock;

import java.util.Calendar;

public class HandsOverlay implements DialOverlay {

    public double value;

    private final boolean mUseLargeFace;

    private final Drawable mHour;
    private final Drawable mMinute;
    private final Drawable mSeconds;

    private float mHourRot;
    private float mMinRot;
    private float mSecRot;
    Context context;

    private boolean mShowSeconds;
    int selected_clock;
    SharedPreferences get_prefs;

    /**
     * This constructor leaves context null, so setContext must be called before onDraw.
     */
    public HandsOverlay(final Drawable hour, final Drawable minute,
                        final Drawable seconds) {
        mUseLargeFace = false;

        mHour = hour;
        mMinute = minute;
        mSeconds = seconds;

    }

    public HandsOverlay(Context context, int hour, int minute, int second) {
        this.context = context;
        final Resources res = context.getResources();
        mUseLargeFace = false;

        mHour = res.getDrawable(hour);
        mMinute = res.getDrawable(minute);
        mSeconds = res.getDrawable(second);

    }

    /**
     * Takes the default clock's hands.
     */
    public HandsOverlay(Context context, boolean useLargeHands) {
        this.context = context;
        final Resources res = context.getResources();
        mUseLargeFace = useLargeHands;

        mHour = res.getDrawable(R.drawable.hours_needle);
        mMinute = res.getDrawable(R.drawable.minutes_needle);
        mSeconds = res.getDrawable(R.drawable.seconds_needle);

    }

    public void setShowSeconds(boolean showSeconds) {
        mShowSeconds = showSeconds;
    }

    @Override
    public void onDraw(final Canvas canvas, final int cx, final int cy, final int cr,
                       final int vw, final Calendar time, final boolean translucent) {
        updateHands(time);

        // Preferences are read again on each frame, so a change of clock selection shows up on the
        // next draw.
        get_prefs = context.getSharedPreferences("Analog_prefs", Context.MODE_PRIVATE);
        selected_clock = get_prefs.getInt("selected_clock",4);

        canvas.save();
        if(!CustomAnalogClock.hourOnTop) {
            drawHours(canvas, cx, cy, cr, vw, time, translucent);
        }
        else {
            drawSeconds(canvas, cx, cy, cr, vw, time, translucent);
        }
        canvas.restore();

        canvas.save();
        if(!CustomAnalogClock.hourOnTop) {
            drawMinutes(canvas, cx, cy, cr, vw, time, translucent);
        }
        else {
            drawMinutes(canvas, cx, cy, cr, vw, time, translucent);
        }
        canvas.restore();

        canvas.save();
        if(!CustomAnalogClock.hourOnTop) {
            drawSeconds(canvas, cx, cy, cr, vw, time, translucent);
        }
        else {
            drawHours(canvas, cx, cy, cr, vw, time, translucent);
        }
        canvas.restore();
    }

    private void drawMinutes(final Canvas canvas, final int cx, final int cy,
                             final int cr, final int vw, final Calendar time, boolean translucent) {

        // The rotation pivots on the dial centre (cx, cy). The bounds below put the bottom centre
        // of the drawable at that pivot, so the hand turns around its base.
        canvas.rotate(mMinRot, cx, cy);

        // Bounds are set only when translucent is true; otherwise the drawable keeps whatever
        // bounds it already had.
        if (translucent) {

            final int w = mMinute.getIntrinsicWidth();
            final int h = mMinute.getIntrinsicHeight();

            // Example with w=20, h=200 and cx=cy=300: the bounds are (290, 100, 310, 300).
            // Selection 4 extends the bottom to 320, a short tail past the centre. Selections
            // outside 0–4 leave the bounds unchanged.
            if(selected_clock == 0) {
                mMinute.setBounds(cx-w/2, cy-h/1, cx+w/2, cy);
            } else if (selected_clock == 1) {
                mMinute.setBounds(cx-w/2, cy-h/1, cx+w/2, cy);
            } else if (selected_clock == 2) {
                mMinute.setBounds(cx-w/2, cy-h/1, cx+w/2, cy);
            } else if (selected_clock == 3) {
                mMinute.setBounds(cx-w/2, cy-h/1, cx+w/2, cy);
            } else if (selected_clock == 4) {
                mMinute.setBounds(cx-w/2, cy-h/1, cx+w/2, cy + h/10);
            }

        }

        mMinute.draw(canvas);
    }

    private void drawHours(final Canvas canvas, final int cx, final int cy,
                           final int cr, final int vw, final Calendar time, boolean translucent) {
        canvas.rotate(mHourRot, cx, cy);

        if (translucent) {

            final int w = mHour.getIntrinsicWidth();
            final int h = mHour.getIntrinsicHeight();

            if(selected_clock == 0) {
                mHour.setBounds(cx-w/2, cy-h/1, cx+w/2, cy);
            } else if (selected_clock == 1) {
                mHour.setBounds(cx-w/2, cy-h/1, cx+w/2, cy);
            } else if (selected_clock == 2) {
                mHour.setBounds(cx-w/2, cy-h/1, cx+w/2, cy);
            } else if (selected_clock == 3) {
                mHour.setBounds(cx-w/2, cy-h/1, cx+w/2, cy);
            } else if (selected_clock == 4) {
                mHour.setBounds(cx-w/2, cy-h/1, cx+w/2, cy + h/10);
            }
        }

        mHour.draw(canvas);
    }

    private void drawSeconds(final Canvas canvas, final int cx, final int cy,
                             final int cr, final int vw, final Calendar time, boolean translucent) {
        canvas.rotate(mSecRot, cx, cy);

        if (translucent) {

            final int w = mSeconds.getIntrinsicWidth();
            final int h = mSeconds.getIntrinsicHeight();

            // Every selection gives the second hand a tail of h/4 past the centre; for h=200 the
            // bottom edge sits at cy+50.
            if(selected_clock == 0) {
                mSeconds.setBounds(cx-w/2, cy-h/1, cx+w/2, cy + h/4);
            } else if (selected_clock == 1) {
                mSeconds.setBounds(cx-w/2, cy-h/1, cx+w/2, cy + h/4);
            } else if (selected_clock == 2) {
                mSeconds.setBounds(cx-w/2, cy-h/1, cx+w/2, cy + h/4);
            } else if (selected_clock == 3) {
                mSeconds.setBounds(cx-w/2, cy-h/1, cx+w/2, cy + h/4);
            } else if (selected_clock == 4) {
                mSeconds.setBounds(cx-w/2, cy-h/1, cx+w/2, cy + h/4);
            }
        }

        mSeconds.draw(canvas);
    }

    /**
     * HOUR_OF_DAY runs from 0 to 23; getHourHandAngle wraps it through the modulo.
     */
    private void updateHands(final Calendar time) {
        final int h = time.get(Calendar.HOUR_OF_DAY);
        final int m = time.get(Calendar.MINUTE);
        final int s = time.get(Calendar.SECOND);

        mHourRot = getHourHandAngle(h, m);
        // The minute angle is m·6° plus s·6°/60, which lets the hand creep between minutes. For
        // m=15 and s=30 that is 90 + 3 = 93°.
        mMinRot = getSecondHandAngle(s) / 60f + getSecondHandAngle(m);
        mSecRot = getSecondHandAngle(s);
    }

    public void setContext(Context con)
    {
        context = con;
    }

    /**
     * Each unit is 6°, so 30 gives 180°. The same method also turns minutes into an angle.
     */
    public static float getSecondHandAngle(final int second) {
        return second / 60f * 360f;
    }

    /**
     * In 12-hour mode, h=15 and m=30 give (27/12·360) % 360 = 90, plus 30/60·360/12 = 15, so 105°.
     * In 24-hour mode the same time gives (27/24·360) % 360 = 45, plus 7.5, so 52.5°.
     */
    public static float getHourHandAngle(final int hsel, final int minute) {
        float rtn, deg;
        if (CustomAnalogClock.is24) {
            // Adding 12 shifts the result by a whole turn in 12-hour mode, which the modulo
            // removes. In 24-hour mode it adds half a turn, so 0 h points down.
            rtn = hsel+12;
            deg = 24f;
        } else {
            rtn = hsel+12f;
            deg = 12f;
        }

        rtn = rtn / deg * 360f % 360f;
        rtn = (rtn + ((minute / 60f * 360f / deg) % 360f));

        return rtn;
    }

}
