/*
 * Checks what a bean builder sees of the three beans: their BeanInfo properties, editors, method
 * descriptions and icons, and the AWT editors and dialogs it would show. The editors open dialogs
 * that may not return until closed, so each dialog test starts a helper thread. That thread waits
 * with showing() for the dialog, fills it and presses a button with press(), while the test thread
 * makes the call that opened it. Counting displayable windows before and after shows the dialogs
 * were disposed. The server is started once for the class, and it needs a display.
 */
package bea.jolt.beans;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.util.Arrays;

import javax.swing.ImageIcon;

import org.junit.BeforeClass;
import org.junit.Test;

import tuxedo.TuxedoServer;

/** What a bean builder does at design time, under a display, against the Tuxedo stand-in. */
public class DesignTimeTest {

	/**
	 * Shared by every test; the logon dialog is pointed at its getPort().
	 */
	static TuxedoServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TuxedoServer.start(0);
	}

	/**
	 * Polls every 50 ms, up to 200 times (about ten seconds), and returns the first showing window
	 * of class c, or fails with an AssertionError.
	 */
	static Window showing(Class c) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (c.isInstance(w) && w.isShowing())
					return w;
			Thread.sleep(50);
		}
		throw new AssertionError("no " + c.getName() + " shown");
	}

	/**
	 * A disposed window is no longer displayable, so an equal count before and after a dialog
	 * shows it was disposed and not just hidden.
	 */
	static int displayable() {
		int n = 0;
		for (Window w : Window.getWindows())
			if (w.isDisplayable())
				n++;
		return n;
	}

	/**
	 * Dispatching ACTION_PERFORMED to the button reaches its action listeners without a real mouse
	 * click.
	 */
	static void press(Button b) {
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ""));
	}

	/**
	 * Joins the property names in the order the BeanInfo gives them, e.g. "[eventName, filter,
	 * session]".
	 */
	static String names(BeanInfo info) {
		String names = "";
		for (PropertyDescriptor pd : info.getPropertyDescriptors())
			names += (names.isEmpty() ? "" : ", ") + pd.getName();
		return "[" + names + "]";
	}

	/**
	 * Gives null both when no property has that name and when the property names no editor class.
	 */
	static Class editorOf(BeanInfo info, String property) {
		for (PropertyDescriptor pd : info.getPropertyDescriptors())
			if (pd.getName().equals(property))
				return pd.getPropertyEditorClass();
		return null;
	}

	/**
	 * Only one-parameter overloads match; the parameter's display name is the one that
	 * JoltBeanUtil.generateMethodDescriptor sets.
	 */
	String[] methodAndParameter(BeanInfo info, String method) {
		for (MethodDescriptor md : info.getMethodDescriptors())
			if (md.getName().equals(method) && md.getParameterDescriptors().length == 1)
				return new String[] {md.getShortDescription(), md.getParameterDescriptors()[0].getDisplayName()};
		return null;
	}

	@Test
	public void introspectionGivesPropertiesMethodsAndIcons() throws Exception {
		BeanInfo service = Introspector.getBeanInfo(JoltServiceBean.class);
		BeanInfo session = Introspector.getBeanInfo(JoltSessionBean.class);
		BeanInfo event = Introspector.getBeanInfo(JoltUserEventBean.class);
		assertEquals("[class, joltOutputEvent, serviceName, session, transactional]", names(service));
		assertEquals("[eventName, filter, session]", names(event));
		// Only the session bean's property count is checked, not its names.
		assertEquals(12, session.getPropertyDescriptors().length);
		assertEquals(ServiceEditor.class, editorOf(service, "serviceName"));
		assertEquals(SessionEditor.class, editorOf(service, "session"));
		assertEquals(SessionEditor.class, editorOf(event, "session"));
		assertArrayEquals(new String[] {"Begin a new transaction", "transaction timeout"},
			methodAndParameter(session, "beginTransaction"));
		assertArrayEquals(new String[] {"Handle a Jolt input event", "event object"},
			methodAndParameter(service, "dataChanged"));
		assertArrayEquals(new String[] {"Handle a property change event", "event object"},
			methodAndParameter(event, "propertyChange"));
		// Each BeanInfo must give a colour 16x16 icon, checked by the loaded image's width.
		for (BeanInfo info : new BeanInfo[] {service, session, event})
			assertEquals(16, new ImageIcon(info.getIcon(BeanInfo.ICON_COLOR_16x16)).getIconWidth());
	}

	@Test
	public void editorsListTheRepositoryAfterTheLogonDialog() throws Exception {
		ServiceEditor editor = new ServiceEditor();
		EditorPanel panel = (EditorPanel) editor.getCustomEditor();
		Frame frame = new Frame();
		frame.add(panel);
		int windows = displayable();
		// Fills the logon dialog that the repository button opens, pointing it at the server's
		// host and port.
		Thread user = new Thread(() -> {
			try {
				logonDialog dl = (logonDialog) showing(logonDialog.class);
				dl.serverTF.setText("localhost");
				dl.portNumberTF.setText("" + server.getPort());
				press(dl.logonBtn);
			} catch (InterruptedException e) {
			}
		});
		user.start();
		panel.actionPerformed(new ActionEvent(panel.repositoryButton, ActionEvent.ACTION_PERFORMED, ""));
		user.join();
		// The logon dialog has been disposed.
		assertEquals(windows, displayable());
		// The repository list now holds the server's two services.
		assertEquals("[ECHO, TOUPPER]", Arrays.toString(panel.repositoryList.getItems()));

		// AWT List.select does not fire item events, so the event is passed to itemStateChanged by
		// hand; selecting sets the editor's value and deselecting sets it back to null.
		panel.repositoryList.select(1);
		panel.itemStateChanged(new ItemEvent(panel.repositoryList, ItemEvent.ITEM_STATE_CHANGED, "TOUPPER", ItemEvent.SELECTED));
		assertEquals("TOUPPER", editor.getValue());
		panel.repositoryList.deselect(1);
		panel.itemStateChanged(new ItemEvent(panel.repositoryList, ItemEvent.ITEM_STATE_CHANGED, "TOUPPER", ItemEvent.DESELECTED));
		assertNull(editor.getValue());

		// No logon is driven for this editor; its field list follows the logon made earlier in
		// this test.
		ElementEditor elements = new ElementEditor();
		EditorPanel fields = (EditorPanel) elements.getCustomEditor();
		assertEquals("[BYTE, BYTES, DOUBLE, FLOAT, INT, SHORT, STRING]", Arrays.toString(fields.repositoryList.getItems()));
		assertEquals("", fields.editField.getText());
		frame.dispose();
	}

	/**
	 * Runs one logon with the given server and port, which must fail: the helper thread reads the
	 * error dialog's text and presses OK, and the test checks both dialogs' windows were disposed.
	 */
	String errorOfLogon(String server, String port) throws Exception {
		logonDialog dl = new logonDialog(new Frame(), true);
		dl.serverTF.setText(server);
		dl.portNumberTF.setText(port);
		String[] message = new String[1];
		int windows = displayable();
		Thread user = new Thread(() -> {
			try {
				errorDialog ed = (errorDialog) showing(errorDialog.class);
				message[0] = ed.errLabel.getText();
				press(ed.okButton);
			} catch (InterruptedException e) {
			}
		});
		user.start();
		assertFalse(dl.dlg_logon());
		user.join();
		assertEquals(windows, displayable());
		dl.dispose();
		return message[0];
	}

	@Test
	public void logonDialogShowsItsErrorsAndKeepsTheLists() throws Exception {
		// Taken before the failed logons and compared at the end, to show that a failed logon
		// leaves the service list unchanged.
		String services = SessionConcentrator.getServiceList().toString();
		assertEquals("Enter a server name", errorOfLogon("", "1"));
		assertEquals("The server name holds a character that is not allowed", errorOfLogon("local host", "1"));
		assertEquals("The port must be a number", errorOfLogon("localhost", "x"));
		// Nothing is expected to listen on port 1, so the label shows the connection failure's
		// text, which begins with the exception's class name.
		assertTrue(errorOfLogon("localhost", "1").startsWith("bea.jolt.SessionException"));
		assertEquals(services, SessionConcentrator.getServiceList().toString());
	}
}
