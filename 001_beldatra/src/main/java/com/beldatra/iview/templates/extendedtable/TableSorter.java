package com.beldatra.iview.templates.extendedtable;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.log.IviewLogger;

import java.text.Collator;

/**
 * Sorts the rows of a SortableTableModel by reordering the model's index
 * array with a binary insertion sort; the row data itself is not moved.
 */
public class TableSorter
{

	private static IviewLogger logger = IviewLogger.getLogger(TableSorter.class, "IVIEW");

	private SortableTableModel model = null;

	private int unSortRows = 0;

	private int lastUnSortRows = 0;
	
	/**
	 * A single static collator is shared by all compares, and its strength is reset to SECONDARY
	 * before each use, so case differences are ignored. The locale is read once, when the class
	 * loads.
	 */
	private static Collator myCollator = Collator.getInstance(ResourceMng.getInstance().getLocale());

	public TableSorter(SortableTableModel model)
	{
		this.model = model;
	}

	/**
	 * Sort the specified column in ascend order or descend order.
	 * 
	 * @param column
	 *            the specified column.
	 * @param flgAsc
	 *            if the flag is true,then sort in ascend order,otherwise sort
	 *            in descend order.
	 */
	public void sort(int column, boolean flgAsc)
	{
		// Only rows in [unSortRows, rowCount - lastUnSortRows - 1] are sorted, and the leading and
		// trailing rows stay fixed. For example, 10 rows with unSortRows 1 and lastUnSortRows 2
		// sort rows 1 to 7. A range of fewer than two rows does nothing.
		int rowsNum = 0;
		int lowNum = 0;
		int highNum = 0;

		rowsNum = model.getRowCount();

		lowNum = getValidateRowNum(unSortRows);

		highNum = getValidateRowNum(rowsNum - lastUnSortRows - 1);

		if (highNum <= lowNum)
		{
			return;
		}

		sortArithmatic(column, flgAsc, lowNum, highNum);
	}

	/**
	 * Sort using insert-sort algorithm.
	 * 
	 * @param column
	 *            the specified column.
	 * @param flgAsc
	 *            if the flag is true,then sort in ascend order,otherwise sort
	 *            in descend order.
	 * @param lowNum
	 *            limitation of insert sort.[lowNum,highNum]
	 * @param highNum
	 *            limitation of insert sort.[lowNum,highNum]
	 */
	private void sortArithmatic(int column, boolean flgAsc, int lowNum, int highNum)
	{
		int[] indexs = model.getIndexes();

		int index = 0;
		int compareNum = 0;
		int low = 0;
		int high = 0;

		// Binary search finds where row index belongs within the already sorted part [lowNum,
		// index). Because equal values move low to the right, equal rows keep their order.
		for (index = lowNum + 1; index <= highNum; index++)
		{
			low = lowNum;
			high = index;

			while (low < high)
			{
				compareNum = (low + high) / 2;

				if (flgAsc == true)
				{
					if (compareRowsByColumn(index, compareNum, column) <= 0)
					{
						low = compareNum + 1;// use Binary inser
					}
					else
					{
						high = compareNum;// use Binary insert
					}
				}
				else
				{
					if (compareRowsByColumn(index, compareNum, column) >= 0)
					{
						low = compareNum + 1;// use Binary inser
					}
					else
					{
						high = compareNum;// use Binary insert
					}
				}
			}

			// Moves the entry at index down to position low and shifts the entries between up by
			// one. The XOR swap relies on i and i - 1 being different slots.
			for (int i = index; i > low; i--)
			{
				indexs[i - 1] ^= indexs[i];
				indexs[i] ^= indexs[i - 1];
				indexs[i - 1] ^= indexs[i];
			}
		}
	}

	/**
	 * Compare row1 with row2 under the specified column.
	 * 
	 * @param row1
	 *            first compare row.
	 * @param row2
	 *            second compare row.
	 * @param column
	 *            the specified column.
	 * @return <code>int</code> if row1 >row2,then return 1, if row1 =row2,
	 *         then return 0 if row1 <row2, then return -1.
	 */
	private int compareRowsByColumn(int row1, int row2, int column)
	{

		// Any failure while reading or comparing is logged at trace level, and the rows are
		// treated as equal.
		try
		{
			Object value1 = null;
			Object value2 = null;

			value1 = model.getValueAt(row1, column);
			value2 = model.getValueAt(row2, column);

			return compareTwoValues(value1, value2);
		}
		catch (Exception ex)
		{
			logger.trace(ex.getMessage(), ex);
		}

		return 0;
	}

