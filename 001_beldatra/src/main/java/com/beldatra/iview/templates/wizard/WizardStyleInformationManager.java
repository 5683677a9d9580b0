package com.beldatra.iview.templates.wizard;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ObjectManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.IOException;

/**
 * This class is used to manage the wizard style information.<br/>
 * <br/>
 * It loads and saves the style information from and to a file.
 *
 */
public class WizardStyleInformationManager implements IWizardStyleInterface {

    /** The logger object for this class */
    private static IviewLogger logger = IviewLogger.getLogger(WizardStyleInformationManager.class, "IVIEW");

    /** The style information file */
    private File styleInformationFile = null;

    /**
     * Loads the information and returns an object with that information
     *
     * @return the object with the wizard style information
     * @throws IOException when loading of the object fails
     * @throws SecurityException when file manager does not have permission to read the file to which this object is being written
     * @throws ClassNotFoundException when the class of the stored object is not found
     */
    public WizardStyleInformation loadInformation() throws ClassNotFoundException, SecurityException, IOException {
        // The file is null only after setStyleInformationFile failed on an existing instance. An
        // explicit message is thrown instead of failing inside ObjectManager.
        if(this.styleInformationFile == null){
            throw new NullPointerException("WizardStyleInformationManager.styleFileInformation is null"); //$NON-NLS-1$ 
        }
        // The cast throws ClassCastException if the file holds an object of another type.
        return (WizardStyleInformation)ObjectManager.loadObject(styleInformationFile);
    }

    /**
     * Saves the given information into a pre-defined location
     *
     * @param info the information to be saved
     * @throws IOException when saving of the object failed
     */
    public void saveInformation(WizardStyleInformation info) throws IOException{
        if(this.styleInformationFile == null){
            throw new NullPointerException("WizardStyleInformationManager.styleFileInformation is null"); //$NON-NLS-1$ 
        }
        // The same null guard as in loadInformation applies before writing.
        ObjectManager.saveObject(this.styleInformationFile, info);
    }

    /**
     * Class constructor which creates the file object from the path name given.
     *
     *@param styleInformationFileName the absolute file name for the style information should be loaded from.
     */
    public WizardStyleInformationManager(String styleInformationFileName){
        // A NullPointerException from resolving the path propagates, so no manager is created.
        this.setStyleInformationFile(styleInformationFileName);
    }

    /**
     * Sets the style information file location with the help of the given name.<br/>
     * <br/>
     * If failled, the {@link #styleInformationFile} is reset to null and the exception is rethrown
     *
    * @param styleInformationFileName the absolute file name for the style information should be loaded from.
    */
   public void setStyleInformationFile(String styleInformationFileName){
    	// Only a NullPointerException clears the file. Any other exception leaves the previous
    	// file in place.
    	try {
		String absolutePath = CommonUtil.getAbsolutePath(styleInformationFileName);
		this.styleInformationFile = new File(absolutePath);
   	} catch (NullPointerException e) {
       this.styleInformationFile = null;
       logger.warn("NullPointerException while setting the object file: "+e);
       throw e;
   }
   }

}
