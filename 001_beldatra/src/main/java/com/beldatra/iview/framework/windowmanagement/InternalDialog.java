package com.beldatra.iview.framework.windowmanagement;

import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.MenuComponent;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TrayIcon;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.FocusManager;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * Implementation of interface <Code>InternalFrame</code>, extends
 * InternalFrame. It mimics the functionality of <code>JDialog</code> for
 * <code>InternalFrame</code>. It provides the facility of
 * <li>1. Modal Dialog</li> <li>2. Parent and Child Frame</li> <li>3. Owner
 * frame does not open unless Child is closed.</li> <li>4. Child gets maximized
 * when parent maximized from minimized state</li> <li>5. on closing child, it
 * can provide internal mechanism to set the focus back on earlier Selected
 * frame.</li>
 * 
 * Issues With InternalFrame: <li>1. No way to call visible false or setLayer
 * explicitly.</li> <li>2. Forcing call to toFront or moveToFront</li> <li>3.
 * InternalFrame Does not support parent and child relationship in default
 * implementation</li>
 */
public class InternalDialog extends InternalFrame {

    /** Local logger. */
    private static IviewLogger logger = IviewLogger.getLogger(InternalDialog.class, "IVIEW");

    /** Modal InternalFrame, which may be this dialog's direct parent. */
    private InternalFrame modalParent = null;

    /** Selection listener currently registered on the modal parent. */
    private InternalFrameSelectedProperty selectedListener = null;

    /** currently Selected Front Frame. */
    private static InternalDialog frontDialog = null;

    /** Whether this dialog is modal dialog. */
    private boolean modal = false;

    /** Whether the <code>setLocation</code> method is called. */
    private boolean isSetLocationCalled = false;

    /** Focus component. */
    private Component focusOwner = null;

    /** Desktop pane of this component. */
    private JDesktopPane desktopPane;

    /** The java.awt.SequencedEvent class. */
    private static Class sequencedEventClass = null;
    /** The java.awt.SequencedEvent.getFirst() method. */
    private static Method getFirstMethod = null;
    static {
        // SequencedEvent and its getFirst method are not public API, so they are looked up
        // reflectively. If the lookup fails, both fields stay null and acceptEvent accepts every
        // event.
        try {
            sequencedEventClass = ClassLoader.getSystemClassLoader().loadClass("java.awt.SequencedEvent");
            getFirstMethod = sequencedEventClass.getDeclaredMethod("getFirst");
            getFirstMethod.setAccessible(true);
            logger.trace("SECheck: Object initialized.");
        } catch (Exception e) {
            logger.error("SECheck: Unable to initialize objects for checking SequenceEvent. "
                    + "The GUI may get blocked in certain scenarios. Exception ", e);
        }
    }

    /** Constructs a InternalDialog object. */
    public InternalDialog() {
        this("Internal Dialog", FrameworkUtilities.getWindowManager().getDesktopPane());
    }

    /**
     * Create dialog box for the given window.
     * 
     * @param title String containing the title of the dialogBox.
     */
    public InternalDialog(String title) {
        this(title, FrameworkUtilities.getWindowManager().getDesktopPane());
    }

    /**
     * Create dialog box for the given window using the specified desktop pane.
     * 
     * @param title String containing the title of the dialogBox.
     * @param desktopPane - desktop pane to use for this internal frame.
     */
    public InternalDialog(String title, JDesktopPane desktopPane) {
        super();
        setTitle(title);
        setMaximizable(false);
        setIconifiable(false);
        setResizable(false);
        setClosable(true);
        setBounds(new Rectangle(50, 50, 500, 300));
        this.desktopPane = desktopPane;
    }

    /**
     * Set this dialog as Modal dailog box.
     * 
     * @param modal boolean
     */
    public void setModal(boolean modal) {
        this.modal = modal;
    }

    /**
     * Returns whether this dialog is modal.
     * 
     * @return boolean true if this is a modal dialog else false
     */
    public boolean isModal() {
        return this.modal;
    }

    /** Closes the dialog. */
    public void doDefaultCloseAction() {
        // Close the open modal child first; stop if it stays open.
        InternalFrame cIFrame = getModalChild();
        // The open modal child is closed first. If the child stays open, this dialog stays open
        // too.
        if (null != cIFrame && !cIFrame.isClosed()) {
            cIFrame.doDefaultCloseAction();
            if (!cIFrame.isClosed()) {
                return;
            }
        }
        super.doDefaultCloseAction();
        // Focus returns to the parent only when this dialog was selected.
        if ((null != getModalParent()) && (isSelected())) {
            compositeRequestFocus((Component) getModalParent());
        }
    }

