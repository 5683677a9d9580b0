/*
 * Provides a single-line text field backed by an InmLengthLimitDocument sized by the constructor
 * argument, and shows popup tips when that document rejects input. The document notifies the inner
 * InvalidInputString listener: type 0 produces a tip built from the document's maximum length, and
 * type 2 produces a tip naming the rejected string. Tips are shown only after
 * setTooltipEnabled(true), and the tip is disposed whenever focus leaves the field. setMaxLength
 * updates the document's limit and then truncates text already present.
 */
package com.beldatra.imap12.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.textfield.InputInvalidListener;
import com.beldatra.iview.templates.textfield.TipComponent;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * <p>Description: 该类实现了将文本框的内容最大长度限制</p>
 */
public class InmLengthLimitTextField
    extends JTextField {
	//日志打印
	private static IviewLogger logger = IviewLogger.getLogger(InmLengthLimitTextField.class,
    "IVIEW");
	//文件资源
    private static ResourceBundle res =
        ResourceMng.getInstance().getResourceBundleFromPropertyFile(
        "mainfrm/imap12/util/Res");
    
    private TipComponent tip = null;

    /**
     *
     * @param fieldLength int
     * 构造函数
     */
    public InmLengthLimitTextField(final int fieldLength) {
        super();

        // A length of zero or below throws IllegalArgumentException, so every field starts with a
        // positive limit.
        if (fieldLength <= 0) {
            throw new IllegalArgumentException(
                "iMaxField CANNOT be equal or less than 0. =" + fieldLength);
        }

        Document doc = new InmLengthLimitDocument(fieldLength);
        
        // getDocument() returns this limit document until setDocument is called again. The other
        // methods depend on that, either through instanceof guards or a plain cast.
        setDocument(doc);
        setName("InmLengthLimitTextField");

        
		// Created before the listener is attached, since both show methods dereference tip.
		tip = new TipComponent();
		tip.setDisplayTime(2000);
		
		((InmLengthLimitDocument) doc).addInputValidListener(
			new InvalidInputString());
    
        addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
            }

            public void focusLost(FocusEvent e) {
            	// Runs on every focus loss, whether or not a tip was shown.
            	tip.dispose();
            }
        });
    }

    /**
     * 功能描述:判断输入内容长度是否按照GBK编码的字节数计
     * @param b
     * void
     */
    public void setJudgeLengthByGBK(boolean b){
        Document doc = getDocument();
        // Does nothing when the installed document is not an InmLengthLimitDocument.
        if (doc instanceof InmLengthLimitDocument) {
            ((InmLengthLimitDocument) doc).setJudgeLengthByGBK(b);
        }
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
		if (isTooltipEnabled()) {
    	    String maxDigital = "";
    	    
    	    Document doc = getDocument();
    	    // With a foreign document, maxDigital stays "" and the message is formatted with an
    	    // empty argument.
    	    if (doc instanceof InmLengthLimitDocument) {
    	    	maxDigital = ((InmLengthLimitDocument) doc).getMaxLength();
    	    }
                
			tip.setText(getToolTipTextForNumber(maxDigital));
			tip.setInvoker(this);
			tip.setVisible(true);
			tip.disposeLater();
		}
	}
    
	/**
	 * 超出最大长度时的提示文字
	 */
	public String getToolTipTextForNumber(String maxDigital) {
	    // The bundle pattern's {0} placeholder is replaced with maxDigital.
	    return MessageFormat.format(res.getString("InmLengthLimitTextField.tooltip.number"),maxDigital);
	}
	
	public String getTooltipTextForString(String invalid) {
		return MessageFormat.format(res.getString(
            "InmLengthLimitTextField.tooltip.string"),invalid);
	}

    /**
     * 本类中，直接将字符串截断为max长度，抛弃多余部分。
     * @param max int
     * void
     */
    public void setMaxLength(int max) {
        if (getDocument() instanceof InmLengthLimitDocument) {
            ((InmLengthLimitDocument) getDocument()).setMaxLength(max);
        }
        // Because the limit is set on the document first, the truncated text is written back under
        // the new limit. For example, "12345678" with max 5 becomes "12345". Length here is
        // counted in chars of getText().
        if (getText().length() > max) {
            try {
                setText(getText(0, max));
            } catch (BadLocationException e) {
            	logger.trace(e.getMessage(), e);
            }
        }
    }

    public InmLengthLimitDocument getLimitDocument() {
        // The cast is unchecked and throws ClassCastException if another document type has been
        // installed.
        return (InmLengthLimitDocument) getDocument();
    }

	private void showTipForString(String invalid) {
		if(isTooltipEnabled()) {
			tip.setText(getTooltipTextForString(invalid));
			tip.setInvoker(this);
			tip.setVisible(true);
			tip.disposeLater();
		}
	}

    private class InvalidInputString implements InputInvalidListener {
        public void inputInvalid(int type, Object obj) {
			// Types other than 0 and 2 are ignored, and type 2 requires obj to be a String.
			if(0==type) { //超出最大长度
				showTipForNumber();
			} else if(2==type) { //无效字符串
				showTipForString((String)obj);
			}
        }
    }
}
