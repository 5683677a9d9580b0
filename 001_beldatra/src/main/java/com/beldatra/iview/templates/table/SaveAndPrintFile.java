/*
 * Exports a table's rows to a file or a printer through a TablePrintable. saveFile first asks the
 * user for a target file; then, like printFile, it reads the chosen rows' displayed values as
 * strings and does the work at once on the calling thread when there are at most 5000 rows. For
 * more rows, a progress dialog is shown and a SaveAndPrintTask thread appends the rows in chunks
 * of 2000. The task reads the title, user, summary, file name and printable that the public
 * methods store in fields beforehand. The cancel callback and the task share the volatile running,
 * canceled and isSuccess flags, and the task's outcome is what the public method returns.
 */
package com.beldatra.iview.templates.table;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.templates.print.tools.TablePrintable;
import com.beldatra.iview.templates.progressdialog.IStop;
import com.beldatra.iview.templates.progressdialog.ProgressDialogTemplate;
import com.beldatra.iview.util.FileChooser;
import com.beldatra.iview.util.FileChooserFilter;
import com.beldatra.iview.util.SaveFileChooser;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Frame;
import java.awt.Window;
import java.util.Collection;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

public class SaveAndPrintFile {
    private static IviewLogger logger = IviewLogger.getLogger(SaveAndPrintFile.class,
            "IVIEW");

    private static ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile(
            "mainfrm/iview/templates/extendedtable/Res");

    /**
     * A new chooser is created by each getFileName call; the task later reads the chosen encoding
     * from it, so a save must go through getFileName first.
     */
    private SaveFileChooser m_oFileChooser = null;
    private TableTemplate m_oTable = null;
    private String m_szTitle = "";

    private static String Csv_Surfix = ".csv";
    private static String Xls_Surfix = ".xls";
    private static String Xlsx_Surfix = ".xlsx";
    private static String Txt_Surfix = ".txt";
    private static String Pdf_Surfix = ".pdf";

    /**
     * The full path chosen in saveFile, which the background task reads when it saves.
     */
    private String fileName = "";
    private String userName = "";
    private String summary = "";
    private JFrame mainFrame = FrameworkUtilities.getMainFrame();
    /**
     * Both the cancel callback and the task thread write this flag, hence volatile; the task's
     * chunk loop runs only while it is true.
     */
    private volatile boolean running = false;
    /**
     * Set by the dialog's stop callback and reset each time a dialog is created; the task checks
     * it before each chunk.
     */
    private volatile boolean canceled = false;
    private IStop cancelListener = null;
    private TablePrintable printable = null;
    private ProgressDialogTemplate blockDialog = null;
    /**
     * Up to this row count, save and print run synchronously without a progress dialog.
     */
    private static final int SHOW_DIALOG_THRESHOLD = 5000;
    private final int showDialogThreshold = SHOW_DIALOG_THRESHOLD;
    /**
     * Written on the task thread and read by saveFile or printFile after the dialog's show()
     * returns.
     */
    private volatile boolean isSuccess = true;


    /**
     * Constructor with a table.
     *
     * @param view the source table.
     */
    SaveAndPrintFile(TableTemplate view) {
        m_oTable = view;
    }

    private String getFileName(String caption) {
        StringBuffer fileName = new StringBuffer(15);

        //Create dialog box and return the actual location of the file.
        m_oFileChooser = new SaveFileChooser(System.getProperty("user.dir") +
                System.getProperty("file.separator"));

        m_oFileChooser.setAcceptAllFileFilterUsed(false);
        m_oFileChooser.setEncodingEnabled(true);
        m_oFileChooser.addChoosableFileFilter(FileChooser.TXT_FILECHOOSERFILTER);
        m_oFileChooser.addChoosableFileFilter(FileChooser.HTML_FILECHOOSERFILTER);
        m_oFileChooser.addChoosableFileFilter(FileChooser.CSV_FILECHOOSERFILTER);
        m_oFileChooser.addChoosableFileFilter(FileChooser.PDF_FILECHOOSERFILTER);
        m_oFileChooser.addChoosableFileFilter(FileChooser.XLSX_FILECHOOSERFILTER);
        m_oFileChooser.addChoosableFileFilter(FileChooser.XLS_FILECHOOSERFILTER);

        m_oFileChooser.getTextField(m_oFileChooser).setText(caption);

        // Uses the main frame as the dialog parent when it is known, and otherwise the nearest
        // Frame ancestor of the table.
        Frame dlgParent = (mainFrame != null) ? mainFrame
                : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, m_oTable);

