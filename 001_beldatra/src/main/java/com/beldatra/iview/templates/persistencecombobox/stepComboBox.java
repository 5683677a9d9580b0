/*
 * Turns JComboBox into a drop-down whose text field is shown but cannot be typed in, selects items
 * from typed prefixes, and colours the field by focus and by whether the selected index is the
 * default one. Adding or inserting items, clearing them and changing the model keep maxItemWidth
 * current by measuring item text with the font metrics plus OFFSET. The popup's show() combines
 * that width with cframe to pick the popup's width, side and height, and computePopupBounds then
 * opens it below or above the combo. createUI installs one of two inner UI delegates whose
 * createArrowButton fills the shared button field, so the UI must be set before initComboBox or
 * setName touch button.
 */
package com.beldatra.iview.templates.persistencecombobox;

import com.beldatra.iview.templates.utils.MultiRowToolTip;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.plaf.metal.MetalComboBoxIcon;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * 自定义的下拉列表控件
 * 1、可以根据用户键入的字符快速定位下拉项；
 * 2、可以设置默认值，选中默认值时以灰色背景显示；
 * 3、获得焦点时以深蓝色背景显示；
 * 4、下拉框的宽度随最长的下拉项调整。
 **/
@SuppressWarnings("serial")
public class stepComboBox extends JComboBox
{
    /**
     * Set only after the JComboBox super constructor returns, so it is still null while that
     * constructor calls the overridden setModel; constructors that receive items measure them
     * themselves afterwards.
     */
    private FontMetrics fm = getFontMetrics(this.getFont());
    // 下拉列表中下拉框显示最大长度
    protected int maxItemWidth = 0;
    // 下拉框所放置的容器，主要是计算下拉项的垂直和水平方向，以使下拉框能完全显示在屏幕上
    protected Container cframe = null;
    // 自定义的数据模型
    private ExDefaultComboBoxModel mydataModel = null;
    // 自定义按钮
    private JButton button = null;

    // 是否为默认值
    private boolean hasDefaultValue = false;
    // 默认值
    private int defaultValueIndex = - 1;
    // 变量
    private final static int OFFSET = 16, INCREASE_HEIGHT = 16;

    /**
     * Installs the custom UI and names the parts but does not call initComboBox, so this combo
     * stays non-editable and gets none of the editor, key or button listeners.
     */
    public stepComboBox()
    {
        super();
        // A combo still under construction has not been added to a container, so getParent() is
        // null here and cframe stays null; show() then skips container-based placement.
        setcframe(getParent());
        // setUI must precede setName, because the UI's createArrowButton assigns button, which
        // setName dereferences.
        setUI(createUI());
        setName("stepComboBox");
    }

    public stepComboBox(ComboBoxModel aModel)
    {
        super(aModel);
        // Needed because the setModel call made inside super ran while fm was still null and
        // measured nothing.
        resetMaxItemWidth(aModel);
        setcframe(getParent());
        initComboBox();
    }

    public stepComboBox(Object[] items)
    {
        super(items);
        setcframe(getParent());
        resetMaxItemWidth(items);
        initComboBox();
    }

    /**
     * Same as the array constructor, but the popup is placed relative to aframe; a null aframe
     * falls back to getParent().
     */
    public stepComboBox(Object[] items, Container aframe)
    {
        super(items);
        setcframe(aframe);
        resetMaxItemWidth(items);
        initComboBox();
    }

    public stepComboBox(Vector items)
    {
        super(items);
        setcframe(getParent());
        resetMaxItemWidth(items.toArray());
        initComboBox();
    }

    public stepComboBox(Vector items, Container aframe)
    {
        super(items);
        setcframe(aframe);
        resetMaxItemWidth(items.toArray());
        initComboBox();
    }

    /**
     * Starts with an empty model, so maxItemWidth stays 0 until items are added.
     */
    public stepComboBox(Container aframe)
    {
        super();
        setcframe(aframe);
        initComboBox();
    }

