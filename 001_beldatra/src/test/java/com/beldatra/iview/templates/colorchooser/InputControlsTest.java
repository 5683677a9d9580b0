/*
 * Tests several input widgets by driving their Swing parts directly. These include a colour
 * chooser dialog answered from a helper thread, spinners stepped by their arrow buttons, a
 * three-state list clicked through its mouse listeners, and a step combo box. It also covers
 * address-book and combo persistence written to temporary directories. Modal dialogs block the
 * calling thread, so inDialog starts a thread that waits for the dialog to show and then clicks
 * through it on the event thread. The find and dialog helpers locate components and windows by
 * type and button text. Tests that change the address book's static storage location restore it in
 * finally.
 */
package com.beldatra.iview.templates.colorchooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.templates.addressbook.AddressBook;
import com.beldatra.iview.templates.addressbook.AddressBookModel;
import com.beldatra.iview.templates.beans.threestate.ItemObject;
import com.beldatra.iview.templates.beans.threestate.ItemState;
import com.beldatra.iview.templates.beans.threestate.ThreeStateComboBox;
import com.beldatra.iview.templates.beans.threestate.ThreeStateList;
import com.beldatra.iview.templates.colorchooser.picker.ColorComboBox;
import com.beldatra.iview.templates.persistencecombobox.PersistenceCombox;
import com.beldatra.iview.templates.persistencecombobox.stepComboBox;
import com.beldatra.iview.templates.spinbox.NumericSpinnerModel;
import com.beldatra.iview.templates.spinbox.Spinner;
import com.beldatra.iview.util.SpinEditorExt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class InputControlsTest {

    /**
     * Searches depth-first and returns a matching child before looking inside it. With a null
     * text, the first component of the type matches. Otherwise only an AbstractButton whose text
     * equals text can match. Returns null when nothing matches.
     */
    private static <T> T find(Container c, Class<T> type, String text) {
        for (Component comp : c.getComponents()) {
            if (type.isInstance(comp) && (text == null
                || (comp instanceof AbstractButton && text.equals(((AbstractButton) comp).getText())))) {
                return type.cast(comp);
            }
            if (comp instanceof Container) {
                T t = find((Container) comp, type, text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first showing ColorChooserDialog among all windows, or null. isShowing keeps a
     * closed dialog from an earlier call from being picked.
     */
    private static ColorChooserDialog dialog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof ColorChooserDialog && w.isShowing()) {
                return (ColorChooserDialog) w;
            }
        }
        return null;
    }

    /**
     * Must be called before showDialog, which blocks its caller until the dialog closes. The
     * helper polls every 50 ms until a dialog shows, then runs every step in one event-thread
     * task. A step "rgb r,g,b" fills the three colour fields; any other step is the text of a
     * button to click.
     */
    private static void inDialog(final String... steps) {
        new Thread() {
            public void run() {
                try {
                    while (dialog() == null) {
                        Thread.sleep(50);
                    }
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            ColorChooserDialog d = dialog();
                            for (String step : steps) {
                                if (step.startsWith("rgb ")) {
                                    String[] v = step.substring(4).split(",");
                                    // The right panel's first ColorTextField is used only to reach
                                    // its parent. That parent's children 1, 3 and 5 are filled
                                    // with the red, green and blue values in that order.
                                    Container right = find(d, ColorChooser.class, null).getPanelRight();
                                    for (int i = 0; i < 3; i++) {
                                        ColorTextField f = (ColorTextField) find(right, ColorTextField.class, null)
                                            .getParent().getComponent(2 * i + 1);
                                        f.setText(v[i]);
                                    }
                                } else {
                                    // If no button has this text, find returns null and the click
                                    // throws. The dialog then stays open, and the test ends by its
                                    // timeout.
                                    find(d, JButton.class, step).doClick();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // Rethrowing only ends this helper thread; the test notices a failure through
                    // showDialog not returning or returning a different colour.
                    throw new RuntimeException(e);
                }
            }
        }.start();
    }

    /** ColorChooser.showDialog: a colour defined by its red, green and blue values comes back on OK. */
    @Test(timeout = 20000)
    public void colorChooserDialog() throws Exception {
        // Order matters: open the custom colour area, type 10,20,30, add it to the custom colours,
        // then confirm.
        inDialog("Define Custom Colors >>", "rgb 10,20,30", "Add to Custom Colors", "OK");
        assertEquals(new Color(10, 20, 30), ColorChooser.showDialog(null, "Color", Color.white));
        // A cancelled dialog returns null whatever the starting colour.
        inDialog("Cancel");
        assertNull(ColorChooser.showDialog(null, "Color", Color.red));
        ColorComboBox combo = new ColorComboBox();
        combo.setColor(Color.blue);
        assertEquals(Color.blue, combo.getColor());
    }

    /** Spinner arrows step through the numeric model within its bounds; the three-state list cycles states;
        the three-state combo lays out. */
    @Test(timeout = 20000)
    public void spinnerAndThreeStateList() throws Exception {
        // Component 1 of the spinner is the arrow clicked three times below.
        final Spinner spinner = new Spinner(new NumericSpinnerModel(9, 0, 10, 1));
        final ThreeStateList list = new ThreeStateList(new Object[] {"Critical", "Major"});
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int i = 0; i < 3; i++) {
                    ((AbstractButton) spinner.getComponent(1)).doClick();
                }
                list.setSize(200, 100);
                // A synthetic press at (5,5) in the 200x100 list lands on the first row. The
                // listeners are called directly, so the state change is complete before the block
                // returns. The assertions then show row 0 moved to SELECTED_STATE and row 1 left
                // at ORIGINAL_STATE.
                MouseEvent press = new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK,
                    5, 5, 1, false, MouseEvent.BUTTON1);
                for (java.awt.event.MouseListener l : list.getMouseListeners()) {
                    l.mousePressed(press);
                }
                // its display size renders the combo's plain items
                assertTrue(new ThreeStateComboBox(new Object[] {"Critical", "Major"}).getPreferredSize().width > 0);
            }
        });
        // 9, 10, then past the maximum back to the minimum 0, then 1
        assertEquals(1, ((Number) spinner.getValue()).intValue());
        assertEquals(ItemState.SELECTED_STATE, ((ItemObject) list.getModel().getElementAt(0)).getState());
        assertEquals(ItemState.ORIGINAL_STATE, ((ItemObject) list.getModel().getElementAt(1)).getState());
    }

    /** The spinner's field follows its model, also when the new number is shorter than one typed before. */
    @Test(timeout = 20000)
    public void spinnerFieldFollowsModel() throws Exception {
        final Spinner spinner = new Spinner(new NumericSpinnerModel(0, 0, 200, 1));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTextField field = (JTextField) spinner.getEditor();
                field.setText("100");
                // The key release is handed straight to the field's listeners as if the user had
                // typed the last 0 of "100".
                KeyEvent typed = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0');
                for (KeyListener l : field.getKeyListeners()) {
                    l.keyReleased(typed);
                }
                spinner.getModel().setValue(5);
                // The field must read exactly "5", shorter than the typed "100", so nothing of the
                // earlier text may remain.
                assertEquals("5", field.getText());
            }
        });
        assertEquals(5, ((Number) spinner.getValue()).intValue());
    }

    /** A spin editor over 0..4294967295 (beyond int) spins down from 0 to the top of its int range. */
    @Test(timeout = 20000)
    public void spinEditorExtWithBoundBeyondInt() throws Exception {
        // The upper bound 4294967295 is 2^32 - 1, above Integer.MAX_VALUE (2147483647). Clicking
        // component 2 from 0 must land on Integer.MAX_VALUE, which getValue returns as a
        // BigInteger.
        final SpinEditorExt ext = new SpinEditorExt(0, 4294967295L);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((AbstractButton) find(ext, Spinner.class, null).getComponent(2)).doClick();
            }
        });
        assertEquals(Integer.MAX_VALUE, ((Number) ext.getObjectValue()).intValue());
        assertEquals(BigInteger.valueOf(Integer.MAX_VALUE), ext.getValue());
    }

    /** Items added to a step combo box after setItems join its list. */
    @Test(timeout = 20000)
    public void stepComboBoxAddsAfterSetItems() throws Exception {
        // setItems gives [lab, prod], addItem appends test, and insertItemAt puts dev first. The
        // result is [dev, lab, prod, test], four items.
        final stepComboBox[] box = new stepComboBox[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                box[0] = new stepComboBox(new Object[] {"lab"});
                box[0].setItems(new Object[] {"lab", "prod"});
                box[0].addItem("test");
                box[0].insertItemAt("dev", 0);
            }
        });
        assertEquals(4, box[0].getItemCount());
        assertEquals("dev", box[0].getItemAt(0));
        assertEquals("test", box[0].getItemAt(3));
    }

    /** OK in the address book with a list that cannot be saved: an error shows and the dialog keeps the edits. */
    @Test(timeout = 20000)
    public void addressBookOkShowsSaveFailure() throws Exception {
        // The file is placed under a subdirectory "missing" that is never created, so saving the
        // list fails.
        File dir = Files.createTempDirectory("backend").toFile();
        // The location is static and shared by every AddressBook, so the old value is restored in
        // finally.
        Object old = AddressBook.getPersistenceLoaction();
        AddressBook.setPersistenceLoaction(new File(dir, "missing/backendList").getAbsolutePath());
        try {
            final AddressBook book = new AddressBook();
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    AddressBookModel model = (AddressBookModel) book.getAddressTable().getModel();
                    model.insertRow(0);
                    model.setValueAt("lab", 0, 0);
                    book.getAddressTable().setRowSelectionInterval(0, 0);
                }
            });
            // invokeLater, not invokeAndWait: the OK handler holds the event thread while its
            // modal error dialog is open, so the test thread must stay free to find and dispose
            // that dialog.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Enter on the table acts as OK
                    book.getAddressTable().getActionMap().get("ENTER").actionPerformed(null);
                }
            });
            Window error = null;
            // Polls up to 50 times at 100 ms, about 5 seconds in all, for a showing dialog titled
            // "Error".
            for (int i = 0; i < 50 && error == null; i++) {
                Thread.sleep(100);
                for (Window w : Window.getWindows()) {
                    if (w instanceof Dialog && w.isShowing() && "Error".equals(((Dialog) w).getTitle())) {
                        error = w;
                    }
                }
            }
            assertTrue(error != null);
            error.dispose();
            // OK's handler returns once the error dialog is gone
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
            // The book must not have been disposed, and the inserted row must still be there.
            assertTrue(book.isDisplayable());
            assertEquals(1, book.getAddressTable().getRowCount());
            book.dispose();
        } finally {
            AddressBook.setPersistenceLoaction(old);
        }
    }

    /** The server list: address book rows and the combo's entries are kept in their files. */
    @Test(timeout = 20000)
    public void addressBookKeepsServers() throws Exception {
        // Round trip: rows saved by one book are loaded by a fresh one from the same file.
        File dir = Files.createTempDirectory("backend").toFile();
        Object old = AddressBook.getPersistenceLoaction();
        AddressBook.setPersistenceLoaction(new File(dir, "backendList").getAbsolutePath());
        try {
            AddressBook book = new AddressBook();
            AddressBookModel model = (AddressBookModel) book.getAddressTable().getModel();
            model.insertRow(0);
            model.setValueAt("lab", 0, 0);
            model.setValueAt("127.0.0.1", 0, 1);
            model.setValueAt("31037", 0, 2);
            book.saveAddressInformation();
            book.dispose();
            AddressBook again = new AddressBook();
            again.loadAddressInformation();
            assertEquals(1, again.getAddressTable().getRowCount());
            assertEquals("127.0.0.1", again.getAddressTable().getValueAt(0, 1));
            again.dispose();
        } finally {
            AddressBook.setPersistenceLoaction(old);
        }

        // The combo file lives in the same temporary directory but does not use the address book
        // location restored above. The asserts show the later entry, prod, at index 0 and lab at
        // index 1 after reload.
        String loc = new File(dir, "combo").getAbsolutePath();
        PersistenceCombox combo = new PersistenceCombox(loc);
        combo.loadInfo();
        combo.setSelectInfo("lab:31037");
        combo.setSelectInfo("prod:31037");
        combo.storeInfo();
        PersistenceCombox reloaded = new PersistenceCombox(loc);
        reloaded.loadInfo();
        assertEquals(2, reloaded.getItemCount());
        assertEquals("prod:31037", reloaded.getSelectedItem());
        assertTrue(new File(loc).exists());
        // the user picks the other server; it is the one selected when the box is loaded again
        reloaded.setSelectedIndex(1);
        reloaded.storeInfo();
        PersistenceCombox reopened = new PersistenceCombox(loc);
        reopened.loadInfo();
        assertEquals("lab:31037", reopened.getSelectedItem());
    }
}
