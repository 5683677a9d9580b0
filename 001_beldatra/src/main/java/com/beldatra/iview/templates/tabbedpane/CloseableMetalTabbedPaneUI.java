/*
 * Supplies the Swing look-and-feel delegate for a closable tabbed pane, adding a close icon inside
 * each tab and one pane-wide close icon at the right end of the tab strip. installUI picks what to
 * install from the placement and layout policy: with top placement and scroll layout it adds its
 * own viewport, tab panel, arrow buttons and drop-down list button, and its own listeners.
 * createLayoutManager picks the matching layout, which fills the inherited rects array. Painting,
 * hit testing, scrolling and button enabling all read rects, so they depend on a layout pass
 * having run. The layout also sets m_iconStartingY, which paint uses for the pane-wide icon, and
 * it reads tabbedPaneCloseIcon, which installUI creates for closable top panes.
 */
package com.beldatra.iview.templates.tabbedpane;

import com.beldatra.iview.framework.lookandfeel.BeldaTraMetalTabbedPaneUI;
import com.beldatra.iview.util.CloseIcon;
import com.beldatra.iview.util.IconCloseListener;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.plaf.metal.MetalTabbedPaneUI;
import javax.swing.text.View;

/**
 * UI for CloseableTabbedPane
 */
public class CloseableMetalTabbedPaneUI extends BeldaTraMetalTabbedPaneUI
{

  /**
   * Used in uninstallListeners, to trace a failure while removing the popup listener.
   */
  private static IviewLogger logger = IviewLogger.getLogger(CloseableMetalTabbedPaneUI.class, "IVIEW");

  /**
   * Length in pixels of one repeat of the jagged edge drawn where the viewport edge cuts through a
   * tab. It equals the last yCropLen entry, so the eight points of one run span one segment.
   */
  private static final int CROP_SEGMENT = 12;

  /**
   * Gap between the pane-wide close icon and the pane's right edge. paint subtracts it when
   * placing the icon, and the wrap layout adds it to the icon width when reserving room.
   */
  protected static final int CLOSE_ICON_HORIZONTAL_INSETS = 10;

  /**
   * Offsets to the left of the crop line, paired index by index with yCropLen. Points 0 to 7 of a
   * run are (line-1, +0), (line-1, +3), (line, +3), (line, +6), (line-1, +6), (line-1, +9),
   * (line-2, +9) and (line-2, +12), which trace a small zigzag.
   */
  private int[] xCropLen = { 1, 1, 0, 0, 1, 1, 2, 2 };

  /**
   * Offsets along the tab's height for each zigzag point within a segment; they must stay
   * ascending, because createCroppedTabClip stops a run at the first point that reaches the tab's
   * far edge.
   */
  private int[] yCropLen = { 0, 3, 3, 6, 6, 9, 9, 12 };

  /**
   * Created by installScrollComponents only for a closable pane at top with scroll layout, and
   * null otherwise. Methods that dereference it are reached through isScrollableAndTop checks or
   * through listeners installed in that mode.
   */
  protected CloseScrollableTabSupport closeTabScroller = null;

  protected CloseTabSelectionHandler m_TabSelectionHandler = null;

  protected CloseMouseHandler m_mouseHandler = null;

  protected CloseFocusHandler m_focusHandler = null;

  protected CloseIconHandler closeIconHandler = null;

  protected PropertyHandler m_propertyHandler = null;

  protected ActionListener m_forwardBtnAction = null;

  protected ActionListener m_backwardBtnAction = null;

  protected ActionListener dropDownListBtnAction = null;

  /**
   * Y position at which the pane-wide close icon is painted. Both layouts recompute it on each
   * pass, so the initial 10 applies only before the first layout.
   */
  protected int m_iconStartingY = 10;

  /**
   * The single pane-wide close icon. It is created by initCloseIcon and disabled and dropped in
   * uninstallListeners. CloseTabWrapLayout and the top case of ClosableScrollableLayout read its
   * size, so it must exist before those layouts run.
   */
  private CloseIcon tabbedPaneCloseIcon = null;

  /**
   * Tool tip for the pane-wide close icon. PropertyHandler updates it from a property change event
   * and the anonymous CloseIcon returns it on demand.
   */
  private String m_CloseIconToolTip;

  private String m_parentCloseIconTip;

  /**
   * Popup mouse listener. installPopupListeners attaches it to the pane or to a scrollable tab
   * panel, and uninstallPopupListener removes it from the same kind of target.
   */
  private TabPanePopupSupport popupSupport = null;

  /**
   * Stands in for the base mouse listener when the pane scrolls at bottom: it does its own click
   * selection and forwards the other events to the base listener.
   */
  private BottomCloseMouseListener bottomCloseMouseListener = null;

  // 0 = as needed, 1 = none, 2 = always
  private int tabScrollPolicy = 0;

  // 0 = as needed, 1 = none, 2 = always
  private int tabListPolicy = 1;

  /**
   * Set by scrollToSelectedTab when the last tab is selected, and read and cleared by
   * checkEnablity.
   */
  private boolean isLastTab = false;

  /**
   * Becomes true after the drop-down action has once scrolled the tab panel to the end and back,
   * so that happens once per UI instance.
   */
  private boolean viewPortScrolled = false;

  /**
   * Returns an instance of the CloseableMetalTabbedPaneUI class
   * 
   * @param c
   *          The component to construct the CloseableMetalTabbedPaneUI for
   * @return An instance of the CloseableMetalTabbedPaneUI class
   */
  public static ComponentUI createUI(JComponent c)
  {
    // A new delegate per component, because the instance holds per-pane state such as the
    // scroller, the handlers and the close icon.
    return new CloseableMetalTabbedPaneUI();
  }

  /**
   * Returns, in order: the base layout for any pane that is not a CloseableTabbedPane;
   * ClosableScrollableLayout for scroll layout at top; the base layout for scroll layout at other
   * placements; CloseTabWrapLayout for wrap layout when the pane is closable and at top; otherwise
   * the base layout. The base installUI runs this before the close icon exists, but the layouts
   * only touch the icon when they lay out later.
   */
  protected LayoutManager createLayoutManager()
  {
    if (!(tabPane instanceof CloseableTabbedPane))
    {
      return super.createLayoutManager();

    }
    if (tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT)
    {
      if (tabPane.getTabPlacement() == TOP)
      {
        return new ClosableScrollableLayout();
      }
      else
      {
        return super.createLayoutManager();
      }
    }
    else
    {
      if (isTabbedPaneCustomizable())
      {
        return new CloseTabWrapLayout();
      }
      return super.createLayoutManager();
    }

  }

  /**
   * Check whether to enable the forward button provided we have reached the last tab
   */
  void checkEnablity()
  {
    // Runs only when the backward arrow is showing, the forward arrow is disabled and isLastTab
    // was set by scrollToSelectedTab. It re-enables the forward arrow when the last tab still runs
    // under the arrow buttons.
    if (null != closeTabScroller && closeTabScroller.scrollBackwardButton.isVisible())
    {
      if (!closeTabScroller.scrollForwardButton.isEnabled() && this.isLastTab)
      {
        Rectangle viewRect = closeTabScroller.getViewPort().getViewRect();
        int tabCount = tabPane.getTabCount() - 1;
        // Compares against rects.length because the rects array can hold more entries than there
        // are tabs; in that case nothing is done.
        if (tabCount >= 0 && tabCount == (rects.length - 1))
        {
          Rectangle bounds = rects[tabCount];
          // Right edge of the last tab in viewport coordinates. Example: tab x 500, width 80, view
          // x 200 gives 380; with the backward button at x 350 the tab is partly covered, so
          // forward is enabled.
          int x = bounds.x - viewRect.x + bounds.width;
          if (x > closeTabScroller.scrollBackwardButton.getBounds().x)
          {
            closeTabScroller.scrollForwardButton.setEnabled(true);
            this.isLastTab = false;
          }
        }
      }
    }
    // Cleared on every path, so one scrollToSelectedTab call arms at most one check.
    this.isLastTab = false;
  }

  /**
   * False for any pane that is not a CloseableTabbedPane, otherwise whatever the pane reports.
   */
  private boolean isCloseable()
  {
    if (tabPane instanceof CloseableTabbedPane)
    {
      return ((CloseableTabbedPane) tabPane).isTabbedPaneClosable();
    }
    return false;
  }

  /**
   * Must not only be closable but also placed at top
   */
  protected boolean isTabbedPaneCustomizable()
  {
    // Close features such as the pane-wide icon and the reserved strip width apply only to top
    // placement; other placements use the base behaviour apart from per-tab close icons.
    return this.isCloseable() && tabPane.getTabPlacement() == TOP;
  }

  /**
   * Calls super.installUI first so the layout and the base listeners exist; the extra pieces are
   * then added or swapped according to closability, placement and layout policy.
   */
  public void installUI(JComponent c)
  {
    super.installUI(c);
    if (c instanceof CloseableTabbedPane)
    {
      // isScrollableAndLefRight holds the scroll-at-top test, and isScrollableAndTopBottom the
      // scroll-at-bottom test.
      boolean isCloseable = isTabbedPaneCustomizable();
      boolean isScrollableAndLefRight = this.isScrollableAndTop();
      boolean isScrollableAndTopBottom = this.isScrollableAndBottom();
      if (isCloseable)
      {
        initCloseIcon((CloseableTabbedPane) c);
      }
      if (isScrollableAndLefRight)
      {
        installScrollComponents();
        installCloseScrollListeners();
        installButtonActions();
      }
      if (isScrollableAndTopBottom)
      {
        // The base mouse listener is detached from the pane but kept in the field, because
        // BottomCloseMouseListener forwards events to it.
        if (mouseListener != null)
          tabPane.removeMouseListener(mouseListener);
        bottomCloseMouseListener = new BottomCloseMouseListener();
        tabPane.addMouseListener(bottomCloseMouseListener);
      }

      
      // initCloseIcon may already have added the property handler; the null check keeps it from
      // being registered twice.
      if(isCloseable || isScrollableAndLefRight)
      {
          if(m_propertyHandler == null)
          {
              m_propertyHandler = new PropertyHandler();
              tabPane.addPropertyChangeListener(m_propertyHandler);
          }
      }
      // Runs for every CloseableTabbedPane, whatever its placement or policy.
      installPopupListeners();

    }
  }

  /**
   * Selects a tab on mouse click rather than on press, then passes the click to the base listener.
   * Entered, exited and released events are forwarded unchanged.
   */
  class BottomCloseMouseListener implements MouseListener
  {

    public void mouseClicked(MouseEvent e)
    {
      {
        // A disabled pane ignores the click entirely; no event is forwarded.
        if (!tabPane.isEnabled())
          return;
        int tabIndex = tabForCoordinate(tabPane, e.getX(), e.getY());
        if (tabIndex >= 0 && tabPane.isEnabledAt(tabIndex))
        {
          if (tabIndex != tabPane.getSelectedIndex())
            tabPane.setSelectedIndex(tabIndex);
          else if (tabPane.isRequestFocusEnabled())
            tabPane.requestFocus();
        }
        // Forwarded after the selection change, so the base listener sees the tab already
        // selected.
        mouseListener.mouseClicked(e);
      }

    }

    public void mouseEntered(MouseEvent e)
    {
      mouseListener.mouseEntered(e);

    }

    public void mouseExited(MouseEvent e)
    {
      mouseListener.mouseExited(e);
    }

