package backend;

import static backend.QuotesBackendTest.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.talrilia.com.ResourceManagerUtils;
import com.talrilia.com.data.request.CommentPraisePackge;
import com.talrilia.com.data.request.ForexBaseCrossPackage2;
import com.talrilia.com.data.request.GoldLiShiTuiSongPackge;
import com.talrilia.com.data.request.HXNewsListPackage;
import com.talrilia.com.data.request.MyNewsCollectionPackge;
import com.talrilia.com.data.request.NewsCommentPackge;
import com.talrilia.com.data.request.NewsDetailImagAndTextPackage;
import com.talrilia.com.data.request.ReplyCommentPackge;
import com.talrilia.data.resolver.impl.CommentCotentEntity;
import com.talrilia.data.resolver.impl.NewsCommentContext;
import com.talrilia.data.resolver.impl.ReplyCommentContext;
import com.talrilia.data.resolver.impl.XmlPullHandler;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.NewsContentDataContext;
import com.talrilia.mobile.data.entity.NewsList;
import com.talrilia.util.FavNewsUtils;
import com.talrilia.util.NewsContentDataContextParseUtil;

/** The news commands of the backend stand-in, read by the app's own packages and parsers. */
@RunWith(RobolectricTestRunner.class)
public class NewsBackendTest {

	/** user 1002 of data/users.txt, as the comment and collection packages send it */
	private static final String COOKIE = "userToken=tk1002b4d8e1;snapCookie=snap1002f93a;loginStateCookie=state1002a61c";

	@Before
	public void startServer() {
		BackendServer.start();
		ResourceManagerUtils.setAppContext(RuntimeEnvironment.getApplication());
	}

	private static List<String> ids(ArrayList<NewsList> news) {
		List<String> ids = new ArrayList<String>();
		for (NewsList item : news)
			ids.add(item.getId());
		return ids;
	}

	@Test
	public void listsArePagedNewestFirstAndPushesTellTheirDay() throws Exception {
		XmlPullHandler handler = new XmlPullHandler();
		assertEquals(Arrays.asList("172001010", "172001011", "172001012"),
				ids(handler.getNewsList(fetch(new HXNewsListPackage(R.string.COMMAND_NEWS_NEWSLIST, 101791222, 1)))));
		assertTrue(handler.getNewsList(fetch(new HXNewsListPackage(R.string.COMMAND_NEWS_NEWSLISTMORE, 101791222, 2))).isEmpty());
		// the quotes page ticker: the newest items of every column
		assertEquals(Arrays.asList("172001005", "172001001", "172001006", "172001008", "172001010"),
				ids(handler.getNewsList(fetch(new ForexBaseCrossPackage2(R.string.COMMAND_FOREX_BASECODE222)))));

		ArrayList<NewsContentDataContext> pushed = NewsContentDataContextParseUtil.getNewsContentList(
				fetch(new GoldLiShiTuiSongPackge(R.string.COMMAND_LISHI_TUISONG, "155262874", "40", "1")));
		assertEquals(9, pushed.size());
		assertEquals("2", pushed.get(0).getPlace());
		assertEquals("1", pushed.get(3).getPlace());
		assertEquals("0", pushed.get(8).getPlace());
	}

	@Test
	public void articleCarriesItsSourceAndBody() throws Exception {
		NewsContentDataContext article = NewsContentDataContextParseUtil.getNewsContentList(
				fetch(new NewsDetailImagAndTextPackage(R.string.COMMAND_NEWSDETAIL_IMGANDTEXT, "172001003"))).get(0);
		assertEquals("央行连续第五个月增持黄金储备", article.getTitle());
		assertEquals("金融时报", article.getMedia());
		assertTrue(article.getContent().contains("增加约15吨"));
		assertTrue(article.getUrl().endsWith("/172001003.html"));
	}

	@Test
	public void aPostedReplyAndItsPraiseShowInTheNextCommentList() throws Exception {
		NewsCommentPackge list = new NewsCommentPackge(R.string.COMMAND_NEWS_COMMENT_LIST, 2, 1, 172001001L, 20, 1, COOKIE);
		int count = ((NewsCommentContext) fetch(list).get(0)).getCommentcount();

		ReplyCommentContext posted = (ReplyCommentContext) fetch(new ReplyCommentPackge(R.string.COMMAND_REPLY_COMMENT, COOKIE, 1,
				2, URLEncoder.encode("等非农数据出来再说", "utf-8"), 172001001L, "http://gold.portal.example/x.html",
				URLEncoder.encode("美联储维持利率不变", "utf-8"), 5004)).get(0);
		assertEquals("1", posted.getIsshow());

		NewsCommentContext after = (NewsCommentContext) fetch(list).get(0);
		assertEquals(count + 1, after.getCommentcount());
		CommentCotentEntity reply = after.getNomalComments().get(0);
		assertEquals("等非农数据出来再说", reply.getContent());
		assertEquals("李银华", reply.getUsername());
		assertEquals("白银控", reply.getParentusername());

		fetch(new CommentPraisePackge(R.string.COMMAND_COMMENT_PRAISE, 2, Long.parseLong(reply.getId()), COOKIE));
		CommentCotentEntity praised = null;
		for (CommentCotentEntity hot : ((NewsCommentContext) fetch(list).get(0)).getHotComments())
			if (hot.getId().equals(reply.getId()))
				praised = hot;
		assertEquals(1, praised.getPraisecount());
		assertEquals(1, praised.getIspraise());
	}

	@Test
	public void collectionsFollowAddAndDeleteForTheCookiesUser() throws Exception {
		String cookie = "userToken=tk1002b4d8e1;loginStateCookie=state1002a61c;snapCookie=snap1002f93a";
		NewsContentDataContext article = new NewsContentDataContext();
		article.setId("172001009");
		article.setTitle("白银比价走高意味着什么");
		article.setNewsTime("2015-03-01 14:00:00");
		assertEquals("ADSUCCESS", fetch(new MyNewsCollectionPackge(R.string.COMMAND_NEWS_ADD_COLLECTION, cookie, article)).get(0));
		fetch(new MyNewsCollectionPackge(R.string.COMMAND_NEWS_GET_COLLECTION, cookie));
		assertEquals("白银比价走高意味着什么", FavNewsUtils.getFavNewsArray().get(0).getTitle());

		assertEquals("DLTSUCCESS", fetch(new MyNewsCollectionPackge(R.string.COMMAND_NEWS_DEL_COLLECTION, cookie, article)).get(0));
		assertEquals("DLTFAIL", fetch(new MyNewsCollectionPackge(R.string.COMMAND_NEWS_DEL_COLLECTION, cookie, article)).get(0));
		assertEquals("NODATA", fetch(new MyNewsCollectionPackge(R.string.COMMAND_NEWS_GET_COLLECTION, cookie)).get(0));
		assertTrue(FavNewsUtils.getFavNewsArray().isEmpty());
		assertEquals("NOTLOGIN", fetch(new MyNewsCollectionPackge(R.string.COMMAND_NEWS_GET_COLLECTION, "userToken=unknown")).get(0));
	}
}
