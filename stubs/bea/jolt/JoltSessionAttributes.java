package bea.jolt;

import java.util.Hashtable;

/* Stand-in for the Jolt client (bea.jolt, not served here), written from the beans' calls. */

/** The attributes of a session, such as APPADDRESS ("//host:port"). */
public class JoltSessionAttributes {

	private Hashtable attributes = new Hashtable();

	public void setString(String key, String value) {
		attributes.put(key, value);
	}

	public String getStringDef(String key, String def) {
		Object value = attributes.get(key);
		return value == null ? def : (String) value;
	}

	public void setInt(String key, int value) {
		attributes.put(key, Integer.valueOf(value));
	}

	public int getIntDef(String key, int def) {
		Object value = attributes.get(key);
		return value == null ? def : ((Integer) value).intValue();
	}

	public void clear() {
		attributes.clear();
	}
}
