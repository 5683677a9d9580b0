/*
 * Drives Swing templates through real components. A wizard is built from an XML description and
 * stepped with its buttons, a button row is scrolled by its arrow buttons, a button pane takes a
 * new left button after a removal, and a demo's frames are counted. The wizard test writes the
 * XML, has the reader parse it and save the parsed information to a serialized file, and then
 * builds the wizard from that file on the event thread. The two step classes are named in the XML,
 * and only the last step's finish action writes to the shared EVENTS list that the test checks.
 * Swing work runs inside invokeAndWait, and results come back through one-element arrays.
 */
package com.beldatra.iview.templates.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.templates.scrollbuttonpane.ScrollButtonPane;
import com.beldatra.iview.templates.tablestylepanel.defaultimplements.TestTableStylePanel;
import com.beldatra.iview.templates.utils.DynamicButtonPane;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class WizardTemplateTest {

    /**
     * ConfirmStep appends to this list, and nothing here clears it, so any other finishing wizard
     * in the same JVM would change the expected string.
     */
    static final List<String> EVENTS = new ArrayList<String>();

    /** First step: the user enters a name, passed on to the next step. */
    public static class NameStep extends AbstractWizardPanel {
        private JPanel panel = new JPanel();

        public JPanel getDisplayPanel() {
            return panel;
        }

        /**
         * The fixed value returned here shows up in the expected entry "finish site-7", which is
         * how the test confirms it reached ConfirmStep through setInformation.
         */
        public Object getInformation() {
            return "site-7";
        }

        public void setInformation(Object information) {
        }

        public void finishAction() {
        }

        public void cancelAction() {
        }
    }

    /** Last step: receives the name and commits it on Finish. */
    public static class ConfirmStep extends AbstractWizardPanel {
        private JPanel panel = new JPanel();

        private Object name;

        public JPanel getDisplayPanel() {
            return panel;
        }

        public Object getInformation() {
            return name;
        }

        /**
         * Keeps what the previous step produced, for use by getInformation and finishAction.
         */
        public void setInformation(Object information) {
            name = information;
        }

        public void finishAction() {
            EVENTS.add("finish " + name);
        }

        public void cancelAction() {
        }
    }

    /** A wizard made from an iViewWizard XML walks Next, Previous, Next and Finish. */
    @Test(timeout = 20000)
    public void wizardFromXmlWalksSteps() throws Exception {
        File dir = Files.createTempDirectory("wizard").toFile();
        File xml = new File(dir, "wizard.xml");
        FileWriter w = new FileWriter(xml);
        // The nested steps are named as Outer$Inner, the binary name form Class.forName takes.
        // Step 2 is listed before step 1, so the ordering checks below show that steps follow
        // step_number rather than file order.
        String p = WizardTemplateTest.class.getName();
        w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<iViewWizard>\n"
            + " <wizard-info-panel step-list-visible=\"true\"><dimension width=\"160\" height=\"300\"/>"
            + "<step-icon/></wizard-info-panel>\n"
            + " <WizardStepInformation step_number=\"2\" step_ui=\"" + p + "$ConfirmStep\"/>\n"
            + " <WizardStepInformation step_number=\"1\" step_ui=\"" + p + "$NameStep\"/>\n"
            + "</iViewWizard>\n");
        w.close();
        WizardXMLFileReader reader = new WizardXMLFileReader();
        assertTrue(reader.readXMLFile(xml.getAbsolutePath()));
        // The wizard is later built from this same serialized path through a new manager, so the
        // wizard itself never reads the XML.
        String saved = new File(dir, "wizard.ser").getAbsolutePath();
        assertTrue(reader.saveInformation(new WizardStyleInformationManager(saved)));

        // The Runnable can only capture final locals, so these arrays carry the wizard and step
        // counts back to the test thread.
        final WizardTemplate[] wizard = new WizardTemplate[1];
        final int[] steps = new int[3];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                IWizardInterface[] all;
                try {
                    wizard[0] = new WizardTemplate(new JFrame(), new WizardStyleInformationManager(saved));
                    // Checked exceptions are wrapped so that invokeAndWait rethrows them as an
                    // InvocationTargetException and the test fails.
                    all = wizard[0].getInformation().getSteps();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                steps[0] = all.length;
                // Next, Previous and Next leave the wizard on the second step, so Finish runs
                // ConfirmStep's finish action with the name it received.
                wizard[0].nextClicked();
                wizard[0].previousClicked();
                wizard[0].nextClicked();
                // The expected step number of 2 for the second array slot shows that the steps
                // were sorted by step_number despite the XML order.
                steps[1] = ((AbstractWizardPanel) all[1]).getStepNumber();
                wizard[0].finishClicked();
                wizard[0].dispose();
            }
        });
        assertEquals(2, steps[0]);
        assertEquals(2, steps[1]);
        assertEquals("[finish site-7]", EVENTS.toString());
    }

    /** A button row wider than its pane scrolls right and back with the arrow buttons. */
    @Test(timeout = 20000)
    public void scrollButtonPaneScrolls() throws Exception {
        final int[] x = new int[3];
        final ScrollButtonPane[] pane = new ScrollButtonPane[1];
        // At 300 pixels wide, the frame is narrower than twelve buttons, so the viewport has room
        // to scroll.
        final JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JPanel buttons = new JPanel();
                for (int i = 0; i < 12; i++) {
                    buttons.add(new JButton("Button " + i));
                }
                pane[0] = new ScrollButtonPane(buttons);
                frame.getContentPane().add(pane[0]);
                frame.setSize(300, 80);
                frame.setVisible(true);
            }
        });
        // A separate event-thread task reads positions only after the frame was shown and laid out
        // in the earlier one.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                x[0] = pane[0].getViewport().getViewPosition().x;
                arrow(pane[0], "right").doClick();
                x[1] = pane[0].getViewport().getViewPosition().x;
                arrow(pane[0], "left").doClick();
                x[2] = pane[0].getViewport().getViewPosition().x;
                frame.dispose();
            }
        });
        // The view starts at the left edge, moves right after the right arrow, and moves back
        // after the left arrow.
        assertEquals(0, x[0]);
        assertTrue(x[1] > 0);
        assertTrue(x[2] < x[1]);
    }

    /** A left button removed from a DynamicButtonPane leaves its group open for the next one. */
    @Test(timeout = 20000)
    public void dynamicButtonPaneAddsAfterRemove() throws Exception {
        DynamicButtonPane pane = new DynamicButtonPane();
        JButton first = new JButton("First");
        pane.addLeft(first);
        pane.remove(first);
        JButton second = new JButton("Second");
        pane.addLeft(second);
        // The second button's parent being the pane shows the add after the removal went into the
        // pane itself.
        assertEquals(pane, second.getParent());
    }

    /**
     * Only the pane's direct children are searched, by component name. A missing button raises an
     * AssertionError carrying that name.
     */
    private static AbstractButton arrow(ScrollButtonPane pane, String name) {
        for (Component c : pane.getComponents()) {
            if (name.equals(c.getName())) {
                return (AbstractButton) c;
            }
        }
        throw new AssertionError(name);
    }

    /** The standalone demo opens its three table-style frames. */
    @Test(timeout = 20000)
    public void tableStylePanelDemoOpensFrames() throws Exception {
        // Counting showing frames first keeps frames from earlier tests out of the result, which
        // must be exactly three more.
        final int before = showing();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                TestTableStylePanel.main(new String[0]);
            }
        });
        assertEquals(before + 3, showing());
        // Every frame is disposed, including any left over from other tests.
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
    }

    /**
     * Frame.getFrames can also list disposed frames, so only frames that are showing are counted.
     */
    private static int showing() {
        int n = 0;
        for (Frame f : Frame.getFrames()) {
            n += f.isShowing() ? 1 : 0;
        }
        return n;
    }
}
