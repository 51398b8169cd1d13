package bea.jolt.beans.utils;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * An error found by the beans themselves. Its message is the
 * JoltBeansResources text for the key it was raised with.
 */

public class JoltBeansException extends RuntimeException {

	static ResourceBundle res = ResourceBundle.getBundle(
		"bea.jolt.beans.utils.JoltBeansResources", Locale.US);

	public JoltBeansException(String key) {
		super(res.getString(key));
	}

	public static void throwJoltException(String key) {
		throw new JoltBeansException(key);
	}

	public static void checkNull(Object o, String key) {
		if (o == null)
			throw new JoltBeansException(key);
	}
}
