/*
 * Marks a controller method with its required path, which LoadClassHand appends to the
 * controller's value to form the lookup key.
 */
package cn.belvenex.boot.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface RequestMapping {
    String value();
}
