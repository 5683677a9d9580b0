package com.beldatra.iview.templates.wizard;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * This is a helping class to be extended by the steps that are added to the wizard template.<br/><br/>
 * It implements some of the most commonly used extra methods and done some base work for all the steps.
 *
 * @see {@link WizardTemplate}
 */
public abstract class AbstractWizardPanel implements IWizardInterfaceEx {

    /**
     * Serialization version id
     */
    private static final long serialVersionUID = -1683374516871919423L;
    
    /** resource bundle */
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/wizard/Res");
    
    /** This keeps the reference of the template that is being used. This is automatically set by the API internals when wizard comes up. */
    protected WizardTemplate parent = null;

    /**
     * Does nothing by default.
     */
    @Override
    public void notCancelAction(){
    }
    
    /**
     * Does nothing by default.
     */
    @Override
    public void preCancelAction(){
    	
    }

    /**
     * Called by the wizard when the help button is pressed
     */
    @Override
    public void displayHelp(){
    	
    }

    /**
     * Returns the number of the wizard step following this one
     */
    @Override
    public int getNextStepNumber() {
        // There is no bounds check, so the last step returns the step count plus one.
        return getStepNumber() + 1;
    }
    
    /**
     * Returns the number of the wizard step that will be displayed to the end user
     */
    @Override
    public int getStepNumber() {
        // setParent must have been called first. With a null parent this throws
        // NullPointerException, which the is...Allowed methods turn into false.
        return parent.getStepNumber(this);
    }
    
    /**
     * Allows disabling the "Next" button.<br/><br/>
     *
     * This implementation enables the next button as long as there is a next step to be displayed.
     * If this panel is the last step then the next button is automatically disable.
     */
    @Override
    public boolean isNextAllowed() {
        boolean nextAllowed = false;
        // Any exception, such as a null parent or a failure to instantiate the steps, disables the
        // button instead of propagating.
        try {
            int numberOfSteps = this.parent.getInformation().getNumberOfSteps();
            // Step numbers start at 1. Example with 3 steps: Next is enabled on steps 1 and 2,
            // Previous on steps 2 and 3, and Finish only on step 3.
            if(getStepNumber() < numberOfSteps) {
                nextAllowed = true;
            }
        } catch (Exception e) {
            nextAllowed = false;
        }
        return nextAllowed;
    }

    /**
     * This panel is being displayed which is being accessed through the previous button of another
     * panel  so allow going back
     *
     * @return true if the step being displayed is not the first step
     */
    @Override
    public boolean isPreviousAllowed() {
        boolean previousAllowed = false;
        try {
            int numberOfSteps = this.parent.getInformation().getNumberOfSteps();
            // The upper bound keeps Previous disabled for a step number that is outside the
            // wizard.
            if(getStepNumber() > 1 && getStepNumber() <= numberOfSteps) {
                previousAllowed = true; 
            }
        } catch (Exception e) {
            previousAllowed = false;
        }
        return previousAllowed;
    }

    /**
     * @return true if the step being displayed is the last step of the wizard.
     */
    @Override
    public boolean isFinishAllowed() {
        boolean allowed = false;
        try {
            int numberOfSteps = this.parent.getInformation().getNumberOfSteps();
            // An exact match is needed, so a step number outside the range never enables Finish.
            if(getStepNumber() == numberOfSteps) {    
                allowed = true;
            }
        } catch (Exception e) {
            allowed = false;
        }
        return allowed;
    }

    /**
     * @return true
     */
    public boolean isCancelAllowed() {
        return true;
    }
    
    /**
     * @return true
     */
    public boolean isHelpAllowed(){
        return true;
    }

    /**
     * @return true. No need to worry about this
     */
    @Override
    public boolean isUserEntryValid() {
        return true;
    }

    /**
     * A standard method called with the template that is being used by this step.<br/><br/>
     *
     * Although this is a public method, We highly recommend not overriding it.
     */
    @Override
    public final void setParent(WizardTemplate parent) {
        // It is final so that a subclass cannot skip storing the parent, which every step-number
        // method relies on.
        this.parent = parent;        
    }
    
    /**
     * Formats the localized step number pattern with the number of this step.
     */
    public String getStepTitle(){
        String pattern = res.getString("Step_Number");
        String[] arguments = new String[1];
        arguments[0] = String.valueOf(this.getStepNumber());
        // The number is passed as a String so that MessageFormat fills the {0} of the pattern
        // without locale number formatting, such as grouping 1000 as 1,000.
        return new MessageFormat(pattern).format(arguments);
    }

    /**
     * @return true by default. No need to worry about this
     */
    public boolean isHelpVisible() {
        return true;
    }

    /**
     * @return true by default. No need to worry about this
     */
    public boolean isNextVisible() {
        return true;
    }

    /**
     * @return true by default. No need to worry about this
     */
    public boolean isPreviousVisible() {
        return true;
    }

    /**
     * @return true by default. No need to worry about this
     */
    public boolean isCancelVisible() {
        return true;
    }

    /**
     * @return true by default. No need to worry about this
     */
    public boolean isFinishVisible() {
        return true;
    }

    @Override
    final public String toString(){
        // It is final and relies on getStepTitle, so it also needs the parent to be set.
        return this.getStepTitle().trim();
    }
 
}
