/*
 * Shows a JFreeChart chart whose tooltips come from mapping the mouse position through the plot's
 * own axes rather than through chart entities, and finds the item entity under a point. Every
 * constructor but the last fixes the sizes at 680x420 preferred, 300x200 minimum and 800x600
 * maximum drawing size; the last passes them all through. getToolTipText casts the domain and
 * range axes to ExtendDateAxis and ExtendNumberAxis, so the chart must be built with those axes. A
 * Y format given through setYFormat takes precedence over the shared tooltip generator's Y
 * formats.
 */
package com.beldatra.iview.templates.charts.curve;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Iterator;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;

/**
 * 扩展JFreeChart的ChartPanel
 */
public class ExtendChartPanel extends ChartPanel{
   private static IviewLogger logger=IviewLogger.getLogger(ExtendChartPanel.class,"IVIEW");
   /**
    * Created on the first tooltip that has valid values, then reused for all later tooltips.
    */
   private ExtendStandardXYToolTipGenerator labelGenerator=null;
   /**
    * While null, Y values are formatted by the generator's own Y formats.
    */
   private NumberFormat yFormat=null;
   private String currentSeriesName=null;
     
     /**
	 * 构造函数
	 * @param chart JFreeChart对象
	 * @param properties 允许显示属性
	 * @param save 允许保存
	 * @param print 允许打印
	 * @param zoom 允许缩放
	 * @param tooltips 允许显示提示
	 */
	public ExtendChartPanel(JFreeChart chart, boolean properties, boolean save,
	                       boolean print, boolean zoom, boolean tooltips) {
	        super(chart,680, 420, 300, 200, 800, 600, false, properties, save, print, zoom, tooltips);
	}
	
	/**
	 * Null is ignored, so once a format is set this method cannot clear it.
	 */
	void setYFormat(NumberFormat format){
		if(format!=null)
			this.yFormat=format;
	}
	
	/**
	* 构造函数
	* @param chart JFreeChart对象
	* @param buffer 采用缓冲
	* @param properties 允许显示属性
	* @param save 允许保存
	* @param print 允许打印
	* @param zoom 允许缩放
	* @param tooltips 允许显示提示
	*/
	
	public ExtendChartPanel(JFreeChart chart, boolean buffer, boolean properties, boolean save,
	                       boolean print, boolean zoom, boolean tooltips) {
          super(chart,680, 420, 300, 200, 800, 600, buffer, properties, save, print, zoom, tooltips);
   }

   /**
	 * 返回光标在给定位置的toolTip文本
	 *
	 * @param event 在鼠标事件的位置绘制提示
	 *
	 * @return 提示文本
	 */
	 public String getToolTipText(MouseEvent event) {
	   
         String result=null;
         Object[] value=new Object[2];
      
	    // adjust the x, y point for insets...
	    Insets insets = getInsets();
	    // Removing the insets and dividing by the panel's scale factors puts x and y in chart
	    // drawing coordinates, the space the axes convert from.
	    int x = (int) ((event.getX() - insets.left) / this.getScaleX());
	    int y = (int) ((event.getY() - insets.top) / this.getScaleY());
	       
	    XYPlot p = this.getChart().getXYPlot();      
	    ExtendDateAxis dateAxis = (ExtendDateAxis)p.getDomainAxis();
	    ExtendNumberAxis numberAxis = (ExtendNumberAxis)p.getRangeAxis();
	       
	    Number yValue = numberAxis.getValueAtAxis(y);
	    long xValue = dateAxis.getValueAtAxis(x);
	       
	    // No tooltip (null) unless the range axis yields a value and the time is positive.
	    if ((yValue != null) && (xValue>0)) {
	      if(labelGenerator==null){
	    	 labelGenerator=ExtendStandardXYToolTipGenerator.getToolTipInstance();           
	      }
	      Long milliSeconds=Long.valueOf(xValue);
	      
	      if (labelGenerator.getXDateFormat() != null)
	        value[0] = labelGenerator.getXDateFormat().format(milliSeconds);
	      else
	        value[0] = labelGenerator.getXFormat().format(milliSeconds);
	   
          //格式化输出差一个小时问题
		  try{	  
           // Treats the first two characters of the X text as the hour and adds the axis hour
           // offset. The text is rewritten only when the sum reaches 24, e.g. "23:10:05" with
           // offset 1 becomes "24:10:05". A prefix that does not parse is logged at trace level
           // and the text is kept.
           int hour=Integer.parseInt(((String)value[0]).substring(0,2))+dateAxis.getHourOffset(xValue);
	    	  if(hour>=24){
	    	   value[0]=hour+((String)value[0]).substring(2);
	          }
		}catch(Exception ex){
			logger.trace(ex.getMessage(),ex);
		}   
	      
	      // Order of precedence is the panel's yFormat, then the generator's Y date format, then
	      // its Y number format.
	      if(yFormat!=null){
	        value[1] =this.yFormat.format(yValue);  
	      }
	      else if (labelGenerator.getYDateFormat() != null)
	        value[1] = labelGenerator.getYDateFormat().format(yValue);
	      else
	        value[1] = labelGenerator.getYFormat().format(yValue);
	      // The generator's pattern receives the X text as {0} and the Y text as {1}.
	      result = MessageFormat.format(labelGenerator.getFormatString(),value);
	    }    	    
	    return result;
	 }
        
