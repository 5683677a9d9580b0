package com.beldatra.iview.templates.propertyform;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Define a class that performs the rendering when the user select a
 * cell inside the JPropertyForm
 */
public class PropertyFormCellRenderer extends DefaultTableCellRenderer{
	private Hashtable renderers;
	//background color of an editable cell if the cell has focus
	private Color hasFocusColor = null;
	//if set true, editable cells use the same background as the grid
	private boolean isSameBackground = false;
	/**
	 * Constructor.
	 */
	public PropertyFormCellRenderer() {
		super();
		setOpaque(true);
		renderers = new Hashtable(11);
	}
	/**
	 * set the background color of hasFocus cell.
	 */
	 public void setHasFocusColor(Color color){
	 	hasFocusColor = color;
	 }
	/**
	 * this method use to tell the render if use same back ground for editable cell and Grid background.
	 */
	 public void setSameBackground(boolean b){
	 	isSameBackground = b;
	 }
	/**
	 * Add a cell renderer for a property. 
	 * This is to be registered with PropertyFormTemplate
	 * 
	 * @param propertyName real property name
	 * @param renderer The property renderer
	 */
	public void addCellRenderer(String propertyName, IRendererInterface renderer) {
		renderers.put(propertyName, renderer);
	}

	/**
	 * Remove a property cell renderer for a property. 
	 * 
	 * @param propertyName Name of the property for which this renderer is used
	 * @return boolean true if remove a renderer else return false
	 */
	public boolean removeCellRenderer(String propertyName) {
		return renderers.remove(propertyName) != null;
	}
	
	/*
	 * moves the cell renderer of a property to its new property name
	 */
	public void propertyNameChanged(String oldPropertyName,String newPropertyName){
		Object obj=renderers.remove(oldPropertyName);
		if(obj!=null)
			renderers.put(newPropertyName,obj);
	}
	public IRendererInterface getCellRenderer(String propertyName) {
		return (IRendererInterface) (renderers.get(propertyName));
	}
	
	/**
	 * getTableCellRendererComponent method comment.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setText(value ==null?"":value.toString());
		//send back this call if not over-ridding
		Component c = this;
		// test if column 1 and a property form template is set.  if so use the registered renderer, otherwise use this one
		IRendererInterface mvri = null;
		if ((column == 1)&&(table instanceof PropertyFormTemplate)) {
			PropertyFormTemplate propertyFormTemplate = (PropertyFormTemplate) table;
			String propertyName = (String) propertyFormTemplate.getValueAt(row, 0);
			if (propertyName != null) {
				Object obj = renderers.get(propertyName);
				if (obj != null) {
					mvri = (IRendererInterface) obj;
					c = mvri.getRenderer(value);// c is the renderer component to be returned.
				} 
			}
		}
		Color editableBg = null;
		Color nonEditableBg = null;
		if(mvri instanceof IExtendingRendererInterface){
			IExtendingRendererInterface ierInterface = (IExtendingRendererInterface) mvri;
			editableBg = ierInterface.getEditableBackground(); 
			nonEditableBg = ierInterface.getNotEditableBackground();
		}
		else{
			if(isSameBackground){
				editableBg = table.getBackground();			
			}else{
				editableBg = Color.white;
			}
			nonEditableBg = table.getBackground();
		}
		if(table.isCellEditable(row, column)){
			c.setBackground(editableBg);
			c.setForeground(Color.BLACK);//set the editable cell fore ground to balck
		}else{
			c.setBackground(nonEditableBg);//set the uneditable cell background
			c.setForeground(Color.GRAY);//set the uneditable cell fore ground to gray color to prompt the read only
		}
		/*
		 * set the backgroung of the cell if it has the focus.
		 */	
		if (hasFocus&&(hasFocusColor != null )&&(table.isCellEditable(row, column))){
			c.setBackground(hasFocusColor); //set the background color
		}
		/**
		 * Draw the Border if the cell has focus 
		 */
		 if(hasFocus){
		 	setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
		 }else{
		 	setBorder(noFocusBorder);
		} 
		return c;
	}
}
