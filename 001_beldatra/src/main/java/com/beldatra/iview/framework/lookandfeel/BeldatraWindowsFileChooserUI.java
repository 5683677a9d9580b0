/*
 * Windows file chooser UI that, when the user picks another filter, swaps the typed file name's
 * extension for the one named in the new filter's description. createFilterComboBoxModel supplies
 * a model whose setSelectedItem sets the filter, then rewrites the name through
 * processResetFileName, then notifies the combo box. installComponents builds the standard
 * components, then resizes the private directory combo box by reflection.
 */
package com.beldatra.iview.framework.lookandfeel;

import com.sun.java.swing.plaf.windows.WindowsFileChooserUI;
import com.beldatra.iview.util.DebugTracer;

import java.awt.Dimension;
import java.lang.reflect.Field;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.ComponentUI;

/**
 * 替换Windows 界面的FileChooser。修改了组件中indexOf为LastIndexOf，以实现关于扩展名的判断。
 */
public class BeldatraWindowsFileChooserUI extends WindowsFileChooserUI {
    /**
     * 目录组合框最小宽
     */
    private static final int MIN_WIDTH = 60;

    /**
     * 目录组合框默认宽
     */
    private static final int PRE_WIDTH = 150;

    public BeldatraWindowsFileChooserUI(JFileChooser filechooser) {
        super(filechooser);
    }

    /**
     * 判断在“打开或另存为”界面，是否选中目录
     *
     * @return
     */
    public boolean isDirectorySelected() {
        // The inherited method is protected; this override only widens access to public.
        return super.isDirectorySelected();
    }

    public static ComponentUI createUI(JComponent c) {
        return new BeldatraWindowsFileChooserUI((JFileChooser) c);
    }

    /**
     * 重写原来Model的SetSelectItem方法，在设置当前过滤条件时，就需要一并更换文本框中的文件名的扩展名。
     */
    protected class BeldaTraWindowsFilterComboBoxModel extends WindowsFileChooserUI.FilterComboBoxModel {

        protected BeldaTraWindowsFilterComboBoxModel() {
        }

        /**
         * A null selection is ignored. The filter must be set before processResetFileName runs,
         * because that method reads the chooser's current filter.
         */
        public void setSelectedItem(Object filter) {
            if (filter != null) {

                getFileChooser().setFileFilter((FileFilter) filter);
                setFileName(processResetFileName());
                fireContentsChanged(this, -1, -1);
            }

        }
    }

    /**
     * Creates the combo box model for specifying the filters.
     */
    protected WindowsFileChooserUI.FilterComboBoxModel createFilterComboBoxModel() {
        return new BeldaTraWindowsFilterComboBoxModel();
    }

    /**
     * 获取文件名，并重置扩展名
     *
     * @return
     */
    public String processResetFileName() {
        // Example: with "report.txt" typed, filters "Text (*.txt)" and "Word (*.doc)", and Word
        // now selected, postfix is ".txt". The Text filter matches it, and the current filter
        // yields ".doc", so the result is "report.doc". A name with no dot, or an extension no
        // filter names, comes back unchanged.
        String fileName = getFileName();
        String description = null;
        String subDescription = null;
        FileFilter[] filterArray = getFileChooser().getChoosableFileFilters();
        String postfix = null;
        int firstPosition = 0;
        int lastPosition = 0;
        int i = 0;

        if (fileName != null) {
            int lastIndex = fileName.lastIndexOf(".");
            if (lastIndex != -1) {
                //得到指定名称及扩展名
                postfix = fileName.substring(lastIndex);
                //得到当前过滤器列表中每个过滤条件的描述
                for (i = 0; i < filterArray.length; i++) {
                    //若描述没有提供扩展名如“.”则跳过
                    description = filterArray[i].getDescription();
                    // The extension is read from the last "." up to the last ")", so only the last
                    // extension in a description is compared, and the comparison ignores case.
                    firstPosition = description.lastIndexOf(".");
                    lastPosition = description.lastIndexOf(")");
                    if (firstPosition != -1 && lastPosition != -1) {
                        subDescription = description.substring(firstPosition, lastPosition);
                        if (subDescription.equalsIgnoreCase(postfix)) {
                            // The loop returns on the first filter whose extension matches the
                            // name. If the selected filter's description has no extension, the
                            // name is returned as is.
                            description = getFileChooser().getFileFilter().getDescription();
                            firstPosition = description.lastIndexOf(".");
                            lastPosition = description.lastIndexOf(")");
                            if (firstPosition != -1 && lastPosition != -1) {
                                subDescription = description.substring(firstPosition, lastPosition);
                                if (!postfix.equalsIgnoreCase(subDescription)) {
                                    postfix = subDescription;
                                    fileName = fileName.substring(0, lastIndex) + postfix;
                                }
                            }
                            return fileName;
                        }
                    }
                }
            }
        }
        return fileName;
    }

    public void installComponents(JFileChooser fc) {
        super.installComponents(fc);
        // Any reflection failure is traced and the combo box keeps its default sizes.
        try {
            fixJDKBug1_4_2();
        }catch(Exception ex){
            DebugTracer.trace(ex);
        }
    }

    /**
     * Reads the superclass's private directoryComboBox field. It sets minimum width 60 and
     * preferred width 150, keeping the heights reported by the combo box.
     */
    private void fixJDKBug1_4_2()throws Exception{
        Class c = Class.forName("com.sun.java.swing.plaf.windows.WindowsFileChooserUI");
        Field fld = c.getDeclaredField("directoryComboBox");
        fld.setAccessible(true);
        JComboBox combobox = (JComboBox)fld.get(BeldatraWindowsFileChooserUI.this);
        Dimension size = combobox.getMinimumSize();
        size.width = MIN_WIDTH;
        combobox.setMinimumSize(size);
        size = combobox.getPreferredSize();
        size.width = PRE_WIDTH;
        combobox.setPreferredSize(size);
    }

}
