package com.beldatra.iview.templates.print;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.print.tools.HTMLPrintHandler;
import com.beldatra.iview.templates.print.tools.MultiTablePrintImpl;
import com.beldatra.iview.templates.print.tools.TablePrintImpl;
import com.beldatra.iview.templates.print.tools.TablePrintable;
import com.beldatra.iview.templates.print.tools.XLSSaveImpl;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FileLockTool;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import sun.print.ServiceDialog;

/**
 * <p>The <code>PrintSupportor</code> implements the printing functionality.
 * It is used to print and preview pages and to save table contents to files
 * such as html, txt, csv, xls, pdf or xlsx. The size of the page, its
 * margins and its orientation, such as portrait or landscape, are kept as
 * defaults for later print and preview calls.</p>
 */

public class PrintSupportor {

    private static IviewLogger logger = IviewLogger.getLogger(
            PrintSupportor.class, "IVIEW");

    /**
     * Resource bundle with the messages used by the print functions.
     */
    public static final ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile(
                    "mainfrm/iview/templates/print/Res");

    // The printRequestAttributeSet and pageFormat are used in most methods, so
    // we must set them static to save them as the default attributes.
    public static PrintRequestAttributeSet printRequestAttributeSet = null;

    // Set it static to save it as default page format
    protected static PageFormat pageFormat = null;

    // The preview dialog that is currently shown.
    protected static PreviewDialog previewDialog = null;

    // The default printservice class of Win32.
    public static final String PRINTSERVICE_CLASSNAME = "sun.print.Win32PrintService";

    // Port and name of the "Office2003 Document Image Writer" printer, which
    // is removed from the list of printers.
    public static final String OFFICE2003_PRINTER_PORT = "Microsoft Document Imaging Writer Port:";

    public static final String OFFICE2003_PRINTER_NAME = "Microsoft Office Document Image Writer";

    // Used for calcuating the pageFormat, it is the ratio between
    // Paper units and milimeter units
    public static final double MM_TO_PAPER_UNITS = 2.8346456692913384;

    /**
     * Used to split the error message into lines in checkFileAccessabilty.
     */
    private final static String LINE_SEPARATOR_N = "\n";

    // Considering the real size of rendering image, we need the scale value
    private final static double SCREEN_SCALE = 0.7348484848485;

    /**
     * Applied with setScale to every cloned PrintableTool before preview. The print path does not
     * apply it.
     */
    protected static double screenScale = SCREEN_SCALE;

    // Paper units per inch
    private final static double INCH_TO_PARER_UNITS = 72.0;

    // Number of margins across the page
    private final static double MARGIN_COUNT = 2.0;

    // Constants used for initialise of A4 layout
    private final static double A4_WIDTH_TO_MM = 210.0;

    private final static double A4_HEIGHT_TO_MM = 297.0;

    /**
     * Decide whether passed String contains only Ascii characters
     */
    private final static int ASCII_VALUE = 127;

    private final static int POINT_X = 100;

    private final static int POINT_Y = 100;

    /**
     * Only stored and returned here; no method of this class reads it.
     */
    private static String[] csvOrXlsFileNames = null;

    /**
     * Set only by setupPage(PrintRequestAttributeSet).
     */
    private static boolean pageSetupCancelPressed = false;

    /**
     * Fallback owner for dialogs when a method gets a null frame. It also takes precedence over
     * the main frame in getParentFrame().
     */
    protected static JDialog parentFrame = null;

    /**
     * Gets the names of the Csv or Xls files.
     *
     * @return csvOrXlsFileNames
     */
    public static String[] getCsvOrXlsFileNames() {
        return csvOrXlsFileNames;
    }

    /**
     * Sets the names of the Csv or Xls files.
     *
     * @param csvOrXlsFileNames
     *            Names of Csv or Xls file
     */
    public static void setCsvOrXlsFileNames(String[] csvOrXlsFileNames) {
        PrintSupportor.csvOrXlsFileNames = csvOrXlsFileNames;
    }

    /**
     * Shows a preview dialog according to the list of TablePrintable objects.
     *
     * This method uses default page format and printRequestAttributeSet, while
     * the pages that don't set headers and footers.
     *
     *
     * @param frame
     *            frame the user's view of the TableModel.
     * @param tablePrintable
     *            the TablePrintable.
     * @param pageCount
     *            the number of pages, which will be ignored if tablePrintable
     *            implements PrintableTool
     */
    public static void preview(JFrame frame, TablePrintable tablePrintable,
            int pageCount) {
        if (pageFormat == null) {
            pageFormat = new PageFormat();
            // Use the A4 paper size and margins.
            changePageFormat();
        }

        if (printRequestAttributeSet == null) {
            printRequestAttributeSet = new HashPrintRequestAttributeSet();
            // ISO_A4 matches the A4 paper that changePageFormat sets up.
            printRequestAttributeSet.add(MediaSizeName.ISO_A4);
        }

        preview(frame, tablePrintable, pageCount, pageFormat,
                printRequestAttributeSet);
    }

    /**
     * Shows a preview dialog according to the list of TablePrintable objects.
     *
     * This method uses the pageFormat and printRequestAttributeSet which were
     * set in setupPage or use the default ones, if user cancels setupPageDlg or
     * prints before setting pageFormat and printRequestAttributeSet by
     * setupPage.
     *
     * @param frame
     *            frame the user's view of the TableModel.
     * @param tablePrintable
     *            the TablePrintable.
     * @param pageCount
     *            the number of pages, which will be ignored if tablePrintable
     *            implements PrintableTool
     * @param pageFmt
     *            pageFormat returned by setupPage
     * @param pageAttrs
     *            printRequestAttributeSet returned by setupPage
     */
    public static void preview(JFrame frame, TablePrintable tablePrintable,
            int pageCount, PageFormat pageFmt,
            PrintRequestAttributeSet pageAttrs) {
        PageFormat tempPageFormat = pageFmt;

        if (tempPageFormat == null) {
            // This case is not allowed, but we must prevent a null value.
            tempPageFormat = pageFormat;
            if (tempPageFormat == null) {
                // This case is also not allowed, but we must prevent a null
                // value.
                pageFormat = new PageFormat();
                changePageFormat();
                tempPageFormat = pageFormat;
            }
        }
        if (null != tablePrintable) {
            // Each preview makes a new TablePrintImpl and sets it as the table's implRef,
            // replacing the one left by any earlier preview or print.
            TablePrintImpl implRef = new TablePrintImpl(false,
                    tablePrintable.getFormatCalculator());
            tablePrintable.setImplRef(implRef);
            // Calculate the page format
            implRef.getFormatCalculator().setPageFormatWithCompute(
                    tempPageFormat);
            preview(frame, implRef, pageCount, tempPageFormat, pageAttrs);
        } else {
            // The cast selects the Printable overload. With a null printable, a negative pageCount
            // still throws there.
            preview(frame, (TablePrintImpl) null, pageCount, tempPageFormat,
                    pageAttrs);
        }

    }

    /**
     * Shows a preview dialog according to the array of TablePrintable objects.
     *
     *
     * @param frame
     *            frame the user's view of the TableModel.
     * @param tablePrintables
     *            the array of TablePrintable to be printed, must not be null.
     * @param pageCount
     *            the number of pages, which will be ignored if tablePrintable
     *            implements PrintableTool
     * @param pageFmt
     *            pageFormat returned by setupPage
     * @param pageAttrs
     *            printRequestAttributeSet returned by setupPage
     * @throws IllegalArgumentException
     *             if tablePrintables is null
     */
    public static void preview(JFrame frame,
            TablePrintable[] tablePrintables, int pageCount,
            PageFormat pageFmt, PrintRequestAttributeSet pageAttrs) {

        PageFormat tempPageFormat = pageFmt;

        if (tempPageFormat == null) {
            // This case is not allowed, but we must prevent a null value.
            tempPageFormat = pageFormat;
            if (tempPageFormat == null) {
                // This case is also not allowed, but we must prevent a null
                // value.
                pageFormat = new PageFormat();
                changePageFormat();
                tempPageFormat = pageFormat;
            }
        }

        // Check if tables are null or empty
        if (null == tablePrintables || tablePrintables.length == 0) {
            // This check comes after the page format default, so a rejected call may already have
            // created the stored default format.
            throw new IllegalArgumentException(
                    "The tablePrintables parameter cannot be null "
                            + "and length cannot be 0");
        }

        // Set formatCalculator for each tablePrintable
        TablePrintImpl[] implRefArray = new TablePrintImpl[tablePrintables.length];
        TablePrintable tablePrintable = null;
        // Elements before a null one have already received their new TablePrintImpl by the time
        // the exception is thrown.
        for (int tableCnt = 0; tableCnt < tablePrintables.length; tableCnt++) {
            tablePrintable = tablePrintables[tableCnt];
            if (null != tablePrintable) {
                implRefArray[tableCnt] = new TablePrintImpl(false,
                        tablePrintable.getFormatCalculator());
                tablePrintable.setImplRef(implRefArray[tableCnt]);
            } else {
                throw new IllegalArgumentException(
                        "The parameter tablePrintables contains a null value at"
                                + tableCnt);
            }
        }

        // Calculate the page format
        implRefArray[0].getFormatCalculator().setPageFormatWithCompute(
                tempPageFormat);
        // Only the first table's calculator was given the page format through
        // setPageFormatWithCompute.
        MultiTablePrintImpl multiTablePrintImpl = new MultiTablePrintImpl(
                implRefArray);

        preview(frame, multiTablePrintImpl, pageCount, tempPageFormat, pageAttrs);

    }