	/**
	 * 构造函数
	 * @param chart JFreeChart对象
	 */
	public ExtendChartPanel(JFreeChart chart) {
	      super(chart, 680, 420, 300, 200, 800, 600,
	            false, true, true, true, true, true);      
	}

	/**
	  * 构造函数
	  * @param chart JFreeChart对象
	  * @param buffer 采用缓冲
	  */
	public ExtendChartPanel(JFreeChart chart, boolean buffer) {
           super(chart, 680, 420, 300, 200, 800, 600,
	            buffer, true, true, true, true, true);      
	}

	/**
	  * 返回光标在给定位置的对象Entity，根据如果该对象是XYItemEntity，XYItemRender是StandardXYItemRenderer与线无关
	  *
	  * @param x 要判断的x位置
	  * @param y 要判断的y位置
	  * @return 找到的对象Entity,未发现相关的返回null
	  */
	public ChartEntity getEntity(double x,double y){        
      ChartEntity entity=null;	  
	  ChartRenderingInfo info=this.getChartRenderingInfo();
	  EntityCollection col = info.getEntityCollection();
	  // Entities are checked in collection order, and the first accepted one is returned.
	  Iterator it = col.iterator();
	  
	  while(it.hasNext()){
	     ChartEntity current = (ChartEntity) it.next();	     	     	     
		 // Only XYItemEntity objects whose area contains the point are considered.
		 if (current.getArea().contains(x,y)&& (current instanceof XYItemEntity)) {
		   XYItemEntity xyItem = (XYItemEntity) current;		   
           
		   XYPlot p = this.getChart().getXYPlot();          
	       // The renderer for the entity's dataset is used, falling back to the plot's primary
	       // renderer when that lookup returns null.
	       XYItemRenderer r =p.getRenderer(p.indexOf(xyItem.getDataset()));
	       if (r == null) r = p.getRenderer();
	       // 只要是取点的选择一定是存在这个getPlotLines(),而不是其它
    	   if(r instanceof StandardXYItemRenderer){
    	   	 StandardXYItemRenderer minPointRenderId=(StandardXYItemRenderer)r;    
             if(!minPointRenderId.getPlotLines()){
	          	 continue;
          	  }          		             
          }
          return current;           
        }	    
	  }	    
      // Still null here, meaning no entity was accepted.
      return entity;
	}


	/**
	 * Only stored and returned by this class.
	 */
	public String getCurrentSeriesName() {
		return currentSeriesName;
	}
	
	public void setCurrentSeriesName(String currentSeriesName) {
		this.currentSeriesName = currentSeriesName;
	}

	/**
	  * 构造函数
	  * @param chart JFreeChart对象
	  * @param width 原始宽度
	  * @param height 原始高度
	  * @param minimumDrawWidth 最小绘制宽度
	  * @param minimumDrawHeight 最小绘制高度
	  * @param maximumDrawWidth 最大绘制宽度
	  * @param maximumDrawHeight 最大绘制高度
	  * @param buffer 采用缓冲
	  * @param properties 允许显示属性
	  * @param save 允许保存
	  * @param print 允许打印
	  * @param zoom 允许缩放
	  * @param tooltips 允许显示提示
	  */
	 public ExtendChartPanel(JFreeChart chart, int width, int height,
	                   int minimumDrawWidth,int minimumDrawHeight, int maximumDrawWidth, int maximumDrawHeight,
	                   boolean buffer, boolean properties, boolean save,
	                   boolean print, boolean zoom, boolean tooltips) {
	 	// Passes every size and option straight to ChartPanel.
	 	super(chart, width, height,
	              minimumDrawWidth, minimumDrawHeight,
	              maximumDrawWidth, maximumDrawHeight,
	              buffer, properties, save, print, zoom, tooltips);         
	 }
}
