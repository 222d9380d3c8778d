/*
 * Gives SlidableListView an adapter of three rows whose four columns each take half of 320 px, so
 * they cannot fit on one screen. A sideways drag must slide the price columns of the header and
 * the rows by the same amount while the name column stays put, and reset() must slide them back.
 */
package com.talrilia.ui.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.metal.R;

@RunWith(RobolectricTestRunner.class)
public class SlidableListViewTest {

	/** 四列各占半屏，一屏放不下 */
	private static final float[] RATES = { 0.5f, 0.5f, 0.5f, 0.5f };

	/**
	 * Builds each row and the header as a SlidableListItem with the same RATES and 320 px width,
	 * so header and row columns line up. The row's name field shows the list item.
	 */
	private static class QuoteAdapter extends SlidableListAdapter {
		QuoteAdapter(Context context, List<?> rows) {
			super(context, rows);
		}

		public String setLayoutName() {
			return null;
		}

		public int getHeadLayoutID() {
			return R.layout.stocklisthead;
		}

		public int getItemLayoutID() {
			return R.layout.stocklistitem;
		}

		public void setViewsProperty() {
			headView = new SlidableListItem(mContext, getHeadLayoutID());
			// 0.5 × 320 gives 160 px per column; four columns make 640 px, wider than the 320
			// shown, which leaves room to slide.
			headView.setChildViewWidth(RATES, 320);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			SlidableListItem row = new SlidableListItem(mContext, getItemLayoutID());
			row.setChildViewWidth(RATES, 320);
			((TextView) row.findViewById(R.id.futurename)).setText((String) getItem(position));
			return row;
		}
	}

	private static void touch(View view, int action, float x) {
		// y is fixed at 100, so only the horizontal movement changes.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, 100, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void sidewaysDragSlidesHeaderAndRowColumnsTogetherButNotTheNameColumn() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SlidableListView list = new SlidableListView(activity);
		list.setAdapter(new QuoteAdapter(activity, Arrays.asList("黄金", "白银", "铂金")));
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();

		// Moves left from 250 to 200 to 150, 100 px in total, which is why the slid columns end at
		// translation -100.
		touch(list, MotionEvent.ACTION_DOWN, 250);
		touch(list, MotionEvent.ACTION_MOVE, 200);
		touch(list, MotionEvent.ACTION_MOVE, 150);
		touch(list, MotionEvent.ACTION_UP, 150);

		// The list's second child is the ListView that holds the rows; its first child is row 0.
		View row = ((ListView) list.getChildAt(1)).getChildAt(0);
		assertEquals(-100f, row.findViewById(R.id.buyprice).getTranslationX(), 0);
		assertEquals(-100f, list.mHeaderItem.findViewById(R.id.buyprice).getTranslationX(), 0);
		assertEquals(0f, list.mHeaderItem.findViewById(R.id.name).getTranslationX(), 0);

		// reset returns the slid columns to translation 0.
		list.reset();
		assertEquals(0f, row.findViewById(R.id.buyprice).getTranslationX(), 0);
	}
}
