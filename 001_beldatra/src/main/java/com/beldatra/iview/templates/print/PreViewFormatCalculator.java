/*
 * Computes page breaks for a print preview that keeps only a window of table rows in memory.
 * addPreviewData takes one chunk of rows and trims the buffer to about 500 rows by dropping whole
 * segments from the far end. It then analyzes the chunk and walks it page by page, forward through
 * computeNextPage or backward through computePreviousPage. Rows per page go into tablePageHashMap,
 * and the chunk's bounds go into a PreViewDataInfo that is appended or prepended to dataInfoList.
 * A fresh PreViewDataInfo must be set through setPreViewDataInfo before each addPreviewData,
 * because pagination writes into it and then nulls it.
 */
package com.beldatra.iview.templates.print;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.ResourceBundle;

/**
 * 计算打印时的分页数据
 */
public class PreViewFormatCalculator extends FormatCalculator {
	public static final ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/print/Res");
    /**
     * Each element is one table row: a LinkedList with one LinkedList of lines per column, which
     * is the layout calculateRowHeight relies on.
     */
    private ArrayList analyzedRowArrayList = new ArrayList(25);
    private int pagedIndex = 0; //当前页开始索引
    /**
     * Y already used on the page where the next forward chunk continues; 0 means the last forward
     * page was closed and the next chunk starts a new page.
     */
    private int nextStartingY = 0; //当前页开始Y坐标
    /**
     * The backward counterpart of nextStartingY: Y already used on the page where the next earlier
     * chunk continues.
     */
    private int previousStartingY = 0; //当前页结束Y坐标
    private int startPage = 0; //当前buffer的起始页
    private int endPage = 0; //当前buffer的结束页
    /** BUFFER的当前开始行 */
    private int startRow = -1;	//计算起始页所用到的区间是从上次取数据到endrow
    private int endRow = -1; //计算起始页所用到的区间是从上次取数据到endrow，idx_s<=idx<idx_e
    /**
     * Total row count of the source data, compared with endRow by isComputeOver.
     */
    private int rowCount = 0;

    private PreViewDataSource dataSource = null; //数据来源
    private boolean firstCompute = true; //返回当前页数据时是否为第一次计算分页数据
	/**
	 * Set by computePreviousPage when the backward walk does not end cleanly (page 0 reached with
	 * rows left, or updatePreview true); cleared by computeNextPage when startRow is not 0.
	 */
	boolean update = false; //是否更新数据
	/**
	 * Holds a page number, not a row: the start page of the first computation, which updatePreview
	 * compares against.
	 */
	private int previousStartRow = 0; //上一次的开始页起始数据行
	private PreViewDataInfo dataInfo = null; //buffer的当前数据信息
	/**
	 * Ordered from the top of the buffer to the bottom; forward chunks are added last and backward
	 * chunks first, so its order matches analyzedRowArrayList.
	 */
	private LinkedList dataInfoList = new LinkedList(); //记录buffer中每段数据的信息
	
    /** construct a newFormatCalculator */
    public PreViewFormatCalculator(String tablTitle, String conditionTitle, String tailTitle, String[] tableHeaders,
                            int[] alignments, Collection data, int rowCount, boolean totleRecordsPosition, boolean hasAlias) {
    	super(tablTitle, conditionTitle, tailTitle, tableHeaders, alignments, data, rowCount, totleRecordsPosition, hasAlias);
    	
        this.rowCount = rowCount;
    }

