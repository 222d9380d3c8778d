// Stands in for the app's backend: the news part (column lists, articles, the quotes-page ticker,
// comments with replies and praise, per-user collections and the pushed-news history). Items,
// comments and pushes come from data/news.txt, comments.txt and pushnews.txt (an item's thumbnail
// is a file of data/img, served by this server), their dates
// counted back from the day the server starts; posted comments, praise and collections are
// kept in memory.
package backend;

import java.net.URLDecoder;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class News {

	static final class Item {
		String id, column, title, media, summary, body, img = "", link = "";
		LocalDateTime time;
	}

	static final class Comment {
		long id, parentId;
		String newsId, userId, userName, content, postip = "127.0.0.1";
		LocalDateTime time;
		int praise;
		final Set<String> praisedBy = new HashSet<String>();
	}

	private static final int MAX_COLLECTIONS = 200;
	private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final BackendServer server;
	/** 新的在前 */
	final List<Item> items = new ArrayList<Item>();
	final List<Comment> comments = new ArrayList<Comment>();
	/** {文章, 推送时间}，新的在前 */
	final List<Object[]> pushes = new ArrayList<Object[]>();
	/** 用户 id -> 新闻 id -> {标题, 时间} */
	final Map<String, LinkedHashMap<String, String[]>> collections = new HashMap<String, LinkedHashMap<String, String[]>>();
	private long nextCommentId;

	News(BackendServer server) {
		this.server = server;
		LocalDate today = LocalDate.now(BackendServer.BEIJING);
		for (String line : BackendServer.lines("news.txt")) {
			String[] f = line.split("\\|", -1);
			Item item = new Item();
			item.id = f[0];
			item.column = f[1];
			item.time = when(f[2], today);
			item.title = f[3];
			item.media = f[4];
			item.summary = f[5];
			item.body = f[6];
			if (f.length > 8) {
				item.img = f[7].isEmpty() ? "" : BackendServer.url("img/" + f[7]);
				item.link = f[8];
			}
			items.add(item);
		}
		items.sort(Comparator.comparing((Item item) -> item.time).reversed());
		for (String line : BackendServer.lines("comments.txt")) {
			String[] f = line.split("\\|", -1);
			Comment c = new Comment();
			c.id = Long.parseLong(f[0]);
			c.newsId = f[1];
			c.userId = f[2];
			c.userName = f[3];
			c.parentId = Long.parseLong(f[4]);
			c.time = when(f[5], today);
			c.praise = Integer.parseInt(f[6]);
			c.content = f[7];
			comments.add(c);
			nextCommentId = Math.max(nextCommentId, c.id + 1);
		}
		for (String line : BackendServer.lines("pushnews.txt")) {
			String[] f = line.split("\\|", -1);
			pushes.add(new Object[] { item(f[0]), when(f[1], today) });
		}
		pushes.sort(Comparator.comparing((Object[] push) -> (LocalDateTime) push[1]).reversed());
	}

	/** "2 09:30"：今天往前 2 天的 09:30 */
	private static LocalDateTime when(String text, LocalDate today) {
		String[] parts = text.trim().split("\\s+");
		return today.minusDays(Long.parseLong(parts[0])).atTime(LocalTime.parse(parts[1]));
	}

	private Item item(String id) {
		for (Item item : items)
			if (item.id.equals(id))
				return item;
		return null;
	}

	private static String x(String text) {
		return BackendServer.xml(text == null ? "" : text);
	}

	private static String newsXml(List<Item> list) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><doc>");
		for (Item item : list)
			sb.append("<news><id>").append(item.id).append("</id><title>").append(x(item.title)).append("</title><time>")
					.append(item.time.format(MINUTES)).append("</time><img>").append(x(item.img))
					.append("</img><subtype>1</subtype><url>").append(x(item.link)).append("</url><abstract>")
					.append(x(item.summary)).append("</abstract></news>");
		return sb.append("</doc>").toString();
	}

	/** COMMAND_NEWS_NEWSLIST / NEWSLISTMORE：栏目 pid 的第 pn 页（每页 pc 条），超出时为空 doc */
	synchronized String list(String column, int page, int perPage) {
		List<Item> list = new ArrayList<Item>();
		for (Item item : items)
			if (item.column.equals(column))
				list.add(item);
		int from = Math.min(list.size(), Math.max(0, (page - 1) * perPage));
		return newsXml(list.subList(from, Math.min(list.size(), from + Math.max(perPage, 0))));
	}

	/** COMMAND_FOREX_BASECODE222：自选页滚动条的最新资讯 */
	synchronized String ticker() {
		return newsXml(items.subList(0, Math.min(items.size(), Integer.parseInt(server.app.get("ticker")))));
	}

	/** COMMAND_NEWSDETAIL_IMGANDTEXT：文章 */
	synchronized String detail(String id) {
		Item item = item(id);
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><doc>");
		if (item != null)
			sb.append("<news><id>").append(item.id).append("</id><title>").append(x(item.title)).append("</title><date>")
					.append(item.time.format(SECONDS)).append("</date><media>").append(x(item.media))
					.append("</media><url>http://gold.portal.example/").append(item.time.format(DateTimeFormatter.BASIC_ISO_DATE))
					.append('/').append(item.id).append(".html</url><picture></picture><content><![CDATA[").append(item.body)
					.append("]]></content></news>");
		return sb.append("</doc>").toString();
	}

	// ---------------------------------------------------------------- 评论

	private Comment comment(long id) {
		for (Comment c : comments)
			if (c.id == id)
				return c;
		return null;
	}

	/** 发表时间的说法：刚刚、N分钟前、N小时前，更早为 MM-dd HH:mm */
	private static String ago(LocalDateTime time) {
		long minutes = Duration.between(time, LocalDateTime.now(BackendServer.BEIJING)).toMinutes();
		if (minutes < 1)
			return "刚刚";
		if (minutes < 60)
			return minutes + "分钟前";
		if (minutes < 24 * 60)
			return minutes / 60 + "小时前";
		return time.format(DateTimeFormatter.ofPattern("MM-dd HH:mm"));
	}

	private String commentJson(Comment c, String[] user) {
		Comment parent = c.parentId == 0 ? null : comment(c.parentId);
		return "{\"id\":\"" + c.id + "\",\"username\":" + BackendServer.json(c.userName) + ",\"content\":"
				+ BackendServer.json(c.content) + ",\"userid\":" + BackendServer.json(c.userId) + ",\"postip\":"
				+ BackendServer.json(c.postip) + ",\"parentid\":\"" + c.parentId + "\",\"poststr\":" + BackendServer.json(ago(c.time))
				+ ",\"parentuserid\":" + BackendServer.json(parent == null ? "" : parent.userId) + ",\"posttime\":\""
				+ c.time.format(SECONDS) + "\",\"parentusername\":" + BackendServer.json(parent == null ? "" : parent.userName)
				+ ",\"logo\":\"\",\"ispraise\":" + (user != null && c.praisedBy.contains(user[0]) ? 1 : 0) + ",\"praisecount\":"
				+ c.praise + "}";
	}

	/**
	 * COMMAND_NEWS_COMMENT_LIST：热门（赞最多的 5 条，至少 1 个赞）与其余按时间从新到旧的第 pagenum 页；
	 * commentcount 为全部条数。
	 */
	synchronized String comments(String articleId, int page, int perPage, String[] user) {
		List<Comment> all = new ArrayList<Comment>();
		for (Comment c : comments)
			if (c.newsId.equals(articleId))
				all.add(c);
		all.sort(Comparator.comparing((Comment c) -> c.time).thenComparing(c -> c.id).reversed());
		List<Comment> hot = new ArrayList<Comment>();
		for (Comment c : all)
			if (c.praise > 0)
				hot.add(c);
		hot.sort(Comparator.comparing((Comment c) -> -c.praise));
		hot = hot.subList(0, Math.min(5, hot.size()));
		List<Comment> normal = new ArrayList<Comment>(all);
		normal.removeAll(hot);
		int from = Math.min(normal.size(), Math.max(0, (page - 1) * perPage));
		List<String> hotJson = new ArrayList<String>(), normalJson = new ArrayList<String>();
		for (Comment c : hot)
			hotJson.add(commentJson(c, user));
		for (Comment c : normal.subList(from, Math.min(normal.size(), from + Math.max(perPage, 0))))
			normalJson.add(commentJson(c, user));
		return "{\"status\":1,\"revdata\":{\"msg\":\"ok\",\"pagesize\":" + perPage + ",\"pagenum\":" + page
				+ ",\"commentcount\":" + all.size() + ",\"top5articledata\":[" + String.join(",", hotJson)
				+ "],\"articledata\":[" + String.join(",", normalJson) + "]}}";
	}

	private static String failed(String msg) {
		return "{\"status\":0,\"revdata\":{\"msg\":" + BackendServer.json(msg) + "}}";
	}

	/** COMMAND_REPLY_COMMENT：登录用户发表评论（parentid 非 0 时为回复） */
	synchronized String reply(BackendServer.Request r, String[] user) {
		if (user == null)
			return failed("请先登录");
		String content = r.param("comment").trim();
		long parentId = BackendServer.parseInt(r.param("parentid"), 0);
		if (content.isEmpty())
			return failed("评论内容为空");
		if (item(r.param("articleid")) == null)
			return failed("文章不存在");
		if (parentId != 0 && (comment(parentId) == null || !comment(parentId).newsId.equals(r.param("articleid"))))
			return failed("回复的评论不存在");
		Comment c = new Comment();
		c.id = nextCommentId++;
		c.newsId = r.param("articleid");
		c.userId = user[0];
		c.userName = user[1];
		c.parentId = parentId;
		c.content = content;
		c.postip = r.remote;
		c.time = LocalDateTime.now(BackendServer.BEIJING).withNano(0);
		comments.add(c);
		return "{\"status\":1,\"revdata\":{\"msg\":\"发表成功\",\"isshow\":\"1\",\"data\":{\"id\":\"" + c.id + "\",\"userid\":"
				+ BackendServer.json(c.userId) + ",\"username\":" + BackendServer.json(c.userName) + ",\"posttime\":\""
				+ c.time.format(SECONDS) + "\",\"poststr\":" + BackendServer.json(ago(c.time)) + ",\"logo\":\"\",\"postip\":"
				+ BackendServer.json(c.postip) + "}}}";
	}

	/** COMMAND_COMMENT_PRAISE：评论的赞加一 */
	synchronized String praise(String commentId, String[] user) {
		Comment c = comment(BackendServer.parseInt(commentId, -1));
		if (c == null)
			return failed("评论不存在");
		c.praise++;
		if (user != null)
			c.praisedBy.add(user[0]);
		return "{\"status\":1,\"revdata\":{\"msg\":\"ok\",\"praisecount\":" + c.praise + "}}";
	}

	// ---------------------------------------------------------------- 收藏与推送

	/** 收藏：get 回复 NODATA 或 JSON 数组（新的在前），add 回复 ADSUCCESS/ADEXCEED，del 回复 DLTSUCCESS/DLTFAIL */
	synchronized String collection(String command, BackendServer.Request r, String[] user) {
		if (user == null)
			return "NOTLOGIN";
		LinkedHashMap<String, String[]> collection = collections.computeIfAbsent(user[0], k -> new LinkedHashMap<String, String[]>());
		String newsId = r.cookie("newsid");
		if (command.equals("news_add_collection")) {
			if (newsId.isEmpty())
				return "ADFAIL";
			if (!collection.containsKey(newsId) && collection.size() >= MAX_COLLECTIONS)
				return "ADEXCEED";
			String title = r.cookie("newstitle");
			try {
				title = URLDecoder.decode(title, "UTF-8");
			} catch (Exception e) {
				// 保留原样
			}
			collection.remove(newsId);
			collection.put(newsId, new String[] { title, r.cookie("newstime") });
			return "ADSUCCESS";
		}
		if (command.equals("news_del_collection"))
			return collection.remove(newsId) != null ? "DLTSUCCESS" : "DLTFAIL";
		if (collection.isEmpty())
			return "NODATA";
		List<String> rows = new ArrayList<String>();
		for (Map.Entry<String, String[]> e : collection.entrySet())
			rows.add(0, "{\"newsid\":" + BackendServer.json(e.getKey()) + ",\"newstitle\":" + BackendServer.json(e.getValue()[0])
					+ ",\"newstime\":" + BackendServer.json(e.getValue()[1]) + "}");
		return "[" + String.join(",", rows) + "]";
	}

	/** COMMAND_LISHI_TUISONG：推送历史的第 pn 页，place 按推送日期与今天比较：2 今天，1 昨天，0 更早 */
	synchronized String pushed(int page, int perPage) {
		LocalDate today = LocalDate.now(BackendServer.BEIJING);
		int from = Math.min(pushes.size(), Math.max(0, (page - 1) * perPage));
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><doc>");
		for (Object[] push : pushes.subList(from, Math.min(pushes.size(), from + Math.max(perPage, 0)))) {
			Item item = (Item) push[0];
			LocalDateTime time = (LocalDateTime) push[1];
			LocalDate day = time.toLocalDate();
			String place = day.equals(today) ? "2" : day.equals(today.minusDays(1)) ? "1" : "0";
			sb.append("<news><id>").append(item.id).append("</id><title>").append(x(item.title)).append("</title><date>")
					.append(time.format(MINUTES)).append("</date><place>").append(place).append("</place></news>");
		}
		return sb.append("</doc>").toString();
	}
}
