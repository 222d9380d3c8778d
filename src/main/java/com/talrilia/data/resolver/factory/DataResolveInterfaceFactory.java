/*
 * Supplies a DataResolveInterfaceImpl object obtained through ComClassFactory.getInstance. The
 * return type is Object, so callers must cast the result, and any exception the lookup throws
 * propagates to them.
 */
package com.talrilia.data.resolver.factory;

import com.talrilia.data.resolver.impl.DataResolveInterfaceImpl;
import com.talrilia.event.factory.ComClassFactory;

/**
 * 数据转换对象
 * 
 */
public class DataResolveInterfaceFactory {
	public static Object getConverterInterface() throws Exception {
		Class converterClass =DataResolveInterfaceImpl.class;
		return ComClassFactory.getInstance(converterClass);
	}

}
