package com.beldatra.iview.framework.applicationfavourites;

import com.beldatra.iview.templates.filtertreetable.TreeTableView;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * <pre>
 * DESCRIPTION     :  TreeTable for showing favourite node. 
 *                    Specifcally used to show tooltip separately 
 * </pre>
 */
class TreeTable extends TreeTableView {

	private String myfavourite = FavouriteConst.getString("myfavourite");

	@Override
	public JTree getTree() {
		return super.getTree();
	}
    /**
     * <pre>
     * DESCRIPTION     : - Sets the sortable flag of the column and resets
     * its header renderer.
     * </pre>
     */
	@Override
	public void setColumnSortable(int colIndex, boolean bSortable) {
		
		super.setColumnSortable(colIndex, bSortable);
		// With a null header renderer the table header uses its default renderer; the repaint
		// makes the change visible.
		getColumnModel().getColumn(colIndex).setHeaderRenderer(null);
		getTableHeader().repaint();
	}
	
	/**
	 * 
	 * <pre>
	 * DESCRIPTION : Show tooltip for cell
	 * CALLEE      : Table
	 * CALLER      : Swing
	 * </pre>
	 */
	public String getToolTipText(MouseEvent e) {
		
		JTable t = (JTable) e.getSource();
		Point p = e.getPoint();
		t.columnAtPoint(p);
		int iRow = t.rowAtPoint(p);
		String strTip = "";
		if ((t.getRowCount() < iRow) || iRow < 0) { return null; }

		// The event source is cast to TreeTable, so this tooltip works only on a TreeTable. The
		// tip is the node's toString.
		TreePath path = ((TreeTable) e.getSource()).getTree().getPathForRow(
				iRow);
		Object obj = path.getLastPathComponent();
		if (obj != null) {
			strTip = obj.toString();
		}
		return strTip;
	}
}
