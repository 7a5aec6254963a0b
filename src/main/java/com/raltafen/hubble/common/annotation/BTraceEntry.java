/*
 * Marker for methods that stays readable by reflection at runtime; its required flag is true
 * unless the annotation sets it.
 */
package com.raltafen.hubble.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface BTraceEntry {

   boolean required() default true ;

}
