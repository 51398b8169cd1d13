/*
 * Describes JoltUserEventBean to bean builder tools: a 16x16 icon, a display name, three
 * read-write properties and three methods. The session property is edited through SessionEditor.
 * Method tooltips and the event parameter label come from the JoltBeansResources bundle, with
 * English fallbacks. The descriptor getters return null on failure, so introspection falls back to
 * reflection.
 */
package bea.jolt.beans;

import bea.jolt.beans.utils.JoltBeanUtil;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class JoltUserEventBeanBeanInfo extends SimpleBeanInfo {

	/**
	 * Target class for the three method descriptors.
	 */
	final Class beanClass = JoltUserEventBean.class;

    
    /**
     * Return an image of an event bean.
     */  
    public Image getIcon(int type) {
       if (type == BeanInfo.ICON_COLOR_16x16) {
           // The resource is resolved relative to this class, so UserEvent.gif must sit beside it
           // in the package.
           return loadImage("UserEvent.gif");
       }
       return null;
   	}   
    
    /**
     * Introspect BeanDescriptor
     */     
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd =
				new BeanDescriptor ( JoltUserEventBean.class );					
		bd.setDisplayName ("Jolt User Event Bean");

		return bd;
	}
	
    /**
     * Properties exposed
     */
    public PropertyDescriptor[] getPropertyDescriptors() {

		// Three slots, one per descriptor below; the two-argument constructor requires both a
		// getter and a setter for filter, session and eventName.
		PropertyDescriptor rv[] = new PropertyDescriptor[3];	
				
		try  {						
			rv[0] = new PropertyDescriptor ( "filter", JoltUserEventBean.class);
			rv[0].setDisplayName ("Filter");            
			rv[1] = new PropertyDescriptor ( "session", JoltUserEventBean.class);		
			rv[1].setDisplayName ("Session");
			// Tools open SessionEditor for this property instead of their default editor.
			rv[1].setPropertyEditorClass(SessionEditor.class);
            rv[2] = new PropertyDescriptor ( "eventName", JoltUserEventBean.class);
            rv[2].setDisplayName ("Event name");							
			return rv;			
			
    	} catch ( IntrospectionException i ) {
    		return null;
    	}			
    		
    } 
    
    /**
     * Methods exposed
     */
    public MethodDescriptor[] getMethodDescriptors() {
 
    	Vector	v = new Vector();
        String  methodTips[] = new String[3];

		String type = "void", text1 = null;
		String[] param1_name = null;
		Class[] param1_type = null;
		boolean visible = true; 

		try {            
        	ResourceBundle bundle = null;
			try {             
                // If any of the four keys is missing, all four strings fall back to the English
                // defaults.
                bundle = ResourceBundle.getBundle( "bea.jolt.beans.utils.JoltBeansResources", Locale.US);			
	    		methodTips[0] = bundle.getString( "JoltUserEventBeanInfoSubscribe" );
	    		methodTips[1] = bundle.getString( "JoltUserEventBeanInfoUnsubscribe" );
	    		methodTips[2] = bundle.getString( "JoltUserEventBeanInfoPropertyChange");
                text1           = bundle.getString( "JoltServiceBeanInfoEventObject" );
	    	} catch ( MissingResourceException e) {
                methodTips[0] = "Subscribe to the Tuxedo Notification/Event";
	    		methodTips[1] = "Unsubscribe from the Tuxedo Notification/Event";
	    		methodTips[2] = "Handle a property change event";
	    		text1 = "event object";	    	       
             }
            // Methods needed
            v.addElement (JoltBeanUtil.generateMethodDescriptor("subscribe", beanClass, param1_type, param1_name, 
    					methodTips[0], type, visible ));

            v.addElement (JoltBeanUtil.generateMethodDescriptor("unsubscribe", beanClass, param1_type, param1_name, 
    					methodTips[1], type, visible ));
                        
			// propertyChange is found by its single PropertyChangeEvent parameter, which is
			// labelled with text1.
			param1_type = new Class[1];
			param1_type[0] = PropertyChangeEvent.class;
			param1_name = new String[1];
			param1_name[0] = text1;
			v.addElement (JoltBeanUtil.generateMethodDescriptor("propertyChange", beanClass, param1_type, param1_name, 
    					methodTips[2], "java.beans.PropertyChangeEvent", visible ));
        
   		} catch ( Exception e1 ) {
   		    // Any failure while building the descriptors discards the whole list and returns null.
   		    System.out.println("UserEvent - Exception: " + e1.toString());
   			e1.printStackTrace();
   			return null;
   		}

	 MethodDescriptor rv[] = new MethodDescriptor[v.size()];
	 v.copyInto(rv);
	 return rv;

	}
}
