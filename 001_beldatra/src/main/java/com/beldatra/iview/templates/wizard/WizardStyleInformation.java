package com.beldatra.iview.templates.wizard;

import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Dimension;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An object which maintains the style of the wizard.<br/><br/>
 *
 * It can be loaded / saved from / to any specified file by {@link WizardStyleInformationManager}
 *
 */
public class WizardStyleInformation implements Serializable{

    /**
     * To make this class serializable
     */
    private static final long serialVersionUID = 3460636431643004386L;

    /**
     * The logger for this Class
     */
    private static IviewLogger logger = IviewLogger.getLogger(WizardStyleInformation.class, "IVIEW");

    /** The steps to be diaplyed. Will be instantiated when getSteps() or setSteps(String[]) is called */
    private transient IWizardInterface[] steps = null;

    /** The steps names */
    private String[] stepNames = null;

    /** The left panel dimensions. Default value is null */
    private Dimension leftPanelDimension = null;

    /** The current step icon. This will be painted for the current step. Default value is null . The wizard doesnt truly depend on this, migth be null */
    private Icon currentStepIcon = null;

    /** The finished step icon. This will be painted for the finished step. Default value is null . The wizard doesnt truly depend on this, might be null */
    private Icon finishedStepIcon = null;

    /** The remaining step icon. This will be painted for the remaining steps. Default value is null . The wizard doesnt truly depend on this, might be null*/
    private Icon remainingStepIcon = null;

    /** The left panel image to be painted. Default value is null. */
    private ImageIcon leftPanelImage = null;

    /** Whether to show step list or not. Default value is false. If this is false the user wont be able to view the step numbers */
    private boolean showStepList = false;

    /** The left title. Default value is null. */
    private String leftPanelTitle = null;

    /**
    * Sets the steps to the wizard. Uses this value to instantiate and keep an array
    * of instances of the steps.<br/><br/>
    *
    * Each step must implement {@link IWizardInterface} and should have a parameter less
    * constructor
    *
    * @param stepClassNames the names of the steps that are used with the wizard
    * @throws Exception in case of some reflection problem during instantiating the step classes
    */
   public void setSteps(String[] stepClassNames) throws Exception {
       // The names are kept before instantiating, and steps is transient. After deserialization or
       // a failed attempt, getSteps can rebuild the instances from the names.
       this.stepNames = stepClassNames;
       instantiateSteps();
   }

   /**
    * instantiates the steps of the wizard.
    *
    * @throws Exception is some problem occurs.
    */
   private void instantiateSteps() throws Exception {
	   // A null stepNames throws NullPointerException here, outside the try, so nothing is logged.
	   this.steps = new IWizardInterface[stepNames.length];

       // Any failure discards the partly built array, so steps is either fully instantiated or
       // null.
       try {
           for (int i = 0; i < this.steps.length ; i++) {
               this.steps[i] = (IWizardInterface)ReflectionUtilities.instantiateTheClass(this.stepNames[i]);
           }
       } catch (ClassCastException e) {
    	   logger.error("Error in the wizard step class name mentioned in the XML file. It is not an instance of IWizardInterface"+"\n"+e.getMessage(), e);
           this.steps = null;
           throw e;
       } catch (Exception e) {
           logger.error("Error in the wizard steps mentioned in the XML file. Exception encountered is"+"\n"+e.getMessage(), e);
           this.steps = null;
           throw e;
       }
   }

   /**
    * @return the number of steps that this wizard contains.
    */
   public int getNumberOfSteps() throws Exception {
       // This may trigger instantiation of the steps and propagates its exceptions.
       return getSteps().length;
   }

   /**
    * returns an array of objects. Each object represents one step of the wizard.<br/><br/>
    *
    * Note that these objects are pre-instantiated when the {@link #setSteps(String[])} is called.
    * So you might have issues with statically declared variables, which could end up
    * having stale data because of this. So do take care of this.
    *
    * @return the wizard steps.
    * @throws Exception whenever a problem occurs
    */
   public IWizardInterface[] getSteps() throws Exception{
   	// Instantiation is lazy. It happens after deserialization or after an earlier failure, and
   	// each call after a failure tries again.
   	if(this.steps == null){
   		try {
			instantiateSteps();
		} catch (Exception e) {
			logger.error("Error in style information. Cannot instantiate the wizard steps. Exception encountered is"+"\n"+e.getMessage(), e);
			this.steps = null;
			throw e;
		}
   	}
   	// The internal array is returned, not a copy, so changes by callers affect the wizard.
   	return this.steps;
   }

