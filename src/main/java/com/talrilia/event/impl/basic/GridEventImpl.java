/*
 * Handles server replies and UI events for the grid screen of quote rows and the user's saved
 * watch list. onDataRefeshHandle branches on the request ID: a login reply queues fetches of the
 * watch list and of news favourites; a watch-list reply is checked against the local base list and
 * each code's trading window before a quote request for the kept codes is queued; and that quote
 * reply fills the activity's adapters. The activity flags isBasecode2Run, isGetgoodsRun,
 * isOnresumeRun and isUtilRun keep these handlers from running over each other. The shared watch
 * list, grid rows and related lists live in static fields of Utility and GridActivity.
 */
package com.talrilia.event.impl.basic;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talrilia.activity.GridActivity;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.com.data.request.DataPackage;
import com.talrilia.com.data.request.ForexBaseCrossPackage;
import com.talrilia.com.data.request.MyGoodsManage;
import com.talrilia.com.data.request.MyNewsCollectionPackge;
import com.talrilia.data.resolver.impl.ExchangeRateContext;
import com.talrilia.data.resolver.impl.ExchangeRateContext2;
import com.talrilia.data.resolver.impl.LocalStockData;
import com.talrilia.data.resolver.impl.XmlPullHandler;
import com.talrilia.metal.R;
import com.talrilia.mobile.data.entity.NewsList;
import com.talrilia.util.ForexBaseInfoUtil;
import com.talrilia.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class GridEventImpl{

	
	/**
	 * Passed to closeDialog as its argument in the handlers here.
	 */
	public static final int CLEAR_ADAPTER = 0;
	
	private Toast toast;
	
	/**
	 * Read by the message-81 handler as the first argument to changeRankingType; nothing in this
	 * class assigns it.
	 */
	public static int sortType;

	public static int currenttab=0;
	
	/**
	 * Shared by all instances; changeRankingType flips it between 0 and 1.
	 */
	public static int requestType = 1;
	    
	private GridActivity activity;
	
	private String editName;
	private String editPassword;
	private boolean autoLogin;	
	private boolean synBoo=false;
	/**
	 * Set when a watch-list code is dropped, either as missing from the base list or as outside
	 * its trading window, and reset after the pass over the kept list.
	 */
	public boolean isGQtoast=false;
	/**
	 * Static, so its value is shared with any other code that reads it; a null reply sets it
	 * false.
	 */
	public static boolean isClearZXG=false;
	private String updateUrl;
	
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * this object. Message 81 re-sorts with arg1 as the toggle and arg2 as the title, and the
	 * dialog is closed whether or not that throws.
	 */
	private Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 81:
					changeRankingType(sortType, msg.arg1, msg.arg2);
					break;
				default:
					break;
				}
				activity.closeDialog(0);
			} catch (Exception e) {
				activity.closeDialog(0);
			}
			super.handleMessage(msg);
		}
	};
	
	
	/**
	 * Does nothing without a network. The ID checks are separate ifs rather than else-ifs, but
	 * each reply carries one ID, so at most one branch applies; any exception escaping a branch is
	 * printed and dropped.
	 */
	public void onDataRefeshHandle(Activity mactivity, int requestID, int state, ArrayList<?> dataList , boolean isRefresh){
		try {
			activity = (GridActivity) mactivity;
			if (Utility.CheckNetwork(activity)) {
				// A null list means no usable reply: the dialog is closed and none of the branches
				// below runs.
				if(dataList==null){
					if(Utility.shareStockRecent!=null){
						if(Utility.shareStockRecent.isEmpty()){
						}												
					}
					isClearZXG=false;
	                activity.closeDialog(CLEAR_ADAPTER);					
				}else{
					// After login both follow-up requests are queued with the user state, and the
					// favourites request carries the token and two cookies joined as name=value
					// pairs separated by semicolons.
					if(requestID == R.string.COMMAND_LOGIN){
						MyGoodsManage addPackage=new MyGoodsManage(R.string.COMMAND_GET_MYGOODS,Utility.userinfo.getState());
						activity.addRequestToRequestCache(addPackage);
						MyNewsCollectionPackge collectionPackge=new MyNewsCollectionPackge(R.string.COMMAND_NEWS_GET_COLLECTION, "userToken="+Utility.userinfo.getToken()+";" + "loginStateCookie="+Utility.userinfo.getStatecookie()+";" + "snapCookie="+Utility.userinfo.getSnapcookie());
						activity.addRequestToRequestCache(collectionPackge);
					}
					if(requestID == R.string.COMMAND_GET_MYGOODS ){
						// Skipped while a quote refresh, a resume pass or a utility pass is
						// running, so the watch list is not rebuilt underneath them.
						if (activity.isBasecode2Run  ||
								activity.isOnresumeRun || activity.isUtilRun)
						{
							return ;
						}else{
							try {
								String newMyGoods = (String) dataList.get(0);
								// These two literal values mean no saved codes; the local list is
								// then left as it is.
								if (newMyGoods.equals("null") || newMyGoods.equals("EMPTYCHOICE")) 
								{
									return ;
								}else{
									activity.isGetgoodsRun = true;
									String[] newMyGoodsArray = newMyGoods.split(",");
									// Work goes on only when the joined base list string has at
									// least 20 characters; otherwise the reply is dropped and the
									// shared list is untouched.
									if(ForexBaseInfoUtil.forexListnewlsString.length() >= 20){
										// The shared list is rebuilt from scratch from the reply,
										// so local codes not in the reply are lost.
										Utility.shareStockRecent.clear();
                                        String codeAll="";
                                        for (int i = 0; i < newMyGoodsArray.length; i++) {
 											  String tmpCodeString = newMyGoodsArray[i];
  											  // A substring test on the joined base list. A code
  											  // not found in it is collected in codeAll, and for a
  											  // user whose state parses to 1 a delete request is
  											  // queued for it.
  											  if(!ForexBaseInfoUtil.forexListnewlsString.contains(tmpCodeString)   ){
   											   	 codeAll=codeAll+tmpCodeString+",";
                                           	     isGQtoast=true;
                                           	    if (Utility.userinfo != null
                                           				&& !Utility.userinfo.getName().equals("")
                                           				&& Integer.parseInt(Utility.userinfo.getState().trim()) == 1) {
                                           			MyGoodsManage addPackage=new MyGoodsManage(R.string.COMMAND_DEL_MYGOODS, tmpCodeString,Utility.userinfo.getState());
                                           			activity.addRequestToRequestCache(addPackage);
                                           		}
  											  } 
 											 // Each base entry is a comma-separated row read by
 											 // position: 0 code, 1 name, 3 market, 4 chart flag, 5
 											 // start time, 6 end time; field 2 is not read. A row
 											 // "A1,N,x,M,1,s,e" yields code A1, name N, market M.
 											 // A code that matches no row adds nothing.
 											 for(int k=0;k<ForexBaseInfoUtil.forexListnewl.size();k++){
 												 String tmpCode =ForexBaseInfoUtil.forexListnewl.get(k).split(",")[0].trim(); 
 												 if(tmpCodeString.equals(tmpCode)){
 													 String tmpName =ForexBaseInfoUtil.forexListnewl.get(k).split(",")[1].trim();
 													 String tmpMarket =ForexBaseInfoUtil.forexListnewl.get(k).split(",")[3].trim(); 
 													 String tmpHaschart =ForexBaseInfoUtil.forexListnewl.get(k).split(",")[4].trim(); 
 													 String tmpBgtime =ForexBaseInfoUtil.forexListnewl.get(k).split(",")[5].trim(); 
 													 String tmpEndTime =ForexBaseInfoUtil.forexListnewl.get(k).split(",")[6].trim();
 													LocalStockData sd= new LocalStockData();
 													sd.setCode(tmpCode);
 													sd.setName(tmpName);
 													sd.setMarket(tmpMarket);
 													sd.setHaschart(tmpHaschart);
 													sd.setBgtime(tmpBgtime);
 													sd.setEndtime(tmpEndTime);
 													Utility.addStockRecent(sd, Utility.shareStockRecent,false);
 												 }
 											 }
										}
                                        // Second pass keeps only codes whose window holds the
                                        // current time and writes them into sb with a trailing
                                        // comma, for example "A1,B2,"; the rest are dropped
                                        // locally and, for a logged-in user, on the server.
                                        if ( null != Utility.shareStockRecent && !Utility.shareStockRecent.isEmpty() ){
                                        	StringBuffer sb=new StringBuffer();
                                        	for(int i=0;i<Utility.shareStockRecent.size();i++){
                                        		String codeTmp = Utility.shareStockRecent.get(i).getCode().trim();
                                    		  	String nameTmp = Utility.shareStockRecent.get(i).getName().trim();
                                    		  	String bgTimeTmp =Utility.shareStockRecent.get(i).getBgtime().trim();
                                    		  	String endTimeTmp =Utility.shareStockRecent.get(i).getEndtime().trim();
                                    		 	if(compareDate(bgTimeTmp,endTimeTmp)){
                                    		 		sb.append(codeTmp);
                                            		sb.append(",");
                                    		 	}else{
                                    		 		if (Utility.userinfo != null
                                            				&& !Utility.userinfo.getName().equals("")
                                            				&& Integer.parseInt(Utility.userinfo.getState().trim()) == 1) {
                                            			MyGoodsManage addPackage=new MyGoodsManage(R.string.COMMAND_DEL_MYGOODS, codeTmp,Utility.userinfo.getState());
                                            			activity.addRequestToRequestCache(addPackage);
                                            		} 
                                        		    isGQtoast=true;
                                        		    codeAll=codeAll+codeTmp+",";
                                        		    // Deleting inside this index loop shifts the next
                                        		    // entry into the current slot, so the index steps
                                        		    // back to check that entry on this pass.
                                        		    if(Utility.deleteStockRecent(codeTmp, Utility.shareStockRecent)){
                                        		    	i--;
                                        		    }
                                    		 	}  	                                 		
                                        	}

                                    		// Cleared here so the next watch-list reply starts
                                    		// with the flag unset.
                                    		if(isGQtoast){
                                    			if(codeAll!=null&&!codeAll.equals("")){
                                    				if(codeAll.equals(",")){
                                    				}
                                    			}
    											isGQtoast=false;
                                    		}    		
                                    		// The pruned list is stored under the key ZXG before
                                    		// the quote request is queued, so the stored copy
                                    		// matches the codes requested.
                                    		Utility.saveStockRecent(activity,"ZXG",Utility.getSaveStockRecent(Utility.shareStockRecent));
                     						// Quotes are asked for only the kept codes in sb,
                     						// under the request ID that the branch below handles.
                     						DataPackage forexContext = new ForexBaseCrossPackage(R.string.COMMAND_FOREX_BASECODE2 ,sb.toString(),"305");
                     						 if (forexContext!=null){
                     							forexContext.setNeedRefresh(true);
                     							activity.addRequestToRequestCache(forexContext);
                     						 }
                                        }

									}else{
										return ;
									}
									activity.isGetgoodsRun = false;
								}
								
							} catch (Exception e) {
							    // Cleared on failure too, so the flag does not stay set after an
							    // exception.
							    activity.isGetgoodsRun = false;
								e.printStackTrace();
							}
						}
						
					}
					if(requestID == R.string.COMMAND_FOREX_BASECODE2 ){
						// Not guarded by isGetgoodsRun, so this branch can run while a watch-list
						// reply is being handled.
						if (activity.isOnresumeRun || activity.isUtilRun)
						{
							return ;
						}else{
							try {
								
								// Held for the whole branch, so a watch-list reply arriving
								// meanwhile returns early.
								activity.isBasecode2Run = true;
								// With no saved codes, every list and adapter tied to the watch
								// list is emptied and hideMyStock is called, whatever the reply
								// holds.
								if(Utility.shareStockRecent ==null || Utility.shareStockRecent.isEmpty())
			                	{
			                       	activity.stockList.clear();
			                    	activity.mystockdatalist.clear();
			                    	activity.hideMyStock();
			                    	activity.mystockadapter.removeAll();
			                    	activity.mystockadapter.notifyDataSetChanged();
			                    	activity.gridViewAdapter2.notifyDataSetChanged();
									activity.isBasecode2Run = false;
			                    	return;
			                	}
								// Unchecked cast: this reply must hold ExchangeRateContext2 rows.
								ArrayList<ExchangeRateContext2 >dataListTmp = (ArrayList<ExchangeRateContext2 >)dataList;
								// The stored preference picks the list view or the grid view, and
								// the other is hidden.
								if(SharedPreferencesManager.readMyStockFlag(activity))
                                {
									activity.mystocklist.setVisibility(View.VISIBLE);
				    		    	activity.exchrate_gridview2.setVisibility(View.GONE);
                                }
                                else
                                {
                                	activity.exchrate_gridview2.setVisibility(View.VISIBLE);
                     		    	activity.mystocklist.setVisibility(View.GONE);    
                                }
								// The same list object is given to mystockdatalist, the list
								// adapter and stockList, so a change through one is seen by all
								// three.
								activity.mystockdatalist = dataListTmp;
								activity.mystockadapter.setitems(dataListTmp);
								activity.mystockadapter.notifyDataSetChanged();
								activity.stockList = dataListTmp;
								activity.gridViewAdapter2.notifyDataSetChanged();								
								if(dataList.size()>0){
									activity.showNoMyStockLayout();
								}
								activity.closeDialog(CLEAR_ADAPTER);
								activity.isBasecode2Run = false;
								
							}catch (Exception e) {
								e.printStackTrace();
							    activity.isBasecode2Run = false;
							}
						}
						
					}
					
					
					// Rows fill five static lists in step, so index i in each is the same row:
					// name, code, price into codelist, getZhangdie into code2list and
					// getZhangdiefu into code3list. The lists are cleared only for a non-empty
					// reply, so an empty one keeps the previous rows while the adapter is still
					// notified.
					if(requestID == R.string.COMMAND_FOREX_BASECODE22 ){		
						if(dataList!=null&&dataList.size()>0){	
							GridActivity.namelist.clear();
							GridActivity.codelist.clear();
							GridActivity.realCodelist.clear();
							GridActivity.code2list.clear();
							GridActivity.code3list.clear();
							for(int index = 0; index < dataList.size() ; index++ ){		
								ExchangeRateContext2 erc =  (ExchangeRateContext2) dataList.get(index);
								GridActivity.namelist.add(erc.getName());
								GridActivity.realCodelist.add(erc.getCode());
								GridActivity.codelist.add(erc.getPrice());
								GridActivity.code2list.add(erc.getZhangdie());
								GridActivity.code3list.add(erc.getZhangdiefu());									    
							}		
						}	
						activity.gridViewAdapter.notifyDataSetChanged();
					
					}
					    
					// The raw reply is parsed into news items, and only a non-empty result is
					// handed to udPaoMaDeng.
					if(requestID == R.string.COMMAND_FOREX_BASECODE222 ){		
						if(dataList!=null&&dataList.size()>0){						
							XmlPullHandler pullHandler = new XmlPullHandler();	
							ArrayList<NewsList> list=pullHandler.getNewsList(dataList);
							if(list.size()>=1){
								activity.udPaoMaDeng(list);
							}								
						}										
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * True only when now is strictly after the start and strictly before the end; a time equal to
	 * either bound counts as outside. Any exception while comparing leaves the starting value
	 * true, so the code is kept.
	 */
	private boolean compareDate(String bgtime,String endtime) {
      	boolean ispass=true;
          try {
          	long timell = new Date().getTime();
          	if(timell > StringToDate(bgtime)  && timell < StringToDate(endtime)){
          		ispass=true;
          	}else{
          		ispass=false;
          	}
		} catch (Exception e) {
	        e.printStackTrace();       
		}
      	return ispass;
    }
	 public long StringToDate(String time){
	  	  // Parsed in the device's default time zone and returned as epoch milliseconds; a new
	  	  // formatter is made per call because SimpleDateFormat keeps internal state and is not
	  	  // thread-safe.
	  	  SimpleDateFormat formatter= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	  	  Date s = null;
	  	  try {
	  		  s=formatter.parse(time);
	  	  } catch (Exception e) {
	  		  e.printStackTrace();
	  	  }
		  return s.getTime();
	  }
	
	
	/**
	 * Keeps the passed activity for later calls such as changeRankingType; a position that does
	 * not parse as an integer is printed and ignored.
	 */
	public void onItemClick(View viewCurrent, HashMap<String,Object> param) {
		try {
			activity = (GridActivity)param.get("activity");
				int position = Integer.valueOf(param.get("position").toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only sort changes any state here; afterwards the watch-list adapter is re-bound, which needs
	 * activity to have been set by an earlier callback.
	 */
	public void changeRankingType(int sorttimes, int sort, int sorttitle) {
		// sort == 1 toggles the request type between 0 and 1
		if (sort == 1) {
			if (requestType == 0) {
				requestType = 1;
			} else {
				requestType = 0;
			}
		}
		boolean isFirstRequest = GridActivity.isFirstRequest;
			onMyDataRefesh();
	}

	
	
	/**
	 * Binds the adapter to the static GridActivity.mystockdatalist, not to a list held by this
	 * object.
	 */
	private void onMyDataRefesh() {
		activity.mystockadapter.setitems(GridActivity.mystockdatalist);
		activity.mystockadapter.notifyDataSetChanged();
	}


	/**
	 * Accepts an optional sign followed by digits, digits with a fraction, or a bare fraction:
	 * -12, +3.5 and .25 match, while 1. and 1e3 do not.
	 */
	private boolean isNum(String str) {
		return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
	}
	
	

	/**
	 * Creates the toast once, with the first activity given, and reuses it on later calls
	 * whichever activity is passed.
	 */
	private void toastInfo(Activity activity) {
		if (toast == null) {
			toast = Toast.makeText(activity, "暂时没有自选股资讯", Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	/**
	 * Orders by the integer index. An index that does not parse is treated as 0.
	 */
	class StockComparatorByIndex implements Comparator<ExchangeRateContext> {

		public int compare(ExchangeRateContext object1, ExchangeRateContext object2) {
			int flag=0;
			// If either side is null, the pair compares equal.
			if (object1!=null&&object2!=null) {
				int index_1 = 0;
				int index_2 = 0;
				try {
					index_1 = Integer.parseInt(object1.getIndex());
					index_2 = Integer.parseInt(object2.getIndex());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
				// Integer.compare avoids the overflow that subtracting two large indexes could
				// hit.
				flag=Integer.compare(index_1, index_2);
			}
			return flag;
		}
	}

}
