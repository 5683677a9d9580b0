/*
 * Windows split-pane divider that keeps an integer oneTouchFlag, stepped between -1 and 1 by the
 * one-touch arrow buttons. Each change is published as a "oneTouchFlag" property event. Each
 * button gets two listeners: the flag handler is registered first, then the handler that moves the
 * divider. Listener registration goes both to the component and to the divider's own
 * PropertyChangeSupport, which carries the flag events.
 */
package com.beldatra.iview.framework.lookandfeel;

import com.sun.java.swing.plaf.windows.WindowsSplitPaneDivider;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class BeldatraWindowsSplitPaneDivider extends WindowsSplitPaneDivider {
     public BeldatraWindowsSplitPaneDivider(BasicSplitPaneUI ui){
       super(ui);
    }

     private PropertyChangeSupport propertyChangeListeners = new PropertyChangeSupport(this);


     /**
      * Starts at 0; the left button lowers it and the right button raises it, clamped to -1..1.
      */
     protected int oneTouchFlag ;

     public void setOneTouchFlag(int oneTouchFlag){
    	 int oldOneTouchFlag = this.oneTouchFlag;
       this.oneTouchFlag = oneTouchFlag ;
       // PropertyChangeSupport skips the event when the old and new values are equal.
       propertyChangeListeners.firePropertyChange("oneTouchFlag",new Integer(oldOneTouchFlag),new Integer(oneTouchFlag));
     }

    public int getOneTouchFlag(){
       return this.oneTouchFlag;
    }

    /**
     * Creates and adds the necessary Components to implement one touch
     * expandable.
     */
    protected void oneTouchExpandableChanged() {
        if (splitPane.isOneTouchExpandable()) {
            // Buttons are created only once; if either already exists nothing is rebuilt, and both
            // are added only when both were created.
            if (leftButton != null || rightButton != null) {
                // Already created and added.
            } else {
              leftButton = createLeftOneTouchButton();
            if (leftButton != null) {
                    leftButton.addActionListener(new OneTouchFlagHander(true));
                    leftButton.addActionListener(new OneTouchActionHandler(true));
                }
                rightButton = createRightOneTouchButton();
               if (rightButton != null) {
                    rightButton.addActionListener(new
                        OneTouchFlagHander(false));
                    rightButton.addActionListener(new
                        OneTouchActionHandler(false));
                }
                if (leftButton != null && rightButton != null) {
                    add(leftButton);
                    add(rightButton);
                }
          }
       }
        invalidate();
        validate();
    }

    /**
     * Example: from 0, left gives -1 and a second left leaves -1; right then gives 0 and then 1.
     * The flag changes even when the divider does not move.
     */
    private class OneTouchFlagHander implements ActionListener{
      private boolean flag;
      OneTouchFlagHander(boolean flag){
         this.flag = flag;
      }
      public void actionPerformed(ActionEvent e){
          int otf = oneTouchFlag;
            if (flag){ // left

               if (otf!=-1)
                   setOneTouchFlag(--otf);
             }
            else{ // right
             	if (otf!=1)
             	    setOneTouchFlag(++otf);

             }
      }
    }

    /**
     * Toward the minimum, a divider already at the far end goes back to the last location, and
     * otherwise it goes to the top or left inset. Toward the maximum, a divider at the inset goes
     * back, and otherwise it goes to the split pane size minus the divider size minus the top or
     * left inset. Example: width 500, divider 10, left inset 0, at 200: right gives 490 and stores
     * 200 as last; left then sees 490 ≥ 490 and restores 200.
     */
    private class OneTouchActionHandler implements ActionListener {
      private boolean toMinimum;
      OneTouchActionHandler(boolean toMinimum){
        this.toMinimum = toMinimum;
      }
        public void actionPerformed(ActionEvent e) {
        	final Insets insets = splitPane.getInsets();
        	final int lastLoc = splitPane.getLastDividerLocation();
        	final int currentLoc = splitPaneUI.getDividerLocation(splitPane);
        	int newLoc = 0;
            if (toMinimum==true) {
                if (orientation == JSplitPane.VERTICAL_SPLIT) {
                    if (currentLoc >= (splitPane.getHeight() - insets.bottom -
                                       getHeight())) {
                        newLoc = lastLoc;
                    } else {
                        newLoc = insets.top;
                    }
                } else {
                    if (currentLoc >= (splitPane.getWidth() - insets.right -
                                       getWidth())) {
                        newLoc = lastLoc;
                    } else {
                        newLoc = insets.left;
                    }
                }
            } else {
                if (orientation == JSplitPane.VERTICAL_SPLIT) {
                    if (currentLoc == insets.top) {
                        newLoc = lastLoc;
                    } else {
                        newLoc = splitPane.getHeight() - getHeight() - insets.top;
                    }
                } else {
                    if (currentLoc == insets.left) {
                        newLoc = lastLoc;
                    } else {
                        newLoc = splitPane.getWidth() - getWidth() - insets.left;
                    }
                }
            }
            // Nothing happens when the location would not change, so the stored last location is
            // kept.
            if (currentLoc != newLoc) {
                splitPane.setDividerLocation(newLoc);
                splitPane.setLastDividerLocation(currentLoc);
            }
        }
    }

    /**
     * Removes from both the component's listeners and the flag-event support, mirroring
     * addPropertyChangeListener.
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
      super.removePropertyChangeListener(l);
      propertyChangeListeners.removePropertyChangeListener(l);
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
      super.addPropertyChangeListener(l);
      propertyChangeListeners.addPropertyChangeListener(l);
    }

}
