/*
 * Collects the reply to a watch-list request. setMessage turns a JSON array of message/state
 * objects into per-item arrays, one overall state and joined error text. setList turns a JSON
 * array of stock objects into ExchangeRateContext entries. requestID, state, msg and the stock
 * list go to a Parcel through writeToParcel and come back through CREATOR and the private Parcel
 * constructor, in that order. stateArray and msgArray are not carried.
 */
package com.talrilia.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrilia.com.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自选股操作中返回数据集合，包括自选股查询，自选股添加，自选股删除等一系列操作
 */
@SuppressWarnings("serial")
public class MyGoodsDataContext implements Serializable {

	public MyGoodsDataContext(int requestID) {
		this.requestID = requestID;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestID);
		dest.writeInt(state);
		dest.writeString(msg);
		dest.writeList(myStock);
	}

	public static final Parcelable.Creator<MyGoodsDataContext> CREATOR = new Parcelable.Creator<MyGoodsDataContext>() {
		@Override
		public MyGoodsDataContext createFromParcel(Parcel source) {
			return new MyGoodsDataContext(source);
		}

		@Override
		public MyGoodsDataContext[] newArray(int size) {
			return new MyGoodsDataContext[size];
		}
	};

	public String getInnercodes() {
		return innercodes;
	}

	public void setInnercodes(String innercodes) {
		this.innercodes = innercodes;
	}

	private String innercodes;

	/**
	 * 解析JSonArray格式的message
	 * 每一个JSonObject中包含message，state等内容
	 * @param message
	 */
	public void setMessage(String message) {
		// The overall state is 1 when no item added text, and -1 when any item did or the array
		// could not be parsed. For example, [{"message":"A","state":1},{"message":"B","state":2}]
		// gives msg "B。" and state -1. Null or empty input leaves every field untouched.
		if (!CommonUtils.isNull(message)) {
			sbMsg = new StringBuffer();
			try {
				JSONArray jarray = new JSONArray(message);
				// An empty array skips allocation, so stateArray and msgArray keep their earlier
				// values (null on a fresh object), while msg becomes empty and state becomes 1.
				if (jarray != null && jarray.length() != 0) {
					int len = jarray.length();
					stateArray = new int[len];
					msgArray = new String[len];
					for (int i = 0; i < len; i++) {
						String itemJson = jarray.getString(i);
						parseItemMsg(itemJson, i);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// sbMsg holds only the text from items parsed before the failure.
				msg = sbMsg.toString();
				state = -1;
				return;
			}
			// If no item added error text, sbMsg stays empty and state becomes success (1).
			msg = sbMsg.toString();
			if (CommonUtils.isNull(msg)) {
				state = STATE_CODE1;
			}
			else{
				state = -1;
			}
		}
	}

	/**
	 * 股票列表
	 * 
	 * @param listString
	 */
	public void setList(String listString) {
		// Entries are appended to any list already held, so repeated calls accumulate. Items that
		// fail to parse are skipped.
		if (!CommonUtils.isNull(listString)) {
			try {
				JSONArray jarray = new JSONArray(listString);
				if (jarray != null && jarray.length() != 0) {
					int len = jarray.length();
					// myStock stays null until a non-empty array arrives, so getMyStock can return
					// null.
					if (myStock == null) {
						myStock = new ArrayList<ExchangeRateContext>();
					}
					for (int i = 0; i < len; i++) {
						String itemJson = jarray.getString(i);
						ExchangeRateContext sd = parseItemList(itemJson);
						if (sd != null) {
							myStock.add(sd);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将自选股列表中的每一只股票解析为ExchangeRateContext对象
	 * @param string
	 * @return
	 */
	private ExchangeRateContext parseItemList(String string) {
		ExchangeRateContext sd = null;
		if (!CommonUtils.isNull(string)) {
			sd = new ExchangeRateContext();
			try {
				JSONObject jobj = new JSONObject(string);
				// getString throws when a key is missing, so all four keys must be present even
				// though only name and code are kept. Otherwise the item becomes null and setList
				// drops it.
				String fld_name = jobj.getString("fld_name");
				String fld_code = jobj.getString("fld_code");
				jobj.getString("fld_incode");
				jobj.getString("fld_tradestation");
				sd.setName(fld_name);
				sd.setCode(fld_code);
			} catch (JSONException e) {
				e.printStackTrace();
				sd = null;
			}
		}
		return sd;
	}

	/**
	 * 将返回的消息，通过JSONObject封装
	 * @param itemJson 消息字符串
	 * @param index 消息序号
	 */
	private void parseItemMsg(String itemJson, int index) {
		if (!CommonUtils.isNull(itemJson)) {
			if (sbMsg == null) {
				sbMsg = new StringBuffer();
			}
			try {
				JSONObject jobj = new JSONObject(itemJson);
				// A failure on one item is printed and leaves stateArray[index] at 0 with no text
				// added, so that item alone does not make the overall state -1.
				msgArray[index] = jobj.getString("message");
				stateArray[index] = jobj.getInt("state");
				// States 1, 3, 6 and 7 add nothing; any other value appends the item's message
				// followed by 。.
				if (stateArray[index] != STATE_CODE1
						&& stateArray[index] != STATE_CODE3
						&& stateArray[index] != STATE_CODE6
						&& stateArray[index] != STATE_CODE7) {
					sbMsg.append(msgArray[index]).append("。");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static Parcelable.Creator<MyGoodsDataContext> getCreator() {
		return CREATOR;
	}

	private MyGoodsDataContext(Parcel source) {
		requestID = source.readInt();
		state = source.readInt();
		msg = source.readString();
		myStock = new ArrayList<ExchangeRateContext>();
		// The class loader lets readList resolve each element's class while refilling the list.
		source.readList(myStock, ExchangeRateContext.class.getClassLoader());
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int[] getStateArray() {
		return stateArray;
	}

	public void setStateArray(int[] stateArray) {
		this.stateArray = stateArray;
	}

	public String[] getMsgArray() {
		return msgArray;
	}

	public void setMsgArray(String[] msgArray) {
		this.msgArray = msgArray;
	}

	public List<ExchangeRateContext> getMyStock() {
		return myStock;
	}

	public void setMyStock(List<ExchangeRateContext> myStock) {
		this.myStock = myStock;
	}

	/**
	 * STATE_CODE1 is also the overall success state, and 1, 3, 6 and 7 are the item states whose
	 * messages are not collected.
	 */
	private static final int STATE_CODE0 = 0;
	private static final int STATE_CODE1 = 1;
	private static final int STATE_CODE2 = 2;
	private static final int STATE_CODE3 = 3;
	private static final int STATE_CODE4 = 4;
	private static final int STATE_CODE5 = 5;
	private static final int STATE_CODE6 = 6;
	private static final int STATE_CODE7 = 7;
	private static final int STATE_CODE8 = 8;
	private static final int STATE_CODE9 = 9;
	private int state;
	private String msg;
	private int[] stateArray;
	private String[] msgArray;
	/**
	 * sbMsg is recreated on each setMessage call, so msg reflects only the latest message array.
	 */
	private StringBuffer sbMsg;
	private List<ExchangeRateContext> myStock;

	public int getRequestID() {
		return requestID;
	}

	public void setRequestID(int requestID) {
		this.requestID = requestID;
	}

	/**
	 * 唯一请求号
	 */
	private int requestID;
}
