/*
 * Draws a round thumb: a filled circle centered in the largest square that fits the view, an
 * optional ring border around it, and an optional bitmap centered in the whole view. computeBounds
 * recomputes the geometry whenever refresh runs, and onSizeChanged and setCircleColor both trigger
 * refresh. setBorderColor and setBorderWidth only store their values, so callers must call refresh
 * afterwards. Touch down sets a pressed flag and touch up clears it. On the next draw, the flag
 * swaps in the pressed colors when those are non-zero.
 */
package com.norrito.biaoqing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public class CircleView extends View {
	private int viewWidth = 0;
	private int viewHeight = 0;
	private float offsetTop = 0.0f;
	private float offsetBottom = 0.0f;
	private float offsetLeft = 0.0f;
	private float offsetRight = 0.0f;
	private int circleColor = Color.WHITE;
	private int borderColor = Color.BLACK;
	private int pressedCircleColor = 0;
	private int pressedBorderColor = 0;
	private float borderWidth = 0.0f;

	private Drawable image = null;
	private float radius = 0.0f;

	private RectF circleRect = new RectF();
	private RectF borderRect = new RectF();
	private Paint fillPaint = new Paint();
	private Paint borderPaint = new Paint();

	private boolean pressed = false;

	public CircleView(Context context) {
		super(context);
	}

	private void computeBounds() {
		// Centers a square in a non-square view by splitting the extra length evenly between both
		// sides. For example, 80x60 with no padding and border 2 gives a side difference of 20,
		// left and right offsets of 10, a circleRect of (12,2,68,58) and a radius of 28.
		int smallestDimen = Math.min(this.viewWidth, this.viewHeight);
		int sideWidthDimen = this.viewWidth - smallestDimen;
		int sideHeightDimen = this.viewHeight - smallestDimen;

		this.offsetTop = getPaddingTop() + sideHeightDimen / 2;
		this.offsetBottom = getPaddingBottom() + sideHeightDimen / 2;
		this.offsetLeft = getPaddingLeft() + sideWidthDimen / 2;
		this.offsetRight = getPaddingRight() + sideWidthDimen / 2;

		this.circleRect = new RectF(this.offsetLeft + this.borderWidth,
				this.offsetTop + this.borderWidth, this.viewWidth
						- this.offsetRight - this.borderWidth, this.viewHeight
						- this.offsetBottom - this.borderWidth);
		this.radius = this.circleRect.width() / 2.0f;

		float halfBorder = this.borderWidth / 2.0f;
		// A stroke is centered on its path, so the ring is inset by half the border width plus one
		// pixel to keep it inside the view.
		this.borderRect = new RectF(this.offsetLeft + halfBorder + 1.0f,
				this.offsetTop + halfBorder + 1.0f, this.viewWidth
						- this.offsetRight - halfBorder - 1.0f, this.viewHeight
						- this.offsetBottom - halfBorder - 1.0f);
	}

	private void initPaints() {
		this.fillPaint.setColor(this.circleColor);
		this.fillPaint.setAntiAlias(true);
		this.fillPaint.setStyle(Paint.Style.FILL);

		this.borderPaint.setColor(this.borderColor);
		this.borderPaint.setAntiAlias(true);
		this.borderPaint.setStyle(Paint.Style.STROKE);
		this.borderPaint.setStrokeWidth(this.borderWidth);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h;
		refresh();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();

		// A pressed color of 0 means none is configured, and the normal color is kept.
		if (this.pressedCircleColor != 0) {
			if (this.pressed)
				this.fillPaint.setColor(this.pressedCircleColor);
			else {
				this.fillPaint.setColor(this.circleColor);
			}
		}

		if (this.pressedBorderColor != 0) {
			if (this.pressed)
				this.borderPaint.setColor(this.pressedBorderColor);
			else {
				this.borderPaint.setColor(this.borderColor);
			}
		}

		if (this.borderWidth > 0.0f) {
			canvas.drawArc(this.borderRect, 0.0f, 360.0f, false,
					this.borderPaint);
		}
		// The center is the center of circleRect. In the 80x60 example this is 28+10+2=40 across
		// and 28+0+2=30 down.
		canvas.drawCircle(this.radius + this.offsetLeft + this.borderWidth,
				this.radius + this.offsetTop + this.borderWidth, this.radius,
				this.fillPaint);
		if (null != image) {
			// The image must be a BitmapDrawable; any other drawable makes this cast throw.
			Bitmap bitmap = ((BitmapDrawable)image).getBitmap();
			int widthBitmap = bitmap.getWidth();
			int heightBitmap = bitmap.getHeight();
			// Integer division centers the bitmap in the full view, ignoring padding and border.
			canvas.drawBitmap(bitmap, (viewWidth - widthBitmap)/2,(viewHeight - heightBitmap)/2, null);
		}
		canvas.restore();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.pressed = true;
			break;
		case MotionEvent.ACTION_UP:
			this.pressed = false;
		}
		// Redraws on every event so that the pressed color shows at once.
		invalidate();
		return super.onTouchEvent(event);
	}

	public void setCircleColor(int color) {
		this.circleColor = color;
		refresh();
	}
	public void setBorderColor(int color) {
		this.borderColor = color;
	}
	public void setBorderWidth(float width){
		this.borderWidth = width;
	}
	public void refresh(){
		computeBounds();
		initPaints();
		invalidate();
	}
}
