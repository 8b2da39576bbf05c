/*
 * Draws an analog clock face into the upper half of the view, scaled down when the dial drawable
 * is larger than that space. When the static show_date flag is set, it also draws outlined boxes
 * in the static secondary_color with the date, time, month and weekday. Dial overlays and then the
 * hands are painted over the face, and the hands follow mCalendar. When auto-update is on,
 * mCalendar is refreshed once a second by a Handler runnable that reposts itself through
 * setTime(Calendar); attaching to a window starts that loop and detaching stops it. onLayout
 * records the edges that onDraw measures from, and a constructor's call to init sets up the face
 * and hands before the first draw.
 */
package com.milario.analogclock.livewallpapers.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.milario.analogclock.livewallpapers.R;
import com.milario.analogclock.livewallpapers.interfaces.DialOverlay;
import com.milario.analogclock.livewallpapers.utils.HandsOverlay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class AnalogClock2 extends View {
    AttributeSet attributeSet;
    int defStyle;
    /**
     * Overlays are drawn in insertion order, after the dial and date boxes and before the hands.
     */
    private final ArrayList<DialOverlay> mDialOverlay = new ArrayList<DialOverlay>();
    private Drawable mFace;
    private int mLeft, mTop, mRight, mBottom;
    /**
     * Set by setFace and onSizeChanged and cleared by the next onDraw, which recomputes the dial
     * bounds only when it was set.
     */
    private boolean mSizeChanged;
    private int mDialWidth;
    private int mDialHeight;
    private Calendar mCalendar;
    private HandsOverlay mHandsOverlay;
    Context context = getContext();
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    float Height = displayMetrics.heightPixels;
    float Width = displayMetrics.widthPixels;
    Calendar cal;
    Canvas canvas;
    public static boolean hourOnTop;
    public static boolean is24;
    /**
     * Static, so ShowDate and setSecondaryColor on any instance change what every instance draws
     * on its next onDraw.
     */
    static boolean show_date;
    static String secondary_color;
    String text;
    Typeface tf;

    public AnalogClock2(Context context) {
        super(context);
        cal = Calendar.getInstance();
        init(context, R.drawable.clock1, R.drawable.clock1_needle_hour, R.drawable.clock1_needle_min, R.drawable.clock1_needle_sec, 0, false, false);
    }

    public AnalogClock2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, R.drawable.clock1, R.drawable.clock1_needle_hour, R.drawable.clock1_needle_min, R.drawable.clock1_needle_sec, 0, false, false);
    }

    public AnalogClock2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, R.drawable.clock1, R.drawable.clock1_needle_hour, R.drawable.clock1_needle_min, R.drawable.clock1_needle_sec, 0, false, false);
    }

    public void setFace(int resId) {
        setFace(getResources().getDrawable(resId));
    }

    /**
     * The is24 and hourOnTop arguments are written to CustomAnalogClock's static fields, not to
     * this class's fields of the same names. Only the hour hand receives the alpha, and only when
     * alpha is positive, so the constructors' 0 keeps each drawable's own alpha.
     */
    public void init(Context context, @DrawableRes int dialRes, @DrawableRes int hourRes, @DrawableRes int minRes, @DrawableRes int secRes, int alpha, boolean is24, boolean hourOnTop) {
        CustomAnalogClock.is24 = is24;
        final TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet,
                R.styleable.CustomAnalogClock, defStyle, 0);

        styledAttributes.getDrawable(0);
        styledAttributes.getDrawable(1);
        styledAttributes.getDrawable(2);
        styledAttributes.recycle();
        CustomAnalogClock.hourOnTop = hourOnTop;

        setFace(dialRes);

        Drawable hourHand = context.getResources().getDrawable(hourRes);
        if (alpha > 0) {
            hourHand.setAlpha(alpha);
        }
        Drawable minHand = context.getResources().getDrawable(minRes);
        Drawable secondsHand = context.getResources().getDrawable(secRes);

        mCalendar = Calendar.getInstance();

        mHandsOverlay = new HandsOverlay(hourHand, minHand, secondsHand);
    }

    /**
     * The dial's intrinsic size drives both the bounds set in onDraw and the size reported by
     * onMeasure and the suggested minimums.
     */
    public void setFace(Drawable dial) {
        mFace = dial;
        mSizeChanged = true;

        mDialHeight = mFace.getIntrinsicHeight();
        mDialWidth = mFace.getIntrinsicWidth();

        invalidate();
    }

    /**
     * Only changes the instant shown by the hands; it neither starts nor stops the auto-update
     * tick.
     */
    public void setTime(long millis) {
        mCalendar.setTimeInMillis(millis);
        invalidate();
    }

    Handler handler = new Handler();
    /**
     * Each run reads the current time in mCalendar's zone and calls setTime(Calendar), which posts
     * this runnable again after 1000 ms while autoUpdate is true, giving a one-second tick.
     */
    Runnable time_setter = new Runnable() {
        @Override
        public void run() {
            Log.d("Still_running", "clock2");
            AnalogClock2.this.setTime(Calendar.getInstance(mCalendar.getTimeZone()));
        }
    };

    public void setTime(Calendar calendar) {
        mCalendar = calendar;
        invalidate();
        if (autoUpdate) {
            // Removing before posting keeps at most one tick pending, even when setTime is called
            // from outside the loop.
            handler.removeCallbacks(time_setter);
            handler.postDelayed(time_setter, 1000);
        } else {
            handler.removeCallbacks(time_setter);
        }
    }

    private boolean autoUpdate;

    /**
     * Replaces mCalendar with a calendar in the default zone, so a zone set earlier with
     * setTimezone is dropped; to keep a zone, call setTimezone after this.
     */
    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
        setTime(Calendar.getInstance());
    }

    /**
     * The tick stops while the view is off the window and starts again when it comes back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoUpdate) {
            // Runs the tick at once, which redraws and schedules the next run.
            time_setter.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(time_setter);
    }

    /**
     * Takes effect on the next draw, since nothing is invalidated here. The auto-update tick keeps
     * this zone.
     */
    public void setTimezone(TimeZone tz) {
        mCalendar = Calendar.getInstance(tz);
    }

    public void setHandsOverlay(HandsOverlay handsOverlay) {
        mHandsOverlay = handsOverlay;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Makes the next onDraw recompute the dial bounds for the new size.
        mSizeChanged = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setDrawingCacheEnabled(true);
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);

        // Read and cleared together, so the bounds are reset once per change while overlays and
        // hands still receive the flag for this frame.
        boolean sizeChanged = mSizeChanged;
        mSizeChanged = false;

        int availableWidth = mRight - mLeft;
        // the dial uses only the upper half of the view's height
        int availableHeight = (mBottom - mTop) - ((mBottom - mTop) / 2);

        // With a view 1080 wide and 801 tall, availableHeight is 801 - 400 = 401, so the dial
        // centre is (540, 200).
        int x = availableWidth / 2;
        int y = availableHeight / 2;

        Drawable dial = mFace;

        int w = mDialWidth;
        int h = mDialHeight;

        boolean scaled = false;

        if (availableWidth < w || availableHeight < h) {
            scaled = true;
            // With 300 by 400 available and a 600 by 500 dial, scale = min(0.5, 0.8) = 0.5 around
            // the centre, so the whole dial fits. When it is not scaled, a dial larger than the
            // space is never reduced.
            float scale = Math.min((float) availableWidth / (float) w,
                    (float) availableHeight / (float) h);
            canvas.save();
            canvas.scale(scale, scale, x, y);
        }

        if (sizeChanged) {
            // Integer halves: a 301-pixel-wide dial gets bounds 300 wide, centred on x.
            dial.setBounds(x - (w / 2), y - (h / 2), x + (w / 2), y + (h / 2));
        }

        dial.draw(canvas);
        Paint p = new Paint();
        // The font is loaded from assets on the first draw only and reused after that.
        if (tf == null) {
            tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/droid_sans-bold.ttf");
        }
        p.setTypeface(tf);

        // Draw date
        Calendar localCalendar0 = Calendar.getInstance();

        // The date and time texts come from a fresh Calendar.getInstance(), which is the device's
        // current time in the default zone, not mCalendar, so they ignore setTime and setTimezone.
        if (show_date) {
            // Box edges are percentages of the screen size in pixels, taken at construction,
            // offset from the view centre. With a width of 1080, the left box spans centre-572.4
            // to centre-237.6. secondary_color must hold a string Color.parseColor accepts
            // whenever show_date is true.
            RectF oval0 = new RectF(getWidth() / 2 - Width * (53) / 100, getHeight() / 2 - Height * (6) / 100, getWidth() / 2 - Width * (22) / 100, getHeight() / 2 + Height * (3) / 100);
            p.setStrokeWidth(5);
            p.setColor(Color.parseColor(secondary_color));
            p.setStyle(Paint.Style.STROKE);
            canvas.drawRect(oval0, p);
            p.setShader(null);
            p.setColor(Color.parseColor(secondary_color));
            p.setStyle(Paint.Style.FILL);
        }
        // Text size is 40 px on screens at least 720 px wide and 30 px otherwise. The branch is
        // repeated before each text so that every box uses the same size.
        if (Width >= 720) {
            p.setTextSize(40);
        } else {
            p.setTextSize(30);
        }
        p.setTextAlign(Paint.Align.CENTER);
        if (show_date) {
            SimpleDateFormat formatter1 = new SimpleDateFormat("dd/MM/yyyy");
            canvas.drawText(formatter1.format(localCalendar0.getTime()), getWidth() / 2 - Width * (38) / 100, getHeight() / 2, p);
        }

        if (show_date) {
            // Mirrors the date box on the right. With a width of 1080 it spans centre+237.6 to
            // centre+572.4.
            RectF oval02 = new RectF(getWidth() / 2 + Width * (22) / 100, getHeight() / 2 - Height * (6) / 100, getWidth() / 2 + Width * (53) / 100, getHeight() / 2 + Height * (3) / 100);
            p.setStrokeWidth(5);
            p.setColor(Color.parseColor(secondary_color));
            p.setStyle(Paint.Style.STROKE);
            canvas.drawRect(oval02, p);


            // Follows the device's 12/24-hour setting, not the is24 argument given to init.
            boolean is24 = DateFormat.is24HourFormat(getContext());
            p.setTextAlign(Paint.Align.RIGHT);
            if (Width >= 720) {
                p.setTextSize(40);
            } else {
                p.setTextSize(30);
            }
            p.setStyle(Paint.Style.FILL);
            p.setColor(Color.parseColor(secondary_color));
            if (is24) {
                SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm");
                text = formatter1.format(localCalendar0.getTime());
                // Right-aligned so the time ends at centre+39% of the screen width (421.2 px at
                // width 1080).
                canvas.drawText(text, getWidth() / 2 + Width * (39) / 100, getHeight() / 2, p);
            } else {
                SimpleDateFormat formatter1 = new SimpleDateFormat("hh:mm");
                text = formatter1.format(localCalendar0.getTime());
                canvas.drawText(text, getWidth() / 2 + Width * (39) / 100, getHeight() / 2, p);
                SimpleDateFormat am_pm = new SimpleDateFormat("a");
                String ampm = am_pm.format(localCalendar0.getTime());
                // fall back to a short marker when the locale's AM/PM text is too long
                if (ampm.length() > 2) {
                    // Chooses by the hour of day: 11:59 gives "  AM" and 12:00 gives "  PM". The
                    // two leading spaces leave a gap after the time.
                    if (localCalendar0.get(Calendar.HOUR_OF_DAY) < 12) {
                        ampm = "  AM";
                    } else {
                        ampm = "  PM";
                    }
                }
                p.setColor(Color.parseColor(secondary_color));
                if (Width >= 720) {
                    p.setTextSize(40);
                } else {
                    p.setTextSize(30);
                }
                p.setStyle(Paint.Style.FILL);
                p.setTextAlign(Paint.Align.LEFT);
                // Left-aligned at the same x where the time ends, so the marker starts right after
                // the digits.
                canvas.drawText(ampm, getWidth() / 2 + Width * (39) / 100, getHeight() / 2, p);
            }
        }

        //Draw month and day.

        if (show_date) {
            // With a screen height of 1920, the month box runs from centre+326.4 to centre+422.4,
            // and the text baseline is at centre+384.
            RectF oval2 = new RectF(getWidth() / 2 - Width * (13) / 100, getHeight() / 2 + Height * (17) / 100, getWidth() / 2 + Width * (13) / 100, getHeight() / 2 + Height * (22) / 100);
            p.setStrokeWidth(5);
            p.setStyle(Paint.Style.STROKE);
            p.setColor(Color.parseColor(secondary_color));
            canvas.drawRect(oval2, p);
            p.setColor(Color.parseColor(secondary_color));
            if (Width >= 720) {
                p.setTextSize(40);
            } else {
                p.setTextSize(30);
            }
            p.setStyle(Paint.Style.FILL);
            p.setTextAlign(Paint.Align.CENTER);
            SimpleDateFormat formatter1 = new SimpleDateFormat("MMMM");
            text = formatter1.format(localCalendar0.getTime());
            canvas.drawText(text, getWidth() / 2, getHeight() / 2 + Height * (20) / 100, p);
        }


        if (show_date) {
            // Stacked directly under the month box, from 22% to 27% of screen height, with the
            // weekday's baseline at 25%.
            RectF oval3 = new RectF(getWidth() / 2 - Width * (13) / 100, getHeight() / 2 + Height * (22) / 100, getWidth() / 2 + Width * (13) / 100, getHeight() / 2 + Height * (27) / 100);
            p.setStrokeWidth(5);
            p.setColor(Color.parseColor(secondary_color));
            p.setStyle(Paint.Style.STROKE);
            canvas.drawRect(oval3, p);

            p.setColor(Color.parseColor(secondary_color));
            if (Width >= 720) {
                p.setTextSize(40);
            } else {
                p.setTextSize(30);
            }
            p.setTextAlign(Paint.Align.CENTER);
            p.setStyle(Paint.Style.FILL);
            SimpleDateFormat formatter2 = new SimpleDateFormat("EEEE");
            text = formatter2.format(localCalendar0.getTime());
            canvas.drawText(text, getWidth() / 2, getHeight() / 2 + Height * (25) / 100, p);
        }

        // draw the DialOverlays
        for (DialOverlay overlay : mDialOverlay) {
            // Overlays receive the unscaled dial size and centre; any scale is already applied to
            // the canvas.
            overlay.onDraw(canvas, x, y, w, h, mCalendar, sizeChanged);
        }

        // now draw the hands
        mHandsOverlay.setContext(context);
        // Hands are drawn last, so they sit above the dial, the date boxes and the overlays.
        mHandsOverlay.onDraw(canvas, x, y, w, h, mCalendar, sizeChanged);

        // Pairs with the save made only when scaling, keeping the canvas save stack balanced.
        if (scaled) {
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        float widthScale = 1.0f;
        float heightScale = 1.0f;

        // An UNSPECIFIED spec never shrinks the dial; otherwise a size smaller than the dial
        // yields a fraction below 1.
        if (widthMode != MeasureSpec.UNSPECIFIED && widthSize < mDialWidth) {
            widthScale = (float) widthSize / (float) mDialWidth;
        }

        if (heightMode != MeasureSpec.UNSPECIFIED && heightSize < mDialHeight) {
            heightScale = (float) heightSize / (float) mDialHeight;
        }

        // Uses the smaller factor so the dial keeps its aspect ratio: a 300 AT_MOST width against
        // a 600-pixel dial gives 0.5 for both axes.
        float scale = Math.min(widthScale, heightScale);

        // getDefaultSize returns the spec size for AT_MOST and EXACTLY and the scaled dial size
        // only for UNSPECIFIED. In the example above, the width is 300 and an UNSPECIFIED height
        // is 250 for a 500-pixel dial.
        setMeasuredDimension(
                getDefaultSize((int) (mDialWidth * scale), widthMeasureSpec),
                getDefaultSize((int) (mDialHeight * scale), heightMeasureSpec));
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // Both minimums are the dial's intrinsic size, so before setFace they are 0.
        return mDialHeight;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return mDialWidth;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // These are positions in the parent, and onDraw uses only the differences, right - left
        // and bottom - top.
        mRight = right;
        mLeft = left;
        mTop = top;
        mBottom = bottom;
    }

    public void addDialOverlay(DialOverlay overlay) {
        // Duplicates are kept, and an overlay added twice is drawn twice.
        mDialOverlay.add(overlay);
    }

    public void removeDialOverlay(DialOverlay overlay) {
        // ArrayList.remove drops only the first matching entry.
        mDialOverlay.remove(overlay);
    }

    public void clearDialOverlays() {
        mDialOverlay.clear();
    }

    public void setSecondaryColor(String color) {
        // Must be a string that Color.parseColor accepts before any draw with show_date on. It
        // does not invalidate, so it takes effect on the next draw.
        secondary_color = color;
    }

    public void ShowDate(boolean show) {
        // Does not invalidate; the change appears on the next draw of each instance.
        show_date = show;
    }
}