	/** 添加预览行数据 */
    public void addPreviewData(Collection datas, int pagedIndex, boolean isNextPage){
    	// Cleared first so that the checks below report only errors found for this chunk.
    	headerError = false;; //在分头页的头判断前肯定没有错误

    	this.pagedIndex = pagedIndex;

    	int curRowCount = this.analyzedRowArrayList.size(); //当前已经计算的数据行数
		int newRowCount = datas.size(); //新增数据行数

		//控制内存中保存的最大数据量
		if(curRowCount + newRowCount > 500){
			removePreViewData(curRowCount + newRowCount - 500, isNextPage);
		}
		
    	// Evaluated after trimming; computePageCountForPreview uses it to add the totals row to
    	// totalRowCount only for the first chunk of an empty buffer.
    	inAppending = this.analyzedRowArrayList.size() != 0;
    	// splittedRows is reset so that the count + splittedRows arithmetic below counts only the
    	// extra buffer rows that analyzeData produces for this chunk.
    	splittedRowsBackup += splittedRows;
    	splittedRows = 0;
		// On a header error, clearForHeaderError empties the paging state but keeps startRow and
		// endRow.
		if(checkForHeaderError()){
			return;
		}
    	
    	//计算新增数据行页码关系
		computePageCountForPreview(datas, this.pageFormat, isNextPage);
    	
    	if(checkForHeaderError()){
    		return;
    	}
    }
    
    /** 控制buffer中数据量始终为500条 */
    private void removePreViewData(int count, boolean isNextPage){
    	PreViewDataInfo pdi;
    	// Paging forward keeps the newest rows, so whole segments are dropped from the front.
    	if(isNextPage){ //向下翻页,移除(count)条前面的数据
    		while(count > 0){
    			pdi = (PreViewDataInfo)this.dataInfoList.removeFirst();
    			// The buffer range is inclusive: a segment spanning buffer rows 0 to 99 removes
    			// 100 rows.
    			int removeRowCount = pdi.getERowOfBuf() - pdi.getSRowOfBuf() + 1; //要移除的buffer数据行数

    			//移除buffer中要移除的数据
    			for(int i = 0; i < removeRowCount; i++){
    				this.analyzedRowArrayList.remove(0);
    			}
    			
    			//调整buffer的每一段数据的当前数据信息
    			for(int i = 0; i < this.dataInfoList.size(); i++){
    				PreViewDataInfo tmpData = (PreViewDataInfo)this.dataInfoList.get(i);
	    			tmpData.setSRowOfBuf(tmpData.getSRowOfBuf() - removeRowCount);
	    			tmpData.setERowOfBuf(tmpData.getERowOfBuf() - removeRowCount);
    			}

    			// count can go below zero, because only whole segments are removed.
    			count -= removeRowCount;

    			//调整当前buffer中数据起始页的相关信息
    			for(int i = pdi.getSPage(); i <= pdi.getEPage(); i++){
    				Object obj = this.tablePageHashMap.remove(new Integer(i));
    				if(null != obj && 0 == ((Integer)obj).intValue()){
    					this.onlySummaryPageCount--;
    				}
    			}
    		}

    		// The new first segment may share its start page with the last page of the removed
    		// segment, whose entry was just deleted. The entry is rebuilt with only this segment's
    		// rows on that page.
    		pdi = (PreViewDataInfo)this.dataInfoList.getFirst(); //更新当前buffer中数据起始页信息
   			this.startPage = pdi.getSPage();
   			this.startRow = pdi.getSRowOfTable();
   			this.previousStartingY = pdi.getSStartingY();
   			this.tablePageHashMap.put(new Integer(this.startPage), new Integer(pdi.getSPageRowCount()));

   			if(0 == pdi.getSPageRowCount()){
   				this.onlySummaryPageCount++;
   			}
    	}
    	else{ //向上翻页 
    		// Paging backward keeps the earliest rows, so segments are dropped from the end; the
    		// remaining buffer positions need no shift.
    		while(count > 0){
    			pdi = (PreViewDataInfo)this.dataInfoList.removeLast();
    			int removeRowCount = pdi.getERowOfBuf() - pdi.getSRowOfBuf() + 1; //要移除的buffer数据行数

	    		//移除buffer中要移除的数据
    			for(int i = 0; i < removeRowCount; i++){
    				this.analyzedRowArrayList.remove(this.analyzedRowArrayList.size() - 1);
    			}

    			count -= removeRowCount;

    			//调整当前buffer中数据结束页的相关信息
	   			for(int i = pdi.getSPage(); i <= pdi.getEPage(); i++){
    				Object obj = this.tablePageHashMap.remove(new Integer(i));
    				if(null != obj && 0 == ((Integer)obj).intValue()){
    					this.onlySummaryPageCount--;
    				}
	   			}
    		}

    		// Rebuilds the shared end page with only the new last segment's rows, mirroring the
    		// forward case.
    		pdi = (PreViewDataInfo)this.dataInfoList.getLast(); //更新当前buffer中数据结束页信息
   			this.endPage = pdi.getEPage();
   			this.endRow = pdi.getERowOfTable();
   			this.nextStartingY = pdi.getEStartingY();
   			this.tablePageHashMap.put(new Integer(this.endPage), new Integer(pdi.getEPageRowCount()));

   			if(0 == pdi.getEPageRowCount()){
   				this.onlySummaryPageCount++;
   			}
    	}
    }
     
