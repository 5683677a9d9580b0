/*
 * Read-only view of a filter tree node, which is either a condition (column index, operator,
 * value) or a group whose children are joined by a group operator.
 */
package com.beldatra.iview.templates.basictable.filter;

import com.beldatra.iview.templates.basictable.TableActionElement;

public interface FilterElement extends TableActionElement {
    public FilterElement getChildAt(int index);
    
    public int getChildCount();
    
    public FilterElement getParent();
    
    public boolean isCondition();
    
    public Operators.GroupOperator getGroupOperator();
    
    public int getColumnIndex();
    
    public Object getCondValue();
    
    public Operators.Operator getCondOperator();
}
