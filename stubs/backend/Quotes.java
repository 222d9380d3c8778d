// Stands in for the app's backend: the quotes part (market lists, forex rows, watch-list rows,
// charts, the product dictionary update and bank prices). Every product's minute prices come
// from its base price, volatility and seed in data/products.txt: a sum of slow and fast waves
// plus a little noise, the same for the same minute in every run. Quotes, time-shares and
// K-lines are computed from those minutes over each market's trading sessions (Beijing time).
package backend;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

final class Quotes {

	/** 交易时段：交易日开始（相对交易日日期零点的分钟，可为负，-180 即前一日 21:00）、时段（相对开始的分钟，含头不含尾）、取点间隔 */
	static final class Session {
		final String name;
		final int start;
		final int[][] ranges;
		final int step;

		Session(String name, int start, int[][] ranges, int step) {
			this.name = name;
			this.start = start;
			this.ranges = ranges;
			this.step = step;
		}
	}

	/** 各市场（pid）的交易时段，与应用分时图的时间轴一致 */
	static final Map<String, Session> SESSIONS = new HashMap<String, Session>();
	/** 图表命令 -> 所用市场的时段 */
	static final Map<String, String> CHART_MARKET = new HashMap<String, String>();
	static {
		// 上海黄金：21:00-02:30, 09:00-11:30, 13:30-15:30，共 600 点（GOLD_RT 的 fillTime3）
		SESSIONS.put("1", new Session("1", -180, new int[][] { { 0, 330 }, { 720, 870 }, { 990, 1110 } }, 1));
		// 上海期货：331 + 150 + 91 = 572 点（FUTURES_RT 的 index2DateTime 分段）
		SESSIONS.put("3", new Session("3", -180, new int[][] { { 0, 331 }, { 720, 870 }, { 990, 1081 } }, 1));
		// 国际黄金、纽期金、外汇：08:00 起 24 小时 1440 点（分时图时间轴 8:00 至次日 8:00）
		SESSIONS.put("7", new Session("7", 480, new int[][] { { 0, 1440 } }, 1));
		SESSIONS.put("6", new Session("6", 480, new int[][] { { 0, 1440 } }, 1));
		SESSIONS.put("fx", new Session("fx", 480, new int[][] { { 0, 1440 } }, 1));
		// 纸黄金：00:00 起 1440 点（FOREX_RT2 的 fillTime2）；实物黄金同样按自然日
		SESSIONS.put("2", new Session("2", 0, new int[][] { { 0, 1440 } }, 1));
		SESSIONS.put("4", new Session("4", 0, new int[][] { { 0, 1440 } }, 1));
		// 天交所：06:00 至次日 04:00，每 5 分钟一点，共 264 点（TT 为 060000|040000）
		SESSIONS.put("0", new Session("0", 360, new int[][] { { 0, 1320 } }, 5));
		String[][] charts = { { "forex_rt", "7" }, { "forex_kl", "7" }, { "forex_rt2", "2" }, { "forex_kl2", "2" },
				{ "futures_rt", "3" }, { "futures_kl", "3" }, { "gold_rt", "1" }, { "gold_kl", "1" }, { "gold_rt_tj", "0" },
				{ "gold_kl_tj", "0" }, { "layout_rt_first", "fx" }, { "layout_rt", "fx" }, { "layout_kline", "fx" } };
		for (String[] chart : charts)
			CHART_MARKET.put(chart[0], chart[1]);
	}

	/** 价格波动的各周期（分钟）与幅度 */
	private static final double[] PERIODS = { 41 * 1440.0, 9.3 * 1440, 2.7 * 1440, 438, 97, 17 };
	private static final double[] AMPLITUDES = { 1.0, 0.5, 0.3, 0.15, 0.08, 0.04 };
	/** 外汇整数价格的权重 */
	private static final int PRICE_WEIGHT = 10000;

	static final class Product {
		String pid, code, dictCode, name, extra;
		double base, volatility;
		long seed;
		int decimals;
		final double[] phase = new double[PERIODS.length];
	}

