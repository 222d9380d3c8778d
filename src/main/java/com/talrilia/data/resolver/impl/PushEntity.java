/*
 * Builds push-notification entities from JSON. The two-argument createIntance reads nid and time
 * from the extras JSON and takes the alert text from message. The one-argument form reads nid and
 * alert from message itself. Both return null when the input is rejected by CommonUtils.isNull or
 * is not a JSON object.
 */
package com.talrilia.data.resolver.impl;

import com.talrilia.com.CommonUtils;
import com.talrilia.util.LogUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final int MSG_INVALID = -1;

	public static final int MSG_NEWS = 40;
	public static final int MSG_DAY = 41;
	public static final int MSG_WEEK_DATE = 42;
	public static final int MSG_WEEK_EVENT = 43;

	/**
	 * Neither factory sets msg, so it keeps the default 0 until setMsg is called.
	 */
	private int msg;

	private String pid;
	private String alert;
	private String time;

	private PushEntity() {
	}

	public int getMsg() {
		return msg;
	}

	public void setMsg(int msg) {
		this.msg = msg;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public static PushEntity createIntance(String message, String extras) {

		PushEntity intance = null;
		if (!CommonUtils.isNull(extras)) {
			JSONObject jObj = null;
			try {
				jObj = new JSONObject(extras);
			} catch (JSONException e) {
				LogUtils.d("", "推送格式不对");
				return intance;
			}
			intance = new PushEntity();

			try {
				// A missing nid throws before any setter runs, so the entity is returned with pid,
				// alert and time all null. A missing time still leaves pid and alert set.
				String nid = jObj.getString("nid");
				intance.setPid(nid);
				intance.setAlert(message);

				String time = jObj.getString("time");
				intance.setTime(time);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return intance;

	}

	public static PushEntity createIntance(String message) {

		PushEntity intance = null;

		if (!CommonUtils.isNull(message)) {
			JSONObject jObj = null;
			try {
				jObj = new JSONObject(message);
			} catch (JSONException e) {
				LogUtils.d("", "推送格式不对");
				return intance;
			}
			intance = new PushEntity();

			try {
				// A missing nid leaves pid and alert null, while a missing alert leaves only pid
				// set; the entity is returned either way.
				String nid = jObj.getString("nid");
				intance.setPid(nid);
				String alert = jObj.getString("alert");
				intance.setAlert(alert);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return intance;

	}
}
