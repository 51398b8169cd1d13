package bea.jolt;

/* Stand-in for the Jolt client (bea.jolt, not served here), written from the beans' calls. */

/** The session could not be reached or has ended. */
public class SessionException extends JoltException {

	public SessionException(String message) {
		super(message);
	}
}
