/*
 * Checks the favourites flow from both ends. A signed-in user collects an article on its page,
 * finds it on the collection screen, uncollects it and sees that screen fall back to its empty
 * state; a visitor who isn't signed in is sent to login instead. Each collect or uncollect is
 * confirmed by its toast text and by the button's icon resource, and the list is read through its
 * adapter with the header rows skipped.
 */
package com.talrilia.news;

import static com.talrilia.TestSupport.USER;
import static com.talrilia.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talrilia.TestSupport;
import com.talrilia.activity.ContentActivity;
import com.talrilia.activity.LoginActivity;
import com.talrilia.activity.MyNewsCollectionActivity;
import com.talrilia.com.data.request.MyNewsCollectionPackge;
import com.talrilia.metal.R;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest extends NewsTestBase {

	private static final String TITLE = "上海黄金交易所调整部分合约保证金比例";

	/**
	 * Titles are read from the adapter starting after the pull-to-refresh list's header rows, so
	 * only article rows count.
	 */
	private static List<String> titles(MyNewsCollectionActivity screen) {
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.newsListView)).getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
			titles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.newsTitle)).getText().toString());
		}
		return titles;
	}

	/**
	 * The toast comes only after a server round trip, so the wait is on its text; only then is the
	 * icon compared with the expected drawable.
	 */
	private static void collect(ImageView button, String toast, int icon) {
		button.performClick();
		TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(icon, shadowOf(button.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void collectedArticleIsListedAndGoneAfterUncollect() {
		signIn(USER);
		// a tap on an article whose page has not come in does nothing
		Robolectric.buildActivity(ContentActivity.class, new Intent(app(), ContentActivity.class)
				.putExtra("id", "172009999")).setup().get().findViewById(R.id.collectBtn).performClick();
		// Reuses ArticleTest.open so that the page has loaded before the collect button is tapped.
		ImageView button = ArticleTest.open("172001002").findViewById(R.id.collectBtn);
		collect(button, "已添加收藏", R.drawable.menu_collect_p);

		// the collection list as the settings page opens it for a signed-in user
		Intent intent = new Intent(app(), MyNewsCollectionActivity.class).putExtra("initRequest",
				new MyNewsCollectionPackge(R.string.COMMAND_NEWS_GET_COLLECTION,
						"userToken=" + USER[2] + ";loginStateCookie=" + USER[4] + ";snapCookie=" + USER[3]));
		ActivityController<MyNewsCollectionActivity> screen = Robolectric.buildActivity(MyNewsCollectionActivity.class,
				intent).setup();
		// The list fills asynchronously, so the wait is for the collected title to appear among
		// its rows.
		TestSupport.waitFor(() -> titles(screen.get()).contains(TITLE));
		assertEquals(View.VISIBLE, screen.get().findViewById(R.id.wodeshoucang_layout).getVisibility());

		// Uncollecting happens on the article page, which is still open, so the list only learns
		// of it when it reloads.
		collect(button, "已取消收藏", R.drawable.menu_collect);
		screen.pause().resume(); // back on the list, which reloads
		// Dialog 0 is shown while the reload runs, and its dismissal marks the end of the reload.
		assertNotNull(shadowOf(screen.get()).getDialogById(0));
		TestSupport.waitFor(() -> shadowOf(screen.get()).getDialogById(0) == null);
		// With nothing collected, the list layout hides and the empty panel shows, but without the
		// login button, because the user is signed in.
		assertEquals(View.GONE, screen.get().findViewById(R.id.wodeshoucang_layout).getVisibility());
		assertEquals(View.VISIBLE, screen.get().findViewById(R.id.noCollectRel).getVisibility());
		assertEquals(View.GONE, screen.get().findViewById(R.id.dengLuBtn).getVisibility());
	}

	@Test
	public void notSignedInTheListAsksForLogin() {
		// There is no signIn here, and install clears Utility.userinfo before each test, so this
		// screen sees no user.
		MyNewsCollectionActivity screen = Robolectric.buildActivity(MyNewsCollectionActivity.class).setup().get();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.noCollectRel).getVisibility());
		ImageView image = screen.findViewById(R.id.noCollectImgBg);
		assertEquals(R.drawable.no_login_collect, shadowOf(image.getDrawable()).getCreatedFromResId());
		screen.findViewById(R.id.dengLuBtn).performClick();
		// The login screen is started with the extra toColletion set to 1000.
		assertEquals(1000, started(screen, LoginActivity.class).getIntExtra("toColletion", 0));
	}
}