	/**
	 * Null sorts lowest. Numbers of any type compare as doubles, so Integer 3 equals Long 3.0.
	 * Dates compare by milliseconds, strings by the collator, and false comes before true. Other
	 * types use compareTo when the classes match, and otherwise fall back to comparing their text.
	 */
	public static int compareTwoValues(Object o1, Object o2)
	{
		if (o1 == null && o2 == null)
		{
			return 0;
		}
		else if (o1 == null)
		{// Define null less than everything.
			return -1;
		}
		else if (o2 == null)
		{
			return 1;
		}
		
		
		if (o1 instanceof Number && o2 instanceof Number)
		{
			double d1 = ((Number) o1).doubleValue();
			double d2 = ((Number) o2).doubleValue();
			
			if (d1 < d2)
			{
				return -1;
			}
			else if (d1 > d2)
			{
				return 1;
			}
			else
			{
				return 0;
			}
		}
		else if (o1 instanceof java.util.Date && o2 instanceof java.util.Date)
		{
			long n1 = ((java.util.Date) o1).getTime();
			long n2 = ((java.util.Date) o2).getTime();
			
			if (n1 < n2)
			{
				return -1;
			}
			else if (n1 > n2)
			{
				return 1;
			}
			else
			{
				return 0;
			}
		}
		else if (o1 instanceof String && o2 instanceof String)
		{
			String s1 = (String) o1;
			String s2 = (String) o2;
			int result = 0;		
			myCollator.setStrength(Collator.SECONDARY);
	        result = myCollator.compare(s1, s2);

			if (result < 0)
			{
				return -1;
			}
			else if (result > 0)
			{
				return 1;
			}
			else
			{
				return 0;
			}
		}
		else if (o1 instanceof Boolean && o2 instanceof Boolean)
		{
			boolean b1 = ((Boolean) o1).booleanValue();
			boolean b2 = ((Boolean) o2).booleanValue();
			
			if (b1 == b2)
			{
				return 0;
			}
			else
			{ // Define false < true
				return (b1) ? 1 : -1;
			}
		}
		else if (o1 instanceof Comparable && o1.getClass() == o2.getClass())
		{
			return ((Comparable) o1).compareTo(o2);
		}
		else if (o2 instanceof Comparable && (o1.getClass() != o2.getClass()))
		{
			try
			{
				ICustomObject co1 = null;
				BasicImplementation bImp = null;
				Object converted = null;

				// Only a String first operand is converted to the other value's type. In every
				// other case, converted stays null.
				if (o1.getClass().equals(String.class))
				{
					Object eImp = ObjectCreator.getImpl(o2.getClass());

					if(eImp != null && eImp instanceof BasicImplementation)
					{
						bImp = (BasicImplementation) eImp;
						bImp.setKeyImpl(o2);

						// Compares again using the value converted from the text.
						return compareTwoValues(bImp.getObject((String) o1), o2);						
					}
					else
					{
						co1 = (ICustomObject) eImp;
						converted = co1.getObject((String) o1);
					}
				}

				// Without a conversion this fails and falls back to comparing the text.
				return ((Comparable) converted).compareTo(o2);
			}
			catch (Exception ex)
			{
				String s1 = o1.toString();
				String s2 = o2.toString();
				int result = 0;		
				myCollator.setStrength(Collator.SECONDARY);
		        result = myCollator.compare(s1, s2);
		
				if (result < 0)
				{
					return -1;
				}
				else if (result > 0)
				{
					return 1;
				}
				else
				{
					return 0;
				}
			}
		}
		else
		{
			String s1 = o1.toString();
			String s2 = o2.toString();
			int result = 0;		
			myCollator.setStrength(Collator.SECONDARY);
	        result = myCollator.compare(s1, s2);
	
			if (result < 0)
			{
				return -1;
			}
			else if (result > 0)
			{
				return 1;
			}
			else
			{
				return 0;
			}
		}
	}

	protected void setUnSortRows(int unSortRows)
	{
		this.unSortRows = unSortRows;
	}

	protected void setLastUnSortRows(int lastUnSortRows)
	{
		this.lastUnSortRows = lastUnSortRows;
	}

	/**
	 * Clamps rowNum to [0, rowCount - 1]. With zero rows the result is -1, so sort returns without
	 * doing anything.
	 */
	private int getValidateRowNum(int rowNum)
	{
		int currNum = rowNum;
		int rowsNum = 0;

		rowsNum = model.getRowCount();

		currNum = Math.max(0, currNum);
		currNum = Math.min(rowsNum - 1, currNum);

		return currNum;
	}

}
