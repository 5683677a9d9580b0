/*
 * Runs a subclass's call() on a worker thread while the event dispatch thread keeps pumping events
 * itself, so a caller on that thread can wait for the result without freezing the rest of the UI.
 * When the target is an InternalFrame, startCall locks that frame during the wait and restores it
 * afterwards; the lock uses a replacement glass pane, a wait cursor, a key dispatcher, and
 * disabled focus and full screen. Any other target is handed to SyncCommand. The worker stores
 * result and excep and then calls resumeEvent, which ends the pump loop in suspendEvent.
 * Ctrl+Cancel in the locked frame calls stop(), which subclasses override to allow cancelling.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.lookandfeel.button.BeldatraButtonListener;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.framework.windowmanagement.WindowManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.MenuComponent;
import java.awt.TrayIcon;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Method;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public  abstract class SyncCommandExt implements ISyncCommand {
	private static IviewLogger logger=IviewLogger.getLogger(SyncCommandExt.class,"IVIEW");

	/**
	 * Only used to name worker threads; it is incremented on the event dispatch thread before each
	 * worker starts.
	 */
	static int callcount = 0;
	/**
	 * True while the loop in suspendEvent must keep pumping; resumeEvent sets it false from the
	 * worker, and so does a successful cancel.
	 */
	private boolean isSuspend = false;
	private boolean syncLockGUI=true;
	private InternalFrame syncLockFrame=null;
	/**
	 * Glass pane saved by lockInternalFrame; while it is null, unlockInternalFrame treats the
	 * frame as never locked.
	 */
	private Component oldGlassPane=null;
	private Component newGlassPane=null;
	private boolean lockFrameFocusable=false;
	private Image oldFrameImage=null;
 private boolean fullScreenable=false;
	/**
	 * Written by the worker thread or by the inline path, and read through getResult and
	 * getException after startCall returns.
	 */
	private Object 		result 	= null;
	private Exception 	excep 	= null;
	private Thread 		thread 	= null;
	private boolean 	showOptionDialog 	= true;
	
	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");
	
	/**
	 * Shared by all instances; it is added to the busy glass pane so clicks never reach the frame
	 * beneath.
	 */
	private static MouseListener glassPaneMouseListener = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
			e.consume();
		}

		@Override
		public void mousePressed(MouseEvent e) {
			e.consume();
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			e.consume();
		}
	};

	private static KeyListener glassPaneKeyListener = new KeyListener() {
		
		@Override
		public void keyPressed(KeyEvent e) {
			e.consume();
		}

		@Override
		public void keyReleased(KeyEvent e) {
			e.consume();
		}

		@Override
		public void keyTyped(KeyEvent e) {
			e.consume();
		}
	};
    
	// Keeps the locked frame busy when it is activated again while the call runs
	private InternalFrameAdapter internalFrameAdapter = new InternalFrameAdapter(){
		@Override
		public void internalFrameActivated(InternalFrameEvent e) {
			if (syncLockFrame.isLockScreen()) {
				setInternalFrameBusy(true);
				FrameworkUtilities.getMainFrame().requestFocus();
			}
		}
	};
	
	/**
	 * Saved closable state; unlockInternalFrame restores it only when it was true.
	 */
	private boolean frameCloseable;
	
	/**
	 * Exception thrown by the last call(), or null when call() returned normally.
	 */
	public Exception getException() {
		return excep;
	}
	
	/**
	 * Passing null always takes the SyncCommand route below.
	 */
	public boolean startCall() {
    	return startCall(null, true);
    }
    
    public boolean startCall(Component comp, boolean lockGUI) {
    	if (comp == null ||
    		false == comp instanceof InternalFrame) {
    		// Any target that is not an InternalFrame goes to SyncCommand. The wrapper copies the
    		// result and exception into this object so getResult and getException work on both
    		// routes, and it rethrows so SyncCommand also sees the failure.
    		return new SyncCommand() {

				@Override
				public Object call() throws Exception {
					SyncCommandExt.this.excep  = null;
					try {
						SyncCommandExt.this.result = SyncCommandExt.this.call();
					} catch (Exception e) {
						SyncCommandExt.this.excep = e;
						throw e;
					}
					return SyncCommandExt.this.result;
				}

				@Override
				protected boolean stop() {
					return SyncCommandExt.this.stop();
				}
			}.startCall(comp, lockGUI);
		}
    	
    	// In full screen the call is not run at all and false is returned.
    	if (ScreenToolKit.getFullScreenFlg()) {
    		logger.debug("Client is in Full Screen, cannot start SyncCommandExt");
    		return false;
    	}
    	
    	logger.debug("SyncID:" +hashCode()+ "--startCall called....lockGUI is " + lockGUI);
    	syncLockFrame=(InternalFrame)comp;
    	syncLockGUI=lockGUI;
    	// This is set before the worker starts so that a fast worker's resumeEvent cannot be
    	// overwritten back to true, which would leave the loop waiting.
    	isSuspend = true;
    	result = null;
    	if (SwingUtilities.isEventDispatchThread()) {
    		// thread is never cleared, so a second call on the event dispatch thread throws; each
    		// instance runs there once.
    		if (null != thread) {
    			logger.trace("SyncCommandExt cannot be called twice over the same SyncCommandExt object");
    			throw new IllegalStateException("SyncCommandExt cannot be called twice");
    		}
    		callcount++;
        	thread = new Thread(new ProcessRunable(),"SysnCommandExt thread "+callcount);
        	thread.start();
        	logger.debug("SyncID:" +hashCode()+ "--SyncCommand(ProcessRunnable) thread started...." +"Thread:"+thread.getName());
        	// Blocks here, pumping events, until the worker calls resumeEvent or a cancel
        	// succeeds.
        	suspendEvent();
        	invokeMouseMoveEvent();
        	// True when call() finished without throwing.
        	return excep==null;
    	} else {
    		// Off the event dispatch thread there is no event loop to keep alive, so call() runs
    		// inline and the frame is not locked.
    		try {
    			excep = null;
    			result = call();
    			return true;
    		} catch (Exception e) {
    			excep = e;
    			return false;
			}
    	}
    }
    
    
	/**
	 * Re-dispatches the last mouse-move event recorded by BeldatraButtonListener to its source,
	 * but only when a current button is also recorded, so that source handles the move again once
	 * the call is over.
	 */
	private void invokeMouseMoveEvent(){
		AbstractButton currentButton = BeldatraButtonListener.getCurrentButton();
		AWTEvent lastMoveEvent = BeldatraButtonListener.getLastMoveEvent();

		if (currentButton != null && lastMoveEvent != null) {
			Object compEventSource = lastMoveEvent.getSource();

			if (compEventSource != null) {
				this.dispatchCompEvent(compEventSource, lastMoveEvent);
			}
		}
	}
    
    
    public Object getResult(){
    	return result;
    }
    
    private void resumeEvent() {
    	logger.debug("SyncID:"+hashCode()+"--resumeEvent called.");
    	isSuspend=false;
    	// Post a dummy event so the waiting event loop wakes up
    	Frame  rootFrame=OptionPane.getRootFrame();
    	// getNextEvent in suspendEvent blocks until an event arrives. Without this event, the loop
    	// would not notice that isSuspend became false until the user moved the mouse or typed.
    	rootFrame.getToolkit().getSystemEventQueue().postEvent(new java.awt.event.MouseEvent(rootFrame, 0, 0, 0, 0, 0, 1, false, 0));
    } 

    private void suspendEvent() {    	
		logger.debug("SyncID:"+hashCode()+"--suspendEvent called.");
		
		// Locking is skipped when lockGUI is false; events are still pumped.
		if(isSuspend && syncLockGUI){
			lockInternalFrame();
		}
		EventQueue 			systemEventQueue	= OptionPane.getRootFrame().getToolkit().getSystemEventQueue();

		// The event dispatch thread is held inside startCall, so this loop does its work and
		// dispatches every event, including events for other windows.
		while (isSuspend) {
			try {
				AWTEvent  	event = systemEventQueue.getNextEvent();

				if (event.getID() == KeyEvent.KEY_PRESSED) {
					if (event instanceof KeyEvent) {
						KeyEvent 	keyEvent 	= (KeyEvent)event;
						// Ctrl+Cancel asks to stop the call. With a window manager present, it
						// only counts when the locked frame is the active window. A successful
						// cancel leaves the loop without dispatching this key event.
						if (keyEvent.getKeyCode() == KeyEvent.VK_CANCEL && keyEvent.isControlDown()) {

							WindowManager windowManager=FrameworkUtilities.getWindowManager();
							if(windowManager != null){
								InternalFrame frame = (InternalFrame) windowManager.getActiveWindow();
								if ((syncLockFrame == frame) && cancel()) break;
							} else {
								if (cancel()) break;
							}
						}
					}
				}

				// ActiveEvent covers events posted through invokeLater, so queued runnables still
				// run during the call.
				if(event instanceof ActiveEvent) {
					((ActiveEvent)event).dispatch();
				} else {
					if (null != event.getSource()) {
						if(event.getSource() instanceof Component)
						{
							if ((Component)event.getSource() == syncLockFrame) {
								// Events addressed to the locked frame are dropped
								continue;
							}
							((Component)event.getSource()).dispatchEvent(event);
						}
						else if(event.getSource() instanceof MenuComponent)
						{
							((MenuComponent)event.getSource()).dispatchEvent(event);
						}						
					}
				}
			} catch (Throwable t) {
				// A failure in one event is logged and the loop goes on, so a throwing listener
				// cannot end the wait early.
				logger.trace("Exception : " + t.getMessage() +" while suspendEvent SyncID:" +hashCode(), t);
			}
		}
		
		// Unlocking runs only when the loop ended because isSuspend became false.
		if (!isSuspend && syncLockGUI) 
		{
			unlockInternalFrame();
		}
    }
	
	
	private KeyEventDispatcher keyEventDispatcher = new KeyEventDispatcher() {  
		public boolean dispatchKeyEvent(KeyEvent e) {  
			Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			// Ctrl+Shift+Tab is tested first because the Ctrl+Tab test below would also match it.
			// Both switch tabs even while the frame is locked, and both are swallowed.
			if (e.getKeyCode() == KeyEvent.VK_TAB && e.isControlDown() && e.getID() == KeyEvent.KEY_PRESSED && e.isShiftDown()) {
				FrameworkUtilities.getWindowTabbedManager().getTabbedBar().selectNextTab(false);
		        return true;  
		    } 
			if(e.getKeyCode() == KeyEvent.VK_TAB && e.isControlDown() && e.getID() == KeyEvent.KEY_PRESSED) {
				FrameworkUtilities.getWindowTabbedManager().getTabbedBar().selectNextTab(true);
		        return true;  
		    }
			if (SwingUtilities.isDescendingFrom(focusOwner, syncLockFrame)) {  
	            // key events inside the locked frame are swallowed
				return true;  
	        }
	        return false;  
	    }  
	 };
	
	/**
	 * Saves the icon, glass pane, focusable, closable and full-screen state before changing them,
	 * so unlockInternalFrame can restore them.
	 */
	private void lockInternalFrame(){
		syncLockFrame.setLockScreen(true);
		oldFrameImage = syncLockFrame.getIconImage();
		ImageIcon frameIcon = (ImageIcon)ResourceMng.getInstance().getIcon("BusyFrameIcon");
		
		if(frameIcon != null){
			syncLockFrame.setIconImage(frameIcon.getImage());
		}
					
		this.oldGlassPane = syncLockFrame.getGlassPane();
			
		JPanel glassPaneReplacer = new JPanel(){
			private static final long serialVersionUID = 1L;
			@Override
			public boolean isManagingFocus() {
				return true;
			}
		 };
		 
		KeyboardFocusManager localKeyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();  
		localKeyboardFocusManager.addKeyEventDispatcher(keyEventDispatcher);  
		 			
		// Make sure the glass pane allow to show the underlying frame's content
		glassPaneReplacer.setOpaque(false);
		glassPaneReplacer.requestFocus();
		this.newGlassPane = glassPaneReplacer;
			
		// The replacement must be in place before setInternalFrameBusy below, which adds the
		// blocking listeners and wait cursor to whatever glass pane is current.
		syncLockFrame.setGlassPane(newGlassPane);
			
		lockFrameFocusable=syncLockFrame.isFocusable();
		// Closable is only recorded here, not changed.
		frameCloseable =syncLockFrame.isClosable();
		syncLockFrame.setFocusable(false);
		syncLockFrame.setBusy(true);
		fullScreenable=syncLockFrame.isFullScreenable();
		syncLockFrame.setFullScreenable(false);
		FrameworkUtilities.getWindowManager().enableFullScreenToolBarButton(false, syncLockFrame);
		FrameworkUtilities.getMainFrame().requestFocus();
		setInternalFrameBusy(true);
		// Added last and removed in unlockInternalFrame, so reactivating the frame during the call
		// shows the busy pane again.
		syncLockFrame.addInternalFrameListener(internalFrameAdapter);
	}
		 	
		 
	 private void unlockInternalFrame(){
		 // A null saved glass pane means lockInternalFrame never ran for this call, so there is
		 // nothing to undo.
		 if(null == oldGlassPane) return;
	 	KeyboardFocusManager localKeyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();  
	    localKeyboardFocusManager.removeKeyEventDispatcher(this.keyEventDispatcher);
	    
	    if(syncLockFrame.isLockScreen()){
	    	syncLockFrame.setLockScreen(false);
	    }
	    
		// Focusable, full screen and closable are restored only when their saved value was true.
		if(lockFrameFocusable){
			syncLockFrame.setFocusable(lockFrameFocusable);
		}
		    	
		if(syncLockFrame.getFrameIcon() != oldFrameImage){
			syncLockFrame.setIconImage(oldFrameImage);
		}
		if(fullScreenable){
			syncLockFrame.setFullScreenable(fullScreenable);
			FrameworkUtilities.getWindowManager().enableFullScreenToolBarButton(fullScreenable, syncLockFrame);
		}
	    	
	    if(syncLockFrame.isBusy()){
	    	syncLockFrame.setBusy(false);
	    }
	    // Runs before the old glass pane is put back, so the listeners and cursor come off the
	    // replacement pane that received them.
	    setInternalFrameBusy(false);
	    if(frameCloseable){
	    	syncLockFrame.setClosable(frameCloseable);
	    }
		syncLockFrame.removeInternalFrameListener(internalFrameAdapter);
		syncLockFrame.setGlassPane(oldGlassPane);
	  }
	  
	 /**
	  * Shows or hides the glass pane that blocks input to the locked frame.
	  */
	public void setInternalFrameBusy(boolean busy) {
		logger.debug("SyncID:"+hashCode()+"--setBusy called with busy="+busy);
		// Acts on whatever glass pane the locked frame has now; syncLockFrame must already be set
		// by an internal-frame call.
		RootPaneContainer internalFrame = syncLockFrame;

		if (busy) {
			internalFrame.getGlassPane().setVisible(true);
			internalFrame.getGlassPane().addMouseListener(glassPaneMouseListener);
			internalFrame.getGlassPane().addKeyListener(glassPaneKeyListener);
			internalFrame.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		} else {
			internalFrame.getGlassPane().setVisible(false);
			internalFrame.getGlassPane().removeMouseListener(glassPaneMouseListener);
			internalFrame.getGlassPane().removeKeyListener(glassPaneKeyListener);
			internalFrame.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}	
	}
    
	/**
	 * Worker body: records the result or the exception, then calls resumeEvent so the pump loop
	 * also ends when call() throws an Exception.
	 */
	private class ProcessRunable implements Runnable {

		public void run() {
			excep = null;
			try {
				result = call();    
			} catch(Exception ex) {
				logger.trace(ex.getMessage(), ex);
				excep = ex;
			}
			resumeEvent();
		}
	}

	/**
	 * Ends the wait only when stop() agrees; the worker thread is not interrupted here. The notice
	 * is queued with invokeLater, so it runs after the pump loop has exited.
	 */
	private boolean cancel()
	{
		boolean isSuccess = false;
		isSuccess = stop();
		if (isSuccess) {
			isSuspend = false;
		}

		if(isSuccess && showOptionDialog)
		{
			SwingUtilities.invokeLater(new Runnable() {
	            public void run() {
		            OptionPane.showMessageDialog(OptionPane.getRootFrame(), res.getString("Synccommand.break"));
	        	}
		    });
		}
		return isSuccess;
	}
    /**
     * The default refuses to cancel, so Ctrl+Cancel has no effect unless a subclass overrides
     * this.
     */
    protected boolean stop() {
		return false;
	}
    
	/**
	 * Turns on or off the message shown after a successful cancel; it is on by default.
	 */
	public void enableStopDialog(boolean boo){
		this.showOptionDialog = boo;
	}

	private void dispatchCompEvent(Object LastEventListener, AWTEvent lastEvent) {

		if (LastEventListener instanceof Component) {
			((Component)LastEventListener).dispatchEvent(lastEvent);
		} else if (LastEventListener instanceof MenuComponent) {
			((MenuComponent)LastEventListener).dispatchEvent(lastEvent);
		} else if (LastEventListener instanceof TrayIcon) {
			// TrayIcon has no public dispatchEvent, so the declared method is reached by
			// reflection; any failure is only logged.
			try {
				Method methodDispatchEvent = TrayIcon.class.getDeclaredMethod(
						"dispatchEvent", new Class[] { AWTEvent.class });
				methodDispatchEvent.setAccessible(true);
				methodDispatchEvent.invoke(LastEventListener,
						new Object[] { lastEvent });
			} catch (java.lang.Exception ex) {
				logger.trace(ex.getMessage(), ex);
			}
		} else {
			logger.error("SyncID:" +hashCode()+ "--unable to dispatch event: " + lastEvent);
		}
	}

}
