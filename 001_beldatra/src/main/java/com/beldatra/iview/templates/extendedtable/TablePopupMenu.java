/*
 * Shows a separate popup menu over a table cell. The item in infor, at the top of that menu, has
 * its text refreshed for the clicked cell each time.
 */
package com.beldatra.iview.templates.extendedtable;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

public class TablePopupMenu extends JPopupMenu
{
	private int selectedRowIndex = -1;
	private int selectedColIndex = -1;
	private JPopupMenu popupmenu = new JPopupMenu();
	private JMenuItem infor = new JMenuItem();

	/**
	 * Uses the given popup menu, or a new one when it is null.
	 */
	public TablePopupMenu(JPopupMenu popupmenu)
	{
		super();
		if (popupmenu!=null)
		{
			this.popupmenu = popupmenu;
		}
		// Index 0 keeps infor above any items the caller's menu already holds.
		this.popupmenu.insert(infor, 0);
	}
	
	public TablePopupMenu()
	{
		super();
		this.popupmenu.insert(infor, 0);
	}
	
	public void show(Component invoker, int x, int y)
	{
		// The invoker must be a JTable. A click outside any row or column shows nothing.
		JTable table = (JTable)invoker;
		
		selectedRowIndex = table.rowAtPoint(new Point(x, y)); 
		if (selectedRowIndex == -1)
		{
			return;
		}
		
		selectedColIndex = table.columnAtPoint(new Point(x, y));
		if (selectedColIndex == -1)
		{
			return;
		}
		
		infor.setText(getTableCellInfo(table, selectedColIndex, selectedRowIndex));
		popupmenu.show(table, x, y);
	}
	
	private String getTableCellInfo(JTable table, int colIndex, int rowIndex)
	{
		return null;
	}
}
