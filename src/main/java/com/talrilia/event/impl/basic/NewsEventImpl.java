/*
 * Handles news-list replies and tab buttons for the news screen. A first-page reply replaces the
 * activity's list and rebuilds three parallel lists of ids, subtypes and URLs; a more reply
 * appends to both the list and those three. The activity's handler gets message 1 for a new page,
 * 2 when a more request ends with rows or with an empty reply, and 3 when a more reply parses to
 * nothing.
 */
package com.talrilia.event.impl.basic;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.talrilia.activity.NewsActivity;
import com.talrilia.data.resolver.impl.XmlPullHandler;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.NewsList;
import com.talrilia.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsEventImpl {

	private NewsActivity mActivity;
	
	private ArrayList<NewsList> list = new ArrayList<NewsList>();

	/**
	 * Scratch lists for one more page, copied onto the activity's lists after each batch.
	 */
	private ArrayList<String> newsMoreMirror;
	private ArrayList<String> newsMoreMirrorSubtype;
	private ArrayList<String> newsMoreMirrorUrl;
	
	public void onDataRefeshHandle(Activity activity, int requestID,
			int state, ArrayList<?> dataList , boolean isRefresh){
		
        // The error state is passed to the activity before the empty check, so a failed request
        // still reaches networkError; an empty reply then closes the dialog, and for a "more"
        // request message 2 frees the footer for another try.
        mActivity = (NewsActivity)activity;
		mActivity.networkError(requestID, state);
		if (dataList == null || dataList.size() == 0) {
			mActivity.closeDialog(0);	
			if (requestID == R.string.COMMAND_NEWS_NEWSLISTMORE) {
				mActivity.myHandler.sendEmptyMessage(2);
			}
			return  ;
		}		
		switch (requestID) {			
		case R.string.COMMAND_NEWS_NEWSLIST:
		try {
			XmlPullHandler pullHandler = new XmlPullHandler();
			list=pullHandler.getNewsList(dataList);					
			// The three mirrors are cleared in place or created, then filled in one pass, so index
			// i in each refers to the same news item as index i of newsList.
			if(mActivity.newsMirror==null){
				mActivity.newsMirror = new ArrayList<String>();
			}else{
				mActivity.newsMirror.clear();		
			}
			if(mActivity.newsMirrorSubtype==null){
				mActivity.newsMirrorSubtype = new ArrayList<String>();
			}else{
				mActivity.newsMirrorSubtype.clear();		
			}
			if(mActivity.newsMirrorurl==null){
				mActivity.newsMirrorurl = new ArrayList<String>();
			}else{
				mActivity.newsMirrorurl.clear();		
			}
			for (NewsList data : list) {				
				HashMap<String, Object>  news= new HashMap<String, Object>();
				news.put("id", data.getId());
				news.put("title", data.getTitle());
				news.put("time", data.getTime());
				news.put("newsAbstract", data.getNewsAbstract());
				mActivity.newsMirror.add(data.getId());
				mActivity.newsMirrorSubtype.add(data.getSubtype());
				mActivity.newsMirrorurl.add(data.getUrl());
			}		
			mActivity.newsList=list;	
			Utility.setMill(activity, false);
			// Message 1 goes out only after newsList and the mirrors are set, so the handler reads
			// a complete page.
			Message msg = mActivity.myHandler.obtainMessage();
			msg.what = 1;
			mActivity.myHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    break;
		case R.string.COMMAND_NEWS_NEWSLISTMORE:
			try {
				XmlPullHandler morepullHandler = new XmlPullHandler();
				// The previous batch was already copied into newsList by addAll, so clearing it
				// does not drop rows there.
				if(mActivity.moreList!=null){
					mActivity.moreList.clear();
				}								
				mActivity.moreList=morepullHandler.getNewsList(dataList);
				// An empty parse sends 3 instead of 2 and leaves newsList and the mirrors
				// unchanged.
				if(mActivity.moreList==null||mActivity.moreList.size()==0){
					Message moremsg = mActivity.myHandler.obtainMessage();
					moremsg.what = 3;
					mActivity.myHandler.sendMessage(moremsg);	
				}else{	
		              if(mActivity.newsList==null){
		            	  mActivity.newsList=new ArrayList<NewsList>();
		              }
					mActivity.newsList.addAll(mActivity.moreList);

					if(newsMoreMirror==null){
						newsMoreMirror = new ArrayList<String>();
					}else{
						newsMoreMirror.clear();		
					}
					if(newsMoreMirrorSubtype==null){
						newsMoreMirrorSubtype = new ArrayList<String>();
					}else{
						newsMoreMirrorSubtype.clear();		
					}
					if(newsMoreMirrorUrl==null){
						newsMoreMirrorUrl = new ArrayList<String>();
					}else{
						newsMoreMirrorUrl.clear();		
					}
					for (NewsList data : mActivity.moreList) {				
						HashMap<String, Object>  news= new HashMap<String, Object>();
						news.put("id", data.getId());
						news.put("title", data.getTitle());
						news.put("time", data.getTime());
						news.put("img", data.getImg());
						news.put("newsAbstract", data.getNewsAbstract());
						newsMoreMirror.add(data.getId());
						newsMoreMirrorSubtype.add(data.getSubtype());
						newsMoreMirrorUrl.add(data.getUrl());
					}
					// Appending needs the activity's mirror lists to exist; the first-page case
					// creates them.
					mActivity.newsMirror.addAll(newsMoreMirror);
					mActivity.newsMirrorSubtype.addAll(newsMoreMirrorSubtype);
					mActivity.newsMirrorurl.addAll(newsMoreMirrorUrl);
					Message moremsg = mActivity.myHandler.obtainMessage();
					moremsg.what = 2;
					mActivity.myHandler.sendMessage(moremsg);												
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}					
			break;		
		}
	
		
			
	}
	
	/**
	 * The tag must hold an Integer tab number; a view whose id is -1, View.NO_ID, is ignored,
	 * otherwise showList gets the id and the tab.
	 */
	public void onClickButton(View view, HashMap<String, Object> param) {
		mActivity = (NewsActivity) param.get("activity");
		int id=view.getId();
		int tab=(Integer) view.getTag();
		boolean isNull = -1 ==id;
		if(!isNull){
			mActivity.showList(id,tab);
		}		
	}
}
