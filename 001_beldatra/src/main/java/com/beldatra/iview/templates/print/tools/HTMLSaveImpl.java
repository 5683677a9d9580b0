/*
 * Writes rows taken from a FormatCalculator as HTML tables, splitting the output over several
 * numbered files when the rows exceed a per-file maximum. A caller writes the page head with
 * writeTitle and writeExtraInfo, then calls write, which writes the table opening, the optional
 * header row and the data through writeData. writeData takes analyzed rows one at a time, waiting
 * while they are not yet available, escapes each cell with covertSymbol, and at each file boundary
 * closes the current page and opens the next one. The fileNames array, filled by calculatorFiles
 * through isFiles, must exist before writeData reaches a split, and it is shown to the user when
 * saving ends.
 */
package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.templates.print.FormatCalculator;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.jni.Os;
import com.beldatra.iview.util.jni.Solaris;
import com.beldatra.iview.util.jni.Windows;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class HTMLSaveImpl extends AbstractSaveImpl {
	private static IviewLogger logger = IviewLogger.getLogger(HTMLSaveImpl.class, "IVIEW");
	/**
	 * Shared row buffer: writeData clears it at the start of every row and builds the whole row in
	 * it before one write.
	 */
	private StringBuffer buff = new StringBuffer(35);
	private String fileName = null;
	private boolean isCloseStream = false;
	private static final int ONE_SECOND = 1000;
	private static final int MARAIN=50;
	private int filesCount = 1;
	private String[] fileNames = null;
	private int currentFileNo =1;
	private int filenameEx=1;

    private static final String LINE_SPEARATOR = System.getProperty("line.separator");
	
	/**
	 * Heading tag used by writeTitle; setTitleSizeToH2 is the only way to change it.
	 */
	private String titleSize = "h1";
	
	public void setTitleSizeToH2(){
		titleSize = "h2";
	}

	/**
	 * Number printed as the record total; it is reset by each exit path of writeData before the
	 * closing info is written.
	 */
	private int writeTotalCount = 0;
	
	/**
	 * Set only by writeData just before the final writeFileEndInfo, so the total is never added at
	 * the end of an intermediate split file.
	 */
	private boolean isWriteTotalCount = false;
	
	private String saveEncoding = null;
	
	/**
	 * set the encoding which we want to set to the file which gets created
	 * @param encoding , Encoding to be set
	 */
	public void setSaveEncoding(String encoding){
		this.saveEncoding = encoding;		
	}
	public boolean isCloseStream() {
		return isCloseStream;
	}

	public void setCloseStream(boolean isCloseStream) {
		this.isCloseStream = isCloseStream;
	}

	public void setFileName(String name){
		fileName = name;		
	}
	
	/**
	 * Rebuilds fileNames on each call, so it must run before writeData splits, because writeData
	 * stores new names into that array.
	 */
	public boolean isFiles(){	
		calculatorFiles(formatCalculator.getTotalRowCount());
		if(fileNames.length > 1){
			return true;			
		}
		return false;
	}
	
	public HTMLSaveImpl(FormatCalculator formatCalculator){	
		super(formatCalculator);		
		// Default total used by write when the calculator reports no record count.
		writeTotalCount = formatCalculator.getTotalRowsCount()-formatCalculator.getAdjustInt();	
	}
	
	public void write(BufferedWriter writer) throws IOException{
			// With the total-records position false, the total goes above the table;
			// writeFileEndInfo handles the opposite case below it.
			if(!formatCalculator.getTotleRecordsPosition())	{
				// A record count of -1 means none was set, so the value from the constructor is
				// kept.
				if (formatCalculator.getTotalRecordCount()!=-1){
					writeTotalCount = formatCalculator.getTotalRecordCount();
				}
				
				writeTotalRecords(writer , writeTotalCount);
			}
            final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

           StringBuffer buff = new StringBuffer(5);
            
           // Fixed-width mode sizes the table to the screen, e.g. 1280 pixels wide minus MARAIN
           // gives 1230. Otherwise the width is the per-column width times the column count, e.g.
           // 120 × 5 = 600, with one col element per column.
           if (getFormatCalculator().isFixColWidthForHtml())
           {
               writer.write("<TABLE BORDER=\"2\" CELLSPACING=\"0\""
    				    + " CELLPADDING=\"5\""
    				    + "    WIDTH=\""+(screenSize.width-MARAIN)+"\""

    				    + "rules = \"all\" style = \"table-layout:word-wrap:break-word;\">");
           }
           else
           {
               writer.write("<TABLE BORDER=\"2\" CELLSPACING=\"0\""
    				    + " CELLPADDING=\"5\""
    				    + "    WIDTH=\"" +  formatCalculator.getHtmlPerColWidth() * formatCalculator.getRrintColCount() + "\""

    				    + "rules = \"all\" style = \"table-layout:fixed;word-wrap:break-word;\">");
               for (int i = 0; i < formatCalculator.getRrintColCount(); i++)
               {
            	   writer.write(LINE_SPEARATOR);
            	   writer.write("<col style=\"width:" +  formatCalculator.getHtmlPerColWidth() + "\" />");
               }
           }
           
			writer.write(buff.toString());
			writer.write(LINE_SPEARATOR);
		
			// A normal save has no header row.
			if(!formatCalculator.isNormalSave()){
				writeHeader(writer);				
			}		
			writeData(writer);	
	}
	
	/**
	 * Closes the table and the page. The total line is added here only when writeData set
	 * isWriteTotalCount and the total belongs below the table.
	 */
	private void writeFileEndInfo(BufferedWriter writer) throws IOException{
		
		writer.write("</TABLE>");
				
		if (isWriteTotalCount&&formatCalculator.getTotleRecordsPosition())
		{
			writer.write("<BR>");
			if (formatCalculator.getTotalRecordCount()!=-1){
				writeTotalCount = formatCalculator.getTotalRecordCount();
			}
			writeTotalRecords(writer , writeTotalCount);
		}
        
        writer.write("<BR>");
        writer.write("<BR>");
		
        writer.write(LINE_SPEARATOR);
        writer.write("</BODY>");
        writer.write(LINE_SPEARATOR);
        writer.write("</HTML>");
        writer.write(LINE_SPEARATOR);
	}
	
	/**
	 * Opening of each continuation file after a split. It rebuilds the same table start as write
	 * so every file has the same layout, but it has no title or extra info.
	 */
	private void writeFileBeginInfo(BufferedWriter writer) throws IOException{
        writer.write("<HTML>");
        writer.write(LINE_SPEARATOR);
        writer.write("<HEAD>");
        writer.write(LINE_SPEARATOR);
        writeMetaTag(writer);
		writer.write("<TITLE>");
		
		writer.write(LINE_SPEARATOR);
		writer.write(LINE_SPEARATOR);
		writer.write("</TITLE>");
		writer.write(LINE_SPEARATOR);
		writer.write("</HEAD>");
		writer.write(LINE_SPEARATOR);
		writer.write("<BODY>");
		
		final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		final StringBuffer buff = new StringBuffer(100);
		
		buff.append("<TABLE BORDER=\"2\" CELLSPACING=\"0\""
		    + " CELLPADDING=\"5\""
		    + "    WIDTH=\"");
		if (formatCalculator.isFixColWidthForHtml())
		{
			buff.append(Integer.toString(screenSize.width-MARAIN));
		}
		else
		{
			buff.append(Integer.toString(formatCalculator.getHtmlPerColWidth() * formatCalculator.getRrintColCount()));
		}
		buff.append("\" ");
		
		// Only the per-column layout gets "fixed;", matching the col elements written below.
		buff.append("rules = \"all\" style = \"table-layout:" + (formatCalculator.isFixColWidthForHtml() ? "" : "fixed;") + "word-wrap:break-word;\">");
		writer.write(buff.toString());
		if(!formatCalculator.isFixColWidthForHtml())
		{
			for (int i = 0; i < formatCalculator.getRrintColCount(); i++)
			{
				writer.write(LINE_SPEARATOR);
				writer.write("<col style=\"width:" +  formatCalculator.getHtmlPerColWidth() + "\" />");
			}
		}
		writer.write(LINE_SPEARATOR);
	}
	
	/**
	 * write the Meta tag to the file
	 * @param writer
	 * @throws IOException
	 */
	private void writeMetaTag(BufferedWriter writer) throws IOException{
		// The declared charset is saveEncoding when set, otherwise the client encoding.
		String encoding = null;
		if(null == saveEncoding){	
			encoding = ResourceUtil.CLIENT_ENCODING ;						
		}else{
			encoding = saveEncoding;
		}
		writer.write("<meta http-equiv=\"content-type\" content=\"text/html; charset=" +encoding + "\">");
		writer.write(LINE_SPEARATOR);
	}

	/**
	 * Write the File Begin Inforamtio
	 */
	public void writeTitle(BufferedWriter writer) throws IOException{
		
		// Page head and centered title heading; the body stays open for the content written after
		// it.
		writer.write("<HTML>");
		writer.write(LINE_SPEARATOR);
		writer.write("<HEAD>");
		writer.write(LINE_SPEARATOR);
        writeMetaTag(writer);
		writer.write("<TITLE>");
		writer.write(LINE_SPEARATOR);
		writer.write(LINE_SPEARATOR);
		writer.write("</TITLE>");
		writer.write(LINE_SPEARATOR);
		writer.write("</HEAD>");
		writer.write(LINE_SPEARATOR);
		writer.write("<BODY>");	
		writer.write("<"+titleSize+" align=\"center\">");
		writer.write(formatCalculator.getTitle());
		writer.write("</"+titleSize+"><BR>");
	}
	
	/**
	 * Write the Extra Infomation in Total Begin
	 * @param writer
	 * @throws IOException
	 */
	public void writeTotalExtraInfo(BufferedWriter writer,String filePath) throws IOException{
		// Writes a complete stand-alone page headed by filePath, with the save time and user.
		// Unlike the other writers it ends lines with "\r\n" instead of the system separator.
		writer.write("<HTML>");
		writer.write("\r\n");
		writer.write("<HEAD>");
		writer.write("\r\n");
        writeMetaTag(writer);

		writer.write("<TITLE>");
		writer.write("\r\n");
		writer.write("\r\n");
		writer.write("</TITLE>");
		writer.write("\r\n");
		writer.write("</HEAD>");
		writer.write("\r\n");
		writer.write("<BODY>");	
		writer.write("<h1 align=\"center\">");
		writer.write(filePath);
		writer.write("</h1><BR>");
		writer.write("<pre>");
		writer.write("<center>");
		writer.write(PrintSupportor.res.getString("saveTime"));
		writer.write(formatCalculator.getTime());
		writer.write("       ");
		writer.write(PrintSupportor.res.getString("userName"));
		writer.write(formatCalculator.getUserName());
		writer.write("</center>");
		writer.write("</pre>");
		writer.write("<BR>");
		writer.write("\r\n");
		writer.write("</BODY>");	
		writer.write("\r\n");
		writer.write("</HTML>");	
		writer.write("\r\n");
		
	}
	
	/**
	 * Write the extra information into stream
	 * @param writer
	 * @throws IOException
	 */
	public void writeExtraInfo(BufferedWriter writer) throws IOException{
		
		writer.write("<pre>");
		writer.write("<center>");
		writer.write(PrintSupportor.res.getString("saveTime"));
		writer.write(formatCalculator.getTime());
		writer.write("   ");
		writer.write(PrintSupportor.res.getString("userName"));
		writer.write(formatCalculator.getUserName());
		writer.write("</center>");
		writer.write("</pre>");
		writer.write("<BR>");
		
		// A summary that is null or only whitespace is skipped. Otherwise it is escaped first,
		// then split into lines so each line ends with a <BR>.
		if(null != formatCalculator.getSummary() && !"".equals(formatCalculator.getSummary().trim())){	
			final BufferedReader reader = new BufferedReader(new StringReader(covertSymbol(formatCalculator.getSummary())));
			writeSummary(reader , writer);
		}
		writer.write(LINE_SPEARATOR);
		
	}	
	
	/**
	 * Write errors are only traced, so a failed summary does not stop the save. The reader is
	 * closed in every case.
	 */
	private void writeSummary(BufferedReader reader , BufferedWriter writer){
		try
		{
			String line = null;
			while (null != (line = reader.readLine()))
			{
				writer.write(line);
				writer.write(LINE_SPEARATOR);
				writer.write("<BR>");
			}
			writer.write("<BR>");
		}
		catch (Exception e)
		{
			logger.trace(e.getMessage(),e);
		}finally{
			try{
				reader.close();
			}catch(IOException e){
				logger.trace(e.getMessage(),e);
			}
		}
	}
	
	private void writeHeader(BufferedWriter writer) throws IOException{
		writer.write("<TR>");
		writer.write(LINE_SPEARATOR);
		
		final String[] headers = formatCalculator.getTableHeaders();
		double tableWidth = 0;
		
		// The column widths are summed first so each header cell can get its share as a
		// percentage. For example, widths 30 and 70 give 30% and 70%. The int cast truncates, so
		// widths 1 and 2 give 33% and 66%.
		if (formatCalculator.isFixColWidthForHtml())
		{
		    final int length = formatCalculator.getColumnWidths().length;
	        for (int i = 0; i < length; i++)
	        {
	            tableWidth += formatCalculator.getColumnWidths()[i];
	        }
		}
        
		// There is one cell per header, and in fixed-width mode each header index must also exist
		// in getColumnWidths.
		for (int i = 0; i < headers.length; i++)
		{
		    if (formatCalculator.isFixColWidthForHtml())
		    {
		        String width = (int) (formatCalculator.getColumnWidths()[i] / tableWidth * 100d) + "%";
		        writer.write("<TD  ALIGN=\"CENTER\" width = \" " + width + "\">");
		    }
		    else
		    {
		        writer.write("<TD  ALIGN=\"CENTER\">");	
		    }
		
            
            writer.write(LINE_SPEARATOR);
			
			writer.write(headers[i]);
			writer.write(LINE_SPEARATOR);
			writer.write("<BR>"); 
			writer.write("</TD>");
			writer.write(LINE_SPEARATOR);
			
		}
		
		writer.write("</TR>");
		writer.write(LINE_SPEARATOR);
	}
	
	/**
	 * Counts rows written to the current file; its final value becomes lastFileRecordCount.
	 */
	private void writeData(BufferedWriter writer) throws IOException{		
        int perFileRecsCount = 0;
		// The bound is a method call, so it is read again on every pass.
		for (int i = 0; i < formatCalculator.getTotalRowCount() - formatCalculator.getAdjustInt(); i++)
		{	
			buff.delete(0, buff.length());
			buff.append("<TR>");
			buff.append(LINE_SPEARATOR);
		
			int rowIndex = -1;
			
			// Waits one second at a time until row i has been analyzed. The loop stops early if
			// isOver reports the work ended, or if the row bound has dropped to i or below.
			while (!isOver())	{
				//get the data which row index is i 
				rowIndex = i;
			    if(i>=formatCalculator.getTotalRowCount() - formatCalculator.getAdjustInt()){
					writeTotalCount = formatCalculator.getTotalRowsCount() - formatCalculator.getAdjustInt();
					// Each of the three exit paths of this method negates the calculator's adjust
					// value exactly once.
					formatCalculator.setAdjustInt(-formatCalculator.getAdjustInt());
				    if(isCloseStream()){
				    	isWriteTotalCount = true;
				        writeFileEndInfo(writer);
				        writer.close();
				    }
				    if(!formatCalculator.getDeleteFileFlag()){	
				    	showMutiFilesInfo();
				    }
					return ;	
				}
				
				if(rowIndex >= 0 && rowIndex < formatCalculator.getAnalyzedRowCount()){
					break;
				}else{
					try
					{
						logger.trace("Waiting for this row index " +rowIndex);
						//waiting..
						Thread.sleep(ONE_SECOND);
					}
					catch (InterruptedException e)
					{
						logger.trace(e.getMessage(),e);
					}					
				}
			}
		
			// When processing ends early, the total becomes the rows already written. For example,
			// stopping at i = 42 means rows 0 to 41, which is 42 rows.
			if(isOver()){
				writeTotalCount = i;
				formatCalculator.setAdjustInt(-formatCalculator.getAdjustInt());
				if(isCloseStream()){
					isWriteTotalCount = true;
					writeFileEndInfo(writer);
					writer.close();
				}
				if(!formatCalculator.getDeleteFileFlag()){	
					showMutiFilesInfo();
				}
				return ;	
			}
            
		     // Takes the analyzed cells for this row; each element is a list of text lines for one
		     // cell.
		     Iterator rows = formatCalculator.getAndDeleteAnalyzedRowLinkList(rowIndex).iterator();
		     
             while (rows.hasNext())
             {
                 buff.append("<TD ALIGN=\"LEFT\">");
                 buff.append(LINE_SPEARATOR);
                 LinkedList cell = (LinkedList) rows.next();
                 // An empty cell prints "-" so the cell is not left blank.
                 if (cell.size() == 0)
                 {
                     buff.append("-");
                     buff.append(LINE_SPEARATOR);
                     buff.append("<BR>"); // <BR> display the message in other line!
                 }
                 else
                 {
                     Iterator c = cell.iterator();
                     while (c.hasNext())
                     {
                         String text = (String) c.next();
                         
     					text = covertSymbol(text);
                         
                         buff.append(text);
                         buff.append(LINE_SPEARATOR);
                         buff.append("<BR>"); // <BR> display the message in other line!
                     }
                 }
             
				buff.append("</TD>");
				buff.append(LINE_SPEARATOR);
            } 
			buff.append("</TR>");
			buff.append(LINE_SPEARATOR);
			
			writer.write(buff.toString());
			writer.flush();
			this.formatCalculator.setLastPrintedRowIndex(i);
			perFileRecsCount++;
			// A split happens after the row that fills the current file, unless it is the last
			// row, so no empty file is opened. With 100 rows per file and lastFileRecordCount 0,
			// splits follow i = 99 and i = 199. With lastFileRecordCount 30, the first split
			// follows row 70.
			if(i+1 >= ((formatCalculator.getMaxRecordsCountPerFile()*currentFileNo)
					-lastFileRecordCount)
					&&i!=formatCalculator.getTotalRowCount() - formatCalculator.getAdjustInt()-1){
				writeFileEndInfo(writer);
				currentFileNo++;
				
				writer.close();
								
				int index = fileName.toLowerCase().lastIndexOf(".htm");
				
				String currentFileName = fileName.substring(0,index)+"@"+filenameEx+".html";
				filenameEx++;
				StringBuffer tempbuf=new StringBuffer(20);
				while(new File(CommonUtil.getAbsolutePath(currentFileName)).exists())
				{
					tempbuf.delete(0, tempbuf.length());
					tempbuf.append(fileName.substring(0,index));
					tempbuf.append("@");
					tempbuf.append(filenameEx);
					tempbuf.append(".html");
					currentFileName = tempbuf.toString();
					filenameEx++;
				}
				// The index is within range only if calculatorFiles allowed for this many files.
				fileNames[currentFileNo-1] = currentFileName;
				mergeFileNames(fileNames);
				OutputStreamWriter encodedWriter;
				FileOutputStream fos = new FileOutputStream(CommonUtil.getAbsolutePath(currentFileName));   
				// An unset or unsupported encoding falls back to the platform default writer.
				if(null != saveEncoding && Charset.isSupported(saveEncoding)){
					// UTF-8 files get a BOM so that editors recognise the encoding
					if(saveEncoding.equalsIgnoreCase("UTF-8")){
						writeBOM(fos);
					}
					encodedWriter =new OutputStreamWriter(fos,saveEncoding);
				}else{
					encodedWriter = new OutputStreamWriter(fos);
				}
				// From here on the new file's writer replaces the parameter, so the rest of the
				// loop and the final closing info go to the newest file.
				writer = new BufferedWriter(encodedWriter);
				setLastStream(writer);				
				perFileRecsCount = 0;
				writeFileBeginInfo(writer);
				writeHeader(writer);
			}
		}		
	
		// Normal completion: the total is recomputed and the row count of this last file is kept
		// for the next calculatorFiles.
		writeTotalCount = formatCalculator.getTotalRowsCount() - formatCalculator.getAdjustInt();
		formatCalculator.setAdjustInt( -formatCalculator.getAdjustInt());
		lastFileRecordCount = perFileRecsCount;
		isWriteTotalCount = true;
		writeFileEndInfo(writer);
        // With isCloseStream false, the last writer is left open for the caller.
        if (isCloseStream())
        {
            writer.close();
        }
	   
	    if(!formatCalculator.getDeleteFileFlag()){	
	    	showMutiFilesInfo();
	    }
        
	}
	
	private void showMutiFilesInfo(){
		
		// Nothing is shown while logging out. On Windows with opening enabled, the files are
		// opened directly; otherwise the file-name dialog is used.
		if(showMultiFileInfo && !FrameworkCommandProcessor.getInstance().isLoggingOut()){
			final String[] xlsFiles = getCsvXlsorPdfFileNames();
			if(Os.getOs() instanceof Windows && xlsFiles.length > 0 && formatCalculator.isOpenFileEnabled()){
				OpenFileHandler.openXlsOrTXTFile(parentFrame, xlsFiles);
			}else{
				if(null != xlsFiles && xlsFiles.length > 0){
					displaySaveInfo();
				}
			}
		}	
		
	}
	
	/**
	 * Counts only non-empty names and then lists the first count entries, so the filled names are
	 * expected at the front of fileNames.
	 */
	private void displaySaveInfo(){
		
		int count = 0;
		for(int i = 0 , n = fileNames.length; i < n; i++){
			if(null != fileNames[i] && fileNames[i].length() > 0){
				count++;
			}
		}
		// A single file on Windows, or on Solaris with opening disabled, gets no dialog.
		if(count < 2 && Os.getOs() instanceof Solaris && ! formatCalculator.isOpenFileEnabled()){
			return ;			
		}
		if(count < 2 && Os.getOs() instanceof Windows){
			return ;		
		}
		final StringBuffer buff = new StringBuffer(30);
		if(fileNames.length > 1){
			buff.append(PrintSupportor.res.getString("fileNames"));
		}else{
			buff.append(PrintSupportor.res.getString("fileName"));
		}
		
		buff.append(LINE_SPEARATOR);
		for(int i = 0 , n = count - 1; i < n; i++){
			buff.append(fileNames[i]);
			buff.append(", ");			
		}
		buff.append(fileNames[count -1]);
		buff.append(PrintSupportor.res.getString("fullStop"));
		final String text = buff.toString();	
		final int fileCount = count;
		// The dialog is built later on the Swing event thread and is dropped if a logout has
		// started by then.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				
				if (FrameworkCommandProcessor.getInstance().isLogoutInProcess())
				{
					return;
				}
				String title = PrintSupportor.res.getString("fileNamesInfo");
				if(fileCount == 1){
					title = PrintSupportor.res.getString("fileSaveInfo");
				}
				DetailMessageDlg dlg = null;
				Window comp = null;
				if (parentFrame != null)
				{
				    comp = parentFrame;
				}
				else
				{
				    comp = FrameworkUtilities.getMainFrame();
				}
				// A null owner goes to the JFrame constructor; an owner that is neither a JFrame
				// nor a JDialog is only traced and no dialog appears.
				if(comp instanceof JFrame || comp == null){
					dlg = new DetailMessageDlg((JFrame) comp ,
							PrintSupportor.res.getString("Prompt"),
							title,
							text);
				}else if(comp instanceof JDialog){
					dlg = new DetailMessageDlg((JDialog)comp , 
							PrintSupportor.res.getString("Prompt"),
							title,
							text);
				}else{
					logger.trace("In HTMLSaveImpl parentFrame is notJDialog or JFrame");
					return ;					
				}
				dlg.pack();
				dlg.show();				
			}
		});
	}
	
	/**
	 * "&" must be escaped first, or the entities made below would be escaped again. Example: "a
	 * <b" becomes "a&nbsp;<wbr />&lt;b". The <wbr /> after each &nbsp; lets the browser break
	 * lines there.
	 */
	private String covertSymbol(String value){
		
		value = value.replaceAll("&" ,"&amp;");
		value = value.replaceAll(" " ,"&nbsp;");
        value = value.replaceAll("<" ,"&lt;");
        value = value.replaceAll(">" ,"&gt;");
        value = value.replaceAll("&nbsp;" ,"&nbsp;<wbr />"); //for word wrap
		return value;
	}
	
	/**
	 * Rows are counted together with those already in the last file. With a maximum of 100, a
	 * total of 250 gives 3 files, 200 gives exactly 2, and 100 or fewer gives a single name. Only
	 * the first name is known now; writeData fills in the others.
	 */
	private void calculatorFiles(int currentRowCount){
		
		int totalRowCount = currentRowCount + lastFileRecordCount;
		if(totalRowCount > formatCalculator.getMaxRecordsCountPerFile()){
			if(totalRowCount % formatCalculator.getMaxRecordsCountPerFile() == 0){
				filesCount = totalRowCount / formatCalculator.getMaxRecordsCountPerFile();
			}else{
				filesCount = totalRowCount / formatCalculator.getMaxRecordsCountPerFile() +1;
			}	
			fileNames = new String[filesCount]; 	
			fileNames[0] = fileName;		
		}else{
			fileNames = new String[]{fileName};
		}
		mergeFileNames(fileNames);
	}
	
	/**
	 * Falls back to fileName when fileNames is missing, the index is out of range, or the entry is
	 * empty.
	 */
	public String getCurrentFileName(){
	    String name = fileName;
	    try
	    {
	        name = fileNames[currentFileNo - 1];
	    }
	    catch (Exception e)
	    {
	        name = fileName;
	    }
	     
	    if (null == name || name.length()==0)
	    {
	        name = fileName;
	    }
	    return name;
	}

	/**
	 * The mark is written straight to the raw stream so it comes before any encoded text. A
	 * failure is only traced, and the file is still created without the mark.
	 */
	void writeBOM(FileOutputStream fos){
		byte[] bom = {(byte)0xEF,(byte)0xBB,(byte)0xBF};
		try {
			fos.write(bom);
		} catch (IOException e) {
			logger.trace("Exception while Writing BOM" + e.getMessage());
		}
	}
}
