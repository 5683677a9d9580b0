/*
 * Builds a status bar style description in memory and checks the StatusBar made from it. The tree
 * is a CommStyleInfo holding an area, which holds the StatusBar DESC, which holds one DESC per
 * item; each DESC carries name/value PARA pairs built by desc and concat. The StatusBar
 * constructor turns the item DESCs into items, and the single test then works each item kind in
 * turn: the message text, the progress stop command, the bubble popup inside a shown frame, and
 * the clock. findLabel finds the progress item's stop button by its component name.
 */
package com.beldatra.iview.templates.statusbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;

import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class StatusBarTest {

    /**
     * Reads paras two at a time as name, value. An odd-length array throws
     * ArrayIndexOutOfBoundsException at paras[i + 1]. Only a DESC with a parent gets the extra
     * layout and flash pairs and is attached to that parent.
     */
    private static DescContainer desc(DescContainer parent, String name, String... paras) {
        DescContainer d = new DescContainer(name);
        if (parent != null) {
            // every item DESC of the style file carries its message layout and flash flag
            paras = concat(paras, "layout", "0", "flash", "false");
        }
        for (int i = 0; i < paras.length; i += 2) {
            PARA p = new PARA();
            p.setName(paras[i]);
            p.setValue(paras[i + 1]);
            d.addParasItem(p);
        }
        if (parent != null) {
            parent.addDescContainer(d);
        }
        return d;
    }

    /** As StatusBarManager.loadStatusBar: items made by reflection from the StatusBar DESC. */
    @Test(timeout = 20000)
    public void itemsFromStyle() throws Exception {
        CommStyleInfo info = new CommStyleInfo();
        AreaDescContainer area = new AreaDescContainer("statusbar");
        info.addAreaDescContainer(area);
        // The bar is passed a null parent, so it carries only its type PARA and is attached to the
        // area by hand on the next line.
        DescContainer bar = desc(null, "StatusBar", "type", "StatusBar");
        area.addDescContainer(bar);
        String p = "com.beldatra.iview.templates.statusbar.";
        desc(bar, "Message", "itemType", p + "StatusBarItem", "serialnumber", "3", "preferredSize", "300,20");
        desc(bar, "ProgressStatusBar", "itemType", p + "ProgressStatusBarItem", "serialnumber", "1");
        desc(bar, "Bubble", "itemType", p + "BubbleStatusBarItem", "serialnumber", "2");
        desc(bar, "Clock", "itemType", p + "TimerDisplayStatusBarItem", "serialnumber", "4",
            "initialVisible", "false");

        final StatusBar statusBar = new StatusBar(bar);
        assertEquals(4, statusBar.getStatusBarItemCount());
        // ordered by serial number
        assertTrue(statusBar.getStatusBarItem(0) instanceof ProgressStatusBarItem);
        // Serial numbers 1 to 4 give the order Progress, Bubble, Message, Clock, so indexes 0 and
        // 1 are the progress and bubble items.
        assertTrue(statusBar.getStatusBarItem(1) instanceof BubbleStatusBarItem);
        // The preferredSize value "300,20" is expected to give a width of 300.
        assertEquals(300, statusBar.getStatusBarItem("Message").getPreferredSize().width);
        assertFalse(statusBar.getStatusBarItem("Clock").isVisible());

        statusBar.refreshItem("Message", "Ready");
        // invokeAndWait returns only after all events queued before this empty task have run. So
        // the assertion below also holds if refreshItem posts its text change to the event thread.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertEquals("Ready", statusBar.getStatusBarItem("Message").getText());

        // the progress item's stop button drives the command set on it
        ProgressStatusBarItem progress = (ProgressStatusBarItem) statusBar.getStatusBarItem("ProgressStatusBar");
        final AtomicInteger stops = new AtomicInteger();
        // The arguments are value 30, extent 0, minimum 0 and maximum 100.
        final BoundedRangeModel model = new DefaultBoundedRangeModel(30, 0, 0, 100);
        progress.setStopCommand(new IStopCommand() {
            public void stop() {
                stops.incrementAndGet();
            }

            public BoundedRangeModel getModel() {
                return model;
            }
        });
        assertEquals(model, progress.getModel());
        JLabel stop = findLabel(progress, "ProgressStatusBarItem_m_stopButton");
        assertTrue(stop.isEnabled());
        // Each listener is called directly with a one-click event at (1,1), with no trip through
        // the event queue. Exactly one stop is expected.
        for (java.awt.event.MouseListener l : stop.getMouseListeners()) {
            l.mouseClicked(new MouseEvent(stop, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        }
        assertEquals(1, stops.get());
        progress.setStopCommand(null);
        assertFalse(stop.isEnabled());

        // the bubble pops its message up over a shown status bar, and hides it again
        final javax.swing.JFrame frame = new javax.swing.JFrame();
        final BubbleStatusBarItem bubble = (BubbleStatusBarItem) statusBar.getStatusBarItem("Bubble");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.getContentPane().add(statusBar, java.awt.BorderLayout.SOUTH);
                frame.setSize(800, 300);
                frame.setVisible(true);
            }
        });
        // A one-element array carries the popup found on the event thread back to the test thread.
        final JPanelPopup[] shown = new JPanelPopup[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                bubble.setMessage("Three alarms arrived");
                // The last component in the popup layer is kept. If the layer is empty, shown[0]
                // stays null and the assertion below throws NullPointerException.
                for (java.awt.Component c : frame.getLayeredPane().getComponentsInLayer(
                    javax.swing.JLayeredPane.POPUP_LAYER)) {
                    shown[0] = (JPanelPopup) c;
                }
            }
        });
        assertTrue(shown[0].isVisible());
        assertEquals("Three alarms arrived", ((Bubble) shown[0].getComponent(0)).textArea.getText());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                bubble.hideBubble();
            }
        });
        assertFalse(shown[0].isVisible());
        frame.dispose();

        // the clock shows the time once started
        TimerDisplayStatusBarItem clock = (TimerDisplayStatusBarItem) statusBar.getStatusBarItem("Clock");
        clock.start();
        // Polls every 100 ms for up to five seconds until the clock shows some text.
        long end = System.currentTimeMillis() + 5000;
        while (clock.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        clock.stop();
        // The pattern needs a hh:mm:ss time with two digits per group anywhere in the text.
        assertTrue(clock.getText().matches(".*\\d\\d:\\d\\d:\\d\\d.*"));
    }

    private static String[] concat(String[] a, String... b) {
        // copyOf pads the new tail with nulls, and arraycopy then fills it with b.
        String[] r = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /**
     * Looks only at direct children of c. It returns null when no child has the name, and a named
     * child that is not a JLabel throws ClassCastException.
     */
    private static JLabel findLabel(java.awt.Container c, String name) {
        for (java.awt.Component comp : c.getComponents()) {
            if (name.equals(comp.getName())) {
                return (JLabel) comp;
            }
        }
        return null;
    }
}
