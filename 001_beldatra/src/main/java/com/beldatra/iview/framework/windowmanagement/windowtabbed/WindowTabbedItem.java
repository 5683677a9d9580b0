package com.beldatra.iview.framework.windowmanagement.windowtabbed;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.util.CloseIcon;
import com.beldatra.iview.util.IconCloseListener;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.UIManager;

/**
 * WindowTabbedItem is a tab for WindowTabbedPane.
 */
public class WindowTabbedItem extends JComponent implements WindowTabbedConstants {
    private static IviewLogger logger = IviewLogger.getLogger(WindowTabbedItem.class, "IVIEW");
    private static final String UIClassID =  "WindowTabbedItemUI";
    private WindowTabbedPane tabPane    =   null;
    private CloseIcon    closeIcon  =   null;
    private Icon         tabIcon    =   null;
    private String       title      =   "";
    private String       minimumTitle   =   "";
    private boolean      closable   =   true;
    private boolean		 closeIconEnable = 	true;
    private int          realWidth  =   0;
    private int          realHeight =   0;
    private int          titleWidth =   0;
    private int          titleHeight=   0;
    /**
     * Listeners are notified in registration order, and duplicates are kept.
     */
    private ArrayList    tabActionListeners  =  new ArrayList(2); // ArrayList of TabActionListener

    static{
        // Registers the UI class name so that UIManager.getUI in updateUI can resolve it; this
        // runs before any instance exists.
        UIManager.put(UIClassID, "com.beldatra.iview.framework.windowmanagement.windowtabbed.WindowTabbedItemUI");
    };

    /**
     * Gets the height of tab title.
     * @return the height of title.
     */
    int getTitleHeight() {
        return titleHeight;
    }

    /**
     * Creates a new instance of WindowTabbedItem with the specified title.
     * @param   title the title for the tab.
     * @param   tabIcon the icon for the tab.
     * @param   closable the closability of the tab.
     * @param   tabPane the WindowTabbedPane.
     */
    public WindowTabbedItem(String title, Icon tabIcon, boolean closable, WindowTabbedPane tabPane) {
        super();
        // tabPane is mandatory because isSelected delegates to it.
        if (tabPane == null) {
            throw new IllegalArgumentException("tabPane is null.");
        }
        // A null title keeps "", but setName still receives the raw argument.
        if (title != null) {
            this.title = title;
        }
        this.tabIcon = tabIcon;
        this.closable = closable;
        this.tabPane = tabPane;
        setName(title);

        // closeIcon exists only for closable tabs; the width calculations read it only when
        // isClosable is true.
        if (this.closable) {
            closeIcon = createCloseIcon();
        }

        // The size must be set now because getPreferredSize returns the current size.
        setTabSize();
        updateUI();
    }

    private CloseIcon createCloseIcon(){
        CloseIcon icon = new CloseIcon(this);
        icon.addIconCloseListener(new IconCloseListener(){
            public void close(){
                int size = tabActionListeners.size();
                for (int i = 0; i < size; i++) {
                    ((TabActionListener) tabActionListeners.get(i)).tabClosing();
                }
            }
        });
        return icon;
    }

    /**
     * Creates a new instance of WindowTabbedItem with the specified title.
     * The icon will be set to null.
     * @param s title of the tab.
     * @param pane WindowTabbedPane
     */
    public WindowTabbedItem(String s, WindowTabbedPane pane) {
        this(s, null, true, pane);
    }

    /**
     * Creates the tooltip of the Item.
     * @specified create a multi-line tooltip
     */
    public JToolTip createToolTip(){
        MultiRowToolTip tip	= new MultiRowToolTip();
        // Long tooltips are limited to 10 lines.
        tip.setMaxLineNumber(10);
    	tip.setComponent(this);
    	return tip;
    }

    /**
     * gets composite minimum title string.
     * @return minimum title
     */
    String getMinimumTitle() {
        minimumTitle = calcMinimumTitle(title);
        return minimumTitle;
    }

    private void setTabSize() {
        titleWidth = calcTitleWidth();
        titleHeight = calcTitleHeight();
        realWidth = calcRealWidth();
        realHeight = calcRealHeight();
        setSize(realWidth,realHeight);
    }

    private String calcMinimumTitle(String s) {
        return WindowTabbedUtil.getAbbreviatoryString(s, getMinimumTitleWidth());
    }

    private int getMinimumTitleWidth() {
        // Example: at width 100 with a 16-pixel tab icon and a 12-pixel close icon, 100 - 4 - 20 -
        // 4 - 12 - 10 = 50 pixels remain for the title.
        int width   =   Math.max(getSize().width, 100) - 4;
        if (getTabIcon()!=null) {
            width -= getTabIcon().getIconWidth() + 4;
        }
        width -=  4;
        if (isClosable()) {
            width   -=  getCloseIcon().getIconWidth();
        }
        width   -= 10;
        return width;
    }

    private int calcTitleWidth() {
        return WindowTabbedUtil.getFontMetrics().stringWidth(title);
    }

