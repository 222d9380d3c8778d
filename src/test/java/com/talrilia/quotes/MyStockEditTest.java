/*
 * Test that the watch-list editor moves an item to the top, deletes it, drags it and clears the
 * list, and that both the grid screen and the server list follow. The grid is loaded from a
 * four-code server list, then paused and stopped while the editor is opened, just as when leaving
 * it for another screen. After each batch of edits it is restarted and resumed to show the new
 * order. The helpers read the editor's visible codes, the shared Utility.shareStockRecent and the
 * grid's row names, and build raw touch events for the drag.
 */
package com.talrilia.quotes;

import static com.talrilia.TestSupport.USER;
import static com.talrilia.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilia.TestSupport;
import com.talrilia.activity.GridActivity;
import com.talrilia.activity.MyStockEditActivity;
import com.talrilia.metal.R;
import com.talrilia.util.Utility;

@RunWith(RobolectricTestRunner.class)
public class MyStockEditTest extends QuotesTestBase {

	/** The codes the list shows, top to bottom. */
	private static List<String> shown(ListView list) {
		// Idles the main looper first, so pending adapter changes and layout are applied before
		// the children are read. Parentheses are stripped, so "(AUTD)" becomes "AUTD".
		shadowOf(Looper.getMainLooper()).idle();
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			codes.add(((TextView) list.getChildAt(i).findViewById(R.id.mystockcode)).getText().toString()
					.replaceAll("[()]", ""));
		}
		return codes;
	}

	private static List<String> local() {
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < Utility.shareStockRecent.size(); i++) {
			codes.add(Utility.shareStockRecent.get(i).getCode());
		}
		return codes;
	}

	/**
	 * Inflates every adapter row with no parent, so rows that are off screen are counted too.
	 */
	private static List<String> gridRows(GridActivity grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.mystockadapter.getCount(); i++) {
			names.add(((TextView) grid.mystockadapter.getView(i, null, null).findViewById(R.id.futurename)).getText()
					.toString());
		}
		return names;
	}

	/**
	 * x and y are in list coordinates.
	 */
	private static void touch(View list, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		list.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void deletesMovesToTopDragsAndClearsAndTheGridAndServerFollow() throws Exception {
		loadDictionary();
		setServerWatchList("AUTD,AGTD,EURUSD,USDX,");
		signIn(USER);
		ActivityController<GridActivity> gridController = Robolectric.buildActivity(GridActivity.class).setup();
		final GridActivity grid = gridController.get();
		TestSupport.waitFor(() -> grid.mystockadapter.getCount() == 4);

		// 从自选页的菜单“编辑”进入
		gridController.pause().stop();
		MyStockEditActivity edit = Robolectric.buildActivity(MyStockEditActivity.class).setup().get();
		ListView list = edit.mystockeditlist;
		assertEquals(List.of("AUTD", "AGTD", "EURUSD", "USDX"), shown(list));

		// 置顶
		list.getChildAt(2).findViewById(R.id.iv_stock_up).performClick();
		// EURUSD from position 2 goes to the top, and the rows above it shift down one place.
		assertEquals(List.of("EURUSD", "AUTD", "AGTD", "USDX"), shown(list));
		// 删除：先点删除图标，再点“删除”
		list.getChildAt(2).findViewById(R.id.btnmystockedit).performClick();
		// Idles the looper so the delete button that the first click revealed is laid out before
		// it is clicked.
		shown(list);
		list.getChildAt(2).findViewById(R.id.delbtn).performClick();
		assertEquals(List.of("EURUSD", "AUTD", "USDX"), shown(list));
		assertFalse(edit.editdatalist.stream().anyMatch(row -> "AGTD".equals(row.getCode())));
		TestSupport.waitFor(() -> "AUTD,EURUSD,USDX,".equals(serverWatchList()));
		// 按住第一行的拖动图标拖到第三行
		View handle = list.getChildAt(0).findViewById(R.id.icon);
		// The handle's centre within its row; adding a row's top converts that point into list
		// coordinates.
		float x = handle.getLeft() + handle.getWidth() / 2f;
		float y = handle.getTop() + handle.getHeight() / 2f;
		// Press on row 0's handle, move to row 2 and release there, so EURUSD goes from first to
		// last.
		touch(list, MotionEvent.ACTION_DOWN, x, list.getChildAt(0).getTop() + y);
		touch(list, MotionEvent.ACTION_MOVE, x, list.getChildAt(2).getTop() + y);
		touch(list, MotionEvent.ACTION_UP, x, list.getChildAt(2).getTop() + y);
		assertEquals(List.of("AUTD", "USDX", "EURUSD"), shown(list));
		// The shared local list is reordered along with the screen.
		assertEquals(List.of("AUTD", "USDX", "EURUSD"), local());

		// 回到自选页，刷新后的顺序
		edit.finish();
		gridController.restart().start().resume();
		TestSupport.waitFor(() -> gridRows(grid).equals(List.of("Au(T+D)", "美元指数", "欧元美元")));

		// 清空
		gridController.pause().stop();
		edit = Robolectric.buildActivity(MyStockEditActivity.class).setup().get();
		// Clearing goes through the menu popup, then its first item, then the positive button of
		// the confirmation dialog.
		edit.findViewById(R.id.firstbtn).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.item1).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(List.of(), shown(edit.mystockeditlist));
		TestSupport.waitFor(() -> "EMPTYCHOICE".equals(serverWatchList()));
		edit.finish();
		gridController.restart().start().resume();
		// With no codes left, the grid shows its empty-list layout.
		TestSupport.waitFor(() -> grid.mystockadapter.getCount() == 0
				&& grid.findViewById(R.id.noMyStockLayout).getVisibility() == View.VISIBLE);
	}
}
