/*
 * Drives the toolbar customize dialog end to end. It builds a main frame whose toolbar holds the
 * mainTool groups of conf/mainfrm/toolbar, opens the dialog on the event thread and polls until it
 * shows. It then removes the first listed button and presses OK. The test checks that the dialog
 * closed, that the matching toolbar button is hidden and that a user toolbar setting was written,
 * and the @After method deletes that setting. Two recursive helpers walk the component tree: one
 * collects every button, the other finds a component by its name.
 */
package com.beldatra.iview.framework.customizedialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.toolbar.Toolbar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The toolbar customize dialog changes which buttons show.
 */
public class CustomizeDialogTest
{
    /**
     * Relative, so it resolves against the working directory; the test checks that this file
     * exists and cleanup removes it.
     */
    private static final File USER_TOOLBAR = new File("style/users/conf/mainfrm/toolbar.xml");

    /**
     * Runs after the test whether it passed or not. It walks up from the file through its parents
     * and stops at the folder named style, deleting each one. File.delete leaves a non-empty
     * folder in place and only returns false, so folders that also hold other settings survive.
     */
    @After
    public void removeWrittenSetting()
    {
        // the file and the folders the write made
        for (File f = USER_TOOLBAR; !f.getName().equals("style"); f = f.getParentFile())
        {
            f.delete();
        }
    }

    @Test(timeout = 30000)
    public void removingAButtonHidesItOnTheToolbar() throws Exception
    {
        // Sets the default locale to the one ResourceMng reports before any toolbar text is
        // loaded.
        Locale.setDefault(ResourceMng.getInstance().getLocale());
        new Main();
        JFrame frame = new JFrame("main");
        // Registered before the dialog opens, so code that asks FrameworkUtilities for the main
        // frame gets this one.
        FrameworkUtilities.setMainFrame(frame);
        // as ToolbarManager builds the main toolbar
        final Toolbar toolbar = new Toolbar(null);
        toolbar.loadToolbarButtonGroups("conf/mainfrm/toolbar", "mainTool");
        frame.getContentPane().add(toolbar, BorderLayout.NORTH);

        // invokeLater, not invokeAndWait, so the test thread stays free to look for the dialog
        // even if launching it blocks while it is shown.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                toolbar.launchCustomizeDialog();
            }
        });
        // Polls every 100 ms across all windows until a showing CustomizeDialog appears; only the
        // 30-second test timeout bounds the wait.
        CustomizeDialog dialog = null;
        while (null == dialog)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
            {
                if (w instanceof CustomizeDialog && w.isShowing())
                {
                    dialog = (CustomizeDialog) w;
                }
            }
        }
        final CustomizeDialog shown = dialog;
        // One-element array so the anonymous Runnable can hand the matched toolbar button back to
        // the test thread.
        final AbstractButton[] removed = new AbstractButton[1];
        // All Swing work runs on the event thread, and invokeAndWait returns only after it, so the
        // assertions below see the final state. An assertion failing inside reaches the test as an
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                ((JButton) named(shown, "CustomizeDialog_advancedBtn")).doClick();
                JList shownButtons = (JList) named(shown, "CustomizeDialog_selectionList");
                // The first entry is the button that will be removed.
                shownButtons.setSelectedIndex(0);
                // the entry's text is its button's tool tip
                String text = ((SelectObject) shownButtons.getSelectedValue()).getText();
                // Matches the list entry to a toolbar button by tool tip; if several buttons share
                // the text, the last one found is kept.
                for (AbstractButton b : buttons(toolbar))
                {
                    if (text.equals(b.getToolTipText()))
                    {
                        removed[0] = b;
                    }
                }
                // Precondition: the button was visible before the delete, so the later assertFalse
                // shows a change.
                assertTrue(removed[0].isVisible());
                ((JButton) named(shown, "CustomizeDialog_deleteBtn")).doClick();
                ((JButton) named(shown, "CustomizeDialog_okBtn")).doClick();
            }
        });
        // OK closed the dialog, hid the removed button and saved the user's toolbar setting.
        assertFalse(shown.isShowing());
        assertFalse(removed[0].isVisible());
        assertTrue(USER_TOOLBAR.exists());
        frame.dispose();
    }

    /**
     * Depth-first: it adds the component itself first, then the buttons of each child in order,
     * including buttons nested inside buttons.
     */
    private static List<AbstractButton> buttons(Component c)
    {
        List<AbstractButton> found = new ArrayList<AbstractButton>();
        if (c instanceof AbstractButton)
        {
            found.add((AbstractButton) c);
        }
        if (c instanceof Container)
        {
            for (Component child : ((Container) c).getComponents())
            {
                found.addAll(buttons(child));
            }
        }
        return found;
    }

    /**
     * Depth-first search that returns the first component whose name equals the given one, or null
     * if none matches; callers cast the result directly.
     */
    private static Component named(Component c, String name)
    {
        if (name.equals(c.getName()))
        {
            return c;
        }
        if (c instanceof Container)
        {
            for (Component child : ((Container) c).getComponents())
            {
                Component found = named(child, name);
                if (null != found)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
