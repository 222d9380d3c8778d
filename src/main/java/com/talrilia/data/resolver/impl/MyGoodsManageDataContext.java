/*
 * Parses the reply to a watch-list request as a Parcelable. setMessage derives per-item state and
 * message arrays, one overall state and joined error text from a JSON array of message/state
 * objects. setList fills myStock with ExchangeRateContext entries built from stock objects.
 * writeToParcel and the private Parcel constructor carry requestID, state, msg and myStock in that
 * order, and CREATOR ties them together for Android.
 */
package com.talrilia.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrilia.com.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自选股操作中返回数据集合，包括自选股查询，自选股添加，自选股删除等一系列操作
 */
public class MyGoodsManageDataContext implements Parcelable {

	public MyGoodsManageDataContext(int requestID) {
		this.requestID = requestID;
	}

	/**
	 * A JSONException is only printed, and msg and state are still taken from sbMsg. Text gathered
	 * before the failure therefore counts, and a failure before any text was collected gives state
	 * 1. Null or empty input leaves every field untouched.
	 */
	public void setMessage(String message) {
		if (!CommonUtils.isNull(message)) {
			sbMsg = new StringBuffer();
			try {
				JSONArray jarray = new JSONArray(message);
				// An empty array skips allocation, so the arrays keep their earlier values while
				// msg becomes empty and state becomes 1.
				if (jarray != null && jarray.length() != 0) {
					int len = jarray.length();
					stateArray = new int[len];
					msgArray = new String[len];
					for (int i = 0; i < len; i++) {
						String itemJson = jarray.getString(i);
						parseItemMsg(itemJson,i);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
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
		// Entries are appended to any list already held, so repeated calls accumulate, and myStock
		// stays null until a non-empty array arrives.
		if (!CommonUtils.isNull(listString)) {
			try {
				JSONArray jarray = new JSONArray(listString);
				if (jarray != null && jarray.length() != 0) {
					int len = jarray.length();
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

	private ExchangeRateContext parseItemList(String string) {
		ExchangeRateContext sd = null;
		if (!CommonUtils.isNull(string)) {
			sd = new ExchangeRateContext();
			try {
				JSONObject jobj = new JSONObject(string);
				String fld_name = jobj.getString("fld_name");
				// getString throws on any missing key, so all four keys are required even though
				// only name and code are stored; a failed item returns null and is skipped.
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

	private void parseItemMsg(String itemJson,int index) {
		if (!CommonUtils.isNull(itemJson)) {
			if (sbMsg == null) {
				sbMsg = new StringBuffer();
			}
			try {
				// A failure on one item is printed and leaves stateArray[index] at 0 with no text
				// added.
				JSONObject jobj = new JSONObject(itemJson);
				msgArray[index] = jobj.getString("message");
				stateArray[index] = jobj.getInt("state");
				// States 1, 3, 6 and 7 add nothing; any other state appends its message followed
				// by 。, so for example a state 2 item with message "B" gives msg "B。" and state
				// -1.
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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in MyGoodsManageDataContext(Parcel).
		dest.writeInt(requestID);
		dest.writeInt(state);
		dest.writeString(msg);
		dest.writeList(myStock);
	}

	public static Parcelable.Creator<MyGoodsManageDataContext> getCreator() {
		return CREATOR;
	}

	private MyGoodsManageDataContext(Parcel source) {
		requestID = source.readInt();
		state = source.readInt();
		msg = source.readString();
		myStock = new ArrayList<ExchangeRateContext>();
		// readList uses the supplied class loader to resolve each element's class while filling
		// the new list.
		source.readList(myStock, LocalStockData.class.getClassLoader());
	}

	/**
	 * Android finds this static field by name to rebuild the object from a Parcel, and getCreator
	 * returns the same instance.
	 */
	public static final Parcelable.Creator<MyGoodsManageDataContext> CREATOR = new Parcelable.Creator<MyGoodsManageDataContext>() {
		@Override
		public MyGoodsManageDataContext createFromParcel(Parcel source) {
			return new MyGoodsManageDataContext(source);
		}

		@Override
		public MyGoodsManageDataContext[] newArray(int size) {
			return new MyGoodsManageDataContext[size];
		}
	};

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
	 * sbMsg is recreated on each setMessage call, so msg covers only the latest message array.
	 */
	private StringBuffer sbMsg;
	private List<ExchangeRateContext> myStock;

	/**
	 * 唯一请求号
	 */
	private int requestID;
}
