/*
 * Draws an analog clock with its dial and hands centred in the upper half of the view. When the
 * shared show_date flag is on, it also draws the date, a boxed digital time, and boxed month and
 * weekday names, each placed by fractions of the screen size. setTime replaces or moves mCalendar
 * and repaints; with autoUpdate on, a Runnable on the view's Handler rebuilds mCalendar every
 * second through setTime. onLayout stores the bounds that onDraw uses to centre and, if needed,
 * shrink the dial before the dial overlays and then the hands are drawn on top.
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

public class AnalogClock3 extends View {

    /**
     * Static, so the text colour and the date flag are shared by every instance of this class. The
     * colour must be a string Color.parseColor accepts whenever show_date is true.
     */
    static String secondary_color;
    public static boolean is24;
    public static boolean hourOnTop;
    static boolean show_date;
    String text;
    Typeface tf;
    AttributeSet attributeSet;
    int defStyle;
    Context context = getContext();
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    /**
     * Full screen size in pixels, read once at construction. onDraw places all text by fractions
     * of these, not of the view, and uses larger text when the screen is at least 720 pixels wide.
     */
    float Height = displayMetrics.heightPixels;
    float Width = displayMetrics.widthPixels;
    Canvas canvas;
    private final ArrayList<DialOverlay> mDialOverlay = new ArrayList<>();
    private Drawable mFace;
    private boolean mSizeChanged;
    Handler handler = new Handler();
    private Calendar mCalendar;
    private HandsOverlay mHandsOverlay;
    private boolean autoUpdate;

    /**
     * One tick: builds a calendar for now in mCalendar's time zone and hands it to setTime, which
     * posts this Runnable again while autoUpdate is set.
     */
    Runnable time_setter = new Runnable() {
        @Override
        public void run() {
            Log.d("Still_running", "clock3");
            setTime(Calendar.getInstance(mCalendar.getTimeZone()));
        }
    };
    private int mDialWidth;
    private int mDialHeight;
    private int mRight;
    private int mLeft;
    private int mTop;
    private int mBottom;
    Calendar cal;
    public AnalogClock3(Context context) {
        super(context);
        cal = Calendar.getInstance();
        init(context, R.drawable.clock2, R.drawable.clock2_needle_hours, R.drawable.clock2_needle_min, R.drawable.clock2_needle_sec, 0, false, false);
    }

    public AnalogClock3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, R.drawable.clock2, R.drawable.clock2_needle_hours, R.drawable.clock2_needle_min, R.drawable.clock2_needle_sec, 0, false, false);
    }

    public AnalogClock3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, R.drawable.clock2, R.drawable.clock2_needle_hours, R.drawable.clock2_needle_min, R.drawable.clock2_needle_sec, 0, false, false);
    }

    public void setFace(int resId) {
        setFace(getResources().getDrawable(resId));
    }

    /**
     * Loads the dial first so mDialWidth and mDialHeight are known, then the three hands. An alpha
     * of 0 or below leaves the hour hand's own alpha. is24 and hourOnTop are written to
     * CustomAnalogClock's static fields, and mCalendar starts at now in the default zone.
     */
    public void init(Context context, @DrawableRes int dialResId, @DrawableRes int hourResId, @DrawableRes int minuteResId,
                     @DrawableRes int secondResId, int hoursHandAlpha, boolean is24, boolean hourOnTop) {
        CustomAnalogClock.is24 = is24;
        final TypedArray attributesArray = context.obtainStyledAttributes(attributeSet, R.styleable.CustomAnalogClock, defStyle, 0);

        attributesArray.getDrawable(0);
        attributesArray.getDrawable(1);
        attributesArray.getDrawable(2);
        attributesArray.recycle();

        CustomAnalogClock.hourOnTop = hourOnTop;
        setFace(dialResId);
        final Drawable hoursHand = context.getResources().getDrawable(hourResId);
        if (hoursHandAlpha > 0) {
            hoursHand.setAlpha(hoursHandAlpha);
        }
        final Drawable minutesHand = context.getResources().getDrawable(minuteResId);
        final Drawable secondsHand = context.getResources().getDrawable(secondResId);

        mCalendar = Calendar.getInstance();
        mHandsOverlay = new HandsOverlay(hoursHand, minutesHand, secondsHand);

    }

    /**
     * Caches the face's intrinsic size and sets mSizeChanged so the next draw recomputes the dial
     * bounds.
     */
    public void setFace(Drawable face) {
        mFace = face;
        mSizeChanged = true;

        mDialHeight = mFace.getIntrinsicHeight();
        mDialWidth = mFace.getIntrinsicWidth();

        invalidate();
    }

    /**
     * Moves the existing calendar in place, keeping its zone; the pending tick is untouched.
     */
    public void setTime(long millis) {
        mCalendar.setTimeInMillis(millis);
        invalidate();
    }

    public void setTime(Calendar calendar) {
        mCalendar = calendar;

        invalidate();

        // Each call with autoUpdate true replaces the pending tick with one a second ahead.
        if (autoUpdate) {
            handler.removeCallbacks(time_setter);
            handler.postDelayed(time_setter, 1000);
        } else {
            handler.removeCallbacks(time_setter);
        }
    }

    /**
     * Turning this on starts the one-second loop at once, and turning it off cancels any pending
     * tick. Either way mCalendar becomes a default-zone calendar, which replaces a zone set
     * through setTimezone.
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
            time_setter.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(time_setter);
    }

    /**
     * Takes effect on the next repaint; later ticks keep this zone because they read mCalendar's
     * zone.
     */
    public void setTimezone(TimeZone timezone) {
        mCalendar = Calendar.getInstance(timezone);
    }

    public void setHandsOverlay(HandsOverlay handsOverlay) {
        mHandsOverlay = handsOverlay;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mSizeChanged = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        setDrawingCacheEnabled(true);
        setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The flag is consumed here, so only the first draw after a size or face change re-sets
        // the dial bounds.
        boolean changed = mSizeChanged;
        if (changed) {
            mSizeChanged = false;
        }

        // the dial is laid out in the upper half of the view
        int availableWidth = mRight - mLeft;
        // Subtracting the floored half keeps the larger half for odd heights, so a 1001-pixel view
        // gives 1001 - 500 = 501.
        int availableHeight = (mBottom - mTop) - ((mBottom - mTop) / 2);

        int x = availableWidth / 2;
        int y = availableHeight / 2;

        final Drawable dial = mFace;
        int w = mDialWidth;
        int h = mDialHeight;

        boolean scaled = false;

        // Shrinks the dial uniformly about its centre when it does not fit; a 600x600 dial in
        // 540x480 scales by min(0.9, 0.8) = 0.8. Overlays and hands share this scale until the
        // restore at the end.
        if (availableWidth < w || availableHeight < h) {
            scaled = true;
            float scale = Math.min((float) availableWidth / (float) w,
                    (float) availableHeight / (float) h);
            canvas.save();
            canvas.scale(scale, scale, x, y);
        }

        // Bounds persist on the Drawable between draws, so they are recomputed only after a
        // change.
        if (changed) {
            dial.setBounds(x - (w / 2), y - (h / 2), x + (w / 2), y + (h / 2));
        }
        dial.draw(canvas);


        Paint p = new Paint();
        if (tf == null)
            tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/droid_sans-bold.ttf");
        p.setTypeface(tf);

        // A separate calendar for now in the default zone feeds the text, while mCalendar drives
        // the hands.
        Calendar cal = Calendar.getInstance();


        if (show_date) {
            p.setColor(Color.parseColor(secondary_color));
            p.setStyle(Paint.Style.FILL);
            if (Width >= 720) {
                p.setTextSize(50);
            } else {
                p.setTextSize(40);
            }
            p.setTextAlign(Paint.Align.CENTER);
            // Text is offset from the view centre by screen fractions. On a 1080x1920 screen with
            // a view of the same size, the date centres at x = 540 - 410.4 = 129.6 with its
            // baseline at y = 960 - 384 = 576.
            canvas.drawText(new SimpleDateFormat("dd/MM/yyyy").format(cal.getTime()), getWidth() / 2 - Width * 38 / 100, getHeight() / 2 - Height * 20 / 100, p);
        }

        if (show_date) {
            RectF rectTime = new RectF(getWidth() / 2 + Width * 22 / 100, getHeight() / 2 - Height * 6 / 100, getWidth() / 2 + Width * 53 / 100, getHeight() / 2 + Height * 3 / 100);
            p.setStrokeWidth(5);
            p.setColor(Color.parseColor(secondary_color));
            p.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rectTime, p);
            // time

            boolean is24Hour = DateFormat.is24HourFormat(getContext());
            // The hour format follows the system setting, not is24. The time ends at centre + 39%
            // of the screen width, and the AM/PM marker starts there, left-aligned.
            p.setTextAlign(Paint.Align.RIGHT);
            if (Width >= 720) {
                p.setTextSize(40);
            } else {
                p.setTextSize(30);
            }
            p.setStyle(Paint.Style.FILL);
            p.setColor(Color.parseColor(secondary_color));
            SimpleDateFormat sdf;
            if (is24Hour) {
                sdf = new SimpleDateFormat("HH:mm");
            } else {
                sdf = new SimpleDateFormat("hh:mm");
            }
            text = sdf.format(cal.getTime());
            canvas.drawText(text, getWidth() / 2 + Width * 39 / 100, getHeight() / 2, p);

            if (!is24Hour) { // 12 hours format
                String AM_PM;
                SimpleDateFormat sdf1 = new SimpleDateFormat("a");
                AM_PM = sdf1.format(cal.getTime());
                // A marker longer than two characters becomes "  AM" or "  PM" from the 24-hour
                // field; for example, 13:05 gives 13 and "  PM". Shorter markers are drawn
                // unchanged, right against the time.
                if (AM_PM.length() > 2) {
                    if (cal.get(Calendar.HOUR_OF_DAY) < 12) {
                        AM_PM = "  " + "AM";
                    } else {
                        AM_PM = "  " + "PM";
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
                canvas.drawText(AM_PM, getWidth() / 2 + Width * 39 / 100, getHeight() / 2, p);
            }
        }

        if (show_date) {
            // The month box spans 17–22% and the weekday box 22–27% of the screen height below
            // centre, each 26% of the screen width wide. Their text baselines sit at 20% and 25%.
            RectF rectMonth = new RectF(getWidth() / 2 - Width * 13 / 100, getHeight() / 2 + Height * 17 / 100,
                    getWidth() / 2 + Width * 13 / 100, getHeight() / 2 + Height * 22 / 100);
            p.setStrokeWidth(5);
            p.setStyle(Paint.Style.STROKE);
            p.setColor(Color.parseColor(secondary_color));
            canvas.drawRect(rectMonth, p);
            //month

            p.setColor(Color.parseColor(secondary_color));
            if (Width >= 720) {
                p.setTextSize(40);
            } else {
                p.setTextSize(30);
            }
            p.setStyle(Paint.Style.FILL);
            p.setTextAlign(Paint.Align.CENTER);
            SimpleDateFormat sdz = new SimpleDateFormat("MMMM");
            text = sdz.format(cal.getTime());
            canvas.drawText(text, getWidth() / 2, getHeight() / 2 + Height * 20 / 100, p);

            RectF rectday = new RectF(getWidth() / 2 - Width * 13 / 100, getHeight() / 2 + Height * 22 / 100, getWidth() / 2 + Width * 13 / 100, getHeight() / 2 + Height * 27 / 100);
            p.setStrokeWidth(5);
            p.setColor(Color.parseColor(secondary_color));
            p.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rectday, p);

            // day

            p.setColor(Color.parseColor(secondary_color));
            if (Width >= 720) {
                p.setTextSize(40);
            } else {
                p.setTextSize(30);
            }
            p.setTextAlign(Paint.Align.CENTER);
            p.setStyle(Paint.Style.FILL);
            SimpleDateFormat sdy = new SimpleDateFormat("EEEE");
            text = sdy.format(cal.getTime());
            canvas.drawText(text, getWidth() / 2, getHeight() / 2 + Height * 25 / 100, p);

        }


        // Overlays draw in insertion order, over the text and under the hands, with the same
        // centre, size and one-time change flag.
        for (DialOverlay overlay : mDialOverlay) {
            overlay.onDraw(canvas, x, y, w, h, mCalendar, changed);
        }

        // draw the hands over the dial and overlays
        mHandsOverlay.setContext(context);
        mHandsOverlay.onDraw(canvas, x, y, w, h, mCalendar, changed);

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

        // Each scale is 1 when the spec is unspecified or already fits, else the fraction that
        // fits; an AT_MOST width of 300 for a 600-pixel dial gives 0.5. getDefaultSize uses this
        // scaled size only under UNSPECIFIED.
        float widthScale = widthMode == MeasureSpec.UNSPECIFIED || widthSize >= mDialWidth
                ? 1.0f
                : (float) widthSize / mDialWidth;
        float heightScale = heightMode == MeasureSpec.UNSPECIFIED || heightSize >= mDialHeight
                ? 1.0f
                : (float) heightSize / mDialHeight;

        float scale = Math.min(widthScale, heightScale);

        setMeasuredDimension(getDefaultSize((int) (scale * mDialWidth), widthMeasureSpec),
                getDefaultSize((int) (scale * mDialHeight), heightMeasureSpec));
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return mDialHeight;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return mDialWidth;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mRight = right;
        mLeft = left;
        mTop = top;
        mBottom = bottom;
    }

    /**
     * Adding the same overlay twice draws it twice, and remove drops the first match. The list
     * changes show on the next repaint.
     */
    public void addDialOverlay(DialOverlay overlay) {
        mDialOverlay.add(overlay);
    }

    public void removeDialOverlay(DialOverlay overlay) {
        mDialOverlay.remove(overlay);
    }

    public void clearDialOverlays() {
        mDialOverlay.clear();
    }

    /**
     * Writes a static field, changing every instance, with no repaint.
     */
    public void setSecondaryColor(String color) {
        secondary_color = color;
    }

    public void ShowDate(boolean s) {
        show_date = s;
    }

}