	/** 计算出新增的预览数据的页码
	 * 
	 */
    private void computePageCountForPreview(Collection datas, PageFormat pF, boolean isNextPage){
    	// The totals row is counted once, on the first chunk only.
    	if(totleRecordsPosition && !inAppending){
	    	totalRowCount++;
	    	hasIncTotalRowCount = true;
	    }
    	if(! checkColumnWidths()){
	        initColumnWidths(pF);
	    }

	    // Column widths are adjusted only on the first chunk and then reused for every later
	    // chunk.
	    if(! isFirstComputeFinish){	    	
	    	isFirstComputeFinish = true;
	        adjustColumnWidths(pF);
	    }
	    
		int count = datas.size();

		if(isNextPage){
			analyzeData(this.analyzedRowArrayList, datas, count); //分析数据
			// Example: buffer size 200 after analysis, count 50, splittedRows 3 gives buffer rows
			// 147 to 199, which is count + splittedRows = 53 rows.
			this.dataInfo.setSRowOfBuf(this.analyzedRowArrayList.size() - count - splittedRows);
			this.dataInfo.setERowOfBuf(this.analyzedRowArrayList.size() - 1);
		}
		else{
			// Backward chunks are analyzed into a separate list and then put at the front of the
			// buffer, so every existing segment shifts down by their row count.
			ArrayList tmpArrayList = new ArrayList(datas.size());
			analyzeData(tmpArrayList, datas, count); //分析数据
			this.analyzedRowArrayList.addAll(0, tmpArrayList); //将新数据加在前面
			
			//调整buffer中每一段数据的当前数据信息
			for(int i = 0; i < this.dataInfoList.size(); i++){
    			PreViewDataInfo tmpData = (PreViewDataInfo)this.dataInfoList.get(i);
    			tmpData.setSRowOfBuf(tmpData.getSRowOfBuf() + datas.size() + splittedRows);
    			tmpData.setERowOfBuf(tmpData.getERowOfBuf() + datas.size() + splittedRows);
			}

			this.dataInfo.setSRowOfBuf(0);
			this.dataInfo.setERowOfBuf(count + splittedRows - 1);
		}

    	//计算页码
        if (isNextPage){
        	int startPage = this.pagedIndex;	//this.pagedIndex当前页开始索引
	        // If the last forward page was closed exactly (Y back to 0), this chunk starts on the
	        // next page; the first computation starts on pagedIndex itself.
	        if(this.nextStartingY == 0 && ! this.firstCompute) startPage++;
        	// The row argument counts rows left from the buffer end: buffer row = size − rowIndex.
        	computePreViewPage(startPage, count + splittedRows, isNextPage);
        }
        else{
	        int startPage = this.pagedIndex;
	        // A backward chunk starts on the page before when the earlier page boundary was closed
	        // at Y 0.
	        if(this.previousStartingY == 0) startPage--;
	       	computePreViewPage(startPage, count + splittedRows, isNextPage);
        }
    }

