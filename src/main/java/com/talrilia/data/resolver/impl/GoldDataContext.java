/*
 * Turns a JSON array of quote objects into a list of flat records, one record per element, with
 * every recognised key held as a String. parseData splits the array and passes each element's text
 * to jsonData together with the caller's id, which is stamped into every record as pid. jsonData
 * copies each key that is present into its field through a setter, so keys that are absent stay
 * null. Several keys write to the same field, and the one checked later wins.
 * getAttributeBySortType later reads the trading fields back by a numeric sort type, so any
 * sorting built on it depends on jsonData having filled them.
 */
package com.talrilia.data.resolver.impl;

import com.talrilia.com.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 板块详情 股票实体类
 * 
 * 
 */
@SuppressWarnings("serial")
public class GoldDataContext implements Serializable {
	// 板块id
	private String pid;
	/**
	 * Filled from the key "name" and again from "Name". When an object has both, "Name" is read
	 * later in jsonData and its value is kept.
	 */
	private String name;
	private String fld_type;
	private String fld_new;
	private String fld_unit;
	// 股票代码
	private String CODE;
	// 股票名称
	private String SNAME;
	private String fld_update_date;
	private String fld_jkp;
	private String fld_high;
	private String fld_low;
	private String OPEN;
	private String HIGH;
	// 涨跌
	private String fld_updown;
	private String UPDOWN;
	// 成交量
	private String fld_cjnum;
	private String LOW;
	private String TRADINGTIME;
	private String fld_zsp;
	private String PCLOSE;
	private String fld_buy;
	private String fld_sell;
	private String fld_rise;
	private String fld_rate;
	// 日期
	private String fld_date;

	/**
	 * NewPrice through updatetime are copied verbatim from keys spelled exactly the same,
	 * including Bid_pirece, so the JSON key must carry that same spelling.
	 */
	private String NewPrice;
	private String BidPrice;
	private String AskPrice;
	private String HighPrice;
	private String LowPrice;
	private String OpenBidPrice;
	private String ForexBidPrice;
	private String BID;
	private String Bid_pirece;
	private String updatetime;

	/**
	 * Public, unlike the other fields. jsonData fills it from "code", then overwrites it from
	 * "Code", or from "fld_code" when "Code" is absent.
	 */
	public String code;
	private String fld_propvalue;
	/**
	 * Holds the name after jsonData strips some words and full-width brackets from it. A value
	 * passed straight to setFld_name is stored unchanged.
	 */
	private String fld_name;
	private String fld_newprice;
	private String fld_exchange;
	private String fld_secudate;
	private String fld_buyprice;
	private String fld_change;
	private String fld_buyprice2;
	private String fld_change2;
	private String fld_updatedate;

	/**
	 * Price through OpenInterest come from mixed-case keys such as "Open" and "High". JSON keys
	 * are case-sensitive, so these never collide with the uppercase OPEN, HIGH and LOW fields
	 * above.
	 */
	private String Price;
	private String UpDown;
	private String BuyPrice1;
	private String BuyVolume1;
	private String SellPrice1;
	private String SellVolume1;
	private String Volume;
	private String Open;
	private String PreSettlement;
	private String High;
	private String Low;
	private String OpenInterest;

	// 我的交易
	private String tUpDown;
	/**
	 * BuyVolume, SellVolume, VolumeHold and VolumeHoldAdd belong, together with the t-prefixed
	 * fields, to the trading block that getAttributeBySortType reads back.
	 */
	private String BuyVolume;
	private String tPrice;
	private String tBuyPrices;
	private String tSellPrices;
	private String SellVolume;
	private String tOpen;
	private String tPreClose;
	private String tHigh;
	private String tLow;
	private String VolumeHold;
	private String VolumeHoldAdd;

