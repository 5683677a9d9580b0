/*
 * Holds one tree node's filter object together with a three-valued check state and display
 * options: checkbox hiding, editability, a child single-select flag, tooltip, colors and icons for
 * checkbox-less nodes. The constructors chain to the seven-argument one, defaulting to a shown
 * checkbox, no single-select, editable, no tooltip and no color. State changes go through
 * changeState(int), which runs the empty processChange hook only when the value really changes.
 * getUserIcon is a second empty hook whose result the renderer shows beside the text.
 */
package com.beldatra.iview.templates.filtertree;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;

import javax.swing.Icon;

public class FilterTreeCell implements Cloneable {
	private static IviewLogger logger = IviewLogger.getLogger(FilterTreeCell.class, "IVIEW");

	/**
	 * The renderer ticks the box only for ALL_SELECT; NONE_SELECT and PART_SELECT both show
	 * unticked and differ by icon.
	 */
	final static public int NONE_SELECT = 0;
	final static public int ALL_SELECT = NONE_SELECT + 1;
	final static public int PART_SELECT = ALL_SELECT + 1;

	private int iState = NONE_SELECT;

	/**
	 * When true the renderer draws this cell highlighted even if the tree has not selected its
	 * row.
	 */
	private boolean bSelectedState = false;
	private boolean bHideCheckbox = false;

	public void setHideCheckbox(boolean bHideCheckbox) {
		this.bHideCheckbox = bHideCheckbox;
	}

	public boolean isHideCheckbox() {
		return this.bHideCheckbox;
	}

	public FilterTreeCell(Object filterObject, int iState, boolean bIsHideCheckbox, boolean bChildSingleSelect, boolean bEditable, String toolTipText) {
    this(filterObject, iState, bIsHideCheckbox, bChildSingleSelect, bEditable, toolTipText, null);
  }

  public FilterTreeCell(Object filterObject, int iState, boolean bIsHideCheckbox, boolean bChildSingleSelect, boolean bEditable, String toolTipText, Color foreColor) {
		this.iState = iState;
		this.filterObject = filterObject;
		this.setHideCheckbox(bIsHideCheckbox);
		this.setRadio(bChildSingleSelect);
    	this.isEditable = bEditable;
		this.toolTipText = toolTipText;
    this.foreColor = foreColor;
	}

	public FilterTreeCell(Object filterObject, int iState, boolean bIsHideCheckbox, boolean bChildSingleSelect, boolean bEditable) {
		this(filterObject, iState, bIsHideCheckbox, bChildSingleSelect, bEditable, null);
	}

	public FilterTreeCell(Object filterObject, int iState, boolean bIsHideCheckbox, boolean bChildSingleSelect) {
		this(filterObject,  iState, bIsHideCheckbox, bChildSingleSelect, true);
	}

	public FilterTreeCell(Object filterObject, int iState, boolean bIsHideCheckbox) {
		this(filterObject,  iState, bIsHideCheckbox, false, true);
	}
   public FilterTreeCell(Object filterObject, int iState) {
 		this(filterObject,  iState, false, false, true);
  }

	public FilterTreeCell(Object filterObject) {
	   this(filterObject, NONE_SELECT, false, false, true);
	}

  public FilterTreeCell() {
		this("", NONE_SELECT, false, false, true);
  }

  private Color foreColor = null;
  private Color selectionForeColor = null;

  public void setForeColor(Color color) {
    // A null color is ignored, so these setters cannot clear a color; only the constructor can
    // leave foreColor null.
    if (color != null) this.foreColor = color;
  }

  public void setSelectionForeColor(Color color) {
    if (color != null) this.selectionForeColor = color;
  }

  public Color getForeColor() {
    return foreColor;
  }

  public Color getSelectionForeColor() {
    return selectionForeColor;
  }

	private boolean bChildrenSingleSelect = false;

