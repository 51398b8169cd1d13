package bea.jolt.beans.utils;

/**
 * The beans' trace output.
 */

public class Debug {

	public static void debug(String message) {
		System.out.println(message);
	}
}
