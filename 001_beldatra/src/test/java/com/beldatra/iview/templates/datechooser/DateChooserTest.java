package com.beldatra.iview.templates.datechooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DateChooserTest {

    private static JCheckBox dst(Container c) {
        for (Component comp : c.getComponents()) {
            if ("DateChooser_DSTCheck".equals(comp.getName())) {
                return (JCheckBox) comp;
            }
        }
        return null;
    }

    @org.junit.BeforeClass
    public static void styles() {
        // the client loads its style resources (and sets the locale) before any control is made
        com.beldatra.iview.commstyle.resource.ResourceMng.getInstance();
    }

    /** The DST box is offered only for a time in the hour that repeats when summer time ends. */
    @Test(timeout = 20000)
    public void dstBoxOnlyInRepeatedHour() throws Exception {
        final TimeZone berlin = TimeZone.getTimeZone("Europe/Berlin");
        final boolean[] state = new boolean[4];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                DateChooser chooser = new DateChooser(berlin);
                Calendar summer = new GregorianCalendar(berlin);
                summer.clear();
                summer.set(2026, Calendar.JUNE, 1, 12, 0, 0);
                chooser.setCalendar(summer);
                state[0] = dst(chooser).isEnabled();
                Calendar repeated = new GregorianCalendar(berlin);
                repeated.setTimeInMillis(Date2026_10_25_0030Z());
                chooser.setCalendar(repeated);
                state[1] = dst(chooser).isEnabled();
                state[2] = dst(chooser).isSelected();
            }
        });
        assertFalse(state[0]);
        assertTrue(state[1]);
        assertTrue(state[2]);
    }

    /** In the repeated hour, the ticked DST box gives the summer-time instant, the unticked one the hour after. */
    @Test(timeout = 20000)
    public void repeatedHourInstantFollowsDstBox() throws Exception {
        final TimeZone berlin = TimeZone.getTimeZone("Europe/Berlin");
        final long[] millis = new long[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                DateChooser chooser = new DateChooser(berlin);
                Calendar repeated = new GregorianCalendar(berlin);
                repeated.setTimeInMillis(Date2026_10_25_0030Z());
                chooser.setCalendar(repeated);
                millis[0] = chooser.getCalendar().getTimeInMillis() / 1000;
                dst(chooser).doClick();
                millis[1] = chooser.getCalendar().getTimeInMillis() / 1000;
            }
        });
        assertEquals(Date2026_10_25_0030Z() / 1000, millis[0]);
        assertEquals(Date2026_10_25_0030Z() / 1000 + 3600, millis[1]);
    }

    /** 02:30 summer time (UTC 00:30) on the day summer time ends in Berlin. */
    private static long Date2026_10_25_0030Z() {
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(2026, Calendar.OCTOBER, 25, 0, 30, 0);
        return utc.getTimeInMillis();
    }
}
