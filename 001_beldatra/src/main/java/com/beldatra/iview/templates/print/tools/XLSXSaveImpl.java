/*
 * Writes table rows from a format calculator into one or more XLSX files through a
 * SpreadsheetWriter, starting a new numbered file whenever the row cursor reaches the per-file
 * record limit. writeTitle or writeInit must run first: they size the file-name list with
 * calculatorFiles, lock and open the first file and begin its sheet. write then emits the header,
 * the data rows and the total-record line in an order set by the total-records-position flag, and
 * closes the file at the end. Data rows are taken from the calculator as they become analyzed,
 * polling with a short sleep until each one is ready. The row and column cursors, file index and
 * open streams are shared state that associatePreSaveImplInfo copies from an earlier saver, so
 * several tables can continue in one file.
 */
package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.templates.print.FormatCalculator;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.format.NumberFormatUtil;
import com.beldatra.iview.util.jni.Os;
import com.beldatra.iview.util.jni.Solaris;
import com.beldatra.iview.util.jni.Windows;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Window;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Relies on inherited fields fileName, fileNames, currentFileNo, totalWorkbook and parentFrame
 * alongside its own cursor and stream state.
 */
public class XLSXSaveImpl extends ExcelSaveImpl
{
    private static IviewLogger              logger = IviewLogger.getLogger(XLSXSaveImpl.class,"IVIEW");
    
    // file for writing data
    private File                            file = null;
    
    /**
     * Next number used in file names: it becomes 1 once the first file is opened, and it advances
     * for each split file and for each candidate name skipped because that file already exists.
     */
    private int                             index = 0;
    
    /**
     * Counts the split files actually opened after the first; writeExtraInfo shows it plus one as
     * the current page.
     */
    private int                             actualIndex = 0;
    
    /**
     * Thread.sleep takes milliseconds, so each wait for an unanalyzed row lasts 100 ms.
     */
    private final static int                ONE_SECOND = 100;
    
    /**
     * Rows reserved per file for title and extra info when estimating the total output rows.
     */
    private final static int                EXTRA_INFO_ROWS = 10;
    
    /**
     * Set once writeData has walked past every row.
     */
    private boolean                         isSaveOver = false;
    
    // this variable has some extra information need to be considered.
    private FormatCalculator                parentFormatCalculator = null;
    
    // total record count shown in the file
    private int                             writeTotalCount = 0;
    
    // write position
    private int                             x = 0;
    
    /**
     * Row cursor in the current sheet; x is the column cursor and goes back to 0 after every row.
     */
    private int                             y = 0;
    
    // output stream to write file
    private BufferedOutputStream            bufferedStream = null;

    /**
     * Writer for the file currently open; initWorkbook replaces it on each split.
     */
    private SpreadsheetWriter               xlsxWriter = null;
    
    /**
     * Underlying stream that holds the file lock; the lock lasts until this stream is closed.
     */
    private FileOutputStream                lockStream = null;
    
    /**
     * header row offset.
     */
    private final static int                HEADER_SIZE = 10;

    /**
     * limit of cells per batch
     */
    private final int                       MAX_CELLS_PER_BATCH = 200000;
    
    /**
     * Integer.MIN_VALUE means unset; any other value adds per-file info rows to the row estimate
     * and a page-number row to the extra info.
     */
    private int                             sheetIndex = Integer.MIN_VALUE;
    
    /**
     * Only when this is non-null, together with a set sheetIndex, does each split file repeat the
     * title, extra info and total line.
     */
    private String                          templateFile = null;
    
    /**
     * Creates the saver from the given format calculator.
     * 
     * @param parentFormatCalculator Contains the formatting parameters to be used for populating the file
     */
    public XLSXSaveImpl(FormatCalculator parentFormatCalculator)
    {
        // The superclass gets the XLSX-specific calculator, so row data, headers, title and limits
        // come from formatCalculator, while save flags, header properties and the adjustment come
        // from parentFormatCalculator.
        super(parentFormatCalculator.getXLSXFormatCalculator());
        this.parentFormatCalculator = parentFormatCalculator;
        // Starting value for the total line, e.g. 120 rows with an adjustment of 2 gives 118;
        // writeTotalRecordInfo may replace it with an explicit record count.
        writeTotalCount = this.parentFormatCalculator.getTotalRowsCount() - this.parentFormatCalculator.getAdjustInt();
    }

