package com.beldatra.iview.framework.util;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

public class AnyFloat extends AnyBase {
	public AnyFloat(ORB orb) {
		super(orb);
	}

	/* (non-Javadoc)
	 * @see AnyTypeHelper#getAnyObject(java.lang.String)
	 */
	@Override
	public Any getAnyObject(String paramValue) {
		// Null or empty text yields null rather than 0.0f.
		if ((paramValue == null) || (paramValue.length() == 0)) {
			return null;
		} else {
			float param = 0;
			try {
				// Values beyond float range become Infinity and extra digits are rounded to the
				// nearest float; unparsable text returns null instead of throwing.
				param = Float.parseFloat(paramValue);
			} catch (Exception ex) {
				return null;
			}
			Any tmpAny = null;
			if (null != this.orb) {
				tmpAny = this.orb.create_any();
				tmpAny.insert_float(param);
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
		return float.class;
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
		return new Float(p.extract_float());
	}

	/**
	 * Description copied from class:
	 * <code>AnyTypeHelper</code>
	 * 
	 * @return String the name of the mapped java type
	 */
	@Override
	public String getTypeInfo() {
		return "float";
	}

	/**
	 * Description copied from class:
	 * <code>AnyTypeHelper</code>
	 * 
	 * @return Integer the TC Kind
	 */
	@Override
	public Integer getTypeCode() {
		return Integer.valueOf(TCKind._tk_float);
	}

	/* (non-Javadoc)
	 * @see AnyTypeHelper#getAnyObject(java.lang.Object)
	 */
	@Override
	public Any getAnyObject(Object paramValue) {
		Any tmpAny = null;
		if (null != this.orb) {
			tmpAny = this.orb.create_any();
			// paramValue must be a Float; a Double throws ClassCastException rather than being
			// narrowed.
			tmpAny.insert_float(((Float) paramValue).floatValue());
		}
		return tmpAny;
	}

}
