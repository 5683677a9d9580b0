/*
 * Keeps a static map from value classes to implementation objects. Boolean, Integer, Double and
 * Float are preloaded and share one BasicImplementation instance.
 */
package com.beldatra.iview.templates.extendedtable;

import java.util.concurrent.ConcurrentHashMap;

/**
 *对象生成创建
 *<br>
 */
public class ObjectCreator {
	static ConcurrentHashMap<Class<?>,Object> regClasses = null;
	
	static{
		regClasses = new ConcurrentHashMap<Class<?>, Object>();
		
		BasicImplementation impl = new BasicImplementation();
		
		regClasses.put(Boolean.class,impl);
		regClasses.put(Integer.class,impl);
		regClasses.put(Double.class,impl);
		regClasses.put(Float.class,impl);
	}
	
	/**
	 * 注册一个类型
	 * @param clazz 注册的类型
	 * @param instance  实现类型
	 */
	public static void registerClasses(Class<?> clazz,ICustomObject instance){
		if(null == clazz || null == instance)
			return;
		
		// putIfAbsent keeps the first registration, so the four preloaded classes cannot be
		// replaced. Null arguments are ignored without notice.
		regClasses.putIfAbsent(clazz, instance);
	}
	
	/**
	 * 找到一个对应的类型实现
	 * @param clazz  类型
	 * @return 实现
	 */
	public static Object getImpl(Class<?> clazz){
		// The lookup matches the exact class only, not superclasses, and returns null for classes
		// never registered.
		return regClasses.get(clazz);
	}
}