    /**
     * Estimates the rows across all files. With sheetIndex set, each file loses 10 rows to info:
     * 1000 rows and a limit of 110 give 1000 + 1000/100*10 = 1100; otherwise it is 1000 + 10 =
     * 1010.
     */
    private int calculatorAllOutputRows()
    {
        if(sheetIndex > Integer.MIN_VALUE)
        {
            int total = formatCalculator.getTotalRowCount();
            return (total + (total)/(formatCalculator.getMaxRecordsCountPerFile()-EXTRA_INFO_ROWS)*EXTRA_INFO_ROWS);
        }
        return (formatCalculator.getTotalRowCount() + EXTRA_INFO_ROWS);
    }
    
    // creates and locks the file, then opens a sheet writer on it
    private void initWorkbook(String fileName) throws IOException
    {
      	// createNewFile returning false only means the file already exists, which is just logged.
      	file = new File(CommonUtil.getAbsolutePath(fileName));
       	if (!file.exists())
       	{
            if (false == file.createNewFile())
            {
                logger.trace("The file alredy exist " + fileName);
            }
       	}
       	
       	// Opening the stream truncates any existing content; lock() blocks until an exclusive lock
       	// on the whole file is granted.
       	lockStream = new FileOutputStream(fileName);
        FileLock fLock = lockStream.getChannel().lock();
        if(null == fLock || !fLock.isValid())
        {
            logger.trace("In initWorkbook, the file could'nt be locked: "+fileName);
        }
        
        bufferedStream = new BufferedOutputStream(lockStream);
        try 
        {
            // If the writer cannot be built, both streams are closed and the failure is rethrown
            // as an IOException.
            xlsxWriter = new SpreadsheetWriter(bufferedStream);
        } 
        catch (Exception ex)
        {
            logger.trace("Error occured while substituting the temp file.", ex);
            closeCurrentStream();
            throw new IOException("Failed to create writer", ex);
        }
        // Cells are encoded as UTF-8, as the sheet XML format requires.
        String encoding = "UTF-8";
        xlsxWriter.setEncoding(encoding);
        // The column count comes from the header length, and beginSheet must run before any
        // insertRow call.
        xlsxWriter.setColumnCount(formatCalculator.getTableHeaders().length);
        xlsxWriter.beginSheet();
    }
    
    /**
     * write all the data to the file
     * 
     * @throws IOException if an exception occurs
     */
    @Override
    public void write() throws IOException
    {
        // Skips a row after the title and extra info. When the total-records flag is true, header
        // and data come before the total line; otherwise the total line comes first and an extra
        // blank row separates it from the header. The header is written only when this is not a
        // normal save.
        y++;
        if(parentFormatCalculator.getTotleRecordsPosition())
        {
            if(!parentFormatCalculator.isNormalSave())
            {
                writeHeader();
            }
            writeData(true);
            y++;
        }
        
        writeTotalRecordInfo();
        
        if(!parentFormatCalculator.getTotleRecordsPosition())
        {
            y++;
            if(!parentFormatCalculator.isNormalSave())
            {
                writeHeader();
            }
            writeData(true);
        }
        // Closes the last file; the saved file names are shown or opened only when the delete-file
        // flag is off.
        sureWrite();
        if (!parentFormatCalculator.getDeleteFileFlag())
        {
        	showMutiFilesInfo();
        }
    }
    
    /**
     * A total record count of -1 means none was supplied, so the row-based writeTotalCount is
     * kept; the line is written only when the total is set visible.
     */
    private void writeTotalRecordInfo() throws IOException
    {
        
        if(parentFormatCalculator.getTotalRecordCount() != -1){
            writeTotalCount = parentFormatCalculator.getTotalRecordCount();
        }

        if(parentFormatCalculator.isTotalRecordVisible()){
            StringBuffer buffer = getTotalRecords(writeTotalCount);
            xlsxWriter.insertRow(y);
            xlsxWriter.createCell(x, buffer.toString());
            xlsxWriter.endRow();
            y++;
        }
    }