    /** Call this method to dispose this dialog box. */
    public void dispose() {
        InternalFrame cIFrame = getModalChild();
        if (null != cIFrame && !cIFrame.isClosed()) {
            cIFrame.dispose();
            if (!cIFrame.isClosed()) {
                return;
            }
        }
        super.dispose();
        if (null != selectedListener) {
            selectedListener.parentFrame.removePropertyChangeListener(selectedListener);
            selectedListener = null;
        }
        if (null != getModalParent()) {
            if (isSelected()) {
                compositeRequestFocus((Component) getModalParent());
            }
            modalParent = null;
        }
        // frontDialog is cleared only when the dialog it refers to is closed. A different,
        // still-open front dialog is kept.
        if ((null != frontDialog) && frontDialog.isClosed) {
            frontDialog = null;
        }

        if (this.focusOwner != null) {
            // must be cleared.
            this.focusOwner = null;
        }
    }

    /** Hides the dialog. */
    void hideDialog() {
        // The whole chain of children is hidden, each child parked as childAfterIconify so
        // showDialog can restore it. The cast requires the child to be an InternalDialog.
        if (null != modalChild) {
            this.childAfterIconify = (InternalDialog) this.modalChild;
            ((InternalDialog) this.modalChild).hideDialog();
        }
        super.setVisible(false);
    }

    /** Shows the dialog. */
    void showDialog() {
        // The parked child becomes the modal child again and is shown before this dialog.
        if (null != childAfterIconify) {
            this.modalChild = this.childAfterIconify;
            this.childAfterIconify = null;
            ((InternalDialog) this.modalChild).showDialog();
        }
        super.setVisible(true);
    }

    /**
     * Closes window including all its modal children and returns true if the
     * window is closed.
     * 
     * @return boolean
     */
    public boolean closeWindow() {
        if (isClosed) {
            // already closed
            return true;
        }
        boolean closeSuccess = true;
        InternalFrame cIFrame = getModalChild();
        if (null != cIFrame && !cIFrame.isClosed()) {
            closeSuccess = cIFrame.closeWindow();
        }
        if (closeSuccess) {
            this.doDefaultCloseAction();
        }
        // True only if the child chain closed and this dialog ended up hidden, so a vetoed close
        // returns false.
        return (!this.isVisible() && closeSuccess);
    }

    /**
     * Returns immediate modal parent for this InternalDialog, if any.
     * 
     * @return InternalFrame
     */
    public InternalFrame getModalParent() {
        return this.modalParent;
    }

    /** @see InternalFrame#getDesktopPane() */
    public JDesktopPane getDesktopPane() {
        return desktopPane;
    }

    /**
     * Returns modal parent for this InternalDialog. If the parent of this
     * InternalDialog is an InternalDialog ,then returns the parent of parent or
     * iteratively, till parent of the InternalDialog is an InternalFrame .
     * 
     * @return InternalFrame
     */
    public InternalFrame getParentInternalFrame() {
        // Walks up through dialog parents to the first parent that is not a dialog. Returns null
        // when there is no parent.
        if (null == modalParent) {
            return modalParent;
        } else if (!(modalParent instanceof InternalDialog)) {
            return modalParent;
        }
        return ((InternalDialog) modalParent).getParentInternalFrame();
    }

