package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.lookandfeel.button.BeldatraButtonListener;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.MenuComponent;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.InputMethodEvent;
import java.awt.event.InvocationEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import sun.awt.dnd.SunDropTargetEvent;

/**
 * The SyncCommand is an synchronous method execution mechanism. It offers a way to make any method in an individual
 * thread, synchronous from the GUI point of view. When started from the event dispatch thread, call() runs in a
 * separate thread while the events are pumped; otherwise call() runs directly in the calling thread.
 */
public abstract class SyncCommand implements ISyncCommand
{

    private static IviewLogger logger = IviewLogger.getLogger(SyncCommand.class, "IVIEW");

    /**
     * True while the event dispatch thread pumps events for this command. It is cleared by
     * resumeEvent, cancel or stopActiveSyncCommand.
     */
    private boolean isSuspend = false;

    private boolean lockGUI = true;

    /**
     * the calling component if such exists.
     */
    private Component component = null;

    private Object result = null;

    private Exception excep = null;

    private Thread thread = null;

    /**
     * Invocation events held back while the invocation events are suspended.
     */
    private static ArrayList eventList = new ArrayList(5);

    /**
     * Shared by all commands. While it is true, matching invocation events go to eventList instead
     * of being dispatched.
     */
    private static boolean suspendInvocationEvent = false;

    private static Object lock = new Object();

    private Window[] windows = null;

    private boolean showOptionDialog = true;

    private static ResourceBundle res = ResourceMng
            .getInstance()
            .getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");

    /**
     * True only between a busy call and its reset, so the reset is done once.
     */
    private boolean isBusyResetted = false;

    private JFrame mainFrame = null;

    /*
     * (non-Javadoc)
     * @see com.beldatra.iview.util.ISyncCommand#getException()
     */
    @Override
    public Exception getException()
    {
        return this.excep;
    }

    /*
     * (non-Javadoc)
     * @see com.beldatra.iview.util.ISyncCommand#startCall()
     */
    @Override
    public boolean startCall()
    {
        // No calling component, and the GUI is locked.
        return startCall(/* component */null, true);
    }

    /**
     * Marks the begin of some action in the application which could generate invocationEvents. All new generated
     * invocation events are not dispatched but added to a local list. They must be dispatched with the
     * endSuspendInvocationEvent.<br>
     * <br>
     * <strong>Attention:</strong> This functionality should never used directly inside the application.<br>
     * 
     */
    public static synchronized void beginSuspendInvocationEvent()
    {
        logger.debug("begin Suspend Invocation Event");
        suspendInvocationEvent = true;
    }

    /**
     * Adds a single event to the event list.
     * 
     * @param event the event to hold back
     */
    private static synchronized void addEvent(Object event)
    {

        // Also guarded by lock, because endSuspendInvocationEvent replaces eventList inside that
        // monitor.
        synchronized(lock)
        {
            eventList.add(event);
        }

    }

    /**
     * This runnable is used for dispatching all the suspended events.
     * 
     */
    private static class PostInvocationEventRunable implements Runnable
    {

        private static final int HALF_SEC = 500;

        private ArrayList _eventList = null;

        /**
         * 
         * @param eventList the events to post
         */
        public PostInvocationEventRunable(ArrayList eventList)
        {
            this._eventList = eventList;
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Runnable#run()
         */
        @Override
        public void run()
        {
            // Cleared again here, in case a new suspension began after endSuspendInvocationEvent.
            suspendInvocationEvent = false;

            // let's wait a while to allow GUI updating...
            try
            {
                // The held events are reposted only after this pause, so the GUI can repaint
                // first.
                Thread.sleep(HALF_SEC);
            }
            catch (InterruptedException e)
            {
                logger.trace(e.getMessage(), e);
            }

            for (Iterator iter = _eventList.iterator(); iter.hasNext();)
            {
                // Only InvocationEvents are added to the list, and their source is expected to be
                // a Toolkit.
                InvocationEvent event = (InvocationEvent) iter.next();
                Toolkit source = (Toolkit) event.getSource();
                source.getSystemEventQueue().postEvent(event);

            }
            _eventList.clear();

        }

    }

