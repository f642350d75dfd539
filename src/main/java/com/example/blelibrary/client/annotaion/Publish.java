/*
 * Value-less marker annotation for methods, retained at runtime so reflection can detect it.
 */
package com.example.blelibrary.client.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Publish {
}
