package bea.jolt;

/* Stand-in for the Jolt client (bea.jolt, not served here), written from the beans' calls. */

/** A subscription could not be made or ended. */
public class EventException extends JoltException {

	public EventException(String message) {
		super(message);
	}
}
