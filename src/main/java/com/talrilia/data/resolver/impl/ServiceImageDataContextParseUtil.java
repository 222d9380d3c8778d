/*
 * Turns the JSON payload of the first ServiceImageDataContext in a list into a StockImageEntity
 * for a minute chart (COMMAND_LAYOUT_RT or COMMAND_LAYOUT_RT_FIRST) or a K-line chart
 * (COMMAND_LAYOUT_KLINE). getImageEntity passes the raw string to the outer jsonImageEntity, which
 * builds two name-to-position maps with getKeyIndex. The inner jsonImageEntity then copies header
 * fields onto the entity, and jsonImageData appends one StockImageElement per row. The request id
 * picks the JSON keys and the field-name tables at every stage, so all stages must agree on it.
 * The remaining helpers build elements from comma-split strings, keep running totals and averages,
 * and round rescaled prices.
 */
package com.talrilia.data.resolver.impl;

import com.talrilia.com.CommonUtils;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.HisDataDecoder;
import com.talrilia.mobile.data.entity.IEntityData2;
import com.talrilia.mobile.data.entity.StockImageElement;
import com.talrilia.mobile.data.entity.StockImageEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * ServiceDataContext的图片数据的解析
 * 
 */
public class ServiceImageDataContextParseUtil {
    /**
     * Only the first element is read, and it must be a ServiceImageDataContext or the cast throws
     * ClassCastException. A null or empty list returns null. The entity is returned even when
     * parsing stops early, so it may hold no elements.
     */
    public static IEntityData2 getImageEntity(ArrayList<?> datalist) {
        StockImageEntity sie = null;
        if(null != datalist && datalist.size() != 0) {
            ServiceImageDataContext sidc = (ServiceImageDataContext)datalist.get(0);
            int requestID=sidc.getRequestID();
            sie = new StockImageEntity(sidc.getTimetype());
            jsonImageEntity(requestID, sidc.getData(), sie);
        }
        return sie;
    }

