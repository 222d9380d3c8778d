/*
 * Draws a switch as a rounded track, red when on and grey when off, with a white knob at the
 * matching end, sized 52 by 28 dp unless the parent sets the size. A tap goes through
 * performClick, which flips the state, redraws and tells the listener; setCheck changes the state
 * silently.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点一下切换开/关并通知监听；setCheck只改状态，不通知
 */
public class SlipButton extends View {

	private static final int COLOR_ON = 0xffc42c2c;
	private static final int COLOR_OFF = 0xffb4b4b4;
	private static final int COLOR_SLIP = 0xffffffff;

	private boolean nowChoose = false;
	private OnChangedListener changedListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public SlipButton(Context context) {
		super(context);
		setClickable(true);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setCheck(boolean isChecked) {
		nowChoose = isChecked;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		changedListener = listener;
	}

	@Override
	public boolean performClick() {
		nowChoose = !nowChoose;
		invalidate();
		if (changedListener != null) {
			changedListener.OnChanged(nowChoose);
		}
		// The change listener runs before super.performClick calls any click listener.
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// On a density of 2 the default size is 104 by 56 pixels.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		float height = getHeight();
		float radius = height / 2;
		// 底：开为红色，关为灰色
		paint.setColor(nowChoose ? COLOR_ON : COLOR_OFF);
		rect.set(0, 0, width, height);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// 滑块：开在右边，关在左边
		paint.setColor(COLOR_SLIP);
		// The knob is 3 pixels smaller than the track's half height so a rim of track shows round
		// it.
		float slipRadius = radius - 3;
		float cx = nowChoose ? width - radius : radius;
		canvas.drawCircle(cx, radius, slipRadius, paint);
	}

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}
}
