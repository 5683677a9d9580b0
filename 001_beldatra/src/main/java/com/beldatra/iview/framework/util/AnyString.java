package com.beldatra.iview.framework.util;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

public class AnyString extends AnyBase {

	public AnyString(ORB orb) {
		super(orb);
	}

    /* (non-Javadoc)
     * @see AnyTypeHelper#getAnyObject(java.lang.String)
     */
    @Override
    public Any getAnyObject(String paramValue) {
        // Empty text returns null, so an empty string cannot be sent through this overload; the
        // Object overload has no such check.
        if ((paramValue == null) || (paramValue.length() == 0)) {
            return null;
        } else {
            Any tmpAny = null;
            if (null != this.orb) {
                tmpAny = this.orb.create_any();
                // The text is stored as given, with no trimming, and "null" is stored as that
                // literal word.
                tmpAny.insert_string(paramValue);
            }
            return tmpAny;
        }
    }

	/**
	 * Description copied from class:
	 * <code>AnyTypeHelper</code>
	 * 
	 * @return java.lang.Class the Class that represents the parameter type
	 */
	@Override
	public Class getParameterClass() {
		return String.class;
	}

	/**
	 * Description copied from class:
	 * <code>AnyTypeHelper</code>
	 * 
	 * @return Object the value of the parameter
	 * @param p
	 *            org.omg.CORBA.Any the value of the parameter in the corba mode
	 */
	@Override
	public Object getParameterValue(Any p) {
		return p.extract_string();
	}

	/**
	 * Description copied from class:
	 * <code>AnyTypeHelper</code>
	 * 
	 * @return String the name of the mapped java type
	 */
	@Override
	public String getTypeInfo() {
		return "String";
	}

	/**
	 * Description copied from class:
	 * <code>AnyTypeHelper</code>
	 * 
	 * @return Integer the TC Kind
	 */
	@Override
	public Integer getTypeCode() {
		// Registered under tk_string, so received string values are looked up to this helper.
		return Integer.valueOf(TCKind._tk_string);
	}

	/* (non-Javadoc)
	 * @see AnyTypeHelper#getAnyObject(java.lang.Object)
	 */
	@Override
	public Any getAnyObject(Object paramValue) {
		Any tmpAny = null;
		if (null != this.orb) {
			tmpAny = this.orb.create_any();
			// A value that is not a String throws ClassCastException when an ORB is present.
			tmpAny.insert_string((String) paramValue);
		}
		return tmpAny;
	}
}
