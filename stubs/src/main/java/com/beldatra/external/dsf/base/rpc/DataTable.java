// Stand-in for the maker's RPC layer (com.beldatra.external.dsf.base.rpc): a named table of
// records with named columns, carried in an RpcMessage.
package com.beldatra.external.dsf.base.rpc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class DataTable implements Serializable, Iterable<DataRecord> {
    private static final long serialVersionUID = 1L;

    private final String name;
    private String[] columns = new String[0];
    private final List<DataRecord> records = new ArrayList<DataRecord>();

    public DataTable(String name) {
        this.name = name;
    }

    public DataTable(String name, String[] columns) {
        this.name = name;
        setColumns(columns);
    }

    public String getName() {
        return name;
    }

    public void setColumns(String[] columns) {
        this.columns = columns.clone();
    }

    int indexOf(String column) {
        return Arrays.asList(columns).indexOf(column);
    }

    int columnCount() {
        return columns.length;
    }

    public void add(Object[] values) {
        DataRecord record = new DataRecord(this);
        for (int i = 0; i < values.length; i++) {
            record.set(i, values[i]);
        }
        records.add(record);
    }

    public void add(DataRecord record) {
        records.add(record);
    }

    /** Adds a name/value row; a table of parameters has the columns "name" and "value". */
    public void addParameter(String key, Object value) {
        if (columns.length == 0) {
            setColumns(new String[] {"name", "value"});
        }
        add(new Object[] {key, value});
    }

    public int size() {
        return records.size();
    }

    public DataRecord get(int index) {
        return records.get(index);
    }

    public Iterator<DataRecord> iterator() {
        return records.iterator();
    }

    public String toString() {
        return name + Arrays.toString(columns) + records;
    }
}
