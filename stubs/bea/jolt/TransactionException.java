package bea.jolt;

/* Stand-in for the Jolt client (bea.jolt, not served here), written from the beans' calls. */

/** A transaction has ended, timed out or could not be begun. */
public class TransactionException extends JoltException {

	public TransactionException(String message) {
		super(message);
	}
}
