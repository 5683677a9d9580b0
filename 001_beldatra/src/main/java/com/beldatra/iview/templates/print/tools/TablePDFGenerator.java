/*
 * Writes table rows into one or more PDF files and reports the saved file names in Swing dialogs.
 * The constructor sizes the file-name array and opens the first document; the protected write
 * methods then add a title, extra information, headers, rows and a total to it, and save closes
 * it. writeTableDatas polls formatCalculator until each row is analyzed, consumes it, and closes
 * the current file and opens a "@n" file whenever the per-file maximum is reached. Every file's
 * page number is drawn in onEndPage, because this object is registered as the writer's page event.
 * The document, writer, table, file index and name array are shared by all these steps.
 */
package com.beldatra.iview.templates.print.tools;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.RectangleReadOnly;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.templates.print.FormatCalculator;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.format.NumberFormatUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

class TablePDFGenerator extends PdfPageEventHelper {

	private static IviewLogger logger = IviewLogger.getLogger(PDFSaveImpl.class, "IVIEW");
	
	
	/**
	 * Supplies headers, title, summary, user name, time and the analyzed rows, and its per-file
	 * maximum drives the split in writeTableDatas.
	 */
	private FormatCalculator formatCalculator;
	
	/**
	 * Supplies the row totals, the adjust value, the per-file maximum used to size pdfFileNames
	 * and the save flags.
	 */
	private FormatCalculator parentPdfFormatCalculator;

	private PDFSaveImpl pdfSaver;

	private PdfPTable pdftable;

	private Document document;

	private PdfWriter writer;
	
	/**
	 * Stream behind the writer that also holds the file-channel lock; it is closed, and the lock
	 * released, in save.
	 */
	private FileOutputStream lockStream;

	private static final String PDF_FONT_FILE = "unifont.ttf";

	private static final String PDF_FONT_NAME = "GNU Unifont";

	private static final int PDF_MAX_WIDTH = 14400;

	private static final String PDF_FONT_ENCODING = "Identity-H"; 

	private static final boolean IS_FONT_EMBEDDED = true;

	/**
	 * Measures header text for column widths; it stays null if font creation fails, and
	 * getWidthPoint then throws NullPointerException.
	 */
	private BaseFont bfUniCode = null;	

	private static final int DOC_MARGIN = 30;
	
	/**
	 * Lower bound in points for each column width before scaling to A4.
	 */
	private static final float MIN_COLUMN_WIDTH = 60;

	private static final int FONT_SIZE = 10;

	private int nextFileNumber=0;
	
	/**
	 * Zero-based index of the file being written, and its slot in pdfFileNames; zero means still
	 * in the first file.
	 */
	private int fileNumberIndex=0;
	
	private String originalFileName = "";

	/**
	 * One slot per expected file, filled as each file is opened; unused slots stay null.
	 */
	private String[] pdfFileNames = null;
	
	/**
	 * Count shown by writeTotalRecords; writeTableDatas overwrites it when it stops, so its value
	 * depends on call order.
	 */
	private int writeTotalCount = 0;
	
	private String currentSavingFileName = "";
	
	TablePDFGenerator(String pdfFileName, FormatCalculator formatCalculator1,
			FormatCalculator formatCalculator2, PDFSaveImpl saver) throws UnsupportedPDFHeaderException {
		this.formatCalculator = formatCalculator1;
		this.pdfSaver = saver;
		this.originalFileName = pdfFileName;
		this.parentPdfFormatCalculator = formatCalculator2;
		
		// Starting total, used if writeTotalRecords runs before writeTableDatas has set it.
		this.writeTotalCount = this.parentPdfFormatCalculator.getTotalRowsCount() - this.parentPdfFormatCalculator.getAdjustInt();
		
		initFileNames();
		
		init();
	}

	private void initFileNames() {
		
		// Ceiling division of the row count plus 8 by the per-file maximum; for 100 rows and a
		// maximum of 50, 108 gives 2 with remainder 8, so 3 slots. A per-file maximum of zero
		// throws ArithmeticException.
		int totalRecords = this.parentPdfFormatCalculator.getTotalRowCount() + 8;
		
		int pdfFileCount = 0;
		if(totalRecords % this.parentPdfFormatCalculator.getMaxRecordsCountPerFile() == 0){
			pdfFileCount = totalRecords / this.parentPdfFormatCalculator.getMaxRecordsCountPerFile();
		} else {
			pdfFileCount = (totalRecords / this.parentPdfFormatCalculator.getMaxRecordsCountPerFile()) + 1;
		}
		
		pdfFileNames = new String[pdfFileCount];
	}

