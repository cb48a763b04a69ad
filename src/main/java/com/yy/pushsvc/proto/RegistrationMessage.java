/*
 * Encodes an enabled flag, four strings as byte arrays and two hour ints, in the order marshall
 * pushes them.
 */
package com.yy.pushsvc.proto;

import com.yy.pushsvc.Marshallable;

public final class RegistrationMessage extends Marshallable {

	public boolean enabled;
	public String title;
	public String subtitle;
	public int startHour;
	public int endHour;
	public String zone;
	public String label;

	public RegistrationMessage() {
		command = 0;
	}

	private RegistrationMessage(boolean enabled, String title,
			String subtitle, int startHour, int endHour, String zone,
			String label) {
		// this() runs first, so command is set to 0 before the fields are assigned.
		this();
		this.enabled = enabled;
		this.title = title;
		this.subtitle = subtitle;
		this.startHour = startHour;
		this.endHour = endHour;
		this.zone = zone;
		this.label = label;
	}

	@Override
	public byte[] marshall() {
		super.pushBool(enabled);
		// getBytes() uses the platform default charset, so the bytes for non-ASCII text depend on
		// the JVM, and a null title, subtitle, zone or label throws NullPointerException.
		super.pushBytes(title.getBytes());
		super.pushBytes(subtitle.getBytes());
		super.pushInt(startHour);
		super.pushInt(endHour);
		super.pushBytes(zone.getBytes());
		super.pushBytes(label.getBytes());
		return super.marshall();
	}

	@Override
	public void unmarshall(byte[] data) {

	}
}