	/**
	 * Returns null, not an empty list, in two cases: when CommonUtils.isNull rejects str, and when
	 * any JSONException occurs, because the catch discards the partly built list. An array of
	 * three objects yields three records in array order. An element that jsonData rejects adds a
	 * null entry instead of being skipped, so callers walking the list should expect nulls.
	 */
	public static ArrayList<GoldDataContext> parseData(String str, String id) {
		ArrayList<GoldDataContext> list = null;
		if (CommonUtils.isNull(str))
			return list;
		list = new ArrayList<GoldDataContext>();

		try {
			// Throws JSONException when the text is not a JSON array, which sends control to the
			// catch and makes the result null.
			JSONArray jsonArray = new JSONArray(str);
			int size = jsonArray.length();

			for (int i = 0; i < size; i++) {
				// Each element is handed over as text and parsed again as an object inside
				// jsonData. The same id becomes the pid of every record in the list.
				list.add(jsonData(jsonArray.getString(i), id));
			}
		} catch (JSONException e) {
			list = null;
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 数据解析
	 * 
	 * @param jsData
	 * @param id
	 */
	private static GoldDataContext jsonData(String jsData, String id) {

		// Returns null only when CommonUtils.isNull rejects jsData. Otherwise a record comes back
		// with pid set, even when parsing fails partway or entirely.
		GoldDataContext data = null;
		if (CommonUtils.isNull(jsData))
			return data;

		data = new GoldDataContext();
		// pid is set before any parsing, so even a record whose JSON cannot be parsed still
		// carries the caller's id.
		data.setPid(id);

		try {
			// If the text is not a JSON object this throws, the catch at the end swallows the
			// error, and the record is returned with only pid set.
			JSONObject jObject = new JSONObject(jsData);

			// Each key is checked with has before it is read, so a missing key leaves its field
			// null instead of throwing. Any JSONException raised by a read ends the copying at
			// that point, and the record keeps only the fields set so far.
			if (jObject.has("CODE"))
				data.setCODE(jObject.getString("CODE"));
			if (jObject.has("SNAME"))
				data.setSNAME(jObject.getString("SNAME"));
			if (jObject.has("BID"))
				data.setBID(jObject.getString("BID"));
			if (jObject.has("OPEN"))
				data.setOPEN(jObject.getString("OPEN"));
			if (jObject.has("HIGH"))
				data.setHIGH(jObject.getString("HIGH"));
			if (jObject.has("UPDOWN"))
				data.setUPDOWN(jObject.getString("UPDOWN"));
			if (jObject.has("LOW"))
				data.setLOW(jObject.getString("LOW"));
			if (jObject.has("PCLOSE"))
				data.setPCLOSE(jObject.getString("PCLOSE"));
			if (jObject.has("TRADINGTIME"))
				data.setTRADINGTIME(jObject.getString("TRADINGTIME"));

			// The fld_ keys are copied under identical names. fld_update_date here and
			// fld_updatedate further down are different keys that feed different fields.
			if (jObject.has("fld_type"))
				data.setFld_type(jObject.getString("fld_type"));
			if (jObject.has("fld_new"))
				data.setFld_new(jObject.getString("fld_new"));
			if (jObject.has("fld_jkp"))
				data.setFld_jkp(jObject.getString("fld_jkp"));
			if (jObject.has("fld_high"))
				data.setFld_high(jObject.getString("fld_high"));
			if (jObject.has("fld_low"))
				data.setFld_low(jObject.getString("fld_low"));
			if (jObject.has("fld_updown"))
				data.setFld_updown(jObject.getString("fld_updown"));
			if (jObject.has("fld_zsp"))
				data.setFld_zsp(jObject.getString("fld_zsp"));
			if (jObject.has("fld_cjnum"))
				data.setFld_cjnum(jObject.getString("fld_cjnum"));
			if (jObject.has("fld_update_date"))
				data.setFld_update_date(jObject.getString("fld_update_date"));
			if (jObject.has("fld_unit"))
				data.setFld_unit(jObject.getString("fld_unit"));

			if (jObject.has("fld_buy"))
				data.setFld_buy(jObject.getString("fld_buy"));
			if (jObject.has("fld_sell"))
				data.setFld_sell(jObject.getString("fld_sell"));
			if (jObject.has("fld_rise"))
				data.setFld_rise(jObject.getString("fld_rise"));
			if (jObject.has("fld_rate"))
				data.setFld_rate(jObject.getString("fld_rate"));
			if (jObject.has("fld_date"))
				data.setFld_date(jObject.getString("fld_date"));

			// name is set here and may be replaced by "Name" further down.
			if (jObject.has("name"))
				data.setName(jObject.getString("name"));
			if (jObject.has("NewPrice"))
				data.setNewPrice(jObject.getString("NewPrice"));
			if (jObject.has("BidPrice"))
				data.setBidPrice(jObject.getString("BidPrice"));
			if (jObject.has("AskPrice"))
				data.setAskPrice(jObject.getString("AskPrice"));
			if (jObject.has("HighPrice"))
				data.setHighPrice(jObject.getString("HighPrice"));
			if (jObject.has("LowPrice"))
				data.setLowPrice(jObject.getString("LowPrice"));
			if (jObject.has("OpenBidPrice"))
				data.setOpenBidPrice(jObject.getString("OpenBidPrice"));
			if (jObject.has("ForexBidPrice"))
				data.setForexBidPrice(jObject.getString("ForexBidPrice"));
			if (jObject.has("Bid_pirece"))
				data.setBid_pirece(jObject.getString("Bid_pirece"));
			if (jObject.has("updatetime"))
				data.setUpdatetime(jObject.getString("updatetime"));
			// This value is provisional. The Code/fld_code step at the end overwrites it whenever
			// either of those keys is present.
			if (jObject.has("code"))
				data.setCode(jObject.getString("code"));

			if (jObject.has("fld_propvalue"))
				data.setFld_propvalue(jObject.getString("fld_propvalue"));
			if (jObject.has("fld_name")) {
				data.setFld_name(jObject.getString("fld_name"));
				// The guard skips the clean-up for values CommonUtils.isNull rejects, leaving them
				// exactly as read.
				if (!CommonUtils.isNull(data.getFld_name())) {
					// The order of removals matters. For "黄金价格（元）", removing "价格" first gives
					// "黄金（元）", after which "金价" no longer matches, and dropping the brackets
					// leaves "黄金元". Removing "金价" first would instead give "黄格（元）". replaceAll
					// takes a regular expression, but these four patterns contain no
					// metacharacters, so they match literally.
					String name = data.getFld_name()
							.replaceAll("价格", "");
					name = name.replaceAll("金价", "");
					name = name.replaceAll("（", "");
					name = name.replaceAll("）", "");
					data.setFld_name(name);
				}
			}
			if (jObject.has("fld_newprice"))
				data.setFld_newprice(jObject.getString("fld_newprice"));
			if (jObject.has("fld_exchange"))
				data.setFld_exchange(jObject.getString("fld_exchange"));
			if (jObject.has("fld_secudate"))
				data.setFld_secudate(jObject.getString("fld_secudate"));
			if (jObject.has("fld_buyprice"))
				data.setFld_buyprice(jObject.getString("fld_buyprice"));
			if (jObject.has("fld_change"))
				data.setFld_change(jObject.getString("fld_change"));
			if (jObject.has("fld_buyprice2"))
				data.setFld_buyprice2(jObject.getString("fld_buyprice2"));
			if (jObject.has("fld_change2"))
				data.setFld_change2(jObject.getString("fld_change2"));
			if (jObject.has("fld_updatedate"))
				data.setFld_updatedate(jObject.getString("fld_updatedate"));

			// Writes the same name field, so this key overrides a "name" value read above.
			if (jObject.has("Name"))
				data.setName(jObject.getString("Name"));
			if (jObject.has("Price"))
				data.setPrice(jObject.getString("Price"));
			if (jObject.has("UpDown"))
				data.setUpDown(jObject.getString("UpDown"));
			if (jObject.has("BuyPrice1"))
				data.setBuyPrice1(jObject.getString("BuyPrice1"));
			if (jObject.has("BuyVolume1"))
				data.setBuyVolume1(jObject.getString("BuyVolume1"));
			if (jObject.has("SellPrice1"))
				data.setSellPrice1(jObject.getString("SellPrice1"));
			if (jObject.has("SellVolume1"))
				data.setSellVolume1(jObject.getString("SellVolume1"));
			if (jObject.has("Volume"))
				data.setVolume(jObject.getString("Volume"));
			if (jObject.has("Open"))
				data.setOpen(jObject.getString("Open"));
			if (jObject.has("PreSettlement"))
				data.setPreSettlement(jObject.getString("PreSettlement"));
			if (jObject.has("High"))
				data.setHigh(jObject.getString("High"));
			if (jObject.has("Low"))
				data.setLow(jObject.getString("Low"));
			if (jObject.has("OpenInterest"))
				data.setOpenInterest(jObject.getString("OpenInterest"));

			// 我的交易
			{
				// These keys feed the fields that getAttributeBySortType returns. A missing key
				// leaves the matching sort value null.
				if (jObject.has("tPrice"))
					data.settPrice(jObject.getString("tPrice"));
				if (jObject.has("tUpDown"))
					data.settUpDown(jObject.getString("tUpDown"));
				if (jObject.has("tBuyPrices"))
					data.settBuyPrices(jObject.getString("tBuyPrices"));
				// "BuyVolume" and "SellVolume" carry no t prefix in the JSON, unlike the price
				// keys beside them, so the key names must be kept as written.
				if (jObject.has("BuyVolume"))
					data.setBuyVolume(jObject.getString("BuyVolume"));
				if (jObject.has("tSellPrices"))
					data.settSellPrices(jObject.getString("tSellPrices"));
				if (jObject.has("SellVolume"))
					data.setSellVolume(jObject.getString("SellVolume"));
				if (jObject.has("tOpen"))
					data.settOpen(jObject.getString("tOpen"));
				if (jObject.has("tPreClose"))
					data.settPreClose(jObject.getString("tPreClose"));
				if (jObject.has("tHigh"))
					data.settHigh(jObject.getString("tHigh"));
				if (jObject.has("tHigh"))
					data.settHigh(jObject.getString("tHigh"));
				if (jObject.has("tLow"))
					data.settLow(jObject.getString("tLow"));
				if (jObject.has("VolumeHold"))
					data.setVolumeHold(jObject.getString("VolumeHold"));
				if (jObject.has("VolumeHoldAdd"))
					data.setVolumeHoldAdd(jObject.getString("VolumeHoldAdd"));
			}

			// "Code":"CES_TRIGOLD",
			if (jObject.has("Code"))// 获取条件股得到的Code为Code,需要和fld_code区分开
				data.setCode(jObject.getString("Code"));
			else {
				// Reached only when "Code" is absent, so "Code" outranks "fld_code". With
				// "code":"A", "fld_code":"B" and no "Code", the record ends with code "B". With
				// none of the three keys, code stays null. With only "code", it keeps "A".
				if (jObject.has("fld_code"))
					data.setCode(jObject.getString("fld_code"));
			}

		} catch (JSONException e) {
			// The exception is printed and swallowed. The caller still receives the record, filled
			// up to the point of failure.
			e.printStackTrace();
		}
		return data;
	}

	public String getFld_type() {
		return fld_type;
	}

	public void setFld_type(String fld_type) {
		this.fld_type = fld_type;
	}

	public String getCODE() {
		return CODE;
	}

	public void setCODE(String cODE) {
		CODE = cODE;
	}

	public String getBID() {
		return BID;
	}

	public void setBID(String bID) {
		BID = bID;
	}

	public String getFld_new() {
		return fld_new;
	}

	public void setFld_new(String fld_new) {
		this.fld_new = fld_new;
	}

	public String getFld_jkp() {
		return fld_jkp;
	}

	public void setFld_jkp(String fld_jkp) {
		this.fld_jkp = fld_jkp;
	}

	public String getFld_high() {
		return fld_high;
	}

	public void setFld_high(String fld_high) {
		this.fld_high = fld_high;
	}

	public String getFld_low() {
		return fld_low;
	}

	public void setFld_low(String fld_low) {
		this.fld_low = fld_low;
	}

	public String getFld_updown() {
		return fld_updown;
	}

	public void setFld_updown(String fld_updown) {
		this.fld_updown = fld_updown;
	}

	public String getFld_zsp() {
		return fld_zsp;
	}

	public void setFld_zsp(String fld_zsp) {
		this.fld_zsp = fld_zsp;
	}

	public String getFld_cjnum() {
		return fld_cjnum;
	}

	public void setFld_cjnum(String fld_cjnum) {
		this.fld_cjnum = fld_cjnum;
	}

	public String getFld_update_date() {
		return fld_update_date;
	}

	public void setFld_update_date(String fld_update_date) {
		this.fld_update_date = fld_update_date;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getFld_unit() {
		return fld_unit;
	}

	public void setFld_unit(String fld_unit) {
		this.fld_unit = fld_unit;
	}

	public String getFld_buy() {
		return fld_buy;
	}

	public void setFld_buy(String fld_buy) {
		this.fld_buy = fld_buy;
	}

	public String getFld_sell() {
		return fld_sell;
	}

	public void setFld_sell(String fld_sell) {
		this.fld_sell = fld_sell;
	}

	public String getFld_rise() {
		return fld_rise;
	}

	public void setFld_rise(String fld_rise) {
		this.fld_rise = fld_rise;
	}

	public String getFld_rate() {
		return fld_rate;
	}

	public void setFld_rate(String fld_rate) {
		this.fld_rate = fld_rate;
	}

	public String getFld_date() {
		return fld_date;
	}

	public void setFld_date(String fld_date) {
		this.fld_date = fld_date;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNewPrice() {
		return NewPrice;
	}

	public void setNewPrice(String newPrice) {
		NewPrice = newPrice;
	}

	public String getBidPrice() {
		return BidPrice;
	}

	public void setBidPrice(String bidPrice) {
		BidPrice = bidPrice;
	}

	public String getAskPrice() {
		return AskPrice;
	}

	public void setAskPrice(String askPrice) {
		AskPrice = askPrice;
	}

	public String getHighPrice() {
		return HighPrice;
	}

	public void setHighPrice(String highPrice) {
		HighPrice = highPrice;
	}

	public String getLowPrice() {
		return LowPrice;
	}

	public void setLowPrice(String lowPrice) {
		LowPrice = lowPrice;
	}

	public String getOpenBidPrice() {
		return OpenBidPrice;
	}

	public void setOpenBidPrice(String openBidPrice) {
		OpenBidPrice = openBidPrice;
	}

	public String getForexBidPrice() {
		return ForexBidPrice;
	}

	public void setForexBidPrice(String forexBidPrice) {
		ForexBidPrice = forexBidPrice;
	}

	public String getBid_pirece() {
		return Bid_pirece;
	}

	public void setBid_pirece(String bid_pirece) {
		Bid_pirece = bid_pirece;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getFld_propvalue() {
		return fld_propvalue;
	}

	public void setFld_propvalue(String fld_propvalue) {
		this.fld_propvalue = fld_propvalue;
	}

	public String getFld_name() {
		return fld_name;
	}

	/**
	 * Stores the value as given. The word and bracket stripping happens only inside jsonData.
	 */
	public void setFld_name(String fld_name) {
		this.fld_name = fld_name;
	}

	public String getFld_newprice() {
		return fld_newprice;
	}

	public void setFld_newprice(String fld_newprice) {
		this.fld_newprice = fld_newprice;
	}

	public String getFld_exchange() {
		return fld_exchange;
	}

	public void setFld_exchange(String fld_exchange) {
		this.fld_exchange = fld_exchange;
	}

	public String getFld_secudate() {
		return fld_secudate;
	}

	public void setFld_secudate(String fld_secudate) {
		this.fld_secudate = fld_secudate;
	}

	public String getFld_buyprice() {
		return fld_buyprice;
	}

	public void setFld_buyprice(String fld_buyprice) {
		this.fld_buyprice = fld_buyprice;
	}

	public String getFld_change() {
		return fld_change;
	}

	public void setFld_change(String fld_change) {
		this.fld_change = fld_change;
	}

	public String getFld_buyprice2() {
		return fld_buyprice2;
	}

	public void setFld_buyprice2(String fld_buyprice2) {
		this.fld_buyprice2 = fld_buyprice2;
	}

	public String getFld_change2() {
		return fld_change2;
	}

	public void setFld_change2(String fld_change2) {
		this.fld_change2 = fld_change2;
	}

	public String getFld_updatedate() {
		return fld_updatedate;
	}

	public void setFld_updatedate(String fld_updatedate) {
		this.fld_updatedate = fld_updatedate;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getUpDown() {
		return UpDown;
	}

	public void setUpDown(String upDown) {
		UpDown = upDown;
	}

	public String getBuyPrice1() {
		return BuyPrice1;
	}

	public void setBuyPrice1(String buyPrice1) {
		BuyPrice1 = buyPrice1;
	}

	public String getBuyVolume1() {
		return BuyVolume1;
	}

	public void setBuyVolume1(String buyVolume1) {
		BuyVolume1 = buyVolume1;
	}

	public String getSellPrice1() {
		return SellPrice1;
	}

	public void setSellPrice1(String sellPrice1) {
		SellPrice1 = sellPrice1;
	}

	public String getSellVolume1() {
		return SellVolume1;
	}

	public void setSellVolume1(String sellVolume1) {
		SellVolume1 = sellVolume1;
	}

	public String getVolume() {
		return Volume;
	}

	public void setVolume(String volume) {
		Volume = volume;
	}

	/**
	 * Returns the field filled from the mixed-case "Open" key. getOPEN returns the separate field
	 * filled from "OPEN".
	 */
	public String getOpen() {
		return Open;
	}

	public String getSNAME() {
		return SNAME;
	}

	public void setSNAME(String sNAME) {
		SNAME = sNAME;
	}

	public String getOPEN() {
		return OPEN;
	}

	public void setOPEN(String oPEN) {
		OPEN = oPEN;
	}

	public String getHIGH() {
		return HIGH;
	}

	public void setHIGH(String hIGH) {
		HIGH = hIGH;
	}

	public String getUPDOWN() {
		return UPDOWN;
	}

	public void setUPDOWN(String uPDOWN) {
		UPDOWN = uPDOWN;
	}

	public String getLOW() {
		return LOW;
	}

	public void setLOW(String lOW) {
		LOW = lOW;
	}

	public String getPCLOSE() {
		return PCLOSE;
	}

	public void setPCLOSE(String pCLOSE) {
		PCLOSE = pCLOSE;
	}

	public String getTRADINGTIME() {
		return TRADINGTIME;
	}

	public void setTRADINGTIME(String tRADINGTIME) {
		TRADINGTIME = tRADINGTIME;
	}

	public void setOpen(String open) {
		Open = open;
	}

	public String getPreSettlement() {
		return PreSettlement;
	}

	public void setPreSettlement(String preSettlement) {
		PreSettlement = preSettlement;
	}

	public String getHigh() {
		return High;
	}

	public void setHigh(String high) {
		High = high;
	}

	public String getLow() {
		return Low;
	}

	public void setLow(String low) {
		Low = low;
	}

	public String getOpenInterest() {
		return OpenInterest;
	}

	public void setOpenInterest(String openInterest) {
		OpenInterest = openInterest;
	}

	public String gettPrice() {
		return tPrice;
	}

	public void settPrice(String tPrice) {
		this.tPrice = tPrice;
	}

	public String gettUpDown() {
		return tUpDown;
	}

	public void settUpDown(String tUpDown) {
		this.tUpDown = tUpDown;
	}

	public String gettBuyPrices() {
		return tBuyPrices;
	}

	public void settBuyPrices(String tBuyPrices) {
		this.tBuyPrices = tBuyPrices;
	}

	public String getBuyVolume() {
		return BuyVolume;
	}

	public void setBuyVolume(String buyVolume) {
		BuyVolume = buyVolume;
	}

	public String gettSellPrices() {
		return tSellPrices;
	}

	public void settSellPrices(String tSellPrices) {
		this.tSellPrices = tSellPrices;
	}

	public String getSellVolume() {
		return SellVolume;
	}

	public void setSellVolume(String sellVolume) {
		SellVolume = sellVolume;
	}

	public String gettOpen() {
		return tOpen;
	}

	public void settOpen(String tOpen) {
		this.tOpen = tOpen;
	}

	public String gettPreClose() {
		return tPreClose;
	}

	public void settPreClose(String tPreClose) {
		this.tPreClose = tPreClose;
	}

	public String gettHigh() {
		return tHigh;
	}

	public void settHigh(String tHigh) {
		this.tHigh = tHigh;
	}

	public String gettLow() {
		return tLow;
	}

	public void settLow(String tLow) {
		this.tLow = tLow;
	}

	public String getVolumeHold() {
		return VolumeHold;
	}

	public void setVolumeHold(String volumeHold) {
		VolumeHold = volumeHold;
	}

	public String getVolumeHoldAdd() {
		return VolumeHoldAdd;
	}

	public void setVolumeHoldAdd(String volumeHoldAdd) {
		VolumeHoldAdd = volumeHoldAdd;
	}

	/**
	 * 通过排序类型获取属性
	 * 
	 * @param sortType
	 * @return
	 */
	public String getAttributeBySortType(int sortType) {
		// Maps sort types 2 to 14 onto fields, mostly from the trading block. Type 8 returns
		// Volume, which jsonData fills from the "Volume" key in the earlier section. A known type
		// whose key was absent returns null, while an unknown type returns an empty string, so
		// callers comparing values must handle both.
		switch (sortType) {

		case 2:
			return tPrice;
		case 3:
			return tUpDown;
		case 4:
			return tBuyPrices;
		case 5:
			return BuyVolume;
		case 6:
			return tSellPrices;
		case 7:
			return SellVolume;
		case 8:
			return Volume;
		case 9:
			return tOpen;
		case 10:
			return tPreClose;
		case 11:
			return tHigh;
		case 12:
			return tLow;
		case 13:
			return VolumeHold;
		case 14:
			return VolumeHoldAdd;

		default:
			break;
		}
		// Reached through default for every sort type outside 2 to 14, including 0, 1 and negative
		// values.
		return "";
	}

	public String getCode() {
		return code;
	}

	/**
	 * jsonData may call this twice for one record: once for "code", then again for "Code" or
	 * "fld_code". The last call decides the value.
	 */
	public void setCode(String code) {
		this.code = code;
	}

}
