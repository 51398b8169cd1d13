package bea.jolt;

/* Stand-in for the Jolt client (bea.jolt, not served here), written from the beans' calls. */

/** A Jolt failure: unchecked, as the beans catch and declare it where nothing throws it. */
public class JoltException extends RuntimeException {

	public JoltException(String message) {
		super(message);
	}
}
