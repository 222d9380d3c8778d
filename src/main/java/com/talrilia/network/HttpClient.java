/*
 * Sends HTTP and HTTPS requests described by a DataPackage and writes the reply back into it. Each
 * request method opens an HttpURLConnection and adds headers from the package, such as Cookie and
 * the proxy host. On a 200 reply it passes the body to readDataToCache, where the package's
 * headerSize selects which length, count and state integers come before the payload. The shared
 * tempDataCache field carries that result to setDataToPackage, which stores the state and bytes in
 * the package. Transport failures become negative package states in the GET methods and the
 * credentialed upload, and most request methods also rethrow them as ApplicationException or
 * ApplicationTimeOutException; the static invoke method is separate and returns a POST reply as
 * text.
 */
package com.talrilia.network;

import com.talrilia.com.ApplicationException;
import com.talrilia.com.ApplicationTimeOutException;
import com.talrilia.com.CommonUtils;
import com.talrilia.com.data.request.DataPackage;
import com.talrilia.com.data.request.HXWeiboSharePackage;
import com.talrilia.metal.R;
import com.talrilia.util.Base64;
import com.talrilia.util.LogUtils;
import com.talrilia.util.Utility;
import com.talrilia.util.DebugLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HttpClient客户端
 */
public class HttpClient{

	/**
	 * Milliseconds, used as both the connect and the read timeout by httpGet, httpsGet, httpPost
	 * and the two-argument httpPostShare, so a stalled server is dropped after 15 s. The
	 * credentialed upload sets its own 5000 ms connect timeout instead.
	 */
	public static final int CONNECTION_TIMEOUT	= 15000;
	
	/**
	 * 最大数据长度--1MB
	 */
	public static final int MAX_DATA_LENGTH = 1024 * 1024;
	
