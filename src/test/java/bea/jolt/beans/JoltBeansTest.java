/*
 * Exercises the beans at run time, joined in @Before as the example joins them. The session passes
 * its property changes to the service and event beans, and a third listener records each new
 * value. The service bean's output events go into outputs and then run onOutput. The session's
 * events put their STRING field into a queue that the tests poll. JUnit makes a new instance for
 * each test, so the beans and collections start empty each time; only the server is shared.
 */
package bea.jolt.beans;

import static org.junit.Assert.*;

import bea.jolt.ApplicationException;
import bea.jolt.ServiceException;
import bea.jolt.SessionException;
import bea.jolt.TransactionException;
import bea.jolt.beans.utils.JoltBeansException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import tuxedo.TuxedoServer;

/** The beans joined as the example joins them, against the Tuxedo stand-in. */
public class JoltBeansTest {

	static TuxedoServer server;
	JoltSessionBean session = new JoltSessionBean();
	JoltServiceBean service = new JoltServiceBean();
	JoltUserEventBean event = new JoltUserEventBean();
	/**
	 * New values of the session's property changes, in order; a logon then a logoff gives [true,
	 * false].
	 */
	Vector loggedOn = new Vector();
	Vector outputs = new Vector();
	/** Reads the output inside the listener, where the called service still stands. */
	Runnable onOutput = () -> {};
	/**
	 * Events arrive on the session's reader thread, so a blocking queue lets the test wait for
	 * them with a timeout.
	 */
	LinkedBlockingQueue events = new LinkedBlockingQueue();

	@BeforeClass
	public static void startServer() throws Exception {
		server = TuxedoServer.start(0);
	}

