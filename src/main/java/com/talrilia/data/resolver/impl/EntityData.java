/*
 * Plain mutable holder for one dictionary entry. Each field is a string kept exactly as set, with
 * no parsing or checks, so codes, dates, flags and times must be interpreted by the caller. Every
 * field has a getter and setter except searchValidflag, which has only a setter in this class.
 */
package com.talrilia.data.resolver.impl;

/**
 * 品种字典中的一条：代码、名称、别名、市场、更新时间、有效标记、有无走势图、起止时间
 */
public class EntityData {
	private String searchCode;
	private String searchName;
	private String searchAlias;
	private String searchFundtype;
	private String searchUpdateddate;
	private String searchValidflag;
	private String haschart;
	/**
	 * bgtime and endtime are independent strings; nothing here checks that either is present or
	 * that one comes before the other.
	 */
	private String bgtime;
	private String endtime;

	public String getSearchCode() {
		return searchCode;
	}

	public void setSearchCode(String searchCode) {
		this.searchCode = searchCode;
	}

	public String getSearchName() {
		return searchName;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	public String getSearchAlias() {
		return searchAlias;
	}

	public void setSearchAlias(String searchAlias) {
		this.searchAlias = searchAlias;
	}

	public String getSearchFundtype() {
		return searchFundtype;
	}

	public void setSearchFundtype(String searchFundtype) {
		this.searchFundtype = searchFundtype;
	}

	public String getSearchUpdateddate() {
		return searchUpdateddate;
	}

	public void setSearchUpdateddate(String searchUpdateddate) {
		this.searchUpdateddate = searchUpdateddate;
	}

	public void setSearchValidflag(String searchValidflag) {
		this.searchValidflag = searchValidflag;
	}

	public String getHaschart() {
		return haschart;
	}

	public void setHaschart(String haschart) {
		this.haschart = haschart;
	}

	public String getBgtime() {
		return bgtime;
	}

	public void setBgtime(String bgtime) {
		this.bgtime = bgtime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
}
