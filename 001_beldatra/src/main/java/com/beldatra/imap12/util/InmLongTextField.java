/*
 * Provides a text field that accepts only long integers and checks them against a [min, max] range
 * at several points. The inner LongDocument filters each insertion. It refuses a minus sign when
 * min >= 0, enforces the nLimit length cap, and parses the would-be text to reject values beyond
 * the range. Each refusal is reported with a type code (0 length, 1 range, 2 invalid string, 3
 * invalid char), which InvalidInputString maps to a tooltip. Focus loss and the Enter key recheck
 * the whole value against both bounds. The outer field and the document share min, max, nLimit,
 * bAlarm and isDirectInsert.
 */
package com.beldatra.imap12.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.textfield.InputInvalidListener;
import com.beldatra.iview.templates.textfield.TipComponent;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.zip.DataFormatException;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
* 该类实现了长整型数值的可锁定文本框
*/

public class InmLongTextField extends JTextField {
	//日志打印
	private static IviewLogger logger = IviewLogger.getLogger(InmLongTextField.class,
	"IVIEW");
	private static ResourceBundle res = ResourceMng.getInstance().
		getResourceBundleFromPropertyFile("mainfrm/imap12/util/Res");

	/**
	 * Gates both the error dialog shown on focus loss and the beep after an insert that overshoots
	 * max.
	 */
	private boolean bAlarm = false; //是否发出声音报警
	/**
	 * Long.MAX_VALUE has 19 digits, so 20 leaves room for a leading minus sign.
	 */
	private static final int LIMIT = 20;
	private int nLimit = LIMIT;
	private long min = 0; //可输入的最小数字
	private long max = Long.MAX_VALUE; //可输入的最大数字
	/**
	 * Set true by a failed focus-loss check, after which later focus losses skip validation until
	 * setLocked(false) is called.
	 */
	private boolean isLocked = false; //控件是否被锁定
	/**
	 * While true, LongDocument.insertString inserts text unchecked; only the focus-loss reset sets
	 * it.
	 */
	private boolean isDirectInsert = false; // 是否直接插入
	private boolean requestFocus=true;

	private TipComponent tip;

	/**
	 * 设置输入有误时是否将焦点抢回，默认为true。
	 */
	public void setFocusAfterError(boolean bool) {
		requestFocus=bool;
	}
	/**
	 * 默认范围为 [0, Long.MAX_VALUE]
	 */
	public InmLongTextField() {
		this(0, Long.MAX_VALUE);
	}

	/**
	 * 构造函数
	 */
	public InmLongTextField(final long min) {
		this(min, Long.MAX_VALUE);
	}

	/**
	 * 构造函数
	 * @param min long
	   * @param max long
	   */
	public InmLongTextField(final long min, final long max) {
		super();

		// Equal bounds are allowed, and give a field that accepts a single value.
		if (max < min) {
			throw new IllegalArgumentException(
			"maximum can not less than minimum");
		}

		// The document keeps a reference to this field so it can read the current text when
		// checking an insertion.
		LongDocument doc = new LongDocument(this);
		setDocument(doc);

        // 输入无效时的提示框
        tip = new TipComponent();
        tip.setDisplayTime(2000);
        doc.addInputValidListener(new InvalidInputString());
        setName("InmLongTextField");
        this.min = min;
        this.max = max;

        //最小值为正时不能输入负号，长度上限减一
        if (this.min > 0) {
            this.nLimit = LIMIT - 1;
        } else {
            this.nLimit = LIMIT;
        }
        addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                }

