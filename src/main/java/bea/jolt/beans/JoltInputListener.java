package bea.jolt.beans;

import bea.jolt.JoltException;

import java.util.EventListener;

/**
 * Listens for the field values of a JoltInputEvent.
 */

public interface JoltInputListener extends EventListener {

	public void dataChanged(JoltInputEvent e) throws JoltException;
}