    /** 计算页码 */
    private void computePreViewPage(int startPage, int rowIndex, boolean isNextPage){
    	if(isNextPage){
    		computeNextPage(startPage, rowIndex);
    	}
    	else{
    		computePreviousPage(startPage, rowIndex);
    	}
    }

    /** 向下翻页计算页码 */
    private void computeNextPage(int startPage, int rowIndex){
		/* 先处理summary的页码信息 */

		int i = startPage;
		// Pages before the last summary page hold summary only and are recorded with 0 rows. Each
		// is counted as summary-only unless it was already recorded as 0.
		while(i < getSummaryPageCount() - 1){
			Object obj = this.tablePageHashMap.put(new Integer(startPage), new Integer(0));

			//最后一页结束后有summary,所以要将此页赋为0
			if(null == obj || 0 != ((Integer)obj).intValue()){
				this.onlySummaryPageCount++;
			}

			i++;
			startPage++;
		}

		//调整Summary的第一个Y要在当前页能容下显示才进行下一页
		if(i == getSummaryPageCount() - 1){ //只有最后一个页码的情况下才需要判断是否需要换页
			this.nextStartingY = this.nextStartingY + getSummaryHeight();
			if((getSummaryLastPrintingY() + 2 * PrintableTool.getFontHeight(TABLE_HEADER_FONT) - PrintableTool.getFontDescent(TABLE_HEADER_FONT)) > (int)pageFormat.getImageableHeight() - 10){ //如果放不下,要换页
				Object obj = this.tablePageHashMap.put(new Integer(startPage), new Integer(0));
				startPage++;

				if(null == obj || 0 != ((Integer)obj).intValue()){
					this.onlySummaryPageCount++;
				}
				this.nextStartingY = 0;
				printCountInNewPage = true;
			}
		}
    	// Kept so that the Y this chunk used on its first page can be computed once the loop ends.
    	int startingY_Before = this.nextStartingY; //获得调整Y之前的Y坐标

    	/* 然后处理表数据+本页显示行数+每页起始行在它所在页页码的后续的处理 */
		//表格Y坐标
        int startH = (int)pageFormat.getImageableHeight() - getDataAboveHeightForPrint();

        //要移除表头信息
        if(rowIndex == 0 && getTotleRecordsPosition()) startH = (int)pageFormat.getImageableHeight();
        
        int startRow_Before = rowIndex;
       	int rowCountStopLine = 0;
        // When the table end is loaded, the walk goes on to −1 so that the totals row, which sits
        // at buffer index size, is placed too.
        if(getTotleRecordsPosition() && isComputeOver()){
        	rowCountStopLine = -1;		//记录行数已经是最后一行，行记录分页是循环到行索引-1，而不是0
        }
        int tempHeight = calculateRowHeight(this.analyzedRowArrayList.size() - rowIndex);
        outer:
	        while (true) {
	            if (this.nextStartingY + tempHeight > startH){ //已经超出页尾部,停止了
	                break outer;
	            }
	            rowIndex--;
	            this.nextStartingY +=  tempHeight; //offset

	            if (rowIndex == rowCountStopLine){ //数据全部显示完全
	            	break outer;
	            }
	            tempHeight = calculateRowHeight(this.analyzedRowArrayList.size() - rowIndex);
	        }
	        if(this.dataInfo.getSStartingY() == -1){
	        	// Start Y is 0 when the chunk began at the top of the page (or right below the
	        	// summary on the last summary page) and then filled it; otherwise it is the Y this
	        	// chunk used on the page.
	        	if((0 == startingY_Before || (i == getSummaryPageCount() - 1 && startingY_Before == getSummaryHeight())) && (this.nextStartingY + tempHeight > startH)){
	        		this.dataInfo.setSStartingY(0);
	        	}
	        	else{
	        		this.dataInfo.setSStartingY(this.nextStartingY - startingY_Before);
	        	}
	        }
        
            //下一页开始Y应该归零，在本页能容下的记录刚好把内容填满
            if (this.nextStartingY + tempHeight > startH){
            	this.nextStartingY = 0;
            }
        
	        if (rowIndex == rowCountStopLine)
	            {
	            	this.dataInfo.setEStartingY(this.nextStartingY - startingY_Before);
	            }
        
        // Rows placed on this page: how far rowIndex dropped during the loop.
        int newRecordsPerPage = startRow_Before - rowIndex; //本页显示多少行数据
        boolean hasNewRecords = 0 != newRecordsPerPage; //本页是否显示了数据
        boolean singleLineRecord = false;	//独立超出行记录标志；每个记录超出最后一行后，需要实现换页功能，而不是继续计算下一行纪录的页数，
        // With no rows placed, checks whether one row (plus the summary on the last summary page)
        // is taller than the usable height. Such a row could never be placed, so further recursion
        // would not progress.
        if(0 == newRecordsPerPage){	//刚好填充满，计算是否after page

        	int heightWithSummary = 0;
        	if(i == getSummaryPageCount() - 1){ //给最后一页计算加上summary的高度
        		heightWithSummary = tempHeight + getSummaryLastPrintingY();
        	}
        	else{
        		heightWithSummary = tempHeight;
        	}

        	if(heightWithSummary > startH){
        		singleLineRecord = true;
        	}
        }
        if(this.dataInfo.getSPageRowCount() == -1 && hasNewRecords){
        	this.dataInfo.setSPageRowCount(newRecordsPerPage);
        }

        //数据全部计算完毕,记录结束页的行数
        if(rowIndex == rowCountStopLine){
        	this.dataInfo.setEPageRowCount(newRecordsPerPage);
        }

        //最后一行是否在本页装得下，没有则跳到下一页，否则在本页显示，这就相当于开始页和结束页了
        Object obj = this.tablePageHashMap.get(new Integer(startPage));
        if(obj != null){
        	newRecordsPerPage = newRecordsPerPage + ((Integer)obj).intValue();
        }
        obj = this.tablePageHashMap.put(new Integer(startPage), new Integer(newRecordsPerPage)); //将新的行数返回
        if(0 == newRecordsPerPage &&(null == obj || 0 != ((Integer)obj).intValue())){
	    	this.onlySummaryPageCount++;
        }

        //计算data的开始页,初始时赋予startPage,data的结束页正在计算的那一页
        if(this.dataInfo.getSPage() == -1 && hasNewRecords){
        	this.dataInfo.setSPage(startPage);
        }

        // Only the first computation fixes startPage and previousStartRow; later forward chunks
        // leave them alone.
        if (firstCompute){
            this.startPage = startPage;	//开始页不为0，不从0开始。
            this.firstCompute = false;
        	previousStartRow = this.startPage;
        }

        // The chunk is complete (or stuck on an oversized row): it is appended as the last
        // segment, and endPage moves to this page.
        if(rowIndex == rowCountStopLine || (singleLineRecord && i > this.summaryPageCount)){
        	this.dataInfo.setEPage(startPage);
        	this.dataInfoList.add(this.dataInfo); //已经计算完剩余的buffer数据的信息,添加该buffer所对应的起始信息

        	this.dataInfo = null;
        	this.endPage = startPage; //计算完毕后的结束页
        	
        	if(startRow != 0){
        		update = false;
        	}
        	return;
        }

        //计算下一页
       	startPage++;
       	
     	// Recurses once per page, so the stack depth grows with the number of pages a chunk
     	// covers.
     	computeNextPage(startPage, rowIndex);
    }

    
    /** 向上翻页计算页码 */
    private void computePreviousPage(int startPage, int endRowIndex){
        //基本同上

    	int rows = endRowIndex;
    	// Kept unchanged so the oversized-row check still refers to the summary page even after
    	// startPage moved on.
    	int firstPage = startPage; //调整summary换页之前的页码
    	
		/* 先处理summary的页码信息 */

		if(startPage == getSummaryPageCount() - 1){ //只有最后一个页码的情况下才需要判断是否需要换页
			this.previousStartingY = this.previousStartingY + getSummaryHeight();
			if((getSummaryLastPrintingY() + 2 * PrintableTool.getFontHeight(TABLE_HEADER_FONT) - PrintableTool.getFontDescent(TABLE_HEADER_FONT)) > (int)pageFormat.getImageableHeight() - 10){ //如果放不下,要换页
				
				Object obj = this.tablePageHashMap.put(new Integer(startPage), new Integer(0));
				if(null == obj || 0 != ((Integer)obj).intValue()){
					this.onlySummaryPageCount++;
				}
				startPage++;
				this.previousStartingY = 0;
				printCountInNewPage = true;
			}
		}
		int startingY_Before = this.previousStartingY;
		//然后处理表数据+本页显示行数+每页起始行在它所在页页码的后续的处理

		//表格Y坐标
		int startH = (int)pageFormat.getImageableHeight() - getDataAboveHeightForPrint();
		int startRow_Before = endRowIndex;

		// The backward walk starts from the chunk's last row: the chunk sits at buffer positions 0
		// to endRowIndex−1 after being prepended.
		int tempHeight = calculateRowHeight(endRowIndex - 1);
		while (true) {
			if (this.previousStartingY + tempHeight > startH){ //已经超出本页尾部,停止了
				break;
			}
			endRowIndex--;
			this.previousStartingY +=  tempHeight; //offset

			if (endRowIndex == 0){ //数据全部显示完全
				break;
			}
			tempHeight = calculateRowHeight(endRowIndex - 1);
		}
		// The first page visited is the segment's last page, so its end fields are set only on
		// that first visit.
		if(this.dataInfo.getEStartingY() == -1){
			if(startingY_Before == 0){
				this.dataInfo.setEStartingY(0);
			}
			else{
				this.dataInfo.setEStartingY(this.previousStartingY - startingY_Before);
			}
		}

		// All rows are placed, so this page is the segment's first page.
		if(endRowIndex == 0){
			if(startingY_Before == 0){
				this.dataInfo.setSStartingY(0);
			}
			else{
				this.dataInfo.setSStartingY(this.previousStartingY - startingY_Before);
			}
		}
		
		// Kept before any reset to 0, so the update check below can test whether a following row
		// would still fit.
		int startingY_After = this.previousStartingY;
		if(this.previousStartingY + tempHeight > startH){
			this.previousStartingY = 0;
		}
		
		int newRecordsPerPage = startRow_Before - endRowIndex; //本页显示多少行数据

		if(this.dataInfo.getEPageRowCount() == -1){
			this.dataInfo.setEPageRowCount(newRecordsPerPage);
		}

		if(this.dataInfo.getEPage() == -1){
			this.dataInfo.setEPage(startPage);
		}

		//数据全部计算完毕,记录开始页的行数
		if(endRowIndex == 0){
			this.dataInfo.setSPageRowCount(newRecordsPerPage);
		}

		boolean singleRecord = false;
		if(0 == newRecordsPerPage){//刚好填充满，计算是否after page
			
			int heightWithSummary = 0;
			if(firstPage == getSummaryPageCount() - 1){
				heightWithSummary = tempHeight + getSummaryLastPrintingY();
			}
			else{
				heightWithSummary = tempHeight;
			}

			if(heightWithSummary > startH){
				singleRecord = true;
			}
		}

		//最后一行是否在本页装得下，没有则跳到下一页，否则在本页显示，这就相当于开始页和结束页了
		Object obj = this.tablePageHashMap.get(new Integer(startPage));
        if(obj != null){
        	newRecordsPerPage = newRecordsPerPage + ((Integer)obj).intValue();
        }
        obj = this.tablePageHashMap.put(new Integer(startPage), new Integer(newRecordsPerPage)); //将新的行数返回

        if(0 == newRecordsPerPage &&(null == obj || 0 != ((Integer)obj).intValue())){
	    	this.onlySummaryPageCount++;
        }
        
		// Backward pagination is complete: the segment is put first, and update is derived from
		// updatePreview.
		if(0 == endRowIndex || (singleRecord && firstPage > this.summaryPageCount)){
			this.dataInfo.setSPage(startPage);
			this.dataInfoList.addFirst(this.dataInfo);
			this.dataInfo = null;
			this.update = updatePreview(startPage);
			// With the table top loaded and rows buffered after this chunk, update is also set
			// when the next buffered row still fits in the space left on this page.
			if(0 == endRowIndex && 0 == this.startRow && this.analyzedRowArrayList.size() > rows){
				if(startingY_After + calculateRowHeight(rows) <= startH){
					this.update = true;
				}
			}
		
			this.startPage = startPage; //向上翻页计算完毕后的开始页
			return;
		}
		// Page 0 is reached with rows left: they are recorded on page −1, startPage becomes −1 and
		// update is requested.
		if(startPage == 0 && endRowIndex > 0){ //已经是最上页,不能再向上翻页了
			this.update = true;
			this.startPage = startPage - 1;
			this.tablePageHashMap.put(new Integer(startPage - 1), new Integer(endRowIndex));
			return;
		}

		//计算上一页
		startPage--;

		computePreViewPage(startPage, endRowIndex, false);
    }
    
