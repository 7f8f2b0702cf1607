package com.cyravo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.cyravo.quiz.GeneralClass;

/**
 * Class that draws a semicircle with the specified size and color. The size is
 * determined by the bounds of the Drawable.
 */
public class semi extends Drawable {

	public static enum Direction {
		LEFT, RIGHT, TOP, BOTTOM;
	};

	/** Margins of this semicircle inside its bounds. */
	private int _left, _right, _top;

	/** The paint used to draw the semicircle. */
	private Paint paint;
	/** The semicircle color. */
	private int color;
	/** Circle's progress color */
	private Paint progressPaint;
	/** Bounds of the arc's ellipse */
	private RectF rectF;
	/** Rotation direction */
	private Direction direction;

	/**
	 * Creates a semicircle drawable in blue.
	 */
	public semi() {
		this(Color.BLUE, Direction.LEFT, 0, 0, 0);
	}

	/**
	 * Creates a semicircle drawable of a given color.
	 * 
	 * @param color
	 *            The color of the semicircle
	 */
	public semi(int color, Direction direction, int leftMargin,
			int rightMargin, int topMargin) {
		_left = leftMargin;
		_right = rightMargin;
		_top = topMargin;
		this.color = color;
		this.direction = direction;
		// The constructor color is only stored; the track paint starts at a fixed grey until
		// setColor is called.
		paint = new Paint();
		paint.setColor(Color.parseColor("#383838"));
		paint.setStrokeWidth(15);
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.BUTT);
		paint.setStyle(Paint.Style.STROKE);

		// Set progress-paint
		progressPaint = new Paint();
		progressPaint.setColor(Color.parseColor("#336633"));
		progressPaint.setStrokeWidth(15);
		progressPaint.setAntiAlias(true);
		progressPaint.setStrokeCap(Paint.Cap.BUTT);
		progressPaint.setStyle(Paint.Style.STROKE);

		rectF = new RectF();
	}

	public int getColor() {
		return this.color;
	}

	/**
	 * Only the track paint changes; progressPaint keeps its fixed color.
	 */
	public void setColor(int color) {
		this.color = color;
		this.paint.setColor(color);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();

		// Get current bound
		Rect bounds = this.getBounds();

		// Adjust Bottom or right semi-circle position
		if (direction == Direction.LEFT || direction == Direction.RIGHT) {
			// Doubling x makes half of the ellipse fill the bounds width. For example, right = 200
			// draws a 400 px wide ellipse.
			canvas.scale(2, 1);
			// For RIGHT, shifting by right/2 in scaled units (100 → 200 px) brings the right half
			// into the bounds.
			if (direction == Direction.RIGHT)
				canvas.translate(-(bounds.right / 2), 0);
		} else {
			canvas.scale(1, 2);
			if (direction == Direction.BOTTOM)
				canvas.translate(0, -(bounds.bottom / 2));
		}

		// Calculate ellipse points
		rectF.set(bounds.left + _left, bounds.top + _top, bounds.right - _right,
				bounds.bottom);

		// Draw Arcs
		if (direction == Direction.LEFT)
			canvas.drawArc(rectF, 90, 180, false, paint);
		else if (direction == Direction.TOP) {
			// The track is drawn first so progress paints over it. Progress starts at the 9
			// o'clock point and sweeps GeneralClass.progress degrees clockwise; 180 fills the
			// half.
			canvas.drawArc(rectF, -180, 180, false, paint);
			canvas.drawArc(rectF, -180, GeneralClass.progress, false, progressPaint);
		} else if (direction == Direction.RIGHT)
			canvas.drawArc(rectF, 270, 180, true, paint);
		else if (direction == Direction.BOTTOM)
			canvas.drawArc(rectF, 0, 180, true, paint);
		canvas.restore();
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

}
