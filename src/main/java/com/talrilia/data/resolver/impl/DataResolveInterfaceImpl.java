/*
 * Turns the raw responses carried by DataPackage objects into typed result lists, choosing a
 * parser by the package's request ID. getData is the single entry point; each private handler
 * reads the payload, parses it as JSON, tag-delimited text or XML, or passes it to ImageEntity,
 * GoldDataContext or XmlUtills, and usually returns a one-element list. An empty payload mostly
 * yields null, while an unknown ID or any exception yields an empty list. Some handlers touch
 * shared state: login results go to preferences and Utility.userinfo, favorites go to
 * FavNewsUtils, and the gold handlers read and write static GoldImageViewActivity fields, so that
 * activity must set them before those requests resolve.
 */
package com.talrilia.data.resolver.impl;

import com.talrilia.activity.GoldImageViewActivity;
import com.talrilia.activity.basic.ActivityRequestContext;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.com.CommonUtils;
import com.talrilia.com.data.request.DataPackage;
import com.talrilia.com.data.request.ForexImagePackage;
import com.talrilia.com.data.request.GoldDataPackage;
import com.talrilia.com.data.request.GoldImagePackage;
import com.talrilia.data.resolver.DataResolveInterface;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.ImageEntity;
import com.talrilia.util.FavNewsUtils;
import com.talrilia.util.LogUtils;
import com.talrilia.util.Utility;
import com.talrilia.util.XmlUtills;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no instance state beyond two separator constants; everything it shares with other requests
 * lives in static fields of other classes or in preferences.
 */
public class DataResolveInterfaceImpl  implements DataResolveInterface {

	public static final String COMPARTA = ";";
	public static final String COMPARTB = ",";

	/**
	 * The switch has only a default branch, so every context, null or not, reaches return null;
	 * callers get no package from here and must build their DataPackage elsewhere.
	 */
	public DataPackage getRequestPackage(ActivityRequestContext context) {
		if (context != null) {
			int command = context.getRequestID();
			switch (command) {
			default:
				break;
			}
		}

		return null;
	}

	/**
	 * A caller can see three outcomes: null when dataPackage is null or a handler rejects an empty
	 * payload, the handler's list on success, and a new empty list when the ID matches no case or
	 * a handler throws (JSON errors, bad casts, out-of-range substrings), because the catch below
	 * swallows the exception.
	 */
	public ArrayList<?> getData(DataPackage dataPackage) {
		if (dataPackage == null)
			return null;
		int requestID = dataPackage.getRequestID();
		try {
			// Several IDs share a handler: both gold-data IDs, both forex K-line IDs, the gold and
			// TJ K-line IDs, the four my-goods IDs, and the news-list, detail, base-code-222 and
			// push-history IDs that all go to getXmlDataContext, which does no parsing itself.
			switch (requestID) {
	        	case R.string.COMMAND_CURRENCY_BRAND_PRICE:
					return getCurrencyBrandPriceResult(requestID, dataPackage);
	        	case R.string.COMMAND_BRAND_PRICE:
					return getBrandPriceResult(requestID, dataPackage);//品牌实时价格
				case R.string.COMMAND_GOLD_DATA:
				case R.string.COMMAND_GOLD_DATA2:
					return getGoldDataList(requestID, dataPackage);
				// From here through COMMAND_GOLD_KL_TJ every handler casts the package to
				// GoldImagePackage, so a package of another type raises ClassCastException and the
				// caller gets an empty list.
				case R.string.COMMAND_FOREX_RT:
					return getForexRTList(requestID, dataPackage);
				case R.string.COMMAND_FOREX_RT2:
					return getZhiHuangJinRTList(requestID, dataPackage);
				case R.string.COMMAND_FOREX_KL:
					return getForexKLList(requestID, dataPackage);
				case R.string.COMMAND_FOREX_KL2:
					return getForexKLList(requestID, dataPackage);
				case R.string.COMMAND_FUTURES_RT:
					return getFuturesRTList(requestID, dataPackage);
				case R.string.COMMAND_FUTURES_KL:
					return getFuturesKLList(requestID, dataPackage);
				case R.string.COMMAND_GOLD_RT:
					return getGOLDRTList(requestID,dataPackage);
				case R.string.COMMAND_GOLD_KL:
					return getGOLDKLList(requestID, dataPackage);
				case R.string.COMMAND_GOLD_RT_TJ:
					return getGOLDRTList2(requestID,dataPackage);
				case R.string.COMMAND_GOLD_KL_TJ:
					return getGOLDKLList(requestID, dataPackage);
				case R.string.COMMAND_GET_MYGOODS:
				case R.string.COMMAND_ADD_MYGOODS:
				case R.string.COMMAND_DEL_MYGOODS:
				case R.string.COMMAND_DELALL_MYGOODS:
					return getMyGoodsManageResult(requestID, dataPackage);
				case R.string.COMMAND_NEWS_NEWSLIST:
				case R.string.COMMAND_NEWS_NEWSLISTMORE:
					return getXmlDataContext(requestID, dataPackage);//资讯列表
				case R.string.COMMAND_FEEDBACK:
					return getFeedbackResult(requestID,dataPackage);  //意见反馈
				case R.string.COMMAND_RATE_LIST:
					return getRateInfo(requestID, dataPackage);
				case R.string.COMMAND_LAYOUT_RT_FIRST:
				case R.string.COMMAND_LAYOUT_RT:
				case R.string.COMMAND_LAYOUT_KLINE:
					// The three layout IDs need a ForexImagePackage, because
					// arrayToStockImageBeanList casts to it to read the time type.
					return arrayToStockImageBeanList(requestID, dataPackage);
				case R.string.COMMAND_FOREX_BASECODE:
					return getRateList(requestID, dataPackage);
				case R.string.COMMAND_FOREX_BASECODE2:
					return getRateList3(requestID, dataPackage);    //JSON数组
				case R.string.COMMAND_FOREX_BASECODE22:
					return getRateList2(requestID, dataPackage);    //JSON数组
				case R.string.COMMAND_FOREX_BASECODE222:
					return getXmlDataContext(requestID , dataPackage);
				case R.string.COMMAND_NEWSDETAIL_IMGANDTEXT:
				case R.string.COMMAND_NEWSDETAIL_IMGANDTEXT2:
					return getXmlDataContext(requestID, dataPackage);//资讯新闻详细
				case R.string.COMMAND_NEWS_COMMENT_LIST:
					return getNewsComments(requestID, dataPackage);
				case R.string.COMMAND_REPLY_COMMENT:
					return getReplyCommentResult(requestID, dataPackage);
				case R.string.COMMAND_LOGIN:
					return getLoginResult(requestID, dataPackage);
				case R.string.COMMAND_WEIBO_SHARE:
				case R.string.COMMAND_WEIBO_FOLLOW_CREAT:
				case R.string.COMMAND_WEIBO_FOLLOW_DESTROY:
				case R.string.COMMAND_WEIBO_FOLLOW_SHOW:
					return getDefaultResult(requestID, dataPackage);
				case R.string.COMMAND_NEWS_GET_COLLECTION:
					return getDefaultResult(requestID, dataPackage);//收藏内容
				case R.string.COMMAND_NEWS_ADD_COLLECTION:
					return getDefaultResult(requestID, dataPackage);
				case R.string.COMMAND_NEWS_DEL_COLLECTION:
					return getDefaultResult(requestID, dataPackage);
				case R.string.COMMAND_LISHI_TUISONG:
					return getXmlDataContext(requestID, dataPackage);
			}
		} catch (Exception ex) {
			// Only the exception message is logged and the stack trace is dropped; control then
			// falls through to the empty-list return below.
			LogUtils.e("getData erro", ex.getMessage());
		}
		// 未知命令或解析失败时返回空列表
		return new ArrayList<Object>();
	}