	/**
	 * Joins the absolute paths of the filled slots with ", ", leaving a trailing separator; with
	 * no filled slots it returns an empty string.
	 */
	public String getMultiFileNamesInfo() {
		
		StringBuffer returnInfo = new StringBuffer("");
		
		for (int count = 0; count < this.pdfFileNames.length; count++) {
			if(null == this.pdfFileNames[count]) {
				continue;
			}
			File tempFile = new File(this.pdfFileNames[count]);
			returnInfo.append(tempFile.getAbsolutePath()).append(", ");
		}
		
		return returnInfo.toString();
	}

	/**
	 * True after the first rollover in writeTableDatas has advanced fileNumberIndex.
	 */
	public boolean isInMultipleFiles() {
		return this.fileNumberIndex != 0;
	}

	/**
	 * Builds the message here, then shows the dialog later on the Swing event thread.
	 */
	public void showMutiFilesInfos(final String mutiFileNames) {
		
		StringBuffer mutiFileMsg = new StringBuffer(PrintSupportor.res.getString("fileNames"));
		
		mutiFileMsg.append(System.getProperty("line.separator"));
		
		mutiFileMsg.append(mutiFileNames);
		
		final String mutiFilesInfo = mutiFileMsg.toString();
		
		final Window parentFrame = this.pdfSaver.parentFrame;
		
		SwingUtilities.invokeLater(new Runnable(){

			public void run() {
				
				// No dialog is shown while a logout is in progress.
				if(FrameworkCommandProcessor.getInstance().isLogoutInProcess()){
					return;
				}
				
				Window maxPrarentFrame = parentFrame;
				
				maxPrarentFrame = (null != parentFrame) ? parentFrame : FrameworkUtilities.getMainFrame();
				
				DetailMessageDlg infoDlg = null;
				
				// A null owner takes the JFrame constructor; an owner that is neither JFrame nor
				// JDialog only gets a trace log and no dialog.
				if(maxPrarentFrame instanceof JFrame || null == maxPrarentFrame){
					infoDlg = new DetailMessageDlg((JFrame)maxPrarentFrame, PrintSupportor.res.getString("Prompt"), PrintSupportor.res.getString("fileNamesInfo"), mutiFilesInfo);
				}else if(maxPrarentFrame instanceof JDialog){
					infoDlg = new DetailMessageDlg((JDialog)maxPrarentFrame, PrintSupportor.res.getString("Prompt"), PrintSupportor.res.getString("fileNamesInfo"), mutiFilesInfo);
				} else {
					TablePDFGenerator.logger.trace("In PDFSaveImpl parentFrame is notJDialog or JFrame");
					return;
				}
				
				infoDlg.pack();
				
				infoDlg.show();
			}});
	}

	/**
	 * One file gets the singular label and the "fileSaveInfo" title; more than one gets the plural
	 * label; a count of zero gets the singular label with the "fileNamesInfo" title.
	 */
	public void showFileSaveSuccessInfo(final String savedFileNames, final int saveFilecount) {
		
		StringBuffer returnInfo = new StringBuffer(30);
		
		if(saveFilecount > 1){
			returnInfo.append(PrintSupportor.res.getString("fileNames"));
		} else {
			returnInfo.append(PrintSupportor.res.getString("fileName"));
		}
		
		returnInfo.append(System.getProperty("line.separator"));
		
		returnInfo.append(savedFileNames);
		
		final String infoMsg = returnInfo.toString();
		
		final Window parentFrame = this.pdfSaver.parentFrame;
		
		SwingUtilities.invokeLater(
				new Runnable(){

					public void run() {
						
						String infoTitle = PrintSupportor.res.getString("fileNamesInfo");
						
						if(saveFilecount == 1){
							infoTitle = PrintSupportor.res.getString("fileSaveInfo");
						}
						
						Window maxPrarentFrame = parentFrame;
						
						maxPrarentFrame = (null != parentFrame) ? parentFrame : FrameworkUtilities.getMainFrame();
						
						DetailMessageDlg infoDlg = null;
						
						if(maxPrarentFrame instanceof JFrame || null == maxPrarentFrame){
							infoDlg = new DetailMessageDlg((JFrame)maxPrarentFrame, PrintSupportor.res.getString("Prompt"), infoTitle, infoMsg);
						}else if(maxPrarentFrame instanceof JDialog){
							infoDlg = new DetailMessageDlg((JDialog)maxPrarentFrame, PrintSupportor.res.getString("Prompt"), infoTitle, infoMsg);
						} else {
							TablePDFGenerator.logger.trace("In PDFSaveImpl parentFrame is notJDialog or JFrame");
							return;
						}
						
						infoDlg.pack();
						
						infoDlg.show();
					}});		
	}

