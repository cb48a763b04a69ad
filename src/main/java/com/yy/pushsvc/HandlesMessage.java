/*
 * Marks a method as the PushHandler handler for messages whose what equals what().
 */
package com.yy.pushsvc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = { ElementType.METHOD })
public @interface HandlesMessage {
	int what();
}