   /**
    * Returns the step information that is identified by the given step number. The step number to be passed here is the
    * array index of the step information.<br/><br/>
    *
    * The index should be >= 0 and < {@link #getNumberOfSteps()}.<br/><br/>
    *
    * <b>Important Notice:</b>
    * <ul>
    *      <li>This is different from the {@link IWizardInterface#getStepNumber()}. This is just an array index.</li>
    *      <li>This index starts from 0. where as the {@link IWizardInterface#getStepNumber()} starts from 1.</li>
    * </ul>
    *
    * So use this only if you know the array index and not sure about the step number.
    * <br/><br/>
    *
    * @param index the array index (not the step number)
    * @return the step information or null if the index is invalid
    */
   public IWizardInterface getStepInformation(int index){
   	// Unlike getSteps, this never instantiates the steps. It returns null until they exist.
   	if(this.steps != null){
   		if(index>= 0 && index < this.steps.length){
   			return this.steps[index]; 
   		}
   	}
   	return null;
   }
   
   /**
    * Finds the index of the given IWizardInterface
    *
    * @param wizardStep the wizard step for which index is searched
    * @return the array index of the given IWizardInterface
    */
   int indexOfStep(IWizardInterface wizardStep){
       int index=-1;
       // steps must already be instantiated, or this throws NullPointerException. Steps are
       // compared by identity, and a null argument gives -1.
       for (int i = 0; i < this.steps.length ; i++) {
           if(null != wizardStep && this.steps[i] == wizardStep){
               index = i;
               break;
           }
       }
       return index;
   }

    /**
     * Sets the dimension for the left panel.
     * 
     * @param leftPanelDimension the dimension for the left panel of {@link WizardTemplate}
     */
    public void setLeftPanelDimension(Dimension leftPanelDimension) {
        this.leftPanelDimension = leftPanelDimension;
    }

    /**
     * @return the dimension of the left panel, or null if it is not set
     */
    public Dimension getLeftPanelDimension() {
        return this.leftPanelDimension;
    }

    /**
     * Sets the current step icon. This will be painted for the current step. Default value is null.
     * The wizard doesnt truly depend on this
     *
     * @param currentStepIcon the icon to be painted for the current wizard step
     */
    public void setCurrentStepIcon(Icon currentStepIcon) {
        this.currentStepIcon = currentStepIcon;
    }

    /**
     * @return the icon to be painted in case of the current step
     */
    public Icon getCurrentStepIcon() {
        return this.currentStepIcon;
    }

    /**
     * Sets the finished step icon. This will be painted for each and every step that is finished. Default value is null.
     * The wizard doesnt truly depend on this
     *
     * @param finishedStepIcon the icon to be painted for every finished wizard step
     */
    public void setFinishedStepIcon(Icon finishedStepIcon) {
        this.finishedStepIcon = finishedStepIcon;
    }

    /**
     * @return the icon to be painted in case of a step that is finished
     */
    public Icon getFinishedStepIcon() {
        return this.finishedStepIcon;
    }

    /**
     * Sets the remaining step icon. This will be painted for each and every step that is remaining. Default value is null.
     * The wizard doesnt truly depend on this
     *
     * @param remainingStepIcon the icon to be painted for every remaining wizard step
     */
    public void setRemainingStepIcon(Icon remainingStepIcon) {
        this.remainingStepIcon = remainingStepIcon;
    }

    /**
     * @return the icon to be painted in case of a step that is remaining
     */
    public Icon getRemainingStepIcon() {
        return this.remainingStepIcon;
    }

    /**
     * Sets the image to be painted in the left panel of the wizard.<br/>
     * <br/>
     * Note that this paints the given image as is on the panel. Panel dimensions are not
     * automatically adjusted in case of a bigger size image.
     *
     * @param leftPanelImage the image to be painted at the left panel of the wizard
     */
    public void setLeftPanelImage(ImageIcon leftPanelImage) {
        this.leftPanelImage = leftPanelImage;
    }

    /**
     * @return the image that has been previously set. (or null if nothing has been set)
     */
    public ImageIcon getLeftPanelImage() {
        return this.leftPanelImage;
    }

    /**
     * @return true if the step list should be displayed
     */
    public boolean isShowStepList() {
        return this.showStepList;
    }

    /**
     * Whether the step list should be displayed or not.<br/>
     * By default this is set to false.
     *
     * @param showStepList set to true if the step list should be displayed. false otherwise
     */
    public void setShowStepList(boolean showStepList) {
        this.showStepList = showStepList;
    }

    /**
     * @param leftPanelTitle the left panel title to set
     */
    public void setLeftPanelTitle(String leftPanelTitle) {
        this.leftPanelTitle = leftPanelTitle;
    }

    /**
     * @return the left panel title (or null if default is the being used)
     */
    public String getLeftPanelTitle() {
        return this.leftPanelTitle;
    }
}
