/*
 * Builds the smallest set of globals the region settings need: a Main instance, main frame,
 * preference manager and system settings manager. It then drives the Date tab's combo boxes as a
 * user would, applies, and runs the login-time date initialization again. The check is that
 * TimeDateFormatUtil's output moves from the setting file's format to the chosen one. The @After
 * method deletes the user setting file that apply writes and any now-empty folders above it.
 */
package com.beldatra.iview.framework.regionconfig;

import static org.junit.Assert.assertEquals;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.regionconfig.util.TimeDateFormat;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.systemsettingsmanagement.treetype.PreferenceManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.format.TimeDateFormatUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JFrame;

import org.junit.After;
import org.junit.Test;

/**
 * Change the date format in the Date tab, apply, and TimeDateFormatUtil formats with it.
 */
public class RegionDateSettingTest
{
    /**
     * Relative to the working directory; apply must create it.
     */
    private static final File USER_SETTING = new File("style/users/conf/mainfrm/regionusersetting.xml");

    @After
    public void removeWrittenSetting()
    {
        // the file and the folders the write made
        for (File f = USER_SETTING; !f.getName().equals("style"); f = f.getParentFile())
        {
            f.delete();
        }
    }

    @Test(timeout = 30000)
    public void appliedDateFormatIsUsedByTimeDateFormatUtil() throws Exception
    {
        // Aligns the JVM's default locale with the resource manager's before any formatter is
        // built.
        Locale.setDefault(ResourceMng.getInstance().getLocale());
        new Main();
        FrameworkUtilities.setMainFrame(new JFrame("main"));
        ModuleManager mm = new ModuleManager();
        FrameworkUtilities.setPreferenceManager(new PreferenceManager(mm, "preferencemanager"));
        FrameworkUtilities.setSystemSettingsManager(new SystemSettingsManager(mm));

        RegionDateSetting setting = new RegionDateSetting(mm, null, null, null);
        Container panel = setting.getSettingsPanel();
        setting.reinitialize();
        // launching an application with Quick start reinitializes the modules again
        setting.reinitialize();
        RegionTimeSetting time = new RegionTimeSetting(mm, null, null, null);
        Container timePanel = time.getSettingsPanel();
        time.reinitialize();
        time.reinitialize();
        // The time format combo must still be filled after two reinitializations.
        assertEquals(true, combo(timePanel, "TimeSetting_formatCombo").getItemCount() > 0);
        // regionusersetting holds yyyy-MM-dd
        GregorianCalendar day = new GregorianCalendar(2026, 11, 17);
        // GregorianCalendar months count from 0, so month 11 appears as 12 in the formatted date.
        assertEquals("2026-12-17", TimeDateFormatUtil.getFormatDate(day));

        // The separator is chosen first; the format item is then matched by its displayed text.
        select(combo(panel, "DateSetting_separatorCombo"), "/");
        select(combo(panel, "DateSetting_formatCombo"), "dd/MM/yyyy");
        setting.apply();
        assertEquals(true, USER_SETTING.exists());
        // what the next login runs
        TimeDateFormat.dateSettingInit();

        // After dateSettingInit re-reads the written setting, the same day formats with the chosen
        // pattern.
        assertEquals("17/12/2026", TimeDateFormatUtil.getFormatDate(day));
    }

    /**
     * Matches items by toString and selects the first match; if none matches it throws
     * AssertionError naming the missing text.
     */
    private static void select(JComboBox combo, String text)
    {
        for (int i = 0; i < combo.getItemCount(); i++)
        {
            if (text.equals(combo.getItemAt(i).toString()))
            {
                combo.setSelectedIndex(i);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /**
     * Searches the component tree depth first by component name and returns the first matching
     * JComboBox, or null if none is found, which makes the caller's next call throw
     * NullPointerException.
     */
    private static JComboBox combo(Component c, String name)
    {
        if (c instanceof JComboBox && name.equals(c.getName()))
        {
            return (JComboBox) c;
        }
        if (c instanceof Container)
        {
            for (Component child : ((Container) c).getComponents())
            {
                JComboBox found = combo(child, name);
                if (null != found)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
