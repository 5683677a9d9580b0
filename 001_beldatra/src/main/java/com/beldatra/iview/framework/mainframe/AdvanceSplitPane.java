package com.beldatra.iview.framework.mainframe;

import com.beldatra.iview.framework.util.FrameworkUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 *  This container pane is used to manage left component (like tree structure), interior upside pane (like default event viewer),
 *  right side (like property box) and bottom pane (like output panel). It is a super set of JSplitPane.
 */
public class AdvanceSplitPane extends JPanel {

  /**
   * mainSplitPane splits vertically, with splitPaneLevel1 on top and the bottom component below.
   * splitPaneLevel1 holds the left component and splitPaneLevel2, and splitPaneLevel2 holds the
   * center and right components.
   */
  private JSplitPane mainSplitPane, splitPaneLevel1, splitPaneLevel2;
  private Component leftComponent = null, rightComponent = null, centerComponent = null,
                    bottomComponent = null;
  public static final String    TOP = "TOP", LEFT = "LEFT", RIGHT = "RIGHT", CENTER = "CENTER",
                                BOTTOM = "BOTTOM";
  static final String LEFT_DIVIDER = "left", RIGHT_DIVIDER = "right",
                      DOWN_DIVIDER = "down";


  public final int LEAST_COMPONENT_SIZE = 10;
  public final double DEFAULT_DIVIDER_LOCATION = 0.25;
  public final int DEFAULT_DIVIDER_SIZE = 4;
  public final int ONETOUCH_DIVIDER_SIZE = 8;
  public final int INVISIABLE_DIVIDER_SIZE = 0;
  /**
   * Static, so the remembered output height is shared by every instance.
   */
  private static int outputHeight = 0;

  private boolean isMinimized = false;

