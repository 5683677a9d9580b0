/*
 * Saves or prints the selected rows of an ExtendedTable through PrintSupportor and a
 * TablePrintable. Up to 5000 rows are copied in one go and handled on the calling thread. Larger
 * sets open a progress dialog, and a SaveAndPrintTask worker appends rows to the printable in
 * batches of 2000. The worker, the dialog's cancel listener and the calling method communicate
 * through the volatile running, canceled and isSuccess flags and the shared printable field. The
 * caller returns isSuccess once the dialog's show() returns.
 */
package com.beldatra.iview.templates.extendedtable;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.templates.print.SaveAndPrintParameters;
import com.beldatra.iview.templates.print.SavePrintable;
import com.beldatra.iview.templates.print.tools.TablePrintable;
import com.beldatra.iview.templates.progressdialog.IStop;
import com.beldatra.iview.templates.progressdialog.ProgressDialogTemplate;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * 表格数据的保存与打印
 */
public class SaveAndPrintFile {

	/** logger */
	private static IviewLogger logger = IviewLogger.getLogger(SaveAndPrintFile.class,"IVIEW");

	/** 父组件 */
	private Component parent = null;

	/** 资源绑定文件 */
	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/extendedtable/Res");
	/**  table */
	private ExtendedTable m_oTable = null;
	/**  保存文件名称 */
	private String fileName = "";
	/**  保存文件类型*/
	private String fileType = "";
	/**  打印参数用户名称 */
	private String userName = "";
	/**  打印参数描述说明 */
	private String summary = "";
	/**  本文件头文件名称 */
	private String m_szTitle = "";
	/**  选中的行 */
	private int[] _rows = null;
	/**  主框架 */
	private JFrame mainFrame = null;

	/**
	 * Set to true by the worker just before its batch loop. Cancel or an exception clears it,
	 * which ends the loop.
	 */
	private volatile boolean running = false;

	/** Set by the cancel listener, so a cancel before the worker sets running is not lost. */
	private volatile boolean canceled = false;

	/** 停止线程监听器 */
	private IStop cancelListener = null;

	/**saveAndPrintable */
	private TablePrintable printable = null;

	/** 阻塞对话框 */
	private ProgressDialogTemplate blockDialog = null;

	/** 超过此行数时在线程中操作并显示阻塞对话框 */
	private static final int SHOW_DIALOG_THRESHOLD = 5000;
	/** 是否成功 */
	private volatile boolean isSuccess = true;
	/** 打印、保存参数的封装器 */
	private SaveAndPrintParameters _saveAndPrintParameters = null;

	/** printable上互监听的属性 */
	private PropertyChangeListener[] printablePropChangeListeners = null;

	/**
	 * 每个word文件，html文件最大导出的记录数
	 */
	private static final int MAX_REC_COUNT_PERFILE = 65536;
	
	/**
	 * Defaults to 65536. It is only read when a save starts, so changing it later does not affect
	 * a save already running.
	 */
	private int maxRecordsCountPerFile = MAX_REC_COUNT_PERFILE;

	/**
	 * 保存、打印类
	 * @param extendedTable 数据源
	 */
	public SaveAndPrintFile(ExtendedTable extendedTable) {
		// With this constructor _rows stays null, so checkPreSaveorPrint makes saveFile and
		// printFile return false.
		super();
		this.m_oTable = extendedTable;
	}

	/**
	 * 保存、打印类
	 */
	public SaveAndPrintFile(ExtendedTable extendedTable, Component parent2, int[] selectedRows,
			String title, String userName2, String summary2, String fn, String ft) {
		super();
		this.m_oTable = extendedTable;
		parent = parent2;
		_rows = selectedRows;
		// A null title, user name or summary becomes an empty string. The file name and file type
		// are kept exactly as given.
		m_szTitle = title == null?"":title;
		userName = userName2 == null? "":userName2;
		summary = summary2 == null?"":summary2;
		fileName = fn;
		fileType = ft;
	}

