/*
 * A message that adds no fields; all encoding comes from the base class.
 */
package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

public final class EmptyMessage extends Marshallable {
	public EmptyMessage() {
	}
}
