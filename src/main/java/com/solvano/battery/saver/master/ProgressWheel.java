/*
 * Draws a circular ring with a progress arc and centred, multi-line text. Sizes, colours and
 * paints are static fields, so all instances share them: the last view inflated from XML, or the
 * last setter call, decides how every wheel draws. The constructor reads XML attributes, onMeasure
 * forces a square size, and onSizeChanged computes the rectangles and then loads the shared Paints
 * through applyPaints. A Handler drives redraws: each message invalidates the view and, while
 * spinning is true, advances progress and reposts itself after delayMillis.
 */
package com.solvano.battery.saver.master;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View {

	// Sizes (with defaults)
	private static int barWidth = 20;
	/**
	 * Static, so a value read from one view's attributes changes these sizes for every
	 * ProgressWheel.
	 */
	private static int rimWidth = 20;
	private static int textSize = 20;
	private static float contourSize = 0f;

	// Padding (with defaults)
	private int bottomPadding = 5;
	private int leftPadding = 5;
	private int rightPadding = 5;
	private int topPadding = 5;

	// Colors (with defaults)
	private static int barColor = 0xAA000000;
	private static int contourColor = 0xAA000000;
	private static int circleColor = Color.TRANSPARENT;
	/**
	 * rimPaint gets its colour from BatteryFragment.optimizeState in applyPaints, not from
	 * rimColor. rimColor is only stored and returned.
	 */
	private static int rimColor = 0xAADDDDDD;
	private static int textColor = Color.BLACK;

	// Paints
	private static Paint barPaint = new Paint();
	private static Paint circlePaint = new Paint();
	public static Paint rimPaint = new Paint();
	private static Paint textPaint = new Paint();
	private static Paint contourPaint = new Paint();

	/**
	 * Set in onSizeChanged and read by updateBounds to centre a square in the view.
	 */
	private int viewHeight = 0;
	private int viewWidth = 0;

	// Rectangles
	private int radius = 100;
	private int circleRadius = 80;
	/**
	 * Sweep in degrees of the moving bar, used only while spinning.
	 */
	private int barLength = 60;
	private RectF viewRect = new RectF();
	private RectF barRect = new RectF();
	private RectF outerRect = new RectF();
	private RectF innerRect = new RectF();

	// Animation
	// The number of degrees to increment per spin
	private int spinSpeed = 5;
	// The number of milliseconds to wait inbetween each draw
	private int delayMillis = 0;
	/**
	 * Each message triggers a redraw. While spinning, progress grows by spinSpeed and wraps once
	 * it passes 360: 358 + 5 = 363 becomes 0, not 3.
	 */
	public Handler spinHandler = new Handler() {
		/**
		 * This is the code that will increment the progress variable so that we
		 * can show the progress right where the progress currently is.
		 */

		@Override
		public void handleMessage(Message msg) {
			// Fire the onDraw event as soon as possible
			ProgressWheel.this.invalidate();
			if (ProgressWheel.this.spinning) {
				ProgressWheel.this.progress += ProgressWheel.this.spinSpeed;
				if (ProgressWheel.this.progress > 360) {
					ProgressWheel.this.progress = 0;
				}
				ProgressWheel.this.spinHandler.sendEmptyMessageDelayed(0, ProgressWheel.this.delayMillis);
			}
		}

	};
	/**
	 * Angle in degrees. When not spinning it is the sweep drawn from the top. When spinning it is
	 * the bar's start offset.
	 */
	int progress = 0;
	boolean spinning = false;

	// Other
	private String text = "";
	/**
	 * Filled by setText from text split on newlines. onDraw draws each line centred in the view,
	 * and an empty array draws no text.
	 */
	private String[] textLines = {};

	// Constructors
	public ProgressWheel(Context context) {
		super(context);

	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// readAttributes recycles this TypedArray, so it must not be used after that call.
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
		readAttributes(attributes);
		
	}

	/**
	 * Copies the static sizes and colours into the shared Paints. When optimizeState is neither 1
	 * nor 2, rimPaint keeps whatever colour it already had.
	 */
	public static void applyPaints() {
		barPaint.setColor(barColor);
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);

		if (BatteryFragment.optimizeState == 1) {
			rimPaint.setColor(Color.RED);

		}

		else if (BatteryFragment.optimizeState == 2) {
			rimPaint.setColor(Color.parseColor("#008000"));
		}
		rimPaint.setAntiAlias(true);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);

		circlePaint.setColor(circleColor);
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.FILL);

		textPaint.setColor(textColor);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);

		contourPaint.setColor(contourColor);
		contourPaint.setAntiAlias(true);
		contourPaint.setStyle(Paint.Style.STROKE);
		contourPaint.setStrokeWidth(contourSize);

	}

	/**
	 * spinSpeed is read as a dimension, so it is scaled by screen density.
	 */
	private void readAttributes(TypedArray attributes) {
		// Read attributes

		barWidth = (int) attributes.getDimension(R.styleable.ProgressWheel_barWidth, barWidth);
		// Dimension values are cast to int, which truncates: 20dp at density 1.5 gives 30, and
		// 10.75 gives 10.
		rimWidth = (int) attributes.getDimension(R.styleable.ProgressWheel_rimWidth, rimWidth);
		spinSpeed = (int) attributes.getDimension(R.styleable.ProgressWheel_spinSpeed, spinSpeed);
		delayMillis = attributes.getInteger(R.styleable.ProgressWheel_delayMillis, delayMillis);
		// A negative delay is clamped to 0, so spin messages are reposted with no wait.
		if (delayMillis < 0) {
			delayMillis = 0;
		}
		barColor = attributes.getColor(R.styleable.ProgressWheel_barColor, barColor);
		barLength = (int) attributes.getDimension(R.styleable.ProgressWheel_barLength, barLength);

		textSize = (int) attributes.getDimension(R.styleable.ProgressWheel_textSize, textSize);
		textColor = attributes.getColor(R.styleable.ProgressWheel_textColor, textColor);

		// Text is set only when the attribute exists; otherwise textLines stays empty.
		if (attributes.hasValue(R.styleable.ProgressWheel_text)) {
			setText(attributes.getString(R.styleable.ProgressWheel_text));
		}

		rimColor = attributes.getColor(R.styleable.ProgressWheel_rimColor, rimColor);
		circleColor = attributes.getColor(R.styleable.ProgressWheel_circleColor, circleColor);

		contourColor = attributes.getColor(R.styleable.ProgressWheel_contourColor, contourColor);
		contourSize = attributes.getDimension(R.styleable.ProgressWheel_contourSize, contourSize);

		// Recycle
		attributes.recycle();
	}

	/**
	 * Centres a square inside the view by splitting the spare length across both sides. For
	 * example, 300x200 gives min 200, so xOffset is 100 and each side padding grows by 50. With
	 * barWidth 20, rimWidth 20 and contourSize 0, innerRect is barRect inset by 10 and outerRect
	 * is barRect outset by 10.
	 */
	private void updateBounds() {
		// Width should equal to Height, find the min value to steup the circle
		int minValue = Math.min(this.viewWidth, this.viewHeight);

		// Calc the Offset if needed
		int xOffset = this.viewWidth - minValue;
		int yOffset = this.viewHeight - minValue;

		// Add the offset
		this.topPadding = getPaddingTop() + (yOffset / 2);
		this.bottomPadding = getPaddingBottom() + (yOffset / 2);
		this.leftPadding = getPaddingLeft() + (xOffset / 2);
		this.rightPadding = getPaddingRight() + (xOffset / 2);

		int width = getWidth();
		int height = getHeight();
		this.viewRect = new RectF(this.leftPadding, this.topPadding, width - this.rightPadding, height - this.bottomPadding);

		this.barRect = new RectF(this.leftPadding + barWidth, this.topPadding + barWidth, width - this.rightPadding
				- barWidth, height - this.bottomPadding - barWidth);
		this.innerRect = new RectF(this.barRect.left + (rimWidth / 2.0f) + (contourSize / 2.0f), this.barRect.top
				+ (rimWidth / 2.0f) + (contourSize / 2.0f), this.barRect.right - (rimWidth / 2.0f) - (contourSize / 2.0f),
				this.barRect.bottom - (rimWidth / 2.0f) - (contourSize / 2.0f));

		this.outerRect = new RectF(this.barRect.left - (rimWidth / 2.0f) - (contourSize / 2.0f), this.barRect.top
				- (rimWidth / 2.0f) - (contourSize / 2.0f), this.barRect.right + (rimWidth / 2.0f) + (contourSize / 2.0f),
				this.barRect.bottom + (rimWidth / 2.0f) + (contourSize / 2.0f));

		// Example: width 200, rightPadding 5 and barWidth 20 give radius 87 and circleRadius 68.
		this.radius = (width - this.rightPadding - barWidth) / 2;
		this.circleRadius = this.radius - barWidth + 1;
	}

	/**
	 * Redraws once with an empty arc and "0%" and does not touch the handler.
	 */
	public void reset() {
		this.progress = 0;
		setText("0%");
		invalidate();
	}

	/**
	 * Removes pending messages with what 0, which ends the self-reposting spin loop.
	 */
	public void stopSpin() {
		this.spinning = false;
		this.progress = 0;
		this.spinHandler.removeMessages(0);
	}

	/**
	 * Advances progress by one degree, wrapping past 360 to 0, and posts one redraw. With spinning
	 * false, the handler does not repost.
	 */
	public void spin() {
		this.spinning = false;
		this.progress++;
		if (this.progress > 360) {
			this.progress = 0;
		}
		this.spinHandler.sendEmptyMessage(0);
	}

	// Getters + setters

	public int getBarColor() {
		return barColor;
	}

	public int getBarLength() {
		return barLength;
	}

	public int getBarWidth() {
		return barWidth;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public int getCircleRadius() {
		return this.circleRadius;
	}

	public int getDelayMillis() {
		return this.delayMillis;
	}

	/**
	 * These getters return the centred paddings computed in updateBounds, not View's own padding.
	 */
	@Override
	public int getPaddingBottom() {
		return this.bottomPadding;
	}

	@Override
	public int getPaddingLeft() {
		return this.leftPadding;
	}

	@Override
	public int getPaddingRight() {
		return this.rightPadding;
	}

	@Override
	public int getPaddingTop() {
		return this.topPadding;
	}

	public int getRimColor() {
		return rimColor;
	}

	public Shader getRimShader() {
		return rimPaint.getShader();
	}

	public int getRimWidth() {
		return rimWidth;
	}

	public int getSpinSpeed() {
		return this.spinSpeed;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getTextSize() {
		return textSize;
	}

	// Rendering

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawArc(this.barRect, 360, 360, false, circlePaint);
		canvas.drawArc(this.barRect, 360, 360, false, rimPaint);
		canvas.drawArc(this.outerRect, 360, 360, false, contourPaint);
		canvas.drawArc(this.innerRect, 360, 360, false, contourPaint);

		if (this.spinning) {
			canvas.drawArc(this.barRect, this.progress - 90, this.barLength, false, barPaint);
		} else {
			canvas.drawArc(this.barRect, -90, this.progress, false, barPaint);
		}

		// Puts the baseline so that each line is centred vertically. With ascent -15 and descent
		// 5, the height is 20 and the offset is 5, placing the baseline 5 px below centre.
		float textHeight = textPaint.descent() - textPaint.ascent();
		float verticalTextOffset = textHeight / 2 - textPaint.descent();

		for (String line : this.textLines) {
			float horizontalTextOffset = textPaint.measureText(line) / 2;
			canvas.drawText(line, getWidth() / 2 - horizontalTextOffset, getHeight() / 2 + verticalTextOffset, textPaint);
		}
	}

	/**
	 * Forces a square using the smaller inner side. Measured 400x300 with padding 5 on each side
	 * gives w 390 and h 290, so the result is 300x300.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int viewWidth = getMeasuredWidth();
		int viewHeight = getMeasuredHeight();

		int w = viewWidth - this.getPaddingLeft() - getPaddingRight();
		int h = viewHeight - this.getPaddingTop() - this.getPaddingBottom();

		int widthSize;
		if (w > h) {
			widthSize = h;
		} else {
			widthSize = w;
		}

		setMeasuredDimension(widthSize + getPaddingLeft() + getPaddingRight(), widthSize + this.getPaddingTop() + this.getPaddingBottom());

	}

	/**
	 * Bounds are computed before the paints and then redrawn. This is the only place the view
	 * itself calls applyPaints, so static changes made later reach the paints only on the next
	 * size change or an outside applyPaints call.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		this.viewWidth = w;
		this.viewHeight = h;

		updateBounds();
		applyPaints();

		invalidate();
	}

	/**
	 * The static setters change every instance. They do not update the paints or trigger a redraw
	 * on their own.
	 */
	public void setBarColor(int barColor) {
		ProgressWheel.barColor = barColor;
	}

	public void setBarLength(int barLength) {
		this.barLength = barLength;
	}

	public void setBarWidth(int barWidth) {
		ProgressWheel.barWidth = barWidth;
	}

	public void setCircleColor(int circleColor) {
		ProgressWheel.circleColor = circleColor;
	}

	public void setCircleRadius(int circleRadius) {
		this.circleRadius = circleRadius;
	}

	public void setDelayMillis(int delayMillis) {
		this.delayMillis = delayMillis;
	}

	public void setPaddingBottom(int paddingBottom) {
		this.bottomPadding = paddingBottom;
	}

	public void setPaddingLeft(int paddingLeft) {
		this.leftPadding = paddingLeft;
	}

	public void setPaddingRight(int paddingRight) {
		this.rightPadding = paddingRight;
	}

	public void setPaddingTop(int paddingTop) {
		this.topPadding = paddingTop;
	}

	/**
	 * Shows a fixed arc of the given sweep in degrees; 180 draws half the ring. The message only
	 * triggers a redraw, because spinning is false.
	 */
	public void setProgress(int progress) {
		this.spinning = false;
		this.progress = progress;
		this.spinHandler.sendEmptyMessage(0);
	}

	public void setRimColor(int rimColor) {
		ProgressWheel.rimColor = rimColor;
	}

	public void setRimShader(Shader shader) {
		rimPaint.setShader(shader);
	}

	public void setRimWidth(int rimWidth) {
		ProgressWheel.rimWidth = rimWidth;
	}

	public void setSpinSpeed(int spinSpeed) {
		this.spinSpeed = spinSpeed;
	}

	/**
	 * Splits on newlines, so "50%\nleft" becomes two lines. A null text throws when split.
	 */
	public void setText(String text) {
		this.text = text;
		this.textLines = this.text.split("\n");
	}

	public void setTextColor(int textColor) {
		ProgressWheel.textColor = textColor;
	}

	public void setTextSize(int textSize) {
		ProgressWheel.textSize = textSize;
	}
}