    /* set the paper to default A4 */
    private static void changePageFormat() {
        // Writes into the static pageFormat, which must be non-null; every caller creates it
        // first.
        Paper a4Paper = new Paper();
        // A4 in paper units of 1/72 inch: 210 mm × MM_TO_PAPER_UNITS (72/25.4) ≈ 595.28, and 297
        // mm × 72/25.4 ≈ 841.89.
        a4Paper.setSize(595.275590551181, 841.8897637795275);
        // One-inch margins of 72 units on each side give an imageable area of about 451.28 ×
        // 697.89 units, starting at (72, 72).
        a4Paper.setImageableArea(72, 72, 595.275590551181 - 2.0 * 72,
                841.8897637795275 - 2.0 * 72);
        pageFormat.setPaper(a4Paper);
    }

    /**
     * Shows a preview dialog according to a object which implements the
     * java.awt.print.Printable.
     *
     * This method uses the pageFormat and printRequestAttributeSet which were
     * set in setupPage or use the default ones, if user cancels setupPageDlg or
     * prints before setting pageFormat and printRequestAttributeSet by
     * setupPage.
     *
     * @param frame
     * @param printable
     * @param pageCount
     */
    public static void preview(JFrame frame, Printable printable,
            int pageCount) {

        if (pageFormat == null) {
            pageFormat = new PageFormat();
            changePageFormat();
        }

        if (printRequestAttributeSet == null) {
            printRequestAttributeSet = new HashPrintRequestAttributeSet();
            printRequestAttributeSet.add(MediaSizeName.ISO_A4);
        }
        preview(frame, printable, pageCount, pageFormat, printRequestAttributeSet);
    }

    /**
     * Shows a preview dialog according to a object which implements the
     * java.awt.print.Printable.
     *
     * @param frame
     * @param printable
     * @param pageCount
     *            the number of pages, which will be ignored if tablePrintable
     *            implements PrintableTool
     * @param pageFmt
     * @param pageAttrs
     */
    public static void preview(JFrame frame, Printable printable,
            int pageCount, PageFormat pageFmt,
            PrintRequestAttributeSet pageAttrs) {
        // A PrintableTool reports its own page count, so pageCount is checked only for other
        // printables.
        if ((!(printable instanceof PrintableTool)) && pageCount < 0) {
            IllegalArgumentException iae = new IllegalArgumentException(
                    "pageCount can't be negative:" + pageCount);
            logger.trace(iae.getMessage(), iae);
            throw iae;
        }

        PageFormat tempPageFormat = pageFmt;

        if (tempPageFormat == null) {
            // This case is not allowed, but we must prevent a null value.
            tempPageFormat = pageFormat;
            if (tempPageFormat == null) {
                // This case is also not allowed, bu we must prevent a null
                // value too.
                pageFormat = new PageFormat();
                changePageFormat();
                tempPageFormat = pageFormat;
            }
        }

        // The scale and the page count come from the result of clone(), and that object is
        // previewed instead of the one passed in.
        if (printable instanceof PrintableTool) {
            printable = (Printable) ((PrintableTool) printable).clone();
            ((PrintableTool) printable).setScale(screenScale);
            pageCount = ((PrintableTool) printable).getPageCount();
        }
        PageableTool pageable = new PageableTool();

        // Use a copy of the default pageFormat if pageFmt equals pageFormat.
        pageable.append(printable,
                tempPageFormat == pageFormat ? getPageFormat() : tempPageFormat,
                pageCount);
        preview(frame, pageable, pageAttrs);
    }

    /**
     * Shows a preview dialog according to a object which implements the
     * java.awt.print.Pageable.
     *
     * @param frame
     * @param pageable
     *            must not be null
     */
    public static void preview(JFrame frame, Pageable pageable) {

        if (pageable.getNumberOfPages() < 0) {
            IllegalArgumentException iae = new IllegalArgumentException(
                    "pageable.getNumberOfPages() can't be negative"
                            + pageable.getNumberOfPages());
            logger.trace(iae.getMessage(), iae);
            throw iae;
        }

        if (printRequestAttributeSet == null) {
            printRequestAttributeSet = new HashPrintRequestAttributeSet();
            printRequestAttributeSet.add(MediaSizeName.ISO_A4);
        }
        preview(frame, pageable, printRequestAttributeSet);
    }

