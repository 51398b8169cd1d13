package bea.jolt;

import java.io.Serializable;

/* Stand-in for the Jolt client (bea.jolt, not served here), written from the beans' calls. */

/** An event that reaches a session, with its data. */
public class JoltReply implements Serializable {

	private JoltMessage message;

	public JoltReply(JoltMessage message) {
		this.message = message;
	}

	public JoltMessage getMessage() {
		return message;
	}
}