    /**
     * Builds e.g. Total plus the formatted 1234, a space and the plural word; counts of 0 and 1
     * both take the singular word.
     */
    private StringBuffer getTotalRecords(int count)
    {
        StringBuffer totalRecords = new StringBuffer(22);
        totalRecords.append(PrintSupportor.res.getString("Total"));
        totalRecords.append(NumberFormatUtil.getFormatNumber(count));
        totalRecords.append(' ');
        if(count > 1){
            totalRecords.append(PrintSupportor.res.getString("Records"));
        }else {
            totalRecords.append(PrintSupportor.res.getString("Record"));
        }
        return totalRecords;
    }
    
    /**
     * Ends the sheet, flushes and closes the current file; the writer cannot be used again until
     * initWorkbook opens another file.
     */
    public void sureWrite() throws IOException
    {   
        xlsxWriter.endSheet();
        if (true == isSaveOver)
        {
        }
        
        bufferedStream.flush();
        closeCurrentStream();
        System.gc();
    }

    /**
     * write title
     * 
     * @throws IOException
     */
    @Override
    public void writeTitle(String fileName) throws IOException
    {
        // Sizes the file list from the row estimate, so setSheetIndex must already have been
        // called; index is 0 here, so the first name is opened and index becomes 1.
        this.fileName = fileName;
        calculatorFiles(calculatorAllOutputRows());
        
        initWorkbook(fileNames[index]);
        
        ++index;
        
        xlsxWriter.insertRow(y);
        xlsxWriter.createCell(x, formatCalculator.getTitle());
        xlsxWriter.endRow();
        y++;
    }
    
    public void writeTotalExtraInfo()
    {
        
    }
    
    @Override
    public void writeExtraInfo() throws IOException
    {
        // Writes one-cell rows for save time and user name, then the summary only if it is
        // non-blank after trimming.
        StringBuffer saveTime = new StringBuffer(PrintSupportor.res.getString("saveTime"));
        saveTime.append(formatCalculator.getTime());
        xlsxWriter.insertRow(y);
        xlsxWriter.createCell(x, saveTime.toString());
        xlsxWriter.endRow();
        y++;
        StringBuffer userName = new StringBuffer(PrintSupportor.res.getString("userName").trim());
        userName.append(formatCalculator.getUserName().trim());
        xlsxWriter.insertRow(y);
        xlsxWriter.createCell(x, userName.toString());
        xlsxWriter.endRow();
        y++;
        if(formatCalculator.getSummary().trim().length() > 0)
        {
            StringBuffer summary = new StringBuffer("");

            summary.append(formatCalculator.getSummary().trim());
            xlsxWriter.insertRow(y);
            xlsxWriter.createCell(x, summary.toString());
            xlsxWriter.endRow();
            y++;
        }  
        if(sheetIndex > Integer.MIN_VALUE)
        {
            // With a sheet index, adds a page row such as 2/3 for the second file of three; a
            // totalWorkbook of 0 or less is shown as 1.
            StringBuffer totalpage = new StringBuffer(PrintSupportor.res.getString("Current_page_Total_page").trim());
            totalpage.append(' ');
            totalpage.append(actualIndex+1).append('/').append(((totalWorkbook > 0) ? totalWorkbook : 1));
            xlsxWriter.insertRow(y);
            xlsxWriter.createCell(x, totalpage.toString());
            xlsxWriter.endRow();
            y++;
        }
        // Leaves a blank row when the total line follows the data.
        if(!parentFormatCalculator.getTotleRecordsPosition())
        {
            y++;
        }
    }

    /**
     * write table header
     * 
     * @throws IOException
     */
    protected void writeHeader() throws IOException
    {
        // Writes one cell per header in the current row, then resets x and moves y down.
        String[] header = formatCalculator.getTableHeaders();
        xlsxWriter.insertRow(y);
        for(int i = 0; i < header.length; i++)
        {
            xlsxWriter.createCell(x, header[i]);
            x++;
        }
        xlsxWriter.endRow();
        x = 0;
        y++;
    }
    
    /**
     * write data
     * 
     * @throws IOException
     */
	protected void writeData() throws IOException
	{
		writeData(true);
	}

