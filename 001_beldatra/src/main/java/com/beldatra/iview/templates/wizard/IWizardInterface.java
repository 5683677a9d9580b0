package com.beldatra.iview.templates.wizard;

import javax.swing.JPanel;

/**
 * One step of a WizardTemplate. The wizard shows the step's panel, asks it which buttons are
 * allowed, hands its information on to the next step and tells it of finish, cancel and help.
 */
public interface IWizardInterface {
    /** The panel shown for this step. */
    JPanel getDisplayPanel();

    /** The information this step holds, passed to the next step on Next. */
    Object getInformation();

    void setInformation(Object information);

    /** The number (from 1) of the step that Next goes to. */
    int getNextStepNumber();

    /** This step's number, from 1. */
    int getStepNumber();

    /** Whether what the user entered lets the wizard go on (Next or Finish). */
    boolean isUserEntryValid();

    boolean isNextAllowed();

    boolean isPreviousAllowed();

    boolean isFinishAllowed();

    void finishAction();

    void cancelAction();

    void displayHelp();

    /** Called by the wizard with itself when it loads its steps. */
    void setParent(WizardTemplate parent);
}
