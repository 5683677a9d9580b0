package com.beldatra.iview.templates.basictable;

/**
 * Columns order and compare by display index alone; name, width, state and sort flags take no part
 * in compareTo, equals or hashCode.
 */
public class ColumnInformation implements Comparable {

	public static final int VISIBLE_SHOW = 0;
	public static final int VISIBLE_HIDE = 1;
	public static final int VISIBLE_ALWAYS_SHOW = 2;
	public static final int VISIBLE_ALWAYS_HIDE = 3;
	public static final int VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE = 4;

	/** Other names of the VISIBLE_* states, used by BasicTable. */
	public static final int NORMAL = VISIBLE_SHOW;
	public static final int HIDDEN = VISIBLE_HIDE;
	public static final int ALWAYS_SHOW = VISIBLE_ALWAYS_SHOW;
	public static final int ALWAYS_HIDE = VISIBLE_ALWAYS_HIDE;
	public static final int ALWAYS_SHOW_NOINDEX_CHANGE = VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE;

	/** Other names of the VISIBLE_* states, used by CustomizeDlg: a REMOVED column is not listed, a FIXED one can't move. */
	public static final int STATE_DISPLAYED = VISIBLE_SHOW;
	public static final int STATE_HIDDEN = VISIBLE_HIDE;
	public static final int STATE_ALWAYS_SHOWN = VISIBLE_ALWAYS_SHOW;
	public static final int STATE_REMOVED = VISIBLE_ALWAYS_HIDE;
	public static final int STATE_FIXED = VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE;

	/** 列标识 */
	private Object identifier = null;
	/** 列名 */
	private String colName = null;
	/** 列状态 */
	private int state = VISIBLE_SHOW;
	/** 栏位宽度 */
	private int colWidth = 0;
	/** 显示的顺序 */
	private int index = 0;
	/**列是否被排序过**/
	private boolean columnSorted = false;
	/**列是否以descending排序**/
	private boolean isDescending = false;
	/**添加到hashCode中的随机数**/
	private final double rand = Math.random();
	/**
	 * 构造方法
	 * 
	 * @param identifier
	 *            列标识
	 * @param colName
	 *            列名
	 * @param state
	 *            列状态
	 * @param colWidth
	 *            栏位宽度
	 * @param index
	 *            显示的顺序
	 */
	public ColumnInformation(Object identifier, String colName, int state,
			int colWidth, int index) {
		if (null == identifier || null == colName) {
			throw new IllegalArgumentException(
					"identifier or colName can not be null.");
		}
		// Only the five VISIBLE_* constants, 0 through 4, are accepted here.
		if(state!=VISIBLE_SHOW && state!=VISIBLE_HIDE && state!=VISIBLE_ALWAYS_SHOW && state!=VISIBLE_ALWAYS_HIDE && state!=VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE){
			throw new IllegalArgumentException("state must be one of 'VISIBLE_SHOW'," +
					"'VISIBLE_HIDE','VISIBLE_ALWAYS_SHOW' or 'VISIBLE_ALWAYS_HIDE'" +
					"or 'VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE'.");
		}
		this.identifier = identifier;
		this.colName = colName;
		this.state = state;
		this.colWidth = colWidth;
		this.index = index;
	}

	/**
	 * 构造方法
	 * 
	 * @param identifier
	 *            列标识
	 * @param colName
	 *            列名
	 * @param state
	 *            列状态
	 * @param colWidth
	 *            栏位宽度
	 * @param index
	 *            显示的顺序
	 */
	public ColumnInformation(Object identifier, String colName, int state,
			int colWidth, int index, boolean columnSorted, boolean isDescending) {
		this(identifier,colName,state,colWidth,index);
		this.columnSorted = columnSorted;
		this.isDescending = isDescending;
	}

	/**
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object o) {
		if (!(o instanceof ColumnInformation)) {
			throw new IllegalArgumentException("o must be ColumnInformation type.");
		}
		
		// Ascending by index; two columns with the same index compare as 0 and so count as equal.
		int index=((ColumnInformation)o).getIndex();
		if(this.getIndex() > index){
			return 1;
		}else if(this.getIndex() < index){
			return -1;
		}else{
			return 0;
		}
	}

	@Override
	public boolean equals(Object o) {
		// Equality follows compareTo, so any two columns sharing an index are equal.
		return 0==this.compareTo(o);
	}

	@Override
	public int hashCode() {
		int result = 7;
		// Math.random() is in [0,1), so (int)rand is always 0 and every instance hashes to 31*7 =
		// 217; a single value keeps the hash consistent with index-only equality.
		result = 31 * result + (int)rand;
		return result;
	}

	/**
	 * @param columnSorted the columnSorted to set
	 */
	public void setColumnSorted(boolean columnSorted) {
		this.columnSorted = columnSorted;
	}

	/**
	 * @return the columnSorted
	 */
	public boolean isColumnSorted() {
		return columnSorted;
	}

	/**
	 * @param isDescending the isDescending to set
	 */
	public void setDescending(boolean isDescending) {
		this.isDescending = isDescending;
	}

	/**
	 * @return the isDescending
	 */
	public boolean isDescending() {
		return isDescending;
	}

	/**
	 * @param identifier
	 *            the identifier to set
	 */
	public void setIdentifier(Object identifier) {
		this.identifier = identifier;
	}

	/**
	 * @return the identifier
	 */
	public Object getIdentifier() {
		return identifier;
	}

	/**
	 * @param colName
	 *            the colName to set
	 */
	public void setColName(String colName) {
		this.colName = colName;
	}

	/**
	 * @return the colName
	 */
	public String getColName() {
		return colName;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	/**
	 * @param colWidth
	 *            the colWidth to set
	 */
	public void setColWidth(int colWidth) {
		this.colWidth = colWidth;
	}

	/**
	 * @return the colWidth
	 */
	public int getColWidth() {
		return colWidth;
	}

	/**
	 * @param index
	 *            the index to set
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}

	public String toString() {
		return this.colName;
	}

}
