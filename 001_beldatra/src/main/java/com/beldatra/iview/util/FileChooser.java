/*
 * Extends the Swing file chooser so each dialog opens in a remembered directory and its inner
 * controls get fixed names. Each constructor picks its start directory through one of four static
 * helpers. These weigh a process-wide shared history (switched on by a system property at class
 * load), a class-wide local history, the given path and the working directory. approveSelection
 * writes the chosen directory back into one of the two histories. init finds the sub-controls in
 * the built component tree with getComponent and isEqual, and createDialog sets the title,
 * centring, resizing and help key each time a dialog is shown.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

/**
 * File chooser that remembers the last used directory.
 */
public class FileChooser extends JFileChooser {
	
	private String helpID = null;
	
	private static IviewLogger logger = IviewLogger.getLogger(FileChooser.class, "IVIEW");
	/**
	 * Resolved once when the class loads; only the no-argument constructor falls back to it.
	 */
	protected static final String currentDir = CommonUtil.getDefaultSavePath();
	
	// history of directories used by this application
	private static String historyDir = null;

	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");

	private String title = null;
	
	private  JButton open = null;
	
	/**
	 * Counts the combo boxes met while searching for the filter combo; see the FILTERCOMBOBOX case
	 * in isEqual.
	 */
	private int comboBoxIndex = 0; 

	// identifiers of the sub components looked up in the chooser
	private final int SAVEOROPENBTN = 0; // open or save button
	private final int FILENAMETEXTFIELD = 1; // input text field 
	private final int FILELIST = 2;  
	private final int NEWFOLDERBTN = 3;  
	private final int FILTERCOMBOBOX= 4;
	private final int CANCELBUTTON= 5;
	
	// check title value is equal to null 
	private boolean existTitle = false;
	
	/**
	 * These filters read res while the class loads, so res must stay declared above them or they
	 * would fail with a null bundle.
	 */
	public static final FileChooserFilter TXT_FILECHOOSERFILTER = new FileChooserFilter("txt", res.getString("TXTFiles"));
	public static final FileChooserFilter HTML_FILECHOOSERFILTER = new FileChooserFilter("html", res.getString("HTMLFiles"));
	public static final FileChooserFilter CSV_FILECHOOSERFILTER = new FileChooserFilter("csv", res.getString("CSVFiles"));
	public static final FileChooserFilter XLS_FILECHOOSERFILTER= new FileChooserFilter("xls", res.getString("XLSFiles"));
	public static final FileChooserFilter XLSX_FILECHOOSERFILTER = new FileChooserFilter("xlsx", res.getString("XLSXFiles"));
	public static final FileChooserFilter XML_FILECHOOSERFILTER = new FileChooserFilter("xml", res.getString("XMLFiles"));
	public static final FileChooserFilter JPG_FILECHOOSERFILTER = new FileChooserFilter("jpg", res.getString("JPGFiles"));
	public static final FileChooserFilter WAV_FILECHOOSERFILTER = new FileChooserFilter("wav", res.getString("WAVFiles"));
	public static final FileChooserFilter PDF_FILECHOOSERFILTER = new FileChooserFilter("pdf", res.getString("PDFFiles"));
	public static final FileChooserFilter GIF_FILECHOOSERFILTER = new FileChooserFilter("gif", res.getString("GIFFiles"));
	public static final FileChooserFilter PNG_FILECHOOSERFILTER = new FileChooserFilter("png", res.getString("PNGFiles"));
	public static final FileChooserFilter BAT_FILECHOOSERFILTER = new FileChooserFilter("bat", res.getString("BATFiles"));
	public static final FileChooserFilter EXE_FILECHOOSERFILTER = new FileChooserFilter("exe", res.getString("EXEFiles"));
	
	private static final String COMMON_HISTORY_PATH = "SingleFileChooserPath";	
	private static String sharedHistoryDir = null;
	private static boolean historyShared = false;
	static {
		// Read once at class load: the mode is on only for the value "true" in any letter case,
		// after trimming. A missing property gives null, which parses as false.
		String tmpHistoryShared = System.getProperty(COMMON_HISTORY_PATH);
		if (null != tmpHistoryShared) {
			tmpHistoryShared = tmpHistoryShared.trim();
		}
		historyShared = Boolean.parseBoolean(tmpHistoryShared);
	}
	
	
	/**
	 * The constructor method.
	 */
	public FileChooser() {
		// Order of preference: the shared history if the mode is on, otherwise the local history;
		// then the default save path; then user.dir. With the mode off and the local history at
		// /data/out, the dialog opens in /data/out.
		super(getSharedOrLocalHisOrUSerDirPath(currentDir));
		
		init();
	}

