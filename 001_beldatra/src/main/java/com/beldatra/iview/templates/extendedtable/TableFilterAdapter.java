/*
 * Filters a SortableTableModel's rows without discarding any. Each pass drains the model's rows
 * and a private backup of rows hidden earlier, and tests each row against a tree of FilterElement
 * conditions. Matches go to the model and the rest become the new backup. Cells are compared
 * through TableSorter.compareTwoValues or case-insensitive text tests, and the same comparator
 * sorts and de-duplicates the values listed for a column's filter.
 */
package com.beldatra.iview.templates.extendedtable;

import com.beldatra.iview.templates.basictable.filter.FilterElement;
import com.beldatra.iview.templates.basictable.filter.Operators;

import java.util.Collection;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

final class TableFilterAdapter 
{
	private static final int INITIAL_CAPACITY = 16;
		
	/**
	 * Holds the rows hidden by the last filter pass, kept so that a later, looser filter can bring
	 * them back.
	 */
	private Vector<Vector<Object>> backupDataVector  = new Vector<Vector<Object>>(INITIAL_CAPACITY);
	
	private final SortableTableModel model;
	
	private FilterElement previousFilter = null;
	
	private static final int MAX_COL_VALUE_COUNT = 500;
	
	 TableFilterAdapter(SortableTableModel model)
	{
		this.model = model;
	}
	
	public void filterDataVector(FilterElement filter)
	{	
		previousFilter = filter;
		applyFilterOnDataVector(filter);
	}
	
	/**
	 * Running with a null filter passes every row, so all hidden rows return to the model and the
	 * backup ends empty.
	 */
	public void applyFilterOnDataVector(FilterElement filter)
	{
		Vector<Vector<Object>> filtered = new Vector<Vector<Object>>(INITIAL_CAPACITY);
		Vector<Vector<Object>> nonFiltered = new Vector<Vector<Object>>(INITIAL_CAPACITY);
		
		@SuppressWarnings("unchecked")
		Vector<Vector<Object>> vector = (Vector)model.getDataVector();
		
		int rowCount = vector.size();
		// Removing from the front until the vector is empty drains the vector the model handed
		// out, so each row lands in exactly one of the two new lists.
		while (rowCount > 0)
		{
			Vector<Object> row = vector.remove(0);
			if (isFilterSatisfied(row, filter))
			{
				filtered.add(row);
			}
			else
			{
				nonFiltered.add(row);
			}
			rowCount = vector.size();
		}

		// check for backup dataVector
		if (backupDataVector != null)
		{
			rowCount = backupDataVector.size();
			while (rowCount > 0)
			{
				Vector<Object> row = backupDataVector.remove(0);
				if (isFilterSatisfied(row, filter))
				{
					filtered.add(row);
				}
				else
				{
					nonFiltered.add(row);
				}
				rowCount = backupDataVector.size();
			}
		}

		backupDataVector = nonFiltered;
		
		model.setFilteredDataVector(filtered);
	}

	private boolean isFilterSatisfied(Vector<Object> row, FilterElement element)
	{
		if(null == element)
		{
			return true;
		}
		
		// Example: a group of A, B and C with OR folds as (A or B) or C. Every child is evaluated,
		// because the recursive call runs before the operator is applied. A group with no children
		// passes.
		if (element.isCondition())
		{
			return evaluateCond(element, row);
		}
		else  if(element.getChildCount() > 0)
		{
			//first child
			boolean filterPassed =  isFilterSatisfied(row, element.getChildAt(0));
			//second and beyond child
			int count = element.getChildCount();
			for(int index = 1; index < count; index++)
			{
				filterPassed = evaluateGroupCond(element.getGroupOperator(), filterPassed,
									isFilterSatisfied(row, element.getChildAt(index)));
			}
			return filterPassed;
		}

		return true;
	}
	
	private boolean evaluateGroupCond(Operators.GroupOperator operator, boolean operand1, boolean operand2)
	{
		boolean evalResult = false;
		
		switch(operator)
		{
		case GROUP_OP_AND:
			evalResult = operand1 && operand2;
			break;

		case GROUP_OP_OR:
			evalResult = operand1 || operand2;
			break;
		}
		return evalResult;
	}
	
