/*
 * A runtime-retained method annotation whose long value, when omitted, is the constant 1 * 1000,
 * which evaluates to 1000.
 */
package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Timeout {

    long value() default 1 * 1000;

}
