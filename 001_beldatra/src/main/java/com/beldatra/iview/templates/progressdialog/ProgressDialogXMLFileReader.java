package com.beldatra.iview.templates.progressdialog;

import com.beldatra.iview.templates.progressdialog.xml.IViewProgressDialog;
import com.beldatra.iview.templates.progressdialog.xml.ProgressDialogInformation;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;

// This is the ProgressDialogXMLFileReader class which will read the 
// ProgressDialog XML file and will assign the values to Style interface.
public class ProgressDialogXMLFileReader {

    private static IviewLogger logger = IviewLogger.getLogger(
    ProgressDialogXMLFileReader.class,"IVIEW");
    
    // This validity flag, denotes whether the read information from the 
    // ProgressDialog XML style file are acceptable or not.
    private boolean validity = false;
    
    // This StyleInformation is the 
    // ProgressDialog Style Information object.
    public ProgressDialogStyleInformation styleInformation = null;
      
    // Constructor for this ProgressDialogXMLFileReader class.
    public ProgressDialogXMLFileReader(){

    } // ProgressDialogXMLFileReader() constructor. 

    // This method reads the ProgressDialog XML file.
    public boolean readXMLFile(String fileName) {

	// Any failure below, including a null result from unmarshal or a missing information element,
	// ends in the catch blocks with validity false instead of propagating.
	try {
	    fileName = CommonUtil.getAbsolutePath(fileName);
            // Read the XML ProgressDialog configuration file & create 
            // ProgressDialog file object.
            IViewProgressDialog objIVProgressDialog = 
            IViewProgressDialog.unmarshal(
                    new File(fileName).toURL());

            // Is the validity of ProgressDialog object true.
            this.validity = objIVProgressDialog.isValid();

            // If true,then get all the attribute values & assign them 
            // to styleInformation object.
            if ( validity == true ) {

                // gets the ProgressDialog information object.
                ProgressDialogInformation objPDialogInformation = 
                objIVProgressDialog.getProgressDialogInformation();

                // Create Style Information object.
                styleInformation = new ProgressDialogStyleInformation();

                // Assign the attribute values to styleInformation object.
		styleInformation.setMinimum(Integer.parseInt(
                    objPDialogInformation.getMinimumValue().trim()));
		// Minimum and maximum are required. A missing attribute arrives as an empty string, so
		// parseInt throws and the whole read fails. No check is made that minimum is not above
		// maximum.
		styleInformation.setMaximum(Integer.parseInt(
                    objPDialogInformation.getMaximumValue().trim()));

                String attributeValue = null;

                attributeValue = objPDialogInformation.getDisplayCount();
                // Optional attributes: a null, empty or blank value leaves the styleInformation
                // default untouched. For the flags, any text other than "true" in any case, such
                // as "yes", sets false.
                if (attributeValue!=null && !attributeValue.trim().equals("")) {
		    styleInformation.setCountDisplayed("true".equalsIgnoreCase(
                            attributeValue.trim()) ? true : false);
                }

                attributeValue = objPDialogInformation.getIncrementSteps();
                if (attributeValue!=null && !attributeValue.trim().equals("")) {
		    // A non-numeric increment_steps also fails the whole read, although the earlier
		    // setters have already run.
		    styleInformation.setIncrementSteps(
                        Integer.parseInt(attributeValue.trim()));
                }

                attributeValue = objPDialogInformation.getDialogTitle();
                if (attributeValue!=null && !attributeValue.trim().equals("")) {
		    // The title is stored untrimmed, unlike the other values, so leading and trailing
		    // spaces are kept.
		    styleInformation.setTitle(attributeValue);
                }

                attributeValue = objPDialogInformation.getModal();
                if (attributeValue!=null && !attributeValue.trim().equals("")) {
		    styleInformation.setModal("true".equalsIgnoreCase(
                        attributeValue.trim()) ? true : false);
                }

                attributeValue = objPDialogInformation.getAutoDispose();
                if (attributeValue!=null && !attributeValue.trim().equals("")) {
		    styleInformation.setAutoDispose("true".equalsIgnoreCase(
                            attributeValue.trim()) ? true : false);
                }

                attributeValue = objPDialogInformation.getModel();
                if (attributeValue!=null && !attributeValue.trim().equals("")) {
		    styleInformation.setModel(attributeValue.trim());
                }

            } // end of if( validity == true ).

        } catch ( NumberFormatException ex ) {
            // styleInformation is not cleared here and may hold a partly filled object, so callers
            // must check the returned flag.
            this.validity = false;
            logger.warn("NumberFormatException: "+ex);

        } catch ( Exception ex ) {
            this.validity = false;
            logger.warn("Exception: "+ex);
        }

        return this.validity;
    }

    // This method specifies whether the information object contains 
    // valid style information or not.
    public boolean isInformationValid() {
        return this.validity;
    } // isInformationValid() method.

    // This method is used to save the current styleInformation object 
    // which is ProgressDialogStyleInformation object.
    public boolean saveInformation( IProgressDialogStyleInterface obj ) {

        // Checks whether the params are valid or not.
        boolean isValidParams = ( obj != null ) & ( this.styleInformation != null ) & validity;

        // Both operands of the non-short-circuit & are evaluated, and neither has side effects.
        // Without valid style information from the last read, nothing is saved.
        if ( isValidParams == true ) {

            try {
                // Save the current styleInformation object.
                obj.saveInformation(this.styleInformation);

            } catch ( NullPointerException ex ) {
                isValidParams = false;
                logger.warn("NullPointerException while saving "+
                            "style information object: "+ex);

            } catch ( Exception ex ) {
                isValidParams = false;
                logger.warn("Exception while saving "+
                            "style information object: "+ex);

            }
        }

        return isValidParams;
    }

} // end of ProgressDialogXMLFileReader class.