    /**
     * For each row index i below the adjusted total, waits until row i is analyzed, polling every
     * 100 ms. The bound is re-read inside the wait so that, if the counts shrink past i, it
     * records the total, flips the sign of the adjustment and returns. Every exit flips that sign
     * too.
     */
    private void writeData(boolean endFlag) throws IOException
    {
        for(int i = 0; i < formatCalculator.getTotalRowCount()-parentFormatCalculator.getAdjustInt(); i++)
        {
            int count = -1;
            while(!isOver())
            {
                if (i >= formatCalculator.getTotalRowCount()-parentFormatCalculator.getAdjustInt())
                {
                    writeTotalCount = parentFormatCalculator.getTotalRowsCount() - parentFormatCalculator.getAdjustInt();
                    parentFormatCalculator.setAdjustInt(-parentFormatCalculator.getAdjustInt());
                    return;
                }
                count = i;
                if(count >= 0 && count < formatCalculator.getAnalyzedRowCount())
                {
                    break;
                }
                else
                {
                    try
                    {
                        logger.trace("Waiting for this row index " + count);
                        Thread.sleep(ONE_SECOND);
                    }
                    catch(InterruptedException ie)
                    {
                        logger.trace(ie.getMessage(), ie);
                    }
                }
            }
            // When isOver reports true, only the i rows already written are counted in the total
            // line.
            if(isOver())
            {
                writeTotalCount = i;
                parentFormatCalculator.setAdjustInt(-parentFormatCalculator.getAdjustInt());
                return;
            }
            
            
            //format data AnalyzedRows
            LinkedList dataList = formatCalculator.getAndDeleteAnalyzedRowLinkList(count);
            Iterator dataRowIter = dataList.iterator();
            xlsxWriter.insertRow(y);
            while(dataRowIter.hasNext())
            {
                LinkedList cols = (LinkedList)dataRowIter.next();
                // header property 1 marks a numeric column
                if(null != parentFormatCalculator.getTableHeadersProperty() && parentFormatCalculator.getTableHeadersProperty()[x] == 1 )
                { 	
                    try
                    {  
                        if(isCommaExit((String)cols.getFirst()))
                        {
                        	if (isDecimal(((String)cols.getFirst()).replace(",", "")))
                        	{
                            xlsxWriter.createCell(x, Double.parseDouble(((String)cols.getFirst()).replace(",", "")),2);
                            x++;
                        	}
                        	else
                        	{
                        		xlsxWriter.createCell(x, Double.parseDouble(((String)cols.getFirst()).replace(",", "")),3);
	                            x++;
                        	}
                        }
                        else
                        {
                            xlsxWriter.createCell(x, Double.parseDouble((String)cols.getFirst()));
                            x++;
                        }
                    }
                    catch(Exception e)
                    {
                        xlsxWriter.createCell(x, (String)cols.getFirst());
                        x++; 
                    }
                }
                else
                {
                    xlsxWriter.createCell(x, (String)cols.getFirst());
                    x++;
                }
            }
            
            xlsxWriter.endRow();
            // Records i as the last printed row so the calculator knows how far output has
            // reached.
            formatCalculator.setLastPrintedRowIndex(i);
            ++y;
            x = 0;
            boolean condition = true;
            // Marks the final row so that reaching the limit on it does not open an empty extra
            // file.
            if(i == formatCalculator.getTotalRowCount() -parentFormatCalculator.getAdjustInt() -1)
            {
                condition = false;
            }
            
            int max = formatCalculator.getMaxRecordsCountPerFile();
            
            if ((y >= max) && condition)
            {
                
                sureWrite();
                
                String actualName = fileName.substring(0, fileName.length() - 5);
                StringBuffer newName = new StringBuffer(actualName);
                
                String newFileName = newName.append("@" + index + ".xlsx").toString();
                
                ++index;
                actualIndex++;
                
                StringBuffer nameBuffer = new StringBuffer(20);
                
                File ifile = null;
                
                // pick the next name that is not yet taken
                while (true)
                {
                    ifile = new File(CommonUtil.getAbsolutePath(newFileName));
                    if(ifile.exists())
                    {
                        nameBuffer.delete(0, nameBuffer.length());
                        int fileNameLength = fileName.length();
                        nameBuffer.append(fileName.substring(0, (fileNameLength - 5)));
                        nameBuffer.append("@");
                        nameBuffer.append(index);
                        nameBuffer.append(".xlsx");
                        newFileName = nameBuffer.toString(); 
                        ++index;
                    }
                    else
                    {
                        break;
                    }
                }
                
                // Stores the chosen name at currentFileNo and passes the updated list on, so the
                // later messages name every file.
                fileNames[currentFileNo] = newFileName;
                currentFileNo++;
                setCsvXlsorPdfFileNames(fileNames);
                
                // Opens the next file and resets both cursors to the top of its sheet.
                initWorkbook(newFileName);
                
                x = 0;
                y = 0;
                // with a template sheet, each new file repeats the title and extra info
                if(sheetIndex > Integer.MIN_VALUE && null != templateFile)
                {
                    // A blank row follows both the extra info and the total line before the
                    // header.
                    writeTitle();
                    writeExtraInfo();
                    ++y;
                    writeTotalRecordInfo();
                    ++y;
                }
                // Every split file repeats the header row, even without a template.
                writeHeader();
            }
        }
        // Reached only after every row has been written. The total becomes the adjusted row count
        // and the adjustment's sign is flipped, as on the early exits.
        isSaveOver = true;
        writeTotalCount = parentFormatCalculator.getTotalRowsCount() - parentFormatCalculator.getAdjustInt();
        parentFormatCalculator.setAdjustInt(-parentFormatCalculator.getAdjustInt());
    }
    
