/*
 * Builds a news detail HTML page from an asset template that is loaded once and cached in a static
 * field. Six {{...}} markers are replaced with caller values, and empty defaults stand in when a
 * value is missing. The choice of asset depends on a preference flag and Utility.systemConnection,
 * checked only at that first load.
 */
package com.talrilia.util;

import android.app.Activity;

import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.com.CommonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * <html>
 * html模板输出工具类
 * <html>
 * 
 */
public class HtmlTemplateUtils {

	/**
	 * 资讯详情模板包含的标记
	 */
	public static final String TAG_THEME = "{{theme}}";
	public static final String TAG_FONT = "{{fontClass}}";
	public static final String TAG_TITLE = "{{title}}";
	public static final String TAG_TIME = "{{ptime}}";
	public static final String TAG_SOURCE = "{{source}}";
	public static final String TAG_BODY = "{{body}}";

	/**
	 * Filled by the first processHtmlTemplate call and reused afterwards whatever the network
	 * state later becomes.
	 */
	private static String htmlTemplate = null;

	private static HashMap<String, String> DEFAULT_TAG_VALUES = new HashMap<String, String>();
	static {
		DEFAULT_TAG_VALUES.put(TAG_THEME, "");
		DEFAULT_TAG_VALUES.put(TAG_FONT, "");
		DEFAULT_TAG_VALUES.put(TAG_TITLE, "");
		DEFAULT_TAG_VALUES.put(TAG_TIME, "");
		DEFAULT_TAG_VALUES.put(TAG_SOURCE, "");
		DEFAULT_TAG_VALUES.put(TAG_BODY, "");
	}

	/**
	 * 处理html模板,替换标记
	 * 
	 * @param context
	 *            context
	 * @param tagValues
	 *            tag value
	 * @return html string
	 */
	public static String processHtmlTemplate(Activity context,
			HashMap<String, String> tagValues) {
		if (CommonUtils.isNull(htmlTemplate)) {
			String str = getHtmlTemplate(context);

			htmlTemplate = str;
		}

		String str = new String(htmlTemplate);

		// String.replace swaps every occurrence of each marker, not only the first.
		str = str.replace(TAG_THEME, getValue(tagValues, TAG_THEME));
		str = str.replace(TAG_FONT, getValue(tagValues, TAG_FONT));
		str = str.replace(TAG_TITLE, getValue(tagValues, TAG_TITLE));
		str = str.replace(TAG_TIME, getValue(tagValues, TAG_TIME));
		str = str.replace(TAG_SOURCE, getValue(tagValues, TAG_SOURCE));
		str = str.replace(TAG_BODY, getValue(tagValues, TAG_BODY));
		
		// Every "_240x180" in the result becomes "_480x360", including text inside caller-supplied
		// values.
		str = str.replace("_240x180", "_480x360");
		
		
		System.out.println(str);
		return str;
	}

	/**
	 * 读取资讯详情模板
	 * 
	 * @param context
	 *            context
	 * @return string
	 */
	private static String getHtmlTemplate(Activity context) {
		StringBuilder buffer = new StringBuilder();
		try {
			InputStream is;

			// detail3g.html is used only when the flag is set and systemConnection is 1 or -1;
			// every other case loads detail.html.
			if((SharedPreferencesManager.read2gFlag(context)))
			{
				//3G网络
				if((Utility.systemConnection==1)||(Utility.systemConnection==-1))
				{
					is = context.getAssets().open("detail3g.html");
				}
				else
				{
					is = context.getAssets().open("detail.html");
				}
			}
			else
			{
				is = context.getAssets().open("detail.html");
			}
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader rd = new BufferedReader(isr);

			String line;
			// readLine drops line breaks, so the template lines are joined with nothing between
			// them.
			while ((line = rd.readLine()) != null) {
				buffer.append(line);
			}
			rd.close();
			isr.close();
			is.close();
		} catch (IOException e) {
		}
		// After an IOException, whatever was read so far is returned, possibly an empty string.
		return buffer.toString();
	}

	/**
	 * 获取标记对应的值
	 * 
	 * @param variables
	 *            temp param
	 * @param tagKey
	 *            tag key
	 * @return string
	 */
	private static String getValue(HashMap<String, String> variables,
			String tagKey) {
		// A null or empty map, or a null value for a key, falls back to the empty default, so
		// replace never receives null for the six markers.
		if (variables == null || variables.size() == 0) {
			return DEFAULT_TAG_VALUES.get(tagKey);
		}

		if (variables.get(tagKey) == null) {
			return DEFAULT_TAG_VALUES.get(tagKey);
		}
		return variables.get(tagKey);
	}

}
