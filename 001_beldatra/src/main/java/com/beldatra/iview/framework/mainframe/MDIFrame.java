package com.beldatra.iview.framework.mainframe;

import com.beldatra.iview.commstyle.commini.MenuBar;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.gui.AppRoundButton;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.outputmanagement.OutputManager;
import com.beldatra.iview.framework.statusbarmanagement.StatusBarManager;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.util.ResourceAdapter;
import com.beldatra.iview.framework.windowmanagement.IDesktopListener;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.framework.windowmanagement.WindowManager;
import com.beldatra.iview.framework.windowmanagement.windowtabbed.WindowTabbedManager;
import com.beldatra.iview.templates.utils.timer.IviewSwingTimer;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.adapter.LayoutButton;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;
import com.beldatra.mdi.DefaultExternalContainer;
import com.beldatra.mdi.ExtendedWindow;
import com.beldatra.mdi.ExternalContainer;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is used to host components used for the MDI container.
 * This class takes care of placing the windows in the desktop window.
 * It also contains the left panel.
 */
public class MDIFrame extends JFrame {


    private static IviewLogger logger = IviewLogger.getLogger(MDIFrame.class,
            "IVIEW");

    private WindowManager windowManager = null;

    private ToolbarManager toolbarManager = null;

    private OutputManager outputManager = null;

    private MenuManager menuManager = null;

    private StatusBarManager statusBarManager = null;

    private KeyEventPostProcessor pressKeyProcessor = null;

    private KeyEventDispatcher keyEventDispatcher = null;

    private KeyEventPostProcessor pressKeyProcessorForCtrlF4 = null;

    /**
     * Application Window
     */
    private ApplicationWindow window = null;

    /**
     * flag to avoid re-layouting the <tt>MDIFrame</tt> again.
     */
    private boolean frameSizeAdjusted = false;

    private LayoutButtonBoxEx boxContainer = null;

    /**
     * Toolbar panel of the toolbar manager.
     */
    private JPanel toolBarPanel = null;

    /**
     * Portal toolBar Panel.
     */
    private JPanel portalToolBarPanel = null;

    /**
     * Dash character for title.
     */
    private static final String DASH_SAPARATOR = " - ";

    /**
     * Status bar panel which contains dynamic status bar items.
     */
    private JPanel statusBarPanel = null;

    /**
     * Timer use to set clean volatile buffer
     *
     */
    private static BuffercleanTimer timer = null;

    /**
     * Store default title string.
     */
    private String sBaseTitle = null;

    /**
     * Store extend title string.
     */
    private String sExtendTitle = null;

    /**
     * Application title.
     */
    private String appTitle = "";

    /**
     * Store mdi title string before login.
     */
    private String m_beforeLoginTitle = null;


    /**
     * The window panel which holds windowTabbedbar in north side.
     */
    private JPanel windowPanel = new JPanel();


    /**
     * WindowTabbed manager
     */
    private WindowTabbedManager windowTabbedManager = null;

    /**
     * Split pane used to divide the portal into three areas output, navigation
     * and the desktop.
     */
    private AdvanceSplitPane mainPanel = new AdvanceSplitPane();

    /**
     * Min width of 3 button- menu,min,close
     */
    private static final int MIN_BOXCONTAINER_WIDTH_3 = 68;

    /**
     * Min width of 2 button- min,close
     */
    private static final int MIN_BOXCONTAINER_WIDTH_2 = 47;

    /**
     * Min width of 1 button - close
     */
    private static final int MIN_BOXCONTAINER_WIDTH_1 = 26;

    /**
     * width of LayoutButtonBoxEx
     */
    private volatile int boxContainerWidth = 0;

    /**
     * cursor state
     */
    private int cursorState = 0;

    /**
     * Prefix which is added into window title.
     */
    private String m_PrefixIPAddress = null;

    /**
     * Postfix which is added into window title.
     */
    private String m_PostfixIPAddress = null;

    /**
     * Listener for LayoutButtonBoxEx
     */
    private MouseListener boxListener = null;

    /**
     * FocusListener for rootPane
     */
    private FocusListener rootPaneFocusListener = null;

    /**
     * Listener for mdi desktop.
     */
    private MDIFrameDesktopListener desktopListener = null;

    /**
     * Buffer Listner for volatile Image
     * 1. on key or mouse events, restore the max image size of the repaintManager.
     * 2. once a window is activated, create a timer of 1 hr for Buffer listner
     * (only if none exists yet).
     * 3. once the timer gets triggered, check the last action time.
     * 4. if there was no key or mouse event since, set the maxsize of image buffer 500*500
     */
    private static AWTEventListener bufferListener = null;

    /**
     * Duration to clean VolatileImage
     */
    private int bufferCleanTime = 3600000;

    /**
     * default buffer width
     */
    private int doubleBufferWidth = 500;

    /**
     * default buffer height
     */
    private int doubleBufferHeight = 500;

    /**
     * Last KeyEvent or MouseEvent time.
     */
    private long lastDeactiveTime = 0;

    /**
     * Constructor for <tt>MDIFrame</tt>
     *
     * @param title - represents the title for MainFrame
     */
    public MDIFrame(String title) {
        // Constructor for <tt>MDIFrame</tt> with title to be displayed on the
        // MainFrame

        super(title);
        sBaseTitle = title;

        // F1 on this frame's root pane opens the given help topic.
        HelpManager.getInstance().enableHelpKey(
                this.getRootPane(), "topics_welcome_p_welcome");

    }

    /**
     * This is used to restore the original size of the frame.
     * And goal is, when the window restore, the JFrame can restore to the same position and size.
     */
    private Rectangle restoreSize = new Rectangle(150, 150, 600, 500);

    /**
     * Get the restore size of this frame.
     */
    public Rectangle getRestoreSize() {
        return this.restoreSize;
    }

