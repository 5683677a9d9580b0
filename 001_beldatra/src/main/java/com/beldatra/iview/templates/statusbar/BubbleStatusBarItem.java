/*
 * Shows a status-bar icon that pops up a speech bubble holding a wrapped message or a
 * caller-supplied component, anchored above the item's right edge. Text and components are handed
 * to the Swing event thread, where showBubbleMethod tears down any previous popup, builds a new
 * JPanelPopup around a Bubble, swaps to the bright icon and starts the auto-hide timer.
 * hideBubbleMethod undoes all of that and is reached from the timer, from clicks, from the close
 * icon or from disabling. A right-click menu toggles the enable flag, which setBubbleItemInfo
 * writes to the user style file and setBubbleEnabledFromUser reads back. The popupWindow and
 * tipBubble fields are non-null only while a bubble is built, so the listener helpers only act in
 * that window.
 */
package com.beldatra.iview.templates.statusbar;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.UIObjectDescriptionNotCorrectException;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.IconCloseListener;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class BubbleStatusBarItem extends StatusBarItem {

  private static IviewLogger logger = IviewLogger
      .getLogger(BubbleStatusBarItem.class, "IVIEW");

  /**
   * Dark marks the idle enabled item, bright marks a visible bubble, and disabled replaces both
   * while the bubble is switched off.
   */
  private Icon darkIcon = null;

  private Icon brightIcon = null;

  private static ResourceBundle res = ResourceMng.getInstance()
      .getResourceBundleFromPropertyFile(
          "mainfrm/iview/templates/statusbar/Res");

  private Icon disabledIcon = null;

  /**
   * When false, setMessage and setBubbleComponent return without showing anything, and the
   * disabled icon stays in place.
   */
  private boolean isBubbleEnable = true;

  private JPopupMenu popupMenu = null;

  private JMenuItem enableItem = null;

  private JMenuItem disabledItem = null;

  /**
   * Last text accepted on the event thread; it is not cleared when the bubble hides, so getMessage
   * still returns it afterwards.
   */
  private String message = null;

  /**
   * One shared instance is reused for every off-thread setMessage, so two calls queued before it
   * runs both display the later message.
   */
  private RefreshRunnable runnable = new RefreshRunnable();

  private JPanelPopup popupWindow = null;

  private boolean enableAutoHide = true;

  private Bubble tipBubble = null;

  private static final int FIVE_SEC = 5 * 1000;

  /**
   * When non-null, the next bubble wraps this component instead of the message text; setMessage
   * resets it to null.
   */
  private JComponent bubbelComponent = null;

  private boolean closeIconEnabled = false;

  private static final String BUBBLESTATUSBARITEM_INFO_FILE = "conf/mainfrm/bubblestatusbariteminfo";

  /**
   * Cached user style data; stays null until setBubbleEnabledFromUser finds the file or
   * setBubbleItemInfo has to create it.
   */
  private CommStyleInfo bubbleInfo = null;

  private static final String ISENABLED = "isEnabled";

  private static final String TRUE = "true";

  private static final String FALSE = "false";

  private static final String NAME = "Bubble_StatusBar_Item";

  /**
   * constructor to set the name for this status bar, recommended be different
   * for different bubblestatusbaritem in one iview
   * 
   * @param name
   */
  public BubbleStatusBarItem(String name) {
    super(name);
    // init works on m_label, so it must run after the superclass constructor has set the label up.
    init();
  }

  /**
   * constructor
   * 
   * @param desc
   *          DescContainer
   * @throws UIObjectDescriptionNotCorrectException
   */
  public BubbleStatusBarItem(DescContainer desc)
                    throws UIObjectDescriptionNotCorrectException {
    super(desc);
    init();
  }

  /**
   * set the lastest enable/display setting from user.
   */
  public void setBubbleEnabledFromUser() {
    // Only area 0 is read; the value is trimmed and compared case-insensitively, so " FALSE "
    // disables the bubble, while a missing key or any other value leaves the current flag
    // unchanged.
    bubbleInfo = CommStyleManager.getInstance()
        .getUserCommonStyleFile(BUBBLESTATUSBARITEM_INFO_FILE);
    if (null == bubbleInfo) {
      return;
    }

    AreaDescContainer container = bubbleInfo.getAreaDescContainer(0);
    if (null != container) {
      DescContainer tmpContainer = container.getDescContainer(NAME);
      if (null != tmpContainer
          && null != tmpContainer.getParasItemValue(ISENABLED)
          && TRUE.equalsIgnoreCase(tmpContainer.getParasItemValue(ISENABLED)
              .trim())) {
        this.enableBubble(true);
      }
      else if (null != tmpContainer
          && null != tmpContainer.getParasItemValue(ISENABLED)
          && FALSE.equalsIgnoreCase(tmpContainer.getParasItemValue(ISENABLED)
              .trim())) {
        this.enableBubble(false);
      }
    }
  }

  /**
   * save the item enable setting to the user file.
   * 
   * @return boolean
   */
  public boolean setBubbleItemInfo() {

    // With no stored file and the bubble still enabled (the default), there is nothing to record,
    // so nothing is written.
    if (null == bubbleInfo && isBubbleEnable) {
      return true;
    }

    // First save of a disabled state: builds a single area so index 0 below exists and matches
    // what setBubbleEnabledFromUser reads.
    if (null == bubbleInfo) {
      bubbleInfo = new CommStyleInfo();
      AreaDescContainer container = new AreaDescContainer();
      bubbleInfo.addAreaDescContainer(container);
    }

    AreaDescContainer container = bubbleInfo.getAreaDescContainer()[0];
    if (null != container) {
      DescContainer tmpContainer = container.getDescContainer(NAME);
      String isEnabledStr = FALSE;

      if (isBubbleEnable) {
        isEnabledStr = TRUE;
      }

      // if user has already set this information, no need to set it again.
      if (null != tmpContainer
          && null != tmpContainer.getParasItemValue(ISENABLED)
          && isEnabledStr.equalsIgnoreCase(tmpContainer.getParasItemValue(
              ISENABLED).trim())) {
        return true;
      }

      // to avoid null pointer exception for saving information to file
      if (null == tmpContainer) {
        tmpContainer = new DescContainer(NAME);
        container.addDescContainer(tmpContainer);
      }

      setPara(tmpContainer, ISENABLED, isEnabledStr);

      // Writes the whole cached structure, including any other areas that were loaded with it;
      // false is returned only when area 0 is null.
      CommStyleManager.getInstance().writeToUser(bubbleInfo,
          BUBBLESTATUSBARITEM_INFO_FILE);
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Adds the parameter when absent and otherwise updates it, so the key never appears twice.
   */
  private void setPara(DescContainer tmpContainer, String paraName,
      String paraValue) {
    if (null == tmpContainer.getParasItemValue(paraName)) {
      PARA para = new PARA();
      para.setName(paraName);
      para.setValue(paraValue);
      tmpContainer.addParasItem(para);
    }
    else {
      tmpContainer.setParasItem(paraName, paraValue);
    }
  }

  /**
   * Icons load from files beside this class; the label listener supplies the right-click
   * enable/disable menu.
   */
  private void init() {
    darkIcon = new ImageIcon(getClass().getResource("darkbubble.gif"));
    brightIcon = new ImageIcon(getClass().getResource("brightbubble.gif"));
    disabledIcon = new ImageIcon(getClass().getResource("disabledbubble.gif"));
    m_label.setIcon(darkIcon);

    m_label.setName("BubbleStatusBarItem_m_label");

    m_label.addMouseListener(new BubbleMouseAdapter());
  }

  private final class RefreshRunnable implements Runnable {

    String msg = null;

    public void run() {
      setMessage(msg);
    }
  }

  /**
   * set the message for status bar.
   * 
   * @param msg
   *          String
   */
  public void setMessage(String msg) {
    if (!isBubbleEnable) {
      return;
    }

    try {
      // Wraps to half the screen width, e.g. 960 pixels on a 1920-wide screen; if wrapping throws,
      // the failure is logged and the unwrapped text is used.
      msg = ScreenToolKit.getLineWrapString(msg, Toolkit.getDefaultToolkit()
          .getScreenSize().width / 2, getFont(), true);
    }
    catch (Exception e) {
      logger.trace(e.getMessage(), e);
    }

    // Off the event thread, setMessage runs again on the event thread with the already-wrapped
    // text, where the enable check and the wrapping are repeated.
    if (!SwingUtilities.isEventDispatchThread()) {
      runnable.msg = msg;
      SwingUtilities.invokeLater(runnable);
    }
    else {
      this.message = msg;
      bubbelComponent = null;

      showBubble();
    }
  }

  /**
   * add component.
   * 
   * @param component
   *          JComponent
   */
  public void setBubbleComponent(final JComponent component) {
    // The guard only compares with this item itself.
    if (component.equals(this)) {
      logger
          .debug("component to be added inside bubble can not be bubble's parent");
      return;
    }

    if (!isBubbleEnable) {
      return;
    }

    // Always deferred, even on the event thread, so the bubble appears after the current event
    // finishes.
    SwingUtilities.invokeLater(new Runnable() {
          public void run() {
        bubbelComponent = component;
        showBubble();
      }
    });
  }

  /**
   * hide the bubble on an empty message, otherwise show the message.
   * 
   * @param messager
   *          String
   */
  public void refreshItem(String messager) {

    // Only an empty string hides the bubble; null is not treated as empty and goes on to
    // setMessage.
    if (null != messager && messager.length() == 0) {
      if (popupWindow != null && popupWindow.isVisible()) {
        hideBubble();
      }
      return;
    }

    setMessage(messager);
  }

  /**
   * paint method.
   * 
   * @param g
   *          Graphics
   */
  public void paint(Graphics g) {
    // Re-anchors the open popup on each repaint: item at (1000,700) sized 200x20 with a 300x80
    // popup gives x=1000+200-300=900 and y=700+10-80=630, so its right edge matches the item and
    // its bottom sits at the item's vertical middle.
    super.paint(g);

    if (popupWindow != null) {
      Point point = this.getLocationOnScreen();
      int x = point.x + this.getWidth() - popupWindow.getPreferredSize().width;
      int y = point.y + this.getHeight() / 2
          - popupWindow.getPreferredSize().height;
      popupWindow.setLocationOnScreen(x, y);
    }
  }

  /**
   * get the message oof the item.
   * 
   * @return String
   */
  public String getMessage() {
    return message;
  }

  public void enableCloseIcon(boolean enable) {
    closeIconEnabled = enable;
  }

  /**
   * Fires hideBubble after the delay; hideBubbleMethod stops it, so a shown bubble is hidden once.
   */
  private Timer hideTimer = new Timer(FIVE_SEC, new ActionListener() {
        public void actionPerformed(ActionEvent event) {
      hideBubble();
    }
  });

  /**
   * set the dely time.
   * 
   * @param time
   *          int
   */
  public void setHideDelayTime(int time) {
    // Sets both the first and the repeat delay; a running timer is restarted, so the new delay
    // counts from now.
    logger.debug("time=" + time);
    boolean running = hideTimer.isRunning();
    if (running) {
      hideTimer.stop();
    }
    hideTimer.setInitialDelay(time);
    hideTimer.setDelay(time);
    if (running) {
      hideTimer.start();
    }
  }

  /**
   * get the delay time.
   * 
   * @return int
   */
  public int getHideDelayTime() {
    return hideTimer.getInitialDelay();
  }

  /**
   * set whether auto hide or not.
   * 
   * @param enable
   *          boolean
   */
  public void setEnableAutoHide(boolean enable) {
    logger.debug("enableAutoHide=" + enable);
    enableAutoHide = enable;

    // Turning auto-hide on while a bubble exists restarts the full countdown; turning it off
    // leaves the bubble until it is clicked or closed.
    if (enableAutoHide) {
      if (popupWindow != null) {
        hideTimer.stop();
        hideTimer.start();
      }
    }
    else {
      hideTimer.stop();
    }
  }

  /**
   * is auto hide or not.
   * 
   * @return boolean
   */
  public boolean isEnableAutoHide() {
    return enableAutoHide;
  }

  /**
   * show the bubble on the event dispatch thread, only while showing.
   */
  private void showBubble() {
    // getLocationOnScreen throws IllegalComponentStateException for a component not on screen, so
    // nothing is shown then, although setMessage has already stored the text.
    if (!this.isShowing()) {
      return;
    }

    if (false == SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
            public void run() {
          showBubbleMethod();
        }
      });
    }
    else {
      showBubbleMethod();
    }
  }

  private void showBubbleMethod() {
    // On the event thread this hides synchronously, so the old popup and its listeners are gone
    // before the replacement is built.
    hideBubble();
    popupWindow = new JPanelPopup(this);
    popupWindow.setName("BubbleStatusBarItem_popupWindow");
    popupWindow.setLayout(new BorderLayout());

    if (bubbelComponent != null) {
      tipBubble = new Bubble(this, bubbelComponent);
    }
    else {
      tipBubble = new Bubble(this);
    }
    // Without a close icon, a click anywhere on the bubble or its text area hides it; with one,
    // only the icon does.
    if (!closeIconEnabled) {
      tipBubble.addMouseListener(mouseAdapter);
      tipBubble.textArea.addMouseListener(mouseAdapter);
    }
    else {
      tipBubble.addIconCloseListener(new IconCloseListener() {
            public void close() {
          hideBubble();
        }
      });
    }
    popupWindow.add(tipBubble, BorderLayout.CENTER);

    // Uses the same anchoring formula as paint, based on the preferred size before pack.
    Point point = getLocationOnScreen();
    int x = point.x + getWidth() - popupWindow.getPreferredSize().width;
    int y = point.y + getHeight() / 2 - popupWindow.getPreferredSize().height;
    popupWindow.setLocationOnScreen(x, y);
    popupWindow.pack();
    popupWindow.show(this);
    m_label.setIcon(brightIcon);

    logger.debug("enableAutoHide =" + enableAutoHide + " timer.running="
        + hideTimer.isRunning());
    if (enableAutoHide) {
      // restart resets the countdown, so each new message gets the full delay.
      hideTimer.restart();
    }
  }

  /**
   * close flag.
   * 
   * @return boolean
   */
  public boolean isCloseIconEnabled() {
    return closeIconEnabled;
  }

  /**
   * Kept in a field so hideBubbleMethod can remove this exact instance.
   */
  private transient MouseAdapter mouseAdapter = new MouseAdapter() {
    public void mouseClicked(MouseEvent e) {
      hideBubble();
    }
  };

  /**
   * hide the bubble.
   */
  public void hideBubble() {
    if (false == SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
            public void run() {
          hideBubbleMethod();
        }
      });
    }
    else {
      hideBubbleMethod();
    }
  }

  private void hideBubbleMethod() {
    logger.debug("start to hide bubble.");
    hideTimer.stop();
    if (tipBubble != null) {
      tipBubble.removeMouseListener(mouseAdapter);
      // Strips every mouse listener from the bubble, including ones added through
      // addTipBubbleMouseListener; the text area loses only mouseAdapter.
      MouseListener[] mouseListeners = tipBubble.getListeners(MouseListener.class);

      for (int i = 0; i < mouseListeners.length; i++) {
        tipBubble.removeMouseListener(mouseListeners[i]);

      }

      tipBubble.textArea.removeMouseListener(mouseAdapter);
      tipBubble = null;
    }
    if (popupWindow != null) {
      popupWindow.setVisible(false);
      // The popup is removed from the item's layered pane only when the item sits in a root pane.
      if (this.getRootPane() != null
          && this.getRootPane().getLayeredPane() != null) {
        this.getRootPane().getLayeredPane().remove(popupWindow);
      }
      popupWindow = null;
    }

    // Skipped when disabled, so hiding during enableBubble(false) keeps the disabled icon.
    if (isBubbleEnable) {
      m_label.setIcon(darkIcon);
    }
  }

  /**
   * Built lazily on the first right-click; labels come from the resource bundle, and the action
   * listeners change only the in-memory flag.
   */
  private void createPopupMenu() {
    popupMenu = new JPopupMenu();
    popupMenu.setName("BubbleStatusBarItem_popupMenu");
    enableItem = new JMenuItem(res.getString("Enable_MenuItem"));
    enableItem.setName("BubbleStatusBarItem_enableItem");
    enableItem.setMnemonic('E');
    disabledItem = new JMenuItem(res.getString("Disable_MenuItem"));
    disabledItem.setName("BubbleStatusBarItem_disabledItem");
    disabledItem.setMnemonic('D');

    enableItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        enableBubble(true);
      }
    });

    disabledItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        enableBubble(false);
      }
    });
  }

  /**
   * Not persisted here; setBubbleItemInfo must be called to save the choice.
   */
  private void enableBubble(boolean enabled) {
    isBubbleEnable = enabled;

    if (enabled) {
      m_label.setIcon(darkIcon);
    }
    else {
      m_label.setIcon(disabledIcon);
      if (popupWindow != null && popupWindow.isVisible()) {
        hideBubble();
      }
    }
  }

  private class BubbleMouseAdapter extends MouseAdapter {

    public void mouseClicked(MouseEvent e) {
      // Reacts only to the right button; the menu lists just the opposite action, e.g. "Disable"
      // while enabled.
      if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) {
        if (null == popupMenu) {
          createPopupMenu();
        }
        popupMenu.removeAll();
        if (isBubbleEnable) {
          popupMenu.add(disabledItem);
        }
        else {
          popupMenu.add(enableItem);
        }
        ScreenToolKit.showPopupMenu(popupMenu, e);
      }
    }
  }

  /**
   * add listener to bubble. call this method after setBubbleComponent method.
   * 
   * @param l
   *          the sub components' mouse listener
   */
  public void addTipBubbleMouseListener(MouseListener l) {
    // Works only while a bubble exists, and the listener is lost when the bubble is hidden or
    // rebuilt.
    if (null == tipBubble || null == tipBubble.textArea) {
      logger
          .debug("Bubble is not initializedyet, listeners are not added");
      return;
    }

    tipBubble.textArea.addMouseListener(l);
    tipBubble.addMouseListener(l);
  }

  /**
   * add a special mousedarg listener to bubble. In this method, mousedrag
   * listener will get event first.
   * 
   * @param l
   *          MouseListener
   */
  public void addProgressListener(MouseListener l) {
    if (null == tipBubble || null == tipBubble.textArea) {
      logger
          .debug("Bubble is not initializedyet, listeners are not added");
      return;
    }

    // Removes the text area's listeners from both components and re-adds them after l, so l comes
    // first in registration order on both.
    MouseListener[] mouseListeners = tipBubble.textArea.getMouseListeners();
    for (int i = 0; i < mouseListeners.length; i++) {
      tipBubble.textArea.removeMouseListener(mouseListeners[i]);
      tipBubble.removeMouseListener(mouseListeners[i]);
    }

    tipBubble.textArea.addMouseListener(l);
    tipBubble.addMouseListener(l);

    for (int i = 0; i < mouseListeners.length; i++) {
      tipBubble.textArea.addMouseListener(mouseListeners[i]);
      tipBubble.addMouseListener(mouseListeners[i]);
    }
  }

  /**
   * remove the old listener first. call this method after setBubbleComponent
   * method.
   * 
   * @param l
   *          the sub components' mouse listener
   */
  public void removeTipBubbleMouseListener(MouseListener l) {
    // Has an effect only on the current bubble; a hidden bubble has already dropped its listeners.
    if (null == tipBubble || null == tipBubble.textArea) {
      logger
          .debug("Bubble is not initializedyet, failed to delete the listeners");
      return;
    }

    tipBubble.textArea.removeMouseListener(l);
    tipBubble.removeMouseListener(l);

  }

  /**
   * Exposes the live timer, so outside changes to it alter auto-hide directly.
   */
  public Timer getHideTimer() {
    return hideTimer;
  }
}
