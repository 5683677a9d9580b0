/*
 * Limits a password field's document to a byte count and refuses insertions that contain forbidden
 * substrings. Unlike InmLengthLimitDocument it never trims: an insertion that would exceed the
 * limit is dropped whole with a type 0 event carrying the limit. One containing a filter string is
 * dropped with a type 2 event carrying the inserted text. Both cases beep, and the length test
 * runs first.
 */
package com.beldatra.imap12.util;

import com.beldatra.iview.templates.textfield.InputInvalidListener;

import java.awt.Toolkit;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 説明） パスワード用文字数制限ドキュメント
 * 機能）とことん、特定の文字を排除
 */
public class InmLengthLimitPasswordDocument extends PlainDocument
{
	/**　最大長さ(デフォルト値) */
	private int iMaxLength = 10;

	/** 禁止文字列 */
	private Vector vLimitStrings = null;

	/** パスワードテキストフィールド */
    private InmLengthLimitPasswordField inmLimitField = null;
    
    /**
     * コンストラクタ
     *
     * @param iMaxLength 入力可能な最大文字列長さ
     */
	public InmLengthLimitPasswordDocument(int iMaxLength)
	{
		super();
		// Zero or negative limits are refused here and in setMaxLength.
		if (iMaxLength <= 0)
		{
			throw new IllegalArgumentException("maxLength CANNOT be equal or less than 0. ="
												+ iMaxLength);
		}
		
		this.iMaxLength = iMaxLength;
	}
	
	/**
	 * 最大文字列長さを設定
	 *
	 * @param iMaxLength 入力可能な最大文字列長さ
	 */
	public void setMaxLength(int iMaxLength)
	{
		if (iMaxLength <= 0)
		{
			throw new IllegalArgumentException("maxLength CANNOT be equal or less than 0. ="
												+ iMaxLength);
		}
		
		this.iMaxLength = iMaxLength;
	}

	public int getMaxLength(){
		return iMaxLength;
	}

	/**
	 * 文字を挿入
     *
     * @param nOffs 挿入位置
     * @param str 挿入文字
     * @param a 属性
     * @throws BadLocationException 座標例外
	 */
	public synchronized void insertString(int nOffs, String str, AttributeSet a)
								throws BadLocationException
    {
		// 　挿入した場合の文字列長さ取得
		if (getText(0, getLength()).getBytes().length + str.getBytes().length > iMaxLength)
		{
			//桁数超過は挿入しない
			fireInValidString(0, iMaxLength);
			// Bytes come from the platform default charset; e.g. with limit 10 and 9 bytes
			// present, inserting "ab" is refused entirely even though one byte would still fit.
			Toolkit.getDefaultToolkit().beep();
			return;
		} else if (!accept(str)) {
            // Only the string being inserted is tested against the filters, not the text already
            // in the document.
            fireInValidString(2, str);
            Toolkit.getDefaultToolkit().beep();
            return;
		}
		super.insertString(nOffs, str, a);
	}

	/**
	 * 許す文字列か否か
     *
     * @param str 判定する文字列
     * @return 許す文字列か否か
	 */
	public synchronized boolean accept(String str)
	{
		if (null != vLimitStrings)
		{
			String strPermit = null;
			for (Iterator iter = vLimitStrings.iterator(); iter.hasNext(); )
			{
				strPermit = iter.next().toString();
				
				if (null != strPermit) {
				    if (!"".equals(str)) {
				        // String strPermit = "abc";であれば、String str = "ab"は入力可能で、
				        // String str = "abc"は入力不可。
    					if (0 <= str.indexOf(strPermit))
    					{
                            return false;
    					}
				    }
				}
			}
		}
		return true;
	}

	/**
	 * 禁止文字列追加（リストで）
     *
     * @param vFilter フィルタ 禁止文字列
	 */
	public synchronized void addFilterStringList(Vector vFilter)
	{
		// Stores the caller's Vector itself; later addFilterString and removeFilterString calls
		// modify that same Vector.
		vLimitStrings = vFilter;
	}

	/**
	 * 禁止文字列追加
     *
     * @param obj フィルタ 禁止文字列
	 */
	public synchronized void addFilterString(Object obj)
	{
        if (null == obj) {
            return;
        }
        // 空文字は登録しない
        if (0 == obj.toString().length())
        {
            // An empty filter would match every nonempty string, since indexOf of an empty string
            // returns 0.
            return;
        }
		if (null == vLimitStrings) {
			vLimitStrings = new Vector();
		}
		vLimitStrings.add(obj);
	}

	/**
	 * 禁止文字列削除
	 */
	public synchronized void removeFilterString()
	{
		// Drops all filters; accept then allows everything until a filter is added again.
		vLimitStrings = null;
	}

	/**
	 * 禁止文字列削除
     *
     * @param obj フィルタ
	 */
	public synchronized void removeFilterString(Object obj)
	{
		if (null == obj) {
            return;
        }
		if (null != vLimitStrings)
		{
			// Vector.remove removes the first element equal to obj, if there is one.
			vLimitStrings.remove(obj);
		}
	}
	
	/* リスナーパターン */
	public void addInputValidListener(InputInvalidListener listener)
    {
        listenerList.add(InputInvalidListener.class, listener);
    }

    public void removeInputValidListener(InputInvalidListener listener)
    {
        listenerList.remove(InputInvalidListener.class, listener);
    }

    private void fireInValidString(int nInvalidType, Object objSize)
    {
    	Object[] listeners = listenerList.getListenerList();
        // Walks the type/listener pairs backwards, so the most recently added listener is notified
        // first.
        for (int i = listeners.length - 2;i >= 0;i -= 2)
        {
            if (listeners[i] == InputInvalidListener.class)
            {
                ((InputInvalidListener)listeners[i+1]).inputInvalid(nInvalidType, objSize);
            }
        }
    }
}
