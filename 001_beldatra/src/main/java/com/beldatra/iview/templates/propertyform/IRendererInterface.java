package com.beldatra.iview.templates.propertyform;

import java.awt.Component;

/**
 * Draws the value of one property of a property form.
 */
public interface IRendererInterface
{
    Component getRenderer(Object value);
}
