package bea.jolt;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/* Stand-in for the Jolt client (bea.jolt, not served here), written from the beans' calls. */

/**
 * A service definition, parsed from the repository's text: its
 * parameters as NAME:type, separated by spaces.
 */
public class JoltDefinition {

	/** The type names, in the order of their codes. */
	static final List TYPES = Arrays.asList(new String[] {
		"short", "int", "byte", "float", "double", "string", "bytes"});

	private Vector params = new Vector();

	public JoltDefinition(String text) {
		if (text == null)
			throw new DefinitionException("No definition");
		StringTokenizer st = new StringTokenizer(text);
		while (st.hasMoreTokens()) {
			String param = st.nextToken();
			int colon = param.indexOf(':');
			int type = colon < 0 ? -1 : TYPES.indexOf(param.substring(colon + 1));
			if (type < 0)
				throw new DefinitionException("Bad parameter " + param);
			params.addElement(new JoltParam(param.substring(0, colon), type));
		}
	}

	public Enumeration getParams() {
		return params.elements();
	}

	public JoltParam getParam(String name) {
		for (int i = 0; i < params.size(); i++) {
			JoltParam param = (JoltParam) params.elementAt(i);
			if (param.getName().equals(name))
				return param;
		}
		throw new NoSuchFieldError(name);
	}
}
