/*
 * Builds a device tree from in-memory ComponentData using the example configuration under DIR,
 * then checks the panel drawn from it and how it reacts to data-source notifications. The first
 * test shows the panel in a frame, pushes state and alarm changes, and compares pixel snapshots.
 * It also runs the first popup item and checks bindings from the key file. The second test checks
 * hidden adds into occupied and empty slots without any window, and the third builds a panel
 * without a legend and pushes colour changes. Each test ends the model's task in finally, after
 * disposing any frame it opened.
 */
package com.beldatra.iview.templates.devicepanel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.templates.devicepanel.datasource.DataSource;
import com.beldatra.iview.templates.devicepanel.example.ExampleResponse;
import com.beldatra.iview.templates.devicepanel.model.ConfigureUtilities;
import com.beldatra.iview.templates.devicepanel.model.DevicePanelTreeModel;
import com.beldatra.iview.templates.devicepanel.model.ModelFactory;
import com.beldatra.iview.templates.devicepanel.model.component.Card;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/** Device panel: the example panel XML to a shown panel, live changes, popup, keys. */
public class DevicePanelTest {
    /**
     * Class-path prefix for the example devicepanel.xml and keys.xml.
     */
    private static final String DIR = "com/beldatra/iview/templates/devicepanel/example/";

    /**
     * Builds a card with two ports whose ids are the card id plus "-p1" and "-p2". For example,
     * card("c1") gives c1-p1 and c1-p2, and the state notification addresses those ids.
     */
    private static ComponentData card(String id) {
        return new ComponentData(id, "LineCard", "card " + id, new ComponentData[] {
            new ComponentData(id + "-p1", "Port", "port 1", null), new ComponentData(id + "-p2", "Port", "port 2", null)});
    }

