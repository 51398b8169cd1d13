package bea.jolt;

/* Stand-in for the Jolt client (bea.jolt, not served here), written from the beans' calls. */

/** A message buffer could not be read. */
public class MessageException extends JoltException {

	public MessageException(String message) {
		super(message);
	}
}
