package bea.jolt;

/* Stand-in for the Jolt client (bea.jolt, not served here), written from the beans' calls. */

/** A service definition could not be parsed. */
public class DefinitionException extends JoltException {

	public DefinitionException(String message) {
		super(message);
	}
}
