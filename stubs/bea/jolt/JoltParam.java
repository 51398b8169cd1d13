package bea.jolt;

/* Stand-in for the Jolt client (bea.jolt, not served here), written from the beans' calls. */

/** A parameter of a service definition: its name and type code. */
public class JoltParam {

	private String name;
	private int type;

	JoltParam(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	/** 0 short, 1 int, 2 byte, 3 float, 4 double, 5 string, 6 bytes */
	public int getType() {
		return type;
	}
}
