package com.beldatra.iview.framework.dockingmanagement.action;

import bibliothek.gui.dock.common.action.CCheckBox;

/**
 * Help to implement customer button which 
 * will do some additional operation before execute operation.<br>
 *
 */
public class ViewToggleButton extends CCheckBox {
    
    private IViewToggleButton buttonAction = null;

    /**
     * create button
     * @param buttonAction the button action
     */
    public ViewToggleButton(IViewToggleButton buttonAction) {
        // A null action throws NullPointerException here, because the icon, text and tooltip are
        // read at once.
        this.buttonAction = buttonAction;
        setIcon(buttonAction.getIcon());
        setText(buttonAction.getText());
        setTooltip(buttonAction.getTooltip());
    }
    
    /**
     * Button state change.
     * 
     */
    @Override
    protected void changed() {
        // CCheckBox calls this each time the selected state flips.
        buttonAction.actionChanged();
    }

}
