/*
 * Maps the child elements of a search-result XML document onto the superclass's entityData, one
 * element per setData call. For each start tag, setData compares the name against the nine
 * element-name fields, ignoring case. On a match it reads the element's text with nextText and
 * passes it to the matching setter. Unmatched tags are ignored.
 */
package com.talrilia.data.resolver.impl;

import org.xmlpull.v1.XmlPullParser;

/**
 * 本地股票搜索
 */
public class LocalSearchXml extends SystemBasicXmlPullHandler {

	private String KCodeElementName = "code";
	private String KNameElementName = "name";
	private String KAliasElementName = "alias";
	/**
	 * The market element is stored through setSearchFundtype.
	 */
	private String KFundtypeElementName = "market";
	private String KUpdateDateElementName = "updateddate";
	private String KValidflagElementName = "validflag";
	private String KHaschartElementName = "haschart";
	private String KBgtimeElementName = "bgtime";
	private String KEndtimeElementName = "endtime";

	public LocalSearchXml(String inputEncoding, String startTagName,
			String endTagName) {
		// Whatever arguments are passed, the superclass always receives UTF-8 encoding and the tag
		// names doc and data.
		super("UTF-8", "doc", "data");
	}

	@Override
	public void setData(String tag, XmlPullParser xpp, String attr) {
		try {
			if (tag.equalsIgnoreCase(KCodeElementName)) {// 代码
				String code = xpp.nextText();
				entityData.setSearchCode(code);
			} else if (tag.equalsIgnoreCase(KNameElementName)) {// 名称
				String name = xpp.nextText();
				entityData.setSearchName(name);
			} else if (tag.equalsIgnoreCase(KAliasElementName)) {// 别名
				String alias = xpp.nextText();
				entityData.setSearchAlias(alias);
			} else if (tag.equalsIgnoreCase(KFundtypeElementName)) {// 市场
				String fundtype = xpp.nextText();
				entityData.setSearchFundtype(fundtype);
			} else if (tag.equalsIgnoreCase(KUpdateDateElementName)) {// 更新日期
				String updateddate = xpp.nextText();
				entityData.setSearchUpdateddate(updateddate);
			} else if (tag.equalsIgnoreCase(KValidflagElementName)) {// 有效标志
				String validflag = xpp.nextText();
				entityData.setSearchValidflag(validflag);
			} else if (tag.equalsIgnoreCase(KHaschartElementName)) {// 有无分时
				String haschart = xpp.nextText();
				entityData.setHaschart(haschart);
			} else if (tag.equalsIgnoreCase(KBgtimeElementName)) {// 开始时间
				String bgtime = xpp.nextText();
				entityData.setBgtime(bgtime);
			} else if (tag.equalsIgnoreCase(KEndtimeElementName)) {// 结束时间
				String endtime = xpp.nextText();
				entityData.setEndtime(endtime);
			}
		} catch (Exception e) {
			// A failure while reading one element is printed and swallowed, so setData returns
			// normally and entityData is left unchanged for that tag.
			e.printStackTrace();
		}
	}

}
