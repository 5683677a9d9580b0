/*
 * Checks that the Number and Time Mode settings pages, once applied, are written to the user's
 * locregcfg.xml. It also checks that they change what NumberFormatUtil and TimeModeUtil return
 * after NumberFormat and TimeDateFormat reload. setUp gives each run a fresh user name, so its
 * settings land in a new directory; it then starts the ClientUtilModule plug-in and installs a
 * SystemSettingsManager globally. The test sets the controls on the event dispatch thread, found
 * by component name or button text, and tearDown removes only what the run created.
 */
package com.beldatra.iview.viewframework.systemsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.commstyle.commini.PathManager;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.format.NumberFormatUtil;
import com.beldatra.iview.util.format.TimeModeUtil;
import com.beldatra.iview.util.format.ValueNamePair;
import com.beldatra.iview.viewframework.systemsettings.ui.NumberSetting;
import com.beldatra.iview.viewframework.systemsettings.ui.TimeModeSetting;
import com.beldatra.iview.viewframework.systemsettings.util.NumberFormat;
import com.beldatra.iview.viewframework.systemsettings.util.TimeDateFormat;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The number and time-mode tabs: what is applied there is saved for the user and is what the formats give. */
public class RegionSettingsTest {
    /**
     * A relative path, so it resolves against the working directory.
     */
    private final Path settingsDir = Paths.get("style/usersettings");
    /**
     * Decides what tearDown deletes: only this run's user directory if the settings directory was
     * already there, else the whole directory.
     */
    private boolean settingsDirExisted;
    private Path userDir;
    private ModuleManager moduleManager;

    @Before
    public void setUp() throws Exception {
        // the user's settings go to style/usersettings/<user>/ under the working directory
        settingsDirExisted = Files.exists(settingsDir);
        // nanoTime keeps the user name, and with it the user directory, new for each run.
        String user = "regiontest" + System.nanoTime();
        userDir = settingsDir.resolve(user);
        PathManager.getInstance().setUserInfoPath(user);
        PluginManager.getInstance().initializePlugins(new ArrayList<String>(List.of("ClientUtilModule")));
        moduleManager = new ModuleManager();
        FrameworkUtilities.setSystemSettingsManager(new SystemSettingsManager(moduleManager));
    }

    @After
    public void tearDown() throws Exception {
        try (Stream<Path> files = Files.walk(settingsDirExisted ? userDir : settingsDir)) {
            // Reverse order visits children before their parents, so each directory is empty by
            // the time it is deleted.
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    @Test(timeout = 30000)
    public void appliedNumberAndTimeModeChangeTheFormats() throws Exception {
        RegionSettings.getInstance().registerSystemSettingsPage(moduleManager);
        // The defaults before any change: two digits after the point, with grouping, and time mode
        // 2.
        assertEquals("1,234.50", NumberFormatUtil.getFormatNumber("1234.5"));
        assertEquals(2, TimeModeUtil.getTimeMode());

        SystemSettingsManager settings = FrameworkUtilities.getSystemSettingsManager();
        SwingUtilities.invokeAndWait(() -> {
            NumberSetting number = (NumberSetting) settings.find("Number");
            JPanel panel = number.getSettingsPanel();
            // The combos are picked by component name and set by item value, not list position: 3
            // digits after the point, group format 0.
            select(find(panel, "UTIL_NumberSetting_numerDigitCombo"), 3);
            select(find(panel, "UTIL_NumberSetting_groupCombo"), 0);
            number.apply();
            TimeModeSetting timeMode = (TimeModeSetting) settings.find("Time Mode");
            for (java.awt.Component c : all(timeMode.getSettingsPanel())) {
                // The radio button is found by its visible text.
                if (c instanceof JRadioButton && "Server time".equals(((JRadioButton) c).getText())) {
                    ((JRadioButton) c).setSelected(true);
                }
            }
            timeMode.apply();
        });

        // what the next login reads: the user's file, then the formats from it
        try (Stream<Path> files = Files.walk(userDir)) {
            Path saved = files.filter(p -> p.endsWith("locregcfg.xml")).findFirst().get();
            String xml = new String(Files.readAllBytes(saved), "UTF-8");
            // The file must hold both chosen values, DigitafterZero3 and GroupFormat0; on failure
            // the message is the whole XML.
            assertTrue(xml, xml.contains("DigitafterZero3") && xml.contains("GroupFormat0"));
        }
        NumberFormat.init();
        TimeDateFormat.init();
        // After the reload, 1234.5 with three digits and no grouping gives "1234.500", and Server
        // time gives mode 0.
        assertEquals("1234.500", NumberFormatUtil.getFormatNumber("1234.5"));
        assertEquals(0, TimeModeUtil.getTimeMode());
    }

    private static void select(JComboBox<?> combo, int value) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            // Items are compared by their ValueNamePair value; if several match, the last one
            // stays selected, and if none match, the selection is unchanged.
            if (((ValueNamePair) combo.getItemAt(i)).getValue() == value) {
                combo.setSelectedIndex(i);
            }
        }
    }

    private static JComboBox<?> find(java.awt.Container c, String name) {
        for (java.awt.Component child : all(c)) {
            if (name.equals(child.getName())) {
                return (JComboBox<?>) child;
            }
        }
        // If no component has the name, the result is null and select then fails with a
        // NullPointerException.
        return null;
    }

    private static List<java.awt.Component> all(java.awt.Component c) {
        List<java.awt.Component> list = new ArrayList<java.awt.Component>();
        // The list is in pre-order and includes the starting component itself, so find can also
        // match the container passed in.
        list.add(c);
        if (c instanceof java.awt.Container) {
            for (java.awt.Component child : ((java.awt.Container) c).getComponents()) {
                list.addAll(all(child));
            }
        }
        return list;
    }
}