    /**
     * Marks the end of an action in the application, which generate invocationEvents. All events which appear in the
     * eventList from beginSuspendInvocation, will be dispatched.<br>
     * <br>
     * <strong>Attention:</strong> This functionality should never used directly inside the application.<br>
     * 
     */
    public static synchronized void endSuspendInvocationEvent()
    {
        logger.debug("end Suspend Invocation Event");
        suspendInvocationEvent = false;

        ArrayList tmpEvents = null;

        // The list is swapped under lock, so events added during posting go into the fresh list
        // and not into the one being iterated.
        synchronized(lock)
        {
            tmpEvents = eventList;

            eventList = new ArrayList(5);
        }

        // Posting runs on a new thread so the half-second sleep does not block the event dispatch
        // thread.
        new Thread(new PostInvocationEventRunable(tmpEvents)).start();

    }

    /**
     * {@inheritDoc}
     * Returns false and stores an IllegalThreadStateException if the event dispatch thread is interrupted.
     */
    @Override
    public boolean startCall(Component component, boolean lockGUI)
    {
        this.component = component;
        this.lockGUI = lockGUI;
        // set the logic to suspend
        isSuspend = true;
        result = null;

        // check if this is the event dispatch thread
        if (SwingUtilities.isEventDispatchThread()) {

            // if the current thread is interrupted don't execute the command and
            // log an error message.
            if (Thread.currentThread().isInterrupted()) {
                // The command is not run at all, and excep explains why startCall returned false.
                logger.error("Could not execute SyncComand:" + this.hashCode()
                        + " since Event dispatch thread"
                        + " is interrupted");
                excep = new IllegalThreadStateException("Thread is interrupted");
                return false;
            }

            logger.debug("SyncID:" + this.hashCode() + "--startCall called....lockGUI is " + lockGUI);
            
            // start the thread which executes the call
            if (null == thread || Thread.State.NEW != thread.getState())
            {
                // callcount++ is a post-increment, so the first command gets index 0 but the
                // thread name "sysnCommand thread 1". A new thread is created whenever the previous
                // one was already started, since Thread.start() throws IllegalThreadStateException
                // if called twice.
                thread = new Thread(new ProcessRunable(callcount++), "sysnCommand thread " + callcount);
            }
            // Owned windows are captured once, before the thread starts. Windows opened later are
            // not in the array and do not get the wait cursor.
            mainFrame = FrameworkUtilities.getMainFrame();
            if (null != mainFrame)
            {
                List windowList = new ArrayList();
                getAllWindows(windowList, mainFrame);
                windows = (Window[]) windowList.toArray(new Window[windowList.size()]);
            }

            thread.start();
            logger.debug("SyncID:" + this.hashCode() + "--SyncCommand(ProcessRunnable) thread started....Thread:"
                    + thread.getName());
            // suspend the current command until this method is complete
            suspendEvent();
            
            // Replays the last recorded mouse move once pumping has stopped, so the button under
            // the pointer can update its state for moves swallowed while locked.
            invokeMouseMoveEvent();
            // excep is set either by call() on the worker thread or by an interrupt of the event
            // dispatch thread.
            if (this.excep != null) {
            	return false;
            }
        }
        else
        {
            // Outside the event dispatch thread no pumping or cursor change happens. call() runs
            // directly, and a failure is stored and reported as false.
            try
            {
                excep = null;
                result = this.call();
            }
            catch (Exception ex)
            {

                logger.trace(ex);
                excep = ex;
                return false;
            }
        }
        return true;
    }
    /**
     * Adds all owned windows depth-first, each followed by the windows it owns. The starting
     * window itself is not added.
     */
    private void getAllWindows(List windows, Window window) {
    	
    	Window subWindows[] = window.getOwnedWindows();
    	for (int i=0; i<subWindows.length;i++) {
    		windows.add(subWindows[i]);
    		getAllWindows(windows, subWindows[i]);
    	}
    }
    private void invokeMouseMoveEvent () {
    	AbstractButton button = BeldatraButtonListener.getCurrentButton();
    	AWTEvent lastEvent = BeldatraButtonListener.getLastMoveEvent();
        if (button != null && lastEvent != null) {
        	
            Object source = lastEvent.getSource();
            if(source != null) {
                dispatchCompEvent(source, lastEvent);
            }
        }
    }
    /*
     * (non-Javadoc)
     * @see com.beldatra.iview.util.ISyncCommand#getResult()
     */
    @Override
    public Object getResult()
    {
        return result;
    }