	public FileChooser(final String currentDir) {
		// Skips the local history: the shared history (if on), then the given path, then user.dir.
		super(getUserDirDefaultPath(currentDir));
		
		init();
	}
	
	static void setHistoryDir(final String historyDir) {
		FileChooser.historyDir = historyDir;
	}
	
	static String getHistoryDir() {
		return historyDir;
	}

	public FileChooser(final String currentDir, final boolean isLocalHistorySharedMode) {
		// Uses the shared or local history first and otherwise the given path, which may be null.
		super(getSharedOrLocalHistoryDefaultPath(currentDir));
		
		init();
	}		

	public FileChooser(final String currentDir, final boolean isLocalHistorySharedMode, boolean isSharedHistorySwitch) {
			// Uses the shared history if the mode is on, otherwise the given path.
			super(getDefaultPath(currentDir));
			
			init();
		}		

	  
	/**
	 * Runs after the superclass has built its controls. Each lookup may find nothing under another
	 * look and feel, hence the null checks before naming.
	 */
	private void init() {
		setName("FileChooser");
		
		// initialize subcomponent names
		Component c = getComponent(this, FILENAMETEXTFIELD);
		if (c != null) {
			((JTextField) c).setName("FileChooser_inputTextFiled");
		}
		c = getComponent(this, FILTERCOMBOBOX);
		if (null != c) {
			((JComboBox) c).setName("FileChooser_filterCombo");
		}
		c = getComponent(this, SAVEOROPENBTN);
		if (c != null) {
			((JButton) c).setName("FileChooser_save");
		}
		c = getComponent(this, CANCELBUTTON);
		if (null != c) {
			((JButton) c).setName("FileChooser_cancelBtn");
		}
		c = getComponent(this, FILELIST);
		if (c != null) {
			((JList) c).setName("FileChooser_list");
		}
		c = getComponent(this, NEWFOLDERBTN);
		if (c != null) {
			((JButton) c).setName("FileChooser_newFolderBtn");
		}
	}

	/**
	 * Depth-first search that returns the first component isEqual accepts, checking a container
	 * before its children.
	 */
	private Component getComponent(Component component, int ident) {

		if (isEqual(component, ident)) {
			return component;
		}
		else if (component instanceof Container) {
			Container container = (Container) component;
			int num = container.getComponentCount();
			for (int i = 0; i < num; i++) {
				Component cpt = getComponent(container.getComponent(i), ident);
				if (cpt != null) {
					return cpt;
				}
			}
		}
		return null;
	}

	/**
	 *  checks for component by index 
	 */
	private boolean isEqual(Component c, int ident) {
		// Buttons are told apart by the look and feel's texts for the default locale. A button
		// with null text falls through to the final false.
		switch (ident) {
		case SAVEOROPENBTN:
			if (!(c instanceof JButton)) {
				return false;
			} else {
				final Locale locale = Locale.getDefault();
				String text = ((JButton) c).getText();
				if (null != text) {
					boolean saveBtn = ResourceUtil.areEquals(text, UIManager.getString("FileChooser.saveDialogTitleText", locale));
					boolean openBtn = ResourceUtil.areEquals(text, UIManager.getString("FileChooser.openDialogTitleText", locale));
					return saveBtn || openBtn;
				}
			}
			break;

		case CANCELBUTTON:
			if (!(c instanceof JButton)) {
				return false;
			} else {
				final Locale locale = Locale.getDefault();
				String text = ((JButton) c).getText();
				if (null != text) {
					return ResourceUtil.areEquals(text, UIManager.getString("FileChooser.cancelButtonText", locale));
				}
			}
			break;	 		
		case FILENAMETEXTFIELD:
			return (c instanceof JTextField);

		case FILELIST:
			return (c instanceof JList);

		case NEWFOLDERBTN:
			return (c instanceof JButton)
			&& (((JButton) c).getIcon() != null)
			&& ((JButton) c).getIcon().equals(
					UIManager.getIcon("FileChooser.newFolderIcon"));

		// Returns true on the second combo box found in search order and resets the count. A
		// search that meets only one combo leaves the count at 1 for the next search.
		case FILTERCOMBOBOX:
			if (c instanceof JComboBox) {
				comboBoxIndex++;
				if (comboBoxIndex == 2) {
					comboBoxIndex = 0;
					return true;
				}
			}
			return false;

		default:
			return false;
		}
		return false;
	}

