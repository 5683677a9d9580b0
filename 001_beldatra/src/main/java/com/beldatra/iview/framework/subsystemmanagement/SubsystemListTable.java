package com.beldatra.iview.framework.subsystemmanagement;

import com.beldatra.iview.templates.basictable.BasicTable;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * This class is used to show all subsystem info in a table(at about page).
 * */
public class SubsystemListTable extends BasicTable
{

  /** columns. */
  private static final String[] COLUMNS = { SubsystemAboutPage.RES.getString("Name_Column"),
      SubsystemAboutPage.RES.getString("Version_Column"),
      SubsystemAboutPage.RES.getString("Description_Column") };

  /** DefaultTableModel. */
  private DefaultTableModel model = new DefaultTableModel(COLUMNS, 0);

  /**
   * The SubsystemListTable's constructor.
   * */
  public SubsystemListTable()
  {
    super();
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Columns are created from the model, so the model must be set before widths are adjusted.
    setModel(model);
    for (int i = 0; i < model.getColumnCount(); i++)
    {
      // Fixed preferred width of 145 for each of the three columns.
      getColumnModel().getColumn(i).setPreferredWidth(145);
    }
    // Auto resize is off so the fixed widths hold, and the table scrolls instead of squeezing
    // columns.
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
  }

  /**
   * SubsystemListTable.addRow.
   * @param subsystem SubsystemInfo
   * */
  public void addRow(SubsystemInfo subsystem)
  {
    // Subsystems whose about.show is false never appear in the table.
    if (null != subsystem && subsystem.isShowInfo())
    {
      Object[] ob = new Object[] { subsystem.getLabel(), subsystem.getVersion(), subsystem.getDescription() };
      model.addRow(ob);
    }
  }

  /**
   * @param row int
   * @param column int
   * @return boolean
   */
  @Override
  public boolean isCellEditable(int row, int column)
  {
    // The about table is read-only; no cell can be edited.
    return false;
  }
}