	/**
	 * Runs for the first file and again for each rollover, replacing the table, document and
	 * writer.
	 */
	private void init() throws UnsupportedPDFHeaderException {

		// The font must exist before the width calculation below, which measures header text with
		// it.
		registerPDFFont();

		float tableWidth = getDocumentPageWidth();

		if (tableWidth > PDF_MAX_WIDTH) {
			// A page wider than PDF_MAX_WIDTH points, margins included, is refused before any file
			// is opened.
			throw new UnsupportedPDFHeaderException("");
		}

		pdftable = new PdfPTable(formatCalculator.getTableHeaders().length);

		// With split-late off, a row that does not fit the remaining space is split across pages
		// rather than moved whole to the next page.
		pdftable.setSplitLate(false);

		float [] tableWidths = getTableColumnWidths();

		try {
			pdftable.setLockedWidth(true);	
			pdftable.setTotalWidth(tableWidths);
		} catch (DocumentException e) {
			logger.debug("Failed to set the pdf table column widths : " + e);
		}

		pdftable.setHorizontalAlignment(Element.ALIGN_LEFT);

		initPdfDocument(tableWidth);
	}

	private void initPdfDocument(float tableWidth) {		
		// Page width follows the table, and height is always the A4 height.
		RectangleReadOnly rec = new RectangleReadOnly(tableWidth, PageSize.A4.getHeight());

		document = new Document(rec, DOC_MARGIN, DOC_MARGIN, DOC_MARGIN, DOC_MARGIN);

		FileOutputStream os = null;
		
		String pdfFileName = null;
		
		writer = null;
		
		// If opening, writing or locking fails, the error is only logged; writer may stay null,
		// which save then turns into an exception.
		try {
			pdfFileName = getNextPdfFileName();
			this.lockStream = new FileOutputStream(CommonUtil.getAbsolutePath(pdfFileName));
			
			writer = PdfWriter.getInstance(document, lockStream);
			// Registers this object so onEndPage draws the page number on every page of this file.
			writer.setPageEvent(this);
						
			os = this.lockStream;
			os.getChannel().lock();
		} catch (IOException e) {
			logger.trace(e.getMessage(), e);
		} catch (DocumentException e) {
			logger.trace(e.getMessage(), e);
		}

		document.open();
		
		initPdfFilenames(pdfFileName);
	}

	/**
	 * fileNumberIndex must be below the slot count from initFileNames, or this throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void initPdfFilenames(String pdfFileName) {
		
		this.pdfFileNames[this.fileNumberIndex] = pdfFileName;
		
		this.pdfSaver.setCsvXlsorPdfFileNames(this.pdfFileNames);
	}

	public synchronized String getNextPdfFileName() {
		
		String nextFileName = "";
		
		File pdfFile = null;
		
		if(this.fileNumberIndex == 0){
			nextFileName = this.originalFileName;
		} else {
			StringBuffer fileNameBuffer = new StringBuffer("");
			
			// Follow-up files are named "<name>@<n>.pdf", skipping numbers already in use
			do{
			
				this.nextFileNumber++;
				
				fileNameBuffer.delete(0, fileNameBuffer.length());
				
				fileNameBuffer.append(this.originalFileName.substring(0, this.originalFileName.length() - ".pdf".length()));
				
				fileNameBuffer.append("@").append(this.nextFileNumber).append(".pdf");
				
				pdfFile = new File(CommonUtil.getAbsolutePath(fileNameBuffer.toString()));				
				
			}while (pdfFile.exists());

			nextFileName = fileNameBuffer.toString();
		}
		
		this.currentSavingFileName = nextFileName;
		
		return nextFileName;
	}
	
	public String getCurrentSavingFileName() {
		return this.currentSavingFileName;
	}

	/**
	 * Sums the widths from getTableColumnWidths, which are already scaled up to the A4 width.
	 */
	private float getTotalTableWidth() {

		float [] widths = getTableColumnWidths();

		float sumWidth = 0;

		for (int columnInt = 0 ; columnInt < widths.length; columnInt ++) {
			sumWidth += widths[columnInt];
		}

		return sumWidth;
	}