    /** 是否需要更新buffer,条件是显示的不是第一页,且显示的页码已经是起始页,
     * 	但是页码还不是0,所以还要向上找
     */
    private boolean updatePreview(int page){
    	// A negative page, or a top-of-table page other than the first computed start page, means
    	// the buffer paging no longer lines up.
    	if(page < 0) return true;
    	if(0 == this.startRow && page != this.previousStartRow){
    		return true;
    	}

    	return false;
    }

    /** 计算一行的高度 */
    public int calculateRowHeight(int rowIndex, int rowHeight) {
        // The rowHeight argument is ignored; the height is computed from the analyzed row.
        return calculateRowHeight(rowIndex);		//调用的是自身类内的方法
    }
    
    /** 计算一行的高度 */
    private int calculateRowHeight(int rowIndex) {
        // The buffer size stands for the totals row, which is two header-font lines high.
        if(rowIndex == analyzedRowArrayList.size() && getTotleRecordsPosition()) {	//计算的是总行记录高度
            return PrintableTool.getFontHeight(PreViewFormatCalculator.TABLE_HEADER_FONT) * 2;
        }else {
            LinkedList LineLinkedList = (LinkedList) analyzedRowArrayList.get(rowIndex);
            int tableColumnCount = this.tableHeaders.length;
            int rowCount = 1;
            if (tableColumnCount == 0) {		//表头为空，为每行加个默认高度
                return 6;
            }
            LinkedList list = (LinkedList) LineLinkedList.get(0);
            LinkedList maxColumnList = null;
            maxColumnList = list;
            // The column with the most wrapped lines sets the height. Example: font height 12 and
            // 3 lines give 12 × 3 + 6 = 42.
            for (int columnIx = 1; columnIx < tableColumnCount; columnIx++) {
                list = (LinkedList) LineLinkedList.get(columnIx);
                if (list.size() > maxColumnList.size()) {
                    maxColumnList = list;
                }
            }
            rowCount = maxColumnList.size();
            return PrintableTool.getFontHeight(getDataFont()) * rowCount + 6;
        }
    }
    
