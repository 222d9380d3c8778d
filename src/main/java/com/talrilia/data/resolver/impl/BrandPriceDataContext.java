/*
 * Read-only holder for one price row as strings. With no setters, its fields get values only by
 * name through reflection, so a renamed field is no longer filled and its getter returns null.
 */
package com.talrilia.data.resolver.impl;

import java.io.Serializable;

/**
 * 品牌金价与银行外汇牌价的一条；XmlUtills 按字段名反射赋值
 */
public class BrandPriceDataContext implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String currency;
	private String cenPrice;
	private String buyPrice1;
	private String buyPrice2;
	private String sellPrice;
	private String bank;

	public String getId() {
		return id;
	}

	public String getCurrency() {
		return currency;
	}

	public String getCenPrice() {
		return cenPrice;
	}

	public String getBuyPrice1() {
		return buyPrice1;
	}

	public String getBuyPrice2() {
		return buyPrice2;
	}

	public String getSellPrice() {
		return sellPrice;
	}

	public String getBank() {
		return bank;
	}

}
