/*
 * Reports a login event: it builds a LoginAnalysisDataPackge from request ID
 * R.string.COMMAND_LOGINANALYSIS, the account and the state, and passes it to
 * Network.processPackage.
 */
package com.talrilia.util;

import com.talrilia.com.data.request.LoginAnalysisDataPackge;
import com.talrilia.metal.R;
import com.talrilia.network.Network;

/**
 * 统计相关信息
 *
 */
public class StatInfo {
	
	/**
	 * 服务器统计登录信息
	 * @param custId 登录账号
	 * @param logstate 登录状态
	 */
	public static void sendLoginAnalysis(String custId,String logstate){
		int reqId=R.string.COMMAND_LOGINANALYSIS;
		LoginAnalysisDataPackge dataPackge=new LoginAnalysisDataPackge(reqId,custId,logstate);
		// Exceptions are printed and swallowed, and the response is not read, so callers get no
		// sign of success or failure.
		try{
			Network.processPackage(dataPackge);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
