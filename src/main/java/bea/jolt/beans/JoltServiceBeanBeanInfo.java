/*
 * Describes JoltServiceBean to JavaBeans builder tools through the SimpleBeanInfo hooks, all keyed
 * on the beanClass field. The bean descriptor sets a display name, and getIcon offers a single
 * 16x16 colour image. getAdditionalBeanInfo chains in the introspected info of the bean's
 * superclass. getPropertyDescriptors exposes four properties, two of them with custom editors.
 * getMethodDescriptors first resolves description and parameter label strings from a US-locale
 * resource bundle, falling back to built-in English text, and then builds one descriptor per
 * exposed method or overload through JoltBeanUtil.
 */
package bea.jolt.beans;

import bea.jolt.beans.utils.JoltBeanUtil;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/*
  Provides bean design time support for the JoltServiceBean 'bean'.
*/
public class JoltServiceBeanBeanInfo extends SimpleBeanInfo {
    /**
     * Every descriptor built below is tied to this class, so a rename or move of JoltServiceBean
     * has to be reflected here.
     */
    final Class beanClass = bea.jolt.beans.JoltServiceBean.class;

    /**
        Returns the class described by this bean info.
    */
    protected Class getBeanClass() {
	return beanClass;
    }

    /** Supply an icon for this bean
        @param		iconKind		The kind of icon requested
        @return		The image referenced by the icon ID
     */

    public Image getIcon(int iconKind) {
        // Only the 16x16 colour kind has an image; the monochrome and 32x32 kinds get null, which
        // tells the tool that no icon of that kind exists.
        if (iconKind == BeanInfo.ICON_COLOR_16x16) {
	    return loadImage("Service.gif");
        }
        return null;
    }

  /** Provide additional bean information
      @return Returns an array containing additional
      bean information
  */
    public BeanInfo[] getAdditionalBeanInfo() {
	try {
	    BeanInfo[] infos = new BeanInfo[1];

	    // Supplies the superclass's properties and methods alongside the ones declared here, so
	    // this class only has to describe what JoltServiceBean adds.
	    infos[0] = Introspector.getBeanInfo(beanClass.getSuperclass());
	    return infos;
	}
	catch (IntrospectionException ex) {
	    // The IntrospectionException is turned into an unchecked Error because the BeanInfo
	    // signature cannot declare checked exceptions; only its message text is kept.
	    throw new Error(ex.toString());
	}
    }


    /** Provide description object for this bean
    @return		An object describing the Bean
    */

    public BeanDescriptor getBeanDescriptor() {
	BeanDescriptor res = new BeanDescriptor(beanClass);

	res.setDisplayName("Jolt Service Bean");
	return res;
    }

    /** Supply property descriptions for the property sheet

    @return	An array of PropertyDescription objects describing the properties,
    or <code>null</code> if they cannot be created
    */

    public PropertyDescriptor[] getPropertyDescriptors() {
	try {
	    // Each PropertyDescriptor constructor looks up the getter and setter by bean naming rules
	    // and throws IntrospectionException if either is absent, which lands in the catch below.
	    PropertyDescriptor sn = new PropertyDescriptor("serviceName", beanClass);
	    sn.setDisplayName("Service Name");
	    sn.setPropertyEditorClass(ServiceEditor.class);

	    PropertyDescriptor sess =
		new PropertyDescriptor("session", beanClass);
	    sess.setDisplayName("Session");
	    sess.setPropertyEditorClass(SessionEditor.class);

	    PropertyDescriptor t =
		new PropertyDescriptor("transactional", beanClass);
	    t.setDisplayName("Transactional");

	    // Passing null as the write method makes joltOutputEvent read-only on the property sheet,
	    // with getJoltOutputEvent as its only accessor.
	    PropertyDescriptor joe =
		new PropertyDescriptor("joltOutputEvent", beanClass,
				       "getJoltOutputEvent",
				       null);
	    joe.setDisplayName("Current JoltOutputEvent");

	    // The order of this array is the order the property sheet receives the properties.
	    PropertyDescriptor rtn[] = {
		sn, sess, t, joe
	    };

	    return rtn;
	}
	catch (Exception ex) {
	    // Any failure discards all four descriptors; a null result tells the Introspector to fall
	    // back to reflective analysis of the bean.
	    return null;
	}
    }

