/*
 * Adapts a Swing internal frame to the framework's MDI desktop, either as a plain frame or wrapped
 * around an ExtendedWindow panel. For a panel, the frame copies the panel's settings, adds its
 * menus and toolbar to the main window on activation, removes them on deactivation and forwards
 * lifecycle callbacks to it. Closing runs closeWindow, then doDefaultCloseAction or setClosed,
 * then doPreClose and preDispose, all before dispose unregisters the frame from its WindowManager
 * and moves focus elsewhere. A frame can hold one modal child that is raised, closed, hidden and
 * restored along with it, and a ChildCloseListener detaches that child when it closes or hides.
 * Maximize, iconify and reshape record their state in a WindowStyle, which can be loaded and
 * stored under a style name. Registration by the WindowManager gates selection and maximizing.
 */
package com.beldatra.iview.framework.windowmanagement;

import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationData;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.lookandfeel.BeldatraInternalFrameTitlePane;
import com.beldatra.iview.framework.lookandfeel.BeldatraToolTipUI;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkGlobalInfo;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.navigation.NavigationHistory;
import com.beldatra.iview.framework.windowmanagement.windowtabbed.WindowTabbedManager;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.adapter.PrintSupporterAdapter;
import com.beldatra.iview.util.log.IviewLogger;
import com.beldatra.mdi.ExtendedWindow;
import com.beldatra.mdi.WindowInterface;
import com.beldatra.mdi.WindowState;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.im.InputContext;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.text.MessageFormat;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * internal frame used in iVIEW system
 */
