/*
 * A drag starts in onInterceptTouchEvent. After that, onTouchEvent owns the gesture: it moves the
 * snapshot on MOVE and, on UP, finds the target row, clears the drag state and then calls the
 * listener. The drag fields below are meaningful only while isDragging is true.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talrilia.metal.R;

/**
 * 自选编辑列表：按住行里的拖动图标（R.id.icon）上下拖，松手时把原位置和目标位置交给 DropListener。
 * 拖动时被拖的行跟着手指画出来。
 */
public class EditStockListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener dropListener;

	private boolean isDragging = false;
	/** 被拖的行的位置 */
	private int dragFrom;
	/** 手指在被拖行里的纵向位置 */
	private int dragPointY;
	private int dragY;
	private Bitmap dragBitmap;
	private Paint dragPaint;

	public EditStockListView(Context context) {
		super(context);
	}

	public EditStockListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditStockListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only a down event, and only with a listener set, can start a drag.
		if (dropListener != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int position = pointToPosition(x, y);
			if (position != INVALID_POSITION) {
				// pointToPosition gives an adapter position; subtracting the first visible
				// position gives the child index. For example, position 12 with position 10 first
				// visible is child 2.
				View item = getChildAt(position - getFirstVisiblePosition());
				View handle = item.findViewById(R.id.icon);
				if (handle != null && handle.isShown()) {
					Rect rect = new Rect(0, 0, handle.getWidth(), handle.getHeight());
					// Maps the handle's bounds into list coordinates so they can be compared with
					// the touch point.
					offsetDescendantRectToMyCoords(handle, rect);
					if (rect.contains(x, y)) {
						startDragging(item, position, y);
						// Returning true takes the gesture away from the rows, so the rest of it
						// arrives in onTouchEvent.
						return true;
					}
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void startDragging(View item, int position, int y) {
		stopDragging();
		dragBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(),
				Bitmap.Config.ARGB_8888);
		item.draw(new Canvas(dragBitmap));
		dragPaint = new Paint();
		dragPaint.setAlpha(180);
		dragFrom = position;
		// Keeps the finger's offset inside the row so the snapshot does not jump: grabbing 20px
		// below the row top draws the snapshot's top at dragY minus 20.
		dragPointY = y - item.getTop();
		dragY = y;
		isDragging = true;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isDragging) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragY = (int) ev.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			int to = getDropPosition((int) ev.getY());
			int from = dragFrom;
			// Drag state is cleared before drop() runs, so the listener sees no drag in progress.
			stopDragging();
			if (to != INVALID_POSITION) {
				dropListener.drop(from, to);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDragging();
			break;
		}
		return true;
	}

	/** 松手处的行；在第一行上面算第一行，在最后一行下面算最后一行 */
	private int getDropPosition(int y) {
		if (getChildCount() == 0) {
			return INVALID_POSITION;
		}
		// Probes the middle of the width so that only y decides the row.
		int position = pointToPosition(getWidth() / 2, y);
		if (position == INVALID_POSITION) {
			// A point above the first child counts as the first visible row; any other miss counts
			// as the last.
			if (y < getChildAt(0).getTop()) {
				position = getFirstVisiblePosition();
			} else {
				position = getLastVisiblePosition();
			}
		}
		return position;
	}

	/** 结束拖动，不回调 */
	public void stopDragging() {
		isDragging = false;
		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (isDragging && dragBitmap != null) {
			canvas.drawBitmap(dragBitmap, 0, dragY - dragPointY, dragPaint);
		}
	}
}
