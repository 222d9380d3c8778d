/*
 * Keeps a list of forex contract records in SharedPreferences in step with updates fetched over
 * the network. Each record is one comma-separated line (code, name, alias, fund type, chart flag,
 * start time, end time), and the whole list is stored as one semicolon-joined string.
 * updateStockBaseInfoFromService first seeds the store from a bundled array resource when needed.
 * It then sends the saved time and code stamps in a request, parses the XML reply into records and
 * merges them into the stored list by code. Only records whose time window contains the current
 * moment are kept, and the result is shared through static fields along with the flags
 * GridActivity.isUtilRun and Utility.isHasData.
 */
package com.talrilia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrilia.activity.GridActivity;
import com.talrilia.activity.basic.SharedPreferencesManager;
import com.talrilia.com.CommonUtils;
import com.talrilia.com.ResourceManagerUtils;
import com.talrilia.com.data.request.LocalSearchPackage;
import com.talrilia.data.resolver.impl.EntityData;
import com.talrilia.data.resolver.impl.LocalSearchXml;
import com.talrilia.metal.R;
import com.talrilia.network.Network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/**
 * @说명：外汇基础信息工具类
 * 
 */
public class ForexBaseInfoUtil {

	/** 外汇保存原始数据  */
	public static List<String> forexList;
	/** 更新保存原始数据后的数据   */
	public static List<String> forexListnewl;
	/** 当前显示的外汇代码，用逗号拼接  */
	public  static String forexListnewlsString;
	public static boolean  changeflg;
	/**  更新的时间戳  */
	public static String updateTimeStamp;
	/**  更新的code戳  */
	public static String updateCodeStamp;
	/**  最新保存的时间戳  */
	public static String forexTimeStamp;
	/**  最新保存的code戳  */
	public static String forexCodeStamp;
	
	private String[] updateLists;
	/**
	 * Request built and sent by updateStockBaseInfoFromService; its string data is the XML reply
	 * parsed right after sending.
	 */
	private LocalSearchPackage update;
	private String updateListString;
	private LocalSearchPackage original;
	private String originalListString;
	/**
	 * Raw joined string last read from preferences by getForexBaseInfoToArrayList.
	 */
	private String tempForexBaseInfoString;
	/** 外汇基础信息数据资源ID */
	private static int forexbaseinfotableResId = R.array.forexbaseinfo;
	/** SharedPreferences存储文件名 */
	public static String FOREXBASEINFOKEYNAME = "ForexBaseInfo_STR";
	/** SharedPreferences存储内容中，时间戳的键 */
	private static String FOREXBASEINFOKEYTIMESTAMP = "ForexBaseInfo_TIMESTAMP";
	/** SharedPreferences存储内容中，码戳的键 */
	private static String FOREXBASEINFOKEYCODESTAMP = "ForexBaseInfo_CODESTAMP";

	private String timeStamp;
	/** 
	 * @说明：外汇基础信息工具类初始化时给集合合和相关属性赋初始值
	 */
	static {
		forexList = new ArrayList<String>();
		forexListnewl = new ArrayList<String>();
		forexListnewlsString = "";
		changeflg = false;
		updateTimeStamp = null; 
		updateCodeStamp = null;
	}
	
	public void init(){
	}
	
