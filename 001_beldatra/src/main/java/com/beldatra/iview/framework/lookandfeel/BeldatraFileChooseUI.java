/*
 * Installs a Metal file-chooser UI that can add an encoding combo box under the file-type combo,
 * and that keeps the typed file name's extension in step with the chosen filter. installComponents
 * stores the chooser in fileChooser before the superclass builds its panels, so the overridden
 * hooks (addControlButtons, createFilterComboBoxModel, createDetailsView) can inspect it. When
 * encoding is enabled, FileTypeListener refills encodingFilter from getEncodingValues on every
 * filter change. BeldaTraFilterComboBoxModel renames the file through processResetFileName, and
 * callers read the final encoding through getEncodingType.
 */
package com.beldatra.iview.framework.lookandfeel;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.FileChooserFilter;
import com.beldatra.iview.util.OpenFileChooser;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.SaveFileChooser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

public class BeldatraFileChooseUI extends MetalFileChooserUI {
    /**
     * Shared by every instance; supplies the "encoding" label text and the "auto" entry offered by
     * open choosers.
     */
    static ResourceBundle res =
            ResourceMng.getInstance().getResourceBundleFromPropertyFile(
                    "mainfrm/iview/util/Res");
    /**
     * Only the width part of the directory combo's size is replaced; the height computed by Swing
     * is kept.
     */
    private static final int MIN_SIZE = 60; //指定组合框的最小宽度
    private static final int PRE_SIZE = 150; //指定组合框的首选宽度
    //编码下拉框。
    private JComboBox encodingFilter = null;
    //常用编码。
    private static final String GBK_ENCODING = "GBK"; //GBK编码。
    private static final String UTF_ENCODING = "UTF-8"; //UTF-8编码。
    private static final String ISO_ENCODING = "ISO-8859-1"; //ISO-8859-1编码。
    /**
     * Set in installComponents before the superclass runs, because addControlButtons and
     * getLocaleBasedEncoding test its SaveFileChooser or OpenFileChooser type.
     */
    JFileChooser fileChooser = null; //文件选择器。

    public BeldatraFileChooseUI(JFileChooser paramJFileChooser) {
        super(paramJFileChooser);
    }

    /**
     * 创建UI。
     *
     * @param paramJComponent JComponent
     * @return ComponentUI
     */
    public static ComponentUI createUI(JComponent paramJComponent) {

        // The cast assumes Swing only installs this UI on a JFileChooser; any other component
        // throws ClassCastException.
        return new BeldatraFileChooseUI((JFileChooser) paramJComponent);
    }

    public boolean isDirectorySelected() {
        return super.isDirectorySelected();
    }

    public File getDirectory() {
        return super.getDirectory();
    }

    /**
     * <p>Description: 扩展的的列表框，重写此列表框的选中事件，在重选保存文件类型以后对文件的名称和扩展名进行重新的处理</p>
     */
    protected class BeldaTraFilterComboBoxModel extends FilterComboBoxModel {
        protected BeldaTraFilterComboBoxModel() {
            super();
        }

        //保存文件的时候重选文件类型事件。
        public void setSelectedItem(Object filter) {
            // A null selection is ignored, so the chooser keeps its current filter and file name.
            if (filter != null) {
                getFileChooser().setFileFilter((FileFilter) filter);
                // Must run after setFileFilter, because processResetFileName reads the newly
                // selected filter to find the target extension.
                setFileName(processResetFileName());
                // Index -1 for both bounds tells the combo box that the selected item changed, so
                // it repaints without any list range being affected.
                fireContentsChanged(this, -1, -1);
            }
        }
    }

    /**
     * 创建列表框model。
     *
     * @return FilterComboBoxModel
     */
    protected FilterComboBoxModel createFilterComboBoxModel() {
        return new BeldaTraFilterComboBoxModel();
    }

