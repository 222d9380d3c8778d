package com.talrilia.network;

import com.talrilia.activity.SettingActivity;
import com.talrilia.metal.R;
import com.talrilia.util.Utility;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CheckNetwork {

	// Both probes ask for the update command's address, the setting (res/values/strings.xml) that
	// points the app at its server; the wap probe asks for it through the phone's proxy.
	private String httpUrl = Network.getUrl(R.string.COMMAND_SOFT_UPDATE) + "?pid=1011";
	
	private String wapUrl = Network.getUrl(R.string.COMMAND_SOFT_UPDATE) + "?pid=1011";
	
	

	private boolean over;

	private int failed;

	/**
	 * Synchronized so that the two probe threads and the waiting thread all see one consistent
	 * flag.
	 */
	public synchronized void setOver(boolean over) {
		this.over = over;
	}

	public synchronized boolean isOver() {
		return this.over;
	}

	/** A failed probe ends the race only once the other one has failed too. */
	private synchronized void setFailed() {
		if (++failed == 2) {
			this.over = true;
		}
	}

	public void checkHttpConn() {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(httpUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			// Once the other probe has already set the flag, this result is dropped, so the first
			// probe to finish decides the outcome.
			if (isOver()) {
				return;
			}
			if (HttpURLConnection.HTTP_OK == code) {
				setOver(true);
				Utility.systemConnection = Utility.OPTION_NET_HTTP;
			} else {
				setFailed();
			}
		} catch (MalformedURLException e) {
			// A failed HTTP probe leaves the wait to the proxy probe, which may still succeed.
			setFailed();
		} catch (IOException e) {
			setFailed();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	
	public void checkWapConn() {
		HttpURLConnection conn = null;
		try {
			URL target = new URL(wapUrl);
			// The request goes to the phone's proxy (the APN's gateway), and this header names the
			// real target host, as the gateway is told.
			String proxyHost = android.net.Proxy.getDefaultHost();
			if (proxyHost == null) {
				throw new IOException("no proxy");
			}
			URL url = new URL("http", proxyHost, android.net.Proxy.getDefaultPort(),
					target.getFile());
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("X-Online-Host", target.getAuthority());
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded");
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			// Same first-to-succeed rule as the HTTP probe; only an OK response here selects the
			// proxy mode.
			if (isOver()) {
				return;
			}
			if (HttpURLConnection.HTTP_OK == code) {
				setOver(true);
				Utility.systemConnection = Utility.OPTION_NET_CMWAP_PROXY;
			} else {
				setFailed();
			}
		} catch (MalformedURLException e) {
			setFailed();
		} catch (IOException e) {
			setFailed();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	
	public void startCheckNetwork() {
		new Thread(new Runnable() {
			public void run() {
				checkHttpConn();
			}
		}).start();
		
		new Thread(new Runnable() {
			public void run() {
				checkWapConn();
			}
		}).start();
		
		long st = System.currentTimeMillis();
		// Busy-waits on the calling thread until one probe succeeds, one fails, or 45000 ms pass;
		// this thread is blocked for that whole time.
		while (!isOver()) {
			if(System.currentTimeMillis() - st > 45000) {
				setOver(true);
				if(SettingActivity.getInstance()!= null){
					Utility.showInfo(SettingActivity.getInstance(), SettingActivity.getInstance().getText(R.string.networkInfo).toString(), 0);
				}
				
				break;
			}
		}
	}

}
