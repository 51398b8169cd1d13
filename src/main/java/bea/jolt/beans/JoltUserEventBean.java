package bea.jolt.beans;

import bea.jolt.EventException;
import bea.jolt.JoltException;
import bea.jolt.JoltUserEvent;
import bea.jolt.SessionException;
import bea.jolt.beans.utils.Debug;
import bea.jolt.beans.utils.JoltBeansException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

/**
 * This is the core implementation for JoltUserEventBean <p>

 * The methods of this class provide subscriptions/unsubscriptions to Tuxedo System notification 
 * events. The Bean must have a JoltSessionBean set before any subscriptions can take place and 
 * a call on setEventName to identify which specific notification is interested in. An optional 
 * filter may also be provided.
 *
 */

public class JoltUserEventBean implements Serializable, PropertyChangeListener {

	
    private boolean     _debug = false;                         // generate debug messages for API calls
	
	private String _me = "JoltUserEventBean";

    protected JoltUserEvent itsEvent = null;

	protected JoltSessionBean session = null;

    /**
     * Filter passed to subscribe until setFilter is called.
     */
    protected String itsFilter = "NULL";

    protected String eventName = "";

    /**
     * A property source has changed.
     *
     */     
    public void propertyChange(PropertyChangeEvent pe) {
        if (_debug)
            Debug.debug(_me + ": propertyChange");

        // Only events named exactly "LoggedOn" are handled; the comparison is case-sensitive. All
        // other properties are ignored.
        if (pe.getPropertyName().compareTo("LoggedOn") == 0) {

            // The new value must be a Boolean. A null or any other type throws here.
            if (((Boolean)pe.getNewValue()).booleanValue()) {
                // A logon from any source session replaces the held session.
                session = (JoltSessionBean)pe.getSource();
                if (_debug)
                    Debug.debug(_me + ": propertyChange: logon");
            } else
                if (session == pe.getSource()) {
                    session = null;
                    itsEvent = null;
                    if (_debug)
                        Debug.debug(_me + ": propertyChange: logoff");
                }
        }

    }
    
     /**
     * Return the subscribed event.
     *
     */ 
     protected JoltUserEvent getEvent() {
         return itsEvent;
     }

    /**
    * Set the event name.
     * @param eventName.
     */     
    	public void setEventName(String eventName) {
    		this.eventName = eventName;
    	}

    /**
     * Return the event name.
     * @return event name.
     */     
     public String getEventName() {
         return eventName;
     }
        
    /**
     * Set the filter which is used when subscribing.
     * @param filter.
     */     
     public void setFilter(String filter) {
    		this.itsFilter = filter;
    	}

    /**
     * Return a filter.
     * @return filter.
     */     
    public String getFilter() {
         return itsFilter;
     }

    /**
     * Set the JoltSessionBean.
     * @param session
     */     
     public void setSession(JoltSessionBean session) {
    		this.session = session;
    	}

    /**
     * Return a JoltSessionBean.
     * @return JoltSessionBean.
     */     
     public JoltSessionBean getSession() {
          return session;
      }

    /**
     * Unsubscribe to the specified notification.
     */
     public void unsubscribe() throws EventException, SessionException, JoltException {

        if (_debug)
            Debug.debug(_me + ": unsubscribe");

        // A session must be set through setSession or a logon event first.
        if (session == null)
            JoltBeansException.throwJoltException("JoltUserEventNotSet");
       
        // subscribe must have run since the last logoff, because a logoff sets itsEvent back to
        // null.
        JoltBeansException.checkNull(itsEvent, "JoltUserEventNotSubscribed");
        itsEvent.unsubscribe();
     }

    /**
     * Subscribe to the specified notification.
     */
     public void subscribe() throws EventException, SessionException, JoltException {
        if (_debug)
            Debug.debug(_me + ": subscribe");
        if (session == null)
            JoltBeansException.throwJoltException("JoltUserEventNotSet");
        if (_debug)
            Debug.debug(_me + ": subscribe to " + eventName);        
        // Each call creates a new subscription and replaces itsEvent. Only the latest one can
        // later be removed through unsubscribe.
        itsEvent = new JoltUserEvent(eventName, itsFilter, session.getInternalSession());
        return;
     }
}
