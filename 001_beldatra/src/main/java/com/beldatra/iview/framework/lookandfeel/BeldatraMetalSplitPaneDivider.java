package com.beldatra.iview.framework.lookandfeel;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * The divider between the two components of a SplitPane for the metal laf.
 * <p>
 * This is a class which is used by this package's BeldatraMetalSplitPaneUI
 * delegate class. This class is public should you wish to use it in writing your
 * own UI delegate for a split pane.
 */
public class BeldatraMetalSplitPaneDivider extends MetalSplitPaneDivider
{
    /** status changed */
    public static final String INIT_STATE_CHANGED = "init state changed";

    /** PropertyChange */
    private PropertyChangeSupport propertyChangeListeners = new PropertyChangeSupport(this);

    /** oneTouchFlag */
    protected int oneTouchFlag = 0;

    /** initState */
    private boolean initState = true;

    /** listener tracking the divider location on the split pane */
    private PropertyChangeListener positionListener;

    /** listener applying the init state on the split pane */
    private PropertyChangeListener initStateListener;

    /**
     * Creates a new MetalSplitPaneDivider for the specified
     * BeldatraMetalSplitPaneUI instance.
     * 
     * @param ui
     *            the BasicSplitPaneUI implementation for the
     *            BeldatraMetalSplitPaneDivider.
     */
    public BeldatraMetalSplitPaneDivider(BasicSplitPaneUI ui)
    {
        super(ui);

        // Tracks the divider location to update the button state.
        positionListener = new PositionListener();
        splitPane.addPropertyChangeListener(positionListener);

        // Adds listener to init button status
        initStateListener = new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                if (evt.getPropertyName().equals(BeldatraMetalSplitPaneDivider.INIT_STATE_CHANGED))
                {
                    // The event's new value must be a Boolean; null or any other type throws.
                    setInitState(splitButton, ((Boolean) evt.getNewValue()).booleanValue());
                }
            }
        };
        this.splitPane.addPropertyChangeListener(initStateListener);
    }

    /**
     * Moves the listeners of this divider from the old split pane to the new one.
     * 
     * @param newUI
     *            the new BasicSplitPaneUI, or null when the UI is uninstalled
     */
    public void setBasicSplitPaneUI(BasicSplitPaneUI newUI)
    {
        if (splitPane != null && positionListener != null)
        {
            splitPane.removePropertyChangeListener(positionListener);
            splitPane.removePropertyChangeListener(initStateListener);
        }
        super.setBasicSplitPaneUI(newUI);
        if (splitPane != null && positionListener != null)
        {
            splitPane.addPropertyChangeListener(positionListener);
            splitPane.addPropertyChangeListener(initStateListener);
        }
    }

    /**
     * set oneTouchFlag
     * 
     * @param flag
     *            int
     */
    public void setOneTouchFlag(int flag)
    {
        int old = oneTouchFlag;
        oneTouchFlag = flag;
        // Listeners added through addPropertyChangeListener receive this event.
        // PropertyChangeSupport sends nothing when the old and new values are equal.
        propertyChangeListeners.firePropertyChange("oneTouchFlag", old, flag);
    }

    /**
     * get oneTouchFlag
     * 
     * @return int
     */
    public int getOneTouchFlag()
    {
        return oneTouchFlag;
    }

    /**
     * Invoked when the oneTouchExpandable bound property changes on the
     * splitpane. Creates the one touch button if it does not exist yet.
     */
    protected void oneTouchExpandableChanged()
    {
        if (splitPane.isOneTouchExpandable() && splitButton == null)
        {
            splitButton = createOneTouchButton(true);
            splitPane.setLastDividerLocation(-1);
            if (splitButton != null)
            {
                splitButton.addActionListener(new OneTouchActionHandler(splitButton));
                add(splitButton);
            }
        }
        // The layout is redone so that a newly added button gets bounds.
        invalidate();
        validate();
    }

    /**
     * Property change event in which the orientation of the divider is changed
     * to the opposite of previous orientation
     */
    public void propertyChange(PropertyChangeEvent e)
    {
        super.propertyChange(e);
        // Fix the orientation and reset the button state
        if (e.getSource() == this.splitPane && e.getPropertyName().equals("orientation"))
        {
            // The stored initial state is applied again so the button state matches the new axis.
            setInitState(splitButton, initState);
            invalidate();
            validate();
        }
    }

    /**
     * Creates the one touch button with the state for the current
     * orientation.
     */
    protected SplitButton createOneTouchButton(boolean initState)
    {
        SplitButton b = new SplitButton();

        if (splitPane != null)
        {
            orientation = splitPane.getOrientation();

            // The orientation is set first because setInitState picks left/right or down/top
            // states from it.
            setInitState(b, initState);
        }

        b.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        b.setFocusPainted(false);
        b.setBorderPainted(false);
        b.setRequestFocusEnabled(false);
        return b;
    }

    /**
     * set initState
     * 
     * @param isInitState
     *            boolean
     */
    private void setInitState(SplitButton splitButton, boolean isInitState)
    {
        this.initState = isInitState;

        // The state is stored even without a button, so a later orientation change can apply it
        // again.
        if (splitButton == null)
        {
            return;
        }

        if (super.orientation != JSplitPane.VERTICAL_SPLIT)
        {
            // Horizontal splits show the left state when in the initial state and the right state
            // otherwise. Vertical splits show down, else top.
            splitButton.setButtonState(isInitState ? LeftButtonState.getInstance()
                    : RightButtonState.getInstance());
        }
        else
        {
            splitButton.setButtonState(isInitState ? DownButtonState.getInstance()
                    : TopButtonState.getInstance());
        }
    }

    /**
     * set OneTouchFlag
     * 
     * @param isIncreaseFlag
     *            boolean
     */
    private void setOneTouchFlagHander(boolean isIncreaseFlag)
    {
        int flag = oneTouchFlag;
        if (isIncreaseFlag)
        {
            // The flag moves one step per call and stays within -1 to 1 when it starts at 0. True
            // steps it down and false steps it up. From 0, two true calls give -1 and then no
            // change.
            if (flag != -1)
            {
                flag--;
                setOneTouchFlag(flag);
            }
        }
        else
        {
            if (flag != 1)
            {
                flag++;
                setOneTouchFlag(flag);
            }
        }
    }

    /**
     * ActionListener for the one touch buttons. Moves the divider to particular
     * location based on the button state.
     */
    private class OneTouchActionHandler implements ActionListener
    {

        /** the SplitButton */
        private SplitButton splitButton = null;

        /**
         * OneTouchActionHandler
         * 
         * @param splitButton
         *            SplitButton
         */
        OneTouchActionHandler(SplitButton splitButton)
        {
            this.splitButton = splitButton;
        }

        /**
         * actionPerformed
         * 
         * @param e
         *            ActionEvent
         */
        public void actionPerformed(ActionEvent e)
        {
            boolean isToHideState = splitButton.buttonState.isToMinimum();
            oneTouchAction(isToHideState);
            // isToMinimum is read before the move. The flag is read afterwards, when the position
            // listener may already have switched the state.
            setOneTouchFlagHander(splitButton.buttonState.getFlag());
            splitButton.getModel().setRollover(false);
        }
    }

    /**
     * oneTouchAction
     * 
     * @param isToHideState
     *            boolean
     */
    private void oneTouchAction(boolean isToHideState)
    {
        Insets insets = splitPane.getInsets();
        int lastLoc = splitPane.getLastDividerLocation();
        int currentLoc = (splitPaneUI.getDividerLocation(splitPane));
        int newLoc = 0;

        if (isToHideState)
        {
            if (orientation != JSplitPane.VERTICAL_SPLIT)
            {
                // Horizontal hide: a divider at or past the right edge is restored to its last
                // location, capped at the maximum. The right edge is pane width minus right inset
                // minus divider width, which is 492 for width 500, divider 8 and no insets. Any
                // other location collapses to the left inset.
                if (currentLoc >= (splitPane.getWidth() - insets.right - getWidth()))
                {
                    newLoc = Math.min(lastLoc, splitPane.getMaximumDividerLocation());
                    // The keep-hidden flag is true only when collapsing and false when restoring.
                    // UIs of other types are left untouched.
                    if (splitPaneUI instanceof BeldatraSplitPaneUI)
                    {
                        ((BeldatraSplitPaneUI) splitPaneUI).setKeepHiddenFlag(false);
                    }
                }
                else
                {
                    newLoc = insets.left;
                    if (splitPaneUI instanceof BeldatraSplitPaneUI)
                    {
                        ((BeldatraSplitPaneUI) splitPaneUI).setKeepHiddenFlag(true);
                    }
                }
            }
            else
            {
                if (currentLoc >= (splitPane.getHeight() - insets.bottom - getHeight()))
                {
                    newLoc = Math.min(lastLoc, splitPane.getMaximumDividerLocation());
                    if (splitPaneUI instanceof BeldatraSplitPaneUI)
                    {
                        ((BeldatraSplitPaneUI) splitPaneUI).setKeepHiddenFlag(false);
                    }
                }
                else
                {
                    newLoc = insets.top;
                    if (splitPaneUI instanceof BeldatraSplitPaneUI)
                    {
                        ((BeldatraSplitPaneUI) splitPaneUI).setKeepHiddenFlag(true);
                    }
                }
            }
        }
        else
        {
            if (orientation != JSplitPane.VERTICAL_SPLIT)
            {
                // Show direction: a divider exactly at the leading inset is restored, and any
                // other location is pushed to the far edge.
                if (currentLoc == insets.left)
                {
                    newLoc = Math.min(lastLoc, splitPane.getMaximumDividerLocation());
                    if (splitPaneUI instanceof BeldatraSplitPaneUI)
                    {
                        ((BeldatraSplitPaneUI) splitPaneUI).setKeepHiddenFlag(false);
                    }
                }
                else
                {
                    newLoc = splitPane.getWidth() - getWidth() - insets.left;
                    if (splitPaneUI instanceof BeldatraSplitPaneUI)
                    {
                        ((BeldatraSplitPaneUI) splitPaneUI).setKeepHiddenFlag(true);
                    }
                }
            }
            else
            {
                if (currentLoc == insets.top)
                {
                    newLoc = Math.min(lastLoc, splitPane.getMaximumDividerLocation());
                    if (splitPaneUI instanceof BeldatraSplitPaneUI)
                    {
                        ((BeldatraSplitPaneUI) splitPaneUI).setKeepHiddenFlag(false);
                    }
                }
                else
                {
                    newLoc = splitPane.getHeight() - getHeight() - insets.top;
                    if (splitPaneUI instanceof BeldatraSplitPaneUI)
                    {
                        ((BeldatraSplitPaneUI) splitPaneUI).setKeepHiddenFlag(true);
                    }
                }
            }
        }

        // Only a real move is applied. The previous location becomes the last one, which the next
        // restore returns to.
        if (currentLoc != newLoc)
        {
            splitPane.setDividerLocation(newLoc);
            splitPane.setLastDividerLocation(currentLoc);
        }
    }

    /**
     * PropertyChangeListener which updates the one touch button state when the
     * divider location of the split pane changes.
     */
    private class PositionListener implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent e)
        {
            String changeName = e.getPropertyName();
            if (changeName.equals(JSplitPane.DIVIDER_LOCATION_PROPERTY))
            {
                int oldValue = ((Integer) e.getOldValue()).intValue();
                int newValue = ((Integer) e.getNewValue()).intValue();
                // Switches the button to its next state when the move requires it.
                if (null != splitPane)
                {
                    // A switch needs a pane taller than its divider and an existing button, and
                    // the button decides whether this move calls for its next state. Old and new
                    // values must be Integers.
                    if (splitPane.getHeight() > splitPane.getDividerSize() && splitButton != null
                            && splitButton.isNeedChangeState(splitPane, initState, newValue, oldValue))
                    {
                        splitButton.setButtonState(splitButton.buttonState.nextButtonState());
                    }
                }
            }
        }
    }

    /** let view listen propertyChange when splitPane's dynamic state changed */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
    {
        super.removePropertyChangeListener(listener);
        propertyChangeListeners.removePropertyChangeListener(listener);

    }

    /** let view listen propertyChange when splitPane's dynamic state changed */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
    {
        // The listener is registered both with the component and with the private support, so it
        // also receives oneTouchFlag events.
        super.addPropertyChangeListener(listener);
        propertyChangeListeners.addPropertyChangeListener(listener);

    }
}
