/*
 * Draws a round countdown button: a filled disc, a red arc that grows clockwise from the top with
 * progress, and the word 跳过 centred on top. setProgress uses postInvalidate, so it can be called
 * off the UI thread.
 */
package com.meltazo.zhjjr.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形倒计时进度条，中间显示“跳过”，进度0～100
 */
public class RoundProgressBar extends View {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Sizes everything from the shorter side so the circle fits a non-square view; the stroke
		// is a twelfth of that side.
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 12;
		float c = size / 2;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#88000000"));
		canvas.drawCircle(c, c, c - stroke, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.parseColor("#DA0000"));
		// Inset by half the stroke so that the ring's outer edge stays inside the view.
		oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
		// Progress 25 gives 360*25/100 = 90 degrees, an arc from 12 o'clock to 3 o'clock.
		canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(size / 4);
		paint.setTextAlign(Paint.Align.CENTER);
		// Moving the baseline by half of ascent plus descent centres the text vertically on c.
		canvas.drawText("跳过", c, c - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