	/**
	 * 设置每个word,html文件最大导出数目
	 * @param maxRecordsCountPerFile 每个word,html文件最大导出数目
	 */
	public void setMaxRecordsCountPerFile(int maxRecordsCountPerFile) {
		this.maxRecordsCountPerFile = maxRecordsCountPerFile;
	}

	/**
	 * 因为打印、保存实在线程中执行，所以需要有个对话框阻塞。  可能会有用户取消操作
	 * @param opration 操作
	 */
	private void createBlockDialog(String opration){
		blockDialog = new ProgressDialogTemplate(getMainFrame(), opration, "", null);
		// Reset for each new dialog so that a cancel from an earlier run cannot stop this one.
		canceled = false;
		// Cancel clears running and marks failure, tells the printable (once the worker has made
		// it) that data is over and the save is canceled, then closes the dialog.
		cancelListener = new IStop() {
			public void stop() {
				canceled = true;
				running = false;
				isSuccess = false;
				// Reads the field once, so the null check and both calls use the same object even
				// while the worker sets the field to null.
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

	/**
	 * 保存文件
	 * @return 是否保存成功
	 */ 
	boolean saveFile() {
		if(!checkPreSaveorPrint() ){
			return false;
		}
		
		// A count of 5000 takes the direct path; 5001 goes through the worker and the dialog.
		final int dataCount = _rows.length;
		if (dataCount <= SHOW_DIALOG_THRESHOLD) {
			

			String[] headerNames = getColumnNames();
			Vector data = getTablePartData(_rows, 0, _rows.length);
			SaveAndPrintParameters sapp = getSaveAndPrintParameters();
			printable = sapp.createTablePrintable(headerNames, data, dataCount, true);
			printable.setMaxRecordsCountPerFile(maxRecordsCountPerFile);
			printable.setHtmlPerColWidth(sapp.getHtmlPerColWidth());
			// The direct save returns its own result and never creates the dialog.
			return PrintSupportor.saveToFileNoCheck(getMainFrame(), fileName,
					printable, fileType, sapp.getUserEncoding());
		}
		// The dialog must exist before the worker starts, because the worker drives its progress
		// bar and disposes it at the end.
		createBlockDialog(res.getString("Saving"));
		(new SaveAndPrintTask(_rows, true, maxRecordsCountPerFile)).start();

		ScreenToolKit.centerLocateToScreen(blockDialog);
		blockDialog.show();

		// Holds whatever the worker or the cancel listener has set by the time show() returns.
		return isSuccess;
	}

	/**
	 * 打印文件
	 * @return 是否成功
	 */ 
	boolean printFile() {
		if(!checkPreSaveorPrint() ){
			return false;
		}
		int dataCount = _rows.length;

		String[] headerNames = getColumnNames();
		Vector data = null;

		if (dataCount <= SHOW_DIALOG_THRESHOLD) {
			data = getTablePartData(_rows, 0, _rows.length);
			printable = getSaveAndPrintParameters()
					.createTablePrintable(headerNames, data, dataCount, false);
			// For small sets the page count comes from a printable that already holds every row.
			return PrintSupportor.print(getMainFrame(), printable, printable.getPageCount());
		}

		// For large sets the printable is built with the row count but no row data. The print call
		// runs first, and rows are streamed in by the worker only when that call returns true.
		printable = new TablePrintable(m_szTitle, userName, summary, headerNames, data, dataCount,
				false);
		if (PrintSupportor.print(getMainFrame(), printable, printable.getPageCount())) {
			createBlockDialog(res.getString("Printing"));
			(new SaveAndPrintTask(_rows, false)).start();

			ScreenToolKit.centerLocateToScreen(blockDialog);
			blockDialog.show();

			return isSuccess;
		}else{
			// The print was not accepted, so no worker or dialog is created.
			return false;
		}
	}

	/**
	 * 得到表头字段
	 * @return 表头字段
	 */ 
	public String[] getColumnNames() {
		// Returns one name for each column the table reports, in the same index order that
		// getTablePartData uses for cell values.
		String[] headerNames = new String[m_oTable.getColumnCount()];

		for (int i = 0; i < headerNames.length; i++) {
			headerNames[i] = m_oTable.getColumnName(i);
		}
		return headerNames;
	}

	/**
	 * Copies num rows, taken from positions inx onward in ls, as string vectors; a null cell
	 * becomes two spaces. For example, ls={7,3,9}, inx=1 and num=2 yields table rows 3 and 9. The
	 * caller must keep inx+num within ls.length.
	 */
	private Vector getTablePartData(int[] ls, int inx, int num) {
		Vector data = new Vector(80);
		Vector oneRec = null;
		int m = inx + num;
		Object tmp = null;
		int columnNum = m_oTable.getColumnModel().getColumnCount();
		for (int i = inx; i < m; i++) {
			oneRec = new Vector(20);
			for (int j = 0; j < columnNum; j++) {
				tmp = m_oTable.getValueAt(ls[i], j);
				oneRec.add(tmp == null?"  ":tmp.toString());
			}
			data.add(oneRec);
		}
		return data;
	}

	/**
	 * 设置本表头名称
	 * @param title 本表头名称
	 */ 
	public void setTitle(String title) {
		// A null title is ignored and the current title is kept.
		if (title != null) {
			m_szTitle = title;
		}
	}

	/**
	 * @return 得到主框架
	 */ 
	public JFrame getMainFrame() {
		// Found lazily from the window that holds the table. If that window is not a JFrame the
		// field stays null, and the lookup is tried again on the next call.
		if(mainFrame == null){
			Window tmpFrame = SwingUtilities.windowForComponent(m_oTable);
			if(tmpFrame instanceof JFrame){
				mainFrame = (JFrame)tmpFrame;
			}
		}

		return mainFrame;
	}

	/**
	 * @return 是否满足打印、保存条件
	 */ 
	private boolean checkPreSaveorPrint() {
		// With no selected rows there is nothing to save or print.
		if (_rows == null || _rows.length == 0) {
			return false;
		}
		return true;
	}

	/**
	 * 设置主框架
	 * @param mainFrame 主框架
	 */ 
	public void setMainFrame(JFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	/**
	 * Worker thread that feeds rows to the printable: flag true means save, false means print.
	 */
	private final class SaveAndPrintTask extends Thread {

		/** 一次批量保存的记录数 */
		private static final int ONCE_SAVE_SIZE = 2000;

		private int[] rows;

		private boolean flag = true;
		
		/**
		 * -1 leaves the printable's own per-file limit untouched.
		 */
		private int maxRecordsCountPerFile =-1;

		public SaveAndPrintTask(int[] rows, boolean flag) {
			this.rows = rows;
			this.flag = flag;
		}
		/**
		 * 
		 * @param rows 要处理的行
		 * @param flag true为保存，false为打印
		 * @param maxRecordsCountPerFile 每个文件最大导出数目，word  、 html 有用
		 */
		public SaveAndPrintTask( int[] rows,boolean flag,int maxRecordsCountPerFile){
			this.rows = rows;
			this.flag = flag;
			this.maxRecordsCountPerFile = maxRecordsCountPerFile;
		}
		public void run() {
			// Starts empty for a save, since the printable is created before any rows are read and
			// rows arrive later through append.
			Vector moreData = new Vector(80);
			String[] headerNames = getColumnNames();
			int inx = 0;
			int num = rows.length;

			boolean saveFileSuccess = true;
			if (flag) {
				SaveAndPrintParameters sapp = getSaveAndPrintParameters();
				// Only a save creates the printable and opens the file here. A print reuses the
				// printable that printFile already set.
				printable = sapp.createTablePrintable(headerNames, moreData, num, flag);
				if (-1 != maxRecordsCountPerFile) {
					printable.setMaxRecordsCountPerFile(maxRecordsCountPerFile);
				}
				printable.setHtmlPerColWidth(sapp.getHtmlPerColWidth());
				
				saveFileSuccess = PrintSupportor.saveToFileNoCheck(getMainFrame(), fileName,
						printable, fileType, sapp.getUserEncoding());
			}
			// If the file could not be created, the loop is skipped but the dialog is still closed
			// below.
			if (!saveFileSuccess) {
				//文件创建失败
				isSuccess = false;
			} else {
				if (blockDialog != null) {
					blockDialog.getProgressBar().setStringPainted(true);
					blockDialog.getProgressBar().setMinimum(0);
					blockDialog.getProgressBar().setMaximum(num);
					blockDialog.setCurrentValue(0);
				}
				running = true;
				isSuccess = true;
				int tmp = 0;
				// This local shadows the field. It delays each progress increment by one batch: a
				// batch's count is added after the next batch is appended, and the last batch is
				// counted only after the writer finishes.
				boolean flag = false;
				int tmp2 = 0;
				try {
					// The loop stops on cancel, on an exception, when all rows are sent, or when
					// the printable reports it is over.
					while (running && !canceled && inx < rows.length && !printable.isOver()) {
						// For 4500 rows the batches are 2000, 2000 and 500.
						tmp = rows.length - inx < ONCE_SAVE_SIZE ? 
								rows.length - inx : ONCE_SAVE_SIZE;
						moreData = getTablePartData(rows, inx, tmp);
						printable.append(moreData, true);

						if (blockDialog != null && flag) {
							blockDialog.incrementValue(tmp2);
						}
						tmp2 = moreData.size();
						flag = true;
						inx += ONCE_SAVE_SIZE;
					}
					// Marks the printable again here, since a cancel may have come before the
					// printable existed for the listener to reach.
					if (canceled) {
						isSuccess = false;
						printable.setDataOver(true);
						printable.setSaveCanceled(true);
					}
					// Polls once per second until the underlying writer reports it is over, so the
					// result is not reported before output ends.
					SavePrintable implRef = printable.getImplRef();
					if (null != implRef) {
						while (!implRef.isOver()) {
							sleep(1000);
						}
					}

					blockDialog.incrementValue(tmp2);
				} catch (Exception e) {
					logger.trace(e.getMessage(), e);
					running = false;
					isSuccess = false;
					printable.setDataOver(true);
				}
			}

			// The dialog is torn down on the event thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (blockDialog != null) {
						blockDialog.setCurrentValue(0);
						blockDialog.removeAll();
						blockDialog.dispose();
						blockDialog = null;
					}
				}
			});

			// Cleared so that a later cancel call finds no printable to touch.
			printable = null;
		}
	}

	/**
	 * 设置保存、打印参数
	 * @param sapp 参数 
	 */
	public void setSaveAndPrintParameters(SaveAndPrintParameters sapp) {
		this._saveAndPrintParameters = sapp;
	}

	/**
	 * @return SaveAndPrintParameters 打印、保存参数
	 */
	public SaveAndPrintParameters getSaveAndPrintParameters() {
		if (_saveAndPrintParameters == null) {
			return new SaveAndPrintParameters(m_oTable, parent, _rows, m_szTitle,
					userName, summary, this.fileName);
		} else {
			return _saveAndPrintParameters;
		}
	}

	/**
	 * 设置监听器
	 * @param propChangeListener 监听器数组
	 */ 
	public void setPrintablePropChangeListeners(PropertyChangeListener[] propChangeListener) {
		this.printablePropChangeListeners = propChangeListener;
	}
	/**
	 *获取导出文件类别
	 * @return 导出类别
	 */ 
	public String getFileType(){
		return this.fileType;
	}
}
