/*
 * A runtime-retained annotation for methods and constructors, so reflection can read it; value
 * defaults to "DebugLog" when omitted.
 */
package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD,ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.RUNTIME)
public @interface DebugLog{

    //打印日志的标签
    String value() default "DebugLog";

}
