/*
 * Checks the input-checking text fields on the event thread by typing through replaceSelection, by
 * calling setValue and setText, and by sending key events to a shown MAC field. The fields covered
 * are the character, integer and bounded-number fields and the MAC, IPv4 and IPv6 address fields.
 * The history field test saves entries with one AssnTextField and reads them back through a second
 * one with the same name, from a file under the working directory that the test then removes.
 * onEdt runs each block on the event thread and hands back its result or its exception.
 */
package com.beldatra.iview.templates.textfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.templates.textfield.ipaddress.IPAddressTextField;
import com.beldatra.iview.templates.textfield.ipaddress.IPv6TextField;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * The checked text fields accept good input and reject bad; the history field offers
 * earlier entries.
 */
public class TextFieldsTest
{
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Types text at the caret, as the keyboard does. */
    private static String type(JTextComponent field, String text)
    {
        // replaceSelection inserts at the caret through the document, so the field's own input
        // checks apply. The whole resulting text is returned.
        field.replaceSelection(text);
        return field.getText();
    }

    /**
     * The FutureTask catches anything call throws, so invokeAndWait itself returns normally.
     * task.get then returns the result, or rethrows the failure wrapped in ExecutionException.
     */
    private static <T> T onEdt(Callable<T> c) throws Exception
    {
        FutureTask<T> task = new FutureTask<T>(c);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    @Test
    public void checkedFieldsAcceptGoodAndRejectBad() throws Exception
    {
        onEdt(new Callable<Object>()
        {
            public Object call() throws Exception
            {
                CharInputTextField chars = new CharInputTextField(1, 8, "#%");
                assertEquals("ab", type(chars, "ab"));
                // Typing '#' is refused, so the text stays "ab".
                assertEquals("ab", type(chars, "#"));
                // The six-character "node-1" is accepted and the twelve-character "toolongvalue"
                // is refused.
                assertTrue(chars.setValue("node-1"));
                assertFalse(chars.setValue("toolongvalue"));

                IntegerTextField integer = new IntegerTextField(0, 100);
                assertEquals("42", type(integer, "42"));
                assertEquals("42", type(integer, "x"));
                assertTrue(integer.isInputInRange());
                assertEquals(42, integer.getValue());

                // The allowed ranges are 1 to 10 and 20 to 30. So 25 is accepted, while 15 falls
                // in the gap, is refused, and leaves the value at 25.
                BoundedNumberTextField bounded = new BoundedNumberTextField(new long[][] { { 1, 10 }, { 20, 30 } });
                assertTrue(bounded.setValue(25));
                assertEquals(25, bounded.getValue());
                assertFalse(bounded.setValue(15));
                assertEquals(25, bounded.getValue());

                MACAddressTextField mac = new MACAddressTextField();
                mac.setMACAddress("00-1A-2B-3C-4D-5E");
                assertEquals("00-1A-2B-3C-4D-5E", mac.getMACAddress());
                mac.setMACAddress("00-1A-2B-3C-4D-ZZ");
                assertFalse(mac.getMACAddress().endsWith("ZZ"));

                IPAddressTextField ipv4 = new IPAddressTextField();
                ipv4.setText("192.168.10.1");
                assertTrue(ipv4.isInputValid());
                assertEquals("192.168.10.1", ipv4.getTrimedAddress());

                IPv6TextField ipv6 = new IPv6TextField("2001:db8::1");
                // Lower-casing makes the comparison independent of the case used for hex digits.
                assertEquals("2001:db8::1", ipv6.getTextFormat(ipv6.getAddressMode(), true, true).toLowerCase());
                return null;
            }
        });
    }

    /** A field limited in bytes cuts a long paste between characters. */
    @Test
    public void byteLimitCutsPasteBetweenCharacters() throws Exception
    {
        onEdt(new Callable<Object>()
        {
            public Object call()
            {
                // Three CJK characters are pasted. The assertion accepts any prefix that fits
                // within 4 bytes of String.getBytes() in the platform charset, which rules out a
                // cut in the middle of a character.
                CharInputTextField chars = new CharInputTextField(0, 4, "#%");
                chars.setLanguageRelative(true);
                String pasted = "\u4e2d\u6587\u5b57";
                String text = type(chars, pasted);
                assertTrue(text, pasted.startsWith(text) && text.getBytes().length <= 4);
                return null;
            }
        });
    }

    /** Typed digit by digit, upper case with Shift, the MAC field moves on after each full group. */
    @Test
    public void macFieldTakesTypedAddress() throws Exception
    {
        final JFrame frame = new JFrame();
        final MACAddressTextField mac = onEdt(new Callable<MACAddressTextField>()
        {
            public MACAddressTextField call()
            {
                MACAddressTextField field = new MACAddressTextField();
                frame.add(field);
                frame.pack();
                frame.setVisible(true);
                // the user clicks at the start of the first group
                ((JTextComponent) field.getComponent(0)).setCaretPosition(0);
                field.getComponent(0).requestFocus();
                return field;
            }
        });
        try
        {
            for (final char ch : "001A2B3C4D5E".toCharArray())
            {
                Component owner = null;
                // Focus moves asynchronously, and it moves on to the next group after each full
                // group. So before each key, the test polls every 20 ms until the focus owner is
                // inside the MAC field.
                while (null == owner || !SwingUtilities.isDescendingFrom(owner, mac))
                {
                    Thread.sleep(20);
                    owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                }
                final Component to = owner;
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        // The KEY_TYPED event goes straight to the focused component. Upper-case
                        // letters carry the Shift mask.
                        to.dispatchEvent(new KeyEvent(to, KeyEvent.KEY_TYPED, 0,
                            Character.isUpperCase(ch) ? InputEvent.SHIFT_DOWN_MASK : 0, KeyEvent.VK_UNDEFINED, ch));
                    }
                });
            }
            assertEquals("00-1A-2B-3C-4D-5E", onEdt(new Callable<String>()
            {
                public String call()
                {
                    return mac.getMACAddress();
                }
            }));
        }
        finally
        {
            frame.dispose();
        }
    }

    /** Delete takes out the character at the caret, and nothing at the end of a group. */
    @Test
    public void macFieldDeletesAtTheCaret() throws Exception
    {
        final JFrame frame = new JFrame();
        try
        {
            onEdt(new Callable<Object>()
            {
                public Object call()
                {
                    MACAddressTextField mac = new MACAddressTextField("1A-2B-3C-4D-5E-6F");
                    frame.add(mac);
                    frame.pack();
                    frame.setVisible(true);
                    JTextComponent group = (JTextComponent) mac.getComponent(0);
                    // The caret at 2 is the end of the group "1A", so Delete removes nothing.
                    delete(group, 2);
                    assertEquals("1A", group.getText());
                    // At caret 0 the '1' is removed, and the group text then reads "A " with a
                    // trailing space.
                    delete(group, 0);
                    assertEquals("A ", group.getText());
                    return null;
                }
            });
        }
        finally
        {
            frame.dispose();
        }
    }

    /**
     * Sets the caret first, then sends a Delete KEY_PRESSED straight to the component for its key
     * bindings to handle.
     */
    private static void delete(JTextComponent field, int caret)
    {
        field.setCaretPosition(caret);
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE,
            KeyEvent.CHAR_UNDEFINED));
    }

    @Test
    public void historyFieldOffersEarlierEntries() throws Exception
    {
        // AssnTextField keeps its history in style/defaultstyle/conf/asshistorydata/<name>.dat.
        final String history = "texttest" + System.nanoTime();
        File dir = new File("style/defaultstyle/conf/asshistorydata");
        // The directory is removed afterwards only if it did not exist before. File.delete on a
        // directory that is not empty returns false and leaves it in place.
        boolean dirExisted = dir.exists();
        try
        {
            offersEarlierEntries(history);
        }
        finally
        {
            new File(dir, history + ".dat").delete();
            if (!dirExisted)
            {
                dir.delete();
            }
        }
    }

    private void offersEarlierEntries(final String history) throws Exception
    {
        final JFrame frame = new JFrame();
        final AssnTextField field = onEdt(new Callable<AssnTextField>()
        {
            public AssnTextField call()
            {
                // The first field saves three entries. A second field with the same name is then
                // shown and is expected to offer the saved ones.
                AssnTextField first = new AssnTextField(history);
                for (String s : new String[] { "alpha", "beta", "alps" })
                {
                    first.setText(s);
                    first.saveInput();
                }
                AssnTextField again = new AssnTextField(history);
                frame.add(again);
                frame.pack();
                frame.setVisible(true);
                return again;
            }
        });
        JList offered = null;
        // Clears the text and types "al" again until the popup shows. There is no limit here
        // beyond the 60-second rule.
        while (null == offered)
        {
            offered = onEdt(new Callable<JList>()
            {
                public JList call()
                {
                    field.setText("");
                    type(field, "al");
                    // The popup field is read directly, which works because the test shares the
                    // field's package.
                    return field.popup.isVisible() ? list(field.popup) : null;
                }
            });
            Thread.sleep(50);
        }
        assertEquals(2, offered.getModel().getSize());
        // Of the three entries only alpha and alps start with "al". Their order here is both the
        // saved order and alphabetical order.
        assertEquals("alpha", offered.getModel().getElementAt(0));
        assertEquals("alps", offered.getModel().getElementAt(1));
        frame.dispose();
    }

    /** The IPv6 field shows the address it is given, with an IPv4 tail after "::" or read-only. */
    @Test
    public void ipv6FieldShowsItsAddress() throws Exception
    {
        onEdt(new Callable<Object>()
        {
            public Object call()
            {
                IPv6TextField tail = new IPv6TextField("::1.2.3.4");
                assertEquals("::1.2.3.4", tail.getTextFormat(IPv6TextField.MODE_IPv6_4, true, true));

                IPv6TextField shown = new IPv6TextField("2001:db8::1");
                shown.useAbbreviatory(true, true);
                shown.setEditable(false);
                // The five zero groups in the middle are expected to shrink to "::" in the shown
                // text.
                shown.setText("2001:db8:0:0:0:0:0:2");
                assertEquals("2001:db8::2", shown.getText());
                return null;
            }
        });
    }

    /**
     * Searches depth first and returns the first JList found, or null. A child whose subtree holds
     * a list is searched twice, once for the check and once for the result.
     */
    private static JList list(Container c)
    {
        for (Component child : c.getComponents())
        {
            if (child instanceof JList)
            {
                return (JList) child;
            }
            if (child instanceof Container && null != list((Container) child))
            {
                return list((Container) child);
            }
        }
        return null;
    }
}
