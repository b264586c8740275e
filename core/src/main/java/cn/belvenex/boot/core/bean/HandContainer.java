/*
 * Keeps static registries shared by every caller: path strings to reflective Method objects, two
 * separate name-to-object maps, and a set of class names. Putting an existing key replaces its
 * earlier value.
 */
package cn.belvenex.boot.core.bean;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HandContainer {
	private static ConcurrentHashMap<String, Method> mapping = new ConcurrentHashMap<>(); 
	private static ConcurrentHashMap<String, Object> beanMap = new ConcurrentHashMap<>(); 
	private static ConcurrentHashMap<String, Object> mapperBeanMap = new ConcurrentHashMap<>(); 
	private static Set<String> configurationClassList = new HashSet<>();
	
	/**
	 * Returns null when nothing was registered under the path; a null path throws
	 * NullPointerException, since ConcurrentHashMap rejects null keys.
	 */
	public static Method getMethod(String path){
		return mapping.get(path);
	}
	
	public static void putMethod(String path,Method method){
		mapping.put(path, method);
	}

	public static Set<String> getConfigurationList() {
		return configurationClassList;
	}

	public static void addConfigurationList(String cls) {
		configurationClassList.add(cls);
	}
	
	public static Object getBeanMap(String name) {
		return beanMap.get(name);
	}

	public static void putBeanMap(String name, Object obj) {
		HandContainer.beanMap.put(name, obj);
	}
	
	public static boolean containsKey(String name){
		return beanMap.containsKey(name);
	}
	
	public static Object getMapperBeanMap(String name) {
		return HandContainer.mapperBeanMap.get(name);
	}
	
	/**
	 * Returns the path-to-method map itself, so callers see and can change the live registry.
	 */
	public static ConcurrentHashMap<String, Method> getMapperAll(){
		return mapping;
	}

	public static void putMapperBeanMap(String name, Object obj) {
		HandContainer.mapperBeanMap.put(name, obj);
	}
	
}