    /**
     * @param frame
     * @param pageable
     * @param pageAttrs
     */
    private static void preview(JFrame frame, Pageable pageable,
            PrintRequestAttributeSet pageAttrs) {

        // This local hides the static parentFrame. The static one is used only when frame is null.
        Window parentFrame = getParentFrame(frame);

        // initiate the pageFormat if it's null
        if (pageFormat == null) {
            pageFormat = new PageFormat();
            changePageFormat();
        }
        // Check if the page format lays out a area, on the paper, for printing
        if (!isPageFormatValid()) {
            return;
        }

        if (null == pageable || pageable.getNumberOfPages() == 0) {
            // An empty table is only previewed if its header has an error
            if (null == pageable
                    || !(pageable.getPrintable(0) instanceof TablePrintImpl)) {
                OptionPane.showMessageDialog(parentFrame, res
                        .getString("EmptyPage"), res.getString("Error"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            } else {
                TablePrintImpl implRef = (TablePrintImpl) pageable
                        .getPrintable(0);
                // A null calculator is treated like a header error, so the empty page is still
                // previewed.
                if (implRef.getFormatCalculator() != null
                        && !implRef.getFormatCalculator().getHeaderError()) {
                    OptionPane.showMessageDialog(parentFrame, res
                            .getString("EmptyPage"), res.getString("Error"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }

        // Close the preview dialog that is shown
        if (null != previewDialog && previewDialog.isVisible()) {
            // Only one preview dialog is kept. A visible one is closed before the new one replaces
            // it in previewDialog.
            previewDialog.closeWindow();
        }

        // A null owner goes through the JFrame constructor.
        if (parentFrame instanceof JFrame || null == parentFrame) {
            previewDialog = new PreviewDialog((JFrame) parentFrame, pageable,
                    pageAttrs);
        } else if (parentFrame instanceof JDialog) {
            previewDialog = new PreviewDialog((JDialog) parentFrame, pageable,
                    pageAttrs);
        } else {
            logger
                    .trace("PrintSupportor-preview-Only JDialog and JFrame are supported");
            return;
        }
        previewDialog.setVisible(true);
    }

    /**
     * Prints the specified file with the receptacle and DocFlavor specified by
     * the file type in ScriptObjectFactory.
     *
     * @param mainFrame
     * @param fileName
     *            File name with suffix representing its type. If the file type
     *            is not valid, a message is shown without printing any pages.
     */
    public static void printFile(final JFrame mainFrame, String fileName) {
        ScriptObject scriptObject = null;
        try {
            // When the factory throws, a message is queued and nothing is printed. Otherwise the
            // script object supplies both the print data and its DocFlavor.
            scriptObject = ScriptObjectFactory
                    .getScriptObject(fileName);
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    OptionPane.showMessageDialog(mainFrame, res
                            .getString("checkFileValid"));
                }
            });
            return;
        }
        DocFlavor docFlavor = scriptObject.getDocFlavor();
        Object printData = scriptObject.getPrintData();
        if (printRequestAttributeSet == null) {
            printRequestAttributeSet = new HashPrintRequestAttributeSet();
            printRequestAttributeSet.add(MediaSizeName.ISO_A4);
        }
        print(mainFrame, printData, docFlavor, printRequestAttributeSet);
    }

    /**
     * Gets the JPanel with preview contents.
     *
     * @param frame
     * @param pageable
     *            it must not be null.
     * @return JPanel
     */
    public static JPanel getPreviewPanel(JFrame frame, Pageable pageable) {

        if (pageable.getNumberOfPages() < 0) {
            IllegalArgumentException iae = new IllegalArgumentException(
                    "pageable.getNumberOfPages() can't be negative"
                            + pageable.getNumberOfPages());
            logger.trace(iae.getMessage(), iae);
            throw iae;
        }
        // initiate the pageFormat if it's null
        if (pageFormat == null) {
            pageFormat = new PageFormat();
            changePageFormat();
        }

        // Check if the page format lays out a area, on the paper, for printing
        if (!isPageFormatValid()) {
            return null;
        }

        // Unlike preview, this always rejects an empty pageable, whatever the header state.
        if (pageable.getNumberOfPages() == 0) {
            OptionPane.showMessageDialog(frame, res.getString("EmptyPage"),
                    res.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return null;
        }

        if (null != previewDialog && previewDialog.isVisible()) {
            previewDialog.closeWindow();
        }

        // use the default PrintRequestAttributeSet if it's null
        if (printRequestAttributeSet == null) {
            printRequestAttributeSet = new HashPrintRequestAttributeSet();
            printRequestAttributeSet.add(MediaSizeName.ISO_A4);
        }

        // The dialog is built but not shown, and only its panel is returned. It is still stored,
        // so a later preview or print closes it only if it is visible by then.
        previewDialog = new PreviewDialog(frame, pageable,
                printRequestAttributeSet);
        return previewDialog.getPrintPreviewPanel();
    }

    /**
     * Gets the close button from a preview panel.
     *
     *
     * @param previewPanel
     *            it must not be null.
     * @return the JButton on the preview panel. If the previewPanel was not
     *         returned by method PrintSupportor.getPreviewPanel, a null value
     *         will be returned.
     */
    public static JButton getPreviewPanelCloseBut(JPanel previewPanel) {

        if (previewPanel instanceof PrintPreviewPanel) {
            return ((PrintPreviewPanel) previewPanel).getCloseButton();
        } else {
            return null;
        }
    }

    /**
     * Gets the JPanel with preview contents.
     *
     * @param frame
     * @param printable
     * @param pageCount
     * @return JPanel
     */
    public static JPanel getPreviewPanel(JFrame frame, Printable printable,
            int pageCount) {

        if ((!(printable instanceof PrintableTool)) && pageCount < 0) {
            IllegalArgumentException iae = new IllegalArgumentException(
                    "pageCount can't be negative" + pageCount);
            logger.trace(iae.getMessage(), iae);
            throw iae;
        }

        if (pageFormat == null) {
            pageFormat = new PageFormat();
            changePageFormat();
        }

        if (printable instanceof PrintableTool) {
            printable = (Printable) ((PrintableTool) printable).clone();
            ((PrintableTool) printable).setScale(screenScale);
            pageCount = ((PrintableTool) printable).getPageCount();
        }
        PageableTool pageable = new PageableTool();
        // The pageable gets a copy of the stored default format.
        pageable.append(printable, getPageFormat(), pageCount);
        return getPreviewPanel(frame, pageable);
    }

    /**
     * Gets the JPanel with preview contents.
     *
     * @param frame
     * @param tablePrintable
     * @param pageCount
     * @return JPanel
     */
    public static JPanel getPreviewPanel(JFrame frame,
            TablePrintable tablePrintable, int pageCount) {
        if (pageFormat == null) {
            pageFormat = new PageFormat();
            changePageFormat();
        }
        TablePrintImpl implRef = null;
        if (null != tablePrintable) {
            implRef = new TablePrintImpl(false, tablePrintable
                    .getFormatCalculator());
            tablePrintable.setImplRef(implRef);
            implRef.getFormatCalculator().setPageFormatWithCompute(pageFormat);
        }

        // A null tablePrintable leaves implRef null and is handed to the Printable overload.
        return getPreviewPanel(frame, implRef, pageCount);
    }

    /**
     * Saves the preview content as HTML, plain text, csv or xls to a file.
     * Before writing anything in the file, this method checks whether the file
     * is valid, for example, if its name is valid.
     *
     * @param frame
     *            the Frame, whose file menu contains the "Save as" item.
     * @param fileName
     *            denotes the path and name of the file, into which the data is
     *            written as HTML or plain text or csv file
     * @param tablePrintable
     * @param fileType
     *            The valid value is "html" or "txt" or "csv" or "xls", while
     *            others are invalid. html is Hypertext Markup Language. txt
     *            denotes Plain Text Format. csv denotes Comma Sparated File.
     *            xls denotes Microsoft Excel File.
     * @return true If the saving process successes. Otherwise, false
     * @throws nothing
     */
    public static boolean saveToFile(JFrame frame, String fileName,
            TablePrintable tablePrintable, String fileType) {

        if (!isFileVaild(frame, fileName, fileType)) {
            return false;
        }

        // The type is lower-cased here; isFileVaild has already compared it ignoring case.
        boolean success = saveToFileNoCheck(frame, fileName, tablePrintable,
                fileType.toLowerCase());
        return success;
    }

    /**
     * Saves the preview content as HTML, plain text, csv or xls to a file.
     * Before writing anything in the file, this method checks whether the file
     * is valid, for example, if its name is valid.
     *
     * @param frame
     *            the Frame, whose file menu contains the "Save as" item.
     * @param fileName
     *            denotes the path and name of the file, into which the data is
     *            written as HTML or plain text or csv file
     * @param tablePrintable
     * @param fileType
     *            The valid value is "html" or "txt" or "csv" or "xls", while
     *            others are invalid. html is Hypertext Markup Language. txt
     *            denotes Plain Text Format. csv denotes Comma Sparated File.
     *            xls denotes Microsoft Excel File.
     * @param encoding
     *            denotes encoding value for Html,txt data.If this encoding
     *            value is known set this value.These encoding value should be
     *            charset name. Otherwise pass null.
     * @return true If the saving process successes. Otherwise, false
     * @throws nothing
     */
    public static boolean saveToFile(JFrame frame, String fileName,
            TablePrintable tablePrintable, String fileType, String encoding) {

        if (!isFileVaild(frame, fileName, fileType)) {
            return false;
        }

        boolean success = saveToFileNoCheck(frame, fileName, tablePrintable,
                fileType.toLowerCase(), encoding);
        return success;
    }

    /**
     * Saves the preview content as HTML, plain text, csv or xls to a file
     * without any checking.
     *
     * @param frame
     *            the Frame, whose file menu contains the "Save as" item.
     * @param fileName
     *            denotes the path and name of the file, into which the data is
     *            written as HTML or plain text or csv file
     * @param tablePrintable
     * @param fileType
     *            The valid value is "html" or "txt" or "csv" or "xls", while
     *            others are invalid. html is Hypertext Markup Language. txt
     *            denotes Plain Text Format. csv denotes Comma Sparated File.
     *            xls denotes Microsoft Excel File.
     * @return true If the saving process successes. Otherwise, false
     * @throws nothing
     */
    public static boolean saveToFileNoCheck(JFrame frame, String fileName,
            TablePrintable tablePrintable, String fileType) {

        // Returns true as soon as the saving thread has started. Whether the write itself succeeds
        // is not reflected in the result.
        Thread thread = createThread(frame, fileName, tablePrintable, fileType);
        if (null == thread) {
            return false;
        }
        thread.start();

        return true;
    }

    /**
     * Saves the preview content as HTML, plain text, csv or xls to a file
     * without any checking along with encoding value.
     *
     * @param frame
     *            the Frame, whose file menu contains the "Save as" item.
     * @param fileName
     *            denotes the path and name of the file, into which the data is
     *            written as HTML or plain text or csv file
     * @param tablePrintable
     * @param fileType
     *            The valid value is "html" or "txt" or "csv" or "xls", while
     *            others are invalid. html is Hypertext Markup Language. txt
     *            denotes Plain Text Format. csv denotes Comma Sparated File.
     *            xls denotes Microsoft Excel File.
     * @param encoding
     *            denotes encoding value for Html,txt data.If this encoding
     *            value is known set this value.These encoding value should be
     *            charset name. Otherwise pass null.
     * @return true If the saving process successes. Otherwise, false
     * @throws nothing
     */
    public static boolean saveToFileNoCheck(JFrame frame, String fileName,
            TablePrintable tablePrintable, String fileType, String encoding) {
        Thread thread = createThread(frame, fileName, tablePrintable, fileType);
        if (null == thread) {
            return false;
        }
        ((FileSavingThread) thread).setCustomEncoding(encoding);
        thread.start();

        return true;
    }

    /**
     * @param frame
     * @param fileName
     * @param tablePrintable
     * @param fileType
     * @return
     */
    private static Thread createThread(JFrame frame, String fileName,
            TablePrintable tablePrintable, String fileType) {
        // A null table returns null here, which callers report as false without any message.
        if (tablePrintable == null) {
            return null;
        }

        FileLockTool fLockTool = FileLockTool.getInstance();
        // The lock tool's parent is the static parentFrame or the main frame, not the frame
        // argument.
        fLockTool.setParentComponent(getParentFrame());
        int status = fLockTool.checkFileState(fileName);

        // 1 means the file is locked
        if (status == 1) {
            return null;
        }

        Window parentFrame = getParentFrame(frame);
        // The file type is given to the calculator before the thread is built, so the thread
        // writes in the requested format.
        tablePrintable.getFormatCalculator().setFileType(fileType);

        Thread thread = new FileSavingThread(parentFrame, fileName,
                tablePrintable, fileType);

        return thread;
    }

    /**
     * Saves the preview contents of the tables in tablePrintables as HTML,
     * plain text, csv or xls to a file. Before writing anything in the file,
     * this method checks whether the file is valid, for example, if its name is
     * valid. If some errors are encountered in saving, a message is displayed
     * to the user.
     *
     * @param frame
     *            the Frame, whose file menu contains the "Save as" item.
     * @param fileName
     *            denotes the path and name of the file ,into which the data is
     *            written as HTML or plain text or csv file
     * @param tablePrintables
     * @param fileType
     *            The valid value is "html" or "txt" or "csv" or "xls", while
     *            others are invalid. html is Hypertext Markup Language. txt
     *            denotes Plain Text Format. csv denotes Comma Sparated File.
     *            xls denotes Microsoft Excel File.
     * @return true If the saving process successes. Otherwise, false
     */
    public static boolean saveToFile(JFrame frame, String fileName,
            TablePrintable[] tablePrintables, String fileType) {

        if (!isFileVaild(frame, fileName, fileType)) {
            return false;
        }

        boolean success = saveToFileNoCheck(frame, fileName, tablePrintables,
                fileType.toLowerCase());
        return success;
    }

    /**
     * Saves the preview contents of the tables in tablePrintables as HTML,
     * plain text, csv or xls to a file. Before writing anything in the file,
     * this method checks whether the file is valid, for example, if its name is
     * valid. If some errors are encountered in saving, a message is displayed
     * to the user.
     *
     * @param frame
     *            the Frame, whose file menu contains the "Save as" item.
     * @param fileName
     *            denotes the path and name of the file ,into which the data is
     *            written as HTML or plain text or csv file
     * @param tablePrintables
     * @param fileType
     *            The valid value is "html" or "txt" or "csv" or "xls", while
     *            others are invalid. html is Hypertext Markup Language. txt
     *            denotes Plain Text Format. csv denotes Comma Sparated File.
     *            xls denotes Microsoft Excel File.
     * @param encoding
     *            denotes encoding value for Html,txt data. If this encoding
     *            value is set, this value will be used as encoding value . If
     *            it is set to null, default encoding will be used .
     * @return true If the saving process successes. Otherwise, false
     */
    public static boolean saveToFile(JFrame frame, String fileName,
            TablePrintable[] tablePrintables, String fileType, String encoding) {
        if (!isFileVaild(frame, fileName, fileType)) {
            return false;
        }

        boolean success = saveToFileNoCheck(frame, fileName, tablePrintables,
                fileType.toLowerCase(), encoding);
        return success;
    }

    /**
     * Saves the preview contents of the tables in tablePrintables as HTML,
     * plain text, csv or xls to a file. Before writing anything in file, this
     * method doesn't check - whether the file is valid, for example, if its
     * name is valid. - whether some errors are encountered in saving.
     *
     * @param frame
     *            the Frame, whose file menu contains the "Save as" item.
     * @param fileName
     *            denotes the path and name of the file ,into which the data is
     *            written as HTML or plain text or csv file
     * @param tablePrintables
     * @param fileType
     *            The valid value is "html" or "txt" or "csv" or "xls", while
     *            others are invalid. html is Hypertext Markup Language. txt
     *            denotes Plain Text Format. csv denotes Comma Sparated File.
     *            xls denotes Microsoft Excel File.
     * @return true If the saving process successes. Otherwise, false
     */
    public static boolean saveToFileNoCheck(JFrame frame, String fileName,
            TablePrintable[] tablePrintables, String fileType) {

        Thread thread = createFileSavingThread(frame, fileName, tablePrintables,
                fileType);
        if (null == thread) {
            return false;
        }
        // As with the single table, true only means the saving thread was started.
        thread.start();

        return true;
    }

    /**
     * @param frame
     * @param fileName
     * @param tablePrintables
     * @param fileType
     * @return
     */
    private static Thread createFileSavingThread(JFrame frame, String fileName,
            TablePrintable[] tablePrintables, String fileType) {
        FileLockTool fLockTool = FileLockTool.getInstance();
        fLockTool.setParentComponent(getParentFrame());
        int status = fLockTool.checkFileState(fileName);

        // 1 means the file is locked
        if (status == 1) {
            return null;
        }

        Window parentFrame = getParentFrame(frame);

        // There is no null check here: a null array or a null element throws NullPointerException.
        for (int i = 0; i < tablePrintables.length; i++) {
            tablePrintables[i].getFormatCalculator().setFileType(fileType);
        }

        Thread thread = new FileSavingThread(parentFrame, fileName,
                tablePrintables, fileType);
        return thread;
    }

    /**
     * Saves the preview contents of the tables in tablePrintables as HTML,
     * plain text, csv or xls to a file with custom encoding.
     * Before writing anything in the file, this method doesn't check
     * - whether the file is valid, for example, if its name is valid.
     * - whether some errors are encountered in saving.
     *
     * @param frame
     *            the Frame, whose file menu contains the "Save as" item.
     * @param fileName
     *            denotes the path and name of the file ,into which the data is
     *            written as HTML or plain text or csv file
     * @param tablePrintables
     * @param fileType
     *            The valid value is "html" or "txt" or "csv" or "xls", while
     *            others are invalid. html is Hypertext Markup Language. txt
     *            denotes Plain Text Format. csv denotes Comma Sparated File.
     *            xls denotes Microsoft Excel File.
     * @param encoding
     *            denotes encoding value for Html,txt data. If this encoding
     *            value is set, this value will be used as encoding value . If
     *            it is set to null, default encoding will be used .
     * @return true If the saving process successes. Otherwise, false
     */
    public static boolean saveToFileNoCheck(JFrame frame, String fileName,
            TablePrintable[] tablePrintables, String fileType, String encoding) {

        FileLockTool fLockTool = FileLockTool.getInstance();
        fLockTool.setParentComponent(getParentFrame());
        int status = fLockTool.checkFileState(fileName);

        // 1 means the file is locked
        if (status == 1) {
            return false;
        }

        Window parentFrame = getParentFrame(frame);

        for (int i = 0; i < tablePrintables.length; i++) {
            tablePrintables[i].getFormatCalculator().setFileType(fileType);
        }

        Thread thread = new FileSavingThread(parentFrame, fileName,
                tablePrintables, fileType);
        ((FileSavingThread) thread).setCustomEncoding(encoding);
        // The encoding was set on the thread above, before start, so the save uses it from the
        // beginning.
        thread.start();

        return true;
    }

    /**
     * It saves the data from a TablePrintable to a new xls file, which
     * inherits the format of an existing xls file. The existing file is
     * considered as template when saving the data to the new file.
     *
     * @param frame
     *            Frame just for getting getParentFrame().
     * @param templateFileName
     *            The xls file that is considered as template file.
     * @param saveFileName
     *            The xls file to be saved.
     * @param sheetIndex
     *            Used to specify a particular sheet in the template.
     * @param tablePrintable
     *            The data source
     */
    public static boolean saveXLStoTemplate(JFrame frame,
            String templateFileName, String saveFileName, int sheetIndex,
            TablePrintable tablePrintable) {

        if (!isFileVaild(frame, saveFileName, "xls")) {
            return false;
        }

        File file = new File(templateFileName);
        // endsWith("xls") is case-sensitive and does not check for a dot. "T.XLS" is rejected,
        // while any name ending in the letters xls is accepted.
        if (!file.exists() || !templateFileName.endsWith("xls")) {
            logger
                    .trace("Template file doesnot exist, no data saved in the specified location");
            return false;
        }

        FileLockTool fLockTool = FileLockTool.getInstance();
        fLockTool.setParentComponent(getParentFrame());
        int status = fLockTool.checkFileState(saveFileName);

        // 1 means the file is locked
        if (status == 1) {
            logger.trace("File already locked by other application");
            return false;
        }

        Window parentFrame = getParentFrame(frame);

        tablePrintable.getFormatCalculator().setFileType("xls");

        Thread thread = new FileSavingThread(parentFrame, saveFileName,
                tablePrintable, "xls");

        // The thread has been created but not started, so the sheet index and template set here
        // are in place before it runs. The table's current implRef must be an XLSSaveImpl.
        XLSSaveImpl implRef = (XLSSaveImpl) tablePrintable.getImplRef();
        implRef.setSheetIndex(sheetIndex);
        implRef.setTemplateFile(templateFileName);
        thread.start();

        return true;
    }

    /**
     * Before saving to a file you have to check if the file can be created or
     * not Else you have to make sure the parent folder is available and the
     * filename is not illegal. You have to use this method.
     *
     * @param frame
     *            Frame just for getting getParentFrame()
     * @param fileName
     *            The file to be created
     * @param fileType
     *            The file type Valid value:html,txt,csv,xls,pdf,xlsx
     * @return true if successful
     */
    public static boolean isFileVaild(JFrame frame, String fileName,
            String fileType) {

        Window parentFrame = getParentFrame(frame);
        String lowerCaseName = fileName.toLowerCase();

        // A null type becomes empty and so falls through to the unsupported-type message.
        if (null == fileType) {
            fileType = "";
        }

        // Extensions are compared in lower case, so "Report.HTML" keeps its name, and ".htm" is
        // also accepted for html. A missing extension is appended to this local copy only. The
        // checks below test that copy, and the caller's string is not changed.
        if ("html".equalsIgnoreCase(fileType)) {
            if (!lowerCaseName.endsWith(".html")
                    && !lowerCaseName.endsWith(".htm")) {
                StringBuffer fileNameBuffer = new StringBuffer(fileName);
                fileName = fileNameBuffer.append(".html").toString();
            }
        } else if ("txt".equalsIgnoreCase(fileType)) {
            if (!lowerCaseName.endsWith(".txt")) {
                StringBuffer fileNameBuffer = new StringBuffer(fileName);
                fileName = fileNameBuffer.append(".txt").toString();
            }
        } else if ("csv".equalsIgnoreCase(fileType)) {
            if (!lowerCaseName.endsWith(".csv")) {
                StringBuffer fileNameBuffer = new StringBuffer(fileName);
                fileName = fileNameBuffer.append(".csv").toString();
            }
        } else if ("xls".equalsIgnoreCase(fileType)) {
            if (!lowerCaseName.endsWith(".xls")) {
                StringBuffer fileNameBuffer = new StringBuffer(fileName);
                fileName = fileNameBuffer.append(".xls").toString();
            }
        } else if ("pdf".equalsIgnoreCase(fileType)) {
            if (!lowerCaseName.endsWith(".pdf")) {
                StringBuffer fileNameBuffer = new StringBuffer(fileName);
                fileName = fileNameBuffer.append(".pdf").toString();
            }
        } else if ("xlsx".equalsIgnoreCase(fileType)) {
            if (!lowerCaseName.endsWith(".xlsx")) {
                StringBuffer fileNameBuffer = new StringBuffer(fileName);
                fileName = fileNameBuffer.append(".xlsx").toString();
            }
        } else {
            OptionPane.showMessageDialog(parentFrame, res
                    .getString("FILE_TYPE_NOT_HTML_TXT"), res
                    .getString("Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (!isFileNameValid(fileName)) {
            OptionPane.showMessageDialog(parentFrame, res
                    .getString("FILENAME_ERROR"), res.getString("Error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        File file = new File(CommonUtil.getAbsolutePath(fileName));

        // An existing file is checked in this order: a read-only file is rejected, the user must
        // confirm overwriting, and the file must not be locked. A new file skips all three checks.
        if (file.exists()) {
            if (!file.canWrite()) {
                OptionPane.showMessageDialog(parentFrame, res
                        .getString("readOnly"), res.getString("Error"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
            if (JOptionPane.YES_OPTION != OptionPane.showConfirmDialog(
                    parentFrame, res.getString("coverFile"), res
                            .getString("confirmTitle"),
                    JOptionPane.YES_NO_OPTION)) {
                return false;
            }

            // check the status of the file.
            int status = FileLockTool.getInstance().checkFileState(fileName);
            if (1 == status) {
                // File can not be saved to. Either it is locked by some other
                // process.
                return false;
            }
        }
        BufferedWriter bufferedWriter = null;

        try {
            // Create the parent directory if needed.
            if (file.getParentFile() != null) {
                // mkdir creates only the last directory level. When a higher level is also
                // missing, the FileWriter below fails and the save-error message is shown.
                file.getParentFile().mkdir();
            }
            // Opening a FileWriter creates the file or truncates an existing one, and this open is
            // the actual test of whether the path is writable. An existing file only gets here
            // after the user has confirmed overwriting it. The finally block then deletes it, just
            // as it deletes a newly created probe file.
            bufferedWriter = new BufferedWriter(new FileWriter(file));
        } catch (Exception exception) {
            logger.trace(exception.getMessage(), exception);
            OptionPane.showMessageDialog(parentFrame, res
                    .getString("SAVE_EXIT"), res.getString("Error"),
                    JOptionPane.ERROR_MESSAGE);

            return false;
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();

                    // Remove the test file again
                    if (false == file.delete()) {
                        logger.trace("file deletion failed"
                                + file.getName());
                    }
                    bufferedWriter = null;
                } catch (IOException ioe) {
                    logger.trace(ioe.getMessage(), ioe);
                    // file operation, do nothing
                }
            }
        }// finally

        return true;
    }

    /**
     * The method provides a user interface to set the print page. You can
     * select paper size, printer type, tray to hold the paper, margin settings
     * and orientation. It does not necessarily have a parent frame.
     *
     * Use this method before preview or print. Otherwise the printRequestSet,
     * whose settings are given by its user, can't be passed to PreviewDialog or
     * print procedure.
     *
     */
    public static void setupPage() {
        if (!PrintSupportor.existPrinters()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    OptionPane.showMessageDialog(getParentFrame(), res
                            .getString("ZeroPrinter"));
                }
            });
            return;
        }

        PrinterJob printerJob = PrinterJob.getPrinterJob();
        // The dialog edits a fresh set, so the stored defaults change only when the user confirms.
        PrintRequestAttributeSet tempPrintRequestAttributeSet = new HashPrintRequestAttributeSet();
        // Setting always-on-top and clearing it again brings the main frame to the front without
        // leaving it above other windows.
        FrameworkUtilities.getMainFrame().setAlwaysOnTop(true);
        FrameworkUtilities.getMainFrame().setAlwaysOnTop(false);
        PageFormat tempPageFormat = printerJob.pageDialog(tempPrintRequestAttributeSet);
        if (tempPageFormat != null) {
            pageFormat = tempPageFormat;
            printRequestAttributeSet = tempPrintRequestAttributeSet;
        } else {
            // On cancel the existing defaults stay. A4 defaults are created only if none were ever
            // set. This overload does not update pageSetupCancelPressed.
            if(pageFormat == null){
                pageFormat = new PageFormat();
                printRequestAttributeSet = new HashPrintRequestAttributeSet();
                printRequestAttributeSet.add(MediaSizeName.ISO_A4);
                changePageFormat();
            }
            
        }

    }

    /**
     * The method provides a user interface to set the print page. You can
     * select paper size, printer type, tray to hold the paper, margin settings
     * and orientation. It does not necessarily have a parent frame.
     *
     *
     * @param printRequestAttributeSet
     *            Modify the printRequestAttributeSet
     * @return the page format, or null if there is no printer
     * @throw IllegalArgumentException If input parameter
     *        printRequestAttributeSet is null
     */
    public static PageFormat setupPage(
            PrintRequestAttributeSet printRequestAttributeSet) {
        // Throw exception if input printRequestAttributeSet is null
        if (printRequestAttributeSet == null) {
            throw new IllegalArgumentException(
                    "printRequestAttributeSet can not be null");
        }

        if (!existPrinters()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    OptionPane.showMessageDialog(PrintSupportor.getParentFrame(), res
                            .getString("ZeroPrinter"));
                }
            });
            // With no printer, the defaults and the cancel flag are left unchanged.
            return null;
        } else {
            PrinterJob printerJob = PrinterJob.getPrinterJob();
            if (printerJob == null) {
                return null;
            }

            // Bring the main frame to the front.
            FrameworkUtilities.getMainFrame().setAlwaysOnTop(true);
            FrameworkUtilities.getMainFrame().setAlwaysOnTop(false);
            PageFormat tempPageFormat = null;

            // done must be false before setPrintHelp starts its polling thread, or the thread ends
            // on its first check. The finally block sets it back to true, so the thread stops even
            // when pageDialog throws.
            done = false;
            setPrintHelp();

            ScreenToolKit.setComponentCursorBusy(FrameworkUtilities
                    .getMainFrame(), true);
            try {
                tempPageFormat = printerJob.pageDialog(printRequestAttributeSet);
            } finally {
                done = true;
            }
            ScreenToolKit.setComponentCursorBusy(FrameworkUtilities
                    .getMainFrame(), false);

            if (tempPageFormat != null) {
                pageFormat = tempPageFormat;
                // The caller's set object itself becomes the shared default. Later changes the
                // caller makes to it also change what every default-based preview and print uses.
                PrintSupportor.printRequestAttributeSet = printRequestAttributeSet;
                pageSetupCancelPressed = false;
            } else {
                // Ensure pageFormat and printRequestAttributeSet are not null.
                // They can be null, depending on usage.
                if (pageFormat == null) {
                    pageFormat = new PageFormat();
                    PrintSupportor.printRequestAttributeSet = new HashPrintRequestAttributeSet();
                    PrintSupportor.printRequestAttributeSet
                            .add(MediaSizeName.ISO_A4);
                    changePageFormat();
                }

            }
            
            // Read through isCancelPressedOnPageSetup. A confirm clears the flag and a cancel sets
            // it, even when no stored format existed before.
            if (tempPageFormat == null)
                pageSetupCancelPressed = true;

            return pageFormat;
        }
    }

    static boolean isCancelPressedOnPageSetup() {
        return pageSetupCancelPressed;
    }

    /**
     * Impose print by using the default printRequestAttributeSet.
     *
     * @param frame
     * @param printable
     * @param pageCount
     * @return
     */
    public static boolean print(JFrame frame, Printable printable, int pageCount) {

        if (printRequestAttributeSet == null) {
            printRequestAttributeSet = new HashPrintRequestAttributeSet();
            printRequestAttributeSet.add(MediaSizeName.ISO_A4);
        }

        return print(frame, printable, pageCount, printRequestAttributeSet);
    }

    /**
     * Impose print
     *
     * @param frame
     * @param printable
     * @param pageCount
     * @param pageAttrs
     * @return
     */
    public static boolean print(JFrame frame, Printable printable,
            int pageCount, PrintRequestAttributeSet pageAttrs) {
        if ((!(printable instanceof PrintableTool)) && pageCount < 0) {
            IllegalArgumentException iae = new IllegalArgumentException(
                    "pageCount can't be negative" + pageCount);
            logger.trace(iae.getMessage(), iae);
            throw iae;
        }
        PageableTool pageable = new PageableTool();
        // The page format is always a copy of the stored default; print takes no per-call format.
        pageable.append(printable, getPageFormat(), pageCount);

        return print(frame, pageable, pageAttrs);
    }

    /**
     * Impose print by using default printRequestSet.
     *
     * @param frame
     * @param tablePrintable
     * @param pageCount
     * @return
     */
    public static boolean print(JFrame frame, TablePrintable tablePrintable,
            int pageCount) {

        if (printRequestAttributeSet == null) {
            printRequestAttributeSet = new HashPrintRequestAttributeSet();
            printRequestAttributeSet.add(MediaSizeName.ISO_A4);
        }
        return print(frame, tablePrintable, pageCount, printRequestAttributeSet);
    }

    /**
     * Imposes to print a table.
     *
     * @param frame
     * @param tablePrintable
     * @param pageCount
     * @param pageAttrs
     * @return true if printing was started
     */
    public static boolean print(JFrame frame, TablePrintable tablePrintable,
            int pageCount, PrintRequestAttributeSet pageAttrs) {
        TablePrintImpl implRef = null;
        if (null != tablePrintable) {
            implRef = new TablePrintImpl(false, tablePrintable
                    .getFormatCalculator());
            tablePrintable.setImplRef(implRef);
        }

        return print(frame, implRef, pageCount, pageAttrs);
    }

    /**
     * Imposes to print the contents based on the Array of TablePrintable
     * objects.
     *
     * @param frame
     * @param tablePrintables
     * @param pageCount
     * @param pageAttrs
     * @return true if printing was started
     * @throws IllegalArgumentException
     *             if tablePrintables argument passed is null.
     */
    public static boolean print(JFrame frame,
            TablePrintable[] tablePrintables, int pageCount,
            PrintRequestAttributeSet pageAttrs) {

        // Check if the tables to be printed are not null
        if (null == tablePrintables) {
            // Only null is rejected here. An empty array is passed on to MultiTablePrintImpl,
            // whereas the array form of preview rejects it.
            throw new IllegalArgumentException(
                    "tablePrintables argument cannot be null.");
        }

        // Set formatCalculator for each tablePrintable
        TablePrintImpl[] implRefArray = new TablePrintImpl[tablePrintables.length];
        TablePrintable tablePrintable = null;
        for (int tableCnt = 0; tableCnt < tablePrintables.length; tableCnt++) {
            tablePrintable = tablePrintables[tableCnt];
            if (null != tablePrintable) {
                implRefArray[tableCnt] = new TablePrintImpl(false,
                        tablePrintable.getFormatCalculator());
                tablePrintable.setImplRef(implRefArray[tableCnt]);
            } else {
                throw new IllegalArgumentException(
                        "Values in tablePrintables array cannot be null.");
            }
        }

        MultiTablePrintImpl multiTablePrintable = new MultiTablePrintImpl(
                implRefArray);

        return print(frame, multiTablePrintable, pageCount, pageAttrs);
    }

    /**
     * Impose print by using the default printRequestAttributeSet
     *
     * @param frame
     * @param pageable
     *            must not be null
     * @return
     */
    public static boolean print(JFrame frame, Pageable pageable) {
        if (pageable.getNumberOfPages() < 0) {
            IllegalArgumentException iae = new IllegalArgumentException(
                    "pageable.getNumberOfPages() can't be negative"
                            + pageable.getNumberOfPages());
            logger.trace(iae.getMessage(), iae);
            throw iae;
        }

        if (printRequestAttributeSet == null) {
            printRequestAttributeSet = new HashPrintRequestAttributeSet();
            printRequestAttributeSet.add(MediaSizeName.ISO_A4);
        }
        return print(frame, pageable, printRequestAttributeSet);
    }

    /**
     * Prints the pageable after checking that it has pages. An error message
     * is shown if there is no page to print.
     * 
     * @param frame
     * @param pageable
     * @param pageAttrs
     * @return true if printing was started else returns false
     */
    static boolean print(JFrame frame, Pageable pageable,
            PrintRequestAttributeSet pageAttrs) {
        Window parent = getParentFrame(frame);
        DocFlavor docFlavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
        int pageCount = 0;
        // A null pageable counts as zero pages and gets the empty-page message.
        if (null != pageable) {
            pageCount = pageable.getNumberOfPages();
        }

        if (pageCount == 0) {
            // The message is queued with invokeLater, so it shows on the event thread after this
            // call has already returned false.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    OptionPane.showMessageDialog(parent, res
                            .getString("EmptyPage"), res.getString("Error"),
                            JOptionPane.ERROR_MESSAGE);
                }
            });
            return false;
        }

        return print(frame, pageable, docFlavor, pageAttrs);
    }

