package bea.jolt;

/* Stand-in for the Jolt client (bea.jolt, not served here), written from the beans' calls. */

/** A transaction begun on the Tuxedo stand-in, with its timeout in seconds. */
public class JoltTransaction {

	Object id;
	private JoltSession session;

	public JoltTransaction(int timeout, JoltSession session) {
		this.session = session;
		id = session.request(new Object[] {"BEGIN", Integer.valueOf(timeout)});
	}

	public void commit() {
		session.request(new Object[] {"COMMIT", id});
	}

	public void rollback() {
		session.request(new Object[] {"ROLLBACK", id});
	}
}
