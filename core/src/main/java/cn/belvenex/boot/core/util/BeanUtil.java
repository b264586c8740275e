package cn.belvenex.boot.core.util;

public class BeanUtil {

	/**
	 * The name the loader registers a bean of this type under.
	 */
	public static String getClassBeanName(Class<?> cls) {
		// Matches the keys LoadClassHand stores beans under, which also come from getTypeName.
		return cls.getTypeName();
	}
}
