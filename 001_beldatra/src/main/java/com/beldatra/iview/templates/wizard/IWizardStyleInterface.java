package com.beldatra.iview.templates.wizard;

import java.io.IOException;

/**
 * Loads and saves the wizard style information (WizardStyleInformation), kept in a style information file.
 */
public interface IWizardStyleInterface
{
    WizardStyleInformation loadInformation() throws ClassNotFoundException, SecurityException, IOException;

    void saveInformation(WizardStyleInformation information) throws IOException;

    void setStyleInformationFile(String fileName);
}
