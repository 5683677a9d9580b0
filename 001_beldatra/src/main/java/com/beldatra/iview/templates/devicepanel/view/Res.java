/*
 * Supplies the device panel view's display text, message patterns and font settings as a Java
 * resource bundle that callers read by key. Each row of the table pairs a key with its value. The
 * temperature entries are MessageFormat patterns: for example, "Celsius" with argument 25 formats
 * to "25 Celsius".
 */
package com.beldatra.iview.templates.devicepanel.view;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle
{
    /**
     * Font sizes are stored as text, so callers must parse them (for example "12" to 12). Keys are
     * matched exactly as spelled, including "MixTemperture". The "EmulationalPanel" value ends
     * with a space.
     */
    final static Object[][] contents = new String[][] {
            {
                "BehindTitle", "Back Frame"
            },
            {
                "DeviceTitle", "Device Panel"
            },
            {
                "OpenLegend", "Open Legend"
            },
            {
                "CloseLegend", "Close Legend"
            },
            {
                "OpenBehindShelf", "Open Back Frame"
            },
            {
                "Legend", "Legend"
            },
            {
                "FrontTitle", "Front Frame"
            },
            {
                "EmulationalPanel", "Emulation Frame "
            },
            {
                "OpenFront", "Double-click to open Front Emulational Frame"
            },
            {
                "OpenBehind",
                "Double-click to open Back Emulational Frame"
            },
            {
                "Fan", "Fan"
            },
            {
                "Temperature", "Temperature: "
            },
            {
                "Celsius", "{0} Celsius"
            },
            {
                "Fahrenheit", "{0} Fahrenheit"
            },
            {
                "MixTemperture", "{0} Celsius/{1} Fahrenheit"
            },
            {
                "Power", "Power"
            },
            {
                "Font", "Times New Roman"
            },
            {
                "Unknown", "Unknown"
            },
            {
                "FanItem_Facility_FontSize", "11"
            },
            {
                "FanItem_Emulational_FontSize", "12"
            },
            {
                "TemperatureItem_Facility_FontSize", "12"
            },
            {
                "TemperatureItem_Emulational_FontSize", "14"
            },
            {
                "PowerItem_Facility_FontSize", "11"
            },
            {
                "PowerItem_Emulational_FontSize", "12"
            }
        };

    /**
     * ListResourceBundle calls this to build its key lookup table. It returns the shared static
     * array itself.
     */
    public Object[][] getContents()
    {
        return contents;
    }
}
