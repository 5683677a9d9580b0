package com.beldatra.iview.templates.propertyform;

import java.io.IOException;

/**
 * Loads and saves the style of a PropertyFormTemplate.
 */
public interface IPropertyFormStyleInterface
{
    PropertyFormStyleInformation loadInformation() throws ClassNotFoundException, SecurityException, IOException;

    void saveInformation(PropertyFormStyleInformation info) throws IOException;
}
