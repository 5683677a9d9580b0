package com.beldatra.iview.framework.terminalmanagement;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * When screen state is changed, this listener will be called.
 */

class ScreenStateChangeListener implements PropertyChangeListener {
    
    /**
     * The enclosing frame for locking or unlocking.
     */
    private JFrame frame = null;
    
    /**
     * The dialog for locking.
     */
    private LockDialog lockDialog = null;
    
    /**
     * The dialog for unlocking.
     */
    private UnlockDialog unlockDialog = null;
    
    /**
     * The constructor of ScreenStateChangeListener. 
     * @param jframe the frame containing screen locker and unlocker.
     * @param lock the locker for screen.
     * @param unlock the unlocker for screen.
     */
    ScreenStateChangeListener(JFrame jframe, LockDialog lock, UnlockDialog unlock) {
        frame = jframe;
        lockDialog = lock;
        unlockDialog = unlock;
    }

    /**
     *  State change.
     *  @param evt Event change.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Other properties on the same source are ignored.
        if (!ScreenState.SCREEN_STATE_PROPERTY.equals(evt.getPropertyName())) {
            return;
        }
        
        // Both values are unboxed, so a null old or new value throws NullPointerException.
        int oldValue = (Integer) evt.getOldValue();
        int newValue = (Integer) evt.getNewValue();
        if (oldValue == newValue) {
            return;
        }
        
        // The legal transitions are NORMAL to LOCKING, UNLOCKING to LOCKING, LOCKING to UNLOCKING,
        // and LOCKING or UNLOCKING to NORMAL. Every other transition throws IllegalStateException.
        switch (newValue) {
        case ScreenState.LOCKING:
            if (oldValue == ScreenState.NORMAL) {
                // lock and unlock run on the thread that fired the event. Only toLocking and
                // toUnlocking are deferred to the event dispatch thread.
                ScreenLocker.getInstance().lock(frame, lockDialog);
            } else if (oldValue == ScreenState.UNLOCKING) {
                //Runs later on the event dispatch thread
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        ScreenLocker.getInstance().toLocking(frame, lockDialog);
                    }
                });
            } else {
                throw new IllegalStateException(getErrorMessage(newValue, oldValue));
            }
            break;
        case ScreenState.NORMAL:
            if (oldValue == ScreenState.UNLOCKING || oldValue == ScreenState.LOCKING) {
                ScreenLocker.getInstance().unlock(frame);
            } else {
                throw new IllegalStateException(getErrorMessage(newValue, oldValue));
            }
            break;
        case ScreenState.UNLOCKING:
            if (oldValue == ScreenState.LOCKING) {
                //Runs later on the event dispatch thread
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        ScreenLocker.getInstance().toUnlocking(frame, unlockDialog);
                    }
                });
            } else {
                throw new IllegalStateException(getErrorMessage(newValue, oldValue));
            }
            break;
        default:
            throw new IllegalStateException(getErrorMessage(newValue, oldValue));
        }
    }

    /**
     * Gets the error message.
     * @param newValue the new state value to set.
     * @param oldValue the old state value to set.
     * @return the concatenated error message.
     */
    private String getErrorMessage(int newValue, int oldValue) {
        StringBuffer sb = new StringBuffer(50);
        sb.append("Illegal state change, old state is:");
        sb.append(oldValue);
        sb.append(", new state is:");
        sb.append(newValue);
        return sb.toString();
    }
}
