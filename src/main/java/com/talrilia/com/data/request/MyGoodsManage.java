/*
 * Manages a user's watch list by POST. The request ID picks the action (delete, clear, load or
 * add), which is written as ActionRoller with the codes in LocalChoice. The device ID and model
 * are appended after whichever branch runs. The cookie is rebuilt on each call from the token,
 * snap cookie and login-state cookie in Utility.userinfo, and the reply is decoded as GBK.
 */
package com.talrilia.com.data.request;

import com.talrilia.com.CommonUtils;
import com.talrilia.metal.R;
import com.talrilia.util.Utility;

/*
 * 自选股管理
 */
public class MyGoodsManage extends DataPackage{

	private static final String Code_Tag="code";
	
	private static final String TOKEN_Tag="token";
	
	private static final String MT_TAG="mt";
	
	private static final String INNERCODE_TAG="innercode";
	
	private static final String USERID_Tag="userid";
	private String userId;
	private String token;
	private String code;
	public MyGoodsManage(int requestID,String innercodes,String cookie){
		this.requestID=requestID;
		this.cookie="usertoken="+cookie;
		this.code=innercodes;
	}
	public MyGoodsManage(int requestID,String cookie){
		this.requestID=requestID;
	}
	public MyGoodsManage(int requestId,String userId,String token,String code){
		this.requestID=requestId;
		this.code=code;
		this.userId=userId;
		this.token=token;
	}
	@Override
	public String getRequestMethod() {
		return "POST";
	}
	@Override
	public int headerSize() {
		return 0;
	}
	@Override
	public String getCookie() {
		// The value returned here is taken from Utility.userinfo and ignores the cookie field set
		// in the first constructor.
		StringBuilder builder=new StringBuilder();
		builder.append("userToken").append("=").append(Utility.userinfo.getToken()).append(";")
				.append("snapCookie").append("=").append(Utility.userinfo.getSnapcookie()).append(";")
				.append("loginStateCookie").append("=").append(Utility.userinfo.getStatecookie());
		return builder.toString();
	}
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		if(requestID==R.string.COMMAND_DEL_MYGOODS)
		{
			param.append("ActionRoller=Delete&LocalChoice="+code);
		}
		else if(requestID==R.string.COMMAND_DELALL_MYGOODS){
			param.append("ActionRoller=Clear&LocalChoice="+code);
		}else if (requestID == R.string.COMMAND_GET_MYGOODS) {
			// For the load action the codes come from Utility.shareStockRecent rather than the
			// code field. Each trimmed code is followed by a comma, so two stocks A and B give
			// A,B,.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < Utility.shareStockRecent.size(); i++) {
				sb.append(Utility.shareStockRecent.get(i).getCode().trim());
				if (i < Utility.shareStockRecent.size()) {
					sb.append(",");
				}
			}
			param.append("ActionRoller=Login&LocalChoice=" + sb.toString());
		} else if (requestID == R.string.COMMAND_ADD_MYGOODS) {
			param.append("ActionRoller=Add&LocalChoice=" + code);
		}
		// An unknown request ID leaves param empty, so the data is only this suffix, starting with
		// &.
		param.append("&DeviceUid="+Utility.DEVICEID+"&DeviceModel=Android");
		return param.toString();
	}
	@Override
	public Object getData() throws Exception {
		return CommonUtils.toStr(tempData, "gbk");
	}

}
