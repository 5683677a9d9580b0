package com.beldatra.iview.templates.extendedtable;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * 可编辑表格的编辑动作监听器，默认实现不做任何处理
 */
public class SimpleTableEditorActionListener {

	/**
	 * 编辑开始前调用
	 * 
	 * @param table 当前可编辑表格
	 * @param re 当前编辑的行号
	 * @param co 当前编辑的列号
	 * @param editor 当前编辑器
	 *  
	 */ 
	public void preEdit(JTable table, int re, int co, TableCellEditor editor) {
		//do nothing
	}

	/**
	 * 编辑结束后调用
	 * 
	 * @param table 当前可编辑表格
	 * @param re 当前编辑的行号
	 * @param co 当前编辑的列号
	 * @param editor 当前编辑器
	 *  
	 */ 
	public void postEdit(JTable table, int re, int co, TableCellEditor editor) {
		//do nothing
	}

	/**
	 * 获取单元格提示信息
	 * 
	 * @param table 当前可编辑表格
	 * @param re 当前编辑的行号
	 * @param co 当前编辑的列号
	 * @return 鼠标放在当前单元格上的提示信息.
	 *  
	 */ 
	public String getToolTip(JTable table, int re, int co) {
		// By default no text is supplied; subclasses override this to give one.
		return "";
	}

	/**
	 * 获取单元格信息
	 * 
	 * @param table 当前可编辑表格
	 * @param re 行号
	 * @param co 列号
	 * @return 被编辑的单元格的实际样式
	 *  
	 */ 
	public String getCellInfor(JTable table, int re, int co) {
		// By default returns an empty string; subclasses override it to describe the cell being
		// edited.
		return "";

	}

}
