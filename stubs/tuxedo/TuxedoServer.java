/*
 * Each connection accepted on the loopback socket gets a Client thread that reads serialized
 * Object[] requests, picks the operation by the first element, and writes back either the result
 * or the JoltException thrown. post pushes event replies to the matching subscriptions of every
 * connected client. Transaction and subscription ids come from one shared counter, and the open
 * transactions with their deadlines are kept for all sessions together, so a commit or rollback
 * does not check which session began the transaction.
 */
package tuxedo;

import bea.jolt.ApplicationException;
import bea.jolt.EventException;
import bea.jolt.JoltException;
import bea.jolt.JoltMessage;
import bea.jolt.JoltReply;
import bea.jolt.ServiceException;
import bea.jolt.TransactionException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

/*
 * Stand-in for a Tuxedo system with its Jolt listener (not to be had
 * here), serving the Jolt client stand-in of stubs/bea/jolt on this
 * machine: the repository services .GETKEYS and .GETREC, the services
 * TOUPPER and ECHO, transactions and event subscriptions.
 *
 * java tuxedo.TuxedoServer PORT    (0 takes a free port)
 * A line "post NAME text" on its standard input sends the text to
 * each session subscribed to NAME whose filter lets it through.
 */
public class TuxedoServer implements Runnable {

	/** The repository: each service's parameters, as JoltDefinition reads them. */
	static Hashtable repository = new Hashtable();
	static {
		repository.put("SVC/.GETKEYS", "PATTERN:string REPNAME:string");
		repository.put("SVC/.GETREC", "REPNAME:string REPVALUE:string");
		repository.put("SVC/TOUPPER", "STRING:string");
		repository.put("SVC/ECHO", "SHORT:short INT:int BYTE:byte FLOAT:float"
			+ " DOUBLE:double STRING:string BYTES:bytes");
	}

	private ServerSocket listener;
	private Vector clients = new Vector();
	/** Open transactions: id to the time they time out at. */
	private Hashtable transactions = new Hashtable();
	private int lastId = 0;

