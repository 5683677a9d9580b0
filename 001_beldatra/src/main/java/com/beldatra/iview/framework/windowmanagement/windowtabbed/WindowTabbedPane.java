/*
 * Lays out a row of window tabs inside a JViewport whose view is a WindowTabbedScrollPane, and
 * keeps track of which tab is selected. The ordered pageList supplies each tab's index, the single
 * selection model stores the selected index into that list, and entries maps window IDs to tabs so
 * that tabs can be hidden and shown again. WindowTabbedPaneLayout reads calcRealWidth and
 * calcMinimumWidth, then calls setRealSize or setMinimumSize to set tab widths. Selecting a tab or
 * resizing the pane scrolls the viewport so the selected tab can be seen.
 */
package com.beldatra.iview.framework.windowmanagement.windowtabbed;

import com.beldatra.iview.framework.windowmanagement.InternalFrame;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.DefaultSingleSelectionModel;
import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SingleSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *
 * 窗口标签管理面板
 *
 */
public class WindowTabbedPane extends JComponent implements WindowTabbedConstants {
    /**
     * 客户端窗口
     */
    private JViewport viewport = new JViewport();
    /**
     * 标签页面板
     */
    private WindowTabbedScrollPane page = new WindowTabbedScrollPane();
    /**
     * 单选模式
     */
    private SingleSelectionModel singleSelectionModel = null;
    /**
     * 标签项列表
     */
    private ArrayList pageList = new ArrayList(10);
	/**
	 * 高度
	 */
	private int height = WindowTabbedUtil.calculateTabHeight() + 4;
    
    /**
     * Returned by getUIClassID; it must match the key registered below, or UIManager.getUI cannot
     * find the delegate.
     */
    private static final String UIClassID = "WindowTabbedPaneUI";
    static {
        // Registers the delegate class name once, when the class loads, so that updateUI in every
        // instance resolves to WindowTabbedPaneUI.
        UIManager.put(UIClassID,
        "com.beldatra.iview.framework.windowmanagement.windowtabbed.WindowTabbedPaneUI");
    }
    
    /**
     * 窗口ID-->标签
     */
    private HashMap entries = new HashMap();

    /* (non-Javadoc)
     * @see javax.swing.JComponent#getUIClassID()
     */
    public String getUIClassID() {
        return UIClassID;
    }

    /**
     * 取得当前UI
     */
    public WindowTabbedPaneUI getUI() {
        return (WindowTabbedPaneUI) ui;
    }
    
    /**
     * 设置当前UI
     * @param ui 当前UI
     */
    public void setUI(WindowTabbedPaneUI ui) {
        super.setUI(ui);
    }
    
    /**
     * 更新UI
     */
    public void updateUI() {
        // Looks up the delegate through getUIClassID and installs it; the constructor calls this
        // last, once the viewport has been added.
        setUI((WindowTabbedPaneUI) UIManager.getUI(this));
    }
    
