/*
 * A mutable record of one segment of preview rows held in the buffer. It stores the segment's
 * first and last row in the whole table and in the buffer, its first and last page numbers, the Y
 * offsets used on those two pages, and how many of its rows fall on each of them. Every field
 * starts at -1. PreViewFormatCalculator reads -1 as "not yet set" and fills the fields in as it
 * paginates the segment.
 */
package com.beldatra.iview.templates.print;

/**
 * 当前buffer中数据的一些信息。
 */
final class PreViewDataInfo {
	/**
	 * The calculator fills several fields only while they are still -1, so the first value written
	 * during one pagination pass is the one kept.
	 */
	private int sRowOfTable = -1; //buffer的开始数据在整个表格中的第几行
	private int eRowOfTable = -1; //buffer的结束数据在整个表格中的第几行
	/**
	 * Buffer positions are relative to the current buffer start: the calculator shifts them when
	 * earlier rows are removed from the buffer or new rows are put in front of them.
	 */
	private int sRowOfBuf   = -1; //buffer的开始数据在buffer里的第几行
	private int eRowOfBuf   = -1; //buffer的结束数据在buffer里的第几行
	private int sPage       = -1; //buffer的开始数据所在页号
	private int ePage       = -1; //buffer的结束数据所在页号
	/**
	 * Holds the Y space this segment used on its first page, or 0 when the segment began at the
	 * top of a page that it then filled.
	 */
	private int sStartingY  = -1; //buffer的开始数据所在页的开始Y坐标
	private int eStartingY  = -1; //buffer的结束数据所在页的开始Y坐标
	private int sPageRowCount = -1; //buffer的开始数据占开始页行数
	private int ePageRowCount = -1; //buffer的结束数据占结束页行数
	
	public void setSRowOfTable(int sRowOfTable){
		this.sRowOfTable=sRowOfTable;
	}
	
	public int getSRowOfTable(){
		return this.sRowOfTable;
	}
	
	public void setERowOfTable(int eRowOfTable){
		this.eRowOfTable=eRowOfTable;
	}
	
	public int getERowOfTable(){
		return this.eRowOfTable;
	}
	
	public void setSRowOfBuf(int sRowOfBuf){
		this.sRowOfBuf=sRowOfBuf;
	}
	
	public int getSRowOfBuf(){
		return this.sRowOfBuf;
	}
	
	public void setERowOfBuf(int eRowOfBuf){
		this.eRowOfBuf=eRowOfBuf;
	}
	
	public int getERowOfBuf(){
		return this.eRowOfBuf;
	}
	
	public void setSPage(int sPage){
		this.sPage=sPage;
	}
	
	public int getSPage(){
		return this.sPage;
	}
	
	public void setEPage(int ePage){
		this.ePage=ePage;
	}
	
	public int getEPage(){
		return this.ePage;
	}
	
	public void setSStartingY(int sStartingY){
		this.sStartingY=sStartingY;
	}
	
	public int getSStartingY(){
		return this.sStartingY;
	}
	
	public void setEStartingY(int eStartingY){
		this.eStartingY=eStartingY;
	}
	
	public int getEStartingY(){
		return this.eStartingY;
	}
	
	public void setSPageRowCount(int sPageRowCount){
		this.sPageRowCount=sPageRowCount;
	}
	
	public int getSPageRowCount(){
		return this.sPageRowCount;
	}
	
	public void setEPageRowCount(int ePageRowCount){
		this.ePageRowCount=ePageRowCount;
	}
	
	public int getEPageRowCount(){
		return this.ePageRowCount;
	}
	
	/**
	 * Writes all ten fields as labelled lines, with no trailing newline after the last one.
	 */
	public String toString(){
		StringBuffer sb=new StringBuffer();
		sb.append("Start Row of Table: ");
		sb.append(this.sRowOfTable);
		sb.append("\n");
		sb.append("End Row Of Table: ");
		sb.append(this.eRowOfTable);
		sb.append("\n");
		sb.append("Start Row of buffer: ");
		sb.append(this.sRowOfBuf);
		sb.append("\n");
		sb.append("End Row of buffer: ");
		sb.append(this.eRowOfBuf);
		sb.append("\n");
		sb.append("Start Page: ");
		sb.append(this.sPage);
		sb.append("\n");
		sb.append("End Page: ");
		sb.append(this.ePage);
		sb.append("\n");
		sb.append("Start Y of Starting page: ");
		sb.append(this.sStartingY);
		sb.append("\n");
		sb.append("End Y of starting page: ");
		sb.append(this.eStartingY);
		sb.append("\n");
		sb.append("Starting page row count: ");
		sb.append(this.sPageRowCount);
		sb.append("\n");
		sb.append("Ending page row count: ");
		sb.append(this.ePageRowCount);
		return sb.toString();
	}
}
