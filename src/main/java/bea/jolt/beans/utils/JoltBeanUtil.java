package bea.jolt.beans.utils;

import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.lang.reflect.Method;

/**
 * Helpers for the BeanInfo classes.
 */

public class JoltBeanUtil {

	/**
	 * Describe a public method of a bean, naming its parameters.
	 * The return type is the method's own; returnTypeName is not used.
	 * @param visible <code>false</code> hides the method from the builder
	 */
	public static MethodDescriptor generateMethodDescriptor(String method,
		Class bean, Class[] paramTypes, String[] paramDisplayNames,
		String description, String returnTypeName, boolean visible)
		throws NoSuchMethodException
	{
		Method m = bean.getMethod(method, paramTypes);
		ParameterDescriptor[] params = new ParameterDescriptor[m.getParameterTypes().length];
		for (int i = 0; i < params.length; i++) {
			params[i] = new ParameterDescriptor();
			params[i].setDisplayName(paramDisplayNames[i]);
		}
		MethodDescriptor md = new MethodDescriptor(m, params);
		md.setShortDescription(description);
		md.setHidden(!visible);
		return md;
	}
}