	@Before
	public void join() {
		// The session splits the address at its last colon, e.g. "//localhost:4000" gives host
		// localhost and port 4000.
		session.setAppAddress("//localhost:" + server.getPort());
		session.addPropertyChangeListener(service);
		session.addPropertyChangeListener(event);
		session.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				loggedOn.addElement(e.getNewValue());
			}
		});
		service.addJoltOutputListener(new JoltOutputListener() {
			public void serviceReturned(JoltOutputEvent e) {
				outputs.addElement(e);
				onOutput.run();
			}
		});
		session.addJoltOutputListener(new JoltOutputListener() {
			public void serviceReturned(JoltOutputEvent e) {
				events.add(e.getMessage().getStringDef("STRING", ""));
			}
		});
	}

	void logon(String serviceName) {
		// Names the service before logging on, the order the example uses.
		service.setServiceName(serviceName);
		session.logon();
	}

	@Test
	public void logonAndLogoffFireLoggedOn() {
		logon("TOUPPER");
		assertTrue(session.isLoggedOn());
		session.logoff();
		assertFalse(session.isLoggedOn());
		assertEquals("[true, false]", loggedOn.toString());
		// The service bean learns of the logoff through the property change and drops its session.
		assertNull(service.getSession());
	}

	@Test
	public void sessionKeepsItsSettingsThroughSerialization() throws Exception {
		// The loaded copy logs on with the restored address, so the address survives serialization
		// as well as the timeout.
		JoltSessionBean saved = new JoltSessionBean();
		saved.setAppAddress(session.getAppAddress());
		saved.setReceiveTimeOut(5);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(saved);
		JoltSessionBean loaded = (JoltSessionBean) new ObjectInputStream(
			new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(5, loaded.getReceiveTimeOut());
		loaded.logon();
		assertTrue(loaded.isLoggedOn());
		loaded.logoff();
	}

	@Test
	public void callTakesTextOccurrencesFromAnInputEvent() {
		logon("TOUPPER");
		// A String[] sets one occurrence per element, and the occurrence 0 passed is not used;
		// TOUPPER upper-cases each occurrence, so occurrence 1 reads back as WORLD.
		service.dataChanged(new JoltInputEvent(this, "STRING", new String[] {"hello", "world"}, 0));
		onOutput = () -> {
			assertArrayEquals(new String[] {"HELLO", "WORLD"}, service.getOutputTextValues("STRING"));
			assertEquals("WORLD", service.getOutputTextValue("STRING", 1));
		};
		service.callService();
		JoltOutputEvent out = (JoltOutputEvent) outputs.elementAt(0);
		assertSame(service, out.getSource());
		// getJoltOutputEvent gives the event last fired; getStringDef reads occurrence 0.
		assertSame(out, service.getJoltOutputEvent());
		assertEquals("HELLO", out.getMessage().getStringDef("STRING", null));
	}

	@Test
	public void callCarriesNativeValues() {
		logon("ECHO");
		// SHORT goes to occurrence 0. INT goes only to occurrence 1, so occurrence 0 reads back as
		// 0. The Object[] for DOUBLE fills both occurrences. BYTE is given as text "A" and reads
		// back as byte 65 and as "A".
		service.dataChanged(new JoltInputEvent(this, "SHORT", Short.valueOf((short) 7), 0));
		service.dataChanged(new JoltInputEvent(this, "INT", Integer.valueOf(70000), 1));
		service.dataChanged(new JoltInputEvent(this, "DOUBLE", new Object[] {Double.valueOf(0.5), Double.valueOf(2.5)}, 0));
		service.dataChanged(new JoltInputEvent(this, "BYTE", "A", 0));
		service.setInputValue("FLOAT", Float.valueOf(1.5f));
		service.setInputValue("BYTES", "façade");
		service.setInputTextValue("BYTES", 1, "naïve");
		// Only occurrence 2 of STRING is set, so occurrences 0 and 1 come back as empty text.
		service.setInputTextValue("STRING", 2, "third");
		onOutput = () -> {
			assertEquals(Short.valueOf((short) 7), service.getOutputValue("SHORT"));
			assertEquals(Integer.valueOf(0), service.getOutputValue("INT", 0));
			assertEquals(Integer.valueOf(70000), service.getOutputValue("INT", 1));
			assertArrayEquals(new Object[] {Double.valueOf(0.5), Double.valueOf(2.5)}, service.getOutputValues("DOUBLE"));
			assertEquals(Byte.valueOf((byte) 'A'), service.getOutputValue("BYTE"));
			assertEquals("A", service.getOutputTextValue("BYTE"));
			assertEquals("1.5", service.getOutputTextValue("FLOAT"));
			// each text as the platform's charset carries it, all its bytes sent
			assertArrayEquals(new String[] {new String("façade".getBytes()), new String("naïve".getBytes())},
				service.getOutputTextValues("BYTES"));
			assertArrayEquals(new String[] {"", "", "third"}, service.getOutputTextValues("STRING"));
		};
		service.callService();
		// One call fires exactly one output event.
		assertEquals(1, outputs.size());
	}

	@Test
	public void serviceFollowsANameOrSessionSetAfterItIsBound() {
		// The name is set after logon and the session is changed after binding, yet the second
		// call goes through the other session once the first has logged off; outputs index 1 holds
		// its reply.
		session.logon();
		service.setServiceName("TOUPPER");
		service.setInputTextValue("STRING", "a");
		service.callService();
		JoltSessionBean other = new JoltSessionBean();
		other.setAppAddress(session.getAppAddress());
		other.logon();
		service.setSession(other);
		session.logoff();
		service.setInputTextValue("STRING", "b");
		service.callService();
		other.logoff();
		assertEquals("B", ((JoltOutputEvent) outputs.elementAt(1)).getMessage().getStringDef("STRING", null));
	}

	@Test
	public void transactionsCommitRollBackAndTimeOut() throws Exception {
		logon("TOUPPER");
		service.setTransactional(true);
		service.setInputTextValue("STRING", "a");
		session.beginTransaction(10);
		assertTrue(session.isInTransaction());
		service.callService();
		session.commitTransaction();
		assertFalse(session.isInTransaction());

		session.beginTransaction(10);
		session.rollbackTransaction();
		assertFalse(session.isInTransaction());

		// A one-second timeout, then a 1.2-second wait. The input is set again so the call fails
		// on the expired transaction, not on missing input (see the ApplicationException case
		// below). Both the call and the commit throw, and afterwards no transaction is in
		// progress.
		session.beginTransaction(1);
		Thread.sleep(1200);
		service.setInputTextValue("STRING", "a");
		try {
			service.callService();
			fail();
		} catch (TransactionException e) {
		}
		try {
			session.commitTransaction();
			fail();
		} catch (TransactionException e) {
		}
		assertFalse(session.isInTransaction());
	}

	@Test
	public void userEventsArriveThroughTheirFilterUntilUnsubscribed() throws Exception {
		logon("TOUPPER");
		event.setEventName("ALERT");
		event.subscribe();
		server.post("ALERT", "first");
		// Waits up to five seconds, as the event comes on another thread.
		assertEquals("first", events.poll(5, TimeUnit.SECONDS));

		event.unsubscribe();
		// The filter is changed between unsubscribe and subscribe. The test expects post to return
		// 0 for data that does not match "urgent.*" and after the last unsubscribe.
		event.setFilter("urgent.*");
		event.subscribe();
		assertEquals(0, server.post("ALERT", "calm"));
		server.post("ALERT", "urgent now");
		assertEquals("urgent now", events.poll(5, TimeUnit.SECONDS));

		event.unsubscribe();
		assertEquals(0, server.post("ALERT", "urgent again"));
	}

	@Test
	public void serviceFailuresComeBackAsTheirExceptions() {
		logon("TOUPPER");
		// A call with no input fails with an ApplicationException.
		try {
			service.callService();
			fail();
		} catch (ApplicationException e) {
		}
		service.setServiceName("NOPE");
		session.logoff();
		session.logon();
		// ApplicationException is a ServiceException, so catching it first and failing there
		// proves the unknown service gives a plain ServiceException.
		try {
			service.callService();
			fail();
		} catch (ApplicationException e) {
			fail();
		} catch (ServiceException e) {
		}
		session.logoff();
		// Nothing is expected on port 1, so logon must throw and the session stays logged off.
		session.setAppAddress("//localhost:1");
		try {
			session.logon();
			fail();
		} catch (SessionException e) {
		}
		assertFalse(session.isLoggedOn());
	}

	/**
	 * The message of a JoltBeansException is the resource text for its key, so comparing it checks
	 * which refusal was raised.
	 */
	void assertRefused(Runnable r, String message) {
		try {
			r.run();
			fail();
		} catch (JoltBeansException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void beansRefuseWhatTheirStateDoesNotAllow() {
		assertRefused(() -> session.logoff(), "The session is not logged on");
		assertRefused(() -> service.callService(), "The bean has no service: log on first");
		assertRefused(() -> service.getOutputTextValue("STRING", 0), "The bean has no service: log on first");
		assertRefused(() -> event.subscribe(), "The event bean has no session");
		logon("TOUPPER");
		assertRefused(() -> session.logon(), "The session is already logged on");
		assertRefused(() -> event.unsubscribe(), "The event bean is not subscribed");
		assertRefused(() -> session.commitTransaction(), "No transaction is in progress");
		session.beginTransaction(10);
		assertRefused(() -> session.beginTransaction(10), "A transaction is already in progress");
		// An unknown field name raises NoSuchFieldError from the definition's getParam. That is an
		// Error, not a JoltBeansException, so assertRefused cannot check it.
		try {
			service.setInputTextValue("NOPE", "x");
			fail();
		} catch (NoSuchFieldError e) {
		}
	}
}