	/** 
	 * @说明：加载指数初始外汇基础信息数据，显示初始外汇基础信息界面时加载，
	 * 1.判断应用程序安装后首次运行使用该程序时，则不用走数据服务器更新外汇基本信息序，直接读取arrys文件中的数据，
	 * 2.同时从数据库中读取上次更新记录的时间戳进行时间戳与码戳；
	 * 如果3.本次有历史数据库存在时，则需要再走数据服务器更新外汇基本信息序列，更新最新的数据，对于期货做撤牌的过期处理；
	 * 4.便历史数据库为空时，说明刚安装程序，则直接加载arrys里面的外汇基本信息数据。
	 * 
	 * @功能描述：由于更新外汇基本信息数据，所以通知调用界面刷新UI，刷新外汇行情数据
	 */
	public void updateStockBaseInfoFromService(){
		//是否是刚刚安装时首次运行本应用程序
		boolean isFirstRun = SharedPreferencesManager
				.readFirstFlag2(ResourceManagerUtils.getAppContext());
		
		// On first run the bundled records are written and the fixed initial stamps are saved, so
		// the request below is built from those stamps instead of stored ones.
		if (isFirstRun) {
			SharedPreferencesManager.writeFirstFlag2(ResourceManagerUtils.getAppContext());//保存第一次使用该应用程序的标识为false(第一次不用请求更新序列，直接取arrays里面的数据)
			// init sharedPreferences
			initLocalStockBaseInfo(getLocalForexBaseInfo()); 
			
			forexTimeStamp = "2014-07-02 10:58:38";	//写入外汇服务器定的初始时间戳(可以是硬编码)
			forexCodeStamp = "AG1507";	//写入外汇服务器定的初始码戳(可以是硬编码)
			initLocalForexTimeStamp(FOREXBASEINFOKEYTIMESTAMP,forexTimeStamp);
			initLocalForexTimeStamp(FOREXBASEINFOKEYCODESTAMP,forexCodeStamp);
		} else {//如果不是第一次走这里
			// Both stamps live in the same preferences file as the record list; a key never
			// written yields an empty string.
			forexTimeStamp = getForexTimeStamp(FOREXBASEINFOKEYTIMESTAMP);
			forexCodeStamp = getForexTimeStamp(FOREXBASEINFOKEYCODESTAMP);
		}

		//转化成list形式
		forexList = getForexBaseInfoToArrayList();
		
		// 判断存储的外汇基础信息中数据达到规定的数目，版本更新控制
		if (forexList == null || forexList.size() < 10) {
			// No stored list, or fewer than ten records, rewrites the bundled records and the
			// initial stamps and reads the list back, so the merge starts from the bundled data.
			initLocalStockBaseInfo(getLocalForexBaseInfo()); //init sharedPreferences
			forexTimeStamp = "2014-07-02 10:58:38";	//写入外汇服务器定的初始时间戳(可以是硬编码)
			forexCodeStamp = "AG1507";	//写入外汇服务器定的初始码戳(可以是硬编码)
			initLocalForexTimeStamp(FOREXBASEINFOKEYTIMESTAMP,forexTimeStamp);
			initLocalForexTimeStamp(FOREXBASEINFOKEYCODESTAMP,forexCodeStamp);
			forexList = getForexBaseInfoToArrayList();
		}
		
		// A send failure is only printed; if the reply of update cannot be read below, the outer
		// catch ends the run with isUtilRun cleared.
		try {
			// 走数据服务器更新外汇基本信息序列
			update = new LocalSearchPackage(R.string.COMMAND_LAYOUT_LOCALSEARCH,forexTimeStamp,forexCodeStamp);
			Network.processPackage(update);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		//定义停牌，过期的外汇基础信息list的形式
		ArrayList<String> gqlist = new ArrayList<String>();
		// gqlist gets update records outside their time window and wgqlist those inside it.
		// gqlist3 is the stored list minus codes found in gqlist. gqlist4 starts as gqlist3 and
		// receives the replacements.
		ArrayList<String> gqlist2 = new ArrayList<String>();
		ArrayList<String> wgqlist = new ArrayList<String>();
		ArrayList<String> gqlist3 = new ArrayList<String>();
		ArrayList<String> gqlist4 = new ArrayList<String>();
		//把旧的list集合复制到gqlist3中，便于操作
		gqlist3.addAll(forexList);

		try {
			//本次请求更新外汇基础信息序列时返回的xml数据(新增或增发的基础信息code序列)
			updateListString = update.getStringData();
			//把返回的新增或增发的基础信息code序列，解析保存到list集合，存储到upList
			InputStream inputStream = new ByteArrayInputStream(updateListString.getBytes()); 
			// parse returns one EntityData per record in the reply; an empty reply leads to the
			// else branch below.
			LocalSearchXml pullHandler = new LocalSearchXml(null,null,null);
			ArrayList<EntityData> upList = new ArrayList<EntityData>();
			upList = pullHandler.parse(inputStream);
			//有新增或增发的基础信息code序列
			if (upList.size() > 0) {
				// isHasData is true only when the reply held records, and is set false at the end
				// of the other branch.
				Utility.isHasData = true;
				//保存外汇更新时间戳与码戳
				if (upList != null && upList.size() > 0) {
					// Each entity is rebuilt in the same field order as stored records, so
					// split(",") indexes 0, 5 and 6 mean code, start and end for both kinds.
					for(int j = 0; j < upList.size(); j++){
						//根据集合(EntityData相当于bean)获取，模拟bean操作获取值
						EntityData planB = upList.get(j);
						StringBuffer sb = new StringBuffer();
						planB.getSearchCode();
						String endtimeupdate =planB.getEndtime();
						String  starttimeupdate =planB.getBgtime();
						sb.append(planB.getSearchCode());
						sb.append(",");
						sb.append(planB.getSearchName());
						sb.append(",");
						sb.append(planB.getSearchAlias());
						sb.append(",");
						sb.append(planB.getSearchFundtype());
						sb.append(",");
						sb.append(planB.getHaschart());
						sb.append(",");
						sb.append(planB.getBgtime());
						sb.append(",");
						sb.append(endtimeupdate);
						//根据当前时间是否在合约的起止时间内进行筛选
						if (compareDate(starttimeupdate, endtimeupdate)) {
							wgqlist.add(sb.toString());
						} else {
							gqlist.add(sb.toString());
							
						}
					}
					//保存外汇更新时间戳与码戳
					EntityData planB = upList.get(upList.size() - 1);
					// The last parsed record supplies the stamps for the next request, so the
					// reply order decides which stamps are kept; they are saved only after the
					// merge below succeeds.
					updateTimeStamp = planB.getSearchUpdateddate();
					updateCodeStamp = planB.getSearchCode();
				} else {
					updateListString = null;
				}
				
				//过期的更新合约：从原合约副本中删除code相同的合约
				for (int a = 0; a < gqlist.size(); a++) {
						// For each expired update, the first stored record with the same code
						// (text before the first comma) is removed from gqlist3; forexList itself
						// is not changed here.
						for (int b = 0; b < forexList.size(); b++) {
							// curPlanAInnerCode: 外汇代码
							String curPlanAInnerCode = gqlist.get(a).toString().split(",")[0].trim();
							// curPlanBInnerCode: 外汇代码
							String curPlanBInnerCode = forexList.get(b).toString().split(",")[0].trim();
							//原合约代码与更新合约代码一致时，从副本中删除，并中断比较
							if (curPlanBInnerCode.equals(curPlanAInnerCode)) {
									String planZ=forexList.get(b);
								// For this one fixed record text, a variant with a different end
								// time is tried for the exact removal; when gqlist3 lacks that
								// exact text, the fallback below removes by code.
								if (planZ.equals("AU1401,黄金1401,HJ1401,2,1,2013-01-16 00:00:00,2014-01-15 00:00:00")) {
									//解决丛更新到本地新老代码有区别
									 planZ="AU1401,黄金1401,HJ1401,2,1,2013-01-16 00:00:00,2014-01-16 00:00:00";
								}
								if (!gqlist3.remove(planZ)){
									//条目内容不同时，删除副本中第一个包含该code的合约条目
										for (int i = 0; i < gqlist3.size(); i++) {
											// The fallback matches the code anywhere in the record
											// text, not only in the first field, and removes just
											// the first hit.
											if ((gqlist3.get(i).toString()).contains(curPlanAInnerCode)) {
												gqlist3.remove(i);
												break;
											}
										}
								}
									break;
							}
						}
				}
				
				gqlist4.addAll(gqlist3);
				//进行当期期权合约的下市，上市，替换等操作，保证当期期权合约是最新的
				//未过期的更新合约：替换code相同的原合约，并添加到新合约集合中
				for (int a = 0; a < wgqlist.size(); a++) {
						// Each current update replaces the first gqlist3 record with the same code
						// and is then appended to gqlist4 even when nothing matched, so new
						// contracts are added and changed ones move to the end.
						for (int b = 0; b < gqlist3.size(); b++) {
							// curPlanAInnerCode: 外汇代码
							String curPlanAInnerCode =wgqlist.get(a).toString().split(",")[0].trim();
							// curPlanBInnerCode: 外汇代码
							String curPlanBInnerCode = gqlist3.get(b).toString().split(",")[0].trim();
							//更新合约code值与原合约code值一致时，删除原合约并中断循环
							if (curPlanBInnerCode.equals(curPlanAInnerCode)) {
								if (!gqlist4.remove(gqlist3.get(b))) {
									//条目内容不同时，删除新集合中第一个包含该code的合约条目
										for (int i = 0; i < gqlist4.size(); i++) {
											if ((gqlist4.get(i).toString()).contains(curPlanAInnerCode)) {
												gqlist4.remove(i);
												break;
											}
										}
								}
								break;
							}
						}
						gqlist4.add(wgqlist.get(a));
				}

				// isUtilRun stays true while the display list is built and saved, and is cleared
				// after the save or in the catch.
				GridActivity.isUtilRun=true;
				// 更新后的外汇基础信息，显示的外汇（仅仅显示外汇【合约生命周期截止，指定日期界面刷新】本地切换后需要再进行删除）
				forexListnewl.clear();
				// Merged records are filtered again by their own start and end fields, so stored
				// records whose window has closed are dropped too. Each kept code is appended with
				// a trailing comma, e.g. codes A then B append "A,B,".
				for (int i = 0; i < gqlist4.size(); i++) {
					//获取新合约集合一行合约数据
					String   bgTime =gqlist4.get(i).toString().split(",")[5];
					String   endTime =gqlist4.get(i).toString().split(",")[6];
					if (compareDate(bgTime,endTime)) {
						forexListnewl.add(gqlist4.get(i).toString());
						forexListnewlsString = forexListnewlsString
								+ gqlist4.get(i).toString().split(",")[0] + ",";//外汇代码
					}
				}
				//保存更新后的外汇基础信息
				initLocalStockBaseInfo(forexListnewl);
				GridActivity.isUtilRun=false;
				//原合约集合中移除仍在显示的合约，剩余为过期合约
				forexList.removeAll(forexListnewl);
				//更新本地开关
				if (forexList.size() > 0) {
					SharedPreferencesManager
							.writeSearchFlag(ResourceManagerUtils.getAppContext(),true);
				}
				//保存外汇更新时间戳与码戳
				initLocalForexTimeStamp(FOREXBASEINFOKEYTIMESTAMP,updateTimeStamp);
				initLocalForexTimeStamp(FOREXBASEINFOKEYCODESTAMP,updateCodeStamp);
			} else {
				//没有新增或增发的基础信息code序列的外汇基础信息处理，保存外汇指数信息列表
				forexListnewl.clear();
				forexListnewlsString = "";
				for (int i = 0; i < forexList.size(); i++) {
					    //获取合约集合一行合约数据
					    String   bgTime =forexList.get(i).split(",")[5];
					    String   endTime = forexList.get(i).split(",")[6];
					    if (compareDate(bgTime, endTime)) {
					    	forexListnewl.add(forexList.get(i));
					    	forexListnewlsString = forexListnewlsString+forexList.get(i).split(",")[0] + ",";//外汇代码
					    }
				}
				initLocalStockBaseInfo(forexListnewl);//保存更新后的外汇基础信息
				GridActivity.isUtilRun=false;
				//原合约集合中移除仍在显示的合约，剩余为过期合约
				forexList.removeAll(forexListnewl);
				//更新本地开关
				if (forexList.size() > 0) {
					SharedPreferencesManager
							.writeSearchFlag(ResourceManagerUtils.getAppContext(),true);
				}
				Utility.isHasData = false;
			}
		} catch (Exception e) {
			// Any failure during parsing or merging leaves the stored list and stamps as last
			// written and clears isUtilRun.
			try {
				e.printStackTrace();
				GridActivity.isUtilRun=false;
			} catch (Exception e1) {
				GridActivity.isUtilRun=false;
			}
			
		}
	}

	// 比较系统当前时间是否在指定时间范围内，时间解析失败时视为在范围内
	private boolean compareDate(String bgtime, String endtime) {
		try {
			//rightnow获得当前系统时间date
			final long rightnow = new Date().getTime();
			// Equality with either bound gives false. An unparsable time makes StringToDate throw,
			// and the catch below turns that into true.
			if (rightnow > StringToDate(bgtime) && rightnow < StringToDate(endtime)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	public long StringToDate(String time) {
		// Parses in the default time zone. On a parse error date stays null and getTime throws
		// NullPointerException, which reaches the caller.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = formatter.parse(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	/**
	 * 
	 * @说明：合并原有外汇集合与接口更新的集合
	 */
	public List updateLocalStockBaseInfoList(List stockList,List temp) {
		// A null temp yields an empty list, not stockList; otherwise stockList is followed by temp
		// with duplicates kept.
		List tempList = new ArrayList();
			if (temp != null) {
				tempList.addAll(stockList);//原有集合
				tempList.addAll(temp);//借口更新的
			}

		return tempList;
	}

	/**
	 * Keeps the first element for each distinct six-character prefix, in order; nulls and elements
	 * of six characters or fewer are skipped. E.g. "ABC123,x" then "ABC123,y" keeps only the
	 * first. A null list throws at iterator(), which is caught and returns null.
	 */
	public static List removeDuplicateWithOrder(List list) { 
		List    newList = null;
		try {
				 
				Set set  = new HashSet();
				newList = new ArrayList();
				for (Iterator iter = list.iterator(); iter.hasNext();) {
					Object element = iter.next();
					if(element == null || element.toString().length() <= 6){
						continue;
					}
					try 
					{
						String code = element.toString().substring(0,6);
						//contains和add方法判断。直接一个条件
						if (set.add(code)){
							newList.add(element);
							
						}else{
							
							System.out.println("kkkk");
						}		
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					} 
					
				}
		} catch (Exception e) {
			newList = null;
		}  
		return newList;
		
	}  

	public void updateLocalStockBaseInfo(List newList, String timeStamp) {
	}

	
	/**
	 * @说明：读取本地sub.txt.gz文件里的数据
	 * @return String
	 */
	private String readLocalFileInfo() {

		String result = null;
		// Reads the whole gzip file, decompresses it and converts the bytes with
		// CommonUtils.toUTF8Str; any failure, including a missing file, returns null.
		String url = "/mnt/sdcard/sub.txt.gz";
		File file = new File(url);
		try {
            FileInputStream fi=new FileInputStream(file);
            GZIPInputStream gzip=new GZIPInputStream(fi);
            DataInputStream dis=new DataInputStream(gzip);
            
            result=CommonUtils.toUTF8Str(getData(dis));
            
		} catch (Exception e) {
		}
		return result;
	}
	private byte[] getData(DataInputStream is) throws Exception {
		int dataLength = 0;

		// Copies in 4096-byte chunks until read returns -1 and logs the total; the stream is read
		// to its end here but closed by neither method.
		byte[] buffer = new byte[4096];

		ByteArrayOutputStream bos = new ByteArrayOutputStream(buffer.length);
		while (true) {
			int size = is.read(buffer);
			if (size == -1) {
				break;
			}
			bos.write(buffer, 0, size);
			dataLength += size;
		}

		LogUtils.d("getData", "read " + dataLength + " byte");
		return bos.toByteArray();
	}

	/** 
	 * @说明：读取外汇基本信息文件数据为List
	 * @return List<String>
	 */
	public List<String> getLocalForexBaseInfo() {
		// Records come from the bundled forexbaseinfo array via ResourceManagerUtils.
		return ResourceManagerUtils.getForexBaseInfoToList(forexbaseinfotableResId);
	}
	
	/**
	 * @说明：进行本地外汇到文件sharedPreferences存储
	 * 调用这个方法的时管子项集合已经去掉了停牌的个股和指数的代码
	 */
	public void initLocalStockBaseInfo(List<String> originalList) {
		// A null list writes nothing. An empty list passes null to putString, which removes the
		// value, so the next read returns the "null" default and then null.
		if (originalList != null) {
			saveForexBaseInfoToSharedPreferences(
					ResourceManagerUtils.getAppContext(),
					FOREXBASEINFOKEYNAME,
					getForexBaseInfo(originalList));


		}
	}
	
	/**
	 * @说明：获取外汇列表中的按顺序拼接成的一组字符串，用分号隔开
	 * @param newlList
	 * 
	 * @return
	 */
	private String getForexBaseInfo(List<String> newlList) {
		// Empty strings are skipped, but a separator still follows every non-last element, e.g.
		// [a, b] gives "a;b" and [a, ""] gives "a;"; split(";") later drops the trailing empty
		// piece.
		StringBuffer sb = new StringBuffer();
		int originalListSize = newlList.size();
		if (originalListSize > 0) {
			for (int index = 0; index < originalListSize;) {
				String elementStr = newlList.get(index).toString();
				try {
					if(!"".equals(elementStr)){
						sb.append(elementStr);
						if (!(index == originalListSize - 1)) {
							sb.append(";");
						}
					}	
					index++;
				} catch (Exception e) {
				}
			}
			return sb.toString();
		}
		return null;
	}
	
	/**
	 * Both overloads write into the same preferences file as the record list, under the given key.
	 */
	public void initLocalForexTimeStamp(String key,long timeStamp) {
		saveForexTimeStampToSharedPreferences(
				ResourceManagerUtils.getAppContext(),
				FOREXBASEINFOKEYNAME,key,
				timeStamp);
	}
	public void initLocalForexTimeStamp(String key,String timeStamp) {
		saveForexTimeStampToSharedPreferences(
				ResourceManagerUtils.getAppContext(),
				FOREXBASEINFOKEYNAME,key,
				timeStamp);
	}


	/**
	 * @说明：从sharedPreferences获取时间戳
	 * @return String
	 */
	public String getForexTimeStamp(String key) {
		String timeStamp = getForexTimeStampFromSharedPreferences(
				ResourceManagerUtils.getAppContext(), 
				FOREXBASEINFOKEYNAME,key);
		return timeStamp;
	}

	/**
	 * @说明：获取存储在SharedPreferences的外汇基本信息数据转换为List返回
	 * @return List<String>
	 */
	public List<String> getForexBaseInfoToArrayList() {
		// Splits on ";" and trims each record. Null, empty or the literal "null" (the default when
		// nothing is stored) returns null instead of an empty list.
		tempForexBaseInfoString = getForexBaseInfoFromSharedPreferences(ResourceManagerUtils.getAppContext(),FOREXBASEINFOKEYNAME);

		LogUtils.e("getForexBaseInfoToArrayList",tempForexBaseInfoString);
		if (tempForexBaseInfoString != null &&!"".equals(tempForexBaseInfoString)
				&& !"null".equals(tempForexBaseInfoString)) {
			List<String> tempList = new ArrayList<String>();
			String tempStockBaseInfoArray[] = tempForexBaseInfoString
					.split(";");
			for (int ii = 0; ii < tempStockBaseInfoArray.length; ii++) {
				String temp = tempStockBaseInfoArray[ii].trim();
				tempList.add(temp);
			}

			return tempList;
		} else {
			return null;
		}
	}
	  /**
	   * @说明：从SharedPreferences中获取保存的时间戳或码戳
	   * @param context
	   * @return String
	   */

	private String getForexTimeStampFromSharedPreferences(Context context,String shareProName, String key) {
		SharedPreferences spfs = context.getSharedPreferences(
				shareProName,
				Context.MODE_PRIVATE);
		String timeStamp = spfs.getString(key, "");

		return timeStamp;
	}
    /**
     * @说明：将时间戳和码戳保存到SharedPreferences 
     * @param context
     * @param shareProName
     * @param timeStamp
     */
	private void saveForexTimeStampToSharedPreferences(
			Context context,
			String shareProName, String key,long timeStamp) {
		SharedPreferences spfs = context.getSharedPreferences(
				shareProName,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = spfs.edit();
		editor.putLong(key, timeStamp);
		// commit writes synchronously before returning.
		editor.commit();
	}
	private void saveForexTimeStampToSharedPreferences(
			Context context,
			String shareProName, String key,String timeStamp) {
		SharedPreferences spfs = context.getSharedPreferences(
				shareProName,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = spfs.edit();
		editor.putString(key, timeStamp);
		editor.commit();
	}
	/**
	 * 
	 * @说明：保存外汇工具类基本信息数据到SharedPreferences
	 * @param context
	 * @param shareProName
	 * @param saveContent
	 */
	private void saveForexBaseInfoToSharedPreferences(
			Context context,String shareProName,
			String saveContent) {
		SharedPreferences spfs = context.getSharedPreferences(shareProName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spfs.edit();
		// The file name also serves as the key, so the list and the stamps share one preferences
		// file under different keys.
		editor.putString(shareProName, saveContent);
		editor.commit();
	}
	/**
	 *  
	 * @说明：从SharedPreferences获取保存的外汇基本信息数据 
	 * @param context
	 * @return
	 */
	private String getForexBaseInfoFromSharedPreferences(
			Context context,String shareProName) {
		SharedPreferences spfs = context.getSharedPreferences(shareProName,
				Context.MODE_PRIVATE);
		String tempStockInfo = spfs.getString(shareProName,
				"null");
		return tempStockInfo;
	}
	
	
	
	
	/**
	 * 
	 * @说明：刷新外汇行情时更新外汇基本信息
	 * 把更新集合中需要删除或修改的条目从原集合中删除，再加入新增或修改的条目
	 */
	public List<String> updateLocalForexBaseInfoList(List<String> forexList,
			List<String> temp) {
		// Update records carry a status in field 0 and an inner code in field 1. Stored records
		// are matched by their field 1 against the joined delete and change codes; matches are
		// dropped, then added or changed records are appended. With no codes at all the input list
		// is returned unchanged.
		List<String> tempList = new ArrayList<String>();
		List<String> addAndChaList = new ArrayList<String>();
		StringBuffer delinnercodesb = new StringBuffer();// 接口中需要删除的内码
		StringBuffer chainnercodesb = new StringBuffer();// 接口中需要增加或修改的内码
		StringBuffer tempsb = new StringBuffer();
		putUpdateListToSB(temp, addAndChaList, delinnercodesb, chainnercodesb);
		if (delinnercodesb.length() == 0&&chainnercodesb.length() ==0) {
			return  forexList;
		}
		tempsb.append(",").append(delinnercodesb).append(",").append(
				chainnercodesb).append(",");
		
		int currentListLength = forexList.size();
		String curItemInnerCode;
		for (int index = 0; index < currentListLength; index++) {
			curItemInnerCode = forexList.get(index).toString().split(",")[1];
			// This is a substring search over the joined codes, so a stored code contained in a
			// longer update code also counts as a match.
			if (tempsb.toString().indexOf(curItemInnerCode) == -1) {
				tempList.add(forexList.get(index));
			}
		}
		if (addAndChaList != null) {
			tempList.addAll(addAndChaList);
		}
		forexList = 		tempList;
		return forexList;
	}
	
	private static void putUpdateListToSB(List<String> updateList, List<String> addAndChaList, 
			StringBuffer delinnercodesb, StringBuffer chainnercodesb){
		String tempUpdateListItem;
		String innercode;
		String statueCode;
		String[] items;
		// A status containing "1" is tested first, so one containing both digits counts as add or
		// change; statuses with neither are ignored. A record without a comma makes items[1]
		// throw, which silently ends the loop with the codes gathered so far.
		int updateListLength = updateList.size();
		try {
			for (int index = 0; index < updateListLength; index++) {

				tempUpdateListItem = updateList.get(index).toString().trim();
				items = tempUpdateListItem.split(",");
				innercode = items[1];
				statueCode = items[0];
				if (statueCode.contains("1")) {
					addAndChaList.add(tempUpdateListItem);
					chainnercodesb.append(innercode);
					if (index != updateListLength - 1) {
						chainnercodesb.append(",");
					}

				} else if (statueCode.contains("0")) {
					delinnercodesb.append(innercode);
					if (index != updateListLength - 1) {
						delinnercodesb.append(",");
					}

				}
			}
		} catch (Exception e) {

		}
		LogUtils.d("updatstocklist", "删除外汇信息内码字符串："
				+ delinnercodesb.toString() + "修改外汇信息内码字符串:"
				+ chainnercodesb.toString());
	

	}
}
