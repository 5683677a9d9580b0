/*
 * Base for spreadsheet save implementations: it declares the init, title, extra-info, write and
 * stream-closing steps that subclasses carry out. It holds the base name, the workbook names and
 * the one-based index of the workbook being written. calculatorFiles works out how many workbooks
 * a record count needs and registers their names, and getCurrentFileName picks the active one.
 */
package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.templates.print.FormatCalculator;
import com.beldatra.iview.util.CommonUtil;

import java.io.File;
import java.io.IOException;

public abstract class ExcelSaveImpl extends TXTSaveImpl {

	protected String fileName = null;

	protected String[] fileNames = null;

	protected int currentFileNo = 1;

	/**
	 * Number of workbooks computed by calculatorFiles; zero while one suffices.
	 */
	protected int totalWorkbook = 0;

	protected String userEncoding = null;

	public ExcelSaveImpl(FormatCalculator formatCalculator) {
		super(formatCalculator);
	}

	public abstract void writeInit(String fileName, TablePrintable[] tablePrintables) throws Exception;

	public abstract void  writeTitle() throws Exception;
	
	public abstract void  writeTitle(String sheetName) throws Exception;
	
	public abstract void writeExtraInfo() throws Exception;
	
	public abstract void write() throws Exception;
	
	public abstract void write(boolean isTwoPage) throws Exception;
	
	public abstract void associatePreSaveImplInfo(ExcelSaveImpl impl);
	
	public abstract void closeCurrentStream() throws IOException;

	/**
	 * @param userEncoding
	 *            the userEncoding to set
	 */
	public void setUserEncoding(String userEncoding) {
		this.userEncoding = userEncoding;
	}

	/**
	 * getCurrentFileName
	 * 
	 * @return String
	 */
	public String getCurrentFileName() {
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

	protected void calculatorFiles(int totalCount) {
		int maxCount=formatCalculator.getMaxRecordsCountPerFile();
		// Above the limit, an existing file with the base name is deleted first, then the count is
		// taken twice, the second time with one extra row per workbook; e.g. a limit of 100 and
		// 199 rows give 2, then 201 rows give 3.
		if (totalCount > maxCount) {
		    File f=new File(CommonUtil.getAbsolutePath(fileName));
		    if (f.exists()){
		    	f.delete();		    
		    }
			totalWorkbook = calculateWorkbooks(totalCount, maxCount);
			totalWorkbook = calculateWorkbooks(totalCount + totalWorkbook, maxCount);
			fileNames = new String[totalWorkbook];
			fileNames[0] = fileName;
		} else {
			fileNames = new String[] { fileName };
		}
		setCsvXlsorPdfFileNames(fileNames);
	}

	private int calculateWorkbooks(int totalCount, int maxCount) {
		int result = 0;
		// Ceiling division; maxCount must be non-zero.
		if (totalCount % maxCount == 0) {
			result = totalCount / maxCount;
		} else {
			result = totalCount / maxCount + 1;
		}
		return result;
	}
	
	protected boolean isCommaExit(String str){
		// True when the text contains a comma anywhere.
		int commaIndex = str.indexOf(',');
		if(-1 == commaIndex){
			return false;
		}
		return true;
	}
	
	protected boolean isDecimal(String str){
		// True whenever the text does not parse as an int, so "1.5", "abc", an empty string and
		// values past the int range all count; "12" gives false.
		try {
			Integer.parseInt(str);
		}catch (NumberFormatException ex) {
			return true;
		}
		return false;		
	}
}