    private int calcTitleHeight() {
        return WindowTabbedUtil.getFontMetrics().getHeight();
    }

    private int calcRealHeight() {
        // Height is titleHeight + 9 with a floor of 24. A font height of 15 gives 24; 18 gives 27.
        int height  = 4 + titleHeight + 2 + 2 + 1;
        return (height < 24) ? 24 : height;
    }

    private int calcRealWidth() {
        // Width is 1 + 4 + (icon + 4) + title + 4 + close + 10 + 1. Example: icon 16, title 60 and
        // close 12 give 112.
        int width = 0;
        width += 1;
        width += 4;

        if (tabIcon != null) {
            width += (getTabIcon().getIconWidth() + 4);
        }
        width += titleWidth + 4;
        if (isClosable()) {
            width += getCloseIcon().getIconWidth();
        }

        width   += 10;

        width += 1;
        return width;
    }

    int getRealWidth() {
        return realWidth;
    }

    /**
     * Sets the title of the tab.
     * @param   title the title to be displayed in this tab.
     */
    public void setTitle(String title) {
        logger.debug("set title =" + title);
        // A null title is ignored, and an equal title skips resizing. Height is not recomputed
        // because the font does not change.
        if (ResourceUtil.areEquals(this.title, title) || title == null) {
            return;
        }
        this.title = title;
        titleWidth = calcTitleWidth();
        realWidth = calcRealWidth();
        // getMinimumTitle also stores the value in minimumTitle.
        minimumTitle = getMinimumTitle();
        setSize(realWidth,realHeight);
        revalidate();
        repaint();
    }

    /**
     * Sets the closability of the tab.
     * @param   closable the closability of this tab.
     */
    public void setClosable(boolean closable) {
        logger.debug("set closable =" + closable);
        if (this.closable == closable) {
            return;
        }
        this.closable = closable;
        // A tab that becomes non-closable keeps its icon. closeIcon is therefore always non-null
        // at setEnabled below, since this method returns early unless the closability changes.
        if (this.closable && closeIcon == null) {
            closeIcon = createCloseIcon();
        }
        setTabSize();
        closeIcon.setEnabled(closeIconEnable && closable);
        revalidate();
        repaint();
    }

    /**
     * Sets the icon for the tab.
     * @param   tabIcon the icon for this tab.
     */
    public void setTabIcon(Icon tabIcon) {
        logger.debug("set tabIcon =" + tabIcon);
        this.tabIcon = tabIcon;
        setTabSize();
        revalidate();
        repaint();
    }

    /**
     * Enables or disables the close icon of the tab.
     * @param   closeIconEnable the status of the close icon.
     */
    public void setCloseIconEnable(boolean closeIconEnable) {
        this.closeIconEnable = closeIconEnable;
        // The flag is remembered even without an icon and is applied later by setClosable.
        if(getCloseIcon() != null && isClosable()){
        	getCloseIcon().setEnabled(closeIconEnable);
        }
        revalidate();
        repaint();
    }

    /**
     * Returns the current size as the preferred size of this component.
     */
    public Dimension getPreferredSize() {
        // Layouts get the size computed in setTabSize, not one derived from the UI.
        return getSize();
    }

    /**
     * This method checks if the tab is closable.
     * @return  the closability of the tab.
     */
    boolean isClosable() {
        return closable;
    }

    /**
     * This method gets the close icon.
     * @return  the close icon.
     */
    CloseIcon getCloseIcon() {
        return closeIcon;
    }

    /**
     * This method gets the icon.
     * @return  the icon.
     */
    Icon getTabIcon() {
        return tabIcon;
    }

    /**
     * Checks if this tab is currently selected.
     * @return true if this tab is selected.
     */
    boolean isSelected() {
      	// Selection state is held by the pane, not by the tab.
      	return tabPane.isSelected(this);
    }

    /**
     * Notifies the listeners that this tab is selected.
     */
    void setSelected() {
        int size = tabActionListeners.size();
        for (int i = 0; i < size; i++) {
            ((TabActionListener) tabActionListeners.get(i)).tabSelected();
        }
    }

    /**
     * Gets the title.
     * @return  the title.
     */
    String getTitle() {
        return title;
    }

    public String getUIClassID(){
        return UIClassID;
    }

    /**
     * Adds an actionlistener for controlling the actions on the tab.
     */
    public void addTabActionListener(TabActionListener l) {
        tabActionListeners.add(l);
    }

    /**
     * Remove the actionlistener.
     */
    public void removeTabActionListener(TabActionListener l) {
        tabActionListeners.remove(l);
    }

    public WindowTabbedItemUI getUI() {
        return (WindowTabbedItemUI)ui;
    }

    /**
     * This method sets the UI.
     * @param ui the UI.
     */
    public void setUI(WindowTabbedItemUI ui) {
        super.setUI(ui);
    }

    /**
     * This method updates the UI.
     */
    public void updateUI() {
        // The cast relies on the UI class registered in the static block.
        setUI((WindowTabbedItemUI)UIManager.getUI(this));
    }
}
