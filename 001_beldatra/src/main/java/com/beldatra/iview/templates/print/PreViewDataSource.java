package com.beldatra.iview.templates.print;

import java.util.Collection;

/**
 * PreviewData来源的接口
 */
public interface PreViewDataSource {

    /**
     * This is one shared instance, so its stack trace is the one from class initialisation, not
     * from where it is thrown.
     */
    public static final RuntimeException SERVER_BREAK = 
        new ServerBreak();

    public static class ServerBreak extends RuntimeException {
    }

	/**
	 * 获取Previewpanel所需要的数据
	 * 
	 * @param   offSet When <i>offSet</i> < 0 表示调用者需要的是前一页的预览数据
	 *          而且 <i>rowCount</i> 也可能小于 0,表示调用者对上次返回的结果 <b>不满意</b>
	 *          如果需要重新调整数据,此时调用者会把当前页的数据也要包含加入到结果集中
	 * @return  当返回为<code>null</code>或者结果集为空时,Preview过程会认为已经预览完全部页码了
	 */
	public Collection getPreviewPageData(int offSet, int rowCount);    
    
	/** 
	 * 当Preview要开始打印的时候,应该首先调用这个方法
	 */
	public void print();
}
