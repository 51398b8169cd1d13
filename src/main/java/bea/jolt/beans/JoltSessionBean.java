package bea.jolt.beans;

import bea.jolt.JoltMessage;
import bea.jolt.JoltReply;
import bea.jolt.JoltSession;
import bea.jolt.JoltSessionAttributes;
import bea.jolt.JoltTransaction;
import bea.jolt.SessionException;
import bea.jolt.TransactionException;
import bea.jolt.beans.utils.Debug;
import bea.jolt.beans.utils.JoltBeansException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/** 
This class represents a Jolt Session Bean.
   The session bean provides a visual design-time representation
   of the <code>bea.jolt.JoltSession</code> and
   <code>bea.jolt.JoltTransaction</code> objects.
   It implements the visual interface for connecting to a Tuxedo system,
   logging on and off, and manages the transactional nature of the session's 
   underlying transaction object.
*/

public class JoltSessionBean implements Serializable {
    private boolean _debug = false;
    private String _me = "JoltSessionBean";
    /**
     * Transient fields are not written by default serialization, so a deserialized bean is never
     * logged on and has no transaction.
     */
    transient JoltSession session = null;
    transient JoltSessionAttributes sattr = null;
    transient JoltTransaction transaction = null;
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);
    PropertyChangeEvent propertyChangeEvent = null;
    String userName = "";
    String userPassword = "";
    String userRole = "";
    String appPassword = "";

    public PropertyChangeEvent getPropertyChangeEvent()
    {
	return propertyChangeEvent;
    }

    /**
	Construct the bean.
	Create an empty <code>JoltSessionAttributes</code>
    */

    public JoltSessionBean() {
	sattr = new JoltSessionAttributes();
    }

    /** 
	Get an instance of the <code>JoltSession</code><br>
	@return Returns the instance or <code>null</code>.
    */


    protected JoltSession getInternalSession() {
	if (_debug) {
	    System.out.println("JoltSessionBean - JoltSession getInternalSession()->");
	    if (session == null) { 
		System.out.println("session == null "); 
	    }
	    System.out.println("JoltSessionBean - JoltSession getInternalSession()<-");
	}
	return session;
    }

    private Vector joltEventListeners = new Vector();

    /** Add a JoltOutputEvent listener
        @param listener A JoltOutputListener implementation
    */
    public synchronized void addJoltOutputListener(JoltOutputListener listener)
    {
        // Duplicate registrations are ignored, so each listener receives each reply once.
        if (!joltEventListeners.contains(listener)) {
            joltEventListeners.addElement(listener);
        }
    }

    /** Remove a JoltOutputEvent listener
        @param listener A JoltOutputListener implementation
    */
    public synchronized void removeJoltOutputListener(JoltOutputListener listener)
    {
        if (joltEventListeners.contains(listener)) {
            joltEventListeners.removeElement(listener);
        }
    }

    /** Dispatch a reply received by the session to the registered listeners
      @param msg A JoltReply object containing the JoltMessage buffer.
      */

     protected void dispatchMessage(JoltReply msg)
    {
        // One event object is shared by every listener for this reply.
        JoltOutputEvent event = 
            new JoltOutputEvent(this, (JoltMessage)msg.getMessage());
        Vector tv = null;
        synchronized(this) {
            // Listeners are copied under the lock and called outside it. A listener may therefore
            // add or remove listeners during dispatch, and the bean lock is not held while
            // listener code runs.
            tv = (Vector) joltEventListeners.clone();
        }
        int cnt = tv.size();
        
        // Dispatch the message to every registered listener
        for(int i=0; i < cnt; i++) {
            JoltOutputListener l = (JoltOutputListener)tv.elementAt(i);
            l.serviceReturned(event);
        }
    }


	/** Determine whether a session is in progress
	@return A Boolean value indicating if the session exists and is alive
	*/
	public boolean isLoggedOn() {
		// A session whose isAlive is false counts as logged off here, although logon still refuses
		// to replace it.
		if ((session != null) && (session.isAlive()))
			return true;
		else
			return false;
	}

    public void addPropertyChangeListener(PropertyChangeListener l) {
	changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
	changes.removePropertyChangeListener(l);
    }


    /**
	Logon to the available Tuxedo system.
	A successful logon will cause a
	"LoggedOn" property change event to be generated.
	The java.beans.PropertyChangeEvent oldValue will be a
	Boolean(<code>false</code>) and the newValue will be a
	Boolean(<code>true</code>).<br>
    */

    public void logon() throws SessionException
    {
	if (_debug) Debug.debug(_me + ": logging on");
        logon(appPassword, userPassword);
    }

    /**
     * Refuses to run while session is non-null, even when that session is no longer alive, so a
     * dead session must go through logoff first. If the JoltSession constructor throws, session
     * stays null and no event fires. userName and userRole always come from the fields.
     */
    protected void logon(String appPassword, String userPassword) throws SessionException
    {
	if (_debug) Debug.debug(_me + ": logging on");
	// session should be null.
	if (session != null)
	    JoltBeansException.throwJoltException("JoltSessionErrorLoggedOn");

	// create session
	session = new JoltSession(sattr, userName, userRole, 
				  userPassword, appPassword) {
	    public void onReply(JoltReply msg) {
		// Holds the reply's monitor until every listener has returned, so other code synchronizing
		// on the same reply waits for the whole dispatch.
		synchronized(msg) {
		    JoltSessionBean.this.dispatchMessage(msg);
		}
	    }
	};

	if (_debug) Debug.debug(_me + ": Logon successful!");
	if (_debug) Debug.debug(_me + ": firePropertyChange");
	// Fire property change "LoggedOn"  to true!
	propertyChangeEvent = new PropertyChangeEvent(this, "LoggedOn", new Boolean(false), new Boolean(true));
        // The event is stored before firing, so listeners calling getPropertyChangeEvent see it.
        // Old and new values differ, so PropertyChangeSupport always delivers it.
        changes.firePropertyChange("LoggedOn", new Boolean(false), new Boolean(true));
    }
 
    /**
	Logoff from the available Tuxedo system.
	A successful logout will cause a
	"LoggedOn" property change event to be generated.
	The java.beans.PropertyChangeEvent oldValue will be a
	Boolean(<code>true</code>) and the newValue will be a
	Boolean(<code>false</code>).<br> 

    */

    public void logoff() throws SessionException
    {

	if (_debug)
	    Debug.debug(_me + ": logging off");
	if (session == null)
	    JoltBeansException.throwJoltException("JoltSessionErrorNotLoggedOn");

	// If endSession throws, session stays set and no event fires. Any current transaction is left
	// as it is.
	session.endSession();
	session = null;

	if (_debug)
	    Debug.debug(_me + ": firePropertyChange");
	// Fire property change "LoggedOn"  to false!
	propertyChangeEvent = new PropertyChangeEvent(this, "LoggedOn", 
						      new Boolean(true), 
						      new Boolean(false));
        changes.firePropertyChange("LoggedOn", new Boolean(true), 
				   new Boolean(false));

    }


    /**
	Clear the <code>JoltSessionAttributes</code> object of
	attributes and set all the session logon fields to empty strings
    */
    public void clear() throws SessionException
    {
	if (_debug) Debug.debug(_me + ": clearing session attributes");
	// The logon strings are emptied before the null check, so they are cleared even when it
	// throws. An open session is not affected.
	userName = "";
	userPassword = "";
	userRole = "";
	appPassword = "";
	JoltBeansException.checkNull(sattr, "JoltSessionErrorNoSessionAttr");
	sattr.clear();
    }

    /**
	Begin a Tuxedo transaction.
    */
    public void beginTransaction(int timeOut) throws TransactionException {
	if (_debug) Debug.debug(_me + ": beginTransaction(" + timeOut + ")");
	if (transaction != null)
	    JoltBeansException.throwJoltException("JoltSessionErrorXAExists");
	// Only one transaction at a time. It is bound to whichever session is current at this call.
	transaction = new JoltTransaction(timeOut, session);
    }

    /**
	Commit a Tuxedo transaction originated from this bean.
    */
    public void commitTransaction() throws TransactionException
    {
	if (_debug) Debug.debug(_me + ": commitTransaction");
	JoltBeansException.checkNull(transaction, "JoltSessionErrorNoXA");
	try {
	    transaction.commit();
	    transaction = null;
	}
	catch (TransactionException te) {
	    // Cleared on failure too, so a new transaction can be begun after a failed commit.
	    transaction = null;
	    throw te;
	}
    }

    /**
	Rollback a Tuxedo transaction originated from this bean.
    */
    public void rollbackTransaction() throws TransactionException
    {
	if (_debug) Debug.debug(_me + ": rollbackTransaction");
	JoltBeansException.checkNull(transaction, "JoltSessionErrorNoXA");
	try {
	    transaction.rollback();
	    transaction = null;
	}
	catch (TransactionException te) {
	    // Cleared on failure as with commit, so a failed rollback does not block beginTransaction.
	    transaction = null;
	    throw te;
	}
    }

    /**
	Check whether a transaction is in progress.
	@return returns <code>true</code> if a transaction is in progress
    */
    public boolean isInTransaction() {
	if (_debug) Debug.debug(_me + ": isInTransaction");
	return transaction != null;
    }

    /**
	Specifies the Tuxedo application address used in this session.
    @return the application address
    */

    public String getAppAddress() {
	return sattr.getStringDef("APPADDRESS", "");
    }

    /** Set the Tuxedo application address used in this session.
	@param appAddress the Tuxedo application address
    */

    public void setAppAddress(String appAddress) {
	sattr.setString("APPADDRESS", appAddress);
    }

    /**
	The session idle-time period (default 0).
    @return the idle timeout
    */

    public int getIdleTimeOut() {
	return sattr.getIntDef("IDLETIMEOUT", 0);
    }

    /** Set the session idle-time period.
	@param idleTimeOut an integer describing the idle timeout
    */

    public void setIdleTimeOut(int idleTimeOut) {
	sattr.setInt("IDLETIMEOUT", idleTimeOut);
    }

    /**
	Set the Jolt session receive time-out
	@param		receiveTimeOut		the receive timeout
    */
    public void setReceiveTimeOut(int receiveTimeOut) {
	sattr.setInt("RECVTIMEOUT", receiveTimeOut);
    }

    /**
	Return the session receive time-out (default 0).
	@return		the receive timeout
    */
    public int getReceiveTimeOut() {
	return sattr.getIntDef("RECVTIMEOUT", 0);
    }

    /**
	Set the session send time-out.
	@param				sendTimeOut the send timeout
    */
    public void setSendTimeOut(int sendTimeOut)
    {
	sattr.setInt("SENDTIMEOUT", sendTimeOut);
    }

    /**
	Get the session send time-out (default 0).
	@return		the send timeout
    */
    public int getSendTimeOut() {
	return sattr.getIntDef("SENDTIMEOUT", 0);
    }


    /**
	Obtain the session timeout attribute.
	@return 		a string containing the session timeout, "0" if unset
    */
    public String getSessionTimeOut() {
	// Unlike the int time-outs, this one is kept as a string, default "0".
	return sattr.getStringDef("SESSIONTIMEOUT", "0");
    }

    public void setUserName(String u) {

	userName = u;
    }

    public String getUserName() {
	return userName;
    }

    public void setUserRole(String u) {

	userRole = u;
    }

    public String getUserRole() {
	return userRole;
    }

    public void setUserPassword(String u) {

	userPassword = u;
    }

    public String getUserPassword() {
	return userPassword;
    }

    public void setAppPassword(String a) {

	appPassword = a;
    }

    public String getAppPassword() {
	return appPassword;
    }

    protected JoltTransaction getTransaction() {
	return transaction;
    }

    /**
	Save the address and time-outs held in the transient
	<code>JoltSessionAttributes</code> with the bean.
    */
    private void writeObject(ObjectOutputStream out) throws IOException {
	// The write order must match readObject: default fields first, then the address, then the
	// idle, receive and send time-outs.
	out.defaultWriteObject();
	out.writeObject(getAppAddress());
	out.writeInt(getIdleTimeOut());
	out.writeInt(getReceiveTimeOut());
	out.writeInt(getSendTimeOut());
    }

    private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException {
	in.defaultReadObject();
	// sattr is transient and arrives null, so a fresh one is needed before the setters below can
	// store into it.
	sattr = new JoltSessionAttributes();
	setAppAddress((String) in.readObject());
	setIdleTimeOut(in.readInt());
	setReceiveTimeOut(in.readInt());
	setSendTimeOut(in.readInt());
    }

}
