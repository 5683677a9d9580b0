/*
 * A TableModel backed by a Vector of row Vectors, each row holding one value per column. Column
 * headers come from a static array loaded from the resource bundle and shared by all instances. No
 * listeners are kept, so inserts, removals and edits notify nobody. Cells are never editable in
 * place. Index errors in removeRow, getValueAt and setValueAt are logged and swallowed.
 */
package com.beldatra.iview.templates.addressbook;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class AddressBookModel implements TableModel, Serializable
{
    private static IviewLogger logger = IviewLogger.getLogger( AddressBookModel.class, "IVIEW" );

    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile
                                        ("mainfrm/iview/templates/addressbook/Res");

    /**
     * Static, so getColumnCount, getColumnName and createNewRow use the same array in every
     * instance. It is also skipped by serialization.
     */
    private static String[] columnNames =
    {
        res.getString("ServerName"), res.getString("ServerIP"),
        res.getString("ServerPort")
    };
    private Vector tableData = new Vector(10);

    public int getRowCount()
    {
        return tableData.size();
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    public String getColumnName(int col)
    {
        return columnNames[col];
    }

    /**
     * 向地址簿中插入一条信息。
     */
    public void insertRow(int index)
    {
        // A negative index inserts at the top. An index above the row count makes Vector.add
        // throw, and this method does not catch that.
        tableData.add(index < 0 ? 0 : index, createNewRow());
    }

    /**
     * 建立一条新的记录
     * @return Vector
     */
    public Vector createNewRow()
    {
        // Each column is pre-filled with "", so that setValueAt's Vector.set has an existing
        // element to replace.
        Vector data = new Vector(10);
        int count = columnNames.length;
        for (int i = 0; i < count; i++)
        {
            data.add(i, "");
        }
        return data;
    }

    /**
     * 移除一条指定索引的记录。
     */
    public void removeRow(int index)
    {
        try
        {
            // An out-of-range index is logged and nothing is removed.
            tableData.remove(index);
        }
        catch (Exception ex)
        {
            logger.trace(ex.getMessage(), ex);
        }
    }

    /**
     * 获取指定行的数据
     * @return Vector
     */
    public Vector getRowData(int row)
    {
        // Unlike getValueAt, a bad row index throws to the caller.
        return (Vector) tableData.get(row);
    }

    /**
     * 获取指定行列的单元数据。
     * @return Object
     */
    public final Object getValueAt(int row, int col)
    {
        try
        {
            // A row or column out of range yields "" instead of an exception.
            return ((Vector) tableData.get(row)).get(col);
        }
        catch (Exception ex)
        {
            logger.trace(ex.getMessage(), ex);
            return "";
        }
    }

    /**
     * 设置单元格数据。
     */
    public final void setValueAt(Object value, int row, int col)
    {
        // The column must already exist in the row. A bad index is logged and the value is
        // dropped.
        try
        {
            ((Vector) tableData.get(row)).set(col, value);
        }
        catch (Exception ex)
        {
            logger.trace(ex.getMessage(), ex);
        }
    }

    public boolean isCellEditable(int row, int col)
    {
        // Cells change only through explicit setValueAt calls.
        return false;
    }

    public final Class getColumnClass(int col)
    {
        return String.class;
    }

    public final void addTableModelListener(TableModelListener t)
    {}

    public final void removeTableModelListener(TableModelListener t)
    {}

    
    public Vector getTableData()
    {
        // Returns the live Vector, so callers' changes alter the model directly.
        return tableData;
    }

   
    public void setTableData(Vector tableData)
    {
        this.tableData = tableData;
    }

   
    public String[] getColumnNames()
    {
        return columnNames;
    }

   
    public void setColumnNames(String[] columnNames)
    {
        // Assigns the static array, so every instance's headers and new rows follow it.
        AddressBookModel.columnNames = columnNames;
    }

    /**
     * 写序列化化对象。
     */
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // Only tableData is written. The static headers, logger and bundle are taken from the
        // class when it loads.
        out.defaultWriteObject();
    }

    /**
     * 读反序列化对象。
     */
    private void readObject(final ObjectInputStream ois) throws ClassNotFoundException, IOException
    {
        ois.defaultReadObject();
    }
}
