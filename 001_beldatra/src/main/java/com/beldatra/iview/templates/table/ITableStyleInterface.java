package com.beldatra.iview.templates.table;

import java.io.IOException;

/**
 * Loads and saves the style of a TableTemplate.
 */
public interface ITableStyleInterface
{
    TableStyleInformation loadInformation() throws ClassNotFoundException, SecurityException, IOException;

    void saveInformation(TableStyleInformation tableStyleInformation) throws IOException;
}
