/*
 * Marks methods with a single string that stays readable through reflection at runtime.
 */
package cn.belvenex.boot.core.stereotype;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PostMapping {
    /**
     * With no default given, each use of the annotation must set it.
     */
    String value();
}
