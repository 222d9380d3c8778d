/*
 * Packs a command number, a user token and the codes string into a new ActivityRequestContext and
 * returns it.
 */
package com.talrilia.activity.basic;

/**
 * 公共请求参数
 * 
 * 
 */
public class SystemRequestCommand{
	public static ActivityRequestContext getMyGoodsManageRequestContext(int command,String innercodes,String usertoken) {
		ActivityRequestContext rcxt = new ActivityRequestContext(command);
		rcxt.setUsertoken(usertoken);
		rcxt.setMultiCode(innercodes);
		return rcxt;
	}
}
