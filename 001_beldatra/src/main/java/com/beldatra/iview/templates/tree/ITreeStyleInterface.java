package com.beldatra.iview.templates.tree;

import java.io.IOException;

/**
 * Loads and saves the tree template style information (TreeStyleInformation), kept in a style information file.
 */
public interface ITreeStyleInterface
{
    TreeStyleInformation loadInformation() throws ClassNotFoundException, SecurityException, IOException;

    void saveInformation(TreeStyleInformation information) throws IOException;

    void setStyleInformationFile(String fileName);
}
