/*
 * Draws an analog clock with its dial and hands centred in the upper half of the view. When the
 * shared show_date flag is on, it also prints the date and the digital time side by side above
 * centre. mCalendar holds the time shown by the hands; setTime replaces or moves it and repaints,
 * and with autoUpdate on, a Handler tick refreshes it every second. onLayout records the bounds
 * that onDraw uses to centre and, if needed, shrink the dial before overlays and hands are drawn.
 */
package com.milario.analogclock.livewallpapers.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

public class AnalogClock4 extends View {

    /**
     * Static, so the colour and date flag apply to every instance of this class. The colour must
     * parse with Color.parseColor while show_date is true.
     */
    static String secondary_color;
    public static boolean is24;
    public static boolean hourOnTop;
    static boolean show_date;

    AttributeSet attributeSet;
    int defStyle;
    String text;
    Typeface tf;

    Context context = getContext();
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    /**
     * Screen pixels, read once at construction. All text is placed by fractions of these, and text
     * is larger when the width is at least 720.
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
     * Rebuilds now in mCalendar's zone; setTime then re-posts this Runnable a second later while
     * autoUpdate holds, forming the loop.
     */
    Runnable time_setter = new Runnable() {
        @Override
        public void run() {
            Log.d("Still_running", "clock4");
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

    public AnalogClock4(Context context) {
        super(context);
        cal = Calendar.getInstance();
        init(context, R.drawable.new_dial, R.drawable.hours_needle, R.drawable.minutes_needle, R.drawable.seconds_needle, 0, false, false);
    }

    public AnalogClock4(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, R.drawable.new_dial, R.drawable.hours_needle, R.drawable.minutes_needle, R.drawable.seconds_needle, 0, false, false);
    }

    public AnalogClock4(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, R.drawable.new_dial, R.drawable.hours_needle, R.drawable.minutes_needle, R.drawable.seconds_needle, 0, false, false);
    }

    public void setFace(int resId) {
        setFace(getResources().getDrawable(resId));
    }

    /**
     * The dial is set before the hands so its intrinsic size is cached. A hoursHandAlpha of 0 or
     * below keeps the hour hand's own alpha.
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

    public void setFace(Drawable face) {
        mFace = face;
        mSizeChanged = true;

        mDialHeight = mFace.getIntrinsicHeight();
        mDialWidth = mFace.getIntrinsicWidth();

        invalidate();
    }

    public void setTime(long millis) {
        mCalendar.setTimeInMillis(millis);
        invalidate();
    }

    public void setTime(Calendar calendar) {
        mCalendar = calendar;

        invalidate();

        // Removing before posting keeps at most one tick pending however often this runs.
        if (autoUpdate) {
            handler.removeCallbacks(time_setter);
            handler.postDelayed(time_setter, 1000);
        } else {
            handler.removeCallbacks(time_setter);
        }
    }

    /**
     * Either branch resets mCalendar to a default-zone calendar, replacing any setTimezone zone.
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
     * No repaint here; the next tick keeps this zone.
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

        boolean changed = mSizeChanged;
        if (changed) {
            mSizeChanged = false;
        }

        // the dial is laid out in the upper half of the view
        int availableWidth = mRight - mLeft;
        // For odd heights the larger half is kept, so a 701-pixel height gives 351, and y is the
        // centre of that top region.
        int availableHeight = (mBottom - mTop) - ((mBottom - mTop) / 2);

        int x = availableWidth / 2;
        int y = availableHeight / 2;

        final Drawable dial = mFace;
        int w = mDialWidth;
        int h = mDialHeight;

        boolean scaled = false;

        // A 600x600 dial in a 540x480 region is drawn at min(0.9, 0.8) = 0.8 about its centre, and
        // the save is restored after the hands.
        if (availableWidth < w || availableHeight < h) {
            scaled = true;
            float scale = Math.min((float) availableWidth / (float) w,
                    (float) availableHeight / (float) h);
            canvas.save();
            canvas.scale(scale, scale, x, y);
        }

        // mSizeChanged is cleared above, so bounds are reset once per size or face change and
        // otherwise persist on the Drawable.
        if (changed) {
            dial.setBounds(x - (w / 2), y - (h / 2), x + (w / 2), y + (h / 2));
        }
        dial.draw(canvas);


        Paint p = new Paint();
        if (tf == null)
            tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/droid_sans-bold.ttf");
        p.setTypeface(tf);

        // The text reads a fresh default-zone calendar, independent of mCalendar.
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
            // On a 1080x1920 screen filled by the view, the date centres at x = 540 - 410.4 =
            // 129.6 on baseline y = 960 - 384 = 576.
            canvas.drawText(new SimpleDateFormat("dd/MM/yyyy").format(cal.getTime()), getWidth() / 2 - Width * 38 / 100, getHeight() / 2 - Height * 20 / 100, p);
        }

        if (show_date) {
            // Uses the system 12/24-hour setting. The time is right-aligned to end at centre + 39%
            // of the screen width, on the same baseline as the date, with larger text than the
            // AM/PM marker.
            boolean is24Hour = DateFormat.is24HourFormat(getContext());
            p.setTextAlign(Paint.Align.RIGHT);
            if (Width >= 720) {
                p.setTextSize(50);
            } else {
                p.setTextSize(40);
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
            canvas.drawText(text, getWidth() / 2 + Width * 39 / 100, getHeight() / 2 - Height * 20 / 100, p);

            if (!is24Hour) { // 12 hours format
                String AM_PM;
                SimpleDateFormat sdf1 = new SimpleDateFormat("a");
                AM_PM = sdf1.format(cal.getTime());
                // Markers over two characters are swapped for "  AM" or "  PM" by hour of day; for
                // example, 09:30 gives 9 and "  AM". The spaces separate the marker from the time
                // ending at the same x.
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
                canvas.drawText(AM_PM, getWidth() / 2 + Width * 39 / 100, getHeight() / 2 - Height * 20 / 100, p);
            }
        }
        // Overlays are drawn in insertion order between the text and the hands.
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

        // The smaller of the two scales keeps the dial's aspect, though getDefaultSize applies it
        // only to UNSPECIFIED specs.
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
     * Duplicates are allowed; no repaint follows.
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
     * Static writes affect every instance and appear on the next repaint.
     */
    public void setSecondaryColor(String color) {
        secondary_color = color;
    }

    public void ShowDate(boolean s) {
        show_date = s;
    }

}
