package com.beldatra.iview.framework.modulemanagement;

/**
 * One parameter of a cross invoke: its type name (such as "int" or "String", see AnyConverter)
 * and its value as text.
 */
public class Parameter {

    private String paramType = null;

    private String paramValue = null;

    public Parameter(String paramType, String paramValue) {
        this.paramType = paramType;
        this.paramValue = paramValue;
    }

    public String getParamType() {
        return paramType;
    }

    public String getParamValue() {
        return paramValue;
    }
}