    /**
     * resume the artificial event dispatching. This method is called by the thread executing the command once the
     * call has finished.
     */
    private void resumeEvent()
    {
        logger.debug("SyncID:" + this.hashCode() + "--resumeEvent called.");
        isSuspend = false;

        // wake up the rootframe after setting isSuspend
        // to false (see the processing loop in suspendEvent() ) otherwise
        // wake up won't work!
        // the busy state is reset later in the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable()
        {

            /*
             * (non-Javadoc)
             * @see java.lang.Runnable#run()
             */
            @Override
            public void run()
            {
                if (lockGUI)
                {
                    setBusy(false);
                }
                FrameworkUtilities.removeActiveSyncCommand(SyncCommand.this);
            }
        });
        // The pump in suspendEvent blocks in getNextEvent, so clearing isSuspend alone does not
        // end it. This dummy MouseEvent (id 0, no button) gives getNextEvent something to return,
        // so the loop test runs again and sees isSuspend false. It must be posted after isSuspend
        // is cleared.
        Frame mainFrame = OptionPane.getRootFrame();
        mainFrame.getToolkit().getSystemEventQueue().postEvent(
                new MouseEvent(mainFrame, 0, 0, 0, 0, 0, 1, false, MouseEvent.NOBUTTON));
        logger.debug("Resume Event finished.");
    }

    /**
     * This method should be used for verification if a certain mouse event should be dispatched during the
     * suspension of the event dispatching for a certain component.<br>
     * The default implementation is returning false, which means the event is not dispatched.
     * @param mouseEvent
     *            the incoming mouse event.
     * @return true if this event can be dispatched, otherwise false.
     */
    public boolean isDispatchEvent(MouseEvent mouseEvent)
    {
        return false;
    }

    /**
     * This method should be used for verification if a certain key event should be dispatched during the
     * suspension of the event dispatching for a certain component.<br>
     * The default implementation is returning false, which means the event is not dispatched.
     * @param keyEvent
     *            the incoming key event.
     * @return true if this event can be dispatched, otherwise false.
     */
    public boolean isDispatchEvent(KeyEvent keyEvent)
    {
        return false;
    }

