/*
 * Turns a FileChooser into a localized directory picker for choosing where to save. On
 * construction, init walks the chooser's own component tree to find the file-type label, the
 * file-name label, the name field and the cancel and approve buttons. It hides the file-type row,
 * renames and relabels the parts it found from a resource bundle, and restricts selection to
 * directories. getComponent does the depth-first search, and isEqual decides per kind whether a
 * component matches, mostly by comparing its text with the look-and-feel's UIManager strings.
 * approveSelection refuses a folder in which a temp file cannot be created and, when a
 * CheckDiskSpaceInterface is set, any folder it reports as lacking space.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class SaveFolderChooser extends FileChooser {

    /** The logger. */
    private static IviewLogger logger = IviewLogger.getLogger(
            SaveFolderChooser.class, "IVIEW");

    private static final int DIALOG_WIDTH = 500; // width of directory
                                                 // selection dialog

    private static final int DIALOG_HEIGHT = 300; // height of directory
                                                  // selection dialog

    private static ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");

    /**
     * Optional; when it is null, approveSelection skips the space check.
     */
    private CheckDiskSpaceInterface checkDiskSpace = null;
    private String approveText = null;

    /**
     * Editability of the name field. init applies it, so the field starts read-only unless
     * setDirectoryFieldEditable is called later.
     */
    private boolean isDirectoryFieldEditable = false;
    /**
     * Kinds of component that isEqual can recognise and getComponent can search for.
     */
    private static final int FILE_TYPE_LABEL = 0;
    private static final int FILE_PATH_FIELD = 1;
    private static final int FILE_PATH_LABEL = 2;
    private static final int CANCEL_BUTOTN = 3;
    private static final int SELECT_BUTON = 4;

    public SaveFolderChooser() {
        super();
        init();
    }

    public SaveFolderChooser(String currentDirectoryPath) {
        super(currentDirectoryPath);
        init();
    }

    public SaveFolderChooser(String currentDirectoryPath,
            CheckDiskSpaceInterface checkDiskSpace) {
        super(currentDirectoryPath);
        this.checkDiskSpace = checkDiskSpace;
        init();
    }

    boolean isInit = false;

    /**
     * A component that is not found is skipped rather than treated as an error, and any exception
     * is logged at trace level, leaving the dialog partly configured. Labels and buttons are found
     * by their current look-and-feel text, so each search must run before that component's text is
     * changed.
     */
    private void init() {
        try {
            isInit = true;
            // localize the dialog's labels and buttons
            JLabel fileTypeCombox = ((JLabel) getComponent(this, FILE_TYPE_LABEL));
            if (fileTypeCombox != null) {
                // Hiding the parent removes the label's whole container from view, not just the
                // label.
                fileTypeCombox.getParent().setVisible(false);
            }

            JLabel fileNameLabel = ((JLabel) getComponent(this, FILE_PATH_LABEL));

            JTextField selectField = (JTextField) getComponent(this,
                    FILE_PATH_FIELD);
            if (selectField != null) {
                selectField.setName("saveFolderchooser_fileseletionFiled");
                selectField.setEditable(isDirectoryFieldEditable);
            }

            JButton cancelButton = (JButton) getComponent(this, CANCEL_BUTOTN);
            if (cancelButton != null) {
                cancelButton.setName("saveFolderChooser_cancelbutton");
                cancelButton.setToolTipText(res.getString("CancelTip"));
                cancelButton.setText(res.getString("Cancel1"));
            }

            setDialogTitle(res.getString("TitleText"));

            // The approve button is matched by the look-and-feel's dialog title strings, as
            // isEqual explains.
            JButton okbutton = (JButton) getComponent(this, SELECT_BUTON);
            if (null != okbutton) {
                okbutton.setName("saveFolderChooser_selectbtn");
                okbutton.setText(res.getString("ApproveText"));
                okbutton.setToolTipText(res.getString("ApproveTip"));
            }

            setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            if (fileNameLabel != null) {
                fileNameLabel.setText(res.getString("DirName"));
            }
            setPreferredSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
            setApproveButtonText(res.getString("ApproveText"));
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }
    }

    /**
     * Returns true when c is of the kind CompontType names. Labels and the cancel button are
     * compared with ResourceUtil.areEquals against the UIManager text for the default locale. The
     * approve button is compared with String.equals against either the save or the open dialog
     * title text. The name field matches any JTextField, so the first text field the search
     * reaches wins. Unknown kinds never match.
     */
    private boolean isEqual(Component c, int CompontType) {
        Locale loc = Locale.getDefault();
        switch (CompontType) {
        case FILE_TYPE_LABEL:
            if (c instanceof JLabel) {
                String text = ((JLabel) c).getText();
                if (text != null
                        && ResourceUtil
                                .areEquals(
                                        text,
                                        UIManager
                                                .getString(
                                                        "FileChooser.filesOfTypeLabelText",
                                                        loc))) {
                    return true;
                }
                return false;
            }
            return false;
        case FILE_PATH_FIELD:
            if (c instanceof JTextField)
                return true;
            return false;
        case FILE_PATH_LABEL:
            if (c instanceof JLabel) {
                String text = ((JLabel) c).getText();
                if (text != null
                        && ResourceUtil.areEquals(text, UIManager.getString(
                                "FileChooser.fileNameLabelText", loc)))
                    return true;
                return false;
            }
            return false;
        case CANCEL_BUTOTN:
            if (c instanceof JButton) {
                String text = ((JButton) c).getText();
                if (text != null
                        && ResourceUtil.areEquals(text, UIManager.getString(
                                "FileChooser.cancelButtonText", loc)))
                    return true;
                return false;
            }
            return false;
        case SELECT_BUTON:
            if (c instanceof JButton) {
                String text = ((JButton) c).getText();
                if (text != null
                        && (text.equals(UIManager.getString(
                                "FileChooser.saveDialogTitleText", loc)) || text
                                .equals(UIManager.getString(
                                        "FileChooser.openDialogTitleText", loc))))
                    return true;
                return false;
            }
            return false;

        default:
            return false;
        }
    }

    /**
     * Depth-first, pre-order search that tests c itself before its children; returns the first
     * match in child order, or null when there is none.
     */
    private Component getComponent(Component c, int CompontType) {
        if (isEqual(c, CompontType)) {
            return c;
        } else if (c instanceof Container) {
            Container cont = (Container) c;
            Component currentComp = null;
            for (int i = 0; i < cont.getComponentCount(); i++) {
                currentComp = getComponent(cont.getComponent(i), CompontType);
                if (currentComp != null) {
                    return currentComp;
                }
            }
        }
        return null;
    }

    public void setCheckDiskSpace(CheckDiskSpaceInterface checkDiskSpace) {
        this.checkDiskSpace = checkDiskSpace;
    }

    /**
     * Checks that the folder is writable by creating a temporary file in it; if that throws
     * IOException, an error dialog is shown and the chooser stays open. The temp file is then
     * deleted, and a refused deletion is only traced.
     */
    @Override
    public void approveSelection() {

        // Verify that the selected folder is writable
        File f = null;
        try {
            f = File.createTempFile("myprefix", "mysuffix", new File(
                    getSelectFilePath()));
        } catch (IOException e) {
            OptionPane.showErrorDialog(this,
                    OptionPane.separateStringWith(res.getString("SAVE_EXIT"), "\n"));
            return;
        }

        try {
            if (null != f && f.exists()) {
                f.delete();
            }
        } catch (SecurityException e) {
            logger.trace("file Deletion failed");
        }

        // Without a checker the selection is approved at once. With one, approval happens only
        // when it reports enough space; otherwise a warning shows the checker's message or, if
        // that is null, the bundle's insufficientSpace text.
        if (null == checkDiskSpace) {
            super.approveSelection();
        } else {
            if (checkDiskSpace.isDiskSpaceSufficient(getSelectFilePath())) {
                super.approveSelection();
            } else {
                String msg = checkDiskSpace.getDiskSpaceINSufficientMsg();
                OptionPane.showWarningDialog(this,
                        msg == null ? res.getString("insufficientSpace") : msg);
            }
        }
    }

    /**
     * Can be called after construction: the field is found by type alone, so the relabelling done
     * by init does not affect the search.
     */
    public void setDirectoryFieldEditable(boolean editable) {
        this.isDirectoryFieldEditable = editable;
        JTextField selectField = (JTextField) getComponent(this,
                FILE_PATH_FIELD);
        if (selectField != null) {
            selectField.setEditable(isDirectoryFieldEditable);
        }
    }

}
