/*
 * Builds the model type of a port from its XML element: it resolves and checks the component
 * class, copies the compatibility text and slot label font, and reads an optional icon base color
 * with its offset and filter degree.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.model.xml.IconBaseColor;
import com.beldatra.iview.templates.devicepanel.model.xml.LabelFont;
import com.beldatra.iview.templates.devicepanel.model.xml.Port;

import java.awt.Color;

//！port数据结构
class PortType extends ComponentType {
    private Color iconBaseColor;
    private int colorOffset;
    private int filteDegree;
    private LabelFont portSlotFont;

    PortType(Port port) throws XMLFileNotValidException {
        this(port, null);
    }

    PortType(Port port, ClassLoader classLoader) throws XMLFileNotValidException {
        super(port.getTypeText(), port.getPopupmenuRefText(), port.getIconText());
        // Fully qualified because the imported Port is the XML element class; the component Port
        // is the base every configured class must extend.
        Class portClass = com.beldatra.iview.templates.devicepanel.model.component.Port.class;
        this.componentClassText = port.getClassNameText();

        // Same class rule as the other types: the default class without a name, else
        // Class.forName, then the given loader; the class must be Port or a subclass.
        if (componentClassText == null || "".equals(componentClassText)) {
            componentClass = portClass;
        } else {
            StringBuffer message = new StringBuffer("The port with the type of '").append(type)
                    .append("' in xml file configures with a invalid class name : '")
                    .append(componentClassText).append("', because ");
            // The message prefix is built once and each failure appends its own reason, so every
            // error names both the port type and the class name.
            try {
                componentClass = Class.forName(componentClassText);
            } catch (Exception e) {
                if (classLoader == null) {
                    throw new XMLFileNotValidException(message.append("can not found the class").toString());
                }
                try {
                    componentClass = classLoader.loadClass(componentClassText);
                } catch (Exception ex) {
                    throw new XMLFileNotValidException(message.append("classLoader load class faile").toString());
                }
            }
            if (componentClass == null || !portClass.isAssignableFrom(componentClass)) {
                throw new XMLFileNotValidException(message.append("the class is not subclass of Port class").toString());
            }
        }
        this.comapatabiltity = port.getCompatibilityText();
        this.portSlotFont = port.getLabelFont();

        // The default stays unless a base color with a color is given and has filter degree text;
        // without a base color, iconBaseColor stays null and colorOffset stays 0.
        filteDegree = com.beldatra.iview.templates.devicepanel.DevicePanelConstants.DEFAULT_FILTE_DEGREE;
        IconBaseColor baseColor = port.getIconBaseColor();
        if (baseColor != null && baseColor.getColor() != null) {
            com.beldatra.iview.templates.devicepanel.model.xml.Color c = baseColor.getColor();
            // Each channel is parsed from its own text by the inherited textToInt; java.awt.Color
            // rejects values outside 0 to 255 with an IllegalArgumentException.
            iconBaseColor = new Color(textToInt(c.getRText(), PortType.class.getName(), "PortType"),
                    textToInt(c.getGText(), PortType.class.getName(), "PortType"),
                    textToInt(c.getBText(), PortType.class.getName(), "PortType"));
            // The offset text is read whenever a base color is present, while the filter degree
            // text is read only when it is not null.
            colorOffset = textToInt(baseColor.getColorOffsetText(), PortType.class.getName(), "PortType");
            if (baseColor.getFilteDegreeText() != null) {
                filteDegree = textToInt(baseColor.getFilteDegreeText(), PortType.class.getName(), "PortType");
            }
        }
    }

    LabelFont getPortSlotFont() {
        return portSlotFont;
    }

    //！Get port type icon base color
    public Color getIconBaseColor() {
        return iconBaseColor;
    }

    public int getColorOffset() {
        return colorOffset;
    }

    public int getFilteDegree() {
        return filteDegree;
    }
}
