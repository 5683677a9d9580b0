package com.beldatra.iview.templates.propertyform;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

/**
 * This class implements the MouseListener interface. Drop an instance of this class
 * on a swing component containing a valid tooltip text to make it display
 * as soon as it gains focus
 */
public class ToolTipListener extends MouseAdapter implements FocusListener {
	/**
	 * ToolTipManager which can be used to show/hide ToolTip's text
	 */
	private ToolTipManager tmanager;
	/**
	 * Component currently containg the listener. Saved in case the mouse gets the focus on a 
	 * JComponent different from the JComponent who originally got the focus. 
	 * E.g.: A component Grabbed the focus at 100,200. The popup displays and the mouse
	 *  gets to 10,20 where there is another JComponent but which doesn't contain any
	 *  tooltip. Weird effects can be seen if components variable isn't used to track 
	 *  what component had the focus originally
	 */
	private JComponent component = null;
	/**
	 * Number of seconds the tooltip will be displayed before disappearing
	 */
	private int iTipShowSeconds = 0;
	/**
	 * Temporary container for the dismiss delay when showing the tooltip
	 * to allow it to be showed anytime
	 */
	private int dismissDelay = 0;
	/**
	 * Temporary container for the initial delay before showing the tooltip
	 * to allow it to disappear instantly
	 */
	private int initialDelay = 0;
	/**
	 * True while the saved delays hold the original values and the shared ones are modified
	 */
	private boolean delaysSaved = false;
	
	/**
	 * Default constructor saving the sharedInstance of `ToolTipManager`
	 * into its local container and saving the number of seconds
	 * that the tooltip will display
	 * @param iTipShowSeconds the number of seconds the tooltip will display
	 */
	public ToolTipListener( int iTipShowSeconds ) {
		// This is the application-wide shared manager, so the delay changes made below affect
		// every tooltip until focusLost restores them.
		tmanager = ToolTipManager.sharedInstance( );
		this.iTipShowSeconds = iTipShowSeconds;
	}
	
	/**
	 * Simulate the mouse entering the object when gaining the focus
	 * @see java.awt.event.FocusListener#focusGained
	 */
	public void focusGained( FocusEvent e )
	{
		Object o = e.getSource( );
		
		if( !( o instanceof JComponent ) )
		{
			return;
		}
		
		component = (JComponent)o;
		boolean listenerFound = false;
		
        MouseListener[] mL = component.getMouseListeners( );
        for( int i = 0;i < mL.length; i++ )
        {
        	// ToolTipManager adds itself as a mouse listener when a component is registered.
        	// Components without a registered tooltip are left alone.
        	if( mL[i] instanceof ToolTipManager )
        	{
        		listenerFound = true;
        		break;
        	}
        }
		
        if( !listenerFound )
        {
        	return;
        }

        //Make sure no tooltip gets displayed
		tmanager.unregisterComponent( component );
		
		//Save delays
		if( !delaysSaved )
		{
			dismissDelay = tmanager.getDismissDelay( );
			// Saved so that focusLost can put the shared values back. Both fields start at 0, so a
			// focusLost with no earlier focusGained sets both delays to 0.
			initialDelay = tmanager.getInitialDelay( );
			delaysSaved = true;
		}

		//Set the value to display the tip as soon as possible
		tmanager.setInitialDelay( 0 );
	 	
		//Set the value to show it as long as specified
		tmanager.setDismissDelay( iTipShowSeconds * 1000 );
		
		//Make sure that the tooltip gets displayed
		tmanager.mouseMoved( new MouseEvent( component, MouseEvent.MOUSE_MOVED, System.currentTimeMillis( ), MouseEvent.BUTTON1_DOWN_MASK, 0, 0, 0, false ) );
	}
	
	/**
	 * Simulate the mouse leaving the object when losing the focus
	 * @see java.awt.event.FocusListener#focusLost
	 */
	public void focusLost( FocusEvent e )
	{
		
		if( !( e.getSource( ) instanceof JComponent ) )
		{
			return;
		}
		//Restore delays
		tmanager.setInitialDelay( this.initialDelay );
		// Restores the values captured by the last focusGained.
		tmanager.setDismissDelay( this.dismissDelay );
		delaysSaved = false;

		//Reattach if required
		tmanager.registerComponent( component );
		
		// Uses the component from the last focusGained, not the event source, for the reason given
		// in the field comment.
		tmanager.mouseExited( new MouseEvent( component, MouseEvent.MOUSE_MOVED, System.currentTimeMillis( ), MouseEvent.BUTTON1_DOWN_MASK, 0, 0, 0, false ) );
	}
	
	/**
	 * Simulate the focus leaving when the mouse leaves the object
	 * @see java.awt.event.MouseAdapter#mouseExited
	 */
	public void mouseExited( MouseEvent e )
	{
		Object o = e.getSource( );
		
		if( !( o instanceof JComponent ) )
		{
			return;
		}
		
		// A mouse exit is handled exactly like a focus loss.
		focusLost( new FocusEvent( (JComponent)e.getSource( ), FocusEvent.FOCUS_LOST ) );
	}
	
	/**
	 * Simulate the focus gaining focus when the mouse enters the object
	 * @see java.awt.event.MouseAdapter#mouseEntered
	 */
	public void mouseEntered( MouseEvent e )
	{
		//Reattach if required
		
		if( component != null )
		{
			// This must come before focusGained below. focusGained returns early unless the
			// manager is among the mouse listeners, and the previous focusGained unregistered it.
			tmanager.registerComponent( component );
		}

		Object o = e.getSource( );
		
		if( !( o instanceof JComponent ) )
		{
			return;
		}

		// A mouse entry is handled like a focus gain on the same component.
		focusGained( new FocusEvent( (JComponent)e.getSource( ), FocusEvent.FOCUS_GAINED ) );
	}
}
