package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.talrilia.com.ResourceManagerUtils;
import com.talrilia.com.data.request.BrandPricePackage;
import com.talrilia.com.data.request.CurrencyBrandPricePackage;
import com.talrilia.com.data.request.DataPackage;
import com.talrilia.com.data.request.ForexBaseCrossPackage;
import com.talrilia.com.data.request.ForexBaseCrossPackage2;
import com.talrilia.com.data.request.ForexImagePackage;
import com.talrilia.com.data.request.GoldDataPackage;
import com.talrilia.com.data.request.GoldImagePackage;
import com.talrilia.com.data.request.RateListPackage;
import com.talrilia.data.resolver.impl.BrandPriceDataContext;
import com.talrilia.data.resolver.impl.DataResolveInterfaceImpl;
import com.talrilia.data.resolver.impl.ExchangeRateContext;
import com.talrilia.data.resolver.impl.ExchangeRateContext2;
import com.talrilia.data.resolver.impl.GoldDataContext;
import com.talrilia.data.resolver.impl.ServiceImageDataContextParseUtil;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.IElementData;
import com.talrilia.mobile.data.entity.ImageEntity;
import com.talrilia.mobile.data.entity.StockImageEntity;
import com.talrilia.network.Network;
import com.talrilia.util.ForexBaseInfoUtil;
import com.talrilia.util.Utility;

/** The quote commands of the backend stand-in, read by the app's own packages and parsers. */
@RunWith(RobolectricTestRunner.class)
public class QuotesBackendTest {

	@Before
	public void startServer() {
		BackendServer.start();
		ResourceManagerUtils.setAppContext(RuntimeEnvironment.getApplication());
	}

	static ArrayList<?> fetch(DataPackage pkg) throws Exception {
		Network.processPackage(pkg);
		return new DataResolveInterfaceImpl().getData(pkg);
	}

	@Test
	public void marketListsWatchRowsAndCellsAreQuotedFromThePriceSeries() throws Exception {
		GoldDataContext autd = null;
		for (Object row : fetch(new GoldDataPackage(R.string.COMMAND_GOLD_DATA, "1")))
			if ("AUTD".equals(((GoldDataContext) row).getCode()))
				autd = (GoldDataContext) row;
		assertEquals("Au(T+D)", autd.getFld_type());
		double last = Double.parseDouble(autd.getFld_new()), previous = Double.parseDouble(autd.getFld_zsp());
		assertEquals(String.format(Locale.US, "%.2f%%", (last - previous) / previous * 100), autd.getFld_updown());

		GoldDataContext tj = (GoldDataContext) fetch(new GoldDataPackage(R.string.COMMAND_GOLD_DATA2, "0")).get(0);
		assertEquals("SLIVER", tj.getCODE());
		assertEquals("白银", tj.getSNAME());

		// an expired contract (AG1507) has no quote and drops out; rows keep the asked order
		ArrayList<?> rows = fetch(new ForexBaseCrossPackage(R.string.COMMAND_FOREX_BASECODE2, "EURUSD,AG1507,AUUSDOZ,", "305"));
		assertEquals(2, rows.size());
		assertEquals("EURUSD", ((ExchangeRateContext2) rows.get(0)).getCode());
		assertEquals("3", ((ExchangeRateContext2) rows.get(1)).getMarket());

		List<String> cells = new ArrayList<String>();
		for (Object cell : fetch(new ForexBaseCrossPackage2(R.string.COMMAND_FOREX_BASECODE22)))
			cells.add(((ExchangeRateContext2) cell).getName());
		assertEquals(Arrays.asList("国际黄金", "美元指数", "原油"), cells);
	}

	@Test
	public void forexRowsArePositionalAndScaledByThePriceWeight() throws Exception {
		ArrayList<?> cross = fetch(new ForexBaseCrossPackage(R.string.COMMAND_FOREX_BASECODE, "302"));
		assertEquals(2, cross.size());
		ExchangeRateContext eurjpy = (ExchangeRateContext) cross.get(0);
		assertEquals("EURJPY", eurjpy.getCode());
		assertEquals(130.7, Double.parseDouble(eurjpy.getPrice()), 130.7 * 0.05);
		assertEquals(eurjpy.getPrice(), eurjpy.getBuyPrice());

		ExchangeRateContext eurusd = (ExchangeRateContext) fetch(new RateListPackage(R.string.COMMAND_RATE_LIST, "EURUSD")).get(0);
		assertEquals("欧元美元", eurusd.getName());
		assertEquals(1.085, Double.parseDouble(eurusd.getLastClose()), 1.085 * 0.05);
	}

	@Test
	public void timeSharesCarryEveryMinuteOfTheTradingDay() throws Exception {
		GoldImagePackage forex = new GoldImagePackage(R.string.COMMAND_FOREX_RT, "7", "伦敦金", "auusd", 0);
		ImageEntity rt = (ImageEntity) fetch(forex).get(0);
		assertEquals(String.valueOf(forex.getData()).split("<Item>").length - 1, rt.size());
		// TM is UTC and the app adds 8 hours: the day starts at 08:00 Beijing time
		assertTrue(rt.elementAt(0).getDT().endsWith("080000"));
		assertEquals(rt.getPR(), rt.elementAt(rt.size() - 1).getPR(), 0);

		GoldImagePackage tianjin = new GoldImagePackage(R.string.COMMAND_GOLD_RT_TJ, "5", "白银", "sliver", 0);
		ImageEntity tj = (ImageEntity) fetch(tianjin).get(0);
		assertEquals("060000|040000", tj.getTT());
		assertEquals(String.valueOf(tianjin.getData()).split("<Item>").length - 1, tj.size());
	}

