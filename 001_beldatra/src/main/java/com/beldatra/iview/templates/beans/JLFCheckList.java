/*
 * A JList whose items are drawn as check boxes and whose selection toggles instead of being
 * replaced. Clicking an item adds it to the selection, and clicking it again removes it, so
 * selected rows act as ticked boxes.
 */
package com.beldatra.iview.templates.beans;

import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListModel;

public class JLFCheckList extends JList
{
	/**
	 * Each list gets its own selection model and renderer, and every constructor installs both
	 * after super has set up the data.
	 */
	private ToggleSelectionModel selectModel = new ToggleSelectionModel();
	private CheckRenderer render = new CheckRenderer();
	
    public JLFCheckList()
    {
        setSelectionModel(selectModel);
        setCellRenderer(render);
    }

    public JLFCheckList(Object[] obj)
    {
        super(obj);
        setSelectionModel(selectModel);
        setCellRenderer(render);
    }

    public JLFCheckList(Vector vector)
    {
        super(vector);
        setSelectionModel(selectModel);
        setCellRenderer(render);
    }

    public JLFCheckList(ListModel listModel)
    {
        super(listModel);
        setSelectionModel(selectModel);
        setCellRenderer(render);
    }

    private final class ToggleSelectionModel extends
            DefaultListSelectionModel
    {
        /**
         * Only the anchor index i is tested: if it is selected, the whole range i..j is removed,
         * otherwise the range is added to the current selection. E.g. clicking row 2 twice selects
         * it and then deselects it.
         */
        public void setSelectionInterval(int i, int j)
        {
            if(isSelectedIndex(i))
                removeSelectionInterval(i, j);
            else
                addSelectionInterval(i, j);
        }
    }
}
