package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.templates.print.FileSavingable;
import com.beldatra.iview.templates.print.FormatCalculator;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.templates.print.SavePrintable;
import com.beldatra.iview.util.format.NumberFormatUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Window;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

/**
 * the base class implements FileSavingable and PrintSavable.
 * 
 */
public abstract class AbstractSaveImpl implements FileSavingable, SavePrintable {
	/**
	 * the logger.
	 */
	private static IviewLogger logger = IviewLogger.getLogger(AbstractSaveImpl.class, "IVIEW");
	/**
	 * the calculator to deal with the paper format.
	 */
	protected FormatCalculator formatCalculator;

	/**
	 * whether paging is ended.
	 */
	protected boolean bOver = false;

	/**
	 * the file separator used to separate the suffix.
	 */
	protected static final String fileSeqNumSeparator = "@";

	/**
	 * the parent frame used to show the dialog.
	 */
	protected Window parentFrame = null;

	/**
	 * It's the output stream of the last saved file.
	 */
	protected BufferedWriter lastStream = null;

	protected int lastFileRecordCount = 0;
	
	/**
	 * whether to show the information which indicating there are several files
	 * saved
	 */
	protected boolean showMultiFileInfo = true;
	
	/**
	 * the csv or excel file names
	 */
	private String[] csvXlsorPdfFileNames = null;

	/**
	 * Constructor.
	 * 
	 * @param formatCalculator
	 *            the calculator to deal with paper format.
	 */
	public AbstractSaveImpl(FormatCalculator formatCalculator) {
		this.formatCalculator = formatCalculator;
		logger.trace("iView - Print - Save - init AbstractSaveImpl");
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isOver() {
		return bOver;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setDataOver(boolean isOver) {
		// Setting this true makes isOver() true, which ends SaveTask's page loop.
		this.bOver = isOver;
	}

	/**
	 * {@inheritDoc}
	 */
	public FormatCalculator getFormatCalculator() {
		return formatCalculator;
	}

	/**
	 * Set the file name. Does nothing here.
	 */
	public void setFileName(String fileName) {
		// do nothing.
	}

	/**
	 * Write the text to stream.
	 * 
	 * @param writer
	 *            the stream to write.
	 * @param records
	 *            the selected records.
	 * @throws IOException
	 *             if some exception occurs.
	 */
	protected void writeTotalRecords(BufferedWriter writer, int records) throws IOException {
		// Nothing is written when the total-record line is hidden.
		if (!formatCalculator.isTotalRecordVisible()) {
			return;
		}

		writer.write(PrintSupportor.res.getString("Total"));
		writer.write(NumberFormatUtil.getFormatNumber(records));
		// The plural label is used only above one record; zero and one use the singular.
		if (records > 1) {
			writer.write(' ' + PrintSupportor.res.getString("Records"));
		} else {
			writer.write(' ' + PrintSupportor.res.getString("Record"));
		}
	}

	/**
	 * @return always false here.
	 */
	public boolean isFiles() {
		// In this base class the output is always reported as a single file.
		return false;
	}

	/**
	 * @param parentWindow
	 *            the parent frame used to show the dialog.
	 */
	public void setParentFrame(Window parentWindow) {
		parentFrame = parentWindow;
	}

	/**
	 * @param stream
	 *            the output stream of the last saved file.
	 */
	public void setLastStream(BufferedWriter stream) {
		this.lastStream = stream;
	}

	/**
	 * @return the output stream of the last saved file.
	 */
	public BufferedWriter getLastStream() {
		return this.lastStream;
	}

	/**
	 * Merge file names. if the current file names are not null, merge and
	 * remove the null and duplicated elements.
	 * 
	 * @param _fileNames
	 *            the new file names to merge.
	 */
	protected void mergeFileNames(String[] _fileNames) {
		String[] currentFileNames = getCsvXlsorPdfFileNames();
		if (null == currentFileNames) {
			// On the first call the array is stored exactly as given: unsorted, and with any
			// nulls.
			setCsvXlsorPdfFileNames(_fileNames);
		} else {
			// merge file names.
			// remove the same elements and null elements.
			Vector fileNames = new Vector(Arrays.asList(currentFileNames));
			// Removing the new names before adding them leaves one copy of each name found in both
			// lists. For example, current {"b", "a", null} and new {"a", "c"} end as {"a", "b",
			// "c"}. _fileNames must not be null here, or Arrays.asList throws
			// NullPointerException.
			fileNames.removeAll(Arrays.asList(_fileNames));
			fileNames.addAll(Arrays.asList(_fileNames));
			// remove the null elements.
			fileNames.removeAll(Arrays.asList(new String[] { null }));
			// Sorting must come after null removal, because comparing a null String throws
			// NullPointerException.
			Collections.sort(fileNames);
			setCsvXlsorPdfFileNames((String[]) fileNames.toArray(new String[0]));
		}
	}

	/**
	 * @return the lastFileRecordCount
	 */
	public int getLastFileRecordCount() {
		return lastFileRecordCount;
	}

	/**
	 * @param lastFileRecordCount
	 *            the lastFileRecordCount to set
	 */
	public void setLastFileRecordCount(int lastFileRecordCount) {
		this.lastFileRecordCount = lastFileRecordCount;
	}
	
	/**
	 * @param showMultiFileInfo the showMultiFileInfo to set
	 */
	public void setShowMultiFileInfo(boolean showMultiFileInfo) {
		this.showMultiFileInfo = showMultiFileInfo;
	}

	/**
	 * Set whether to close the stream. Does nothing here.
	 */
	public void setCloseStream(boolean isClose) {
		// do nothing;
	}

	/**
	 * The array is stored and returned as given, without a copy.
	 */
	public void setCsvXlsorPdfFileNames(String[] csvXlsorPdfFileNames) {
		this.csvXlsorPdfFileNames = csvXlsorPdfFileNames;
	}

	public String[] getCsvXlsorPdfFileNames() {
		return csvXlsorPdfFileNames;
	}

	/**
	 * {@inheritDoc}
	 */
	public abstract void write(BufferedWriter writer) throws IOException;

	/**
	 * Write the extra information at the end of the file. e.g. the selected
	 * record count, the end time, and the print time.
	 * 
	 * @param stream
	 *            the stream to write.
	 * @param totalCount
	 *            the selected count.
	 * @throws IOException
	 *             if some exception occurs.
	 */
	public void writeTotalExtraInfo(BufferedWriter stream, String totalCount) throws IOException {
		// do nothing
	}

	/**
	 * Write the title information.
	 * 
	 * @param writer
	 *            the stream to write
	 * @throws IOException
	 *             if some exception occurs.
	 */
	public abstract void writeTitle(BufferedWriter writer) throws IOException;

	/**
	 * Write the extra information.
	 * 
	 * @param stream
	 *            the stream to write.
	 * @throws IOException
	 *             if some exception occurs.
	 */
	public abstract void writeExtraInfo(BufferedWriter stream) throws IOException;
}
