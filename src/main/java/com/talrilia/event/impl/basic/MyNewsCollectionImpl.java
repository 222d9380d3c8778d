/*
 * Handles the favourite-news reply: the first element, or null when the reply is empty, is parsed
 * by FavNewsUtils, the parsed array is given to the activity, and newsMirror is rebuilt with the
 * item ids in the same order. Other request IDs are ignored.
 */
package com.talrilia.event.impl.basic;

import android.app.Activity;

import com.talrilia.activity.MyNewsCollectionActivity;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.NewsContentDataContext;
import com.talrilia.util.FavNewsUtils;

import java.util.ArrayList;

public class MyNewsCollectionImpl {

	private MyNewsCollectionActivity myNewsCollectionActivity;

	public void onDataRefeshHandle(Activity activity, int requestID,
			int state, ArrayList<?> dataList, boolean isRefresh) {

		myNewsCollectionActivity = (MyNewsCollectionActivity) activity;
		if (requestID == R.string.COMMAND_NEWS_GET_COLLECTION) {

			myNewsCollectionActivity.closeDialog(0);
			String data = null;
			if (dataList != null && dataList.size() > 0) {
				data = (String) dataList.get(0);
			}
			FavNewsUtils.parseServerFavNews(data);
			myNewsCollectionActivity.setData(requestID, FavNewsUtils.getFavNewsArray());
			myNewsCollectionActivity.closeDialog(0);
			// Cleared in place when it exists, so any holder of that list reference sees the new
			// ids.
			if (myNewsCollectionActivity.newsMirror == null) {
				myNewsCollectionActivity.newsMirror = new ArrayList<String>();
			} else {
				myNewsCollectionActivity.newsMirror.clear();
			}

			if (FavNewsUtils.getFavNewsArray() != null
					&& FavNewsUtils.getFavNewsArray().size() != 0) {
				for (NewsContentDataContext object : FavNewsUtils.getFavNewsArray()) {
					myNewsCollectionActivity.newsMirror.add(object.getId());
				}
			}
		}
		return;
	}

}