	/**
	 * Select filter name.
	 */
	public void setFileFilter(String[] types, String[] descriptions) {
		// A null types array only turns on the accept-all filter. Otherwise descriptions must be
		// at least as long as types, since they are paired by index.
		if (types == null) {
			setAcceptAllFileFilterUsed(true);
			return;
		} 
		for (int i = 0; i < types.length; i++) {
			addChoosableFileFilter(new FileChooserFilter(types[i], descriptions[i]));
		}
	}

	/**
	 * Finds the label whose labelFor is the file-name field; getComponent runs again for each
	 * label it visits.
	 */
	private JLabel getFileNameLabel(Component component) {
		if (component instanceof JLabel
				&& ((JLabel) component).getLabelFor() == getComponent(this, FILENAMETEXTFIELD)) {
			return (JLabel) component;
		}
		if (component instanceof Container) {
			Container container = (Container) component;
			int num = container.getComponentCount();
			for (int i = 0; i < num; i++) {
				JLabel label = getFileNameLabel(container.getComponent(i));
				if (label != null) {
					return label;
				}
			}
		}
		return null;
	}

	/**
	 * Return select file.
	 */
	public File getSelectFile() {
		return super.getSelectedFile();
	}

	/**
	 * Display the path name.
	 */
	public void displayPathName() {
		JLabel file = getFileNameLabel(this);
		if (file != null) {
			String text = file.getText();
			// Keeps only the last character of the current label text and puts the resource's path
			// name before it. If the old text has a lowercase n, every capital N in the new text
			// is lowered.
			String pathText = res.getString("PathName") + text.substring(text.length() - 1);
			
			if(text.indexOf("n") >=0){
				pathText = pathText.replaceAll("N", "n");
			}
			file.setText(pathText);
		}
	}

	/**
	 * Set the directory.
	 */
	public void setDirectory(File file) {
		if (file == null) {
			return;
		}
		// Acts only when the file is not a directory and its parent is the home directory.
		// JFileChooser ignores a change to the directory already shown, so moving to user.dir
		// first makes the switch to home take effect.
		File home = getFileSystemView().getHomeDirectory();
		
		if (!file.isDirectory()) {
			File parent = file.getParentFile();
			if (parent != null && parent.equals(home)) {
				setCurrentDirectory(new File(System.getProperty("user.dir")));
				setCurrentDirectory(home);
			}
		}
	}
	
	/**
	 * If the path equals the first file-system root, that root object is used instead; any other
	 * path, or null, passes through unchanged.
	 */
	private static File getOSDefFileForPath(final File currentDir) {

		final File[] driveRoots = FileSystemView.getFileSystemView()
				.getRoots();

		File defDriveRoot = null;
		if (null != driveRoots && driveRoots.length > 0) {
			defDriveRoot = driveRoots[0];
		}

		File currentDirFile = currentDir;

		if (null != defDriveRoot && null != currentDirFile
				&& currentDirFile.getPath().equals(defDriveRoot.getPath())) {
			currentDirFile = defDriveRoot;
		}

		return currentDirFile;
	}

	@Override
	public void setCurrentDirectory(File dir) {
		super.setCurrentDirectory(getOSDefFileForPath(dir)); 
	}

	/**
	 * Set the title.
	 */
	public void setTitle(String title) {
		// The flag makes createDialog apply the title even if it is null; without this call the
		// superclass title stays.
		this.title = title;
		existTitle = true;
	}
	
	/**
	 * Show the FileChooser Dialog.
	 */
	public int showDialog(Component parent, String approveButtonText)
	throws HeadlessException {

		// Runs the home-directory adjustment on every showing, before the dialog opens.
		setDirectory(getCurrentDirectory());
		return super.showDialog(parent, approveButtonText);
	}
	