    /**
     * Left empty, so the base listener never receives presses while this listener is installed.
     */
    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
      mouseListener.mouseReleased(e);
    }

  }

  /**
   * Attaches popup handling to the component that receives mouse events for the current layout:
   * the pane itself in wrap layout, or the named scrollable tab panel in scroll layouts.
   */
  protected void installPopupListeners()
  {
    CloseableTabbedPane tabbedPane = (CloseableTabbedPane) tabPane;
    // The pane's initCloseIcon is called with an empty argument and the icon it returns is
    // disabled before popup support is attached.
    CloseIcon closeIcon = (CloseIcon) tabbedPane.initCloseIcon("");
    closeIcon.setEnabled(false);
    popupSupport = new TabPanePopupSupport(tabbedPane);
    if (tabPane.getTabLayoutPolicy() == JTabbedPane.WRAP_TAB_LAYOUT)
    {
      tabbedPane.addMouseListener(popupSupport);
    }
    else if (tabPane.getLayout() instanceof ClosableScrollableLayout)
    {
      tabbedPane.getScrollableTabPanel("closeTabScroller").addMouseListener(popupSupport);
    }
    else
    {
      tabbedPane.getScrollableTabPanel("tabScroller").addMouseListener(popupSupport);
    }
  }

  /**
   * Install scroller tabs
   */
  protected void installScrollComponents()
  {
    // Idempotent. The viewport and the three buttons become direct children of the pane, which is
    // how ClosableScrollableLayout.layoutContainer finds and places them, and how getTabbedPane
    // reaches the pane from a button.
    if (closeTabScroller == null)
    {
      closeTabScroller = new CloseScrollableTabSupport(tabPane.getTabPlacement());
      tabPane.add(closeTabScroller.viewport);
      tabPane.add(closeTabScroller.scrollForwardButton);
      tabPane.add(closeTabScroller.scrollBackwardButton);
      tabPane.add(closeTabScroller.tabListButton);
    }
  }

  /**
   * install button actions for the scroller button listerns
   */
  protected void installButtonActions()
  {
    // Each action is added once. The forward and backward actions are static and find this UI
    // through the pane's getUI, while the drop-down action is an inner instance.
    if (m_forwardBtnAction == null)
    {
      m_forwardBtnAction = new CloseScrollTabsForwardAction();
      closeTabScroller.scrollForwardButton.addActionListener(m_forwardBtnAction);
    }
    if (m_backwardBtnAction == null)
    {
      m_backwardBtnAction = new CloseScrollTabsBackwardAction();
      closeTabScroller.scrollBackwardButton.addActionListener(m_backwardBtnAction);
    }
    if (null == dropDownListBtnAction)
    {
      dropDownListBtnAction = new DropDownListBtnAction();
      closeTabScroller.tabListButton.addActionListener(dropDownListBtnAction);
    }
  }

  /**
   * Install handler listeners
   */
  protected void installCloseScrollListeners()
  {
    // Detaches the base class's property, change, mouse and focus listeners and installs
    // replacements for change, mouse and focus. The base property listener is replaced by
    // PropertyHandler in installUI.
    if (propertyChangeListener != null)
    {
      tabPane.removePropertyChangeListener(propertyChangeListener);
    }
    if (tabChangeListener != null)
    {
      tabPane.removeChangeListener(tabChangeListener);
    }
    if (mouseListener != null)
    {
      tabPane.removeMouseListener(mouseListener);
    }
    if (focusListener != null)
    {
      tabPane.removeFocusListener(focusListener);
    }
    if (m_TabSelectionHandler == null)
    {
      m_TabSelectionHandler = new CloseTabSelectionHandler();
      tabPane.addChangeListener(m_TabSelectionHandler);
    }
    // The mouse handler goes on the tab panel inside the viewport, so event coordinates are
    // already in the same space as rects and need no translation.
    if (m_mouseHandler == null)
    {
      m_mouseHandler = new CloseMouseHandler();
      this.closeTabScroller.tabPanel.addMouseListener(m_mouseHandler);
    }
    if (this.m_focusHandler == null)
    {
      m_focusHandler = new CloseFocusHandler();
      tabPane.addFocusListener(m_focusHandler);
    }

  }

  /**
   * Used by the actionListeners to Init the JTabbedPane CloseIcon
   */
  protected void initCloseIcon(CloseableTabbedPane tabbedpane)
  {
    // The previous icon, if any, is disabled before being replaced, so only the newest icon stays
    // active.
    if (tabbedPaneCloseIcon != null)
    {
      tabbedPaneCloseIcon.setEnabled(false);
    }
    // The anonymous subclass records where it was last painted, so getMouseBounds follows the
    // position paint computes. Before the first paint the bounds sit at 0,0.
    tabbedPaneCloseIcon = new CloseIcon(tabbedpane)
    {
      private int boundX;

      private int boundY;

      /*
       * (non-Javadoc)
       * 
       * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
       */
      public void paintIcon(Component c, Graphics g, int x, int y)
      {
        super.paintIcon(c, g, x, y);
        boundX = x;
        boundY = y;
      }

      /*
       * (non-Javadoc)
       * 
       * @see com.beldatra.iview.util.CloseIcon#getMouseBounds()
       */
      protected Rectangle getMouseBounds()
      {
        // Hit area for the mouse: last paint origin plus the icon's own size.
        return new Rectangle(boundX, boundY, getIconWidth(), getIconHeight());
      }

      /*
       * (non-Javadoc)
       * 
       * @see com.beldatra.iview.util.CloseIcon#getIconToolTip()
       */
      protected String getIconToolTip()
      {
        return m_CloseIconToolTip;
      }

      /*
       * (non-Javadoc)
       * 
       * @see com.beldatra.iview.util.CloseIcon#getParentToolTip()
       */
      protected String getParentToolTip()
      {
        return m_parentCloseIconTip;
      }

    };
    // The handler is attached once per install; uninstallListeners nulls it, so a later install
    // attaches a fresh handler to the new icon.
    if (closeIconHandler == null)
    {
      closeIconHandler = new CloseIconHandler();
      tabbedPaneCloseIcon.addIconCloseListener(closeIconHandler);
    }
    if(m_propertyHandler == null)
    {
        m_propertyHandler = new PropertyHandler();
        tabPane.addPropertyChangeListener(m_propertyHandler);
    }

  }

  /**
   * Returns early when nothing was installed. Otherwise it removes popupSupport from the pane or
   * from a named scroll panel, chosen by the class of the current layout. uninstallListeners
   * catches any exception raised here.
   */
  protected void uninstallPopupListener()
  {
    if (null == popupSupport)
    {
      return;
    }
    CloseableTabbedPane tabbedPane = (CloseableTabbedPane) tabPane;
    if (tabPane.getLayout() instanceof MetalTabbedPaneUI.TabbedPaneLayout)
    {
      tabbedPane.removeMouseListener(popupSupport);
    }
    else if (tabPane.getLayout() instanceof ClosableScrollableLayout)
    {
      tabbedPane.getScrollableTabPanel("closeTabScroller").removeMouseListener(popupSupport);
    }
    else
    {
      tabbedPane.getScrollableTabPanel("tabScroller").removeMouseListener(popupSupport);
    }
  }

  /**
   * Uninstall listeners used for the scroller tabs
   */
  protected void uninstallCloseScrollListeners()
  {
    // Each field is nulled after removal, so a later installCloseScrollListeners or
    // installButtonActions creates new instances. Button listeners are removed only while the
    // scroller and its buttons still exist.
    if (this.m_focusHandler != null)
    {
      tabPane.removeFocusListener(m_focusHandler);
      m_focusHandler = null;
    }
    if (m_mouseHandler != null)
    {
      tabPane.removeMouseListener(m_mouseHandler);
      m_mouseHandler = null;
    }
    if (m_TabSelectionHandler != null)
    {
      tabPane.removeChangeListener(m_TabSelectionHandler);
      m_TabSelectionHandler = null;
    }
    if (m_backwardBtnAction != null)
    {
      if (this.closeTabScroller != null)
        if (this.closeTabScroller.scrollBackwardButton != null)
        {
          this.closeTabScroller.scrollBackwardButton.removeActionListener(m_backwardBtnAction);
        }
      m_backwardBtnAction = null;
    }
    if (null != dropDownListBtnAction)
    {
      if (this.closeTabScroller != null)
        if (this.closeTabScroller.tabListButton != null)
          this.closeTabScroller.tabListButton.removeActionListener(dropDownListBtnAction);
      dropDownListBtnAction = null;
    }
    if (m_forwardBtnAction != null)
    {
      if (this.closeTabScroller != null)
        if (this.closeTabScroller.scrollForwardButton != null)
          this.closeTabScroller.scrollForwardButton.removeActionListener(m_forwardBtnAction);
      m_forwardBtnAction = null;
    }
  }

  /**
   * Uninstall component objects which were used only by the scroller tabs
   */
  protected void uninstallcloseComponent()
  {
    // Removes the four children added by installScrollComponents. uninstallListeners calls it
    // after uninstallCloseScrollListeners, which still needs the scroller to detach button
    // actions.
    if (tabPane != null && this.closeTabScroller != null)
    {
      tabPane.remove(closeTabScroller.viewport);
      tabPane.remove(closeTabScroller.scrollForwardButton);
      tabPane.remove(closeTabScroller.scrollBackwardButton);
      tabPane.remove(closeTabScroller.tabListButton);
    }
    closeTabScroller = null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.plaf.basic.BasicTabbedPaneUI#getTabBounds(javax.swing.JTabbedPane, int)
   */
  public Rectangle getTabBounds(JTabbedPane pane, int i)
  {
    // An index past the last tab yields an empty rectangle instead of reading a stale rects entry.
    // In scroll-at-top mode the layout is brought up to date, then the tab-panel rectangle is
    // converted to pane coordinates.
    if (i >= tabPane.getTabCount())
    {
      return new Rectangle();
    }
    if (this.isScrollableAndTop())
    {
      ensureCurrentLayout();
      return this.getTabBounds(i, new Rectangle());
    }
    else
    {
      return super.getTabBounds(pane, i);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.plaf.basic.BasicTabbedPaneUI#uninstallListeners()
   */
  protected void uninstallListeners()
  {
    // Closable-pane cleanup runs first, then the bottom mouse listener, and
    // super.uninstallListeners runs last.
    if (tabPane instanceof CloseableTabbedPane)
    {
      // A failure while removing the popup listener is traced and popupSupport dropped, so the
      // remaining cleanup still runs.
      try
      {
        uninstallPopupListener();
      }
      catch (Exception e)
      {
        popupSupport = null;
        logger.trace(e.getMessage(), e);
      }
      // Remove the clossable tabbed pane listener
      CloseableTabbedPaneListener[] listener = ((CloseableTabbedPane) tabPane).getCloseableTabbedPaneListener();
      // Removes every listener the pane reports through getCloseableTabbedPaneListener.
      if (listener != null)
      {
        for (int i = 0; i < listener.length; i++)
        {
          ((CloseableTabbedPane) tabPane).removeCloseableTabbedPaneListener(listener[i]);
        }
      }
      // The close handler is detached from the icon before both are dropped, so the discarded icon
      // no longer reports closes.
      if (closeIconHandler != null)
      {
        if (tabbedPaneCloseIcon != null)
        {
          tabbedPaneCloseIcon.removeIconCloseListener(closeIconHandler);
        }
        closeIconHandler = null;
      }
      if(null != tabbedPaneCloseIcon)
      {
          tabbedPaneCloseIcon.setEnabled(false);
          tabbedPaneCloseIcon = null;
      }
      if(null != this.m_propertyHandler)
      {
          tabPane.removePropertyChangeListener(m_propertyHandler);
          m_propertyHandler = null;
      }
      uninstallCloseScrollListeners();
      uninstallcloseComponent();

    }
    // Outside the closable branch because the bottom listener depends only on scroll layout at
    // bottom.
    if (bottomCloseMouseListener != null)
    {
      tabPane.removeMouseListener(bottomCloseMouseListener);
      bottomCloseMouseListener = null;
    }
    super.uninstallListeners();
  }

  /**
   * Find the index and get the appropriate close icon.
   */
  protected Icon getCloseIconForTab(int index)
  {
    // Null when the pane is not a CloseableTabbedPane, or when the pane has no close icon for the
    // index; the size and layout methods reserve no space for a null.
    if (tabPane instanceof CloseableTabbedPane)
    {
      return ((CloseableTabbedPane) tabPane).getCloseIconAt(index);
    }
    return null;
  }

  /**
   * Makes provision for close icon space while calculating tab widths
   */
  protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics)
  {
    // Adds the close icon width and textIconGap to the base width. Example: base 60, icon 10, gap
    // 4 gives 74.
    Icon closeIcon = getCloseIconForTab(tabIndex);
    int width = super.calculateTabWidth(tabPlacement, tabIndex, metrics);
    if (closeIcon != null)
    {
      width += closeIcon.getIconWidth() + textIconGap;
    }
    return width;
  }

  /**
   * Paints tab text. Makes provision for close icon space while painting tabs
   */
  protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex, String title,
      Rectangle textRect, boolean isSelected)
  {
    // The text width is the tab width minus the tab insets, and also minus the tab icon,
    // textIconGap and 3 when the tab has an icon. The title is abbreviated to that width before
    // the base class draws it.
    Rectangle bounds = rects[tabIndex];
    int width = 0;
    if (null == tabPane.getIconAt(tabIndex))
    {
      width = bounds.width - tabInsets.left - tabInsets.right;
    }
    else
    {
      width = bounds.width - tabInsets.left - tabInsets.right - tabPane.getIconAt(tabIndex).getIconWidth() - textIconGap
          - 3;
    }

    // Clamped at zero so a very narrow tab asks for a zero-width abbreviation instead of a
    // negative one.
    if (width < 0)
    {
      width = 0;
    }
    // Example: tab width 90 with insets 4 and 4 and a 16 pixel icon, gap 4, leaves 90 - 8 - 16 - 4
    // - 3 = 59 pixels for the title.
    title = ScreenToolKit.getAbbreviatoryString(title, width, font, 0);
    super.paintText(g, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected);
  }

  /**
   * Calculates the tab height, making provision for the close icon.
   */
  protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight)
  {
    // A tab with a close icon is at least as tall as the icon plus the top and bottom tab insets
    // plus 2. Example: icon 12, insets 3 and 3, gives at least 20.
    Icon closeIcon = getCloseIconForTab(tabIndex);
    int height = super.calculateTabHeight(tabPlacement, tabIndex, fontHeight);
    if (closeIcon != null){
    	height = Math.max(height, closeIcon.getIconHeight() + tabInsets.top + tabInsets.bottom + 2);
    }
    return height;
  }

  /**
   * Makes provision for painting close icon
   */
  protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect,
      Rectangle textRect)
  {
    // In scroll-at-top mode the tab is painted here, not by the base class, so that a tab cut by
    // the viewport's edge is clipped to a jagged shape and gets a shadowed edge. In every case the
    // close icon is painted last, at the tab's right end.
    Rectangle closeIconBounds = new Rectangle();
    if (this.isScrollableAndTop() && null != this.closeTabScroller)
    {
      Rectangle tabRect = rects[tabIndex];
      boolean isSelected = tabPane.getSelectedIndex() == tabIndex;
      Graphics2D g2D = null;
      Polygon cropShape = null;
      int cropx = 0;
      int cropy = 0;
      Shape save = null;
      if ((g instanceof Graphics2D))
      {
        g2D = (Graphics2D) g;
        // Determine the clipping region for scrolling tabs
        Rectangle viewRect = closeTabScroller.viewport.getViewRect();
        switch (tabPlacement)
        {
        case LEFT:
        case RIGHT:
          int cropline = viewRect.y + viewRect.height;
          if ((tabRect.y < cropline) && (tabRect.y + tabRect.height > cropline))
          {
            cropShape = createCroppedTabClip(tabPlacement, tabRect, cropline);
            cropx = tabRect.x;
            cropy = cropline - 1;
          }
          break;

        case TOP:
        case BOTTOM:
        default:
          cropline = viewRect.x + viewRect.width;
          if ((tabRect.x < cropline) && (tabRect.x + tabRect.width > cropline))
          {
            cropShape = createCroppedTabClip(tabPlacement, tabRect, cropline);
            cropx = cropline - 1;
            cropy = tabRect.y;
          }

        }
        // The original clip is saved before narrowing so it can be restored once the cropped tab
        // and its edge are drawn.
        if (cropShape != null)
        {
          save = g2D.getClip();
          g2D.clip(cropShape);
        }
      }
      paintTabBackground(g, tabPlacement, tabIndex, tabRect.x, tabRect.y, tabRect.width, tabRect.height, isSelected);
      paintTabBorder(g, tabPlacement, tabIndex, tabRect.x, tabRect.y, tabRect.width, tabRect.height, isSelected);

      String title = tabPane.getTitleAt(tabIndex);
      Font font = tabPane.getFont();
      FontMetrics metrics = g.getFontMetrics(font);
      Icon icon = getIconForTab(tabIndex);
      // Calls this class's layoutLabel, which lays out the text in the tab width minus the close
      // icon, so the text and the close icon do not overlap.
      layoutLabel(tabPlacement, metrics, tabIndex, title, icon, tabRect, iconRect, textRect, isSelected);

      paintText(g, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected);
      paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);
      paintFocusIndicator(g, tabPlacement, rects, tabIndex, iconRect, textRect, isSelected);
      // The edge is drawn while the crop clip is still active and the clip is restored afterwards;
      // the close icon below is painted with the restored clip.
      if (cropShape != null)
      {
        paintCroppedTabEdge(g, tabPlacement, tabIndex, isSelected, cropx, cropy);
        g2D.setClip(save);
      }
    }
    else
    {
      super.paintTab(g, tabPlacement, rects, tabIndex, iconRect, textRect);
    }
    Icon closeIcon = getCloseIconForTab(tabIndex);
    if (closeIcon != null)
    {
      boolean isSelected = (tabPane.getSelectedIndex() == tabIndex);
      layoutCloseIcon(tabPlacement, tabIndex, iconRect, textRect, closeIconBounds, isSelected);
      paintIcon(g, tabPlacement, tabIndex, closeIcon, closeIconBounds, isSelected);
    }
  }

  /**
   * creates the cropped layout
   * 
   * @param tabPlacement
   * @param tabBounds
   * @param cropLine
   * @return
   */
  private Polygon createCroppedTabClip(int tabPlacement, Rectangle tabBounds, int cropLine)
  {
    // Builds the clip polygon for a tab cut by the crop line. It starts with two points on the
    // tab's near side, far end then near end, then follows the zigzag down the crop line and
    // closes back to the start.
    int runCount = 0;
    int maxPosition = 0;
    int otherPosition = 0;
    int rectPos = 0;
    int rectPos2 = 0;
    switch (tabPlacement)
    {
    case LEFT:
    case RIGHT:
      rectPos = tabBounds.width;
      maxPosition = tabBounds.x;
      otherPosition = tabBounds.x + tabBounds.width;
      rectPos2 = tabBounds.y;
      break;
    case TOP:
    case BOTTOM:
    default:
      rectPos = tabBounds.height;
      maxPosition = tabBounds.y;
      otherPosition = tabBounds.y + tabBounds.height;
      rectPos2 = tabBounds.x;
    }
    // One run of eight points per CROP_SEGMENT, rounded up. Example: tab height 20 gives 2 runs
    // and 2 + 16 = 18 slots.
    runCount = rectPos / CROP_SEGMENT;
    if (rectPos % CROP_SEGMENT > 0)
    {
      runCount++;
    }
    int totalPntCount = 2 + (runCount * 8);

    int[] xp = new int[totalPntCount];
    int[] yp = new int[totalPntCount];
    int indent = 0;

    // Calculate tab border
    xp[indent] = rectPos2;
    yp[indent++] = otherPosition;
    xp[indent] = rectPos2;
    yp[indent++] = maxPosition;

    for (int i = 0; i < runCount; i++)
    {
      for (int j = 0; j < xCropLen.length; j++)
      {
        xp[indent] = cropLine - xCropLen[j];
        yp[indent] = (maxPosition + (i * CROP_SEGMENT) + yCropLen[j]);

        // The first point at or past the tab's far edge is clamped to it and ends the run.
        // Example: height 20, second run offsets 12, 15, 15, 18, 18, then 21, which becomes 20, so
        // 16 of the 18 slots are used.
        if (yp[indent] >= otherPosition)
        {
          yp[indent] = otherPosition;
          indent++;
          break;
        }
        indent++;
      }
    }
    // For side placement the same values were built along swapped axes, so the arrays are passed
    // in swapped order.
    if (tabPlacement != TOP && tabPlacement != BOTTOM)
    {
      return new Polygon(yp, xp, indent);
    }
    return new Polygon(xp, yp, indent);
  }

  /**
   * Validates the pane so rects reflects the current tabs. If it is still not valid, the layout
   * info is computed directly on the layout, which is cast to MetalTabbedPaneUI.TabbedPaneLayout.
   */
  private void ensureCurrentLayout()
  {
    if (!tabPane.isValid())
    {
      tabPane.validate();
    }
    if (!tabPane.isValid())
    {
      MetalTabbedPaneUI.TabbedPaneLayout layout = (MetalTabbedPaneUI.TabbedPaneLayout) tabPane.getLayout();
      layout.calculateLayoutInfo();
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.plaf.basic.BasicTabbedPaneUI#tabForCoordinate(javax.swing.JTabbedPane, int, int)
   */
  public int tabForCoordinate(JTabbedPane pane, int x, int y)
  {
    // In scroll-at-top mode the pane point is moved into tab-panel space, then rects are searched
    // in order; the first tab containing the point wins, and -1 means no tab.
    if (!this.isScrollableAndTop())
    {
      return super.tabForCoordinate(pane, x, y);
    }
    ensureCurrentLayout();
    Point p = new Point(x, y);
    this.translatePointToTabPanel(x, y, p);
    int tabCount = tabPane.getTabCount();
    for (int i = 0; i < tabCount; i++)
    {
      // isValidCorrdinate gets the untranslated pane x, so it judges against what lies at that
      // position on the pane.
      if (rects[i].contains(p.x, p.y) && this.isValidCorrdinate(x))
      {
        return i;
      }
    }
    return -1;
  }


  /**
   * is it is a valid coordinate?
   * @param x
   * @return
   */
  private boolean isValidCorrdinate(final int x)
  {
    // When x lies before the right end of the last tab rect and the pane's child at (x, 0) is not
    // the tab viewport, such as an arrow button, the point is not a tab hit. It is reached only
    // after some rect matched, so at least one tab exists.
    if(x <  rects[tabPane.getTabCount()-1].x+rects[tabPane.getTabCount()-1].width)
    {
        if(!(this.tabPane.getComponentAt(x, 0) instanceof  ClosableScrollableTabViewport))
        {
            return false;
        }
    }
    return true;    
  }

  /**
   * Set the shadow on the tabs
   */
  private void paintCroppedTabEdge(Graphics g, int tabPlacement, int tabIndex, boolean isSelected, int x, int y)
  {
    // Draws the shadow along the crop line using consecutive point pairs of the crop tables,
    // repeating every CROP_SEGMENT over the tab's extent. For TOP the pairs give short vertical
    // strokes at x-1, x, x-1 and x-2 for offsets 0-2, 3-5, 6-8 and 9-11.
    switch (tabPlacement)
    {
    case LEFT:
    case RIGHT:
      int rightPos = x;
      g.setColor(shadow);
      for (; rightPos <= x + (rects[tabIndex]).width; rightPos += CROP_SEGMENT)
      {
        for (int i = 0; i < xCropLen.length; i += 2)
        {
          g.drawLine(rightPos + yCropLen[i], y - xCropLen[i], rightPos + yCropLen[i + 1] - 1, y - xCropLen[i + 1]);

        }
      }
      break;
    case TOP:
    case BOTTOM:
    default:
      int bottomPos = y;
      g.setColor(shadow);
      // The loop can start a segment past the tab's end; strokes there fall outside the active
      // crop clip.
      for (; bottomPos <= y + (rects[tabIndex]).height; bottomPos += CROP_SEGMENT)
      {
        for (int i = 0; i < xCropLen.length; i += 2)
        {
          g.drawLine(x - xCropLen[i], bottomPos + yCropLen[i], x - xCropLen[i + 1], bottomPos + yCropLen[i + 1] - 1);
        }
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.plaf.basic.BasicTabbedPaneUI#selectAdjacentRunTab(int, int, int)
   */
  protected void selectAdjacentRunTab(int tabPlacement, int tabIndex, int offset)
  {
    // ClosableScrollableLayout keeps every tab in one run, so in scroll-at-top mode the method
    // returns unless there are two or more runs.
    if (!this.isScrollableAndTop())
    {
      super.selectAdjacentRunTab(tabPlacement, tabIndex, offset);
      return;
    }
    if (runCount < 2)
    {
      return;
    }
    Rectangle r = rects[tabIndex];
    int newIndex;
    switch (tabPlacement)
    {
    case LEFT:
    case RIGHT:
      newIndex = getTabAtLocation(r.x + r.width / 2 + offset, r.y + r.height / 2);
      break;
    case TOP:
    case BOTTOM:
    default:
      newIndex = getTabAtLocation(r.x + r.width / 2, r.y + r.height / 2 + offset);
    }
    // Starting from the tab found at the shifted center, disabled tabs are skipped with
    // getNextTabIndex until an enabled tab is found or the search returns to the original tab.
    if (newIndex != -1)
    {
      while (!tabPane.isEnabledAt(newIndex) && newIndex != tabIndex)
      {
        newIndex = getNextTabIndex(newIndex);
      }
      tabPane.setSelectedIndex(newIndex);
    }

  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.plaf.basic.BasicTabbedPaneUI#getTabBounds(int, java.awt.Rectangle)
   */
  protected Rectangle getTabBounds(int tabIndex, Rectangle dest)
  {
    // Converts a tab-panel rectangle to pane coordinates by adding the viewport's location and
    // subtracting the view position. Example: tab x 300, viewport at x 2, view scrolled to 150
    // gives 152.
    if (this.isScrollableAndTop())
    {
      dest.width = rects[tabIndex].width;
      dest.height = rects[tabIndex].height;

      // With no scroller or viewport there is no offset to apply, so the base result is used.
      if (closeTabScroller != null && closeTabScroller.viewport != null)
      {
        Point vpp = closeTabScroller.viewport.getLocation();
        Point viewp = closeTabScroller.viewport.getViewPosition();
        dest.x = rects[tabIndex].x + vpp.x - viewp.x;
        dest.y = rects[tabIndex].y + vpp.y - viewp.y;
        return dest;
      }
      return super.getTabBounds(tabIndex, dest);

    }
    else
    {
      return super.getTabBounds(tabIndex, dest);
    }
  }

  /**
   * Checks if the tabplacement is top and layout policy is scrollable and isClosable is true
   * 
   * @return
   */
  public boolean isClosableScrollable()
  {
    return this.isTabbedPaneCustomizable() && tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT;
  }

  /**
   * Checks for the following layout components to verfy if it is scrollable at Top
   * 
   * @return
   */
  private boolean isScrollableAndTop()
  {
    return (tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT && tabPane.getTabPlacement() == TOP && 
            tabPane instanceof CloseableTabbedPane);
  }

  /**
   * Checks for the following layout components to verfy if it is scrollable and which is placed at Bottom
   * 
   * @return
   */
  private boolean isScrollableAndBottom()
  {
    return tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT && tabPane.getTabPlacement() == BOTTOM
        && tabPane instanceof CloseableTabbedPane;

  }

  /**
   * Gets the tab index for the given location
   * 
   * @param x
   * @param y
   * @return
   */
  private int getTabAtLocation(int x, int y)
  {
    // Expects tab-panel coordinates, the space rects uses, and returns the first tab containing
    // the point or -1.
    int tabCount = tabPane.getTabCount();
    for (int i = 0; i < tabCount; i++)
    {
      if (rects[i].contains(x, y))
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Translates the point to tab panel
   * 
   * @param x
   * @param y
   * @param p
   * @return
   */
  private Point translatePointToTabPanel(int x, int y, Point p)
  {
    // Inverse of getTabBounds: pane x 152 with the viewport at 2 and the view at 150 maps back to
    // 300. Requires closeTabScroller to exist.
    Point vpp = closeTabScroller.viewport.getLocation();
    Point viewp = closeTabScroller.viewport.getViewPosition();
    p.x = x - vpp.x + viewp.x;
    p.y = y - vpp.y + viewp.y;
    return p;
  }

  /**
   * Wrap layout that leaves room for the close icon of the tabbed pane
   */
  protected class CloseTabWrapLayout extends MetalTabbedPaneUI.TabbedPaneLayout
  {

    /**
     * Runs the wrap-layout tab placement of the base layout, with the TOP case changed to reserve
     * room for the pane-wide close icon.
     */
    protected CloseTabWrapLayout()
    {
      super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI.TabbedPaneLayout#calculateTabRects(int, int)
     */
    protected void calculateTabRects(int tabPlacement, int tabCount)
    {
      // Fills rects for a wrapping layout: tabs are placed in sequence, a new run starts when a
      // tab passes returnAt, runs are then normalized, rotated and stacked, and finally the
      // selected tab is padded.
      Insets insets = tabPane.getInsets();
      Dimension size = tabPane.getSize();
      Insets tabAreaInsets = getTabAreaInsets(tabPlacement);
      boolean verticalTabRuns = (tabPlacement == LEFT || tabPlacement == RIGHT);
      boolean leftToRight = true;
      int returnAt = 0;
      int x = 0;
      int y = 0;
      FontMetrics metrics = getFontMetrics();
      switch (tabPlacement)
      {
      case LEFT:
        maxTabWidth = calculateMaxTabWidth(tabPlacement);
        x = insets.left + tabAreaInsets.left;
        y = insets.top + tabAreaInsets.top;
        returnAt = size.height - (insets.bottom + tabAreaInsets.bottom);
        break;
      case RIGHT:
        maxTabWidth = calculateMaxTabWidth(tabPlacement);
        x = size.width - insets.right - tabAreaInsets.right - maxTabWidth;
        y = insets.top + tabAreaInsets.top;
        returnAt = size.height - (insets.bottom + tabAreaInsets.bottom);
        break;
      case BOTTOM:
        maxTabHeight = calculateMaxTabHeight(tabPlacement);
        x = insets.left + tabAreaInsets.left;
        y = size.height - insets.bottom - tabAreaInsets.bottom - maxTabHeight;
        returnAt = size.width - (insets.right + tabAreaInsets.right);
        break;
      case TOP:
      default:
	    // Assumes tabbedPaneCloseIcon exists, which holds because this layout is chosen only for
	    // closable top panes and installUI creates the icon for them. Example: icon 12 wide gives
	    // 22; pane width 500, no pane insets and a right tab-area inset of 2 give returnAt 476.
	    int spaceNeeded = tabbedPaneCloseIcon.getIconWidth() + CLOSE_ICON_HORIZONTAL_INSETS;
        maxTabHeight = calculateMaxTabHeight(tabPlacement);
        x = insets.left + tabAreaInsets.left;
        y = insets.top + tabAreaInsets.top;
        returnAt = size.width - (insets.right + tabAreaInsets.right)-spaceNeeded;
        // Initailization for the close icon
        m_iconStartingY = (maxTabHeight-tabbedPaneCloseIcon.getIconHeight()) / 2;
        break;
      }
      int tabRunOverlay = getTabRunOverlay(tabPlacement);
      runCount = 0;
      selectedRun = -1;
      // With no tabs, runCount stays 0 and selectedRun -1, and rects are left untouched.
      if (tabCount == 0)
      {
        return;
      }
      int selectedIndex = tabPane.getSelectedIndex();
      Rectangle rect;
      int h = metrics.getHeight();
      for (int i = 0; i < tabCount; i++)
      {
        rect = rects[i];
        if (!verticalTabRuns)
        {
          // Tabs on TOP or BOTTOM....
          if (i > 0)
          {
            rect.x = rects[i - 1].x + rects[i - 1].width;
          }
          else
          {
            tabRuns[0] = 0;
            runCount = 1;
            maxTabWidth = 0;
            rect.x = x;
          }
          rect.width = calculateTabWidth(tabPlacement, i, metrics);
          maxTabWidth = Math.max(maxTabWidth, rect.width);
          // Start a new run when the tab does not fit
          if (rect.x != 2 + insets.left && rect.x + rect.width > returnAt)
          {
            if (runCount > tabRuns.length - 1)
            {
              expandTabRunsArray();
            }
            tabRuns[runCount] = i;
            runCount++;
            rect.x = x;
          }

          rect.y = y;
          rect.height = maxTabHeight;
        }
        else
        {
          // Tabs on LEFT or RIGHT
          if (i > 0)
          {
            rect.y = rects[i - 1].y + rects[i - 1].height;
          }
          else
          {
            tabRuns[0] = 0;
            runCount = 1;
            maxTabHeight = 0;
            rect.y = y;
          }
          rect.height = calculateTabHeight(tabPlacement, i, h);
          maxTabHeight = Math.max(maxTabHeight, rect.height);
          // Start a new run when the tab does not fit
          if (rect.y != 2 + insets.top && rect.y + rect.height > returnAt)
          {
            if (runCount > tabRuns.length - 1)
            {
              expandTabRunsArray();
            }
            tabRuns[runCount] = i;
            runCount++;
            rect.y = y;
          }

          rect.x = x;
          rect.width = maxTabWidth;
        }
        // runCount - 1 is the run the selected tab was placed in before normalizing and rotating.
        if (i == selectedIndex)
        {
          selectedRun = runCount - 1;
        }
      }
      // With several runs, run lengths are normalized, the selected run is recomputed, and the
      // runs may be rotated to bring the selected one next to the content.
      if (runCount > 1)
      {
        normalizeTabRuns(tabPlacement, tabCount, verticalTabRuns ? y : x, returnAt);
        selectedRun = getRunForTab(tabCount, selectedIndex);
        if (shouldRotateTabRuns(tabPlacement))
        {
          rotateTabRuns(tabPlacement, selectedRun);
        }
      }
      // Runs are positioned from the last to the first, each row offset by maxTabHeight minus the
      // overlay. Example: height 24, overlay 2 puts rows 22 pixels apart, moving down for TOP and
      // up for BOTTOM.
      for (int i = runCount - 1; i >= 0; i--)
      {
        int start1 = tabRuns[i];
        // The last run's next start wraps to tabRuns[0], which is 0, so its end becomes tabCount -
        // 1.
        int next = tabRuns[i == (runCount - 1) ? 0 : i + 1];
        int end = next != 0 ? next - 1 : tabCount - 1;
        if (!verticalTabRuns)
        {
          for (int j = start1; j <= end; j++)
          {
            rect = rects[j];
            rect.y = y;
            rect.x += getTabRunIndent(tabPlacement, i);
          }
          if (shouldPadTabRun(tabPlacement, i))
          {
            padTabRun(tabPlacement, start1, end, returnAt);
          }
          if (tabPlacement == BOTTOM)
          {
            y -= (maxTabHeight - tabRunOverlay);
          }
          else
          {
            y += (maxTabHeight - tabRunOverlay);
          }
        }
        else
        {
          for (int j = start1; j <= end; j++)
          {
            rect = rects[j];
            rect.x = x;
            rect.y += getTabRunIndent(tabPlacement, i);
          }
          if (shouldPadTabRun(tabPlacement, i))
          {
            padTabRun(tabPlacement, start1, end, returnAt);
          }
          if (tabPlacement == RIGHT)
          {
            x -= (maxTabWidth - tabRunOverlay);
          }
          else
          {
            x += (maxTabWidth - tabRunOverlay);
          }
        }
      }
      // Enlarges the selected tab after every other rect is final.
      padSelectedTab(tabPlacement, selectedIndex);
      // if right to left and tab placement on the top or
      // the bottom, flip x positions and adjust by max
      if (!leftToRight && !verticalTabRuns)
      {
        int rightMargin = size.width - (insets.right + tabAreaInsets.right);
        for (int j = 0; j < tabCount; j++)
        {
          rects[j].x = rightMargin - rects[j].x - rects[j].width;
        }
      }
    }
  }

  /**
   * Used for the Action Listeners whenever the tab selection changes alignment of tab happens
   */
  public class TabSelectionHandler implements ChangeListener
  {
    /**
     * Revalidates and repaints the pane, and in scroll layout scrolls the selected tab's rect into
     * view on closeTabScroller's tab panel.
     */
    public void stateChanged(ChangeEvent e)
    {
      JTabbedPane tabPane = (JTabbedPane) e.getSource();
      tabPane.revalidate();
      tabPane.repaint();
      if (tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT)
      {
        int selectedIndex = tabPane.getSelectedIndex();
        if (selectedIndex < rects.length && selectedIndex != -1)
        {
          closeTabScroller.tabPanel.scrollRectToVisible(rects[selectedIndex]);
        }
      }
    }
  }

  // =========================Policies for the scroll tab button===============

  /**
   * These should be called whenever tubbedpane's policies change.
   */
  private void initializePolicies()
  {
    // Copies the scroll and list policies from the pane; layoutContainer calls it first on every
    // pass so a policy change takes effect at the next layout.
    if (!(this.tabPane instanceof CloseableTabbedPane))
    {
      return;
    }
    CloseableTabbedPane closeTabPane = (CloseableTabbedPane) tabPane;
    tabScrollPolicy = closeTabPane.getTabScrollPolicy();
    tabListPolicy = closeTabPane.getTabListPolicy();
  }

  /**
   * True when the arrows or the list button are set to always show.
   */
  private boolean isAnyPolicyAlways()
  {
    return tabScrollPolicy == 2 || tabListPolicy == 2;
  }

  /**
   * The list button follows the list policy and the arrows follow the scroll policy: none hides
   * the button, always shows it, and as needed shows it only when checkNeed is true.
   */
  private boolean isBtnVisible(ClosableScrollableTabButton btn, boolean checkNeed)
  {
    if (btn instanceof DownListButton)
    {
      if (tabListPolicy != 1)
      {
        if (checkNeed || tabListPolicy == 2)
        {
          return true;
        }
      }
      return false;
    }
    if (tabScrollPolicy != 1)
    {
      if (checkNeed || tabScrollPolicy == 2)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns how many button widths from the right edge a button sits. The list button is 1. With
   * no list button, forward is 1 and backward 2; when the list button is shown (always, or as
   * needed with checkSiblings) they are 2 and 3. An unknown policy yields 0.
   */
  private int getBtnIndex(ClosableScrollableTabButton btn, boolean checkSiblings)
  {
    int index = 0;

    int direction = btn.scrollsForward() ? EAST : WEST;

    if (btn instanceof DownListButton)
    {
      index = 1;
    }
    else if (tabListPolicy == 1)
    {
      index = direction == EAST ? 1 : 2;
    }
    else if (tabListPolicy == 0 && checkSiblings)
    {
      index = direction == EAST ? 2 : 3;
    }
    else if (tabListPolicy == 0)
    {
      index = direction == EAST ? 1 : 2;
    }
    else if (tabListPolicy == 2)
    {
      index = direction == EAST ? 2 : 3;
    }
    return index;
  }

  /**
   * Counts the button slots to reserve: the arrows add 2 and the list button adds 1 when their
   * policy is always, or as needed with checkSiblings. Example: scroll always, list as needed
   * gives 2, or 3 with checkSiblings.
   */
  private int getScrollButtonSize(boolean checkSiblings)
  {
    int size = 0;
    switch (tabScrollPolicy)
    {
    case 0:
      if (checkSiblings)
      {
        size += 2;
      }
      break;
    case 2:
      size += 2;
      break;
    }
    switch (tabListPolicy)
    {
    case 0:
      if (checkSiblings)
      {
        size += 1;
      }
      break;
    case 2:
      size += 1;
      break;
    }
    return size;
  }

  // ==========================================================

  /**
   * Used to layout the scrollable tab panes
   */
  protected class ClosableScrollableLayout extends MetalTabbedPaneUI.TabbedPaneLayout
  {

    /**
     * Lays out the tabs in a single scrollable run inside the viewport and places the viewport,
     * buttons and content around it.
     */
    protected ClosableScrollableLayout()
    {

    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI.TabbedPaneLayout#preferredTabAreaHeight(int, int)
     */
    protected int preferredTabAreaHeight(int tabPlacement, int width)
    {
      // One run only, so the tab area is as tall as the tallest tab.
      return calculateMaxTabHeight(tabPlacement);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI.TabbedPaneLayout#preferredTabAreaWidth(int, int)
     */
    protected int preferredTabAreaWidth(int tabPlacement, int height)
    {
      // One column only, so the tab area is as wide as the widest tab.
      return calculateMaxTabWidth(tabPlacement);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI.TabbedPaneLayout#layoutContainer(java.awt.Container)
     */
    public void layoutContainer(Container tabPanel)
    {
      // Refreshes the policies first so the button sizing and visibility below use the pane's
      // current values.
      initializePolicies();
      int spaceNeeded = 0;
      if (isCloseable())
      {
        // Centers the pane-wide icon on the first tab using the rects from the previous pass,
        // since calculateLayoutInfo runs further down. Example: tab y 2, height 24, icon 12 gives
        // 8; a negative result is raised to 0.
        if (rects != null && rects.length > 0 && rects[0] != null)
        {
          Rectangle tabRect = new Rectangle();
          tabRect = rects[0];
          m_iconStartingY = tabRect.y + (tabRect.height - tabbedPaneCloseIcon.getIconHeight()) / 2;
          if (m_iconStartingY < 0)
            m_iconStartingY = 0;
        }
        // Width kept free at the right for the pane-wide icon: the TOP tab area shrinks by it and
        // every visible button is shifted left by it.
        spaceNeeded = tabbedPaneCloseIcon.getIconWidth() + 20;
      }

      int selectedIndex = tabPane.getSelectedIndex();
      Component visibleComponent = getVisibleComponent();
      int tabCount = tabPane.getTabCount();

      // Refreshes rects and the panel's preferred size before anything below reads them.
      calculateLayoutInfo();

      Component selectedComponent = null;

      // With no selection, every arrow and list button is hidden and the visible component
      // cleared; the viewport and content keep their previous bounds.
      if (selectedIndex < 0)
      {
        Component[] components = tabPane.getComponents();
        for (int i = 0; i < components.length; i++)
        {
          if (components[i] instanceof ClosableScrollableTabButton)
          {
            components[i].setVisible(false);
          }
        }
        if (null != visibleComponent)
        {
          setVisibleComponent(null);
        }

      }
      else
      {
        // When the old visible component held focus, focus is moved to the new one after the
        // children are placed.
        selectedComponent = tabPane.getComponentAt(selectedIndex);
        boolean shouldChangeFocus = false;
        // The visible component is left unchanged when the selected tab has a null component.
        if (null != selectedComponent)
        {
          if (selectedComponent != visibleComponent && visibleComponent != null)
          {
            if (SwingUtilities.findFocusOwner(visibleComponent) != null)
            {
              shouldChangeFocus = true;
            }
          }
          setVisibleComponent(selectedComponent);
        }
        int tabPlacement = tabPane.getTabPlacement();
        Insets insets = tabPane.getInsets();
        Insets compInsets = getContentBorderInsets(tabPlacement);
        Rectangle bounds = tabPane.getBounds();
        int numChildren = tabPane.getComponentCount();

        // Works out the tab area origin and size and the content bounds for each placement. For
        // TOP the area is narrowed by spaceNeeded and is at least as tall as the pane-wide icon.
        if (numChildren > 0)
        {
          int x, y, w, h;
          // origin of the tab area
          int tx, ty;
          int tabAreaWidth;
          int tabAreaHeight;
          switch (tabPlacement)
          {
          case LEFT:
          	tabAreaWidth = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
            tabAreaHeight = bounds.height - insets.top - insets.bottom;
            tx = insets.left;
            ty = insets.top;
            w = bounds.width - insets.left - insets.right - tabAreaWidth -
                compInsets.left - compInsets.right;
            h = bounds.height - insets.top - insets.bottom -
                compInsets.top - compInsets.bottom;
            x = tx + tabAreaWidth + compInsets.left;
            y = ty + compInsets.top;
            break;

          case RIGHT:
            tabAreaWidth = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
            tabAreaHeight = bounds.height - insets.top - insets.bottom;
            tx = bounds.width - insets.right - tabAreaWidth;
            ty = insets.top;
            w = bounds.width - insets.left - insets.right - tabAreaWidth -
                compInsets.left - compInsets.right;
            h = bounds.height - insets.top - insets.bottom -
                compInsets.top - compInsets.bottom;
            x = insets.left + compInsets.left;
            y = insets.top + compInsets.top;
            break;

          case BOTTOM:
            tabAreaWidth = bounds.width - insets.left - insets.right;
            tabAreaHeight = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
            tx = insets.left;
            ty = bounds.height - insets.bottom - tabAreaHeight;
            w = bounds.width - insets.left - insets.right -
                compInsets.left - compInsets.right;
            h = bounds.height - insets.top - insets.bottom - tabAreaHeight -
                compInsets.top - compInsets.bottom;
            x = insets.left + compInsets.left;
            y = insets.top + compInsets.top;
            break;

          case TOP:
          default:
            tabAreaWidth = bounds.width - insets.left - insets.right-spaceNeeded;
            tabAreaHeight = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
            if(isCloseable())
                tabAreaHeight = Math.max(tabAreaHeight,tabbedPaneCloseIcon.getIconHeight());
            tx = insets.left;
            ty = insets.top;
            w = bounds.width - insets.left - insets.right -
                compInsets.left - compInsets.right;
            h = bounds.height - insets.top - insets.bottom - tabAreaHeight -
                compInsets.top - compInsets.bottom;
            x = tx + compInsets.left;
            y = ty + tabAreaHeight + compInsets.top;
          }

          for (int i = 0; i < numChildren; i++)
          {
            Component child = tabPane.getComponent(i);
            if (child instanceof ClosableScrollableTabViewport)
            {
              JViewport viewport = (JViewport) child;
              Rectangle viewRect = viewport.getViewRect();
              int vw = tabAreaWidth;
              int vh = tabAreaHeight;

              switch (tabPlacement)
              {
              case LEFT:
              case RIGHT:
                // Requires at least one tab, which holds here because a tab is selected. When the
                // tabs run past the area, 36 pixels are kept for the buttons.
                int totalTabHeight = rects[tabCount - 1].y + rects[tabCount - 1].height;

                if (totalTabHeight > tabAreaHeight)
                {
                  // Allow space for scrollbuttons
                  int bh = Math.max(tabAreaHeight - 36, 36);
                  // Example: area 300, tabs end at 500, view at 0 gives a limit of max(264, 36) =
                  // 264, so the viewport is 264 high; near the end it shrinks to what is left of
                  // the tabs.
                  vh = (totalTabHeight - viewRect.y <= bh) ? (totalTabHeight - viewRect.y) : bh;
                }
                break;
              case BOTTOM:
              case TOP:
              default:
                // Overflow case: button slots are 18 pixels wide and the viewport gets the rest.
                // Example: area 400, both policies as needed gives 3 slots and 54 pixels, a limit
                // of 346; tabs end at 700 with the view at 0 gives 346, and with the view at 400
                // the remaining 300 is used.
                int totalTabWidth = rects[tabCount - 1].x + rects[tabCount - 1].width;

                if (totalTabWidth > tabAreaWidth)
                {
                  // Need to allow space for scrollbuttons

                  int buttonsWidth = getScrollButtonSize(true) * 18;

                  if ((totalTabWidth > tabAreaWidth) != (totalTabWidth > (tabAreaWidth - buttonsWidth)))
                  {
                    buttonsWidth = getScrollButtonSize(totalTabWidth > (tabAreaWidth - buttonsWidth)) * 18;
                  }
                  int bw = Math.max((tabAreaWidth - buttonsWidth), buttonsWidth);
                  vw = (totalTabWidth - viewRect.x <= bw) ? (totalTabWidth - viewRect.x) : bw;
                }
                else if (isAnyPolicyAlways())
                {
                  // No overflow but a policy set to always: 16 pixel slots are reserved, and the
                  // as-needed buttons are counted too if the tabs would reach them. Example:
                  // scroll always, list as needed, area 400, tabs end at 380: 32 is reserved, 380
                  // > 368, so 48 is reserved and the viewport is 352.
                  int buttonsWidth = getScrollButtonSize(false) * 16;

                  if (buttonsWidth > 0 && totalTabWidth > (tabAreaWidth - buttonsWidth))
                  {
                    buttonsWidth = getScrollButtonSize(true) * 16;
                  }
                  int bw = Math.max((tabAreaWidth - buttonsWidth), buttonsWidth);
                  vw = bw;
                  if (totalTabWidth > (tabAreaWidth - buttonsWidth) && (totalTabWidth - viewRect.x <= bw))
                  {
                    vw = totalTabWidth - viewRect.x;
                  }
                }
              }
              // The viewport sits at the tab area origin; only its size depends on overflow.
              child.setBounds(tx, ty, vw, vh);
            }
            else if (child instanceof ClosableScrollableTabButton)
            {
              ClosableScrollableTabButton button = (ClosableScrollableTabButton) child;
              Dimension butDim = button.getPreferredSize();
              int bx = 0;
              int by = 0;
              int bw = butDim.width;
              int bh = butDim.height;
              boolean visible = false;
              switch (tabPlacement)
              {
              case LEFT:
              case RIGHT:
                int totalTabHeight = rects[tabCount - 1].y + rects[tabCount - 1].height;

                if (totalTabHeight > tabAreaHeight)
                {
                  // Side placement stacks the forward button at the bottom of the tab area and the
                  // backward button above it.
                  int direction = button.scrollsForward() ? SOUTH : NORTH;
                  button.setDirection(direction);
                  visible = true;
                  bx = (tabPlacement == LEFT ? tx + tabAreaWidth - butDim.width : tx);
                  by = (direction == SOUTH ? bounds.height - insets.bottom - butDim.height
                      : bounds.height - insets.bottom - 2 * butDim.height);
                }
                break;
              case BOTTOM:
              case TOP:
              default:
                int totalTabWidth = rects[tabCount - 1].x + rects[tabCount - 1].width;

                if (totalTabWidth > tabAreaWidth && isBtnVisible(button, true))
                {
                  visible = true;
                  button.setDirection(button.scrollsForward() ? EAST : WEST);
                  // Buttons are placed leftward from the pane's right edge by their index.
                  // Example: width 500, insets.left 0, button 16 wide, backward with the list
                  // shown is index 3, giving 452, then 420 after subtracting a spaceNeeded of 32.
                  bx = bounds.width - insets.left - butDim.width * getBtnIndex(button, true);
                  by = (tabPlacement == TOP ? ty + tabAreaHeight - butDim.height : ty);
                }
                else if (isAnyPolicyAlways() && isBtnVisible(button, false))
                {
                  // Always-policy buttons stay visible when the tabs do not overflow; the index
                  // again depends on whether the tabs reach the reserved strip.
                  visible = true;
                  int size = getScrollButtonSize(totalTabWidth > (tabAreaWidth));
                  button.setDirection(button.scrollsForward() ? EAST : WEST);
                  bx = bounds.width - insets.left - butDim.width
                      * getBtnIndex(button, totalTabWidth > (tabAreaWidth - size * 16));
                  by = (tabPlacement == TOP ? ty + tabAreaHeight - butDim.height : ty);
                }
                else if (isAnyPolicyAlways())
                {
                  int size = getScrollButtonSize((totalTabWidth > tabAreaWidth));
                  if (isBtnVisible(button, (totalTabWidth > (tabAreaWidth - size * 16))))
                  {
                    visible = true;
                    button.setDirection(button.scrollsForward() ? EAST : WEST);
                    bx = bounds.width - insets.left - butDim.width
                        * getBtnIndex(button, totalTabWidth > (tabAreaWidth - size * 16));
                    by = (tabPlacement == TOP ? ty + tabAreaHeight - butDim.height : ty);
                  }
                }
                break;
              }
              // Hidden buttons keep their old bounds; only a visible button is moved.
              child.setVisible(visible);
              if (visible)
              {
                child.setBounds(bx-spaceNeeded, by, bw, bh);
              }
            }
            else
            {
              // Every other child is a tab's content component and gets the content area.
              child.setBounds(x, y, w, h);
            }
          }
          // Focus moves only after all bounds are set, so the new visible component is already
          // placed and showing.
          if (shouldChangeFocus)
          {
            if (!requestFocusForVisibleComponent())
            {
              tabPane.requestFocus();
            }
          }
        }
      }
    }

    /**
     * Request focus
     */
    boolean requestFocusForVisibleComponent()
    {
      // Tries the component itself, then a JComponent's default focus, and returns false if
      // neither accepts. The caller falls back to the pane. The visible component is non-null here
      // because focus changes only after a non-null selected component was made visible.
      Component visibleComponent = getVisibleComponent();
      if (visibleComponent.isFocusTraversable())
      {
        visibleComponent.requestFocus();
        return true;
      }
      else if (visibleComponent instanceof JComponent)
      {
        if (((JComponent) visibleComponent).requestDefaultFocus())
        {
          return true;
        }
      }
      return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.basic.BasicTabbedPaneUI.TabbedPaneLayout#calculateTabRects(int, int)
     */
    protected void calculateTabRects(int tabPlacement, int tabCount)
    {
      // Places every tab end to end in one run, starting at the tab-area insets because rects here
      // are tab-panel coordinates, and records the panel's preferred size so the viewport knows
      // how far it can scroll.
      FontMetrics metrics = getFontMetrics();
      Dimension size = tabPane.getSize();
      Insets insets = tabPane.getInsets();
      Insets tabAreaInsets = getTabAreaInsets(tabPlacement);
      int x, y;
      int fheight = metrics.getHeight();
      boolean verticalTabRuns = (tabPlacement == LEFT || tabPlacement == RIGHT);
      boolean leftToRight = tabPane.getComponentOrientation().isLeftToRight();
      int maxX = 0, maxY = 0;
      // Only the cross-axis maximum is computed up front; the along-axis maximum is rebuilt tab by
      // tab below.
      if (TOP == tabPlacement || BOTTOM == tabPlacement)
      {
        maxTabHeight = calculateMaxTabHeight(tabPlacement);
      }
      else
      {
        maxTabWidth = calculateMaxTabWidth(tabPlacement);
      }
      selectedRun = -1;
      runCount = 0;
      if (0 == tabCount)
      {
        return;
      }
      runCount = 1;
      selectedRun = 0;
      // No pane insets are added here, unlike the wrap layout, because the tab panel sits inside
      // the viewport.
      x = tabAreaInsets.left;
      y = tabAreaInsets.top;
      Rectangle rect;
      for (int i = 0; i < tabCount; i++)
      {
        rect = rects[i];
        if (!verticalTabRuns)
        {
          // Horizontal runs
          // Tabs on TOP or BOTTOM....

          if (i > 0)
          {
            rect.x = rects[i - 1].x + rects[i - 1].width;
          }
          else
          {
            tabRuns[0] = 0;
            maxTabWidth = 0;
            // Added once, at the first tab, since there is only one row. Example: widths 80, 90
            // and 70 from x 2 give a preferred size of 242 by the row height.
            maxY += maxTabHeight;
            rect.x = x;
          }
          rect.width = calculateTabWidth(tabPlacement, i, metrics);
          maxX = rect.x + rect.width;
          maxTabWidth = Math.max(maxTabWidth, rect.width);
          rect.y = y;
          rect.height = maxTabHeight;
        }
        else
        {
          // Vertical runs
          if (i > 0)
          {
            rect.y = rects[i - 1].y + rects[i - 1].height;
          }
          else
          {
            tabRuns[0] = 0;
            maxTabHeight = 0;
            maxX = maxTabWidth;
            rect.y = y;
          }
          rect.height = calculateTabHeight(tabPlacement, i, fheight);
          maxY = rect.y + rect.height;
          maxTabHeight = Math.max(maxTabHeight, rect.height);
          rect.x = x;
          rect.width = maxTabWidth;
        }

      }
      // if right to left and tab placement on the top or
      // the bottom, flip x positions and adjust by max
      if (!leftToRight && !verticalTabRuns)
      {
        int rightMargin = size.width - (insets.right + tabAreaInsets.right);
        for (int i = 0; i < tabCount; i++)
        {
          rects[i].x = rightMargin - rects[i].x - rects[i].width;
        }
      }
      // The preferred size is what lets the viewport scroll; closeTabScroller exists because
      // installUI creates it whenever this layout is chosen.
      closeTabScroller.tabPanel.setPreferredSize(new Dimension(maxX, maxY));
    }
  }

  /**
   * Close Scroller implementation
   */
  private class CloseScrollableTabSupport implements ChangeListener
  {

    /**
     * View position reused by setLeadingTabIndex for each scroll step.
     */
    private Point tabViewPosition = new Point(0, 0);

    public ClosableScrollableTabPanel tabPanel;

    public ClosableScrollableTabButton scrollBackwardButton;

    public ClosableScrollableTabButton scrollForwardButton;

    public int leadingTabIndex;

    public DownListButton tabListButton;

    public ClosableScrollableTabViewport viewport;

    /**
     * Arrow directions follow the tab axis. The list button is created only for TOP, which is the
     * only placement this scroller is built for by installScrollComponents.
     */
    CloseScrollableTabSupport(int tabPlacement)
    {
      viewport = new ClosableScrollableTabViewport();
      tabPanel = new ClosableScrollableTabPanel();

      viewport.setView(tabPanel);
      viewport.addChangeListener(this);

      if (tabPlacement == TOP || tabPlacement == BOTTOM)
      {

        scrollForwardButton = new ClosableScrollableTabButton(EAST);
        scrollBackwardButton = new ClosableScrollableTabButton(WEST);
      }
      else
      {
        scrollForwardButton = new ClosableScrollableTabButton(SOUTH);
        scrollBackwardButton = new ClosableScrollableTabButton(NORTH);
      }
      if (tabPlacement == TOP)
      {
        tabListButton = new DownListButton(-1);
      }

    }

    /**
     * Steps one tab forward unless the view already shows the end. Example: view size 700, view at
     * 400, width 346: 346 > 300, so nothing moves.
     */
    public void scrollForward(int tabPlacement)
    {
      Dimension viewSize = viewport.getViewSize();
      Rectangle viewRect = viewport.getViewRect();

      if (tabPlacement == TOP || tabPlacement == BOTTOM)
      {
        if (viewRect.width > viewSize.width - viewRect.x)
        {
          return; // no room left to scroll
        }
      }
      else
      { // tabPlacement == LEFT || tabPlacement == RIGHT
        if (viewRect.height >= viewSize.height - viewRect.y)
        {
          return;
        }
      }
      setLeadingTabIndex(tabPlacement, leadingTabIndex + 1);
    }

    /**
     * At the first tab, a view still scrolled partway is snapped back to 0; otherwise it steps
     * back one tab.
     */
    public void scrollBackward(int tabPlacement)
    {
      if (leadingTabIndex == 0)
      {
        if (viewport.getViewRect().x != 0)
          setLeadingTabIndex(tabPlacement, 0);
        return; // no room left to scroll
      }
      else
      {
        setLeadingTabIndex(tabPlacement, leadingTabIndex - 1);
      }
    }

    /**
     * Runs on each viewport change. It recomputes the leading tab, repaints the content border
     * strip next to the viewport, and enables each arrow only when there is more to scroll in its
     * direction.
     */
    public void stateChanged(ChangeEvent e)
    {
      JViewport viewport = (JViewport) e.getSource();
      int tabPlacement = tabPane.getTabPlacement();
      int tabCount = tabPane.getTabCount();
      Rectangle viewRect = viewport.getViewRect();
      Dimension viewSize = viewport.getViewSize();
      Rectangle viewBounds = viewport.getBounds();
      // A tab only partly visible at the view's start does not count as leading, so the index
      // moves to the next tab.
      leadingTabIndex = getClosestTab(viewRect.x, viewRect.y);
      // If the tab isn't right aligned, adjust it.
      if (leadingTabIndex + 1 < tabCount)
      {
        switch (tabPlacement)
        {
        case LEFT:
        case RIGHT:
          if (rects[leadingTabIndex].y < viewRect.y)
          {
            leadingTabIndex++;
          }
          break;
        case BOTTOM:
        case TOP:
        default:
          if (rects[leadingTabIndex].x < viewRect.x)
          {
            leadingTabIndex++;
          }
        }
      }
      // The repaint targets only the strip of content border beside the viewport, sized by the
      // content border insets for the placement.
      Insets contentInsets = getContentBorderInsets(tabPlacement);
      switch (tabPlacement)
      {
      case LEFT:
        tabPane.repaint(viewBounds.x + viewBounds.width, viewBounds.y, contentInsets.left, viewBounds.height);
        scrollBackwardButton.setEnabled(viewRect.y > 0);
        scrollForwardButton.setEnabled(leadingTabIndex < tabCount - 1
            && viewSize.height - viewRect.y > viewRect.height);
        break;
      case RIGHT:
        tabPane.repaint(viewBounds.x - contentInsets.right, viewBounds.y, contentInsets.right, viewBounds.height);
        scrollBackwardButton.setEnabled(viewRect.y > 0);
        scrollForwardButton.setEnabled(leadingTabIndex < tabCount - 1
            && viewSize.height - viewRect.y > viewRect.height);
        break;
      case BOTTOM:
        tabPane.repaint(viewBounds.x, viewBounds.y - contentInsets.bottom, viewBounds.width, contentInsets.bottom);
        scrollBackwardButton.setEnabled(viewRect.x > 0);
        scrollForwardButton.setEnabled(leadingTabIndex < tabCount - 1 
            && viewSize.width - viewRect.x > viewRect.width);
        break;
      case TOP:
      default:
        tabPane.repaint(viewBounds.x, viewBounds.y + viewBounds.height, viewBounds.width, contentInsets.top);
        scrollBackwardButton.setEnabled(viewRect.x > 0);
        scrollForwardButton.setEnabled(leadingTabIndex < tabCount - 1 
            && viewSize.width - viewRect.x > viewRect.width);
      }
    }

    /**
     * Moves the view so the given tab starts at the view's edge; index 0 always goes to position
     * 0.
     */
    public void setLeadingTabIndex(int tabPlacement, int index)
    {
      leadingTabIndex = index;
      Dimension viewSize = viewport.getViewSize();
      Rectangle viewRect = viewport.getViewRect();
      switch (tabPlacement)
      {
      case LEFT:
      case RIGHT:
        tabViewPosition.y = (leadingTabIndex == 0 ? 0 : rects[leadingTabIndex].y);
        if ((viewSize.height - tabViewPosition.y) < viewRect.height)
        {
          Dimension extentSize = new Dimension(viewRect.width, viewSize.height - tabViewPosition.y);
          viewport.setExtentSize(extentSize);
        }
        break;
      case BOTTOM:
      case TOP:
      default:
        tabViewPosition.x = (leadingTabIndex == 0 ? 0 : rects[leadingTabIndex].x);
        // When the tabs after that position are shorter than the view, the extent is shrunk to
        // what remains. Example: view size 700, tab at 500, view width 346 gives an extent 200
        // wide.
        if ((viewSize.width - tabViewPosition.x) < viewRect.width)
        {
          Dimension extentSize = new Dimension(viewSize.width - tabViewPosition.x, viewRect.height);
          viewport.setExtentSize(extentSize);
        }
      }
      viewport.setViewPosition(tabViewPosition);
    }

    /**
     * Binary search over rects along the tab axis for the tab containing the coordinate. Example:
     * tabs spanning 0-80, 80-170 and 170-240 with 100 wanted: the first probe is index 1, which
     * contains it.
     */
    private int getClosestTab(int x, int y)
    {
      int min = 0;
      int tabCount = Math.min(rects.length, tabPane.getTabCount());
      int max = tabCount;
      int tabPlacement = tabPane.getTabPlacement();
      boolean useX = tabPlacement == TOP || tabPlacement == BOTTOM;
      int want = (useX ? x : y);

      // The search is bounded by the smaller of rects.length and the tab count, so stale extra
      // rects are not searched.
      while (min != max)
      {
        int current = (max + min) / 2;
        int minimum;
        int maximum;

        if (useX)
        {
          minimum = rects[current].x;
          maximum = minimum + rects[current].width;
        }
        else
        {
          minimum = rects[current].y;
          maximum = minimum + rects[current].height;
        }

        if (want < minimum)
        {
          max = current;
          if (min == max)
          {
            return Math.max(0, current - 1);
          }
        }
        else if (want < maximum)
        {
          return current;
        }
        else
        { // (want >= maximum)
          min = current;
          if (max - min <= 1)
          {
            return Math.max(current + 1, tabCount - 1);
          }
        }
      }
      return min;
    }

    /**
     * Text dump of the scroll state: view size, view rectangle, leading tab and view position.
     */
    public String toString()
    {
      return new StringBuilder().append("viewport.viewSize=").append(viewport.getViewSize()).append("\n").append(
          "viewport.viewRectangle=").append(viewport.getViewRect()).append("\n").append("leadingTabIndex=").append(
          leadingTabIndex).append("\n").append("tabViewPosition=").append(tabViewPosition).toString();
    }

    /**
     * retrives the viewport
     */
    private ClosableScrollableTabViewport getViewPort()
    {
      return this.viewport;
    }
  }

  /**
   * Simple scroll mode makes the viewport repaint its whole view on every scroll, so the cropped
   * tab edges, which depend on the current view rectangle, are redrawn each time.
   */
  private class ClosableScrollableTabViewport extends JViewport implements UIResource
  {
    public ClosableScrollableTabViewport()
    {
      this.setScrollMode(SIMPLE_SCROLL_MODE);
    }
  }

  /**
   * Arrow button coloured from the TabbedPane UIManager colours.
   */
  private class ClosableScrollableTabButton extends BasicArrowButton implements UIResource, SwingConstants
  {
    /**
     * Returns true if the button scrolls in a forward direction
     * 
     * @return
     */
    public boolean scrollsForward()
    {
      // Any other direction counts as backward, including the -1 given to the list button.
      return (EAST == direction || SOUTH == direction);
    }

    public ClosableScrollableTabButton(int direction)
    {
      super(direction, UIManager.getColor("TabbedPane.selected"),
          UIManager.getColor("TabbedPane.shadow"), UIManager.getColor("TabbedPane.darkShadow"), UIManager
              .getColor("TabbedPane.highlight"));
    }
  }

  /**
   * Null-layout panel that serves as the viewport's view. Its painting delegates to the outer UI's
   * tab-area painting, so the tabs are drawn at their rects coordinates.
   */
  private class ClosableScrollableTabPanel extends JPanel implements UIResource
  {
    public void paintComponent(Graphics g)
    {
      super.paintComponent(g);
      CloseableMetalTabbedPaneUI.this
          .paintTabArea(g, tabPane.getTabPlacement(), CloseableMetalTabbedPaneUI.this.tabPane.getSelectedIndex());
    }

    public ClosableScrollableTabPanel()
    {
      super(null);
    }
  }

  /**
   * Button that opens the drop down list of tabs
   */
  private class DownListButton extends ClosableScrollableTabButton
  {
    /**
     * Built with direction -1, so it never counts as a forward button.
     */
    DownListButton(int direction)
    {
      super(direction);

    }

    /**
     * Always paints a downward pointing triangle
     */
    public void paintTriangle(Graphics g, int x, int y, int size, int direction, boolean isEnabled)
    {
      // The direction argument is ignored and a downward triangle is drawn.
      super.paintTriangle(g, x, y, size, SOUTH, isEnabled);
    }

  }

  /**
   * Change listener for the tabpane
   */
  public class CloseTabSelectionHandler implements ChangeListener
  {
    /**
     * Same steps as TabSelectionHandler, plus the button visibility update.
     */
    public void stateChanged(ChangeEvent e)
    {
      JTabbedPane tabPane = (JTabbedPane) e.getSource();
      tabPane.revalidate();
      tabPane.repaint();
      if (tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT)
      {
        int selectedIndex = tabPane.getSelectedIndex();
        if (selectedIndex < rects.length && selectedIndex != -1)
        {
          // A copy of the selected rect is passed, not the rects entry itself.
          closeTabScroller.tabPanel.scrollRectToVisible(new Rectangle(rects[selectedIndex]));
        }
        setScrollButtonsVisibility(tabPane);
      }
    }

    /**
     * For TOP, the arrows and list button are shown whenever tabs exist; the next layoutContainer
     * then sets visibility by policy and overflow.
     */
    private void setScrollButtonsVisibility(JTabbedPane tabPane)
    {
      if (tabPane.getTabPlacement() == TOP)
      {
        boolean tabsExist = tabPane.getTabCount() > 0;
        closeTabScroller.scrollBackwardButton.setVisible(tabsExist);
        closeTabScroller.scrollForwardButton.setVisible(tabsExist);
        closeTabScroller.tabListButton.setVisible(tabsExist);
      }
    }
  }

  /**
   * MouseListener for the scoller tab
   */
  public class CloseMouseHandler extends MouseAdapter
  {
    /**
     * Listens on the tab panel, so event coordinates match rects directly without translating them
     * from the pane.
     */
    public void mousePressed(MouseEvent e)
    {
      if (!tabPane.isEnabled())
      {
        return;
      }

      int tabIndex = getTabAtLocation(e.getX(), e.getY());
      if (tabIndex >= 0 && tabPane.isEnabledAt(tabIndex))
      {
        if (tabIndex != tabPane.getSelectedIndex())
        {
          // A press on the close icon does not change the selection
          CloseIcon closeIcon = (CloseIcon) ((CloseableTabbedPane) tabPane).getCloseIconAt(tabIndex);
          // A press on another tab's close icon returns before the selection changes.
          if (null != closeIcon && closeIcon.isCloseIcon(e))
            return;
          tabPane.setSelectedIndex(tabIndex);

        }
        else if (tabPane.isRequestFocusEnabled())
        {
          tabPane.requestFocus();
          // Pressing the selected tab only refocuses the pane and repaints that tab, so the focus
          // indicator updates.
          tabPane.repaint(getTabBounds(tabPane, tabIndex));
        }
      }
    }
  }

  /**
   * Repaints the selected tab on focus gain and loss so its focus indicator updates. It skips the
   * repaint when there is no selection or no tabs, or when rects does not match the tab count.
   */
  public class CloseFocusHandler extends FocusAdapter
  {
    public void focusGained(FocusEvent e)
    {
      JTabbedPane pane = (JTabbedPane) e.getSource();
      int tabCount = pane.getTabCount();
      int selectedIndex = pane.getSelectedIndex();
      if (selectedIndex == -1 || tabCount <= 0)
      {
        return;
      }
      if (tabCount == rects.length)
      {
        pane.repaint(getTabBounds(pane, selectedIndex));
      }
    }

    public void focusLost(FocusEvent e)
    {
      JTabbedPane pane = (JTabbedPane) e.getSource();
      int tabCount = pane.getTabCount();
      int selectedIndex = pane.getSelectedIndex();
      if (selectedIndex == -1 || tabCount <= 0)
      {
        return;
      }
      if (tabCount == rects.length)
      {
        pane.repaint(getTabBounds(pane, selectedIndex));
      }
    }
  }

  /**
   * IconCloseListener used to fire the event to Close the Tab
   * 
   */
  protected class CloseIconHandler implements IconCloseListener
  {
    /**
     * Called when the pane-wide close icon is triggered; each TabbedPaneClosedListener the pane
     * reports is notified in order.
     */
    public void close()
    {
      TabbedPaneClosedListener[] listener = ((CloseableTabbedPane) tabPane).getTabbedPaneClosedListener();
      if (null != listener)
      {
        for (int i = 0; i < listener.length; i++)
        {
          (listener[i]).tabbedPaneClosed();
        }
      }
    }
  }

  /**
   * Tracks the close icon tool tips and reinstalls the UI when the tab placement changes
   */
  protected class PropertyHandler implements PropertyChangeListener
  {
    /**
     * Keeps the two tool tips current for the anonymous close icon. On a placement change it
     * reinstalls the whole UI, since the layout, scroller and listeners are all chosen from the
     * placement at install time.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
      JTabbedPane pane = (JTabbedPane) e.getSource();
      String propertyName = e.getPropertyName();

      if ("CloseIconToolTipChange".equals(propertyName))
      {
        String newCloseIconToolTip = (String) e.getNewValue();
        m_CloseIconToolTip = newCloseIconToolTip;
      }
      if ("ParentCloseIconToolTipChange".equals(propertyName))
      {
        m_parentCloseIconTip = (String) e.getNewValue();
      }

      if ("tabPlacement".equals(propertyName)){
    	  uninstallUI(pane);
    	  installUI(pane);
      }
    }
  }

  /**
   * Returns the live rects array itself.
   */
  Rectangle[] getRects()
  {
    return this.rects;
  }

  
  /**
   * Moves the view position back by the space taken by the tab at the given index
   * 
   * @param index
   */
  void forwardTab(final int index)
  {
      // Scrolls the view back to make up for the space of the tab at the index. Nothing happens
      // unless the backward arrow is showing, the amount is positive and the new position stays
      // above 0.
      ClosableScrollableTabViewport viewport = this.closeTabScroller.getViewPort();
      Rectangle viewRect = viewport.getViewRect();
      int x = 0;
      int leftSideIndex = index-1;
      int scrollAmount = 0;
      if(this.closeTabScroller.scrollBackwardButton.isVisible())
        {
            // For the last tab, the amount is the gap between its predecessor's right edge in
            // viewport space and the backward arrow, less 26 when the predecessor is selected.
            if(leftSideIndex >=0 && index == rects.length-1)
            {
                 x = rects[leftSideIndex].x - viewRect.x + rects[leftSideIndex].width;
                 scrollAmount = this.closeTabScroller.scrollBackwardButton.getBounds().x-x;
                 if(this.tabPane.getSelectedIndex()== leftSideIndex)
                 {
                     scrollAmount = scrollAmount-26;
                 }
            }
            else
            {
                // Otherwise it is the tab's full width when the tab starts inside the view, or
                // just its visible part. Example: tab at 300, width 80, view at 250 gives 80,
                // moving the view from 250 to 170.
                if(rects[index].x >= viewRect.x)
                {
                    scrollAmount = rects[index].width;
                }
                else
                {
                    scrollAmount = rects[index].width - (viewRect.x-rects[index].x);
                }
            }
            if(scrollAmount >0)
            {
                Point position = viewport.getViewPosition();
                int newX = position.x- scrollAmount;
                if(newX>0)
                {
                    viewport.setViewPosition(new Point(newX,position.y));
                }
            }  
        }
  }
  
 

  /**
   * Static action: it locates the pane from the event, then scrolls forward only if the pane's UI
   * is this class in scroll-at-top mode.
   */
  private static class CloseScrollTabsForwardAction extends AbstractAction
  {
    public void actionPerformed(ActionEvent e)
    {
      JTabbedPane pane = getTabbedPane(e);
      if (null == pane)
        return;
      // The cast assumes the pane's UI is a BasicTabbedPaneUI; the type check after it covers any
      // other subclass.
      BasicTabbedPaneUI ui = (BasicTabbedPaneUI) pane.getUI();
      if (!(ui instanceof CloseableMetalTabbedPaneUI))
      {
        return;
      }
      CloseableMetalTabbedPaneUI tbMetalUI = (CloseableMetalTabbedPaneUI) ui;
      if (!tbMetalUI.isScrollableAndTop())
      {
        return;
      }
      tbMetalUI.closeTabScroller.scrollForward(pane.getTabPlacement());
    }
  }

  /**
   * Moves the tabs of the Tabbed pane backwards
   */
  private static class CloseScrollTabsBackwardAction extends AbstractAction
  {
    public void actionPerformed(ActionEvent e)
    {
      JTabbedPane pane = getTabbedPane(e);
      if (null == pane)
        return;
      BasicTabbedPaneUI ui = (BasicTabbedPaneUI) pane.getUI();
      if (!(ui instanceof CloseableMetalTabbedPaneUI))
      {
        return;
      }
      CloseableMetalTabbedPaneUI tbMetalUI = (CloseableMetalTabbedPaneUI) ui;
      if (!tbMetalUI.isScrollableAndTop())
      {
        return;
      }
      tbMetalUI.closeTabScroller.scrollBackward(pane.getTabPlacement());
    }
  }

  /**
   * A selection class is displayed when the DropDownListButton is clicked
   */
  private class DropDownListBtnAction extends AbstractAction
  {
    /**
     * Shows the pane's drop-down tab list anchored on the pressed button.
     */
    public void actionPerformed(ActionEvent e)
    {
      JTabbedPane pane = CloseableMetalTabbedPaneUI.getTabbedPane(e);
      if (null == pane)
        return;
      if (!(pane instanceof CloseableTabbedPane))
      {
        return;
      }
      CloseableTabbedPane tbMetalUI = (CloseableTabbedPane) pane;
      // On first use the tab panel is scrolled to the last tab and then back to the saved view
      // rectangle; the flag keeps this from repeating.
      if (!viewPortScrolled)
      {
        if (CloseableMetalTabbedPaneUI.this.tabPane.getTabCount() > 0)
        {
          Rectangle viewRect = closeTabScroller.viewport.getViewRect();
          closeTabScroller.tabPanel.scrollRectToVisible(rects[rects.length - 1]);
          closeTabScroller.tabPanel.scrollRectToVisible(viewRect);
          viewPortScrolled = true;
        }
      }
      tbMetalUI.showDropDownList((JComponent) e.getSource());
    }
  }

  /**
   * Scrolls to the tab only if the tab is not visible.
   */
  void scrollToSelectedTab()
  {
    // Steps the view one tab at a time toward the selected tab until its rect is fully visible,
    // then flags the last-tab case for checkEnablity.
    Rectangle visibleRect = closeTabScroller.tabPanel.getVisibleRect();
    int selectedIndex = tabPane.getSelectedIndex();
    if (rects == null || selectedIndex < 0 || rects.length <= selectedIndex)
    {
      return;
    }
    Rectangle rect = rects[selectedIndex];
    int tabCount = tabPane.getTabCount();
    boolean isEmpty = visibleRect.isEmpty();

    boolean isContained = visibleRect.contains(rect);
    // The loop counts down from the tab count, so it ends even if the rect never fits. An empty
    // visible rect, such as a panel not showing, also stops it.
    while (!isEmpty && !isContained && tabCount >= 1)
    {
      closeTabScroller.viewport.doLayout();
      if (rect.x > visibleRect.x)
        closeTabScroller.scrollForward(tabPane.getTabPlacement());
      else
      {
        closeTabScroller.scrollBackward(tabPane.getTabPlacement());
      }
      visibleRect = closeTabScroller.tabPanel.getVisibleRect();
      tabCount--;
      isEmpty = visibleRect.isEmpty();
      isContained = visibleRect.contains(rect);
    }
    // Set even when no scrolling was needed.
    if (selectedIndex == tabPane.getTabCount() - 1)
    {
      isLastTab = true;
    }
  }

  /**
   * Retrives the Tab Pane from the Action Event
   * 
   * @param e
   * @return
   */
  private static JTabbedPane getTabbedPane(ActionEvent e)
  {
    // The pane is the event source itself, or the parent of an arrow or list button, since
    // installScrollComponents adds those buttons directly to the pane. Any other source gives
    // null.
    Object source = null;
    JTabbedPane tabbedPane = null;
    source = e.getSource();
    if (source instanceof JTabbedPane)
    {
      tabbedPane = (JTabbedPane) source;
    }
    else if (source instanceof ClosableScrollableTabButton)
    {
      ClosableScrollableTabButton scrollBt = (ClosableScrollableTabButton) source;
      // The cast assumes the button's parent is the tabbed pane.
      tabbedPane = (JTabbedPane) scrollBt.getParent();
    }
    else
    {
      return null;
    }
    return tabbedPane;
  }

  /**
   * Layout Close Icon
   * 
   * @param placement
   * @param index
   * @param iconR
   * @param textR
   * @param labelR
   *          receives the bounds of the close icon
   * @param select
   */
  protected void layoutCloseIcon(int placement, int index, Rectangle iconR, Rectangle textR, Rectangle labelR,
      boolean select)
  {
    // Centers the close icon vertically on the combined span of the tab icon and text, and places
    // it against the tab's right end, textIconGap in from it. Example: icon y 6 h 16, text y 8 h
    // 14 give a span of 6 to 22; a 10 high close icon gets y 9. A tab at 100, width 90, icon 10
    // wide, gap 4 gives x 176.
    int lowestY = Math.min(iconR.y, textR.y);
    int highestY = Math.max(iconR.y + iconR.height, textR.y + textR.height);
    int h = highestY - lowestY;
    int off = 0;

    Icon closeIcon = getCloseIconForTab(index);

    if (closeIcon != null)
    {
      labelR.width = closeIcon.getIconWidth();
      labelR.height = closeIcon.getIconHeight();
    }
    else
    {
      labelR.width = 0;
      labelR.height = 0;
    }
    off = getCloseIconForTab(index) == null ? 0 : textIconGap;
    labelR.y = h / 2 - labelR.height / 2 + lowestY;
    // With no close icon the rectangle is zero-sized at the tab's right edge.
    labelR.x = rects[index].x + rects[index].width - labelR.width - off;
  }


  /**
   * Lays out the tab label, leaving room for the close icon
   * 
   * @param tabPlacement
   * @param metrics
   * @param tabIndex
   * @param title
   * @param icon
   * @param tabRect
   * @param iconRect
   * @param textRect
   * @param isSelected
   */
  protected void layoutLabel(int tabPlacement, FontMetrics metrics, int tabIndex, String title, Icon icon,
      Rectangle tabRect, Rectangle iconRect, Rectangle textRect, boolean isSelected)
  {
    // Lays out the tab's label as the base class does, but in the tab rectangle narrowed by the
    // close icon and textIconGap. Example: tab width 100, icon 10, gap 4 leaves 86.
    Icon closeIcon = getCloseIconForTab(tabIndex);
    boolean closeIconNull = closeIcon == null;
    int adjustedTab = closeIconNull ? 0 : textIconGap;
    int adjustedWidth = closeIconNull ? 0 : closeIcon.getIconWidth();
    Rectangle adjustedTabRect = new Rectangle(tabRect.x, tabRect.y, tabRect.width - adjustedWidth - adjustedTab,
        tabRect.height);
    iconRect.x = iconRect.y = 0;
    textRect.x = textRect.y = 0;
    View v = getTextViewForTab(tabIndex);
    if (v != null)
    {
      // The tab's HTML view is set as the pane's "html" client property so layoutCompoundLabel
      // measures HTML titles with it, and it is cleared right after.
      tabPane.putClientProperty("html", v);
    }
    // Zero alignments centre the label in the narrowed rectangle, with the text trailing the icon.
    SwingUtilities.layoutCompoundLabel(tabPane, metrics, title, icon, 0, 0, 0, SwingConstants.TRAILING,
        adjustedTabRect, iconRect, textRect, textIconGap);
    tabPane.putClientProperty("html", null);
    // The shift applies the selected-tab offset to both rectangles after layout.
    int xNudge = getTabLabelShiftX(tabPlacement, tabIndex, isSelected);
    int yNudge = getTabLabelShiftY(tabPlacement, tabIndex, isSelected);
    textRect.x += xNudge;
    textRect.y += yNudge;
    iconRect.x += xNudge;
    iconRect.y += yNudge;
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.plaf.basic.BasicTabbedPaneUI#paint(java.awt.Graphics, javax.swing.JComponent)
   */
  public void paint(Graphics g, JComponent c)
  {
    // Brings rects up to date first, since everything below reads the layout.
    ensureCurrentLayout();
    if (!this.isScrollableAndTop())
    {
      super.paint(g, c);
      // Outside scroll-at-top mode the base paint runs, then the pane-wide icon is drawn near the
      // right edge. Example: width 500, icon 12, inset 10 gives x 478, at the y from the last
      // layout.
      if (isTabbedPaneCustomizable() && tabPane.getTabCount() > 0)
      {
        int xPos = tabPane.getWidth() - tabbedPaneCloseIcon.getIconWidth() - CLOSE_ICON_HORIZONTAL_INSETS;

        // Init
        int yPos = m_iconStartingY;
        tabbedPaneCloseIcon.paintIcon(c, g, xPos, yPos);
      }
    }
    else
    {
      // In scroll-at-top mode only the tab-area background, the content border and the pane-wide
      // icon are painted here; the tabs themselves are painted by ClosableScrollableTabPanel
      // inside the viewport.
      int tabPlacement = tabPane.getTabPlacement();
      Insets insets = c.getInsets();

      Dimension size = c.getSize();

      // Paint the tab area and content area background
      if (tabPane.isOpaque())
      {
        // The tab-area background is filled only for an opaque pane, over the tab area for the
        // current placement.
        g.setColor(c.getBackground());
        switch (tabPlacement)
        {
          case LEFT:
          	int areawidth = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
            g.fillRect(insets.left, insets.top,areawidth, size.height - insets.bottom - insets.top);
            break;
          case RIGHT:
            areawidth = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
            g.fillRect(size.width - insets.right - areawidth, insets.top,
          		areawidth, size.height - insets.top - insets.bottom);
            break;
          case BOTTOM:
            int areaHeight = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
            g.fillRect(insets.left, size.height - insets.bottom - areaHeight, size.width - insets.left - insets.right,
                areaHeight);
            break;
          case TOP:
          default:
            g.fillRect(insets.left, insets.top, size.width - insets.right - insets.left,
                calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight));
            paintHighlightBelowTab();
        }
      }
      // Layout is ensured again before the content border, which needs the selected tab's rect.
      int selectedIndex = tabPane.getSelectedIndex();
      
      int tabPlacement1 = tabPane.getTabPlacement();
      ensureCurrentLayout();
      // Paint content border
      paintContentBorder(g, tabPlacement1, selectedIndex);

      // The pane-wide icon is painted after the content border so it stays on top, at the y
      // computed by the last layout.
      if (tabPane.getTabCount() > 0 && isCloseable())
      {
        // Init

        int xPos = tabPane.getWidth() - tabbedPaneCloseIcon.getIconWidth() - CLOSE_ICON_HORIZONTAL_INSETS;

        int yPos = m_iconStartingY;
        tabbedPaneCloseIcon.paintIcon(c, g, xPos, yPos);
      }

    }
  }

}
