/*
 * Writes a printable table as comma-separated text and splits the rows over numbered files when
 * the per-file record limit is reached. Titles, headers and info lines are quoted, with inner
 * quotes doubled. Rows come from a separate analysis thread through the CSV format calculator, and
 * writeData polls it once a second and takes each row once it is analyzed. A caller sets the file
 * name and calls isFiles to size the file-name array that writeData fills on rollover. The caller
 * then writes the title, the extra info and the data through write, which puts the total-records
 * line before or after the data as the parent calculator says. Afterwards the files are opened or
 * listed for the user.
 */
package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.templates.print.FormatCalculator;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.IViewStringBuffer;
import com.beldatra.iview.util.format.NumberFormatUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Window;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class CSVSaveImpl extends TXTSaveImpl {

	private static IviewLogger logger = IviewLogger.getLogger(CSVSaveImpl.class, "IVIEW");

	private static final char TXT_SEPARATOR_CHAR = ',';

	private static final String QUOTATION_MARK = "\"";

	private static final String DOUBLE_QUOTATION_MARKS = "\"\"";

	private static final int ONE_SECOND = 1000;

	/**
	 * Rows assumed for title, extra info and totals when sizing files; isFiles adds it to the row
	 * count and writeData reserves one more than this in the first file.
	 */
	private static final int EXTRA_INFO_ROWS = 10;

	private String fileName = null;

	/**
	 * Number of files computed by calculatorFiles; it sizes fileNames.
	 */
	private int filesCount = 1;

	/**
	 * Names of all output files: the base name first, later entries filled by writeData as it
	 * rolls over; null until isFiles runs.
	 */
	private String[] fileNames = null;

	/**
	 * One-based index into fileNames of the file being written.
	 */
	private int currentFileNo = 1;

	/**
	 * Next numeric suffix tried for a rollover file name; it keeps counting across rollovers so a
	 * suffix is not reused.
	 */
	private int filenameEx = 1;

	/**
	 * When true, write and writeData close the stream after the last data.
	 */
	private boolean isCloseStream = false;

	/**
	 * The inherited formatCalculator is this parent's CSV calculator; the parent itself supplies
	 * the layout flags, the totals and the row-count adjustment.
	 */
	private FormatCalculator parentFormatCalculator = null;

	/**
	 * Scratch buffer shared by the write methods; each clears it before appending, so calls must
	 * not overlap.
	 */
	private StringBuffer tempBufForData = new StringBuffer(40);

	private boolean multiFiles = false;

	/**
	 * Count shown in the total-records line; writeData and write may replace it.
	 */
	private int writeTotalCount = 0;

	/**
	 * The writer currently in use; writeData replaces it with each rollover file, so it can differ
	 * from the writer passed to write.
	 */
	private BufferedWriter _out = null;

	/**
	 * Charset name for rollover files; if null or unsupported, the platform default is used.
	 */
	private String saveEncoding = null;

	/**
	 * Constructor. When you use it, you must use two threads. One is to analyze
	 * data. Another is to write data to file.
	 * 
	 * @param parentFormatCalculator
	 *            FormatCalculator
	 */
	public CSVSaveImpl(FormatCalculator parentFormatCalculator) {
		super(parentFormatCalculator.getCsvFormatCalculator());
		this.parentFormatCalculator = parentFormatCalculator;
		// The starting total excludes the parent's adjustment.
		writeTotalCount = this.parentFormatCalculator.getTotalRowsCount()
				- this.parentFormatCalculator.getAdjustInt();
	}

	/**
	 * Write the title in the file.
	 * 
	 * @param _out
	 *            BufferedWriter
	 */
	public void writeTitle(BufferedWriter _out) throws IOException {
		// In multi-file saves the title is set off from earlier content by a blank line.
		if (multiFiles) {
			_out.write(FormatCalculator.LINE_CHANGER);
			_out.write(FormatCalculator.LINE_CHANGER);
		}
		tempBufForData.delete(0, tempBufForData.length());
		tempBufForData.append(QUOTATION_MARK);
		// Doubling quotes keeps the title in one CSV cell, e.g. Say "Hi" is written as "Say
		// ""Hi""".
		tempBufForData.append(formatCalculator.getTitle().replaceAll(QUOTATION_MARK,
				DOUBLE_QUOTATION_MARKS));
		tempBufForData.append(QUOTATION_MARK);
		_out.write(tempBufForData.toString());
		_out.write(FormatCalculator.LINE_CHANGER);
	}

	/**
	 * writeTotalExtraInfo
	 * 
	 * @param _out
	 *            BufferedWriter
	 * @throws IOException
	 */
	public void writeTotalExtraInfo(BufferedWriter _out, String extraInfo) throws IOException {
        
		// CRLF pairs become LF, so a multi-line value keeps single line breaks inside its quoted
		// cell.
		_out.write(QUOTATION_MARK + extraInfo.replaceAll(QUOTATION_MARK, DOUBLE_QUOTATION_MARKS)
				.replaceAll("\r\n", "\n") + QUOTATION_MARK);
		_out.write(FormatCalculator.LINE_CHANGER);
		_out.write(FormatCalculator.LINE_CHANGER);
		StringBuffer bufferTime = new StringBuffer(PrintSupportor.res.getString("saveTime"));
		bufferTime.append(formatCalculator.getTime());
		_out.write(QUOTATION_MARK + bufferTime.toString().replaceAll(QUOTATION_MARK, DOUBLE_QUOTATION_MARKS)
				+ QUOTATION_MARK);
		_out.write(FormatCalculator.LINE_CHANGER);
		StringBuffer bufferUserName = new StringBuffer(PrintSupportor.res.getString("userName").trim());
		bufferUserName.append(formatCalculator.getUserName().trim().replaceAll("\r\n", "\n"));
		_out.write(QUOTATION_MARK + bufferUserName.toString().replaceAll(QUOTATION_MARK, DOUBLE_QUOTATION_MARKS)
				+ QUOTATION_MARK);
		// The three closing line changers leave two blank lines before what follows.
		_out.write(FormatCalculator.LINE_CHANGER);
		_out.write(FormatCalculator.LINE_CHANGER);
	    _out.write(FormatCalculator.LINE_CHANGER);				
	}

	
	/**
	 * Write extra info in text file.
	 * 
	 * @param _out
	 *            BufferedWriter
	 */
	@SuppressWarnings("unchecked")
	public void writeExtraInfo(BufferedWriter _out) throws IOException {
		// Writes three quoted one-cell lines: save time, user name and summary; the summary alone
		// ends with the platform line separator instead of LINE_CHANGER.
		StringBuffer bufferTime = new StringBuffer(PrintSupportor.res.getString("saveTime"));
		bufferTime.append(formatCalculator.getTime());
		tempBufForData.delete(0, tempBufForData.length());
		tempBufForData.append(QUOTATION_MARK);
		tempBufForData.append(bufferTime.toString().replaceAll(QUOTATION_MARK, DOUBLE_QUOTATION_MARKS));
		tempBufForData.append(QUOTATION_MARK);
		_out.write(tempBufForData.toString());
		_out.write(FormatCalculator.LINE_CHANGER);
		StringBuffer bufferUserName = new StringBuffer(PrintSupportor.res.getString("userName").trim());
		bufferUserName.append(formatCalculator.getUserName().trim());
		tempBufForData.delete(0, tempBufForData.length());
		tempBufForData.append(QUOTATION_MARK);
		tempBufForData.append(bufferUserName.toString().replaceAll(QUOTATION_MARK, DOUBLE_QUOTATION_MARKS));
		tempBufForData.append(QUOTATION_MARK);
		_out.write(tempBufForData.toString());
		_out.write(FormatCalculator.LINE_CHANGER);
		tempBufForData.delete(0, tempBufForData.length());
		tempBufForData.append(QUOTATION_MARK);
		tempBufForData.append(formatCalculator.getSummary().replaceAll(QUOTATION_MARK,
				DOUBLE_QUOTATION_MARKS));
		tempBufForData.append(QUOTATION_MARK);
		_out.write(tempBufForData.toString());
		_out.write(java.lang.System.getProperty("line.separator"));
	}

	/**
	 * Write data information in text file.
	 * 
	 * @param _out
	 *            BufferedWriter
	 */
	@SuppressWarnings("unchecked")
	public void write(BufferedWriter _out) throws IOException {
		// Keeps the writer in the field, so the close below also reaches any rollover writer
		// writeData switches to.
		this._out = _out;
		this._out.write(FormatCalculator.LINE_CHANGER);
		// When true, the data comes first and the total-records line follows; when false, the
		// total precedes the data. Headers are skipped for a normal save.
		if (parentFormatCalculator.getTotleRecordsPosition() == true) {
			if (parentFormatCalculator.isNormalSave() == false) {
				writeHeader(this._out);
			}
			writeData(this._out);
			this._out.write(FormatCalculator.LINE_CHANGER);
		}
		// -1 means no explicit record count; any other value overrides the count writeData left.
		if (parentFormatCalculator.getTotalRecordCount() != -1) {
			writeTotalCount = parentFormatCalculator.getTotalRecordCount();
		}
		if (parentFormatCalculator.isTotalRecordVisible() == true) {
			writeTotalRecords(this._out, writeTotalCount);
			this._out.write(FormatCalculator.LINE_CHANGER);
			this._out.write(FormatCalculator.LINE_CHANGER);
		}
		if (parentFormatCalculator.getTotleRecordsPosition() == false) {
			if (parentFormatCalculator.isNormalSave() == false) {
				writeHeader(this._out);
			}
			writeData(this._out);
		}
		// Closes both the writer passed in and the one writeData may have switched to; with no
		// rollover they are the same object.
		if (isCloseStream()) {
			_out.close();
			this._out.close();
		}
	}

	/**
	 * Write total count of all records.
	 * 
	 * @param _out
	 *            BufferedWriter
	 * @param r
	 *            int
	 */
	protected void writeTotalRecords(BufferedWriter _out, int r) throws IOException {
		// Builds one quoted cell from the localized Total text, the formatted number, a space and
		// the localized Record or Records word.
		tempBufForData.delete(0, tempBufForData.length());
		tempBufForData.append(QUOTATION_MARK);
		tempBufForData.append(PrintSupportor.res.getString("Total").replaceAll(QUOTATION_MARK,
				DOUBLE_QUOTATION_MARKS));
		_out.write(tempBufForData.toString());
		_out.write(NumberFormatUtil.getFormatNumber(r));
		tempBufForData.delete(0, tempBufForData.length());
		tempBufForData.append(' ');
		// The plural form is chosen from r, the number that is printed.
		if (r > 1) {
			tempBufForData.append(PrintSupportor.res.getString("Records").replaceAll(QUOTATION_MARK,
					DOUBLE_QUOTATION_MARKS));
		} else {
			tempBufForData.append(PrintSupportor.res.getString("Record").replaceAll(QUOTATION_MARK,
					DOUBLE_QUOTATION_MARKS));
		}
		tempBufForData.append(QUOTATION_MARK);
		_out.write(tempBufForData.toString());
	}

	/**
	 * Write Table header in text file.
	 * 
	 * @param _out
	 *            BufferedWriter
	 */
	@SuppressWarnings("unchecked")
	protected void writeHeader(BufferedWriter _out) throws IOException {
		// The loop runs over the TXT column widths but reads header texts by the same index, so
		// both arrays are expected to be equally long.
		int[] headerArray = formatCalculator.getTxtColumnWidths();
		String[] headerStrings = formatCalculator.getTableHeaders();
		for (int i = 0; i < headerArray.length; i++) {
			// Line breaks are removed so each header stays on the single header line.
			String temp = headerStrings[i].replaceAll("\n", "").replaceAll("\r", "").replaceAll(
					QUOTATION_MARK, DOUBLE_QUOTATION_MARKS);
			tempBufForData.delete(0, tempBufForData.length());
			_out.write(tempBufForData.append(QUOTATION_MARK).append(temp).append(QUOTATION_MARK)
					.toString());
			// No separator after the last column, e.g. three headers give "A","B","C".
			if (i != headerArray.length - 1) {
				_out.write(TXT_SEPARATOR_CHAR);
			}
		}
		_out.write(FormatCalculator.LINE_CHANGER);
	}

	/**
	 * Write the data rows in the file.
	 * 
	 * @param _out
	 *            BufferedWriter
	 */
	protected void writeData(BufferedWriter _out) throws IOException {
		IViewStringBuffer sb = new IViewStringBuffer();
		// Rows reserved in the first file for title, info and totals: eleven, or nine when the
		// total line follows the data.
		int EXTRA_ROWS_COUNT_MAX = this.EXTRA_INFO_ROWS + 1;
		if (parentFormatCalculator.getTotleRecordsPosition()) {
			EXTRA_ROWS_COUNT_MAX -= 2;
		}
		
		int j = 0;
							
		// Index of the last row that fits the first file, after the reserved rows and the records
		// an earlier call left there; e.g. 100 per file, totals after data and no earlier records
		// give 91, so rows 0 to 91 go into the first file.
		int len = formatCalculator.getMaxRecordsCountPerFile() - EXTRA_ROWS_COUNT_MAX
				- lastFileRecordCount;
		
		// Cells missing from a row are padded up to this header count.
		int columnCount = formatCalculator.getTableHeaders().length;
						        			
		for (int i = 0; i < formatCalculator.getTotalRowCount()
				- parentFormatCalculator.getAdjustInt(); i++) {
			int printCounter = -1;
			String key = null;

			// wait until the current row has been analyzed
			while (!isOver()) {
				// The row count is read again while waiting; if it no longer exceeds i, all rows
				// are done, so the final total is recorded and the method ends early.
				if (i < formatCalculator.getTotalRowCount()
						- parentFormatCalculator.getAdjustInt()) {
					printCounter = i;
				} else {
					// If all rows have printed and write total number
					// and return
					writeTotalCount = parentFormatCalculator.getTotalRowsCount()
							- parentFormatCalculator.getAdjustInt();
					// Negates the parent's adjustment; every exit of this method does so.
					parentFormatCalculator
							.setAdjustInt(0 - parentFormatCalculator.getAdjustInt());
					// The stream is closed here only when the total line precedes the data, since
					// otherwise write still appends the total afterwards.
					if (!parentFormatCalculator.getTotleRecordsPosition()) {
						if (isCloseStream) {
							_out.close();
						}
					}
					if (!parentFormatCalculator.getDeleteFileFlag()) {
						showMutiFilesInfo();
					}
					return;
				}
				// Sleeps one second and checks again until the analysis thread has analyzed row i.
				if (printCounter < 0
						|| printCounter >= formatCalculator.getAnalyzedRowCount()) {
					try {
						logger.trace("Waiting for this row index " + printCounter);
						Thread.sleep(ONE_SECOND);
					} catch (InterruptedException ex) {
						logger.trace(ex.getMessage(), ex);
					}
				} else {
					break;
				}
			}
			// If saving was stopped, the total becomes i, the number of rows already written.
			if (isOver()) {
				writeTotalCount = i;
				parentFormatCalculator.setAdjustInt(0 - parentFormatCalculator.getAdjustInt());
				if (!parentFormatCalculator.getTotleRecordsPosition()) {
					if (isCloseStream) {
						_out.close();
					}
				}
				if (!parentFormatCalculator.getDeleteFileFlag()) {
					showMutiFilesInfo();
				}
				return;
			}
			// Each analyzed row is a list of columns, each column a list of text lines; fetching
			// it also removes it from the calculator.
			LinkedList linklist = formatCalculator.getAndDeleteAnalyzedRowLinkList(printCounter);
			int lineCount = 0;
			int listCount = 0;
			// A row spans as many CSV lines as its tallest cell.
			for (Iterator it = linklist.iterator(); it.hasNext();) {
				LinkedList mlList = (LinkedList) it.next();
				if (lineCount < mlList.size()) {
					lineCount = mlList.size();
				}
			}
			// Example: cells [a] and [b1, b2] give the lines a,b1 and ,b2; shorter cells leave
			// their column empty.
			for (int lPos = 0; lPos < lineCount; lPos++) {
				Iterator it = linklist.iterator();
				// every line has one cell per header column; missing columns are filled with "-"
				for (listCount = 0; listCount < columnCount; listCount++) {
					LinkedList mlList;
					try {
						// When the row has fewer cells than headers, next throws and the column
						// gets a single dash, shown on the first line only.
						mlList = (LinkedList) it.next();                    
					} catch (Exception ex) {
						mlList = new LinkedList();
						mlList.add("-");
						logger.trace("Should contain column index: " + listCount
								+ ". Total column size is " + columnCount);
						logger.trace(ex.getMessage(), ex);
					}
						
					if (lPos < mlList.size()) {
						sb.append((String)mlList.get(lPos));
					}
										
					// The separator is left out only after the column whose index is the last
					// column-width index.
					if (listCount != formatCalculator.getColumnWidths().length - 1) {
						sb.append(TXT_SEPARATOR_CHAR);
					}
				}
                                        
				sb.append(FormatCalculator.LINE_CHANGER);		
				// Each line is flushed, so the file grows as rows arrive.
				_out.write(sb.getValue(), 0, sb.length());
				_out.flush();
				
				sb.delete(0, sb.length());
			}
			formatCalculator.setLastPrintedRowIndex(i);
			
			// j counts the records in the current file and becomes lastFileRecordCount at the end.
			j++;
            // the current file is full, continue in a new file
            if (i >= len) {
                // The last row never opens an empty follow-up file.
                if (i == formatCalculator.getTotalRowCount()
                        - parentFormatCalculator.getAdjustInt() - 1) {
                    break;
                }
                // Later files hold max - 1 rows; e.g. max 100 and a rollover at i = 91 set len to
                // 190, so rows 92 to 190 follow.
                len = i + formatCalculator.getMaxRecordsCountPerFile() - 1;
                currentFileNo++;
                _out.close();
                key = fileName.substring(0, fileName.length() - 4) + "@" + filenameEx + ".csv";
                filenameEx++;
                StringBuffer sbk = new StringBuffer();
                while (true) {
                    File f1 = new File(CommonUtil.getAbsolutePath(key));
                    if (f1.exists()) {
                        sbk.delete(0, sbk.length());
                        sbk.append(fileName.substring(0, fileName.length() - 4));
                        sbk.append("@");
                        sbk.append(Integer.toString(filenameEx));
                        sbk.append(".csv");
                        key = sbk.toString();
                        filenameEx++;
                    } else {
                        break;
                    }
                }
                // Relies on isFiles having sized fileNames for every rollover file.
                fileNames[currentFileNo - 1] = key;
                mergeFileNames(fileNames);
                OutputStreamWriter fw = null;
                FileOutputStream output = new FileOutputStream(CommonUtil.getAbsolutePath(key));
                // UTF-8 files get a byte-order mark before any text; with no usable encoding, the
                // platform default charset applies.
                if (null != saveEncoding && Charset.isSupported(saveEncoding)) {
                    logger.trace("--XX-- encoding used" + saveEncoding + " tempFileName " + key);
                    if (saveEncoding.equalsIgnoreCase("UTF-8")) {
                        writeBOM(output);
                    }
                    fw = new OutputStreamWriter(output, saveEncoding);
                } else {
                    logger.trace("--XX-- encoding not used  tempFileName " + key);
                    fw = new OutputStreamWriter(output);
                }
                // The new writer replaces both the parameter and the field and is registered as
                // the last stream.
                _out = new BufferedWriter(fw);
                this._out = _out;
                this.setLastStream(_out);
                j = 0;
                // Each new file repeats the header unless this is a normal save.
                if (!parentFormatCalculator.isNormalSave()) {
                    writeHeader(_out);
                }
            }
		}
		// On a normal end, the total is the parent's row count less its adjustment.
		writeTotalCount = parentFormatCalculator.getTotalRowsCount()
				- parentFormatCalculator.getAdjustInt();
		parentFormatCalculator.setAdjustInt(0 - parentFormatCalculator.getAdjustInt());
		// Kept so the next call's first-file limit and calculatorFiles count the records already
		// in the last file.
		lastFileRecordCount = j;
		if (!parentFormatCalculator.getTotleRecordsPosition()) {
		    if (isCloseStream) {
		        _out.close();		        
		    }				
		}
		// Nothing is opened or listed when the file is flagged for deletion.
		if (!parentFormatCalculator.getDeleteFileFlag()) {
			showMutiFilesInfo();
		}
	}

	private void showMutiFilesInfo() {
		// Skips notification when it is disabled or while logging out. If opening files is
		// enabled, the saved files are opened; otherwise a dialog lists them when there are
		// several.
		if (!showMultiFileInfo) {
			return;
		} else if (FrameworkCommandProcessor.getInstance().isLoggingOut()) {
			return;
		}
		String[] fileNames = getCsvXlsorPdfFileNames();
		if (fileNames.length > 0 && formatCalculator.isOpenFileEnabled()) {
			OpenFileHandler.openXlsOrTXTFile( parentFrame, fileNames);
		} else if (fileNames.length > 1) {
			displaySaveInfo();
		}
	}

	private void displaySaveInfo() {
		int count = 0;
		// Counts the non-empty names; the list below takes the first count entries, since
		// writeData fills the array from the front.
		for (int i = 0; i < fileNames.length; i++) {
			if (fileNames[i] != null && fileNames[i].length() > 0) {
				count++;
			}
		}
		// A single file needs no message.
		if (count < 2) {
			return;
		}
		final StringBuffer buffer = new StringBuffer(30);
		buffer.append(PrintSupportor.res.getString("fileNames"));
		buffer.append(java.lang.System.getProperty("line.separator"));
		for (int i = 0; i < count - 1; i++) {
			buffer.append(fileNames[i]);
			buffer.append(", ");
		}
		buffer.append(fileNames[count - 1]);
		buffer.append(PrintSupportor.res.getString("fullStop"));
		final String information = buffer.toString();

		// The dialog is built on the Swing event thread, and logout is checked again there.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (FrameworkCommandProcessor.getInstance().isLogoutInProcess()) {
					return;
				}
				DetailMessageDlg messageDlg = null;
				Window parent = parentFrame != null ? parentFrame : FrameworkUtilities
						.getMainFrame();
				// A null parent goes through the JFrame constructor; a window that is neither
				// frame nor dialog gets no message.
				if (parent instanceof JFrame || parent == null) {
					messageDlg = new DetailMessageDlg((JFrame) parent, PrintSupportor.res
							.getString("Prompt"), PrintSupportor.res.getString("fileNamesInfo"),
							information);
				} else if (parent instanceof JDialog) {
					messageDlg = new DetailMessageDlg((JDialog) parent, PrintSupportor.res
							.getString("Prompt"), PrintSupportor.res.getString("fileNamesInfo"),
							information);
				} else {
					logger.trace("In CSVSaveImpl parentFrame is notJDialog or JFrame");
					return;
				}
				messageDlg.pack();
				messageDlg.show();
			}
		});
	}

	/**
	 * Calculate how many files are needed. If the records count is more than
	 * the maximum records count per file, more than one file is used and the
	 * file name array is sized accordingly.
	 * 
	 * @param recordsCount
	 *            int
	 */
	private void calculatorFiles(int recordsCount) {

		// Sizes fileNames: one file when everything fits, otherwise the ceiling of the count over
		// the per-file limit.
		if ((recordsCount + lastFileRecordCount) > formatCalculator.getMaxRecordsCountPerFile()) {
			if ((recordsCount + lastFileRecordCount)
					% formatCalculator.getMaxRecordsCountPerFile() == 0) {
				filesCount = (recordsCount + lastFileRecordCount)
						/ formatCalculator.getMaxRecordsCountPerFile();
			} else {
				filesCount = (recordsCount + lastFileRecordCount)
						/ formatCalculator.getMaxRecordsCountPerFile() + 1;
			}
			// Recounts with one extra row per file; e.g. a limit of 100 and 298 rows give 3 files,
			// and then 301 rows give 4.
			int totalRecordsCount = recordsCount + lastFileRecordCount + filesCount;
			if (totalRecordsCount % formatCalculator.getMaxRecordsCountPerFile() == 0) {
				filesCount = totalRecordsCount / formatCalculator.getMaxRecordsCountPerFile();
			} else {

				filesCount = totalRecordsCount / formatCalculator.getMaxRecordsCountPerFile() + 1;
			}
			fileNames = new String[filesCount];
			// Only the first name is known now; writeData fills the rest as it creates files.
			fileNames[0] = fileName;
		} else {
			fileNames = new String[] { fileName };
		}
		mergeFileNames(fileNames);
	}

	/**
	 * Set FileName
	 * 
	 * @param fileName
	 *            String
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Judge whether the records count is more than the maximum records count
	 * per file
	 * 
	 * @return boolean
	 */
	public boolean isFiles() {
		// Adds the ten info rows to the row count, two fewer when totals follow the data, and
		// sizes fileNames as a side effect; must run before writeData rolls over.
		int recordsCount = formatCalculator.getTotalRowCount() + EXTRA_INFO_ROWS;
		if (parentFormatCalculator.getTotleRecordsPosition()) {
			recordsCount -= 2;
		}
		calculatorFiles(recordsCount);
		if (fileNames.length > 1) {
			return true;
		}
		return false;
	}

	/**
	 * isCloseStream
	 * 
	 * @return boolean
	 */
	public boolean isCloseStream() {
		return isCloseStream;
	}

	/**
	 * setCloseStream
	 * 
	 * @param isCloseStream
	 *            boolean
	 */
	public void setCloseStream(boolean isCloseStream) {
		this.isCloseStream = isCloseStream;
	}

	/**
	 * getCurrentFileName
	 * 
	 * @return String
	 */
	public String getCurrentFileName() {
		// Falls back to the base name when the index is past the array or the entry is still
		// unset.
		String currentFileName = fileName;
		if (fileNames != null) {
			if ((currentFileNo - 1) < fileNames.length) {
				currentFileName = fileNames[currentFileNo - 1];
			}
		}
		if (currentFileName == null || currentFileName.length() == 0) {
			currentFileName = fileName;
		}
		return currentFileName;
	}

	public void setMultiFiles(boolean multiFiles) {
		this.multiFiles = multiFiles;
	}

	public boolean isMultiFiles() {
		return multiFiles;
	}

	/**
	 * setSaveEncoding
	 * 
	 * @param saveEncoding
	 *            String
	 */
	public void setSaveEncoding(String saveEncoding) {
		this.saveEncoding = saveEncoding;
	}
}
