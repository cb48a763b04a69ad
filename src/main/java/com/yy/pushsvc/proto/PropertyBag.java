/*
 * A plain holder of a name and sorted string-keyed attributes; it does not extend Marshallable.
 */
package com.yy.pushsvc.proto;

import java.util.Map;
import java.util.TreeMap;

public final class PropertyBag {
	public String name;
	public Map<String, Object> attributes;

	public PropertyBag() {
		attributes = new TreeMap<String, Object>();
	}
}
