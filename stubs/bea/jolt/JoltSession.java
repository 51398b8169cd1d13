package bea.jolt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

/* Stand-in for the Jolt client (bea.jolt, not served here), written from the beans' calls. */

/**
 * A session with the Tuxedo stand-in, over TCP to the address of its
 * attributes' APPADDRESS. Requests are answered in order; an event that
 * reaches the session is handed to onReply as it arrives.
 */
public class JoltSession {

	private Socket socket;
	private ObjectOutputStream out;
	private LinkedBlockingQueue replies = new LinkedBlockingQueue();

	protected JoltSession() {
	}

	public JoltSession(JoltSessionAttributes attrs, String user, String role,
			   String userPassword, String appPassword) {
		logon(attrs, user, role, userPassword, 0, appPassword, false);
	}

	/** The int and boolean that logonDialog passes are not used here. */
	protected void logon(JoltSessionAttributes attrs, String user, String role,
			     String userPassword, int unused, String appPassword, boolean unusedFlag) {
		String address = attrs.getStringDef("APPADDRESS", "");
		try {
			int colon = address.lastIndexOf(':');
			socket = new Socket(address.substring(2, colon),
					    Integer.parseInt(address.substring(colon + 1)));
			out = new ObjectOutputStream(socket.getOutputStream());
			final ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			Thread reader = new Thread() {
				public void run() {
					read(in);
				}
			};
			reader.setDaemon(true);
			reader.start();
		} catch (Exception e) {
			throw new SessionException("Cannot reach " + address + ": " + e);
		}
		request(new Object[] {"LOGON", user, role});
	}

	private void read(ObjectInputStream in) {
		try {
			while (true) {
				Object o = in.readObject();
				if (o instanceof JoltReply)
					onReply((JoltReply) o);
				else
					replies.put(o);
			}
		} catch (Exception e) {
			endSession();
			replies.add(new SessionException("The session has ended"));
		}
	}

	/** Called for each event that reaches the session. */
	public void onReply(JoltReply reply) {
	}

	public boolean isAlive() {
		return socket != null && !socket.isClosed();
	}

	public void endSession() {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

	/** Send a request and wait for its answer; a JoltException that comes back is thrown. */
	synchronized Object request(Object[] request) {
		Object reply;
		try {
			out.writeObject(request);
			out.reset();
			out.flush();
			reply = replies.take();
		} catch (Exception e) {
			throw new SessionException("The session has ended: " + e);
		}
		if (reply instanceof JoltException)
			throw (JoltException) ((JoltException) reply).fillInStackTrace();
		return reply;
	}
}
