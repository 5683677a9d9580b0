/*
 * Holds an ordered list of Parameter objects in a Vector that is created on the first add. Until
 * then, isEmpty returns true, getParamCount returns 0, getParameter returns null and getParameters
 * returns null.
 */
package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.util.log.IviewLogger;

import java.util.Vector;

public class ParameterList {
    private static IviewLogger logger = IviewLogger.getLogger(ParameterList.class, "IVIEW");

    /**
     * Stays null until addParameter runs for the first time. getParameters hands out this same
     * vector, not a copy.
     */
    private Vector parameters = null;

    public ParameterList() { }

    public boolean isEmpty() {
        if ((null == parameters)) {
            return true;
        }

        if ((parameters.size() == 0)) {
            return true;
        }

        return false;
    }

    public void addParameter(final Parameter para) {
        if ((null == parameters)) {
            parameters = new Vector(10);
        }

        parameters.add(para);
    }

    public Parameter getParameter(final int index) {
        if (null == parameters) {
            return null;
        }

        // An index at or past the size is logged and returns null. A negative index is not checked
        // here and is passed straight to Vector.get.
        if (index >= parameters.size()) {
            logger.error("The index is out of range " + index);
            return null;
        }

        return (Parameter) parameters.get(index);
    }

    public int getParamCount() {
        if (null == parameters) {
            return 0;
        }
        return parameters.size();
    }

    public Vector getParameters() {
        return parameters;
    }
}