    /** 设置预览Model数据接口 */
    public void setPreViewDataSource(PreViewDataSource dataSource){
    	this.dataSource = dataSource;
    }
    
    /** 获得预览Model数据接口 */
    public PreViewDataSource getPreViewDataSource(){
    	return this.dataSource ;
    }
    
    /** set PreViewDataInfo */
    public void setPreViewDataInfo(PreViewDataInfo dataInfo){
    	this.dataInfo = dataInfo;
    }
    
    /** 预览时页码由addPreviewData计算,此处不做处理 */
    synchronized void computePageCount(Collection data, PageFormat pageFormat) {
    }

    /** 从analyzedLineArrayList中获得一行数据 */
    public LinkedList getAnalyzedRowLinkList(int rowIndex) {
        return (LinkedList) analyzedRowArrayList.get(rowIndex);
    }
    
    public int getBufRowCount(){
    	return this.analyzedRowArrayList.size();
    }

	/** 得到当前页号 */
    public int getStartPage(){
    	return this.startPage;
    }

    /** 得到结束页号 */
    public int getEndPage(){
    	return this.endPage;
    }

    /** 原始数据的总行数 */
    public int getRowCount(){
    	return this.rowCount;
    }
    
    /** 得到开始起始数据计数 */
    public int getStartRow(){
    	return this.startRow;
    }
    