        int result = m_oFileChooser.showSaveDialog(dlgParent);

        // Any choice other than approve, such as cancel, yields null, which saveFile treats as a
        // reason not to save.
        if (result == SaveFileChooser.APPROVE_OPTION) {
            String path = m_oFileChooser.getSelectedFile().getPath();

            if (null != path && 0 != path.length()) {
                fileName.append(path);

                // If user not assign a file extension for the file, system will auth assign it for user.
                FileChooserFilter f = (FileChooserFilter) m_oFileChooser.getFileFilter();
                // The cast relies on the accept-all filter being disabled above, so the active
                // filter is one of the six added. The extension comes from that filter's first
                // entry: if it is "csv", "report" becomes "report.csv", while "report.csv" is left
                // unchanged.
                String postfix = '.' + (String) f.getAllFilters().get(0);

                if (!fileName.toString().toLowerCase().endsWith(postfix)) {
                    fileName.append(postfix);
                }

                return fileName.toString();
            }

            return path;
        }
        else {
            return null;
        }
    }


    /**
     * Create BlockDialog,for save And Print File.
     *
     * @param title title of this block dialog.
     */
    private void createBlockDialog(String title) {
        blockDialog = new ProgressDialogTemplate(getMainFrame(), title, "", null);
        // Each new dialog starts uncancelled, so a cancel from a previous run does not stop this
        // one.
        canceled = false;
        cancelListener = new IStop() {
                public void stop() {
                    canceled = true;
                    running = false;
                    isSuccess = false;
                    // The field is copied into a local because the task thread sets printable to
                    // null when it finishes; the printable is then marked as finished and
                    // cancelled.
                    TablePrintable p = printable;
                    if (p != null) {
                        p.setDataOver(true);
                        p.setSaveCanceled(true);
                    }
                    blockDialog.dispose();
                }
            };
        blockDialog.setStop(cancelListener);
    }

    public boolean saveFile(String fileName, String title, String user,
        String memo, int[] arrRowID) {
        // Calculation for arrRowID and Printable Size.
        int printableRows = arrRowID.length;

        // Let the user choose the target file.
        String realFileName = getFileName(fileName);

        // Stored even when null, because the background task reads this field.
        this.fileName = realFileName;

        if (realFileName == null) {
            return false;
        }

        this.m_szTitle = (title == null) ? "" : title;
        this.userName = (user == null) ? "" : user;
        this.summary = (memo == null) ? "" : memo;

        // For example, 4,000 rows are saved directly by PrintSupportor.saveToFileNoCheck with all
        // data built up front, while 6,000 rows take the background path below.
        if (printableRows <= showDialogThreshold) {
            String[] heads = getColumnNames();
            Vector datavector = getTablePartData(arrRowID, 0, arrRowID.length);
            printable = new TablePrintable(this.m_szTitle, userName, summary,
                    heads, datavector, printableRows, true);

            return PrintSupportor.saveToFileNoCheck(getMainFrame(), realFileName,
                printable,
                getFileType(realFileName),
                m_oFileChooser.getUserEncoding());
        }

        // for more than showDialogThreshold records the data is saved piecewise in a background task.
        String tilte = res.getString("Saving");
        // The dialog is created before the task starts because the task sets up its progress bar,
        // and its stop callback changes the flags the task checks.
        createBlockDialog(tilte);
        new SaveAndPrintTask(arrRowID, true).start();
        ScreenToolKit.centerLocateToScreen(blockDialog);
        blockDialog.show();

        // Returns the success flag as it stands when show() returns; it is false if the user
        // cancelled or the task failed.
        return isSuccess;
    }

    public boolean printFile(String title, String user, String memo, int[] arrRowID) {
        int printableRows = arrRowID.length;

        // Set header for extended table.
        this.m_szTitle = (title == null) ? "" : title;
        this.userName = (user == null) ? "" : user;
        this.summary = (memo == null) ? "" : memo;

        String[] heads = getColumnNames();

        if (printableRows <= showDialogThreshold) {
            Vector datavector = getTablePartData(arrRowID, 0, arrRowID.length);
            printable = new TablePrintable(this.m_szTitle, userName, summary,
                    heads, datavector, printableRows, false);

            return PrintSupportor.print(getMainFrame(), printable,
                printable.getPageCount());
        }

        // for more than showDialogThreshold records the data is printed piecewise in a background task.
        Collection datavector = null; // no data yet
        // In the large case, the printable starts with no rows but is given the row count.
        // Printing is requested first, and the task supplies the rows afterwards, only if print
        // returns true.
        printable = new TablePrintable(this.m_szTitle, userName, summary, heads,
                datavector, printableRows, false);

        if (PrintSupportor.print(getMainFrame(), printable, printable.getPageCount())) {
            String title_1 = res.getString("Printing");
            createBlockDialog(title_1);
            new SaveAndPrintTask(arrRowID, false).start();
            ScreenToolKit.centerLocateToScreen(blockDialog);
            blockDialog.show();

            return isSuccess;
        }

        return false;
    }

    public String[] getColumnNames() {
        // One name is read for each column index from 0 to getColumnCount() - 1.
        String[] columnNames = new String[m_oTable.getColumnCount()];

        for (int i = 0; i < columnNames.length; i++) {
            columnNames[i] = m_oTable.getColumnName(i);
        }

        return columnNames;
    }

    /** Reads the displayed values of the given rows as strings.
     * @param arrID row indices
     * @param offset offset
     * @param length length
     * @return data.
     */
    private Vector getTablePartData(int[] arrID, int offset, int length) {
        Vector vecTableData = new Vector(length);

        Vector vecData = null;
        TableColumnModel tcm = null;

        // offset and length index into arrID, not the table: with arrID {7, 3, 9}, offset 1 and
        // length 2, the rows read are 3 and 9.
        int end = offset + length;

        for (int i = offset; i < end; i++) {
            tcm = m_oTable.getColumnModel();

            int colCount = tcm.getColumnCount();
            vecData = new Vector(colCount);

            Object objValue = null;

            for (int j = 0; j < colCount; j++) {
                // Each value is read at the row taken from arrID and the column index j, then
                // turned into its string form.
                objValue = m_oTable.getValueAt(arrID[i], j);

                // for null value column in the row, just add "  "
                vecData.add((objValue == null) ? "  " : objValue.toString());
            }

            vecTableData.add(vecData);
        }

        return vecTableData;
    }

    /**
     * To get the file/writer type.
     *
     * @param fileName file name.
     * @return file/writer type.
     */
    private String getFileType(String fileName) {
        // Suffixes are compared case-sensitively, and any name that matches none of them is
        // written as html; ".xls" does not match "a.xlsx", so the order of the checks has no
        // effect.
        if (fileName.endsWith(Txt_Surfix)) {
            return "txt";
        }
        else if (fileName.endsWith(Csv_Surfix)) {
            return "csv";
        }
        else if (fileName.endsWith(Xls_Surfix)) {
            return "xls";
        }
        else if (fileName.endsWith(Xlsx_Surfix)) {
            return "xlsx";
        }
        else if (fileName.endsWith(Pdf_Surfix)) {
            return "pdf";
        }

        return "html";
    }

    /**
     * Set title for extend component table.
     *
     * @param title title for extend component table.
     */
    public void setTitle(String title) {
        if (title != null) {
            m_szTitle = title;
        }
    }

    /**
     * return the main frame.
     *
     * @return the main frame
     */
    public JFrame getMainFrame() {
        // Falls back lazily to the window that holds the table, only if it is a JFrame, and caches
        // it; the result can still be null.
        if (mainFrame == null) {
            Window activeWnd = SwingUtilities.windowForComponent(m_oTable);

            if (activeWnd instanceof JFrame) {
                mainFrame = (JFrame) activeWnd;
            }
        }

        return mainFrame;
    }

    /**
     * @param mainFrm The mainFrame to set.
     */
    public void setMainFrame(JFrame mainFrm) {
        this.mainFrame = mainFrm;
    }


    /**
     * Save and print task.
     */
    class SaveAndPrintTask extends Thread {
        // number of rows appended per step
        private static final int ONCE_SAVE_SIZE = 2000;
        /**
         * Row indices to process, passed to getTablePartData in chunks.
         */
        private int[] rows = null;
        /**
         * true saves to the file in fileName; false prints with the printable built in printFile.
         */
        private boolean flag = true;

        public SaveAndPrintTask(int[] rows, boolean flag) {
            this.rows = rows;
            this.flag = flag;
        }

        /**
         * Run this task.
         */
        public void run() {
            boolean continueProcess = true;

            String[] heads = getColumnNames();

            int processed = 0;
            Vector datavector = null;
            int totalRows = rows.length;

            if (flag) {
                datavector = new Vector(2);

                // the printable is created with only a placeholder vector,
                // the rows are appended piecewise below.
                printable = new TablePrintable(m_szTitle, userName, summary, heads,
                        datavector, totalRows, flag);
                // For saving, the printable is made here with an empty vector and handed to
                // saveToFileNoCheck before any row is appended; if that call returns false, no
                // rows are processed and the result is failure.
                continueProcess = PrintSupportor.saveToFileNoCheck(getMainFrame(),
                        fileName, printable, getFileType (fileName),
                        m_oFileChooser.getUserEncoding());
            }
            else {
                // For printing, the printable built in printFile is kept, and this vector is
                // replaced by each chunk.
                datavector = new Vector(50);
            }

            if (continueProcess) {
                if (blockDialog != null) {
                    blockDialog.getProgressBar().setStringPainted(true);
                    blockDialog.getProgressBar().setMinimum(0);
                    // The bar's range is the total row count, and each chunk advances it by the
                    // number of rows appended.
                    blockDialog.getProgressBar().setMaximum(totalRows);
                    blockDialog.setCurrentValue(0);
                }

                running = true;
                isSuccess = true;

                int restRows = totalRows;

                try {
                    // The loop stops when cancelled, when running is cleared, when all rows are
                    // done or when the printable reports it is over; for example, 5,001 rows are
                    // appended as chunks of 2,000, 2,000 and 1,001.
                    while (running && !canceled && (processed < rows.length) &&
                            !printable.isOver()) {
                        int datPerOperation = Math.min(restRows, ONCE_SAVE_SIZE);

                        datavector = getTablePartData(rows, processed, datPerOperation);
                        printable.append(datavector, true);


                        if (blockDialog != null) {
                            blockDialog.incrementValue(datavector.size());
                        }

                        processed += datPerOperation;
                        restRows -= datPerOperation;
                    }
                }
                catch (Exception e) {
                    // Any failure while reading or appending ends the run as unsuccessful and
                    // marks the printable's data as over.
                    logger.trace(e.getMessage(), e);

                    running = false;
                    isSuccess = false;
                    printable.setDataOver(true);
                }

                // A cancel seen after the loop also marks the printable as cancelled, repeating
                // what the stop callback did.
                if (canceled) {
                    isSuccess = false;
                    printable.setDataOver(true);
                    printable.setSaveCanceled(true);
                }
            }
            else {
                isSuccess = false;
            }

            // Clear those objects.
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (blockDialog != null) {
                            blockDialog.setCurrentValue(0);
                            blockDialog.dispose();
                            blockDialog = null;
                        }
                    }
                });
            // Cleared so that the next save or print starts with no printable left over from this
            // run.
            printable = null;
        }
    }
}
