package com.beldatra.imap12.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldatra.imap12.util.dateChooser.InmDateChooser;
import com.beldatra.imap12.util.dateChooser.InmDateDocument;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The imap12 input controls: the date chooser's document takes a valid field and refuses an
 * invalid one, the length-limited field cuts input at its length, the caps-lock tip bubble shows beside
 * its field and hides on a click.
 */
public class Imap12ControlsJobTest
{
    @BeforeClass
    public static void locale()
    {
        // the bundles are read from style/defaultstyle/locale/<language>_<country>/
        Locale.setDefault(Locale.US);
    }

    private static void run(final Runnable r) throws Exception
    {
        final Throwable[] err = new Throwable[1];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                try
                {
                    r.run();
                }
                catch (Throwable t)
                {
                    err[0] = t;
                }
            }
        });
        if (err[0] instanceof Error)
        {
            throw (Error) err[0];
        }
        if (err[0] != null)
        {
            throw new RuntimeException(err[0]);
        }
    }

    @Test(timeout = 30000)
    public void dateChooserDocumentAcceptsAndRefuses() throws Exception
    {
        run(new Runnable()
        {
            public void run()
            {
                InmDateChooser chooser = new InmDateChooser(InmDateDocument.YMD, new GregorianCalendar(2024, Calendar.MARCH, 5));
                JTextField field = chooser.getTextField();
                String sep = InmDateDocument.dateSeparator;
                assertEquals("2024" + sep + "03" + sep + "05", field.getText());
                Document doc = field.getDocument();
                try
                {
                    // typed over the month: "1" makes it 10, then "3" (month 13) is refused
                    doc.insertString(5, "13", null);
                    assertEquals("2024" + sep + "10" + sep + "05", field.getText());
                    doc.insertString(5, "04", null);
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
                assertEquals("2024" + sep + "04" + sep + "05", field.getText());
                assertEquals(Calendar.APRIL, chooser.getCalendar().get(Calendar.MONTH));
            }
        });
    }

    @Test(timeout = 30000)
    public void lengthLimitAndCapsLockBubble() throws Exception
    {
        run(new Runnable()
        {
            public void run()
            {
                InmLengthLimitTextField limited = new InmLengthLimitTextField(5);
                limited.setText("abc");
                try
                {
                    limited.getDocument().insertString(3, "defg", null);
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
                // cut at the limit
                assertEquals("abcde", limited.getText());

                JFrame frame = new JFrame("caps");
                InmLengthLimitPasswordField password = new InmLengthLimitPasswordField(20);
                frame.getContentPane().add(password, BorderLayout.SOUTH);
                frame.setSize(300, 200);
                frame.setVisible(true);
                frame.validate();
                CapsLockTipBubble bubble = new CapsLockTipBubble();
                bubble.setBubbleText("Caps Lock is on.");
                bubble.showBubble(password);
                assertTrue(bubble.isBubbleComponentShowing());
                // room above the field: the bubble sits above it, its arrow reaching down onto it
                assertTrue(bubble.getY() < password.getY() + frame.getLayeredPane().getY());
                bubble.hideBubble();
                assertFalse(bubble.isBubbleComponentShowing());
                frame.dispose();
            }
        });
    }
}
