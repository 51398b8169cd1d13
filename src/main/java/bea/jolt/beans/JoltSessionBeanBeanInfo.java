/*
 * Describes JoltSessionBean to JavaBeans introspection and builder tools: a 16x16 icon, a display
 * name, twelve properties, six methods and one property-change event set. Each getter builds new
 * descriptor arrays on every call. The descriptor getters return null when building fails, and the
 * Introspector then falls back to plain reflection for that kind of descriptor. Method tooltips
 * come from the shared JoltBeansResources bundle in the US locale, with built-in English
 * fallbacks.
 */
package bea.jolt.beans;

import bea.jolt.beans.utils.JoltBeanUtil;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * BeanInfo API for JoltSessionBean
 */
 
public class JoltSessionBeanBeanInfo extends SimpleBeanInfo {

    /**
     * Target class for the bean descriptor, the method descriptors, the event set and the last
     * property descriptor; the other property descriptors name JoltSessionBean directly, which is
     * the same class.
     */
    Class beanClass = JoltSessionBean.class;

    /**
     * Prefix for the diagnostic lines printed to standard output when building descriptors fails.
     */
    static String _me = "JoltSessionBeanBeanInfo";

    public Class getBeanClass() {
   	return beanClass;
    }

    /**
     * Return an image to represent this bean.
     */
    public Image getIcon(int type) {
        // Only the 16x16 color icon is supplied; every other icon kind, including 32x32 and
        // monochrome, returns null so tools use their default.
        if (type == BeanInfo.ICON_COLOR_16x16) {
            // loadImage looks the resource up relative to this class, so Session.gif must sit in
            // the same package as the class file.
            return loadImage("Session.gif");
        }
        return null;
    }

