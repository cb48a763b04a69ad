/*
 * Groups two request-description types: a priority enum whose getValue yields 1, 2 or 3 for Low,
 * Default and High, and FormEntry, a typed name/value form field whose index, size and flags are
 * left for callers to set.
 */
package com.melvirex.duowan.mobile.httpservice;

public final class YyHttpRequestWrapper {
	public static enum YyHttpRequestPriority {
		Low(1), Default(2), High(3);

		private int value;

		private YyHttpRequestPriority(int v) {
			this.value = v;
		}

		public final int getValue() {
			return value;
		}
	};

	public static final class FormEntry {
		public static enum Type {
			String, File, ZipData, ZipFile, FileBlock, FileData
		};

		public int index;
		public int size;
		public int flags;
		public Type type;
		public String name;
		public String value;

		public FormEntry(Type type, String name, String value) {
			this.type = type;
			this.name = name;
			this.value = value;
		}
	}
}
