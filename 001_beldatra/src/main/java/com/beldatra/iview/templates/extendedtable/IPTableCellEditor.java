package com.beldatra.iview.templates.extendedtable;

import com.beldatra.iview.templates.textfield.ipaddress.IPAddressTextField;

import java.awt.Component;
import java.util.StringTokenizer;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class IPTableCellEditor extends AbstractCellEditor implements TableCellEditor{
    private IPAddressTextField ipTextField;

    /**
     * IPTableCellEditor
     */
    public IPTableCellEditor(){
        ipTextField  = new IPAddressTextField();
    }
	/**
	 * Called by JTable to setup the editor.
	 * ouverride in TableCellEditor
	 * @param table JTable that is asking the editor to edit; can be null
	 * @param value the value of the cell to be edited
	 * @param isSelected true if the cell is to be renderer with selection highlighting
	 * @param row the row of the cell being edited
	 * @param column the column of the cell being edited
	 * @return the component for editing
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){

	    // A null cell value is shown as empty text.
	    this.ipTextField.setText(value == null ? "" : value.toString());
	    return ipTextField;
	}

	/**
	 * Returns the cell editor value
	 * @return  Object
	 */
	@Override
	public Object getCellEditorValue(){
	    String s;

	    s = ipTextField.getText().trim();
	    // Invalid text is replaced by DEFAULT_IP rather than rejected, so the edit still ends.
	    if(!isValidIP(s)) { return DEFAULT_IP;}
	    return delSpace(s);

	}

    
    private static final String DEFAULT_IP = "0.0.0.0";

    private static final int IP_ELEMENT_MAX = 255;

    private static final int IP_LENGTH_MIN = 7;

    private static final int IP_LENGTH_MAX = 15;


   /**
    * 判断IP地址为有效
    * 
    * @param ip
    *            字符串IP地址
    * @return <code>true</code> 是有效的IP地址, <code>false</code>IP地址无效
    */
   private static boolean isValidIP(String ip) {
       ip = ip == null ? "" : ip.trim();


       // ip值的大小异常
       if (ip.length() < IP_LENGTH_MIN || ip.length() > IP_LENGTH_MAX) {
           return false;
       }


       if (ip.startsWith(".") || ip.endsWith(".") || ip.indexOf("..") >= 0) {
           return false;
       }
       StringTokenizer st = new StringTokenizer(ip, ".");
       if (st.countTokens() != 4) {
           return false;
       }


       boolean isHead = true;// ip的头部的一个元素
       while (st.hasMoreTokens()) {// 逐个元素进行验证
           if (!isValidNumber(st.nextToken(), isHead ? 1 : 0, IP_ELEMENT_MAX)) {
               return false;
           }
           isHead = false;
       }


       return true;
   }

    /**
     * 说明是:<code>true</code>,<code>false</code>
     * 
     * @param value
     *            字符值
     * @param minValue
     *            <code>byte</code> 最小值
     * @param destValue
     *            <code>byte</code> 最大値
     * @return <code>boolean</code> [true/false]
     */
    private static boolean isValidNumber(String value, int minValue,
            int destValue) {
        try {
            int valuen = Integer.parseInt(value.trim());
            if (valuen < minValue || valuen > destValue) {
                return false;
            } else {
                return true;
            }
        } catch (NumberFormatException ex) {
            return false;
        }
    }
    
      // removes all space characters from the string
      private final String delSpace(String source)   
      {   
          int i, j, k;   
          i = source.length();   
          j = 0;   
          k = -1;   
          StringBuffer stringbuffer = new StringBuffer("");   
          // k holds the last space found; the text between spaces is copied, e.g. "1. 2" gives
          // "1." then "2".
          while(j < i   && (j = source.indexOf(' ', j)) != -1 ){   
              stringbuffer.append(source.substring(k+1 , j));   
              k = j;   
              j++;   
          }   
          stringbuffer.append(source.substring(k+1 , i));   
          return stringbuffer.toString();   
      }
}
