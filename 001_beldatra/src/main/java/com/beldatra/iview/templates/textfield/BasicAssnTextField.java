/*
 * Keeps a history of entered text in a file and offers it in a popup. Construction sets the file
 * name and limit, then init wires the listeners and loads up to maxRecordNo lines from the file.
 * saveInput moves the current text to the front of the history and rewrites the file. Document,
 * mouse and key events are routed to the overridable hooks valueChangeProcess, keyEventProcess and
 * mouseEventProcess; the mouse hook passes the history to the popup on a double click when
 * isDoubleClick is set.
 */
package com.beldatra.iview.templates.textfield;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * JTextField组件，支持输入内容的历史记录,同时能在指定的目录保存历史记录,参数类型包括历史记录的目录、历史记录的条数
 * 功能：
 * <p>
 * 允许双击时，在弹出框列表中显示从历史记录文件读取的历史记录
 * 
 * @see AssnPopup
 */
public class BasicAssnTextField extends JTextField {


    /**
     * logger
     */
    private static IviewLogger logger = IviewLogger.getLogger(BasicAssnTextField.class,
            "IVIEW");
    
    /**
     * 用于记录弹出框集合对象
     */
    protected AssnPopup popup = null;
    
    /**
     * 默认记录历史记录的个数
     */
    public static final int DEFAULT_HISTORY_SIZE = 10;
    
    /**
     * 用于记录最大记录个数
     */
    protected int maxRecordNo = DEFAULT_HISTORY_SIZE;
    
    /**
     * 用来持有历史记录数据
     */
    protected Vector historyDatas = null;
    
    /**
     * 历史记录持久文件放置的文件 / 目录
     */
    protected String fileName = null;
    
    /**
     * 用来指示是否是鼠标双击
     */
    protected boolean isDoubleClick = false;
    
    
    
    /**
     * 构造方法
     * 
     * @param fileName 记录历史记录的文件名
     */
    public BasicAssnTextField(String fileName) {
        this(fileName, DEFAULT_HISTORY_SIZE);
    }
    
    /**
     * 构造方法
     * 
     * @param fileName 记录历史记录的文件名
     * @param maxRecordNo 记录历史记录的最大条数
     */
    public BasicAssnTextField(String fileName, int maxRecordNo) {
        this.fileName = fileName;
        // A negative limit is ignored and the default of 10 stays; zero is accepted, so no lines
        // are loaded or written.
        if (maxRecordNo >= 0) {
            this.maxRecordNo = maxRecordNo;
        }
        // init must come after both fields are set, because getHistoryDatas reads maxRecordNo and
        // is passed fileName.
        this.init();
    }
    
