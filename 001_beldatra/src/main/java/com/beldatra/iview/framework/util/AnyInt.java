package com.beldatra.iview.framework.util;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

public class AnyInt extends AnyBase {
	/**
	 * Konstruktor AnyInt
	 */
	public AnyInt(ORB orb) {
		super(orb);
	}

	/* (non-Javadoc)
	 * @see AnyTypeHelper#getAnyObject(java.lang.String)
	 */
	@Override
	public Any getAnyObject(String paramValue) {
		// Null or empty text yields null rather than 0.
		if ((paramValue == null) || (paramValue.length() == 0)) {
			return null;
		} else {
			int param = 0;
			try {
				// Text outside the int range, such as "2147483648", or with a decimal point fails
				// to parse and returns null.
				param = Integer.parseInt(paramValue);
			} catch (Exception ex) {
				return null;
			}
			Any tmpAny = null;
			if (null != this.orb) {
				tmpAny = this.orb.create_any();
				// A Java int is 32 bits and matches CORBA long, so insert_long is the matching
				// call.
				tmpAny.insert_long(param);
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
		return int.class;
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
		return Integer.valueOf(p.extract_long());
	}

	/**
	 * Description copied from class:
	 * <code>AnyTypeHelper</code>
	 * 
	 * @return String the name of the mapped java type
	 */
	@Override
	public String getTypeInfo() {
		return "int";
	}

	/**
	 * Description copied from class:
	 * <code>AnyTypeHelper</code>
	 * 
	 * @return Integer the TC Kind
	 */
	@Override
	public Integer getTypeCode() {
		// Registered under tk_long to match insert_long, so a lookup by type code finds this
		// helper for 32-bit values.
		return Integer.valueOf(TCKind._tk_long);
	}

	/* (non-Javadoc)
	 * @see AnyTypeHelper#getAnyObject(java.lang.Object)
	 */
	@Override
	public Any getAnyObject(Object paramValue) {
		Any tmpAny = null;
		if (null != this.orb) {
			tmpAny = this.orb.create_any();
			// paramValue must be an Integer; a Long or Short throws ClassCastException.
			tmpAny.insert_long(((Integer) paramValue).intValue());
		}
		return tmpAny;
	}
}