	/** 一段时间的开高低收：first/last 为首末点（纪元分钟），day 为交易日 */
	static final class Bar {
		long first, last;
		double open, high, low, close, volume, amount;
		LocalDate day;
	}

	private final BackendServer server;
	final List<Product> products = new ArrayList<Product>();
	/** code,name,alias,market,haschart,bgtime,endtime,updateddate */
	final List<String[]> dictionary = new ArrayList<String[]>();
	private final List<String[]> prices = new ArrayList<String[]>();
	private final int days;
	/** 已收盘交易日的日线 */
	private final Map<String, Bar> dayBars = new ConcurrentHashMap<String, Bar>();

	Quotes(BackendServer server) {
		this.server = server;
		days = Integer.parseInt(server.app.get("days"));
		for (String line : BackendServer.lines("products.txt")) {
			String[] f = line.split(",", -1);
			Product p = new Product();
			p.pid = f[0];
			p.code = f[1];
			p.dictCode = f[2].isEmpty() ? f[1] : f[2];
			p.name = f[3];
			p.base = Double.parseDouble(f[4]);
			p.volatility = Double.parseDouble(f[5]);
			p.seed = Long.parseLong(f[6]);
			p.decimals = Integer.parseInt(f[7]);
			p.extra = f[8];
			Random random = new Random(p.seed);
			for (int k = 0; k < p.phase.length; k++)
				p.phase[k] = random.nextDouble() * 2 * Math.PI;
			products.add(p);
		}
		for (String line : BackendServer.lines("dictionary.txt"))
			dictionary.add(line.split(",", -1));
		for (String line : BackendServer.lines("prices.txt"))
			prices.add(line.split(",", -1));
	}

	// ---------------------------------------------------------------- 价格序列

	static long now() {
		return System.currentTimeMillis() / 60000;
	}

	private static long mix(long z) {
		z = (z ^ (z >>> 30)) * 0xbf58476d1ce4e5b9L;
		z = (z ^ (z >>> 27)) * 0x94d049bb133111ebL;
		return z ^ (z >>> 31);
	}

	/** 某分钟（纪元分钟）的价格 */
	static double price(Product p, long minute) {
		double f = 0;
		for (int k = 0; k < PERIODS.length; k++)
			f += AMPLITUDES[k] * Math.sin(2 * Math.PI * minute / PERIODS[k] + p.phase[k]);
		f += ((mix(p.seed * 1000003 + minute) >>> 11) / (double) (1L << 53) - 0.5) * 0.1;
		double scale = Math.pow(10, p.decimals);
		return Math.round(p.base * (1 + p.volatility * f / 2) * scale) / scale;
	}

	/** 某分钟的成交量（手） */
	static long volume(Product p, long minute) {
		return 1 + (mix(p.seed * 7919 + minute) >>> 40) % 200;
	}

	/** 某分钟的持仓量 */
	static long position(Product p, long minute) {
		return Math.round(150000 + 40000 * Math.sin(2 * Math.PI * minute / PERIODS[1] + p.phase[4])
				+ 5000 * Math.sin(2 * Math.PI * minute / PERIODS[3] + p.phase[5]));
	}

	static long dayStart(Session s, LocalDate day) {
		return day.atStartOfDay(BackendServer.BEIJING).toEpochSecond() / 60 + s.start;
	}

	/** now 所在的交易日 */
	static LocalDate tradingDay(Session s, long now) {
		LocalDate day = Instant.ofEpochSecond(now * 60).atZone(BackendServer.BEIJING).toLocalDate().plusDays(1);
		while (dayStart(s, day) > now)
			day = day.minusDays(1);
		return day;
	}

	/** 交易日内不晚于 now 的各点（纪元分钟） */
	static List<Long> points(Session s, LocalDate day, long now) {
		List<Long> points = new ArrayList<Long>();
		long start = dayStart(s, day);
		for (int[] range : s.ranges)
			for (int m = range[0]; m < range[1]; m += s.step) {
				if (start + m > now)
					return points;
				points.add(start + m);
			}
		return points;
	}

