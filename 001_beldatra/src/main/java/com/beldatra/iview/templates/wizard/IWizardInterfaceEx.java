package com.beldatra.iview.templates.wizard;

/**
 * A wizard step that is also told when Cancel is pressed, before the confirmation, and when the
 * user then declines to cancel.
 */
public interface IWizardInterfaceEx extends IWizardInterface {
    void preCancelAction();

    void notCancelAction();
}
