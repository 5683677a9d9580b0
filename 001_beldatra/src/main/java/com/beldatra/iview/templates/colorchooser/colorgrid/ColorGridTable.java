/*
 * A non-editable table of color cells that sends a picked color to a BasicColorChooserPanel. A
 * left mouse press, the space key, or the renderer moving to a new selected cell all call
 * setColor(Color), which passes the color on to the panel. On focus loss the table stores its
 * selected cell in selectedRow/selectedCol. On focus gain it clears the selection in every other
 * table registered with the same panel and restores the stored cell. installChooserPanel has to
 * run before any focus event arrives, because focusGained reads the panel without a null check.
 */
package com.beldatra.iview.templates.colorchooser.colorgrid;

import com.beldatra.iview.templates.colorchooser.BasicColorChooserPanel;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * 具体颜色模板JTable类
 */
public class ColorGridTable extends JTable implements FocusListener,
		MouseListener {
	// 已选择的行数(非法值为0)
	protected int selectedRow = 0;
	// 已选择的列数(非法值为0)
	protected int selectedCol = 0;
	// 颜色选择器面板
	private BasicColorChooserPanel basicColorChooserPanel = null;
	// 鼠标按下期间为false，防止获得焦点时重新选定单元格
	private boolean needSelect = true;
	// 单元格高度
	private static final int GRID_CELL_HEIGHT = 21;

	/**
	 * 构造方法1
	 */
	public ColorGridTable(int rows, int cols) {
		// The default model starts with null in every cell, and null cells are drawn and picked as
		// white.
		super(rows, cols);
		init();
	}

	/**
	 * No cell ever opens an editor, so clicks and keys only select and pick colors.
	 */
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	public void setColor(int row, int column, int red, int green, int blue) {
		setColor(row, column, new Color(red, green, blue));
	}

	public void setColor(int row, int column, Color color) {
		setValueAt(color, row, column);
	}

	/**
	 * 设置颜色选择器面板
	 * 
	 * @param panel
	 *            颜色选择器面板
	 */
	public void installChooserPanel(BasicColorChooserPanel panel) {
		basicColorChooserPanel = panel;
		// Registering with the panel puts this table in the list that each table's focusGained
		// walks to clear the other tables' selections.
		basicColorChooserPanel.addColorGridTable(this);
	}

    public void focusGained(FocusEvent e) {
		ColorGridTable colorGridTable = null;
		// The panel's list includes this table too, so the loop skips itself and clears only the
		// others.
		Iterator iter = basicColorChooserPanel.getColorGridTables().iterator();
		while (iter.hasNext()) {
			colorGridTable = (ColorGridTable) iter.next();
			if (this != colorGridTable) {
				colorGridTable.clearSelection();
			}
		}
		// During a mouse press needSelect is false, so the focus gained from that click keeps the
		// clicked cell instead of jumping back to the stored one.
		if (needSelect)
			selectCell();
	}

    public void focusLost(FocusEvent e) {
		// getSelectedRow/getSelectedColumn return -1 when nothing is selected. selectCell later
		// clamps that -1 to 0.
		this.setSelInfo(getSelectedRow(), getSelectedColumn());
	}

    public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			// Cleared until mouseReleased, so a focus gain triggered by this press does not
			// reselect the stored cell.
			needSelect = false;
			Point pt = e.getPoint();
			int row = rowAtPoint(pt);
			int col = columnAtPoint(pt);

			Color color = (Color) getValueAt(row, col);
			// An empty cell means transparent, and it is picked as white.
			if (color == null) // 还原透明时
				color = Color.white;
			setColor(color);
		}
	}

    public void mouseReleased(MouseEvent e) {
		needSelect = true;
	}

    public void mouseEntered(MouseEvent e) {
	}

    public void mouseExited(MouseEvent e) {
	}

    public void mouseClicked(MouseEvent e) {
	}

	/**
	 * 设置此颜色模板JTable中已选择单元格信息
	 * 
	 * @param row
	 *            已选择的行数
	 * @param col
	 *            已选择的列数
	 */
	public void setSelInfo(int row, int col) {
		selectedRow = row;
		selectedCol = col;
	}

	/**
	 * 判断此颜色模板JTable中已选择单元格信息是否发生改变
	 * 
	 * @param row
	 *            已选择的行数
	 * @param col
	 *            已选择的列数
	 * @return 此颜色模板JTable中已选择单元格信息是否发生改变
	 */
	boolean isSelChanged(int row, int col) {
		// Example: with (1, 2) stored, asking about (1, 3) returns true and asking about (1, 2)
		// returns false.
		return (row != selectedRow) || (col != selectedCol);
	}

	/**
	 * 设置颜色选择器面板相应颜色
	 * 
	 * @param color
	 *            指定颜色
	 */
	void setColor(Color color) {
		// Does nothing until installChooserPanel has set a panel.
		if (basicColorChooserPanel != null)
			basicColorChooserPanel.setChooserColor(color);
	}

	/**
	 * 取得颜色选择器中所选的颜色
	 * 
	 * @return 颜色选择器中所选的颜色
	 */
	Color getChooserColor() {
		Color color = null;
		// Returns null when no panel is installed.
		if (basicColorChooserPanel != null)
			color = basicColorChooserPanel.getChooserColor();
		return color;
	}

	/**
	 * 选定单元格
	 */
	private void selectCell() {
		// Example: a stored (-1, -1) becomes (0, 0), so the top-left cell is selected on focus.
		selectedRow = selectedRow < 0 ? 0 : selectedRow;
		selectedCol = selectedCol < 0 ? 0 : selectedCol;
		setRowSelectionInterval(selectedRow, selectedRow);
		setColumnSelectionInterval(selectedCol, selectedCol);
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 设置某行高
		setRowHeight(GRID_CELL_HEIGHT);
		// 设置网格的颜色
		setGridColor((Color) UIManager.get("Panel.background"));
		// 是否允许单元格选定
		setCellSelectionEnabled(true);
		// 表格只能选择单个单元格
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// 设置默认的单元格Renderer
		setDefaultRenderer(Object.class, new ColorGridTableCellRenderer());
		// 增加FocusListener
		addFocusListener(this);
		// 增加MouseListener
		addMouseListener(this);
		// 增加KeyListener
		addKeyListener(new KeyAdapter() {
			// 按键事件。若为SpaceKey，则取得所选单元格的颜色，并利用
			// setColor()方法进行相关处理。
			@Override
			public void keyPressed(KeyEvent ke) {
				// 取得键码。
				int keyID = ke.getKeyCode();
				// Space picks the color of the selected cell. A non-Color value, such as an empty
				// cell, is picked as white.
				if (keyID == KeyEvent.VK_SPACE) {
					// 取得表格所选取的行（列）
					int row = getSelectedRow();
					int col = getSelectedColumn();
					Object value = getValueAt(row, col);
					if (value instanceof Color)
						setColor((Color) value);
					else { // 恢复到透明时
						Color color = Color.white;
						setColor(color);
					}
				}
			}
		});
	}
}