    /**
     * Add the InternalDialog as modal child of the given <code>modalParent</code>.
     * 
     * @param modalParent InternalFrame parent of this InternalDialog.
     */
    public synchronized void setModalParent(InternalFrame modalParent) {
        // The parent link cannot be changed while the dialog is shown.
        if (isVisible()) {
            logger.trace("Cannot set modal parent to internal dialog :" + getTitle() + " while it is visible");
            return;
        }
        // A parent takes one child at a time: it must have no current modal child and none parked
        // by hideDialog.
        if ((null != modalParent) && (null == modalParent.getModalChild())
                && (modalParent.getChildAfterIconify() == null)) {
            // A parent with no desktop pane is accepted, but one on a different desktop pane is
            // refused.
            if ((null != modalParent.getDesktopPane()) && (modalParent.getDesktopPane() != this.desktopPane)) {
                logger.trace("Cannot set the parent which is in other desktop pane");
                return;
            }
            // A parent reported by isExistsInChildHierarchy is refused and nothing is linked.
            if (isExistsInChildHierarchy(modalParent)) {
                logger.trace("Cycle of parent child hirarchey exists! parent is " + modalParent.getTitle() + ", child is "
                        + getTitle());
                return;
            }
            // The link is two-way: the parent records this dialog as its child, and this dialog
            // records the parent.
            modalParent.setModalChild(this);
            this.modalParent = modalParent;

            // The dialog is placed in the parent's glass pane, kept hidden and transparent here,
            // with a null layout so the dialog keeps its own bounds. The cast requires the glass
            // pane to be a JPanel.
            JPanel glassPane = (JPanel) modalParent.getGlassPane();
            glassPane.setVisible(false);
            glassPane.setOpaque(false);
            glassPane.setLayout(null);
            glassPane.add(this);
        } else {
            logger.trace("Either parent frame is null or frame: " + getTitle() + " already has a child dialog");
        }

    }

    /**
     * Listener for property change.
     * 
     */
    class InternalFrameSelectedProperty implements PropertyChangeListener {

        /** Parent internal frame */
        private InternalFrame parentFrame;

        /**
         * Construct internal frame property.
         * 
         * @param parentFrame Parent Internal frame.
         */
        public InternalFrameSelectedProperty(InternalFrame parentFrame) {
            this.parentFrame = parentFrame;
        }