public class InternalFrame extends JInternalFrame implements
        IInternalFrameInterface, WindowInterface {

    /**
     * One logger shared by every frame, logging under the "IVIEW" category.
     */
    private static IviewLogger logger = IviewLogger.getLogger(
            InternalFrame.class, "IVIEW");

    /**
     * Records bounds and window state. reshape, setMaximum and setIcon update it as the frame
     * changes, and loadStyles and storeStyles read and write it under the style name.
     */
    protected WindowStyle windowStyle = new WindowStyle();

    /**
     * While true, doPreClose and internalFrameClosed store the styles. setStylesAutoStore loads
     * them when the flag is switched on.
     */
    private boolean bAutoStoreStyles = false;

    /**
     * Assigned by the framework and null until then. setSelected returns early while it or its
     * desktop pane is null, and getJFrame reads through it, so the menu methods need it set.
     */
    private WindowManager windowManager = null;

    /**
     * Stays -1 until setWindowId is called. It is the key passed to unregisterWindow,
     * activateWindow, notifyDesktopListener and the navigation history.
     */
    private int windowId = -1;

    private String styleName = null;

    /**
     * Once set, doPreClose returns true without running preDispose again, so the close hooks run
     * once per registration. setRegister clears it.
     */
    private boolean isPreClosed = false;

    /**
     * Makes preDispose return true at once. It keeps preProcess's last answer, so after a refusal
     * a later close asks again.
     */
    private boolean isInPreProcess = false;

    private boolean isFullScreenable = true;

    /**
     * The panel wrapped by the ExtendedWindow constructor. It is null for plain frames and is
     * cleared in internalFrameClosed, and many methods hand their work to it while it is set.
     */
    private ExtendedWindow framePanel = null;

    /**
     * Whether the frame was maximized when it was last iconified, so that setIcon(false) can
     * maximize it again.
     */
    private boolean isMaximumBeforeIcon = false;

    public static final String IS_BUSY_PROPERTY = "isBusy";

    private boolean isBusy = false;

    private String busyMessage = "";

    private boolean printable = false;

    /**
     * Filled by internalFrameIconified while the modal child is hidden. internalFrameDeiconified
     * moves it back into modalChild and shows the dialog again.
     */
    protected InternalFrame childAfterIconify = null;

    private boolean previewable = false;

    /**
     * Captured once when the frame is built. Its registerHistory flag links the Ctrl+Tab key
     * handling to the activation listener.
     */
    WindowManager navWindowMngr = FrameworkUtilities.getWindowManager();

    /**
     * A static counter shared by all frames. setIcon uses it while windowManager.regWindow is set
     * so that the first calls add no navigation-history entries.
     */
    static int countRegisterWindow = 0;

    /**
     * A static flag shared by all frames. closeWindow sets it, and setIcon then skips history
     * entries until it clears the flag again.
     */
    static boolean closeWindow = false;

    /**
     * Counts the history entries this frame skipped while the static closeWindow flag was set. It
     * is reset when the flag clears.
     */
    int cntCloseWindow = 0;

    private boolean lockScreen = false;

	/**
	 * Holds at most one modal child. setModalChild fills it, and ChildCloseListener clears it when
	 * the child closes or hides.
	 */
	protected InternalFrame modalChild = null;

	/** A default {@code InputContext} for this window. */
    transient InputContext frameInputContext;

    /**
     * The lock object that is used to synchronize modifications of the
     * {@code #frameInputContext} field.
     */
    private transient Object frameInputContextLock = new Object();

    /**
     * The application id. In app style it is used to look up the launcher's application data, the
     * active app frame and the window menu entry.
     */
    private String appID = null;
    
	/**
	 * Returns modalChild.
	 * @return	the {@code modalChild} property
	 */
    public InternalFrame  getModalChild() {
    	return modalChild;
    }
    
	/**
	 * Sets new modal child.
	 * @param modalChild	the {@code modalChild} property
	 */
	public void setModalChild(InternalFrame modalChild) {
		
		// The first modal child is kept. A second call while a child is attached is ignored, even
		// when it passes a different frame.
		if(null != this.modalChild) {
			//there is already one modal child created, simply return
			return;
		}
		
		//Avoid cycles of parent/child hierarchy
		if(modalChild.isExistsInChildHierarchy(this)) {
			// Reached when this frame already lies in the child's own modal chain. For example, if
			// B is A's child and B.setModalChild(A) is called, A.isExistsInChildHierarchy(B)
			// returns true, so linking A would close a loop.
			logger.trace("Cycle of parent child hirarchey exists! parent is " + getTitle() + ", child is " + modalChild.getTitle());
			return;
		}
		
		this.modalChild = modalChild;
		
        // One listener handles both the child's closed event and its shown and hidden events. Its
        // constructor reads the child back through getModalChild, so the field must be assigned
        // first, and it casts the child to InternalDialog.
        ChildCloseListener listener = new ChildCloseListener(this);
        this.modalChild.addInternalFrameListener(listener);
        this.modalChild.addComponentListener(listener);

	}
	
	/**
	 * listener to listen to attached child close and show operations
	 */
	private class ChildCloseListener extends InternalFrameAdapter implements
			ComponentListener {

		/**
		 * Makes closeOperation run once per listener, even though both the closed event and the
		 * hidden event lead to it.
		 */
		private boolean isCloseOperationCalled = false;

		private InternalDialog child = null;

		/**
		 * A hidden event only counts after a shown event, so hiding a child that was never shown
		 * does not detach it.
		 */
		private boolean bDialogShown = false;
		
		private MouseAdapter mouseListener  = null;

		public ChildCloseListener(InternalFrame frame) {
			
			// Hides this frame's glass pane and gives it an empty click listener, which makes the
			// pane take mouse events whenever it is visible. closeOperation removes this same
			// listener instance.
			Component glassPane = frame.getGlassPane();
			glassPane.setVisible(false);
			mouseListener = new MouseAdapter() { 
                public void mouseClicked(MouseEvent e) { }
			};
            glassPane.addMouseListener(mouseListener); 
			
			// Captured once. closeOperation reads this child's modal parent to decide whether the
			// close may proceed.
			child = (InternalDialog) frame.getModalChild();
		}
		
		private void closeOperation() {								
			//closeOperation is not allowed when parent is iconified. 
			InternalFrame modalParent = child.getModalParent();			 
			// Skipped while the modal parent is iconified. That way a hide that happens during
			// iconify leaves the child attached, ready for internalFrameDeiconified to show it
			// again.
			if(isCloseOperationCalled
					|| (null != modalParent)
					&& (modalParent.isIcon())) {
				return;
			}

			isCloseOperationCalled = true;

			InternalDialog modalChild = (InternalDialog) InternalFrame.this.modalChild;

			// Undoes the constructor's glass-pane setup and clears the link so that setModalChild
			// accepts a new child. It also removes from this frame any
			// InternalDialog.InternalFrameSelectedProperty listeners.
			InternalFrame.this.getGlassPane().setVisible(false);
			InternalFrame.this.getGlassPane().removeMouseListener(mouseListener);
			InternalFrame.this.modalChild = null;
			for(PropertyChangeListener listener : InternalFrame.this.getPropertyChangeListeners()) {
				if(listener instanceof InternalDialog.InternalFrameSelectedProperty) {
					InternalFrame.this.removePropertyChangeListener(listener);
				}
			}
			
			// Unhooks this listener from the child. If the child held the selection, this frame
			// takes it back through its own setSelected(true).
			if(null != modalChild) {
				modalChild.removeInternalFrameListener(this);

				modalChild.removeComponentListener(this);

	    		//reselect the parent when the modal child was selected
	    		if(modalChild.isSelected()) {
	    			InternalFrame.this.setSelected(true);
	    		}
			}
    		}

		public void componentResized(ComponentEvent e) {
		}

		public void componentMoved(ComponentEvent e) {
		}

		/**
		 * Acts only after a shown event, then resets the flag before detaching the child.
		 */
		public void componentHidden(ComponentEvent e) {
			if (!bDialogShown) {
				return;
			}
			
			bDialogShown = false;

			closeOperation();
		}

		public void componentShown(ComponentEvent e) {
			bDialogShown = true;
		}

		public void internalFrameClosed(InternalFrameEvent e) {
			closeOperation();
		}
	}

	/**
	 * Check if there exists a child-parent relationship between two internal frames.
	 * @param frame	the frame for the check.
	 * @return {@code true} if there is a cycle of parent/child relationship. {@code false} otherwise. 
	 */
    boolean isExistsInChildHierarchy(InternalFrame frame) {
    		// Walks down the modal chain starting from this frame and returns true if the argument
    		// is this frame or any descendant. For A→B→C, A.isExistsInChildHierarchy(C) checks A,
    		// then B, then C, and returns true. A null argument returns false, and the walk ends
    		// because setModalChild refuses cycles.
    		if(null == frame) {
    			return false;
    		}

    		if(this == frame) {
    			return true;
    		}
    		
    		//recursive call
    		if(null == getModalChild()) {
    			return false;
    		}
    		
    		return getModalChild().isExistsInChildHierarchy(frame);    
    }
    
    public InternalFrame() {

		// A plain frame gets all four title-bar abilities. The panel constructor takes them from
		// the panel instead.
		setMaximizable(true);
		setIconifiable(true);
		setClosable(true);
		setResizable(true);

        ImageIcon frameIcon = null;
        frameIcon = (ImageIcon) ResourceMng.getInstance().getIcon(
                "FrameIcon");
        // The frame icon is dropped when a tabbed manager exists and hides default tab icons.
        // Otherwise the resource icon named "FrameIcon" is used.
        WindowTabbedManager pman = FrameworkUtilities.getWindowTabbedManager();
        if (null != pman && !pman.isDefaultTabIconVisible()) {
            setFrameIcon(null);
        } else {
            setFrameIcon(frameIcon);
        }

		initInternalFrame();
	}
	
	public InternalFrame(ExtendedWindow framePanel) {
		super(framePanel.getTitle());
		
		// Copies the panel's bounds, title, print and preview flags, busy message, busy state and
		// icon before embedding it. No window manager is set yet, so setPrintable and
		// setPreviewable skip the file-menu refresh here.
		setBounds(framePanel.getWindowBounds());
		setTitle(framePanel.getTitle());
		setPrintable(framePanel.isPrintable());
		setPreviewable(framePanel.isPreviewable());
        setBusyMessage(framePanel.getBusyMessage());
        setBusy(framePanel.isBusy());
		setIconImage(framePanel.getIconImage());
		getDesktopIcon().setToolTipText(framePanel.getTitle());
		
		// A panel that is not resizable never gets a maximize button. In both branches, closable
		// and iconifiable follow the panel.
		if (framePanel.isResizable()) {
			setMaximizable(framePanel.isMaximizable());
			setClosable(framePanel.isClosable());
			setIconifiable(framePanel.isIconfinable());
			setResizable(true);
		} else {
			setMaximizable(false);
			setClosable(framePanel.isClosable());
			setIconifiable(framePanel.isIconfinable());
			setResizable(false);
		}
		
		if(framePanel.getIconImage() != null){
			setFrameIcon(new ImageIcon(framePanel.getIconImage()));
		}	

		// Links panel and frame in both directions. internalFrameClosed undoes this with
		// setContainer(null).
		framePanel.setContainer(this);
		this.framePanel = framePanel;
		getContentPane().add(framePanel);

		initInternalFrame();
	}
	
	private void initInternalFrame() {

		// Sends every internal-frame event to the matching method on the source frame. dispose
		// later removes this listener and the key listener.
		addInternalFrameListener(internalFrameAdapter);
		getRootPane().addKeyListener(keyAdapter);

		if (isStylesAutoStore() && !loadStyles()) {
			logger.debug("Load window style failed.");
		}

		// Seeds the saved maximized state from the frame's state at construction.
		isMaximumBeforeIcon = isMaximum();
		
        // The main frame is cast to MDIFrame to register this frame for mouse events. When there
        // is no main frame, only a trace line is logged.
        JFrame mainFrame = FrameworkUtilities.getMainFrame();
        if (null != mainFrame) {
            ((MDIFrame)mainFrame).addMouseEventListeners(this);
        } else {
            logger.trace("FrameworkUtilities.getMainFrame() is null.");
        }
	}
	
    //Supporting Ctrl + Tab key event.
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
            int condition, boolean pressed) {
        // Ctrl+Shift+Tab is tested before plain Ctrl+Tab, because the second test also matches
        // when Shift is held. The first case calls selectNextTab(false) and the second calls
        // selectNextTab(true).
        if (e.getKeyCode() == KeyEvent.VK_TAB && e.isControlDown()
                && e.isShiftDown() && pressed) {
            // Setting registerHistory lets the activation listener record the window that becomes
            // active in the navigation history.
            if (!navWindowMngr.registerHistory)
                navWindowMngr.registerHistory = true;
            if (FrameworkUtilities.getWindowTabbedManager().isTabbedBarEnable())
                FrameworkUtilities.getWindowTabbedManager().getTabbedBar()
                        .selectNextTab(false);
            // Returning true marks the key as handled, even when the tabbed bar is disabled and no
            // tab changes.
            return true; // consume
        } else if (e.getKeyCode() == KeyEvent.VK_TAB && e.isControlDown()
                && pressed) {
            if (!navWindowMngr.registerHistory)
                navWindowMngr.registerHistory = true;
            if (FrameworkUtilities.getWindowTabbedManager().isTabbedBarEnable())
                FrameworkUtilities.getWindowTabbedManager().getTabbedBar()
                        .selectNextTab(true);
            return true; // consume
        } else if (e.getKeyCode() == KeyEvent.VK_F4 && e.isControlDown()
                && pressed) {
            // close the current selected frame
            InternalFrame closingFrame = (InternalFrame) FrameworkUtilities
                    .getWindowManager().getDesktopPane().getSelectedFrame();

            // Ctrl+F4 closes the desktop's selected frame, which may be a frame other than this
            // one. It goes through closeWindow so that modal children and the pre-close hooks run.
            if (closingFrame != null) {
                closingFrame.closeWindow();
            }

            e.consume();
        }

		return super.processKeyBinding(ks, e, condition, pressed);
	}
	
	/**
	 * internal frame listener
	 * 
	 */
    private transient InternalFrameAdapter internalFrameAdapter = new InternalFrameAdapter() {
        // Each handler casts the event source to InternalFrame and calls its method of the same
        // name, which subclasses can override.
        public void internalFrameActivated(InternalFrameEvent e) {
			InternalFrame source = (InternalFrame) e.getSource();
            source.internalFrameActivated( e);

            // In app style, the MDI frame is updated for the activated frame's app only when no
            // tabbed bar exists. The launcher's last active frame is then cleared.
            if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            	if (FrameworkUtilities.getWindowTabbedManager().getTabbedBar() == null) {
                    ApplicationLauncher.getAppLauncher().updateMDIFrame(
                    		source.getAppID());
            	}
                ApplicationLauncher.getAppLauncher().setLastActiveFrame(null);
            }
            
            // Consumes the registerHistory flag set by the Ctrl+Tab handling. The activated
            // window's id is added to the history and the flag is reset, so each key-driven switch
            // records one entry.
            if(navWindowMngr.registerHistory) {
				((NavigationHistory) navWindowMngr
						.getNavigationHistory()).addWindow(source.getWindowId());
               logger.trace("Entry is added to the Navigation History for Ctrl Tab for frame: " + source.getTitle());
               navWindowMngr.registerHistory = false;
            }
		}

        public void internalFrameDeactivated(InternalFrameEvent e) {
			((InternalFrame) e.getSource()).internalFrameDeactivated(e);

			// Deactivation also hides the shown tooltip and the MDI popup menu.
			CommonUtil.hideShowTooltip();
            JFrame mainFrame = FrameworkUtilities.getMainFrame();
            ((MDIFrame)mainFrame).hidePopupMenu();
		}

        public void internalFrameClosed(InternalFrameEvent e) {
			((InternalFrame) e.getSource()).internalFrameClosed(e);
		}

        public void internalFrameClosing(InternalFrameEvent e) {
			InternalFrame oFrame = (InternalFrame) e.getSource();
            // An exception from a subclass's internalFrameClosing is logged at trace level and
            // swallowed, so it cannot stop the close.
            try {
                oFrame.internalFrameClosing(e);
            } catch (Exception e1) {
                logger.trace("Exception while doing internalFrameClosing for the frame: "
                                + oFrame.getName() + " ( " + e1.getMessage() + " )");
			}
		}

		public void internalFrameIconified(InternalFrameEvent e) {
			((InternalFrame) e.getSource()).internalFrameIconified(e);
		}

		public void internalFrameDeiconified(InternalFrameEvent e) {
			((InternalFrame) e.getSource()).internalFrameDeiconified(e);
		}

		public void internalFrameOpened(InternalFrameEvent e) {
			((InternalFrame) e.getSource()).internalFrameOpened(e);
		}
	};

	public InternalFrame(String title) {
		this();

		setTitle(title);
	}

	/**
	 * Set once loadStyles succeeds and never reset in this class.
	 */
	private boolean isStyleLoaded = false;
	/**
	 * load style successfully?
	 * @return if load style successfully,return true,else return false.
	 */
	final boolean  styleLoaded(){
		return isStyleLoaded;
	}
	/**
	 * load styles from window style name
	 * 
	 * @return true/false
	 */
	public boolean loadStyles() {
		// Fails when there is no style name or when WindowStyle cannot load that name. On success
		// the frame takes the stored bounds.
		if (null == getWindowStyleName()) {
			return false;
		}

		// The field is protected, so a subclass may have nulled it; a fresh WindowStyle is created
		// in that case.
		if (null == windowStyle) {
			windowStyle = new WindowStyle();
		}

		if (!windowStyle.loadStyles(getWindowStyleName())) {
			return false;
		}

		setBounds(windowStyle.getWindowBounds());

		//frame style load
		isStyleLoaded = true;
		return true;
	}

	/**
	 * store styles to window style name
	 * 
	 * @return true/false
	 */
	public boolean storeStyles() {
		// Returns false without a style name or when WindowStyle cannot store it. The stored
		// values come from what reshape, setMaximum and setIcon recorded.
		if (null == getWindowStyleName()) {
			return false;
		}

		if (null == windowStyle) {
			windowStyle = new WindowStyle();
		}

		if (!windowStyle.storeStyles(getWindowStyleName())) {
			return false;
		}

		return true;
	}

	/**
	 * invoked before the internal frame is closed.
	 * 
	 * @return true/false
	 */
	public boolean preProcess() {
		// can't be closed if return "false"
		return true;
	}

	/**
	 * The modal child is raised after this frame so it stays on top. moveToBack lowers the child
	 * first to keep the same order.
	 */
	public void moveToFront() {
	    super.moveToFront();
		if(null != modalChild) {
			modalChild.moveToFront();
		}
	}

	public void moveToBack() {
		if(null != modalChild) {
			modalChild.moveToBack();
		}
		super.moveToBack();
	}

	/**
	 * set the frame selected
	 * @wbp.parser.entryPoint
	 */
	public void setSelected(boolean select) {
		// Before registration, a select only brings the frame to the front and a deselect does
		// nothing.
		if(!isRegistered) {
			if(select) {
				toFront();
			}
			return;
		}
        // Selecting a frame in app style hides the floating app panel if it is showing.
        if (select && FrameworkCommandProcessor.getInstance().isAppStyle()) {
            FloatingAppPanel fPanel = FloatingAppPanel.getInstance();
            if (fPanel.isVisible()) {
                fPanel.setVisible(false);
            }
        }
        // The call does nothing when there is no manager or desktop, when the desktop's
        // redundant-select or demax-all flag is set, or when the selection would not change.
        if (null == windowManager || null == windowManager.getDesktopPane()) {
            return;
        }
        if (windowManager.getDesktopPane().isRedundantSelectFrameFlag()) {
            return;
        }
        if (windowManager.getDesktopPane().isDemaxAll()) {
            return;
        }
        if (isSelected() == select) {
            return;
        }

        // When this managed, maximizable frame is being selected and the desktop's next
        // maximizable frame is maximized, this frame is maximized too. Switching between windows
        // then keeps the maximized layout.
        boolean bothMaximum = false;
        if (!this.isSelected()) {
            JInternalFrame preFrame = windowManager
                    .getDesktopPane().getNextMaximizableInternalFrame();
            if (null != preFrame) {
                logger.debug("Make the internal frame: " + getTitle()
                        + " maximum :" + preFrame.isMaximum());
                if (preFrame.isMaximum() && this.isMaximizable() && isManaged) {
                    bothMaximum = true;
                }
            }
        }


        if (bothMaximum && !this.isClosed()) {
            this.setMaximum(true);
		}
		
		// Selecting first leaves full screen through closeFullScreenFrame. In full-screen mode the
		// custom path is used; otherwise Swing's selection runs and the modal child is brought to
		// the front.
		try {
            if (select) {
                closeFullScreenFrame();
            }
            if (ScreenToolKit.getFullScreenFlg()) {
                customizedSetSelected(select);
            } else {
                super.setSelected(select);
                if (select) {
                    InternalFrame modalChild = this.getModalChild();
                    if (null != modalChild) {
                        modalChild.toFront();
                    }
                }
            }
		} catch (PropertyVetoException e) {
			logger.trace(e.getMessage(), e);
            try {
                super.setSelected(select);
            } catch (PropertyVetoException e1) {
                logger.trace("Failed to select:" + e1);
            }
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * selects the frame while in full screen mode, firing the selection
	 * events without the default selection handling.
	 */
    private void customizedSetSelected(boolean select)
            throws PropertyVetoException {
        // Selecting a frame that is already selected only restores focus to its subcomponent.
        if (select && this.isSelected) {
			restoreSubcomponentFocus();
			return;
        }

        // Follows the bean order: the vetoable change comes first, so a veto leaves isSelected
        // unchanged. Then come the field, the property change and the internal-frame event for the
        // new state.
        Boolean oldValue = this.isSelected ? Boolean.TRUE : Boolean.FALSE;
		Boolean newValue = select ? Boolean.TRUE : Boolean.FALSE;
        fireVetoableChange(IS_SELECTED_PROPERTY, oldValue, newValue);
		if (select) {
			restoreSubcomponentFocus();
		}
		this.isSelected = select;
        firePropertyChange(IS_SELECTED_PROPERTY, oldValue, newValue);
		if (this.isSelected) {
			fireInternalFrameEvent(25554);
		} else {
			fireInternalFrameEvent(25555);
		}
		repaint();
	}

	/**
	 * Passes the main frame and this frame to ScreenToolKit.updateFullScreen, but only while full
	 * screen is on.
	 */
	protected void closeFullScreenFrame() {
		if (ScreenToolKit.getFullScreenFlg()) {
			JFrame mainFrame = FrameworkUtilities.getMainFrame();

			ScreenToolKit.updateFullScreen(mainFrame, this);
		}
	}

	/**
	 * set title.
	 * @param title
	 */
	public void setTitle(String title) {
		   super.setTitle(title);
           // Keeps the window-menu item in step with the title by resetting its icon and updating
           // its base title.
           if (null != this.getRelationalMenuItem()) {
               this.getRelationalMenuItem().setIcon(
                		   ResourceMng.getInstance().getIconDirect(""));
                ((WindowManagerCheckBoxMenuItem) this.getRelationalMenuItem())
                        .updateMenuBaseTitle(this.getTitle());
           }
           
           // If window is maximum and coolbar is displaying then the title will
       	   // be updated in coolbar label.
           MDIFrame mdiFrame = (MDIFrame) FrameworkUtilities.getMainFrame();
           if (isMaximum() && mdiFrame != null) {
           	   mdiFrame.updateCoolbar(this.getWindowId(), true);
           }
           
           // update title text of the desktop icon tool-tip
           this.getDesktopIcon().setToolTipText(title);
	}
	
	/**
	 * close current internal frame.clear the self from registed frame list
	 * 
	 * @return true/false
	 */
	public boolean closeWindow() {
		// A frame that is not closable returns false at once. A modal child is closed first, and
		// if it refuses, this frame stays open and false is returned. Otherwise the static
		// closeWindow flag is set for setIcon's history logic and the default close runs; the
		// result is true only if the frame really ended up closed.
		boolean bClose = true;
		
		if(!isClosable()) {
			return false;
		}

		if(null != modalChild) {
			bClose = modalChild.closeWindow();
		}

		if (bClose) {
		    closeWindow = true;
		    this.doDefaultCloseAction();
		}

		return isClosed() && bClose;
	}

    public void doDefaultCloseAction() {

		// Closes an open modal child first, then asks doPreClose. If doPreClose returns false, the
		// close is cancelled and nothing changes.
		if(null != modalChild && !modalChild.isClosed) {
			modalChild.doDefaultCloseAction();
		}

		if (!doPreClose()) {
			return;
		}

        if (this.isSelected()) {
            JFrame mainFrame = FrameworkUtilities.getMainFrame();
            ((MDIFrame)mainFrame).hidePopupMenu();
        }

		// Runs Swing's standard close, which fires the closing event and, under the
		// dispose-on-close operation, calls setClosed(true) and so dispose. doPreClose returns
		// true again there because isPreClosed is already set.
		super.doDefaultCloseAction();

		// With no selected internal frame left, focus goes to the active top-level frame, or to
		// the main frame's root pane if there is none. Otherwise it goes to the selected frame's
		// focus owner, or to that frame itself.
		JInternalFrame frame = FrameworkUtilities.getWindowManager()
				.getDesktopPane().getSelectedFrame();

        if (frame == null) {
            JFrame frm = FrameworkUtilities.getCurrentActiveFrame();
			// close the window and focus should be in active window
			// not in JDesktopPane
            if (null == frm) {
                FrameworkUtilities.getMainFrame().getRootPane()
						.requestFocus();
			} else {
				frm.requestFocusInWindow();
			}

            // In app style with no selected frame, and unless the launcher is disposing an empty
            // app frame, the MDI frame is reset. The active app is then notified that it was
            // deactivated, and the active app id is cleared.
            if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
                if (false == ApplicationLauncher.getAppLauncher()
                        .isAppEmptyFrameDisposing()) {
                    ApplicationLauncher appLauncher = ApplicationLauncher
                            .getAppLauncher();

				appLauncher.updateMDIFrame(null);
				Application app = ApplicationManager.getInstance()
						.getApplication(appLauncher.getActiveFrameAppId());
				if (null != app) {
                        app.notifyApplicationDeActivated(appLauncher
                                .getActiveFrameAppId());
					appLauncher.setActiveFrameAppId(null);
				}
			}
			}
		} else {
			Component com = frame.getFocusOwner();
            if (null == com) {
				frame.requestFocusInWindow();
			} else {
                com.requestFocusInWindow();
			}
		}

        // If this frame was its app's active frame, that entry is cleared. Otherwise, a selected
        // frame that is not registered makes the launcher update the MDI frame for that frame's
        // app.
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            String frameID = this.appID;
            if (FrameworkUtilities.getWindowManager()
                    .getActiveAppFrame(frameID) == this) {
                FrameworkUtilities.getWindowManager().updateActiveApPFrame(
                        frameID, null);
            } else if (frame != null
                    && !((InternalFrame) frame).isRegistered) {
                ApplicationLauncher.getAppLauncher().updateMDIFrame(
                        ((InternalFrame) frame).appID);
            }
        }
    }

	/**
	 * set closed status
	 * 
	 * @param bClosed
	 * @exception java.beans.PropertyVetoException
	 *                when close attempt is vetoed
	 */
	public void setClosed(boolean bClosed) throws PropertyVetoException {
		// A call that would not change the state is ignored.
		if (isClosed == bClosed) {
			return;
		}

		Boolean oldValue = isClosed ? Boolean.TRUE : Boolean.FALSE;
		Boolean newValue = bClosed ? Boolean.TRUE : Boolean.FALSE;

		// Closing needs doPreClose to agree. The closing event is fired before the vetoable
		// change, so listeners see it even if the change is then vetoed.
		if (bClosed) {
			if (!doPreClose()) {
				return;
			}

			fireInternalFrameEvent(25550);
		}

        fireVetoableChange(IS_CLOSED_PROPERTY, oldValue, newValue);

		isClosed = bClosed;

        firePropertyChange(IS_CLOSED_PROPERTY, oldValue, newValue);

        // A completed close disposes the frame, which passes doPreClose again.
        if (isClosed) {
            dispose();
		}
	}

	/**
	 * dispose this internal frame.
	 */
	public void dispose() {
		// All cleanup depends on doPreClose; when it refuses, the frame is left as it is.
		if (doPreClose()) {	
			// The window-menu item is removed and the window unregistered only after Swing has
			// disposed the frame.
			super.dispose();
			
			removeMenus();
            unregister();
            
			removeInternalFrameListener(internalFrameAdapter);

            JFrame mainFrame = FrameworkUtilities.getMainFrame();
            ((MDIFrame)mainFrame).removeMouseEventListeners(this);
			// Removes the listeners that initInternalFrame added and nulls their fields.
			getRootPane().removeKeyListener(keyAdapter);
			internalFrameAdapter = null;
			keyAdapter = null;

			// move the focus to another frame when no internal frame is selected
			JInternalFrame frame = FrameworkUtilities.getWindowManager()
					.getDesktopPane().getSelectedFrame();
			
            CommonUtil.hideShowTooltip();
            // A fresh tooltip is created and the Beldatra tooltip UI is installed and uninstalled
            // on it, right after the shown tooltip is hidden.
            JToolTip tooltip = new JToolTip();
            BeldatraToolTipUI.createUI(tooltip).uninstallUI(tooltip);
            // With no selected frame, and with the main window or no window active, focus goes to
            // the desktop icon of the last frame returned by getAllFrames. When another top-level
            // frame is active, that frame takes focus instead.
            if (frame == null) {
                JFrame frm = FrameworkUtilities.getCurrentActiveFrame();
                if (null == frm || frm == FrameworkUtilities.getMainFrame()) {
					JInternalFrame[] frm2 = FrameworkUtilities.getWindowManager()
							.getDesktopPane().getAllFrames();
					if(frm2!=null)
					{
						// An empty frame array leaves focus where it is.
						int i=frm2.length;
						if(i>0)
						{
							frm2[i-1].getDesktopIcon().requestFocus();
						}
					}
                } else {
                    frm.requestFocusInWindow();
				}
                if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
                    if (false == ApplicationLauncher.getAppLauncher()
                            .isAppEmptyFrameDisposing()) {
                        ApplicationLauncher appLauncher = ApplicationLauncher
                                .getAppLauncher();

						appLauncher.updateMDIFrame(null);
						Application app = ApplicationManager.getInstance()
								.getApplication(
										appLauncher.getActiveFrameAppId());
						if (null != app) {
                            app.notifyApplicationDeActivated(appLauncher
                                    .getActiveFrameAppId());
							appLauncher.setActiveFrameAppId(null);
						}
					}
				}
			}
			// The same app-style bookkeeping for the active app frame as at the end of
			// doDefaultCloseAction.
			if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
				String frameID = this.appID;
                if (FrameworkUtilities.getWindowManager()
                        .getActiveAppFrame(frameID) == this) {
                    FrameworkUtilities.getWindowManager().updateActiveApPFrame(
                            frameID, null);
                } else if (frame != null
                        && !((InternalFrame) frame).isRegistered) {
                    ApplicationLauncher.getAppLauncher().updateMDIFrame(
                            ((InternalFrame) frame).appID);
                }
			}
		}
	}

	/**
	 * remove this frame's item from the window menu
	 */
	private void removeMenus() {
        // Only app style keeps a per-app window menu. The frame's item is removed from the
        // WindowMenu of "mainMenu" in the app's MenuManager, and a missing link anywhere in that
        // chain skips the removal.
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            ApplicationLauncher appLauncher = ApplicationLauncher
                    .getAppLauncher();
			ApplicationData appData = appLauncher
					.getApplicationData(this.appID);
			if(null != appData) {
				MenuManager menuManager = appData.getMenuManager();
				if(null != menuManager) {
				Menu menuFrame = menuManager.getMenu("mainMenu", "WindowMenu");
				if (null != menuFrame) {
                    if (null != getRelationalMenuItem()) {
                        menuFrame.remove(getRelationalMenuItem());
                    }
				}
				}
			}
		}
	}
	
	/**
	 * Disposes the Swing frame once doPreClose agrees. It skips the menu removal, unregistration,
	 * listener removal and focus handling that dispose performs.
	 */
	final void disposeOnly() {
        if (doPreClose()) {
			super.dispose();
		}
	}
	
    /**
     * the framework calls this method before this window is disposed. if this
     * method returns false, all clean-up work of the window is cancelled
     *
     * @return true/false
     */
    protected boolean preDispose() {

        // Returns true at once once an earlier preProcess call has agreed.
        if (isInPreProcess) {
            return true;
        }

		// A wrapped panel decides by itself through windowPreClose, and preProcess is not called.
		if (framePanel != null) {
			return framePanel.windowPreClose();
		}

		// The flag is raised before preProcess, so a close started from inside preProcess gets
		// true and does not recurse. It then keeps preProcess's answer.
		isInPreProcess = true;
        try {
            isInPreProcess = preProcess();

            return isInPreProcess;
        } catch (Exception e) {
            // An exception from preProcess is logged, and the close is allowed.
            logger.debug("Exception while doing preProcess: ( "
                    + e.getMessage() + " )");
        }

        return true;
    }

    private boolean doPreClose() {
		
		// Closes an open modal child before this frame's own hooks run.
		if(null != modalChild && !modalChild.isClosed) {
			modalChild.doDefaultCloseAction();
		}
		if (isPreClosed) {
			return true;
		}

		try {
			// the window is kept unless a logout is in progress
			if (!preDispose() && windowManager.isLogout() == false) {
				return false;
			}

			// Marked before storing styles and leaving full screen, so these steps run at most
			// once per registration.
			isPreClosed = true;
			
	        if (isStylesAutoStore() && !storeStyles()) {
				logger.debug("Store styles failed.");
			}

			closeFullScreen();
		} catch (Exception e) {
			// An exception in these steps is logged, and the close is still allowed.
			logger.error("Exception while doing preProcess: ( "
					+ e.getMessage() + " )");
		}

		return true;
	}

	protected void closeFullScreen() {
		// Leaves full screen only when this frame is the one shown full screen, and never for an
		// InternalDialog.
		if (ScreenToolKit.getFullScreenFlg()
				&& ScreenToolKit.getSrcChildFrame() == this) {
			if (!(this instanceof InternalDialog)) {
				ScreenToolKit.closeFullScreenFrame();
			}
		}
	}

	/**
	 * Set through setRegister and cleared by unregister. While it is false, setSelected only
	 * brings the frame to the front and setMaximum does nothing.
	 */
	private boolean isRegistered = false;

	public void unregister() {
        // Acts only while registered and with a manager. The flag clears even when the manager
        // reports a failure, which is only logged.
        if (isRegistered && null != windowManager) {
            if (!windowManager.unregisterWindow(getWindowId())) {
                logger.debug("Unregister window failed:" + getTitle());
            }

			isRegistered = false;
		}
	}
	
    public boolean isRegistered() {
        return isRegistered;
    }

	final void setRegister(boolean isRegistered) {
		// Registering or unregistering also resets the pre-close flags, so the close hooks run
		// again for a frame that is registered anew.
		this.isRegistered = isRegistered;

		isPreClosed = false;
		isInPreProcess = false;
	}

	/**
	 * internal frame has been activated.
	 * @param e
	 */
	public void internalFrameActivated(InternalFrameEvent e) {
		// For a panel-backed frame, the panel's menus join the main menu bar, its toolbar is shown
		// and the toolbar manager refreshes, and then the panel is notified.
		// internalFrameDeactivated reverses each step.
		if (framePanel != null) {
            addMenuToParent(this.getJFrame().getJMenuBar());

			getJFrame().getJMenuBar().revalidate();
			getJFrame().getJMenuBar().repaint();

			if (framePanel.getToolbar() != null) {
                framePanel.getToolbar().setVisible(true);
				FrameworkUtilities.getToolbarManager().updateToolbars();
			}
			framePanel.windowActivated();
		}
	}
	
	/**
	 * internal frame has been closed.
	 * @param e
	 */
	public void internalFrameClosed(InternalFrameEvent e) {
        // Stores the styles on close when auto-store is on. A failure is only logged.
        if (bAutoStoreStyles && !storeStyles()) {
			logger.debug("Store styles failed.");
		}

		// Removes the panel from the content pane before calling windowClosed. It unlinks panel
		// and frame afterwards, even if windowClosed throws.
		if (framePanel != null) {
			getContentPane().remove(framePanel);

			try {
				framePanel.windowClosed();
			} catch (Exception e1) {
				logger.trace(e1.getMessage(), e1);
			}

			framePanel.setContainer(null);
			framePanel = null;
		}
	}

	/**
	 * internal frame is being closed.
	 * @param event
	 */
	public void internalFrameClosing(InternalFrameEvent event) {
		// Nothing to do here
	}
	
	/**
	 * internal frame is being deactivated.
	 * @param e
	 */
	public void internalFrameDeactivated(InternalFrameEvent e) {
		if (framePanel != null) {
            delMenuFromParent(this.getJFrame().getJMenuBar());

			getJFrame().getJMenuBar().revalidate();
			getJFrame().getJMenuBar().repaint();

			if (framePanel.getToolbar() != null) {
                framePanel.getToolbar().setVisible(false);
				FrameworkUtilities.getToolbarManager().updateToolbars();
			}
			framePanel.windowDeactivated();
		}
	}

	/**
	 * internal frame has been deiconified
	 * @param e
	 */
	public void internalFrameDeiconified(InternalFrameEvent e) {
		// Restores the child that was held during iconify as the modal child and shows the dialog
		// again.
		if(null != childAfterIconify) {
			modalChild = childAfterIconify;
			childAfterIconify = null;
			((InternalDialog)modalChild).showDialog();
		}	
	}
	
	/**
	 * @return the modal child hidden while this frame is iconified
	 */
	InternalFrame getChildAfterIconify() {
		return childAfterIconify;
	}

	/**
	 * internal frame has been iconified.
	 * @param e
	 */
	public void internalFrameIconified(InternalFrameEvent e) {
		// modalChild stays set while the dialog is hidden. The copy in childAfterIconify tells
		// internalFrameDeiconified which dialog to show again.
		if(null != modalChild) {
			childAfterIconify = modalChild;
			((InternalDialog)modalChild).hideDialog();
		}
	}

	/**
	 * internal frame was opened.
	 * @param e
	 */
	public void internalFrameOpened(InternalFrameEvent e) {
		if (framePanel != null) {
			framePanel.windowOpened();
		}
	}

	protected void processMouseEvent(MouseEvent e) {
        // Events with the button combinations named in the comments are consumed and never reach
        // Swing's mouse handling.
        if ((e.getModifiersEx() & 0x1400) == 5120) {    // Left + Right mouse buttons
			e.consume();
        } else if ((e.getModifiersEx() & 0xc00) == 3072) {  // Left + Middle mouse buttons
			e.consume();
		} else {
			super.processMouseEvent(e);
		}
	}

	// *****************************************************
	// Implement interface
	// *****************************************************
	public void setWindowManager(WindowManager windowManager) {
		this.windowManager = windowManager;
	}

	public int getWindowId() {
		return windowId;
	}

	public void setWindowId(int id) {
		this.windowId = id;
	}

	public void setMaximum(boolean maximum) {
		//avoid resizing when window is not registered
		if(!isRegistered) {
			return;
		}
		 
        // Unregistered frames ignore the call. The current state and bounds are captured before
        // anything changes.
        boolean originalIsMaximum = this.isMaximum();

        Rectangle oldRectangle = new Rectangle(this.getBounds());
        // When maximizing, the style state is recorded first. An already maximized frame that is
        // not iconified stops there, and so does a frame that cannot be maximized, which is logged
        // as an error.
        if (maximum) {
            // maximized style state
            windowStyle.setWindowState(3);
            if (originalIsMaximum && !isIcon()) {
                return;
            }

			if (!isMaximizable()) {
                logger.error("Try to set a InternalFrame: "
                        + this.getTitle() + " maximum "
                                + "while it can't be maximized.");

				return;
			}
            // A managed frame first restores every other maximized frame through the desktop pane.
            if (isManaged) {
                this.windowManager.getDesktopPane().demaxmizeAll();
			}
            // The normal bounds are saved before maximizing, except when iconified, so the style
            // keeps the restore size rather than the icon's bounds.
            if (!isIcon()) {
                this.windowStyle.setWindowBounds(oldRectangle);
			}
			try {
				super.setMaximum(maximum);
			} catch (PropertyVetoException e) {
				logger.trace(e.getMessage(), e);

				return;
			}
			// After maximizing, the window is activated through the manager and resizing is
			// disabled. Restoring turns resizing back on.
			if (!windowManager.activateWindow(getWindowId())) {
                logger.debug("Active window failed:" + this.getTitle());
			}
            this.setResizable(false);
        } else {
            // normal style state
            windowStyle.setWindowState(2);
            // Restoring a frame that was not maximized only records the normal state.
            if (!originalIsMaximum) {
                return;
            }
			try {
				super.setMaximum(maximum);
			} catch (PropertyVetoException e) {
				logger.trace(e.getMessage(), e);
                return;
			}
            if (isManaged) {
                this.windowManager.getDesktopPane().demaxmizeAll();
			}
            this.setResizable(true);
        }

        // A frame that is now maximized but still iconified is deiconified.
        if (isMaximum() && isIcon()) {
			setIcon(false);
		}

		windowManager.notifyDesktopListener(getWindowId());
	}

	/**
	 * @wbp.parser.entryPoint
	 */
	public void modifySize() {
	    // Recomputes the maximized bounds from the parent's current size. Frames in the normal
	    // state are left alone.
	    if (this.isMaximum()) {
	        adjustToMaxSize();
	    }
	}
	public void reshape(int x, int y, int width, int height) {

	    // While maximized, the requested bounds are replaced by getAdjustedMaxSize, and without a
	    // parent that is null and the bounds stay unchanged. Only normal-state bounds are written
	    // into the window style, so the style keeps the restore size.
	    if (this.isMaximum()) {
            Rectangle itr = getAdjustedMaxSize();
            if (null != itr) {
                super.reshape(itr.x, itr.y, itr.width, itr.height);
            }
        } else {
            super.reshape(x, y, width, height);
			windowStyle.setWindowBounds(x, y, width, height);
		}
	    validate();
        repaint();
	}
	
	/**
	 * Frames that are not managed skip restoring other maximized frames and are left out of the
	 * both-maximized rule in setSelected.
	 */
	private boolean isManaged = true;
	public boolean isManaged() {
		return isManaged;
	}
	
	public void setManager(boolean bManager) {
		this.isManaged = bManager;
	}

	public void setIcon(boolean iconify) {
        // The navigation-history bookkeeping runs before the state change and depends on the
        // frame's current state.
        if (this.windowManager != null) {
            // A frame that is already iconified adds its id to the history, which covers
            // deiconifying and iconifying again.
            if (this.isIcon()) {
                logger.trace("The Internal Frame " + title
                        + " is in minimized form");
                int windowId = this.getWindowId();
                windowManager.getNavigationHistory().addWindow(
                        windowId);
            } else {
                if (!this.isMaximum()) {
                    // While regWindow is set, the static counter lets three calls pass with no
                    // entry: it goes 0 to 1, then 1 to 2, and on the third call it resets to 0 and
                    // clears regWindow.
                    if(windowManager.regWindow) {
                    	/*Placed this logic here since the addition of Entry for the first time in the History was 
                    	 * happening several times during loading of framework, therefore this dummy counter is used to
                    	 * enter only one time to the history list once framework is opened
                    	 * */
                    	logger.trace("Internal Frame: "+getTitle()+" is opened :"+countRegisterWindow);
                    	if(countRegisterWindow<2)
                    		countRegisterWindow++;
                    	else {
                    		countRegisterWindow=0;
                    		windowManager.regWindow=false;
                    	}
                     	
                     }
                    else { 
        				logger.trace("Internal Frame: "+getTitle()+" is not registerd :"+closeWindow);
                    	
        				// Otherwise an entry is added unless the static closeWindow flag is set.
        				// While it is set, this frame's first skipped call sets cntCloseWindow to
        				// 1, and the second clears both the flag and the count.
        				if(!closeWindow) {
        					logger.trace("Internal Frame: "+getTitle()+" is not closing; add entry to the navigation history");
                    		int windowId = this.getWindowId();
                    		windowManager.getNavigationHistory().addWindow(
                    				windowId);
                      	} else {
                      		logger.trace("Internal Frame was closed");
                      		if(cntCloseWindow>0) {closeWindow=false;cntCloseWindow=0;}
                      		else
                      			cntCloseWindow++;
                      	}
                    }
                }
            }
		}

        // The maximized state is remembered only when iconifying, so that deiconifying can
        // maximize the frame again.
        if (iconify) {
            isMaximumBeforeIcon = this.isMaximum();
        }

		try {
			super.setIcon(iconify);
			// iconified, maximized or normal style state
			windowStyle.setWindowState(iconify ? 1 : (isMaximumBeforeIcon ? 3 : 2));
		} catch (PropertyVetoException e) {
			logger.trace(e.getMessage(), e);
		}

        // Deiconifying a frame that was maximized maximizes it through Swing directly, bypassing
        // this class's setMaximum and its restore and activation steps. The flag clears only if
        // that succeeds.
        if (isMaximumBeforeIcon && !iconify) {
			try {
				super.setMaximum(true);

                isMaximumBeforeIcon = false;
			} catch (PropertyVetoException e) {
				logger.trace(e.getMessage(), e);
			}
		}

		// Minimize or restore the maximized frame only update coolbar
        JInternalFrame frm = FrameworkUtilities.getWindowManager().getDesktopPane().getSelectedFrame();
		// The coolbar is refreshed for the selected frame when iconifying, and when deiconifying
		// unless the maximized flag is still set.
		if ((null != frm) && (!isMaximumBeforeIcon || iconify)) {
            int id = ((InternalFrame)frm).getWindowId();
            ((MDIFrame) FrameworkUtilities.getMainFrame()).updateCoolbar(id,
                                        ((InternalFrame)frm).isMaximum());
		}

		// Making focus on desktop when minimising all internal frames
		if (frm == null) {
			// With no selected frame left, for example after every frame has been minimized, this
			// frame's desktop icon takes focus.
			this.getDesktopIcon().requestFocus();
		}
	}

	/**
	 * set new window style name
	 * 
	 * @param name
	 */
	public void setWindowStyleName(String name) {
		// The styles are loaded at once for the new name, and a failure is only logged.
		this.styleName = name;

		if (!loadStyles()) {
			logger.debug("Load styles failed.");
		}
	}

	/**
	 * get the window' style name
	 * 
	 * @return window name
	 */
	public String getWindowStyleName() {
		return this.styleName;
	}

	private JMenuItem menuItem = null;

	/**
	 * Set by the framework. setTitle updates this item, and removeMenus removes it from the app's
	 * window menu.
	 */
	final void setRelationalMenuItem(JMenuItem item) {
		this.menuItem = item;
	}

	/**
	 * get the relational menu item associated with this internal frame
	 * 
	 * @return the sub menu
	 */
	public JMenuItem getRelationalMenuItem() {
		return this.menuItem;
	}

	public boolean isStylesAutoStore() {
		return this.bAutoStoreStyles;
	}

	public void setStylesAutoStore(boolean auto) {
        // Styles are loaded only when auto-store switches from off to on. Turning it off, or
        // setting it on again, loads nothing.
        if (!this.bAutoStoreStyles && auto && !loadStyles()) {
			logger.debug("Load styles failed.");
			}
		
		this.bAutoStoreStyles = auto;
	}

	private transient KeyAdapter keyAdapter = new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
            // Consumes Tab presses on the root pane while the MDI frame shows a popup menu. The
            // test compares only the key code, so Tab with any modifiers matches.
            if (e.getKeyCode() == KeyStroke.getKeyStroke(KeyEvent.VK_TAB,
                    KeyEvent.CTRL_MASK).getKeyCode()) {
                JFrame mainFrame = FrameworkUtilities.getMainFrame();
                if (((MDIFrame)mainFrame).hasPopupMenu()) {
				e.consume();
			}
		}
		}
	};

	public void adjustToMaxSize() {
        Rectangle oldRectangle = this.getAdjustedMaxSize();
        if (oldRectangle != null) {
            reshape(oldRectangle.x, oldRectangle.y, oldRectangle.width,
                    oldRectangle.height);
		}
	}
	
	/**
	 * Places the title bar and the side and bottom borders outside the parent, so that only the
	 * content fills it. Example: a parent of 800x600, insets of 4 on every side and a title pane
	 * preferred height of 20 give a title height of 24 and the rectangle (-4, -24, 808, 628).
	 * Without a parent the result is null.
	 */
	public Rectangle getAdjustedMaxSize() {
        // hide the borders and the title bar outside the parent
        int titlePaneHeight = getInternalTitleHeight();
	    Insets insets = this.getInsets();
        Rectangle rect = null;
        if (null != this.getParent()) {
            rect = new Rectangle(-insets.left, -titlePaneHeight, getParent()
                    .getWidth()
					+ insets.left + insets.right, getParent().getHeight()
                    + titlePaneHeight + insets.bottom);
		}
        return rect;
	}
	
	/**
	 * get the height of title bar
	 * @return titlePaneHeight
	 */

	private int getInternalTitleHeight() {
			int titlePaneHeight = 0;
			// The UI is cast to BasicInternalFrameUI. Without a north pane the title height is 0.
			JComponent comp = ((BasicInternalFrameUI) getUI()).getNorthPane();
			if (comp != null) {
				Dimension size = comp.getPreferredSize();
				Insets insets1 = getInsets();
				titlePaneHeight = size.height + insets1.top;
			}
			return titlePaneHeight;
		}
	/**
	 * whether the window supports full screen
	 */
	public boolean isFullScreenable() {
		return isFullScreenable;
	}

	public void setFullScreenable(boolean fullScreenable) {
		isFullScreenable = fullScreenable;
	}

	public void setIconImage(Image iconImage) {

		// A null image clears the frame icon.
		if (iconImage != null) {
			super.setFrameIcon(new ImageIcon(iconImage));
		} else {
			super.setFrameIcon(null);
		}
	}
	
	public Image getIconImage() {
		// The cast means only ImageIcon frame icons can be returned. When there is no icon the
		// result is null.
		Icon icon = super.getFrameIcon();
		if(icon != null){
			return ((ImageIcon)icon).getImage();
		}
		return null;
	}

	public void setWindowBounds(Rectangle rect) {
		// A null rectangle is ignored and the bounds stay unchanged.
		if (rect != null) {
			setBounds(rect);
		}
	}

	public void addMenu(JMenu menu) {
		JMenuBar menubar = getJFrame().getJMenuBar();
        // Inserts the menu INSERT_INDEX positions before the end of the menu bar. For example,
        // with 6 menus and an INSERT_INDEX of 2 the menu lands at index 4.
        menubar.add(menu, menubar.getMenuCount()
                - FrameworkGlobalInfo.MenuStyle.INSERT_INDEX);
	}

	public void addMenu(JMenu subMenu, JMenu parentMenu, int index) {
		JMenuBar menubar = getJFrame().getJMenuBar();
		// A parent menu that is not a direct child of the main menu bar is ignored. The other add
		// and remove helpers below apply the same check.
		if (menubar.getComponentIndex(parentMenu) >= 0) {
			parentMenu.insert(subMenu, index);
		}
	}

	public Rectangle getWindowBounds() {
		return getBounds();
	}

	public void setWindowState(com.beldatra.mdi.WindowState state) {
		// Value 0 restores the frame from both maximized and iconified, 2 maximizes it and 1
		// iconifies it. Other values are ignored.
		switch (state.getValue()) {
		case 0:
			setMaximum(false);
			setIcon(false);
			break;
		case 2:
			setMaximum(true);
			break;
		case 1:
			setIcon(true);
			break;
		default:
			break;
		}
	}

	public com.beldatra.mdi.WindowState getWindowState() {
	    // Maximized takes precedence over iconified when both are true.
	    if (isMaximum()) {
            return WindowState.MAX_STATE;
        } else if (isIcon()) {
            return WindowState.ICON_STATE;
        } else {
            return WindowState.NORMAL_STATE;
		}
	}

	public javax.swing.JFrame getJFrame() {
		// Needs the window manager set; every menu helper reaches the main menu bar through this
		// call.
		return windowManager.getJFrame();
	}

	public void addMenuItem(javax.swing.JMenuItem menuItem,
			javax.swing.JMenu parentMenu, int index) {
		JMenuBar menubar = getJFrame().getJMenuBar();
		if (menubar.getComponentIndex(parentMenu) >= 0) {
			parentMenu.insert(menuItem, index);
		}
	}
	
	public void removeMenu(javax.swing.JMenu menu) {
		JMenuBar menubar = getJFrame().getJMenuBar();
		int index = menubar.getComponentIndex(menu);
		if(index >= 0) {
			menubar.remove(index);
		}
	}
	
	public void removeMenu(javax.swing.JMenu subMenu, javax.swing.JMenu parentMenu) {
		JMenuBar menubar = getJFrame().getJMenuBar();
		if (menubar.getComponentIndex(parentMenu) >= 0) {
			parentMenu.remove(subMenu);
		}		
	}
	
	public void removeMenuItem(javax.swing.JMenuItem menuItem, javax.swing.JMenu parentMenu) {
		JMenuBar menubar = getJFrame().getJMenuBar();
		if (menubar.getComponentIndex(parentMenu) >= 0) {
			parentMenu.remove(menuItem);
		}	
	}

	public void addMenuToParent(JMenuBar parentMenu) {
		JMenu[] menus = null;
        // Uses the panel's menu site. When that is negative, it uses INSERT_INDEX positions before
        // the end of the bar, or 0 when the bar has no more menus than that.
        int index = framePanel.getMenuSite();
        if (index < 0) {
            int count = parentMenu.getMenuCount();
            if (count > FrameworkGlobalInfo.MenuStyle.INSERT_INDEX) {
                index = count
                        - FrameworkGlobalInfo.MenuStyle.INSERT_INDEX;
			} else {
				index = 0;
			}
		}

		menus = framePanel.getJMenus();
		if (null != menus && menus.length > 0) {
			// Each menu is inserted at the same index, so the menus end up in reverse order: menus
			// [A, B] inserted at index 3 leave B at 3 and A at 4.
			for (int i = 0; i < menus.length; i++) {
				parentMenu.add(menus[i], index);
			}
		}
	}

    public void delMenuFromParent(JMenuBar parentMenu) {
        JMenu[] menus = null;
        // Removes each of the panel's menus from the bar. A null or empty array changes nothing.
        menus = framePanel.getJMenus();
        if (null != menus && menus.length > 0) {
            for (int i = 0; i < menus.length; i++) {
                parentMenu.remove(menus[i]);
            }
        }
    }
    
    public final boolean isBusy() {
		return isBusy;
	}

    /**
     * Fires only on an actual change. The close button is disabled while busy, if the title pane
     * is the Beldatra one.
     */
    public final void setBusy(boolean isBusy) {
		// Returns when the flag would not change, so the event's old value, !isBusy, is always the
		// true previous state. The Beldatra close button is disabled while the frame is busy.
		if (this.isBusy == isBusy) {
			return;
		}
		this.isBusy = isBusy;

		JButton closeButton = getCloseButton();
		if (null != closeButton) {
		    if (isBusy){
		        closeButton.setEnabled(false);
		    }else{
		        closeButton.setEnabled(true);
		    }
		}

        firePropertyChange(IS_BUSY_PROPERTY, !isBusy, isBusy);
	}

	private JButton getCloseButton() {
		JButton closeButton = null;

		// The UI is cast to BasicInternalFrameUI. Only a Beldatra title pane gives a button, and
		// otherwise the result is null.
		JComponent pane = ((BasicInternalFrameUI) getUI()).getNorthPane();

		if (pane instanceof BeldatraInternalFrameTitlePane) {
			closeButton = ((BeldatraInternalFrameTitlePane) pane).getCloseButton();
		}

		return closeButton;
	}

    public final void setBusyMessage(String busyMessage) {
		this.busyMessage = busyMessage;
	}

    public final String getBusyMessage() {
        // A null or blank message falls back to the resource pattern
        // "InternalFrame_Default_BusyMsg", formatted with the title as argument 0.
        if (null == busyMessage || 0 == busyMessage.trim().length()) {
            return MessageFormat.format(WindowManager.res
                            .getString("InternalFrame_Default_BusyMsg"),
                    this.getTitle());
        } else {
            return busyMessage;
        }
    }
	
	/* (non-Javadoc)
	 * @see com.beldatra.mdi.WindowInterface#setPrintable(boolean)
	 */
	public void setPrintable(boolean printable) {
        this.printable = printable;
        // The file menu is refreshed only once a window manager is set, so calls made from the
        // constructor update nothing.
        if (null != windowManager) {
            windowManager.refreshFileMenuStatus(this);
		}
	}

	/* (non-Javadoc)
	 * @see com.beldatra.mdi.WindowInterface#isPrintable()
	 */
	public boolean isPrintable() {
		return printable;
	}
	
	public void setPreviewable(boolean previewable) {
        this.previewable = previewable;
        if (null != windowManager) {
            windowManager.refreshFileMenuStatus(this);
		}
	}

	public boolean isPreviewable() {
		return previewable;
	}

	public boolean print() {
        // Printing and preview go to the panel. A plain frame reports success without doing
        // anything.
        if (null != framePanel) {
            return framePanel.print();
		}
		return true;
	}
	
	public boolean printPreview() {
        if (null != framePanel) {
            return framePanel.printPreview();
		}
		
		return true;
	}
	
	public boolean setupPage() {
		// Refused unless the frame is printable or previewable. When the attribute set is null,
		// page setup is skipped but true is still returned.
		if (!isPrintable() && !isPreviewable()) {
            logger.debug("This internalFrame: " + getTitle()
                    + " don't allow to print");
			return false;
		}

		PrintRequestAttributeSet pageSet = PrintSupporterAdapter
				.getPrintRequestAttributeSet();
        if (null != pageSet) {
			PrintSupporterAdapter.setupPage(pageSet);
        }
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.beldatra.mdi.WindowInterface#getPageFormat()
	 */
	public PageFormat getPageFormat() {
		return PrintSupporterAdapter.getPageFormat();
	}
	/* (non-Javadoc)
	 * @see com.beldatra.mdi.WindowInterface#getPrintRequestAttributeSet()
	 */
	public PrintRequestAttributeSet getPrintRequestAttributeSet() {
		return PrintSupporterAdapter.getPrintRequestAttributeSet();
	}

	/**
	 * Only stored here; nothing in this class reads the flag.
	 */
	public void setLockScreen(boolean lockScreen) {
		this.lockScreen = lockScreen;
	}

	public boolean isLockScreen() {
		return lockScreen;
	}
	
    public boolean isMaximumBeforeIconed() {
	   return isMaximumBeforeIcon;
    }
    
    /* (non-Javadoc)
     * @see com.beldatra.iview.framework.windowmanagement.IInternalFrameInterface#preLogout()
     */
    public boolean preLogout() {
        // By default the frame agrees to a logout.
        return true;
    }
    
    /**
     * @return the {@code inputContext} property
     */
    public InputContext getInputContext() {
        // Created on the first request. The second check under the lock stops two concurrent first
        // calls from creating two contexts.
        if (frameInputContext == null) {
            synchronized (frameInputContextLock) {
                if (frameInputContext == null) {
                    frameInputContext = InputContext.getInstance();
                }
            }
        }
        return frameInputContext;
    }
    
    /**
     * The application id used in app style. It is read when the frame is activated, closed or
     * disposed, and by removeMenus.
     */
    public String getAppID() {
            return this.appID;
    }

    public void setAppID(String appID) {
            this.appID = appID;
    }
}
