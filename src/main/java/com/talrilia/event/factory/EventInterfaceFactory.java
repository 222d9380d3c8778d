/*
 * Supplies the handler objects for each screen or action: each method names one concrete class and
 * passes it to ComClassFactory.getInstance. Every call builds a new instance, so no handler state
 * carries over between calls, and construction failures surface as ApplicationException. The
 * result is typed Object, so callers cast it to the class the method names.
 */
package com.talrilia.event.factory;

import com.talrilia.com.ApplicationException;
import com.talrilia.event.impl.basic.CotentEventImpl;
import com.talrilia.event.impl.basic.DialogEventImpl;
import com.talrilia.event.impl.basic.ExchangeRate2EventImpl;
import com.talrilia.event.impl.basic.ExchangeRateDetailEventImpl;
import com.talrilia.event.impl.basic.ExchangeRateEventImpl;
import com.talrilia.event.impl.basic.ForexSearchEventImpl;
import com.talrilia.event.impl.basic.GoldImageViewEventImpl;
import com.talrilia.event.impl.basic.GoldLiShiTuiSongEventImpl;
import com.talrilia.event.impl.basic.GridEventImpl;
import com.talrilia.event.impl.basic.MyNewsCollectionImpl;
import com.talrilia.event.impl.basic.MyStockEditEventImpl;
import com.talrilia.event.impl.basic.NewsEventImpl;
import com.talrilia.event.impl.basic.ProblemEventImpl;
import com.talrilia.event.impl.basic.PushEventImpl;
import com.talrilia.event.impl.basic.WeiboShareEventImpl;

/**
 * 获取接口实例类
 */
public class EventInterfaceFactory {

	/**
	 * The DialogEventImpl returned reads the activity from the "activity" key of the map its click
	 * handlers receive.
	 */
	public static Object getDialogInterface() throws ApplicationException {
		Class<DialogEventImpl> c = DialogEventImpl.class;
		return ComClassFactory.getInstance(c);
	}

	// 获取投诉建议接口
	public static Object getProblemInterface() throws ApplicationException {
		Class<ProblemEventImpl> c = ProblemEventImpl.class;
		return ComClassFactory.getInstance(c);
	}

	// 汇率转换接口
	public static Object getExchangeRateDetailInterface()
			throws ApplicationException {
		Class<ExchangeRateDetailEventImpl> c = ExchangeRateDetailEventImpl.class;
		return ComClassFactory.getInstance(c);

	}

	// 黄金编辑模块接口
	public static Object getMyStockEditInterface() throws ApplicationException {
		Class<MyStockEditEventImpl> c = MyStockEditEventImpl.class;
		return ComClassFactory.getInstance(c);
	}

	// 获取内容页面接口
	public static Object getContentInterface() throws ApplicationException {
		// A fresh CotentEventImpl has its WebView, layout and refresh image fields unset, so its
		// first setContent looks them up in the given activity.
		Class<CotentEventImpl> c = CotentEventImpl.class;
		return ComClassFactory.getInstance(c);
	}

	public static Object getLiShiTuiSongInterface() throws ApplicationException {
		Class<GoldLiShiTuiSongEventImpl> c = GoldLiShiTuiSongEventImpl.class;
		return ComClassFactory.getInstance(c);

	}

	public static Object getNewsCollectionInterface()
			throws ApplicationException {
		Class<MyNewsCollectionImpl> c = MyNewsCollectionImpl.class;
		return ComClassFactory.getInstance(c);

	}
	

	// 分享接口
	public static Object getWeiboShareInterface() throws ApplicationException {
		Class<WeiboShareEventImpl> c = WeiboShareEventImpl.class;
		return ComClassFactory.getInstance(c);
	}

	// 获取推送接口
	public static Object getPushContentInterface() throws ApplicationException {
		Class<PushEventImpl> c = PushEventImpl.class;
		return ComClassFactory.getInstance(c);
	}

	public static Object getExchangeRateInterface() throws ApplicationException {
		Class<ExchangeRateEventImpl> c = ExchangeRateEventImpl.class;
		return ComClassFactory.getInstance(c);
	}

	public static Object getGridInterface() throws ApplicationException {
		Class<GridEventImpl> c = GridEventImpl.class;
		return ComClassFactory.getInstance(c);
	}

	/**
	 * ExchangeRate2EventImpl keeps isFirstNetError in a static field, so that flag is shared by
	 * every instance this method creates.
	 */
	public static Object getExchangeRate2Interface()
			throws ApplicationException {
		Class<ExchangeRate2EventImpl> c = ExchangeRate2EventImpl.class;
		return ComClassFactory.getInstance(c);
	}

	public static Object getGoldImageInterface() throws ApplicationException {
		Class<GoldImageViewEventImpl> c = GoldImageViewEventImpl.class;
		return ComClassFactory.getInstance(c);
	}

	public static Object getForexSearchInterfaceImpl()
			throws ApplicationException {
		Class<ForexSearchEventImpl> c = ForexSearchEventImpl.class;
		return ComClassFactory.getInstance(c);
	}

	public static Object getNewsInterface() throws ApplicationException {
		Class<NewsEventImpl> c = NewsEventImpl.class;
		return ComClassFactory.getInstance(c);

	}

}
