package com.beldatra.iview.framework.util;

import com.beldatra.iview.framework.modulemanagement.Parameter;
import com.beldatra.iview.framework.modulemanagement.ParameterList;

import java.util.Hashtable;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 * Converter Implementation which converts simple java types to corba Any types
 * and visa versa.<br>
 * Implemented java types:
 * <li>int</li>
 * <li>short</li>
 * <li>String</li>
 * <li>float</li>
 * <li>double</li>
 * <li>boolean</li>
 * <li>long</li>
 * <li>char</li>
  */
public class AnyConverter {

	/**
	 * Speicher für die unterschiedlichen Konverter
	 */
	protected Hashtable converterStore = new Hashtable(11);
	protected ORB orb = null;

	/**
	 * Hashtabelle für die TypeCodes
	 */
	protected Hashtable converterTCKindStore = new Hashtable(11);

	/**
	 * erzeugt alle Konverter
	 */
	public AnyConverter(ORB orb) {
		// create converter objects
		this.orb = orb;
		// Each helper is registered twice: by its type name for lookups from text and by its
		// TCKind for lookups from received Any values. A later helper with the same key replaces
		// an earlier one.
		AnyTypeHelper helper = null;
		helper = new AnyInt(this.orb);
		converterStore.put(helper.getTypeInfo(), helper);
		converterTCKindStore.put(helper.getTypeCode(), helper);

		helper = new AnyShort(this.orb);
		converterStore.put(helper.getTypeInfo(), helper);
		converterTCKindStore.put(helper.getTypeCode(), helper);

		helper = new AnyString(this.orb);
		converterStore.put(helper.getTypeInfo(), helper);
		converterTCKindStore.put(helper.getTypeCode(), helper);

		helper = new AnyBoolean(this.orb);
		converterStore.put(helper.getTypeInfo(), helper);
		converterTCKindStore.put(helper.getTypeCode(), helper);

		helper = new AnyLong(this.orb);
		converterStore.put(helper.getTypeInfo(), helper);
		converterTCKindStore.put(helper.getTypeCode(), helper);

		helper = new AnyDouble(this.orb);
		converterStore.put(helper.getTypeInfo(), helper);
		converterTCKindStore.put(helper.getTypeCode(), helper);

		helper = new AnyFloat(this.orb);
		converterStore.put(helper.getTypeInfo(), helper);
		converterTCKindStore.put(helper.getTypeCode(), helper);

		helper = new AnyChar(this.orb);
		converterStore.put(helper.getTypeInfo(), helper);
		converterTCKindStore.put(helper.getTypeCode(), helper);
		
	}

	

	/**
	 * getParameters gets all parameters of a command in Any format
	 * 
	 * @param paramTypesAndValues
	 *            array of strings which holds type and parameter value of a
	 *            command. Structure: String[] paramTypesAndValues = { "int",
	 *            "4", "String", "4","boolean", "true"}; (like the global
	 *            settings)
	 * @return the parameters as Any objects
	 */
	public Any[] getParameters(String[] paramTypesAndValues) {

		Any[] commandParameters = null;
        if (paramTypesAndValues != null) {
            // Input holds type/value pairs, so there is one Any per pair: six entries give three
            // parameters.
            commandParameters = new Any[paramTypesAndValues.length / 2];

            for (int i = 0; i < paramTypesAndValues.length; i = i + 2) {
                AnyTypeHelper tmpHelper = (AnyTypeHelper) converterStore.get(paramTypesAndValues[i]);
                // An unknown type name leaves a null slot at that position, so later parameters
                // keep their positions.
                if (tmpHelper != null) {
                    commandParameters[i / 2] = tmpHelper.getAnyObject(paramTypesAndValues[i + 1]);
                }
            }
        } else { // no params, creating null params
            // Null input yields two Any values holding the text "null" rather than an empty array.
            commandParameters = new Any[2];
            AnyString helper = new AnyString(orb);
            commandParameters[0] = helper.getAnyObject("null");
            commandParameters[1] =helper.getAnyObject("null");
        }

		return commandParameters;
	}
	
	public Any[] getParameters(ParameterList parameterList) {
		
		Any[] commandParameters = null;
		if(parameterList != null){
			// One slot per parameter; a null parameter or an unknown type leaves its slot null.
			commandParameters = new Any[parameterList.getParamCount()];
			
			for(int i = 0; i < parameterList.getParamCount(); i++) {
			    Parameter parameter = parameterList.getParameter(i);
				if(null != parameter){
					// Type names are case-sensitive keys such as "int" or "String".
					AnyTypeHelper tmpHelper = (AnyTypeHelper) converterStore.get(parameter.getParamType());
					if (tmpHelper != null) {
						commandParameters[i] = tmpHelper.getAnyObject(parameter.getParamValue());
					}
				}
			}
		}
		else{//no Params, creating null params
			// As with the string form, no list yields two Any values holding "null".
			commandParameters = new Any[2];
			AnyString helper = new AnyString(orb);
			commandParameters[0] = helper.getAnyObject("null");
			commandParameters[1] =helper.getAnyObject("null");
		}
		
		return commandParameters;
	}

	/**
	 * get a converter by a given TCKind
	 * 
	 * @param tcKind
	 *            the asked Type code
	 * @return the Converter
	 */
	public AnyTypeHelper get(Integer tcKind) {
		// Returns null when no helper is registered for the given TCKind.
		return (AnyTypeHelper) converterTCKindStore.get(tcKind);
	}

	/**
	 * get an Any Object where the parameter value was converted.
	 * 
	 * @param paramType
	 *            the parameter type
	 * @param paramValue
	 *            the parameter value
	 * @return Any the asked type
	 */
	public Any getAny(String paramType, Object paramValue) {
		Any tmpAny = null;
		// An unregistered type name returns null instead of an Any.
		AnyTypeHelper tmpAnyType = (AnyTypeHelper) converterStore.get(paramType);
		if (tmpAnyType != null) {
			tmpAny = tmpAnyType.getAnyObject(paramValue);
		}

		return tmpAny;
	}

	/**
	 * get the value for a Any object
	 * 
	 * @param paramType
	 *            the parameter type as String
	 * @param paramValue
	 *            the parameter value of the corba type
	 * @return the asked parameter value in normal java mode
	 */
	public Object getParameterValue(String paramType, Any paramValue) {
		Object result = null;
		if (paramType != null) {
			// A null type name returns null; a name with no registered helper throws
			// NullPointerException.
			result = ((AnyTypeHelper) converterStore.get(paramType)).getParameterValue(paramValue);
		}
		return result;
	}

}
