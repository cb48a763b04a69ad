/*
 * Holds one growable little-endian ByteBuffer that serves both directions. Push methods append at
 * the position, and marshall copies bytes 0 up to the position. unmarshall swaps in a wrapped
 * buffer, which the pop methods read from its position forward. A reader must pop the same kinds
 * of fields in the same order the writer pushed them, because the bytes carry no type tags. Nested
 * Marshallable values travel as length-prefixed byte blocks.
 */
package com.yy.pushsvc;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Little-endian codec of the push messages: fields are pushed in order and marshall() gives the
 * bytes; unmarshall() wraps received bytes so that the fields are popped in the same order.
 * Arrays and strings carry an int32 length; a map carries its size, then key and value pairs.
 */
public class Marshallable {

	/**
	 * Passed to pushElem, which reads neither this nor the type; the encoding follows the
	 * element's runtime class.
	 */
	public enum ELenType {
		E_NONE, E_SHORT, E_INT
	}

	/** Request or event id the message travels under. */
	public int command;

	/**
	 * Starts at 64 bytes; ensure replaces it with a larger buffer whenever a push doesn't fit.
	 */
	protected ByteBuffer buffer = allocate(64);

	private static ByteBuffer allocate(int capacity) {
		return ByteBuffer.allocate(capacity).order(ByteOrder.LITTLE_ENDIAN);
	}

	private void ensure(int size) {
		if (buffer.remaining() < size) {
			// Grows to at least double: with capacity 64, position 60 and a 10-byte push, the new
			// capacity is max(128, 70) = 128.
			ByteBuffer grown = allocate(Math.max(buffer.capacity() * 2, buffer.position() + size));
			// flip limits the copy to the bytes already written; put leaves grown's position just
			// after them, ready for the next push.
			buffer.flip();
			grown.put(buffer);
			buffer = grown;
		}
	}

	public void setBuffer(ByteBuffer buf) {
		buffer = buf;
	}

	public void pushByte(byte value) {
		ensure(1);
		buffer.put(value);
	}

	public void pushBool(boolean value) {
		pushByte((byte) (value ? 1 : 0));
	}

	public void pushInt(int value) {
		ensure(4);
		buffer.putInt(value);
	}

	public void pushInt64(long value) {
		ensure(8);
		buffer.putLong(value);
	}

	public void pushBytes(byte[] value) {
		if (value == null) {
			value = new byte[0];
		}
		// A null array is written as length 0 with no bytes, so it pops back as an empty array,
		// not null.
		pushInt(value.length);
		ensure(value.length);
		buffer.put(value);
	}

	public void pushString(String value) {
		// Strings go out as UTF-8 bytes with an int32 byte count; a null string pops back as the
		// empty string.
		pushBytes(value == null ? null : value.getBytes(Charset.forName("utf-8")));
	}

	/**
	 * Checks Integer, Long, Boolean, String and Marshallable in that order; anything else is cast
	 * to byte[], so an element of another class throws ClassCastException.
	 */
	public void pushElem(Object elem, Class<?> type, ELenType lenType) {
		if (elem instanceof Integer) {
			pushInt((Integer) elem);
		} else if (elem instanceof Long) {
			pushInt64((Long) elem);
		} else if (elem instanceof Boolean) {
			pushBool((Boolean) elem);
		} else if (elem instanceof String) {
			pushString((String) elem);
		} else if (elem instanceof Marshallable) {
			pushBytes(((Marshallable) elem).toBytes());
		} else {
			pushBytes((byte[]) elem);
		}
	}

	public void pushMap(Map<?, ?> map, Class<?> valueType) {
		if (map == null) {
			// A null map is written as size 0 and pops back as an empty map.
			pushInt(0);
			return;
		}
		pushInt(map.size());
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			pushElem(entry.getKey(), null, ELenType.E_NONE);
			pushElem(entry.getValue(), valueType, ELenType.E_NONE);
		}
	}

	public int popInt() {
		return buffer.getInt();
	}

	public boolean popBool() {
		return buffer.get() != 0;
	}

	public byte[] popBytes() {
		// The int32 prefix sets the array size; get then fills the array and moves the position
		// past it.
		byte[] value = new byte[buffer.getInt()];
		buffer.get(value);
		return value;
	}

	public String popString() {
		return popStringWithCharset("utf-8");
	}

	public String popStringWithCharset(String charset) {
		return new String(popBytes(), Charset.forName(charset));
	}

	/**
	 * Mirrors pushElem but chooses by the expected class. A Marshallable type is created through
	 * its no-argument constructor and given its length-prefixed block.
	 */
	private Object popElem(Class<?> type) {
		if (type == Integer.class) {
			return popInt();
		} else if (type == Long.class) {
			return buffer.getLong();
		} else if (type == Boolean.class) {
			return popBool();
		} else if (type == String.class) {
			return popString();
		} else if (Marshallable.class.isAssignableFrom(type)) {
			try {
				Marshallable elem = (Marshallable) type.newInstance();
				elem.fromBytes(popBytes());
				return elem;
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return popBytes();
	}

	@SuppressWarnings("unchecked")
	public <K, V> Map<K, V> popMap(Class<K> keyType, Class<V> valueType) {
		// TreeMap keeps keys in natural order, so keys must be Comparable and entries come out
		// sorted rather than in wire order.
		Map<K, V> map = new TreeMap<K, V>();
		for (int size = popInt(); size > 0; --size) {
			K key = (K) popElem(keyType);
			map.put(key, (V) popElem(valueType));
		}
		return map;
	}

	public byte[] marshall() {
		// Copies only bytes 0 up to the position, so capacity left over from growing never goes
		// out.
		return Arrays.copyOf(buffer.array(), buffer.position());
	}

	public void marshall(ByteBuffer out) {
		// Copies bytes 0 up to the position into out and advances out's position by that count.
		out.put(buffer.array(), 0, buffer.position());
	}

	public void unmarshall(byte[] data) {
		// Replaces the write buffer, so anything pushed earlier is dropped; the wrapped data is
		// read from position 0.
		setBuffer(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN));
	}

	public void unmarshall(ByteBuffer in) {
		// Sets in to little-endian and reads on from its current position; in is shared, so each
		// pop advances the caller's buffer too.
		setBuffer(in.order(ByteOrder.LITTLE_ENDIAN));
	}

	public byte[] toBytes() {
		return marshall();
	}

	public void fromBytes(byte[] data) {
		unmarshall(data);
	}

	public void writeTo(ByteBuffer out) {
		marshall(out);
	}

	public void readFrom(ByteBuffer in) {
		unmarshall(in);
	}

	public void resetBuffer() {
		// clear moves the position back to 0, so marshall yields nothing until new pushes arrive.
		buffer.clear();
	}

	public void clearBuffer() {
		resetBuffer();
	}
}
