/*
 * Keeps a process-wide cache of service names and parameter names read from a remote repository
 * through one JoltSession. updateCache stores the session, then refreshes the service list and
 * then the element list. That order matters because the element refresh iterates the freshly built
 * service list. Both lists are static Vectors handed directly to callers such as ServiceEditor,
 * and only updateCache is synchronized.
 */
package bea.jolt.beans;

import bea.jolt.DefinitionException;
import bea.jolt.JoltDefinition;
import bea.jolt.JoltParam;
import bea.jolt.JoltRemoteService;
import bea.jolt.JoltSession;
import bea.jolt.MessageException;
import bea.jolt.ServiceException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SessionConcentrator {
    /**
     * Session used by both refresh methods; updateCache must set it before either refresh runs.
     */
    private static JoltSession itsSession   = null;
	private static Vector serviceList   = new Vector();
    private static Vector elementList   = new Vector();

	synchronized static void updateCache(JoltSession aSession) {
		itsSession = aSession;
		updateServiceList();
        updateElementList();
	}
	static Vector getServiceList() {
        return serviceList;
	}

    static Vector getElementList() {
        return elementList;
    }
    
	static void updateServiceList() {
		
		// Remove all old services
		serviceList.removeAllElements();

        try {
        	
		    // Calls .GETKEYS with a name pattern; each matching repository name comes back as an
		    // indexed REPNAME occurrence.
		    JoltRemoteService aService = new JoltRemoteService(".GETKEYS", itsSession);						
		       
            aService.addString("PATTERN", "SVC/*");
            aService.call(null);                
            
			int index = 0;
			String aName  = null;
			
			while (true) {				
    			// Reading past the last occurrence yields the null default, which ends the loop.
    			aName   = aService.getStringItemDef("REPNAME", index, null);
				
    			if (aName == null)
    				break; //done fetch
                    
   				// Names whose first '.' sits at index 4 are skipped; the others keep only the text
   				// after the first '/', so SVC/TOUPPER is stored as TOUPPER.
   				if (aName.indexOf('.') != 4)
   					serviceList.addElement(aName.substring(
   						aName.indexOf('/') + 1));				
                                   
    			++index;
			}
            
            
            aService.clear();
		} catch (MessageException e) {
            // After a failed call the list keeps any names added before the failure and is still
            // sorted below.
            System.err.println("MessageException:"+e.getMessage());
        } catch (ServiceException e) {
            System.err.println("ServiceException:"+e.getMessage());
        }

		// Sort the list
		for (int ii = 0; ii < serviceList.size(); ++ii)
			for (int j = ii + 1; j < serviceList.size(); ++j) {
				// Pairwise swap sort into ascending String.compareTo order, which is
				// case-sensitive, so uppercase names come before lowercase ones.
				String ai = (String)serviceList.elementAt(ii);
				String aj = (String)serviceList.elementAt(j);
				if (ai.compareTo(aj) > 0) {
					serviceList.setElementAt(aj, ii);
					serviceList.setElementAt(ai, j);
				}
			}
      }
      
      static void updateElementList() {
        
        // Hashtable keys deduplicate parameter names shared by several services; only the keys are
        // used.
        Hashtable paramTable = new Hashtable();
		// Remove all old elements
		elementList.removeAllElements();

		for (int i = 0; i < serviceList.size(); ++i)
            try {
                JoltRemoteService aService = new JoltRemoteService(".GETREC", itsSession);						
                // Each service is looked up under the SVC/ prefix that updateServiceList stripped
                // off.
                aService.addString("REPNAME", "SVC/"+serviceList.elementAt(i));
                aService.call(null);  

			    // JoltDefinition parses the REPVALUE text; a parse error skips that service's
			    // parameters and the loop continues.
			    String aValue = aService.getStringDef("REPVALUE", null);
                
                 try {
                    JoltDefinition aDefinition = new JoltDefinition(aValue);
                    Enumeration e = aDefinition.getParams();
                
                    while (e.hasMoreElements()) {
                        JoltParam param = (JoltParam) e.nextElement();
                        paramTable.put(param.getName(), "");
                    }
                } catch (DefinitionException de) {
                    System.err.println ("Definition Exception: " + de.getMessage());
                }
                
                aService.clear();
                
            } catch (MessageException e) {
                System.err.println("MessageException:"+e.getMessage());
                // A failed call skips this service, and the parameters gathered so far are kept.
                continue;
            } catch (ServiceException e) {
                System.err.println("ServiceException:"+e.getMessage());
                continue;
            }
			// Keys come out in hash order, so the sort below is what makes the list alphabetical.
			Enumeration keys   = paramTable.keys();

   		    while (keys.hasMoreElements()) 
   			    elementList.addElement(keys.nextElement());

		// Sort the list
		for (int ii = 0; ii < elementList.size(); ++ii)
			for (int j = ii + 1; j < elementList.size(); ++j) {
				String ai = (String)elementList.elementAt(ii);
				String aj = (String)elementList.elementAt(j);
				if (ai.compareTo(aj) > 0) {
					elementList.setElementAt(aj, ii);
					elementList.setElementAt(ai, j);
				}
			}
    }
}