	/**
	 * Return select filepath.
	 */
	public  String getSelectFilePath(){
		// Requires a selection; with none, getSelectedFile returns null and this call fails.
		return super.getSelectedFile().getAbsolutePath();
	}
	
	/**
	 * Override on JFileChooser
	 */
	@Override
	public void approveSelection(){
		approveSelection(true);
	}
	
	/**
	 * 
	 * @param isLocalHistorySharedMode
	 */
	protected void approveSelection(final boolean isLocalHistorySharedMode){
		
		// The superclass approval runs first, and the directory is recorded afterward. A selected
		// directory is recorded as it is; for a file, its parent is recorded.
		super.approveSelection();
		final String dir;
		if ( getSelectedFile().isDirectory() ){
			dir = getSelectedFile().getAbsolutePath();
		} else {			 
			dir = getSelectedFile().getParent();
		}
		// The shared mode wins. The local history is updated only when the flag is set, which the
		// no-argument approveSelection always passes.
		if (isHistoryShared()) {
			sharedHistoryDir = dir;
		} else if (isLocalHistorySharedMode) { 
			historyDir = dir;
		}  
	}
	
	/**
	 * Override for setting the title and centering the dialog
	 */
	protected JDialog createDialog(Component parentCmp) throws HeadlessException {
		
		// Create JDialog 
		JDialog dlg = super.createDialog(parentCmp);
		
		// The dialog is packed before it is centred so centring uses its final size.
		if (existTitle) {
			dlg.setTitle(title);
		}
		dlg.pack();
		ScreenToolKit.centerLocateToScreen(dlg);
		// Enable resize of dialog
		dlg.setResizable(true);
		
		if (null != helpID) {
			HelpManager.getInstance().enableHelpKey(dlg.getRootPane(), helpID);
		}
		
		return dlg;
	}
	
	/**
	 * @param helpID the helpID to set
	 */
	public void setHelpID(String helpID) {
		this.helpID = helpID;
	}
	

	private static String getUserDirDefaultPath(final String currentDirStr) {
		String defaultDirPath = null;
		if (isHistoryShared()) {
			defaultDirPath = sharedHistoryDir;
		}
		
		// in all other cases the current directory path passed should be used 
		if (null == defaultDirPath) {
			if (null != currentDirStr && currentDirStr.length() > 0) {
				defaultDirPath = currentDirStr;
			} else {
				defaultDirPath = System.getProperty("user.dir");	
				logger.trace("FileChooser-currentDir is null, so using user.dir: " 
						+System.getProperty("user.dir"));
			}
		}
		return defaultDirPath;
	}
	
	private static String getDefaultPath(final String currentDirStr) {
		String defaultDirPath = null;
		if (isHistoryShared()) {
			defaultDirPath = sharedHistoryDir;
		}
		if (null == defaultDirPath) {
			defaultDirPath = currentDirStr;
		}
		return defaultDirPath;
	}

	private static String getSharedOrLocalHistoryDefaultPath(final String currentDirStr) {

		final String defaultDirPath;  
		if (isHistoryShared()) {
			defaultDirPath = sharedHistoryDir;
		} else {
			defaultDirPath = historyDir; 
		}
		// in all other cases the current directory path passed should be used
		if (null == defaultDirPath) {
			return currentDirStr;
		} else {
			return defaultDirPath;
		}
	}

	private static String getSharedOrLocalHisOrUSerDirPath(
			final String currentDirStr) {
		String defaultDirPath;
		if (isHistoryShared()) {
			defaultDirPath = sharedHistoryDir;
		} else { 
			defaultDirPath = historyDir;
		}
		// in all other cases the current directory path passed should be used 
		if (null == defaultDirPath) {
			if (null != currentDirStr && currentDirStr.length() > 0) {
				defaultDirPath = currentDirStr;
			} else {
				defaultDirPath = System.getProperty("user.dir");	
				logger.trace("FileChooser-currentDir is null, so using user.dir: " 
						+System.getProperty("user.dir"));
			}
		}
		return defaultDirPath;
	}



	/**
	 * Fixed at class load by the static block; it has no setter.
	 */
	static boolean isHistoryShared() {
		return historyShared;
	}

	static String getSharedHistoryDir() {
		return sharedHistoryDir;
	}

	static void setSharedHistoryDir(String sharedHistoryDir) {
		FileChooser.sharedHistoryDir = sharedHistoryDir;
	}
}
