/*
 * Builds an EditStockListView of four fixed rows, each a name area with a drag handle carrying id
 * R.id.icon to its right. It feeds raw touch events to show that pressing on the name does not
 * drag, while pressing on the handle and moving down reports a drop from row 0 to row 2 through
 * the DropListener.
 */
package com.talrilia.ui.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.metal.R;

@RunWith(RobolectricTestRunner.class)
public class EditStockListViewTest {

	private static void touch(EditStockListView list, int action, float x, float y) {
		// Down and event times are both 0. Each event is recycled once it has been dispatched.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		list.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void draggingARowByItsHandleDropsItOnTheRowUnderTheFinger() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EditStockListView list = new EditStockListView(activity);
		list.setAdapter(new BaseAdapter() {
			public int getCount() {
				return 4;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			// Each row is 60 px high, with the name spanning x 0–200 and the handle x 200–240, so
			// x=100 hits the name and x=220 hits the handle.
			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout row = new LinearLayout(activity);
				row.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 60));
				TextView name = new TextView(activity);
				name.setText("row" + position);
				row.addView(name, new LinearLayout.LayoutParams(200, 60));
				ImageView handle = new ImageView(activity);
				handle.setId(R.id.icon);
				row.addView(handle, new LinearLayout.LayoutParams(40, 60));
				return row;
			}
		});
		// -1 means no drop was reported; the array lets the anonymous listener write results the
		// test can read.
		final int[] drop = { -1, -1 };
		list.setDropListener(new EditStockListView.DropListener() {
			public void drop(int from, int to) {
				drop[0] = from;
				drop[1] = to;
			}
		});
		activity.setContentView(list);
		// The rows are laid out only after the looper idles, so their tops are read after this.
		shadowOf(Looper.getMainLooper()).idle();

		float rowCenter0 = list.getChildAt(0).getTop() + 30;
		float rowCenter2 = list.getChildAt(2).getTop() + 30;

		// 按在名称上拖不动
		touch(list, MotionEvent.ACTION_DOWN, 100, rowCenter0);
		touch(list, MotionEvent.ACTION_MOVE, 100, rowCenter2);
		touch(list, MotionEvent.ACTION_UP, 100, rowCenter2);
		assertEquals(-1, drop[0]);

		// A press on the handle, then two moves passing row 1 on the way to row 2's centre, ends
		// in drop(0, 2).
		touch(list, MotionEvent.ACTION_DOWN, 220, rowCenter0);
		touch(list, MotionEvent.ACTION_MOVE, 220, rowCenter0 + 50);
		touch(list, MotionEvent.ACTION_MOVE, 220, rowCenter2);
		touch(list, MotionEvent.ACTION_UP, 220, rowCenter2);
		assertEquals(0, drop[0]);
		assertEquals(2, drop[1]);
	}
}