  /**
   * Constructor
   */
  public AdvanceSplitPane() {

    mainSplitPane = new JSplitPane();
    splitPaneLevel1 = new JSplitPane();
    splitPaneLevel2 = new JSplitPane();

    setLayout(new BorderLayout());
    mainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    // A weight of 1 gives all extra height to the top part, so the bottom pane keeps its height
    // when the frame grows.
    mainSplitPane.setResizeWeight((double) 1);
    mainSplitPane.setBounds(new Rectangle(36, 193, 542, 288));
    mainSplitPane.setName("AdvanceSplitPane_mainSplitPane");
    splitPaneLevel2.setResizeWeight((double) 1);
    mainSplitPane.add(splitPaneLevel1, JSplitPane.TOP);
    splitPaneLevel1.setName("AdvanceSplitPane_splitPaneLevel1");
    mainSplitPane.setBottomComponent(null);
    splitPaneLevel1.add(splitPaneLevel2, JSplitPane.RIGHT);
    splitPaneLevel1.setLeftComponent(null);
    splitPaneLevel1.setOneTouchExpandable(true);
    splitPaneLevel2.setRightComponent(null);
    splitPaneLevel2.setLeftComponent(null);
    splitPaneLevel2.setName("AdvanceSplitPane_splitPaneLevel2");
    add(mainSplitPane);
    mainSplitPane.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        if (e.getSource() == mainSplitPane) {
          dividerLocation();
        }
      }
    });

    mainSplitPane.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        if (JSplitPane.DIVIDER_LOCATION_PROPERTY.equals(evt.getPropertyName())) {
          // Only a vertical split maps the divider offset to a height ratio.
          if (mainSplitPane.getOrientation() != JSplitPane.VERTICAL_SPLIT) {
            return;
          }
          //skip while the terminal is locked
          if (null != FrameworkUtilities.getTerminalManager() &&
              FrameworkUtilities.getTerminalManager().isTerminalLocked()) {
            return;
          }
          int newOffset = ((Integer) evt.getNewValue()).intValue();
          // Offset over usable height. For example, an offset of 400 in a pane 504 high with a 4
          // pixel divider gives 400/500 = 0.8. Zero usable height yields NaN or infinity, which
          // the range check below rejects.
          double resizeWeight = newOffset / (double) (mainSplitPane.getHeight() -
                                                      mainSplitPane.getDividerSize());

          if (newOffset < 0 || resizeWeight < 0) {
            return;
          }

          if (resizeWeight >= 0 && resizeWeight <= 1) {
            // set the resize weight
            if (resizeWeight >= 0.95) {
              resizeWeight = 1;
            }
            setSplitPaneResizeWeight(resizeWeight);
          }
        }
      }
    });

  }

  /**
   * Set the split pane's resize weight
   * @param resizeWeight A double value
   */
  public void setSplitPaneResizeWeight(double resizeWeight) {
    mainSplitPane.setResizeWeight(resizeWeight);
  }

  /**
   * This is a handler of when the frame is resized
   */
  private void dividerLocation() {

    boolean updated = false;
    // check if I am at last in minimized state
    if (mainSplitPane.getHeight() <= 0) {
      JTabbedPane bottomTabbedPane = FrameworkUtilities.getOutputManager().getOutputTabbedPane();
      if (bottomTabbedPane != null && bottomTabbedPane.getHeight() > 0 &&
          bottomTabbedPane.getTabCount() > 1) {
        outputHeight = bottomTabbedPane.getHeight();
      }
      else if (bottomTabbedPane != null) {
        outputHeight = bottomTabbedPane.getHeight();
      }
      else {
        outputHeight = 0;
      }

      isMinimized = true;

      bottomTabbedPane = null;

    }
    // if output panel was in minimized state and this resize got it out of minimized state
    // reset the divider based on newly set height
    if (mainSplitPane.getHeight() > outputHeight + DEFAULT_DIVIDER_SIZE && isMinimized) {
      // set the divider at least 50
      int newDividerLoc = mainSplitPane.getHeight() - outputHeight - DEFAULT_DIVIDER_SIZE >
          50
          ? mainSplitPane.getHeight() - outputHeight - DEFAULT_DIVIDER_SIZE
          : 50;
      mainSplitPane.setDividerLocation(newDividerLoc);
      isMinimized = false;
      updated = true;
    }

    // A divider at 0 would hide the top part entirely, so it is moved to 10 pixels.
    if (mainSplitPane.getDividerLocation() == 0) {
      mainSplitPane.setDividerLocation(LEAST_COMPONENT_SIZE);
      updated = true;
    }

    /* On resize, ensure divider doesn't get out of visible area */
    int loc = splitPaneLevel1.getDividerLocation();
    // A location of 0 means the left pane is hidden and is left alone. A divider within 30 pixels
    // of either edge is reset to a quarter of the width, but on the right side only when it is
    // also past 700.
    if (getLeftComponent() != null &&
        (loc < 30 && loc > 0 ||
         loc > splitPaneLevel1.getWidth() - 30 && loc > 700)) {
      splitPaneLevel1.setDividerLocation(DEFAULT_DIVIDER_LOCATION);
      updated = true;
    }

    if (updated) {
      mainSplitPane.revalidate();
      mainSplitPane.repaint();
    }
  }

  //******local methods used for actual component adding******
  /**
   * Get the bottom split pane.
   */
  public JSplitPane getBottomSplitPane() {
    return mainSplitPane;
  }

  /**
   * Get the left split pane.
   */
  public JSplitPane getLeftSplitPane() {
    return splitPaneLevel1;
  }

  /**
   * Get the right split pane.
   */
  public JSplitPane getRightSplitPane() {
    return splitPaneLevel2;
  }

  /**
   * Set the left component.
   * @param component A Component object.
   */
  public void setLeftComponent(Component component) {
    leftComponent = component;
    splitPaneLevel1.setLeftComponent(leftComponent);
    updateDivider();

  }

  /**
   * Set the left component.
   * @param component A Component object.
   */
  public void setLeftComponent(Component component, double dividerLocation) {
    leftComponent = component;
    splitPaneLevel1.setLeftComponent(leftComponent);
    splitPaneLevel1.setDividerLocation(dividerLocation);
    updateDivider();
  }

  /**
   * Set the divider location of a specific child splitpane.
   * @param paneName one of "left", "right", "down".
   * @param dividerLocation the proportional divider location.
   */
  public void setDividerLocation(String paneName, double dividerLocation) {

    if (LEFT_DIVIDER.equalsIgnoreCase(paneName)) {
      if (leftComponent != null) {
        splitPaneLevel1.setDividerLocation(dividerLocation);
      }
    }
    else if (RIGHT_DIVIDER.equalsIgnoreCase(paneName)) {
      if (leftComponent != null) {
        // Right and down locations are given from the far side, so 0.3 becomes 0.7. All three
        // dividers apply only when a left component is set.
        splitPaneLevel2.setDividerLocation( (1) - dividerLocation);
      }
    }
    else if (DOWN_DIVIDER.equalsIgnoreCase(paneName)) {
      if (leftComponent != null) {
        mainSplitPane.setDividerLocation( (1) - dividerLocation);
      }
    }

  }

  /**
   * Set the right component.
   * @param component A Component object.
   */
  public void setRightComponent(Component component) {
    rightComponent = component;
    splitPaneLevel2.setRightComponent(rightComponent);
    updateDivider();
  }

  /**
   * Set the center component.
   * @param component A Component object.
   */
  public void setCenterComponent(Component component) {
    centerComponent = component;
    if (null != centerComponent) {
      //set the minimumsize of the component
      ( (JComponent) centerComponent).setMinimumSize(new Dimension(100, 50));
    }
    splitPaneLevel2.setLeftComponent(centerComponent);
    updateDivider();
  }

  /**
   * Set the bottom component.
   * @param component A Component object.
   */
  public void setBottomComponent(Component component) {
    bottomComponent = component;
    mainSplitPane.setBottomComponent(bottomComponent);
    updateDivider();
  }

  //******* local methods used for actual component getting*****
  /**
   * Get the left component.
   * @return Component
   */
  public Component getLeftComponent() {
    return leftComponent;
  }

  /**
   * Get the right component.
   * @return Component
   */
  public Component getRightComponent() {
    return rightComponent;
  }

  /**
   * Get the center component.
   * @return Component
   */
  public Component getCenterComponent() {
    return centerComponent;
  }

  /**
   * Get the bottom component.
   * @return Component
   */
  public Component getBottomComponent() {
    return bottomComponent;
  }

  /**
   * Proportion of the usable width. Zero usable width gives infinity or NaN.
   */
  final double getLeftDividerLocation() {
    final double width = splitPaneLevel1.getWidth() -
        splitPaneLevel1.getDividerSize();

    return (double) splitPaneLevel1.getDividerLocation() / width;
  }

  final double getLeftDividerLocationMinimum() {
    final double width = splitPaneLevel1.getWidth() -
        splitPaneLevel1.getDividerSize();

    return (double) splitPaneLevel1.getMinimumDividerLocation() / width;
  }

  /**
   * To display or hide one pane
   * @param pane, one of these values: AdvanceSplitPane.BOTTOM, AdvanceSplitPane.LEFT, AdvanceSplitPane.RIGHT, AdvanceSplitPane.CENTER
   * @param visible boolean the pane will be shown if it is true, hide if it is false.
   */
  public void showComponent(String pane, boolean visible) {

    if (pane == null) {
      return;
    }

    final double DEFAULT_DIVIDER_VALUE = DEFAULT_DIVIDER_LOCATION;

    //1. Show or hide the center pane
    if (pane.equals(CENTER)) {
      showSplitPaneComp(splitPaneLevel2, LEFT, visible, 0.75); //update center pane

    }
    //2. Show or hide the bottom pane
    else if (pane.equals(BOTTOM)) {
      showSplitPaneComp(mainSplitPane, BOTTOM, visible, DEFAULT_DIVIDER_VALUE); //update bottom pane

    }
    //3. Show or hide the left pane
    else if (pane.equals(LEFT)) {
      showSplitPaneComp(splitPaneLevel1, LEFT, visible, DEFAULT_DIVIDER_VALUE); //update left pane

    }
    //4. Show or hide the right pane
    else if (pane.equals(RIGHT)) {
      showSplitPaneComp(splitPaneLevel2, RIGHT, visible, DEFAULT_DIVIDER_VALUE); //update right pane

    }
    //show the corresponding divider
    updateDivider();

  }

  /**
   * To hide or display the splitpane.
   */
  public void showSplitPaneComp(JSplitPane pane, String dividerPos, boolean visible,
                                double dividerValue) {

    //1. validations
    if (pane == null || dividerPos == null) {
      return;
    }
    //2. Show or hide the top pane or left pane
    if (dividerPos.equals(LEFT) || dividerPos.equals(TOP)) {
      // Showing only moves a divider that sits at 10 or less, so a pane that is already visible
      // keeps its size.
      if (visible) {
        //do nothing if the pane is shown
        if (pane.getDividerLocation() <= LEAST_COMPONENT_SIZE) {
          pane.setDividerLocation(dividerValue);
        }
      }
      else {
        pane.setDividerLocation(0.0); //hide the pane
      }
    }
    //3. Show or hide the bottom pane or right pane
    else if ( (dividerPos.equals(BOTTOM) || dividerPos.equals(RIGHT)) && !visible) {
      //hide bottompane
      pane.setDividerLocation(1.0);
    }

  }

  /**
   * Each divider's width is 0 while its side has no component, 8 when one-touch expandable, and 4
   * otherwise.
   */
  public void updateDivider() {

    if (null == bottomComponent) {
      mainSplitPane.setDividerSize(INVISIABLE_DIVIDER_SIZE);
    }
    else {
      if (mainSplitPane.isOneTouchExpandable()) {
        mainSplitPane.setDividerSize(ONETOUCH_DIVIDER_SIZE);
      }
      else {
        mainSplitPane.setDividerSize(DEFAULT_DIVIDER_SIZE);
      }
    }

    updateLeftSplitPane();
    updateRightSplitPane();
    revalidate();
    repaint();
  }

  private void updateRightSplitPane() {
    // The right divider needs both a center and a right component to be visible.
    if (null == centerComponent || null == rightComponent) {
      splitPaneLevel2.setDividerSize(INVISIABLE_DIVIDER_SIZE);
    }
    else {
      if (splitPaneLevel2.isOneTouchExpandable()) {
        splitPaneLevel2.setDividerSize(ONETOUCH_DIVIDER_SIZE);
      }
      else {
        splitPaneLevel2.setDividerSize(DEFAULT_DIVIDER_SIZE);
      }
    }
  }

  private void updateLeftSplitPane() {
    if (null == leftComponent) {
      splitPaneLevel1.setDividerSize(INVISIABLE_DIVIDER_SIZE);
    }
    else {
      if (splitPaneLevel1.isOneTouchExpandable()) {
        splitPaneLevel1.setDividerSize(ONETOUCH_DIVIDER_SIZE);
      }
      else {
        splitPaneLevel1.setDividerSize(DEFAULT_DIVIDER_SIZE);
      }
    }
  }

  /**
   * Removes all components, component listeners and property change
   * listeners of the main split pane when the OSGi framework exits.
   */
  public void cleanupWhileOSGIExit() {
    mainSplitPane.removeAll();
    ComponentListener[] compListenerArr = mainSplitPane.getComponentListeners();
    for (int idx = 0; idx < compListenerArr.length; idx++) {
      mainSplitPane.removeComponentListener(compListenerArr[idx]);
      compListenerArr[idx] = null;
    }
    PropertyChangeListener propChangeArr[] = mainSplitPane.getPropertyChangeListeners();
    for (int idx = 0; idx < propChangeArr.length; idx++) {
      mainSplitPane.removePropertyChangeListener(propChangeArr[idx]);
      propChangeArr[idx] = null;
    }
    // Nearly every method dereferences mainSplitPane, including doLayout through updateDivider, so
    // the pane must not be laid out or used after this call.
    mainSplitPane = null;
  }

  public void doLayout() {
    super.doLayout();
    // Re-applies the divider widths on every layout pass.
    updateDivider();
  }

}
