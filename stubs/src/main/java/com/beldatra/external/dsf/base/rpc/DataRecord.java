// Stand-in for the maker's RPC layer (com.beldatra.external.dsf.base.rpc): one row of a
// DataTable, read by column name or index.
package com.beldatra.external.dsf.base.rpc;

import java.io.Serializable;
import java.util.Arrays;

public class DataRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    private final DataTable table;
    private Object[] values;

    public DataRecord(DataTable table) {
        this.table = table;
        this.values = new Object[table.columnCount()];
    }

    void set(int index, Object value) {
        if (index >= values.length) {
            values = Arrays.copyOf(values, index + 1);
        }
        values[index] = value;
    }

    public void set(String column, Object value) {
        set(column(column), value);
    }

    private int column(String column) {
        int index = table.indexOf(column);
        if (index < 0) {
            throw new IllegalArgumentException("No column " + column + " in " + table.getName());
        }
        return index;
    }

    public Object getObject(int index) {
        return index < values.length ? values[index] : null;
    }

    public String get(int index) {
        Object v = getObject(index);
        return v == null ? null : v.toString();
    }

    public String get(String column) {
        return get(column(column));
    }

    public int getInt(int index) {
        Object v = getObject(index);
        return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(String.valueOf(v).trim());
    }

    public int getInt(String column) {
        return getInt(column(column));
    }

    public boolean getBoolean(String column) {
        Object v = getObject(column(column));
        return v instanceof Boolean ? (Boolean) v : Boolean.parseBoolean(String.valueOf(v));
    }

    public DataTable getTable(String column) {
        int index = table.indexOf(column);
        Object v = index < 0 ? null : getObject(index);
        return v instanceof DataTable ? (DataTable) v : null;
    }

    public String toString() {
        return Arrays.toString(values);
    }
}
