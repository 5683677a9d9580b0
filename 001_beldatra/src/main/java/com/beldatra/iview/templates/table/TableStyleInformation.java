/*
 * Holds the look and behaviour settings of a table, which arrive as strings and are parsed into
 * typed fields. Boolean setters accept "true" in any case after trimming. Integer and colour
 * setters use Integer.parseInt; on bad input they log, reset the field and rethrow the
 * NumberFormatException. Cell renderers, cell editors and the model are given as class names and
 * built by reflection. Only the names are serialized; the built objects are transient, so after
 * deserialization the getters rebuild them on first call. A failed build leaves a null slot and
 * sets reflectionError, which isReflectionError reports.
 */
package com.beldatra.iview.templates.table;

import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.io.Serializable;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class TableStyleInformation implements Serializable{
	//member variables
	private static final long serialVersionUID = -6145631901464782282L;
	private static IviewLogger logger = IviewLogger.getLogger(TableStyleInformation.class,"IVIEW");
	private boolean columnAutoResizeAllowed = false;
	private boolean horizontalLinesVisible	= false;
	private boolean verticalLinesVisible	= false;
	private int rowHeight					= 0;
	private int rowMargin					= 0;
	private boolean rowSelectionAllowed = false;
	private boolean columnSelectionAllowed = false;
	private int columnCount			= 0; 
	private int[] preferredColumnWidths		= null;
	private int[] minimumColumnWidths = null;
	private int[] maximumColumnWidths		= null;
	private boolean[] columnResizeAllowed = null;
	private boolean[] sortingAllowed		= null;
	private boolean multipleRowSelectionAllowed = false;
	
	private String[] columnLabels = null;
	
	private String[] mouseClickAction = null;
	private String[] rightClickAction = null;
	private String[] mouseClickOnHeaderAction = null;
	private String[] doubleClickAction = null;
	private String[] rightClickOnHeaderAction = null;
	private String[] doubleClickOnHeaderAction = null;
	
	private String[] cellRendererNames		= null;
	/**
	 * Transient, so this is null after deserialization until getCellRenderer rebuilds it from
	 * cellRendererNames; the same pairing holds for cellEditors and model.
	 */
	private transient TableCellRenderer[] cellRenderers	= null;
	private String[] cellEditorNames		= null;
	private transient TableCellEditor[] cellEditors		= null;
	private String modelName				= null;
	private transient TableModel model	= null;
	private Color backgroundColor			= null;
	private Color foregroundColor			= null;
	
	/**
	 * Transient, so it reads false again after deserialization until a lazy rebuild fails; nothing
	 * in this class sets it back to false.
	 */
	private transient boolean reflectionError = false;
	
	//getter methods
	
	public boolean isColumnAutoResizeAllowed() {
		return columnAutoResizeAllowed;
	}
	public boolean isHorizontalLinesVisible() {
		return horizontalLinesVisible;
	}
	public boolean isVerticalLinesVisible() {
		return verticalLinesVisible;
	}
	public int getRowHeight() {
		return rowHeight;
	}
	public int getRowMargin() {
		return rowMargin;
	}
	public boolean isRowSelectionAllowed() {
		return rowSelectionAllowed;
	}
	public boolean isColumnSelectionAllowed() {
		return columnSelectionAllowed;
	}
	
	public int getColumnCount() {
		return columnCount;
	}
	
	public String[] getColumnLabels(){
		return columnLabels;
	}
	public int[] getPreferredColumnWidths() {
		return preferredColumnWidths;
	}
	public int[] getMinimumColumnWidths() {
		return minimumColumnWidths;
	}
	public int[] getMaximumColumnWidths() {
		return maximumColumnWidths;
	}
	//getter for the actions
	public String[] getRightClickAction() {
		return rightClickAction;
	}
	public String[] getMouseClickAction() {
		return mouseClickAction;
	}
	
	public String[] getDoubleClickAction() {
		return doubleClickAction;
	}
	public String[] getRightClickOnHeaderAction() {
		return rightClickOnHeaderAction;
	}
	public String[] getMouseClickOnHeaderAction() {
		return mouseClickOnHeaderAction;
	}
	public String[] getDoubleClickOnHeaderAction() {
		return doubleClickOnHeaderAction;
	}

	/**
	 * Rebuilds the renderers only when they are missing but names were recorded, which is the
	 * state right after deserialization; it returns null if setCellRenderer was never called.
	 */
	public TableCellRenderer[] getCellRenderer() {
		if(cellRenderers == null && cellRendererNames != null)
			instantiateCellRenderer(cellRendererNames);
		return cellRenderers;
	}
	public TableCellEditor[] getCellEditor() {
		if(cellEditors == null && cellEditorNames !=null)
			instantiateCellEditor(cellEditorNames);
		return cellEditors;
	}
	/**
	 * A whitespace-only name passes this check, but instantiateModel trims it and leaves model
	 * null, so every later call repeats the attempt.
	 */
	public TableModel getModel() {
		if(model == null && modelName != null && !"".equals(modelName))
			instantiateModel(modelName);
		return model;
	}
	public Color getBackgroundColor() {
		return backgroundColor;
	}
	public Color getForegroundColor() {
		return foregroundColor;
	}
	//setter methods
	
	public void setColumnAutoResizeAllowed(String value) {
		// A null value throws NullPointerException from trim; " TRUE " gives true, while "yes" or
		// "1" gives false.
		columnAutoResizeAllowed = "true".equalsIgnoreCase(value.trim());
	}
	public void setHorizontalLinesVisible(String value) {
		horizontalLinesVisible = "true".equalsIgnoreCase(value.trim());
	}
	public void setVerticalLinesVisible(String value) {
		verticalLinesVisible = "true".equalsIgnoreCase(value.trim());
	}
	/**
	 * The value is not trimmed, so " 20" fails to parse; the field is set to 0 before the
	 * exception is rethrown to the caller.
	 */
	public void setRowHeight(String value) {
		try{
			rowHeight = Integer.parseInt(value);
		}
		catch(NumberFormatException e){
			logger.warn("NumberFormatException encountered while parsing rowHeight. "
					+value+" is not a valid integer." + " The exception is\n" + e);
			rowHeight  =0;
			throw e;
		}
	}
	
	/**
	 * @param value - the row margin
	 * <b>Note:</b> rowheight is usually several pixels more than the row text. Therefore, 
	 * if the row margin is not smaller that the row height by at least 8, the respective 
	 * row may not be visible. this restriction is left to the Developer to take care of.
	 */
	public void setRowMargin(String value) {
		
		try{
			rowMargin  = Integer.parseInt(value);
			
			// Compares against the current rowHeight, so the warning is only meaningful if
			// setRowHeight ran first. With height 20 and margin 15 the difference is 5, which is
			// below 8, so a debug message is logged and the margin is still kept.
			if(rowHeight - rowMargin <8){
				logger.debug("The row margin should be distinctively smaller than row height. With the current settings of row height = "+rowHeight+
						"and row margin = "+rowMargin+", the table row data might not be visible. It is advicable that the difference between"+
						" the row height and row margin be increased"
				);
			}
		}
		catch(NumberFormatException e){
			logger.warn("NumberFormatException encountered while parsing"+ 
					"rowMargin. "+value+" is not a valid integer." +
					" The exception is\n" + e);
			rowMargin  =0;
			throw e;
		}
	}
	

	
	public void setMultipleRowSelectionAllowed(String value) {
		multipleRowSelectionAllowed = "true".equalsIgnoreCase(value.trim());
	}

	public void setColumnSelectionAllowed(String value) {
		columnSelectionAllowed = "true".equalsIgnoreCase(value.trim());
	}
	
	
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}
	
	public void setColumnLabels(String[] columnLabels){
		this.columnLabels = columnLabels;
	}
	public void setPreferredColumnWidths(String[] values) {
		// The array is sized from the input, not from columnCount. If any element fails, for
		// example {"50","x"}, the whole array becomes null rather than partly filled. A null
		// element also throws NumberFormatException from parseInt.
		preferredColumnWidths = new int[values.length];
		try{
			for(int i=0;i<preferredColumnWidths.length;i++){
				preferredColumnWidths[i] = Integer.parseInt(values[i]);
			}
		}
		catch(NumberFormatException nfe){
			logger.warn("NumberFormatException encountered while parsing" +
					" the preferred column widths"+ nfe);
			
			preferredColumnWidths = null;
			throw nfe;
		}
	}
	
	public void setMinimumColumnWidths(String[] values) {
		// Same all-or-nothing parsing as the preferred widths: any bad element leaves this null
		// and rethrows.
		minimumColumnWidths = new int[values.length];
		try{
			for(int i=0;i<minimumColumnWidths.length;i++){
				minimumColumnWidths[i] = Integer.parseInt(values[i]);
			}
		}
		catch(NumberFormatException nfe){
			logger.warn("NumberFormatException encountered while parsing" +
					" the minimum column widths"+ nfe);
			
			minimumColumnWidths = null;
			throw nfe;
		}
	}
	
	public void setMaximumColumnWidths(String[] values) {
		// Same all-or-nothing parsing as the preferred widths: any bad element leaves this null
		// and rethrows.
		maximumColumnWidths = new int[values.length];
		try{
			for(int i=0;i<maximumColumnWidths.length;i++){
				maximumColumnWidths[i] = Integer.parseInt(values[i]);
			}
		}
		catch(NumberFormatException nfe){
			logger.warn("NumberFormatException encountered while parsing" +
					" the maximum column widths"+ nfe);
			
			maximumColumnWidths = null;
			throw nfe;
		}
	}
	/**
	 * The action arrays are kept as the passed reference, and the getters return that same
	 * reference.
	 */
	public void setRightClickAction(String[] rightClickAction) {
		this.rightClickAction = rightClickAction;
	}
	public void setMouseClickAction(String[] mouseClickAction) {
		this.mouseClickAction = mouseClickAction;
	}
	
	public void setDoubleClickAction(String[] doubleClickAction) {
		this.doubleClickAction = doubleClickAction;
	}
	public void setRightClickOnHeaderAction(String[] rightClickOnHeaderAction) {
		this.rightClickOnHeaderAction = rightClickOnHeaderAction;
	}
	public void setMouseClickOnHeaderAction(String[] mouseClickOnHeaderAction) {
		this.mouseClickOnHeaderAction = mouseClickOnHeaderAction;
	}
	public void setDoubleClickOnHeaderAction(String[] doubleClickOnHeaderAction) {
		this.doubleClickOnHeaderAction = doubleClickOnHeaderAction;
	}

	/**
	 * Builds the renderers before recording the names, so reflection failures surface at
	 * configuration time. A null array throws at .length before any field changes.
	 */
	public void setCellRenderer(String[] cellRendererNames) {
		instantiateCellRenderer(cellRendererNames);
		this.cellRendererNames = cellRendererNames;
	}

	/**
	 * Produces one slot per name, by position. A null or blank name gives a null slot. The log
	 * text says the default renderer is used for that column. A class that is not a
	 * TableCellRenderer fails the cast. Any other exception from ReflectionUtilities is caught the
	 * same way: the slot stays null and reflectionError is set.
	 */
	private void instantiateCellRenderer(String[] cellRendererNames) {
		cellRenderers = new TableCellRenderer[cellRendererNames.length];
		for(int i = 0;i< cellRenderers.length;i++){
			if(cellRendererNames[i] != null && !"".equals(cellRendererNames[i].trim()))
				try{
					cellRenderers[i] = (TableCellRenderer)ReflectionUtilities.instantiateTheClass(cellRendererNames[i]);
						
				}
				catch(java.lang.ClassCastException cce){
					logger.warn("ClassCastException encountered while" +
							"instantiating the table cell renderer named "+
							"\""+cellRendererNames[i]+"\"." +
							" DefaultCellRenderer will be used for column "+i+"\n" +
							"Details of the exception is \n"+cce);
					
					cellRenderers[i] = null;
					reflectionError = true;
				}
				catch(Exception e){
					logger.warn("Exception encountered while " +
							"instantiating the table cell renderer named "+
							"\""+cellRendererNames[i]+"\"." +
							" DefaultCellRenderer will be used for column "+i+"\n" +
							"Details of the exception is \n"+e);
					
					cellRenderers[i] = null;
					//setting the same for the Table object to handle
					reflectionError = true;
				}
			else
				cellRenderers[i] = null;
		}
	}
	public void setCellEditor(String[] cellEditorNames) {
		instantiateCellEditor(cellEditorNames);
		this.cellEditorNames = cellEditorNames;
	}

	/**
	 * Same per-position scheme as the renderers. Null or blank names, failed casts and other
	 * reflection exceptions all leave a null slot, and the last two also set reflectionError.
	 */
	private void instantiateCellEditor(String[] cellEditorNames) {
		cellEditors = new TableCellEditor[cellEditorNames.length];
		for(int i = 0;i< cellEditors.length;i++){
			if(cellEditorNames[i] != null && !"".equals(cellEditorNames[i].trim()))
				try{
					 cellEditors[i] = (TableCellEditor)
					 ReflectionUtilities.instantiateTheClass(cellEditorNames[i]);
				}
				
				catch(java.lang.ClassCastException cce){
					logger.warn("Exception encountered while " +
							"instantiating the table cell editor named "+
							"\""+cellEditorNames[i]+"\"." +
							" DefaultCellEditor will be used for column "+i+"\n" +
							"Details of the exception is \n"+cce);
					cellEditors[i] = null;
					reflectionError = true;
				}
				catch(Exception e){
					logger.warn("Exception encountered while " +
							"instantiating thetable cell editor named "+
							"\""+cellEditorNames[i]+"\"." +
							" DefaultCellEditor will be used for column "+i+"\n" +
							"Details of the exception is \n"+e);
					cellEditors[i] = null;
					reflectionError = true;
				}
			else
				cellEditors[i] = null;
		}
	}
	/**
	 * Builds the model before recording its name. A null or blank name leaves model null and
	 * stores that name as given.
	 */
	public void setModel(String modelName) throws Exception {
		instantiateModel(modelName);
		this.modelName = modelName;		
	}
	
	/**
	 * Any reflection or cast failure is caught here, so the caller never sees it. Only the null
	 * model and reflectionError record the failure.
	 */
	private void instantiateModel(String modelName){
		if(modelName != null && !"".equals(modelName.trim()))
			try{
				model = (TableModel)ReflectionUtilities.instantiateTheClass(modelName);
			}
			catch(java.lang.ClassCastException cce){
				logger.warn("Exception encountered while " +
						"instantiating the table model named "+
						"\""+modelName+"\"." +
						" DefaultTableModel will be used" +
						"\nDetails of the exception is \n"+cce);
				model = null;
				reflectionError = true;
			}
			catch(Exception e){
				logger.warn("Exception encountered while " +
						"instantiating the table  model named "+
						"\""+modelName+"\"." +
						" DefaultTableModel will be used" +
						"\nDetails of the exception is \n"+e);
				model = null;
				reflectionError = true;
			}
		
		else
			model = null;
	}
	/**
	 * Elements 0 to 2 are red, green and blue, for example {"255","0","0"} gives red, and extra
	 * elements are ignored. Fewer than three elements throws ArrayIndexOutOfBoundsException. A
	 * component outside 0 to 255 makes the Color constructor throw IllegalArgumentException.
	 * Neither of these is caught, so the previous colour stays.
	 */
	public void setBackgroundColor(String[] values) {
		try{
			backgroundColor = new Color(Integer.parseInt(values[0]),
							Integer.parseInt(values[1]),Integer.parseInt(values[2]));
		}
		catch(NumberFormatException nfe){
			logger.warn("NumberFormatException occurred while parsing" +
					" the r, g and b values of background color." +
					" Error message obtained is\n "+nfe);
			backgroundColor = null;
			throw nfe;
		}
	}
	/**
	 * Same parsing and failure rules as setBackgroundColor.
	 */
	public void setForegroundColor(String[] values) {
		try{
			foregroundColor = new Color(Integer.parseInt(values[0]),
					Integer.parseInt(values[1]),Integer.parseInt(values[2]));
		}
		catch(NumberFormatException nfe){
			logger.warn("NumberFormatException occurred while parsing" +
					" the r, g and b values of foreground color." +
					" Error message obtained is\n "+nfe);
			foregroundColor = null;
			throw nfe;
		}
	}
	
	public boolean[] isColumnResizeAllowed() {
		return columnResizeAllowed;
	}
	public boolean[] isSortingAllowed() {
		return sortingAllowed;
	}
	public void setSortingAllowed(String[] values) {
		// Unlike the width setters, this never throws on content: a null element gives false.
		sortingAllowed = new boolean[values.length]; 
		for(int i=0;i<sortingAllowed.length;i++){
			sortingAllowed[i] = values[i] == null ?
				false : "true".equalsIgnoreCase(values[i].trim());
		}
	}
	
	public void setColumnResizeAllowed(String[] values) {
		columnResizeAllowed = new boolean[values.length]; 
		// Each element must be non-null, because trim is called on it directly.
		for(int i=0;i<columnResizeAllowed.length;i++){
			columnResizeAllowed[i] = 
					"true".equalsIgnoreCase(values[i].trim());
		}
	}
 	
	public boolean isMultipleRowSelectionAllowed() {
		// Reports true only when both flags are set: with multiple selection true but row
		// selection false, the result is false.
		return multipleRowSelectionAllowed & rowSelectionAllowed;
	}
	
	
	public void setRowSelectionAllowed(String rowSelectionAllowed) {
		this.rowSelectionAllowed = "true".equalsIgnoreCase(rowSelectionAllowed.trim());
	}

	
	/**
	 * True once any reflective build has failed since construction or since deserialization.
	 */
	public boolean isReflectionError(){
		return reflectionError;
	}
	
	
	
}
