/*
 * Listens to one View, whose constructor call registers it as both focus and state listener. It
 * remembers whether the view ever gained focus. When the view later becomes invisible, it calls
 * the part's closed callback.
 */
package com.beldatra.iview.framework.dockingmanagement;

import bibliothek.gui.dock.common.event.CDockableAdapter;
import bibliothek.gui.dock.common.event.CFocusListener;
import bibliothek.gui.dock.common.intern.CDockable;

public class ViewListenerHandler extends CDockableAdapter implements CFocusListener
{

    private View view = null;

    /**
     * Set on the first focus gain and never cleared.
     */
    private boolean isSelected = false;

    /**
     * Constructor for ViewListenerHandler
     * 
     * @param view
     *            The View for which the listener is to be added
     */
    public ViewListenerHandler(View view)
    {
        this.view = view;
        this.view.addFocusListener(this);
        this.view.addCDockableStateListener(this);
    }

    /*
     * FOCUS LISTENER
     */
    public void focusGained(CDockable dockable)
    {
        isSelected = true;
    }

    public void focusLost(CDockable dockable)
    {
    }

    /*
     * DOCKABLE STATE LISTENER
     */
    public void visibilityChanged(CDockable dockable)
    {
        // Hides during a location-manager transaction are ignored, as are views that never had
        // focus.
        if (!dockable.getControl().getLocationManager().isOnTransaction() && isSelected && !dockable.isVisible())
        {
            view.getViewPart().closed();
        }
    }
}