    /**
     * This method keeps the event dispatching thread pumping events until the command has finished. While the GUI is
     * locked, mouse, key and input method events are consumed.
     */
    private void suspendEvent()
    {
        FrameworkUtilities.addActiveSyncCommand(this);
        logger.debug("SyncID:" + this.hashCode() + "--suspendEvent called.");
        if (SwingUtilities.isEventDispatchThread())
        {
            if (isSuspend && lockGUI)
            {
                // show the busy cursor
                setBusy(true);
            }

            EventQueue systemEventQueue = OptionPane.getRootFrame().getToolkit().getSystemEventQueue();

            List incomingEvents = new ArrayList(10);

            AWTEvent event;

            // make the event queue active again...
            while (isSuspend && false == Thread.currentThread().isInterrupted())
            {
                try
                {
                    // while it is necessary then set busy again
                    if (lockGUI && null != mainFrame && ((MDIFrame) mainFrame).getCursorState() != Cursor.WAIT_CURSOR)
                    {
                        setBusy(true);
                    }

                    // Checked again because another thread may have cleared isSuspend after the
                    // loop test.
                    if (false != isSuspend)
                    {
                        // get an event out of the system queue and let's see what it is
                        event = systemEventQueue.getNextEvent();

                        boolean sequencedEventCheckResult = SequencedEventCheck.acceptEvent(event);

                        // Events refused by SequencedEventCheck are not dispatched here. They are
                        // kept in arrival order and reposted after the loop.
                        if (false == sequencedEventCheckResult)
                        {
                            // add event to internal list for later REposting because this event
                            // is denied by SequencedEventCheck
                            incomingEvents.add(event);
                            continue; // next event
                        }

                        // check if we got a sequence termination event: CTRL-CANCEL and stop loop
                        if (event.getID() == KeyEvent.KEY_PRESSED && event instanceof KeyEvent)
                        {
                            KeyEvent keyEvent = (KeyEvent) event;
                            if (keyEvent.getKeyCode() == KeyEvent.VK_CANCEL && keyEvent.isControlDown()
                                    && cancel() == true)
                            {
                                // cancellation was OK, forget all other events and stop
                                // event processing
                                break;
                            }
                        }

                        // we are in disabled mode, events considered?
                        if (lockGUI && event instanceof KeyEvent)
                        {
                            // does the command let this event through?
                            if (isDispatchEvent((KeyEvent) event))
                            {
                                ((Component) event.getSource()).dispatchEvent(event);
                            }
                            continue;
                        }
                        else if (lockGUI && event instanceof MouseEvent)
                        {
                        	
                        	AbstractButton button = BeldatraButtonListener.getCurrentButton();
                        	MouseEvent me = (MouseEvent)event;
        			    // Remembers the last move that left the current button, so
        			    // invokeMouseMoveEvent can replay it after the command ends.
        			    if (event.getID() == MouseEvent.MOUSE_MOVED) {
                        		if (button != null && !button.getBounds().contains(me.getPoint())) {
                        			BeldatraButtonListener.setLastMoveEvent(event);
                        		}
                        	}
        			    
                            // does the command let this event through?
                            if (isDispatchEvent((MouseEvent) event))
                            {
                                ((Component) event.getSource()).dispatchEvent(event);
                                logger.trace("SyncID:" + this.hashCode()
                                        + "--SyncCommand dispatch a MouseEvent: " + event.paramString());

                                continue;
                            }
                        }

                        // The single & are non-short-circuit, but every operand is a
                        // side-effect-free boolean, so the result is the same as with &&. While
                        // locked, key events have already continued above, so the mouse events
                        // reaching here are those the command did not let through.
                        // SunDropTargetEvents are let through.
                        if ((lockGUI & ((event instanceof MouseEvent) || (event instanceof KeyEvent)) &
                        // drag&drop events are SunDropTargetEvents and must get through
                                false == (event instanceof SunDropTargetEvent))
                                // consume all input method events
                        		
                                || (lockGUI && (event instanceof InputMethodEvent)))
                        {
                            // the input event is dropped while the GUI is locked
                        }
                        else
                        {
                            Object source = event.getSource();

                            // dispatch active events directly (no GUI lock)
                            if (event instanceof ActiveEvent)
                            {
                                // Only ComponentWorkRequest invocation events are held back,
                                // matched by the text of toString(). Other ActiveEvents are still
                                // dispatched while suspended.
                                if (suspendInvocationEvent
                                        && event instanceof InvocationEvent
                                        && event.toString()
                                                .indexOf("javax.swing.SystemEventQueueUtilities$ComponentWorkRequest") != -1)
                                {
                                    logger.debug("Adding the event to event list");
                                    // hold the event back until endSuspendInvocationEvent
                                    addEvent(event);
                                }
                                else
                                {
                                    ((ActiveEvent) event).dispatch();
                                }
                            }
                            else if (source instanceof Component)
                            {
                                ((Component) source).dispatchEvent(event);
                            }
                            else if (source instanceof MenuComponent)
                            {
                                ((MenuComponent) source).dispatchEvent(event);
                            }
                            else
                            {
                                logger.error("SyncID:" + this.hashCode() + "--unable to dispatch event: " + event);
                            }
                        } // else
                    }
                        }
                catch (InterruptedException e)
                {
                    logger.trace(e.getMessage(), e);
                    Thread.currentThread().interrupt();
                }
                catch (Exception e)
                {
                    logger.trace(e.getMessage(), e);
                }
                catch (Throwable e)
                {
                    // Must catch since services might throw errors
                    logger.trace(e.getMessage(), e);
                }
                } // while(isSuspend)

            // now repost all recently incoming event back to system event queue in proper order...
            if (false == incomingEvents.isEmpty())
            {

                for (Iterator it = incomingEvents.iterator(); it.hasNext();)
                {
                    event = (AWTEvent) it.next();
                    systemEventQueue.postEvent(event);
                }

            }

            // Runs when the loop ended through isSuspend. After an interrupt the cursor is left
            // for resumeEvent to reset.
            if (isSuspend == false && lockGUI)
            {
                setBusy(false);
            }
            // An interrupt ends the loop even though call() may still be running. startCall then
            // returns false through this exception.
            if (Thread.currentThread().isInterrupted()) {
                logger.error("SyncComand:" + this.hashCode() + " stopped dispatching since Event dispatch thread"
                        + " is interrupted");
                excep = new IllegalThreadStateException("Thread is interrupted");
            }

        }
    }