	@Test
	public void kLinesGroupTheSeriesIntoThePeriodAsked() throws Exception {
		ImageEntity day = (ImageEntity) fetch(new GoldImagePackage(R.string.COMMAND_GOLD_KL, "1", "Au(T+D)", "AUTD", 5)).get(0);
		assertEquals(240, day.size());
		for (int i = 0; i < day.size(); i++) {
			IElementData bar = day.elementAt(i);
			assertTrue(bar.getHI() >= Math.max(bar.getOP(), bar.getCP()) && bar.getLO() <= Math.min(bar.getOP(), bar.getCP()));
			if (i > 0)
				assertEquals(LocalDate.parse(day.elementAt(i - 1).getDT(), DateTimeFormatter.BASIC_ISO_DATE).plusDays(1),
						LocalDate.parse(bar.getDT(), DateTimeFormatter.BASIC_ISO_DATE));
		}
		assertEquals(day.getPR(), day.elementAt(239).getCP(), 0);

		// forex minute K-lines come in UTC; after the app's +8 h each hour bar starts on a Beijing hour
		ImageEntity hours = (ImageEntity) fetch(new GoldImagePackage(R.string.COMMAND_FOREX_KL, "7", "伦敦金", "auusd", 4)).get(0);
		for (int i = 1; i < hours.size(); i++) {
			String dt = hours.elementAt(i).getDT(), before = hours.elementAt(i - 1).getDT();
			assertTrue(dt.endsWith("00"));
			assertEquals((Integer.parseInt(before.substring(4, 6)) + 1) % 24, Integer.parseInt(dt.substring(4, 6)));
		}
	}

	@Test
	public void forexDetailChartsHaveTheirLayoutKeysAndIntegerPoints() throws Exception {
		StockImageEntity fourHours = (StockImageEntity) ServiceImageDataContextParseUtil
				.getImageEntity(fetch(new ForexImagePackage(R.string.COMMAND_LAYOUT_KLINE, "EURUSD", -240, 18)));
		assertEquals(18, fourHours.imageType());
		assertEquals(240, fourHours.size());
		assertEquals(240, fourHours.total());
		DateTimeFormatter time = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
		assertEquals(LocalDateTime.parse(fourHours.elementAt(0).getTimestamp(), time).plusHours(4),
				LocalDateTime.parse(fourHours.elementAt(1).getTimestamp(), time));

		StockImageEntity rt = (StockImageEntity) ServiceImageDataContextParseUtil
				.getImageEntity(fetch(new ForexImagePackage(R.string.COMMAND_LAYOUT_RT_FIRST, "USDX", -1440, 0)));
		assertEquals(0, rt.imageType());
		assertTrue(rt.elementAt(0).getTimestamp().endsWith("080000"));
		assertEquals(97.5, rt.lastClosePrice() / 10000.0, 97.5 * 0.05);
	}

	@Test
	public void dictionaryUpdateSendsOnlyWhatChangedAfterTheStamps() throws Exception {
		// first run: the app's seed stamps (2014-07-02 10:58:38, AG1507); the space cuts the
		// request line, the server completes the time from the code stamp
		new ForexBaseInfoUtil().updateStockBaseInfoFromService();
		assertTrue(Utility.isHasData);
		assertEquals("NI", ForexBaseInfoUtil.updateCodeStamp);
		boolean newContract = false, expired = false;
		for (String row : ForexBaseInfoUtil.forexListnewl) {
			newContract |= row.startsWith("AG1512,");
			expired |= row.startsWith("AG1507,");
		}
		assertTrue(newContract);
		assertFalse(expired);

		new ForexBaseInfoUtil().updateStockBaseInfoFromService();
		assertFalse(Utility.isHasData);
	}

	@Test
	public void brandPricesAverageTheBanksAndABrandListsEachBank() throws Exception {
		ArrayList<?> brands = fetch(new BrandPricePackage(R.string.COMMAND_BRAND_PRICE));
		assertEquals(4, brands.size());
		BrandPriceDataContext euro = (BrandPriceDataContext) brands.get(1);
		assertEquals("欧元", euro.getCurrency());

		ArrayList<?> banks = fetch(new CurrencyBrandPricePackage(R.string.COMMAND_CURRENCY_BRAND_PRICE, euro.getId()));
		assertEquals(2, banks.size());
		BrandPriceDataContext first = (BrandPriceDataContext) banks.get(0), second = (BrandPriceDataContext) banks.get(1);
		assertEquals("中国银行", first.getBank());
		assertEquals(Double.parseDouble(euro.getCenPrice()),
				(Double.parseDouble(first.getCenPrice()) + Double.parseDouble(second.getCenPrice())) / 2, 0.005);
	}
}