	public void setRadio(boolean bChildrenSingleSelect) {
		this.bChildrenSingleSelect = bChildrenSingleSelect;
	}

	public boolean isRadio() {
		return this.bChildrenSingleSelect;
	}

	private boolean isEditable = true;

	public void setEditable(boolean bEditable) {
		this.isEditable = bEditable;
	}

	public boolean isEditable() {
		return this.isEditable;
	}

  private Object filterObject = null;

  public Object getFilterObject() {
    return filterObject;
  }

  public void setFilterObject(Object filterObject) {
    this.filterObject = filterObject;
  }

  public String toString() {
    // A null filter object makes this throw NullPointerException; the no-argument constructor uses
    // an empty string instead.
    return filterObject.toString();
  }

  public void changeState() {

		// Any state value other than the three constants is left unchanged.
		if (PART_SELECT == iState || ALL_SELECT == iState) changeState(NONE_SELECT);
    else if (NONE_SELECT == iState) changeState(ALL_SELECT);
	}

	/**
	 * Sets the state directly and calls processChange() if it changed.
	 * changeState() uses it to toggle:
	 *  ALL_SELECT: changeState(NONE_SELECT)
	 * 	NONE_SELECT: changeState(ALL_SELECT)
	 * 	PART_SELECT: changeState(NONE_SELECT)
	 */
	public void changeState(int iState)	{
		if (this.iState == iState) return;
		this.iState = iState;
    	processChange();
	}

	/**
	 * Empty hook for subclasses, run after each real state change.
	 */
	public void processChange() {
	}

	public int getState() {
		return this.iState;

	}

	public void setSelectedState(boolean bSelectedState)	{
		this.bSelectedState = bSelectedState;
	}

	public boolean getSelectedState() {
		return this.bSelectedState;
	}

	public void fireStateChanged(){
	}

	/**
	 * Shallow copy through Object.clone, so filterObject, colors and icons are shared with the
	 * original. The copy already holds the same state, so changeState returns at its equality
	 * check and processChange does not run. On failure the exception is logged at trace level and
	 * null is returned.
	 */
	public Object clone() {
		FilterTreeCell cell = null;
		try {
			cell = (FilterTreeCell) super.clone();
			cell.changeState(this.getState());
			cell.setHideCheckbox(this.isHideCheckbox());
			cell.setRadio(this.isRadio());
			cell.setEditable(this.isEditable());
			cell.setToolTipText(this.toolTipText);
		} catch (Exception ex) {
			logger.trace(ex.getMessage(), ex);
		}
		return cell;
	}

	private Icon uncheckableLeafIcon = null;
	private Icon uncheckableOpenedIcon = null;
	private Icon uncheckableClosedIcon = null;

	public Icon getUncheckableLeafIcon() {
  		return uncheckableLeafIcon;
   	}

   	public void setUncheckableLeafIcon(Icon uncheckableLeafIcon) {
  		this.uncheckableLeafIcon = uncheckableLeafIcon;
   	}

   	public Icon getUncheckableOpenedIcon() {
  		return uncheckableOpenedIcon;
   	}

   	public void setUncheckableOpenedIcon(Icon uncheckableOpenedIcon) {
  		this.uncheckableOpenedIcon = uncheckableOpenedIcon;
   	}

   	public Icon getUncheckableClosedIcon() {
  		return uncheckableClosedIcon;
   	}

	public void setUncheckableClosedIcon(Icon uncheckableClosedIcon) {
  		this.uncheckableClosedIcon = uncheckableClosedIcon;
	}

  private String toolTipText = null;

	public void setToolTipText(String tip) {
  		this.toolTipText = tip;
  }

   	public String getToolTipText() {
  		return toolTipText;
   	}

  /**
   * Returns no icon here; the renderer shows whatever a subclass returns beside the text and sizes
   * the label to its height.
   */
  protected Icon getUserIcon(boolean expanded, boolean leaf, boolean enable) {
    return null;
  }
}