    public void setStartRow(int sRow) {
    	this.startRow = sRow;
    }

    /** 得到结束起始数据计数 */
    public int getEndRow(){
    	return this.endRow;
    }
    
    public void setEndRow(int eRow){
    	this.endRow = eRow;
    }
    
    /** 页码是否计算完成 */
    public boolean isComputeOver(){
    	// endRow is the table index of the last loaded row: with 1000 rows, endRow 999 gives true.
    	return this.endRow + 1 >= this.rowCount;
    }
 
    /** 页码总数,没有计算完成之前,页码为50万页 */
    public int getPageCount(){
    	if(headerError){
    		return 0;
    	}
    	
    	if (!isComputeOver()) {
        	//页码没有计算完成,算出一个比较大的页码帮助用户使用滚动条
    		return MAX_PAGE_COUNT;
        }
        
        Object obj = tablePageHashMap.get(new Integer(this.endPage));
        int lastPageHasdata = 0;
        if(null != obj){
        	lastPageHasdata = ((Integer)obj).intValue();
        }
        
        // With several horizontal slices, a totals row and exactly one row on the last page, that
        // last page counts once instead of once per slice.
        if(this.pageCountHTable.size() > 1 && getTotleRecordsPosition() && lastPageHasdata == 1){ //这个if满足表示是多页,且加了一行记录标志
        	return (this.endPage - this.onlySummaryPageCount) * this.pageCountHTable.size() + 1 + this.onlySummaryPageCount;
        }
        else{
        	// Pages holding rows are multiplied by the slice count; summary-only pages count once.
        	// Example: endPage 9, 2 summary-only pages, 2 slices: (10 − 2) × 2 + 2 = 18.
        	return (this.endPage + 1 - this.onlySummaryPageCount) * this.pageCountHTable.size() + this.onlySummaryPageCount;
        }
    }
    