    /**
     * 初始化文件
     *
     */
    protected void init() {
        popup = new AssnPopup(this);
        this.getDocument().addDocumentListener(new DocumentListenerAdapter());
        // When the field gets a new document, a fresh listener is attached to it so
        // valueChangeProcess keeps firing after the swap.
        this.addPropertyChangeListener("document", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                BasicAssnTextField.this.getDocument().addDocumentListener(new DocumentListenerAdapter());
            }
        });
        addMouseListener(new MouseAdapterHold());
        addKeyListener(new KeyAdapterHolder());
        // The history is read only here; later changes to the file on disk are not picked up.
        historyDatas = getHistoryDatas(fileName);
        this.setName("BasicAssnTextField");
    }
    
    /**
     * 取得历史保存数据
     * 
     * @param fileName 历史数据保存文件名
     * @return Vector 历史数据集合
     */
    protected Vector getHistoryDatas(String fileName) {
        Vector historyData = new Vector(DEFAULT_HISTORY_SIZE);
        String absolutePath = CommonUtil.getAbsolutePath(fileName);
        File file = new File(absolutePath);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
        	parentFile.mkdir();
        }
        
        BufferedReader reader = null;
        try {
            if (file.exists()) {
                reader = new BufferedReader(new FileReader(absolutePath));
                String line = null;
                // Reads at most maxRecordNo lines and stops early at end of file; with a limit of
                // 10 and a 15-line file, the first 10 lines are loaded.
                for (int i = 0; i < maxRecordNo; i++) {
                    if ((line = reader.readLine()) != null) {
                        historyData.add(line);
                    } else {
                        break;
                    }
                }
            } else {
                // A missing file is created empty, and an empty vector is returned either way;
                // read errors are logged at trace level and whatever was read so far is returned.
                if (false != file.createNewFile()) {
                    return historyData;
                }
            }
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    logger.trace(e.getMessage(), e);
                }
            }
        }
        return historyData;
    }
    
    
    /**
     * 保存用户输入信息
     */
    public void saveInput() {
        String text = this.getText();
        if (null == text || "".equals(text)) {
            return;  
        }
        // Removing the existing copy first moves repeated input to the front instead of
        // duplicating it; for example, [a, b, c] with text b becomes [b, a, c].
        if (historyDatas.contains(text)) {
            historyDatas.remove(text);
        }
        // The in-memory vector is not trimmed here; only the written file is limited to
        // maxRecordNo entries.
        historyDatas.add(0, text);
        writeDataToFile(fileName, historyDatas);
    }
    
    /**
     * set the isDoubleClick
     * 
     * @param isDoubleClick
     */
    public void setDoubleClick(boolean isDoubleClick) {
        this.isDoubleClick = isDoubleClick;
    }
    
    
    /**
     * 文本框内容数据改变响应方法
     * @param text 文本框中的内容
     */
    protected void valueChangeProcess(String text) {
    }
    
    /**
     * 键盘事件响应方法
     * 
     * @param evt 键盘事件
     */
    protected void keyEventProcess(KeyEvent evt) {
    }
    
    /**
     * 鼠标事件响应方法
     * 
     * @param evt 鼠标事件
     */
    protected void mouseEventProcess(MouseEvent evt) {
        // A click count of two or more passes, so triple clicks also open the list; the popup is
        // filled only if the feature is enabled and the field is on screen.
        if (evt.getClickCount() >= 2) {
            if (isDoubleClick) {
                if (isShowing()) {
                    popup.setListData(historyDatas);
                }
            }
        }
    }
    
    /**
     * 将用户输入数据写入文件
     * 
     * @param fileName 文件名
     * @param datas 数据
     */
    private void writeDataToFile(String fileName, Vector datas) {
        PrintWriter out = null;
        try {
            String absolutePath = CommonUtil.getAbsolutePath(fileName);
            File file = new File(absolutePath);
            File parentFile = file.getParentFile();
            if ((null != parentFile) && (!parentFile.exists())) {
                parentFile.mkdirs();
            }
            // FileWriter truncates the file, so the whole history is rewritten on each save.
            out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            StringBuffer buffer = new StringBuffer(DEFAULT_HISTORY_SIZE);
            // Writes the first min(limit, size) entries, each followed by the platform line
            // separator; with a limit of 10 and 12 entries, 10 lines are written.
            int min = Math.min(maxRecordNo, datas.size());
            String line = null;
            for (int i = 0; i < min; i++) {
                line = (String) datas.get(i) + System.getProperty("line.separator");
                buffer.append(line);
            }
            line = buffer.toString();
            out.write(line);
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (Exception e) {
                    logger.trace(e.getMessage(), e);
                }
            }
        }
    }
    
    
    
    /**
     * 文本框document监听器实现类
     */
    private final class DocumentListenerAdapter implements DocumentListener {
        
        public void insertUpdate(DocumentEvent e) {
            // The hook receives the full current text, not just the inserted or removed fragment.
            valueChangeProcess(BasicAssnTextField.this.getText());
        }
        
        public void removeUpdate(DocumentEvent e) {
            valueChangeProcess(BasicAssnTextField.this.getText());
        }
        
        /**
         * Attribute-only changes are ignored; only inserts and removals reach valueChangeProcess.
         */
        public void changedUpdate(DocumentEvent e) {
        }
        
    }
    
    /**
     * 鼠标事件监听器
     */
    private final class MouseAdapterHold extends MouseAdapter {
        public void mouseClicked(MouseEvent evt) {
            mouseEventProcess(evt);
        }
    }
    
    /**
     * 键盘事件监听器
     */
    private final class KeyAdapterHolder extends KeyAdapter {
        
        public void keyPressed(KeyEvent evt) {
            keyEventProcess(evt);
        }
        
    }

}
