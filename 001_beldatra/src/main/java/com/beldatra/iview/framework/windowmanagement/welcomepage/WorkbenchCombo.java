package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commini.TextButton;

public class WorkbenchCombo {

    private String wbId = "";
    private String wbName = "";
    private boolean selected = false;
    private WorkbenchButton button = null;

    /**
     * to initialize the class
     * @param obj
     * @param select
     */
    public WorkbenchCombo(final TextButton obj, final boolean select) {
        // obj must be a WorkbenchButton or the cast throws ClassCastException.
        button = (WorkbenchButton) obj;
        wbId = button.getWorkbenchId();
        wbName = button.getFullName();
        selected = select;
    }

    /**
     * returns the work bench name
     * @return the name
     */
	@Override
    public String toString() {
        // The combo box displays this full name.
        return wbName;
    }
	
	/**
	 * returns the id
	 * @return the work bench id
	 */
	public String getId() {
		return wbId;
	}
	

	/**
	 * returns the selected obj
	 * @param sel
	 * @return the first selected entry, or null if none is selected
	 */
	public static WorkbenchCombo getSelected(final WorkbenchCombo[] sel) {
		// sel must be non-null with no null entries; the first selected one wins.
		for (WorkbenchCombo combo : sel) {
			if(combo.isSelected())
				return combo;
		}
		return null;
	}

	/**
	 * @return the selected
	 */
	public final boolean isSelected() {
		return selected;
	}

	public final WorkbenchButton getButton() {
		return button;
	}
}