    /** 获取已经分析过的数据行数 */
    public int getAnalyzedRowCount(){
    	if(getTotleRecordsPosition()){	
    		// The totals row is counted even though it is not stored in the buffer.
    		return this.analyzedRowArrayList.size() + 1;
    	}
    	else{
    		return this.analyzedRowArrayList.size();
    	}
    }
    
    /** 清空数据 */
    void clear(){
    	this.startPage = 0;
        this.endPage = 0;
        this.startRow = -1;
        // −1 is the unset marker for these row positions, so 0 would read as the first table row.
        this.endRow = -1; //如上面变量初始化值所言，startRow endRow此处不能为0
        this.firstCompute = true;
        this.previousStartingY = 0;
        this.nextStartingY = 0;

		this.tablePageHashMap.clear();
		this.onlySummaryPageCount = 0;

		//清空对象
		this.analyzedRowArrayList.clear();
		this.dataInfoList.clear();
    }

    /** 清空数据 */
    private void clearForHeaderError(){
    	// clear resets startRow and endRow, so their values are saved and then restored to keep
    	// the caller's position in the table.
    	int startRow = this.startRow;
    	int endRow = this.endRow;
    	clear();
    	this.startRow = startRow;
    	this.endRow = endRow;
    }
    
    protected boolean checkForHeaderError() {
    	// A header error empties the buffer and paging state while keeping startRow and endRow.
    	boolean headerError = super.checkForHeaderError();
    	if(headerError) {
    		clearForHeaderError();
    	}
    	return headerError;
    }
}