	private float getWidthPoint(String text, int fontSize) {
		return this.bfUniCode.getWidthPoint(text, fontSize);	
	}

	/**
	 * Uses at least the A4 width, truncated to int, plus margins on both sides; a 400-point table
	 * gives 595 + 60 = 655, and a 1000-point table gives 1060.
	 */
	private float getDocumentPageWidth() {

		float tableWidth = getTotalTableWidth();

		int pageSizeWidth = (int) PageSize.A4.getWidth();

		if (tableWidth < pageSizeWidth) {
			tableWidth = pageSizeWidth;
		} 

		return tableWidth + 2 * DOC_MARGIN;
	}

	/**
	 * Registers the font file with FontFactory once, so the later lookups by PDF_FONT_NAME can
	 * find it; the embedded Identity-H base font is then built for width measurement.
	 */
	private void registerPDFFont() {
		if (!FontFactory.isRegistered("unifont")) {
			FontFactory.register(PDF_FONT_FILE);

		}
		try {
			bfUniCode = BaseFont.createFont(PDF_FONT_FILE,
					PDF_FONT_ENCODING, IS_FONT_EMBEDDED);		

		} catch (DocumentException e) {
			logger.trace(e.getMessage(), e);
		} catch (IOException e) {
			logger.trace(e.getMessage(), e);
		}		
	}

	/**
	 * Closing the document ends the last page, so onEndPage runs for it before the writer and the
	 * locked stream are closed.
	 */
	protected void save() {
		document.close();

		// writer is null when init could not open the file; the save fails here, so the caller
		// reports the error instead of a saved file.
		if (writer == null) {
			throw new IllegalStateException("PDF file not opened: " + currentSavingFileName);
		}
		writer.close();
		
		try {
			this.lockStream.close();
		} catch (IOException e) {
			logger.trace(e.getMessage(), e);
		}
	}

	private void writeTextData(String text, int alignment) {
		writeTextData(text, 0, 0, alignment);
	}

	/**
	 * The size is an offset added to FONT_SIZE; the style and alignment are passed straight to
	 * iText, where style 1 is bold and alignment 0 is left and 1 is centered.
	 */
	private void writeTextData(String text, int style, int size, int alignment) {

		Font font = FontFactory.getFont(PDF_FONT_NAME, PDF_FONT_ENCODING, IS_FONT_EMBEDDED, FONT_SIZE);

		font.setSize(FONT_SIZE + size);

		font.setStyle(style);

		try {
			Paragraph paragraphHeaderDefinition = new Paragraph(text, font);
			paragraphHeaderDefinition.setAlignment(alignment);
			document.add(paragraphHeaderDefinition);
		} catch (DocumentException e) {
			logger.trace(e.getMessage(), e);
		}	
	}

	/**
	 * A total record count other than -1 from the parent calculator overrides writeTotalCount;
	 * only counts above one take the plural word, so 0 prints as "Record".
	 */
	protected void writeTotalRecords() {

		if(!this.parentPdfFormatCalculator.isTotalRecordVisible()){
			return;
		}

		int writeCount = this.writeTotalCount;
		
		if(this.parentPdfFormatCalculator.getTotalRecordCount() != -1){
			writeCount = this.parentPdfFormatCalculator.getTotalRecordCount();
		}
		
		StringBuffer total = new StringBuffer(PrintSupportor.res.getString("Total"));

		total.append(NumberFormatUtil.getFormatNumber(writeCount));

		if (writeCount > 1) {
			total.append(" ").append(PrintSupportor.res.getString("Records"));
		} else {
			total.append(" ").append(PrintSupportor.res.getString("Record"));
		}

		total.append(FormatCalculator.LINE_CHANGER).append(FormatCalculator.LINE_CHANGER);
		writeTextData(total.toString(), 0);
	}

	/**
	 * Save time and user name are centered, and the summary follows left-aligned only when it is
	 * non-empty.
	 */
	protected void writeExtraInformations() {
		StringBuffer info = new StringBuffer(PrintSupportor.res.getString("saveTime"));

		info.append(formatCalculator.getTime());

		info.append("  ");

		info.append(PrintSupportor.res.getString("userName"));
		info.append(formatCalculator.getUserName());



		writeTextData(info.toString() + 
				FormatCalculator.LINE_CHANGER + 
				FormatCalculator.LINE_CHANGER, 1);	

		if (formatCalculator.getSummary().length() > 0) {
			writeTextData(formatCalculator.getSummary() +
					FormatCalculator.LINE_CHANGER + 
					FormatCalculator.LINE_CHANGER, 0);	
		}		

	}

