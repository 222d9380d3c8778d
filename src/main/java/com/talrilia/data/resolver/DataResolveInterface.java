/*
 * Data provider contract: one method builds a DataPackage from an ActivityRequestContext, and the
 * other turns a DataPackage into an untyped list of results.
 */
package com.talrilia.data.resolver;

import com.talrilia.activity.basic.ActivityRequestContext;
import com.talrilia.com.data.request.DataPackage;

import java.util.ArrayList;

/**
 * 数据提供类
 * 
 *
 */
public interface DataResolveInterface {
	public ArrayList<?> getData(DataPackage dataPackage); 
	
	public DataPackage getRequestPackage(ActivityRequestContext paramContext);
}
