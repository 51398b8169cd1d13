package bea.jolt.beans;

import java.util.EventListener;

/**
 * Listens for the output of a service call or a user event.
 */

public interface JoltOutputListener extends EventListener {

	public void serviceReturned(JoltOutputEvent e);
}