    @Override
    public void writeTitle() throws IOException
    {
        // Writes the title into the current file without opening one; it is used for split files.
        xlsxWriter.insertRow(y);
        xlsxWriter.createCell(x, formatCalculator.getTitle());
        xlsxWriter.endRow();
        y++;
    }
    
    /**
     * Does nothing without file names or while logging out. On Windows with file opening enabled
     * the files are opened; otherwise a dialog lists them.
     */
    private void showMutiFilesInfo()
    {
        if(null == fileNames || FrameworkCommandProcessor.getInstance().isLoggingOut())
        {
            return;
        }
        
       	if (Os.getOs() instanceof Windows  &&  fileNames.length > 0 && formatCalculator.isOpenFileEnabled())
    	{
    		openXlsOrTXTFile(fileNames);
    	}
    	else if (fileNames.length > 0 )
        {
            displaySave();
        }
    }
    
    /**
     * Counts non-empty names. On Windows a single file gives no dialog, and on Solaris neither
     * does a single file with opening disabled. The first count names are joined with commas, e.g.
     * a, b, c, followed by the full stop text.
     */
    private void displaySave()
    {
        int count = 0;
        for (int i = 0; i < fileNames.length; i++)
        {
        	if (fileNames[i] != null && fileNames[i].length() > 0)
        	{
            	count ++;
        	}           
        }
        if (count < 2 && Os.getOs() instanceof Windows)
        {
        	return;
        }
        else if (count < 2 && Os.getOs() instanceof Solaris && !formatCalculator.isOpenFileEnabled())
        {
            return;
        }
        StringBuffer msg = new StringBuffer(10);
        
        if(fileNames.length > 1)
        {
            msg.append(PrintSupportor.res.getString("fileNames"));
        }
        else
        {
            msg.append(PrintSupportor.res.getString("fileName"));
        }
        msg.append(System.getProperty("line.separator"));
        
        for(int i = 0; i < count - 1; i++)
        {
          msg.append(fileNames[i]);
          msg.append(", ");
        }
        
        msg.append(fileNames[count - 1]);
        msg.append(PrintSupportor.res.getString("fullStop"));
        
        showDetailMsg(msg.toString());
    }
    
