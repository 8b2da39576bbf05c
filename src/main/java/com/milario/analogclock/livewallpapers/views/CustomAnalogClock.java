/*
 * An Android view that draws an analog clock. It centres a dial drawable in the upper half of its
 * laid-out bounds, draws any dial overlays on it, and draws the hands last through a HandsOverlay.
 * When date display is on, it also draws boxed text for the date, time, month and weekday. The
 * hands read mCalendar, which setTime replaces; with auto update on, setTime reposts time_setter a
 * second later, time_setter calls setTime again, and this loop runs until detach or until auto
 * update is turned off. init must run before the first draw, because it creates the face and the
 * hands overlay.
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

public class CustomAnalogClock extends View {
	/**
	 * Static, so every instance shares these flags, and each init call overwrites them.
	 */
	public static boolean hourOnTop, is24;
	Canvas canvas;
	private int mDialWidth, mDialHeight;
	private Drawable mFace;
	/**
	 * Static and parsed with Color.parseColor on every draw, so setSecondaryColor on any instance
	 * recolours the text and boxes of all of them.
	 */
	static String secondary_color = "#111111";
	/**
	 * mSizeChanged is raised by setFace and onSizeChanged and cleared by the next onDraw, so the
	 * dial bounds are recomputed once per change.
	 */
	private boolean mSizeChanged, autoUpdate;
	private final ArrayList<DialOverlay> mDialOverlay = new ArrayList<DialOverlay>();
	private Calendar mCalendar;
	private HandsOverlay mHandsOverlay;
	/**
	 * Recorded in onLayout in parent coordinates; onDraw uses only their differences as the view's
	 * width and height.
	 */
	private int mRight;
	private int mLeft;
	private int mBottom;
	private int mTop;
	AttributeSet attributeSet;
	int defStyle;
	Typeface tf;
	Context context = getContext();
	boolean show_date = false;


	 /**
	  * Whole-display metrics, not the view's size; Width and Height scale the text-box offsets and
	  * pick the text size.
	  */
	 DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

	 	float Height = displayMetrics.heightPixels;
	 	float Width = displayMetrics.widthPixels;

	public CustomAnalogClock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Every constructor uses the clock4 drawables, alpha 0 so the hour hand is not faded, the
		// 12-hour flag and hourOnTop false.
		init(context,R.drawable.clock4_dialer,R.drawable.clock4_needle_hour,R.drawable.clock4_needle_min,R.drawable.clock4_needle_sec,0, false, false);
	}

	public CustomAnalogClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,R.drawable.clock4_dialer,R.drawable.clock4_needle_hour,R.drawable.clock4_needle_min,R.drawable.clock4_needle_sec,0, false, false);
	}

	public CustomAnalogClock(final Context context) {
		super(context);

		cal = Calendar.getInstance();
		init(context,R.drawable.clock4_dialer,R.drawable.clock4_needle_hour,R.drawable.clock4_needle_min,R.drawable.clock4_needle_sec,0, false, false);
	}

	public void setFace(int resID) {
		setFace(this.getResources().getDrawable(resID));
	}


	/**
	 * Sets the face through setFace, which records its intrinsic size for measuring and scaling.
	 * It then loads the hand drawables, starts mCalendar at the current time and builds a fresh
	 * hands overlay, replacing any earlier one.
	 */
	public void init(Context context, @DrawableRes int dialer, @DrawableRes int hourHand,
			@DrawableRes int minuteHand,@DrawableRes int secondHand, int alpha, boolean is24, boolean hourOnTop) {

		CustomAnalogClock.is24 = is24;
		final TypedArray a = context.obtainStyledAttributes(attributeSet,
				R.styleable.CustomAnalogClock, defStyle, 0);
		a.getDrawable(0);
		a.getDrawable(1);
		a.getDrawable(2);
		// A TypedArray must be recycled once it has been read.
		a.recycle();

		CustomAnalogClock.hourOnTop = hourOnTop;

		setFace(dialer);

		Drawable hourDrawable = context.getResources().getDrawable(hourHand);
		// Drawable alpha runs 0 to 255; 0 leaves the hour hand at its default opacity rather than
		// making it invisible.
		if (alpha > 0) {
			hourDrawable.setAlpha(alpha); // Fading the hour hand
		}

		Drawable minutesDrawable = context.getResources().getDrawable(minuteHand);
		Drawable secondsDrawable = context.getResources().getDrawable(secondHand);

		mCalendar = Calendar.getInstance();
		mHandsOverlay = new HandsOverlay(hourDrawable, minutesDrawable,secondsDrawable);
	}
	public void setFace(Drawable dialDrawable) {
		mFace = dialDrawable;


		mSizeChanged = true;

		mDialHeight = mFace.getIntrinsicHeight();
		mDialWidth = mFace.getIntrinsicWidth();

		invalidate();
	}

	/**
	 * Moves the existing calendar in place; the tick schedule is left as it is.
	 */
	public void setTime(long time) {
		mCalendar.setTimeInMillis(time);
		invalidate();
	}
	Calendar cal;

	Handler handler = new Handler();
	/**
	 * Removing time_setter before posting it keeps at most one tick pending, so repeated calls
	 * never stack timers.
	 */
	public void setTime(Calendar cal) {

		mCalendar = cal;
		invalidate();
		if(autoUpdate){
			handler.removeCallbacks(time_setter);
			handler.postDelayed(time_setter, 1000);

		}else{
			handler.removeCallbacks(time_setter);
		}
	}
	/**
	 * Calling setTime at once either starts the one-second loop or cancels a pending tick.
	 */
	public void setAutoUpdate(boolean autoUpdate){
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
			// Runs the tick directly so the clock shows the current time at once; run calls
			// setTime, which schedules the next tick.
			time_setter.run();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(time_setter);
	}

	public void setTimezone(TimeZone timeZone) {
		// Resets to the current time in the new zone without invalidating, so it shows on the next
		// draw. Later ticks keep this zone because time_setter reads it from mCalendar.
		mCalendar = Calendar.getInstance(timeZone);
	}

	public void setHandsOverlay(HandsOverlay overlay) {
		mHandsOverlay = overlay;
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

		// Reads and clears the flag together, so the dial bounds are set only on the first draw
		// after a face or size change.
		boolean changed = mSizeChanged;
		mSizeChanged = false;

		final int availableWidth = mRight - mLeft;
		// Only the top half of the height is used: for a height of 801, 801 - 400 = 401, and the
		// dial centre y is 200.
		final int availableHeight = mBottom - mTop - (mBottom - mTop) / 2;

		final int x = availableWidth / 2;
		final int y = availableHeight / 2;

		final Drawable dialDrawable = mFace;
		final int w = mDialWidth;
		final int h = mDialHeight;

		boolean scaled = false;

		// Scales down only, keeping the aspect ratio, around the dial centre. For 300x200 of space
		// and a 400x400 dial, the scale is min(0.75, 0.5) = 0.5. The save is matched by the
		// restore at the end of onDraw.
		if (availableWidth < w || availableHeight < h) {
			scaled = true;
			final float scale = Math.min((float) availableWidth / (float) w, (float) availableHeight / (float) h);
			canvas.save();
			canvas.scale(scale, scale, x, y);
		}

		if (changed) {
			// Bounds are in unscaled coordinates centred on (x, y); any shrinking comes from the
			// canvas scale.
			dialDrawable.setBounds(x - (w / 2), y - (h / 2), x + (w / 2), y + (h / 2));
		}

		dialDrawable.draw(canvas);
		Paint paint = new Paint();
		// The asset typeface is loaded once per instance and then reused.
		if (tf == null) {
			tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/droid_sans-bold.ttf");
		}
		paint.setTypeface(tf);
		// The text uses a fresh calendar in the default zone, so it can differ from the hands,
		// which follow mCalendar and setTimezone.
		final Calendar c = Calendar.getInstance();

		// Box positions are offsets from the view centre given as percentages of the screen size.
		// The date box spans from 53% to 22% of the screen width left of centre.
		if(show_date ) {

			// DATE

			final RectF oval3 = new RectF(getWidth()/2 - (Width*53/100),getHeight()/2-(Height * 6/100), getWidth() / 2 - (Width*22/100), getHeight()/2 + (Height * 3/100));
			paint.setStrokeWidth(5);

			paint.setColor(Color.parseColor(secondary_color));

			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(oval3, paint);

			paint.setShader(null);
			paint.setColor(Color.parseColor(secondary_color));
			paint.setStyle(Paint.Style.FILL);


			// Text is 40 px on displays at least 720 px wide and 30 px otherwise; the same rule
			// repeats for each box.
			if(Width >= 720){
				paint.setTextSize(40);
			}else{
				paint.setTextSize(30);
			}


			paint.setTextAlign(Paint.Align.CENTER);
			SimpleDateFormat format_dateTime = new SimpleDateFormat("dd/MM/yyyy");
			canvas.drawText(format_dateTime.format(c.getTime()), getWidth() / 2 - (Width*38/100), getHeight() / 2, paint);

		}


		if (show_date)
		{
			//TIME
			final RectF oval2 = new RectF(getWidth() / 2 + (Width*22/100), getHeight()/2 - (Height * 6/100), getWidth()/2 + (Width*53/100), getHeight()/2 + (Height * 3/100));

			paint.setStrokeWidth(5);

			paint.setColor(Color.parseColor(secondary_color));
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(oval2, paint);

			// This local shadows the static is24 and follows the system 24-hour setting instead.
			boolean is24 = DateFormat.is24HourFormat(getContext());
			SimpleDateFormat format_time = null;
			paint.setTextAlign(Paint.Align.RIGHT);




			if(Width >= 720){
				paint.setTextSize(40);
			}else{
				paint.setTextSize(30);
			}

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.parseColor(secondary_color));
			if (is24)
				format_time = new SimpleDateFormat("HH:mm");
			else
				format_time = new SimpleDateFormat("hh:mm");

			text = format_time.format(c.getTime());

			// The time is right-aligned and AM/PM is left-aligned at the same x, so they meet at
			// 39% of the screen width right of centre.
			canvas.drawText(text, getWidth() / 2 + (Width*39/100), getHeight() / 2, paint);
			if (!is24)
			{

				SimpleDateFormat am_pmFormat = new SimpleDateFormat("a");
				String am_pm = am_pmFormat.format(c.getTime());

				// A locale marker longer than two characters is replaced by AM or PM, chosen from
				// HOUR_OF_DAY; the leading spaces leave a gap after the time.
				if (am_pm.length() > 2)
				{
					if (c.get(Calendar.HOUR_OF_DAY) < 12)
						am_pm = "  AM";
					else
						am_pm = "  PM";
				}

				paint.setColor(Color.parseColor(secondary_color));


				if(Width >= 720){
					paint.setTextSize(40);
				}else{
					paint.setTextSize(30);
				}
				paint.setStyle(Paint.Style.FILL);
				paint.setTextAlign(Paint.Align.LEFT);

				canvas.drawText(am_pm, getWidth() / 2 + (Width*39/100), getHeight() / 2, paint);

			}
		}

		// Month and weekday boxes stack below the centre, from 17% to 22% and from 22% to 27% of
		// the screen height, with baselines at 20% and 25%.
		if(show_date) {
			// MONTH
			final RectF oval = new RectF(getWidth() / 2 - (Width*13/100), getHeight()/2 + (Height * 17/100), getWidth()/2 + (Width*13/100),  getHeight()/2 + (Height * 22/100));
			paint.setStrokeWidth(5);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.parseColor(secondary_color));
			canvas.drawRect(oval, paint);

			paint.setColor(Color.parseColor(secondary_color));


			if(Width >= 720){
				paint.setTextSize(40);
			}else{
				paint.setTextSize(30);
			}
			paint.setStyle(Paint.Style.FILL);

			paint.setTextAlign(Paint.Align.CENTER);
			SimpleDateFormat format = new SimpleDateFormat("MMMM");
			text = format.format(c.getTime());
			canvas.drawText(text,  getWidth()/2, getHeight() / 2 + (Height * 20/100), paint);

			// DAY OF WEEK
			final RectF oval1 = new RectF( getWidth() / 2 - (Width*13/100),  getHeight() / 2 + (Height * 22/100),  getWidth() / 2 + (Width*13/100),  getHeight() / 2 + (Height * 27/100));
			paint.setStrokeWidth(5);
			paint.setColor(Color.parseColor(secondary_color));
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(oval1, paint);

			paint.setColor(Color.parseColor(secondary_color));

			if(Width >= 720){
				paint.setTextSize(40);
			}else{
				paint.setTextSize(30);
			}
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setStyle(Paint.Style.FILL);
			SimpleDateFormat format_day = new SimpleDateFormat("EEEE");
			text = format_day.format(c.getTime());
			canvas.drawText(text, getWidth() / 2, getHeight() / 2 + (Height * 25/100), paint);
		}

		// Overlays draw in the order they were added, after the dial and text and before the
		// hands, so the hands end up on top. Each gets the unscaled dial size and the same centre.
		for (DialOverlay overlay : mDialOverlay) {
			overlay.onDraw(canvas, x, y, w, h, mCalendar, changed);
		}

		mHandsOverlay.setContext(context);
		mHandsOverlay.onDraw(canvas, x, y, w, h, mCalendar, changed);

		if (scaled) {
			canvas.restore();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		float widthScale = 1.0f;
		float heightScale = 1.0f;

		// A constrained spec smaller than the dial shrinks both sides by the smaller ratio. For a
		// 400x400 dial and a width of at most 200 with no height limit, the scale is 0.5.
		// getDefaultSize then returns the spec size for AT_MOST and EXACTLY specs, and the scaled
		// dial size only for UNSPECIFIED.
		if (widthMode != MeasureSpec.UNSPECIFIED && widthSize < mDialWidth) {
			widthScale = (float) widthSize / (float) mDialWidth;
		}

		if (heightMode != MeasureSpec.UNSPECIFIED && heightSize < mDialHeight) {
			heightScale = (float) heightSize / (float) mDialHeight;
		}

		final float scale = Math.min(widthScale, heightScale);

		setMeasuredDimension(getDefaultSize((int) (mDialWidth * scale), widthMeasureSpec),
				             getDefaultSize((int) (mDialHeight * scale), heightMeasureSpec));
	}

	@Override
	protected int getSuggestedMinimumHeight() {
		// The minimum size is the dial's intrinsic size; the background drawable plays no part.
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

	public void addDialOverlay(DialOverlay overlay) {
		// A list, so the same overlay can be added twice and is then drawn twice; remove takes out
		// one occurrence.
		mDialOverlay.add(overlay);
	}

	public void removeDialOverlay(DialOverlay overlay) {
		mDialOverlay.remove(overlay);
	}

	public void clearDialOverlays() {
		mDialOverlay.clear();
	}

	/**
	 * Scratch string shared by the time, month and weekday drawing.
	 */
	String text;



	public void setSecondaryColor(String color){
		secondary_color = color;
	}

	public void ShowDate(boolean bol){
		// No invalidate here; the change shows on the next draw.
		this.show_date = bol;

	}

	/**
	 * Each run builds a calendar for now in mCalendar's current zone and passes it to setTime.
	 * setTime reposts this runnable while auto update is on, giving a one-second loop on the
	 * handler's looper with a log line on every tick.
	 */
	Runnable time_setter = new Runnable() {
		@Override
		public void run() {
			Log.d("Still_running", "custom");
			setTime(Calendar.getInstance(mCalendar.getTimeZone()));
		}
	};

}
