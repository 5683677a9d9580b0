/*
 * Static entry points around SaveAndPrintParameters. save wraps a data model in a parameters
 * object and starts its SaveTask, with shorter overloads defaulting the width to 300 and the
 * encoding to null. displaySaveFileChooser shows a save dialog seeded from a default path. It
 * returns the chosen path with the filter's extension appended, plus the chosen encoding, or null
 * on cancel.
 */
package com.beldatra.iview.templates.print;

import com.beldatra.iview.util.FileChooser;
import com.beldatra.iview.util.FileChooserFilter;
import com.beldatra.iview.util.SaveFileChooser;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

public class SaveAndPrintUtilities
{
	private static IviewLogger logger = IviewLogger.getLogger(SaveAndPrintUtilities.class, "IVIEW");
    private final static int DEFAULT_WIDTH = 300;
    private final static int INIT_CAPACITY = 16;

    public static void save(IDataModel model, String title, String userName,
			String summary, String filePath, Component parent) {
    	save(model, title, userName, summary, filePath, parent, DEFAULT_WIDTH);
    }
    
    public static void save(IDataModel model, String title, String userName,
			String summary, String filePath, Component parent, int dataWidth) {
		save(model, title, userName, summary, filePath, parent, dataWidth, null);
	}
    
    /**
	 * Saves the data of the model to a file.
	 * 
	 * @param model
	 *            , An implement of IDataModel.
	 * @param title
	 *            , title of model
	 * @param userName
	 * @param summary
	 * @param filePath
	 *            , path of target file
	 * @param parent
	 * @param dataWidth
	 * @param userEncoding
	 */
	public static void save(IDataModel model, String title, String userName,
			String summary, String filePath, Component parent, int dataWidth, String userEncoding) {
		// A null model or an empty path throws. A page size of zero or less only logs a trace and
		// nothing is saved.
		if (null == model || null == filePath || filePath.length() == 0)
			throw new IllegalArgumentException();
		if (model.getPageSize() > 0) {
			SaveAndPrintParameters spp = new SaveAndPrintParameters(model,
					title, userName, summary, filePath, parent, dataWidth);
			// Set before initSaveTask, which passes the encoding on to the task.
			spp.setUserEncoding(userEncoding);
			spp.initSaveTask().startTask();
		} else
			logger.trace("Wrong page size");
	}
    
    /**
	 * @param parent
	 * @param defaultFileName
	 * @return the chosen file path, or null
	 */
	public static String displaySaveFileChooser(Component parent,
			String defaultFileName) {
        // Shows the dialog with the encoding chooser off and returns only the path, or null when
        // the dialog is cancelled.
        FileChooserData data = displaySaveFileChooser(parent, defaultFileName, false);
        if(null != data)
            return data.getFilePath();
        return null;
    }
    
    /**
     * @param parent, parent component of the save task
     * @param defaultPath, the default file name
     * @return FileChooserData with the file path and the user encoding
     */
	public static FileChooserData displaySaveFileChooser(Component parent,
			String defaultPath, boolean isActiveUserEncodingChooser) {
        FileChooserData data = null;
        String curDir = null;
        String param = "";
        // Only a recognised ending seeds the name and folder; any other path leaves the name empty
        // and opens in the working directory.
        if (defaultPath.toLowerCase().endsWith(".txt")
				|| defaultPath.toLowerCase().endsWith(".pdf")
				|| defaultPath.toLowerCase().endsWith(".html")
				|| defaultPath.toLowerCase().endsWith(".xlsx")
				|| defaultPath.toLowerCase().endsWith(".xls")
				|| defaultPath.toLowerCase().endsWith(".csv")) {
			// Splits at the last separator. For example, with "/", "/tmp/a.csv" gives name "a.csv"
			// and folder "/tmp", while "a.csv" gives index -1, so the name is the whole string.
			int index = defaultPath.lastIndexOf(System
					.getProperty("file.separator"));
			if (index < defaultPath.length())
				param = defaultPath.substring(index + 1);
			// An index of 0 (for example "/a.csv") or -1 leaves curDir null, and a missing folder
			// is also replaced by the working directory, keeping the name.
			if (index > 0)
				curDir = defaultPath.substring(0, index);
			if (null == curDir || !new File(curDir).isDirectory())
				curDir = System.getProperty("user.dir");
        } else
            curDir = System.getProperty("user.dir");
        SaveFileChooser sfc = new SaveFileChooser(curDir, true, true);
        sfc.setEncodingEnabled(isActiveUserEncodingChooser);
        sfc.setAcceptAllFileFilterUsed(false);
        sfc.addChoosableFileFilter(FileChooser.TXT_FILECHOOSERFILTER);
        sfc.addChoosableFileFilter(FileChooser.HTML_FILECHOOSERFILTER);
        sfc.addChoosableFileFilter(FileChooser.CSV_FILECHOOSERFILTER);
        sfc.addChoosableFileFilter(FileChooser.XLSX_FILECHOOSERFILTER);
        sfc.addChoosableFileFilter(FileChooser.XLS_FILECHOOSERFILTER);
        sfc.addChoosableFileFilter(FileChooser.PDF_FILECHOOSERFILTER);
        JTextField tf = sfc.getTextField(sfc);
        tf.setText(param);        
		if (sfc.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
        	//check file extend
        	StringBuffer sb = new StringBuffer(INIT_CAPACITY);
        	sb.append(sfc.getSelectedFile().getPath());
        	String fileExtend = "";
        	if(null == sb || 0 == sb.length())
        		return data;
        	// The extension is added the same way preSave adds it. For example, "report" with the
        	// xlsx filter becomes "report.xlsx".
        	FileChooserFilter filter = (FileChooserFilter) sfc.getFileFilter();
        	List v = filter.getAllFilters();
        	fileExtend = (String) v.get(0);
        	fileExtend = '.' + fileExtend;
        	if (!sb.toString().toLowerCase().endsWith(fileExtend)) {
        		sb.append(fileExtend);
        	}
        	// Pairs the final path with the encoding the chooser reports. A cancelled dialog
        	// leaves data null.
        	data = new FileChooserData(sb.toString(),sfc.getUserEncoding());
		}
        return data;
    }
    
}
