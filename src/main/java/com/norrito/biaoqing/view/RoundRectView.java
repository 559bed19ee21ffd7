/*
 * Draws a filled rounded rectangle inside the view's padding, with an optional stroked border, as
 * used for a switch track. Sizes and the corner radius are in pixels. The setters only store
 * values, so refresh must follow them to rebuild bounds and paints; onSizeChanged also runs
 * refresh.
 */
package com.norrito.biaoqing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RoundRectView extends ScaledView {

	private int viewHeight = 0;
	private int viewWidth = 0;
	private float offsetTop = 0.0f;
	private float offsetBottom = 0.0f;
	private float offsetLeft = 0.0f;
	private float offsetRight = 0.0f;
	private int circleColor = 0xFFFF0000;
	private int borderColor = 0xFF000000;
	private float borderWidth = 0.0f;

	private RectF circleRect = new RectF();
	private RectF borderRect = new RectF();
	private Paint fillPaint = new Paint();
	private Paint borderPaint = new Paint();

	private float radius;
	
	public RoundRectView(Context context) {
		super(context);
		// Needs the density that ScaledView's constructor has already loaded; for example, density
		// 2 gives a 20 px radius.
		initRadius();
	}

	private void initRadius() {
		radius = dp(10);
	}
	
	private void computeBounds() {
		this.offsetTop = getPaddingTop();
		this.offsetBottom = getPaddingBottom();
		this.offsetLeft = getPaddingLeft();
		this.offsetRight = getPaddingRight();

		// Unlike CircleView, no squaring is done, so the shape fills the padded area. For 58x28
		// with no padding and no border, the rect is (0,0,58,28).
		this.circleRect = new RectF(this.offsetLeft + this.borderWidth,
				this.offsetTop + this.borderWidth, this.viewWidth
						- this.offsetRight - this.borderWidth, this.viewHeight
						- this.offsetBottom - this.borderWidth);

		float halfBorder = this.borderWidth / 2.0f;
		// Inset by half the stroke plus one pixel so that the centered stroke stays inside the
		// view.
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

		if (this.borderWidth > 0.0f) {
			// The border is drawn first so that the fill, drawn after it, lies on top where the
			// two meet.
			canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
		}
		canvas.drawRoundRect(circleRect, radius, radius, fillPaint);
		canvas.restore();
	}

	public void setCircleColor(int color) {
		this.circleColor = color;
	}

	public void setBorderColor(int color) {
		this.borderColor = color;
	}

	public void setBorderWidth(float width) {
		this.borderWidth = width;
	}
	
	/**
	 * Stored as pixels, unchanged; SimpleListCheck passes dp(15).
	 */
	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void refresh() {
		computeBounds();
		initPaints();
		invalidate();
	}
}
