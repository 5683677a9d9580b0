package com.beldatra.iview.templates.devicepanel.example;

import com.beldatra.iview.templates.devicepanel.datasource.ResponseObject;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;

import java.awt.event.ActionEvent;

/** The response object the example panel file names; records the component its menu was used on. */
public class ExampleResponse implements ResponseObject {
    public static volatile DevicePanelComponent lastComponent;

    public void showInfo(ActionEvent e, DevicePanelComponent component) {
        lastComponent = component;
    }
}
