package bea.jolt;

/* Stand-in for the Jolt client (bea.jolt, not served here), written from the beans' calls. */

/**
 * A subscription to an event by name; the filter "NULL" lets every
 * event through. The events reach the session's onReply.
 */
public class JoltUserEvent {

	private Object id;
	private JoltSession session;

	public JoltUserEvent(String name, String filter, JoltSession session) {
		this.session = session;
		id = session.request(new Object[] {"SUBSCRIBE", name, filter});
	}

	public void unsubscribe() {
		session.request(new Object[] {"UNSUBSCRIBE", id});
	}
}
