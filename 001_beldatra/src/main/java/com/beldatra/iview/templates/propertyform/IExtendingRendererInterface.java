package com.beldatra.iview.templates.propertyform;

import java.awt.Color;

/**
 * A renderer that also gives the backgrounds of editable and not editable values.
 */
public interface IExtendingRendererInterface extends IRendererInterface
{
    Color getEditableBackground();

    Color getNotEditableBackground();
}