    /**
     * Builds the dialog on the Swing event thread and skips it if logout has begun by then. The
     * dialog is owned by parentFrame if set, otherwise by the main frame.
     */
    private void showDetailMsg(final String msg)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run() 
            {
                if(FrameworkCommandProcessor.getInstance().isLogoutInProcess())
                {
                    return;
                }
                String info = PrintSupportor.res.getString("fileNamesInfo");
                if (fileNames.length == 1)
                {
                    info = PrintSupportor.res.getString("fileSaveInfo");
                }
                DetailMessageDlg dlg = null;
                Window frame = null;
                if (parentFrame != null)
                {
                    frame = parentFrame;
                }
                else
                {
                    frame = FrameworkUtilities.getMainFrame();
                } 
                Window w = frame;
                String title = PrintSupportor.res.getString("Prompt");
                // A JFrame or null owner uses the frame constructor and a JDialog owner the dialog
                // constructor; any other window type is logged and no dialog is shown.
                if (w instanceof JFrame || w == null)
                {
                    dlg = new DetailMessageDlg((JFrame)w,title, info, msg);
                }
                else if (w instanceof JDialog)
                {
                    dlg = new DetailMessageDlg((JDialog)w,title, info, msg);
                }
                else
                {
                    logger.trace("In XLSSaveImpl parentFrame is notJDialog or JFrame");
                    return;
                }
                dlg.pack();
                dlg.show();
            }
            
        });  
    }

    /**
     * close current opened stream.
     *
     * @exception IOException if an exception occurs.
     */
    @Override
    public void closeCurrentStream() throws IOException
    {
        // Returns at once when no stream is open, so a second call does nothing.
        if(null == bufferedStream){
            return;
        }
        
        try
        {
            // A closeWriter failure is rethrown, but only after the finally block has closed both
            // streams. Closing lockStream releases the file lock, and the null marks the stream
            // closed.
            xlsxWriter.closeWriter();
        }
        catch(IOException ioe)
        {
            logger.trace("In close current zip output stream: " + ioe);
            throw ioe;
        }
        finally
        {
            try
            {
                bufferedStream.close();
            }
            catch(IOException ioe)
            {
                logger.trace("In closeCurrentStream bufferedStream : "+ioe);
            }
            
            try
            {
                lockStream.close();
            }
            catch(IOException ioe)
            {
                logger.trace("In closeCurrentStream lockStream : "+ioe);
            }
            
            bufferedStream = null;
        }
    }
    
    
    
    public int getSheetIndex()
    {
        return sheetIndex;
    }

    /**
     * Must be set before writeTitle or writeInit, because the output-row estimate reads it.
     */
    public void setSheetIndex(int sheetIndex)
    {
        this.sheetIndex = sheetIndex;
    }

    public String getTemplateFile()
    {
        return templateFile;
    }

    public void setTemplateFile(String templateFile)
    {
        this.templateFile = templateFile;
    }

    @Override
    public void writeInit(String fileName, TablePrintable[] tPas) throws IOException
    {
        // Multi-table start: sizes files from every table's rows and opens the first file without
        // writing a title row.
        this.fileName = fileName;
        calculatorFiles(calculatorAllOutputRows(tPas));
        
        initWorkbook(fileNames[index]);
        
        ++index;
        
    }
    
    /**
     * Adds 10 info rows per table, e.g. tables of 50 and 30 rows give 60 + 40 = 100.
     */
    private int calculatorAllOutputRows(TablePrintable[] tps)
    {
        int result = 0;
        for(int i=0;i<tps.length;i++)
        {
            result += tps[i].getFormatCalculator().getTotalRowCount() + EXTRA_INFO_ROWS;
        }
        return result;
    }
    
    @Override
    public void write(boolean endFlag) throws IOException
    {
        // Same layout as write(); only a true endFlag closes the file and shows names, while false
        // leaves it open with a blank row so the next table continues below.
        y++;
        if(parentFormatCalculator.getTotleRecordsPosition())
        {
            if(!parentFormatCalculator.isNormalSave())
            {
                writeHeader();
            }
            writeData(endFlag);
            y++;
        }
        
        writeTotalRecordInfo();
        
        if(!parentFormatCalculator.getTotleRecordsPosition())
        {
            y++;
            if(!parentFormatCalculator.isNormalSave())
            {
                writeHeader();
            }
            writeData(endFlag);
        }
        
        if(endFlag)
        {
            sureWrite();
            if (!parentFormatCalculator.getDeleteFileFlag())
            {
                showMutiFilesInfo();
            }
        }
        else
        {
            y++;
        }
    }
    
    @Override
    public void associatePreSaveImplInfo(ExcelSaveImpl ixlssi)
    {
        // A saver of another type is only logged, and the cast below then throws
        // ClassCastException.
        if(!(ixlssi instanceof XLSXSaveImpl))
        {
            logger.error("Cannot associate diffenrent impl info");
        }
        XLSXSaveImpl tmp = (XLSXSaveImpl)ixlssi;
        // Takes over the earlier saver's file index, row cursor, open writer, streams and file
        // list so output continues in the same file; x is not copied, as it is 0 after every row.
        index = tmp.index;
        y = tmp.y;
        xlsxWriter = tmp.xlsxWriter;
        bufferedStream = tmp.bufferedStream;
        lockStream = tmp.lockStream;
        currentFileNo = tmp.currentFileNo;
        fileName = tmp.fileName;
        fileNames = tmp.fileNames;
    }
}