	private boolean evaluateCond(final FilterElement element, final Vector<?> row)
	{
		int columnIndex = element.getColumnIndex();
		Object valueToCompateWith = element.getCondValue();
		// columnIndex indexes the row vector directly, so it must be a model column index within
		// the row's size.
		Object columnValue = row.get(columnIndex);
		String columnText = (columnValue == null) ? "" : columnValue.toString();

		boolean compareResult = false;
		Operators.Operator operator = element.getCondOperator();
		switch (operator)
		{
		case EQUALS:
		case NOT_EQUALS:
		case GREATER_THAN:
		case GREATER_THAN_EQUALS:
		case LESS_THAN:
		case LESS_THAN_EQUALS:
			// The filter value is the first argument, so op < 0 means the cell is larger. For a
			// value of 10 and a cell of 15, op is -1 and GREATER_THAN passes.
			int op = TableSorter.compareTwoValues(valueToCompateWith, columnValue);
			compareResult = evaluateComparisonCond(operator, op);
			break;

		case BEGINS_WITH:
			// Text tests upper-case both sides and treat a null cell as empty text, so a filter of
			// "ab" matches a cell "ABC".
			compareResult = (columnText.toUpperCase().startsWith(valueToCompateWith.toString().toUpperCase()));
			break;

		case NOT_BEGINS_WITH:
			compareResult = !(columnText.toUpperCase().startsWith(valueToCompateWith.toString().toUpperCase()));
			break;

		case ENDS_WITH:
			compareResult = (columnText.toUpperCase().endsWith(valueToCompateWith.toString().toUpperCase()));
			break;

		case NOT_ENDS_WITH:
			compareResult = !(columnText.toUpperCase().endsWith(valueToCompateWith.toString().toUpperCase()));
			break;

		case CONTAINS:
			compareResult = (columnText.toUpperCase().contains(valueToCompateWith.toString().toUpperCase()));
			break;

		case NOT_CONTAINS:
			compareResult = !(columnText.toUpperCase().contains(valueToCompateWith.toString().toUpperCase()));
			break;

		case EXIST_IN:
			// EXIST_IN and NOT_EXIST_IN need an Object[] value. Any other value makes both of them
			// false.
			if (valueToCompateWith instanceof Object[])
			{
				compareResult = isValueExistIn((Object[]) valueToCompateWith, columnValue);
			}
			break;

		case NOT_EXIST_IN:
			if (valueToCompateWith instanceof Object[])
			{
				compareResult = !isValueExistIn((Object[]) valueToCompateWith, columnValue);
			}
			break;

		}

		return compareResult;

	}
	
	private boolean evaluateComparisonCond(Operators.Operator operator, int comparisonResult)
	{
		boolean result = false;
		switch (operator)
		{
		case EQUALS:
			result = (comparisonResult == 0);
			break;

		case NOT_EQUALS:
			result = (comparisonResult != 0);
			break;

		case GREATER_THAN:
			result = (comparisonResult < 0);
			break;

		case GREATER_THAN_EQUALS:
			result = (comparisonResult <= 0);
			break;

		case LESS_THAN:
			result = (comparisonResult > 0);
			break;

		case LESS_THAN_EQUALS:
			result = (comparisonResult >= 0);
			break;
		}

		return result;
	}
	
	private boolean isValueExistIn(Object[] array, Object value)
	{
		for (Object object : array)
		{
			if (TableSorter.compareTwoValues(object, value) == 0)
				return true;
		}
		return false;
	}
	
	public Collection<Object> getFilterColumnValues(int column)
	{
		// The comparator merges values that compare equal, so Integer 1 and Double 1.0 become one
		// entry. It also orders null first, so null cells are kept as a value.
		Set<Object> colValues = new TreeSet<Object>(new ColumnValueComparator());
		int rowCount = model.getRowCount();
		for (int index = 0; index < rowCount; index++)
		{
			colValues.add(model.getValueAt(index, column));
			// Stops once 500 distinct values are held, so a large column yields only the values
			// met in its first rows.
			if (colValues.size() == MAX_COL_VALUE_COUNT)
				break;
		}
		return colValues;
	}
	
	
	private static class ColumnValueComparator implements Comparator<Object>
	{
		public int compare(Object val1, Object val2)
		{
			return TableSorter.compareTwoValues(val1, val2);
		}
	}
	
	
	/**
	 * Returns the field itself, so changes made by the caller alter the rows the next pass
	 * restores.
	 */
	public Vector<Vector<Object>> getBackupDataVector()
	{
		return backupDataVector;
	}
	
}