    private void initComboBox()
    {
        setUI(createUI());
        // The combo must be editable for its text field to be displayed; the field is then made
        // read-only, so keys only drive selection and never change the text.
        setEditable(true);
        ((JTextField) getEditor().getEditorComponent()).setEditable(false);
        // 当在Editor上单击鼠标时，显示Popup
        ((JTextField) getEditor().getEditorComponent()).addMouseListener(new MouseAdapter()
            {
                public void mousePressed(MouseEvent e)
                {
                    // A left press on the read-only field toggles the popup, in the same way as a
                    // click on the arrow button.
                    if (SwingUtilities.isLeftMouseButton(e))
                    {
                        showMypopup();
                    }
                }
            });

        // 设置Editor获得焦点时和失去焦点时的不同颜色给人以区别感受
        ((JTextField) getEditor().getEditorComponent()).addFocusListener(new FocusAdapter()
            {
                // This focus colour lasts only until the next document change or button action,
                // which call setEditorBg and replace it.
                public void focusGained(FocusEvent e)
                {
                    // 实现类文本框加上底色（深蓝）
                    ((JTextField) getEditor().getEditorComponent()).setBackground(new Color(52, 97, 139));
                    ((JTextField) getEditor().getEditorComponent()).setForeground(Color.white);
                }

                public void focusLost(FocusEvent e)
                {
                    // 根据需要可以改变颜色
                    setEditorBg();
                }
            });

        //当Editor的Document发生改变的时候，以不同的颜色来显示
        ((JTextField) getEditor().getEditorComponent()).getDocument().addDocumentListener(
            new DocumentListener()
            {
                // 插入内容时根据是否为默认值改变前景和背景色
                public void insertUpdate(DocumentEvent e)
                {
                    // Selecting another item rewrites the field's text as a removal followed by an
                    // insertion, so these callbacks recolour the field for the new selection.
                    setEditorBg();
                }

                // 删除事件监听，则是设置不同的前景和背景色
                public void removeUpdate(DocumentEvent e)
                {
                    setEditorBg();
                }

                // 更新的方法
                public void changedUpdate(DocumentEvent e)
                {
                }
            });

        // 按键时根据键入的字符选择下拉项
        (((JTextField) getEditor().getEditorComponent())).addKeyListener(new KeyAdapter()
            {
                public void keyPressed(KeyEvent e)
                {
                    // For keys without a character, keyPressed reports KeyEvent.CHAR_UNDEFINED,
                    // which KeySelectionManagerEX rejects. selectWithKeyChar asks the manager from
                    // createDefaultKeySelectionManager for an index and selects it unless it is
                    // -1.
                    selectWithKeyChar(e.getKeyChar());
                }
            });

        // 监听事件到button上，当在button上有动作发生时
        button.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // A click on the arrow button also recolours the field, which drops the focus
                    // colour.
                    setEditorBg();
                }
            });
        // 监听鼠标动作到button上
        button.addMouseListener(new MouseAdapter()
            {
                public void mouseReleased(MouseEvent e)
                {
                    if (SwingUtilities.isLeftMouseButton(e))
                        setEditorBg();
                }
            });
        // 设置JCombobox的名字
        setName("stepComboBox");
    }

    /**
     * Adds suffixes for the parts: the name "stepComboBox" gives "stepComboBox_TextField" and
     * "stepComboBoxbutton", overwriting the names set in createArrowButton. button must already
     * exist, so this only works once the custom UI is installed.
     */
    public void setName(String aname)
    {
        super.setName(aname);
        // 设置子控件的名字
        ((JTextField) getEditor().getEditorComponent()).setName(aname + "_TextField");
        button.setName(aname + "button");
    }

    /**
     * 重载原的showPopup()动作，实现在背景色要变化的方式
     */
    public void showPopup()
    {
        // Colours are refreshed before opening, so they match the current selection.
        setEditorBg();
        setPopupVisible(true);
    }

    // 设置作为Editor的EditorComponent的背景色
    // 背景色分为默认值和非默认值两种，其背景色有两种表现方式
    private void setEditorBg()
    {
        // 当用户当前选择的Item非默认值时，使用浅色背景；否则使用灰色背景
        if (getSelectedIndex() != getDefaultValueIndex() || getDefaultValueIndex() == -1)
        {
            ((JTextField) getEditor().getEditorComponent()).setBackground(new Color(227, 232, 233));
            ((JTextField) getEditor().getEditorComponent()).setForeground(Color.black);
        } else
        {
            ((JTextField) getEditor().getEditorComponent()).setBackground(new Color(182, 182, 182));
            ((JTextField) getEditor().getEditorComponent()).setForeground(Color.black);
        }
    }

    /**
     * Hides an open popup, and otherwise opens it through the overridden showPopup so that the
     * colours refresh too.
     */
    private void showMypopup()
    {
        if (isPopupVisible())
        {
            hidePopup();
        } else
        {
            showPopup();
        }
    }

    /**
     * 向控件中添加对象
     * @param item 添加对象
     */
    public void addItem(Object item)
    {
        // 如果是最初的size为0，需要把maxItemWidth置零
        if (this.getItemCount() < 1)
            maxItemWidth = 0;

        // Null items are ignored, but only after the reset above, so adding null to an empty combo
        // still sets maxItemWidth to 0.
        if (item == null)
        {
            return;
        }
        // 计算字符串的显示宽度
        int itemWidth = fm.charsWidth(item.toString().toCharArray(), 0, item.toString().length()) + OFFSET;
        // Pixel width of the text in the combo's font plus OFFSET (16). For example, text 84 px
        // wide gives 100, which replaces maxItemWidth only if it is larger.
        if (itemWidth > maxItemWidth)
            maxItemWidth = itemWidth;
        // ExDefaultComboBoxModel is not a MutableComboBoxModel, and JComboBox.addItem refuses such
        // models, so that case adds to the list directly.
        if (mydataModel != null && getModel() == mydataModel)
            mydataModel.insertObjectAt(item, mydataModel.getSize());
        else super.addItem(item);
    }

    /**
     * 向控件中插入对象
     * @param item 添加对象
     */
    public void insertItemAt(Object item, int index)
    {
        // Unlike addItem, this does not reset maxItemWidth when the combo is empty.
        if (item == null)
        {
            return;
        }

        int itemWidth = fm.charsWidth(item.toString().toCharArray(), 0, item.toString().length()) + OFFSET;
        if (itemWidth > maxItemWidth)
            maxItemWidth = itemWidth;

        // index goes straight to Vector.insertElementAt, which throws for any index below 0 or
        // above the current size.
        if (mydataModel != null && getModel() == mydataModel)
            mydataModel.insertObjectAt(item, index);
        else super.insertItemAt(item, index);
    }

    /**
     * 删除当前所有对象
     */
    public void removeAllItems()
    {
        // The width is reset first. With the inner model the selection is cleared explicitly,
        // because removeAllObjects only empties the list and fires a removal event.
        maxItemWidth = 0;
        if (mydataModel != null && getModel() == mydataModel)
        {
            mydataModel.removeAllObjects();
            setSelectedItem(null);
        } else
        {
            super.removeAllItems();
        }
    }

    /**
     * 设置新的数据对象
     * @param aModel
     */
    public void setModel(ComboBoxModel aModel)
    {
        super.setModel(aModel);
        // fm is null only while the super constructor runs, so every later model change recomputes
        // the width from the new model.
        if (fm != null)
        {
            resetMaxItemWidth(aModel);
        }
    }

    // 根据传入对象的String表达的长度找出最长的对象，
    // 下拉的Popup使用此对象的显示宽度，以达到弹出Popup与指定长度相同
    private void resetMaxItemWidth(Object aobjectarray[])
    {
        // A null or empty array leaves maxItemWidth as it was.
        if (aobjectarray == null || aobjectarray.length == 0)
        {
            return;
        }
        int idx = 0;
        // Picks the longest item by character count, not by pixel width, and measures only that
        // one; on a tie the earliest item wins. Of "WWW" and "iiii", "iiii" is the one measured.
        for (int i = 0; i < aobjectarray.length; i++)
        {
            if (aobjectarray[i].toString().length() > aobjectarray[idx].toString().length())
                idx = i;
        }
        maxItemWidth = fm.charsWidth(aobjectarray[idx].toString().toCharArray(), 0, aobjectarray[idx].toString()
            .length())
            + OFFSET;
    }

    // 根据指定模型中的对象求出最大显示宽度
    private void resetMaxItemWidth(ComboBoxModel aModel)
    {
        // Same rule as the array version, read through the model; an empty model keeps the
        // previous width.
        int amount = aModel.getSize();
        if (amount == 0)
        {
            return;
        }
        int idx = 0;
        for (int i = 0; i < amount; i++)
            if (aModel.getElementAt(i).toString().length() > aModel.getElementAt(idx).toString().length())
                idx = i;
        maxItemWidth = fm.charsWidth(aModel.getElementAt(idx).toString().toCharArray(), 0, aModel.getElementAt(idx)
            .toString().length())
            + OFFSET;
    }

    /**
     * 设置数据
     * @param items 数据列表
     */
    public void setItems(Object items[])
    {
        // From here on addItem, insertItemAt and removeAllItems write to this inner model
        // directly, instead of calling the JComboBox methods.
        mydataModel = new ExDefaultComboBoxModel(items);
        setModel(mydataModel);
        resetMaxItemWidth(items);
    }

    /**
     * 返回当前对象的最大显示宽度
     * @return
     */
    public int getmaxItemWidth()
    {
        return maxItemWidth;
    }

    /**
     * Replaces the computed width; any later add, insert, model change or removeAllItems can raise
     * or reset it.
     */
    public void setmaxItemWidth(int i)
    {
        maxItemWidth = i;
    }

    // 设置布局的父容器
    public Container getcframe()
    {
        return cframe;
    }

    /**
     * A null container falls back to the current parent, which is itself null until the combo has
     * been added somewhere.
     */
    public void setcframe(Container aframe)
    {
        if (aframe == null)
            cframe = getParent();
        else cframe = aframe;
    }

    /**
     * Stores the index that setEditorBg compares against and selects it; -1 means no default.
     * JComboBox.setSelectedIndex throws IllegalArgumentException below -1 or at or past the item
     * count.
     */
    public void setDefaultValue(int index)
    {
        defaultValueIndex = index;
        setSelectedIndex(index);
    }

    public int getDefaultValueIndex()
    {
        return defaultValueIndex;
    }

    public void setDefaultValue(String _defValue)
    {
    }

    public void setHasDefaultValue(boolean defValue)
    {
        hasDefaultValue = defValue;
    }

    public boolean getHasDefaultValue()
    {
        return hasDefaultValue;
    }

    /**
     * 检查当前输入是否合法
     * @return
     */
    public boolean isValidValue()
    {
        return true ;
    }
    
    /**
     * 当值不合法时显示错误提示信息
     */
    public void showErrorMessage()
    {
        
    }

    //创建本控件的UI，根据当前外观选择
    private ComboBoxUI createUI()
    {
        // Chooses the Metal delegate when the current look-and-feel's name contains "Metal" and
        // the Basic one otherwise; both install SteppedComboPupop.
        if (UIManager.getLookAndFeel().getName().indexOf("Metal") > -1)
            return new SteppedMetalComboBoxUI();
        else
            return new SteppedComboBoxUI();
    }

    //自主定制自己的数据模型
    private final class ExDefaultComboBoxModel extends AbstractListModel implements
        ComboBoxModel, Serializable
    {
        //使用Vector存放数据
        private Vector objects = new Vector(10);
        //当前被选择的对象
        private Object selectedObject = null;

        public ExDefaultComboBoxModel()
        {}

        // 根据aobjectarray建立起自己的数据列表
        public ExDefaultComboBoxModel(Object aobjectarray[])
        {
            int i = aobjectarray.length;
            for (int j = 0; j < i; j++)
            {
                objects.addElement(aobjectarray[j]);
            }
        }

        // 根据v建立起自己的数据列表
        public ExDefaultComboBoxModel(Vector v)
        {
            objects.addAll(v);
        }

        /**
         * Accepts any object, including one not in the list, and fires contentsChanged with -1,-1
         * even when the object is unchanged. JComboBox then compares the result with its
         * remembered selection to decide whether the selection changed.
         */
        public void setSelectedItem(Object aobj)
        {
            selectedObject = aobj;
            fireContentsChanged(this, -1, -1);
        }

        public Object getSelectedItem()
        {
            return selectedObject;
        }

        public int getSize()
        {
            return objects.size();
        }

        /**
         * An index out of range returns null instead of throwing; the key-selection loops skip
         * null entries.
         */
        public Object getElementAt(int i)
        {
            if (i >= 0 && i < objects.size())
                return objects.elementAt(i);
            else return null;
        }

        /**
         * Vector.indexOf compares with equals, so duplicate items report the first index, and an
         * absent item gives -1.
         */
        public int getIndexOf(Object aobj)
        {
            return objects.indexOf(aobj);
        }

        /**
         * Fires a one-row interval at i so that JComboBox and the list see the insertion.
         */
        private void insertObjectAt(Object aobj, int i)
        {
            objects.insertElementAt(aobj, i);
            fireIntervalAdded(this, i, i);
        }

        private void removeAllObjects()
        {
            int i = 0;
            // The last index is taken before clearing, so the removal event covers 0..size-1 of
            // the old contents.
            int j = objects.size() - 1;
            objects.removeAllElements();
            fireIntervalRemoved(this, i, j);
        }
    }

    //为键盘选择创建自己的选择管理器
    protected JComboBox.KeySelectionManager createDefaultKeySelectionManager()
    {
        // JComboBox asks for a manager here when it has none, so all key selection runs through
        // KeySelectionManagerEX.
        return new KeySelectionManagerEX();
    }

    //监听器中具体实现对信息的处理
    private final class KeySelectionManagerEX implements JComboBox.KeySelectionManager, Serializable
    {
        /**
         * beginTime and nextTime hold the previous and current key times. keyString keeps the
         * characters typed within SPACH_TIME (3000 ms) of the previous key and starts over after a
         * longer pause.
         */
        private long beginTime = 0;
        private static final long SPACH_TIME = 3000;
        private long nextTime = 0;
        private StringBuffer keyString = new StringBuffer(16);

        /**
         * Returns the first item whose lowercased text starts with the buffer. Otherwise, if the
         * buffer holds more than one character, it cycles to the next item starting with the
         * newest character. With Apple, Banana, Blue: "b" selects Banana; "bl" within 3 s selects
         * Blue. "bb" matches nothing, so the search after Banana finds Blue and the buffer becomes
         * "b".
         */
        public int selectionForKey(char c, ComboBoxModel combomodel)
        {
            Object obj1 = null;
            Object obj2 = null;

            // 时间轴前移
            beginTime = nextTime;
            // The times shift before the character check, so even a rejected key restarts the
            // 3-second window.
            nextTime = System.currentTimeMillis();
            // 不合法字符返回
            if (!Character.isDefined(c)) return -1;

            // 判断最刚输入的字符与上个输入的字符时间差
            if (nextTime - beginTime > SPACH_TIME)
            {
                // 如果时间差超过了指定的值
                // 1、清空输入缓冲区
                // 2、把新输入字符加入缓冲区
                keyString.delete(0, keyString.length());
                keyString.append(c);
            } else
            {
                // 否则加入新的键
                keyString.append(c);
            }
            // 取得当前数据列表大小
            int modelsize = combomodel.getSize();
            // Reads this combo's selection rather than combomodel's; a value of -1 makes the
            // wrap-around search start at 0.
            int startIdx = getSelectedIndex();
            // 搜索当前数据列表中满足当前字符串为开头的内容
            // 如果找到了，立即返回该内容的下标
            for (int i = 0; i < modelsize; i++)
            {
                obj1 = combomodel.getElementAt(i);
                // obj2 holds the item's string form; null items and null strings are skipped.
                if (obj1 == null || (obj2 = obj1.toString()) == null)
                    continue;
                String s = obj2.toString().toLowerCase();
                // Both sides are lowercased, so matching ignores case, and empty item texts never
                // match.
                if (s.length() > 0 && s.startsWith(keyString.toString().toLowerCase()))
                {
                    // 返回符合条件的字符串的下标
                    return i;
                }
            }
            // 没有匹配整个缓冲区时，从当前选择项之后查找以最新字符开头的内容
            if (keyString.toString().length() > 1)
            {
                // The search starts one past the current selection and, if nothing is found, the
                // second loop wraps round from 0 up to it.
                startIdx ++;
                for (int i = startIdx; i < modelsize; i++)
                {
                    obj1 = combomodel.getElementAt(i);
                    if (obj1 == null || (obj2 = obj1.toString()) == null)
                        continue;
                    String s = obj2.toString().toLowerCase();
                    if (s.length() > 0 && s.charAt(0) == Character.toLowerCase(c))
                    {
                        // On a hit the buffer restarts with just the new character, so pressing
                        // the same key again keeps stepping through the items with that initial.
                        keyString.delete(0, keyString.length());
                        keyString.append(c);
                        return i;
                    }
                }
                for (int i = 0; i < startIdx; i++)
                {
                    obj1 = combomodel.getElementAt(i);
                    if (obj1 == null || (obj2 = obj1.toString()) == null)
                        continue;
                    String s = obj2.toString().toLowerCase();
                    if (s.length() > 0 && s.charAt(0) == Character.toLowerCase(c))
                    {
                        keyString.delete(0, keyString.length());
                        keyString.append(c);
                        return i;
                    }
                }
            }
            // 如果没有适合的值返回-1
            return -1;
        }
    }

    /**
     * Basic-style delegate that installs SteppedComboPupop and an arrow button with multi-row tool
     * tips.
     */
    private final class SteppedComboBoxUI extends BasicComboBoxUI
    {
        protected ComboPopup createPopup()
        {
            BasicComboPopup basiccombopopup = new SteppedComboPupop(comboBox);
            basiccombopopup.getAccessibleContext().setAccessibleParent(comboBox);
            // 为创建的popup取个名字
            basiccombopopup.setName("SteppedComboBoxUI_popup");
            return basiccombopopup;
        }

        //从新创建button
        protected JButton createArrowButton()
        {
            // 5 is SwingConstants.SOUTH, a downward arrow. The button goes into the outer button
            // field so that initComboBox and setName can attach listeners and names to it.
            button = new BasicArrowButton(5,
                UIManager.getColor("ComboBox.buttonBackground"),
                UIManager.getColor("ComboBox.buttonShadow"),
                UIManager.getColor("ComboBox.buttonDarkShadow"),
                UIManager.getColor("ComboBox.buttonHighlight"))
            {
                //创建ToolTips
                public JToolTip createToolTip()
                {
                    MultiRowToolTip multilinetooltip = new MultiRowToolTip();
                    multilinetooltip.setComponent(this);
                    return multilinetooltip;
                }
            };
            button.setName("StepComboBox_button1");
            return button;
        }
    }

    //自己创建自己的popup
    private final class SteppedComboPupop extends BasicComboPopup
    {
        public SteppedComboPupop(JComboBox jcombobox)
        {
            super(jcombobox);
        }

        //滚动条在需要时显示
        protected JScrollPane createScroller()
        {
            // With both scroll bars on demand, a popup narrowed below maxItemWidth in show() can
            // still scroll sideways.
            return new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }

        //创建自己的监听器
        protected KeyListener createKeyListener()
        {
            // Stands in for the default popup key listener, so the popup itself handles no keys
            // here.
            return new myInvocationKeyListener();
        }

        //具体定制了popup显示时的长、宽和它的位置
        public void show()
        {
            boolean isMoveRight = true;
            Rectangle rectangle = null;
            Dimension d = new Dimension();
            // Starts from the widest measured item and the height of getMaximumRowCount() rows;
            // the width is never below the combo's own width.
            int newWidth = ((stepComboBox) comboBox).getmaxItemWidth();
            int newHeight = getPopupHeightForRowCount(comboBox.getMaximumRowCount());
            // 如果最长项的宽度小于combobox所占的长度，则不需要移动了。
            if (newWidth < ((stepComboBox) comboBox).getSize().width)
                newWidth = ((stepComboBox) comboBox).getSize().width;
            else
            {
                Container aframe = ((stepComboBox) comboBox).getcframe();
                // Example: container 400 wide, combo 100 wide at 300 px from the container's left,
                // maxItemWidth 180. tempWidth = 400 - 300 = 100 and offset = 400 - 100 + 100 =
                // 400. 180 exceeds 100 but fits in 400, so the popup keeps width 180 and is
                // right-aligned. With a null cframe the popup opens left-aligned at full width.
                if (aframe != null)
                {
                    // 如果指定了铺设组件的容器，则以本容器的长度计算出新的长、高和位置
                    Dimension Dframe = new Dimension(0, 0);
                    if (aframe instanceof JComponent)
                        ((JComponent) aframe).getSize(Dframe);
                    else Dframe = aframe.getSize();
                    // 算出从Combobox所在位置到容器右端的宽度
                    int tempWidth = Dframe.width - (((stepComboBox) comboBox).getLocationOnScreen().x - aframe.getLocationOnScreen().x);

                    // 算出从容器左端到Combobox右端的宽度
                    int offset = Dframe.width - tempWidth + ((stepComboBox) comboBox).getWidth();

                    // 判断长从哪里开始，两边的长度比较
                    if (newWidth > tempWidth)
                    {
                        // 表示新位置
                        if (newWidth < offset)
                        {
                            // Fits on the left side, so the popup's right edge lines up with the
                            // combo's right edge.
                            isMoveRight = false;
                        } else
                        {
                            // Too wide for either side: the width is clamped to the larger side
                            // and 16 px is added to the height.
                            if (tempWidth > offset)
                            {
                                // 表示右侧大于左侧
                                newWidth = tempWidth;
                                newHeight += INCREASE_HEIGHT;
                            } else
                            {
                                newWidth = offset;
                                // The left side is larger, so the popup is clamped to offset and
                                // right-aligned.
                                isMoveRight = false;
                                newHeight += INCREASE_HEIGHT;
                            }
                        }

                    }
                }
            }
            // 设定宽和高
            d.setSize(newWidth, newHeight);
            // A left-aligned popup starts at x 0 under the combo; a right-aligned one starts at
            // the combo width minus the popup width, e.g. 100 - 180 = -80.
            if (isMoveRight)
                rectangle = computePopupBounds(0, comboBox.getBounds().height, d.width, d.height);
            else rectangle = computePopupBounds(comboBox.getBounds().width - d.width, comboBox
                .getBounds().height, d.width, d.height);

            // adjustPopupHeight can add another 16 px, so a clamped popup may gain 32 px in all.
            adjustPopupHeight(rectangle);
            // Fixing min, preferred and max size keeps the scroller at the computed bounds
            // whatever the layout asks for.
            scroller.setMaximumSize(rectangle.getSize());
            scroller.setPreferredSize(rectangle.getSize());
            scroller.setMinimumSize(rectangle.getSize());
            list.invalidate();
            // Copies the combo's selection into the list and scrolls to it; with no selection the
            // list selection is cleared.
            int i = comboBox.getSelectedIndex();
            if (i == -1)
            {
                list.clearSelection();
            } else
            {
                list.setSelectedIndex(i);
            }
            list.ensureIndexIsVisible(list.getSelectedIndex());
            setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());
            Insets insets = getInsets();
            // The popup itself gets the rectangle's width and height plus border insets, while
            // the scroller carries the computed rectangle size.
            setPopupSize(new Dimension(rectangle.width + insets.left + insets.right,
                rectangle.height + insets.bottom + insets.top));
            // JPopupMenu.show takes the rectangle's origin in the combo's coordinates.
            show(comboBox, rectangle.x, rectangle.y);
        }

        //根据长、高和位置本函数来调整高度，防止数据显示不出来
        private void adjustPopupHeight(Rectangle rectangle)
        {
            // Renders every item unselected with the list's renderer to find the widest preferred
            // width, so the cost grows with the item count.
            int i = list.getModel().getSize();
            ListCellRenderer listcellrenderer = list.getCellRenderer();
            Component component = null;
            Object aObj = null;
            Dimension d;
            int longestSize = 0;
            for (int j = 0; j < i; j++)
            {
                aObj = list.getModel().getElementAt(j);
                component = listcellrenderer.getListCellRendererComponent(list, aObj, j,
                    false, false);
                d = component.getPreferredSize();
                longestSize = longestSize < d.width ? d.width : longestSize;
            }
            if (longestSize > comboBox.getSize().width)
            {
                rectangle.height += INCREASE_HEIGHT;
            }
        }

        /**
         * All rectangles here use the combo's coordinate space: the top-level origin is converted
         * into it, so the proposed popup and the available area compare directly.
         */
        protected Rectangle computePopupBounds(int startX, int startY, int popupWidth, int popupHeight)
        {
            Dimension size;
            Point screenOrigin;
            Rectangle result = new Rectangle(startX, startY, popupWidth, popupHeight);
            boolean inModalDialog = inModalDialog();

            // 查找顶层容器
            Container toplevelContainer = null;
            // Climbs to the outermost ancestor, stopping early at a JApplet; a combo with no
            // parent falls back to the whole screen at origin 0,0.
            for (Container container = ((stepComboBox) comboBox).getParent(); container != null; container = container
                .getParent())
            {
                toplevelContainer = container;

                if (toplevelContainer instanceof JApplet)
                    break;
            }

            Rectangle offScreen = null;
            Rectangle availableRect = new Rectangle();
            // 取得顶层容器（没有时为屏幕）的大小和原点
            if (toplevelContainer != null)
            {
                size = toplevelContainer.getSize();
                screenOrigin = toplevelContainer.getLocationOnScreen();
            } else
            {
                size = Toolkit.getDefaultToolkit().getScreenSize();
                screenOrigin = new Point(0, 0);
                availableRect = new Rectangle();
            }
            SwingUtilities.convertPointFromScreen(screenOrigin, comboBox);
            availableRect.x = screenOrigin.x;
            availableRect.y = screenOrigin.y;
            availableRect.width = size.width;
            // A window 600 px tall leaves 560 px of usable height, measured from its top edge.
            availableRect.height = size.height - 40;

            // 向上弹出时的区域
            offScreen = new Rectangle(result.x, -result.height, result.width, result.height);
            // 判断当前参照面积是否能显示result大小
            if (SwingUtilities.isRectangleContainingRectangle(availableRect, result))
            {
                // 如果满足则显示此矩形
                return result;
            }
            // Below the combo is tried first, then above it, where y = -height makes the popup end
            // at the combo's top edge. If neither fits, a dialog clips both and takes the taller
            // one, and any other container opens the popup above.
            if (SwingUtilities.isRectangleContainingRectangle(availableRect, offScreen))
            {
                return offScreen;
            }
            if (inModalDialog)
            {
                // computeIntersection shrinks result and offScreen in place to the available area
                // before their heights are compared.
                SwingUtilities.computeIntersection(availableRect.x, availableRect.y, availableRect.width,
                    availableRect.height, result);
                SwingUtilities.computeIntersection(availableRect.x, availableRect.y, availableRect.width,
                    availableRect.height, offScreen);
                if (result.height > offScreen.height)
                {
                    return result;
                } else
                {
                    return offScreen;
                }
            } else
            {
                return offScreen;
            }
        }

        /**
         * Climbs parents up to the first Window; because Dialog is a Window, this returns that
         * window only when it is a Dialog, and null otherwise.
         */
        private Dialog getDialog()
        {
            Container container = comboBox.getParent();
            for (; container != null && !(container instanceof Dialog)
                && !(container instanceof Window); container = container.getParent())
            {
            }
            if (container instanceof Dialog)
            {
                return (Dialog) container;
            } else
            {
                return null;
            }
        }

        /**
         * True for any enclosing Dialog; the dialog's modality is not checked.
         */
        private boolean inModalDialog()
        {
            Dialog dialog = getDialog();
            return dialog != null;
        }

        //空的键盘监听器，不做任何处理
        public class myInvocationKeyListener extends KeyAdapter
        {
            public void keyReleased(KeyEvent e)
            {}
        }
    }

    /**
     * Metal-style counterpart of SteppedComboBoxUI, installing the same popup.
     */
    private final class SteppedMetalComboBoxUI extends MetalComboBoxUI
    {
        protected ComboPopup createPopup()
        {
            BasicComboPopup basiccombopopup = new SteppedComboPupop(comboBox);
            basiccombopopup.getAccessibleContext().setAccessibleParent(comboBox);
            // 为创建的popup取个名字
            basiccombopopup.setName("SteppedMetalComboBoxUI_popup");
            return basiccombopopup;
        }

        protected JButton createArrowButton()
        {
            // The iconOnly flag is read from isEditable() when the UI is installed; initComboBox
            // installs the UI before calling setEditable(true), so the flag is false in that path.
            button = new MetalComboBoxButton(comboBox, new MetalComboBoxIcon(), (comboBox
                .isEditable()), currentValuePane, listBox)
            {
                //创建ToolTips
                public JToolTip createToolTip()
                {
                    MultiRowToolTip multilinetooltip = new MultiRowToolTip();
                    multilinetooltip.setComponent(this);
                    return multilinetooltip;
                }
            };
            button.setName("stepComboBox_button0");
            // Insets order is top, left, bottom, right, giving the button 1 px left and bottom and
            // 3 px right margin.
            button.setMargin(new Insets(0, 1, 1, 3));
            return button;
        }
    }
}
