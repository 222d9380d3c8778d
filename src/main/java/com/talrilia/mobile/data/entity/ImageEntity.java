/*
 * Holds one instrument's quote fields and an ordered list of chart points, and fills both from XML
 * replies. Each static parse method streams the reply with an XmlPullParser. It writes Quote
 * fields into the given entity and turns each Item into an element that goes through addElement,
 * which tracks running price, volume and holding extremes. Real-time parsers then stamp every
 * point with index2DateTime, counting back from TM by the point's distance from the list end.
 * K-line parsers instead trim the list, chain PC to the previous close and copy the newest point
 * into the quote fields. The date formats, the calendar, the session tables and startTime/endTime
 * are static, so every instance and every parse call reuses the same objects and values.
 */
package com.talrilia.mobile.data.entity;

import com.talrilia.com.CommonUtils;
import com.talrilia.com.data.request.GoldImagePackage;
import com.talrilia.metal.R;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Entity filled by one parse call. requestID selects per-feed branches in addElement,
 * index2DateTime and the parsers; timeType 0 marks a real-time chart whose price range comes from
 * the quote rather than from the points.
 */
public class ImageEntity implements IEntityData {
	
	/**
	 * Static fields such as df, df1 and calendar are never serialized, so this id covers only the
	 * instance fields.
	 */
	private static final long serialVersionUID = 1L;
	// 返回码
	private int requestID;
	// 时间段
	private int timeType;
	// 数据类型
	private int capability;

	public int getCapability() {
		return capability;
	}

	public void setCapability(int capability) {
		this.capability = capability;
	}

	/**
	 * Chart points in arrival order, index 0 oldest; index2DateTime treats the last index as the
	 * quote time TM. The static padding helpers append to this list directly, bypassing
	 * addElement, so padding never updates the max/min trackers.
	 */
	private ArrayList<IElementData> imageEntity = null;

	/**
	 * Name, code and every quote number start as null or 0; the trackers start at 0, which
	 * setMinPrice and setMinVh read as not yet set.
	 */
	public ImageEntity(int requestID, String pid, int timeType,
			int capability) {
		this.requestID = requestID;
		this.pid = pid;
		this.timeType = timeType;
		this.capability = capability;
		imageEntity = new ArrayList<IElementData>();

	}

	/**
	 * Null is ignored. Volume max is tracked for every point, but price extremes only when
	 * timeType is not 0: HI and OP feed the max, LO and OP feed the min. Example: points (HI 10,
	 * OP 9, LO 8) then (HI 11, OP 10, LO 7) leave maxPrice 11 and minPrice 7.
	 */
	public void addElement(IElementData element) {
		if (element != null) {
			imageEntity.add(element);
			setMaxVol(element.getVO());
			if (getTimeType() != 0) {
				setMaxPrice(element.getHI());
				setMaxPrice(element.getOP());
				setMinPrice(element.getLO());
				setMinPrice(element.getOP());
			}
			// Holding-volume range (VH) is tracked only for this request id.
			if (requestID == R.string.COMMAND_FUTURES_RT || requestID == R.string.COMMAND_FUTURES_RT) {
				setMaxVh(element.getVH());
				setMinVh(element.getVH());
			}
		}
	}

	/** 返回码 */
	public int getRequestID() {
		return requestID;
	}

	public String getName() {
		return name;
	}

	/** 代码 */
	public String getCode() {
		return code;
	}

	/** 股票/期货 id */
	public String getPid() {
		return pid;
	}

	/** 时间类型，0 为实时 */
	public int getTimeType() {
		return timeType;
	}

	/** 最后报价时间 */
	public String getTM() {
		return TM;
	}

	/**
	 * TT is read only by parseFuturesRTData2, which takes HHmm numbers from characters 0-3 and
	 * 7-10.
	 */
	public String getTT() {
		return TT;
	}

	public void setTT(String tT) {
		TT = tT;
	}

	/** 前收盘 */
	public double getPC() {
		return PC;
	}

	/** 开盘 */
	public double getOP() {
		return OP;
	}

	/** 最高 */
	public double getHI() {
		return HI;
	}

	/** 最低 */
	public double getLO() {
		return LO;
	}

	/** 成交价格 */
	public double getPR() {
		return PR;
	}

	/** 是否是上期所连续交易的品种 */
	public boolean isSHFEContinueTrade() {
		return isSHFEContinueTrade;
	}

	/** 成交量 */
	public double getVO() {
		return VO;
	}

	/** 成交额 */
	public double getAM() {
		return AM;
	}

	/** 结算价格 */
	public double getST() {
		return ST;
	}

	/** 昨结算 */
	public double getPS() {
		return PS;
	}

	/** 成交持仓量 */
	public double getVH() {
		return VH;
	}

	/** 成交增仓 */
	public double getVA() {
		return VA;
	}

	/** 开仓量 */
	public double getOV() {
		return OV;
	}

	/** 平仓量 */
	public double getCV() {
		return CV;
	}

	/** 买价 */
	public double getBP() {
		return BP;
	}

	/** 买量 */
	public double getBV() {
		return BV;
	}

	/** 卖价 */
	public double getSP() {
		return SP;
	}

	/** 卖量 */
	public double getSV() {
		return SV;
	}

	/** 涨停价 */
	public double getUP() {
		return UP;
	}

	/** 跌停价 */
	public double getLP() {
		return LP;
	}

	/** 今虚实度 */
	public double getOD() {
		return OD;
	}

	/** 涨跌值 */
	public double getRise() {
		// Example: PR 105 and PC 100 give 5.
		return PR - PC;
	}

	/** 涨跌幅 */
	public double getMarkUp() {
		double d = 0;
		try {
			// PR 105 and PC 100 give 5.0. With PC 0 this double division yields Infinity or NaN
			// rather than throwing.
			d = ((PR - PC) * 100) / PC;
		} catch (Exception e) {
		}
		return d;
	}

	/** 分时图数 */
	public int size() {
		// Counts padding points added by fillTime, fillTime2 and fillTime3 as well as parsed ones.
		return imageEntity.size();
	}

	/** 期货分类的区分服务器类 */
	public int capability() {
		return capability;
	}

	/** 用索引访问 */
	public IElementData elementAt(int index) {
		// Throws IndexOutOfBoundsException outside 0 to size()-1.
		return imageEntity.get(index);
	}

	/** 返回码 */
	public void setRequestID(int requestID) {
		this.requestID = requestID;
	}

