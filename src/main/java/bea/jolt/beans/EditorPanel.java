package bea.jolt.beans;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyEditorSupport;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
*
*
*    This class really does the "work" of the `editor' for the beans,
*    constructing panels with a fixed layout as a custom editor
*    for the services and session. It's pretty straightforward. One
*    possibility for developers is to subclass this and override the
*    constructor to produce a more interesting look. To do this the
*    variables of this class are all protected. Any additional custom
*    actions should be implemented by adding to the itemStateChanged
*    method. The labels of the button are fetched from the
*    JoltBeansResources bundle. Pay attention to the layout, if you
*    use it, because it assumes a certain number of entries.
*/

class EditorPanel extends Panel implements ActionListener, ItemListener, FocusListener {

/**
 * Labels always come from the US-locale variant of the bundle, whatever the default locale is.
 */
static ResourceBundle res = ResourceBundle.getBundle(
	"bea.jolt.beans.utils.JoltBeansResources", Locale.US);

private String refreshLabel = res.getString("EditorPanelRefresh");
private String logonLabel = res.getString("EditorPanelLogon");


protected Label title = new Label();
/**
 * The button starts with the refresh label and is relabelled for logon when the list starts empty;
 * both labels run the same actionPerformed.
 */
protected Button repositoryButton = new Button(refreshLabel );
protected List repositoryList = new List(10, false);
protected TextField editField = new TextField(15);
protected PropertyEditorSupport editor;
protected Vector itsList;

  /**
  * default constructor
  *
  * @param who : the PropertyEditor (which the panel will access to `set' the new element value)
  * @param headline : a headline (e.g. `Choose an Element')
  * @param v : the Elements (e.g. Services) themselves (or the data used  to construct those elements)
  *
  */

public EditorPanel(PropertyEditorSupport who, String headline, Vector v){

	editor = who;
	itsList = v;

	//
	//  A fairly `normal' panel layout:
	//
	
	setBackground(Color.lightGray);
	setLayout(new GridBagLayout());

	title.setBackground(Color.lightGray);
	title.setText(headline);
	GridBagConstraints c = new GridBagConstraints();
	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 2;
	c.anchor = c.SOUTHWEST;
	c.fill = c.NONE; 
	c.insets = new Insets(10, 10, 10, 0);
	((GridBagLayout)getLayout()).setConstraints(title, c);
	add(title);

	// Every element of itsList must be a String; any other type throws ClassCastException here and
	// the panel is not built.
	for (int i = 0; i < itsList.size(); i++){
	    repositoryList.addItem((String)itsList.elementAt(i));	
	}
	c = new GridBagConstraints();
	c.gridx = 0;
	c.gridy = 1;
	c.gridwidth = 2;
	c.weightx = 1.0;
	c.weighty = 1.0;
	c.anchor = c.EAST;
	c.fill = c.BOTH;
	c.insets = new Insets(0, 10, 0, 10);
	((GridBagLayout)getLayout()).setConstraints(repositoryList, c);
	add(repositoryList);

	if (repositoryList.getItemCount() <= 0)
	    repositoryButton.setLabel(logonLabel);

	repositoryButton.setBackground(Color.lightGray);

	c = new GridBagConstraints();
	c.gridx = 0;
	c.gridy = 2;	
	c.anchor = c.SOUTHWEST;
	c.fill = c.NONE;
	c.insets = new Insets(10, 10, 5, 5);
	((GridBagLayout)getLayout()).setConstraints(repositoryButton, c);
	add(repositoryButton);

	c = new GridBagConstraints();
	c.gridx = 1;
	c.gridy = 2;
	c.weightx = 1.0;
	c.anchor = c.EAST;
	c.fill = c.HORIZONTAL;	
	c.insets = new Insets(10, 10, 5, 10);
	((GridBagLayout)getLayout()).setConstraints(editField, c);
	// The field starts with the editor's current value, so the editor must hold a String or null.
	editField.setText((String)editor.getValue());
	add(editField);


	doLayout();

	//
	//  Register listeners 
	//
	
	repositoryButton.addActionListener(this);
	repositoryList.addItemListener(this);
	editField.addFocusListener(this);
}


  //
  //  These methods are / need to be public; a user should *not* override
  //  them, or even call them unless they know what's going on...
  //


  /**
  *
  * This method pops up the logon dialog; if the dialog ends logged on,
  * it clears and refills the list and returns.
  * If you're changing the behavior you'll be changing (at least)
  * both this and the logonDialog.
  *
  * @param e
  *
  */
  
public void actionPerformed(ActionEvent e) {

	if (e.getSource() == repositoryButton){

            //
            //  Call up the logon dialog (centered on the screen)
	    //  and let it take care of connecting...
	    //

	    Frame theParent = new Frame();
	    // The panel is disabled only while setVisible blocks, and the throwaway frame is disposed
	    // once it returns.
	    logonDialog dl = new logonDialog(theParent, true);
	    Dimension d = dl.getPreferredSize();
	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    // Centring example: a 1024x768 screen and a 300x200 dialog give a location of (362, 284).
	    dl.setLocation(
		(screenSize.width - d.width)/2,
		(screenSize.height - d.height)/2);
	    this.setEnabled(false);
	    dl.setVisible(true);
	    this.setEnabled(true);
	    theParent.dispose();
	    if(dl.isDialogLoggedOn()) {
		// The cursor change goes on the parent container, so the panel must already be added to
		// one when the button is pressed.
		Component c = getParent(); 
		c.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		repositoryList.removeAll();
		// Refilling reads the same Vector passed to the constructor, so new entries appear only if
		// that Vector was changed in place.
		for(int i = 0; i < itsList.size(); i++){
		    repositoryList.addItem((String)itsList.elementAt(i));	
		}
		c.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    }
	}
}

      
  /**
   *
   * This registers a click on the List. The selected item is shown
   * in the text field and `set' as the new value of the editor.
   *
   * @param e
   *
   */

public void itemStateChanged(ItemEvent e){	
	// getSelectedItem is null when nothing is selected, and that null is then passed on as the
	// editor value.
	editField.setText(repositoryList.getSelectedItem());
	editor.setValue(repositoryList.getSelectedItem());
	editor.firePropertyChange();
}


  /**
  * This focusListener responds to the TextField losing focus,
  * using its text to `set' the editor's value.
  *
  * @param e
  *
  */
	
public void focusGained(FocusEvent e){
}

public void focusLost(FocusEvent e){
	if (e.getSource() == editField){
	    // Typed text reaches the editor only when the field loses focus; pressing Enter alone sets
	    // nothing.
	    editor.setValue(editField.getText());
	    editor.firePropertyChange();
	}
}

      
  /**
  * this is used to find the parent frame, for use by dialogs
  * 
  *
  * @param c
  * @return the enclosing Frame, or null if there is none
  *
  */
public static Frame getParentFrame(Component c)
{

	if(c == null) {
		return null;
	}
	Component parent = c.getParent();
	// The search starts at the parent, so c itself is never returned, even when it is a Frame.
	while(!(parent instanceof Frame) && parent != null) {
		parent = parent.getParent();
	}
	return((Frame) parent);
}


}
