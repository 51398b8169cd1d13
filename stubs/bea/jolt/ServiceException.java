package bea.jolt;

/* Stand-in for the Jolt client (bea.jolt, not served here), written from the beans' calls. */

/** A service is not known or could not be called. */
public class ServiceException extends JoltException {

	public ServiceException(String message) {
		super(message);
	}
}
