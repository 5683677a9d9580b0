package com.beldatra.iview.framework.windowmanagement;

import com.beldatra.iview.framework.statusbarmanagement.StatusBarManager;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.mdi.ExtendedWindow;

import java.util.Iterator;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;

/**
 * This class represents the InternalFrame in MDI.This class extends
 * ExtendedWindow of com.beldatra.mdi.<br>
 * This class provides following functionality : <li>-To handle the activation
 * and deactivation of the window.</li> <li>-To remove the created Hashmap on the
 * window closing time.</li> <li>-To add status message into status bar when the
 * window is activated.</li>
 */
public class ExtendWindow extends ExtendedWindow {

    /**
     * Construct a ExtendWindow.
     */
    public ExtendWindow() {
    }

    /**
     * Construct a ExtendWindow with the title.
     * 
     * @param title the title of ExtendWindow.
     */
    public ExtendWindow(String title) {
        this();
        super.setTitle(title);
    }

    /** the variable for HashMap to store some status infomation. */
    private ConcurrentHashMap statusMap = null;

    /** the lock guarding creation and release of statusMap. */
    private final Object statusLock = new Object();

    /**
     * Add a status message into status bar. If the window is current activated
     * window, the status message is also added into status bar.
     * 
     * @param name the name of the status message.
     * @param newValue the status message.
     */
    public void refreshStatus(String name, String newValue) {
        // ConcurrentHashMap rejects null keys and values, so a null name or message is ignored.
        if (name == null || newValue == null) {
            return;
        }
        // Created on first use and dropped on close. A later call creates it again.
        ConcurrentHashMap map;
        synchronized (this.statusLock) {
            if (this.statusMap == null) {
                this.statusMap = new ConcurrentHashMap(4);
            }
            map = this.statusMap;
        }
        map.put(name, newValue);
        // An inactive window only stores the message; displayAllStatus shows it when the window is
        // activated.
        if (super.isActivated()) {
            FrameworkUtilities.getStatusBarManager().refreshItem(name, newValue);
        }
    }

    /**
     * Display all status message stored in statusMap to status bar.
     */
    private void displayAllStatus() {
        final ToolbarManager toolbar = FrameworkUtilities.getToolbarManager();
        // The toolbar update runs on the event dispatch thread: directly when already there,
        // queued otherwise.
        if (SwingUtilities.isEventDispatchThread()) {
            toolbar.updateToolbars();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    toolbar.updateToolbars();
                }
            });
        }

        // Every stored message is replayed, so after activation the status bar shows this window's
        // state.
        if (this.statusMap != null) {
            StatusBarManager statusBarManager = FrameworkUtilities.getStatusBarManager();
            Iterator it = this.statusMap.entrySet().iterator();
            while (it.hasNext()) {
                Entry entry = (Entry) it.next();
                statusBarManager.refreshItem((String) entry.getKey(), (String) entry.getValue());
            }
        }
    }

    /**
     * Clear messages of all status stored in statusMap from status bar.
     */
    private void clearAllStatus() {
        if (this.statusMap != null) {
            StatusBarManager statusBarManager = FrameworkUtilities.getStatusBarManager();
            Iterator it = this.statusMap.entrySet().iterator();
            while (it.hasNext()) {
                Entry entry = (Entry) it.next();
                // Deactivation blanks each of this window's items with an empty message but keeps
                // the map, so reactivation restores them.
                statusBarManager.refreshItem((String) entry.getKey(), "");
            }
        }
    }

    /**
     * Called when the window is activated.
     */
    public void windowActivated() {
        super.windowActivated();
        this.displayAllStatus();
    }

    /**
     * Called when the window is deactivated.
     */
    public void windowDeactivated() {
        super.windowDeactivated();
        this.clearAllStatus();
    }

    /**
     * Release the resource occupied by this InternalFrame.
     */
    public void windowClosed() {
        // After close the stored messages are gone, and refreshStatus starts a new map.
        synchronized (this.statusLock) {
            if (this.statusMap != null) {
                this.statusMap.clear();
                this.statusMap = null;
            }
        }
    }
}