    /**
     * 重选文件类型以后对文件名和文件扩展名进行重新设置。
     *
     * @return String
     * @see #getFileName()
     */
    public String processResetFileName() {
        // Returns the name unchanged unless it has a "." and some choosable filter's description
        // ends in that same extension before a ")". Example: with "report.txt", filters "Text
        // (*.txt)" and "CSV (*.csv)", and "CSV (*.csv)" selected, the result is "report.csv".
        String fileName = getFileName(); //获取文件名。
        String extension = null; //文件扩展名部分。
        String filterExtension = null; //过滤类型描述中的扩展名部分。
        FileFilter[] arrayOfFileFilter = getFileChooser()
                .getChoosableFileFilters(); //列表框所有可选文件类型      
        String selectedFilterDescription = null; //当前列表框选定的过滤类型。
        int nameIndex = -1; //文件名中最后一个"."的位置。
        int i = 0;
        int j = 0;
        if (fileName != null) {
            nameIndex = fileName.lastIndexOf("."); //最后一个"."的位置，找出文件扩展名
        if (nameIndex != -1) {
            extension = fileName.substring(nameIndex);
            // Only the first filter whose description matches the current extension is used, and
            // then the loop stops.
            for (int k = 0; k < arrayOfFileFilter.length; k++) {
                String filterDescription = arrayOfFileFilter[k].getDescription(); //获得过滤类型描述。
                // The extension is taken from the last "." up to the last ")" of the description.
                // For "Text (*.txt)" that gives ".txt", including the dot, so it compares directly
                // with the name's extension.
                i = filterDescription.lastIndexOf(".");
                j = filterDescription.lastIndexOf(")");
                //找出当前扩展名的类型
                if (i != -1 && j != -1) {
                    filterExtension = filterDescription.substring(i, j);
                    if (filterExtension.equalsIgnoreCase(extension)) {
                        selectedFilterDescription = getFileChooser().getFileFilter().
                                getDescription();
                        i = selectedFilterDescription.lastIndexOf(".");
                        j = selectedFilterDescription.lastIndexOf(")");
                        if (i != -1 && j != -1) {
                            filterExtension = selectedFilterDescription.substring(i, j);
                            // Boolean.getBoolean reads the system property isFileExtensionChange.
                            // It is false unless the property is set to "true", and when false the
                            // name is left as typed.
                            boolean flag = Boolean.getBoolean(
                                    "isFileExtensionChange"); //属性，设定是否更改扩展名。
                            //如果打开了文件名置换的开关
                            if (!extension.equalsIgnoreCase(filterExtension) && flag) {
                                // Keeps everything before the last dot and appends the selected
                                // filter's extension, so "a.b.txt" becomes "a.b.csv".
                                fileName = fileName.substring(0, nameIndex) + filterExtension;
                            }
                        }
                        break;
                    }
                }

            }
        }
        }
        return fileName;
    }

    /**
     * 组装组件。
     *
     * @param paramJFileChooser JFileChooser
     */
    public void installComponents(JFileChooser paramJFileChooser) {
        this.fileChooser = paramJFileChooser;
        // Swing widgets are not built until this superclass call returns, so fixJDKBug1_4_2 has to
        // come after it to find the directory combo.
        super.installComponents(paramJFileChooser);
        try {
            // Exceptions from the reflective lookup are swallowed, so the chooser still installs
            // with the default directory combo sizes.
            fixJDKBug1_4_2();
        } catch (Exception ex) {
        }
    }