        /**
         * Handles the property change events.
         * 
         * @param evt The property change event.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            // When the parent becomes selected, its current modal child is brought back in front
            // of it.
            if ("selected".equals(evt.getPropertyName()) && evt.getNewValue().equals(true)
                    && (null != parentFrame.getModalChild())) {
                parentFrame.getModalChild().toFront();
            }
        }
    }

    /**
     * Invoked when <code>requestFocus()</code> method is called to restore
     * focus on <code>dialog</code> or set initial/default focus on
     * <code>dialog</code>.
     * 
     * @param dialog <code>InternalDialog</code> component which will be
     * focused.
     */
    private void requestFocus(final InternalDialog dialog) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                compositeRequestFocus(dialog);
            }
        });
    }

    /**
     * Makes this internal dialog as frontmost internal dialog in its desktop
     * pane.
     */
    public void toFront() {
        toFront(false);
    }

    /**
     * Makes this internal dialog as frontmost internal dialog in its desktop
     * pane.
     * 
     * @param skipFocusCheck <code>true</code> to skip check that focus is in
     * this dialog, <code>false</code> to perform it. Set
     * <code>skipFocusCheck</code> to <code>true</code> only when dialog
     * should be always focused after this method invocation.
     */
    public void toFront(boolean skipFocusCheck) {
        super.toFront();
        InternalFrame cIFrame = getModalChild();
        // Focus is moved only when forced, or when it is not already inside this dialog.
        if (skipFocusCheck || !checkFocusOwner()) {
            if (null == cIFrame) {
                // No modal dialog child. Move this dialog to the front and
                // transfer the focus.
                requestFocus(this);

                // frontDialog is shared by all dialogs. The previous front dialog is repainted
                // because its isSelected() now returns false.
                InternalDialog focusedFrame = frontDialog;
                frontDialog = this;
                if (null != focusedFrame) {
                    focusedFrame.repaint();
                }
            } else if (cIFrame instanceof InternalDialog) {
                InternalDialog dialog = (InternalDialog) cIFrame;
                // A visible modal child takes the focus. A hidden or modeless child leaves focus
                // and front status with this dialog.
                if (dialog.modal && dialog.isVisible()) {
                    // Modal dialog child. Transfer the focus to it.
                    requestFocus(dialog);
                } else {
                    // Modeless dialog child.
                    // Move this dialog to the front and transfer the focus.
                    requestFocus(this);

                    InternalDialog focusedFrame = frontDialog;
                    frontDialog = this;
                    if (null != focusedFrame) {
                        focusedFrame.repaint();
                    }
                }
            } else {
                // Modeless internal frame child: no focus transfer.
                logger.trace("Child " + cIFrame.getTitle() + "  is not an " + "internalDailog "
                        + ", so focus  need not  set to child ");
            }
        }
        // The child is raised after this dialog so that it stays above it.
        if (null != cIFrame && cIFrame.isVisible()) {
            // Also move child on top
            cIFrame.toFront();
        }
    }

    /**
     * Composite reuqest which would check that focus owner was transferred to
     * non-focusable component and would request focus to default component of
     * the focus root found for the passed in focusable component or itself.
     * 
     * @param comp the component to request focus to
     */
    private void compositeRequestFocus(Component comp) {
        if (!(comp instanceof Container)) {
            comp.requestFocus();
            return;
        }
        // Focus returning to the modal parent goes to that parent's last focused component, unless
        // there is none or it is this dialog.
        if ((getModalParent()) == comp) {
            InternalFrame parent = getModalParent();
            if (null != parent) {
                Component mostRecentFocusComp = parent.getMostRecentFocusOwner();
                if (null == mostRecentFocusComp || (mostRecentFocusComp == this)) {
                    // Use the default
                } else {
                    mostRecentFocusComp.requestFocus();
                    return;
                }
            }
        }
        Container container = (Container) comp;
        // For a container that is not a focus cycle root, focus goes to the next component in its
        // root's traversal order only if that component lies inside the container. Otherwise no
        // focus request is made.
        if (!container.isFocusCycleRoot()) {
            // non-focus cycle root components pass the focus to the next
            // component of their focus cycle root ancestor
            Container ftRoot = container.getFocusCycleRootAncestor();

            if (null != ftRoot) {
                Component nextComp = ftRoot.getFocusTraversalPolicy().getComponentAfter(ftRoot, container);
                if (nextComp != null && SwingUtilities.isDescendingFrom(nextComp, container)) {
                    nextComp.requestFocus();
                    return;
                }
            }
        } else {
            // a focus cycle root passes the focus to its default component
            Component comp2 = container.getFocusTraversalPolicy().getDefaultComponent(container);
            if (null != comp2) {
                // A modal dialog requests focus at once. A modeless one defers the request and
                // skips it if focus has already entered this dialog by then.
                if (isModal()) {
                    comp2.requestFocus();
                } else {
                    final Component comp3 = comp2;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if (!checkFocusOwner()) {
                                comp3.requestFocus();
                            }
                        }
                    });
                }
                return;
            }
            comp.requestFocus();
            return;
        }
    }

    /**
     * Checks focus owner of the current keyboard focus manager to determine
     * whether focus owner is located inside this InternalDialog.
     * 
     * @return <code>true</code> if "focus owner" is located inside this
     *         InternalDialog otherwise returns <code>false</code>.
     */
    private boolean checkFocusOwner() {
        KeyboardFocusManager focusMgr = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        Component comp = focusMgr.getFocusOwner();
        if (null != comp) {
            // The walk starts at the focus owner's parent, so focus on this dialog itself counts
            // as outside it.
            for (Component parent = comp.getParent(); parent != null; parent = parent.getParent()) {
                if (parent == this) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets this frame as selected frame
     * 
     * @param selected if Selected.
     */
    public void setSelected(boolean selected) {
        // Deselecting does nothing beyond this check. Selecting raises this dialog and then
        // selects its root parent frame.
        if (isSelected() == selected) {
            return;
        }
        if (selected) {
            if (selected && FrameworkCommandProcessor.getInstance().isAppStyle()) {
                FloatingAppPanel fap = FloatingAppPanel.getInstance();
                if (fap.isVisible()) {
                    fap.setVisible(false);
                }
            }
            toFront();
            InternalFrame parentFrame = getParentInternalFrame();
            if (null != parentFrame) {
                parentFrame.setSelected(selected);
            }
        }
    }

    /**
     * Returns if this frame is the selected frame of same type or child of
     * parent is selected
     * 
     * @return boolean true if selected false otherwise.
     */
    public boolean isSelected() {
        InternalFrame cIFrame = getParentInternalFrame();
        boolean parentSelected = true;
        if (null != cIFrame) {
            parentSelected = cIFrame.isSelected();
        }
        // True only for the application-wide front dialog, and only while its root parent frame,
        // if there is one, is selected.
        return (frontDialog == this) && parentSelected;
    }

    /**
     * Set the location of this InternalDialog
     * 
     * @param x the value corresponds to X axis.
     * @param y the value corresponds to Y axis.
     */
    public void setLocation(int x, int y) {
        super.setLocation(x, y);
        isSetLocationCalled = true;
    }

    /**
     * Locates the InternalDialog at middle of given <code>comp</code>
     * 
     * @param comp the component, on which this InternalDialog should be located
     * at Center , if it is <code>null</code> the InternalDialog will be
     * located at middle of desktop pane of <code>FrameWork</code>.
     */
    public void locateToCentre(Component comp) {
        if (null == comp) {
            locateToCentre();
            return;
        }
        Point parentLoc = comp.getLocation();
        Dimension parentSize = comp.getSize();
        Dimension thisSize = this.getSize();
        // For example, a parent at (10,20) sized 800x600 and a 500x300 dialog give an offset of
        // (150,150) and a location of (160,170). A dialog larger than the parent gives a negative
        // result, which is clamped to 0.
        Point locPnt = new Point(((parentSize.width - thisSize.width) / 2), ((parentSize.height - thisSize.height) / 2));
        locPnt.x = locPnt.x + parentLoc.x;
        locPnt.y = locPnt.y + parentLoc.y;
        this.setLocation((locPnt.x > 0) ? locPnt.x : 0, (locPnt.y > 0) ? locPnt.y : 0);
    }

    /**
     * Locates the InternalDialog at middle of desktop Pane.
     */
    private void locateToCentre() {
        // Without a desktop pane the location is left unchanged.
        if (null != desktopPane) {
            locateToCentre(desktopPane);
        }
    }

    /**
     * Sets the visibility and internal states for this InternalDialog.
     * 
     * @param visible If <code>true</code> makes this InternalDialog visible
     * otherwise hides this InternalDialog.
     */
    public void setVisible(boolean visible) {
        synchronized (this) {
            // Calling again with the current visibility returns at once.
            if (visible == this.isVisible()) {
                logger.trace("Internal dialog: " + getTitle() + " visibility= " + visible + " is same so no need to set");
                return;
            }

            if (visible) {
                if (null == desktopPane) {
                    logger.trace("Desktop pane is null, cannot show Internal Dailog");
                    return;
                }
                if (null != modalParent) {
                    if ((null != modalParent.getDesktopPane()) && (modalParent.getDesktopPane() != this.desktopPane)) {
                        logger.trace("Cannot show dialog since parent is in other desktop pane");
                        return;
                    }

                    // Re-links when the parent's child slot has been emptied. setModalParent
                    // accepts this because the dialog is still hidden at this point.
                    if (null == modalParent.getModalChild()) {
                        setModalParent(modalParent);
                    }
                }
                // locateToCentre goes through setLocation, which sets the flag. Automatic centring
                // therefore happens on the first show only, and never after an explicit
                // setLocation.
                if (!isSetLocationCalled) {
                    // apply only once
                    locateToCentre();
                }
                setSelected(true);
                // A component has only one container, so adding the dialog to the desktop pane
                // takes it out of the parent's glass pane where setModalParent put it.
                if (-1 == desktopPane.getIndexOf(this)) {
                    // Add Dialog to Display
                    desktopPane.add(this);
                }

                // set property change listener for this.
                if (null != modalParent) {
                    if (null != selectedListener) {
                        selectedListener.parentFrame.removePropertyChangeListener(selectedListener);
                    }
                    selectedListener = new InternalFrameSelectedProperty(modalParent);
                    modalParent.addPropertyChangeListener(selectedListener);
                }
                if (null != getModalParent()) {
                    // The parent's topmost child shares the parent's layer; every other case goes
                    // to MODAL_LAYER. For a modal topmost child the parent's glass pane is also
                    // shown over the parent.
                    if (this == getModalParent().getModalChild()) {
                        if (modal) {
                            getModalParent().getGlassPane().setVisible(true);
                        }

                        // If this dialog is topmost child for a parent frame,
                        // then set this's layer to parent's layer.
                        setLayer(getModalParent().getLayer());
                    } else {
                        // If this dialog is not a topmost child for a parent
                        // frame, then set it to Modal layer.
                        setLayer(JLayeredPane.MODAL_LAYER);
                    }
                } else {
                    // If there is no parent frame for this dialog, then set it
                    // to Modal layer.
                    setLayer(JLayeredPane.MODAL_LAYER);
                }
                toFront();

                // A dialog shown again after being closed gets its UI refreshed, and isClosed is
                // reset so it counts as open.
                if (isClosed()) {
                    this.updateUI();
                }
                isClosed = false;
            } // end if (visible) statement

            super.setVisible(visible);

            // In full-screen mode on the main desktop, the full-screen view follows this dialog
            // when it is shown. On hide it moves to the selected parent, or else to the first
            // frame of the main desktop if that frame is showing.
            if (ScreenToolKit.getFullScreenFlg() && desktopPane == FrameworkUtilities.getWindowManager().getDesktopPane()) {
                if (visible) {
                    ScreenToolKit.updateFullScreen(FrameworkUtilities.getMainFrame(), this);
                } else {
                    InternalFrame parent = getModalParent();
                    if ((null != parent) && parent.isSelected()) {
                        ScreenToolKit.updateFullScreen(FrameworkUtilities.getMainFrame(), parent);
                    } else {
                        JInternalFrame[] frames = FrameworkUtilities.getWindowManager().getDesktopPane().getAllFrames();
                        if (null != frames[0] && frames[0].isShowing()) {
                            ScreenToolKit.updateFullScreen(FrameworkUtilities.getMainFrame(), frames[0]);
                        }
                    }
                }
            }

        } // end synchronize

        // startModal runs after the synchronized block, so other threads calling setVisible or
        // setModalParent on this dialog are not held off while the modal loop runs.
        if (visible && modal) {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            // Saved before the loop starts. startModal filters input against it and dispose clears
            // it.
            this.focusOwner = FocusManager.getCurrentManager().getFocusOwner();
            /* a visible modal dialog blocks until it is hidden. */
            this.startModal();
        } else {
            // Hiding the dialog, or showing a non-modal one, hides the parent's glass pane and
            // wakes any thread waiting in startModal.
            if (null != getModalParent()) {
                getModalParent().getGlassPane().setVisible(false);
            }
            /* release threads waiting in startModal. */
            this.stopModal();
        }
    }

    /**
     * Return the MouseEvent target for container
     * 
     * @param mevent the mouse event which has occured.
     * 
     * @return the obejct which has source for this mouse event.
     */
    private Object getMouseEventSource(MouseEvent mevent) {
        Class container = Container.class;
        Object source = mevent.getSource();

        // Reflection call to java.awt.Container.getMouseEventTarget()
        try {
            // Reflective call to the private Container.getMouseEventTarget at the event's
            // coordinates. Any failure returns null.
            Method getMouseEventTarget = container.getDeclaredMethod("getMouseEventTarget", new Class[] { int.class,
                    int.class, boolean.class });
            getMouseEventTarget.setAccessible(true);
            return getMouseEventTarget.invoke(source, new Object[] {
                    mevent.getX(), mevent.getY(), new Boolean(true) });
        } catch (Exception e) {
            logger.error("Exception while reflection call in InternalDialog: " + getTitle() + " dispatch " + "event :"
                    + e);
        }
        return null;
    }

    /**
     * Check if the event may be accepted by this modal dialog while SE is
     * pending.
     * 
     * It is used to suppress the {@link java.awt.event.InputEvent} instances
     * while {@link java.awt.SequencedEvent} is pending.
     * 
     * @param ev AWT event.
     * @return true if the event should be accepted, false otherwise.
     */
    private boolean acceptEvent(AWTEvent ev) {
        boolean ret = true;
        try {
            // With no reflective handles every event is accepted, and an exception during the
            // check also accepts the event.
            if (null != sequencedEventClass && null != getFirstMethod) {
                if (sequencedEventClass.isInstance(ev)) {
                    Object firstEvent = getFirstMethod.invoke(ev, (Object[]) null);
                    if (firstEvent != ev) {
                        // SE pending is there.
                        ret = false; /* Discard */
                    }
                }
            }
        } catch (Exception e) {
            logger.error("SECheck: Could not perform SequencedEvent check.", e);
        }
        return ret;
    }

    /**
     * Starts a modal, i.e. this dialog becomes visible.
     */
    private void startModal() {
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                EventQueue evq = getToolkit().getSystemEventQueue();
                AWTEvent ev = null;
                Object source = null;

                // events held back by a pending SequencedEvent are stored in
                // pendingEvents list.
                List pendingEvents = new ArrayList(10);
                // Nested event pump on the dispatch thread. The caller of setVisible(true) does
                // not return until this dialog is hidden. The loop also keeps running while the
                // dialog is parked as its parent's childAfterIconify by hideDialog, so hiding it
                // that way does not end the modal wait. An interrupt of the current thread ends
                // the loop.
                while ((this.isVisible() || (null != modalParent) && (modalParent.getChildAfterIconify() == this))
                        && !Thread.currentThread().isInterrupted()) {
                    // Any Throwable from a single event is logged and the loop goes on, so one
                    // failing event does not end modal dispatching.
                    try {
                        ev = evq.getNextEvent();

                        source = null;
                        // A SequencedEvent that is not yet the head of its own sequence is set
                        // aside rather than dispatched. This keeps the nested loop from handling
                        // it ahead of the earlier events in that sequence.
                        if (!acceptEvent(ev)) {
                            // Keep information,
                            // If SeqencedEvent blocks it.
                            // So need not to check next events.
                            pendingEvents.add(ev);
                            continue;
                        } else {
                            if (ev instanceof MouseEvent && null != modalParent) {
                                source = getMouseEventSource((MouseEvent) ev);
                            } else if (ev instanceof KeyEvent && null != modalParent) {
                                source = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                            }
                        }
                        // An event is dropped only when its resolved target is the focus owner
                        // saved at show time and that target lies inside the modal parent. Every
                        // other event is dispatched.
                        if (!((focusOwner == source) && (null != modalParent) && modalParent.isAncestorOf((Component) source))) {
                            // Dispatch follows the event's own kind or its source type. A source
                            // of any other type is only logged.
                            if (ev instanceof ActiveEvent) {
                                ((ActiveEvent) ev).dispatch();
                            } else if (ev.getSource() instanceof Component) {
                                // handles most events: ActionEvent,
                                // AdjustmentEvent, ContainerEvent,
                                // ComponentEvent, FocusEvent, ItemEvent,
                                // PaintEvent, KeyEvent, TextEvent, MouseEvent,
                                // WindowEvent
                                ((Component) ev.getSource()).dispatchEvent(ev);
                            } else if (ev.getSource() instanceof MenuComponent) {
                                // instances of MenuItem, Menu, CheckboxMenuItem
                                ((MenuComponent) ev.getSource()).dispatchEvent(ev);
                            } else if (ev.getSource() instanceof TrayIcon) {
                                try {
                                    Class trayIcon = TrayIcon.class;
                                    // TrayIcon.dispatchEvent is not public, so it is reached
                                    // through reflection. A failure is only traced.
                                    Method sysTrayEvent = trayIcon.getDeclaredMethod("dispatchEvent",
                                            new Class[] { AWTEvent.class });
                                    sysTrayEvent.setAccessible(true);
                                    sysTrayEvent.invoke(((TrayIcon) ev.getSource()), new Object[] { ev });
                                } catch (Exception windowsException) {
                                    logger.trace(windowsException.getMessage(), windowsException);
                                }
                            } else {
                                logger.trace("Unable to dispatch: " + ev);
                            }

                        }

                    } catch (Throwable e) {
                        // catching all throwables to prevent EDT from going
                        // away.
                        logger.error("Exception in side EDT :", e);
                    }
                }
                // Repost the held back events
                if (!pendingEvents.isEmpty()) {
                    // Set-aside events go back onto the queue in the order they were taken, only
                    // after the nested loop has ended.
                    AWTEvent mEvent = null;
                    Iterator iterator = pendingEvents.iterator();
                    while (iterator.hasNext()) {
                        mEvent = (AWTEvent) iterator.next();
                        evq.postEvent(mEvent);
                    }
                }
                // Ending here with the thread interrupted means the loop stopped while the dialog
                // may still be visible.
                if (Thread.currentThread().isInterrupted()) {
                    logger.error("InternalDialog stopped dispatching since EDT is interrupted");
                }
            } else {
                // Off the dispatch thread the caller just waits on this monitor. The notifyAll in
                // stopModal wakes it, and visibility is checked again so an early wakeup waits
                // again.
                synchronized (this) {
                    while (isVisible()) {
                        this.wait();
                    }
                }
            }
        } catch (InterruptedException e) {
            // EDT may get interrupted on shutdown
            logger.trace("Start modal interrupted" + e);
        }
    }

    /**
     * Stops the modal, i.e. this dialog is gone and it becomes invisible.
     */
    private synchronized void stopModal() {
        notifyAll();
    }
}
