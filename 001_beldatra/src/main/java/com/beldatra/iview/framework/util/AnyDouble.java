package com.beldatra.iview.framework.util;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

public class AnyDouble extends AnyBase {

	public AnyDouble(ORB orb) {
		super(orb);
	}

	/* (non-Javadoc)
	 * @see AnyTypeHelper#getAnyObject(java.lang.String)
	 */
	@Override
	public Any getAnyObject(String paramValue) {
		// Null or empty text yields null rather than 0.0.
		if ((paramValue == null) || (paramValue.length() == 0)) {
			return null;
		} else {
			double param = 0;
			try {
				// Accepts what Double.parseDouble accepts, including "NaN", "Infinity" and
				// exponents such as "1e3"; unparsable text returns null instead of throwing.
				param = Double.parseDouble(paramValue);
			} catch (Exception ex) {
				return null;
			}
			Any tmpAny = null;
			if (null != this.orb) {
				tmpAny = this.orb.create_any();
				tmpAny.insert_double(param);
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
		return double.class;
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
		return new Double(p.extract_double());
	}

	/**
	 * Description copied from class:
	 * <code>AnyTypeHelper</code>
	 * 
	 * @return String the name of the mapped java type
	 */
	@Override
	public String getTypeInfo() {
		return "double";
	}

	/**
	 * Description copied from class:
	 * <code>AnyTypeHelper</code>
	 * 
	 * @return Integer the TC Kind
	 */
	@Override
	public Integer getTypeCode() {
		return Integer.valueOf(TCKind._tk_double);
	}

	/* (non-Javadoc)
	 * @see AnyTypeHelper#getAnyObject(java.lang.Object)
	 */
	@Override
	public Any getAnyObject(Object paramValue) {
		Any tmpAny = null;
		if (null != this.orb) {
			tmpAny = this.orb.create_any();
			// paramValue must be a Double; an Integer or Float throws ClassCastException rather
			// than being widened.
			tmpAny.insert_double(((Double) paramValue).doubleValue());
		}
		return tmpAny;
	}
}
