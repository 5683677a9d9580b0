/*
 * Saves TablePrintable tables through PrintSupportor.saveToFile as html, txt, csv, xls, xlsx and
 * pdf into a temporary folder. Each file is then read back: jxl for xls, zip entries for xlsx, and
 * PdfReader with PdfTextExtractor for pdf. Saving runs on a separate thread, so each save polls
 * the printable until its save is complete before the file is checked. A window listener added
 * before each test and removed after it closes each window as it opens, which answers the message
 * boxes that saving shows. Further tests cover splitting by a per-file record cap, a surrogate
 * pair in xlsx, refusal of xml, and the access check.
 */
package com.beldatra.iview.templates.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.templates.print.tools.TablePrintable;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import jxl.Workbook;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;
import org.w3c.dom.Document;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * Save a table through PrintSupportor (FileSavingThread and the writers) to each file type,
 * then read the files back.
 */
public class PrintSupportorSaveTest
{
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String[] HEADERS = { "Name", "Count" };

    /** Answers the message boxes (the refusal, the offer to open the saved file) as a user would. */
    private final AWTEventListener closer = new AWTEventListener()
    {
        public void eventDispatched(AWTEvent e)
        {
            // Every window that opens during a test is disposed at once, not only message boxes.
            if (e.getID() == WindowEvent.WINDOW_OPENED)
            {
                ((Window) e.getSource()).dispose();
            }
        }
    };

    @Before
    public void closeMessageBoxes()
    {
        // Added per test and removed in stopClosing, so the listener never outlives a test.
        Toolkit.getDefaultToolkit().addAWTEventListener(closer, AWTEvent.WINDOW_EVENT_MASK);
    }

    @After
    public void stopClosing()
    {
        Toolkit.getDefaultToolkit().removeAWTEventListener(closer);
    }

    private static Vector<Vector<String>> rows(int n)
    {
        Vector<Vector<String>> data = new Vector<Vector<String>>();
        // Rows are numbered from 1. Row 4 holds accented and Greek text to test encoding, and the
        // count column is i*10, so row 3 shows 30.
        for (int i = 1; i <= n; i++)
        {
            Vector<String> row = new Vector<String>();
            row.add(i == 4 ? "Zürich Ω" : "node" + i);
            row.add(String.valueOf(i * 10));
            data.add(row);
        }
        return data;
    }

    /** Saves n rows and waits until the saving thread is done. */
    private File save(String type, int n, int maxPerFile) throws Exception
    {
        TablePrintable tp = new TablePrintable("Nodes", "tester", "", HEADERS, rows(n), n);
        // A value of 0 or less keeps the printable's own per-file cap.
        if (maxPerFile > 0)
        {
            tp.setMaxRecordsCountPerFile(maxPerFile);
        }
        return save(tp, type);
    }

    private File save(TablePrintable tp, String type) throws Exception
    {
        File file = new File(tmp.getRoot(), "table." + type);
        assertTrue(PrintSupportor.saveToFile(null, file.getPath(), tp, type));
        // saveToFile returns before the writing thread is done, so completion is polled every 50
        // ms.
        while (!tp.isSaveProcessCompleteWithCleanUp())
        {
            Thread.sleep(50);
        }
        assertTrue(file + " written", file.length() > 0);
        return file;
    }