    /**
     *  默认构造方法
     */
    public WindowTabbedPane() {
        // The model is created before anything else so that selection calls and repaints made
        // during setup have a model to use.
        singleSelectionModel = createSelectionModel();
        // 设置布局管理器
        setLayout(new WindowTabbedPaneLayout());
        setName("WindowTabbedPane");
        // 设置viewport
        viewport.setName("viewport");
        // The layout finds this child by the name "viewport", so the name must be set before
        // layout runs.
        viewport.setView(page);
        add(viewport);
        // viewport透明
        viewport.setOpaque(false);
        
        // 添加对面板的大小改变监听器
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // After a resize the visible width changes, so the selected tab may need scrolling
                // back into view.
                scrollToSelectedTab();
            }
        });
        
        //设置UI
        updateUI();
    }
    
    /**
     * 创建单选选择模型
     * @return 创建好的单选选择模型
     */
    private SingleSelectionModel createSelectionModel() {
        SingleSelectionModel ssm = new DefaultSingleSelectionModel();
        ssm.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Repaints the tab strip on every selection change so the highlighted tab matches
                // the model.
                page.repaint();
            }
        });
        return ssm;
    }
    
    /**
     * 选择一个标签
     * @param item 要选择的标签
     */
    public void selectTab(final WindowTabbedItem item) {
        // Tabs not in pageList, including null, give index -1, which clears the selection.
        int indexOf = pageList.indexOf(item);
        singleSelectionModel.setSelectedIndex(indexOf);
        if (null != item) {
            item.setSelected();
        }
        
        // The scroll is deferred until after the current event has been handled.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                scrollRectToVisible(item);
            }
        });
    }
    
    /**
     * 添加一个标签
     * @param item 要添加的标签
     */
    public void addTab(WindowTabbedItem item) {
        if (item == null) return;
        
        // The tab goes into both the ordered list and the component holding the tabs; the list
        // order is what selection indices refer to.
        pageList.add(item);
        page.add(item);
        // 新标签位置不在前一个标签之后时，将其放到前一个标签的右侧
        int size = pageList.size();
        if (size > 1) {
            Rectangle bf = ((WindowTabbedItem) pageList.get(size - 2))
			.getBounds();
            // For example, if the previous tab's bounds are x 0 and width 120, a new tab still at
            // x 0 is moved to x 120.
            if (item.getBounds().x <= bf.x) item.setLocation(bf.x + bf.width, bf.y);
        }
        item.updateUI();
    }
    
    /**
     * 移除一个标签
     * @param item 要移除的标签
     */
    public void removeTab(WindowTabbedItem item) {
        if (item == null) return;
        
        // remove之前保留选择项之前的值
        int index = singleSelectionModel.getSelectedIndex();
        WindowTabbedItem oldSel = null;
        if (index >= 0) {
            oldSel = (WindowTabbedItem) pageList.get(index);
        }
        pageList.remove(item);
        page.remove(item);
        // remove之后重新选择
        if (oldSel != item) {
            selectTab(oldSel);
        }
        
        page.updateUI();
    }
    
    /**
     * 添加窗口和标签的对应关系
     * @param iternalFrame 窗口对象
     * @param item 标签
     */
    void addEntry(InternalFrame iternalFrame, WindowTabbedItem item) {
        // Keyed by the frame's window ID; hideTab, showTab and removeEntry look tabs up with an
        // int ID.
        entries.put(iternalFrame.getWindowId(), item);
    }
    
    /**
     * 移除窗口和标签的对应关系
     * @param windowId 要移除的窗口ID
     */
    void removeEntry(int windowId) {
        entries.remove(Integer.valueOf(windowId));
    }
    
    /**
     * 取得关系映射关系
     * @return 关系映射关系
     */
    public HashMap getEntries() {
        return entries;
    }
    
    /**
     * 隐藏一个标签
     * @param windowId 窗口ID
     */
    public void hideTab(int windowId) {
        // The tab stays a child of the scroll pane and stays in entries; only its visibility and
        // its place in pageList change.
        WindowTabbedItem item = (WindowTabbedItem) entries.get(windowId);
        item.setVisible(false);
        int index = singleSelectionModel.getSelectedIndex();
        int hidden = pageList.indexOf(item);
        pageList.remove(item);
        // If a tab before the selection is hidden, the selected index moves back by one so it
        // still points at the same tab.
        if (hidden >= 0 && hidden < index) {
            singleSelectionModel.setSelectedIndex(index - 1);
        } else if (hidden >= 0 && hidden == index && index >= pageList.size()) {
            singleSelectionModel.setSelectedIndex(pageList.size() - 1);
        }
    }
    
    /**
     * 显示一个标签
     * @param windowid 窗口ID
     */
    public void showTab(int windowid) {
        WindowTabbedItem item = (WindowTabbedItem) entries.get(windowid);
        item.setVisible(true);
        // A shown tab is appended at the end of pageList, not put back at its earlier position.
        pageList.add(item);
    }
    
    /**
     * 判断一个标签项是否被选中
     * @param item 标签项
     * @return <code>true</code>：被选中,<code>false</code>：没被选中
     */    
    public boolean isSelected(WindowTabbedItem item) {
        if (item == null) return false;
        
        // Compares positions in pageList, so a hidden tab, which has index -1, counts as selected
        // when nothing is selected.
        return singleSelectionModel.getSelectedIndex() == pageList.indexOf(item);
    }
    
    /**
     * 当标签显示不全时滚动页框
     * @param item 要滚动的标签项
     */
    private void scrollRectToVisible(WindowTabbedItem item) {
        if (item == null) return;
        // 如果参数值不在可见区域中,则滚动将其滚动到
        Rectangle rect = item.getBounds();
        Point point = viewport.getViewPosition();
        int offx = point.x;

        // If the tab starts to the left of the visible area, its left edge is scrolled to the
        // viewport's left edge.
        if (offx > rect.x) {
            point.x =  rect.x;
            viewport.setViewPosition(point) ;
        }

        if (offx + viewport.getBounds().width < rect.x + rect.width) {
            // This reduces to rect.x + rect.width - viewport width; for example, with viewport
            // width 300 and a tab at x 250, width 100, the view moves to x 50 so the right edges
            // line up.
            point.x = offx + ((rect.x - offx) - viewport.getBounds().width + rect.width);
            viewport.setViewPosition(point);
        }
    }
    
    /**
     * 取得页框
     * @return 页框
     */
    WindowTabbedScrollPane getScrollPane() {
        return page;
    }
    
    /**
     * 取得客户端窗口
     * @return 客户端窗口
     */
    JViewport getViewport() {
        return viewport;
    }
    
    /**
     * 计算真实长度
     * @return 长度
     */
    int calcRealWidth() {
        WindowTabbedItem item = null;
        int size = pageList.size(), width = 0;
        for (int i = 0;i < size;i ++) {
            item = (WindowTabbedItem) pageList.get(i);
            // Adds up each tab's unshrunk width; the layout compares this with the space
            // available.
            width += item.getRealWidth();
        }
        return width;
    }
    
    /**
     * 计算最小长度
     * @return 最小长度
     */
    int calcMinimumWidth() {
        WindowTabbedItem item = null;
        int size = pageList.size(), width = 0;
        for (int i = 0;i < size;i ++) {
            item = (WindowTabbedItem) pageList.get(i);
            // Each tab counts for at most 100 pixels; for example, real widths 80 and 150 give 80
            // + 100 = 180.
            width += item.getRealWidth() > 100 ? 100:item.getRealWidth();
        }
        return width;
    }
    
    /**
     * 收缩标签项的长度使所有标签项都在客户端窗口中显示
     */
    void setMinimumSize() {
        int size = pageList.size();
        float c, mean = 100f;
        
        // 计算得到各标签平均大小
        Hashtable hashtable = new Hashtable(16);
        // Repeats until the integer part of the mean stops changing. For a 500-pixel viewport and
        // real widths 60, 200 and 300, the means go 100, 220, 240, 240.
        do {
            c = (int) mean;
            mean = populateAvgMap(mean, hashtable);
        } while (c != (int) mean);
        
        // f is the whole-pixel width and s is the first decimal digit; for example, a mean of
        // 120.5 gives f 120 and s 5.
        float f = (int) mean;
        float s = (int) ((mean - f) * 10);
        
        WindowTabbedItem item;
        Integer val;
        int height;
        for (int i = 0;i < size;i ++) {
            item = (WindowTabbedItem) pageList.get(i);
            val = (Integer) hashtable.get(item);
            height = item.getSize().height;
            // A tab recorded as narrower than the mean keeps its real width; in the example above,
            // 60 and 200.
            if (null != val) {
                item.setSize(val.intValue(), height);
            } else {
                // 其余项按平均宽度显示，第一个这样的项附加余量
                item.setSize((int) (f + s), height);
                s = 0;
            }
        }
    }
    
    /**
     * Records in the table each tab whose real width is at most mean, and returns the width left
     * in the viewport divided among the other tabs, never less than 100. If every tab fits, the
     * mean comes back unchanged, which ends the loop in setMinimumSize.
     */
    private float populateAvgMap(float mean, Hashtable hashtable) {
        WindowTabbedItem item;
        int size = pageList.size(), iCount = 0, width = 0, jCount;
        // 记录宽度不超过平均宽度的项，并计算其余项可用的平均宽度
        for (int i = 0;i < size;i ++) {
            item = (WindowTabbedItem) pageList.get(i);
            int sx = item.getRealWidth();
            if (sx <= mean) {
                // The table is reused across iterations, so a tab recorded in an earlier pass
                // keeps being counted in later passes.
                if (!hashtable.contains(item)) {
                    hashtable.put(item, sx);
                }
                iCount ++;
                width += sx;
            }
        }
        
        jCount = Math.abs(size - iCount);
        if (jCount != 0) {
            // In the first pass of the example, 60 fits under 100, so the mean becomes max(100,
            // (500 - 60) / 2) = 220.
            mean = Math.max(100f, (getViewport().getBounds().width - width) / (float) jCount);
        }
        return mean;
    }
    
    /**
     * 设置真实的大小
     */
    void setRealSize() {
        WindowTabbedItem item;
        int size = pageList.size();
        for (int i = 0;i < size;i ++) {
            item = (WindowTabbedItem) pageList.get(i);
            // Only tabs at least 100 wide are set back to their real width; narrower tabs keep
            // their current size.
            if (item.getRealWidth() >= 100) {
                Dimension old = item.getSize();
                item.setSize(item.getRealWidth(), old.height);
            }
        }
    }
    
	/**
	 * 取得用户首选长度
	 */
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// The width comes from the layout, but the height is fixed to the tab height plus 4.
		d.height = height;
		return d;
	}
	
	/**
	 * 用户触发选中一个标签
	 * @param forward 向前或者向后
	 */	
	public void selectNextTab(boolean forward) {
		int selIndex = singleSelectionModel.getSelectedIndex();
		WindowTabbedItem item = null;
		if (selIndex >= 0) {
			if (forward) {
				try {
					// Past the last tab the IndexOutOfBoundsException wraps the selection to the
					// first tab; for example, moving forward from index 2 of 3 selects index 0.
					item = (WindowTabbedItem) pageList.get(selIndex + 1);
				} catch (IndexOutOfBoundsException ibex) {
					item = (WindowTabbedItem) pageList.get(0);
				}
			} else {
				try {
					item = (WindowTabbedItem) pageList.get(selIndex - 1);
				} catch (IndexOutOfBoundsException aibex) {
					// Moving back from index 0 wraps to the last tab.
					item = (WindowTabbedItem) pageList.get(pageList.size() - 1);
				}
			}
			selectTab(item);
		}
	}
	
	/**
	 * 当页面大小改变时滚动到选中的首选项，以保证在窗口大小变化时客户端窗口的正确显示
	 */
    private void scrollToSelectedTab() {
        final int selectIndex =  singleSelectionModel.getSelectedIndex();
        if (selectIndex >= 0 && pageList.size() >selectIndex) {
        	// The index is captured now and checked against the list size only when the task is
        	// scheduled; the scroll itself runs after the current event.
        	SwingUtilities.invokeLater(new Runnable() {
        		public void run() {
        			scrollRectToVisible((WindowTabbedItem) pageList.get(selectIndex));
        		}
        	});
        }
    }
}
