package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.model.xml.Port;

import java.awt.Color;

//！port数据结构
class PortType extends ComponentType {
    private Color iconBaseColor;
    private int colorOffset;
    private int filteDegree;

    PortType(Port port) throws XMLFileNotValidException {
        // This delegates with no class loader, like the one-argument ShelfType constructor.
        this(port, null);
    }

    PortType(Port port, ClassLoader classLoader) throws XMLFileNotValidException {
        super(null, null, null);
        throw new Error("Unresolved compilation problems: \n\tThe method getText() is undefined for the type R\n\tThe method getText() is undefined for the type G\n\tThe method getText() is undefined for the type B\n\tThe method getText() is undefined for the type R\n\tThe method getText() is undefined for the type G\n\tThe method getText() is undefined for the type B\n");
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