    private void setBusy(boolean busy)
    {
    	// A reset is done only after a busy call. The reset is requested both by the invokeLater
    	// in resumeEvent and after the pump loop, and whichever comes second is only logged.
    	if(busy == true || this.isBusyResetted == true) {
    		// remember the last busy state so that a reset is only done after the busy state was set
    		this.isBusyResetted = busy;
        	logger.debug("SyncID:" + this.hashCode() + "--setBusy called with busy=" + busy);
            if (null != mainFrame)
            {
                setComponentCursorBusy(mainFrame, busy);
                // The main frame must be an MDIFrame, or this cast throws ClassCastException.
                if (busy)
                    ((MDIFrame) mainFrame).setCursorState(Cursor.WAIT_CURSOR);
                else
                    ((MDIFrame) mainFrame).setCursorState(Cursor.DEFAULT_CURSOR);

                if (windows != null)
                {
                    for (int i = 0; i < windows.length; i++)
                    {
                        if (windows[i] instanceof RootPaneContainer)
                        {
                            try
                            {
                                // The wait cursor goes only on visible windows, but the reset
                                // covers every window in the snapshot, including ones shown
                                // meanwhile.
                                if (busy)
                                {
                                    if (windows[i].isVisible())
                                    {
                                        setComponentCursorBusy((RootPaneContainer)windows[i], true);
                                    }
                                }
                                else
                                {
                                    setComponentCursorBusy((RootPaneContainer)windows[i], false);
                                }                            
                            }
                            catch (Exception e)
                            {
                                logger.trace(e.getMessage(), e);
                            }
                        }
                    }
                }

            }
            // The caller's window is handled separately unless the component is the main frame
            // itself, which was already handled above.
            if (null != component && component != mainFrame)
            {
                Window parent = null;
                if (component instanceof Window)
                    parent = (Window) component;
                else
                    parent = SwingUtilities.getWindowAncestor(component);

                if (parent instanceof RootPaneContainer)
                    setComponentCursorBusy((RootPaneContainer) parent, busy);
            }
    	}
    	else
    	{
    		logger.debug("SyncID:" + this.hashCode() + "--setBusy called with busy=" + busy + " isBusyReset "
    		        + this.isBusyResetted);
    	}
    }