	static Bar bar(Product p, List<Long> points) {
		if (points.isEmpty())
			return null;
		Bar bar = new Bar();
		bar.first = points.get(0);
		bar.last = points.get(points.size() - 1);
		bar.open = price(p, bar.first);
		bar.close = price(p, bar.last);
		bar.high = Double.NEGATIVE_INFINITY;
		bar.low = Double.POSITIVE_INFINITY;
		for (long t : points) {
			double price = price(p, t);
			long volume = volume(p, t);
			bar.high = Math.max(bar.high, price);
			bar.low = Math.min(bar.low, price);
			bar.volume += volume;
			bar.amount += volume * price;
		}
		return bar;
	}

	/** 一个交易日的日线（已收盘的缓存） */
	Bar day(Product p, Session s, LocalDate day, long now) {
		String key = p.code + "|" + s.name + "|" + day;
		Bar bar = dayBars.get(key);
		if (bar == null) {
			bar = bar(p, points(s, day, now));
			if (bar == null)
				return null;
			bar.day = day;
			if (dayStart(s, day) + 1440 <= now)
				dayBars.put(key, bar);
		}
		return bar;
	}

	/** K 线：type 1,2,3,4 为 5,15,30,60 分钟，18 为 4 小时，5 日，6 周，9 月；取最新 count 根 */
	List<Bar> bars(Product p, Session s, int type, long now, int count) {
		int period = type == 1 ? 5 : type == 2 ? 15 : type == 3 ? 30 : type == 4 ? 60 : type == 18 ? 240 : 0;
		LocalDate today = tradingDay(s, now);
		List<Bar> bars = new ArrayList<Bar>();
		if (period > 0) {
			int perDay = 0;
			for (int[] range : s.ranges)
				perDay += range[1] - range[0];
			int n = Math.min(days, count * period / perDay + 2);
			Map<Long, List<Long>> buckets = new LinkedHashMap<Long, List<Long>>();
			for (int i = n - 1; i >= 0; i--)
				for (long t : points(s, today.minusDays(i), now))
					buckets.computeIfAbsent((t + 480) / period, k -> new ArrayList<Long>()).add(t);
			for (List<Long> bucket : buckets.values())
				bars.add(bar(p, bucket));
		} else {
			Map<Object, Bar> groups = new LinkedHashMap<Object, Bar>();
			for (int i = days - 1; i >= 0; i--) {
				Bar day = day(p, s, today.minusDays(i), now);
				if (day == null)
					continue;
				Object key = type == 6 ? day.day.with(DayOfWeek.MONDAY) : type == 9 ? YearMonth.from(day.day) : day.day;
				Bar group = groups.get(key);
				if (group == null) {
					group = new Bar();
					group.first = day.first;
					group.open = day.open;
					group.high = day.high;
					group.low = day.low;
					groups.put(key, group);
				}
				group.last = day.last;
				group.close = day.close;
				group.day = day.day;
				group.high = Math.max(group.high, day.high);
				group.low = Math.min(group.low, day.low);
				group.volume += day.volume;
				group.amount += day.amount;
			}
			bars.addAll(groups.values());
		}
		return bars.subList(Math.max(0, bars.size() - count), bars.size());
	}

	// ---------------------------------------------------------------- 查找与格式

	Product product(String code) {
		for (Product p : products)
			if (p.code.equalsIgnoreCase(code) || p.dictCode.equalsIgnoreCase(code))
				return p;
		return null;
	}

	/** 字典中的一行（代码不区分大小写） */
	String[] entry(String code) {
		for (String[] entry : dictionary)
			if (entry[0].equalsIgnoreCase(code))
				return entry;
		return null;
	}

	/** 图表品种：按代码，代码为空时取该 pid 市场的第一个（天交所的 pid 5 即 0） */
	private Product chartProduct(String pid, String code) {
		if (!code.isEmpty())
			return product(code);
		String market = "5".equals(pid) ? "0" : pid;
		for (Product p : products)
			if (p.pid.equals(market))
				return p;
		return null;
	}

