package com.melvirex.duowan.mobile.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * {@code Subscribe} is to mark a method as a subscriber. In other words, it allows a method listening to an event with
 * the given {@link #code()}.
 *
 * <p>
 * The method must be public.
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
    /**
     * Event code used as the key. Only one method per class can hold a given code.
     */
    int code();
}
