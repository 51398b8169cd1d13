package bea.jolt.beans;

import bea.jolt.ApplicationException;
import bea.jolt.JoltException;
import bea.jolt.JoltRemoteService;
import bea.jolt.JoltSession;
import bea.jolt.JoltTransaction;
import bea.jolt.ServiceException;
import bea.jolt.TransactionException;
import bea.jolt.beans.utils.Debug;
import bea.jolt.beans.utils.JoltBeansException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Vector;

/**
*
*   This is a JoltRemoteService implementation on top
*   of JOLT. It does some additional things like add a
*   connection to a JoltSession, handle JoltTransactions
*   and handle values quasi-transparently.
*
*   Note that this class implements the JoltInputListener
*   as well, so that it may be connected to from other beans.
*/


public class JoltServiceBean implements
JoltInputListener, Serializable, PropertyChangeListener {

/**
 * Not transient, so the debug setting is serialized with the bean along with serviceName,
 * transactionFlag and the listener Vector.
 */
private boolean _debug = false;
private static String _me = "JoltServiceBean";

private String serviceName = "";
private boolean transactionFlag = false;
/**
 * Transient: after deserialization the event, handle and session are all null until setSession or
 * a LoggedOn event binds them again.
 */
private transient JoltOutputEvent joltOutputEvent = null;
private transient JoltRemoteService service = null;
private transient JoltSessionBean  session = null;

/// accessors

public JoltOutputEvent getJoltOutputEvent(){
  // Holds the event from the last callService that succeeded; null before any call.
  return joltOutputEvent;
}

JoltRemoteService getJoltRemoteService() {
  return service;
}

/**
 * Replaces the handle directly, with no check against the current session or serviceName.
 */
protected void setJoltRemoteService(JoltRemoteService js){
  this.service = js;
}


//
//  NOTE: the PropertyChangeListener is used to listen for the property
//  LoggedOn from the session.
//

/**
 *  This method, implementing PropertyChangeListener, is
 *  responsible for handling propertychangeevents. Only one is
 *  listened for: "LoggedOn". On log on the service is bound to the
 *  sending session; on log off of the current session both are dropped.
 */
  
public void propertyChange(PropertyChangeEvent e) {

  // Exact, case-sensitive match; every other property name is ignored.
  if ( e.getPropertyName().compareTo("LoggedOn") == 0 ){
      // The new value must be a Boolean and the source a JoltSessionBean, or the casts throw
      // ClassCastException.
      if( ((Boolean) e.getNewValue()).booleanValue() == true ) {
	  // Any session that logs on rebinds this bean, even when it was bound to a different session
	  // before.
	  session = (JoltSessionBean) e.getSource();
	  if (_debug)
	      Debug.debug("propertyChange: serviceName: " + serviceName);
	  service = new JoltRemoteService(serviceName, session.getInternalSession());
      } else {  // !true
	  // A logoff from a session other than the bound one is ignored, so the current handle stays
	  // usable.
	  if(session == e.getSource()){
	      if(_debug)
		  Debug.debug("propertyChange: logoff");
	      session = null;
	      service = null;
	  }
      } 
  }
}

/**
* Handle input events, setting the text or object value(s)
* of the named field.
*
* @param e A JoltInputEvent
*/

public void dataChanged(JoltInputEvent e)
throws JoltException {
    
  if ( _debug )
   Debug.debug(_me + ": dataChanged");

  String iFieldName = e.getFieldName();
  boolean vectored = e.isVector();

  // Have to assure that there is a service ...

  JoltBeansException.checkNull(
                                       service, "JoltServiceErrorNoService");

  // Four cases: text or object values, each as a whole array or a single value; single values go
  // to the occurrence the event names.
  if ( e.isText() ) {
    if (vectored){
	if (_debug)
	    Debug.debug("TEXT, VECTOR");
	setInputTextValues(iFieldName, e.getTextValues());
    } else {
	if (_debug)
	    Debug.debug("TEXT, NO VECTOR");
	String sv = e.getTextValue();
	int oc = e.getSingleOccurrence();
	if (_debug)
	  Debug.debug("occurrence is " + oc);
	setInputTextValue(iFieldName, oc,  sv);
    }
  } else { // !isText
    if (vectored){
	if (_debug)
	    Debug.debug("NO TEXT, VECTOR");
	setInputValues(iFieldName, e.getValues());
    } else {
	if (_debug)
	    Debug.debug("NO TEXT, NO VECTOR");
	Object o = e.getValue();
	int oc = e.getSingleOccurrence();
	if (_debug)
	  Debug.debug("occurrence is " + oc);
	setInputValue(iFieldName, oc, o);
    }
  }
}

/**
 *
 *
 * @param name : The name of the JoltRemoteService that we're
 *               associating with.
 */

public void setServiceName( String name ){
  if (_debug)
      Debug.debug(_me + ": setServiceName: " + name);
  serviceName = name; 
  // The handle is rebuilt only when both exist; otherwise the new name takes effect at the next
  // setSession, logon or callService.
  if( service != null && session != null )
      service = new JoltRemoteService(serviceName, session.getInternalSession());
}


/**
 * This returns the String name of the service.
 *
 * @return serviceName
 */

  public String getServiceName(){
  if (_debug)
      Debug.debug(_me + ": getServiceName: " + serviceName);
  return serviceName;
}


/**
 * This returns true if the bean is transactional.
 * This is determined by the `transaction' flag...
 *
 * @return transactionFlag
 */

public boolean isTransactional(){
  if (_debug)
      Debug.debug(_me + ": isTransactional " + transactionFlag);
  return transactionFlag;
}

/**
 * This `setTransactional' sets the (internal) transactionFlag
 * to the passed in value.
 */

public void setTransactional(boolean yes){
  transactionFlag = yes;
}

/**
 * This getter just repeats the isTransactional method.
 *
 */

public boolean getTransactional(){
  return transactionFlag;
}

/**
 *
 * This sets the JoltSession to its value.
 *
 * @param ss : A session to which to connect.
 */

public void setSession(JoltSessionBean ss) {
  if (_debug)
      Debug.debug(_me + ": setSession");
  // Only a different session drops the handle; passing the same session again keeps the existing
  // one.
  if( ss != session )
      service = null;
  session = ss;
  if( service == null && session != null ){
      JoltSession js = session.getInternalSession();
      // With no internal session yet, service stays null and callService tries to build it again
      // later.
      if ( js == null ){
	  if (_debug)
	      Debug.debug(_me + "internalSession is null");
      }
      else {
	  service = new JoltRemoteService(serviceName, js);
      }
  }
}


/**
 * This returns the session for clients.
 * @return JoltSessionBean
 */
 
public JoltSessionBean getSession() {
  if (_debug){
      System.out.println("JoltServiceBean - JoltSessionBean getSession()->");
      if( this.session == null )
	  System.out.println("session == null ");
      System.out.println("JoltServiceBean - JoltSessionBean getSession()<-");
  }
  return this.session;
}




/**
 * This guy gets an object with the currently stored value
 * of this property (first occurrence).  It should therefore be cast
 * to the correct type before use.
 * 
 * @param fname  The item name for which you're getting a value
 * @return A copy of the value
 *
 */

  public Object getOutputValue(String fname)
    throws NoSuchFieldError
{
  if (_debug)
      Debug.debug(_me + ": Object getOutputValue(" + fname + ")");

  int type; // what kind does it think it is?
  JoltBeansException.checkNull(
                                       service, "JoltServiceErrorNoService");

  // The parameter's type code selects the conversion; codes 0 to 6 are handled by the private
  // getOutputValue below.
  type = ((service.getDefinition()).getParam(fname)).getType();

  return (getOutputValue(type, fname, 0));
}

/**
 * This guy gets an object with the currently stored value
 * of this property.  It should therefore be cast to the correct type
 * before use; this one takes an occurrence, and retrieves the value
 * for that (counting starting from 0, as usual).
 * 
 * @param fname  The item name for which you're getting a value
 * @param occurrence  The counting integer which tells us which
 *              occurrence you're getting
 * @return A copy of the value
 *
 */
  
public Object getOutputValue(String fname, int occurrence)
    throws NoSuchFieldError
{
  if (_debug)
      Debug.debug(_me + ": Object getOutputValue(" + fname + ", " + occurrence + ")");

  int type; // what kind does it think it is?
  JoltBeansException.checkNull(
                                       service, "JoltServiceErrorNoService");


type = ((service.getDefinition()).getParam(fname)).getType();

return (getOutputValue(type, fname, occurrence));

}

  /**
   * This guy gets an array of objects to each return value
   * of the occurrences of this property.  It should therefore be cast
   * to the correct type before use...
   * It does this by asking how many occurrences there are, then calling
   * getOutputValue and stuffing the result into the Object[]
   * 
   * @param fname : The item name for which you're getting a value
   * @return o : Array of the object
   *
   */

  public Object[] getOutputValues(String fname)
    throws NoSuchFieldError
{
  if (_debug)
      Debug.debug(_me + ": Object[] getOutputValues(" + fname + ")");

  Object [] o = null; // what'll we returning?

  int type; // what kind does it think it is?
  JoltBeansException.checkNull(
                                       service, "JoltServiceErrorNoService");

  type = ((service.getDefinition()).getParam(fname)).getType();
  int oc = getOccurrenceCount(fname);

  // An occurrence count of 0 gives an empty array, not null.
  o = new Object[oc]; // make it with that many occurrences...
  for ( int i = 0; i < oc; i++ ){ // load it...
    o[i] = getOutputValue(type, fname, i);
  }
  return o;
}


/**
 * This private method is used to get the value of the property
 * as an object of its type, with a default when it is not set.
 *
 * @param type : The parameter type code
 * @param fname : The item name for which you're getting a value
 * @param occurrence : The counting `index' which tells us which
 *              occurrence you're getting; starts at 0
 *
 */

  private Object getOutputValue(int type, String fname, int occurrence)
    throws NoSuchFieldError
{
  // Type codes: 0 short, 1 int, 2 byte, 3 float, 4 double, 5 string, 6 bytes; any other code gives
  // null. Unset occurrences yield the defaults passed here: 0, an empty String, or a new 10-byte
  // array.
  switch (type){  // let's make it correct according to the actual type...

    case 0: // short
      return new Short(service.getShortItemDef(fname, occurrence, (short) 0));
      
    case 1: // int
      return new Integer(service.getIntItemDef(fname, occurrence, 0));
      
    case 2: // byte
      return new Byte(service.getByteItemDef(fname, occurrence, (byte) 0));

    case 3: // float
      return new Float(service.getFloatItemDef(fname, occurrence, 0.0f));

    case 4: // double
      return new Double(service.getDoubleItemDef(fname, occurrence, 0.0));

    case 5: // string
      return service.getStringItemDef(fname, occurrence, "");

    case 6: // bytes
      return service.getBytesItemDef(fname, occurrence, new byte[10]);

    default :
      return null;
  } // end switch
}

////////
  /**
   * This guy gets the value of this property `translated' to
   * a String. It takes no occurrence, assuming that you want
   * the value from the first value.
   * 
   * @param fname :  The item name for which you're getting a value
   * @return o :  A copy of the value
   *
   */

  public String getOutputTextValue(String fname)
    throws NoSuchFieldError
{
  if (_debug)
      Debug.debug(_me + ": String getOutputTextValue(" + fname + ")");

  return (getOutputTextValue(fname, 0));
}

/**
 * This guy gets the value of the given occurrence of this
 * property `translated' to a String.
 * 
 * NOTE : Byte and Bytes values are turned into a String
 * from their bytes...
 * 
 * @param fname :  The item name for which you're getting a value
 * @param occurrence             The counting `index' which tells us which
 *               occurrence you're getting; starts at 0
 * @return o :             A copy of the value
 *
 */

  public String getOutputTextValue(String fname, int occurrence)
    throws NoSuchFieldError
{
  if (_debug)
      Debug.debug(_me + ": String getOutputTextValue(" + fname + ", " + occurrence + ")");

  JoltBeansException.checkNull(
                                       service, "JoltServiceErrorNoService");

  int type; // what kind does it think it is?

  type = ((service.getDefinition()).getParam(fname)).getType();

  switch (type) {
      case 2: // byte
      case 6: // bytes
	// Byte values become a String through the platform default charset; a byte field gives a
	// one-character String.
	return new String(getOutputByteValue(type, fname, occurrence));
      default :
	// An unknown type code gives the text "null", since getOutputValue returns null for it.
	return String.valueOf(getOutputValue(type, fname, occurrence));
  } // end switch
}


  /**
   * This guy gets an array of Strings to each return value
   * of the occurrences of this property.
   * It does this by asking how many occurrences there are, then calling
   * getOutputTextValue and stuffing the result into the String[] array.
   * 
   * NOTE : If a value is an int, you get it printed out...
   * 
   * @param fname :  The item name for which you're getting a value
   * @return o :  Array of the values
   *
   */

  public String[] getOutputTextValues(String fname)
    throws NoSuchFieldError
{
  if (_debug)
      Debug.debug(_me + ": String[] getOutputTextValues(" + fname + ")");

  String [] o = null; // what'll we returning?

  // No service check here; getOccurrenceCount performs it before any value is read.
  int oc = getOccurrenceCount(fname);

  o = new String[oc]; // make it with that many occurrences...
  for ( int i = 0; i < oc; i++ ){ // load it...
    o[i] = getOutputTextValue(fname, i);
  }
  return o;
}

 /**
  * NOTE : This private method is called by getOutputTextValue only.
  * It returns the raw bytes of a byte or bytes value, so that
  * they can be turned into a String.
  * 
  * @param type : The parameter type code
  * @param fname :  The item name for which you're getting a value
  * @param occurrence             The counting integer which tells us which
  *               occurrence you're getting
  * @return o : A copy of the value
  *
  */
  
private byte[] getOutputByteValue(int type, String fname, int occurrence) {
  byte[] b;
  switch (type){  // let's make it correct according to the actual type...

    case 2: // byte
      b = new byte[1];
      b[0] = service.getByteItemDef(fname, occurrence, (byte) 0);
      return (b);
    case 6: // bytes
      b = service.getBytesItemDef(fname, occurrence, new byte[10]);
      return (b);
    default :
      // getOutputTextValue only passes codes 2 and 6, so this branch is not reached from there.
      b = new byte[1];
      b[0] = 0;
      return b;
  } // end switch
}


/**
 * This sets the value of this property.  It should be passed
 * an object which is cast as a type, which we act upon below. If the
 * types differ, the operation will be invalid and you will void
 * your service request.
 * It assumes that you want to deal with the `first' occurrence.
 * 
 * @param fname : The item name for which you're setting a value
 * @param value : the input value as an object.
 *
 */

  public void setInputValue( String fname, Object value )
    throws NoSuchFieldError, ClassCastException {
  if ( _debug )
      Debug.debug(_me + ": setInputValue(" + fname + ", object)");

  int type;
  JoltBeansException.checkNull(
                                       service, "JoltServiceErrorNoService");

  type = ((service.getDefinition()).getParam(fname)).getType();
  setInputValue(type, fname, 0, value);
}


/**
 * This sets the value of this property.  It should be passed
 * an object which is cast as a type, which we act upon below. If the
 * types differ, the operation will be invalid and you will void
 * your service request.
 * 
 * @param fname : The item name for which you're setting a value
 * @param occurrence : The counting `index' which tells us which
 *              occurrence you're setting; starts at 0
 * @param value : the input value as an object.
 *
 */

  public void setInputValue( String fname, int occurrence, Object value )
    throws NoSuchFieldError, ClassCastException {
  if ( _debug )
      Debug.debug(_me + ": setInputValue(" + fname + ", " + occurrence + ", object)");

  int type;
  JoltBeansException.checkNull(
                                       service, "JoltServiceErrorNoService");

  type = ((service.getDefinition()).getParam(fname)).getType();
  setInputValue(type, fname, occurrence, value);
}

  /**
   * This sets an array of values for all occurrences of this name
   * property.  It should be passed
   * an object array which is cast as a type, which we act upon below.
   *
   * If the types differ, the operation will be invalid and you will
   * void your request.  Note that you can, if you wish,
   * send in an array which is just of size 0.  In such a case,
   * of course, you are setting no values.
   *
  * @param fname : The item name for which you're setting a value
  * @param value : the object[] to be used as a set of input values.
  *
  */

  public void setInputValues( String fname, Object[] value )
    throws NoSuchFieldError, ClassCastException {
  if ( _debug )
      Debug.debug(_me + ": setInputValues(" + fname + "object[])");

  int type;
  JoltBeansException.checkNull(
                                       service, "JoltServiceErrorNoService");

  type = ((service.getDefinition()).getParam(fname)).getType();
  // A null array throws NullPointerException; an empty one sets nothing. Only occurrences 0 to
  // length-1 are written; higher ones keep their values.
  for ( int i = 0 ; i < value.length ; i++ ){
    setInputValue(type, fname, i, value[i]);
  }
}


/**
 * This private method is used to set the value of the property...
 *
 * NOTE : A bytes property accepts either a String or a byte[].
 *
 * @param type : The parameter type code
 * @param fname : The item name for which you're setting a value
 * @param occurrence : The counting `index' which tells us which
 *              occurrence you're setting; starts at 0
 * @param value : the input value as an object.
 *
 */

private void setInputValue(int type, String fname, int occurrence, Object value)
    throws NoSuchFieldError
{
  byte[] b;
  String sb;

  switch (type){  // let's make it correct according to the actual type...

    case 0: // short
      // The value must be exactly the matching wrapper type; an Integer given for a short field
      // throws ClassCastException.
      service.setShortItem(fname, occurrence, ((Short) value).shortValue());

      break;
    case 1: // int
      service.setIntItem(fname, occurrence, ((Integer) value).intValue());

      break;
    case 2: // byte
      service.setByteItem(fname, occurrence, ((Byte) value).byteValue());

      break;
    case 3: // float
      service.setFloatItem(fname, occurrence, ((Float) value).floatValue());

      break;
    case 4: // double
      service.setDoubleItem(fname, occurrence, ((Double) value).doubleValue());

      break;
    case 5: // string
      service.setStringItem(fname, occurrence, (String) value );

      break;
    case 6: // bytes
      // Only String and byte[] ("[B") are accepted for bytes; any other type sets nothing, and a
      // null value throws NullPointerException at getClass.
      sb = value.getClass().getName();
      if( sb.compareTo("java.lang.String") == 0 ) {
	// The array is sized to the default-charset encoding, so stuff copies it whole; "abc" gives 3
	// bytes.
	b = new byte[((String) value).getBytes().length];
	stuff( (String) value, b, 0); 
	service.setBytesItem(fname, occurrence, b, b.length);
      }
      else if( sb.compareTo("[B") == 0 ) {
	service.setBytesItem(fname, occurrence, (byte[]) value,
			     ((byte[]) value).length);
      }
      break;
    default :
      // Unknown type codes set nothing.
      return;
  } // end switch
}




/**
 * This sets the "textual" value of this property to
 * its value. The text is converted according to the
 * type of the property.
 * This method assumes that you want to set the first occurrence.
 *
 * @param name   The item name for which you're setting a value
 * @param value   The new (value)
 *
 */

  public void setInputTextValue( String name, String value)
    throws NoSuchFieldError, NumberFormatException
{
  if ( _debug )
      Debug.debug(_me + ": setInputTextValue(" + name + ", " + value + ")");

  JoltBeansException.checkNull(
                                       service, "JoltServiceErrorNoService");
  int type;
  type = ((service.getDefinition()).getParam(name)).getType();

  setInputTextValue(type, name, 0, value);
}

/**
 * This sets the "textual" value of this property to
 * its value. The text is converted according to the
 * type of the property.
 *
 * @param name   The item name for which you're setting a value
 * @param occurrence   The occurrence number
 * @param value   The new (value)
 *
 */

  public void setInputTextValue( String name,
			    int occurrence, String value)
    throws NoSuchFieldError, NumberFormatException
{
  if ( _debug )
      Debug.debug(_me + ": setInputTextValue(" + name + ", " + occurrence + ", " + value + ")");

  JoltBeansException.checkNull(
                                       service, "JoltServiceErrorNoService");

  int type;
  type = ((service.getDefinition()).getParam(name)).getType();

  setInputTextValue(type, name, occurrence, value);
}

/**
 * This sets the "textual" value of this property's set of occurrences
 * to the values in the input String[].
 *
 * @param name   The item name for which you're setting a value
 * @param value : an Array of the values to be used to set the
 *               properties.
 *
 */

  public void setInputTextValues( String name,
			    String[] value)
    throws NoSuchFieldError, ClassCastException
{
  if ( _debug )
      Debug.debug(_me + ": setInputTextValues(" + name + ", String[])");

  JoltBeansException.checkNull(
                                       service, "JoltServiceErrorNoService");

  int type;

  type = ((service.getDefinition()).getParam(name)).getType();
  for ( int i = 0 ; i < value.length ; i++ ){
    setInputTextValue(type, name, i, value[i]);
  }
}

/**
 * This private method sets the "textual" value of a property to
 * a value, given its type, name, and occurrence number
 *
 */
private void setInputTextValue(int type, String name, int occurrence, String value)
    throws NoSuchFieldError
{
  byte[] b;

  switch (type){  // let's make it correct according to the actual type...

    case 0: // short
      // Parsing is decimal and range-checked; "70000" throws NumberFormatException because it
      // exceeds Short.MAX_VALUE.
      service.setShortItem(name, occurrence, Short.valueOf(value).shortValue());

      break;
    case 1: // int
      service.setIntItem(name, occurrence, Integer.valueOf(value).intValue());

      break;
    case 2: // byte
      // the first character of the text is used as the byte;
      // values have to be screened at the application or bean level...

      char c = value.charAt(0); // turn it into a byte...
      // The cast keeps the low 8 bits: 'A' gives 65, while char 233 gives -23. An empty value
      // throws StringIndexOutOfBoundsException.
      service.setByteItem(name, occurrence, (byte) c);

      break;
    case 3: // float
      // Java float syntax is accepted, so "1.5e3" sets 1500.0.
      service.setFloatItem(name, occurrence, Float.valueOf(value).floatValue());

      break;
    case 4: // double
      service.setDoubleItem(name, occurrence, Double.valueOf(value).doubleValue());

      break;
    case 5: // string
      service.setStringItem(name, occurrence, value );

      break;
    case 6: // bytes
      b = new byte[value.getBytes().length];
      stuff(value, b, 0);
      service.setBytesItem(name, occurrence, b, b.length);

      break;
    default :
      return;
  } // end switch
}


/**
* The occurence count justs delegates to the service...
*
* @param fname is the name of the item
* @return int occurrences
*
*/

public int getOccurrenceCount(String fname)
throws NoSuchFieldError {
  JoltBeansException.checkNull(
                                       service, "JoltServiceErrorNoService");
  return service.getOccurrenceCount(fname);
}


// This is just a call to the service's clear...

public void clear(){
  JoltBeansException.checkNull(
                                       service, "JoltServiceErrorNoService");
  service.clear();
}


  /**
   *
   * This callService firstly asserts that we have a service and are
   * logged on, raising an exception otherwise.
   * Next it handles transactions, calls the service, and passes on
   * the various JoltExceptions as appropriate.
   *
   * The next part of the call is to notify JoltOutputListeners of
   * the new data output by this bean. The event that we wrap that in
   * is a JoltOutputEvent. We notify the listeners in the order in which
   * they registered with us. Whatever they do on that notification
   * is up to them.
   *
   * Finally, we release the handle and make a new one...so that the
   * same service can be called again...
   *
   * NOTE : We copy the listeners while synchronized on this, then
   * run through them, calling their serviceReturned method
   * with the event...
   *
   */

public void callService()
throws ServiceException, TransactionException, ApplicationException
{
  if (_debug)
      Debug.debug(_me + ": callService");

  try {

    // A missing handle is rebuilt lazily when a session exists; the else branch is reached only
    // with neither service nor session.
    if( service == null && session != null ) {
	service = new JoltRemoteService(serviceName, session.getInternalSession());
    } else if( service == null ) {
	JoltBeansException.checkNull(service, "JoltServiceErrorNoService");
    }

    // The session check comes after the handle is built, and the session is needed again below for
    // the transaction and the new handle.
    if( session == null ) {
	JoltBeansException.throwJoltException( "JoltServiceErrorNoSession" );
    }
    
    // The session's transaction is used only when this bean is transactional and the session is in
    // one; otherwise the call runs outside any transaction.
    if( isTransactional() == true && session.isInTransaction() == true ) {
      service.call(session.getTransaction());
    }
    else {
      service.call((JoltTransaction) null);
    }
  } catch (ApplicationException ae) {
    throw ae;
  } catch (ServiceException se) {
    throw se;
  } catch (TransactionException te) {
    throw te;
  }

  // The event wraps the handle just called, so listeners read its outputs; the handle is replaced
  // afterwards and the event keeps the old one until the next call.
  joltOutputEvent = new JoltOutputEvent(this, service);

  //
  //  Call those whose interest is registered...
  //

  Vector targets;
  // Listeners are copied under the same lock as add and remove, so a listener that registers or
  // unregisters during notification does not change this pass.
  synchronized(this) {
      targets = (Vector) joltEventListeners.clone();
  }
  int cnt = targets.size();
  for (int i = 0; i < cnt; i++) {
    ((JoltOutputListener) targets.elementAt(i)).serviceReturned(joltOutputEvent);
  }
  // New handle for next time...
  service = new JoltRemoteService(serviceName, session.getInternalSession());
}


//////////
  /////  Listeners may be added and removed from different threads,
  ////   so the add/remove listener() methods are synchronized.
  ////   A Vector holds the listeners.
  //////



  private Vector joltEventListeners = new Vector();
  
  /**
   * Listeners are serialized with the bean, since the Vector is not transient, so they must be
   * Serializable.
   */
  public synchronized void
  addJoltOutputListener(JoltOutputListener joltOutputListener)
  {
    // Duplicates are ignored, so each listener is notified once per call.
    if (!joltEventListeners.contains(joltOutputListener))
      {
	joltEventListeners.addElement(joltOutputListener);
      }
  }

  public synchronized void
  removeJoltOutputListener(JoltOutputListener joltOutputListener)
  {
    if (joltEventListeners.contains(joltOutputListener))
    {
	joltEventListeners.removeElement(joltOutputListener);
      }
  }
  

//// Class Utility methods

  private static void stuff(int i, byte[] b, int j) {
    
    // Writes i big-endian into b[j] to b[j+3]; i = 258 with j = 0 gives {0, 0, 1, 2}. b must hold
    // at least j+4 bytes.
    b[j += 3] = (byte) i;
    i >>= 8;
    b[--j] = (byte) i;
    i >>= 8;
    b[--j] = (byte) i;
    i >>= 8;
    b[--j] = (byte) i;
  }

  private static void stuff(String s, byte[] b, int offset) {
    if(offset == 0) {
	byte[] b1 = s.getBytes();
	// At offset 0 the copy is cut to the shorter array; a 5-byte encoding into a 3-byte array
	// copies 3 bytes.
	System.arraycopy(b1, 0, b, 0, Math.min(b1.length, b.length));
    } else {
	byte[] b1 = s.getBytes();
	try {
	    // At other offsets the whole encoding is copied; if it does not fit, arraycopy throws
	    // before writing, so b is left unchanged and the exception is only printed.
	    System.arraycopy(b1, 0, b, offset, b1.length);
	} catch (Exception e) {
	    System.out.println(_me + " Exception: " + e.toString());
	    e.printStackTrace();
	}
    }
  }

  private static void stuff(byte[] b1, byte[] b2, int offset) {

    // No bounds check; b2 must hold at least offset + b1.length bytes.
    for(int i = 0; i < b1.length; i++)
      b2[i + offset] = b1[i];
  }

  private static byte[] getBytes(byte[] b, int offset, int size) {

    // Copies size bytes starting at offset; offset 2 and size 3 copy b[2], b[3] and b[4].
    byte[] retData = new byte[size];
    for(int i = 0; i < size; i++)
      retData[i] = b[offset + i];
    return(retData);
  }

    /////////

  public boolean getDebug() {
      return _debug;
  }

  public void setDebug(boolean b) {
      // Controls the Debug traces; getSession writes its trace to System.out instead.
      _debug = b;
  }

    //////////
}
