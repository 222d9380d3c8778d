/*
 * Contract for a chart data set whose numbers are longs rather than doubles, paired with
 * IElementData2 points read through size() and elementAt(pos). Next to long bounds such as
 * maxPrice and lastClosePrice, it gives the quote fields as Strings, and clear() lets an
 * implementation empty it.
 */
package com.talrilia.mobile.data.entity;

public interface IEntityData2 {

    public int capability();

    public int size();
    
    public int imageType();
    
    public int getPoint();

    public void clear();
    
    public IElementData2 elementAt(int pos);
    
    public long maxPrice();

    public long minPrice();

    public long maxVol();

    public long total();

    public long lastClosePrice();

    public long priceWeight();

    public String innerCode();

    public String newPrice();

    public String openPrice();

    public String highPrice();

    public String lowPrice();

    public String closeSettlement();

    public String totalVol();

    public String openInterestVol();

    public String vol();

    public String turnover();

    public String totalTurnover();

    public String turnoverRatio();

    public String volumeRate();

    public String stockName();

    public String stockCode();

    public String stockMarkt();

    public String bearish();

    public String unchange();

    public String bullish();

    public String circulation();

    public String lastClosePriceStr();

    public String dateTime();

    public String markUp();

    public String peratio();

    public String rise();

    public String endTime();

    public String beginTime();

    public String vecUnit();

    public String horUnit();

}