    /** Supply method descriptions

    @return	An array of MethodDescriptor objects describing 
    the methods, or <code>null</code> if they cannot be created
    */

    public MethodDescriptor[] getMethodDescriptors() {
	
	ResourceBundle bundle = null;
	Vector vector = new Vector();
	String eventObjectDisplay = null;
	String fieldNameDisplay = null;
	String fieldValueDisplay = null;
	String fieldValuesDisplay = null;
	String occurrenceIndexDisplay = null;
	String invokeService = null;
	String handleInputEvent = null;
	String handlePropertyChange = null;
	String getValue = null;
	String getOccValue = null;
	String getValues = null;
	String setValue = null;
	String setOccValue = null;
	String setValues = null;
	String getTextValue = null;
	String getTextOccValue = null;
	String getTextValues = null;
	String setTextValue = null;
	String setTextOccValue = null;
	String setTextValues = null;
	String clearBuffer = null;
	String getJoltOutputEvent = null;
	// Holds the 17 method descriptions, indexed 0 to 16; the indexes are used again when the
	// descriptors are built, so the two must stay in step.
	String[] listDescriptions = new String[17];
	// Passed to each descriptor: true for callService, dataChanged, propertyChange, clear and the
	// setInput methods, false for getJoltOutputEvent and the getOutput methods.
	boolean fireChanges;

	try {
	    // Localized descriptions, with English defaults if the bundle is missing
	    try {
		// The bundle is always loaded for Locale.US, whatever the default locale of the JVM is.
		bundle = ResourceBundle.getBundle(
						  "bea.jolt.beans.utils.JoltBeansResources", 
						  Locale.US);
		invokeService =
		    bundle.getString("JoltServiceBeanInfoInvokeService");
		// The value is kept both in a named local and at its index; only the array entry is passed
		// to the descriptors, while the named locals go unread after this block.
		listDescriptions[0] = invokeService;
		handleInputEvent =
		    bundle.getString("JoltServiceBeanInfoHandleInputEvent");
		listDescriptions[1] = handleInputEvent;
		handlePropertyChange =
		    bundle.getString("JoltServiceBeanInfoHandlePropertyChange");
		listDescriptions[2] = handlePropertyChange;		
		getValue =  bundle.getString("JoltServiceBeanInfoGetValue");
		listDescriptions[3] = getValue;
		getOccValue =
		    bundle.getString("JoltServiceBeanInfoGetOccValue");
		listDescriptions[4] = getOccValue;
		getValues =
		    bundle.getString("JoltServiceBeanInfoGetValues");
		listDescriptions[5] = getValues;
		getTextValue = bundle.getString("JoltServiceBeanInfoGetText");
		listDescriptions[6] = getTextValue;
		getTextOccValue =
		    bundle.getString("JoltServiceBeanInfoGetOccText");
		listDescriptions[7] = getTextOccValue;
		getTextValues =
		    bundle.getString("JoltServiceBeanInfoGetTexts");
		listDescriptions[8] = getTextValues;
		setValue = bundle.getString("JoltServiceBeanInfoSetValue");
		listDescriptions[9] = setValue;
		setOccValue =
		    bundle.getString("JoltServiceBeanInfoSetOccValue");
		listDescriptions[10] = setOccValue;
		setValues = bundle.getString("JoltServiceBeanInfoSetValues");
		listDescriptions[11] = setValues;
		setTextValue =
		    bundle.getString("JoltServiceBeanInfoSetText");
		listDescriptions[12] = setTextValue;
		setTextOccValue =
		    bundle.getString("JoltServiceBeanInfoSetOccText");
		listDescriptions[13] = setTextOccValue;
		setTextValues  =
		    bundle.getString("JoltServiceBeanInfoSetTexts");
		listDescriptions[14] = setTextValues;
		clearBuffer =
		    bundle.getString("JoltServiceBeanInfoClearBuffer");
		listDescriptions[15] = clearBuffer;
		getJoltOutputEvent =
		    bundle.getString("JoltServiceBeanInfoGetJoltOutputEvent");
		listDescriptions[16] = getJoltOutputEvent;
		   
		// These five strings label parameters rather than methods and are shared by several
		// overloads.
		eventObjectDisplay = 
		    bundle.getString("JoltServiceBeanInfoEventObject");
		fieldNameDisplay = 
		    bundle.getString("JoltServiceBeanInfoFieldName");
		fieldValueDisplay = 
		    bundle.getString("JoltServiceBeanInfoFieldValue");
		fieldValuesDisplay = 
		    bundle.getString("JoltServiceBeanInfoFieldValues");
		occurrenceIndexDisplay = 
		    bundle.getString("JoltServiceBeanInfoOccurrenceIndex");
	    }
	    catch (MissingResourceException mre) {
		// Reached when the bundle is missing or when any single key is missing; in either case the
		// English defaults replace every entry, including any already read from the bundle.
		invokeService =
		    "Invoke the Tuxedo service represented by this Bean";
		listDescriptions[0] = invokeService;
		handleInputEvent = "Handle a Jolt input event";
		listDescriptions[1] = handleInputEvent;
		handlePropertyChange = "Handle a Jolt property change event";
		listDescriptions[2] = handlePropertyChange;		
		getValue = "Get the value of a field from the output buffer in native format";
		listDescriptions[3] = getValue;
		getOccValue = "Get the value of specific occurrence from the output buffer in native format";
		listDescriptions[4] = getOccValue;
		getValues = "Get all occurrences of a field from the output buffer in native format";
		listDescriptions[5] = getValues;
		getTextValue = "Get the value of a field from the output buffer as text";
		listDescriptions[6] = getTextValue;
		getTextOccValue = "Get the value of specific occurrence from the output buffer as text";
		listDescriptions[7] = getTextOccValue;
		getTextValues = "Get all occurrences of a field from the output buffer as text";
		listDescriptions[8] = getTextValues;
		setValue = "Set the value of a field in the input buffer in native format";
		listDescriptions[9] = setValue;
		setOccValue = "Set a specific occurrence of a field in the input buffer in native format";
		listDescriptions[10] = setOccValue;
		setValues = "Set all occurrences of a field in the input buffer in native format";
		listDescriptions[11] = setValues;
		setTextValue = "Set the value of a field in the input buffer as text";
		listDescriptions[12] = setTextValue;
		setTextOccValue = "Set a specific occurrence of a field in the input buffer as text";
		listDescriptions[13] = setTextOccValue;
		setTextValues  =
		    "Set all occurrences of a field in the input buffer as text";
		listDescriptions[14] = setTextValues;
		clearBuffer = "Clear the Jolt message buffer";
		listDescriptions[15] = clearBuffer;
		getJoltOutputEvent = "Get the JoltOutputEvent object";
		listDescriptions[16] = getJoltOutputEvent;
		eventObjectDisplay = "event object";
		fieldNameDisplay = "field name";
		fieldValueDisplay = "field value";
		fieldValuesDisplay = "field values";
		occurrenceIndexDisplay = "occurrence index";
	    }

	    // The three working variables are reassigned before each descriptor call; a variable left
	    // unchanged carries its previous value into the next call.
	    String methodName = "";
	    Class[] paramTypes = null;
	    Class[] indParamTypes = null;
	    String[] paramDisplayNames = null;

	    String[] indParamDisplayNames = null;
	    String methodReturnName = "";

	    fireChanges = true;

	    // A null paramTypes and null paramDisplayNames stand for a method that takes no arguments.
	    methodName = "callService";
	    paramTypes = null;
	    paramDisplayNames = null;
	    // void.class.getName() yields "void".
	    methodReturnName = void.class.getName();
	    vector.addElement(JoltBeanUtil.generateMethodDescriptor(methodName,
	                                           beanClass,
	                                           paramTypes,
	                                           paramDisplayNames,
	                                           listDescriptions[0],
	                                           methodReturnName,
	                                           fireChanges));

	    methodName = "dataChanged";
	    paramTypes = new Class[]{JoltInputEvent.class};
	    paramDisplayNames = new String[] {eventObjectDisplay};
	    methodReturnName = "bea.jolt.beans.JoltInputEvent";
	    vector.addElement(JoltBeanUtil.generateMethodDescriptor(methodName,
					   beanClass,
					   paramTypes,
					   paramDisplayNames,
					   listDescriptions[1],
					   methodReturnName,
					   fireChanges));

	    methodName = "propertyChange";
	    paramTypes = new Class[]{PropertyChangeEvent.class};
	    paramDisplayNames = new String[] {eventObjectDisplay};
	    methodReturnName = "java.beans.PropertyChangeEvent";
	    vector.addElement(JoltBeanUtil.generateMethodDescriptor(methodName,
					   beanClass,
					   paramTypes,
					   paramDisplayNames,
					   listDescriptions[2],
					   methodReturnName,
					   fireChanges));

	    methodName = "clear";
	    paramTypes = null;
	    paramDisplayNames = null;
	    methodReturnName = void.class.getName();
	    vector.addElement(JoltBeanUtil.generateMethodDescriptor(methodName,
					   beanClass,
					   paramTypes,
					   paramDisplayNames,
					   listDescriptions[15],
					   methodReturnName,
					   fireChanges));

	    // From here on, the getter descriptors are built with fireChanges false.
	    fireChanges = false;

	    methodName = "getJoltOutputEvent";
	    paramTypes = null;
	    paramDisplayNames = null;
	    methodReturnName = "bea.jolt.beans.JoltOutputEvent";
	    vector.addElement(JoltBeanUtil.generateMethodDescriptor(methodName,
					   beanClass,
					   paramTypes,
					   paramDisplayNames,
					   listDescriptions[16],
					   methodReturnName,
					   fireChanges));
					   
	    // The single-argument form takes a field name; the overload below adds an int occurrence
	    // index and shares the same method name and return name.
	    methodName = "getOutputValue";
	    paramTypes = new Class[]{String.class};
	    paramDisplayNames = new String[] {fieldNameDisplay};
	    methodReturnName = "String";
	    vector.addElement(JoltBeanUtil.generateMethodDescriptor(
					  methodName,
					  beanClass,
					  paramTypes,
					  paramDisplayNames,
					  listDescriptions[3],
					  methodReturnName,
					  fireChanges));

	    // Integer.TYPE is the primitive int class, so the signature matches a method declared with
	    // an int index, not an Integer.
	    indParamTypes = new Class[]{String.class, Integer.TYPE};
	    indParamDisplayNames = new String[] {fieldNameDisplay,
						 occurrenceIndexDisplay};
	    vector.addElement(JoltBeanUtil.generateMethodDescriptor(
					  methodName,
					  beanClass,
					  indParamTypes,
					  indParamDisplayNames,
					  listDescriptions[4],
					  methodReturnName,
					  fireChanges));

	    // Reuses paramTypes {String} and its label from getOutputValue, so getOutputValues is
	    // described as taking one field name.
	    methodName = "getOutputValues";
	    vector.addElement(JoltBeanUtil.generateMethodDescriptor(
					  methodName,
					  beanClass,
					  paramTypes,
					  paramDisplayNames,
					  listDescriptions[5],
					  methodReturnName,
					  fireChanges));
	    
	    // Both getOutputTextValue descriptors reuse the field-name signatures built above: first
	    // the single-field form, then the indexed form.
	    methodName = "getOutputTextValue";
	    vector.addElement(JoltBeanUtil.generateMethodDescriptor( 
					  methodName,
					  beanClass,
					  paramTypes,
					  paramDisplayNames,
					  listDescriptions[6],
					  methodReturnName,
					  fireChanges));

	    vector.addElement(JoltBeanUtil.generateMethodDescriptor(
					  methodName,
					  beanClass,
					  indParamTypes,
					  indParamDisplayNames,
					  listDescriptions[7],
					  methodReturnName,
					  fireChanges));

	    methodName = "getOutputTextValues";
	    vector.addElement(JoltBeanUtil.generateMethodDescriptor(
					  methodName,
					  beanClass,
					  paramTypes,
					  paramDisplayNames,
					  listDescriptions[8],
					  methodReturnName,
					  fireChanges));


	    // The setters go back to fireChanges true.
	    fireChanges = true;

	    methodName = "setInputValue";
	    paramTypes = new Class[]{String.class,
			     Object.class};
	    paramDisplayNames = new String[] {fieldNameDisplay,
					      fieldValueDisplay};
	    methodReturnName = "String";
	    vector.addElement(JoltBeanUtil.generateMethodDescriptor(
					  methodName,
					  beanClass,
					  paramTypes,
					  paramDisplayNames,
					  listDescriptions[9],
					  methodReturnName,
					  fireChanges));
	    // The indexed overload takes its arguments as field name, int index, then value, matching
	    // the order of the labels that follow.
	    indParamTypes = new Class[]{String.class,
				    Integer.TYPE,
				    Object.class};
	    indParamDisplayNames = new String[] {fieldNameDisplay,
						 occurrenceIndexDisplay,
						 fieldValueDisplay};
	    vector.addElement(JoltBeanUtil.generateMethodDescriptor(
					  methodName,
					  beanClass,
					  indParamTypes,
					  indParamDisplayNames,
					  listDescriptions[10],
					  methodReturnName,
					  fireChanges));

	    // The String return name set for setInputValue is carried over to this descriptor and the
	    // one after it.
	    methodName = "setInputValues";
	    paramTypes = new Class[]{String.class,
			     Object[].class};
	    paramDisplayNames = new String[] {fieldNameDisplay,
					      fieldValuesDisplay};

	    vector.addElement(JoltBeanUtil.generateMethodDescriptor(
					  methodName,
					  beanClass,
					  paramTypes,
					  paramDisplayNames,
					  listDescriptions[11],
					  methodReturnName,
					  fireChanges));

	    // The text setters differ from the native ones in taking String values instead of Object
	    // ones.
	    methodName = "setInputTextValue";
	    paramTypes = new Class[]{String.class,
			     String.class};
	    paramDisplayNames = new String[] {fieldNameDisplay,
					      fieldValueDisplay};
	    methodReturnName = "String";
	    vector.addElement(JoltBeanUtil.generateMethodDescriptor(
					  methodName,
					  beanClass,
					  paramTypes,
					  paramDisplayNames,
					  listDescriptions[12],
					  methodReturnName, 
					  fireChanges));

	    // The indexed text form inserts the int occurrence index between the field name and the
	    // String value.
	    indParamTypes = new Class[]{String.class,
				    Integer.TYPE,
				    String.class};
	    indParamDisplayNames = new String[] {fieldNameDisplay,
						 occurrenceIndexDisplay,
						 fieldValueDisplay};

	    vector.addElement(JoltBeanUtil.generateMethodDescriptor(
					  methodName,
					  beanClass,
					  indParamTypes,
					  indParamDisplayNames,
					  listDescriptions[13],
					  methodReturnName, 
					  fireChanges));

	    // Takes a String array of values, matching String[].class, and gets the last description,
	    // at index 14.
	    methodName = "setInputTextValues";
	    paramTypes = new Class[]{String.class,
			     String[].class};
	    paramDisplayNames = new String[] {fieldNameDisplay,
					      fieldValuesDisplay};


	    vector.addElement(JoltBeanUtil.generateMethodDescriptor(
					  methodName,
					  beanClass,
					  paramTypes,
 					  paramDisplayNames,
					  listDescriptions[14],
					  methodReturnName,
					  fireChanges));

	} catch (SecurityException ex) {
	    // A SecurityException returns null without printing; it has to be caught before the
	    // general Exception clause, since it is a subclass of it.
	    return null;
	}
	catch (Exception x) {
	    // Any other failure is printed, and null makes the tool fall back to reflective discovery
	    // of the methods.
	    System.out.println("ServiceBean - Exception: " + x.toString());
	    x.printStackTrace();
	    return null;
	}

	// The array is sized from the collected elements; copyInto throws ArrayStoreException if
	// generateMethodDescriptor returned anything other than a MethodDescriptor.
	MethodDescriptor[] methods =
	    new MethodDescriptor[vector.size()];
	vector.copyInto(methods);

	return methods;
    }

}