	/**
	 * Returns the trimmed payload as a single string, or null when CommonUtils.isNull rejects it.
	 * String.valueOf turns a null payload into the text "null", so whether such a package gives
	 * null depends on CommonUtils.isNull.
	 */
	private ArrayList<String> getDefaultResult(int command,
			DataPackage dataPackage) throws Exception {
		ArrayList<String> list = null;
		
		String responseData = String.valueOf( dataPackage.getData());
		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			list = new ArrayList<String>(1);
			list.add(responseData.trim());
			// For the get-collection request the same text also goes to
			// FavNewsUtils.parseServerFavNews, updating favorites as a side effect while the
			// caller still receives the raw string.
			if(command==R.string.COMMAND_NEWS_GET_COLLECTION){
				if (list != null && list.size() > 0) {
					FavNewsUtils.parseServerFavNews(list.get(0));
				}
			}
			
			
		}
		return list;
	}

	/**
	 * Expects an outer JSON object with an int "status" and a "revdata" string that holds a second
	 * JSON object. Only status 1 yields a one-element list; 0 and every other value return null
	 * and drop the context that already carries the status. A missing key makes getInt or
	 * getString throw, which getData turns into an empty list.
	 */
	private ArrayList<ReplyCommentContext> getReplyCommentResult(int command,
			DataPackage dataPackage) throws Exception {
		ArrayList<ReplyCommentContext> list = null;
		String responseData = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {

			JSONObject jObject = new JSONObject(responseData);
			list = new ArrayList<ReplyCommentContext>();
			ReplyCommentContext replyCommentContext = new ReplyCommentContext();
			int status = jObject.getInt("status");
			replyCommentContext.setStatus(status);
			if (status == 0) {
				list = null;
			} else if (1 == status) {
				String revdata = jObject.getString("revdata");
				// revdata arrives as a string field, so it is parsed again as its own object; msg
				// and isshow come from it and the comment fields from its nested "data" object.
				JSONObject jsonObject = new JSONObject(revdata);
				String msg = jsonObject.getString("msg");
				String isshow = jsonObject.getString("isshow");
				JSONObject db = jsonObject.getJSONObject("data");
				String id = db.getString("id");
				String userid = db.getString("userid");
				String username = db.getString("username");
				String posttime = db.getString("posttime");
				String poststr = db.getString("poststr");
				String logo = db.getString("logo");
				String postip = db.getString("postip");
				replyCommentContext.setMsg(msg);
				replyCommentContext.setIsshow(isshow);
				replyCommentContext.setId(id);
				replyCommentContext.setUserid(userid);
				replyCommentContext.setUsername(username);
				replyCommentContext.setPosttime(posttime);
				replyCommentContext.setPoststr(poststr);
				replyCommentContext.setLogo(logo);
				replyCommentContext.setPostip(postip);
				list.add(replyCommentContext);
			} else {
				list = null;
			}
		}

		return list;
	}

	/**
	 * revdata is checked before status, so an empty revdata returns null whatever the status, and
	 * msg is set even when status 0 will discard it. On status 1 the paging numbers and two
	 * comment arrays are read into one context in a one-element list.
	 */
	private ArrayList<NewsCommentContext> getNewsComments(int command,
			DataPackage dataPackage) throws Exception {
		ArrayList<NewsCommentContext> list = null;
		String responseData = String.valueOf(dataPackage.getData());
		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {

			JSONObject jObject = new JSONObject(responseData);
			list = new ArrayList<NewsCommentContext>();
			NewsCommentContext newsCommentContext = new NewsCommentContext();
			int status = jObject.getInt("status");
			newsCommentContext.setStatus(status);
			String revdata = jObject.getString("revdata");
			if (CommonUtils.isNull(revdata)) {
				list = null;
			} else {
				JSONObject jsonObject = new JSONObject(revdata);
				String msg = jsonObject.getString("msg");
				newsCommentContext.setMsg(msg);
				if (status == 0) {
					list = null;
				} else if (status == 1) {
					int pagesize = jsonObject.getInt("pagesize");
					int pagenum = jsonObject.getInt("pagenum");
					int commentcount = jsonObject.getInt("commentcount");
					newsCommentContext.setPagesize(pagesize);
					newsCommentContext.setPagenum(pagenum);
					newsCommentContext.setCommentcount(commentcount);
					String top5articledata = jsonObject
							.getString("top5articledata");
					String articledata = jsonObject.getString("articledata");

					// Flag 1 goes with the top-five array and 0 with the normal array;
					// getCommentCotents stamps it on each entity as its classification so every
					// entity records which array it came from.
					ArrayList<CommentCotentEntity> top5articledatas = getCommentCotents(
							top5articledata, 1);
					ArrayList<CommentCotentEntity> articledatas = getCommentCotents(
							articledata, 0);
					newsCommentContext.setHotComments(top5articledatas);
					newsCommentContext.setNomalComments(articledatas);
					list.add(newsCommentContext);
				} else {
					list = null;
				}
			}

		}
		return list;

	}

	/**
	 * Builds one entity per element of a JSON array text. Returns null for empty text, for the
	 * literal text "null" and for an empty array; otherwise each element must carry all thirteen
	 * keys, with ispraise and praisecount readable as ints, or a JSONException aborts the whole
	 * list.
	 */
	private ArrayList<CommentCotentEntity> getCommentCotents(String str, int flag)
			throws Exception {
		ArrayList<CommentCotentEntity> list = null;
		if (!CommonUtils.isNull(str) && !"null".equals(str)) {
			JSONArray jArray = new JSONArray(str);
			if (jArray != null && jArray.length() != 0) {
				list = new ArrayList<CommentCotentEntity>();
				for (int i = 0; i < jArray.length(); i++) {
					String username = (jArray.getJSONObject(i).getString("username"));
					int ispraise = (jArray.getJSONObject(i).getInt("ispraise"));
					String id = (jArray.getJSONObject(i).getString("id"));
					String content = (jArray.getJSONObject(i).getString("content"));
					String userid = (jArray.getJSONObject(i).getString("userid"));
					String postip = (jArray.getJSONObject(i).getString("postip"));
					String parentid = (jArray.getJSONObject(i).getString("parentid"));
					String poststr = (jArray.getJSONObject(i).getString("poststr"));
					String parentuserid = (jArray.getJSONObject(i).getString("parentuserid"));
					String posttime = (jArray.getJSONObject(i).getString("posttime"));
					int praisecount = (jArray.getJSONObject(i).getInt("praisecount"));
					String parentusername = (jArray.getJSONObject(i).getString("parentusername"));
					String logo = (jArray.getJSONObject(i).getString("logo"));
					CommentCotentEntity entity = new CommentCotentEntity();
					entity.setComment_Classification(flag);
					entity.setUsername(username);
					entity.setIspraise(ispraise);
					entity.setId(id);
					entity.setContent(content);
					entity.setUserid(userid);
					entity.setPostip(postip);
					entity.setParentid(parentid);
					entity.setPoststr(poststr);
					entity.setParentuserid(parentuserid);
					entity.setPosttime(posttime);
					entity.setPraisecount(praisecount);
					entity.setParentusername(parentusername);
					entity.setLogo(logo);
					list.add(entity);
				}
			} else {
				list = null;
			}
		}
		return list;
	}

	/**
	 * Nothing is parsed here: the raw payload text is wrapped together with the request ID in a
	 * one-element list, leaving the parsing to whoever consumes the context.
	 */
	private ArrayList<XmlDataContext> getXmlDataContext(int command,
			DataPackage dataPackage) throws Exception {
		ArrayList<XmlDataContext> imageData = new ArrayList<XmlDataContext>(1);
		XmlDataContext context = new XmlDataContext(command);
		context.setXml(String.valueOf(dataPackage.getData()));
		imageData.add(context);
		return imageData;
	}

	/**
	 * Needs more than three characters of payload, then a JSON array whose elements are all
	 * JSONObjects, since each is cast. Empty text or an empty array returns null rather than an
	 * empty list.
	 */
	private ArrayList<?> getRateList3(int requestID, DataPackage dataPackage)
			throws Exception {
		ArrayList<ExchangeRateContext2> returnList = null;
		String responseData = String.valueOf(dataPackage.getData());
		if (!CommonUtils.isNull(responseData)&&responseData.length()>3) {
			JSONArray jArray = new JSONArray(responseData);
			if (jArray.length() != 0) {
				JSONObject array = null;
				int dataLength = jArray.length();
				returnList = new ArrayList<ExchangeRateContext2>(
						dataLength - 1);
				for (int i = 0; i < dataLength; i++) {
					array = (JSONObject) jArray.get(i);
					ExchangeRateContext2 context = parseRateContext3(array);
					returnList.add(context);
				}
			}
		}

		return returnList;
	}

	/**
	 * Reads nine named keys, and getString throws when any is absent. Empty values leave their
	 * field unset. The "buy" value is stored as price and then copied to buyPrice, so buyPrice
	 * mirrors price; an empty "buy" copies whatever price already held, null on a fresh context.
	 * The loop body runs once per key in the object, each pass writing the same values.
	 */
	private ExchangeRateContext2 parseRateContext3(JSONObject jarray)
			throws JSONException {
		ExchangeRateContext2 context = null;
		if (jarray != null && jarray.length() != 0) {
			context = new ExchangeRateContext2();
			int len = jarray.length();
			String data = null;
			for (int i = 0; i < len; i++) {
				data = jarray.getString("code");
				if (data != null && !"".equals(data))
					context.setCode(data);
				data = jarray.getString("name");
				if (data != null && !"".equals(data))
					context.setName(data);
				data = jarray.getString("haschart");
				if (data != null && !"".equals(data))
					context.setHaschart(data);
				data = jarray.getString("market");
				if (data != null && !"".equals(data))
					context.setMarket(data);
				data = jarray.getString("buy");
				if (data != null && !"".equals(data))
					context.setPrice(data);
				context.setBuyPrice(context.getPrice());
				data = jarray.getString("sell");
				if (data != null && !"".equals(data))
					context.setSellPrice(data);
				data = jarray.getString("pclose");
				if (data != null && !"".equals(data))
					context.setPclose(data);
				data = jarray.getString("updown");
				if (data != null && !"".equals(data))
					context.setZhangdie(data);
				data = jarray.getString("rate");
				if (data != null && !"".equals(data))
					context.setZhangdiefu(data);
			}
		}
		return context;
	}

	/**
	 * Same array handling and guards as getRateList3, but each object goes to the JSONObject
	 * overload of parseRateContext, which reads a different key set.
	 */
	private ArrayList<?> getRateList2(int requestID, DataPackage dataPackage)
			throws Exception {
		ArrayList<ExchangeRateContext2> returnList = null;
		String responseData = String.valueOf(dataPackage.getData());
		if (!CommonUtils.isNull(responseData)&&responseData.length()>3) {
			JSONArray jArray = new JSONArray(responseData);
			if (jArray.length() != 0) {
				JSONObject array = null;
				int dataLength = jArray.length();
				returnList = new ArrayList<ExchangeRateContext2>(
						dataLength - 1);
				for (int i = 0; i < dataLength; i++) {
					array = (JSONObject) jArray.get(i);
					ExchangeRateContext2 context = parseRateContext(array);
					returnList.add(context);
				}
			}
		}

		return returnList;
	}

	/**
	 * Requires code, name, price, updown, updownrate and date; updown is stored with setZhangdie
	 * and updownrate with setZhangdiefu, and empty values leave the field unset. As in
	 * parseRateContext3, the body repeats once per key with identical results.
	 */
	private ExchangeRateContext2 parseRateContext(JSONObject jarray)
			throws JSONException {
		ExchangeRateContext2 context = null;
		if (jarray != null && jarray.length() != 0) {
			context = new ExchangeRateContext2();
			int len = jarray.length();
			String data = null;
			for (int i = 0; i < len; i++) {

				data = jarray.getString("code");
				if (data != null && !"".equals(data))
					context.setCode(data);
				data = jarray.getString("name");
				if (data != null && !"".equals(data))
					context.setName(data);
				data = jarray.getString("price");
				if (data != null && !"".equals(data))
					context.setPrice(data);
				data = jarray.getString("updown");
				if (data != null && !"".equals(data))
					context.setZhangdie(data);
				data = jarray.getString("updownrate");
				if (data != null && !"".equals(data))
					context.setZhangdiefu(data);
				data = jarray.getString("date");
				if (data != null && !"".equals(data))
					context.setDateTime(data);
			}
		}
		return context;
	}

	/**
	 * Unlike getDefaultResult the payload is not trimmed; get, add, delete and delete-all all
	 * receive the same single raw string, leaving its meaning to the caller.
	 */
	private ArrayList<String> getMyGoodsManageResult(int requestID,
			DataPackage dataPackage) throws Exception {
		ArrayList<String> list = null;
		String responseData = String.valueOf( dataPackage.getData());
		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			list = new ArrayList<String>(1);
			list.add(responseData);
		}

		return list;
	}

	/**
	 * For any payload CommonUtils.isNull accepts, it returns an empty list with capacity one, and
	 * null otherwise; the payload's content is never read.
	 */
	private ArrayList<MyGoodsManageDataContext> getMyGoodsResult(int requestID,
			DataPackage dataPackage) throws Exception {
		ArrayList<MyGoodsManageDataContext> list = null;
		String responseData = String.valueOf( dataPackage.getData());
		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			list = new ArrayList<MyGoodsManageDataContext>(1);
		}

		return list;
	}

	/**
	 * Reads "innercode" from a JSON object payload. A parse error or missing key is swallowed and
	 * leaves innercodes as "", so an accepted payload still produces one MyGoodsDataContext tagged
	 * with the command.
	 */
	private ArrayList<MyGoodsDataContext> arrayToMyGoodsList4(int command,
			DataPackage dataPackage) throws Exception {
		ArrayList<MyGoodsDataContext> list = null;
		String responseData = String.valueOf( dataPackage.getData());
		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			String innercodes = "";
			try {
				JSONObject jsons = new JSONObject(responseData);
				innercodes = jsons.getString("innercode");
			} catch (Exception e) {
			}
			list = new ArrayList<MyGoodsDataContext>(1);
			MyGoodsDataContext myGoods = new MyGoodsDataContext(command);
			myGoods.setInnercodes(innercodes);
			list.add(myGoods);
		}

		return list;
	}

	/**
	 * Extracts values by locating each opening and closing tag with indexOf and cutting the text
	 * between them, not with an XML parser. If a tag read on the taken path is missing, indexOf
	 * gives -1 and substring throws before anything is saved, and getData returns an empty list.
	 */
	private ArrayList<UserLogin> getLoginResult(int command,
			DataPackage dataPackage) throws Exception {
		ArrayList<UserLogin> list = null;
		String responseData = String.valueOf( dataPackage.getData());
		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {

			list = new ArrayList<UserLogin>(1);
			UserLogin userLogin = new UserLogin();
			int n = -1;
			String islogin = responseData.substring(responseData
					.indexOf("<islogin>")
					+ "<islogin>".length(), responseData
					.indexOf("</islogin>"));
			// Only the exact text "True" counts as logged in; any other value, "true" included,
			// leaves n at -1 and the state "-1".
			if (islogin.equals("True")) {
				n = 1;
			}
			if(n==1){
				String userid = responseData.substring(responseData.indexOf("<userid>") + "<userid>".length(),responseData.indexOf("</userid>"));
				userLogin.setId(userid);
				String username = responseData.substring(responseData.indexOf("<username>")+ "<username>".length(), responseData.indexOf("</username>"));
				// The username is percent-decoded using the GBK charset, so encoded bytes are read
				// as GBK characters.
				username = URLDecoder.decode(username,"gbk");
				userLogin.setName(username);
				String token = responseData.substring(responseData.indexOf("<token>")+ "<token>".length(), responseData.indexOf("</token>"));
				userLogin.setToken(token);
				userLogin.setState("1");
				String snapcookie = responseData.substring(responseData.indexOf("<snapCookie>")+ "<snapCookie>".length(), responseData.indexOf("</snapCookie>"));
				userLogin.setSnapcookie(snapcookie);
				String statecookie = responseData.substring(responseData.indexOf("<loginStateCookie>")+ "<loginStateCookie>".length(), responseData.indexOf("</loginStateCookie>"));
				// An empty loginStateCookie leaves the entity's statecookie untouched instead of
				// setting it to "".
				if (statecookie!=null && !statecookie.equals("")) {
					userLogin.setStatecookie(statecookie);
				}
			}else if(n==-1){
				userLogin.setState("-1");
			}
			// Both outcomes go to writeUser under "user_info" and to Utility.userinfo, so code
			// that reads either sees this result, including a state "-1" entry after a failed
			// login.
			SharedPreferencesManager.writeUser("user_info", userLogin);
			Utility.userinfo = userLogin;
			list.add(userLogin);
		}
		return list;
	}

	/**
	 * Behaves exactly like arrayToMyGoodsList4: innercode from a JSON object, "" when it cannot be
	 * read, one context tagged with the command.
	 */
	private ArrayList<MyGoodsDataContext> arrayToMyGoodsList(int command,
			DataPackage dataPackage) throws Exception {
		ArrayList<MyGoodsDataContext> list = null;
		String responseData = String.valueOf( dataPackage.getData());
		if (CommonUtils.isNull(responseData)) {
			list = null;
		} else {
			String innercodes = "";
			try {
				JSONObject jsons = new JSONObject(responseData);
				innercodes = jsons.getString("innercode");
			} catch (Exception e) {
			}
			list = new ArrayList<MyGoodsDataContext>(1);
			MyGoodsDataContext myGoods = new MyGoodsDataContext(command);
			myGoods.setInnercodes(innercodes);
			list.add(myGoods);
		}

		return list;
	}

	/**
	 * Keeps the payload from index 1 up to two characters before its end; e.g. the six-character
	 * text "(abc);" becomes "abc". With the more-than-three guard at least one character remains.
	 * The package must be a ForexImagePackage, and its type becomes the time type.
	 */
	private ArrayList<ServiceImageDataContext> arrayToStockImageBeanList(int command,
			DataPackage dataPackage) throws Exception {
		ArrayList<ServiceImageDataContext> list = null;
		String responseData = String.valueOf( dataPackage.getData());
		if (!CommonUtils.isNull(responseData)&&responseData.length()>3) {
			ServiceImageDataContext stockImageData = new ServiceImageDataContext(command);
			int len = responseData.length();
			responseData = responseData.substring(1, len - 2);
			stockImageData.setData(responseData);
			ForexImagePackage imagePackage = (ForexImagePackage)dataPackage;
			int type = imagePackage.getType();
			stockImageData.setTimetype(type);
			list = new ArrayList<ServiceImageDataContext>(1);
			list.add(stockImageData);
		}
		return list;
	}

	/**
	 * Removes the same wrapper characters, then expects a JSON object whose "Data" array holds, as
	 * its first element, an array of rows, each row itself an array. Only that first element is
	 * read; an empty array at either level returns null.
	 */
	private ArrayList<?> getRateInfo(int requestID, DataPackage dataPackage)
			throws Exception {
		ArrayList<ExchangeRateContext> returnList = null;
		String responseData = String.valueOf( dataPackage.getData());
		if (!CommonUtils.isNull(responseData)&&responseData.length()>3) {
			int len = responseData.length();
			responseData = responseData.substring(1, len - 2);
			JSONObject jeson = new JSONObject(responseData);
			JSONArray jA1 = jeson.getJSONArray("Data");
			if (jA1.length() != 0) {
				JSONArray jA2 = (JSONArray) jA1.get(0);
				if (jA2.length() != 0) {
					JSONArray array = null;
					int dataLength = jA2.length();
					returnList = new ArrayList<ExchangeRateContext>(
							dataLength - 1);
					for (int i = 0; i < dataLength; i++) {
						array = jA2.getJSONArray(i);
						ExchangeRateContext context = parseRateInfoContext(array);
						returnList.add(context);
					}
				}
			}
		}

		return returnList;
	}

	/**
	 * Fields come by position 0 to 12 in the order of the switch; positions past 12 are ignored
	 * and a shorter row leaves the later fields unset.
	 */
	private ExchangeRateContext parseRateInfoContext(JSONArray jarray)
			throws JSONException {
		ExchangeRateContext context = null;
		if (jarray != null && jarray.length() != 0) {
			context = new ExchangeRateContext();
			int len = jarray.length();
			String data = null;
			for (int i = 0; i < len; i++) {
				data = jarray.getString(i);
				switch (i) {
				case 0:
					context.setPriceWeight(data);
					break;
				case 1:
					context.setCode(data);
					break;
				case 2:
					context.setName(data);
					break;
				case 3:
					context.setPrice(data);
					break;
				case 4:
					context.setZhangdiefu(data);
					break;
				case 5:
					context.setZhangdie(data);
					break;
				case 6:
					context.setOpen(data);
					break;
				case 7:
					context.setLastClose(data);
					break;
				case 8:
					context.setHigh(data);
					break;
				case 9:
					context.setLow(data);
					break;
				case 10:
					context.setBuyPrice(data);
					break;
				case 11:
					context.setSellPrice(data);
					break;
				case 12:
					context.setDateTime(data);
					break;
				}
			}
		}
		return context;
	}

	/**
	 * Follows the same steps as getRateInfo, with the row layout handled by the JSONArray overload
	 * of parseRateContext.
	 */
	private ArrayList<?> getRateList(int requestID, DataPackage dataPackage)
			throws Exception {
		ArrayList<ExchangeRateContext> returnList = null;
		String responseData = String.valueOf( dataPackage.getData());
		if (!CommonUtils.isNull(responseData)&&responseData.length()>3) {
			int len = responseData.length();
			responseData = responseData.substring(1, len - 2);
			JSONObject jeson = new JSONObject(responseData);
			JSONArray jArray = jeson.getJSONArray("Data");
			if (jArray.length() != 0) {
				JSONArray jArray1 = (JSONArray) jArray.get(0);
				if (jArray1.length() != 0) {
					JSONArray array = null;
					int dataLength = jArray1.length();
					returnList = new ArrayList<ExchangeRateContext>(
							dataLength - 1);
					for (int i = 0; i < dataLength; i++) {
						array = jArray1.getJSONArray(i);
						ExchangeRateContext context = parseRateContext(array);
						returnList.add(context);
					}
				}
			}
		}

		return returnList;
	}

	/**
	 * Uses the same positional mapping as parseRateInfoContext, positions 0 to 12, with extra
	 * positions ignored.
	 */
	private ExchangeRateContext parseRateContext(JSONArray jarray)
			throws JSONException {
		ExchangeRateContext context = null;
		if (jarray != null && jarray.length() != 0) {
			context = new ExchangeRateContext();
			int len = jarray.length();
			String data = null;
			for (int i = 0; i < len; i++) {
				data = jarray.getString(i);
				switch (i) {
				case 0:
					context.setPriceWeight(data);
					break;
				case 1:
					context.setCode(data);
					break;
				case 2:
					context.setName(data);
					break;
				case 3:
					context.setPrice(data);
					break;
				case 4:
					context.setZhangdiefu(data);
					break;
				case 5:
					context.setZhangdie(data);
					break;
				case 6:
					context.setOpen(data);
					break;
				case 7:
					context.setLastClose(data);
					break;
				case 8:
					context.setHigh(data);
					break;
				case 9:
					context.setLow(data);
					break;
				case 10:
					context.setBuyPrice(data);
					break;
				case 11:
					context.setSellPrice(data);
					break;
				case 12:
					context.setDateTime(data);
					break;
				}
			}
		}
		return context;
	}

	/**
	 * The image handlers share one shape: null for an empty payload, cast to GoldImagePackage, an
	 * ImageEntity built from its request ID, pid and type plus a fixed fourth constructor argument
	 * (1440 here), pid, name, code and type copied onto it, then a static ImageEntity parser fills
	 * it from the response. What varies is the fourth argument, the parser and, for the two gold
	 * real-time handlers, extra steps.
	 */
	private ArrayList<?> getForexRTList(int requestID,
			DataPackage dataPackage) throws Exception {
		String responseData = String.valueOf( dataPackage.getData());
		ArrayList<ImageEntity> imageList = null;
		if(CommonUtils.isNull(responseData))
			return null;
		GoldImagePackage imagePackage = (GoldImagePackage)dataPackage;
		ImageEntity imageEntity = new ImageEntity(imagePackage.getRequestID(), 
				imagePackage.getPid(), imagePackage.getType(),1440);
		imageEntity.setPid(imagePackage.getPid());
		imageEntity.setName(imagePackage.getName());
		imageEntity.setCode(imagePackage.getCode());
		imageEntity.setTimeType(imagePackage.getType());
		ImageEntity.parseForexRTData(responseData, imageEntity);
		imageList = new ArrayList<ImageEntity>(1);
		imageList.add(imageEntity);
		return imageList;
	}

	/**
	 * Same steps and fourth argument as getForexRTList, but the parser also receives the package
	 * itself along with the response.
	 */
	private ArrayList<?> getZhiHuangJinRTList(int requestID,
			DataPackage dataPackage) throws Exception {
		String responseData = String.valueOf( dataPackage.getData());
		ArrayList<ImageEntity> imageList = null;
		if(CommonUtils.isNull(responseData))
			return null;
		GoldImagePackage imagePackage = (GoldImagePackage)dataPackage;
		ImageEntity imageEntity = new ImageEntity(imagePackage.getRequestID(), 
				imagePackage.getPid(), imagePackage.getType(),1440);
		imageEntity.setPid(imagePackage.getPid());
		imageEntity.setName(imagePackage.getName());
		imageEntity.setCode(imagePackage.getCode());
		imageEntity.setTimeType(imagePackage.getType());
		ImageEntity.parseZhiHuangJinRTData(imagePackage,responseData, imageEntity);
		imageList = new ArrayList<ImageEntity>(1);
		imageList.add(imageEntity);
		return imageList;
	}

	/**
	 * Uses 240 and the forex K-line parser; both forex K-line request IDs route here.
	 */
	private ArrayList<?> getForexKLList(int requestID, DataPackage dataPackage)
			throws Exception {
		String responseData = String.valueOf( dataPackage.getData());
		ArrayList<ImageEntity> imageList = null;
		if(CommonUtils.isNull(responseData))
			return null;
		GoldImagePackage imagePackage = (GoldImagePackage)dataPackage;
		ImageEntity imageEntity = new ImageEntity(imagePackage.getRequestID(), 
				imagePackage.getPid(), imagePackage.getType(),240);
		imageEntity.setPid(imagePackage.getPid());
		imageEntity.setName(imagePackage.getName());
		imageEntity.setCode(imagePackage.getCode());
		imageEntity.setTimeType(imagePackage.getType());
		ImageEntity.parseForexKLData(responseData, imageEntity);
		imageList = new ArrayList<ImageEntity>(1);
		imageList.add(imageEntity);
		return imageList;
	}

	/**
	 * Uses 572 with parseFuturesRTData, the same parser getGOLDRTList uses.
	 */
	private ArrayList<?> getFuturesRTList(int requestID,
			DataPackage dataPackage) throws Exception {
		String responseData = String.valueOf( dataPackage.getData());
		ArrayList<ImageEntity> imageList = null;
		if(CommonUtils.isNull(responseData))
			return null;
		GoldImagePackage imagePackage = (GoldImagePackage)dataPackage;
		ImageEntity imageEntity = new ImageEntity(imagePackage.getRequestID(), 
				imagePackage.getPid(), imagePackage.getType(),572);
		imageEntity.setPid(imagePackage.getPid());
		imageEntity.setName(imagePackage.getName());
		imageEntity.setCode(imagePackage.getCode());
		imageEntity.setTimeType(imagePackage.getType());
		ImageEntity.parseFuturesRTData(responseData, imageEntity);
		imageList = new ArrayList<ImageEntity>(1);
		imageList.add(imageEntity);
		return imageList;
	}

	

	/**
	 * The fourth argument comes from static fields of GoldImageViewActivity, not from the package:
	 * 600 when the activity's name is Ag(T+D) or Au(T+D) or its code is AUTD or AGTD, each
	 * compared in upper case, and 572 otherwise. The result therefore depends on what those fields
	 * hold when this runs.
	 */
	private ArrayList<?> getGOLDRTList(int requestID, DataPackage dataPackage)
			throws Exception {
		String responseData = String.valueOf( dataPackage.getData());
		ArrayList<ImageEntity> imageList = null;
		if(CommonUtils.isNull(responseData))
			return null;
		GoldImagePackage imagePackage = (GoldImagePackage)dataPackage;
		System.out.println(imagePackage.tempData.length);
		String tmpName = GoldImageViewActivity.name;
		String tmpCode = GoldImageViewActivity.code;
		ImageEntity imageEntity;
		if ((tmpName != null &&tmpName.toUpperCase().equals("Ag(T+D)".toUpperCase())) || (tmpName != null &&tmpName.toUpperCase().equals("Au(T+D)".toUpperCase())) || (tmpCode != null &&tmpCode.toUpperCase().equals("AUTD")) || (tmpCode != null &&tmpCode.toUpperCase().equals("AGTD"))) {
			imageEntity = new ImageEntity(imagePackage.getRequestID(), 
					imagePackage.getPid(), imagePackage.getType(),600);
		} else {
			imageEntity = new ImageEntity(imagePackage.getRequestID(), 
					imagePackage.getPid(), imagePackage.getType(),572);
		}
		imageEntity.setPid(imagePackage.getPid());
		imageEntity.setName(imagePackage.getName());
		imageEntity.setCode(imagePackage.getCode());
		imageEntity.setTimeType(imagePackage.getType());
		ImageEntity.parseFuturesRTData(responseData, imageEntity);
		imageList = new ArrayList<ImageEntity>(1);
		imageList.add(imageEntity);
		return imageList;
	}

	/**
	 * Starts with 264 as the fourth argument, parses with parseFuturesRTData2, and then, when the
	 * entity reports a TT string, derives the capability from the time window written in it.
	 */
	private ArrayList<?> getGOLDRTList2(int requestID, DataPackage dataPackage)
			throws Exception {
		String responseData = String.valueOf( dataPackage.getData());
		ArrayList<ImageEntity> imageList = null;
		if(CommonUtils.isNull(responseData))
			return null;
		GoldImagePackage imagePackage = (GoldImagePackage)dataPackage;
		String tmpName = GoldImageViewActivity.name;
		ImageEntity imageEntity = new ImageEntity(imagePackage.getRequestID(), 
				imagePackage.getPid(), imagePackage.getType(),264); 
		
		
		imageEntity.setPid(imagePackage.getPid());
		imageEntity.setName(imagePackage.getName());
		imageEntity.setCode(imagePackage.getCode());
		imageEntity.setTimeType(imagePackage.getType());
		ImageEntity.parseFuturesRTData2(responseData, imageEntity);
		// TT must hold six digits, one separator character and six more digits: characters 0-1 and
		// 7-8 are the hours, 2-3 and 9-10 the minutes, and the remaining digits are only checked
		// as numbers. A short string or a parse failure is caught and the capability stays 264.
		String tmpTT = imageEntity.getTT();
		if (tmpTT != null) {
			int tmpsize = 264;
			try {
				Double.parseDouble(tmpTT.substring(0, 6));
				Double.parseDouble(tmpTT.substring(7, 13));
				double startHour = Double.parseDouble(tmpTT.substring(0, 2));
				double endHour = Double.parseDouble(tmpTT.substring(7, 9));
				double startMin = Double.parseDouble(tmpTT.substring(2, 4));
				double endMin = Double.parseDouble(tmpTT.substring(9, 11));
				// Called only after both halves and all four hour and minute slices parse, so a TT
				// that fails parsing is not stored here; it depends on the static
				// GoldImageViewActivity.goldImageViewActivity reference.
				SharedPreferencesManager.writeTimes(GoldImageViewActivity.goldImageViewActivity,tmpTT);
				// 按交易时段长度（每5分钟一个点）计算容量
				double tmpsize2;
				// Example: "090000-113000" gives 2 hours, 120 minutes, plus 30 minus 0 is 150,
				// divided by 5 is 30. A window crossing midnight such as "200000-023000" takes the
				// else branch: (24 - 20 + 2) * 60 = 360, plus 30 is 390, so 78. Equal hours also
				// take it, so 09:00 to 09:30 gives (1440 + 30) / 5 = 294.
				if (endHour - startHour > 0) {
					tmpsize2 = (endHour - startHour) * 60;
				} else {
					tmpsize2 = (24 - startHour + endHour) * 60;
				}
				tmpsize2 = (tmpsize2 + endMin - startMin) / 5;
				// The cast truncates toward zero, so 151 minutes gives 30.2 and a capability of
				// 30.
				tmpsize = (int) tmpsize2;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			imageEntity.setCapability(tmpsize);
		}
		imageList = new ArrayList<ImageEntity>(1);
		imageList.add(imageEntity);
		return imageList;
	}

	/**
	 * Uses 240 with parseFuturesKLData.
	 */
	private ArrayList<?> getFuturesKLList(int requestID,
			DataPackage dataPackage) throws Exception {
		String responseData = String.valueOf( dataPackage.getData());
		ArrayList<ImageEntity> imageList = null;
		if(CommonUtils.isNull(responseData))
			return null;
		GoldImagePackage imagePackage = (GoldImagePackage)dataPackage;
		ImageEntity imageEntity = new ImageEntity(imagePackage.getRequestID(), 
				imagePackage.getPid(), imagePackage.getType(),240);
		imageEntity.setPid(imagePackage.getPid());
		imageEntity.setName(imagePackage.getName());
		imageEntity.setCode(imagePackage.getCode());
		imageEntity.setTimeType(imagePackage.getType());
		ImageEntity.parseFuturesKLData(responseData, imageEntity);
		imageList = new ArrayList<ImageEntity>(1);
		imageList.add(imageEntity);
		return imageList;
	}

	/**
	 * Identical to getFuturesKLList, and serves both the gold and the TJ K-line IDs.
	 */
	private ArrayList<?> getGOLDKLList(int requestID, DataPackage dataPackage)
			throws Exception {
		String responseData = String.valueOf( dataPackage.getData());
		ArrayList<ImageEntity> imageList = null;
		if(CommonUtils.isNull(responseData))
			return null;
		GoldImagePackage imagePackage = (GoldImagePackage)dataPackage;
		ImageEntity imageEntity = new ImageEntity(imagePackage.getRequestID(), 
				imagePackage.getPid(), imagePackage.getType(),240);
		imageEntity.setPid(imagePackage.getPid());
		imageEntity.setName(imagePackage.getName());
		imageEntity.setCode(imagePackage.getCode());
		imageEntity.setTimeType(imagePackage.getType());
		ImageEntity.parseFuturesKLData(responseData, imageEntity);
		imageList = new ArrayList<ImageEntity>(1);
		imageList.add(imageEntity);
		return imageList;
	}
	/**
	 * Casts to GoldDataPackage and passes its pid with the payload to GoldDataContext.parseData,
	 * returning that list unchanged.
	 */
	private ArrayList<?> getGoldDataList(int requestID, DataPackage dataPackage) throws Exception{
		String responseData = String.valueOf( dataPackage.getData());
		if(CommonUtils.isNull(responseData))
			return null;
		GoldDataPackage pkg=(GoldDataPackage)dataPackage;
		String pid=pkg.getPid();
		return GoldDataContext.parseData(responseData, pid);
	}
	
	/**
	 * Casts the payload to String instead of using String.valueOf, so a null payload stays null; a
	 * payload CommonUtils.isNull rejects becomes "failed". The list always holds one
	 * FeedbackDataContext, and a non-String payload raises ClassCastException, which getData
	 * catches.
	 */
	private ArrayList<FeedbackDataContext> getFeedbackResult(int requestID,
			DataPackage dataPackage) throws Exception {
		String responseData = (String)dataPackage.getData();
		ArrayList<FeedbackDataContext> list = new ArrayList<FeedbackDataContext>(1);
		FeedbackDataContext feedback = new FeedbackDataContext(requestID);
		if(CommonUtils.isNull(responseData))
			responseData = "failed";
		feedback.setFeedBackResult(responseData);
		list.add(feedback);
		return list;
	}
	
	/**
	 * Gives the XML text to XmlUtills.parse along with the entity class and the field names to
	 * fill, here including id and currency. A null parse result leaves the method returning null;
	 * otherwise the returned List is cast to ArrayList.
	 */
	private ArrayList<BrandPriceDataContext> getBrandPriceResult(int requestID,
			DataPackage dataPackage) throws Exception {
		ArrayList<BrandPriceDataContext> list = null;
		String responseData = String.valueOf( dataPackage.getData());
		if(!CommonUtils.isNull(responseData)){
			Class<BrandPriceDataContext> c=BrandPriceDataContext.class;
			final String[] fields={"id","currency","cenPrice","buyPrice1","buyPrice2","sellPrice"};			
			List<?> xlist=XmlUtills.parse(responseData, c, fields);
			if(xlist!=null){
				list=(ArrayList<BrandPriceDataContext>)xlist;
			}
		}
		return list;
	}
	
	/**
	 * Same as getBrandPriceResult except that the field list starts with "bank" in place of id and
	 * currency.
	 */
	private ArrayList<BrandPriceDataContext> getCurrencyBrandPriceResult(int requestID,
			DataPackage dataPackage) throws Exception {
		ArrayList<BrandPriceDataContext> list = null;
		String responseData = String.valueOf( dataPackage.getData());
		if(!CommonUtils.isNull(responseData)){
			Class<BrandPriceDataContext> c=BrandPriceDataContext.class;
			final String[] fields={"bank","cenPrice","buyPrice1","buyPrice2","sellPrice"};			
			List<?> xlist=XmlUtills.parse(responseData, c, fields);
			if(xlist!=null){
				list=(ArrayList<BrandPriceDataContext>)xlist;
			}
		}
		return list;
	}
	
	/**
	 * True for a null array and for one of length zero.
	 */
	private final static boolean isEmptyArray(final String[] array) {
		return array == null || array.length == 0;
	}
	
	/**
	 * Collects the text inside each square-bracket pair in the order found, then reverses it:
	 * "x[1]y[2]" gives {"2","1"}. Input CommonUtils.isNull rejects gives null, and text without
	 * brackets gives an empty array. The lazy group stops at the first closing bracket, so
	 * "[a[b]]" yields "a[b".
	 */
	private static String[] matcherMBrackets(String str) {
		String[] array = null;

		if (!CommonUtils.isNull(str)) {
			Pattern pattern = Pattern.compile(".*?\\[(.*?)\\].*?");
			Matcher matcher = pattern.matcher(str);

			List<String> list = new ArrayList<String>();
			while (matcher.find()) {
				list.add(matcher.group(1));
			}

			array = new String[list.size()];

			Collections.reverse(list);
			array = list.toArray(array);
		}

		return array;
	}

	
	
	
}
