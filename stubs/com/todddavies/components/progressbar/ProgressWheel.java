// Replacement for Todd Davies' ProgressWheel (com.todddavies.components.progressbar.ProgressWheel): a ring
// with a bar of barLength degrees (0..360) clockwise from the top, and a text in its middle.
package com.todddavies.components.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ProgressWheel extends View {

	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF circle = new RectF();
	private int barLength;
	private String text = "";

	/**
	 * Colours and sizes are fixed here, and attrs only go to View, so unlike the library this
	 * wheel reads none of its styled XML attributes.
	 */
	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		fillPaint.setColor(0xFFFFFFFF);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(10 * density);
		rimPaint.setColor(0xFFCCCCCC);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(10 * density);
		barPaint.setColor(0xFFFF8800);
		textPaint.setColor(0xFF222222);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setBarLength(int barLength) {
		this.barLength = barLength;
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float radius = (Math.min(width, height) - rimPaint.getStrokeWidth()) / 2;
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		circle.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawCircle(cx, cy, radius, fillPaint);
		canvas.drawArc(circle, 0, 360, false, rimPaint);
		canvas.drawArc(circle, -90, barLength, false, barPaint);
		canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
	}
}
