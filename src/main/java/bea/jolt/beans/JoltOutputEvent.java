package bea.jolt.beans;

import bea.jolt.JoltMessage;

import java.util.EventObject;

/**
 * Carries the message that came back: a called service's
 * output buffer or a user event's data.
 */

public class JoltOutputEvent extends EventObject {

	private JoltMessage message;

	public JoltOutputEvent(Object source, JoltMessage message) {
		super(source);
		this.message = message;
	}

	public JoltMessage getMessage() {
		return message;
	}
}