                // Synchronized on the anonymous listener instance, not on the field.
                public synchronized void focusLost(FocusEvent e) {
                    tip.dispose();

                    if (isLocked) {
                        return;
                    }

                    String s = InmLongTextField.this.getText();

                    try {
                        // Empty text is turned into an exception so it takes the same recovery
                        // path as unparsable text, such as a lone "-", and out-of-range values.
                        if (s.length() == 0) {
                            throw new DataFormatException();
                        }

                        long longs = Long.parseLong(s);

                        if ((longs < InmLongTextField.this.min) ||
                                (longs > InmLongTextField.this.max)) {
                            throw new DataFormatException();
                        }
                    } catch (Exception ee) {
                        // Locking here means the reset below is not validated again on the next
                        // focus loss.
                        isLocked = true;

                        if (bAlarm) {
                            String strMin = MessageFormat.format(res
                                    .getString("Can_not_less"),
                                    String.valueOf(InmLongTextField.this.min));
                            OptionPane.showErrorDialog(SwingUtilities
                                    .getWindowAncestor(
                                            InmLongTextField.this), strMin);
                        }

                        // The flag makes the document's insertString accept the replacement text
                        // without filtering. The removal part of setText still goes through
                        // LongDocument.remove, which permits clearing to empty.
                        isDirectInsert = true;
                        if(defaultEnabled){
                            setText(InmLongTextField.this.min + "");
                        }else{
                            setText("");
                        }
                        isDirectInsert = false;

                        // Pulling focus back keeps the user in the field after a correction;
                        // setFocusAfterError(false) turns this off.
                        if(requestFocus) {
                            requestFocus();
                        }
                    }
                }
            });
        addKeyListener(new KeyAdapter(){
        	public void keyTyped(KeyEvent e){
        		if(e.getKeyChar() == '\n'){
        			// Text that fails to parse keeps value at min, so it is replaced with min.
        			// With range [10, 100], "500" becomes "100" and "10" is rewritten as "10".
        			// These setText calls are not direct inserts, so they pass through
        			// LongDocument's checks.
        			long value = InmLongTextField.this.min;
        			try{
        				value = Long.parseLong(getText());
        			}catch(Exception exp){
        				logger.trace(exp.getMessage(), exp);
        			}
        			if(InmLongTextField.this.min >=value){
        				setText(String.valueOf(InmLongTextField.this.min));        				
        			}
        			if(InmLongTextField.this.max < value){
        				setText(String.valueOf(InmLongTextField.this.max));        				
        			}
        		}
        	}
        });
	}

    //悬浮框提示信息的显示
	private boolean tooltipEnabled = false;

	public void setTooltipEnabled(boolean tooltipEnabled) {
		this.tooltipEnabled = tooltipEnabled;
	}

	public boolean isTooltipEnabled() {
		return tooltipEnabled;
	}

	private void showTipForNumber() {
		if(isTooltipEnabled()) {
			tip.setText(getToolTipTextForNumber());
			tip.setInvoker(this);
			tip.setVisible(true);
			tip.disposeLater();
		}
	}
	
	public String getTooltipTextForRange() {
		return res.getString("InmLongTextField.tooltip.number");
	}
	
	/**
	 * 数值超出范围时的提示文字，附带可输入的范围
	 */
	public String getToolTipTextForNumber() {
		// The range suffix is "{5}" when min and max are both 5, and "[1, 9]" for a range of 1 to
		// 9.
		StringBuffer tip=new StringBuffer();
		tip.append(getTooltipTextForRange());
		if(min==max) {
			tip.append("{");
			tip.append(min);
			tip.append("}");
		} else {
			tip.append("[");
			tip.append(min);
			tip.append(", ");
			tip.append(max);
			tip.append("]");
		}
		
		return tip.toString();
	}

	private void showTipForChar(String invalid) {
		if(isTooltipEnabled()) {
			tip.setText(getTooltipTextForChar(invalid));
			tip.setInvoker(this);
			tip.setVisible(true);
			tip.disposeLater();
		}
	}

	private void showTipForString(String invalid) {
		if(isTooltipEnabled()) {
			tip.setText(getTooltipTextForString(invalid));
			tip.setInvoker(this);
			tip.setVisible(true);
			tip.disposeLater();
		}
	}
    public String getTooltipTextForString(String invalid) {
        return MessageFormat.format(res.getString(
                "InmLongTextField.tooltip.string"), invalid);
    }
    public String getTooltipTextForChar(String invalid) {
        return MessageFormat.format(res.getString(
                "InmLongTextField.tooltip.char"), invalid);
    }

	private void showTipForMaxLength(Integer maxLength) {
		if(isTooltipEnabled()) {
			tip.setText(getTooltipTextForMaxLength(maxLength));
			tip.setInvoker(this);
			tip.setVisible(true);
			tip.disposeLater();
		}
	}
	public String getTooltipTextForMaxLength(Integer maxLength) {
		return MessageFormat.format(res.getString(
			"InmLongTextField.tooltip.maxLength"), maxLength);
	}

	/**
	 * 得到数据
	   * @return long
	   */
	public long getValue() {
		long r = 0;
		String s = this.getText();
		// Empty text yields min, and a lone "-" counts as 0. Any parsed value outside the range
		// also falls back to min, so with range [5, 10] the text "-" returns 5.
		if (s.length() == 0) {
			return min;
		}
		if ("-".equals(s)) {
		    r = 0;
		} else {
		    r = Long.parseLong(getText());
		}
		if ((r < min) || (r > max)) {
			r = min;
		}
		return r;
	}

	/**
	 * 设置范围
	   * @param min long
	   * @param max long
	   */
	public void setRange(final long min, final long max) {
		// Only the bounds change; text already in the field is not rechecked until focus loss,
		// Enter or getValue.
		if (max < min) {
			throw new IllegalArgumentException(
				"maximum can not less than minimum");
		}

		this.min = min;
		this.max = max;
	}

	/**
	 * 返回范围下限
	 * @return long
	 */
	public long getMin() {
		return min;
	}

	/**
	 * 返回范围上限
	 * @return long
	 */
	public long getMax() {
		return max;
	}

	/**
	 * 设置是否报警
	   * @param b boolean
	   */
	public void setAlarm(boolean b) {
		bAlarm = b;
	}

	/**
	 * 设置锁定状态
	   * @param isLocked boolean
	   */
	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	private class InvalidInputString
		implements InputInvalidListener {
		public void inputInvalid(int type, Object obj) {
			// For type 0, obj is nLimit boxed as an Integer; types 2 and 3 carry the offending
			// text as a String.
			if (1 == type) { //数值超出范围
				showTipForNumber();
			} else if (0 == type) { //超出最大长度
				showTipForMaxLength((Integer)obj);
			} else if (2 == type) { //无效字符串
				showTipForString((String) obj);
			} else if (3 == type) { //无效字符
				showTipForChar((String) obj);
			}
		}

	}

	private class LongDocument
		extends PlainDocument {
		private JTextComponent textComponent;
		private int ct = 0;

        /**
		 * 构造函数
		   * @param textComponent JTextComponent
		   */
		LongDocument(JTextComponent textComponent) {
			this.textComponent = textComponent;
		}

		/**
		 * 插入字符串
		   * @param offs int 插入的位置
		   * @param str String 要插入的字符串
		   * @param a AttributeSet
		   * @throws BadLocationException
		   */
		public void insertString(int offs, String str,
			AttributeSet a) throws
			BadLocationException {
			//直接插入数据
			if (isDirectInsert == true) {
				super.insertString(offs, str, a);
				return;
			}

			String old = textComponent.getText();
			String temp = "";
			
			//判断当最小值大于等于0 且输入一个-号的情况
			if("-".equals(str) && min>=0){
			    fireInValidString(3,"-");
			    return;
			}
			
			// Compares trimmed lengths against nLimit. With nLimit 20, 19 existing chars plus an
			// inserted "12" gives 21, so the insertion is refused with type 0.
			if (old.trim().length() + str.trim().length() > nLimit) {
			    fireInValidString(0,nLimit);
				return;
			}
			//比较数据大小,I include max into the range
			//包括负数的判断
			try {
				// The would-be text is built by splicing str at offs, prepending it at offset 0,
				// or appending it otherwise, and is then parsed. Only positive values above max
				// and negative values below min are refused. With range [10, 100], typing "5" is
				// accepted, because the lower bound for positive values is left to focus loss and
				// Enter.
				if ((offs>0)&&(offs<old.length())) {
					temp = old.substring(0, offs) + str
						+old.substring(offs, old.length());
					long n = Long.parseLong(temp);
					if(n>=0 && n>max){
					    fireInValidString(1,"");
					    return;
					}else if(n<0 && n<min ){
					    fireInValidString(1,"");
					    return;
					}
				} else if(offs==0){
				    
				    // Only reachable when min < 0, since the check above already refused "-"
				    // otherwise. temp stays empty, so the "00" check below passes and the sign is
				    // inserted.
				    if( "-".equals(str) && textComponent.getText().length()==0){
				        //当输入框为空 直接输入-号的时候会进入
				    }else{
				        temp = str + old;
						long n = Long.parseLong(temp);
						if(n>=0 && n>max){
						    fireInValidString(1,"");
						    return;
						}else if(n<0 && n<min ){
						    fireInValidString(1,"");
						    return;
						}
				    }
					
				}else {
					temp = old + str;
					long n = Long.parseLong(temp);
					if(n>=0 && n>max){
					    fireInValidString(1,"");
					    return;
					}else if(n<0 && n<min ){
					    fireInValidString(1,"");
					    return;
					}
				}
			} catch (Exception e) { //报错表示输入的字符有错
				//检查输入的字符串是否是数字
				int strLen = temp.length();
				boolean isLegalNumber = true;
				while(strLen-->0){
				    char c = temp.charAt(strLen);
				    if(!Character.isDigit(c)){
				        if(strLen==0 && temp.charAt(0)=='-' ){
				            isLegalNumber = true; //允许首字符是负号
				        }else{
				            isLegalNumber = false;
				            break;
				        }
				        
				    }
				}
				if(isLegalNumber){//是数字
				    fireInValidString(1,""); //输入的不是长整型
				}else{//不是数字
					//输入的不是数字，警告无效字符
					fireInValidString(2,
							str);
				}
				
			    return;
			}//end try

			//防止出现两个首位0
			if(temp.startsWith("00")){
				fireInValidString(2,
						str);
			    return;
			}
			
			
			super.insertString(offs, str, a);
			/** 插入后超出最大值时撤销并报警 */
			
			long j=0;
			
			// A lone "-" after insertion is read as 0 so that parseLong does not throw.
			if("-".equals(str) && textComponent.getText().length()==1){
			    j=0;
			}else{
			    j = Long.parseLong(textComponent.getText());
			}
			// If the inserted text still pushed the value above a positive max, one char at offs
			// is removed through the superclass, bypassing this class's remove checks.
			if ((j > max) && (max > 0)) {
			    //超出范围报警
				super.remove(offs, 1);

				fireInValidString(1, "");

				if (bAlarm && (ct == 0)) {
					ct++;

					Toolkit.getDefaultToolkit().beep();
					ct--;
				}
			}
		}

		/**
		 * 删除片断数据
		   * @param offs int
		   * @param len int
		   * @throws BadLocationException
		   */
		public void remove(int offs, int len) throws BadLocationException {
		    // The deletion is applied only if the remaining text is empty, a lone "-", or parses
		    // to a value that is at most max or negative. For "" and "-", parseLong then throws
		    // and the exception is only logged, so there is no second removal. With range [-1000,
		    // 50], deleting the sign from "-100" would leave 100, so the deletion is silently
		    // refused. Results below min are allowed.
		    String orgStr = textComponent.getText();
		    String newString = orgStr.substring(0,offs) + orgStr.substring(offs+len);
			if("-".equals(newString) || newString.length()==0){
			    super.remove(offs, len);
			}
			try{
				long newLong = Long.parseLong(newString);
				if(newLong<=max || newLong<0 ){
				    super.remove(offs, len);
				}
			}catch(NumberFormatException e){
				logger.trace(e.getMessage(), e);
			}
			
		}

		public void addInputValidListener(InputInvalidListener l) {
			// listenerList is the EventListenerList that AbstractDocument provides, storing class
			// and listener pairs.
			listenerList.add(InputInvalidListener.class, l);
		}

		public void removeInputValidListener(InputInvalidListener l) {
			listenerList.remove(InputInvalidListener.class, l);
		}

		private void fireInValidString(int type, Object obj) {
			// Guaranteed to return a non-null array
			Object[] listeners = listenerList.getListenerList();
			// Process the listeners last to first, notifying
			// those that are interested in this event
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == InputInvalidListener.class) {
					((InputInvalidListener) listeners[i + 1]).inputInvalid(type,
						obj);
				}
			}

		}

	}//end class

	/**
	 * Chooses whether a failed focus-loss check resets the text to min (true) or to empty (false).
	 */
	private boolean defaultEnabled = true;

	public void setDefaultEnabled(boolean defaultEnabled) {
		this.defaultEnabled = defaultEnabled;
	}

	public boolean isDefaultEnabled() {
		return defaultEnabled;
	}
	
	public boolean isEmpty(){
	    // Looks only at the raw text, so a lone "-" counts as not empty.
	    return this.getText().length()==0;
	}
}//end class
