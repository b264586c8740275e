/*
 * Marker for classes, kept at runtime so reflection can read it; unlike Configuration, it is not
 * listed in Javadoc.
 */
package cn.belvenex.boot.core.stereotype;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Controller {
    String value() default "";
}
