/*
 * Marks methods with a string value that reflection can read at runtime, since the annotation is
 * retained after compilation.
 */
package cn.belvenex.boot.core.stereotype;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface GetMapping {

    /**
     * There is no default, so every use must supply this string.
     */
    String value();
}