	public TuxedoServer(int port) throws IOException {
		listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	/** Serve on a port of this machine (0 takes a free one). */
	public static TuxedoServer start(int port) throws IOException {
		TuxedoServer server = new TuxedoServer(port);
		new Thread(server).start();
		return server;
	}

	public int getPort() {
		return listener.getLocalPort();
	}

	public void run() {
		try {
			while (true)
				new Client(listener.accept()).start();
		} catch (IOException e) {
			System.out.println("Tuxedo stand-in stopped: " + e);
		}
	}

	/** Send an event to each subscription that it passes; returns how many. */
	public int post(String name, String text) {
		int sent = 0;
		Vector v = (Vector) clients.clone();
		for (int i = 0; i < v.size(); i++)
			sent += ((Client) v.elementAt(i)).post(name, text);
		return sent;
	}

	private synchronized Integer nextId() {
		return Integer.valueOf(++lastId);
	}

	private JoltMessage call(String service, JoltMessage msg, Object transaction) {
		if (transaction != null)
			checkTransaction(transaction);
		JoltMessage out = new JoltMessage();
		if (service.equals(".GETKEYS")) {
			String pattern = msg.getStringDef("PATTERN", "*");
			for (Enumeration e = repository.keys(); e.hasMoreElements(); ) {
				String key = (String) e.nextElement();
				if (pattern.endsWith("*") ? key.startsWith(pattern.substring(0, pattern.length() - 1))
				    : key.equals(pattern))
					out.addString("REPNAME", key);
			}
		} else if (service.equals(".GETREC")) {
			String key = msg.getStringDef("REPNAME", "");
			if (!repository.containsKey(key))
				throw new ServiceException("No " + key + " in the repository");
			out.addString("REPVALUE", (String) repository.get(key));
		} else if (service.equals("TOUPPER")) {
			int n = msg.getOccurrenceCount("STRING");
			if (n == 0)
				throw new ApplicationException("TOUPPER: no STRING");
			for (int i = 0; i < n; i++)
				out.setStringItem("STRING", i, msg.getStringItemDef("STRING", i, "").toUpperCase());
		} else if (service.equals("ECHO")) {
			out = msg;
		} else
			throw new ServiceException("No service " + service);
		return out;
	}

	private void checkTransaction(Object id) {
		Long deadline = (Long) transactions.get(id);
		if (deadline == null)
			throw new TransactionException("Transaction " + id + " has ended");
		if (System.currentTimeMillis() > deadline.longValue()) {
			transactions.remove(id);
			throw new TransactionException("Transaction " + id + " has timed out");
		}
	}

	/** One session's connection. */
	class Client extends Thread {

		private Socket socket;
		private ObjectOutputStream out;
		/** Subscriptions: id to {name, filter}. */
		private Hashtable subscriptions = new Hashtable();

		Client(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			try {
				out = new ObjectOutputStream(socket.getOutputStream());
				ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
				clients.addElement(this);
				while (true) {
					Object[] request = (Object[]) in.readObject();
					Object reply;
					try {
						reply = serve(request);
					} catch (JoltException e) {
						reply = e;
					}
					send(reply);
				}
			} catch (Exception e) {
				// the session has ended
			} finally {
				clients.removeElement(this);
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}

		private synchronized void send(Object o) throws IOException {
			out.writeObject(o);
			out.reset();
			out.flush();
		}

		private Object serve(Object[] request) {
			String op = (String) request[0];
			// LOGON succeeds for every request here without looking at any credentials, whereas a
			// Tuxedo domain configured with authentication can refuse a logon.
			if (op.equals("LOGON"))
				return Boolean.TRUE;
			if (op.equals("CALL"))
				return call((String) request[1], (JoltMessage) request[2], request[3]);
			if (op.equals("BEGIN")) {
				int timeout = ((Integer) request[1]).intValue();
				Integer id = nextId();
				transactions.put(id, Long.valueOf(timeout <= 0 ? Long.MAX_VALUE
					: System.currentTimeMillis() + timeout * 1000L));
				return id;
			}
			if (op.equals("COMMIT")) {
				checkTransaction(request[1]);
				transactions.remove(request[1]);
				return Boolean.TRUE;
			}
			if (op.equals("ROLLBACK")) {
				if (transactions.remove(request[1]) == null)
					throw new TransactionException("Transaction " + request[1] + " has ended");
				return Boolean.TRUE;
			}
			if (op.equals("SUBSCRIBE")) {
				String filter = (String) request[2];
				try {
					if (!filter.equals("NULL"))
						Pattern.compile(filter);
				} catch (Exception e) {
					throw new EventException("Bad filter " + filter);
				}
				Integer id = nextId();
				subscriptions.put(id, new String[] {(String) request[1], filter});
				return id;
			}
			if (subscriptions.remove(request[1]) == null) // UNSUBSCRIBE
				throw new EventException("Not subscribed");
			return Boolean.TRUE;
		}

		int post(String name, String text) {
			int sent = 0;
			for (Enumeration e = subscriptions.elements(); e.hasMoreElements(); ) {
				String[] s = (String[]) e.nextElement();
				if (s[0].equals(name) && (s[1].equals("NULL") || text.matches(s[1]))) {
					JoltMessage data = new JoltMessage();
					data.addString("STRING", text);
					try {
						send(new JoltReply(data));
						sent++;
					} catch (IOException ex) {
					}
				}
			}
			return sent;
		}
	}

	public static void main(String[] args) throws IOException {
		TuxedoServer server = start(Integer.parseInt(args[0]));
		System.out.println("Tuxedo stand-in at //localhost:" + server.getPort());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			String[] words = line.trim().split(" ", 3);
			if (words.length == 3 && words[0].equals("post"))
				System.out.println("posted to " + server.post(words[1], words[2]) + " subscription(s)");
			else
				System.out.println("usage: post NAME text");
		}
	}
}
