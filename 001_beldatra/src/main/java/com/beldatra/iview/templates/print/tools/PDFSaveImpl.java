/*
 * Saves table content as PDF, using the TXTSaveImpl base with the calculator's PDF format
 * calculator while keeping the original calculator for layout choices. write and writePDFDocument
 * create a TablePDFGenerator, and performPDFWrite writes its sections and saves. The name, message
 * and open-file methods then use the generator from the last write.
 */
package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.templates.print.FormatCalculator;
import com.beldatra.iview.util.jni.Os;
import com.beldatra.iview.util.jni.Windows;
import com.beldatra.iview.util.log.IviewLogger;

public class PDFSaveImpl extends TXTSaveImpl {

	/** logger */
	private static IviewLogger logger = IviewLogger.getLogger(PDFSaveImpl.class, "IVIEW");

	private TablePDFGenerator pdfGenerator;

	private FormatCalculator parentFormatCalculator;

	public PDFSaveImpl(FormatCalculator calculator) {
		// The base class receives the PDF calculator as formatCalculator; the original one is kept
		// apart for the total records position and the delete flag.
		super(calculator.getPdfFormatCalculator());
		parentFormatCalculator = calculator;
	}

	public String getCurrentFileName() {
		// Empty string until a write has created a generator.
		String uri = "";
		if (null != pdfGenerator) {
			uri = pdfGenerator.getCurrentSavingFileName();
		}
		return uri;
	}

	public void write(String uri) {
		try {
			pdfGenerator = new TablePDFGenerator(uri, formatCalculator, parentFormatCalculator, this);
		} catch (UnsupportedPDFHeaderException e) {
			logger.trace(e);
			return;
		}
		performPDFWrite();
	}

	/**
	 * @throws UnsupportedPDFHeaderException 
	 */
	public void writePDFDocument(String uri) throws UnsupportedPDFHeaderException {
		pdfGenerator = new TablePDFGenerator(uri, formatCalculator, parentFormatCalculator, this);
		performPDFWrite();
	}

	private void performPDFWrite() {
		try {
			pdfGenerator.writeTitleInfo();
			pdfGenerator.writeExtraInformations();
			// Total records come before the headers unless the flag places them after the data.
			if (!parentFormatCalculator.getTotleRecordsPosition()) {
				pdfGenerator.writeTotalRecords();
			}
			pdfGenerator.writeTableHeaders();
			pdfGenerator.writeTableDatas();
			if (parentFormatCalculator.getTotleRecordsPosition()) {
				pdfGenerator.writeTotalRecords();
			}
		} finally {
			// Saving in finally means the document is saved even when writing a section throws.
			pdfGenerator.save();
		}
	}

	public boolean showOpenFileDialog() {
		String[] csvXlsorPdfFileNames = getCsvXlsorPdfFileNames();
		// Offers to open only on Windows, with at least one saved file and opening enabled; the
		// return tells whether the prompt was scheduled.
		if (Os.getOs() instanceof Windows && csvXlsorPdfFileNames.length > 0
				&& formatCalculator.isOpenFileEnabled()) {
			OpenFileHandler.openXlsOrTXTFile(parentFrame, csvXlsorPdfFileNames);
			return true;
		}
		return false;
	}

	public void showFileSaveSuccessInfo(String content) {
		String[] paths = getCsvXlsorPdfFileNames();
		if (null != paths && paths.length > 0 && formatCalculator.isOpenFileEnabled()) {
			// The message is shown only when the delete-file flag is off or the user is logging
			// out.
			if (!parentFormatCalculator.getDeleteFileFlag()
					|| FrameworkCommandProcessor.getInstance().isLoggingOut()) {
				pdfGenerator.showFileSaveSuccessInfo(content, paths.length);
			}
		}
	}

	public void showMutiFilesInfo(String str) {
		if (!parentFormatCalculator.getDeleteFileFlag()
				|| FrameworkCommandProcessor.getInstance().isLoggingOut()) {
			pdfGenerator.showMutiFilesInfos(str);
		}
	}

	public String getMultiFileNames() {
		return pdfGenerator.getMultiFileNamesInfo();
	}

	public boolean isMultipleFilesSaved() {
		return pdfGenerator.isInMultipleFiles();
	}
}