	/**
	 * totalCount is read once, while the exit check in the wait loop below reads the row count
	 * again on every pass.
	 */
	protected void writeTableDatas() {	
		Font font = FontFactory.getFont(PDF_FONT_NAME, PDF_FONT_ENCODING, IS_FONT_EMBEDDED, FONT_SIZE);

		font.setSize(FONT_SIZE);

		int totalCount = formatCalculator.getTotalRowCount();

		int rownum = 0;

		PdfPCell tdCell = null;

		String value = "";

		Paragraph paragraph = null;

		int maxRecordsCountPerFile = this.formatCalculator.getMaxRecordsCountPerFile();

		for (int count = 0; count < totalCount; count++ ) {

			// Rolls over at counts equal to the maximum, twice the maximum and so on; with a
			// maximum of 50, rows 0 to 49 go to the first file and row 50 starts the "@1" file.
			// Only the headers are written again, not the title or extra information.
			if(count > maxRecordsCountPerFile - 1){
				if(count % maxRecordsCountPerFile == 0){
					this.save();

					this.fileNumberIndex++;

					try {
						this.init();
					} catch (UnsupportedPDFHeaderException e) {
						TablePDFGenerator.logger.trace(e);
					}
					
					System.gc(); 

					writeTableHeaders();
				}
			}

			LinkedList lin = null;

			tdCell = null;

			value = "";

			rownum = count;

			// Wait until the row has been analyzed, or the save is cancelled
			while (true) {
				if (pdfSaver.isOver()) {
					break;
				}

				// Ends when no rows remain after taking the adjust value off the row count. Each
				// of the three ways out sets writeTotalCount and flips the sign of the parent's
				// adjust value exactly once.
				if(count >= formatCalculator.getTotalRowCount() - this.parentPdfFormatCalculator.getAdjustInt()){
					this.writeTotalCount = this.parentPdfFormatCalculator.getTotalRowsCount() - this.parentPdfFormatCalculator.getAdjustInt();
					this.parentPdfFormatCalculator.setAdjustInt(- this.parentPdfFormatCalculator.getAdjustInt());
					return;
				}

				// Polls once a second until the analyzer has produced this row; an interrupt is
				// only logged and waiting goes on.
				if ((rownum >= 0) && (rownum < formatCalculator.getAnalyzedRowCount())) {
					break;
				}				

				try {
					logger.trace("Waiting for this row index " + rownum);
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					logger.trace(e1.getMessage(), e1);
				}
			}

			if (pdfSaver.isOver()) {
				// On cancel, rownum equals the rows already written, so rows 0 to 4 written gives
				// a total of 5.
				this.writeTotalCount = rownum;
				this.parentPdfFormatCalculator.setAdjustInt(- this.parentPdfFormatCalculator.getAdjustInt());
				return;
			}

			// Each row is taken and removed from the calculator, so it cannot be read again; each
			// inner list holds one line's cell strings, and empty lines are skipped.
			LinkedList rowlines = formatCalculator.getAndDeleteAnalyzedRowLinkList(rownum);

			for (Object rowline : rowlines) {

				lin = (LinkedList)rowline;

				if (lin.size() == 0) { 
					continue;
				}

				for (Object aLin: lin) {

					value = (String)aLin;

					paragraph = new Paragraph(value,font);		

					tdCell = new PdfPCell(paragraph);

					tdCell.setUseBorderPadding(true);


					tdCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);


					pdftable.addCell(tdCell);
				}

			}

			try {
				// The table is added one row at a time and then emptied of body rows, leaving the
				// header rows for the next add.
				document.add(pdftable);

				pdftable.deleteBodyRows();

				// Keeps the header from being drawn again before every one-row add, while
				// setHeaderRows still repeats it on new pages; a new table after rollover starts
				// without this flag, so its first add shows the header.
				pdftable.setSkipFirstHeader(true);

			} catch (DocumentException e) {
				logger.trace(e.getMessage(), e);
			}
		}