	/** 时间类型，0 为实时 */
	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}

	/** 股票/期货 id */
	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** 代码 */
	public void setCode(String code) {
		this.code = code;
	}

	/** 最后报价时间 */
	public void setTM(String tM) {
		TM = tM;
	}

	/** 前收盘 */
	public void setPC(Double pC) {
		PC = pC;
	}

	/** 开盘 */
	public void setOP(Double oP) {
		OP = oP;
	}

	/** 最高 */
	public void setHI(Double hI) {
		HI = hI;
	}

	/** 最低 */
	public void setLO(Double lO) {
		LO = lO;
	}

	/** 成交价格 */
	public void setPR(Double pR) {
		PR = pR;
	}

	/** 是否是上期所连续交易的品种 */
	public void setSHFEContinueTrade(boolean isSHFEContinueTrade) {
		this.isSHFEContinueTrade = isSHFEContinueTrade;
	}

	/** 成交持仓量 */
	public void setVH(Double vH) {
		VH = vH;
	}

	/** 成交增仓量 */
	public void setVA(Double vA) {
		VA = vA;
	}

	/** 今虚实度 */
	public void setOD(Double oD) {
		OD = oD;
	}

	/** 成交量 */
	public void setVO(Double vO) {
		VO = vO;
	}

	/** 成交额 */
	public void setAM(Double aM) {
		AM = aM;
	}

	/** 昨结算 */
	public void setPS(Double pS) {
		PS = pS;
	}

	/** 结算价格 */
	public void setST(Double sT) {
		ST = sT;
	}

	/** 开仓量 */
	public void setOV(Double oV) {
		OV = oV;
	}

	/** 平仓量 */
	public void setCV(Double cV) {
		CV = cV;
	}

	/** 买价 */
	public void setBP(Double bP) {
		BP = bP;
	}

	/** 买量 */
	public void setBV(Double bV) {
		BV = bV;
	}

	/** 卖价 */
	public void setSP(Double sP) {
		SP = sP;
	}

	/** 卖量 */
	public void setSV(Double sV) {
		SV = sV;
	}

	/** 涨停价 */
	public void setUP(Double uP) {
		UP = uP;
	}

	/** 跌停价 */
	public void setLP(Double lP) {
		LP = lP;
	}

	/** 成交量(求一个周期的最大值) */
	public void setMaxVol(Double vol) {
		// Never lowers maxVol, so with the 0 start, negative volumes leave it at 0; a null
		// argument throws NullPointerException when unboxed.
		maxVol = Math.max(maxVol, vol.doubleValue());
	}

	/** 成交持仓量(求一个周期的最大值) */
	public void setMaxVh(double vh) {
		maxVh = Math.max(maxVh, vh);
	}

	/** 成交持仓量(求一个周期的最小值) */
	public void setMinVh(double vh) {
		// 0 means unset, so the first positive value replaces it. After that, a 0 reading pulls
		// minVh to 0, and the next positive reading is again taken as a fresh start. Example:
		// readings 5, 0, 4 leave minVh 5, then 0, then 4.
		if (minVh == 0 && vh > 0) {
			minVh = vh;
		}
		minVh = Math.min(minVh, vh);
	}

	/** 成交价格(求一个周期的最大值) */
	public void setMaxPrice(Double max) {
		maxPrice = Math.max(maxPrice, max.doubleValue());
	}

	/** 成交价格(求一个周期的最小值) */
	public void setMinPrice(Double min) {
		// 0 means unset, so any value replaces it, including negatives. As with setMinVh, a 0
		// price resets the tracker, and the next call overwrites it. Example: 5, 0, 4 leave 5, 0,
		// 4.
		if (minPrice == 0) {
			minPrice = min;
		}
		minPrice = Math.min(minPrice, min.doubleValue());
	}

	/** 周期内 最高成交价格 */
	public double maxPrice() {
		// Charts that are not real-time use the range accumulated by addElement.
		if (getTimeType() != 0) {
			return maxPrice;
		}
		// HI and LO both 0 is taken as no trading yet, so the limit prices UP and LP bound the
		// range instead.
		if (getHI() == 0 && getLO() == 0) {
			return getPC()
					+ Math.max(Math.abs(getUP() - getPC()),
							Math.abs(getLP() - getPC()));
		}
		// Range is symmetric about PC: the larger distance to HI or LO is added here and
		// subtracted in minPrice. Example: PC 100, HI 103, LO 98 gives max(3, 2) = 3, so 103 here
		// and 97 in minPrice.
		return getPC()
				+ Math.max(Math.abs(getHI() - getPC()),
						Math.abs(getLO() - getPC()));
	}

	/** 周期内 最低成交价格 */
	public double minPrice() {
		// Mirror of maxPrice: same distance, subtracted from PC, so the chart centre stays at PC.
		if (getTimeType() != 0) {
			return minPrice;
		}
		if (getHI() == 0 && getLO() == 0) {
			return getPC()
					- Math.max(Math.abs(getUP() - getPC()),
							Math.abs(getLP() - getPC()));
		}
		return getPC()
				- Math.max(Math.abs(getHI() - getPC()),
						Math.abs(getLO() - getPC()));
	}

	/** 昨收盘价 */
	public double lastClosePrice() {
		return getPC();
	}

	/** 成交量(求一个周期的最大值) */
	public double maxVol() {
		return maxVol;
	}

	/** 期间内,最高的持仓量 */
	public double maxVh() {
		return maxVh;
	}

	/** 期间内,最低的持仓量 */
	public double minVh() {
		return minVh;
	}

	/** 根据index 获得时间 */
	public String index2DateTime(int index) {
		// Needs TM at least as long as the 14-character df pattern; otherwise no time is produced.
		if (this.TM == null) {
			return null;
		} else if (this.TM.length() < "yyyyMMddHHmmss".length()) {
			return null;
		}
		// Parses TM into the shared calendar. For real-time charts each index before the last
		// moves back one minute per position. Example: size 10, index 7 goes back 10 - 1 - 7 = 2
		// minutes.
		try {
			calendar.setTime(df.parse((this.TM)));
			if (getTimeType() == 0) {// 实时曲线
				if (requestID == R.string.COMMAND_FOREX_RT) {
					// The forex, forex2 and gold ids also move the time forward 8 hours before
					// counting back.
					calendar.add(Calendar.HOUR, 8);// +8 to ChineseTime
					calendar.add(Calendar.MINUTE, -(size() - 1 - index));
				}
				if (requestID == R.string.COMMAND_FOREX_RT2) {
					calendar.add(Calendar.HOUR, 8);// +8 to ChineseTime
					calendar.add(Calendar.MINUTE, -(size() - 1 - index));
				}
				if (requestID == R.string.COMMAND_GOLD_RT
						|| requestID == R.string.COMMAND_GOLD_RT_TJ) {
					calendar.add(Calendar.HOUR, 8);// +8 to ChineseTime
					calendar.add(Calendar.MINUTE, -(size() - 1 - index));
				} else if (requestID == R.string.COMMAND_FUTURES_RT) {
					if (size() <= 331) {
						calendar.add(Calendar.MINUTE, -(size() - 1 - index));
					} else if (size() > 331 && size() <= 481) {
						if (index > 330) {
							calendar.add(Calendar.MINUTE, -(size() - 1 - index));
						} else {
							calendar.add(Calendar.MINUTE, -390);
							calendar.add(Calendar.MINUTE, -(size() - 1 - index));
						}
					} else if (size() > 481) {
						if (index >= 481) {
							calendar.add(Calendar.MINUTE, -(size() - 1 - index));
						} else if (index < 481 && index >= 331) {
							calendar.add(Calendar.MINUTE, -120);
							calendar.add(Calendar.MINUTE, -(size() - 1 - index));
						} else {
							calendar.add(Calendar.MINUTE, -510);
							calendar.add(Calendar.MINUTE, -(size() - 1 - index));
						}
					}

				}
			}
			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH),
					calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE));
		} catch (ParseException e) {
		}
		// If TM fails to parse, the shared calendar keeps whatever time it last held, so that
		// earlier time is returned instead of null.
		return df.format(calendar.getTime());
	}

	/** General time convert */
	private String time2CN(String time) {
		// Called only by parseForexKLData on each point's DT, and only for timeType 1 to 4.
		// Strings shorter than 8 characters come back unchanged. Others are read as MMddHHmm,
		// moved forward 8 hours and reformatted. Example: 01311800 becomes 02010200.
		if (time == null) {
			return null;
		} else if (time.length() < "MMddHHmm".length()) {
			return time;
		}
		try {
			calendar.setTime(df1.parse((time)));
			calendar.add(Calendar.HOUR, 8);// +8 to ChineseTime
			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH),
					calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE));
		} catch (ParseException e) {
		}
		// A parse failure returns the calendar's previous time, formatted with df1.
		return df1.format(calendar.getTime());
	}

	/** XML节点 */
	private String name, code, TM, pid, TT;
	/**
	 * All start at 0; maxPrice and minPrice treat HI and LO both 0 as absent.
	 */
	private double PC, OP, HI, LO, PR, VO, AM, ST, PS, VH, VA, OV, CV, BP, BV,
			SP, SV, UP, LP, OD;
	/** 是否是上期所连续交易的品种 Ture:是; False:不是 */
	private boolean isSHFEContinueTrade;
	/** 周期内最高/最低成交价格 */
	private double maxPrice = 0, minPrice = 0;
	/** 成交量 */
	private double maxVol = 0;
	/** 一个周期内,最高成交持仓量 */
	private double maxVh = 0;
	/** 一个周期内,最低成交持仓量 */
	private double minVh = 0;
	/** long/ymd/hm 转换 */
	public static final SimpleDateFormat df = new SimpleDateFormat(
			"yyyyMMddHHmmss");
	/**
	 * df (yyyyMMddHHmmss) and df1 (MMddHHmm) are shared by every instance.
	 */
	public static final SimpleDateFormat df1 = new SimpleDateFormat("MMddHHmm");
	/**
	 * Shared calendar: each index2DateTime or time2CN call overwrites its time, so its result must
	 * be formatted before the next call.
	 */
	public static final Calendar calendar = Calendar.getInstance();

	/** 期货实时数据解析 */
	public static void parseFuturesRTData(String response,
			ImageEntity imageEntity) {
		// Parses a real-time futures reply. Tags inside Quote set entity fields, Items inside
		// Minute become points, and then every point gets a display time.
		StringReader reader = null;
		try {
			reader = new StringReader(response);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(reader);
			// 从文档开始 判断是否解析完毕
			int eventType = xmlPullParser.getEventType();
			// These flags track which block the parser is inside. element stays null until an Item
			// opens, so child tags outside an Item are skipped.
			boolean isQuoteTagStart = false;
			boolean isMinuteTagStart = false;
			ImageElement element = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagName;
				switch (eventType) {
				// 拿到文档头 但是还没扫描出字符串
				case XmlPullParser.START_DOCUMENT:
					break;
				// 扫描出开始标签
				case XmlPullParser.START_TAG:
					tagName = xmlPullParser.getName();
					if ("Quote".equalsIgnoreCase(tagName)) {
						isQuoteTagStart = true;
					} else if (isQuoteTagStart) {
						if ("TM".equalsIgnoreCase(tagName)) {
							// nextText leaves the parser on the child's END_TAG, which next() then
							// steps past, so the END_TAG case sees only Quote, Item and Minute
							// closes. Non-numeric text makes Double.valueOf throw
							// NumberFormatException; the catches here do not handle it, so it
							// leaves the method.
							imageEntity.setTM(xmlPullParser.nextText());
						} else if ("PC".equalsIgnoreCase(tagName)) {
							imageEntity.setPC(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("OP".equalsIgnoreCase(tagName)) {
							imageEntity.setOP(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("HI".equalsIgnoreCase(tagName)) {
							imageEntity.setHI(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("LO".equalsIgnoreCase(tagName)) {
							imageEntity.setLO(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("PR".equalsIgnoreCase(tagName)) {
							imageEntity.setPR(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("VO".equalsIgnoreCase(tagName)) {
							imageEntity.setVO(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("AM".equalsIgnoreCase(tagName)) {
							imageEntity.setAM(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("PS".equalsIgnoreCase(tagName)) {
							imageEntity.setPS(Double.valueOf(xmlPullParser
									.nextText()));
							// A positive PS overwrites a PC read before it; a PC tag arriving
							// later overwrites it again.
							if (imageEntity.getPS() > 0) {
								imageEntity.setPC(imageEntity.getPS());
							}
						} else if ("ST".equalsIgnoreCase(tagName)) {
							imageEntity.setST(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("OV".equalsIgnoreCase(tagName)) {
							imageEntity.setOV(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("CV".equalsIgnoreCase(tagName)) {
							imageEntity.setCV(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("BP".equalsIgnoreCase(tagName)) {
							imageEntity.setBP(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("BV".equalsIgnoreCase(tagName)) {
							imageEntity.setBV(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("SP".equalsIgnoreCase(tagName)) {
							imageEntity.setSP(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("SV".equalsIgnoreCase(tagName)) {
							imageEntity.setSV(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("UP".equalsIgnoreCase(tagName)) {
							imageEntity.setUP(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("LP".equalsIgnoreCase(tagName)) {
							imageEntity.setLP(Double.valueOf(xmlPullParser
									.nextText()));
						}
					}
					// Read at any depth, inside Quote or not. Boolean.valueOf gives true only for
					// the text "true" in any letter case.
					if ("SHFEContinueTrade".equalsIgnoreCase(tagName)) {
						imageEntity.setSHFEContinueTrade(Boolean.valueOf(xmlPullParser.nextText()));
					}

					// A new Item replaces any unfinished element; PR, TM, VO, AM, AP and VH fill
					// the current one.
					if ("Minute".equalsIgnoreCase(tagName)) {
						isMinuteTagStart = true;
					} else if (isMinuteTagStart) {
						if ("Item".equalsIgnoreCase(tagName)) {
							element = new ImageElement();
						} else if (element != null) {
							if ("PR".equalsIgnoreCase(tagName)) {
								element.setPR(Double.valueOf(xmlPullParser
										.nextText()));
							} else if ("TM".equalsIgnoreCase(tagName)) {
								element.setTM(Double.valueOf(xmlPullParser
										.nextText()));
							} else if ("VO".equalsIgnoreCase(tagName)) {
								element.setVO(Double.valueOf(xmlPullParser
										.nextText()));
							} else if ("AM".equalsIgnoreCase(tagName)) {
								element.setAM(Double.valueOf(xmlPullParser
										.nextText()));
							} else if ("AP".equalsIgnoreCase(tagName)) {
								element.setAP(Double.valueOf(xmlPullParser
										.nextText()));
							} else if ("VH".equalsIgnoreCase(tagName)) {
								element.setVH(Double.valueOf(xmlPullParser
										.nextText()));
							}
						}
					}
					break;
				// 扫描出结束标签
				case XmlPullParser.END_TAG:
					tagName = xmlPullParser.getName();
					if ("Quote".equalsIgnoreCase(tagName)) {
						isQuoteTagStart = false;
					}

					// A point is committed when its Item closes outside Quote. For that gold id,
					// fillTime3 first pads the list so the point lands at its session offset.
					if (!isQuoteTagStart && "Item".equalsIgnoreCase(tagName)
							&& element != null) {

						if (imageEntity.requestID == R.string.COMMAND_GOLD_RT) {
							fillTime3(element, imageEntity);
						}

						imageEntity.addElement(element);
						element = null;
					}
					if ("Minute".equalsIgnoreCase(tagName)) {
						isMinuteTagStart = false;
					}
					break;
				}
				// 取得下一个子节点的类型
				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		} finally {
			if (reader != null) {
				reader.close();
			}
		}

		// Every point, padding included, gets its display time from index2DateTime, counted back
		// from the quote TM.
		for (int ii = 0; ii < imageEntity.size(); ii++) {
			ImageElement e = (ImageElement) imageEntity.elementAt(ii);
			e.setDT(imageEntity.index2DateTime(ii));
		}

	}

	// 此处要判断两次Element之间的时间差如果中间有停顿 需要补值 画出平线
	private static void fillTime3(ImageElement element2, ImageEntity imageEntity) {
		// newIndex is the point's minute offset across the STOCK_TRADETIMES3 sessions; times
		// outside every session give 0, so no lead padding is added for them.
		int newIndex = findIndex2(STOCK_TRADETIMES3,
				element2.getDateTime());
		if (imageEntity.size() == 0) {// 首个数据之前补齐
			// Before the first point, newIndex new elements are added with PR set to PC.
			// addElement then adds the real element after them with its own PR.
			if (newIndex > 0) {
				// Example: a first point at 21:05 gives newIndex 2105 - 2100 = 5, so five
				// PC-priced points precede it.
				for (int ii = newIndex; ii >= 1; ii--) {
					ImageElement newElement = new ImageElement();
					newElement.setPR(imageEntity.PC);
					imageEntity.imageEntity.add(newElement);
				}
				return;
			}
		} else { // 已有数据时
			ImageElement currLastElement = (ImageElement) imageEntity
					.elementAt(imageEntity.size() - 1);
			int lastIndex = findIndex2(STOCK_TRADETIMES3,
					currLastElement.getDateTime());
			// num is the count of session minutes between the last point and the new one; num - 1
			// copies fill the gap. Example: last point 09:00 (offset 180 + 150 + 0 = 330) and new
			// point 09:03 (333) add two copies. From 02:29 (329) to 09:00 (330), no copies are
			// added, so the break between sessions leaves no flat line.
			int num = newIndex - lastIndex;
			if (num < 0 || num == 0) {// 错误值,不处理
				return;
			}
			if (num >= 1) {// 时刻有缺失
				// Re-adds the same currLastElement object rather than copies, so these slots share
				// one object, and a later write to one, such as setDT, shows in all.
				ImageElement newElement = currLastElement;
				for (int ii = 0; ii < num - 1; ii++) {
					imageEntity.imageEntity.add(newElement);
				}
				return;
			}
		}

	}

	// hardcode
	private static int[][] STOCK_TRADETIMES = { { 600, 2800 } };
	/**
	 * Session tables hold {startHHmm, endHHmm} pairs, start inclusive and end exclusive. An index
	 * is the minutes into the matching span plus the lengths of all earlier spans.
	 * parseFuturesRTData2 replaces STOCK_TRADETIMES from TT.
	 */
	private static int[][] STOCK_TRADETIMES2 = { { 0, 2400 } };
	/**
	 * Spans run 21:00-24:00, 00:00-02:30, 09:00-11:30 and 13:30-15:30: 180 + 150 + 150 + 120 = 600
	 * minutes.
	 */
	private static int[][] STOCK_TRADETIMES3 = { { 2100, 2400 }, { 0, 230 },
			{ 900, 1130 }, { 1330, 1530 } };
	/**
	 * Written only by parseFuturesRTData2 and read by findIndex and getMinNum to tell whether the
	 * session crosses midnight.
	 */
	private static int startTime; // 开始交易时间(HHmm)
	private static int endTime; // 结束交易时间(HHmm)

	public static void parseFuturesRTData2(String response,
			ImageEntity imageEntity) {
		// Same flow as parseFuturesRTData, but also reads TT and widens HI/LO with minute prices.
		StringReader reader = null;
		// max and min start from the quote's HI and LO and follow the highest and lowest minute
		// prices seen.
		double max = 0;
		double min = 0;
		try {
			reader = new StringReader(response);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(reader);
			// 从文档开始 判断是否解析完毕
			int eventType = xmlPullParser.getEventType();
			boolean isQuoteTagStart = false;
			boolean isMinuteTagStart = false;
			ImageElement element = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagName;
				switch (eventType) {
				// 拿到文档头 但是还没扫描出字符串
				case XmlPullParser.START_DOCUMENT:
					break;
				// 扫描出开始标签
				case XmlPullParser.START_TAG:
					tagName = xmlPullParser.getName();
					if ("Quote".equalsIgnoreCase(tagName)) {
						isQuoteTagStart = true;
					} else if (isQuoteTagStart) {
						if ("TM".equalsIgnoreCase(tagName)) {
							imageEntity.setTM(xmlPullParser.nextText());
						} else if ("TT".equalsIgnoreCase(tagName)) {
							imageEntity.setTT(xmlPullParser.nextText());
						} else if ("PC".equalsIgnoreCase(tagName)) {
							imageEntity.setPC(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("OP".equalsIgnoreCase(tagName)) {
							imageEntity.setOP(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("HI".equalsIgnoreCase(tagName)) {
							max = (Double.valueOf(xmlPullParser.nextText()));
							imageEntity.setHI(max);
						} else if ("LO".equalsIgnoreCase(tagName)) {
							min = (Double.valueOf(xmlPullParser.nextText()));
							imageEntity.setLO(min);
						} else if ("PR".equalsIgnoreCase(tagName)) {
							imageEntity.setPR(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("VO".equalsIgnoreCase(tagName)) {
							imageEntity.setVO(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("AM".equalsIgnoreCase(tagName)) {
							imageEntity.setAM(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("PS".equalsIgnoreCase(tagName)) {
							imageEntity.setPS(Double.valueOf(xmlPullParser
									.nextText()));
							// Same PS rule as in parseFuturesRTData.
							if (imageEntity.getPS() > 0) {
								imageEntity.setPC(imageEntity.getPS());
							}
						} else if ("ST".equalsIgnoreCase(tagName)) {
							imageEntity.setST(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("OV".equalsIgnoreCase(tagName)) {
							imageEntity.setOV(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("CV".equalsIgnoreCase(tagName)) {
							imageEntity.setCV(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("BP".equalsIgnoreCase(tagName)) {
							imageEntity.setBP(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("BV".equalsIgnoreCase(tagName)) {
							imageEntity.setBV(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("SP".equalsIgnoreCase(tagName)) {
							imageEntity.setSP(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("SV".equalsIgnoreCase(tagName)) {
							imageEntity.setSV(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("UP".equalsIgnoreCase(tagName)) {
							imageEntity.setUP(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("LP".equalsIgnoreCase(tagName)) {
							imageEntity.setLP(Double.valueOf(xmlPullParser
									.nextText()));
						}
					}
					if ("SHFEContinueTrade".equalsIgnoreCase(tagName)) {
						imageEntity.setSHFEContinueTrade(Boolean.valueOf(xmlPullParser.nextText()));
					}

					if ("Minute".equalsIgnoreCase(tagName)) {
						isMinuteTagStart = true;
					} else if (isMinuteTagStart) {
						if ("Item".equalsIgnoreCase(tagName)) {
							element = new ImageElement();
						} else if (element != null) {
							if ("PR".equalsIgnoreCase(tagName)) {
								double tmpPR = Double.valueOf(xmlPullParser
										.nextText());
								element.setPR(tmpPR);
								// Zero prices are skipped. Because of the else-if, a price that
								// raises max is never checked against min. If no LO tag came
								// first, min stays 0, so positive prices never lower it. Example:
								// HI 10 and LO 9, then prices 11 and 8, leave HI 11 and LO 8.
								if (tmpPR != 0) {
									if (max < tmpPR) {
										max = tmpPR;
										imageEntity.setHI(tmpPR);
									} else if (min > tmpPR) {
										min = tmpPR;
										imageEntity.setLO(tmpPR);
									}
								}
							} else if ("TM".equalsIgnoreCase(tagName)) {
								element.setTM(Double.valueOf(xmlPullParser
										.nextText()));
							} else if ("VO".equalsIgnoreCase(tagName)) {
								element.setVO(Double.valueOf(xmlPullParser
										.nextText()));
							} else if ("AM".equalsIgnoreCase(tagName)) {
								element.setAM(Double.valueOf(xmlPullParser
										.nextText()));
							} else if ("AP".equalsIgnoreCase(tagName)) {
								element.setAP(Double.valueOf(xmlPullParser
										.nextText()));
							} else if ("VH".equalsIgnoreCase(tagName)) {
								element.setVH(Double.valueOf(xmlPullParser
										.nextText()));
							}
						}
					}
					break;
				// 扫描出结束标签
				case XmlPullParser.END_TAG:
					tagName = xmlPullParser.getName();
					if ("Quote".equalsIgnoreCase(tagName)) {
						isQuoteTagStart = false;
					}

					if (!isQuoteTagStart && "Item".equalsIgnoreCase(tagName)
							&& element != null) {
						System.out.println(element.getTimestamp() + ":"
								+ element.getTM());
						try {
							// For this id, TT characters 0-3 become startTime and 7-10 become
							// endTime. When end is not after start, the session crosses midnight
							// and 2400 is added. Example: 2000 and 0230 give the span {2000,
							// 2630}. A null or short TT throws an exception that the
							// NumberFormatException catch misses; the outer catch then ends the
							// parse.
							if (imageEntity.requestID == R.string.COMMAND_GOLD_RT_TJ) {
								String tm = imageEntity.getTT();
								startTime = Integer.parseInt(tm.substring(0, 4));
								endTime = Integer.parseInt(tm.substring(7, 11));
								if (endTime - startTime > 0) {
									STOCK_TRADETIMES = new int[][] { { startTime, endTime } };
								} else {
									STOCK_TRADETIMES = new int[][] { { startTime, endTime + 2400 } };
								}
								fillTime(element, imageEntity);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						imageEntity.addElement(element);
						element = null;
					}
					if ("Minute".equalsIgnoreCase(tagName)) {
						isMinuteTagStart = false;
					}
					break;
				}
				// 取得下一个子节点的类型
				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
		} catch (Exception e) {
		} finally {
			if (reader != null) {
				reader.close();
			}
		}

		for (int ii = 0; ii < imageEntity.size(); ii++) {
			ImageElement e = (ImageElement) imageEntity.elementAt(ii);
			e.setDT(imageEntity.index2DateTime(ii));
		}

	}

	// 此处要判断两次Element之间的时间差如果中间有停顿 需要补值 画出平线
	private static void fillTime2(ImageElement element, ImageEntity imageEntity) {
		int newIndex = findIndex2(STOCK_TRADETIMES2, element.getDateTime());
		if (imageEntity.size() == 0) {// 首个数据之前补齐
			// As in fillTime3, new elements with PR set to PC are added before the first point.
			if (newIndex > 0) {
				for (int ii = newIndex; ii >= 1; ii--) {
					ImageElement newElement = new ImageElement();
					newElement.setPR(imageEntity.PC);
					imageEntity.imageEntity.add(newElement);
				}
				return;
			}
		} else { // 已有数据时
			ImageElement currLastElement = (ImageElement) imageEntity
					.elementAt(imageEntity.size() - 1);
			int lastIndex = findIndex2(STOCK_TRADETIMES2,
					currLastElement.getDateTime());
			int num = newIndex - lastIndex;
			if (num < 0 || num == 0) {// 错误值,不处理
				return;
			}
			if (num >= 1) {// 时刻有缺失
				ImageElement newElement = currLastElement;
				for (int ii = 0; ii < num - 1; ii++) {
					imageEntity.imageEntity.add(newElement);
				}
				return;
			}
		}

	}

	// 矫正交易数据
	private static void fillTime(ImageElement element, ImageEntity imageEntity) {
		// findIndex adds 24 to hours before endTime when the session crosses midnight, so minutes
		// after midnight continue the evening count. With an empty list nothing is padded.
		int newIndex = findIndex(STOCK_TRADETIMES, element.getDateTime());
		if (imageEntity.size() != 0) { // 已有数据时
			ImageElement currLastElement = (ImageElement) imageEntity
					.elementAt(imageEntity.size() - 1);
			int lastIndex = findIndex(STOCK_TRADETIMES,
					currLastElement.getDateTime());
			int num = newIndex - lastIndex;
			if (num < 0 || num == 0) {// 错误值,不处理
				return;
			}
			// The gap is counted in minutes but padded in 5-minute steps, one copy per full 5
			// minutes beyond the first 5. Example: num 12 loops at ii 0 and 5, giving two copies;
			// num 5 gives none.
			if (num >= 5) {// 时刻有缺失
				ImageElement newElement = currLastElement;
				for (int ii = 0; ii < num - 5; ii += 5) {
					imageEntity.imageEntity.add(newElement);
				}
				return;
			}
		}
	}

	/** 返回分时图中相对第一时刻的index */
	public static int findIndex(int[][] tradeTimes, DateTime curr) {
		// Example with the span {2000, 2630}, startTime 2000 and endTime 230: 01:15 becomes hour
		// 25 and currTime 2515. getMinNum gives 25*60 + 15 = 1515, minus 20*60 = 1200, so the
		// index is 315. Times outside every span return 0.
		int i = 0;
		int hour = curr.getHour();
		if (endTime - startTime < 0) {
			if (hour * 100 < endTime) {
				hour += 24;
			}
		}
		int min = curr.getMinute();
		int currTime = hour * 100 + min;
		int lastSpanTime = 0;
		for (int spanIndex = 0; spanIndex < tradeTimes.length; spanIndex++) {
			int[] timespan = tradeTimes[spanIndex];
			if (inTimeSpan(currTime, timespan)) {
				int minNum = getMinNum(curr);
				i = minNum
						- (timespan[0] % 100 + (timespan[0] / 100) * 60)
						+ lastSpanTime;
				break;
			} else {
				lastSpanTime += getTimeSpanLenght(timespan);
			}
		}
		return i;
	}

	/** 返回分时图中相对第一时刻的index */
	public static int findIndex2(int[][] tradeTimes, DateTime curr) {
		// Like findIndex, but without the midnight shift, so spans must lie within one day, as
		// STOCK_TRADETIMES3 does by splitting at 24:00.
		int i = 0;
		int hour = curr.getHour();
		int min = curr.getMinute();
		int currTime = hour * 100 + min;
		int lastSpanTime = 0;
		for (int spanIndex = 0; spanIndex < tradeTimes.length; spanIndex++) {
			int[] timespan = tradeTimes[spanIndex];
			if (inTimeSpan(currTime, timespan)) {
				int minNum2 = getMinNum2(curr);
				i = minNum2
						- (timespan[0] % 100 + (timespan[0] / 100) * 60)
						+ lastSpanTime;
				break;
			} else {
				lastSpanTime += getTimeSpanLenght(timespan);
			}
		}
		return i;
	}

	/** 返回t2-t1之间的分钟数 */
	private static int getTimeSpanLenght(int[] timespan) {
		int rtnValue = 0;
		// Example: {900, 1130} gives 30 + 2*60 = 150. For {2100, 230}, the end is below the start,
		// so 30 - 19*60 + 1440 = 330.
		rtnValue = (timespan[1] % 100 - timespan[0] % 100)
				+ (timespan[1] / 100 - timespan[0] / 100) * 60;
		if (timespan[1] < timespan[0]) {
			rtnValue += 24 * 60;
		}
		return rtnValue;
	}

	/** 返回以00:00为基准 当前时间的分钟数 */
	private static int getMinNum(DateTime currTime) {
		int hour = currTime.getHour();
		// Same midnight shift as findIndex, so the minute count agrees with the shifted currTime.
		if (endTime - startTime < 0) {
			if (hour * 100 < endTime) {
				hour += 24;
			}
		}
		int min = currTime.getMinute();
		return hour * 60 + min;
	}

	/** 返回以00:00为基准 当前时间的分钟数(不跨日调整) */
	private static int getMinNum2(DateTime currTime) {
		int hour = currTime.getHour();
		int min = currTime.getMinute();
		return hour * 60 + min;
	}

	/** time 是否在 timespan[0](含) 与 timespan[1](不含) 之间 */
	private static boolean inTimeSpan(int time, int[] timespan) {
		// Spans whose end is not above the start never match, so a span crossing midnight must
		// have its end raised past 2400.
		return (timespan[1] > timespan[0]) && time >= timespan[0]
				&& time < timespan[1];
	}

	/** 解析外汇实时 */
	public static void parseForexRTData(String response, ImageEntity imageEntity) {
		// Reduced real-time parser: Quote supplies TM, PC, OP, HI, LO and PR, each Minute Item
		// supplies only PR, and nothing is padded.
		StringReader reader = null;
		try {
			reader = new StringReader(response);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(reader);
			// 从文档开始 判断是否解析完毕
			int eventType = xmlPullParser.getEventType();
			boolean isQuoteTagStart = false;
			boolean isMinuteTagStart = false;
			ImageElement element = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagName;
				switch (eventType) {
				// 拿到文档头 但是还没扫描出字符串
				case XmlPullParser.START_DOCUMENT:
					break;
				// 扫描出开始标签
				case XmlPullParser.START_TAG:
					tagName = xmlPullParser.getName();
					if ("Quote".equalsIgnoreCase(tagName)) {
						isQuoteTagStart = true;
					} else if (isQuoteTagStart) {
						if ("TM".equalsIgnoreCase(tagName)) {
							imageEntity.setTM(xmlPullParser.nextText());
						} else if ("PC".equalsIgnoreCase(tagName)) {
							imageEntity.setPC(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("OP".equalsIgnoreCase(tagName)) {
							imageEntity.setOP(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("HI".equalsIgnoreCase(tagName)) {
							imageEntity.setHI(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("LO".equalsIgnoreCase(tagName)) {
							imageEntity.setLO(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("PR".equalsIgnoreCase(tagName)) {
							imageEntity.setPR(Double.valueOf(xmlPullParser
									.nextText()));
						}
					}
					if ("Minute".equalsIgnoreCase(tagName)) {
						isMinuteTagStart = true;
					} else if (isMinuteTagStart) {
						if ("Item".equalsIgnoreCase(tagName)) {
							element = new ImageElement();
						} else if (element != null) {
							if ("PR".equalsIgnoreCase(tagName)) {
								element.setPR(Double.valueOf(xmlPullParser
										.nextText()));
							}
						}
					}
					break;
				// 扫描出结束标签
				case XmlPullParser.END_TAG:
					tagName = xmlPullParser.getName();
					if ("Quote".equalsIgnoreCase(tagName)) {
						isQuoteTagStart = false;
					}
					if (!isQuoteTagStart && "Item".equalsIgnoreCase(tagName)
							&& element != null) {
						imageEntity.addElement(element);
						element = null;
					}
					if ("Minute".equalsIgnoreCase(tagName)) {
						isMinuteTagStart = false;
					}
					break;
				}
				// 取得下一个子节点的类型
				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		} finally {
			if (reader != null) {
				reader.close();
			}
		}

		for (int ii = 0; ii < imageEntity.size(); ii++) {
			ImageElement e = (ImageElement) imageEntity.elementAt(ii);
			e.setDT(imageEntity.index2DateTime(ii));
		}

	}

	/** 解析只黄金实时数据 */
	public static void parseZhiHuangJinRTData(GoldImagePackage imagePackage,
			String response, ImageEntity imageEntity) {
		// Same flow as parseForexRTData, but each field read is wrapped so a bad value is printed
		// and skipped. Items also read TM, and fillTime2 pads each point against the whole-day
		// STOCK_TRADETIMES2 span.
		StringReader reader = null;
		try {
			reader = new StringReader(response);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(reader);
			// 从文档开始 判断是否解析完毕
			int eventType = xmlPullParser.getEventType();
			boolean isQuoteTagStart = false;
			boolean isMinuteTagStart = false;
			ImageElement element = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagName;
				switch (eventType) {
				// 拿到文档头 但是还没扫描出字符串
				case XmlPullParser.START_DOCUMENT:
					break;
				// 扫描出开始标签
				case XmlPullParser.START_TAG:
					tagName = xmlPullParser.getName();
					if ("Quote".equalsIgnoreCase(tagName)) {
						isQuoteTagStart = true;
					} else if (isQuoteTagStart) {
						if ("TM".equalsIgnoreCase(tagName)) {
							try {
								imageEntity.setTM(xmlPullParser.nextText());
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if ("PC".equalsIgnoreCase(tagName)) {
							try {
								imageEntity.setPC(Double.valueOf(xmlPullParser.nextText()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if ("OP".equalsIgnoreCase(tagName)) {
							try {
								imageEntity.setOP(Double.valueOf(xmlPullParser.nextText()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if ("HI".equalsIgnoreCase(tagName)) {
							try {
								imageEntity.setHI(Double.valueOf(xmlPullParser.nextText()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if ("LO".equalsIgnoreCase(tagName)) {
							try {
								imageEntity.setLO(Double.valueOf(xmlPullParser.nextText()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if ("PR".equalsIgnoreCase(tagName)) {
							try {
								imageEntity.setPR(Double.valueOf(xmlPullParser.nextText()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					if ("Minute".equalsIgnoreCase(tagName)) {
						isMinuteTagStart = true;
					} else if (isMinuteTagStart) {
						if ("Item".equalsIgnoreCase(tagName)) {
							element = new ImageElement();
						} else if (element != null) {
							if ("PR".equalsIgnoreCase(tagName)) {
								try {
									element.setPR(Double.valueOf(xmlPullParser
											.nextText()));
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if ("TM".equalsIgnoreCase(tagName)) {
								try {
									element.setTM(Double.valueOf(xmlPullParser
											.nextText()));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
					break;
				// 扫描出结束标签
				case XmlPullParser.END_TAG:
					tagName = xmlPullParser.getName();
					if ("Quote".equalsIgnoreCase(tagName)) {
						isQuoteTagStart = false;
					}
					if (!isQuoteTagStart && "Item".equalsIgnoreCase(tagName)
							&& element != null) {
						// Padding goes ahead of the new point. Example: last point 10:00 (offset
						// 600) and new point 10:04 (604) add three copies of the last point.
						fillTime2(element, imageEntity);
						imageEntity.addElement(element);
						element = null;
					}
					if ("Minute".equalsIgnoreCase(tagName)) {
						isMinuteTagStart = false;
					}
					break;

				}
				// 取得下一个子节点的类型
				eventType = xmlPullParser.next();
			}
		}  catch (Exception e) {
			// Any other failure, such as malformed XML, is printed and parsing stops; points
			// already added still get display times below.
			e.printStackTrace();
		} finally {
			if (reader != null) {
				reader.close();
			}
		}

		for (int ii = 0; ii < imageEntity.size(); ii++) {
			ImageElement e = (ImageElement) imageEntity.elementAt(ii);
			e.setDT(imageEntity.index2DateTime(ii));
		}
	}

	/** 解析外汇KLine */
	public static void parseForexKLData(String response, ImageEntity imageEntity) {
		StringReader reader = null;
		try {
			reader = new StringReader(response);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(reader);
			// 从文档开始 判断是否解析完毕
			int eventType = xmlPullParser.getEventType();
			ImageElement element = null;
			// Holds the last kept item whose PC was filled in, and serves as the PC source for the
			// next such item.
			ImageElement elementlast = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagName;
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = xmlPullParser.getName();
					if ("Item".equalsIgnoreCase(tagName)) {
						element = new ImageElement();
					} else if (element != null) {
						if ("DT".equalsIgnoreCase(tagName)) {
							element.setDT(xmlPullParser.nextText());
						} else if ("PC".equalsIgnoreCase(tagName)) {
							element.setPC(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("OP".equalsIgnoreCase(tagName)) {
							element.setOP(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("HI".equalsIgnoreCase(tagName)) {
							element.setHI(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("LO".equalsIgnoreCase(tagName)) {
							element.setLO(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("CP".equalsIgnoreCase(tagName)) {
							element.setCP(Double.valueOf(xmlPullParser
									.nextText()));
							element.setPR(element.getCP());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					tagName = xmlPullParser.getName();
					// An Item is kept only with a non-empty DT and nonzero OP, HI, LO and CP;
					// anything else is dropped. When PC is 0, it is filled from elementlast's
					// close, or the item's own close if none yet. elementlast changes only in that
					// branch.
					if ("Item".equalsIgnoreCase(tagName) && element != null
							&& !CommonUtils.isNull(element.getDT())
							&& element.getPC() != 0 && element.getOP() != 0
							&& element.getHI() != 0 && element.getLO() != 0
							&& element.getCP() != 0) {
						imageEntity.addElement(element);
						element = null;
					} else if ("Item".equalsIgnoreCase(tagName)
							&& element != null
							&& !CommonUtils.isNull(element.getDT())
							&& element.getPC() == 0 && element.getOP() != 0
							&& element.getHI() != 0 && element.getLO() != 0
							&& element.getCP() != 0) {
						try {
							if (elementlast == null) {
								element.setPC(element.getCP());
							} else {
								element.setPC(elementlast.getCP());
							}
							imageEntity.addElement(element);
							elementlast = element;
							element = null;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				}
				// 取得下一个子节点的类型
				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		} finally {
			if (reader != null) {
				reader.close();
			}
		}

		// For timeType 1 to 4, only the newest 2880 points are kept. Each PC is rebuilt from the
		// prior close, the first using its own, and DT goes through time2CN. Example: 3000 points
		// drop the first 120. maxVol and the price trackers still include the removed points.
		if (imageEntity.size() > 0) {
			if (imageEntity.getTimeType() == 1
					|| imageEntity.getTimeType() == 2
					|| imageEntity.getTimeType() == 3
					|| imageEntity.getTimeType() == 4) {
				if (imageEntity.size() > 2880) {
					int end = imageEntity.size() - 2880;
					imageEntity.imageEntity.subList(0, end).clear();
				}
				for (int ii = 0; ii < imageEntity.size(); ii++) {
					ImageElement element = (ImageElement) imageEntity
							.elementAt(ii);
					if (ii == 0) {
						element.setPC(element.getCP());
					} else {
						element.setPC(imageEntity.elementAt(ii - 1).getCP());
					}
					element.setDT(imageEntity.time2CN(element.getDT()));
				}
			}
			// The newest point becomes the quote: its DT becomes TM and its close becomes PR.
			ImageElement last = (ImageElement) imageEntity.elementAt(imageEntity
					.size() - 1);
			imageEntity.setTM(last.getDT());
			imageEntity.setPC(last.getPC());
			imageEntity.setOP(last.getOP());
			imageEntity.setHI(last.getHI());
			imageEntity.setLO(last.getLO());
			imageEntity.setPR(last.getCP());
		}
	}

	/** 解析期货KLine */
	public static void parseFuturesKLData(String response,
			ImageEntity imageEntity) {
		// Like parseForexKLData, but keeps every Item, also reads VO and SP, and leaves DT
		// unconverted.
		StringReader reader = null;
		try {
			reader = new StringReader(response);
			// 获取pull解析器
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(reader);
			// 从文档开始 判断是否解析完毕
			int eventType = xmlPullParser.getEventType();
			ImageElement element = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagName;
				switch (eventType) {
				// 拿到文档头 但是还没扫描出字符串
				case XmlPullParser.START_DOCUMENT:
					break;
				// 扫描出开始标签
				case XmlPullParser.START_TAG:
					tagName = xmlPullParser.getName();
					if ("Item".equalsIgnoreCase(tagName)) {
						element = new ImageElement();
					} else if (element != null) {
						if ("DT".equalsIgnoreCase(tagName)) {
							element.setDT(xmlPullParser.nextText());
						} else if ("PC".equalsIgnoreCase(tagName)) {
							element.setPC(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("OP".equalsIgnoreCase(tagName)) {
							element.setOP(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("HI".equalsIgnoreCase(tagName)) {
							element.setHI(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("LO".equalsIgnoreCase(tagName)) {
							element.setLO(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("CP".equalsIgnoreCase(tagName)) {
							element.setCP(Double.valueOf(xmlPullParser
									.nextText()));
							element.setPR(element.getCP());
						} else if ("VO".equalsIgnoreCase(tagName)) {
							element.setVO(Double.valueOf(xmlPullParser
									.nextText()));
						} else if ("SP".equalsIgnoreCase(tagName)) {
							element.setSP(Double.valueOf(xmlPullParser
									.nextText()));
						}
					}
					break;
				// 扫描出结束标签
				case XmlPullParser.END_TAG:
					tagName = xmlPullParser.getName();
					// Items are added whatever their values, even with zero prices.
					if ("Item".equalsIgnoreCase(tagName) && element != null) {
						imageEntity.addElement(element);
						element = null;
					}
					break;
				}
				// 取得下一个子节点的类型
				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		} finally {
			if (reader != null) {
				reader.close();
			}
		}

		if (imageEntity.size() > 0) {
			if (imageEntity.getTimeType() == 1
					|| imageEntity.getTimeType() == 2
					|| imageEntity.getTimeType() == 3
					|| imageEntity.getTimeType() == 4) {
				if (imageEntity.size() > 2880) {
					int end = imageEntity.size() - 2880;
					imageEntity.imageEntity.subList(0, end).clear();
				}
				for (int ii = 0; ii < imageEntity.size(); ii++) {
					ImageElement element = (ImageElement) imageEntity
							.elementAt(ii);
					if (ii == 0) {
						element.setPC(element.getCP());
					} else {
						element.setPC(imageEntity.elementAt(ii - 1).getCP());
					}
				}
			}
			ImageElement last = (ImageElement) imageEntity.elementAt(imageEntity
					.size() - 1);
			imageEntity.setTM(last.getDT());
			imageEntity.setPC(last.getPC());
			// With at least three points, the second-to-last point's SP, when positive, replaces
			// PC. Example: size 3 reads elementAt(1).
			if (imageEntity.size() - 2 > 0) {
				// realPC
				double yesterDaySp = imageEntity
						.elementAt(imageEntity.size() - 2).getSP();
				if (yesterDaySp > 0) {
					imageEntity.setPC(yesterDaySp);
				}
			}
			imageEntity.setOP(last.getOP());
			imageEntity.setHI(last.getHI());
			imageEntity.setLO(last.getLO());
			imageEntity.setPR(last.getCP());
			imageEntity.setVO(last.getVO());
		}
	}
	
}
