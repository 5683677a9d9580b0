/*
 * Extends JTabbedPane with tabs that can carry a clickable close icon, and shortens long titles
 * with an ellipsis while showing the full text in the tooltip. A per-tab record list, exPages,
 * holds each tab's close icon, full title and caller-given tooltip at the same index as the tab,
 * and insertTab and removeTabAt update both together. A mouse press on a close icon is
 * intercepted, and the pressed tab index is remembered. When the icon reports a close,
 * CloseableTabbedPaneListeners may veto through tabClosing before the tab is removed and tabClosed
 * is sent. In scroll layout the icons live on the UI's inner tab panel, which is found by
 * reflection, and that panel's mouse events are forwarded to the pane; a popup list of tabs,
 * ordered by index or title, lets the user jump to any tab.
 */
package com.beldatra.iview.templates.tabbedpane;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.lookandfeel.TabbedPaneEclipseStyleUI;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.templates.utils.ScrollPopupMenu;
import com.beldatra.iview.util.CloseIcon;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.IconCloseListener;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class CloseableTabbedPane extends JTabbedPane
{
    private static IviewLogger logger=IviewLogger.getLogger(CloseableTabbedPane.class, "IVIEW");

    /**
     * Default cap on displayed title length, ellipsis included: a 40-character title is shown as
     * its first 29 characters plus "...", which makes 32.
     */
    private static final int TITLE_MAX_LENGTH = 32;
    private int titleMaxLength = TITLE_MAX_LENGTH;
    private static final String OMIT_SYMBOL = "...";

    /**
     * Holds both CloseableTabbedPaneListener and TabbedPaneClosedListener entries, each keyed by
     * its listener class.
     */
    private EventListenerList eventListenerList = null;
    /**
     * One ExPage per tab, index-aligned with the tabs; getCloseIconAt, getRealTitleAt and the
     * title and tooltip setters all rely on this alignment.
     */
    protected Vector exPages;

    private static final String UI_CLASS_ID = "CloseableMetalTabbedPaneUI";

    /**
     * Maps the UI class id to the closeable UI only when nothing is mapped yet, so a mapping
     * already installed in UIManager is kept.
     */
    static
    {
        if(null == UIManager.get(UI_CLASS_ID))
        {
            UIManager.put(UI_CLASS_ID, "com.beldatra.iview.templates.tabbedpane.CloseableMetalTabbedPaneUI");
        }
    }

    /**
     * Set once by setTabbedPaneClosable and never cleared here; setClosableIconToolTip only stores
     * tips while it is true.
     */
    private boolean isTabbedPaneClosable = false;
    private String m_closeIconToolTip;
    private String m_parentCloseIconTip;

    /**
     * Forwards mouse events from the scroll layout's inner tab panel; it is created once per
     * installed UI and cleared in updateUI, so the next close icon registers it on the new UI's
     * panel.
     */
    private MouseListener panelToTabDelegator = null;

    /**
     * Only stored and returned in this class.
     */
    private boolean tabMenuEnabled;
    
    /** As needed. */
    public static final int TAB_SCROLL_AS_NEEDED = 0;
    /** Never. */
    public static final int TAB_SCROLL_NEVER = 1;
    /** Always. */
    public static final int TAB_SCROLL_ALWAYS = 2;
    
	/** As needed. */
	public static final int TAB_LIST_AS_NEEDED = 0;
	/** Never. */
	public static final int TAB_LIST_NEVER = 1;
	/** Always. */
	public static final int TAB_LIST_ALWAYS = 2;

    /**
     * scroll policy
     */
    private int  tabScrollPolicy = TAB_SCROLL_AS_NEEDED;
    
	/**
	 * tab list policy
	 */
	private int tabListPolicy = TAB_LIST_NEVER;
	
	/**
	 * sort flag for tab list
	 */
	private boolean tabListSorted = false;
	
	/**
	 * popup menu with tab list
	 */
	private JPopupMenu popup = null;
    
    /**
     * tab index under the last mouse press
     */
    private int mousePressedTabIndex = -1;
    
    /**
     * Defaults to tabs on top in wrap layout.
     */
    public CloseableTabbedPane()
    {
        this(TOP, WRAP_TAB_LAYOUT);
    }
    
    /**
     * On a press, the tab under the pointer is recorded even when the press is not on a close
     * icon, because the close listener later removes the tab at mousePressedTabIndex.
     */
    protected void processMouseEvent(MouseEvent e)
    {
        if(MouseEvent.MOUSE_PRESSED == e.getID())
        {
            // tabForCoordinate gives -1 when no tab is under the pointer, which skips the
            // close-icon test.
            mousePressedTabIndex = getUI().tabForCoordinate(this, e.getX(), e.getY());
            if(mousePressedTabIndex >= 0)
            {
                if(isEnabledAt(mousePressedTabIndex))
                {
                    // Close icons made by this class's initCloseIcon are closeableTabCloseIcon or
                    // null, so the cast holds for them.
                    closeableTabCloseIcon icon = (closeableTabCloseIcon) getCloseIconAt(mousePressedTabIndex);
                    if(null != icon && icon.isCloseIcon(e))
                    {
                        icon.setMousePressed(true);
                        // Returning without calling super keeps the press from the pane's mouse
                        // listeners, the UI's included, so pressing a close icon does not select
                        // its tab.
                        return;
                    }
                }
            }
        }
        super.processMouseEvent(e);
    }

    public CloseableTabbedPane(int tabPlacement)
    {
        this(tabPlacement, WRAP_TAB_LAYOUT);
    }

    /**
     * The listener list and page list are created here, before any tab can be added, since every
     * tab operation below reads them.
     */
    public CloseableTabbedPane(int tabPlacement, int tabLayoutPolicy)
    {
        super(tabPlacement, tabLayoutPolicy);

        eventListenerList = new EventListenerList();
        exPages = new Vector(1);
    }

    /*
     * setTabbedPaneClosable or not: now only TOP can be set so.
     */
    public void setTabbedPaneClosable()
    {
        // Repeated calls do nothing once the pane is closable.
        if(isTabbedPaneClosable)
        {
            return;
        }
        // Only TOP placement is accepted; any other placement leaves the pane unchanged without an
        // error.
        if(this.getTabPlacement() == TOP)
        {
            isTabbedPaneClosable = true;
            if(ui instanceof CloseableMetalTabbedPaneUI)
            {
                ((CloseableMetalTabbedPaneUI) getUI()).initCloseIcon(this);
            }
            // Re-resolves the UI and re-announces the close-icon tooltips.
            updateUI();
        }
    }

    /**
     * Fires both property changes with the old values before storing the new ones; when the pane
     * is not closable, nothing is stored and false is returned.
     */
    public boolean setClosableIconToolTip(String closeIconToolTip, String parentCloseIconTip)
    {
        if(isTabbedPaneClosable)
        {
            firePropertyChange("CloseIconToolTipChange", this.m_closeIconToolTip, closeIconToolTip);
            firePropertyChange("ParentCloseIconToolTipChange", this.m_parentCloseIconTip, parentCloseIconTip);
            m_closeIconToolTip = closeIconToolTip;
            m_parentCloseIconTip = parentCloseIconTip;
            return true;
        }
        return false;
    }

    public String getClosableIconToolTip()
    {
        return m_closeIconToolTip;
    }

    /**
     * @return If it is closeable
     */
    public boolean isTabbedPaneClosable()
    {
        return isTabbedPaneClosable;
    }

    /**
     * A new UI is installed when none exists yet or when UIManager would supply something other
     * than a TabbedPaneEclipseStyleUI; an existing pane whose UIManager UI is that style keeps its
     * current UI.
     */
    public void updateUI()
    {
        if(null == getUI() || !(UIManager.getUI(this) instanceof TabbedPaneEclipseStyleUI))
        {
            // The delegator belongs to the old UI's scroll panel, so it is dropped before the UI
            // is replaced.
            panelToTabDelegator = null;
            setUI(UIManager.getUI(this));
        }
        // A null old value makes the stored tips fire again, so a freshly installed UI receives
        // them.
        firePropertyChange("CloseIconToolTipChange", null, m_closeIconToolTip);
        firePropertyChange("ParentCloseIconToolTipChange", null, m_parentCloseIconTip);
    }

    /**
     * This id is the key registered in the static block, so UIManager resolves it to the closeable
     * UI class.
     */
    public String getUIClassID()
    {
        return UI_CLASS_ID;
    }

    public void addCloseableTabbedPaneListener(CloseableTabbedPaneListener tcl)
    {
        eventListenerList.add(CloseableTabbedPaneListener.class, tcl);
    }

    public void removeCloseableTabbedPaneListener(CloseableTabbedPaneListener tcl)
    {
        eventListenerList.remove(CloseableTabbedPaneListener.class, tcl);
    }

    public void addTabbedPaneClosedListener(TabbedPaneClosedListener tcl)
    {
        eventListenerList.add(TabbedPaneClosedListener.class, tcl);
    }

    public void removeTabbedPaneClosedListener(TabbedPaneClosedListener tcl)
    {
        eventListenerList.remove(TabbedPaneClosedListener.class, tcl);
    }

    /**
     * super.removeTabAt runs first, so an invalid index throws before exPages is touched; the
     * removed tab's close icon is then disabled, and its page is dropped to keep the lists
     * aligned.
     */
    public void removeTabAt(int tabindex)
    {
        super.removeTabAt(tabindex);

        Icon icon = ((ExPage) exPages.get(tabindex)).closeIcon;
        if (icon instanceof CloseIcon) {
            ((CloseIcon)icon).setEnabled(false);
        }
        exPages.removeElementAt(tabindex);
        
        CommonUtil.hideShowTooltip();
    }

    /**
     * JTabbedPane's addTab and insertTab variants route through this five-argument form, so tabs
     * added that way get a close icon by default.
     */
    public void insertTab(String title, Icon icon, Component component, String tip, int index)
    {
        insertTab(title, icon, component, tip, index, true);
    }

    /**
     * With closeEnabled false the tab's ExPage holds a null close icon, and getCloseIconAt returns
     * null for it.
     */
    public void insertTab(String title, Icon icon, Component component, String tip, int index, boolean closeEnabled)
    {
        Icon closeIcon = null;
        if (closeEnabled) {
            closeIcon = this.initCloseIcon(tip);
        }
        this.insertTab(title, icon, closeIcon, component, tip, index);
    }

    public void addCloseableTab(String title, Component component, boolean closeEnabled)
    {
        // exPages.size() equals the tab count, so the tab is appended at the end.
        insertTab(title, null, component, null, exPages.size(), closeEnabled);
    }

    /**
     * The close icon is fixed when a tab is inserted, so the tab is rebuilt at the same index;
     * only its full title, component, icon and tooltip are carried over, and selection is restored
     * only if this tab was selected.
     */
    public void setTabCloseable(final int index, final boolean closeable)
    {
        if(0 <= index && getTabCount() > index)
        {
            final String title = getRealTitleAt(index);
            final Component component = getComponentAt(index);
            final Icon icon = getIconAt(index);
            final String tip = getToolTipTextAt(index);
            int old_sel = getSelectedIndex();

            remove(index);
            insertTab(title, icon, component, tip, index, closeable);
            if(old_sel == index)
            {
                setSelectedIndex(index);
            }
        }
        else
        {
            logger.trace("index is not valid");
        }
    }

    /**
     * elementAt throws for an index outside the page list; a tab added without a close icon yields
     * null.
     */
    public Icon getCloseIconAt(int index)
    {
        if((ExPage) exPages.elementAt(index) != null)
        {
            return ((ExPage) exPages.elementAt(index)).closeIcon;
        }
        return null;
    }

    /**
     * Returns the full title as given, while getTitleAt may return the shortened form with "...".
     */
    public String getRealTitleAt(int index)
    {
        if((ExPage) exPages.elementAt(index) != null)
        {
            return ((ExPage) exPages.elementAt(index)).realTitle;
        }
        return null;
    }

    /**
     * Storing the tip as realTip means a later long title no longer substitutes itself as the
     * tooltip; the close icon's remembered tip is updated too.
     */
    public void setToolTipTextAt(int index, String tip)
    {
        ((ExPage) exPages.elementAt(index)).realTip = tip;
        super.setToolTipTextAt(index, tip);
        if(getCloseIconAt(index) instanceof closeableTabCloseIcon)
        {
            ((closeableTabCloseIcon) getCloseIconAt(index)).setInitialToolTip(tip);
        }
    }

    public JToolTip createToolTip()
    {
        MultiRowToolTip tip = new MultiRowToolTip();
        tip.setComponent(this);
        return tip;
    }

    /**
     * With the default cap of 32, a 40-character title and no caller tip gets the full title as
     * its tooltip and is displayed as 29 characters plus "..."; a title within the cap leaves the
     * tooltip untouched.
     */
    public void setTitleAt(int index, String title)
    {
        // title and tip
        String new_tip, new_title;
        ExPage expage = (ExPage) exPages.elementAt(index);
        new_title = title;
        new_tip = expage.realTip;
        if(title.length() > this.titleMaxLength)
        {
            if(new_tip == null)
            {
                new_tip = title;
            }
            super.setToolTipTextAt(index, new_tip);
            new_title = getAbbString(title, this.titleMaxLength - OMIT_SYMBOL.length()) + OMIT_SYMBOL;
        }

        // keep the close icon's tooltip in sync
        if(expage.closeIcon instanceof closeableTabCloseIcon)
        {
            ((closeableTabCloseIcon) expage.closeIcon).setInitialToolTip(new_tip);
        }

        // realTitle always keeps the unshortened text, which the popup list and setTabCloseable
        // use.
        expage.realTitle = title;
        super.setTitleAt(index, new_title);
    }

    /**
     * Only titles set or inserted after this call are measured against the new cap; existing tabs
     * keep their displayed text.
     */
    public void setTitleMaxLength(int titleMaxLength)
    {
        this.titleMaxLength = titleMaxLength;
    }

    /**
     * Picks the component that parents the close icon: in scroll layout tabs are painted on the
     * UI's inner tab panel, found under a field name that depends on the layout class, and in
     * other layouts on the pane itself; in scroll layout with any other UI, no icon is made and
     * null is returned.
     */
    protected Icon initCloseIcon(String tip)
    {
        CloseIcon closeIcon = null;

        // Under a 1.4 runtime the scroll branch makes the icon the same way but registers no mouse
        // delegator.
        if(System.getProperty("java.version").startsWith("1.4") && getTabLayoutPolicy() == SCROLL_TAB_LAYOUT)
        {
            if(getUI() instanceof CloseableMetalTabbedPaneUI)
            {
                if(!(this.getLayout() instanceof CloseableMetalTabbedPaneUI.ClosableScrollableLayout))
                {
                    closeIcon = new closeableTabCloseIcon(getScrollableTabPanel("tabScroller"), tip);
                }
                else
                {
                    closeIcon = new closeableTabCloseIcon(getScrollableTabPanel("closeTabScroller"), tip);
                }
            }
        }
        else if(getTabLayoutPolicy() == SCROLL_TAB_LAYOUT)
        {
            if(getUI() instanceof CloseableMetalTabbedPaneUI)
            {
                JPanel panel;
                if(!(this.getLayout() instanceof CloseableMetalTabbedPaneUI.ClosableScrollableLayout))
                {
                    panel = getScrollableTabPanel("tabScroller");
                    closeIcon = new closeableTabCloseIcon(panel, tip);
                }
                else
                {
                    panel = getScrollableTabPanel("closeTabScroller");
                    closeIcon = new closeableTabCloseIcon(panel, tip);
                }

                // register the delegator on the scroll panel only once
                if(null == panelToTabDelegator)
                {
                    panelToTabDelegator = this.createPanelToTabDelegator(panel);
                    panel.addMouseListener(panelToTabDelegator);
                    panel.addMouseMotionListener((MouseMotionListener) panelToTabDelegator);
                }
            }
        }
        else
        {
            closeIcon = new closeableTabCloseIcon(this, tip);
        }

        // Closes the tab at mousePressedTabIndex, the tab pressed most recently, rather than
        // looking up this icon's own tab.
        IconCloseListener closeacceptor = new IconCloseListener()
        {

            public void close()
            {
                CloseableTabbedPane tabs = CloseableTabbedPane.this;
                Component component = tabs.getComponentAt(mousePressedTabIndex);
                // Any listener returning false from tabClosing cancels the close, and the tab
                // stays.
                if(tabs.fireClosingTab(component))
                {
                    tabs.remove(mousePressedTabIndex);
                    tabs.fireClosedTab(component);

                    if(tabs.getTabLayoutPolicy() == SCROLL_TAB_LAYOUT && tabs.getTabPlacement() == TOP)
                    {
                        autoScrollMovement();
                    }
                    // Reset only after autoScrollMovement, which still needs the removed tab's
                    // former index.
                    tabs.mousePressedTabIndex = -1;
                    CommonUtil.hideShowTooltip();

                }
            }
        };
        if(null != closeIcon)
        {
            closeIcon.addIconCloseListener(closeacceptor);
        }
        return closeIcon;
    }

    /**
     * Still sees mousePressedTabIndex as the removed tab's old index, and passes it to forwardTab
     * so the tab now at that position is scrolled into view.
     */
    void autoScrollMovement()
    {
        CloseableTabbedPane tabs = CloseableTabbedPane.this;

        int explicitIndex = tabs.mousePressedTabIndex;
        if(tabs.getUI() instanceof CloseableMetalTabbedPaneUI)
        {
            // ensure the current (to be current) selection is visible
            ((CloseableMetalTabbedPaneUI) this.getUI()).forwardTab(explicitIndex);
        }

    }

    /**
     * EventListenerList stores class/listener pairs, so stepping back by two visits the most
     * recently added listener first; the first veto stops the loop, and with no listeners the
     * result is true.
     */
    protected boolean fireClosingTab(Component tab)
    {
        boolean flag = true;
        Object alisteners[] = eventListenerList.getListenerList();
        for(int i = alisteners.length - 2; i >= 0; i -= 2)
        {
            if(alisteners[i] == CloseableTabbedPaneListener.class)
            {
                if(!((CloseableTabbedPaneListener) alisteners[i + 1]).tabClosing(tab))
                {
                    flag = false;
                    break;
                }
            }
        }

        return flag;
    }

    /**
     * Walks forward, so listeners hear tabClosed oldest first; class keys sit at even slots, with
     * the listener just after. Only CloseableTabbedPaneListeners are notified here.
     */
    protected void fireClosedTab(Component tab)
    {
        Object alisteners[] = eventListenerList.getListenerList();
        for(int i = 0; i < alisteners.length; i++)
        {

            if(alisteners[i] == CloseableTabbedPaneListener.class)
            {
                ((CloseableTabbedPaneListener) alisteners[i + 1]).tabClosed(tab);
            }
        }
    }

    final TabbedPaneClosedListener[] getTabbedPaneClosedListener()
    {
        return eventListenerList.getListeners(TabbedPaneClosedListener.class);
    }

    final CloseableTabbedPaneListener[] getCloseableTabbedPaneListener()
    {
        return eventListenerList.getListeners(CloseableTabbedPaneListener.class);
    }

    /**
     * If the component is already in a tab, that tab is moved: it is removed first, and a target
     * after its old position shifts down one. With the component at 1 and index 3, it lands at 2.
     */
    private void insertTab(String title, Icon icon, Icon closeIcon, Component component, String tip, int index)
    {
        int tabIndex = index;
        int oldIndex = this.indexOfComponent(component);
        if(null != component && oldIndex != -1)
        {
            removeTabAt(oldIndex);
            if(tabIndex > oldIndex)
            {
                tabIndex--;
            }
        }
        // The page is inserted before the title is shortened, so it keeps the full title and the
        // caller's tip; a null tip there later lets setTitleAt use the full title as the tooltip.
        exPages.insertElementAt(new ExPage(closeIcon, title, tip), tabIndex);
        if(null != title && title.length() > this.titleMaxLength)
        {
            if(tip == null)
            {
                tip = title;
            }
            title = getAbbString(title, this.titleMaxLength - OMIT_SYMBOL.length()) + OMIT_SYMBOL;

        }

        if(closeIcon instanceof closeableTabCloseIcon)
        {
            ((closeableTabCloseIcon) closeIcon).setInitialToolTip(tip);
        }
        // The tab is given the effective tip, which is the full title when the title was shortened
        // and no tip was passed.
        super.insertTab(title, icon, component, tip, tabIndex);
        if(ui instanceof CloseableMetalTabbedPaneUI)
        {
            // checkEnablity is deferred to a later event on the Swing event thread rather than
            // called during the insert.
            SwingUtilities.invokeLater(new Runnable()
            {

                public void run()
                {
                    ((CloseableMetalTabbedPaneUI) CloseableTabbedPane.this.ui).checkEnablity();
                }
            });
        }
    }

    /**
     * Returns the first tab whose close icon equals the argument, or the first tab with no icon
     * when the argument is null, and -1 when none matches.
     */
    private int indexOfCloseIcon(Icon closeIcon)
    {
        int index = -1;
        Icon iconAtNdx = null;
        int tabcount = getTabCount();
        for(int i = 0; i < tabcount; i++)
        {
            iconAtNdx = this.getCloseIconAt(i);
            if(iconAtNdx != null && iconAtNdx.equals(closeIcon) || iconAtNdx == null && closeIcon == null)
            {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Reads, by reflection, the named ChangeListener field from the UI, searching superclasses,
     * and then that listener's "tabPanel" field; a UI that is not a BasicTabbedPaneUI gives null.
     */
    JPanel getScrollableTabPanel(String field)
    {
        JPanel tabScroller = null;
        if(getUI() instanceof BasicTabbedPaneUI)
        {
            BasicTabbedPaneUI ui = (BasicTabbedPaneUI) getUI();
            Class uiClass = ui.getClass();
            ChangeListener changeListener = (ChangeListener) getField(uiClass, ui, field);
            tabScroller = (JPanel) getField(changeListener.getClass(), changeListener, "tabPanel");
        }

        return tabScroller;
    }

    /**
     * A missing field is looked up in each superclass in turn until getSuperclass returns null;
     * security and access failures give null.
     */
    private static Object getField(Class clazz, Object tabScroller, String field)
    {
        Field f = null;
        try
        {
            f = clazz.getDeclaredField(field);
            f.setAccessible(true);
        }
        catch(SecurityException e)
        {
            return null;
        }
        catch(NoSuchFieldException e)
        {
            Class clazzSuper = clazz.getSuperclass();
            if(clazzSuper == null || clazzSuper == clazz)
            {
                return null;
            }
            return getField(clazzSuper, tabScroller, field);
        }

        try
        {
            return f.get(tabScroller);
        }
        catch(IllegalAccessException e)
        {
            return null;
        }
        catch(IllegalArgumentException e)
        {
            return null;
        }
    }

    /**
     * Abbreviates the string to the given length by taking its leading part in halves.
     */
    private static String getAbbString(String str, int len)
    {
        // For a string longer than len it yields the first len characters, gathered as successive
        // halves: with len 29 the pieces are 15, 7, 4, 2 and 1. Call sites only pass strings
        // longer than len.
        if(null != str && str.length() > (len + 1) / 2)
        {
            String head = str.substring(0, (len + 1) / 2);
            int headLen = head.length();
            // Ends the recursion when len is 0 or 1, since (len + 1) / 2 then equals len.
            if(headLen == len)
            {
                return head;
            }
            // Reached only when len is -1, which gives an empty result.
            if(headLen == len + 1)
            {
                return str.substring(0, len / 2);
            }
            return head + getAbbString(str.substring((len + 1) / 2), len - headLen);
        }
        // A null string, or one not longer than half of len, gives an empty string rather than the
        // input.
        return "";
    }

    /**
     * Holds the close icon, original title and tooltip of a tab.
     */
    private class ExPage implements Serializable
    {
        /**
         * Null for tabs inserted without a close icon.
         */
        Icon closeIcon;

        String realTitle;

        /**
         * The tip the caller supplied, or null; while it is null, a shortened title supplies the
         * tooltip.
         */
        String realTip;

        ExPage(Icon icon, String title, String tip)
        {
            closeIcon = icon;
            realTitle = title;
            realTip = tip;
        }
    }

    /**
     * The close icon of the tab.
     */
    private class closeableTabCloseIcon extends CloseIcon
    {
        private ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");
        /**
         * The icon's own hover text; setInitialToolTip ignores this value so it is never
         * remembered as the tab's tip.
         */
        private String close = res.getString("CloseIcon_ToolTip");

        private String initialToolTip;

        /**
         * Position of the last paint, which getMouseBounds uses as the icon's hit area.
         */
        private int bound_x;

        private int bound_y;

        private static final int BORDER_SIZE = 12;

        public closeableTabCloseIcon(JComponent parent)
        {
            super(parent);
        }

        public closeableTabCloseIcon(JComponent parent, String tip)
        {
            this(parent);
            initialToolTip = tip;
        }

        public void paintIcon(Component component, Graphics g, int x, int y)
        {
            super.paintIcon(component, g, x, y);
            bound_x = x;
            bound_y = y;
        }

        /**
         * Puts tip on this icon's tab and does nothing when the icon is no longer in a tab or the
         * tip is unchanged (both null or equal).
         */
        protected void setParentToolTip(String tip)
        {
            int index;
            try
            {
                index = CloseableTabbedPane.this.indexOfCloseIcon(this);
            }
            catch(NullPointerException e)
            {
                return;
            }
            if(index < 0)
            {
                return;
            }
            String oldTip = CloseableTabbedPane.this.getToolTipTextAt(index);

            if(tip == null)
            {
                if(oldTip == null)
                {
                    return;
                }
            }
            else if(ResourceUtil.areEquals(tip, oldTip))
            {
                return;
            }

            // A tab with a caller tip goes through the overriding setter, which also updates
            // realTip and the remembered tip; otherwise JTabbedPane's setter is used so realTip
            // stays null.
            if(((ExPage) exPages.get(index)).realTip != null)
            {
                CloseableTabbedPane.this.setToolTipTextAt(index, tip);
            }
            else
            {
                CloseableTabbedPane.super.setToolTipTextAt(index, tip);
            }
        }

        protected String getParentToolTip()
        {
            return initialToolTip;
        }

        /**
         * Ignoring the icon's own close text keeps the remembered tab tip intact.
         */
        private void setInitialToolTip(String tip)
        {
            if(!ResourceUtil.areEquals(close, tip))
            {
                initialToolTip = tip;
            }
        }

        protected Rectangle getMouseBounds()
        {
            // A 12-pixel square offset 2 pixels up and left of the paint origin: an icon painted
            // at (100, 5) responds from (98, 3) to (110, 17).
            return new Rectangle(bound_x - 2, bound_y - 2, BORDER_SIZE, BORDER_SIZE);
        }
    }

    /**
     * Re-dispatches click, press, enter, exit and move events from the inner scroll panel to the
     * pane, so processMouseEvent sees presses on close icons; drag and release are not forwarded.
     */
    private MouseListener createPanelToTabDelegator(final JPanel panel)
    {
        return new MouseAdapter()
        {

            public void mouseClicked(MouseEvent e)
            {
                delegateEvent(e);
            }

            public void mousePressed(MouseEvent e)
            {
                delegateEvent(e);
            }

            public void mouseEntered(MouseEvent e)
            {
                delegateEvent(e);
            }

            public void mouseExited(MouseEvent e)
            {
                delegateEvent(e);
            }

            public void mouseMoved(MouseEvent e)
            {
                delegateEvent(e);
            }

            private void delegateEvent(MouseEvent e)
            {
                // Coordinates are converted to the pane so tabForCoordinate and the icon hit test
                // use the pane's space.
                Point p = SwingUtilities.convertPoint(panel, e.getPoint(), CloseableTabbedPane.this);
                CloseableTabbedPane.this.dispatchEvent(new MouseEvent(CloseableTabbedPane.this, e.getID(), e.getWhen(), e.getModifiers(), p.x, p.y, e.getClickCount(), e.isPopupTrigger()));
            }
        };
    }

    /**
     * Sets whether the tab menu is enabled.
     * @param enable the new flag
     */
    public void setTabMenuEnabled(boolean enable) {
        tabMenuEnabled = enable;
    }
    
    public boolean getTabMenuEnabled() {
        return tabMenuEnabled;
    }

	/**
	 * Returns the scroll policy.
	 * @return the Scroll Policy
	 */
    public int getTabScrollPolicy()
    {
        return tabScrollPolicy;
    }

    /**
     * Sets the tab scroll policy and refreshes the pane.
     * @param scrollPolicy One of TAB_SCROLL_AS_NEEDED, TAB_SCROLL_NEVER or TAB_SCROLL_ALWAYS
     */
	 public void setTabScrollPolicy(int scrollPolicy)
    {
        switch(scrollPolicy)
        {
        case TAB_SCROLL_AS_NEEDED:
        case TAB_SCROLL_NEVER:
        case TAB_SCROLL_ALWAYS:
            tabScrollPolicy = scrollPolicy;
            revalidate();
            repaint();
            break;
        default:
            // An unknown value throws, and the previous policy stays.
            throw new IllegalArgumentException("invalid tab scroll policy");
        }
    }

	/**
	 * Returns the list policy.
	 * @return the list policy
	 */
	public int getTabListPolicy()
	{
		return tabListPolicy;
	}
    
	/**
	 * Sets the tab list policy and refreshes the pane.
	 * The default is <code>TAB_LIST_NEVER</code>.
	 * @param listPolicy One of TAB_LIST_AS_NEEDED, TAB_LIST_NEVER or TAB_LIST_ALWAYS
	 */
	public void setTabListPolicy(int listPolicy)
	{
		switch(listPolicy)
		{

		case TAB_LIST_AS_NEEDED:
		case TAB_LIST_NEVER:
		case TAB_LIST_ALWAYS:
			tabListPolicy = listPolicy;
			revalidate();
			repaint();
			break;
		default:
			throw new IllegalArgumentException("invalid tab list policy");
		}
	}
	
	/**
	 * Sets whether the tab names in a menu is sorted, if <code>true</code>,
	 * the names is sorted, otherwise not.
	 * The default is <code>false</code>.
	 * @param isSorted whether the names are sorted
	 */
	public void setTabListSorted(boolean isSorted)
	{
		// Read when the tab list is next shown; a list already open keeps its order.
		tabListSorted = isSorted;
	}
	
	/**
	 * Returns whether the tab names in a menu is sorted.
	 * @return whether the names are sorted
	 */
	public boolean isTabListSorted()
	{
		return tabListSorted;
	}
	
	/**
	 * Shows the menu in which tabs displayed
	 * below the component origin, aligned to its right edge.
	 * @param origin the component the menu is shown for
	 */
	void showDropDownList(JComponent origin)
	{
		// A new popup is built on each call, so its items reflect the tabs at the moment it is
		// shown.
		popup = new ScrollPopupMenu();
	    popup.setName("CloseableTabbedPane_popuptabmenu");	
		List modelList = null;
		modelList = new ArrayList(8);
		int tabcount = this.getTabCount();
		for(int i = 0; i < tabcount; i++)
		{
			modelList.add(getNewPopupMenuItem(i));
		}
		// Index order keeps tab order; name order compares displayed titles, ignoring case.
		Collections.sort(modelList, new PopupMenuItemComparator(isTabListSorted()));
		for(Object item : modelList)
		{
			popup.add((JMenuItem)item);
		}			
		// Aligns the popup's right edge with origin's right edge, just below it: for a
		// 20-pixel-wide origin and a 150-pixel popup, x is -130.
		popup.show(origin,origin.getSize().width - popup.getPreferredSize().width, origin.getSize().height);
	}

	/**
	 * The item shows the displayed, possibly shortened, title, gets the full title as a tooltip
	 * only when the two differ, and is bold for the selected tab.
	 */
	private PopupMenuItem getNewPopupMenuItem(int index)
	{
		String title = getTitleAt(index);
		String tooltip = getRealTitleAt(index);
		PopupMenuItem popupMenuItem = new PopupMenuItem(title,index,this.getIconAt(index));
		if(!title.equals(tooltip))
		{
			popupMenuItem.setToolTipText(tooltip);
		}
		if(getSelectedIndex() == index)
		{
			Font f = popupMenuItem.getFont() ;
			popupMenuItem.setFont(new Font(f.getName(),Font.BOLD,f.getSize()));
		}
		popupMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				PopupMenuItem popupMenuItem = (PopupMenuItem) e.getSource();
				// The index captured when the list was built; the action assumes the installed UI
				// is a CloseableMetalTabbedPaneUI.
				int tabIndex = popupMenuItem.getTabIndex();
				if (tabIndex != getSelectedIndex()){
					setSelectedIndex(tabIndex);
				}
				((CloseableMetalTabbedPaneUI) getUI()).scrollToSelectedTab();
				CloseableTabbedPane.this.popup = null;
			}
		});
		return popupMenuItem;
	}
	
	/**
	 * Keeps the tab index and displayed title that the comparator sorts on.
	 */
	private class PopupMenuItem extends JMenuItem
	{
		private int tabIndex = 0;
		private String title = null;
		PopupMenuItem(String title,int tabIndex,Icon icon)
		{
			super(title);	
			this.title = title;
			this.tabIndex = tabIndex;
			this.setIcon(icon);
		}
		
		public int getTabIndex()
		{
			return tabIndex;
		}
		
		public String getTitle()
		{
			return title;
		}	
	}
	
	private class PopupMenuItemComparator implements Comparator<PopupMenuItem>
	{
		private boolean sortByName = false;
		PopupMenuItemComparator(boolean sortByName)
		{
			this.sortByName = sortByName;
		}
		public int compare(PopupMenuItem item1, PopupMenuItem item2)
		{
			if(sortByName)
			{
				return compareByName(item1, item2);
			}
			return compareByIndex(item1, item2);
			
		}
		private int compareByName(PopupMenuItem item1, PopupMenuItem item2)
		{
			return item1.getTitle().compareToIgnoreCase(item2.getTitle());
		}
		/**
		 * Ascending tab index; only items for the same tab compare equal.
		 */
		private int compareByIndex(PopupMenuItem item1, PopupMenuItem item2)
		{
			int result = 0;
			int index1 = item1.getTabIndex();
			int index2 = item2.getTabIndex();
			if(index1 < index2){
				result = -1;
			}else if(index1 > index2){
				result = 1;
			}else{
				result = 0;
			}
			return result;
		}
		
	}
}