    /**
     * <p>Description: 选择文件类型和编码类型的时候的内部类监听器</p>
     */
    private class FileTypeListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                JComboBox filterBox = (JComboBox) e.getSource();
                // This listener is only added inside addControlButtons after encodingFilter is
                // created, so encodingFilter is non-null here.
                String[] encode = getEncodingValues(
                        (FileFilter) filterBox.getSelectedItem()); //根据选中的文件类型找到相应的编码。
                encodingFilter.setModel(
                        new DefaultComboBoxModel(encode)); //设置编码的值列表。
                // With zero or one encoding the combo is disabled. A single fixed encoding (csv)
                // stays visible but cannot be changed.
                if (encode.length > 1) {
                    encodingFilter.setEnabled(true); //设定是否可用。
                } else {
                    encodingFilter.setEnabled(false);
                }
            }
        }
    }

    /**
     * 设定目录组合框的最小宽度和首选宽度。
     *
     * @throws Exception
     */
    private void fixJDKBug1_4_2() throws Exception {
        // Reads the private directoryComboBox field of MetalFileChooserUI by reflection. If the
        // field is absent, the exception goes to installComponents.
        Field field = Class.forName("javax.swing.plaf.metal.MetalFileChooserUI").
                      getDeclaredField("directoryComboBox");
        field.setAccessible(true);
        JComboBox jcombobox = (JComboBox) field.get(this);

        Dimension dimension = jcombobox.getMinimumSize();
        // The Dimension returned by the getter is changed and then passed back through the setter,
        // so the sizes are fixed at 60 and 150 pixels wide.
        dimension.width = MIN_SIZE;
        jcombobox.setMinimumSize(dimension);

        dimension = jcombobox.getPreferredSize();
        dimension.width = PRE_SIZE;
        jcombobox.setPreferredSize(dimension);
    }

    /**
     * 创建表形式的详细视图
     *
     * @return JPanel
     * @param fc JFileChooser
     * @see #setFilePaneUI(javax.swing.JPanel)
     */
    protected JPanel createDetailsView(JFileChooser fc) {
        JPanel jpanel = super.createDetailsView(fc);
        // Replaces the table UI inside the details view before the panel is handed back to the
        // superclass.
        setFilePaneUI(jpanel);
        return jpanel;
    }

    /**
     * 设置表的风格。
     *
     * @param jpanel JPanel
     */
    private void setFilePaneUI(JPanel jpanel) {
        Component component = null;
        Component componentScroll = null;
        Component componentViewport = null;
        Component componentTable = null;
        // Searches only three fixed levels (panel, then JScrollPane, then JViewport, then JTable).
        // A table nested any other way is not reached.
        int loop = jpanel.getComponentCount();
        for (int i = 0; i < loop; i++) {
            component = jpanel.getComponent(i);
            //在组件中搜索scrollPane。
            if (component instanceof JScrollPane) {
                componentScroll = component;
                JScrollPane scroll = (JScrollPane) componentScroll;
                int loop2 = scroll.getComponentCount();
                for (int j = 0; j < loop2; j++) {
                    componentViewport = scroll.getComponent(j);
                    //在ScrollPane中搜索Viewport。
                    if (componentViewport instanceof JViewport) {
                        JViewport viewport = (JViewport) componentViewport;
                        int loop3 = viewport.getComponentCount();
                        for (int k = 0; k < loop3; k++) {
                            componentTable = viewport.getComponent(k);
                            //表格改用基本表格UI。
                            if (componentTable instanceof JTable) {
                                ((JTable) componentTable).setUI(new
                                        BasicTableUI());
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * 添加编码选择框和控制按钮到底部面板。
     */
    protected void addControlButtons() {
        //如果启用了编码选择
        if (fileChooser instanceof SaveFileChooser &&
            ((SaveFileChooser) fileChooser).isEncodingEnabled() ||
            fileChooser instanceof OpenFileChooser &&
            ((OpenFileChooser) fileChooser).isEncodingEnabled()) {
            // The code relies on the Metal bottom panel layout: child 0 is the file-name row and
            // child 2 is the file-type row, each with its label at index 0.
            JPanel panel = super.getBottomPanel(); //找到底层JPanel
            Component component = null;
            JComboBox jcombobox = null;
            FileFilter filefilter = null;
            component = panel.getComponent(0); //第一个组件
            Component componentYW = null; //文件名的标签
            if (component instanceof JPanel) {
                componentYW = ((JPanel) component).getComponent(0);
            }
            component = panel.getComponent(2); //第三个组件
            Component componentYM = null; //文件类型的标签
            if (component instanceof JPanel) {
                componentYM = ((JPanel) component).getComponent(0);
                // The file-type row's second child is cast to JComboBox. A different layout would
                // throw ClassCastException here.
                jcombobox = (JComboBox) ((JPanel) component).getComponent(1); //文件类型的选择框
                // The listener is what keeps encodingFilter in sync with later filter changes. The
                // block below only fills it for the filter selected right now.
                jcombobox.addItemListener(new FileTypeListener());
                filefilter = (FileFilter) jcombobox.getSelectedItem(); //当前选择的信息。
            }
            // The encoding label is sized to line up with the wider of the two existing labels,
            // and 70 is used when either label is missing. Example: widths 80 and 95 give a
            // preferred width of 95 + 11 = 106.
            int i = 70; //初始化标签的宽度。
            if (null != componentYM && null != componentYW) { //如果两个标签都存在
                i = componentYW.getMaximumSize().width >
                    componentYM.getMaximumSize().width ?
                    componentYW.getMaximumSize().width :
                    componentYM.getMaximumSize().width;
            }
            //新建编码面板。
            JPanel newFlow = new JPanel();
            newFlow.setLayout(new BoxLayout(newFlow, BoxLayout.LINE_AXIS));
            //在底部面板中添加填充。
            Component rigid = Box.createRigidArea(new Dimension(1, 5));
            // Adds a 5-pixel vertical gap between the file-type row and the new encoding row.
            panel.add(rigid);
            JLabel labelEncoding = new JLabel(res.getString("encoding")); //编码标签
            labelEncoding.setToolTipText(labelEncoding.getText()); //设定提示信息。
            labelEncoding.setPreferredSize(new Dimension(i + 11, 25)); //设定大小。
            encodingFilter = new JComboBox(); //添加编码选择组合框
            labelEncoding.setLabelFor(encodingFilter);
            labelEncoding.setDisplayedMnemonic('E');
            encodingFilter.setName("Encoding_ComboBox"); //设定组件的名称。
            if (filefilter != null) { //如果有文件类型信息。
                String[] encode = getEncodingValues(filefilter); //根据选中的文件类型找到相应的编码。
                encodingFilter.setModel(
                        new DefaultComboBoxModel(encode)); //设置编码的值。
                if (encode.length > 1) { //如果编码值超过了一个。
                    encodingFilter.setEnabled(true); //设置可用。
                } else {
                    encodingFilter.setEnabled(false);
                }
            } else {
                encodingFilter.setEnabled(false);
            }
            //添加组件到面板中去。
            newFlow.add(labelEncoding);
            newFlow.add(encodingFilter);
            panel.add(newFlow);
            // The button panel is added last, so the encoding row sits above the approve and
            // cancel buttons.
            panel.add(getButtonPanel());
        } else {
            // Without encoding, the bottom panel is built by Metal as usual, and encodingFilter
            // stays null.
            super.addControlButtons(); //添加工具。
        }
    }

    /**
     * 根据文件过滤类型得到可选的编码。
     *
     * @param filter FileFilter
     * @return String[]
     */
    private String[] getEncodingValues(FileFilter filter) {
        String currentFileType = ""; //当前文件类型。
        // Only FileChooserFilter carries a file type. Any other filter gets the locale-based list.
        if (filter instanceof FileChooserFilter) {
            FileChooserFilter fileChooserFilter = (FileChooserFilter) filter; //将文件过滤转换为文件扩展过滤。
            // The private fileType field is read by reflection first. When it is null, the first
            // pattern from getAllFilters is used, or "" when there are no patterns.
            currentFileType = (String) ReflectionUtilities.getFieldByObject(
                    fileChooserFilter, "fileType"); //根据内部变量首先确定文件类型。
            if (null == currentFileType) {
                //根据过滤的模式找到文件的类型
                LinkedList fileExt = fileChooserFilter.getAllFilters();
                currentFileType = fileExt.size() > 0 ?
                                  fileExt.get(0).toString().trim() : "";
            }
            //得到当前的语言环境。
            String local = ResourceMng.getInstance().getLocaleString();
            String[] value = {};
            //不需要选择编码的文件类型。
            if (currentFileType.equals("xls") || currentFileType.equals("xlsx") ||
                currentFileType.equals("pdf") || currentFileType.equals("html") ||
                currentFileType.equals("xml")) {
                // An empty array leaves the encoding combo with no items, so it is disabled and
                // getEncodingType returns null.
                return value;
            } else if (currentFileType.equals("txt")) { //自动猜编码的文件类型。
               return getLocaleBasedEncoding();     
              
            } else if (currentFileType.equals("csv")) { //按语言环境固定编码的文件类型。
                    // csv gets exactly one encoding: GBK under the zh_CN locale and UTF-8
                    // otherwise.
                    String[] currentArray = new String[1];
                    if (local.equalsIgnoreCase("zh_CN")) {
                        currentArray[0] = GBK_ENCODING;
                    } else {
                        currentArray[0] = UTF_ENCODING;
                    }
                    return currentArray;
            } else {
                //默认的文件类型。
                return getLocaleBasedEncoding();             
            }
        }else {
       
                 return getLocaleBasedEncoding();
               
        }
    }

 /**
  * Save choosers get two choices: GBK (zh_CN) or ISO-8859-1 (other locales), then UTF-8. Every
  * other chooser gets three, with the localized "auto" entry first.
  */
 private String[] getLocaleBasedEncoding(){
    String[] value = {};
     String autoEncode;
   String local = ResourceMng.getInstance().getLocaleString();
    //如果是保存文件的组件。
    if (fileChooser instanceof SaveFileChooser) {
        value = new String[2];
        if (local.equalsIgnoreCase("zh_CN")) {
            value[0] = GBK_ENCODING;
        } else {
            value[0] = ISO_ENCODING;
        }
        value[1] = UTF_ENCODING;
    } else {
        //如果是打开文件的组件。
        value = new String[3];
        autoEncode = res.getString("auto");
        value[0] = autoEncode;
        if (local.equalsIgnoreCase("zh_CN")) {
            value[1] = GBK_ENCODING;
        } else {
            value[1] = ISO_ENCODING;
        }
        value[2] = UTF_ENCODING;
    }
    return value;
 }

    /**
     * 返回当前编码的类型名称。
     *
     * @return String
     */
    public String getEncodingType() {
        // Result order: null by default, the JVM's file.encoding for a save chooser, and the
        // selected combo item whenever the combo exists. The combo value wins, even when it is
        // null.
        String encoding = null;
        //如果是保存文件，默认返回系统编码。
        if (fileChooser instanceof SaveFileChooser) {
            encoding = System.getProperty("file.encoding");
        }
        if (null != encodingFilter) {
            encoding = (String) encodingFilter.getSelectedItem();
        }
        return encoding;
    }



}
