import bea.jolt.JoltParam;
import bea.jolt.JoltRemoteService;
import bea.jolt.beans.JoltInputEvent;
import bea.jolt.beans.JoltOutputEvent;
import bea.jolt.beans.JoltOutputListener;
import bea.jolt.beans.JoltServiceBean;
import bea.jolt.beans.JoltSessionBean;
import bea.jolt.beans.JoltUserEventBean;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Does the part of a bean builder, none being served here: creates the
 * three beans, sets their properties, joins them and calls them.
 *
 * java JoltBeansExample //host:port [SERVICE] [NAME=value ...] [EVENT]
 *
 * With no SERVICE it first does what a builder's property sheet does: it
 * shows the service name's custom editor in a window, and goes on with
 * the service chosen there once the window is closed.
 * Logs on, subscribes to EVENT if one is named, calls SERVICE with the
 * fields and prints its output fields; then, with an EVENT, prints each
 * event as it arrives until standard input ends; then logs off.
 */
public class JoltBeansExample {

	public static void main(String[] args) throws Exception {
		String service = null;
		String event = null;
		Hashtable fields = new Hashtable();
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			if (eq > 0) {
				Vector values = (Vector) fields.get(args[i].substring(0, eq));
				if (values == null)
					fields.put(args[i].substring(0, eq), values = new Vector());
				values.addElement(args[i].substring(eq + 1));
			} else if (i == 1)
				service = args[i];
			else
				event = args[i];
		}
		if (service == null)
			service = chooseService();

		JoltSessionBean session = new JoltSessionBean();
		session.setAppAddress(args[0]);
		final JoltServiceBean serviceBean = new JoltServiceBean();
		serviceBean.setServiceName(service);
		JoltUserEventBean eventBean = new JoltUserEventBean();
		eventBean.setEventName(event);

		// The joins a builder makes
		session.addPropertyChangeListener(serviceBean);
		session.addPropertyChangeListener(eventBean);
		serviceBean.addJoltOutputListener(new JoltOutputListener() {
			public void serviceReturned(JoltOutputEvent e) {
				Enumeration params = ((JoltRemoteService) e.getMessage()).getDefinition().getParams();
				while (params.hasMoreElements()) {
					String name = ((JoltParam) params.nextElement()).getName();
					String[] values = serviceBean.getOutputTextValues(name);
					for (int i = 0; i < values.length; i++)
						System.out.println(name + "=" + values[i]);
				}
			}
		});
		session.addJoltOutputListener(new JoltOutputListener() {
			public void serviceReturned(JoltOutputEvent e) {
				System.out.println("event: " + e.getMessage().getStringDef("STRING", ""));
			}
		});

		session.logon();
		if (event != null)
			eventBean.subscribe();
		for (Enumeration e = fields.keys(); e.hasMoreElements(); ) {
			String name = (String) e.nextElement();
			Vector values = (Vector) fields.get(name);
			String[] texts = new String[values.size()];
			values.copyInto(texts);
			serviceBean.dataChanged(new JoltInputEvent(JoltBeansExample.class, name, texts, 0));
		}
		serviceBean.callService();
		if (event != null)
			while (System.in.read() >= 0)
				;
		session.logoff();
		System.exit(0);
	}

	static String chooseService() throws Exception {
		PropertyDescriptor[] pds = Introspector.getBeanInfo(JoltServiceBean.class).getPropertyDescriptors();
		PropertyEditor editor = null;
		for (int i = 0; i < pds.length; i++)
			if (pds[i].getName().equals("serviceName"))
				editor = (PropertyEditor) pds[i].getPropertyEditorClass().newInstance();
		editor.setValue("");
		final Frame frame = new Frame("Service Name");
		frame.add(editor.getCustomEditor());
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				frame.dispose();
			}
		});
		frame.pack();
		frame.setVisible(true);
		while (frame.isDisplayable())
			Thread.sleep(200);
		return editor.getAsText();
	}
}