    /**
     * Method to update the title
     */
    public void updateTitle() {
        // Title changes must happen on the event dispatch thread. Calls from other threads are
        // re-posted there.
        if (SwingUtilities.isEventDispatchThread()) {
            updateTitleInEDT();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    updateTitle();
                }
            });
        }
    }

    /**
     * Update mdi title
     */
    private void updateTitleInEDT() {
        // StringBuffer initialize with default capacity .
        StringBuffer buffer = new StringBuffer(16);
        this.calculateTitle(buffer);
        buffer.append(this.sBaseTitle);

        setTitleInEDT(buffer.toString());
    }

    /**
     * @param buffer - represents buffer the title parts are appended to
     */
    private StringBuffer calculateTitle(StringBuffer buffer) {
        // Parts are joined in the order prefix, extended title, postfix, each followed by " - ".
        // Null or empty prefix and postfix are skipped, but a non-null extended title is always
        // added. For example, prefix "A", extend "B", postfix "C" and base "D" give "A - B - C -
        // D".
        if ((null != this.m_PrefixIPAddress)
                && (!this.m_PrefixIPAddress.isEmpty())) {// append ip address
            buffer.append(this.m_PrefixIPAddress);
            buffer.append(DASH_SAPARATOR);
        }

        if (null != this.sExtendTitle) {
            buffer.append(this.sExtendTitle);
            buffer.append(DASH_SAPARATOR);
        }

        if ((null != this.m_PostfixIPAddress)
                && (!this.m_PostfixIPAddress.isEmpty())) {// append ip address and
            // port
            buffer.append(this.m_PostfixIPAddress);
            buffer.append(DASH_SAPARATOR);
        }
        return buffer;
    }

    public void setBaseTitle(String title) {
        this.sBaseTitle = title;
    }

    /**
     * Method used to set the title of the <tt>MainFrame</tt>
     *
     * @param title - represents the title to be set
     */
    public void setMDITitle(String title) {
        // Null titles are ignored. Others are trimmed before use.
        if (title == null) {
            return;
        }

        title = title.trim();

        if (SwingUtilities.isEventDispatchThread()) {
            setMDiTiTleInEDT(title);
        } else {
            final String trimmedTitle = title;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setMDITitle(trimmedTitle);
                }
            });
        }

        // The base title is stored on the calling thread right away, even when the visible title
        // is applied later on the event dispatch thread.
        this.sBaseTitle = title;
    }

    /**
     * set mdi title in EDT
     */
    private void setMDiTiTleInEDT(String title) {
        StringBuffer buffer = new StringBuffer();
        calculateTitle(buffer);

        // if nothing follows(after DASH_SAPARATOR), deletes the DASH_SAPARATOR...
        if (title.isEmpty()) {
            // With an empty title, the last separator's space and dash are deleted. For example,
            // "A - " becomes "A ".
            int lastDash = buffer.lastIndexOf(DASH_SAPARATOR);
            if (lastDash >= 0) {
                buffer.delete(lastDash, lastDash + 2);
            }
        }
        buffer.append(title);
        this.setTitle(buffer.toString());
    }

    /**
     * set prefix window title
     */
    public void setPrefixTitle(String prefixAddress) {
        setIViewTitle(prefixAddress, true);
    }

    /**
     * set suffix window title
     */
    public void setSuffixTitle(String suffixAddress) {
        setIViewTitle(suffixAddress, false);
    }

    /**
     * Set additional ip information
     */
    public synchronized void setIViewTitle(String address, boolean isPrefix) {
        // A null address leaves the current one unchanged. An empty one, after trimming, is stored
        // but left out by calculateTitle.
        if (null == address) {
            return;
        }

        address = address.trim();
        if (isPrefix) { // is prefix?
            this.m_PrefixIPAddress = address;
        } else {
            this.m_PostfixIPAddress = address;
        }

        // update title
        updateTitle();
    }

    /**
     * Get prefix address.
     */
    public String getPrefixTitle() {
        if (null == this.m_PrefixIPAddress) {
            return null;
        }
        return this.m_PrefixIPAddress;
    }

    /**
     * Get suffix address.
     */
    public String getSuffixTitle() {
        if (null == this.m_PostfixIPAddress) {
            return null;
        }
        return this.m_PostfixIPAddress;
    }

    /**
     * Reset the title in initial status.
     */
    public void resetTitleOnLogout() {
        // If any address was set, the base title is shown without the address parts before they
        // are cleared.
        if ((this.m_PrefixIPAddress != null) || (this.m_PostfixIPAddress != null)) {
            // update window title
            setTitleInEDT(this.sBaseTitle);
        }
        this.m_PrefixIPAddress = null;
        this.m_PostfixIPAddress = null;
        this.sExtendTitle = null;

        // set the base title before login.
        if (null != m_beforeLoginTitle) {
            // The title recorded before login, if any, replaces both the shown and the base title.
            setTitleInEDT(m_beforeLoginTitle);
            sBaseTitle = m_beforeLoginTitle;
        }
    }

    /**
     * Set window title in EDT
     *
     * @param title
     */
    private void setTitleInEDT(final String title) {
        // Called from any thread. The title is always set on the event dispatch thread.
        if (SwingUtilities.isEventDispatchThread()) {
            this.setTitle(title);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setTitleInEDT(title);
                }
            });
        }
    }

    /**
     * Method used to return the title of the <tt>MainFrame</tt>
     *
     * @return String - returns the title of the MDIFrame
     */
    public String getMDITitle() {
        // Method used to return the title of the <tt>MainFrame</tt>

        return sBaseTitle;
    }

    /**
     * Set windowTabbedManager
     *
     * @param windowTabbedManager
     */
    public void setWindowTabbedManager(WindowTabbedManager windowTabbedManager) {
        this.windowTabbedManager = windowTabbedManager;

    }

    /**
     * Set windowTabbedbar's visibility
     *
     * @param isVisible
     */
    public void showWindowTabbedBar(boolean isVisible) {

        // The window tab bar is never changed in full-screen mode.
        if (FrameworkUtilities.isFullScreenMode()) {
            return;
        }
        try {
            if (windowTabbedManager == null) {
                logger.debug("WindowTabbedManger is null.");
                return;
            }

            if (isVisible) {
                windowPanel.add(windowTabbedManager.getTabbedBar(),
                        BorderLayout.NORTH);
            } else {
                windowPanel.remove(windowTabbedManager.getTabbedBar());

            }

            // Minimized icons are shifted by the bar's height so they keep their place relative to
            // the visible desktop.
            if (windowTabbedManager.getTabbedBar() != null
                    && windowManager.getDesktopPane() != null) {
                resetDesktopIconPosition(windowTabbedManager.getTabbedBar()
                        .getPreferredSize().height, isVisible);
            }

            getLayout().layoutContainer(this);

            validateAndRepaint();
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
            // The frame is validated and repainted even after a failure part way through.
            validateAndRepaint();
        }

    }

    private void validateAndRepaint() {

        // Off the event dispatch thread, validation is queued, and its exceptions are logged
        // instead of thrown.
        if (SwingUtilities.isEventDispatchThread()) {
            this.validate();
            this.repaint();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        validate();

                        repaint();
                    } catch (Exception e) {
                        logger.trace(e.getMessage(), e);
                    }

                }
            });
        }

    }

    private void resetDesktopIconPosition(int tabbedBarHeight,
                                          boolean isVisible) {
        JInternalFrame[] internalFrames = windowManager.getDesktopPane()
                .getAllFrames();

        if (null != internalFrames && internalFrames.length > 0) {
            for (int i = 0; i < internalFrames.length; i++) {
                if (internalFrames[i].isIcon()) {

                    Rectangle rect = internalFrames[i].getDesktopIcon()
                            .getBounds();
                    // Showing the bar moves icons up by its height, and hiding it moves them down.
                    // For example, a 24 px bar moves an icon at y=400 to 376 or to 424.
                    rect.y += (isVisible ? -1 : 1) * tabbedBarHeight;
                    internalFrames[i].getDesktopIcon().setBounds(rect);
                }
            }
        }

    }

    /**
     * Initialize the menu manager
     *
     * @param menuManager -
     */
    public void setMenuManager(MenuManager menuManager) {
        this.menuManager = menuManager;
        if (this.menuManager != null) {
            // for 'application' load style case, if a menu is set to JMenuBar,
            // need to remove these listeners...
            if (FrameworkCommandProcessor.getInstance().getUserLoadStyle()
                    == FrameworkCommandProcessor.LoadStyle.application) {
                // In application style, both listeners are removed before setJMenuBar adds the
                // focus listener again, so it is not registered twice.
                if (null != boxContainer) {
                    boxContainer.removeMouseListener(boxListener);
                }
                this.getRootPane().removeFocusListener(rootPaneFocusListener);
            }

            this.getRootPane().revalidate();
            if (null != menuManager.getMenuBar()) {
                this.menuManager.getMenuBar().validate();
            }

            traceMessage("setMenuManager()", "menuBar="
                    + this.menuManager.getMenuBar());

            setJMenuBar();

        } else {
            traceMessage("setMenuManager()", "set menuBar to null.");

            // A null manager removes the menu bar and both listeners right away, not via
            // invokeLater.
            resetJMenuBar();

        }

    }

    private void resetJMenuBar() {
        this.setJMenuBar(null);
        if (null != boxContainer) {
            boxContainer.removeMouseListener(boxListener);
        }
        this.getRootPane().removeFocusListener(rootPaneFocusListener);
    }

    private void setJMenuBar() {
        // The menu bar swap runs later on the event dispatch thread. The focus listener below is
        // added right away.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The box is taken off its old menu bar first, so initCoolbar can add it to the
                // new one.
                if ((null != boxContainer)
                        && (null != boxContainer.getParent())) {
                    boxContainer.getParent().remove(boxContainer);
                }
                if ((null == menuManager) || (null == menuManager.getMenuBar())) {
                    return;
                }

                setJMenuBar(menuManager.getMenuBar());

                if (FrameworkCommandProcessor.getInstance().getUserLoadStyle()
                        == FrameworkCommandProcessor.LoadStyle.application) {
                    AppRoundButton btnApp = AppRoundButton.getInstance();
                    // In application style, the left border is as wide as AppRoundButton, so the
                    // first menu starts to the right of the round button.
                    getJMenuBar().setBorder(
                            BorderFactory.createEmptyBorder(0, btnApp
                                    .getPreferredSize().width, 0, 0));
                    if ((false == ScreenToolKit.getFullScreenFlg())
                            && (!btnApp.isVisible())) {
                        btnApp.setVisible(true);
                        btnApp.requestFocus();
                    }
                } else {
                    getJMenuBar().setBorder(BorderFactory.createEmptyBorder());
                }
                // initCoolbar must run after the new bar is installed, because it adds the box to
                // the current JMenuBar. The width is computed only after that.
                initCoolbar();
                setBoxContainerWidth(false);
                getJMenuBar().revalidate();
                getJMenuBar().repaint();
            }
        });
        this.getRootPane().addFocusListener(rootPaneFocusListener);
    }

    private void setBoxContainerWidth(boolean changeSize) {
        int h = 0;
        JMenuBar jMenuBar = getRootPane().getJMenuBar();
        if (null == jMenuBar) {
            return;
        }

        jMenuBar.validate();
        jMenuBar.repaint();

        // initCoolbar appends the button box as the last menu-bar component, so the component
        // before it is treated as the last real menu. getMenu returns null for a non-JMenu, and
        // then nothing is adjusted.
        int boxIndex = jMenuBar.getMenuCount();
        JMenu box = null;
        JMenu firstMenu = null;
        if (boxIndex >= 2) {
            box = jMenuBar.getMenu(boxIndex - 2);
            firstMenu = jMenuBar.getMenu(0);
        }
        if (box == null) {
            return;
        }

        int lastMenuEndX = box.getLocation().x + box.getSize().width;
        int lastMenuEndY = box.getLocation().y + box.getSize().height;
        int menuBarWidth = jMenuBar.getWidth();
        // MenuBar width without menuitems
        int menuBarExtension = menuBarWidth - lastMenuEndX;
        // The button box needs a minimum gap after the last menu: 68 px for three buttons, 47 for
        // two, 26 for one. For example, an 800 px bar whose last menu ends at 760 leaves 40 px.
        // With three buttons that is too little, so the box takes the width from the first menu's
        // x to the bar's end. The height grows by one menu row.
        int menuBarHeight = lastMenuEndY;
        int firstMenuX = firstMenu.getLocation().x;
        if (boxContainer.isButtonVisible()
                && (boxContainer.getComponentCount() == 3)
                && (menuBarExtension < MIN_BOXCONTAINER_WIDTH_3)) {
            boxContainerWidth = menuBarWidth - firstMenuX;
            h = menuBarHeight + box.getSize().height;
        } else if (boxContainer.isButtonVisible()
                && (boxContainer.getComponentCount() == 2)
                && (menuBarExtension < MIN_BOXCONTAINER_WIDTH_2)) {
            boxContainerWidth = menuBarWidth - firstMenuX;
            h = menuBarHeight + box.getSize().height;
        } else if (boxContainer.isButtonVisible()
                && (boxContainer.getComponentCount() == 1)
                && (menuBarExtension < MIN_BOXCONTAINER_WIDTH_1)) {
            boxContainerWidth = menuBarWidth - firstMenuX;
            h = menuBarHeight + box.getSize().height;
        } else {
            // When the buttons fit, the box gets exactly the space left after the last menu, and
            // the bar keeps one row.
            boxContainerWidth = menuBarExtension;
            h = menuBarHeight;
        }
        // The preferred size is only forced when resizing and outside full-screen mode. The width
        // is set to the frame's current width.
        if (changeSize && !ScreenToolKit.getFullScreenFlg()) {
            jMenuBar.setPreferredSize(new Dimension(
                    (int) getSize().getWidth(), h));
        }
        jMenuBar.revalidate();
        jMenuBar.repaint();
    }

    /**
     * Method used to set the toolbarManager.
     *
     * @param toolbarManager - represents the toolbar
     */
    public void setToolbarManager(ToolbarManager toolbarManager) {
        this.toolbarManager = toolbarManager;

        if (toolbarManager != null) {
            // Initialize the toolBar panel
            toolBarPanel = this.toolbarManager.getToolbar();

            toolBarPanel.setBorder(new EtchedBorder() {
                @Override
                public Insets getBorderInsets(Component c) {
                    return new Insets(0, 1, 0, 1);
                }
            });
        } else {
            toolBarPanel = null;
        }
    }

    /**
     * Method used to set the outPutManager.
     *
     * @param outputManager - the output manager
     */
    public void setOutputmanager(OutputManager outputManager) {

        this.outputManager = outputManager;

        if (null != outputManager) {
            if (outputManager.isTabbedPaneStyle()) {
                // In tabbed style, the output pane becomes a bottom tab. A zero minimum size lets
                // the split pane collapse it. Placement goes through the main frame's
                // setBottomComponent, so full-screen mode hides it.
                outputManager.getOutputTabbedPane().add(
                        outputManager.getOutputPane(),
                        outputManager.getCommonTitle());
                outputManager.getOutputTabbedPane().setTabPlacement(
                        JTabbedPane.BOTTOM);
                outputManager.getOutputTabbedPane()
                        .setMinimumSize(new Dimension(0, 0));
                ((MDIFrame) FrameworkUtilities.getMainFrame())
                        .setBottomComponent(outputManager.getOutputTabbedPane());

            } else {
                // Set the output tile at the bottom of the mainPanel
                mainPanel.setBottomComponent(outputManager.getOutputPane());
            }
        } else {
            mainPanel.setBottomComponent(null);
        }
    }

    /**
     * This method is called to set the windowManager.
     */
    public void setWindowManager(WindowManager mgr) {
        this.windowManager = mgr;

        if (this.windowManager != null) {

            // Container.add returns the component it added, so the center component is the desktop
            // pane itself, not the scroll pane.
            mainPanel.setCenterComponent(new JScrollPane().getViewport().add(
                    this.windowManager.getDesktopPane()));

            desktopListener = new MDIFrameDesktopListener();
            this.windowManager.addDesktopListener(desktopListener);
            // set to windowmanager .
            this.windowManager.setMDIFrame(this);
        } else {
            mainPanel.setCenterComponent(null);
        }
        // set the mdi title before login.
        m_beforeLoginTitle = getMDITitle();
    }

    /**
     * Method used to set the status bar manager.
     *
     * @param statusBarmgr - represents the status bar manager
     */
    public void setStatusBarmanager(StatusBarManager statusBarmgr) {
        this.statusBarManager = statusBarmgr;

        if (this.statusBarManager != null) {

            // initialize the statusBar panel
            this.statusBarPanel = this.statusBarManager.getStatusBarPanel();

        }
    }

    JTabbedPane m_leftTabPane = new JTabbedPane();

    /**
     * Method used to add a panel on the left side of the <tt>MainFrame</tt>
     *
     * @param comp  - represents the Component
     * @param title - represents the tab title for the Component
     */
    public void addLeftPanel(JPanel comp, String title) {
        Component c = mainPanel.getLeftComponent();
        // The first panel, or a panel added after the left side was replaced, reinstalls the tab
        // pane and the dispatching change listener. Later panels are only added as new tabs when
        // not already present.
        if ((null == c) || (c != m_leftTabPane)) {
            m_leftTabPane.add(comp, title);
            mainPanel.setLeftComponent(m_leftTabPane);
            m_leftTabPane.addChangeListener(m_tabChangeListener);
        } else if (m_leftTabPane.indexOfComponent(comp) < 0) {
            m_leftTabPane.add(comp, title);
        }
        // The added panel, or the already present one, always becomes the selected tab.
        m_leftTabPane.setSelectedComponent(comp);

    }

    /**
     * Add left panel and set its divider location.
     */
    public void addLeftPanel(JPanel comp, String title, double divideLoc) {
        addLeftPanel(comp, title);
        mainPanel.setDividerLocation("left", divideLoc);
    }

    /**
     * Method used to delete the panel from the list of tabbed pane
     *
     * @param comp - whose panel will get deleted
     */
    public void removeLeftPanel(JPanel comp) {
        if (m_leftTabPane.indexOfComponent(comp) < 0) {
            return;
        }
        boolean selectNext = true;
        if (m_leftTabPane.getSelectedIndex() != m_leftTabPane
                .indexOfComponent(comp)) {
            selectNext = false;
        }

        // remove component.
        if (selectNext) {
            // Removing the selected tab lets the tab pane pick another one. The change listener
            // stays attached, so that panel's listeners are notified.
            m_leftTabPane.remove(comp);
        } else {
            // Removing a tab other than the selected one can still make JTabbedPane change the
            // selection. Change listeners are detached during the removal, so panel listeners are
            // not told about a selection the user did not make.
            ChangeListener[] listeners = m_leftTabPane.getChangeListeners();
            if (null != listeners) {
                for (int i = 0; i < listeners.length; i++) {
                    m_leftTabPane.removeChangeListener(listeners[i]);
                }
            }

            // get current selected component.
            Component selectedComp = m_leftTabPane.getSelectedComponent();

            // remove compent.
            m_leftTabPane.remove(comp);

            // if selected is changed, restore to current selected.
            if (selectedComp != m_leftTabPane.getSelectedComponent()) {
                // Puts back the tab that was selected before the removal, while listeners are
                // still detached.
                m_leftTabPane.setSelectedComponent(selectedComp);
            }

            if (null != listeners) {
                for (int i = 0; i < listeners.length; i++) {
                    m_leftTabPane.addChangeListener(listeners[i]);
                }
            }
        }

        // get listers for the component and remove it.
        ArrayList<ChangeListener> list = (ArrayList<ChangeListener>) m_tabListeners
                .get(comp);
        // Drops the per-panel selection listeners together with the panel, so a later panel with
        // the same identity starts with none.
        if (null != list) {
            list.clear();
            m_tabListeners.remove(comp);
        }

        // With no tabs left, the split pane's left side is emptied and the dispatching listener is
        // detached. The next addLeftPanel installs both again.
        if (m_leftTabPane.getTabCount() == 0) {
            mainPanel.setLeftComponent(null);
            m_leftTabPane.removeChangeListener(m_tabChangeListener);
        }
    }

    /**
     * Method to select the panel
     *
     * @param comp - represents the Component to be selected
     */
    public void selectLeftPanel(JPanel comp) {
        if (m_leftTabPane.indexOfComponent(comp) >= 0) {
            m_leftTabPane.setSelectedComponent(comp);
        }
    }

    public JPanel getSelectedLeftPanel() {
        if (mainPanel.getLeftComponent() == m_leftTabPane)
            return (JPanel) m_leftTabPane.getSelectedComponent();
        else
            return null;
    }

    private Hashtable m_tabListeners = new Hashtable();
    /**
     * Forwards a tab change only to the listeners registered for the newly selected panel, using
     * m_tabListeners keyed by panel.
     */
    private transient ChangeListener m_tabChangeListener = new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
            JPanel comp = (JPanel) m_leftTabPane.getSelectedComponent();
            if (null == comp) {
                return;
            }
            ArrayList list = (ArrayList) m_tabListeners.get(comp);
            if (null == list || list.size() <= 0) {
                return;
            }
            int n = list.size();
            for (int i = 0; i < n; i++) {
                ((ChangeListener) list.get(i)).stateChanged(e);
            }
        }
    };

    public void addLeftPanelSelectListener(JPanel comp, ChangeListener l) {
        // Listeners are accepted only for panels that are currently tabs. Null panels and panels
        // not present are ignored. The same listener is never added twice for one panel.
        if ((null != comp) && (m_leftTabPane.indexOfComponent(comp) >= 0)) {
            ArrayList list = (ArrayList) m_tabListeners.get(comp);
            if (null == list) {
                list = new ArrayList(3);
                list.add(l);
                m_tabListeners.put(comp, list);
            } else if (!list.contains(l)) {
                list.add(l);
            }
        }
    }

    public void removeLeftPanelSelectListener(JPanel comp, ChangeListener l) {
        if ((null != comp) && (m_leftTabPane.indexOfComponent(comp) >= 0)) {
            ArrayList list = (ArrayList) m_tabListeners.get(comp);
            if (null != list) {
                list.remove(l);
                // An empty list is removed from the map, so it holds entries only for panels with
                // listeners.
                if (list.size() == 0) {
                    m_tabListeners.remove(comp);
                }
            }
        }
    }

    /**
     * @param comp
     */
    public void setLeftComponent(Component comp) {
        mainPanel.setLeftComponent(comp);
    }

    /**
     * @param comp
     */
    public void setRightComponent(Component comp) {
        mainPanel.setRightComponent(comp);
    }

    /**
     * This function is called by the Output Manager. This method is used to add
     * the outputPane to the default location specified
     */
    public void setBottomComponent(Component comp) {
        // In full-screen mode, any bottom component is dropped and the output pane hidden,
        // whatever comp is.
        if (FrameworkUtilities.isFullScreenMode()) {
            this.mainPanel.setBottomComponent(null);
            this.showOutputPane(false);
            return;
        }
        mainPanel.setBottomComponent(comp);
    }

    /**
     * Returns a reference of the menu manager to the caller
     *
     * @return MenuManager - returns the menu manager
     */
    public MenuManager getMenuManager() {

        return this.menuManager;
    }

    /**
     * Returns a reference of the Toolbar Manager to the caller
     *
     * @return - ToolbarManager as a handle to ToolbarManager os ProductPort
     */
    public ToolbarManager getToolbarManager() {
        return this.toolbarManager;
    }

    /**
     * Returns the object of the OutputManager
     */
    public OutputManager getOutputManager() {
        return this.outputManager;
    }

    /**
     * get window manager
     */
    public WindowManager getWindowManager() {
        return this.windowManager;
    }

    /**
     * get statusbarmanager.
     */
    public StatusBarManager getStatusBarManager() {
        return this.statusBarManager;
    }

    public Component getLeftComponent() {
        return mainPanel.getLeftComponent();
    }

    public Component getRightComponent() {
        return mainPanel.getRightComponent();
    }

    public Component getBottomComponent() {
        return mainPanel.getBottomComponent();
    }

    public double getLeftDividerLocation() {
        return mainPanel.getLeftDividerLocation();
    }

    public void setLeftDividerLocation(double value) {
        // Values below the minimum left divider location are raised to it.
        double minimumLoc = mainPanel.getLeftDividerLocationMinimum();
        if (value > minimumLoc) {
            minimumLoc = value;
        }
        mainPanel.setDividerLocation("left", minimumLoc);
    }

    /**
     * Show/Hide toolbar
     *
     * @param b - is used to represent a boolean value used to check the existence of a
     *          toolbar
     */
    public void showToolbar(boolean b) {

        if (FrameworkCommandProcessor.getInstance().getUserLoadStyle()
                != FrameworkCommandProcessor.LoadStyle.application) {
            if (null == toolBarPanel) {
                return;
            }
            if (b) {
                getContentPane().add(toolBarPanel, BorderLayout.NORTH);
            } else {
                getContentPane().remove(toolBarPanel);
            }
        } else {
            if (null == toolBarPanel) {
                return;
            }
            if (b) {
                // In application style, the toolbar is wrapped in a new panel each time it is
                // shown. The previous wrapper's size is kept and the wrapper itself replaced.
                Dimension size = null;
                if (null != portalToolBarPanel) {
                    size = portalToolBarPanel.getSize();
                }
                JPanel portalToolbarPanel = new JPanel();
                portalToolbarPanel.setLayout(new GridBagLayout());
                if (null != size) {
                    portalToolbarPanel.setSize(size);
                }

                GridBagConstraints gbconstraints = new GridBagConstraints();

                gbconstraints.gridx = 0;
                gbconstraints.gridy = 0;
                int btnWidth = AppRoundButton.getInstance().getPreferredSize().width;
                // The spacer is the round button's width minus 2 px, 30 px high, so the toolbar
                // starts right of the button. For example, a 40 px button gives a 38x30 spacer.
                JComponent emptyComp = (JComponent) Box.createRigidArea(new Dimension(btnWidth - 2, 30));
                emptyComp.setOpaque(false);
                portalToolbarPanel.add(emptyComp, gbconstraints);

                gbconstraints.gridx = 1;
                gbconstraints.fill = GridBagConstraints.BOTH;
                gbconstraints.weightx = 1.0d;
                gbconstraints.weighty = 1.0d;
                portalToolbarPanel.add(toolBarPanel, gbconstraints);
                if (null != portalToolBarPanel) {
                    getContentPane().remove(portalToolBarPanel);
                }
                portalToolBarPanel = portalToolbarPanel;
                getContentPane().add(portalToolBarPanel, BorderLayout.NORTH);
            } else if (null != portalToolBarPanel) {
                getContentPane().remove(portalToolBarPanel);
            }
        }

        getLayout().layoutContainer(this);
        validateAndRepaint();
    }

    /**
     * Show Output Pane.
     */
    public void showOutputPane(boolean isShow) {
        if (null == outputManager) {
            return;
        }

        mainPanel.showComponent("BOTTOM", isShow);
    }

    public void resetSplitPanelResizeWeight() {
        if (null != mainPanel)
            mainPanel.setSplitPaneResizeWeight(1.0);
    }

    public void showFullScreenMode() {
        // setUndecorated is only allowed on a frame that is not displayable, so the frame is
        // disposed first and shown again afterwards.
        this.dispose();
        this.setUndecorated(true);
        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        this.setBounds(0, 0, size.width, size.height);
        this.setResizable(false);
        this.setVisible(true);
    }

    /**
     * Method used to set the status bar
     *
     * @param b - is used to represent a boolean value used to
     *          check the existence of a StatusBar
     */
    public void showStatusbar(boolean b) {
        if (null == statusBarPanel) {
            return;
        }
        if (b) {
            getContentPane().add(statusBarPanel, BorderLayout.SOUTH);
        } else {
            getContentPane().remove(statusBarPanel);
        }
        getLayout().layoutContainer(this);
        validateAndRepaint();
    }

    /**
     * Method used to set the visibility of the different regions of the Portal
     * Layout. Left, Right, Top, and Bottom
     *
     * @param strRegion - represents the the different regions like top,left,right,bottom
     * @param isVisible - to represent the visibility of the different component like
     *                  output pane, left frame etc
     */
    public void showComponent(String strRegion, boolean isVisible) {
        mainPanel.showComponent(strRegion, isVisible);
    }

    /**
     * Show maxBuuton,IconBuuton as CloseBuuton
     *
     * @param b - mean show(true) or hide(false)
     */
    private void setBoxContainerVisible(boolean b) {
        boxContainer.setVisible(b);
    }

    /**
     * Method adds Components to the container. This method is called when you
     * use the pack method.
     */
    public void addNotify() {
        // Change the size of the JFrame if it is not validated and the
        // frameSizeAdjusted is set to false
        // Record a <tt>Dimension</tt> object containing the size of the MainFrame before the
        // new one is created
        Dimension d = getSize();

        // Super method is called to add the component
        super.addNotify();

        // condition to check if the frameSizeAdjusted is set to true or not
        if (frameSizeAdjusted) {
            // if the condition succeeds we return
            return;
        }
        // The size adjustment runs only on the first addNotify, so later peer re-creation does not
        // grow the frame again.
        frameSizeAdjusted = true;

        // Get the size of the insets for the JFrame
        Insets insets = getInsets();

        // The frame's earlier size is treated as content size. Insets and menu bar height are
        // added to it. For example, 800x600 with insets 30/8/8/8 and a 22 px bar gives 816x660.
        int menuBarHeight = 0;
        JMenuBar menuBar = getRootPane().getJMenuBar();
        if (null != menuBar) {
            menuBarHeight = menuBar.getPreferredSize().height;
        }

        // and then we use the setSize method to increase the height of the
        // frame
        setSize(
                insets.left + insets.right + d.width, // width of the size of
                // insets
                insets.top + insets.bottom + d.height + menuBarHeight); // height
        // of
        // the
        // insets
    }

    /**
     * Action listener is added to the controlType of the WindowManager
     */
    private class SymAction implements java.awt.event.ActionListener {

        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            final Object obj = e.getSource();
            if (!(obj instanceof LayoutButton)) {
                return;
            }
            final LayoutButton layoutBtn = (LayoutButton) obj;
            // Control types are 1 for restore, 2 for minimize and 3 for close. Other values and
            // non-LayoutButton sources are ignored.
            int controlType = layoutBtn.getControlType();
            // control types: 1 restore, 2 minimize, 3 close
            switch (controlType) {
                case 1:
                    maxButton_actionPerformed(e);
                    break;
                case 2:
                    iconButton_actionPerformed(e);
                    break;
                case 3:
                    closeButton_actionPerformed(e);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * function used to iconify the activeWindow
     */
    final void iconButton_actionPerformed(java.awt.event.ActionEvent event) {
        InternalFrame f = ((InternalFrame) windowManager.getActiveWindow());
        // A maximized active window is acted on directly. Otherwise the desktop's next maximizable
        // frame is the target.
        if (f.isMaximum()) {
            windowManager.minimizeActivateWindow();
        } else {
            // get the activate window
            InternalFrame activateInternal = (InternalFrame) windowManager
                    .getDesktopPane().getNextMaximizableInternalFrame();
            windowManager.minimizeWindow(activateInternal.getWindowId());
        }
    }

    /**
     * Function used to shut down the activeWindow
     */
    final void closeButton_actionPerformed(java.awt.event.ActionEvent event) {
        InternalFrame f = ((InternalFrame) windowManager.getActiveWindow());
        if (f.isMaximum()) {
            windowManager.closeActivateWindow();
        } else {
            // get the activate window
            InternalFrame activateInternal = (InternalFrame) windowManager
                    .getDesktopPane().getNextMaximizableInternalFrame();
            windowManager.closeWindow(activateInternal.getWindowId());
        }

        // in application style, focus goes back to the AppRoundButton
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            AppRoundButton.getInstance().requestFocus();
        }
    }

    /**
     * called to restore the window
     */
    final void maxButton_actionPerformed(java.awt.event.ActionEvent event) {
        InternalFrame currentWindow = ((InternalFrame) windowManager
                .getActiveWindow());
        if (currentWindow.isMaximum()) {
            windowManager.restoreWindow(currentWindow.getWindowId());
        } else {
            // get the activate window
            InternalFrame activateInternal = (InternalFrame) windowManager
                    .getDesktopPane().getNextMaximizableInternalFrame();
            windowManager.restoreWindow(activateInternal.getWindowId());

        }
    }

    /**
     * Update the layout buttons and the title for the current window state.
     *
     * @param currentWindowId - id of the current window
     * @param visible         - whether the layout buttons are shown
     */
    public void updateCoolbar(int currentWindowId, boolean visible) {
        // When visible is false, the extended title and the maximized frame are cleared. Otherwise
        // the box tracks the current window and the title gets its name.
        setBoxContainerVisible(visible);
        if (!visible) {
            sExtendTitle = null;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    updateTitle();
                }
            });
            try {
                boxContainer.setMaximizedFrame(null);
            } catch (Exception e) {
                logger.trace(e.getMessage(), e);
            }
            return;
        }

        WindowManager mgr = FrameworkUtilities.getWindowManager();
        if (null == mgr) {
            return;
        }
        InternalFrame currentWindow = mgr.getWindow(currentWindowId);
        if (null != currentWindow) {
            String appName = "";
            if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
                Application app = ApplicationManager.getInstance()
                        .getApplication(currentWindow.getAppID());
                // prepend the application name unless it equals the window title
                if (false == ResourceUtil.areEquals(app.getName(), currentWindow.getTitle())) {
                    appName = app.getName() + DASH_SAPARATOR;
                }
            }
            // In application style, the application name is prepended unless it equals the window
            // title. For example, "Editor" with window "Doc1" gives "Editor - Doc1".
            boxContainer.setMaximizedFrame(currentWindow);
            sExtendTitle = appName + currentWindow.getTitle();
        }
        // The title is rebuilt on a later event dispatch cycle, after sExtendTitle is set here.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateTitle();
            }
        });
    }

    /**
     * Action lister is added the dekstopPane of the windowManager
     */
    private class MDIFrameDesktopListener implements IDesktopListener {
        @Override
        public void currentWindowStateChanged(final int currentWindowId,
                                              final boolean visible) {
            updateCoolbar(currentWindowId, visible);

        }
    }

    /**
     * Initializes the Composite
     */
    public void jbInit() {

        //Create wrapper panel for window panel and tabbed bar
        windowPanel.setLayout(new BorderLayout());
        windowPanel.add(mainPanel, BorderLayout.CENTER);

        // The "mdiframe" system property overrides the component name "MDIFrame".
        String name = System.getProperty("mdiframe");
        if (null != name) {
            this.setName(name);
        } else {
            this.setName("MDIFrame");
        }

        // Set the layout for the getContentPane
        this.getContentPane().setLayout(new BorderLayout());

        // Add the MainFrame to the CENTER
        this.getContentPane().add(windowPanel, BorderLayout.CENTER);

        // Clicks on the button box are forwarded to the menu bar's own mouse listeners, so the box
        // behaves like part of the bar.
        boxListener = new MouseAdapter() {

            private MouseListener[] listeners;

            public void mouseClicked(MouseEvent e) {
                listeners = menuManager.getMenuBar().getMouseListeners();
                if (null == listeners) {
                    return;
                }
                for (int i = 0; i < listeners.length; i++) {
                    listeners[i].mouseClicked(e);
                }
            }
        };

        // create rootPaneFocusListener
        rootPaneFocusListener = new FocusAdapter() {
            // On a temporary focus loss, the menu bar selection is cleared. Any open menu path
            // rooted at a MenuBar is also closed, so no menu stays armed.
            public void focusLost(FocusEvent e) {
                if (e.isTemporary()) {
                    if (getJMenuBar() != null
                            && getJMenuBar().getSelectionModel() != null) {
                        getJMenuBar().getSelectionModel().clearSelection();
                    }
                    MenuElement[] selectedPaths = MenuSelectionManager
                            .defaultManager().getSelectedPath();
                    if (selectedPaths != null
                            && selectedPaths.length != 0
                            && selectedPaths[0] instanceof MenuBar) {
                        MenuSelectionManager.defaultManager()
                                .clearSelectedPath();
                    }
                }
            }
        };

        // initCoolbar creates boxContainer here, which the next line relies on. It stays hidden
        // until updateCoolbar shows it.
        initCoolbar();

        boxContainer.setVisible(false);
        // create pressKeyProcessor
        pressKeyProcessor = new KeyEventPostProcessor() {

            // Ctrl+Tab in this active frame moves focus to the selected internal frame's root
            // pane.
            public boolean postProcessKeyEvent(KeyEvent e) {
                if (MDIFrame.this.isActive()
                        && e.getID() == KeyEvent.KEY_PRESSED
                        && e.isControlDown() && e.getKeyCode() == KeyEvent.VK_TAB) {
                    JInternalFrame internalF = FrameworkUtilities
                            .getWindowManager().getDesktopPane()
                            .getSelectedFrame();
                    if (null != internalF) {
                        internalF.getRootPane().requestFocus();
                    }
                }
                // Returning false lets the key event continue through normal processing.
                return false;
            }

        };
        keyEventDispatcher = new KeyEventDispatcher() {

            public boolean dispatchKeyEvent(KeyEvent e) {
                if (MDIFrame.this.isActive()
                        && e.getID() == KeyEvent.KEY_PRESSED
                        && e.isControlDown() && e.getKeyCode() == KeyEvent.VK_TAB) {
                    JInternalFrame internalF = FrameworkUtilities
                            .getWindowManager().getDesktopPane()
                            .getSelectedFrame();
                    if (null != internalF) {
                        internalF.getRootPane().requestFocus();
                    }
                }
                return false;
            }

        };

        if (("1.2").equals(System.getProperty("platform"))) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager()
                    .addKeyEventPostProcessor(pressKeyProcessor);
        } else {
            KeyboardFocusManager.getCurrentKeyboardFocusManager()
                    .addKeyEventDispatcher(keyEventDispatcher);
        }

        // Ctrl+F4 in this active frame moves focus to the selected internal frame's root pane. The
        // key event is not consumed.
        pressKeyProcessorForCtrlF4 = new KeyEventPostProcessor() {

            public boolean postProcessKeyEvent(KeyEvent e) {
                if (MDIFrame.this.isActive()
                        && e.getID() == KeyEvent.KEY_PRESSED
                        && e.isControlDown() && e.getKeyCode() == KeyEvent.VK_F4) {
                    JInternalFrame internalF = FrameworkUtilities
                            .getWindowManager().getDesktopPane()
                            .getSelectedFrame();
                    if (null != internalF) {
                        internalF.getRootPane().requestFocus();
                    }
                }
                return false;
            }

        };
        KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .addKeyEventPostProcessor(pressKeyProcessorForCtrlF4);

        // The about icon comes first and the taskbar icon second. Either is left out when missing.
        List<Image> iconImages = new ArrayList<Image>(2);
        ImageIcon aboutIcon = (ImageIcon) ResourceAdapter.getAboutIcon();
        ImageIcon titleIcon = (ImageIcon) ResourceAdapter.getTaskbarIcon();
        if (null != aboutIcon) {
            iconImages.add(aboutIcon.getImage());
        }
        if (null != titleIcon) {
            iconImages.add(titleIcon.getImage());
        }
        this.setIconImages(iconImages);

        // add componentListener.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                MDIFrame.this.updateMenuBarHeight();
            }
        });

        // Add windows listener
        this.addWindowFocusListener(new WindowAdapter() {

            @Override
            public void windowLostFocus(WindowEvent e) {

                // Losing focus posts a synthetic mouse release for the last recorded mouse event.
                generateAndPostPseudoEvent();
            }
        });


        // bufferListener is static, so the global AWT listener is registered only once in the
        // process, even if jbInit runs on more than one frame.
        if (null == bufferListener) {
            bufferListener = new BufferListner();
            Toolkit.getDefaultToolkit().addAWTEventListener(bufferListener,
                    AWTEvent.WINDOW_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK
                            | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
        }

        // Captures the RepaintManager's current maximum buffer size as the size to restore after
        // an idle shrink.
        RepaintManager manager = RepaintManager.currentManager(this);
        if (null != manager) {
            Dimension size = manager.getDoubleBufferMaximumSize();
            if (null != size) {
                doubleBufferWidth = size.width;
                doubleBufferHeight = size.height;
            }
        }

        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // Only normal, decorated bounds are remembered. Maximized and full-screen bounds
                // would be the wrong size to restore to.
                if (MDIFrame.this.getExtendedState() == Frame.NORMAL && !MDIFrame.this.isUndecorated()) {
                    restoreSize = MDIFrame.this.getBounds();
                }

                // After any resize, the size to restore becomes the full screen size.
                doubleBufferWidth = ScreenToolKit.getScreenWidth();
                doubleBufferHeight = ScreenToolKit.getScreenHeight();
            }

            public void componentMoved(ComponentEvent e) {
                if (MDIFrame.this.getExtendedState() == Frame.NORMAL && !MDIFrame.this.isUndecorated()){
                    Rectangle newBounds = MDIFrame.this.getBounds();

                    // if the new restore size is outside of the screen, do nothing.
                    if(newBounds.x < 0 || newBounds.y < 0){
                        // A frame dragged partly off the top or left of the screen keeps its
                        // previous restore bounds.
                        return;
                    }
                    restoreSize = MDIFrame.this.getBounds();
                }
            }
        });
    }

    private void resetRepaintVolatileMap(JFrame frame, int width, int height) {
        RepaintManager manager = RepaintManager.currentManager(frame);
        if (null != manager) {
            Dimension size = manager.getDoubleBufferMaximumSize();
            // The saved maximum is copied into doubleBufferWidth/Height before shrinking, so the
            // next activity can restore it. Nothing happens unless both the current width and
            // height differ from 500.
            if ((null != size) && (size.width != 500) && (size.height != 500)) {
                doubleBufferWidth = size.width;
                doubleBufferHeight = size.height;
                logger.trace("Set image buffer to " + width + ", " + height);
                manager.setDoubleBufferMaximumSize(new Dimension(width, height));
            }
        }
    }

    private void resetRepaintVolatileMap(JFrame frame) {
        RepaintManager manager = RepaintManager.currentManager(frame);
        if (null != manager) {
            Dimension size = manager.getDoubleBufferMaximumSize();
            // Restores the saved buffer size only when both dimensions differ from it. Key, mouse
            // and window-activation events reach this through BufferListner.
            if ((null != size) && (size.getWidth() != (double) doubleBufferWidth)
                    && (size.getHeight() != (double) doubleBufferHeight)) {
                logger.trace("Reset image buffer to " + doubleBufferWidth + ", " + doubleBufferHeight);
                manager.setDoubleBufferMaximumSize(new Dimension(doubleBufferWidth, doubleBufferHeight));
            }
        }
    }

    private class BufferListner implements AWTEventListener {

        public void eventDispatched(AWTEvent event) {
            if (event instanceof WindowEvent) {
                if (event.getID() == WindowEvent.WINDOW_ACTIVATED) {
                    resetRepaintVolatileMap(MDIFrame.this);
                    // timer is static, so only one clean timer runs however many activations
                    // occur.
                    if (timer == null) {
                        // The timer keeps this start time. The timer action compares it against
                        // later activity times.
                        lastDeactiveTime = System.currentTimeMillis();
                        logger
                                .debug("Timer is created for 1 hr to clear volatileimage buffer at"
                                        + lastDeactiveTime);
                        timer = new BuffercleanTimer(bufferCleanTime,
                                bufferListner, lastDeactiveTime);
                        timer.start();
                    }
                }
            } else {
                // Every key or mouse event restores the full buffer size and stamps the activity
                // time checked by the timer.
                if ((event instanceof KeyEvent) || (event instanceof MouseEvent)) {
                    resetRepaintVolatileMap(MDIFrame.this);
                    lastDeactiveTime = System.currentTimeMillis();
                }
            }
        }
    }

    private transient ActionListener bufferListner = new ActionListener() {
        public void actionPerformed(ActionEvent arg0) {
            logger.trace("Buffer clear timer reached ");
            if (null != timer) {
                // Any key or mouse event since the timer last checked moves lastDeactiveTime off
                // the stored start time. The client counts as idle only when the two are still
                // equal; otherwise the start time is advanced and the check repeats on the next
                // tick.
                if (timer.getStartTime() != lastDeactiveTime) {
                    logger
                            .debug("client is active .No need to clear volatile image buffer ");
                    timer.seStartTime(lastDeactiveTime);
                } else {
                    logger
                            .debug("client is not active for last 1 hr, clear volatile image buffer with 500*500 ");
                    // The RepaintManager is changed on the event dispatch thread. The 500 by 500
                    // value matches the check in resetRepaintVolatileMap(JFrame, int, int).
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            resetRepaintVolatileMap(MDIFrame.this, 500, 500);
                        }
                    });

                }

            }
        }
    };

    /**
     * Holds the activity time last seen by the idle check. The name seStartTime is used as it
     * stands.
     */
    class BuffercleanTimer extends IviewSwingTimer {
        private long startTime = 0;

        BuffercleanTimer(int iTimeElapse, ActionListener taskPerformer,
                         long startTime) {
            super(iTimeElapse, taskPerformer);
            this.startTime = startTime;
        }

        long getStartTime() {
            return startTime;
        }

        void seStartTime(long startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * current MouseEvent
     */
    private MouseEvent mouseEvent = null;

    /**
     * When window lost focus, we need to generate a pseudo event to let
     * some component receive a mouse released event.
     */
    private void generateAndPostPseudoEvent() {
        if (this.mouseEvent != null) {
            // Posts a MOUSE_RELEASED to the last recorded source, at the last recorded position
            // and time, with click count 1. A component that saw a press while the window lost
            // focus then does not stay in a pressed or dragging state.
            MouseEvent fakeEvent = new MouseEvent(
                    (Component) this.mouseEvent.getSource(), MouseEvent.MOUSE_RELEASED, this.mouseEvent.getWhen(),
                    this.mouseEvent.getModifiers(), this.mouseEvent.getX(), this.mouseEvent.getY(), 1, false);

            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(fakeEvent);
        }
    }

    /**
     * Internal MouseListener for MouseMotionEvent in MDIFrame.
     * When user click the mouse and not release, if mouse moves out of the window,
     * MDIFrame need to use this listener to track the mouse position.
     *
     */
    private class MDIMouseMotionListener extends MouseMotionAdapter {
        /**
         * Every drag inside an internal frame replaces the recorded event, keeping the latest
         * position.
         */
        public void mouseDragged(MouseEvent e) {
            mouseEvent = e;
        }
    }

    /**
     * Internal MouseListener for MouseEvent in MDIFrame.
     *
     */
    private class MDIMouseListener extends MouseAdapter {
       public void mouseEntered(MouseEvent e) {
          // The recorded event changes on entry only when the mouse enters a different component.
          // A drag recorded on the same component is kept.
          if (mouseEvent == null || mouseEvent.getSource() != e.getSource()) {
                 mouseEvent = e;
          }
       }
    }
    
    /**
     * Add MouseMotionListener to an InternalFrame in MDIFrame.
     *
     * @param f The InternalFrame which we will add the listener to.
     */
    public void addMouseEventListeners(InternalFrame f) {
        // Each call adds a fresh pair of listeners. removeMouseEventListeners removes them by
        // type.
        f.addMouseMotionListener(new MDIMouseMotionListener());
        f.addMouseListener(new MDIMouseListener());
    }

    /**
     * Update menu bar's height with the current border. this method is only
     * called by event.
     */
    public void updateMenuBarHeight() {
        setBoxContainerWidth(true);
    }

    /**
     * @return boxContainerWidth
     */
    public int getBoxContainerWidth() {
        return this.boxContainerWidth;
    }

    /**
     * The box is created once, on first use. It is attached to the current menu bar only if not
     * already its child, so its click listener is added once per attach.
     */
    private void initCoolbar() {
        if (null == boxContainer) {
            SymAction lSymAction = new SymAction();
            boxContainer = new LayoutButtonBoxEx(lSymAction);
        }

        JMenuBar jMenuBar = getRootPane().getJMenuBar();
        if (jMenuBar == null) {
            return;
        }

        if (boxContainer.getParent() != jMenuBar) {
            jMenuBar.add(boxContainer);
            boxContainer.removeMouseListener(boxListener);
            boxContainer.addMouseListener(boxListener);
        }
    }

    /**
     * Check whether Mainframe has pop-up menu.
     *
     * @return boolean
     */
    public boolean hasPopupMenu() {
        // Popup menus are searched in owned windows first, then in the root pane, descending into
        // every nested container.
        Component[] comps = FrameworkUtilities.getMainFrame().getRootPane()
                .getComponents();
        Window[] windows = FrameworkUtilities.getMainFrame().getOwnedWindows();
        // Check the owned windows first
        for (int i = 0; i < windows.length; i++) {
            if (this.hasPopupMenu(windows[i].getComponents())) {
                return true;
            }
        }
        if (this.hasPopupMenu(comps)) {
            return true;
        }
        return false;

    }

    /**
     * Has popup menu in the given components or their children?
     *
     * @param components
     */
    private boolean hasPopupMenu(Component[] components) {
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Container) {
                if (components[i] instanceof JPopupMenu) {
                    return true;
                }
                if (this
                        .hasPopupMenu((((Container) components[i]).getComponents()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Has popup menu in top-level components of RootPane? If has, hide it.
     */
    public void hidePopupMenu() {
        Component[] comps = this.getRootPane().getComponents();
        Window[] windows = FrameworkUtilities.getMainFrame().getOwnedWindows();

        // hide popup menus in the owned windows
        for (int i = 0; i < windows.length; i++) {
            this.hidePopupMenu(windows[i].getComponents());
        }
        this.hidePopupMenu(comps);

    }

    /**
     * Has popup menu in top-level components of RootPane? If has, hide it.
     *
     * @param components : Components for checking.
     */
    private void hidePopupMenu(Component[] components) {
        // Hides every popup found in the tree. An exception stops the walk and is logged.
        try {
            for (int i = 0; i < components.length; i++) {
                if (components[i] instanceof Container) {
                    if (components[i] instanceof JPopupMenu) {
                        CommonUtil.hidePopupMenu((JPopupMenu) components[i]);
                    }
                    this.hidePopupMenu(((Container) components[i])
                            .getComponents());
                }
            }
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }
    }

    /**
     * MDI mode flag.
     */
    private boolean mdiEnable = true;

    public void setMDI(boolean flag) {
        mdiEnable = flag;
    }

    public boolean isMDI() {
        return mdiEnable;
    }


    public ExternalContainer createExternalContainer(ExtendedWindow extendedWindow) {
        return new DefaultExternalContainer(extendedWindow);
    }

    public void closeWindow() {
        if (null != windowManager) {
            windowManager.closeActivateWindow();
        }
    }

    JDesktopPane desktop = null;

    public JDesktopPane getDesktop() {
        return this.desktop;
    }

    private static void traceMessage(String functionName, String message) {
        logger.debug(message);
    }

    public LayoutButtonBoxEx getLayOutBtnBoxEx() {
        return this.boxContainer;
    }

    /**
     * set cursor state
     */
    public void setCursorState(int cursorState) {
        this.cursorState = cursorState;
    }

    /**
     * @return the cursor state
     */
    public int getCursorState() {
        return this.cursorState;
    }

    /**
     * Only listeners of this class's own types are removed. Other mouse listeners on the frame
     * stay.
     */
    public void removeMouseEventListeners(InternalFrame f) {
        if (null == f) {
            return;
        }
        MouseMotionListener[] motionListeners = f.getMouseMotionListeners();
        for (int index = 0; index < motionListeners.length; index++) {
            if (motionListeners[index] instanceof MDIMouseMotionListener) {
                f.removeMouseMotionListener(motionListeners[index]);
            }
        }
        MouseListener[] listeners = f.getMouseListeners();
        for (int index = 0; index < listeners.length; index++) {
            if (listeners[index] instanceof MDIMouseListener) {
                f.removeMouseListener(listeners[index]);
            }
        }

        // Clearing the recorded event prevents a release from being posted to a frame whose
        // listeners were just removed.
        mouseEvent = null;
    }

    /**
     * Clean up when OSGI exits.
     * <p/>
     */
    public void cleanupWhileOSGIExit() {
        if (null != mainPanel) {
            mainPanel.cleanupWhileOSGIExit();
            mainPanel.removeAll();
            mainPanel = null;
        }
        if (null != m_leftTabPane) {
            m_leftTabPane.removeChangeListener(m_tabChangeListener);
            m_tabChangeListener = null;
        }
        if (null != boxContainer) {
            boxContainer.cleanupWhileOSGIExit();
            boxContainer = null;
        }
        if (null != toolBarPanel) {
            toolBarPanel.setBorder(null);
            toolBarPanel.removeAll();
            toolBarPanel = null;
        }
        if (null != portalToolBarPanel) {
            this.getContentPane().remove(portalToolBarPanel);
        }
        if (null != statusBarPanel) {
            statusBarPanel.removeAll();
            statusBarPanel = null;
        }
        if (null != windowPanel) {
            windowPanel.removeAll();
            windowPanel = null;
        }
        this.setJMenuBar(null);

        if (null != boxContainer) {
            MouseListener[] listeners = boxContainer.getMouseListeners();
            int length = listeners.length;
            for (int i = 0; i < length; i++) {
                boxContainer.removeMouseListener(listeners[i]);
                listeners[i] = null;
            }
        }
        rootPaneFocusListener = null;

        // The same "platform" check as in jbInit decides which key hook is removed.
        if (("1.2").equals(System.getProperty("platform"))) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager()
                    .removeKeyEventPostProcessor(pressKeyProcessor);
        } else {
            KeyboardFocusManager.getCurrentKeyboardFocusManager()
                    .removeKeyEventDispatcher(keyEventDispatcher);
        }

        pressKeyProcessor = null;
        keyEventDispatcher = null;

        KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .removeKeyEventPostProcessor(pressKeyProcessorForCtrlF4);
        pressKeyProcessorForCtrlF4 = null;

        // All component and window focus listeners are removed, including the resize, move and
        // focus-loss listeners added in jbInit.
        ComponentListener[] cListeners = this.getComponentListeners();
        int length = cListeners.length;
        for (int i = 0; i < length; i++) {
            this.removeComponentListener(cListeners[i]);
            cListeners[i] = null;
        }

        WindowFocusListener[] wListeners = this.getWindowFocusListeners();
        length = wListeners.length;
        for (int i = 0; i < length; i++) {
            this.removeWindowFocusListener(wListeners[i]);
            wListeners[i] = null;
        }
        if (null != windowManager) {
            windowManager.removeDesktopListener(desktopListener);
        }

        desktopListener = null;

        if (null != bufferListener) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(bufferListener);
            bufferListener = null;
        }
        if (null != timer) {
            timer.stop();
            timer = null;
        }

        getContentPane().removeAll();
        this.removeAll();
    }

    public String getBasetitle() {
        return this.sBaseTitle;
    }

    public String getExtendtitle() {
        return this.sExtendTitle;
    }

    public void setExtendtitle(String extendTitle) {
        this.sExtendTitle = extendTitle;
    }

    public void addDesktopPane(JDesktopPane jDesktopPane) {
        // The desktop is only replaced while a window manager is set and cleanup has not run.
        if ((windowManager != null) && (null != mainPanel)) {
            mainPanel.setCenterComponent(new JScrollPane().getViewport().add(
                    jDesktopPane));
        }

    }

    public void addWindowAndListeners(ApplicationWindow loadedWindow) {
        this.window = loadedWindow;

        // The window is shown as soon as it is stored.
        this.window.setVisible(true);

    }

    public JPanel getToolBarPanel() {
        // In traditional style this returns the raw toolbar. In other styles it returns the
        // wrapper built by showToolbar, which is null until shown.
        if (FrameworkCommandProcessor.getInstance().getUserLoadStyle()
                == FrameworkCommandProcessor.LoadStyle.traditional) {
            return this.toolBarPanel;
        }
        return this.portalToolBarPanel;
    }
}
