/*
 * A Swing save dialog built on the project's FileChooser. It finds the dialog's own name field,
 * file list, save/open button, new-folder button, filter combo and cancel button by walking the
 * component tree, then names them and attaches listeners. Enter in the field or list, and clicks
 * on the save button, run determineWhetherSetDir and setCheck, which set the isNotSetDir and
 * isCheck flags that setCurrentDirectory and approveSelection later read. approveSelection builds
 * the target path from the typed name, the filter's first extension and the configured prefixes or
 * postfixes, then checks length, characters, writability and file state, and asks before
 * overwriting. Static state holds the encoding map, the read-only policy and the last used
 * directory.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.lookandfeel.BeldatraFileChooseUI;
import com.beldatra.iview.templates.textfield.SaveValidCharDocument;
import com.beldatra.iview.templates.textfield.ValidCharDocument;
import com.beldatra.iview.util.jni.Os;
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
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.text.Document;

public class SaveFileChooser extends FileChooser
{

    private static IviewLogger logger = IviewLogger
            .getLogger(SaveFileChooser.class,
                    "IVIEW");
    

    
    /**
     * Serves two limits: the default maximum length of a typed name, and the fixed cap on the
     * whole absolute path that approveSelection enforces whatever fileNameLength is.
     */
    private static final int FILE_NAME_DEFAULT_LENGTH = 255;
    
    /**
     * Static initializers run in textual order, so this bundle must be declared before
     * utfEncodingInfo and the static block, which read labels from it.
     */
    static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");
    
    // 每个元素代表一个编码类型所对应的key和value, 国家代号-国家标识符   iso 8859-1（单字节）， gbk or gb2312 (2字节)
    private static String[] utfEncodingInfo = new String[]{res.getString("UTF-8"), res.getString("UTF8")};
    /**
     * Filled once by the static block below with at most two entries, the UTF entry and the system
     * entry, which is why the capacity is 2.
     */
    public static final HashMap<String, String> ENCODING_KEY_VALUE_MAP = new HashMap<String, String>(2);
    /**
     * Array returned by Os, or null when the OS reports none. Element 0 is overwritten in place by
     * the static block.
     */
    private static String[] systemEncodingInfo = null;
    
    /**
     * 初始化更新map数据
     */
    static
    {
        // Runs once per class load, so every chooser instance sees the same map and encoding info.
        systemEncodingInfo = Os.getOs().getSystemEncoding();
        ENCODING_KEY_VALUE_MAP.put(utfEncodingInfo[0], utfEncodingInfo[1]);
        // 如果是中文系统
        if (null != systemEncodingInfo)
        {
	        // Any system encoding name containing "GBK" becomes "GBK"; any other, for example
	        // "UTF-8" or "Cp1252", becomes "ISO-8859-1". The key is always one of these two names,
	        // and the change is made in the array that getSystemEncodingInfo later returns.
	        if (systemEncodingInfo[0].contains("GBK"))
	        {
	        	systemEncodingInfo[0] = "GBK";
	        } else
	        {
	        	systemEncodingInfo[0] = "ISO-8859-1";
	        }
	        ENCODING_KEY_VALUE_MAP.put(systemEncodingInfo[0], systemEncodingInfo[1]);
        }
    }
    
    /**
     * The length of file name!
     */
    private int fileNameLength = FILE_NAME_DEFAULT_LENGTH;

    /**
     * Contain the no second "\" only "\\\".
     */
    String invalidStr = "*\"?/|<>";

    /**
     * The check result
     */
    private boolean isFileNameError = false;

    /**
     * The current file name
     */
    private String currentFileName = ""; // NOPMD

    /**
     * Is insert or delete
     */
    private boolean isInsert = false;

    /**
     * Set whenever an error sends focus back to the name field, so that the next focus gain
     * selects the whole name for retyping. Cleared on focus loss and in setSelectedFile.
     */
    private boolean isSelect = false;

    /**
     * The file name input textFiled
     */
    private JTextField inputTextFiled = null;

    /**
     * If check the the dir ,and it is true, the dir isn't setted!
     */
    private boolean isNotSetDir = false;

    /**
     * The document of the inputTextFiled
     */
    private SaveValidCharDocument fileHeadDocument = null;

    /**
     * Codes used only as the componentType argument of getComponent and isEqual, to tell which
     * inner dialog component to search for.
     */
    private final int SAVEOROPENBTN = 0;

    private final int FILENAMETEXTFIELD = 1;

    private final int FILELIST = 2;

    private final int NEWFOLDERBTN = 3;
    
    /**
     * Matched by position rather than by type alone: the second JComboBox met in the tree walk is
     * taken as the filter combo (see isEqual).
     */
    private final int FILTERCOMBOBOX = 4;
    
    private final int CANCELBUTTON = 5;
    

    /**
     * This variable is used for check the name whether is available
     */
    private boolean isCheck = false;
    
    /**
     * Static, so it applies to every chooser. While true, approveSelection skips its check that
     * the current directory is writable.
     */
    private static boolean canWriteInReadOnly = true;
    
    
    /**
     * Asked for the state of an existing target file before overwriting. It can be replaced only
     * through setFileStateChecker.
     */
    private transient AbstractFileStateChecker checker = FileLockTool.getInstance();

    /**
     * Counts JComboBoxes seen during a FILTERCOMBOBOX search. It resets to 0 when the second one
     * matches.
     */
    private int comboBoxIndex = 0;

    /**
     * Defaults to one empty string, so the approveSelection loop runs once and adds nothing to the
     * name.
     */
    private String[] filePrefixOrPostfix = new String[] {""};

    /**
     * When true, each entry of filePrefixOrPostfix goes after the name and before the extension.
     * When false, it goes before the name.
     */
    private boolean postfixDefined = false;

    /**
     * getUserEncoding returns null unless this is true.
     */
    private boolean isEncodingEnabled = false;

    /**
     * Static last directory approved while history is not shared. The (String, boolean)
     * constructor opens there instead of the given directory.
     */
    private static String localHistoryDir = null;

    /**
     * The save/open button found by initSaveOrOpenBtn. It stays null if no button text matched.
     */
    private JButton save = null;

    /**
     * The constructor.
     *
     * @param currentDir
     *            the currentDir of choose file
     * @param fileNameLength
     *            the semantic of this parameter: maximum length of kept file name, including the file extension if there is
     *            any.
     */
    public SaveFileChooser(String currentDir, int fileNameLength)
    {
        super(currentDir);
        // Zero or negative lengths are ignored, so the limit stays at 255.
        if (0 < fileNameLength)
        {
            this.fileNameLength = fileNameLength;
        }
        // init searches the component tree, so it must run after the super constructor has built
        // the dialog's components.
        init();
        setFileHidingEnabled(true);
    }

    /**
     * The construction
     *
     * @param currentDir
     *            the currentDir of choose file
     */
    public SaveFileChooser(String currentDir)
    {
        super(currentDir);
        init();
        setFileHidingEnabled(true);
    }
    
    public SaveFileChooser() {
    	// Starts in the directory held by FileChooser's static currentDir.
    	super(FileChooser.currentDir);
    	init();
    	setFileHidingEnabled(true);
    }
    
    /**
     * @param currentDir 当前路径
     * @param historyShared 未使用
     */
    public SaveFileChooser(String currentDir, boolean historyShared)
    {
        // The historyShared argument is not read. Both flags are passed to super as true, and a
        // directory remembered by an earlier approval takes precedence over currentDir.
        super((null != localHistoryDir ? localHistoryDir : currentDir), true, true);
        init();
        setFileHidingEnabled(true);
    }

    public SaveFileChooser(String currentDir, boolean historyShared,
            boolean localHistory)
    {
        super(currentDir, historyShared, localHistory);
        init();
        setFileHidingEnabled(true);
    }

    public void setFileNameMaxLength(int fileNameLength)
    {
        // Only a positive value that differs from the current one does anything, so repeated calls
        // with the same length leave the document untouched.
        if (fileNameLength > 0 && this.fileNameLength != fileNameLength)
        {
            this.fileNameLength = fileNameLength;
            // Looks up the first JTextField in the tree rather than using fileHeadDocument. The
            // limit and the messages are updated only if that field still holds a
            // SaveValidCharDocument.
            Document doc = getTextField(this).getDocument();
            if (doc instanceof SaveValidCharDocument)
            {
                ((SaveValidCharDocument) doc).setMaxLength(fileNameLength);
                // The message pattern gets the new limit as text; for example, a length of 100
                // fills its placeholder with "100".
                String lengthStr = MessageFormat.format(res.getString("Length_too_long"), String.valueOf(fileNameLength));
                ((SaveValidCharDocument) doc).setErrorInfo(lengthStr, res.getString("InvalidStr")+invalidStr, null, res.getString("MoreSlashes"));
            }
        }
    }
    
    /**
     * setFileFilter change the accept filter.
     *
     * @param fileExtension
     *            The file extensions.
     * @param dis
     *            The descriptions.
     */
    public void setFileFilter(final String[] fileExtension, final String[] dis)
    {
        super.setFileFilter(fileExtension, dis);
    }

    /**
     * 限制输入类
     */
    @SuppressWarnings("serial")
    private void initInputTextField()
    {
        // The first JTextField in depth-first order is taken as the file-name field.
        Component component = getComponent(this, FILENAMETEXTFIELD);
        if (component != null)
        {
            this.inputTextFiled = (JTextField) component;
            inputTextFiled.setName("SaveFileChooser_inputTextFiled");
            // init has already chosen invalidStr for the platform before this runs, so the
            // document gets the right forbidden-character set and the current fileNameLength.
            fileHeadDocument = new SaveValidCharDocument(fileNameLength,
                    invalidStr, this);
            fileHeadDocument.setParentComponent(this); 
          String lengthStr = MessageFormat.format(res.getString("Length_too_long"), String.valueOf(fileNameLength));
            fileHeadDocument.setErrorInfo(lengthStr, res.getString("InvalidStr") + invalidStr,
                    null,  res.getString("MoreSlashes"));
            fileHeadDocument.setCheckFileName(true);
            inputTextFiled.setDocument(fileHeadDocument);
            // isInsert records whether the last edit was an insertion or a removal.
            // approveSelection reads it when the field is empty.
            inputTextFiled.getDocument().addDocumentListener(
                    new DocumentListener()
                    {

                        public void insertUpdate(DocumentEvent e)
                        {
                            isInsert = true;
                        }
                        
                        public void removeUpdate(DocumentEvent e)
                        {
                            isInsert = false;
                        }

                        public void changedUpdate(DocumentEvent e)
                        {
                            
                        }       
                    });
            inputTextFiled.addFocusListener(new FocusListener(){
                @Override
                public void focusGained(FocusEvent e){
                    // After an error path has set isSelect, focus gain selects the whole name
                    // unless the document's Ok flag is set. In that case, or when isSelect is
                    // false, the Ok flag is cleared instead.
                    if (isSelect && !fileHeadDocument.getOk())
                    {
                        inputTextFiled.selectAll();
                    }
                    else
                    {
                        if (fileHeadDocument.getOk())
                        {
                            fileHeadDocument.setOk(false);
                        }
                    }
                }

                @Override
                public void focusLost(FocusEvent e){
                    // Leaving the field ends the select-all request, so a later normal focus gain
                    // keeps the caret where it is.
                    isSelect = false;
                }
            });
            
            // 按enter键时，确定输入框中文件名是否合法
            inputTextFiled.addKeyListener(new KeyAdapter(){
               @Override
                public void keyPressed(KeyEvent e){
                   // Sets both flags before the dialog goes on to handle Enter: isNotSetDir for
                   // setCurrentDirectory, and isCheck for approveSelection.
                   if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                       determineWhetherSetDir();
                                setCheck();
                   }
               }
            }); 
        }
    }

    /**
     * init overwrite component
     */
    private void init()
    {
        this.setName("SaveFileChooser");
        // This is a JVM-wide system property, so it is visible to all code in the process, not
        // only to this chooser.
        System.setProperty("isFileExtensionChange", "true");
        String fileSp = System.getProperty("file.separator");
        // On "/"-separator systems the forbidden set drops "/" and adds "$". Elsewhere the default
        // set, which includes "/", stays.
        if (null != fileSp && fileSp.equals("/"))
        {
        	invalidStr = "*\"?|<>$";
        }
        // Any exception during the lookups, such as a failed cast, is only traced, so the
        // components after the failing step are left without names or listeners.
        try
        {
            // init inputTextFiled
            initInputTextField(); // NOPMD
            // init fileJList
            initFileJList();
            // init saveOrOpenBtn
            initSaveOrOpenBtn();
            // initNewFolderBtn
            initNewFolderBtn(fileHeadDocument);
            // init cancelBtn
            JButton cancelBtn = (JButton)getComponent(this, CANCELBUTTON);
            if (null != cancelBtn)
            {
                cancelBtn.setName("SaveFileChooser_cancelBtn");
            }
            
            //init the FileType comboBox
            JComboBox fileFilter = (JComboBox) getComponent(this, FILTERCOMBOBOX);
            if(null != fileFilter){
                fileFilter.setName("SaveFileChooser_filterCombo");
            }
        }
        catch (Exception ex)
        {
        	logger.trace(ex.getMessage(), ex); // NOPMD		
        }
		
		}

    /**
     * Decide the inputTextFiled.
     * 
     * @param parentComponent
     *            the parent of the inputTextFiled
     * @return
     */
    public JTextField getTextField(Component parentComponent) // NOPMD
    {
        // Depth-first search that returns the first JTextField found, or null when the subtree has
        // none.
        if (parentComponent instanceof JTextField) // NOPMD
        {
            return (JTextField) parentComponent;
        }
        else if (parentComponent instanceof Container) // NOPMD
        {
            Container c = (Container) parentComponent; // NOPMD
            int count = c.getComponentCount();
            JTextField tf = null; // NOPMD

            for (int i = 0; i < count; i++)
            {
                tf = getTextField(c.getComponent(i));
                if (tf != null)
                {
                    return tf;
                }
            }
        }
        return null;
    }

    /**
     * Find the component
     * 
     * @param c
     *            the object to be judged whether the component.
     * @param componentType
     * @return
     */
    private Component getComponent(Component c, int componentType)
    {
        // A matching node is returned before its children are searched, and the first match in
        // depth-first order wins. null means nothing matched.
        if (isEqual(c, componentType))
        {
            return c;
        }
        else if (c instanceof Container)
        {
            Container cont = (Container) c; // NOPMD
            int count = cont.getComponentCount();
            Component comp = null; // NOPMD
            for (int i = 0; i < count; i++)
            {
                comp = getComponent(cont.getComponent(i), componentType);
                if (comp != null)
                {
                    return comp;
                }
            }
        }
        return null;
    }

    /**
     * Decide the input Components.
     * 
     * @param c
     *            the Component to be judged whether the componentType
     * @param componentType
     * @return
     */
    private boolean isEqual(Component c, int componentType)
    {
        switch (componentType)
        {
        case SAVEOROPENBTN:
        	// The save/open button is recognised by its text, which must equal the look-and-feel's
        	// save or open dialog title text for the default locale.
        	if (!(c instanceof JButton)) // NOPMD
            {
                return false;
            }
            // true if the button text is the save or open text
            else
            {
                Locale locale = Locale.getDefault();
	            String title 
	                = ((JButton) c).getText();
	            return title != null && 
	            	(title.equals(UIManager.getString("FileChooser.saveDialogTitleText", locale))
	            	|| title.equals(UIManager.getString("FileChooser.openDialogTitleText", locale)));
            }
        case FILENAMETEXTFIELD:
            return (c instanceof JTextField); // NOPMD
        case FILELIST:
            return (c instanceof JList); // NOPMD
        case NEWFOLDERBTN:
            // The new-folder button is recognised by its icon being equal to the look-and-feel's
            // new-folder icon, not by its text.
            return (c instanceof JButton) && ((JButton)c).getIcon() != null
                    && ((JButton)c).getIcon().equals(
                             UIManager.getIcon("FileChooser.newFolderIcon"));
        case FILTERCOMBOBOX:
            // a parent component is a panel ,and its child components include
            // two
            // JComboBox
            if (c instanceof JComboBox)
            {
                // Has a side effect: each JComboBox visited moves the counter, and only the second
                // one returns true.
                comboBoxIndex++;
                if (comboBoxIndex == 2)
                {
                    // reset the state
                    comboBoxIndex = 0;
                    return true;
                }
            }
            return false;
        case CANCELBUTTON:
            if (!(c instanceof JButton))
            {
                return false;
            }
            else
            {
              // The cancel button is recognised by its text matching the look-and-feel's cancel
              // text for the default locale.
              Locale locale = Locale.getDefault();
                String title 
                        = ((JButton) c).getText();
                return title != null && title.equals(
                        UIManager.getString("FileChooser.cancelButtonText", locale));
            }
        default:
            return false;
        }
    }

    /**
     * setCurrentDirectory to the save type.
     * 
     * @param dir
     *            to choose elected directory
     */
    public void setCurrentDirectory(File dir)
    {
        // Rejects a move to a directory named "." or "..", or any move while the typed name fails
        // checkFileName. For example, a typed ".txt" starts with a dot and triggers the error.
        if (dir != null
                && (".".equals(dir.getName()) || "..".equals(dir.getName()) || !checkFileName(getInputTextField().getText()
                		.trim())))
        {
            OptionPane.showErrorDialog(this, res.getString("FileName_Invalid"));
            isCheck = false;
            // isFileNameError makes the next approveSelection call return at once, so the rejected
            // name is not saved.
            isFileNameError = true;
            isSelect = true;
            getInputTextField().requestFocus(true);
            isNotSetDir = false;
        }
        else
        {
            // isNotSetDir, set by determineWhetherSetDir when a typed file is not directly in the
            // current directory, blocks exactly one directory change and is then cleared.
            if (isNotSetDir)
            {
                isNotSetDir = false;
            }
            else
            {
                isCheck = false;
                super.setCurrentDirectory(dir);
            }
        }
    }

    /*
     * The changing of currentDirectory is to erase the text of the input
     * TextField , but the change of currentDirectory is not what we want. so we
     * keep the last text.
     * 
     * @see javax.swing.JFileChooser#setSelectedFile(java.io.File)
     */
    public void setSelectedFile(File file)
    {
        // The typed text and the old directory are captured before super runs, because super may
        // replace the field text and change the directory.
        currentFileName = getInputTextField().getText();
        isSelect = false;
        isFileNameError = false;
        File oriCurrentStorePathFile = getCurrentDirectory();
        super.setSelectedFile(file);

        try
        {
            FileSystemView fsv = getFileSystemView();
    		// Resolves the saved text against the old directory when it is not absolute. For
    		// example, in /home/u, "a.txt" becomes /home/u/a.txt.
    		File filefile = fsv.createFileObject(currentFileName);
    		if(!filefile.isAbsolute())
    		{
    			filefile = fsv.getChild(oriCurrentStorePathFile, currentFileName);
    		}
    		// The typed text is put back only when the new selection has the same absolute path
    		// and name as the resolved typed file. Any other selection keeps the text super set.
    		if((null!=file)&&((file.getAbsolutePath().equals(filefile.getAbsolutePath()))&&(file.getName().equals(filefile.getName()))))
    		{
    			getTextField(this).setText(currentFileName);
    		}
        }
        catch (Exception ex)
        {
            logger.trace(ex.getMessage(), ex);
        }
    }
    /**
     * 非法的文件名
     * 
     * @param fileName String
     * @return boolean
     */
    private boolean checkFileName(String fileName)
    {
    	// Three backslashes in a row anywhere make the name invalid.
    	if (fileName.indexOf("\\\\\\") >= 0)
    	{
    		return false;
    		
    	}
    	else if(fileName.length()>=2&&fileName.substring(2).indexOf("\\\\")>=0)
    	{
    		return false;
    	}
    	//exception for .
    	else if(fileName.startsWith("."))
    	{
    		return false;
    	}
    	return true;
    }
    /**
     * set validate file prefix or postfix with the same file name.
     * @param filePrefixOrPostfix
     * @param postfixDefined
     */
    public void setValidatePath(String[] filePrefixOrPostfix, boolean postfixDefined)
    {
    	// A null or empty array is ignored, keeping both the previous strings and the previous
    	// postfixDefined flag.
    	if (null == filePrefixOrPostfix || 0 == filePrefixOrPostfix.length)
    	{
    		return;
    	}
        this.postfixDefined = postfixDefined;
        this.filePrefixOrPostfix = filePrefixOrPostfix;
    }

    /**
     * @see javax.swing.JFileChooser#approveSelection()
     */
    public void approveSelection()
    {

        // Consumes the error flag left by setCurrentDirectory: one approval is swallowed, and the
        // next goes through the checks.
        if (isFileNameError)
        {
            isCheck = false;
            isFileNameError = false;
            return;
        }

        else if (isCheck)
        {
            isCheck = false;
            OptionPane
					.showErrorDialog(this, OptionPane.separateStringWith(res
							.getString("SAVE_EXIT"), "\n"));
            isSelect = true;
            getInputTextField().requestFocus(true);
            return;
        }

        String prevName = getName(getSelectedFile());
        FileFilter selectFileFilter = getFileFilter();
        String ext = "";
        // get fileType by it
        if (selectFileFilter instanceof FileChooserFilter)
        {
            LinkedList lk = ((FileChooserFilter)selectFileFilter).getAllFilters();
            String fileType = lk.isEmpty() ? "" : (String)lk.get(0);
            ext = '.' + fileType;
        }

        boolean isOk = false;
        // isOk becomes true only after an overwrite is confirmed. Targets that do not exist, or
        // that the checker passes with state 2, leave it false, so the next entry is also checked.
        for (int i = 0; i < filePrefixOrPostfix.length && !isOk; i++)
        {       
            String absolutePath = getSelectedFile().getPath();
            StringBuffer currentInFileName = new StringBuffer(prevName);
            StringBuffer currentInTreePathName = new StringBuffer(absolutePath);

            //or file name/path not end with expected suffix.
            if (!currentInTreePathName.toString().toLowerCase().endsWith(ext))
            {
                // With ext ".xml" and postfix "_v1", path "/d/report" becomes "/d/report_v1.xml",
                // and name "report" becomes "report_v1.xml".
                if (postfixDefined)
                {
                    currentInTreePathName.append(filePrefixOrPostfix[i]);
                    currentInTreePathName.append(ext);
                    currentInFileName.append(filePrefixOrPostfix[i]);
                    currentInFileName.append(ext);
                }
                else
                {
                    // The prefix goes just after the last separator, or at index 0 if there is
                    // none. For example, with prefix "p_", "/d/report" becomes "/d/p_report.xml".
                    int insertPos = currentInTreePathName.lastIndexOf(System.getProperty("file.separator")) + 1;
                    currentInTreePathName.append(ext);
                    currentInTreePathName.insert(insertPos, filePrefixOrPostfix[i]);
                    currentInFileName.insert(0, filePrefixOrPostfix[i]);
                    currentInFileName.append(ext);
                }
            }
            //or else file path/name already ends with the expected suffix
            else
            {
                // common case: within a legal ext
                if (postfixDefined)
                {
                    // Every path ends with "", so an empty ext always lands here. The postfix goes
                    // before the last dot of the name, or at its end; in the path, the dot counts
                    // only if it comes after the last separator. For example, "a.b.txt" becomes
                    // "a.b_v1.txt".
                    if (0 == ext.length())
                    {
                        int insertPos = (-1 == prevName.lastIndexOf(46)) ? prevName.length() : prevName.lastIndexOf(46);
                        currentInTreePathName.insert((currentInTreePathName.lastIndexOf(".") <= currentInTreePathName.lastIndexOf(System.getProperty("file.separator")) ? currentInTreePathName.length() : currentInTreePathName.lastIndexOf(".")), filePrefixOrPostfix[i]);
                        currentInFileName.insert(insertPos, filePrefixOrPostfix[i]);
                    }
                    else
                    {
                        // Inserts before the trailing extension in the path and in
                        // the name.
                        currentInTreePathName.insert(currentInTreePathName.length() - ext.length(), filePrefixOrPostfix[i]);
                        // For example, "report.xml" with ext ".xml" and postfix "_v1" becomes
                        // "report_v1.xml". The insert point is measured from the end, so dots
                        // earlier in the name do not matter.
                        currentInFileName.insert(currentInFileName.length() - ext.length(), filePrefixOrPostfix[i]);
                    }
                }
                else
                {
                    int insertPos = currentInTreePathName.lastIndexOf(System.getProperty("file.separator")) + 1;
                    currentInTreePathName.insert(insertPos, filePrefixOrPostfix[i]);
                    currentInFileName.insert(0, filePrefixOrPostfix[i]);
                }
            }

            File selectFile = new File(CommonUtil.getAbsolutePath(currentInTreePathName.toString()));
            // The validity check is run on the built name. Result 2 shows the LongFileName
            // message, and results 3 and 4 show FileName_Invalid.
            if (ValidCharDocument
                    .isValidFilename(currentInFileName.toString(), fileNameLength, invalidStr) == 2)
            {
                // If the field is empty and its last edit was an insertion, the approval ends
                // silently and isInsert is cleared, with no message.
                if (null == getInputTextField() || getInputTextField().getText().length() == 0)
                {
                    if (isInsert)
                    {
                        isInsert = false;
                        return;
                    }
                }
                OptionPane.showErrorDialog(this, res
                        .getString("LongFileName"));
                isSelect = true;
                getInputTextField().requestFocus(true);
                isInsert = false;
                return;
            }

            else if (ValidCharDocument
                    .isValidFilename(currentInFileName.toString(), fileNameLength, invalidStr) == 3
                    || ValidCharDocument
                            .isValidFilename(currentInFileName.toString(), fileNameLength, invalidStr) == 4)
            {
                OptionPane.showErrorDialog(this, res
                        .getString("FileName_Invalid"));
                isSelect = true;
                getInputTextField().requestFocus(true);
                return;
            }
            // the full path is too long
            else if (selectFile.getAbsolutePath().length() > FILE_NAME_DEFAULT_LENGTH)
            {
                OptionPane.showErrorDialog(this, res
                        .getString("LongFileName"));
                isSelect = true;
                getInputTextField().requestFocus(true);
                return;
            }
            if (selectFile.getName().indexOf(":") >= 0) // ":" is a special
            // character on
            // Windows.
            {
                logger.trace("The File Name is error,Because it contain \":\" ");
                OptionPane.showErrorDialog(this, OptionPane.separateStringWith(res
                        .getString("SAVE_EXIT"), "\n"));
                isSelect = true;
                getInputTextField().requestFocus(true);
                return;
            }
            else if (!canWriteInReadOnly && !getCurrentDirectory().canWrite())
            {
                logger.trace("The currentDirectory is not writable.");
                OptionPane.showErrorDialog(this, res.getString("SAVE_EXIT"));
                isSelect = true;
                getInputTextField().requestFocus(true);
                return;
            }

            // A missing target is probed by creating it and taking an exclusive lock. The finally
            // block releases the lock, closes the stream and deletes the file on success and
            // failure alike, so the probe leaves nothing on disk.
            if (!selectFile.exists())
            {
                // try to create and lock the file to check it can be written, then remove it again
                FileOutputStream fOutputStream = null;
                FileLock fLock = null;
                try
                {
                    fOutputStream = new FileOutputStream(selectFile);
                    fLock = fOutputStream.getChannel().lock();
                }
                catch (Throwable e)
                {
                	logger.trace(e.getMessage(), e); // NOPMD
                    OptionPane.showErrorDialog(this, OptionPane.separateStringWith(res
                            .getString("SAVE_EXIT"), "\n"));
                    isSelect = true;
                    getInputTextField().requestFocus(true);
                    return;
                }
                finally
                {
                    if (null != fLock)
                    {
                        try
                        {
                            fLock.release();
                        }
                        catch (IOException e)
                        {
                        	logger.trace(e.getMessage(), e);
                        }
                    }
                    if (null != fOutputStream)
                    {
                        try
                        {
                            fOutputStream.close();
                        }
                        catch (IOException e)
                        {
                        	logger.trace(e.getMessage(), e);
                        }
                    }
                    if (null != selectFile && selectFile.exists())
                    {
                        selectFile.delete();
                    }
                }
            }
            // if file exist
            else
            {
                // An existing target that cannot be written is refused with the readOnly message
                // before the state checker is asked.
                if (!selectFile.canWrite())
                {
                    OptionPane.showErrorDialog(this, res
                            .getString("readOnly"));
                    isSelect = true;
                    getInputTextField().requestFocus(true);
                    return;
                }
                else
                {
                    // Without a checker, the state stays 0, so an existing writable file always
                    // goes to the overwrite confirmation.
                    int state = 0;
                    if (checker != null)
                    {
                        checker.setParentComponent(this);
                        state = checker.checkFileState(selectFile
                                .getAbsolutePath());
                    }
                    // State 0 asks for confirmation, and a refusal returns. State 1 refocuses the
                    // name field and returns. State 2 goes on without asking. Any other value
                    // throws IllegalStateException.
                    switch (state)
                    {
                    case 0:
                        isOk = isConfirmOverwrite(selectFile);
                        if (!isOk)
                        {
                            return;
                        }
                        break;
                    case 1:
                        isSelect = true;
                        getInputTextField().requestFocus(true);
                        return;
                    case 2:
                        break;
                    default:
                        throw new IllegalStateException(
                                "checkFileState return value undefined: "
                                        + state);
                    }
                }
            }
        }
        super.approveSelection(false);
        // The remembered directory is the selection itself when it is a directory, otherwise its
        // parent. It is updated only while history is not shared.
        if (getSelectedFile().isDirectory())
        {
            if (!FileChooser.isHistoryShared())
            {
                localHistoryDir = getSelectedFile().getAbsolutePath();
            }
        }
        else
        {
            if (!FileChooser.isHistoryShared())
                localHistoryDir = getSelectedFile().getParent();
        }
    }

    /**
     * if user select whether to cover file's method.
     * 
     * @param file
     *            user select file.
     * @return if true is cover file.
     */
    private boolean isConfirmOverwrite(File file)
    {
        // On Yes, the file is opened in append mode and closed at once. This checks that it can be
        // opened for writing without truncating or changing its content.
        int confRet = OptionPane.showExtConfirmDialog(this, res
                .getString("coverFile"), res.getString("confirmTitle"),
                JOptionPane.YES_NO_OPTION);
        if (confRet == JOptionPane.YES_OPTION)
        {
            try
            {
                BufferedWriter out = new BufferedWriter(new FileWriter(file,
                                                            true));         
                out.close();
                return true;
            }
            catch (Exception exception)
            {
            	logger.trace(exception.getMessage(), exception); // NOPMD
                // An open failure, for example a file held by another process, shows Save_Conflict
                // and keeps the dialog open.
                OptionPane.showErrorDialog(this, res.getString("Save_Conflict"));
                isSelect = true;
                getInputTextField().requestFocus(true);
                return false;
            }
        }
        else
        {
            isSelect = true;
            getInputTextField().requestFocus(true);
            return false;
        }
    }

    /**
     * 获得在fileChoose相对应的文件名输入框
     * 
     * @return
     */
    private JTextField getInputTextField()
    {
        // Returns the cached field if initInputTextField found one. Otherwise it searches again,
        // and it may return null.
        if (inputTextFiled != null)
        {
            return inputTextFiled;
        }
        Component component = getComponent(this, FILENAMETEXTFIELD);
        JTextField textfield = null; // NOPMD

        if (component != null)
        {
            textfield = (JTextField) component;
        }
        return textfield;
    }

    /**
     * filter init
     */
    private void initFileJList()
    {
        // The first JList in the tree. Enter in it runs the same flag-setting steps as Enter in
        // the name field.
        Component component = getComponent(this, FILELIST);
        if (component != null)
        {
            JList fileList = (JList) component;
            fileList.setName("SaveFileChooser_list");
            fileList.addKeyListener(new KeyAdapter()
            {
                public void keyPressed(KeyEvent e)
                {

                    if (e.getKeyCode() == KeyEvent.VK_ENTER)
                    {
                    	determineWhetherSetDir();
                        setCheck();
                    }

                }
            });

        }
    }

    public int showDialog(Component component, String str, boolean isEnable)
    {
        // Sets the initial enabled state. The property listener then re-enables the button when
        // its text changes if a directory is selected or the name is not blank. It casts the UI to
        // BeldatraFileChooseUI without checking.
        if (null != save)
        {
            save.setEnabled(isEnable);
            save.addPropertyChangeListener(new PropertyChangeListener(){
                public void propertyChange(PropertyChangeEvent pce)
                {
                    if ("text".equals(pce.getPropertyName()))
                    {
                        boolean isDirSelected = ((BeldatraFileChooseUI)getUI()).isDirectorySelected();
                        save.setEnabled(isDirSelected || getTextField(SaveFileChooser.this).getText().trim().length() > 0);
                    }

                }
            });
        }
        // Enables the button only when the trimmed name is not empty; for example, "   " disables
        // it. Both this listener and the one above are added on every call.
        inputTextFiled.getDocument().addDocumentListener(new DocumentListener(){
            public void removeUpdate(DocumentEvent e)
            {
                save.setEnabled(getTextField(SaveFileChooser.this).getText().trim().length() > 0);
            }

            public void insertUpdate(DocumentEvent e)
            {
                save.setEnabled(getTextField(SaveFileChooser.this).getText().trim().length() > 0);
            }

            public void changedUpdate(DocumentEvent e)
            {

            }
        });
        // Goes through the two-argument showDialog, which also syncs the filter combo with the
        // typed extension.
        return showDialog(component, str);
    }

    /**
     * saveOrOpenBtn init
     */
    private void initSaveOrOpenBtn()
    {
        save = (JButton) getComponent(this, SAVEOROPENBTN);
        if (save != null)
        {
            save.setName("SaveFileChooser_saveOrOpenBtn");
            // Sets the flags when the button is pressed, before approveSelection reads them.
            save.addActionListener(new ActionListener(){

                public void actionPerformed(ActionEvent e)
                {
                    determineWhetherSetDir();
                    setCheck();
                }

            });
        }
    }

    /**
     * newFolderBtn init
     */
    private void initNewFolderBtn(final SaveValidCharDocument document)
    {
        Component component = getComponent(this, NEWFOLDERBTN);
        if (component != null)
        {
            JButton newFolderBtn = (JButton) component;
            newFolderBtn.setName("SaveFileChooser_newFolderBtn");
            newFolderBtn.addMouseListener(new MouseAdapter()
            {

                // Only mouse clicks are reported to the document, so activating the button by
                // keyboard does not set the flag.
                public void mouseClicked(MouseEvent e)
                {
                    if (document != null)
                    {
                        document.setIsClickNewFolder(true);
                    }
                }
            });
        }
    }

    /**
     * If the selected is a file and the file does not exist, then unset the dir.
     */
    private void determineWhetherSetDir()
    {
        try
        {
            // Reset first, so a stale true value from an earlier attempt cannot block a directory
            // change.
            isNotSetDir = false;
            String selectedName = "";
            // Only the custom UI can tell what is selected.
            if (getUI() instanceof BeldatraFileChooseUI)
            {
                BeldatraFileChooseUI ui = (BeldatraFileChooseUI) getUI();
                // If the selected is a dir, then go on to do it the original
                // operation.
                if (ui.isDirectorySelected())
                {
                    return;
                }
                else
                // If the selected is a file ,and it is does not exist, then
                // unset the dir.
                {
                    // The typed name is resolved against the current directory when it is not
                    // absolute, the same way setSelectedFile does it.
                    selectedName = ui.getFileName();
                    File currentDirectory = getCurrentDirectory();
                    FileSystemView fsv = getFileSystemView();
                    File filefile = fsv.createFileObject(selectedName);
                    if (!filefile.isAbsolute())
                    {
                        filefile = fsv.getChild(currentDirectory, selectedName);
                    }
                    // In /d, "new.txt" is a direct child, so the flag stays false. "sub/new.txt"
                    // resolves to /d/sub/new.txt, whose parent is not /d, so the flag is set and
                    // the next setCurrentDirectory call is skipped.
                    if (!filefile.isDirectory()
                            && !fsv.isParent(currentDirectory, filefile))
                    {
                        isNotSetDir = true;
                    }
                }
            }
        }
        catch (Exception exception)
        {
        	logger.trace(exception.getMessage(), exception); // NOPMD
            isNotSetDir = false;
        }
    }

    // Marks the input as invalid when it ends with a backslash.
    private void setCheck()
    {
        try
        {
            isCheck = false;
            // For example, "C:\dir\" sets isCheck, which makes approveSelection show an error. Any
            // exception, such as a missing text field, leaves isCheck false.
            if (getInputTextField().getText().endsWith("\\"))
            {
                isCheck = true;
            }
        }
        catch (Exception ex)
        {
            isCheck = false;
            logger.trace(ex.getMessage(), ex);
        }
    }

    /**
     * @param canWriteInReadOnly
     *            True if we don't care if current directory is readOnly when choose file.
     */
    public static void setCanWriteInReadOnly(boolean canWriteInReadOnly)
    {
        // Static, so the change affects every SaveFileChooser, including ones already open.
        SaveFileChooser.canWriteInReadOnly = canWriteInReadOnly;
    }

    public static boolean getCanWriteInReadOnly()
    {
        return canWriteInReadOnly;
    }
    
    public void setFileStateChecker(IFileStateChecker checker)
    {
        // Any checker that is not an AbstractFileStateChecker, including null, is ignored, and the
        // previous checker stays in use.
        if (checker instanceof AbstractFileStateChecker)
        {
            this.checker = (AbstractFileStateChecker)checker;
        }
    }
    
    public int showSaveDialog(Component component) throws HeadlessException
    {
        // The filter combo is synced with the typed extension before the dialog is shown.
        selectFileFilterCombo();
        return super.showSaveDialog(component);
    }
    
    public int showOpenDialog(Component component) throws HeadlessException
    {
        selectFileFilterCombo();
        return super.showOpenDialog(component);
    }
    
    public int showDialog(Component component, String str)
    {
        selectFileFilterCombo();
        return super.showDialog(component, str);
    }
    
    /**
     * according input file name, select combo file extension.
     */
    private void selectFileFilterCombo()
    {
        JTextField text = getInputTextField();
        String inText = text.getText();
        String extension = "";
        // set default combo file extension
        if (inText.length() > 0)
        {
            // get extension from input file name, if success, select combo the same name file extension.
            int i = inText.lastIndexOf('.');
            // The extension is the lowercased text after the last dot. For example, "a.XML" gives
            // "xml", while "a." and names without a dot give "".
            if (i >= 0 && i < inText.length() - 1)
            {
                extension = inText.substring(i + 1).toLowerCase();
            }
        }
        JComboBox fileFilter = (JComboBox) getComponent(this, FILTERCOMBOBOX);
        if (fileFilter != null)
        {
            Object item = null;
            int select = -1;
            // The first FileChooserFilter listing the extension wins and stops the loop. Before
            // that, the accept-all filter is chosen when the name is not empty, but a later
            // matching filter replaces it.
            for (int j = 0; j < fileFilter.getItemCount(); j++)
            {
                item = fileFilter.getItemAt(j);
                if (item instanceof FileChooserFilter)
                {
                    if (((FileChooserFilter) item).getAllFilters().contains(extension))
                    {
                        select = j;
                        break;
                    }
                }
                else
                {
                    if (isAcceptAllFileFilterUsed() && item.equals(getAcceptAllFileFilter()) && (inText.length() != 0))
                    {
                        select = j;
                    }
                }
            }
            // If nothing matched and the combo has no selection, the last item is chosen.
            if (select == -1 && fileFilter.getSelectedIndex() == -1 && fileFilter.getItemCount() > 0)
            {
                select = fileFilter.getItemCount() - 1;// select default All Files file filter
            }
            // Only a real change of filter is applied. After the change the whole name is
            // selected, so typing replaces it.
            if (select != -1 && select != fileFilter.getSelectedIndex())
            {
                fileFilter.setSelectedIndex(select);
                text.setSelectionStart(0);
                text.setSelectionEnd(inText.length());
            }
        }
    }

    protected JDialog createDialog(Component parent) throws HeadlessException
    {
        return super.createDialog(parent);
    }
    
    /**
     * 获取系统默认编码
     * @return String[]
     */
    public static String[] getSystemEncodingInfo()
    {
        // Returns the array itself, after the static block's normalisation of element 0.
        return systemEncodingInfo;
    }
    
    /**
     * Utf8编码信息
     * @return String[]
     */
    public static String[] getUtfEncodingInfo()
    {
    	return utfEncodingInfo;
    }

    public static String getSystemEncoding()
    {
        // Returns null unless the OS gave exactly two elements. Otherwise it returns the
        // normalised name, "GBK" or "ISO-8859-1".
        if (null == systemEncodingInfo || 2 != systemEncodingInfo.length)
        {
            return null;
        }
        return systemEncodingInfo[0];
    }

    /**
     * get user select encoding type, 支持的编码类型xml 和 html
     * @return String
     */
    public String getUserEncoding()
    {
        // The result is null unless the UI is BeldatraFileChooseUI and encoding is enabled. The
        // encoding chosen in the UI wins; otherwise file.encoding is used, replaced by "UTF-8" for
        // an html or xml filter.
        String encoding = null;
        if (getUI() instanceof BeldatraFileChooseUI)
        {
            if (isEncodingEnabled)
            {
                encoding = ((BeldatraFileChooseUI)getUI()).getEncodingType();
                // get OEM encoding
                if (encoding == null)
                {
                    encoding = System.getProperty("file.encoding");

                    FileFilter fileFilter = getFileFilter();
                    if (fileFilter instanceof FileChooserFilter)
                    {
                        // Reads the filter's "fileType" field by reflection and falls back to the
                        // first pattern. For example, a filter whose only pattern is "html" gives
                        // "UTF-8". The comparison is case-sensitive.
                        String fileType = (String)ReflectionUtilities.getFieldByObject(fileFilter, "fileType");
                        if (null == fileType)
                        {
                            LinkedList lk = ((FileChooserFilter)fileFilter).getAllFilters();
                            fileType = lk.size() > 0 ? lk.get(0).toString().trim() : "";
                        }
	                    if (fileType.equals("html") || fileType.equals("xml"))
	                    {
	                        encoding = "UTF-8";
	                    }
	                }
	            }
            }
        }
        return encoding;
    }

    public void setEncodingEnabled(boolean isEncodingEnabled)
    {
        this.isEncodingEnabled = isEncodingEnabled;
        // updateUI rebuilds the dialog's components, so init must run afterwards to find the new
        // ones and attach listeners again. If init ran first, it would wire up components that are
        // then thrown away.
        updateUI();
        init();
    }

    public boolean isEncodingEnabled()
    {
        return isEncodingEnabled;
    }
}
