/*
 * Shows a modal dialog with one message label and an OK button, whose title and button text come
 * from the JoltBeansResources bundle in the US locale. Pressing OK disposes the dialog, while
 * closing the window only hides it through the SymWindow adapter.
 */
package bea.jolt.beans;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Dialog that displays an error message.
 */

public class errorDialog extends Dialog implements ActionListener
{
	public errorDialog(Frame parent, String message )
	{
		// Passing true makes the dialog modal, so showing it blocks the caller until it is hidden
		// or disposed.
		super(parent, true);

		setLayout(new BorderLayout(0,0));
		// The initial size adds the insets to a 157 by 70 content area, but the later pack call
		// recomputes the size from the components.
		setSize(157+getInsets().left+getInsets().right,70+getInsets().top+getInsets().bottom);

		panel1 = new Panel();
		panel1.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		add("Center", panel1);

		errLabel = new Label( message );
		panel1.add(errLabel);

		panel2 = new Panel();
		panel2.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		add("South", panel2);

		okButton = new Button();
        
		// res is a static bundle loaded when the class is initialized; if the bundle cannot be
		// found, the first use of the class fails with an initialization error.
		okButton.setLabel(res.getString( "errorDialogOK" ));
        
		okButton.setBackground(Color.lightGray);
		panel2.add(okButton);
		pack();
		doLayout();

		setTitle(res.getString( "errorDialogLogonError" ));

		SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);

		okButton.addActionListener(this);

	}


	public void addNotify()
	{
		super.addNotify();
	}

	Panel panel1;
	Label errLabel;
	Panel panel2;
	Button okButton;

	static ResourceBundle res = ResourceBundle.getBundle(
		"bea.jolt.beans.utils.JoltBeansResources", Locale.US);


	class SymWindow extends WindowAdapter
	{
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			// Only close events from this dialog itself are handled.
			if (object == errorDialog.this)
				errorDialog_WindowClosing(event);
		}
	}

	void errorDialog_WindowClosing(WindowEvent event)
	{
		setVisible(false);
	}


	public void actionPerformed(ActionEvent event)
	{
		Object object = event.getSource();
		// Only the OK button disposes the dialog and releases its native resources.
		if (object == okButton)
			dispose();
	}
}