    /**
     * Minute requests read the keys "MinData" and "Table", and K-line requests read "KLine" and
     * "TABLE". A missing key throws JSONException, which is printed and leaves sie as it was. For
     * any other request id both strings stay null, the maps stay empty and the inner method
     * changes nothing.
     */
    private static void jsonImageEntity(int requestID, String json_str,
            StockImageEntity sie) {
        if (CommonUtils.isNull(json_str) || sie == null)
            return;
        try {
            JSONObject jobj = new JSONObject(json_str);
            String data_note = null;
            String table = null;
            if (requestID == R.string.COMMAND_LAYOUT_RT
                    || requestID == R.string.COMMAND_LAYOUT_RT_FIRST) {
                data_note = jobj.getString("MinData");
                table = jobj.getString("Table");
            } else if (requestID == R.string.COMMAND_LAYOUT_KLINE) {
                data_note = jobj.getString("KLine");
                table = jobj.getString("TABLE");
            }

            Map<String, Integer> data_note_map = new HashMap<String, Integer>();
            // Row cells are counted from 0. Table positions start at 1 because position 0 of
            // "Data" holds the rows themselves, which the inner method reads as image_data.
            getKeyIndex(data_note, 0, data_note_map);
            Map<String, Integer> table_map = new HashMap<String, Integer>();
            getKeyIndex(table, 1, table_map);

            String data_src = jobj.getString("Data");
            jsonImageEntity(requestID, data_src, sie, data_note_map, table_map);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each array element is taken as a one-key object, and that key's name is mapped to the
     * element's position. Example: [{"Time":1},{"LastClose":2},{"High":3}] with start_index 1
     * gives {LastClose=1, High=2}. A start_index past the length, or any parse error, leaves map
     * unchanged.
     */
    private static void getKeyIndex(String src, int start_index,
            Map<String, Integer> map) {
        if (CommonUtils.isNull(src))
            return;
        try {
            JSONArray jarray = new JSONArray(src);
            if (jarray == null || start_index > jarray.length())
                return;
            for (int ii = start_index; ii < jarray.length(); ii++) {
                String temp_key = jarray.getJSONObject(ii).names().getString(0);
                map.put(temp_key, ii);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * key_info lists which header names to copy, table_map says where each sits in Data, and
     * return_map turns each name into the StockID for setAttributeByID. For example, for a minute
     * request with "LastClose" at table position 1, Data[1] becomes LASTPRICE.
     */
    private static void jsonImageEntity(int requestID, String data_src,
            StockImageEntity sie, Map<String, Integer> data_note_map,
            Map<String, Integer> table_map) {
        if (CommonUtils.isNull(data_src))
            return;
        try {
            JSONArray jarray = new JSONArray(data_src);
            if (jarray == null || jarray.length() <= 0)
                return;
            String image_data = jarray.getString(0);
            String[] key_info = null;
            Map<String, Integer> return_map = null;
            if (requestID == R.string.COMMAND_LAYOUT_RT
                    || requestID == R.string.COMMAND_LAYOUT_RT_FIRST) {
                key_info = StockDataContextParseUtil.MINUTE_INFO;
                return_map = StockDataContextParseUtil.RETURN_MINUTE_VALUE_MAP;
            } else if (requestID == R.string.COMMAND_LAYOUT_KLINE) {
                key_info = StockDataContextParseUtil.KLINE_INFO;
                return_map = StockDataContextParseUtil.RETURN_KLINE_VALUE_MAP;
            }
            if (key_info == null || return_map == null)
                return;

            for (int ii = 0; ii < key_info.length; ii++) {
                int index = table_map.get(key_info[ii]);
                int ids = return_map.get(key_info[ii]);
                if (index != -1 && index < jarray.length()) {
                    String value = jarray.getString(index);
                    sie.setAttributeByID(ids, value);
                }
            }

            jsonImageData(requestID, image_data, sie, data_note_map);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each element is a JSON array string for one row. Its cells are picked by the data_note_map
     * positions and stored as Long under HisDataDecoder ids, and rows are appended in input order.
     * A non-integer cell makes Long.parseLong throw NumberFormatException, which is not a
     * JSONException.
     */
    private static void jsonImageData(int requestID, String image_data,
            StockImageEntity sie, Map<String, Integer> data_note_map) {
        if (CommonUtils.isNull(image_data))
            return;
        try {
            JSONArray jarray = new JSONArray(image_data);
            if (jarray == null || jarray.length() == 0)
                return;
            int len = jarray.length();
            String[] image_info = null;
            Map<String, Integer> return_map = null;
            if (requestID == R.string.COMMAND_LAYOUT_RT
                    || requestID == R.string.COMMAND_LAYOUT_RT_FIRST) {
                image_info = HisDataDecoder.MINUTE_IMAGE;
                return_map = HisDataDecoder.RETURN_MINUTE_IMAGE_VALUE_MAP;
            } else if (requestID == R.string.COMMAND_LAYOUT_KLINE) {
                image_info = HisDataDecoder.KLINE_IMAGE;
                return_map = HisDataDecoder.RETURN_KLINE_IMAGE_VALUE_MAP;
            }
            if (image_info == null || return_map == null)
                return;

            for (int ii = 0; ii < len; ii++) {
                String temp_str = jarray.getString(ii);

                JSONArray temp_jarray = new JSONArray(temp_str);

                Hashtable<Integer, Object> champions = new Hashtable<Integer, Object>(
                        image_info.length);

                for (int jj = 0; jj < image_info.length; jj++) {
                    int index = data_note_map.get(image_info[jj]);

                    int ids = return_map.get(image_info[jj]);
                    if (index == -1 || index >= temp_jarray.length()) {
                        champions.put(ids, null);
                    } else {
                        String value = temp_jarray.getString(index);
                        champions.put(ids, Long.parseLong(value));
                    }
                }
                StockImageElement sie_one = new StockImageElement(champions);
                sie.addElement(sie_one);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies by position: tempData[ii] goes to ids[ii] from the RETURN_KEY_MAP list for the
     * request. For a minute request, tempData[0] sets LASTPRICE and tempData[3] sets PRICE_WEIGHT.
     * Unknown ids and short arrays are ignored, and extra trailing entries are never read.
     */
    private static void setImageEntityInfo(int requestID, String[] tempData,
            StockImageEntity sie) {
        if (tempData == null)
            return;
        int[] ids = StockDataContextParseUtil.RETURN_KEY_MAP.get(requestID);
        if (ids == null || tempData.length < ids.length)
            return;
        for (int ii = 0; ii < ids.length; ii++) {
            sie.setAttributeByID(ids[ii], tempData[ii]);
        }

    }

    private static void setImageEntityBytes(int requestID,
            String[] bytesTempData, StockImageEntity sie) {
        if (bytesTempData == null)
            return;
        int[] imageIds = HisDataDecoder.RETURN_IMAGE_DATA.get(requestID);
        if (imageIds == null)
            return;
        // Walks from the last record to the first, so the entity receives records in reverse input
        // order. Records that arrayToImageElement rejects are skipped.
        for (int ii = bytesTempData.length - 1; ii >= 0; ii--) {
            StockImageElement se = arrayToImageElement(requestID, imageIds,
                    CommonUtils.split(bytesTempData[ii], ","));
            if (se != null)
                sie.addElement(se);
        }
    }

    /**
     * Each element adds its own volume and turnover to the totals of the element before it, and
     * index 0 starts from its own values. The literal is -1, since leading zeros only make it
     * octal, and it marks a value that was not computed. The average is turnover * 1000 / volume,
     * so turnover 5000 and volume 100 give 50000.
     */
    private static void calcAverage(int index, StockImageEntity sie,
            StockImageElement se) {
        long total_vol = -00000000000000001;
        long total_turnover = -00000000000000001;
        long average = -00000000000000001;
        if (index == 0) {
            total_vol = se.getVol();
            total_turnover = se.getTurnover();
        } else {

            StockImageElement pre_se = sie.elementAt(index - 1);
            if (pre_se != null) {
                total_vol = se.getVol() + pre_se.getTotalVol();
                total_turnover = se.getTurnover() + pre_se.getTotalTurnover();
            }
        }

        if(total_turnover>0&&total_vol>0)
        {
            average = total_turnover * 10 * ((int) Math.pow(10, 2)) / total_vol;
        }
        // Without a computed average, markets "12", "13" and "14" fall back to the last close
        // price, times 10 for "14". All other markets keep -1.
        if (average == -00000000000000001) {
            String stockMark = sie.stockMarkt();
            if ("12".equals(stockMark) || "13".equals(stockMark) || "14".equals(stockMark)) {
                average = sie.lastClosePrice();
                if ("14".equals(stockMark))
                    average = average * 10;
            }
        }

        se.setTotalVol(total_vol);
        se.setTotalTurnover(total_turnover);
        se.setAverage(average);
    }

    /**
     * Needs at least one field per id, and extra fields are ignored. Non-empty fields go through
     * Long.parseLong, so ids {A, B} with "7,9" store A=7 and B=9.
     */
    private static StockImageElement arrayToImageElement(int requestID,
            int[] imageIds, String[] singleRecord) {

        if (imageIds == null)
            return null;
        if (singleRecord == null)
            return null;
        if (singleRecord.length < imageIds.length)
            return null;
        Hashtable<Integer, Object> champions = new Hashtable<Integer, Object>(
                imageIds.length);
        for (int ii = 0; ii < imageIds.length; ii++) {
            if (CommonUtils.isNull(singleRecord[ii])) {
                champions.put(imageIds[ii],null);
                continue;
            }
            champions.put(imageIds[ii], Long.parseLong(singleRecord[ii]));
        }

        return new StockImageElement(champions);
    }

    /**
     * Rounds (x5 + x2) / dt to hundredths: x5 10, x2 0.5 and dt 1.05 give 10.5 / 1.05 = 10, stored
     * as 1000.
     */
    private static void fq(double x5, double x2, double dt,
            StockImageElement sie, int key) {
        long result = Math.round((x5 + x2) / dt * 100);
        sie.setValueToKey(key, result);
    }

    /**
     * Undoes fq when zqjh equals fq's x2: hfq_price 10, dt 1.05 and zqjh 0.5 give 10.5 - 0.5 = 10,
     * stored as 1000.
     */
    private static void hfq(double hfq_price, double zqjh, double dt,
            StockImageElement sie, int key) {
        long result = Math.round((hfq_price * dt - zqjh) * 100);
        sie.setValueToKey(key, result);
    }
}
