package com.beldatra.iview.framework.util;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

public class AnyBoolean extends AnyBase {
	public static final String TRUE_VALUE = "true";

	public AnyBoolean(ORB orb) {
		super(orb);
	}

	/* (non-Javadoc)
	 * @see AnyTypeHelper#getAnyObject(java.lang.String)
	 */
	@Override
	public Any getAnyObject(String paramValue) {
		// Null or empty text yields null rather than an Any holding false.
		if ((paramValue == null) || (paramValue.length() == 0)) {
			return null;
		} else {
			Any tmpAny = null;
			if (null != this.orb) {
				tmpAny = this.orb.create_any();
				// Any text other than "true" in any letter case, such as "yes" or "1", becomes
				// false, so this path never fails to parse.
				tmpAny.insert_boolean(TRUE_VALUE.equalsIgnoreCase(paramValue));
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
		return boolean.class;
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
		// Returns the shared Boolean constants instead of allocating a new wrapper.
		return (p.extract_boolean()) ? Boolean.TRUE: Boolean.FALSE;
	}

	/**
	 * Description copied from class:
	 * <code>AnyTypeHelper</code>
	 * 
	 * @return String the name of the mapped java type
	 */
	@Override
	public String getTypeInfo() {
		return "boolean";
	}

	/**
	 * Description copied from class:
	 * <code>AnyTypeHelper</code>
	 * 
	 * @return Integer the TC Kind
	 */
	@Override
	public Integer getTypeCode() {
		return Integer.valueOf(TCKind._tk_boolean);
	}

	/* (non-Javadoc)
	 * @see AnyTypeHelper#getAnyObject(java.lang.Object)
	 */
	@Override
	public Any getAnyObject(Object paramValue) {
		Any tmpAny = null;
		if (null != this.orb) {
			tmpAny = this.orb.create_any();
			// paramValue must be a Boolean; when an ORB is present, other types throw
			// ClassCastException.
			tmpAny.insert_boolean(((Boolean) paramValue).booleanValue());
		}
		return tmpAny;
	}
}
