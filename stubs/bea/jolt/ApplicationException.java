package bea.jolt;

/* Stand-in for the Jolt client (bea.jolt, not served here), written from the beans' calls. */

/** A service failed on its input. */
public class ApplicationException extends ServiceException {

	public ApplicationException(String message) {
		super(message);
	}
}