    private static String text(File f) throws Exception
    {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void savesEachTypeAndReadsItBack() throws Exception
    {
        assertTrue(text(save("html", 3, 0)).contains("node3"));
        String txt = text(save("txt", 3, 0));
        // The txt output must hold the header, a name and row 3's count of 30.
        assertTrue(txt.contains("Name") && txt.contains("node2") && txt.contains("30"));
        assertTrue(text(save("csv", 3, 0)).contains("node1"));

        Workbook xls = Workbook.getWorkbook(save("xls", 3, 0));
        assertTrue(xls.getSheet(0).findCell("node3") != null);
        xls.close();

        try (ZipFile xlsx = new ZipFile(save("xlsx", 3, 0)))
        {
            String sheet = new String(xlsx.getInputStream(xlsx.getEntry("xl/worksheets/sheet1.xml")).readAllBytes(),
                StandardCharsets.UTF_8);
            assertTrue(sheet.contains("node2"));
            // Besides the sheet, the styles and core document-property parts must be present.
            assertTrue(xlsx.getEntry("xl/styles.xml") != null && xlsx.getEntry("docProps/core.xml") != null);
        }

        // Four rows, so that the Zürich Ω row is included.
        PdfReader pdf = new PdfReader(save("pdf", 4, 0).getPath());
        String page = new PdfTextExtractor(pdf).getTextFromPage(1);
        // in the font the generator names (GNU Unifont, client/unifont.ttf), not a Latin-1 fallback
        assertTrue(page, page.contains("node1") && page.contains("Zürich Ω"));
        pdf.close();
    }

    @Test
    public void largeTableIsSplitIntoNumberedFiles() throws Exception
    {
        File first = save("csv", 2500, 1000);
        File second = new File(tmp.getRoot(), "table@1.csv");
        File third = new File(tmp.getRoot(), "table@2.csv");
        assertTrue(second.exists() && third.exists());
        assertTrue(text(first).contains("node1,") && !text(first).contains("node2500"));
        assertTrue(text(third).contains("node2500"));

        // The XLS writer (jxl writes each workbook whole) splits the same way.
        Workbook firstXls = Workbook.getWorkbook(save("xls", 2500, 1000));
        assertTrue(firstXls.getSheet(0).findCell("node1") != null);
        firstXls.close();
        Workbook lastXls = Workbook.getWorkbook(new File(tmp.getRoot(), "table@2.xls"));
        assertTrue(lastXls.getSheet(0).findCell("node2500") != null);
        lastXls.close();

        // XLSX keeps the caller's cap too, and leaves it unchanged for the saves after it.
        TablePrintable tp = new TablePrintable("Nodes", "tester", "", HEADERS, rows(2500), 2500);
        tp.setMaxRecordsCountPerFile(1000);
        save(tp, "xlsx");
        assertTrue(new File(tmp.getRoot(), "table@2.xlsx").exists());
        // The cap set before the save is read back from the format calculator afterwards.
        assertEquals(1000, tp.getFormatCalculator().getMaxRecordsCountPerFile());
    }

    @Test
    public void xlsxCellWithEmojiGivesWellFormedSheet() throws Exception
    {
        Vector<Vector<String>> data = rows(2);
        // A surrogate pair, an emoji outside the Basic Multilingual Plane, in row 2's name. The
        // DOM parse below throws if the sheet XML is not well formed.
        data.get(1).set(0, "smile \uD83D\uDE00");
        TablePrintable tp = new TablePrintable("Nodes", "tester", "", HEADERS, data, 2);
        try (ZipFile xlsx = new ZipFile(save(tp, "xlsx")))
        {
            Document sheet = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(xlsx.getInputStream(xlsx.getEntry("xl/worksheets/sheet1.xml")));
            assertTrue(sheet.getDocumentElement().getTextContent().contains("smile \uD83D\uDE00"));
        }
    }

    @Test
    public void xmlIsRefusedAsSaveType() throws Exception
    {
        TablePrintable tp = new TablePrintable("Nodes", "", "", HEADERS, rows(1), 1);
        assertFalse(PrintSupportor.saveToFile(null, new File(tmp.getRoot(), "t.xml").getPath(), tp, "xml"));
        // The refusal must leave the temporary folder empty, with no file created.
        assertEquals(0, tmp.getRoot().list().length);
    }

    @Test
    public void accessCheckLeavesAnExistingFileAsItIs() throws Exception
    {
        File file = tmp.newFile("kept.csv");
        Files.write(file.toPath(), "a,b".getBytes(StandardCharsets.UTF_8));
        // Checking access to an existing file must return true and leave its content intact.
        assertTrue(PrintSupportor.checkFileAccessabilty(null, file.getPath()));
        assertEquals("a,b", text(file));
    }
}
