package bea.jolt.beans;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.Locale;
import java.util.ResourceBundle;

/**
*
*  This class is a PropertyEditor to support the choosing of
*  an element from the list held by the SessionConcentrator.
*  You may override this class to simplify its use.
*
*
*/

public class ElementEditor extends PropertyEditorSupport {


private String element;

static ResourceBundle res = ResourceBundle.getBundle(
	"bea.jolt.beans.utils.JoltBeansResources", Locale.US);
 

    /**
    * Set the value of the (editor's copy of the) name of the chosen element.
    *
    * @param  o Object : the new value of the Bean's element
    */

public void setValue(Object o){
	// Any non-null value that is not a String throws ClassCastException; unlike setAsText this
	// fires no change event, so callers fire it themselves, as EditorPanel does.
	element = (String) o;
}


    /**
     * Get the "value" of the chosen element.
     *
     * @return new String(element) : The value of the property that
     *         we're editing, or null when none is set.
     */
    
public Object getValue(){
  // Each call returns a new String object; an unset element stays null.
  return (element == null) ? null : new String(element);
}

    /**
    * Get the value of the property as a string (i.e. the element name).
    *
    * @return a String representation of the property value
    */

public String getAsText(){
  return element;
}


   /**
   * Sets the Bean's element to this value.
   *
   * @param s String : the new value of the property
   */

public void setAsText(String s){
      element = s;
      firePropertyChange();
}


    /**
     * @return A fragment of Java code initializing an object
     *         with the given element name.
     */
    
public String getJavaInitializationString(){
  // element is inserted unescaped; for element TOLOWER the result is "TOLOWER" including the
  // quotes, and an unset element gives "null" in quotes.
  return "\"" + element  + "\"";
}


     /**
     * @return true  A custom editor is supported.
     */
    
public boolean supportsCustomEditor(){
  return true;
}


    /**
    * Provides an instance of an implementation of a java.awt.Component
    * which is then displayed in a panel to allow the user to edit
    * the value of the property.
    *
    * This Editor invokes SessionConcentrator.getElementList to get the
    * list of available elements. It then gives you the chance to make
    * one selection, which is `set' to its name, which can then be saved...
    *
    * @return : A Component which provides a customized user interface
    *      of the property.
    */

public Component getCustomEditor() {

String elements = "";
// A missing key leaves the headline empty instead of failing the editor.
try { elements = res.getString("ElementEditorElements");
} catch (Exception e) {}

  // The element list is fetched anew each time a custom editor is requested.
  return new EditorPanel(this, elements, SessionConcentrator.getElementList());
}

}
