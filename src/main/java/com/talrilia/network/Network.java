/*
 * The request id doubles as a string resource id whose value is the URL. The package's method is
 * checked first, then the URL and the id, to choose which HttpClient call sends the request.
 */
package com.talrilia.network;

import com.talrilia.com.ApplicationException;
import com.talrilia.com.ApplicationTimeOutException;
import com.talrilia.com.ResourceManagerUtils;
import com.talrilia.com.data.request.DataPackage;
import com.talrilia.metal.R;

/**
 * 网络请求入口：按请求命令找到地址，再按请求方式发送数据包
 */
public class Network {

	/**
	 * 发送请求；回传的状态和数据留在数据包里。
	 * 每次新建一个 HttpClient，因为它的缓存是实例字段，不能在线程间共用。
	 */
	public static void processPackage(DataPackage dataPackage)
			throws ApplicationException, ApplicationTimeOutException {
		int requestID = dataPackage.getRequestID();
		String url = getUrl(requestID);
		String method = dataPackage.getRequestMethod();
		HttpClient client = new HttpClient();
		// Because the method is tested first, a POST or SHARE request to an https address still
		// goes through httpPost or httpPostShare. Only other methods reach the https and
		// dictionary checks.
		if ("POST".equals(method)) {
			client.httpPost(url, dataPackage);
		} else if ("SHARE".equals(method)) {
			client.httpPostShare(url, dataPackage);
		} else if (url.startsWith("https") || requestID == R.string.COMMAND_LAYOUT_LOCALSEARCH
				|| requestID == R.string.COMMAND_LOCALSEARCH_ORIGINAL) {
			// 品种字典的回传是gzip压缩的，只有 httpsGet 会解压
			client.httpsGet(url, dataPackage);
		} else {
			client.httpGet(url, dataPackage);
		}
	}

	/**
	 * @return 请求命令对应的地址，即 R.string.COMMAND_* 的值
	 */
	public static String getUrl(int requestID) {
		// An id with no matching string resource makes getString throw
		// Resources.NotFoundException.
		return ResourceManagerUtils.getAppContext().getString(requestID);
	}
}