    private static void setComponentCursorBusy(final RootPaneContainer rootContainer, final boolean busy)
    {
        if (rootContainer == null) {
            logger.warn("The RootPaneContainer is null, the call of setComponentCursorBusy is ignored.");
            return;
        }
        // Cursor changes are made on the event dispatch thread. Calls from other threads are
        // deferred with invokeLater.
        if (SwingUtilities.isEventDispatchThread())
        {
            setComponentCursorBusyEx(rootContainer, busy);
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {

                /*
                 * (non-Javadoc)
                 * @see java.lang.Runnable#run()
                 */
                @Override
                public void run()
                {
                    setComponentCursorBusyEx(rootContainer, busy);
                }
            });
        }
    }

    /**
     * Sets the wait or the default cursor on the JRootPane of the corresponding RootPaneContainer.
     */
    private static void setComponentCursorBusyEx(RootPaneContainer rootContainer, boolean busy)
    {
        if (busy)
        {
        	rootContainer.getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        else
        {
        	rootContainer.getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /*
     * (non-Javadoc)
     * @see com.beldatra.iview.util.ISyncCommand#call()
     */
    @Override
    public abstract Object call() throws Exception;

    /**
     * Shared by all instances and used only for numbering threads.
     */
    static int callcount = 0;

    /**
     * Runnable to execute the call method in a separate thread.
     */
    private class ProcessRunable implements Runnable
    {

        private int index = 0;

        public ProcessRunable(int nextcount)
        {
            index = nextcount;
        }
        
        @Override
        public void run() 
        {
            // Cleared before the call. If call() throws, result stays null as set by startCall.
            SyncCommand.this.excep = null;
            try
            {
                SyncCommand.this.result = SyncCommand.this.call();
            }
            catch (Exception ex)
            {
                logger.trace(ex.getMessage(), ex);
                SyncCommand.this.excep = ex;
            } catch (Throwable ex) {
            	logger.error("Error while executing sync command. Sync command will terminate");
            	logger.error("Error is :" + ex);
            	// If there's an error the exception variable must be set so that startCall will return false.
            	excep = new Exception(ex);
            }
            // Always reached, since every Throwable is caught above, so the pump is released even
            // when call() fails.
            SyncCommand.this.resumeEvent();
        }
    }

    /**
     * stop() decides whether cancelling is possible. On true, pumping ends without waiting for
     * call(), and the message is shown afterwards unless the stop dialog is disabled.
     */
    private boolean cancel()
    {
        boolean keepExecuting = stop();
        if (keepExecuting)
        {
            isSuspend = false;
            FrameworkUtilities.removeActiveSyncCommand(this);
        }
        if (keepExecuting & showOptionDialog)
        {
            SwingUtilities.invokeLater(new Runnable()
            {

                @Override
                public void run()
                {
                    OptionPane.showMessageDialog(component, res.getString("Synccommand.break"));
                }
            });
        }
        return keepExecuting;
    }

    /*
     * (non-Javadoc)
     * @see com.beldatra.iview.util.ISyncCommand#stop()
     */
    protected boolean stop()
    {
        return false;
    }

    public void enableStopDialog(boolean show)
    {
        showOptionDialog = show;

    }

    /**
     * Ends pumping from outside in the same way as resumeEvent, including the wake-up event, but
     * without resetting the cursor.
     */
    public void stopActiveSyncCommand()
    {
        logger.debug("SyncID:" + this.hashCode() + "--stopActiveSyncCommand() called.");
        isSuspend = false;
        FrameworkUtilities.removeActiveSyncCommand(this);
        Frame mainFrame = OptionPane.getRootFrame();
        mainFrame.getToolkit().getSystemEventQueue().postEvent(
                new MouseEvent(mainFrame, 0, 0, 0, 0, 0, 1, false, MouseEvent.NOBUTTON));
        logger.debug("SyncID:" + this.hashCode() + "--stopActiveSyncCommand() end");
    }
    
    /*
     * Dispatches a certain AWTEvent to a certain object.   
     * 
     */
    private void dispatchCompEvent(Object source, AWTEvent AWTevent) {

        
        if( source instanceof Component )
        {
                 ((Component) source).dispatchEvent( AWTevent );
        }
        else if( source instanceof MenuComponent )
        {
                 ((MenuComponent) source).dispatchEvent( AWTevent );                          
        }
        else if( source instanceof TrayIcon )
        {
                 // TrayIcon.dispatchEvent() is package private and cannot be
                 // accessed directly. We can try to access it with reflection.
                 try
                 {
                         // TrayIcon.dispatchEvent is package private, so reflection is needed. Any
                         // failure is only traced and the event is lost.
                         Method m=TrayIcon.class.getDeclaredMethod( 
                                         "dispatchEvent", new Class[] { AWTEvent.class } );
                         m.setAccessible(true); // Try to overpass package private property                          
                         m.invoke(source, new Object[] {AWTevent});
                         
                 }
                 catch (Exception e)
                 {
                         logger.trace(e.getMessage(), e);
                 }
        }
        else
        {
                 logger.error("SyncID:"+this.hashCode()+"--unable to dispatch event: "+AWTevent);
        }
        
    }

}
