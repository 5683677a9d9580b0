package com.beldatra.iview.templates.wizard;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.wizard.xml.IViewWizard;
import com.beldatra.iview.templates.wizard.xml.StepIcon;
import com.beldatra.iview.templates.wizard.xml.WizardInfoPanel;
import com.beldatra.iview.templates.wizard.xml.WizardStepInformation;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;

/** 
 * Reads the wizard style information from a wizard XML file.
 */
public class WizardXMLFileReader
{
	//Logger //NOPMD - LoggerRule
	private static IviewLogger logger = IviewLogger.getLogger(WizardXMLFileReader.class, "IVIEW");

	/**
	 * Width used when the dimension attributes are missing or not integers.
	 */
	private static final int DEFAULT_LEFTPANEL_WIDTH = 100;

	/**
	 * Height used together with DEFAULT_LEFTPANEL_WIDTH whenever either dimension attribute fails
	 * to parse.
	 */
	private static final int DEFAULT_LEFTPANEL_HEIGHT = 300;
	
	// members
	private boolean validity = false;

	public WizardStyleInformationManager theWizardStyleInformationManager = null;

	public WizardStyleInformation theWizardStyleInformation = null;

	/** 
	 * Method doing read operation on information object from provided raw file.
	 * 
	 * @return information read successfully or not
	 */
	public boolean readXMLFile(String xmlWizardFileName) throws IOException
	{
		// Every Exception raised in this block is caught below, including the declared
		// IOException, so the method reports failure through its result.
		try
		{
			String actualXMLFileName = CommonUtil.getAbsolutePath(xmlWizardFileName);

			IViewWizard oIViewWizard = 	IViewWizard.unmarshal(new File(actualXMLFileName).toURL());

			validity = oIViewWizard.isValid();
			
			if (validity) {
			
				/**
				 * Read the Step Information
				 * Save it ordered by the step number
				 * */
				
				WizardStepInformation[] stepInformationArr = oIViewWizard.getWizardStepInformation();
				String[] stepArrays = new String[stepInformationArr.length];
				
				// arrange the step in the XML according to the step-no
				for (int i=0; i<stepInformationArr.length; i++)
				{
					// Step numbers in the file are 1-based, so step "1" goes to index 0. A number
					// of 0 or above the step count throws and makes the read invalid. A repeated
					// number overwrites the earlier step: steps numbered 1, 2, 2 leave index 2
					// empty.
					int stepNo = Integer.parseInt(stepInformationArr[i].getStepNumber()) - 1;
					stepArrays[stepNo] = stepInformationArr[i].getStepUi();
				}
				
				//If any of the steps is null, then throw null pointer exception
				for (int i=0; i<stepArrays.length; i++)
				{
					// A gap from a missing or repeated step number fails the whole read. For the
					// example above this reports "Step #3 is null".
					if (null == stepArrays[i])
					{
						throw new NullPointerException("Step #" + (i+1) + " is null");
					}
				}
				
				// Only reached for a valid file. An invalid read leaves any object from an earlier
				// call in place.
				theWizardStyleInformation = new WizardStyleInformation();
				theWizardStyleInformation.setSteps(stepArrays);
				
				/**
				 * Read the data for the left JPanel
				 * */
				readLeftInfoPanel(oIViewWizard);
			}	
		}
		catch (NumberFormatException formatException)
		{
			validity = false;
			logger.error("Number Format Exception while reading style information object: " + formatException);
		}
		catch (Exception exception)
		{
			validity = false;
			logger.error("Exception while reading style information object: " + exception);
		}

		// Also kept for isInformationValid, which returns the result of the last read.
		return validity;
	}

	
	private void readLeftInfoPanel(IViewWizard oIViewWizard)
	{
		/** 
		 * Getting the WizardInfoPanel
		 */
		WizardInfoPanel wizardInfoPanel = null;
		wizardInfoPanel = oIViewWizard.getWizardInfoPanel();
		
		// Without an info panel, the left panel settings are not set here.
		if (null == wizardInfoPanel)
		{
			return;
		}
		
		// get the attribute showStepList
		String showStepListAttr = wizardInfoPanel.getStepListVisible();
		// Only "true", in any case, shows the step list. A missing or other value hides it.
		boolean showStepList = "true".equalsIgnoreCase(showStepListAttr);
		theWizardStyleInformation.setShowStepList(showStepList);	
			
		// set the all the data for the left part
		// Read data for Image Information
		ImageIcon leftPanelImageIcon;
		// Null when no image could be found under that name.
		leftPanelImageIcon = readImageIcon(wizardInfoPanel.getBgImage());
		theWizardStyleInformation.setLeftPanelImage(leftPanelImageIcon);
		
		setSizeOfLeftPanel(wizardInfoPanel);
		
		// Now thing remain to do is, to read the icon Information.
		readIconInfo(wizardInfoPanel);
	}
	
