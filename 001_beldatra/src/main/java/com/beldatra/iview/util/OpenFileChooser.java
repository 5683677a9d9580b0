/*
 * Extends the Swing file chooser so that it reopens in the directory last approved, limits what
 * can be typed in the file-name field, and refuses to approve a name that is too long or, while
 * existence checking is on, a file that does not exist. Each constructor picks a start directory
 * from the remembered history and then calls initInputTextField before init; both find the
 * look-and-feel's child widgets by walking the component tree. Pressing Enter in the name field or
 * list, or clicking the approve button, runs determineWhetherSetDir and stores the typed text in
 * oldText. determineWhetherSetDir may set a flag that turns the next setCurrentDirectory call into
 * a no-op, and approveSelection restores or compares oldText. Before a dialog is shown, the show
 * methods sync the name field and pick the filter that matches the typed extension; optional
 * encoding support reports a chosen or detected encoding.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.lookandfeel.BeldatraFileChooseUI;
import com.beldatra.iview.templates.textfield.SaveValidCharDocument;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.text.Document;

public class OpenFileChooser extends JFileChooser {

	/**
	 * Computed once when the class loads; when it is empty, the constructors fall back to the
	 * user.dir system property.
	 */
	protected static final String currentDir = CommonUtil.getDefaultSavePath();

	private static IviewLogger logger = IviewLogger.getLogger(OpenFileChooser.class, "IVIEW");

	private ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");

	private static final int FILE_NAME_LENGTH = 255;

	/**
	 * Upper bound on the selected file's name length, checked by the text document and again in
	 * approveSelection; constructors replace it only with a positive value.
	 */
	private int fileNameLength = FILE_NAME_LENGTH;

	/**
	 * Characters handed to the name-field document and appended to its error message; one
	 * constructor replaces them.
	 */
	private String invalidStr = "*?";

	/**
	 * While true, approveSelection rejects any selected path that does not exist on disk.
	 */
	private boolean isCheckFileExist = true;

	/**
	 * Tags passed to getComponent; isEqual turns each tag into a test that recognises one child
	 * widget of the installed UI.
	 */
	private static final int SAVEOROPENBTN = 0;

	private static final int FILENAMETEXTFIELD = 1;

	private static final int FILELIST = 2;

	private static final int NEWFOLDERBTN = 3;

	private static final int FILTERCOMBOBOX = 4;

	private static final int CANCELBUTTON = 5;

	/**
	 * Name-field text captured after determineWhetherSetDir on Enter or approve; approveSelection
	 * puts it back into the field when it rejects a selection, and clears it in every branch it
	 * reaches.
	 */
	private String oldText = "";

	private JTextField inputTextFiled = null;

	/**
	 * Counts the combo boxes seen during FILTERCOMBOBOX searches and resets to 0 only on a match,
	 * so a search that meets fewer than two combos carries its count into the next search.
	 */
	private int comboBoxIndex = 0;

	/**
	 * Set after an error dialog so that the next focus gain selects the whole name field; cleared
	 * when focus is lost.
	 */
	private boolean isSelect = false;

	/**
	 * Set by determineWhetherSetDir; the next setCurrentDirectory call consumes it and leaves the
	 * directory unchanged.
	 */
	private boolean isNotSetDir = false;

	private String title = null;

	private boolean existTitle = false;

	private String helpID = null;

	/**
	 * Static, so every instance shares it; it is used only while FileChooser reports that history
	 * is not shared.
	 */
	private static String localHistoryDir = null;

	private JButton open = null;

	/**
	 * Makes sure the three-argument showDialog attaches its listeners once, however often it is
	 * called.
	 */
	private boolean multiListenersAdded = false;

	private boolean isEncodingSupported = false;

	public static final HashMap<String, String> ENCODING_KEY_VALUE_MAP = new HashMap<String, String>(2);

	public OpenFileChooser() {
		this(false);
	}

	/**
	 * Start directory priority: remembered history, then currentDir, then user.dir. updateUI runs
	 * before initInputTextField and init because those search the component tree that the UI
	 * builds, and listeners attached earlier would be lost.
	 */
	public OpenFileChooser(boolean supportEncoding) {
		super((null != getHistoryDir()) ? getHisDir() : (currentDir.length() > 0) ? new File(currentDir) : new File(
				System.getProperty("user.dir")));

		if (supportEncoding) {
			this.isEncodingSupported = true;
			updateUI();
		}
		setFileHidingEnabled(true);

		initInputTextField();
		init();
	}

	public OpenFileChooser(String dir) {
		// An empty dir falls back to currentDir and then user.dir; the chosen constructor still
		// prefers the history directory over the string.
		this(dir.length() > 0 ? dir : currentDir.length() > 0 ? currentDir : System.getProperty("user.dir"), false);
	}

	public OpenFileChooser(String dir, boolean supportEncoding) {
		super((null != getHistoryDir()) ? getHisDir() : (dir.length() > 0) ? new File(dir) : (currentDir.length() > 0)
				? new File(currentDir)

				: new File(System.getProperty("user.dir")));

		setFileHidingEnabled(true);

		if (supportEncoding) {
			this.isEncodingSupported = true;
			updateUI();
		}
		initInputTextField();
		init();
	}

	/**
	 * When the history path equals the home directory's absolute path, the file system view's own
	 * home object is returned instead of a plain File. Callers check that getHistoryDir() is
	 * non-null first, because equals on a null tempDir would throw.
	 */
	static File getHisDir() {
		String tempDir = getHistoryDir();
		File homeDir_ = FileSystemView.getFileSystemView().getHomeDirectory();

		if (tempDir.equals(homeDir_.getAbsolutePath())) {
			return homeDir_;
		}

		return new File(tempDir);
	}

	public OpenFileChooser(String dir, int nameLength) {
		this(dir, nameLength, false);
	}

	public OpenFileChooser(String dir, int nameLength, boolean supportEncoding) {
		// dir is used as given, with no empty-string fallback; a nameLength of 0 or less keeps the
		// 255 default.
		super((null != getHistoryDir()) ? getHisDir() : new File(dir));
		setFileHidingEnabled(true);

		if (supportEncoding) {
			this.isEncodingSupported = true;
			updateUI();
		}
		if (0 < nameLength) {
			fileNameLength = nameLength;
		}

		initInputTextField();
		init();
	}

	/**
	 * Constructor.
	 * @param dir
	 * @param nameLength
	 * @param invalidStr
	 */
	public OpenFileChooser(String dir, int nameLength, String invalidStr) {
		this(dir, nameLength, invalidStr, false);
	}

	public OpenFileChooser(String dir, int nameLength, String invalidStr, boolean supportEncoding) {
		// The history path goes straight to the String constructor of JFileChooser; invalidStr
		// replaces the default "*?" before the document is built from it.
		super((null != getHistoryDir()) ? getHistoryDir() : dir);
		setFileHidingEnabled(true);
		if (supportEncoding) {
			this.isEncodingSupported = true;
			updateUI();
		}

		if (0 < nameLength) {
			fileNameLength = nameLength;
		}
		this.invalidStr = invalidStr;
		initInputTextField();
		init();
	}

	/**
	 * Constructor.
	 * @param file
	 */
	public OpenFileChooser(File file) {
		this(file, false);
	}

	public OpenFileChooser(File file, boolean supportEncoding) {
		// The chosen file is applied first; a remembered history directory then overrides the
		// current directory through the overridden setCurrentDirectory.
		super(file);

		if (supportEncoding) {
			this.isEncodingSupported = true;
			updateUI();
		}

		if (null != getHistoryDir()) {
			setCurrentDirectory(getHisDir());
		}

		setFileHidingEnabled(true);
		initInputTextField();
		init();
	}

	/**
	 * Set check file is exist or not.
	 * @param flag
	 */
	public void setCheckFileExist(boolean flag) {
		isCheckFileExist = flag;
	}

	/**
	 * Return if it will check the file is exist or not.
	 * @return boolean
	 */
	public boolean isCheckFileExist() {
		return isCheckFileExist;
	}

	/**
	 * Set the max file name length.
	 * @param nameLength
	 */
	public void setFileNameMaxLength(int nameLength) {
		// Ignores non-positive or unchanged limits; otherwise it updates the field and, when the
		// document is a SaveValidCharDocument, its limit and its error texts.
		if ((nameLength <= 0) || (fileNameLength == nameLength)) {
			return;
		}

		fileNameLength = nameLength;
		Component textField = getTextField(this);
		Document document = ((JTextField) textField).getDocument();

		if (document instanceof SaveValidCharDocument) {
			((SaveValidCharDocument) document).setMaxLength(nameLength);
			// Formats the Length_too_long pattern with the new limit, for example "100", as
			// argument 0.
			String maxLength = MessageFormat.format(res.getString("Length_too_long"), String.valueOf(nameLength));
			((SaveValidCharDocument) document).setErrorInfo(maxLength, res.getString("InvalidStr") + invalidStr, null, null);
		}
	}

	/**
	 * Return the max file name length.
	 * @return int
	 */
	public int getFileNameMaxLength() {
		return fileNameLength;
	}

	public void setCurrentDirectory(File dir) {
		// A target named "." or ".." is refused: an error is shown, the caret moves to the end of
		// the name field, and isSelect makes the refocus select all of it.
		if ((null != dir) && (".".equals(dir.getName()) || "..".equals(dir.getName()))) {
			JTextField inputTextField = this.getInputTextField();
			inputTextField.setCaretPosition(inputTextField.getText().length());
			OptionPane.showErrorDialog(this, res.getString("FileName_Not_Exist"));
			this.isSelect = true;
			this.isNotSetDir = false;
			getInputTextField().requestFocus(true);
			return;
		}

		// Consumes the flag left by determineWhetherSetDir, so exactly one directory change is
		// skipped.
		if (this.isNotSetDir) {
			this.isNotSetDir = false;
			return;
		}

		super.setCurrentDirectory(dir);
	}

	private void init() {
		setName("OpenFileChooser");
		// Sets a JVM-wide system property on every construction, not just for this chooser.
		System.setProperty("isFileExtensionChange", "false");

		// The approve button is the first button whose text matches the localized save or open
		// dialog title.
		open = (JButton) getComponent(this, SAVEOROPENBTN);

		if (open != null) {
			open.setName("OpenFileChooser_save");
			open.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The directory check runs before oldText is captured, so approveSelection
					// later sees the text as it was when approval started.
					determineWhetherSetDir();
					oldText = getTextField(OpenFileChooser.this).getText();
				}
			});
		}

		// Takes the first JList found depth-first; Enter there follows the same path as the
		// approve button.
		Component list = getComponent(this, FILELIST);

		if (list != null) {
			((JList) list).setName("OpenFileChooser_list");
			((JList) list).addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						determineWhetherSetDir();
						oldText = getTextField(OpenFileChooser.this).getText();
					}
				}
			});
		}

		JButton cancelButton = (JButton) getComponent(this, CANCELBUTTON);

		if (null != cancelButton) {
			cancelButton.setName("OpenFileChooser_cancelBtn");
		}

		JComboBox combo = (JComboBox) getComponent(this, FILTERCOMBOBOX);

		if (null != combo) {
			combo.setName("OpenFileChooser_filterCombo");
		}

	}

	private void initInputTextField() {
		// Must run after fileNameLength and invalidStr are final for this instance, because the
		// replacement document is built from them.
		final JTextField textField = getTextField(this);
		inputTextFiled = textField;
		if (inputTextFiled != null) {
			inputTextFiled.setName("OpenFileChooser_inputTextFiled");

			final SaveValidCharDocument fileHeadDocument = new SaveValidCharDocument(fileNameLength, invalidStr, this);
			fileHeadDocument.setParentComponent(this);
			String maxLength = MessageFormat.format(res.getString("Length_too_long"), String.valueOf(fileNameLength));
			fileHeadDocument.setErrorInfo(maxLength, res.getString("InvalidStr") + invalidStr, null, null);
			textField.setDocument(fileHeadDocument);

			// Any failure while finding the new-folder button or attaching to it is logged at
			// trace level and does not stop setup.
			try {
				JButton folderButton = getNewFolderBtn(this);
				if (folderButton != null) {
					folderButton.addMouseListener(new MouseAdapter() {
						public void mouseClicked(MouseEvent e) {
							fileHeadDocument.setIsClickNewFolder(true);
						}
					});
				}
			}
			catch (Exception e) {
				logger.trace(e.getMessage(), e);
			}

			inputTextFiled.addFocusListener(new FocusListener() {

				public void focusGained(FocusEvent e) {
					// After an error the field text is selected for retyping, unless the document
					// reports its ok flag; in that case the flag is reset instead.
					if (isSelect && (!fileHeadDocument.getOk())) {
						inputTextFiled.selectAll();
					}
					else if (fileHeadDocument.getOk()) {
						//reset ok property
						fileHeadDocument.setOk(false);
					}
				}

				public void focusLost(FocusEvent e) {
					isSelect = false;
				}
			});
			

			textField.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						determineWhetherSetDir();
						oldText = getTextField(OpenFileChooser.this).getText();
					}
				}
			});
		}
	}

	/**
	 * Depth-first pre-order search that returns the first component isEqual accepts for the tag,
	 * or null when none is found.
	 */
	private Component getComponent(Component root, int tag) {
		if (isEqual(root, tag)) {
			return root;
		}

		if (root instanceof Container) {
			Container container = (Container) root;
			int count = container.getComponentCount();
			int i = 0;
			Component child = null;

			for (; i < count; ++i) {
				child = getComponent(container.getComponent(i), tag);

				if (child != null) {
					return child;
				}
			}
		}
		return null;
	}

	private boolean isEqual(Component root, int tag) {
		// The default locale is used for every UIManager text lookup below.
		Locale locale = Locale.getDefault();
		switch (tag) {
			case SAVEOROPENBTN:

				if (!(root instanceof JButton)) {
					return false;
				}
				String text = ((JButton) root).getText();

				if (text == null) {
					return false;
				}
				return ((ResourceUtil.areEquals(text, UIManager.getString("FileChooser.saveDialogTitleText", locale)))
						|| ResourceUtil.areEquals(text, UIManager.getString("FileChooser.openDialogTitleText", locale)));

			case FILENAMETEXTFIELD:
				return (root instanceof JTextField);

			case FILELIST:
				return (root instanceof JList);

			// A button without the new-folder icon continues into the FILTERCOMBOBOX case, which
			// returns false for anything that is not a combo box.
			case NEWFOLDERBTN:

				if (!(root instanceof JButton)) {
					return false;
				}

				if (((JButton) root).getIcon() != null) {

					if (((JButton) root).getIcon().equals(UIManager.getIcon("FileChooser.newFolderIcon"))) {
						return true;
					}
				}

			case FILTERCOMBOBOX:

				// Accepts the second combo box in traversal order. One named Encoding_ComboBox is
				// still counted but never returned: if it comes first and another combo follows,
				// that second combo is returned at count 2.
				if (root instanceof JComboBox) {
					++comboBoxIndex;

					if ("Encoding_ComboBox".equals(root.getName())) {
						return false;
					}

					if (comboBoxIndex == 2) {
						comboBoxIndex = 0;
						return true;
					}
					else {
						return false;
					}
				}
				return false;

			case CANCELBUTTON:

				if (!(root instanceof JButton)) {
					return false;
				}
				text = ((JButton) root).getText();

				if (text == null) {
					return false;
				}
				return (ResourceUtil.areEquals(text, UIManager.getString("FileChooser.cancelButtonText", locale)));

			default:
				return false;
		}

	}

	/**
	 * Return the TextField of JFileChooser.
	 * @param root
	 * @return JTextField
	 */
	public JTextField getTextField(Component root) {
		if (root instanceof JTextField) {
			return (JTextField) root;
		}

		if (root instanceof Container) {
			Container container = (Container) root;
			int count = container.getComponentCount();
			int i = 0;
			JTextField child = null;

			for (; i < count; ++i) {
				child = getTextField(container.getComponent(i));
				if (child != null) {
					return child;
				}
			}
		}
		return null;
	}

	/**
	 * Displays the pathname to the file.
	 */
	public void displayPathName() {
		// Replaces the label with the PathName resource followed by the last character of the
		// current label text; if the result contains a lowercase 'n', every 'N' becomes lowercase.
		JLabel fileNameLabel = getFileNameLabel(this);

		if (fileNameLabel != null) {
			String text = fileNameLabel.getText();
			text = SaveFileChooser.res.getString("PathName") + text.substring(text.length() - 1);
			if (text.indexOf("n") >= 0) {
				text = text.replaceAll("N", "n");
			}
			fileNameLabel.setText(text);
		}
	}

	/**
	 * A JButton's own children are not searched, because the button branch is tested before the
	 * container branch.
	 */
	public JButton getNewFolderBtn(Component root) {
		if (root instanceof JButton) {
			if (((JButton) root).getIcon() != null) {
				if (((JButton) root).getIcon().equals(UIManager.getIcon("FileChooser.newFolderIcon"))) {
					return (JButton) root;
				}
			}
		}
		else if (root instanceof Container) {
			Container container = (Container) root;
			int count = container.getComponentCount();
			int i = 0;
			JButton child = null;

			for (; i < count; ++i) {
				child = getNewFolderBtn(container.getComponent(i));
				if (child != null) {
					return child;
				}
			}
		}
		return null;
	}

	private JLabel getFileNameLabel(Component root) {
		// Re-runs the text-field search at every node visited, to compare it with the label's
		// labelFor target.
		if ((root instanceof JLabel) && (((JLabel) root).getLabelFor() == getComponent(this, FILENAMETEXTFIELD))) {
			return (JLabel) root;
		}

		if (root instanceof Container) {
			Container container = (Container) root;
			int count = container.getComponentCount();
			int i = 0;
			JLabel child = null;

			for (; i < count; ++i) {
				child = getFileNameLabel(container.getComponent(i));
				if (child != null) {
					return child;
				}
			}
		}
		return null;
	}

	/**
	 * Acts only when file is not a directory and its parent is the home directory. Moving to
	 * user.dir first makes the second call differ from the current directory, so switching to home
	 * takes effect even when home is already current.
	 */
	public void setDirectory(File file) {
		if (file == null) {
			return;
		}

		File home = getFileSystemView().getHomeDirectory();

		if (!file.isDirectory()) {
			File parentDirectory = file.getParentFile();

			if ((parentDirectory != null) && parentDirectory.equals(home)) {
				setCurrentDirectory(new File(System.getProperty("user.dir")));
				setCurrentDirectory(home);
			}
		}
	}

	/**
	 * Stored here and applied to the dialog in createDialog.
	 */
	public void setTitle(String title) {
		this.title = title;
		existTitle = true;
	}

	public void approveSelection() {
		String text = null;

		// With multi-selection and existence checking, every selected file must exist, and the
		// typed list must name as many files as are selected.
		if (isMultiSelectionEnabled() && isCheckFileExist) {

			if (getSelectedFiles() == null) { // does not exist file
				getInputTextField().setText(oldText);
				oldText = "";
				OptionPane.showErrorDialog(this, res.getString("FileName_Not_Exist"));
				this.isSelect = true;
				getInputTextField().requestFocus(true);
				return;
			}
			int selectedLength = getSelectedFiles().length;
			File file = null;

			for (int i = 0; i < selectedLength; i++) {
				file = getSelectedFiles()[i];
				if ((file != null) && (file.exists())) {
					continue;
				}

				getInputTextField().setText(oldText);
				oldText = "";
				OptionPane.showErrorDialog(this, res.getString("FileName_Not_Exist"));
				this.isSelect = true;
				getInputTextField().requestFocus(true);
				return;
			}

			// Example: the text "a.txt" "b.txt" loses its outer quotes, and each quote-space-quote
			// becomes '>', giving a.txt>b.txt. That is 2 tokens, which must equal the number of
			// selected files.
			if (oldText.length() > 0) {
				text = oldText.trim();

				if (text.startsWith("\"")) {
					text = text.substring(1);
				}

				if (text.endsWith("\"")) {
					text = text.substring(0, text.length() - 1);
				}
				text = text.replaceAll("\" \"", ">");
				StringTokenizer tokenizer = new StringTokenizer(text, ">");

				if (tokenizer.countTokens() != selectedLength) {
					getInputTextField().setText(oldText);
					oldText = "";
					OptionPane.showErrorDialog(this, res.getString("FileName_Not_Exist"));
					this.isSelect = true;
					getInputTextField().requestFocus(true);
					return;
				}
				else {
					oldText = "";
				}
			}
		}

		String filePath = getSelectedFile().getAbsolutePath();

		// Compares only the file name, not the full path; on rejection the field keeps its text
		// while oldText is cleared.
		if (getSelectedFile().getName().length() > fileNameLength) {
			oldText = "";
			String maxLength = MessageFormat.format(res.getString("Length_too_long"), String.valueOf(fileNameLength));
			OptionPane.showErrorDialog(this, maxLength);
			return;
		}

		// super.approveSelection, which closes the dialog, is reached only when existence checking
		// is off or the path exists.
		if (isCheckFileExist && (!new File(filePath).exists())) {
			getInputTextField().setText(oldText);
			oldText = "";
			JTextField inputTextField = this.getInputTextField();
			inputTextField.setCaretPosition(inputTextField.getText().length());
			OptionPane.showErrorDialog(this, res.getString("FileName_Not_Exist"));
			this.isSelect = true;
			getInputTextField().requestFocus(true);
			return;
		}
		else {
			oldText = "";
			super.approveSelection();
		}

		// Remembers the approved directory (the selection itself, or its parent for a file) either
		// in FileChooser's shared history or in the static local field that later constructors
		// read.
		File selectFile = getSelectedFile();

		String ddir = null;

		if (selectFile.isDirectory()) {
			ddir = selectFile.getAbsolutePath();
		}
		else {
			ddir = selectFile.getParent();
		}

		if (FileChooser.isHistoryShared()) {
			FileChooser.setSharedHistoryDir(ddir);

		}
		else {
			localHistoryDir = ddir;
		}
	}

	public int showDialog(Component parent, String approveButtonText) throws HeadlessException {
		// Syncs the name field and the filter, and aligns the directory, before the dialog is
		// built.
		correctWrongFileName();
		selectFileFilterCombo();
		this.setDirectory(this.getCurrentDirectory());
		return super.showDialog(parent, approveButtonText);
	}

	public int showDialog(Component parent, String approveButtonText, boolean multiEnbled) throws HeadlessException {
		if (null != open) {
			// The approve button starts in the state given by the argument. Later changes to the
			// button text set it from the UI's directory selection, and document edits set it from
			// whether the trimmed text is non-empty.
			open.setEnabled(multiEnbled);

			if (!multiListenersAdded) {
				open.addPropertyChangeListener(new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						String propertyName = evt.getPropertyName();
						if ("text".equals(propertyName)) {
							// Requires the UI to be a BeldatraFileChooseUI.
							open.setEnabled(((BeldatraFileChooseUI) getUI()).isDirectorySelected());
						}
					}
				});
			}
		}

		if (!multiListenersAdded) {
			inputTextFiled.getDocument().addDocumentListener(new DocumentListener() {

				public void changedUpdate(DocumentEvent e) {
				}

				public void insertUpdate(DocumentEvent e) {
					open.setEnabled(getTextField(OpenFileChooser.this).getText().trim().length() > 0);
				}

				public void removeUpdate(DocumentEvent e) {
					open.setEnabled(getTextField(OpenFileChooser.this).getText().trim().length() > 0);
				}
			});
			multiListenersAdded = true;
		}

		return showDialog(parent, approveButtonText);
	}

	/**
	 * showSaveDialog.
	 * @param parent
	 * @return int
	 * @throws HeadlessException
	 */
	public int showSaveDialog(Component parent) throws HeadlessException {
		correctWrongFileName();
		selectFileFilterCombo();
		return super.showSaveDialog(parent);
	}

	public int showOpenDialog(Component parent) throws HeadlessException {
		correctWrongFileName();
		selectFileFilterCombo();
		return super.showOpenDialog(parent);
	}

	/**
	 * 1、Normal state
	 *       A. Select file. Fill in other files and cancel.
	 *       B. Select directory. Fill in other directories and cancel.
	 *       
	 * 2、Wrong file name state
	 *       A,Select file. Fill in other files and cancel.
	 *              File1 ——》File2 ——》Cancel——》Wrong File Name will occur if double click the File2
	 */
	private void correctWrongFileName() {
		// Acts only in DIRECTORIES_ONLY mode with a selected file, writing that file's absolute
		// path into the field when the field text differs from it.
		JTextField inputTextField = this.getInputTextField();

		if ((JFileChooser.DIRECTORIES_ONLY != getFileSelectionMode()) || null == inputTextField) {
			return;
		}

		String fieldFilePath = inputTextField.getText();
		File selectedFile = getSelectedFile();
		if (null == selectedFile)
			return;
		String selectedFilePath = selectedFile.getAbsolutePath();

		if (!ResourceUtil.areEquals(fieldFilePath, selectedFilePath)) {
			inputTextField.setText(selectedFilePath);
		}
	}

	protected JDialog createDialog(Component parent) throws HeadlessException {
		// Applies the stored title, sizes and centres the dialog, and binds the help key only when
		// helpID is not blank.
		JDialog dialog = super.createDialog(parent);
		if (existTitle) {
			dialog.setTitle(title);
		}

		dialog.pack();
		ScreenToolKit.centerLocateToScreen(dialog);
		dialog.setResizable(true);

		if ((null != helpID) && (!"".equals(helpID.trim()))) {
			HelpManager.getInstance().enableHelpKey(dialog.getRootPane(), helpID);
		}

		return dialog;
	}

	/**
	 * To select the file type which is suitable to the specified file name.
	 */
	private void selectFileFilterCombo() {
		// The suffix is the text after the last dot, lowercased: "Report.XML" gives "xml", while
		// "name." or "name" gives no suffix.
		JTextField inputTextField = getInputTextField();
		String filePath = inputTextField.getText();
		String suffix = "";

		if (filePath.length() > 0) {
			int index = filePath.lastIndexOf('.');

			if ((index >= 0) && (index < filePath.length() - 1)) {
				suffix = filePath.substring(index + 1).toLowerCase();
			}
		}

		JComboBox filterList = (JComboBox) getComponent(this, FILTERCOMBOBOX);

		if (filterList != null) {
			int selectedIndex = -1;

			// The first FileChooserFilter whose extension list contains the suffix wins and stops
			// the loop. The accept-all item is taken for non-empty text, but the loop continues,
			// so a later matching filter overrides it.
			for (int i = 0; i < filterList.getItemCount(); i++) {
				Object item = filterList.getItemAt(i);

				if (item instanceof FileChooserFilter) {

					if (((FileChooserFilter) item).getAllFilters().contains(suffix)) {
						selectedIndex = i;
						break;
					}
				}
				else {

					if (isAcceptAllFileFilterUsed() && item.equals(getAcceptAllFileFilter()) && (filePath.length() != 0)) {
						selectedIndex = i;
					}
				}
			}

			// With no match and nothing selected, the last item is chosen; when the selection
			// changes, the whole name text is selected.
			if ((selectedIndex == -1) && (filterList.getSelectedIndex() == -1) && (filterList.getItemCount() > 0)) {
				selectedIndex = filterList.getItemCount() - 1;
			}
			if ((selectedIndex != -1) && (selectedIndex != filterList.getSelectedIndex())) {
				filterList.setSelectedIndex(selectedIndex);
				inputTextField.setSelectionStart(0);
				inputTextField.setSelectionEnd(filePath.length());
			}
		}
	}

	private JTextField getInputTextField() {
		// The field cached by initInputTextField is preferred; otherwise the tree is searched.
		if (null != inputTextFiled) {
			return inputTextFiled;
		}

		Component comp = getComponent(this, FILENAMETEXTFIELD);
		JTextField inputTextField = null;

		if (null != comp) {
			inputTextField = (JTextField) comp;
		}

		return inputTextField;
	}

	/**
	 * Works only with BeldatraFileChooseUI. A typed relative name is resolved against the current
	 * directory, and the flag is set when the result is not a directory and the current directory
	 * is not its direct parent. Example: in /data, "x.txt" leaves the flag false, while
	 * "sub/x.txt" sets it.
	 */
	private void determineWhetherSetDir() {
		try {
			this.isNotSetDir = false;
			String filePath = "";

			if (!(this.getUI() instanceof com.beldatra.iview.framework.lookandfeel.BeldatraFileChooseUI)) {
				return;
			}

			BeldatraFileChooseUI fileChooseUI = (BeldatraFileChooseUI) this.getUI();

			// When a directory is selected, the flag stays false; a missing directory only
			// produces an error dialog.
			if (fileChooseUI.isDirectorySelected()) {
				File dir = fileChooseUI.getDirectory();

				if ((null != dir) && (false == dir.exists())) {
					OptionPane.showErrorDialog(this, res.getString("Directory_Not_Exist"));
				}
				return;
			}

			filePath = fileChooseUI.getFileName();

			File currentDir_ = this.getCurrentDirectory();
			FileSystemView fsv = this.getFileSystemView();
			File newSetCurDir = fsv.createFileObject(filePath);

			if (!newSetCurDir.isAbsolute()) {
				newSetCurDir = fsv.getChild(currentDir_, filePath);
			}

			if ((!newSetCurDir.isDirectory()) && (!fsv.isParent(currentDir_, newSetCurDir))) {
				this.isNotSetDir = true;
			}

		}
		catch (Exception e) {
			logger.trace(e.getMessage(), e);
			this.isNotSetDir = false;
		}
	}

	/**
	 * Set the help id of this component.
	 * @param helpID
	 */
	public void setHelpID(String helpID) {
		this.helpID = helpID;
	}

	/**
	 * Returns null when nothing has been approved yet in the active history store; constructors
	 * then use their own directory.
	 */
	private static String getHistoryDir() {
		if (FileChooser.isHistoryShared()) {
			return FileChooser.getSharedHistoryDir();
		}
		else {
			return localHistoryDir;
		}
	}

	/**
	 * Detects the encoding of the current selection; an IOException is logged at trace level and
	 * null is returned.
	 */
	private String getFileEncoding() {

		File file = getSelectedFile();

		if (null == file) {
			return null;
		}

		String fileEncoding = null;

		try {
			fileEncoding = FileEncodingDetector.detectEncodingFromFile(file);
		}
		catch (IOException e) {
			logger.trace("IO Exception while trying to read the encoding of :" + file.getName());
		}

		return fileEncoding;
	}

	/**
	 * Gets the encoding of the given file. Returns null if file is null.
	 * @param file
	 * @return
	 */
	public String getFileEncoding(File file) {

		if (null == file) {
			return null;
		}

		String encoding = null;

		try {
			encoding = FileEncodingDetector.detectEncodingFromFile(file);
		}
		catch (IOException e) {
			logger.trace("IO Exception while trying to read the encoding of :" + file.getName());
		}

		return encoding;
	}

	/**
	 * Returns the selected encoding type, or null if encoding is not enabled in this File Chooser.
	 * 
	 * <p>
	 * If none is selected, this returns the <code>auto</code> text, or <code>UTF-8</code> when the
	 * current filter is for html or xml files. Call 'getSelectedFileEncoding' for getting a valid
	 * encoding.</p>.
	 * @return the encoding type.
	 */
	public String getEncodingType() {
		String encodingType = null;

		// Returns null unless encoding support was requested and the UI is a BeldatraFileChooseUI.
		if ((getUI() instanceof BeldatraFileChooseUI) && (false != isEncodingSupported)) {
			encodingType = ((BeldatraFileChooseUI) getUI()).getEncodingType();

			if (null == encodingType) {
				encodingType = res.getString("auto");

				FileFilter currentFilter = getFileFilter();

				if (currentFilter instanceof FileChooserFilter) {
					FileChooserFilter filter = (FileChooserFilter) currentFilter;
					// The filter type is read by reflection from a field named fileType; when that
					// is null, the first entry of the filter's extension list is used trimmed, or
					// "" when the list is empty.
					String fileType = (String) ReflectionUtilities.getFieldByObject(currentFilter, "fileType");

					if (null == fileType) {
						LinkedList allFiltersArray = filter.getAllFilters();
						fileType = allFiltersArray.size() > 0 ? allFiltersArray.get(0).toString().trim() : "";
					}

					if (fileType.equals("html") || fileType.equals("xml")) {
						encodingType = "UTF-8";
					}
				}
			}
		}

		return encodingType;
	}

	/**
	 * Returns the selected file encoding. If the selected encoding has <code>auto</code> or
	 * <code>null</code> returns the File's encoding.
	 * @return The encoding type of the selected file type.
	 */
	public String getSelectedFileEncoding() {

		// The file's encoding is detected every time, even when an explicit encoding is chosen and
		// returned. Example: a choice of "auto" or null returns the detected value, while "UTF-8"
		// returns "UTF-8".
		String selectedEncoding = getEncodingType();
		String fileEncoding = getFileEncoding();

		String returningEncoding = selectedEncoding;

		if (res.getString("auto").equals(selectedEncoding) || (null == selectedEncoding)) {
			returningEncoding = fileEncoding;
			logger.trace("Selected Encoding :: " + selectedEncoding + " File Encoding :: " + fileEncoding + " returning Encoding :: "
					+ returningEncoding);
		}
		return returningEncoding;
	}

	/**
	 * Returns whether the encoding support is enabled or not.
	 * @return <code>true</code> if encoding option is enabled .
	 */
	public boolean isEncodingEnabled() {
		return this.isEncodingSupported;
	}

	@Override
	protected void fireActionPerformed(String command) {
		if (command.equals("ApproveSelection")) {
		}
	}

}