    /**
     * Impose print, the new print dialog for printing, will use pageAttrs to
     * set default value but won't influence pageAttrs after calling this
     * method. After calling this method , we'll deal with pageFormat's
     * orientation, filling but won't influcence the PrintRequestAttributeSet
     * passed in
     *
     * @param frame
     * @param printData
     * @param flavor
     * @param pageAttrs
     * @return
     */
    static boolean print(Window frame, Object printData, DocFlavor flavor,
            PrintRequestAttributeSet pageAttrs) {
        Window parent = getParentFrame(frame);

        // The lookup uses this set while it is still empty, so services are not narrowed by the
        // requested attributes. It is filled afterwards from pageAttrs or the defaults, and the
        // dialog edits this copy, which leaves the caller's set unchanged.
        PrintRequestAttributeSet tempAttributeSet = new HashPrintRequestAttributeSet();
        PrintService printServices[] = null;
        PrintService printService = null;

        // A lookup failure is reported to the user as no printer being installed.
        try {
            printServices = PrintServiceLookup.lookupPrintServices(flavor,
                    tempAttributeSet);
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
            // Show an error message when no printer is installed.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    OptionPane.showMessageDialog(parent, res
                            .getString("ZeroPrinter"));
                }
            });
            return false;
        }
        PrintService defaultService = PrintServiceLookup
                .lookupDefaultPrintService();

        // Counts the services left after filtering. Each filtered service is set to null in place
        // and decrements this count, and the compacted array below is sized from it.
        int numOfService = printServices.length;

        // Filter the printer "Microsoft Document Imaging Writer."
        for (int i = 0; i < printServices.length; i++) {
            // Only services whose class name contains PRINTSERVICE_CLASSNAME are inspected,
            // because the private field "port" is read by reflection from that class. If
            // reflection fails, the service is kept and the failure is only logged.
            if (printServices[i].getClass().toString().indexOf(
                    PRINTSERVICE_CLASSNAME) != -1) {
                try {
                    Class printServiceClass = printServices[i].getClass();

                    Method getPortMethod = null;
                    try {
                        getPortMethod = printServiceClass.getDeclaredMethod(
                                "getPort", (Class[]) null);
                        getPortMethod.setAccessible(true);
                        getPortMethod.invoke(printServices[i], (Object[]) null);
                    } catch (Exception e) {
                        // No getPort() method, use field
                        logger.trace("PrintSupportor:No getPort() method");
                    }

                    Field portField = printServiceClass
                            .getDeclaredField("port");
                    portField.setAccessible(true);

                    if (portField.get(printServices[i]).equals(
                            OFFICE2003_PRINTER_PORT)
                            || OFFICE2003_PRINTER_NAME
                                    .equals(printServices[i].getName())) {
                        printServices[i] = null;
                        numOfService--;
                    }
                } catch (Exception e) {
                    // All possible uncatched exceptions are caught here.
                    // A log is logged finally.
                    logger.trace(e.getMessage(), e);
                }
            }
        }

        // If the default print service was filtered out, then the default
        // service is the last one
        int defaultServiceIdx = numOfService - 1;

        PrintService[] printServices2 = new PrintService[numOfService];

        // Now,in the array "printServices2",position number of the
        // remaining printer may be different with that of
        // "printServices"
        int k = 0;
        for (int i = 0; i < printServices.length; i++) {
            if (printServices[i] != null) {
                printServices2[k] = printServices[i];
                if (printServices[i].equals(defaultService)) {
                    defaultServiceIdx = k;
                }
                k++;
            }
        }
        printServices = printServices2;

        // This is checked after filtering, so a system whose only service is the image writer
        // counts as having no printer.
        if (printServices.length == 0) {
            logger
                    .trace("printSupportor || printServices.length == 0");
            // Show an error message when no printer is installed.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    OptionPane.showMessageDialog(parent, res
                            .getString("ZeroPrinter"));
                }
            });
            return false;
        }

        // A null pageAttrs means the stored defaults are used, with A4 defaults created on first
        // use. Either way the attributes are copied into the temporary set, never shared with it.
        if (null == pageAttrs) {

            if (printRequestAttributeSet == null) {
                printRequestAttributeSet = new HashPrintRequestAttributeSet();
                printRequestAttributeSet.add(MediaSizeName.ISO_A4);
            }
            Attribute[] AttrInDefaultSet = printRequestAttributeSet.toArray();
            for (int i = 0; i < AttrInDefaultSet.length; i++) {
                tempAttributeSet.add(AttrInDefaultSet[i]);
            }
        } else {
            Attribute[] AttrInDefaultSet = pageAttrs.toArray();
            for (int i = 0; i < AttrInDefaultSet.length; i++) {
                tempAttributeSet.add(AttrInDefaultSet[i]);
            }
        }

        PrintService servicePrint = null;
        PrinterJob printJob = PrinterJob.getPrinterJob();

        try {
            // The preselected service is the default one or, failing that, the last remaining one
            // as computed above.
            servicePrint = PrintServiceUI
                    .printDialog(null, POINT_X, POINT_Y, printServices,
                            printServices[defaultServiceIdx], flavor,
                            tempAttributeSet, parent);

        } catch (Exception e) {
            // Show an error message when no printer is installed.
            logger.trace(e.getMessage(), e);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    OptionPane.showMessageDialog(parent, res
                            .getString("ZeroPrinter"));
                }
            });
            return false;
        }

        if (servicePrint == null) {
            // Cancel was clicked
            return false;
        } else {
            printService = servicePrint;
        }

        try {
            printJob.setPrintService(printService);
            modifyAttributeSet(tempAttributeSet);
        } catch (Exception exception) {
            logger.trace(exception.getMessage(), exception);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    OptionPane.showMessageDialog(parent, res
                            .getString("ZeroPrinter"));
                }
            });
            return false;
        }

        // Close the preview dialog that is shown
        if (null != previewDialog && previewDialog.isVisible()) {
            previewDialog.closeWindow();
        }

        // printData is cast to PageableTool here, so this path needs one that has at least one
        // page. Only the Printable of page 0 reaches the job. It is paired with a copy of the
        // stored default page format, not with the formats held in the pageable.
        Printable printable = ((PageableTool) printData).getPrintable(0);

        if (printable instanceof Printable) {
            if (printable instanceof TablePrintImpl) {
                ((TablePrintImpl) printable).reset();
            } else if (printable instanceof MultiTablePrintImpl) {
                ((MultiTablePrintImpl) printable).reset(null, false);
            }

            printJob.setPrintable(printable, getPageFormat());
        }

        // Printing runs on its own thread, so true means the job was started, not that it
        // finished.
        PrintThread printThread = new PrintThread(parent, printJob,
                tempAttributeSet, printable);

        printThread.start();
        return true;
    }

    /**
     * Gets the <code>pageFormat</code>.
     *
     * @return
     */
    public static PageFormat getPageFormat() {
        if (pageFormat == null) {
            pageFormat = new PageFormat();
            changePageFormat();
        }
        return (PageFormat) pageFormat.clone();
    }

    /**
     * Gets the <code>printRequestAttributeSet</code>.
     *
     * @return
     */
    public static PrintRequestAttributeSet getPrintRequestAttributeSet() {
        if (printRequestAttributeSet == null) {
            printRequestAttributeSet = new HashPrintRequestAttributeSet();
            printRequestAttributeSet.add(MediaSizeName.ISO_A4);
        }
        // Unlike getPageFormat, this returns the shared instance rather than a copy. A caller that
        // adds or removes attributes changes the defaults for all later calls.
        return printRequestAttributeSet;
    }

    /**
     * Check whether the default page has an imageable area
     *
     * @return
     */
    private static boolean isPageFormatValid() {
        // Tests the printer job's default page, not the stored pageFormat. Sizes are truncated to
        // int, so an imageable width or height below one unit counts as zero.
        PrinterJob printJob = PrinterJob.getPrinterJob();
        PageFormat defaultPage = printJob.defaultPage();
        int areaWidth = (int) defaultPage.getImageableWidth();
        int areaHeight = (int) defaultPage.getImageableHeight();
        if (areaWidth == 0 || areaHeight == 0) {
            return false;
        }
        return true;
    }

    /**
     * Check whether the file name is valid
     *
     * @param fileName
     * @return
     */
    public static boolean isFileNameValid(String fileName) {
        if (null == fileName) {
            return false;
        }

        // splash and point split the name, and the base is the part between the last separator and
        // the last dot. Example: "report.csv" gives splash -1, point 6 and base "report". A name
        // without any dot is rejected below.
        int splash = fileName.lastIndexOf(System.getProperty("file.separator"));
        int point = fileName.lastIndexOf(".");
        if (point >= 0) {
            String pureFileName = fileName.substring(splash + 1, point);

            if (pureFileName.length() == 0) {
                return false;
            }

            // The extension's dot is already cut off, so this rejects two or more dots in the
            // base. "a.b.txt" (base "a.b") passes on, and "a.b.c.txt" (base "a.b.c") is rejected.
            if (pureFileName.indexOf(".") != pureFileName.lastIndexOf(".")) {
                // There are more than two black point in the
                // fileName, it is illegal. all those
                // illegal character won't be filtered by later
                // statements, so we must do it at first step
                return false;
            }

            char[] fileNameChar = pureFileName.toCharArray();

            // Only reached with a non-empty base. ".txt" has already failed as an empty base, and
            // "..txt" fails here because its base "." starts with a dot.
            if (fileNameChar[0] == '.'
                    || fileNameChar[pureFileName.length() - 1] == '.') {
                // It's illegal that begin or end with '.'
                return false;
            }

            for (int i = 0, len = pureFileName.length(); i < len; i++) {
                // Allowed are ASCII letters and digits, underscore, dot, space, and every char
                // from ASCII_VALUE upward, which covers non-ASCII letters. Any other character,
                // such as the '-' in "my-report.csv", makes the name invalid.
                if ((fileNameChar[i] <= 'z' && fileNameChar[i] >= 'a')
                        || (fileNameChar[i] <= 'Z' && fileNameChar[i] >= 'A')
                        || (fileNameChar[i] <= '9' && fileNameChar[i] >= '0')
                        || fileNameChar[i] == '_' || fileNameChar[i] == '.'
                        || fileNameChar[i] == ' ' 
                        || fileNameChar[i] >= ASCII_VALUE) {
                    continue;
                }

                else {
                    return false;
                }

            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rebuilds the MediaPrintableArea from its own values in units of 1, the micrometre unit of
     * MediaPrintableArea. An area whose x is one inch reads back as 25400. Both areas belong to
     * the same category, so the new one takes the old one's place. Sets of any other class, or
     * sets without a printable area, are left unchanged.
     */
    public static void modifyAttributeSet(PrintRequestAttributeSet srcSet) {
        if (srcSet instanceof HashPrintRequestAttributeSet) {
            HashPrintRequestAttributeSet ahashSet = (HashPrintRequestAttributeSet) srcSet;
            MediaPrintableArea oldArea = (MediaPrintableArea) ahashSet
                    .get(MediaPrintableArea.class);
            if (oldArea != null) {
                // Units of micrometres
                int UNITS = 1;
                float x = oldArea.getX(UNITS);
                float y = oldArea.getY(UNITS);
                float w = oldArea.getWidth(UNITS);
                float h = oldArea.getHeight(UNITS);

                MediaPrintableArea newArea = new MediaPrintableArea(x, y, w,
                        h, UNITS);
                ahashSet.remove(oldArea);
                ahashSet.add(newArea);
            }
        }
    }

    /**
     * Retrieves whether there are any printers other than the
     * 'Microsoft Document Imaging Writer', which is not treated as a printer.
     *
     * return true if there is more than zero printers available otherwise false
     */
    public static boolean existPrinters() {
        logger.trace("look up printservice.");
        // This local set hides the static default of the same name. It is passed empty so the
        // lookup is not narrowed, and the stored default stays untouched.
        PrintRequestAttributeSet printRequestAttributeSet = new HashPrintRequestAttributeSet();
        PrintService printServices[] = null;
        try {
            printServices = PrintServiceLookup.lookupPrintServices(
                    DocFlavor.SERVICE_FORMATTED.PAGEABLE, printRequestAttributeSet);
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
            return false;
        }
        int numOfService = printServices.length;
        // Same filter as in print, but here the result only decides whether any service remains. A
        // service whose port field cannot be read is still counted as a printer.
        for (int i = 0; i < printServices.length; i++) {
            if (printServices[i].getClass().toString().indexOf(
                    PRINTSERVICE_CLASSNAME) != -1) {
                try {
                    Field portField = printServices[i].getClass()
                            .getDeclaredField("port");
                    portField.setAccessible(true);
                    if (OFFICE2003_PRINTER_PORT.equals(portField
                            .get(printServices[i]))
                            || OFFICE2003_PRINTER_NAME
                                    .equals(printServices[i].getName())) {
                        printServices[i] = null;
                        numOfService--;
                    }
                } catch (Exception e) {
                    logger.trace(e.getMessage(), e);
                }
            }
        }
        if (numOfService <= 0) {
            logger.trace("There is no printer.");
            return false;
        } else {
            return true;
        }
    }

    /**
     * This is just a converter method.<br>
     * Converts the single URL to an array and then calls the
     * other print method.
     *
     * @param url
     * @param frame
     */
    public static void print(URL url, JFrame frame) {
        URL[] urlArray = new URL[] { url };
        print(urlArray, frame);
    }

    public static void print(URL[] urlArray, JFrame frame) {
        // Failures are only logged; the caller gets neither a result nor a message.
        try {
            HTMLPrintHandler handler = new HTMLPrintHandler();
            handler.print(urlArray, frame);
        } catch (Exception E) {
            logger.trace(E.getMessage(), E);
        }
    }

    /**
     * Closes the visible preview dialog if it shows the table of the given
     * FormatCalculator.
     *
     * @param fmtCalculator
     *            The FormatCalculator which is to print or export
     */
    public static void closePreviewDialog(FormatCalculator fmtCalculator) {

        try {
            if (null != previewDialog
                    && previewDialog.isVisible()
                    && null != previewDialog.getPageable()
                    && null != previewDialog.getPageable()
                            .getPrintable(0)
                    && previewDialog.getPageable().getPrintable(0) instanceof TablePrintImpl) {
                TablePrintImpl impl = (TablePrintImpl) previewDialog
                        .getPageable().getPrintable(0);
                // The preview is closed only when its first page comes from a TablePrintImpl whose
                // calculator equals this one. Any exception during the check is logged and the
                // dialog is left open.
                if (impl.getFormatCalculator().equals(fmtCalculator)) {
                    previewDialog.closeWindow();
                }
            }
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }

    }

    /**
     * @return the parentFrame
     */
    public static Window getParentFrame() {
        // The static parentFrame, when set, takes precedence over the main frame.
        if (parentFrame == null) {
            return FrameworkUtilities.getMainFrame();
        }
        return parentFrame;
    }

    /**
     * Returns the parent frame
     *
     * @param frame
     * @return parent
     */
    private static Window getParentFrame(Window frame) {
        Window parent = frame;

        // Falls back only to the static parentFrame. Unlike the no-argument form, it returns null
        // when both are null.
        if (frame == null) {
            if (parentFrame != null) {
                parent = parentFrame;
            }
        }
        return parent;
    }

    /**
     * This method checks whether the file passed is accessible or not.
     *
     * @param mainFrame
     * @param fileName
     * @return
     */
    public static boolean checkFileAccessabilty(JFrame mainFrame,
            String fileName) {

        FileOutputStream outputStream = null;
        String absolutePath = CommonUtil.getAbsolutePath(fileName);

        try {
            // A FileOutputStream opened in append mode creates a missing file and leaves the
            // content of an existing file intact. The stream is closed at
            // once, and only whether it could be opened is reported.
            outputStream = new FileOutputStream(absolutePath, true);
        } catch (FileNotFoundException ex) {
            final String message = MessageFormat.format(res
                    .getString("errorFile"), fileName);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    StringBuffer separateString = OptionPane
                            .separateStringWith(message, LINE_SEPARATOR_N);
                    OptionPane.showErrorDialog(mainFrame, separateString
                            .toString());
                }
            });
            logger.trace(ex.getMessage(), ex);
            return false;
        } finally {
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException ex) {
                    logger
                            .trace("Failed to close the stream for file ="
                                    + fileName);
                }

            }
        }
        return true;
    }

    /** Set when the page setup dialog is closed */
    private static volatile boolean done = false;

    /**
     * Enables the help key on the page setup dialog while it is shown.
     */
    private static void setPrintHelp() {
        new Thread(new Runnable() {
            public void run() {
                Window[] windows = null;
                // Polls every 100 ms until the page dialog returns. On every round the help key is
                // enabled on the first visible ServiceDialog, so it is applied again for as long
                // as the dialog stays open. The loop also ends if no windows exist.
                while (false == done) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException interruptedException) {
                        logger.trace(interruptedException);
                    }
                    windows = Window.getWindows();
                    if (null == windows || windows.length == 0) {
                        break;
                    }

                    for (Window window : windows) {
                        if (window instanceof ServiceDialog
                                && window.isVisible()) {
                            HelpManager.getInstance().enableHelpKey(
                                    ((ServiceDialog) window).getRootPane(),
                                    "iVIEW.Print");
                            break;
                        }

                    }
                }
            }
        }).start();
    }
}
