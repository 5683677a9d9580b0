/*
 * Provides a text area whose content is held by an InmLengthLimitDocument built from the
 * constructor's maximum, and which turns that document's invalid-input notifications into popup
 * tips. The document reports rejected input to the inner InvalidInputString listener. Type 0 leads
 * to a tip showing the document's maximum length, and type 2 leads to a tip showing the rejected
 * string. Both tips appear only while tooltips are enabled. Losing focus disposes the tip, and
 * setMaxLength changes the document's limit before shortening any existing text.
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

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class InmLengthLimitTextArea extends JTextArea {
	//文件资源
    private static ResourceBundle res =
        ResourceMng.getInstance().getResourceBundleFromPropertyFile(
        "mainfrm/imap12/util/Res");
    
    //日志打印
    private static IviewLogger logger = IviewLogger.getLogger(InmLengthLimitTextArea.class,
            "IVIEW");
    
    private TipComponent tip = null;
    
    /**
     * 
     * @param iMaxField int
     * 构造函数
     */
    public InmLengthLimitTextArea(final int iMaxField) {
        super ();

        // A maximum of zero or below fails fast, so new InmLengthLimitTextArea(0) throws before
        // any document is installed.
        if (iMaxField <= 0) {
            throw new IllegalArgumentException(
                "iMaxField CANNOT be equal or less than 0. =" + iMaxField);
        }

        Document doc = new InmLengthLimitDocument(iMaxField);
        setDocument(doc);
        setName("InmLengthLimitTextArea");

        // The tip must exist before the listener is registered, because both tip handlers call
        // methods on it.
        tip = new TipComponent();
        tip.setDisplayTime(2000);

        ((InmLengthLimitDocument) doc).addInputValidListener(
                new InvalidInputString());
        
        addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
            }

            public void focusLost(FocusEvent e) {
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
        // The instanceof guard makes this a silent no-op once setDocument has installed some other
        // document type.
        Document doc = getDocument();
        if (doc instanceof InmLengthLimitDocument) {
            ((InmLengthLimitDocument) doc).setJudgeLengthByGBK(b);
        }
    }
    
    public void setMaxLength(int max) {
        if (getDocument() instanceof InmLengthLimitDocument) {
            ((InmLengthLimitDocument) getDocument()).setMaxLength(max);
        }
        // The document limit is changed first. Existing text longer than max chars is then cut to
        // its first max chars and written back through setText, so "abcdef" with max 4 becomes
        // "abcd". The check counts chars of getText(), independent of how the document measures
        // length.
        if (getText().length() > max) {
            try {
                setText(getText(0, max));
            } catch (BadLocationException ble) {
                logger.trace(ble.getMessage());
            }
        }
    }

    /**
     * Casts without checking, so it throws ClassCastException if a different document type has
     * been installed since construction.
     */
    public InmLengthLimitDocument getLimitDocument() {
        return (InmLengthLimitDocument) getDocument();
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
			String maxDigital="";
    	    Document doc = getDocument();
    	    // If the document has been replaced, maxDigital stays empty and the message receives
    	    // an empty string as its argument.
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
	public String getToolTipTextForNumber(String maxLength) {
	    // MessageFormat fills the pattern's {0} placeholder with maxLength; the pattern is read
	    // from the shared resource bundle on each call.
	    return MessageFormat.format(res.getString(
            "InmLengthLimitTextArea.tooltip.number"),maxLength);
	}
	
	public String getTooltipTextForString(String invalid) {
		return MessageFormat.format(res.getString(
            "InmLengthLimitTextArea.tooltip.string"),invalid);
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
			// Only type codes 0 and 2 are acted on, and any other type is ignored. For type 2, obj
			// must be a String or the cast throws.
			if(0==type) { //超出最大长度
				showTipForNumber();
			} else if(2==type) { //无效字符串
				showTipForString((String)obj);
			}
        }
    }

}
