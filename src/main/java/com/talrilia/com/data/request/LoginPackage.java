/*
 * Builds a GET login request whose only query field is fromhost, made of the fixed prefix joined
 * with Utility.PRODUCTID. The login state travels in the cookie instead, built from the snap and
 * state cookies of Utility.userinfo, and the reply is decoded as GBK text.
 */
package com.talrilia.com.data.request;

import com.talrilia.com.CommonUtils;
import com.talrilia.util.Utility;

/**
 * 登录请求及清除登录凭证等数据包
 *
 */
public class LoginPackage extends DataPackage{

	/**
	 * 登录
	 * @param id 请求命令
	 */
	public LoginPackage(int id) {
		requestID=id;
	}

	private static final String USERNAME_TAG = "SnapCookie";
	private static final String PASSWORD_TAG = "LoginStateCookie";
	private String refer = "mobileclient";
	private static final String FROMHOST ="fromhost"+"="+"HX_Mobile_";
	@SuppressWarnings("unused")
	private String username;
	@SuppressWarnings("unused")
	private String password;
	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
				param.append(FROMHOST).append(Utility.PRODUCTID);

		return param.toString().trim();
	}

	@Override
	public Object getData() throws Exception {
		String tmpString=CommonUtils.toGBKStr2(tempData);
		return tmpString;
	}

	@Override
	public String getCookie() {
		// Produces SnapCookie=<snap>;LoginStateCookie=<state>, read from Utility.userinfo on each
		// call, so it reflects the login held there at the time of the call.
		String str= USERNAME_TAG+"="+ Utility.userinfo.getSnapcookie()+";"+PASSWORD_TAG+"="+Utility.userinfo.getStatecookie();
		return str;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

}
