package com.beldatra.iview.templates.progressdialog;

import java.io.IOException;

/**
 * Loads and saves the progress dialog style information (ProgressDialogStyleInformation), kept in a style information file.
 */
public interface IProgressDialogStyleInterface
{
    ProgressDialogStyleInformation loadInformation() throws ClassNotFoundException, SecurityException, IOException;

    void saveInformation(ProgressDialogStyleInformation information) throws IOException;

    void setStyleInformationFile(String fileName);
}