	/**
	 * Sets the left panel size, falling back to the defaults if it can't be parsed.
	 * 
	 * @param wizardInfoPanel
	 */
	private void setSizeOfLeftPanel(WizardInfoPanel wizardInfoPanel)
	{
		// A panel without a dimension element throws here, and readXMLFile then reports the whole
		// file as invalid.
		String widthStr = wizardInfoPanel.getDimension().getWidth();
		String heightStr = wizardInfoPanel.getDimension().getHeight();
		
		int width = DEFAULT_LEFTPANEL_WIDTH;
		int height = DEFAULT_LEFTPANEL_HEIGHT;
		try
		{
			// If either value fails, both fall back to the defaults. For width "150" and height
			// "abc" the result is 100 x 300, not 150 x 300.
			width = Integer.parseInt(widthStr);
			height = Integer.parseInt(heightStr);
		}
		catch (NumberFormatException formatException)
		{
			width = DEFAULT_LEFTPANEL_WIDTH;
			height = DEFAULT_LEFTPANEL_HEIGHT;
		}
		theWizardStyleInformation.setLeftPanelDimension(new Dimension(width, height));
	}
	
	/**
	 * Reads the current, finished and remaining step icons.
	 */
	private void readIconInfo(WizardInfoPanel wizardInfoPanel)
	{
		// A panel without a step-icon element throws here, failing the read as with a missing
		// dimension.
		StepIcon stepIconInfo = wizardInfoPanel.getStepIcon();
		String currentStepImage = stepIconInfo.getCurrent();
		theWizardStyleInformation.setCurrentStepIcon(readImageIcon(currentStepImage));
		
		String completedStepImage = stepIconInfo.getFinished();
		theWizardStyleInformation.setFinishedStepIcon(readImageIcon(completedStepImage));
		
		String uncompletedStepImage = stepIconInfo.getRemaining();
		theWizardStyleInformation.setRemainingStepIcon(readImageIcon(uncompletedStepImage));
	}
	
	
	
	/**
	 * Looks the name up on the file system first, then on the class path, then through the
	 * resource manager. A null or blank name gives null without any lookup.
	 */
	private ImageIcon readImageIcon(String imageName)
	{
		ImageIcon imageIcon = null;
		if (null == imageName || imageName.trim().length() == 0)
		{
			return null;
		}
		
		File imageFile = CommonUtil.getAbsoluteFile(imageName);
		
		// Check the image file at the file system
		if (null != imageFile && imageFile.exists())
		{
			imageIcon = new ImageIcon(CommonUtil.getAbsolutePath (imageName));
		}
		else
		{
			URL url  = WizardXMLFileReader.class.getClassLoader().getResource(imageName);
			if (null != url)
			{
				Image image = Toolkit.getDefaultToolkit().getImage(url);
				imageIcon = new ImageIcon(image);
			}
		}
		
		if (null == imageIcon)
		{
			// finally ask the resource manager
			imageIcon = (ImageIcon)ResourceMng.getInstance().getIconDirect(imageName);
		}
	
		return imageIcon;
	}

	/** 
	 * @return validity of IViewStyle Object
	 */
	public boolean isInformationValid()
	{
		return validity;
	}

	
	/** 
     * 
     * @param theWizardStyleInterface
     * @return boolean
     */
    public boolean saveInformation(IWizardStyleInterface theWizardStyleInterface)
    {
        boolean isSaved = false;
        if (theWizardStyleInterface != null & theWizardStyleInformation != null & validity)
        {
            isSaved = true;
            try
            {
                // An exception from the interface is logged and turned into a false result.
                theWizardStyleInterface.saveInformation(theWizardStyleInformation);
            }
            catch (Exception exception)
            {
                isSaved = false;
                logger.error("Exception while saving style information object:"+ exception);
            }
        }
        return isSaved;
    }

}