	/**
	 * 无效数据长度
	 */
	private  static final String INVALID_DATA_LENGTH_ERRO	= "无效数据长度";
		
	
	/**
	 * GET请求
	 * 
	 * @param url
	 * @param dataPackage
	 * @throws ApplicationException
	 * @throws ApplicationTimeOutException
	 */
	public void httpGet(String url, DataPackage dataPackage) throws ApplicationException,ApplicationTimeOutException {
		// When CommonUtils.isNull reports the url as missing, the method returns without touching
		// the package, so its state keeps whatever value it had before.
		if(!CommonUtils.isNull(url)) {
			//获取请求参数
			String requestData =dataPackage.getRequestData();
			// The query string is appended only when present and not exactly "pid=0". For example,
			// requestData "pid=5&x=1" gives url + "?pid=5&x=1", while "pid=0" leaves the url bare.
			if(!CommonUtils.isNull(requestData)&&!requestData.equals("pid=0")){
				url=url+"?"+requestData;
			}
			LogUtils.d("geturl", url);

			HttpURLConnection connection = null;
			InputStream inputStream = null;
			DataInputStream dataInputStream = null;
			
			try {
				DebugLog.n( url);
				URL uri = new URL(url);
				connection = (HttpURLConnection) uri.openConnection();
				connection.setDoInput(true);
				connection.setUseCaches(false);
				connection.setInstanceFollowRedirects(true);
				connection.setConnectTimeout(CONNECTION_TIMEOUT);
				connection.setReadTimeout(CONNECTION_TIMEOUT);
				// Under the CMWAP proxy setting, the real target host is sent in X-Online-Host,
				// looked up from the request ID through Network.getUrl.
				if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					connection.setRequestProperty("X-Online-Host", Network.getUrl(dataPackage.getRequestID()));
				connection.setRequestProperty("Accept", "*/*");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				connection.setRequestMethod("GET");
				
				if(dataPackage.getRequestID() != R.string.COMMAND_LOCALSEARCH_ORIGINAL)
				{
					dataPackage.getRequestID();
				}
				
				// The cookie has to be set before getResponseCode sends the request, because
				// HttpURLConnection refuses new request headers once connected.
				String cookeie = dataPackage.getCookie();
				if(!CommonUtils.isNull(cookeie))
				{
					connection.setRequestProperty("Cookie", cookeie);
					LogUtils.d("setCookie", cookeie);
				}
				
				// getResponseCode sends the request and blocks up to the read timeout. Only a 200
				// reply is parsed; any other code just sets state -102 and returns normally.
				if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
					inputStream = connection.getInputStream();
					dataInputStream = new DataInputStream(inputStream);
					// The new cache goes into the shared field, so readDataToCache fills the same
					// object that setDataToPackage then copies from.
					tempDataCache = new TempDataCache();
					// 读取数据
					readDataToCache(tempDataCache, dataInputStream,dataPackage.headerSize());
					tempDataCache.setDataToPackage(dataPackage);
					// For the push registration request, the state is forced to 200 after
					// setDataToPackage, overwriting whatever state the body carried.
					if(dataPackage.getRequestID() == R.string.COMMAND_HUAWEI_PUSH_REGISTER){
						dataPackage.setState(200);
					}
				} else {
					dataPackage.setState(-102);
				}
				
			}  catch (SocketTimeoutException e) {
				// A timeout gives state -100 plus ApplicationTimeOutException, and an unknown host
				// gives -103. Anything else, including a length failure inside getData, gives
				// -102.
				dataPackage.setState(-100);
				throw new ApplicationTimeOutException(e.getMessage());
			}catch (UnknownHostException e) {
				dataPackage.setState(-103);
				throw new ApplicationException(e.getMessage());
			}catch (ConnectException e) {
				// Unlike the other catches, this one throws nothing; the caller learns of the
				// refused connection only through state -101.
				dataPackage.setState(-101);
			} 
			catch (Exception e) {
				dataPackage.setState(-102);
				throw new ApplicationException(e.getMessage());
			} finally {
				// Close errors are ignored so that they never replace an exception already leaving
				// the try block.
				try {
					if (dataInputStream != null) {
						dataInputStream.close();
					}

					if (inputStream != null) {
						inputStream.close();
					}

					if (connection != null) {
						connection.disconnect();
					}
				} catch (Exception e) {
				}
				// Clearing the shared field after every request, whether it succeeded or not,
				// keeps one request's result from being seen by the next.
				tempDataCache = null;
			}
					
		}
	}
	
	/**
	 * Follows the same flow and state codes as httpGet, but "pid=0" is not treated specially here.
	 * TLS is set up first, and the bodies of two local-search requests are gunzipped.
	 */
	public void httpsGet(String url, DataPackage dataPackage) throws ApplicationException,ApplicationTimeOutException {
		if(!CommonUtils.isNull(url)) {
			//获取请求参数
			String requestData =dataPackage.getRequestData();
			if(!CommonUtils.isNull(requestData)){
				url=url+"?"+requestData;
			}

			LogUtils.d("geturl", url);

			HttpURLConnection connection = null;
			InputStream inputStream = null;
			DataInputStream dataInputStream = null;
			
			try {
				// init with null key and trust managers uses the platform defaults. The default
				// SSLSocketFactory set just below applies to every HttpsURLConnection the process
				// opens afterwards, not only this one, and it is replaced again on every call.
				SSLContext sc = SSLContext.getInstance("TLS");
				sc.init(null, null, new SecureRandom());
				// 创建SSLSocketFactory
				SSLSocketFactory ssf = sc.getSocketFactory();
				// 通过SSLSocketFactory对象将HttpsURLConnection对象SocketFactory进行了初始化
				HttpsURLConnection.setDefaultSSLSocketFactory(ssf);
				
				URL uri = new URL(url);
				connection = (HttpURLConnection) uri.openConnection();
				connection.setDoInput(true);
				connection.setUseCaches(false);
				connection.setInstanceFollowRedirects(true);
				connection.setConnectTimeout(CONNECTION_TIMEOUT);
				connection.setReadTimeout(CONNECTION_TIMEOUT);
				if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					connection.setRequestProperty("X-Online-Host", Network.getUrl(dataPackage.getRequestID()));
				connection.setRequestProperty("Accept", "*/*");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				connection.setRequestMethod("GET");
				
				if(dataPackage.getRequestID() != R.string.COMMAND_LOCALSEARCH_ORIGINAL)
				{
					dataPackage.getRequestID();
				}
				
				String cookeie = dataPackage.getCookie();
				if(!CommonUtils.isNull(cookeie))
				{
					connection.setRequestProperty("Cookie", cookeie);
					LogUtils.d("setCookie", cookeie);
				}
				
				if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
					inputStream = connection.getInputStream();
					// Only COMMAND_LAYOUT_LOCALSEARCH and COMMAND_LOCALSEARCH_ORIGINAL are read
					// through GZIPInputStream; every other request ID is read raw. A body that is
					// not valid gzip fails here and ends as state -102.
					if(dataPackage.getRequestID()==R.string.COMMAND_LAYOUT_LOCALSEARCH
							||dataPackage.getRequestID() == R.string.COMMAND_LOCALSEARCH_ORIGINAL)
					{
						GZIPInputStream gZIPinstream=new GZIPInputStream(inputStream);
						dataInputStream = new DataInputStream(gZIPinstream);
					}
					else{
						dataInputStream = new DataInputStream(inputStream);
					}
					
					tempDataCache = new TempDataCache();
					// 读取数据
					readDataToCache(tempDataCache, dataInputStream,dataPackage.headerSize());
					tempDataCache.setDataToPackage(dataPackage);
				} else {
					dataPackage.setState(-102);
				}
			} catch (SocketTimeoutException e) {
				dataPackage.setState(-100);
				throw new ApplicationTimeOutException(e.getMessage());
			}catch (UnknownHostException e) {
				dataPackage.setState(-103);
				throw new ApplicationException(e.getMessage());
			}catch (ConnectException e) {
				dataPackage.setState(-101);
			} catch (Exception e) {
				dataPackage.setState(-102);
				throw new ApplicationException(e.getMessage());
			} finally {
				try {
					if (dataInputStream != null) {
						dataInputStream.close();
					}

					if (inputStream != null) {
						inputStream.close();
					}

					if (connection != null) {
						connection.disconnect();
					}
				} catch (Exception e) {
				}
				tempDataCache = null;
			}
					
		}
	}
	 
	/**
	 * Posts the prebuilt multipart body of a share package. dataPackage has to be an
	 * HXWeiboSharePackage, because any other type fails the cast and leaves as
	 * ApplicationException. Unlike the GET methods, no package state is set on failure.
	 */
	public void httpPostShare(String url,DataPackage dataPackage) throws ApplicationException,ApplicationTimeOutException {
		if(!CommonUtils.isNull(url)) {
			HttpURLConnection connection = null;
			OutputStream outStream = null;
			InputStream inputStream = null;
			DataInputStream dataInputStream = null;
		
		    // The server splits the body from getPostBody on the boundary announced in
		    // Content-Type, so that body has to be built with this same value.
		    String BOUNDARY = "---------7d4a6d158c9";
			
			try {
				URL uri = new URL(url);
				connection = (HttpURLConnection) uri.openConnection();
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setUseCaches(false);
				connection.setInstanceFollowRedirects(true);
				connection.setConnectTimeout(CONNECTION_TIMEOUT);
				connection.setReadTimeout(CONNECTION_TIMEOUT);
				if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					connection.setRequestProperty("X-Online-Host", Network.getUrl(dataPackage.getRequestID()));
				connection.setRequestProperty("Accept", "*/*");
				connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
				connection.setRequestMethod("POST");
				
				HXWeiboSharePackage aWeiboSharePackage = (HXWeiboSharePackage)dataPackage;
				byte[] multipartParams = aWeiboSharePackage.getPostBody();
				// A null or empty body is not written; the POST still goes out with no content
				// when getResponseCode runs.
				if(multipartParams!=null&&multipartParams.length>0){
					outStream = connection.getOutputStream();
					outStream.write(multipartParams);
					outStream.flush();
				}
				
				// A non-200 code returns normally and leaves the package untouched.
				int code = connection.getResponseCode();
				if (HttpURLConnection.HTTP_OK == code) {
					inputStream = connection.getInputStream();
					dataInputStream = new DataInputStream(inputStream);
					tempDataCache = new TempDataCache();
					// 读取数据
					readDataToCache(tempDataCache, dataInputStream,dataPackage.headerSize());
					tempDataCache.setDataToPackage(dataPackage);
				}
			} catch (SocketTimeoutException e) {
				throw new ApplicationTimeOutException(e.getMessage());
			}catch (UnknownHostException e) {
				throw new ApplicationException(e.getMessage());
			}
			 catch (Exception e) {
				throw new ApplicationException(e.getMessage());
			} finally {
				try {
					if (dataInputStream != null) {
						dataInputStream.close();
					}
					if(outStream!=null){
						outStream.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}

					if (connection != null) {
						connection.disconnect();
					}
				} catch (Exception e) {
				}
				tempDataCache = null;
			}
					
		}
	}
	/**
	 * No exception leaves this method. All failures are swallowed and set the package state to
	 * -102, so the caller can tell them apart from success through the state.
	 */
	public void httpPostShare(String actionUrl,String userName,String password,DataPackage dataPackage){
		// Builds a multipart/form-data body by hand from the getPostParams text fields and an
		// optional image in getBitmapDatas. It then sends the body with an exact Content-Length
		// and, when a user name is given, Basic credentials.
		HttpURLConnection con = null;  
	    InputStream is = null;  
	    DataInputStream dataInputStream = null;  
	    byte[] uploadBitmapData = null; 
	    //构建请求参数  
        Map<String, String> params = dataPackage.getPostParams();  
        //构建bitmap数据,name为图像的名称,bitmap_data为图像的数据  
        HashMap<String, Object> mapData = dataPackage.getBitmapDatas();  
        try{  
            // 请求的参数转换为byte数组  
            String BOUNDARY = "---------7d4a6d158c9"; //数据分隔线  
            String MULTIPART_FORM_DATA = "multipart/form-data";  
            String line_end = "\r\n";  
  
            StringBuilder sb = new StringBuilder();  
            StringBuilder endSb = new StringBuilder();  
            // Each text field becomes one part. For params {"uid":"7"} this appends "--" +
            // BOUNDARY + CRLF + "Content-Disposition: form-data; name=\"uid\"" + CRLF + CRLF + "7"
            // + CRLF.
            if(params != null && params.size() > 0){  
                Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();  
                while(it.hasNext()){  
                    Map.Entry<String, String> entry = it.next();  
                    sb.append("--");  
                    sb.append(BOUNDARY);  
                    sb.append(line_end);  
                    sb.append("Content-Disposition: form-data; name=\""  
                            + entry.getKey() + "\"" + line_end + line_end);  
                    sb.append(entry.getValue());  
                    sb.append(line_end);  
                }  
            }  
            // The image part takes its filename from the "name" entry, and its bytes from
            // "bitmap_data" are written after these headers. endSb then starts with a CRLF that
            // ends those bytes. If "bitmap_data" is absent, the part header is still sent with
            // empty content.
            if(mapData != null) {  
                sb.append("--");  
                sb.append(BOUNDARY);  
                sb.append(line_end);  
                sb  
                        .append("Content-Disposition: form-data;name=\"image\";filename=\""  
                                + mapData.get("name") + "\"" + line_end);  
                sb.append("Content-Type: application/octet-stream" + line_end  
                        + line_end);  
                uploadBitmapData = (byte[])mapData.get("bitmap_data");  
                endSb.append(line_end);  
            }  
            // The closing "--" + BOUNDARY + "--" + CRLF is always appended and written, so a
            // package with neither params nor image posts only this line.
            endSb.append("--");  
            endSb.append(BOUNDARY);  
            endSb.append("--");  
            endSb.append(line_end);  
  
            // Content-Length is the byte sum of the three pieces written below. Both use the
            // default-charset getBytes, so the declared and sent sizes match. For example, 120
            // header bytes + 3000 image bytes + 28 end bytes (CRLF, dashes and the 20-character
            // boundary) gives 3148.
            int bs1 = sb.toString().getBytes().length;  
            int bs2 = 0;  
            if(uploadBitmapData != null){  
                bs2 = uploadBitmapData.length;  
            }  
            int bs3 = endSb.toString().getBytes().length;  
            int content_length = bs1 + bs2 + bs3;  
  
            //获取当前连接  
            URL url = new URL(actionUrl);  
            con = (HttpURLConnection) url.openConnection();  
            // Only a 5 s connect timeout is set here; with no read timeout set, reading the reply
            // uses the connection's default.
            con.setConnectTimeout(5 * 1000);  
            con.setDoInput(true);  
            con.setDoOutput(true);  
            con.setUseCaches(false);  
            con.setRequestMethod("POST");  
            con.setRequestProperty("Connection", "Keep-Alive"); // 保持连接  
            con.setRequestProperty("Charset", "UTF-8"); // 设置编码  
            con.setRequestProperty("Content-Type"  
                    , MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY);  
            con.setRequestProperty("Content-Length", String.valueOf(content_length));  
            // A null userName throws here and ends as state -102. The name is URL-decoded as GBK,
            // joined to the password as "name:password", encoded to UTF-8 bytes and
            // Base64-encoded. Authenticator.setDefault also replaces the process-wide
            // authenticator.
            if(!userName.equals("")){//则需要用户身份验证  
                byte[] binaryData = ( URLDecoder.decode(userName,"gbk") + ":" + password).getBytes("UTF-8");  
                String authInfo = Base64.encode(binaryData);  
                con.setRequestProperty("Authorization", "Basic " + authInfo);  
                Authenticator.setDefault(new BasicAuthenticator(userName,password));  
            }  
            DataOutputStream dos = null;  
       
            // getOutputStream opens the connection, so every request header has to be set before
            // this line.
            dos = new DataOutputStream(con.getOutputStream());  
            if(sb.length()>0){  
                dos.write(sb.toString().getBytes());  
            }  
            //bitmap数据输出  
            if(uploadBitmapData != null){  
                dos.write(uploadBitmapData);  
            }  
            if(endSb.length()>0){  
                //数据结束  
                dos.write(endSb.toString().getBytes());  
            }  
            dos.flush();  
            con.getResponseCode();  
            // Only a 200 reply is parsed; any other code leaves the package state as it was.
            if (HttpURLConnection.HTTP_OK == con.getResponseCode()) {
				is = con.getInputStream();
				dataInputStream = new DataInputStream(is);
				tempDataCache = new TempDataCache();
				// 读取数据
				readDataToCache(tempDataCache, dataInputStream,dataPackage.headerSize());
				tempDataCache.setDataToPackage(dataPackage);
			}
            // dos is declared inside the try block, so it is closed here rather than in finally.
            try{  
                dos.close();  
            }  
            catch(Exception ex){ 
            }  
            con.disconnect();  
  
        }  
        catch(Exception ex){
        	dataPackage.setState(-102);
        }finally{
        	 try {
					if (dataInputStream != null) {
						dataInputStream.close();
					}
					if (is != null) {
						is.close();
					}
					if (con != null) {
						con.disconnect();
					}
				} catch (Exception e) {
				}
        	
        }
	}
	
	/**
	 * POST 请求
	 * 
	 * @param url
	 * @param dataPackage
	 * @throws ApplicationException
	 * @throws ApplicationTimeOutException
	 */
	public void httpPost(String url, DataPackage dataPackage) throws ApplicationException,ApplicationTimeOutException {
		// Sends requestData as a UTF-8 form body; with no requestData, the POST goes out with an
		// empty body.
		if(!CommonUtils.isNull(url)) {
			HttpURLConnection connection = null;
			OutputStream outStream = null;
			InputStream inputStream = null;
			DataInputStream dataInputStream = null;
			try {
				URL uri = new URL(url);
				connection = (HttpURLConnection) uri.openConnection();
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setUseCaches(false);
				connection.setInstanceFollowRedirects(true);
				connection.setConnectTimeout(CONNECTION_TIMEOUT);
				connection.setReadTimeout(CONNECTION_TIMEOUT);
				if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
					connection.setRequestProperty("X-Online-Host", Network.getUrl(dataPackage.getRequestID()));
				connection.setRequestProperty("Accept", "*/*");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				connection.setRequestMethod("POST");
				
				// The cookie is set before getOutputStream, which connects and fixes the request
				// headers.
				String cookie = dataPackage.getCookie();
				if(!CommonUtils.isNull(cookie))
				{
					connection.setRequestProperty("Cookie", cookie);
				}
				
				String requestData =dataPackage.getRequestData();
				if(!CommonUtils.isNull(requestData)){
					outStream = connection.getOutputStream();
					outStream.write(requestData.getBytes("UTF-8"));
					outStream.flush();
					LogUtils.d("posturl", url+"?"+requestData);
				}
				
				if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
					inputStream = connection.getInputStream();
					dataInputStream = new DataInputStream(inputStream);
					tempDataCache = new TempDataCache();
					// 读取数据
					readDataToCache(tempDataCache, dataInputStream,dataPackage.headerSize());
					tempDataCache.setDataToPackage(dataPackage);
					if(dataPackage.getRequestID() == R.string.COMMAND_HUAWEI_PUSH_REGISTER){
						dataPackage.setState(200);
					}
				}
			} catch (SocketTimeoutException e) {
				// Timeouts and unknown hosts are rethrown only when Utility.updateTag is 1.
				// Otherwise they are swallowed with no state change, so the package keeps its
				// prior state. All other failures always become ApplicationException.
				if(Utility.updateTag ==1 ) {
					throw new ApplicationTimeOutException(e.getMessage());
				}
			}catch (UnknownHostException e) {
				if(Utility.updateTag ==1 ) {
					throw new ApplicationException(e.getMessage());
				}
				
			}  catch (Exception e) {
				throw new ApplicationException(e.getMessage());
			} finally {
				try {
					if (dataInputStream != null) {
						dataInputStream.close();
					}
					if(outStream!=null){
						outStream.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}

					if (connection != null) {
						connection.disconnect();
					}
				} catch (Exception e) {
				}
				tempDataCache = null;
			}
					
		}
	}

	/**
	 * 读取数据到缓存数据
	 * 
	 * @param _tempDataCache
	 * @param dataInputStream
	 * @param headerType
	 *            0:空头部，无效数据(默认) 1:有数据长度，无state状态 2:有数据长度，有state状态 3:具体看DataPackage
	 * @throws Exception 
	 */
	 private void readDataToCache(TempDataCache _tempDataCache, DataInputStream dataInputStream, int headerType) throws Exception {
		// Header integers come from readInt as 4 big-endian bytes each. A headerType outside 0 to
		// 3 matches no case and leaves the cache at its defaults, so the package gets state -1 and
		// null data.
		switch (headerType) {
		// Type 2 reads a length, then a state only when the length is nonzero. Header ints 5 and 1
		// followed by five payload bytes give dataLength 5 and state 1; a length of 0 gives state
		// 0 and no data.
		case 2:
			_tempDataCache.dataLength = dataInputStream.readInt();
			if(_tempDataCache.dataLength==0){
				_tempDataCache.state = 0;
				_tempDataCache.responseData = null;
			}
			else{
				_tempDataCache.state = dataInputStream.readInt();
				_tempDataCache.responseData = getData(dataInputStream, _tempDataCache.dataLength);
			}
			LogUtils.d("HEADER_LEN_STATE", "********START*************" );
			LogUtils.d("state", String.valueOf(_tempDataCache.state)) ;			
			LogUtils.d("responseData", _tempDataCache.responseData ==null?"null" : CommonUtils.toUTF8Str(_tempDataCache.responseData));
			LogUtils.d("HEADER_LEN_STATE", "********END*************" );
			break;
		// Type 3 adds totalNum between the length and the state. For a length of 0, totalNum stays
		// at -1, and that is the value logged.
		case 3:
			_tempDataCache.dataLength = dataInputStream.readInt();
			if(_tempDataCache.dataLength==0){
				_tempDataCache.state = 0;
				_tempDataCache.responseData = null;
			}
			else{
				_tempDataCache.totalNum = dataInputStream.readInt();
				_tempDataCache.state = dataInputStream.readInt();
				_tempDataCache.responseData = getData(dataInputStream, _tempDataCache.dataLength);
			}
			LogUtils.d("HEADER_LEN_NUM_STATE", "*********START************" );
			LogUtils.d("totalNum", String.valueOf(_tempDataCache.totalNum)) ;
			LogUtils.d("state", String.valueOf(_tempDataCache.state)) ;			
			LogUtils.d("responseData", _tempDataCache.responseData ==null?"null" : CommonUtils.toUTF8Str(_tempDataCache.responseData));
			LogUtils.d("HEADER_LEN_NUM_STATE", "********END*************" );
			break;
		// Type 1 carries a length but no state, so the state is fixed at 0 whatever the body
		// holds.
		case 1:
			_tempDataCache.state = 0;
			_tempDataCache.dataLength = dataInputStream.readInt();
			if (_tempDataCache.dataLength == 0) {
				_tempDataCache.responseData = null;
			} else {
				_tempDataCache.responseData = getData(dataInputStream, _tempDataCache.dataLength);
			}
			
			break;
		// Type 0 has no header: the whole stream up to end of input is the payload, bounded by the
		// 1 MB check in getData.
		case 0:
			_tempDataCache.state = 0;
			_tempDataCache.responseData = getData(dataInputStream);
			LogUtils.e("HEADER_EMPTY", "********START**********" );
			LogUtils.e("state", String.valueOf(_tempDataCache.state)) ;			
			LogUtils.e("responseData", _tempDataCache.responseData ==null?"null" : CommonUtils.toUTF8Str(_tempDataCache.responseData));
			LogUtils.e("HEADER_EMPTY", "********END*************" );
			break;
		}
	}
	 /**
	  * Reads exactly dataLength bytes, looping because one read may return fewer. Lengths below 0,
	  * or of 1,048,576 and above, are rejected before allocation, and a length of 0 returns an
	  * empty array. If the stream ends early, the -1 from read is added too and the final check
	  * throws: with dataLength 10 and 6 bytes available, read goes 6, then 5.
	  */
	 private byte[] getData(DataInputStream is, int dataLength) throws Exception {
			int read = 0;
			int count = 0;
			if (dataLength < 0 || dataLength >= MAX_DATA_LENGTH) {
				throw new Exception(INVALID_DATA_LENGTH_ERRO);
			}

			byte[] result = new byte[dataLength];
			while (count != -1 && (read < dataLength)) {
				count = is.read(result, read, dataLength - read);
				read += count;
			}
			LogUtils.d("getData", "want to read "+String.valueOf(dataLength)+" byte read read "
					+String.valueOf(read)+"byte");

			if (read < dataLength) {
				throw new Exception(INVALID_DATA_LENGTH_ERRO);
			}
			return result;
		 }
	 
		/**
		 * Reads until end of stream in 4 KB chunks and checks the running total after each one. A
		 * body reaching 1,048,576 bytes throws; for example, 256 full 4096-byte chunks hit the
		 * limit exactly and fail.
		 */
		private byte[] getData(DataInputStream is) throws Exception {
			int dataLength = 0;
			byte[] buffer = new byte[1024*4];
			ByteArrayOutputStream bos = new ByteArrayOutputStream(buffer.length);
			int size = 0;
			while ((size = is.read(buffer)) != -1) {
				bos.write(buffer, 0, size);
				dataLength += size;
				
				if (dataLength >= MAX_DATA_LENGTH) {
					throw new Exception(INVALID_DATA_LENGTH_ERRO);
				}
			}
			LogUtils.d("getData", "read "+String.valueOf(dataLength)+" byte");
			return bos.toByteArray();
		 }

		// ////////////////////////////////////////Cache////////////////////////////////////////////////
		private TempDataCache tempDataCache	= null;

		/**
		 * Holds one parsed reply between readDataToCache and setDataToPackage. Its fields start at
		 * -1 and null, so an unmatched header type still yields a defined state. The tempDataCache
		 * field holding it is shared by all request methods of one HttpClient, and every request
		 * method except the credentialed upload resets it to null afterwards.
		 */
		private class TempDataCache	{
			int		state			= -1;
			int		totalNum		= -1;
			int		dataLength		= -1;
			byte[]			responseData	= null;

			/**
			 * Only state and responseData reach the package; totalNum and dataLength stay in the
			 * cache.
			 */
			void setDataToPackage(DataPackage dataPackage) {
				dataPackage.setState(this.state);
				dataPackage.setTempData(this.responseData);
			}
		}

		/**
		 * Sends a POST with no body through Apache DefaultHttpClient and returns the reply lines
		 * joined without line breaks, decoded with the platform default charset. The status code
		 * is not checked, so an error page comes back as text; any exception returns null.
		 */
		public static String invoke(String url)	{
			String result = null;
			try	{
				HttpPost request	= new HttpPost(url);
				DefaultHttpClient client	= new DefaultHttpClient();
				HttpResponse response	= client.execute(request);

				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String rLine = reader.readLine();
				while (rLine != null)	{
					builder.append(rLine);
					rLine = reader.readLine();
				}
				result = builder.toString();
			} catch (Exception e) {

			}
			return result;
		}

}