    /**
     * Introspect BeanDescriptor
     */     
    public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = new BeanDescriptor ( beanClass );
        bd.setDisplayName("Jolt Session Bean");
		return bd;
	}

    /**
     * Properties exposed
     */  
    public PropertyDescriptor[] getPropertyDescriptors()  {

		// The array size must equal the number of descriptors filled below; any slot left unset
		// would be handed to the introspector as null.
		PropertyDescriptor[] rv = new PropertyDescriptor[12];

		try  {

			// The two-argument constructor needs both a getter and a setter named after the
			// property, such as getAppAddress and setAppAddress; if either is absent, an
			// IntrospectionException makes the whole method return null.
			rv[0]= new PropertyDescriptor ( "appAddress", JoltSessionBean.class );
			rv[0].setDisplayName ("Application Address");
			
			rv[1]= new PropertyDescriptor ( "idleTimeOut", JoltSessionBean.class);            
            rv[1].setDisplayName ("Idle timeout");
            
			rv[2]= new PropertyDescriptor ( "receiveTimeOut", JoltSessionBean.class );
			rv[2].setDisplayName ("Receive timeout");
            
			rv[3]= new PropertyDescriptor ( "sendTimeOut", JoltSessionBean.class);
			rv[3].setDisplayName("Send timeout");            
            
			// A null setter name makes the property read-only, so only getSessionTimeOut has to
			// exist.
			rv[4]= new PropertyDescriptor ( "sessionTimeOut", JoltSessionBean.class, "getSessionTimeOut", null);
            rv[4].setDisplayName("Session timeout");
            
            rv[5]= new PropertyDescriptor ( "userName", JoltSessionBean.class );
            rv[5].setDisplayName("User name");            
			
            rv[6]= new PropertyDescriptor ( "userRole", JoltSessionBean.class );
            rv[6].setDisplayName("User role");                        
			
            rv[7]= new PropertyDescriptor ( "userPassword", JoltSessionBean.class );
            rv[7].setDisplayName("User password");            			
                        
            rv[8]= new PropertyDescriptor ( "appPassword", JoltSessionBean.class );
            rv[8].setDisplayName("Application password");
			
			// Read-only boolean properties name their is- getter explicitly and have no setter.
			rv[9]= new PropertyDescriptor ( "inTransaction", JoltSessionBean.class, "isInTransaction", null);
            rv[9].setDisplayName ("is transaction?");                       
            
			rv[10]= new PropertyDescriptor ( "loggedOn", JoltSessionBean.class, "isLoggedOn", null );
            rv[10].setDisplayName ("loggedon?");            
            // Marking it bound tells tools to expect a PropertyChangeEvent when this value
            // changes, which matches the propertyChange event set declared in
            // getEventSetDescriptors.
            rv[10].setBound(true);      
            
			rv[11]= new PropertyDescriptor ( "propertyChangeEvent", beanClass, "getPropertyChangeEvent", null );
			rv[11].setShortDescription ("Get the current Property Change Event object");
            rv[11].setDisplayName("Current PropertyChangeEvent");
			return rv;

		} catch ( IntrospectionException i ) {
			// A single failing descriptor discards the whole array rather than returning a partial
			// one.
			return null;
		} catch ( Exception e ) {
			System.out.println( _me + " getPropertyDescriptors()- Exception: " + e.toString() );
			return null;
		}
	}

	/**
     * Methods to be exposed
     */
	public MethodDescriptor[] getMethodDescriptors() {

		Vector		v = new Vector();
		boolean		visible = true;
        
		// Null parameter arrays describe the no-argument logon and logoff entries; they are
		// replaced before beginTransaction is added.
		Class[]		param_type = null;
		String[]	param_name = null;
        // Six slots: five method tooltips plus the timeout parameter label used for
        // beginTransaction.
        String[]    methodTips = new String[6];       

		String		type = "void", text;

		try {  

		    ResourceBundle res = null;
			try {             
                // If any key is missing, a MissingResourceException sends all six tips to the
                // English defaults below, overwriting any tips already read from the bundle.
                res = ResourceBundle.getBundle( "bea.jolt.beans.utils.JoltBeansResources", Locale.US);			
	    		methodTips[0] = res.getString( "JoltSessionBeanInfoLogon" );
	    		methodTips[1] = res.getString( "JoltSessionBeanInfoLogoff" );
                methodTips[2] = res.getString( "JoltSessionBeanInfoStartXA" );
	    		methodTips[3] = res.getString( "JoltSessionBeanInfoCommitXA" );
	    		methodTips[4] = res.getString( "JoltSessionBeanInfoRollbackXA" );
                methodTips[5] = res.getString( "JoltSessionBeanInfoXATimeout" );                               
                               
                text = res.getString ("JoltSessionBeanInfoAppPassword");
                text = res.getString ("JoltSessionBeanInfoUserPassword");                                                          

	    	} catch ( MissingResourceException e) {
	    		methodTips[0] = "Logon to the Tuxedo system";
	    		methodTips[1] = "Logoff from the Tuxedo system";	
	    		methodTips[2] = "Begin a new transaction";
	    		methodTips[3] = "Commit the current transaction";
	    		methodTips[4] = "Rollback the current transaction";	
	    		methodTips[5] = "transaction timeout";
	    	} catch ( Exception e2 ) {
	    		// Any other failure leaves the unfilled tips null, and the descriptors are still
	    		// built with those null texts.
	    		System.out.println( _me + " getMethodDescriptors() - Exception: " + e2.toString() ); 
	    	}
    
        	v.addElement (
        	  JoltBeanUtil.generateMethodDescriptor("logon", beanClass, param_type, param_name, 
            	                   methodTips[0], type, visible ));
            
            
        	v.addElement (JoltBeanUtil.generateMethodDescriptor("logoff", beanClass, param_type, param_name, 
	    						   methodTips[1], type, visible ));
    		//Entry for beginTransaction
    		param_type = new Class[1];
    		// beginTransaction is looked up with one int parameter, and that parameter's display
    		// name is the timeout label.
    		param_type[0] = java.lang.Integer.TYPE;
    		param_name = new String[1];
    		param_name[0] = methodTips[5];
            
    		v.addElement (JoltBeanUtil.generateMethodDescriptor("beginTransaction", beanClass, param_type, param_name,
    			           methodTips[2], "int", visible ));
    		
    		//Entry for commitTransaction
    		v.addElement (JoltBeanUtil.generateMethodDescriptor("commitTransaction", beanClass, null, null, 
	    						   methodTips[3], type, visible ));
    		//Entry for rollbackTransaction
    		v.addElement (JoltBeanUtil.generateMethodDescriptor("rollbackTransaction", beanClass, null, null,
    			                  methodTips[4], type, visible ));

			// The final false marks this accessor as hidden, while the other five entries pass
			// visible = true.
			v.addElement (JoltBeanUtil.generateMethodDescriptor("getPropertyChangeEvent", beanClass, null, null, 
			                        "Get the current Property Change Event object", "java.beans.PropertyChangeEvent", false ));


        } catch ( SecurityException e ) {
    		// A SecurityException during method lookup yields null, so method introspection falls
    		// back to reflection.
    		return null;
        } catch ( Exception e3 ) {
    		System.out.println( _me + "getMethodDescriptors() - Exception: " + e3.toString() );
    		e3.printStackTrace();
    		return null;
    	}
    
    	// The Vector is copied in insertion order, so the descriptor order matches the addElement
    	// calls above.
    	MethodDescriptor  rv[] = new MethodDescriptor[v.size()];
    	v.copyInto (rv);
    	return rv;
    	
    } 

    /**
     * Events 
     */
	public EventSetDescriptor[] getEventSetDescriptors() {

		EventSetDescriptor[] rv;

		try {

			rv = new EventSetDescriptor [1];

			// This constructor expects addPropertyChangeListener and removePropertyChangeListener
			// on the bean; events are delivered to the listener method propertyChange.
			rv[0] = new EventSetDescriptor (beanClass, "propertyChange", 
							PropertyChangeListener.class, "propertyChange");
			rv[0].setDisplayName ("JoltSessionBean bound property change");	
            return rv;
        } catch ( IntrospectionException i ) {
            return null;
        } catch ( Exception e ) {
            System.out.println(_me+" getEventSetDescriptors() - Exception: "+e.toString() );
            return null;
        }
	}
}
