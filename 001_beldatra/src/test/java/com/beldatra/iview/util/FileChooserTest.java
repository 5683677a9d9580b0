/*
 * Tests file choosers without showing any dialog: approveSelection and button clicks are called
 * directly on the event thread. saveChooser builds a save chooser whose file-state checker is a
 * stub that records each path it is asked about and returns answer[0]; tests change that answer
 * between calls to steer the chooser. The assertions check which path is asked about, including
 * the filter's extension and a configured prefix or suffix, and whether an approve event fires.
 * Other tests cover the TXT filter, the folder chooser's cancel button and the open chooser's
 * encoding guess.
 */
package com.beldatra.iview.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * File choosers: the type filters, the save chooser asking its file-state checker about an
 * existing file (stay in the dialog or accept), the open chooser guessing a file's encoding.
 */
public class FileChooserTest
{
    @Test
    public void filtersAcceptTheirTypes()
    {
        // The filter accepts "notes.TXT", so the extension match ignores case.
        FileChooserFilter txt = FileChooser.TXT_FILECHOOSERFILTER;
        assertTrue(txt.accept(new File("notes.TXT")));
        assertFalse(txt.accept(new File("notes.csv")));
        // The first filter entry is the bare extension without a dot, and the description ends
        // with its pattern.
        assertEquals("txt", txt.getAllFilters().get(0));
        assertTrue(txt.getDescription(), txt.getDescription().endsWith("(*.txt)"));
    }

    /** A save chooser on dir with the TXT filter whose file-state checker records each path and gives answer[0]. */
    private static SaveFileChooser saveChooser(File dir, final List<String> asked, final int[] answer)
    {
        SaveFileChooser chooser = new SaveFileChooser(dir.getPath());
        chooser.setFileFilter(FileChooser.TXT_FILECHOOSERFILTER);
        chooser.setFileStateChecker(new AbstractFileStateChecker()
        {
            public int checkFileState(String filePath)
            {
                asked.add(filePath);
                // Because the answer is read through the array at each call, a test can change it
                // between two approvals of the same chooser.
                return answer[0];
            }
        });
        return chooser;
    }

    @Test(timeout = 30000)
    public void saveChooserAsksTheFileStateChecker() throws Exception
    {
        final File dir = Files.createTempDirectory("savechooser").toFile();
        final File existing = new File(dir, "report.txt");
        Files.write(existing.toPath(), "x".getBytes(StandardCharsets.UTF_8));
        // The checks below show that answer 1 leaves the chooser open with no approve event, while
        // answer 2 lets the approval go through.
        final int[] answer = {1};
        final List<String> asked = new ArrayList<String>();
        // Only APPROVE_SELECTION events are recorded, so a count of zero means the first approval
        // was held back.
        final List<String> approved = new ArrayList<String>();
        // the file is not locked, so the default checker lets the chooser ask about overwriting
        assertEquals(0, FileLockTool.getInstance().checkFileState(existing.getPath()));
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                SaveFileChooser chooser = saveChooser(dir, asked, answer);
                chooser.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()))
                        {
                            approved.add(e.getActionCommand());
                        }
                    }
                });
                // "report" gets the filter's extension and so names the existing file
                chooser.setSelectedFile(new File(dir, "report"));
                // With answer 1, this approval reaches the checker but fires no approve event.
                chooser.approveSelection();
                assertEquals(0, approved.size());
                answer[0] = 2;
                chooser.approveSelection();
            }
        });
        // Both approvals consulted the checker; the first asked about the absolute path of the
        // existing file, and only the second approved.
        assertEquals(2, asked.size());
        assertEquals(existing.getAbsolutePath(), asked.get(0));
        assertEquals(1, approved.size());
        existing.delete();
        dir.delete();
    }

    @Test(timeout = 30000)
    public void saveChooserPutsTheAffixIntoTheFileName() throws Exception
    {
        final File dir = Files.createTempDirectory("savechooser").toFile();
        // Both files exist on disk: "report.TXT" with the "_1" suffix becomes "report_1.TXT", and
        // "report.txt" with the "old_" prefix becomes "old_report.txt". The boolean passed to
        // setValidatePath chooses between suffix (true) and prefix (false).
        final File postfixed = new File(dir, "report_1.TXT");
        final File prefixed = new File(dir, "old_report.txt");
        postfixed.createNewFile();
        prefixed.createNewFile();
        final List<String> asked = new ArrayList<String>();
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // Answer 1 keeps the chooser open, so each approval records only the path it asked
                // about.
                SaveFileChooser chooser = saveChooser(dir, asked, new int[] {1});
                // the existing affixed file is the one the chooser checks
                chooser.setValidatePath(new String[] {"_1"}, true);
                chooser.setSelectedFile(new File(dir, "report.TXT"));
                chooser.approveSelection();
                chooser.setValidatePath(new String[] {"old_"}, false);
                chooser.setSelectedFile(new File(dir, "report.txt"));
                chooser.approveSelection();
            }
        });
        assertEquals(2, asked.size());
        assertEquals(postfixed.getAbsolutePath(), asked.get(0));
        assertEquals(prefixed.getAbsolutePath(), asked.get(1));
        postfixed.delete();
        prefixed.delete();
        dir.delete();
    }

    /**
     * Searches depth first and returns the first component with the given name, or null if none
     * matches.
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
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /** The folder chooser's cancel button is the one that cancels (mended: its lookup took the approve button). */
    @Test(timeout = 30000)
    public void saveFolderChooserFindsItsCancelButton() throws Exception
    {
        final List<String> commands = new ArrayList<String>();
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                SaveFolderChooser chooser = new SaveFolderChooser();
                chooser.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        commands.add(e.getActionCommand());
                    }
                });
                // The buttons are found by component name. The distinct-instance check and the
                // "Select" text confirm that the lookup did not return the same button for both.
                JButton cancel = (JButton) named(chooser, "saveFolderChooser_cancelbutton");
                JButton select = (JButton) named(chooser, "saveFolderChooser_selectbtn");
                assertEquals("Select", select.getText());
                assertTrue(cancel != select);
                cancel.doClick();
            }
        });
        // Exactly one event, and it is cancel, so the click fired no approve event as well.
        assertEquals(1, commands.size());
        assertEquals(JFileChooser.CANCEL_SELECTION, commands.get(0));
    }

    @Test
    public void openChooserGuessesTheEncoding() throws Exception
    {
        File f = File.createTempFile("enc", ".txt");
        try
        {
            // ü and ß take more than one byte in UTF-8, so the guess must go beyond plain ASCII to
            // give "UTF-8".
            Files.write(f.toPath(), "grüße".getBytes(StandardCharsets.UTF_8));
            assertEquals("UTF-8", new OpenFileChooser(true).getFileEncoding(f));
            // Four raw bytes replace the text, and the expected guess for them is "UTF-16LE".
            Files.write(f.toPath(), new byte[] {(byte) 0xFF, (byte) 0xFE, 'a', 0});
            assertEquals("UTF-16LE", new OpenFileChooser(true).getFileEncoding(f));
        }
        finally
        {
            f.delete();
        }
    }
}
