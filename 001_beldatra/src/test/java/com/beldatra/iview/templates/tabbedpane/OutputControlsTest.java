/*
 * Drives the output pane's Swing controls by calling their listeners and menu items directly on
 * the event thread. These controls are the closable tabbed pane, the text area's popup menu and
 * search, the detail message dialog, and the multi-line table cell renderer. popupOf and
 * shownPopup find the popup menu on screen, click presses a named item in it, and rightClickTab
 * and menuCommand send the right-clicks that open these menus. Any frame a test stores in the
 * frame field is disposed after that test.
 */
package com.beldatra.iview.templates.tabbedpane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.templates.textmenu.Searcher;
import com.beldatra.iview.templates.textmenu.TextMenuHandler;
import com.beldatra.iview.templates.utils.TextAreaCellRenderer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** The output pane's controls: closable tabs, the text area's popup menu, the details dialog. */
public class OutputControlsTest {

    /**
     * JUnit makes a new instance for each test, so this field is null unless the running test
     * assigns it.
     */
    private JFrame frame;

    @org.junit.BeforeClass
    public static void styles() {
        // the client loads its style resources (and sets the locale) before any control is made
        com.beldatra.iview.commstyle.resource.ResourceMng.getInstance();
    }

    @After
    public void close() throws Exception {
        // Disposes on the event thread. Tests that never show a frame leave the field null, which
        // the check here allows.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                if (frame != null) {
                    frame.dispose();
                }
            }
        });
    }

    /**
     * Blocks until r has run on the event thread. An assertion failing inside r comes back wrapped
     * in InvocationTargetException, so it still fails the test.
     */
    private static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Searches the tree depth first and returns the first JPopupMenu that is showing, or null.
     */
    private static JPopupMenu popupOf(Container c) {
        for (Component comp : c.getComponents()) {
            if (comp instanceof JPopupMenu && comp.isShowing()) {
                return (JPopupMenu) comp;
            }
            if (comp instanceof Container) {
                JPopupMenu p = popupOf((Container) comp);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Goes through every showing window, because a popup may sit in its own window rather than in
     * the frame. Returns null when no menu is up, and click then fails with NullPointerException.
     */
    private static JPopupMenu shownPopup() {
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                JPopupMenu p = popupOf(w);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Matches items by their exact text. The popup is hidden after the click so the next
     * shownPopup call cannot find this old menu. An AssertionError is thrown when no item has the
     * text.
     */
    private static void click(JPopupMenu popup, String text) {
        for (MenuElement e : popup.getSubElements()) {
            JMenuItem item = (JMenuItem) e.getComponent();
            if (text.equals(item.getText())) {
                item.doClick();
                popup.setVisible(false);
                return;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    /**
     * Selects the tab first, then sends a right-button click 3 px inside the tab's bounds to every
     * mouse listener of the pane. The event's popup-trigger flag is false.
     */
    private void rightClickTab(final CloseableTabbedPane pane, final int index) throws Exception {
        edt(new Runnable() {
            public void run() {
                Rectangle r = pane.getBoundsAt(index);
                pane.setSelectedIndex(index);
                MouseEvent e = new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON3_DOWN_MASK,
                    r.x + 3, r.y + 3, 1, false, MouseEvent.BUTTON3);
                for (java.awt.event.MouseListener l : pane.getMouseListeners()) {
                    l.mouseClicked(e);
                }
            }
        });
    }

    /**
     * getRealTitleAt is read rather than the shown title, so the test compares full titles.
     */
    private static List<String> titles(CloseableTabbedPane pane) {
        List<String> t = new ArrayList<String>();
        for (int i = 0; i < pane.getTabCount(); i++) {
            t.add(pane.getRealTitleAt(i));
        }
        return t;
    }

    /** As OutputManager: tabs close from their popup menu; a listener may keep a tab. */
    @Test(timeout = 20000)
    public void closableTabs() throws Exception {
        final CloseableTabbedPane[] holder = new CloseableTabbedPane[1];
        final List<String> closed = new ArrayList<String>();
        // A one-element array lets the listener read the current value after the test sets it to
        // true.
        final boolean[] allowLog = new boolean[1];
        edt(new Runnable() {
            public void run() {
                final CloseableTabbedPane pane = new CloseableTabbedPane();
                for (String name : new String[] {"System", "Alarms", "Events", "Log"}) {
                    JLabel content = new JLabel(name);
                    content.setName(name);
                    // System is added without a close option and every other tab with one.
                    pane.addCloseableTab(name, content, !"System".equals(name));
                }
                pane.setTabMenuEnabled(true);
                pane.addCloseableTabbedPaneListener(new CloseableTabbedPaneListener() {
                    public boolean tabClosing(Component tab) {
                        // Only the Log tab is kept, and only until allowLog[0] is set.
                        return !"Log".equals(tab.getName()) || allowLog[0];
                    }

                    public void tabClosed(Component tab) {
                        closed.add(tab.getName());
                    }
                });
                frame = new JFrame();
                frame.getContentPane().add(pane);
                frame.setSize(600, 300);
                frame.setVisible(true);
                holder[0] = pane;
            }
        });
        CloseableTabbedPane pane = holder[0];
        // Tab 1 is Alarms, so Close removes it.
        rightClickTab(pane, 1);
        click(shownPopup(), "Close");
        assertEquals("[System, Events, Log]", titles(pane).toString());
        // Tab 1 is now Events, so Close Others tries System and Log.
        rightClickTab(pane, 1);
        click(shownPopup(), "Close Others");
        // System has no close icon and Log was kept by the listener
        assertEquals("[System, Events, Log]", titles(pane).toString());
        assertEquals("[Alarms]", closed.toString());
        allowLog[0] = true;
        // Close All from System closes Events and Log. The closed list records Log before Events.
        rightClickTab(pane, 0);
        click(shownPopup(), "Close All");
        assertEquals("[System]", titles(pane).toString());
        assertEquals("[Alarms, Log, Events]", closed.toString());
    }

    /** A tab moved by adding its component again, or made uncloseable, keeps its full title. */
    @Test(timeout = 20000)
    public void movedAndRebuiltTabsKeepTheirTitles() throws Exception {
        edt(new Runnable() {
            public void run() {
                CloseableTabbedPane pane = new CloseableTabbedPane();
                // A long title is used to check that the full title is kept.
                String longTitle = "Messages of the alarm correlation service";
                JLabel log = new JLabel("Log");
                pane.addCloseableTab(longTitle, new JLabel(longTitle), true);
                pane.addCloseableTab("Events", new JLabel("Events"), true);
                pane.addCloseableTab("Log", log, true);
                // The log label is already in the pane, so inserting it again moves its tab to
                // index 0 and the pane still has three tabs.
                pane.insertTab("Log", null, log, null, 0);
                // After the move, index 1 is the long-titled tab.
                pane.setTabCloseable(1, false);
                assertEquals("[Log, " + longTitle + ", Events]", titles(pane).toString());
            }
        });
    }

    /** As OutputConfig: the text area's popup copies, selects all and clears. */
    @Test(timeout = 20000)
    public void textMenu() throws Exception {
        final JTextArea area = new JTextArea("line one\nline two");
        final Object[] copied = new Object[1];
        // Overriding exportToClipboard records the selection that Copy would export, without using
        // the system clipboard.
        area.setTransferHandler(new javax.swing.TransferHandler("text") {
            public void exportToClipboard(javax.swing.JComponent c, java.awt.datatransfer.Clipboard clip, int action) {
                copied[0] = ((JTextArea) c).getSelectedText();
            }
        });
        edt(new Runnable() {
            public void run() {
                frame = new JFrame();
                // The handler is attached to the area, and no reference to it is kept here.
                new TextMenuHandler(area, frame);
                frame.getContentPane().add(area);
                frame.setSize(400, 200);
                frame.setVisible(true);
            }
        });
        // select all, then copy from the menu opened again
        menuCommand(area, "Select All", "Copy");
        assertEquals("line one\nline two", copied[0]);
        menuCommand(area, "Clear");
        assertEquals("", area.getText());
    }

    /** Find up from a caret inside the only match finds it. */
    @Test
    public void findUpFindsMatchAroundCaret() {
        // In "line one two" the word "two" starts at index 9. With the caret at 10, inside that
        // match, searching up must still return 9.
        assertEquals(9, Searcher.searchMatchingString("two", "line one two", false, false, Searcher.DIRECTION_UP, 10));
    }

    /**
     * For each item, sends a right-click at (5,5) with the popup-trigger flag set to every mouse
     * listener, then clicks the named item. The whole sequence runs in a single event-thread task.
     */
    private static void menuCommand(final JTextArea area, final String... items) throws Exception {
        edt(new Runnable() {
            public void run() {
                for (String item : items) {
                    MouseEvent e = new MouseEvent(area, MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON3_DOWN_MASK,
                        5, 5, 1, true, MouseEvent.BUTTON3);
                    for (java.awt.event.MouseListener l : area.getMouseListeners()) {
                        l.mouseClicked(e);
                    }
                    click(shownPopup(), item);
                }
            }
        });
    }

    /** As ModuleManager's error report: the message dialog opens its details and returns the button pressed. */
    @Test(timeout = 20000)
    public void detailMessageDialog() throws Exception {
        final DetailMessageDlg dlg = new DetailMessageDlg(new JFrame(), "Warning", "The module failed to start.",
            DetailMessageDlg.YES_NO_OPTION, 0, "java.io.IOException: port 9800 in use");
        final boolean[] detailShown = new boolean[1];
        // confirmShow blocks the test thread while the dialog is up, so a second thread waits for
        // the dialog, polling every 50 ms, and then presses its buttons on the event thread.
        Thread clicker = new Thread() {
            public void run() {
                try {
                    while (!dlg.isShowing()) {
                        Thread.sleep(50);
                    }
                    edt(new Runnable() {
                        public void run() {
                            // Shows the details first so the panel can be checked before OK closes
                            // the dialog.
                            find(dlg, "DetailMessageDlg_detailInfoButton").doClick();
                            detailShown[0] = find(dlg, "DetailMessageDlg_detailInfoPanel") != null
                                && ((Component) find(dlg, "DetailMessageDlg_detailInfoPanel")).isShowing();
                            // OK is pressed although the dialog was built with YES_NO_OPTION, so
                            // OK_OPTION is what confirmShow must return.
                            find(dlg, "DetailMessageDlg_okButton").doClick();
                        }
                    });
                } catch (Exception e) {
                    // An exception here ends only the clicker thread, not the test thread.
                    throw new RuntimeException(e);
                }
            }
        };
        clicker.start();
        dlg.pack();
        // Returns after the clicker presses OK.
        int option = dlg.confirmShow();
        assertTrue(detailShown[0]);
        assertEquals(DetailMessageDlg.OK_OPTION, option);
        assertFalse(dlg.isShowing());
        dlg.dispose();
    }

    /** The details table's renderer in same-row-height mode gives every row the tallest row's height. */
    @Test(timeout = 20000)
    public void sameRowHeightRendererKeepsTheTallestRow() throws Exception {
        edt(new Runnable() {
            public void run() {
                // Row 0 holds four lines of text and row 1 holds one.
                JTable table = new JTable(new Object[][] {{"line 1\nline 2\nline 3\nline 4"}, {"one line"}},
                    new Object[] {"Detail"});
                table.getColumnModel().getColumn(0).setWidth(300);
                TextAreaCellRenderer render = new TextAreaCellRenderer();
                render.setSameRowHeight(true);
                // Rendering the four-line cell must raise row 0 above the 22 px the assertion
                // checks against.
                render.getTableCellRendererComponent(table, table.getValueAt(0, 0), false, false, 0, 0);
                int tallest = table.getRowHeight(0);
                assertTrue(tallest > 22);
                // Rendering the one-line row afterwards must not shrink any row, so both stay at
                // the tallest height.
                render.getTableCellRendererComponent(table, table.getValueAt(1, 0), false, false, 1, 0);
                assertEquals(tallest, table.getRowHeight(0));
                assertEquals(tallest, table.getRowHeight(1));
            }
        });
    }

    /**
     * Searches depth first by component name and returns null when nothing matches. When the match
     * is not an AbstractButton, it returns a new JButton whose isShowing always answers true.
     */
    private static AbstractButton find(Container c, String name) {
        for (Component comp : c.getComponents()) {
            if (name.equals(comp.getName())) {
                return comp instanceof AbstractButton ? (AbstractButton) comp : new javax.swing.JButton() {
                    public boolean isShowing() {
                        return true;
                    }
                };
            }
            if (comp instanceof Container) {
                AbstractButton b = find((Container) comp, name);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