		this.writeTotalCount = this.parentPdfFormatCalculator.getTotalRowsCount() - this.parentPdfFormatCalculator.getAdjustInt();
		this.parentPdfFormatCalculator.setAdjustInt(- this.parentPdfFormatCalculator.getAdjustInt());
	}

	/**
	 * Title in bold, four points larger than the base size, and centered.
	 */
	protected void writeTitleInfo() {
		writeTextData(formatCalculator.getTitle() + 
				FormatCalculator.LINE_CHANGER + 
				FormatCalculator.LINE_CHANGER, 1, 4, 1);
	}

	private float[] getTableColumnWidths() {

		String [] headers = formatCalculator.getTableHeaders();

		float headerWidth = 0f;

		float [] columnWidths = new float[headers.length];

		float totalWidth = 0;

		for (int columnInt = 0 ; columnInt < headers.length; columnInt ++) {

			// Header text width plus FONT_SIZE padding, with at least MIN_COLUMN_WIDTH; text 30
			// points wide gives 40, raised to 60, and text 80 points wide gives 90.
			headerWidth = getWidthPoint(headers[columnInt], FONT_SIZE) + FONT_SIZE;

			columnWidths[columnInt] = (MIN_COLUMN_WIDTH > headerWidth) ? MIN_COLUMN_WIDTH : headerWidth;
			totalWidth += columnWidths[columnInt];
		}

		// A narrower table is stretched to fill the A4 width; three columns of 60 give 180, a rate
		// of about 3.31, and about 198 points each.
		if (totalWidth < PageSize.A4.getWidth() && totalWidth > 0) {
			resizeColumns(columnWidths, PageSize.A4.getWidth() / totalWidth);
		}

		return columnWidths;
	}

	/**
	 * Scales the array in place, and only upward; a rate of 1 or less leaves it unchanged.
	 */
	private void resizeColumns(float[] columnWidths, float rate) {
		if (rate <= 1) {
			return;
		}

		for (int columnInt = 0 ; columnInt < columnWidths.length; columnInt ++) {
			columnWidths[columnInt] *= rate;
		}
	}

	protected void writeTableHeaders() {		

		// Normal saves get no header row.
		if(this.parentPdfFormatCalculator.isNormalSave()){
			return;
		} 	

		Font font = FontFactory.getFont(PDF_FONT_NAME, PDF_FONT_ENCODING, IS_FONT_EMBEDDED, FONT_SIZE);

		font.setSize(FONT_SIZE);

		font.setStyle(Font.BOLD);


		String[] tableHeader = formatCalculator.getTableHeaders();

		String value = null;

		PdfPCell tcell = null;

		// Marks the first row as the header that iText repeats at the top of each page.
		pdftable.setHeaderRows(1);	

		for (int columnInt = 0 ; columnInt < tableHeader.length; columnInt ++) {
			value = tableHeader[columnInt];

			tcell = new PdfPCell(new Paragraph(value,font));	



			tcell.setUseBorderPadding(true);

			tcell.setHorizontalAlignment(Element.ALIGN_CENTER);

			tcell.setBackgroundColor(Color.LIGHT_GRAY);

			pdftable.addCell(tcell);
		}	

		pdftable.getDefaultCell().setBorderWidth(1);



	}

	/**
	 * Called by the writer at the end of each page; numbers restart in each file, because every
	 * file has its own Document.
	 */
	public void onEndPage(PdfWriter writer, Document document) {
		Font ffont = FontFactory.getFont(PDF_FONT_NAME, PDF_FONT_ENCODING, IS_FONT_EMBEDDED, FONT_SIZE);
		ffont.setSize(FONT_SIZE);
		ffont.setStyle(Font.BOLD);
		String pageNum = String.valueOf(document.getPageNumber());


		String info = PrintSupportor.res.getString("currentPage") + pageNum ;
		PdfPCell cell = new PdfPCell(new Paragraph(info,ffont));

		cell.setUseBorderPadding(true);

		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);

		cell.disableBorderSide(PdfPCell.LEFT);
		cell.disableBorderSide(PdfPCell.RIGHT);
		cell.disableBorderSide(PdfPCell.TOP);
		cell.disableBorderSide(PdfPCell.BOTTOM);

		cell.setColspan(1);

		PdfPTable table2 = new PdfPTable(1);
		table2.addCell(cell);

		table2.setTotalWidth(document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin());

		// Draws all rows with their top-left corner at the bottom margin, so the right-aligned,
		// borderless page label sits in the margin below the body.
		table2.writeSelectedRows(0, -1, document.leftMargin(), document.bottomMargin(), writer.getDirectContent());
	}

}
