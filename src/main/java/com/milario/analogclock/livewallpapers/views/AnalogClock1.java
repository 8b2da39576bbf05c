/*
 * Draws an analog clock as an Android view: the dial drawable is centered in the upper half of the
 * bounds recorded by onLayout and is shrunk by one uniform factor when it does not fit. The
 * registered dial overlays and then the HandsOverlay are drawn over it from mCalendar. When the
 * shared show_date flag is on, onDraw also draws outlined boxes holding the date, the time with an
 * AM/PM marker, the month and the weekday. These are read from the current system clock and placed
 * by fractions of the display size. While autoUpdate is set, a Handler re-posts time_setter about
 * once a second; each run passes a fresh Calendar to setTime, which invalidates the view.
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

public class AnalogClock1 extends View {
    AttributeSet attributeSet;
    Canvas c;
    int defStyle;
    public static boolean hourOnTop;
    public static boolean is24;
    /**
     * Decides whether setTime posts the next tick or cancels the pending one.
     */
    private boolean autoUpdate;
    /**
     * Holds the time handed to the overlays and hands. setTime(Calendar) and setTimezone replace
     * it, and setTime(long) changes it in place.
     */
    private Calendar mCalendar;
    /**
     * Overlays are drawn in insertion order, before the hands. As an ArrayList it accepts
     * duplicates, and remove drops only the first matching entry.
     */
    private final ArrayList<DialOverlay> mDialOverlay = new ArrayList();
    private HandsOverlay mHandsOverlay;
    private Drawable mFace;
    private int mDialWidth;
    private int mDialHeight;
    /**
     * Set by setFace and onSizeChanged and cleared by the next onDraw, so the dial bounds are
     * recomputed once per change rather than on every frame.
     */
    private boolean mSizeChanged;
    private int mLeft;
    private int mTop;
    private int mRight;
    private int mBottom;
    String text;
    /**
     * Both are static, so the setters below change every instance at once. secondary_color must
     * hold a string that Color.parseColor accepts before a draw with show_date on.
     */
    static  String secondary_color;
    static  boolean show_date;

    Typeface tf;
    /**
     * Evaluated after the View constructor has run, so getContext already returns the
     * constructor's context; onDraw passes it to HandsOverlay.
     */
    Context context=getContext();

    /**
     * A no-argument Handler binds to the looper of the constructing thread, so time_setter runs on
     * that thread.
     */
    Handler handler = new Handler();
    Calendar cal;

    /**
     * Screen size in pixels, read once per instance. The date and time boxes use it for sizes and
     * offsets, and 720 px of width selects the larger text size.
     */
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    float Height = displayMetrics.heightPixels, Width = displayMetrics.widthPixels;
    public AnalogClock1(final Context context) {
        super(context);
        cal=Calendar.getInstance();

        this.init(context, R.drawable.clock3_dialer, R.drawable.clock3_needle_hour, R.drawable.clock3_needle_min, R.drawable.clock3_needle_sec, 0, false, false);

    }

    public AnalogClock1(Context context, AttributeSet attr) {
        super(context, attr);
        this.init(context, R.drawable.clock3_dialer, R.drawable.clock3_needle_hour, R.drawable.clock3_needle_min, R.drawable.clock3_needle_sec, 0, false, false);

    }

    public AnalogClock1(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.init(context, R.drawable.clock3_dialer, R.drawable.clock3_needle_hour, R.drawable.clock3_needle_min, R.drawable.clock3_needle_sec, 0, false, false);

    }

    public void setFace(int faceResId) {
        this.setFace(this.getResources().getDrawable(faceResId));
    }

    public void init(Context context, @DrawableRes int faceResource, @DrawableRes int hourHand, @DrawableRes int minuteHand,
                     @DrawableRes int secondHand, int alphaHour, boolean is24, boolean hourOnTop) {
        // These write the static fields of CustomAnalogClock, not the same-named static fields of
        // this class.
        CustomAnalogClock.is24 = is24;

        TypedArray typeArray = context.obtainStyledAttributes(this.attributeSet, R.styleable.CustomAnalogClock, this.defStyle, 0);
        typeArray.getDrawable(0);
        typeArray.getDrawable(1);
        typeArray.getDrawable(2);
        typeArray.recycle();
        CustomAnalogClock.hourOnTop = hourOnTop;
        // The face is set first so that mDialWidth and mDialHeight are known before any measure
        // pass.
        this.setFace(faceResource);

        Drawable hour = context.getResources().getDrawable(hourHand);
        // An alphaHour of 0 or less leaves the hour hand's own alpha untouched.
        if (alphaHour > 0) {
            hour.setAlpha(alphaHour);
        }

        Drawable min = context.getResources().getDrawable(minuteHand);
        Drawable sec = context.getResources().getDrawable(secondHand);
        // Starts in the default time zone; setTimezone can replace it later.
        this.mCalendar = Calendar.getInstance();
        this.mHandsOverlay = new HandsOverlay(hour, min, sec);
    }

    /**
     * invalidate only schedules a redraw. The measured size, which depends on the dial size, is
     * recomputed only on a later layout pass.
     */
    public void setFace(Drawable dialDrawable) {
        this.mFace = dialDrawable;
        this.mSizeChanged = true;
        this.mDialHeight = this.mFace.getIntrinsicHeight();
        this.mDialWidth = this.mFace.getIntrinsicWidth();
        this.invalidate();
    }

    /**
     * Mutates the current calendar in place and does not touch the tick schedule.
     */
    public void setTime(long timeMillis) {
        this.mCalendar.setTimeInMillis(timeMillis);
        this.invalidate();
    }

    /**
     * The caller's Calendar object is kept by reference, so changes the caller makes later show up
     * on the next draw.
     */
    public void setTime(Calendar calendar) {
        this.mCalendar = calendar;
        this.invalidate();
        // While autoUpdate is set, each call replaces the pending tick with one a second later,
        // and that tick calls back here. This keeps the clock ticking about once per second.
        // Clearing the flag drops any pending tick.
        if (autoUpdate) {
            handler.removeCallbacks(time_setter);
            handler.postDelayed(time_setter, 1000);
        }else {
            handler.removeCallbacks(time_setter);
        }
    }
    /**
     * Each tick builds a Calendar in mCalendar's zone, so a zone set by setTimezone survives the
     * ticks.
     */
    Runnable time_setter=new Runnable() {
        @Override
        public void run() {

            Log.d("Still_running","clock1");
            setTime(Calendar.getInstance(mCalendar.getTimeZone()));

        }
    };
    /**
     * Calls setTime immediately, which redraws and either starts or cancels the tick depending on
     * the new flag.
     */
    public void setAutoUpdate(boolean bol) {
        this.autoUpdate = bol;
        setTime(Calendar.getInstance());
    }

    /**
     * The tick stops while the view is off the window and starts again when it comes back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoUpdate) {
            // Runs the tick synchronously once, which redraws and posts the next tick a second
            // later.
            time_setter.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(time_setter);
    }

    public void setTimezone(TimeZone tz) {
        // This does not invalidate. A running tick keeps this zone.
        this.mCalendar = Calendar.getInstance(tz);
    }

    /**
     * Must not be null, because onDraw calls it on every draw.
     */
    public void setHandsOverlay(HandsOverlay overlay) {
        this.mHandsOverlay = overlay;
    }

    /**
     * Only flags the change; the dial bounds are recomputed in the next onDraw.
     */
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        this.mSizeChanged = true;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        setDrawingCacheEnabled(true);

        setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        boolean changed = this.mSizeChanged;
        if (changed) {
            this.mSizeChanged = false;
        }

        // Example: bounds 800 wide and 1000 tall give availableWidth 800 and availableHeight 500,
        // so the dial center is at (400, 250).
        int availableWidth = this.mRight - this.mLeft;
        // The dial only uses the upper half of the view's height
        int availableHeight = this.mBottom - this.mTop - (this.mBottom - this.mTop) / 2;
        int x = availableWidth / 2;
        int y = availableHeight / 2;
        Drawable dial = this.mFace;
        int w = this.mDialWidth;
        int h = this.mDialHeight;
        boolean scaled = false;
        // With a 600x600 dial in that space, the scale is min(800/600, 500/600) = 0.833, applied
        // about (400, 250). The unscaled bounds of 100..700 by -50..550 then appear as 150..650 by
        // 0..500, filling the half height.
        if (availableWidth < w || availableHeight < h) {
            scaled = true;
            float scale = Math.min((float)availableWidth / (float)w, (float)availableHeight / (float)h);
            canvas.save();
            canvas.scale(scale, scale, x, y);
        }

        if (changed) {
            dial.setBounds(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
        }

        dial.draw(canvas);

        Paint paint = new Paint();
        // The font is loaded from assets on the first draw only and reused afterwards.
        if (tf== null) {
            tf = Typeface.createFromAsset(getContext().getAssets(),  "fonts/droid_sans-bold.ttf");
        }

        paint.setTypeface(tf);
        // The text boxes use the current system time in the default zone, not mCalendar, so a zone
        // set with setTimezone moves the hands but not this text.
        Calendar cal = Calendar.getInstance();

        if (show_date) {

            // Left box, centered horizontally at 38% of screen width left of the view center. With
            // a 1080 px width it spans from 572.4 to 237.6 px left of center.
            RectF rect = new RectF(getWidth() / 2 - Width * 53 / 100, getHeight() / 2 - Height * 6 / 100, getWidth() / 2 - Width * 22 / 100, getHeight() / 2 + Height * 3 / 100);
            paint.setStrokeWidth(5);
            paint.setColor(Color.parseColor(secondary_color));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rect, paint);
            paint.setShader(null);

            paint.setColor(Color.parseColor(secondary_color));
            paint.setStyle(Paint.Style.FILL);

            if (Width >= 720) {
                paint.setTextSize(40);
            } else {
                paint.setTextSize(30);
            }
            paint.setTextAlign(Paint.Align.CENTER);
            // The pattern gives two-digit day and month and a four-digit year, separated by
            // slashes.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            text = sdf.format(cal.getTime());

            canvas.drawText(text, getWidth() / 2 - Width * 38 / 100, getHeight() / 2, paint);

        }

        if (show_date) {

            RectF rect = new RectF(getWidth() / 2 + Width * 22 / 100, getHeight() / 2 - Height * 6 / 100, getWidth() / 2 + Width * 53 / 100, getHeight() / 2 + Height * 3 / 100);
            paint.setStrokeWidth(5);
            paint.setColor(Color.parseColor(secondary_color));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rect, paint);
            // The 12/24-hour choice is re-read from the system setting on each draw. This local
            // variable hides the static is24 field.
            boolean is24 = DateFormat.is24HourFormat(getContext()
            );
            // The time is right-aligned and the AM/PM marker below is left-aligned at the same x,
            // 39% of screen width right of center, so the two meet at that point.
            paint.setTextAlign(Paint.Align.RIGHT);

            if (Width >= 720) {
                paint.setTextSize(40);
            } else {
                paint.setTextSize(30);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor(secondary_color));
            SimpleDateFormat  sdf;
            if (is24) {
                sdf = new SimpleDateFormat("HH:mm");

            } else {
                sdf = new SimpleDateFormat("hh:mm");
            }
            text = sdf.format(cal.getTime());

            canvas.drawText(text, getWidth() / 2 + Width * 39 / 100, getHeight() / 2, paint);


            if (!is24) {
                sdf = new SimpleDateFormat("a");
                String Am = sdf.format(cal.getTime());
                // Locales with a longer marker fall back to a plain AM/PM
                if (Am.length() > 2) {
                    // HOUR_OF_DAY below 12 gives AM. The leading spaces keep the marker apart from
                    // the time.
                    if (cal.get(Calendar.HOUR_OF_DAY) < 12) {
                        Am = "  AM";
                    } else {
                        Am = "  PM";
                    }
                }

                paint.setColor(Color.parseColor(secondary_color));
                if (Width >= 720) {
                    paint.setTextSize(40);
                } else {
                    paint.setTextSize(30);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(Am, getWidth() / 2 + Width * 39 / 100, getHeight() / 2, paint);


            }

        }

        if (show_date) {
            // The month box covers 17% to 22% of screen height below the view center, and the
            // weekday box below it covers 22% to 27%, so they share an edge. Their text baselines
            // are at 20% and 25%.
            RectF rect = new RectF(getWidth() / 2 - Width * 13 / 100, getHeight() / 2 + Height * 17 / 100, getWidth() / 2 + Width * 13 / 100, getHeight() / 2 + Height * 22 / 100);
            paint.setStrokeWidth(5);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor(secondary_color));
            canvas.drawRect(rect, paint);
            paint.setColor(Color.parseColor(secondary_color));

            if (Width >= 720) {
                paint.setTextSize(40);
            } else {
                paint.setTextSize(30);
            }
            paint.setStyle(Paint.Style.FILL);

            paint.setTextAlign(Paint.Align.CENTER);
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM");
            text = sdf.format(cal.getTime());
            canvas.drawText(text, getWidth() / 2, getHeight() / 2 + Height * 20 / 100, paint);


            RectF rect1 = new RectF(getWidth() / 2 - Width * 13 / 100, getHeight() / 2 + Height * 22 / 100, getWidth() / 2 + Width * 13 / 100, getHeight() / 2 + Height * 27 / 100);
            paint.setStrokeWidth(5);
            paint.setColor(Color.parseColor(secondary_color));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rect1, paint);
            paint.setColor(Color.parseColor(secondary_color));

            if (Width >= 720) {
                paint.setTextSize(40);
            } else {
                paint.setTextSize(30);
            }
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setStyle(Paint.Style.FILL);
            sdf = new SimpleDateFormat("EEEE");
            text = sdf.format(cal.getTime());

            canvas.drawText(text, getWidth() / 2, getHeight() / 2 + Height * 25 / 100, paint);


        }

        // The overlays get the dial center and the unscaled dial size on the same, possibly
        // scaled, canvas, so they line up with the dial. The changed flag tells them the bounds
        // were just recomputed.
        for (DialOverlay overlay : this.mDialOverlay) {
            overlay.onDraw(canvas, x, y, w, h, this.mCalendar, changed);
        }

        this.mHandsOverlay.setContext(context);
        this.mHandsOverlay.onDraw(canvas, x, y, w, h, this.mCalendar, changed);
        // The restore is paired with the save made only on the scaling path.
        if (scaled) {
            canvas.restore();
        }

    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float xScale = 1.0F;
        float yScale = 1.0F;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The dial is only ever shrunk, never enlarged, and the aspect ratio is kept. Example: an
        // 800x600 dial with width 400 gives scale 0.5, so 400x300.
        if (widthMode != MeasureSpec.UNSPECIFIED && widthSize < this.mDialWidth) {
            xScale = (float)widthSize / this.mDialWidth;
        }

        if (heightMode != MeasureSpec.UNSPECIFIED && heightSize < this.mDialHeight) {
            yScale = (float)heightSize / this.mDialHeight;
        }

        float scale = Math.min(xScale, yScale);
        int finalWidth = (int)(this.mDialWidth * scale);
        int finalHeight = (int)(this.mDialHeight * scale);
        // getDefaultSize uses the computed size only in UNSPECIFIED mode. Under AT_MOST or EXACTLY
        // it returns the spec size, so the view takes what the parent offers.
        this.setMeasuredDimension(this.getDefaultSize(finalWidth, widthMeasureSpec), this.getDefaultSize(finalHeight, heightMeasureSpec));
    }

    /**
     * The dial's intrinsic size is the minimum the view suggests to its parent.
     */
    protected int getSuggestedMinimumHeight() {
        return this.mDialHeight;
    }

    protected int getSuggestedMinimumWidth() {
        return this.mDialWidth;
    }

    /**
     * The values are relative to the parent, and only their differences are used, as the available
     * width and height in onDraw.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.mRight = right;
        this.mLeft = left;
        this.mTop = top;
        this.mBottom = bottom;
    }

    /**
     * The change shows on the next redraw; no invalidate is issued here.
     */
    public void addDialOverlay(DialOverlay overlay) {
        this.mDialOverlay.add(overlay);
    }

    public void removeDialOverlay(DialOverlay overlay) {
        this.mDialOverlay.remove(overlay);
    }

    public void clearDialOverlays() {
        this.mDialOverlay.clear();
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondary_color = secondaryColor;
    }

    public void ShowDate(boolean ShowDate) {
        this.show_date = ShowDate;
    }


}
