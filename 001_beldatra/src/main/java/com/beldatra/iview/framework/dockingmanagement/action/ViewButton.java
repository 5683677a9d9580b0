package com.beldatra.iview.framework.dockingmanagement.action;

import bibliothek.gui.dock.common.action.CButton;

/**
 * Help to implement customer button which 
 * will do some additional operation before execute operation.<br>
 *
 */
public class ViewButton extends CButton {
    
    private IViewButton buttonAction = null;

    /**
     * create button
     * @param buttonAction the button action
     */
    public ViewButton(IViewButton buttonAction) {
        // A null action leaves the button without icon, text or tooltip, and buttonAction stays
        // null.
        if (null == buttonAction) {
            return;
        }
        
        this.buttonAction = buttonAction;
        setIcon(this.buttonAction.getIcon());
        setText(this.buttonAction.getText());
        setTooltip(this.buttonAction.getTooltip());
        
    }
    
    @Override
    public void action() {
        // Runs each time the docking framework triggers this button.
        buttonAction.actionPerformed();
    }

}
