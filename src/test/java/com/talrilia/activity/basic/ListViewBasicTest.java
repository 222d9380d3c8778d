/*
 * Drives a ListViewBasic with synthetic touches to check that the refresh header takes position 0
 * and that only a long enough pull calls the refresh listener.
 */
package com.talrilia.activity.basic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

@RunWith(RobolectricTestRunner.class)
public class ListViewBasicTest {

	private static void touch(ListViewBasic list, int action, float y) {
		// A touch at x 50 and the given y, with zero times and no meta state.
		MotionEvent event = MotionEvent.obtain(0, 0, action, 50, y, 0);
		list.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void pullingDownPastTheHeaderRefreshesAndRowsStartAtPositionOne() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListViewBasic list = new ListViewBasic(activity);
		final int[] refreshes = { 0 };
		list.setOnRefreshListener(new ListViewBasic.OnRefreshListener() {
			public void onRefresh() {
				refreshes[0]++;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("a", "b", "c")));
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
		// Position 0 is the refresh header, so the first data row is at 1.
		assertEquals("a", list.getItemAtPosition(1));

		// 拉得不够，不刷新
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 15);
		touch(list, MotionEvent.ACTION_UP, 15);
		assertEquals(0, refreshes[0]);

		touch(list, MotionEvent.ACTION_DOWN, 10);
		// Pulling 140 and then 290 pixels from the start goes past the threshold, and the release
		// refreshes once.
		touch(list, MotionEvent.ACTION_MOVE, 150);
		touch(list, MotionEvent.ACTION_MOVE, 300);
		touch(list, MotionEvent.ACTION_UP, 300);
		assertEquals(1, refreshes[0]);
	}
}
