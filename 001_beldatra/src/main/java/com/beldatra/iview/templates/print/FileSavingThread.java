package com.beldatra.iview.templates.print;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.print.tools.AbstractSaveImpl;
import com.beldatra.iview.templates.print.tools.CSVSaveImpl;
import com.beldatra.iview.templates.print.tools.ExcelSaveImpl;
import com.beldatra.iview.templates.print.tools.HTMLSaveImpl;
import com.beldatra.iview.templates.print.tools.PDFSaveImpl;
import com.beldatra.iview.templates.print.tools.TXTSaveImpl;
import com.beldatra.iview.templates.print.tools.TablePrintable;
import com.beldatra.iview.templates.print.tools.UnsupportedPDFHeaderException;
import com.beldatra.iview.templates.print.tools.XLSSaveImpl;
import com.beldatra.iview.templates.print.tools.XLSXSaveImpl;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.SaveFileChooser;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Window;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.channels.FileLock;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

/**
 * Background thread that writes one or more TablePrintable objects as a single file type. The
 * constructor gives each printable its own save implementation. run() dispatches by type, reports
 * the outcome through setSaveState and, in its finally block, marks every printable complete.
 */
final class FileSavingThread extends Thread
{
    /**
     * the logger instance for class <code>FileSavingThread</code>
     */
    private static IviewLogger logger = IviewLogger.getLogger(FileSavingThread.class, "IVIEW");

