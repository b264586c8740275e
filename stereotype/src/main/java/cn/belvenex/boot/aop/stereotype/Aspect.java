/*
 * Declares an annotation for classes, carrying an optional string value readable through
 * reflection at runtime.
 */
package cn.belvenex.boot.aop.stereotype;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention keeps the annotation on loaded classes so reflection can find it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Aspect {
    String value() default "";
}
