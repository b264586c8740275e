/*
 * Marks classes, interfaces and other types without carrying any data; runtime retention lets
 * reflection test for it, and @Documented lists it in generated Javadoc.
 */
package cn.belvenex.boot.core.stereotype;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Initialized {
}
