package com.beldatra.iview.framework.windowmanagement.welcomepage;

import java.util.EventObject;

public class WelcomeButtonEvent extends EventObject 
{
    /**
     * The constatnt of ADDED
     */ 
    public static final int ADDED = 0 ;
    /**
     * The constatnt of MODIFIED
     */ 
    public static final int MODIFIED=1 ;
    /**
     * The constatnt of REMOVED
     */ 
    public static final int REMOVED = 2;
     
    /**
     * -1 is only the field default; the constructor always replaces it with the caller's value,
     * which is not checked against ADDED, MODIFIED or REMOVED.
     */
    private int eventType = -1 ;
    
    /**
     * the constructor 
     * @param eventType --- Specify the type of this event ( Added , Modified or Removed )
     * @param source --- The WelcomeButtonInfo of this event
     */
    public WelcomeButtonEvent(int eventType, WelcomeButtonInfo source ) 
    {
        // The WelcomeButtonInfo becomes the event source and is returned by getSource().
        super(source) ;
        this.eventType = eventType ;
    }
    
    /**
     * Get type of this event
     * @return 1)WelcomeButtonEvent.ADDED ;
     *          2)WelcomeButtonEvent.MODIFIED ;
     *          3)WelcomeButtonEvent.REMOVED .
     */
    public final int getEventType ()
    {
        return this.eventType ;
    }//end of the getEventType
}