	static String time(long minute, String pattern, ZoneId zone) {
		return DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochSecond(minute * 60).atZone(zone));
	}

	private static String f(double value, int decimals) {
		return String.format(Locale.US, "%." + decimals + "f", value);
	}

	private static String f(Product p, double value) {
		return f(value, p.decimals);
	}

	private static String rate(double close, double previous) {
		return f((close - previous) / previous * 100, 2) + "%";
	}

	private static long weighted(double value) {
		return Math.round(value * PRICE_WEIGHT);
	}

	/** 由键值对组成 JSON 对象，值都是字符串 */
	private static String object(String... pairs) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2)
			sb.append(i == 0 ? "" : ",").append(BackendServer.json(pairs[i])).append(':').append(BackendServer.json(pairs[i + 1]));
		return sb.append('}').toString();
	}

	private static String joinArray(List<String> items) {
		return "[" + String.join(",", items) + "]";
	}

	/** 品种今天与上一交易日的行情 {今天, 昨天} */
	private Bar[] quote(Product p, Session s, long now) {
		LocalDate day = tradingDay(s, now);
		return new Bar[] { day(p, s, day, now), day(p, s, day.minusDays(1), now) };
	}

	private Bar[] quote(Product p, long now) {
		return quote(p, SESSIONS.get(p.pid), now);
	}

	// ---------------------------------------------------------------- 行情列表

	/** COMMAND_GOLD_DATA / GOLD_DATA2：某市场的行情 JSON 数组，键按各市场列表的列 */
	String goldData(String pid) {
		long now = now();
		List<String> rows = new ArrayList<String>();
		for (Product p : products) {
			if (!p.pid.equals(pid))
				continue;
			Bar[] q = quote(p, now);
			Bar t = q[0], y = q[1];
			double tick = Math.pow(10, -p.decimals);
			String last = f(p, t.close), change = f(p, t.close - y.close), rate = rate(t.close, y.close);
			String clock = time(t.last, "HH:mm:ss", BackendServer.BEIJING);
			String date = time(t.last, "yyyy-MM-dd HH:mm:ss", BackendServer.BEIJING);
			String bidVolume = String.valueOf(volume(p, t.last + 1)), askVolume = String.valueOf(volume(p, t.last + 2));
			switch (pid) {
			case "1":
				rows.add(object("fld_type", p.name, "fld_code", p.code, "fld_new", last, "fld_jkp", f(p, t.open), "fld_high",
						f(p, t.high), "fld_low", f(p, t.low), "fld_updown", rate, "fld_zsp", f(p, y.close), "fld_cjnum",
						f(t.volume, 0), "fld_update_date", clock));
				break;
			case "3":
				rows.add(object("Name", p.name, "code", p.code, "tPrice", last, "tUpDown", change, "tBuyPrices", last,
						"BuyVolume", bidVolume, "tSellPrices", f(p, t.close + tick), "SellVolume", askVolume, "Volume",
						f(t.volume, 0), "tOpen", f(p, t.open), "tPreClose", f(p, y.close), "tHigh", f(p, t.high), "tLow",
						f(p, t.low), "VolumeHold", String.valueOf(position(p, t.last)), "VolumeHoldAdd",
						String.valueOf(position(p, t.last) - position(p, y.last))));
				break;
			case "7":
				rows.add(object("fld_unit", p.extra, "fld_name", p.name, "fld_code", p.code, "fld_buy", last, "fld_sell",
						f(p, t.close + 2 * tick), "fld_rise", change, "fld_rate", rate, "fld_date", clock));
				break;
			case "0":
				rows.add(object("CODE", p.code, "SNAME", p.name, "BID", last, "OPEN", f(p, t.open), "HIGH", f(p, t.high),
						"LOW", f(p, t.low), "PCLOSE", f(p, y.close), "UPDOWN", change, "TRADINGTIME", date));
				break;
			case "2":
				rows.add(object("Name", p.name, "code", p.code, "NewPrice", f(p, t.close + tick), "BidPrice", last,
						"AskPrice", f(p, t.close + 2 * tick), "HighPrice", f(p, t.high), "LowPrice", f(p, t.low),
						"OpenBidPrice", f(p, t.open), "ForexBidPrice", f(p, y.close), "Bid_pirece", change, "updatetime",
						clock));
				break;
			case "4":
				rows.add(object("fld_propvalue", p.extra, "fld_name", p.name, "fld_code", p.code, "fld_newprice", last,
						"fld_exchange", t.close > y.close ? "涨" : t.close < y.close ? "跌" : "平", "fld_secudate", date));
				break;
			case "6":
				rows.add(object("Name", p.name, "code", p.code, "Price", last, "UpDown", change, "BuyPrice1", last,
						"BuyVolume1", bidVolume, "SellPrice1", f(p, t.close + tick), "SellVolume1", askVolume, "Volume",
						f(t.volume, 0), "Open", f(p, t.open), "PreSettlement", f(p, y.close), "High", f(p, t.high), "Low",
						f(p, t.low), "OpenInterest", String.valueOf(position(p, t.last))));
				break;
			}
		}
		return joinArray(rows);
	}

	/** 外汇的按位置行：[权重, 代码, 名称, 最新, 涨跌幅, 涨跌, 开, 昨收, 高, 低, 买价, 卖价, 时间]，价格乘以权重 */
	private String forexRow(Product p, long now, boolean full) {
		Bar[] q = quote(p, now);
		Bar t = q[0], y = q[1];
		StringBuilder sb = new StringBuilder("[").append(PRICE_WEIGHT).append(',').append(BackendServer.json(p.code)).append(',')
				.append(BackendServer.json(p.name)).append(',').append(weighted(t.close)).append(',')
				.append(Math.round((t.close - y.close) / y.close * PRICE_WEIGHT)).append(',').append(weighted(t.close - y.close))
				.append(',').append(weighted(t.open)).append(',').append(weighted(y.close)).append(',').append(weighted(t.high))
				.append(',').append(weighted(t.low));
		if (full) {
			double tick = Math.pow(10, -p.decimals);
			sb.append(",[").append(weighted(t.close)).append("],[").append(weighted(t.close + 2 * tick)).append("],")
					.append(BackendServer.json(time(t.last, "yyyyMMddHHmmss", BackendServer.BEIJING)));
		}
		return sb.append(']').toString();
	}

	/** COMMAND_FOREX_BASECODE：某板块（无查询时全部）的外汇行，包在 "(" 与 ");" 中 */
	String forexList(BackendServer.Request r) {
		long now = now();
		List<String> rows = new ArrayList<String>();
		for (Product p : products)
			if (p.pid.equals("fx") && (r.param("block").isEmpty() || p.extra.equals(r.param("block"))))
				rows.add(forexRow(p, now, true));
		return "({\"Data\":[" + joinArray(rows) + "]});";
	}

	/** COMMAND_RATE_LIST：所请求代码（可带 FOREX 前缀）的前 10 列 */
	String rateList(String codes) {
		long now = now();
		List<String> rows = new ArrayList<String>();
		for (String code : BackendServer.codes(codes)) {
			Product p = product(code.toUpperCase(Locale.ROOT).startsWith("FOREX") ? code.substring(5) : code);
			if (p != null)
				rows.add(forexRow(p, now, false));
		}
		return "({\"Data\":[" + joinArray(rows) + "]});";
	}

	/** COMMAND_FOREX_BASECODE2：自选代码的行情行，按请求的顺序，只含字典里有报价的 */
	String watchRows(String codes) {
		long now = now();
		List<String> rows = new ArrayList<String>();
		for (String code : BackendServer.codes(codes)) {
			String[] entry = entry(code);
			Product p = product(code);
			if (entry == null || p == null)
				continue;
			Bar[] q = quote(p, now);
			rows.add(object("code", entry[0], "name", entry[1], "haschart", entry[4], "market", entry[3], "buy",
					f(p, q[0].close), "sell", f(p, q[0].close + 2 * Math.pow(10, -p.decimals)), "pclose", f(p, q[1].close),
					"updown", f(p, q[0].close - q[1].close), "rate", rate(q[0].close, q[1].close)));
		}
		return joinArray(rows);
	}

	/** COMMAND_FOREX_BASECODE22：三个固定格子（app.txt 的 cells） */
	String cells() {
		long now = now();
		List<String> rows = new ArrayList<String>();
		for (String cell : server.app.get("cells").split(";")) {
			String[] parts = cell.split(":");
			Product p = product(parts[0]);
			Bar[] q = quote(p, now);
			rows.add(object("code", parts[0], "name", parts[1], "price", f(p, q[0].close), "updown",
					f(p, q[0].close - q[1].close), "updownrate", rate(q[0].close, q[1].close), "date",
					time(q[0].last, "yyyy-MM-dd HH:mm:ss", BackendServer.BEIJING)));
		}
		return joinArray(rows);
	}

	/**
	 * COMMAND_LAYOUT_LOCALSEARCH：时间戳与码戳之后改动的字典行（按更新时间、代码排序）。
	 * 应用不编码时间戳里的空格，请求行在空格处被截断，只剩日期：用码戳那一行的更新时间补全。
	 */
	String localSearch(String time, String code) {
		time = time.trim();
		if (time.length() == 10) {
			String[] stamp = entry(code);
			time = stamp != null && stamp[7].startsWith(time) ? stamp[7] : time + " 00:00:00";
		}
		List<String[]> sorted = new ArrayList<String[]>(dictionary);
		sorted.sort(Comparator.comparing((String[] e) -> e[7]).thenComparing(e -> e[0]));
		String now = LocalDateTime.now(BackendServer.BEIJING).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><doc><updatetime>").append(now)
				.append("</updatetime>");
		for (String[] e : sorted) {
			if (e[7].compareTo(time) < 0 || (e[7].equals(time) && e[0].compareTo(code) <= 0))
				continue;
			sb.append("<data><code>").append(BackendServer.xml(e[0])).append("</code><name>").append(BackendServer.xml(e[1]))
					.append("</name><alias>").append(BackendServer.xml(e[2])).append("</alias><market>").append(e[3])
					.append("</market><updateddate>").append(e[7]).append("</updateddate><validflag>")
					.append(e[6].compareTo(now) > 0 ? "1" : "0").append("</validflag><haschart>").append(e[4])
					.append("</haschart><bgtime>").append(e[5]).append("</bgtime><endtime>").append(e[6]).append("</endtime></data>");
		}
		return sb.append("</doc>").toString();
	}

	// ---------------------------------------------------------------- 银行价格

	private String name(String type, String id) {
		for (String[] row : prices)
			if (row[0].equals(type) && row[1].equals(id))
				return row[2];
		return null;
	}

	private static String priceTags(double[] values) {
		return "<cenPrice>" + f(values[0], 2) + "</cenPrice><buyPrice1>" + f(values[1], 2) + "</buyPrice1><buyPrice2>"
				+ f(values[2], 2) + "</buyPrice2><sellPrice>" + f(values[3], 2) + "</sellPrice>";
	}

	private static double[] values(String[] row) {
		return new double[] { Double.parseDouble(row[3]), Double.parseDouble(row[4]), Double.parseDouble(row[5]),
				Double.parseDouble(row[6]) };
	}

	/** COMMAND_BRAND_PRICE：每个品种（id, currency）在各银行价格的平均 */
	String brandPrices() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><data>");
		for (String[] brand : prices) {
			if (!brand[0].equals("brand"))
				continue;
			double[] sum = new double[4];
			int banks = 0;
			for (String[] row : prices) {
				if (row[0].equals("price") && row[2].equals(brand[1])) {
					double[] values = values(row);
					for (int i = 0; i < 4; i++)
						sum[i] += values[i];
					banks++;
				}
			}
			for (int i = 0; i < 4; i++)
				sum[i] /= Math.max(banks, 1);
			sb.append("<item><id>").append(brand[1]).append("</id><currency>").append(BackendServer.xml(brand[2]))
					.append("</currency>").append(priceTags(sum)).append("</item>");
		}
		return sb.append("</data>").toString();
	}

	/**
	 * COMMAND_CURRENCY_BRAND_PRICE：id 为品种时，该品种在各银行的价格（每条以 bank 开始）；id 为银行时，
	 * 该银行各品种的价格（bank 之后带 currency）。
	 */
	String bankPrices(String id) {
		boolean brand = name("brand", id) != null;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><data>");
		for (String[] row : prices) {
			if (!row[0].equals("price") || !(brand ? row[2] : row[1]).equals(id))
				continue;
			sb.append("<item><bank>").append(BackendServer.xml(name("bank", row[1]))).append("</bank>");
			if (!brand)
				sb.append("<currency>").append(BackendServer.xml(name("brand", row[2]))).append("</currency>");
			sb.append(priceTags(values(row))).append("</item>");
		}
		return sb.append("</data>").toString();
	}

	// ---------------------------------------------------------------- 图表

	/**
	 * 分时 XML：Quote（TM 为最后一点，期货按北京时间，其余按 UTC，应用会加 8 小时）与各分钟 Item
	 * （TM 为北京时间）。天交所的 Quote 带交易时段 TT。
	 */
	String timeShare(String command, String pid, String code) {
		Product p = chartProduct(pid, code);
		if (p == null)
			return "<Data></Data>";
		Session s = SESSIONS.get(CHART_MARKET.get(command));
		long now = now();
		List<Long> points = points(s, tradingDay(s, now), now);
		Bar t = bar(p, points), y = day(p, s, tradingDay(s, now).minusDays(1), now);
		boolean futures = command.equals("futures_rt");
		ZoneId zone = futures ? BackendServer.BEIJING : ZoneOffset.UTC;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Data><Quote><TM>")
				.append(time(t.last, "yyyyMMddHHmmss", zone)).append("</TM><PC>").append(f(p, y.close)).append("</PC><OP>")
				.append(f(p, t.open)).append("</OP><HI>").append(f(p, t.high)).append("</HI><LO>").append(f(p, t.low))
				.append("</LO><PR>").append(f(p, t.close)).append("</PR><VO>").append(f(t.volume, 0)).append("</VO><AM>")
				.append(f(t.amount, 0)).append("</AM>");
		if (futures)
			sb.append("<PS>").append(f(p, y.close)).append("</PS><BP>").append(f(p, t.close)).append("</BP><BV>")
					.append(volume(p, t.last + 1)).append("</BV><SP>").append(f(p, t.close + Math.pow(10, -p.decimals)))
					.append("</SP><SV>").append(volume(p, t.last + 2)).append("</SV>");
		if (command.equals("gold_rt_tj")) {
			int end = s.start + s.ranges[s.ranges.length - 1][1];
			sb.append("<TT>").append(String.format("%02d%02d00|%02d%02d00", (s.start / 60) % 24, s.start % 60, (end / 60) % 24,
					end % 60)).append("</TT>");
		}
		sb.append("</Quote>");
		if (futures)
			sb.append("<SHFEContinueTrade>true</SHFEContinueTrade>");
		sb.append("<Minute>");
		double volume = 0, amount = 0;
		for (long minute : points) {
			double price = price(p, minute);
			long v = volume(p, minute);
			volume += v;
			amount += v * price;
			sb.append("<Item><PR>").append(f(p, price)).append("</PR><TM>")
					.append(time(minute, "yyyyMMddHHmmss", BackendServer.BEIJING)).append("</TM><VO>").append(v)
					.append("</VO><AM>").append(f(v * price, 0)).append("</AM><AP>").append(f(amount / volume, p.decimals + 1))
					.append("</AP><VH>").append(position(p, minute)).append("</VH></Item>");
		}
		return sb.append("</Minute></Data>").toString();
	}

	/** K 线 XML：各周期的 Item，DT 分钟周期为 MMddHHmm（外汇按 UTC，应用会加 8 小时），日周月为 yyyyMMdd */
	String kLine(String command, String pid, String code, int type) {
		Product p = chartProduct(pid, code);
		if (p == null)
			return "<Data></Data>";
		Session s = SESSIONS.get(CHART_MARKET.get(command));
		List<Bar> bars = bars(p, s, type, now(), 241);
		boolean minute = type >= 1 && type <= 4;
		ZoneId zone = command.startsWith("forex_kl") ? ZoneOffset.UTC : BackendServer.BEIJING;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Data>");
		for (int i = 1; i < bars.size(); i++) {
			Bar b = bars.get(i);
			String dt = minute ? time(b.first, "MMddHHmm", zone) : b.day.format(DateTimeFormatter.BASIC_ISO_DATE);
			sb.append("<Item><DT>").append(dt).append("</DT><PC>").append(f(p, bars.get(i - 1).close)).append("</PC><OP>")
					.append(f(p, b.open)).append("</OP><HI>").append(f(p, b.high)).append("</HI><LO>").append(f(p, b.low))
					.append("</LO><CP>").append(f(p, b.close)).append("</CP><VO>").append(f(b.volume, 0)).append("</VO><SP>")
					.append(f(p, b.close)).append("</SP></Item>");
		}
		return sb.append("</Data>").toString();
	}

	/**
	 * 外汇详情图（LAYOUT_RT_FIRST / LAYOUT_RT / LAYOUT_KLINE）：布局键加整数点（价格乘以权重，时间为
	 * yyyyMMddHHmmss），包在 "(" 与 ");" 中。代码带 FOREX 前缀，number 为负时取最新的 |number| 个。
	 */
	String forexChart(String command, String code, int number, int type) {
		Product p = product(code.toUpperCase(Locale.ROOT).startsWith("FOREX") ? code.substring(5) : code);
		if (p == null)
			return "({});";
		Session s = SESSIONS.get("fx");
		long now = now();
		int count = Math.max(1, Math.abs(number));
		List<String> points = new ArrayList<String>();
		String data;
		if (command.equals("layout_kline")) {
			List<Bar> bars = bars(p, s, type, now, count + 1);
			for (int i = 1; i < bars.size(); i++) {
				Bar b = bars.get(i);
				points.add("[" + barTime(b, type) + "," + weighted(bars.get(i - 1).close) + "," + weighted(b.open) + ","
						+ weighted(b.close) + "," + weighted(b.high) + "," + weighted(b.low) + "," + Math.round(b.volume) + ","
						+ Math.round(b.amount) + "]");
			}
			String begin = bars.size() > 1 ? barTime(bars.get(1), type) : "0";
			String end = bars.size() > 1 ? barTime(bars.get(bars.size() - 1), type) : "0";
			data = "\"KLine\":[{\"Time\":0},{\"LastClose\":0},{\"Open\":0},{\"Close\":0},{\"High\":0},{\"Low\":0},{\"Volume\":0},"
					+ "{\"Amount\":0}],\"TABLE\":[{\"KLine\":0},{\"BeginTime\":0},{\"EndTime\":0},{\"Total\":0},{\"PriceWeight\":0}],"
					+ "\"Data\":[" + joinArray(points) + "," + begin + "," + end + "," + points.size() + "," + PRICE_WEIGHT + "]";
		} else {
			LocalDate day = tradingDay(s, now);
			List<Long> minutes = points(s, day, now);
			minutes = minutes.subList(Math.max(0, minutes.size() - count), minutes.size());
			Bar t = bar(p, minutes), y = day(p, s, day.minusDays(1), now);
			double volume = 0, amount = 0;
			for (long minute : minutes) {
				double price = price(p, minute);
				long v = volume(p, minute);
				volume += v;
				amount += v * price;
				points.add("[" + time(minute, "yyyyMMddHHmmss", BackendServer.BEIJING) + "," + weighted(price) + ","
						+ Math.round(v * price) + "," + v + "," + weighted(amount / volume) + "]");
			}
			data = "\"MinData\":[{\"DateTime\":0},{\"Price\":0},{\"Amount\":0},{\"Volume\":0},{\"AvePrice\":0}],"
					+ "\"Table\":[{\"MinData\":0},{\"LastClose\":0},{\"High\":0},{\"Low\":0},{\"PriceWeight\":0}],"
					+ "\"Data\":[" + joinArray(points) + "," + weighted(y.close) + "," + weighted(t.high) + ","
					+ weighted(t.low) + "," + PRICE_WEIGHT + "]";
		}
		return "({" + data + "});";
	}

	private static String barTime(Bar b, int type) {
		boolean minute = (type >= 1 && type <= 4) || type == 18;
		return minute ? time(b.first, "yyyyMMddHHmmss", BackendServer.BEIJING)
				: b.day.format(DateTimeFormatter.BASIC_ISO_DATE) + "000000";
	}
}