    @Test(timeout = 60000)
    public void panelFromXmlShowsAndFollowsChanges() throws Exception {
        Locale.setDefault(Locale.US);
        ConfigureUtilities cfg = ConfigureUtilities.getInstance(DIR + "devicepanel.xml", (ClassLoader) null);
        cfg.setKeyConfigure(KeyConfigure.getInstance(DIR + "keys.xml"));
        // A shelf of four slots with nulls at indexes 1 and 3 as empty slots, under a single
        // frame.
        ComponentData shelf = new ComponentData("shelf1", "Shelf", "shelf", new ComponentData[] {card("c1"), null, card("c3"), null});
        DataSource source = new DataSource(new ComponentData[] {new ComponentData("frame1", "Frame", "frame", new ComponentData[] {shelf})});
        DevicePanelTreeModel model = ModelFactory.createDevicePanelTreeModel(source, cfg);
        // The card object is taken from its tree node by id. It is later compared by identity with
        // the component the popup response recorded.
        Card c1 = (Card) ((DefaultMutableTreeNode) model.findTreeNode("c1")).getUserObject();

        DevicePanel[] panel = new DevicePanel[1];
        JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new JFrame("device panel");
            panel[0] = new DevicePanel(frame[0], model);
            frame[0].getContentPane().add(panel[0]);
            frame[0].setSize(600, 420);
            frame[0].setVisible(true);
        });
        try {
            DrawingPanel drawing = find(panel[0], DrawingPanel.class);
            assertNotNull(drawing);
            // The reference image is painted after the frame was shown and laid out.
            BufferedImage before = snapshot(drawing);

            // Ids and values are parallel arrays: state 1 goes to the card and its first port, and
            // alarm 1 to the card. The assertions show state 1 named "Fault" in the example
            // configuration.
            source.notifyStateChanged(new String[] {"c1", "c1-p1"}, new int[] {1, 1});
            source.notifyAlarmChanged(new String[] {"c1"}, new int[] {1});
            // This empty task lets updates posted to the event thread by the notifications run
            // before anything is checked.
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals("Fault", c1.getStateObject().getName());
            assertEquals(1, c1.getAlarmObject().getValue());
            // Any single differing pixel counts as a change.
            assertFalse("state and alarm are drawn", same(before, snapshot(drawing)));

            // The popup is built for c1 from its popup reference name. Clicking item 0 must reach
            // ExampleResponse.showInfo with c1.
            JPopupMenu menu = cfg.getPopupMenuResponseObjectPair(c1.getPopupMenuReferrenceName()).getPopupMenu(c1);
            SwingUtilities.invokeAndWait(() -> ((JMenuItem) menu.getComponent(0)).doClick());
            assertSame(c1, ExampleResponse.lastComponent);

            // An F6 press (not release) must have a WHEN_FOCUSED entry with an action behind it,
            // and Ctrl+M must also be among the bound keys.
            Object binding = drawing.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0, false));
            assertNotNull("F6 from the key file is bound", binding);
            assertNotNull(drawing.getActionMap().get(binding));
            assertTrue(Arrays.asList(drawing.getInputMap(JComponent.WHEN_FOCUSED).allKeys())
                    .contains(KeyStroke.getKeyStroke(KeyEvent.VK_M, java.awt.event.InputEvent.CTRL_MASK, false)));
        } finally {
            // The frame is disposed before the model's task is ended.
            SwingUtilities.invokeAndWait(() -> frame[0].dispose());
            model.endTask();
        }
    }

    @Test(timeout = 60000)
    public void hiddenAddIntoOccupiedSlotKeepsThePresentCard() throws Exception {
        ConfigureUtilities cfg = ConfigureUtilities.getInstance(DIR + "devicepanel.xml", (ClassLoader) null);
        ComponentData shelf = new ComponentData("shelf1", "Shelf", "shelf", new ComponentData[] {card("c1"), null, card("c3"), null});
        DataSource source = new DataSource(new ComponentData[] {new ComponentData("frame1", "Frame", "frame", new ComponentData[] {shelf})});
        DevicePanelTreeModel model = ModelFactory.createDevicePanelTreeModel(source, cfg);
        try {
            // Slot 0 already holds c1 when c5 is added hidden there, so c1 must stay visible. Slot
            // 1 is null in the shelf, so c6 takes it and is hidden.
            source.notifyHideAddedComponent("shelf1", card("c5"), 0);
            assertTrue("the card already in slot 0 stays shown", component(model, "c1").isVisible());
            source.notifyHideAddedComponent("shelf1", card("c6"), 1);
            assertFalse("a card added hidden into the empty slot 1 is hidden", component(model, "c6").isVisible());
        } finally {
            model.endTask();
        }
    }

    @Test(timeout = 60000)
    public void panelWithoutLegendFollowsColourChanges() throws Exception {
        ConfigureUtilities cfg = ConfigureUtilities.getInstance(DIR + "devicepanel.xml", (ClassLoader) null);
        ComponentData shelf = new ComponentData("shelf1", "Shelf", "shelf", new ComponentData[] {card("c1"), null, card("c3"), null});
        DataSource source = new DataSource(new ComponentData[] {new ComponentData("frame1", "Frame", "frame", new ComponentData[] {shelf})});
        DevicePanelTreeModel model = ModelFactory.createDevicePanelTreeModel(source, cfg);
        JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new JFrame("device panel without legend");
            frame[0].getContentPane().add(new DevicePanel(frame[0], model, new Dimension(400, 300), false, false));
            frame[0].setSize(600, 420);
            frame[0].setVisible(true);
        });
        try {
            // State 1 is recoloured blue and alarm 1 yellow; only the state colour is read back
            // from the configuration.
            source.notifyStateColorChanged(new int[] {1}, new Color[] {Color.blue});
            source.notifyAlarmColorChanged(new int[] {1}, new Color[] {Color.yellow});
            assertEquals(Color.blue, cfg.getStateObject(1).getColor());
        } finally {
            SwingUtilities.invokeAndWait(() -> frame[0].dispose());
            model.endTask();
            cfg.endTask();
        }
    }

    /**
     * Returns the user object of the tree node found for the id, cast to a panel component.
     */
    private static DevicePanelComponent component(DevicePanelTreeModel model, String id) {
        return (DevicePanelComponent) ((DefaultMutableTreeNode) model.findTreeNode(id)).getUserObject();
    }

    /**
     * Searches depth-first. Only showing components match, but the children of a non-matching or
     * hidden component are still searched. Returns null when nothing matches.
     */
    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && child.isShowing()) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static BufferedImage snapshot(JComponent c) throws Exception {
        // Math.max(1, ...) keeps the size positive, since BufferedImage rejects a zero width or
        // height.
        BufferedImage img = new BufferedImage(Math.max(1, c.getWidth()), Math.max(1, c.getHeight()), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> c.paint(img.getGraphics()));
        return img;
    }

    /**
     * Compares over a's size and returns at the first differing pixel.
     */
    private static boolean same(BufferedImage a, BufferedImage b) {
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                if (a.getRGB(x, y) != b.getRGB(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }
}
