package bea.jolt;

/* Stand-in for the Jolt client (bea.jolt, not served here), written from the beans' calls. */

/**
 * A service of the Tuxedo stand-in: its input buffer, sent by call,
 * which then holds the reply buffer. Its definition comes from the
 * repository's .GETREC.
 */
public class JoltRemoteService extends JoltMessage {

	private String name;
	private transient JoltSession session;
	private transient JoltDefinition definition;

	public JoltRemoteService(String name, JoltSession session) {
		this.name = name;
		this.session = session;
	}

	public JoltDefinition getDefinition() {
		if (definition == null) {
			JoltRemoteService rec = new JoltRemoteService(".GETREC", session);
			rec.addString("REPNAME", "SVC/" + name);
			rec.call(null);
			definition = new JoltDefinition(rec.getStringDef("REPVALUE", null));
		}
		return definition;
	}

	public void call(JoltTransaction transaction) {
		JoltMessage reply = (JoltMessage) session.request(new Object[] {"CALL", name, this,
			transaction == null ? null : transaction.id});
		items = reply.items;
	}
}
