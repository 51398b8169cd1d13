package bea.jolt;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/* Stand-in for the Jolt client (bea.jolt, not served here), written from the beans' calls. */

/** A buffer of named fields, each with its occurrences. */
public class JoltMessage implements Serializable {

	Hashtable items = new Hashtable();

	private Object get(String name, int occurrence, Object def) {
		Vector v = (Vector) items.get(name);
		if (v == null || occurrence >= v.size() || v.elementAt(occurrence) == null)
			return def;
		return v.elementAt(occurrence);
	}

	private void set(String name, int occurrence, Object value) {
		Vector v = (Vector) items.get(name);
		if (v == null)
			items.put(name, v = new Vector());
		if (v.size() <= occurrence)
			v.setSize(occurrence + 1);
		v.setElementAt(value, occurrence);
	}

	public void addString(String name, String value) {
		set(name, getOccurrenceCount(name), value);
	}

	public void clear() {
		items.clear();
	}

	public int getOccurrenceCount(String name) {
		Vector v = (Vector) items.get(name);
		return v == null ? 0 : v.size();
	}

	public String getStringDef(String name, String def) {
		return getStringItemDef(name, 0, def);
	}

	public short getShortItemDef(String name, int occurrence, short def) {
		return ((Short) get(name, occurrence, Short.valueOf(def))).shortValue();
	}

	public int getIntItemDef(String name, int occurrence, int def) {
		return ((Integer) get(name, occurrence, Integer.valueOf(def))).intValue();
	}

	public byte getByteItemDef(String name, int occurrence, byte def) {
		return ((Byte) get(name, occurrence, Byte.valueOf(def))).byteValue();
	}

	public float getFloatItemDef(String name, int occurrence, float def) {
		return ((Float) get(name, occurrence, Float.valueOf(def))).floatValue();
	}

	public double getDoubleItemDef(String name, int occurrence, double def) {
		return ((Double) get(name, occurrence, Double.valueOf(def))).doubleValue();
	}

	public String getStringItemDef(String name, int occurrence, String def) {
		return (String) get(name, occurrence, def);
	}

	public byte[] getBytesItemDef(String name, int occurrence, byte[] def) {
		return (byte[]) get(name, occurrence, def);
	}

	public void setShortItem(String name, int occurrence, short value) {
		set(name, occurrence, Short.valueOf(value));
	}

	public void setIntItem(String name, int occurrence, int value) {
		set(name, occurrence, Integer.valueOf(value));
	}

	public void setByteItem(String name, int occurrence, byte value) {
		set(name, occurrence, Byte.valueOf(value));
	}

	public void setFloatItem(String name, int occurrence, float value) {
		set(name, occurrence, Float.valueOf(value));
	}

	public void setDoubleItem(String name, int occurrence, double value) {
		set(name, occurrence, Double.valueOf(value));
	}

	public void setStringItem(String name, int occurrence, String value) {
		set(name, occurrence, value);
	}

	public void setBytesItem(String name, int occurrence, byte[] value, int length) {
		byte[] b = new byte[length];
		System.arraycopy(value, 0, b, 0, length);
		set(name, occurrence, b);
	}
}
