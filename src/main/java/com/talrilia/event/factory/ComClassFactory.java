/*
 * Creates an object of the given class through its no-argument constructor by reflection, logging
 * any failure and rethrowing it as an ApplicationException.
 */
package com.talrilia.event.factory;

import com.talrilia.com.ApplicationException;
import com.talrilia.util.LogUtils;

final public class ComClassFactory {
	public static Object getInstance(Class<?> className)
			throws ApplicationException {
		try {
			return className.newInstance();
		} catch (Exception e) {
			LogUtils.d("ComClassFactory", "Not Find " + className + " : "
					+ e.getMessage());
			throw new ApplicationException("Not Find " + className + " : "
					+ e.getMessage());
		}
	}
}
