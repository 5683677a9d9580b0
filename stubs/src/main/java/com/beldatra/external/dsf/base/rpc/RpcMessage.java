// Stand-in for the maker's RPC layer (com.beldatra.external.dsf.base.rpc), which can't be had:
// the named fields and tables of one request, response or pushed event.
package com.beldatra.external.dsf.base.rpc;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class RpcMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

    public void set(String name, Object value) {
        fields.put(name, value);
    }

    public Object get(String name) {
        return fields.get(name);
    }

    public void addTable(DataTable table) {
        fields.put(table.getName(), table);
    }

    public String getString(String name) {
        Object v = fields.get(name);
        return v == null ? null : v.toString();
    }

    public int getInt(String name) {
        return (int) getLong(name);
    }

    public long getLong(String name) {
        Object v = fields.get(name);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v == null) {
            throw new IllegalArgumentException("No field " + name);
        }
        return Long.parseLong(v.toString().trim());
    }

    public boolean getBoolean(String name) {
        Object v = fields.get(name);
        return v instanceof Boolean ? (Boolean) v : Boolean.parseBoolean(String.valueOf(v));
    }

    public byte[] getByteArray(String name) {
        return (byte[]) fields.get(name);
    }

    public String[] getStringArray(String name) {
        return (String[]) fields.get(name);
    }

    public int[] getIntArray(String name) {
        return (int[]) fields.get(name);
    }

    public DataTable getTable(String name) {
        Object v = fields.get(name);
        return v instanceof DataTable ? (DataTable) v : null;
    }

    public String toString() {
        return fields.toString();
    }
}
