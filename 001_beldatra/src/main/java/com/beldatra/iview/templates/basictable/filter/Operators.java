package com.beldatra.iview.templates.basictable.filter;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.util.ResourceBundle;

/**
 * Contains Group operators and Operator types which can be used to create
 * Condition objects in the filter object model.
 */
public final class Operators {
	/**
	 * Loaded once when the class initializes and shared by both enums. A key missing from the
	 * bundle makes getString throw while the enum that uses it initializes.
	 */
	private static ResourceBundle res= ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile(
					"mainfrm/iview/templates/basictable/Res");

	/**
	 * Enum for group operators
	 */
    public enum GroupOperator{
    	/**
    	 * toString returns the localized label, so the text changes with the locale. Use name() or
    	 * the constant itself where a stable identifier is needed.
    	 */
    	GROUP_OP_AND(res.getString("Cond_GOP_AND")),GROUP_OP_OR(res.getString("Cond_GOP_OR"));
    	private final String name;

    	private GroupOperator(String s) {
    		name = s;
    	}

    	public String toString() {
    		return name;
    	}

    };// end of enum GroupOperator
    
	/**
	 * Enum for operator types
	 */
    public enum Operator{
    	/**
    	 * Display labels come from the bundle. The declaration order here fixes each constant's
    	 * ordinal.
    	 */
    	CONTAINS(res.getString("Cond_OP_CONTAINS")),NOT_CONTAINS(res.getString("Cond_OP_NOT_CONTAINS")),
    	EQUALS(res.getString("Cond_OP_EQUALS")), NOT_EQUALS(res.getString("Cond_OP_NOT_EQUALS")),
    	GREATER_THAN(res.getString("Cond_OP_GREATER_THAN")), GREATER_THAN_EQUALS(res.getString("Cond_OP_GREATER_THAN_EQUALS")), 
    	LESS_THAN(res.getString("Cond_OP_LESS_THAN")), LESS_THAN_EQUALS(res.getString("Cond_OP_LESS_THAN_EQUALS")), 
    	BEGINS_WITH(res.getString("Cond_OP_BEGINS_WITH")), NOT_BEGINS_WITH(res.getString("Cond_OP_NOT_BEGINS_WITH")),
    	ENDS_WITH(res.getString("Cond_OP_ENDS_WITH")), NOT_ENDS_WITH(res.getString("Cond_OP_NOT_ENDS_WITH")), 
    	EXIST_IN(res.getString("Cond_OP_EXISTS_IN")), NOT_EXIST_IN(res.getString("Cond_OP_NOT_EXIST_IN"));
 
    	private final String name;
    	
    	private Operator(String s) {
    		name = s;
    	}//end of constructor
    	    	
    	public String toString() {
    		return name;
    	}
    };// end of enum Operator
    
}//end of class Operators