    /**
     * the resource bundle for class <code>FileSavingThread</code>
     */
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
        "mainfrm/iview/templates/print/Res");
    
    /**
     * the borderless main frame of the application.
     */
    private Window mainFrame = null;

    /**
     * the save file name.
     */
    private String fileName = null;

    /**
     * the tool supply table print data.
     */
    private TablePrintable[] tablePrintables = null;

    /**
     * the save file type.
     */
    private String fileType = null;

    /**
     * to write file.
     */
    private BufferedWriter out = null;

    /**
     * To write the file with specified encoding.
     */
    private Writer writer = null;

    /**
     * the length of the table printables.
     */
    private int length = 1;

    /**
     * Indicate whether the xml string has a DTD header.
     */
    private boolean hasDtdHeader = false;

    /**
     * Indicate whether the text is snap left.
     */
    private boolean txtSnapLeft = false;
    
    /**
     * the line separator used to split error messages.
     */
    private static final String LINE_SEPARATOR_N = "\n";

    /**
     * The encoding of file to save.
     */
    private String customEncoding = null;

    /**
     * To init the instance, in this constructor,only one <code>TablePrintable</code> instance to be exported<br>
     * this constructor just delegates to the array constructor.
     * 
     * @param mainFrame main frame of the application.
     * @param fileName the name of the file.
     * @param printable the printable object of the table item or tree table item.
     * @param fileType the type of the file.
     * @see #FileSavingThread(Window, String, TablePrintable[], String)
     */
    protected FileSavingThread(Window mainFrame, String fileName, TablePrintable printable, String fileType)
    {
        // The single printable is wrapped in a one-element array, so length is 1 and run() takes
        // the single-table paths.
        this(mainFrame, fileName, new TablePrintable[]{ printable }, fileType);
    }

    /**
     * To init the instance.
     * 
     * @param mainFrame the mainFrame of application.
     * @param fileName the name of file to export.
     * @param tablePrintables is to supplying print data.
     * @param fileType the type of file to export.
     */
    protected FileSavingThread(Window mainFrame, String fileName, TablePrintable[] tablePrintables, String fileType)
    {
        this.mainFrame = mainFrame;
        this.fileName = fileName;
        this.tablePrintables = tablePrintables;
        this.fileType = fileType;
        // Implementations are created on the constructing thread, so every printable has its impl
        // reference before run() starts.
        this.initImpl();
    }

    /**
     * To create the instance of the implementation class of interface <code>SavePrintable</code>.
     * 
     * @see AbstractSaveImpl
     */
    private void initImpl()
    {
        // operate the array tablePrintables
        this.length = this.tablePrintables.length;

        // init all object to handle save process
        AbstractSaveImpl savePrintable = null;
        // One implementation per printable. For a type no branch matches, such as "xml",
        // savePrintable stays null and null is stored as the impl reference.
        for (int i = 0; i < this.length; i++)
        {
            if ("html".equals(this.fileType))
            {
                savePrintable = new HTMLSaveImpl(this.tablePrintables[i].getFormatCalculator());
            }
            else if ("txt".equals(this.fileType))
            {
                savePrintable = new TXTSaveImpl(this.tablePrintables[i].getFormatCalculator());
                // Snap-left is copied only when true; otherwise the TXT implementation keeps its
                // own setting.
                if (this.tablePrintables[i].isTxtSnapLeft())// just for the TXT format!
                {
                    ((TXTSaveImpl) savePrintable).setTxtSnapLeft(this.tablePrintables[i].isTxtSnapLeft());
                }
            }
            else if ("csv".equals(this.fileType))
            {
                savePrintable = new CSVSaveImpl(this.tablePrintables[i].getFormatCalculator());
            }
            else if ("xls".equals(this.fileType))
            {
                savePrintable = new XLSSaveImpl(this.tablePrintables[i].getFormatCalculator());
            }
            else if ("xlsx".equals(this.fileType))
            {
            	savePrintable = new XLSXSaveImpl(this.tablePrintables[i].getFormatCalculator());
            }
            else if ("pdf".equals(this.fileType))
            {
                savePrintable = new PDFSaveImpl(this.tablePrintables[i].getFormatCalculator());
            }

            // instanceof is false for null, so setParentFrame is skipped when no branch matched.
            if (savePrintable instanceof AbstractSaveImpl)
            {
                savePrintable.setParentFrame(this.mainFrame);
            }
            this.tablePrintables[i].setImplRef(savePrintable);
        }
    }

    /**
     * Start the save thread.
     */
    public void run()
    {
        // Several tables in xls/xlsx go into one workbook. One Excel table or any number of PDF
        // tables take the single-file path. Every other type writes through one character stream.
        try
        {
            // handle with the type - xls
            if (length > 1 && ("xls".equals(fileType) || "xlsx".equals(fileType)))
            {
                saveMultiTableXLSFile();
            }
            // handle with the type - xlsor pdf
            else if ("xls".equals(fileType) || "xlsx".equals(fileType) || "pdf".equals(fileType))
            {
                saveSinlgeXLSorPDF();
            }
            // handle with types - txt/html/csv/xml
            else
            {
                saveTXTorHTMLorCSVorXML();
            }

            // mark write end!
            if (null != this.tablePrintables && 0 < this.tablePrintables.length
                && null != this.tablePrintables[0].getImplRef())
            {
                // Only the first implementation is marked data-over here; the failure paths mark
                // the others themselves.
                this.tablePrintables[0].getImplRef().setDataOver(true);
            }
        }
        finally
        {
            // Runs even when a save path throws, so every printable is always told the process
            // finished.
            for (int i = 0; i < tablePrintables.length; i++)
            {
                tablePrintables[i].setSaveProcessCompleteWithCleanUp(true);
            }
        }
    }

    /**
     * To close the writer object.
     */
    private void closeFileStream()
    {
        // Closes only the underlying writer. Failures are logged at trace level and swallowed
        // because this runs after another failure.
        try
        {
            if (writer != null)
            {
                writer.close();
            }
        }
        catch (Exception exception)
        {
            logger.trace(exception.getMessage(), exception);
        }
    }

    /**
     * Handle something after save process.
     */
    private void affterSaveProcess()
    {
        // One printable asking for deletion is enough to delete every file reported by
        // getFileNames().
        boolean tempFlag = false;
        for (int i = 0; i < tablePrintables.length; i++)
        {
            tempFlag = tablePrintables[i].getDeleteFileFlag();
            if (tempFlag)
            {
                break;
            }
        }

        if (tempFlag)
        {
            logger.trace("start delete file");
            String[] deletedFileNames = getFileNames();
            for (int i = 0; i < deletedFileNames.length; i++)
            {
                // The name list may contain null slots, e.g. {null, a, b}; those are skipped.
                if (deletedFileNames[i] != null)
                {
                    deleteSavedFile(deletedFileNames[i]);
                }
            }
        }
    }

    /**
     * To delete create file.
     * 
     * @param fileName the abstract path of savedFile.
     */
    private void deleteSavedFile(String fileName)
    {
        boolean flag = false;
        File savedFile;
        // Resolved through CommonUtil.getAbsolutePath like the path opened for writing.
        // Directories and absent files are left alone and logged as a failed delete.
        String absoluteFileName = CommonUtil.getAbsolutePath(fileName);
        savedFile = new File(absoluteFileName);
        if (savedFile.exists() && savedFile.isFile())
        {
            flag = savedFile.delete();
        }
        logger.trace("deletedFileName:" + fileName);

        if (false == flag)
        {
            logger.debug("Delete file failed!");
        }
        else
        {
            logger.debug("Delete file success!");
        }
    }

    /**
     * Set the state after write file.
     * 
     * @param state the state after write file.
     */
    private void setSaveState(String state)
    {
        for (int i = 0; i < this.tablePrintables.length; i++)
        {
            // A printable the user cancelled keeps its state unless the new state is itself "save
            // canceled", so a later success or failure cannot overwrite the cancellation.
            if (false == this.tablePrintables[i].getSaveCanceled() || state.equals("save canceled"))
            {
                this.tablePrintables[i].setSaveState(state);
            }
        }
    }

    /**
     * Set the flag to indicate whether the xml string has a DTD header.
     * 
     * @param hash <code>true</code> then a DTD header will be generated, <code>false</code> then no DTD header will be generated.
     */
    public void setHasDtdHeader(boolean hash)
    {
        this.hasDtdHeader = hash;
    }

    /**
     * Return whether the xml string has a DTD header.
     * 
     * @return <code>true</code> then a DTD header will be generated, <code>false</code> then no DTD header will be
     *         generated.
     */
    public boolean isHasDtdHeader()
    {
        return this.hasDtdHeader;
    }

    /**
     * On condition that the txt is snap left.
     * 
     * @param snapLeft <code>true</code> if the text is snap left, <code>false</code> else.
     */
    public void setTxtSnapLeft(boolean snapLeft)
    {
        this.txtSnapLeft = snapLeft;
    }

    /**
     * If the txt is snap left.
     * 
     * @return <code>true</code> if the text is snap left, <code>false</code> else.
     */
    public boolean isTxtSnapLeft()
    {
        return this.txtSnapLeft;
    }

    /**
     * When finished the saving operation, then call this function to set the saving state.
     */
    private void saveAccomplished()
    {
        // Cancellation on any printable wins. Otherwise the state follows the number of non-null
        // file names: one gives "save in one file", more gives "save in some files", zero sets
        // nothing.
        boolean tempFlag = false;
        for (int i = 0; i < tablePrintables.length; i++)
        {
            tempFlag = tablePrintables[i].getSaveCanceled();
            if (tempFlag)
            {
                break;
            }
        }

        int count = getFilesCount(getFileNames());
        if (tempFlag)
        {
            setSaveState("save canceled");
        }
        else if (count == 1)
        {
            setSaveState("save in one file");
        }
        else if (count > 1)
        {
            setSaveState("save in some files");
        }
    }

    /**
     * To get the file number after file saving.
     * 
     * @param fileNames the array save all successfully savd files.
     * @return the file number after file saving.
     */
    private int getFilesCount(String[] fileNames)
    {
        int count = 0;
        for (int i = 0; i < fileNames.length; i++)
        {
            if (fileNames[i] != null)
            {
                count++;
            }
        }
        return count;
    }

    /**
     * <p>
     * To get each file name after saving.
     * </p>
     * <p>
     * Because the xls's format can be saved in a file or some files or no file(error happened in real-saving), thus
     * there is a need to save each file name that can be saved successfully. e.g., if saving in one file, the array
     * fileNames should be like {fileName}; or in some files, the array fileNames should be like {fileName1, fileName2}
     * or like {null, fileName1, fileName2} or other like; if saving failed, the array fileNames just is a emtity array
     * like this: new String[0].
     * </p>
     * 
     * @return the array that saved each file name after saving.
     */
    private String[] getFileNames()
    {
        // Concatenates the name arrays of all implementations in printable order, e.g. {a} and
        // {null, b, c} give {a, null, b, c}.
        String[] fileNames = new String[0];
        String[] tempFileNames = null;
        for (int i = 0; i < tablePrintables.length; i++)
        {
            if (tablePrintables[i].getImplRef() instanceof AbstractSaveImpl)
            {
                tempFileNames = ((AbstractSaveImpl) tablePrintables[i].getImplRef()).getCsvXlsorPdfFileNames();
            }
            if (null != tempFileNames)
            {
                String[] finalFileNames = new String[fileNames.length + tempFileNames.length];
                System.arraycopy(fileNames, 0, finalFileNames, 0, fileNames.length);
                System.arraycopy(tempFileNames, 0, finalFileNames, fileNames.length, tempFileNames.length);
                fileNames = finalFileNames;
            }
        }
        return fileNames;
    }

    /**
     * Get the encoding of file.
     * 
     * @return the encoding of file.
     */
    public String getCustomEncoding()
    {
        return customEncoding;
    }

    /**
     * Set the encoding of file. All supported encoding listed in <code>SaveFileChooser.ENCODING_KEY_VALUE_MAP</code>
     * and their keys should be passed out to pass the encoding.
     * 
     * @param customEncoding The encoding of file with format "UTF-8".
     * @see SaveFileChooser#ENCODING_KEY_VALUE_MAP
     */
    public void setCustomEncoding(String customEncoding)
    {
        // A null argument leaves any previously set encoding unchanged.
        if (null == customEncoding)
        {
            return;
        }

        // A key of SaveFileChooser.ENCODING_KEY_VALUE_MAP is tried first, then any charset name
        // the JVM supports. Otherwise the field becomes null and the platform default is used when
        // writing.
        this.customEncoding = SaveFileChooser.ENCODING_KEY_VALUE_MAP.get(customEncoding);
        if (null == this.customEncoding)
        {
            if (Charset.isSupported(customEncoding))
            {
                this.customEncoding = customEncoding;
            }
        }

        if (null != this.customEncoding)
        {
            try
            {
                // Normalises to the canonical name, e.g. "utf8" becomes "UTF-8", which the BOM
                // check compares against.
                this.customEncoding = Charset.forName(this.customEncoding).name();
            }
            catch (UnsupportedCharsetException e)
            {
                logger.trace("Charset is not supported. customEncoding: " + this.customEncoding);
            }
            catch (IllegalCharsetNameException e)
            {
                logger.trace("Illegal Charset Name. customEncoding: " + this.customEncoding);
            }
        }
    }

    /**
     * To save multi TABLE_TOOL in one excel file.
     */
    private void saveMultiTableXLSFile()
    {
        // xlsSaveImpl tracks the last implementation reached, so the error message can name its
        // file.
        ExcelSaveImpl xlsSaveImpl = null;

        try
        {
            // init
            ((ExcelSaveImpl) this.tablePrintables[0].getImplRef()).writeInit(this.fileName, this.tablePrintables);

            // write (multi) table(s) to excel sheet(s)
            for (int i = 0; i < this.length; i++)
            {
                xlsSaveImpl = (ExcelSaveImpl) this.tablePrintables[i].getImplRef();

                // associate sheet and styleCache
                if (i > 0)
                {
                    // Each later implementation is linked to the previous one so it writes into
                    // the same workbook.
                    xlsSaveImpl.associatePreSaveImplInfo((ExcelSaveImpl) this.tablePrintables[i - 1].getImplRef());
                }

                if (i == 0)
                {
                    // Extra info is written once, before the first table only.
                    xlsSaveImpl.writeExtraInfo();
                }

                xlsSaveImpl.writeTitle();
                // true only for the last table, e.g. with length 3 only at i == 2.
                xlsSaveImpl.write(this.length == (i + 1) ? true : false);
            }

            // operation accomplished
            saveAccomplished();

            affterSaveProcess();
        }
        catch (Exception exception)
        {
            logger.trace(exception.getMessage(), exception);
            // Every implementation is marked data-over so none waits for more rows.
            for (int i = 0; i < this.length; i++)
            {
                tablePrintables[i].getImplRef().setDataOver(true);
            }
            setSaveState("save unsuccessfully");

            // show a error message.
            String saveName = "";
            // If the failure came before the loop, no implementation was reached and the file name
            // in the message is empty.
            if (null != xlsSaveImpl)
            {
                saveName = xlsSaveImpl.getCurrentFileName();
            }
            Object[] args = {saveName};
            final String message = MessageFormat.format(res.getString("errorFile"), args);

            // The dialog is posted to the event dispatch thread because this method runs on the
            // saving thread.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    StringBuffer buffer = OptionPane.separateStringWith(message, LINE_SEPARATOR_N);
                    OptionPane.showErrorDialog(mainFrame, buffer);
                }
            });
        }
    }

    /**
     * To save XLS, PDF file.
     */
    private void saveSinlgeXLSorPDF()
    {
        ExcelSaveImpl xlsSaveImpl = null;
        PDFSaveImpl fileSavingable = null;
        StringBuffer buffer = new StringBuffer("");
        String tempFilName = this.fileName;
        int addAfterFileName = 1;
        Object pdfGenerator = null;
        Object fileOutputStream = null;
        int i;

        try
        {  
            // For PDF, every table after the first goes to its own file; for Excel all tables use
            // fileName.
            for (i = 0; i < this.length; i++)
            {
                if ("xls".equals(fileType) || "xlsx".equals(fileType))
                {
                    xlsSaveImpl = (ExcelSaveImpl) this.tablePrintables[i].getImplRef();
                    xlsSaveImpl.writeTitle(fileName);
                    // write extra info for the first table.
                    if (i == 0)
                    {
                        xlsSaveImpl.writeExtraInfo();
                    }
                    xlsSaveImpl.write();
                }
               
            	else
                {
                    if (i > 0)
                    {
                        do
                        {
                            addAfterFileName++;
                            // every further table goes to Name@tableN.pdf, derived from the original saving name
                            int displacement = ".pdf".length();
                            this.fileName = tempFilName.substring(0, tempFilName.length() - displacement)
                                + "@table" + addAfterFileName + ".pdf";
                        }
                        while ((new File(this.fileName)).exists());
                    }

                    fileSavingable = (PDFSaveImpl) this.tablePrintables[i].getImplRef();
                    // The fileName field now holds the latest PDF name, which later code sees.
                    fileSavingable.writePDFDocument(fileName);

                    // append the file name after saving background opertion
                    buffer.append(fileSavingable.getMultiFileNames());
                }

                //   operation accomplished
                saveAccomplished();
            }
        }
        catch (Exception exception)
        {
            logger.trace(exception.getMessage(), exception);
            String tempFileName = "";
            if ("xls".equals(fileType) || "xlsx".equals(fileType))
            {
                // The current stream is closed before the partial file is deleted and the error
                // shown.
                xlsSaveImpl.setDataOver(true);
                setSaveState("save unsuccessfully");

                // make sure all stream is closed
                try
                {
                    xlsSaveImpl.closeCurrentStream();
                }
                catch (IOException ioExcept)
                {
                    logger.trace("Exception while closing stream = "+ioExcept);
                }

                tempFileName = xlsSaveImpl.getCurrentFileName();
                deleteSavedFile(tempFileName);
                showErrorMessage(tempFileName);
                affterSaveProcess();
            }
            else
            {
                fileSavingable.setDataOver(true);
                setSaveState("save unsuccessfully");
                tempFileName = fileSavingable.getCurrentFileName();
                // extract PDFgenerator object
                pdfGenerator = ReflectionUtilities.getFieldByObject(fileSavingable, "pdfGenerator");
                if(null!=pdfGenerator)
                {
                	fileOutputStream = ReflectionUtilities.getFieldByObject(pdfGenerator, "lockStream");
                }
                //close the stream.
                if(null!=fileOutputStream)
                {
                	try
                    {
                         //close stream object
                         ((FileOutputStream) fileOutputStream).close();
                    }
                    catch (Exception ioExcept)
                    {
                         logger.trace("Exception while closing stream = "+ioExcept);
                    }
                }
                
                //to show the error message in case the template or data is incorrect/empty
                 if(exception instanceof UnsupportedPDFHeaderException)
                 {
                      // An unsupported header flags every printable for deletion so
                      // affterSaveProcess removes all files. A PDF-specific message replaces the
                      // generic one.
                      for (int index = 0; index < tablePrintables.length; index++)
                      {
                           tablePrintables[index].setDeleteFileFlag(true);
                      }
                      showPdfErrorMessage();
                      affterSaveProcess();
                      return;
                 }
                 
                deleteSavedFile(tempFileName);
                showErrorMessage(tempFileName);
            }

            // later operation
            return;
        }

        // if saving PDF, then start the open file thread and show a info message after processing thread
        if ("pdf".equals(fileType) && null != fileSavingable)
        {
            // Reads the format calculators' delete flags, not the printables'. If any is set, the
            // files are deleted and no success message is shown.
            boolean tempFlag = false;
            for (i = 0; i < tablePrintables.length; i++)
            {
                tempFlag = tablePrintables[i].getFormatCalculator().getDeleteFileFlag();
                if (tempFlag)
                {
                    break;
                }
            }

            if (tempFlag)
            {
                affterSaveProcess();
                return;
            }

            // When the implementation showed an open-file dialog, no further info message is
            // shown.
            if (fileSavingable.showOpenFileDialog())
            {
                return;
            }

            // Several files are listed as one sentence, e.g. "a.pdf, b.pdf, " becomes "a.pdf,
            // b.pdf" plus the full-stop resource.
            if (length > 1 || (length == 1 && fileSavingable.isMultipleFilesSaved()))
            {
                // remove the last ',' and ' ' , and append the last '.'
                buffer.delete(buffer.length() - 2, buffer.length());
                buffer.append(PrintSupportor.res.getString("fullStop"));
                fileSavingable.showMutiFilesInfo(buffer.toString());
            }
            else
            {
                fileSavingable.showFileSaveSuccessInfo(buffer.toString());
            }
        }

        affterSaveProcess();
    }

    /**
     * To save TXT/HTML/CSV/XML in one file.
     */
    private void saveTXTorHTMLorCSVorXML()
    {
        try
        {
            // html and xml files save the data by UTF-8.
            if (this.fileType.equals("html") || this.fileType.equals("xml"))
            {
                // HTML and XML always use UTF-8, overriding any encoding set through
                // setCustomEncoding.
                this.customEncoding = "UTF-8";
            }
            // Opening the stream creates or truncates the file before the lock is tried.
            FileOutputStream fio = new FileOutputStream(CommonUtil.getAbsolutePath(this.fileName));
            if (null != this.customEncoding
                && Charset.isSupported(this.customEncoding))
            {
                // The BOM goes in before the writer exists, so it is the first three bytes. The
                // comparison relies on the canonical name from setCustomEncoding or the literal
                // above.
                if (this.customEncoding.equalsIgnoreCase("UTF-8"))
                {
                    writeBOM(fio);
                }
                this.writer = new OutputStreamWriter(fio, this.customEncoding);
            }
            else
            {
                // Without a usable encoding the platform default charset is used.
                this.writer = new OutputStreamWriter(fio);
            }
            this.out = new BufferedWriter(this.writer);
            
            //Lock the file
            try {
            	// tryLock returns null when another program holds an overlapping lock. In that
            	// case, or on an exception, the save stops with the lock message. The lock lasts
            	// until the stream's channel is closed.
            	FileLock fileLock = fio.getChannel().tryLock(); 
            	if(null==fileLock || !fileLock.isValid())
            	    {
            		closeFileStream();
            		showLockFailedMessage();
            		return;
            	    }
            	logger.trace("The file locked for saving:" +fileName);
            }
            catch(Exception e)
            {
            	logger.trace("In FileSaving Thread, exception while locking:" +e);
            	closeFileStream();
            	showLockFailedMessage();
            	return;
            }
        }
        catch (Exception exception)
        {
            setSaveState("save unsuccessfully");

            // show a error message.
            showErrorMessage(this.fileName);

            logger.trace(exception.getMessage(), exception);
            return;
        }

        // handle the xml
        if ("xml".equals(this.fileType))
        {
            saveXMLFile();
            return;
        }

        // All tables write into the same stream. An implementation may move on to another stream,
        // which getLastStream hands to the next table.
        FileSavingable fileSavingable = null;
        // write table(s)
        for (int i = 0; i < this.length; i++)
        {
            try
            {
                fileSavingable = (FileSavingable) this.tablePrintables[i].getImplRef();

                // auto close stream in implclass if i equal length -1
                ((AbstractSaveImpl) fileSavingable).setCloseStream(i == this.length - 1);
                // set the file name
                ((AbstractSaveImpl) fileSavingable).setFileName(this.fileName);
                // From the second table on, the previous implementation's record count and file
                // names are carried over, so they accumulate across tables.
                if (i > 0)
                {
                    FileSavingable preFileSavingable = (FileSavingable) this.tablePrintables[i - 1].getImplRef();
                    // get the record count have extracted
                    int recordCount = ((AbstractSaveImpl) preFileSavingable).getLastFileRecordCount();
                    ((AbstractSaveImpl) fileSavingable).setLastFileRecordCount(recordCount);
                    
                    // get the file names csv/xls/pdf when merge-saving finished
                    String[] tempFileNames = ((AbstractSaveImpl) preFileSavingable).getCsvXlsorPdfFileNames();
                    ((AbstractSaveImpl) fileSavingable).setCsvXlsorPdfFileNames(tempFileNames);
                }

                ((AbstractSaveImpl) fileSavingable).isFiles();

                // set save encoding
                if ("html".equals(fileType))
                {
                    ((HTMLSaveImpl) fileSavingable).setSaveEncoding(getCustomEncoding());
                }

                // write (multi) table(s)
                if (i == 0 && this.length > 1)
                {
                    // With several tables, the first writes a combined heading from the total
                    // title instead of its own extra info.
                    if (fileSavingable instanceof AbstractSaveImpl)
                    {
                        String tempTotalTitle = ((AbstractSaveImpl) fileSavingable).getFormatCalculator()
                            .getTotalTitle();
                        ((AbstractSaveImpl) fileSavingable).writeTotalExtraInfo(this.out, tempTotalTitle);
                    }
                }
                else
                {
                    // Reached for every table after the first, or for a single table. A TXT
                    // implementation is switched to multi-file mode with the current encoding,
                    // only if not already set.
                    if (fileSavingable instanceof TXTSaveImpl)
                    {
                        if (!((TXTSaveImpl) fileSavingable).isMultiFiles())
                        {
                            ((TXTSaveImpl) fileSavingable).setMultiFiles(true);
                            ((TXTSaveImpl) fileSavingable).setSaveEncoding(this.customEncoding);
                        }
                    }
                }
                // parameter html size set to h2
                if ("html".equals(fileType) && this.length > 1)
                {
                    ((HTMLSaveImpl) fileSavingable).setTitleSizeToH2();
                }
                fileSavingable.writeTitle(this.out);
                // Per-table extra info is written only when exactly one table is saved.
                if (i == 0 && this.length == 1)
                {
                    fileSavingable.writeExtraInfo(this.out);
                }

                // show multi file info
                if (i != this.length - 1)
                {
                    ((AbstractSaveImpl) fileSavingable).setShowMultiFileInfo(false);
                }

                ((AbstractSaveImpl) fileSavingable).setLastStream(this.out);
                // start save
                fileSavingable.write(this.out);

                // operation accomplished
                saveAccomplished();

                // continue with the stream the implementation ended with
                this.out = ((AbstractSaveImpl) fileSavingable).getLastStream();
            }
            catch (Exception exception)
            {
                // The first failing table stops the loop. For CSV, the message names the split
                // file that was being written.
                logger.trace(exception.getMessage(), exception);
                // mark write end!
                ((SavePrintable) fileSavingable).setDataOver(true);
                setSaveState("save unsuccessfully");
                // to get save file name to delete when save format is csv
                String tempFileName = this.fileName;
                if (fileSavingable instanceof CSVSaveImpl)
                {
                    tempFileName = ((CSVSaveImpl) fileSavingable).getCurrentFileName();
                }
                // show a error message.
                showErrorMessage(tempFileName);
                break;
            }
        }
        // close file stream after write file
        try
        {
            // out may be a later stream than the one opened above. If closing it fails, the
            // original writer is closed instead; affterSaveProcess runs either way.
            this.out.close();
            affterSaveProcess();
        }
        catch (Exception exception)
        {
            logger.trace(exception.getMessage(), exception);
            closeFileStream();
            affterSaveProcess();
        }
    }

    /**
     * To save XML file.
     */
    private void saveXMLFile()
    {
    	
        Collection[] sourceDatas = new Collection[length];
        ArrayList tableHeaders = new ArrayList(length);
        String[] titles = new String[length];

        for (int i = 0; i < length; i++)
        {
            // Each format calculator is initialised before its data, headers and title are read.
            tablePrintables[i].getFormatCalculator().init();
            sourceDatas[i] = tablePrintables[i].getFormatCalculator().getSourceDataArrayList();
            tableHeaders.add(tablePrintables[i].getFormatCalculator().getTableHeaders());
            titles[i] = tablePrintables[i].getFormatCalculator().getTitle();
        }

        try
        {
 		   // The first printable's DTD flag applies to the whole file.
 		   setHasDtdHeader(tablePrintables[0].isHasDtdHeader());
		   CommStyleInfo commStyleInfo = new CommStyleInfo();
		   // The encoding here is "UTF-8", as forced before the stream was opened.
		   commStyleInfo.setEncoding(getCustomEncoding());	   
		   CommStyleManager.getInstance().saveDataToXML(commStyleInfo, sourceDatas, tableHeaders, titles, this.out,isHasDtdHeader());    	
           // The success state is set only after the stream has closed.
           this.out.close();

           // operation accomplished
           this.setSaveState("save in one file");

           affterSaveProcess();
        }
        catch (Exception exception)
        {
            closeFileStream();
            setSaveState("save unsuccessfully");
            for (int i = 0; i < this.length; i++)
            {
                // Every printable is flagged for deletion before affterSaveProcess runs.
                this.tablePrintables[i].setDeleteFileFlag(true);
            }

            showErrorMessage(fileName);

            logger.trace(exception.getMessage(), exception);
            affterSaveProcess();
        }

    }

    /**
     * Show the error message when the file could not be locked for saving.
     * 
     */
    private void showLockFailedMessage()
    {
	 SwingUtilities.invokeLater(new Runnable()
         {
             public void run()
             {
                  // The dialog's parent is the framework main frame, not mainFrame.
                  OptionPane.showMessageDialog(FrameworkUtilities.getMainFrame(), res.getString("FileLocked"));
             }
         });
	 
	 // Every printable is marked data-over and the save reported as unsuccessful.
	 for (int index = 0; index < length; index++)
         {
              tablePrintables[index].setDataOver(true);
         }
	 setSaveState("save unsuccessfully");
    }
    /**
     * To show the error message when save failed.
     * 
     * @param fileName the name of the file that could not be saved.
     */
    private void showErrorMessage(final String fileName)
    {
        // The file name fills argument 0 of the "errorFile" resource pattern.
        Object[] args = { fileName };
        final String message = MessageFormat.format(res.getString("errorFile"), args);

        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                StringBuffer buffer = OptionPane.separateStringWith(message, LINE_SEPARATOR_N);
                OptionPane.showErrorDialog(mainFrame, buffer);
            }
        });
    }

    /**
     * To show the error message when saving the PDF failed.
     * 
     */
    private void showPdfErrorMessage()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                OptionPane.showMessageDialog(mainFrame, res.getString("pdfSaveError"));
            }
        });
    }

    /**
     * To write BOM.
     * 
     * @param fos the FileOutputStream.
     */
    private void writeBOM(FileOutputStream fos)
    {
        // UTF-8 byte order mark. If writing it fails, that is only logged and the file is written
        // without it.
        byte[] b = { (byte) 0xef, (byte) 0xbb, (byte) 0xbf };
        try
        {
            fos.write(b);
        }
        catch (IOException ie)
        {
            logger.trace("Exception while Writing BOM" + ie.getMessage());
        }
    }

}
