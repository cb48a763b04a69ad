/*
 * Runtime-retained annotation, usable only on methods, that carries a single int id readable
 * through reflection.
 */
package com.bratevik.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description : 方法标识
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ProtoMethodId {
    int value();
}
