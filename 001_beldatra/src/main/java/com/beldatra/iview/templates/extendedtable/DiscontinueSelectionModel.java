package com.beldatra.iview.templates.extendedtable;

import java.util.ArrayList;

/**
 * 非连续的选择模型
 * <li> 决定了选择的状态
 */
public class DiscontinueSelectionModel {
	/**
	 * Keeps selections in the order they were added; add does not check for an existing entry, so
	 * the same cell can appear more than once.
	 */
	private ArrayList selections = new ArrayList(20);

    /**
    * Default constructor
    */
    public DiscontinueSelectionModel(){}

    /**
     * 改变选择
     * 
     * @param row  模型行号
     * @param column 模型列号
     * @param deSelected 
     * <li> <code> true </code> </li>取消选择
     * <li> <code> false </code> </li>选择
     */
     public void changeSelection(int row , int column , boolean deSelected){
         // remove and contains look up a newly built Selection through equals. remove drops only
         // the first match, so a cell added twice stays selected after one deselect.
         Selection _selection = new Selection(row , column);
         if(deSelected){
             selections.remove(_selection);
         }else{
             selections.add(_selection);
         }
     }
    
    /**
     * 是否存在行列交于此Cell上的 <li> <code> Selection(int row , int column) </code>  </li>
     * 
     * @param row  模型行号
     * @param column 模型列号
     * @return <code>boolean</code> 是否存在此 <code> Selection </code>
     */
    public boolean containsSelection(int row , int column){
       return selections.contains(new Selection(row , column));
    }
    
    /**
     * 是否存在此 <code> Selection </code>
     * 
     * @param selection <code> Selection </code>
     * @return <code>boolean</code> 是否存在此 <code> Selection </code>
     */
    public boolean containsSelection(Selection selection){
        return selections.contains(selection);
    }
    
    /**
     * 返回选择区的大小
     * 
     * @return 返回选择区的大小
     */
    public int size(){
        return selections.size();
    }
    
    /**
     * 返回从前向后数的第index个<code> Selection </code>
     * <li>the <code> Selection </code> is Save by index of order </li>
     * 
     * @param index from at 0
     * @return <code> Selection </code>
     * 
     */
    public Selection getSelection(int index){
        // Index follows the order of changeSelection calls; outside [0, size()) the list throws
        // IndexOutOfBoundsException.
        return( (Selection)selections.get(index));
    }
    
    /**
     * 清空选择
     * 
     */
    public void clear(){
        selections.clear();
    }
}
