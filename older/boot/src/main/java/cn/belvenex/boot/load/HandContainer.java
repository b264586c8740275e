/*
 * Holds shared state in static fields: request paths mapped to handler methods, objects keyed by
 * type name, a second object map, and the names of configuration classes. LoadClassHand fills
 * these during startup and reads them back between its passes. A put with an existing key replaces
 * the earlier entry.
 */
package cn.belvenex.boot.load;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * controller映射存放器
 *
 */
public class HandContainer {
    /**
     * controller 映射容器
     */
    private static ConcurrentHashMap<String, Method> mapping = new ConcurrentHashMap<>();

    /**
     * 对象容器
     */
    private static ConcurrentHashMap<String, Object> beanMap = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<String, Object> mapperBeanMap = new ConcurrentHashMap<>();

    /**
     * Unlike the maps, this is a plain HashSet. It is filled during loadBean and iterated by the
     * later passes, and its iteration order is unspecified.
     */
    private static Set<String> configurationClassList = new HashSet<>();

    public static Method getMethod(String path) {
        return mapping.get(path);
    }

    public static void putMethod(String path, Method method) {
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
        beanMap.put(name, obj);
    }

    public static boolean containsKey(String name) {
        return beanMap.containsKey(name);
    }

    public static Object getMapperBeanMap(String name) {
        return mapperBeanMap.get(name);
    }

    /**
     * Returns the live path-to-method map itself, so changes made by a caller affect the
     * container.
     */
    public static ConcurrentHashMap<String, Method> getMapperAll() {
        return mapping;
    }

    public static void putMapperBeanMap(String name, Object obj) {
        mapperBeanMap.put(name, obj);
    }
}
