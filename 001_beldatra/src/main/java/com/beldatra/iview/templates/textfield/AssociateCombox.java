package com.beldatra.iview.templates.textfield;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * <div>
 * <strong>中文注释,请使用utf-8查看本文件</strong><br><br>
 * 
 * <strong>类名 : </strong><br>
 * AssociateCombox.java<br><br>
 * 
 * <strong>目 的 : </strong><br>
 * 联想框,按首字母匹配,可附加到图形界面任何组件中<br><br>
 * 
 * <strong>使用方法 : </strong><br>
 * 实例化后直接setDatas(Vector aVector)，即可使用<br><br>
 * </div>
 */

public class AssociateCombox extends JComboBox {

	/**
	 * Static, so it is shared by every instance. A worker sets it just before writing its
	 * completion, so the insert caused by that write does not start another match.
	 */
	static boolean isNotAssociate = false;

	/**
	 * Runs after super(), so the default editor already exists.
	 */
	private JTextField comboField = ((JTextField) getEditor().getEditorComponent());

	private AssociateComboxModel model = null;

	private Associate associate = null;
	/**
	 * 
	 * <dt>中文说明:</dt>
	 * <dd>是否进行数据关联</dd>
	 * <dt>英文说明:</dt>
	 * <dd>Association judgment mark</dd>
	 *
	 */
	public boolean isAssociateEnabled = true;
	/**
	 * 
	 * <dt>中文说明:</dt>
	 * <dd>键盘操作时进行拷贝操作的判断标识，true:键盘拷贝操作,false:非键盘拷贝操作</dd>
	 * <dt>英文说明:</dt>
	 * <dd>The symbol to judge,use in keyBoard Copy operates, </dd>
	 *
	 */
	transient boolean isCopy = false;
	/*
	 *中文说明: 粘贴时的判断标识，true：为输入时粘贴false ：键盘操作与首字母匹配操作
	 *English explanation: Identify judgment while picture pretty:true: input  ,false : keyBoard    
	 */
	transient boolean isPaste = false;
	
	private String selItem = "";

	private int startPos = 0;

	private int caretPos = 0;

	private String tempStr = "";

	/**
	 * Serialises typed inserts with a worker's fill-in on the event thread. A key typed first
	 * cancels the pending completion.
	 */
	private final Object lock = new Object();

	/**
	 * Number of started workers not yet finished. Every worker path decrements it once, and btn is
	 * re-enabled only at zero.
	 */
	private volatile int count = 0;

	private JButton btn = new JButton();

	/**
	 * 
	 * <dt>中文说明:</dt>
	 * <dd>数据升序排列</dd>
	 * <dt>英文说明:</dt>
	 * <dd>The data arrange with ascending order</dd>
	 * @see #sort(int)
	 */
	public static final int ASCENDING = 0;

	/**
	 * 
	 * <dt>中文说明:</dt>
	 * <dd>数据降序排列</dd>
	 * <dt>英文说明:</dt>
	 * <dd>The data arrange with descending order</dd>
	 * @see #sort(int)
	 */
	public static final int DESCENDING = 1;

	/**
	 * -1 means no order was chosen yet. The option is reapplied to every model set through
	 * setDatas.
	 */
	private int sortingOption = -1;

	private boolean isCaseSensitive = false;

	/**
	 * 
	 * <dt>中文说明:</dt>
	 * <dd>缺省构造函数</dd>
	 * <dt>英文说明:</dt>
	 * <dd>The constructor with no param</dd>
	 *
	 */
	public AssociateCombox() {
		super();
		model = new AssociateComboxModel();
		setModel(model);
		initCombox();
	}

	/**
	 * 
	 * <dt>中文说明:</dt>
	 * <dd>根据数据初始化</dd>
	 * <dt>英文说明:</dt>
	 * <dd>Inital form directive data.
	 * Use first element with vector  current data
	 * </dd>
	 * @param items 初始化数据
	 */
	public AssociateCombox(Vector items) {
		super();
		model = new AssociateComboxModel(items);
		setModel(model);
		initCombox();
	}
	/**
	 * 
	 * <dt>中文说明:</dt>
	 * <dd>根据数据初始化</dd>
	 * <dt>英文说明:</dt>
	 * <dd>Inital form directive data.
	 * Use first element with vector  current data
	 * </dd>
	 * @param items 
	 * 初始化数据
	 */
	public AssociateCombox(Object[] items) {
		super();
		model = new AssociateComboxModel(items);
		setModel(model);
		initCombox();
	}

	/**
	 * 
	 * <dt>中文说明:</dt>
	 * <dd>初始化</dd>
	 * <dt>英文说明:</dt>
	 * <dd>Inital</dd>
	 *
	 */
	public void initCombox() {
		isNotAssociate = false;
		setSelectedItem("");
		setEditable(true);
		comboField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent k) {
				if (k.getKeyCode() == KeyEvent.VK_ENTER) {
					k.consume();
				}
			}
		});
		// Only inserts go through AlphaDocument. The listener is attached after setDocument
		// because it must sit on the new document.
		comboField.setDocument(new AlphaDocument());
		comboField.getDocument().addDocumentListener(documentListener);
		((JButton) getComponent(0)).addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				String str = comboField.getText();
				if (str.length() != 0) {
					String firstMatch = "";
					int numberOfElements = model.getSize();
					Vector obejcts = model.getObejcts();
					for (int i = 0; i < numberOfElements; i++) {
						if (null != obejcts.elementAt(i)) {
							tempStr = obejcts.elementAt(i).toString();
							if (!isCaseSensitive) {
								tempStr = tempStr.toUpperCase();
							}
						}
						if (tempStr.startsWith(str)) {
							if (ResourceUtil.areEquals(tempStr,str)) {
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										setSelectedItem(tempStr);
										// Matching is switched off around setText so this write
										// starts no worker. Caret at the end followed by selection
										// start 0 selects the whole text.
										setAssociateEnabled(false);
										comboField.setText(tempStr);
										setAssociateEnabled(true);
										comboField.setCaretPosition(tempStr.length());
										comboField.setSelectionStart(0);
									}
								});
								return;
							} else {
								if (firstMatch.length() == 0) {
									firstMatch = tempStr;
								}
							}

						}
					}
					if (firstMatch.length() != 0) {
						final String temp = firstMatch;
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								setSelectedItem(temp);
								setAssociateEnabled(false);
								comboField.setText(temp);
								setAssociateEnabled(true);
								comboField.setCaretPosition(temp.length());
								comboField.setSelectionStart(0);
							}
						});
					}
				}
				else
				{ 
					setSelectedIndex(-1);
					setSelectedItem("");
				}
			}
		});
		comboField.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent event) {
				// One-shot flags: after a keyboard copy the selection is kept, after a paste the
				// caret is kept, otherwise all text is selected.
				if(comboField.getSelectedText() != null && isCopy){
					isCopy = false;
				}
				else if(isPaste)
				{	
					isPaste = false;
				}
				else{
					comboField.selectAll();
				}
			}
			
			public void focusLost(FocusEvent event) {
				// Temporary focus losses leave the selection alone. A permanent loss collapses it
				// to the end of the text.
				if(!event.isTemporary()){
					if(null != comboField.getText()){
						comboField.setSelectionStart(comboField.getText().length());
					}
					else
					{
						comboField.setSelectionStart(0);
					}
				}
			}
		});
		setName("AssociateCombox");
	}
	/**
	* <dt>中文说明:</dt>
	* <dd>设置联想下拉框中按下拉按钮的名称</dd>
	* <dt>英文说明:</dt>
	* <dd>Set the name of the button in the drop down list</dd>
	* @param str 按钮的名称
	*/
	public void setName(String str) {
		super.setName(str);
		comboField.setName(str + "_comboField");
		btn.setName(str + "btn");
	}
	/**
	 * <dt>中文说明:</dt>
	 * <dd>将按钮设置为指定的按钮组件</dd>
	 * <dt>英文说明:</dt>
	 * <dd>The Button is set as assigned button</dd>
	 * @param btn-用btn对象来实例化该组件中的按钮
	 */
	public void setButton(JButton btn) {
		this.btn = btn;
	}
	/**
	 * <dt>中文说明:</dt>
	 * <dd>copy标识,true:进行键盘拷贝操作,false:进行非键盘拷贝操作默认为false</dd>
	 * <dt>英文说明:</dt>
	 * <dd>The symbol of copy,true ： keyBoard Copy operates
	 * ,false： non keyboard Copy operates,default is false</dd>
	 * @param isCopy	键盘拷贝标识
	 */
	public void setIsCopy(boolean isCopy){
		this.isCopy = isCopy;
	}
	/**
	 * <dt>中文说明:</dt>
	 * <dd>paste(画面粘贴)
	 * <br>标识,true:粘贴操作
	 * <br>false:键盘操作与首字母匹配操作
	 * <br>默认为false</dd>
	 * <dt>英文说明:</dt>
	 * <dd>The symbol of paste(picture pretty)
	 * <br>,true ： paste operates
	 * <br>false： keyBoard and First letter matching operates
	 * <br>,default is false</dd>
	 * @param isPaste	粘贴标识
	 */
	public void setIsPaste(boolean isPaste){
		this.isPaste = isPaste;
	}
	/*
	 * 中文说明:输入监听器.如有输入则开启一个线程进行首字母匹配操作.
	 * English explanation:Enter the listener .If  input would open a thread to perform 
	 *  the first letter to match operation      
	 */
	transient private DocumentListener documentListener = new DocumentListener() {
		public void changedUpdate(DocumentEvent e) {
		}

		public void removeUpdate(DocumentEvent e) {
		}

		// Only inserts start matching, deletions never do. Any running worker is told to stop
		// before a new one starts.
		public void insertUpdate(DocumentEvent e) {
			
			selItem = comboField.getText();
			startPos = selItem.length();
			caretPos = comboField.getCaretPosition();
			if(isAssociateEnabled){
				if (isNotAssociate) {
					isNotAssociate = false;
				} else if (associate != null && associate.isAlive()) {
					associate.setStop();
					count++;
					btn.setEnabled(false);
					associate = new Associate(selItem, startPos, caretPos);
				} else {
					count++;
					btn.setEnabled(false);
					associate = new Associate(selItem, startPos, caretPos);
				}
			}
		}

	};
	
	/*
	 * 中文说明:进行首字母匹配的线程类
	 * English explanation:Class extends Thread to do the  match operation       
	 */
	private final class Associate extends Thread {

		private volatile boolean isContinue = true;

		private String selectedItem = "";

		private int startPosition = 0;

		private String temp = "";

		/**
		 * The thread starts as soon as it is constructed.
		 */
		Associate(String str, int startPos, int caretPos) {
			selectedItem = str;
			startPosition = startPos;
			start();
		}

		public void setStop() {
			isContinue = false;
		}

		/**
		 * Runs off the event thread, and the first prefix match in model order wins. An exact
		 * match is only selected. Otherwise the text is filled in and the added tail selected:
		 * typing "AB" with item "ABCD" gives text "ABCD" with 2..4 selected, so the next key
		 * replaces the tail.
		 */
		public void run() {
			int numberOfElements = model.getSize();
			Vector obejcts = model.getObejcts();
			for (int i = 0; isContinue && i < numberOfElements; i++) {
				
				if (null != obejcts.elementAt(i)) {
					temp = obejcts.elementAt(i).toString();
					if (!isCaseSensitive) {
						temp = temp.toUpperCase();
					}
				}
				if (temp.startsWith(selectedItem)) {
					if (ResourceUtil.areEquals(temp,selectedItem)) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								setSelectedItem(temp);
								count--;
								if (count == 0) {
									btn.setEnabled(true);
								}
							}
						});
					} else {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								synchronized (lock) {
									// Rechecked under the lock on the event thread. A key typed
									// after the match was found cancels the fill-in, but count is
									// still decremented.
									if (isContinue) {
										isNotAssociate = true;
										comboField.setText(temp);
										comboField.setSelectionStart(startPosition);
										comboField.setSelectionEnd(temp.length());
										setSelectedItem(temp);
										count--;
										if (count == 0) {
											btn.setEnabled(true);
										}
									} else {
										count--;
										if (count == 0) {
											btn.setEnabled(true);
										}
									}
								}
							}
						});
					}
					return;
				}
			}
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					count--;
					if (count == 0) {
						btn.setEnabled(true);
					}
				}
			});
		}

	}
	
	/**
	 * Matches by text rather than identity, ignoring case unless case-sensitive. Null or empty
	 * selection gives -1, and the first equal element wins among duplicates.
	 */
	public int getSelectedIndex()
	{
		Object sel = getModel().getSelectedItem();
		
		if(sel == null || sel.toString().length() == 0)
			return -1;
				
		int lmt = getModel().getSize();
		
		Object objCompar = null;	//以此作为比较依据
		boolean m = false;
		
		for(int i = 0; i < lmt; i ++)
		{
			objCompar = getModel().getElementAt(i);
			if(objCompar == null)	m = false;
			else{
				if(!isCaseSensitive)
					m = ResourceUtil.areEquals(objCompar.toString().toUpperCase(),
												sel.toString().toUpperCase());
				else
				m = objCompar.equals(sel);
			}
			
			if(m)	return i;
		}
		 
		return -1;
	}
	
	/**
	 * <dt>中文说明:</dt>
	 * <dd>设置数据</dd>
	 * <dt>英文说明:</dt>
	 * <dd>Set the dats</dd>
	 * @param items 联想框中的元素数组
	 */
	public void setDatas(Object[] items) {
		// Null empties the current model in place. Otherwise a new model replaces it and gets the
		// stored sort and case settings.
		if(null == items){
			model.removeAllElements();
			return;
		}
		AssociateComboxModel model = new AssociateComboxModel(items);
		reinitializeModel(model);
	}
	
	/**
	 * <dt>中文说明:</dt>
	 * <dd>设置数据</dd>
	 * <dt>英文说明:</dt>
	 * <dd>Set the dats</dd>
	 * @param items 联想框中的元素向量
	 */
	public void setDatas(Vector items) {
		if(null == items){
			model.removeAllElements();
			return;
		}
		AssociateComboxModel model = new AssociateComboxModel(items);
		reinitializeModel(model);
	}
	
	private void  reinitializeModel(AssociateComboxModel mdl){
		setModel(mdl);
		model = mdl;
		model.sortModel(sortingOption);
		model.setModelCaseSensitive(isCaseSensitive);
	}
	

	/**
	 * <dt>中文说明:</dt>
	 * <dd>数据排序,之后设置的数据也按此方式排序.</dd>
	 * <dt>英文说明:</dt>
	 * <dd>Sort Data, data set later is sorted the same way</dd>
	 * @param inOrDes  排序的升降方式({@link #ASCENDING}:升序, {@link #DESCENDING}:降序)
	 */
	public void sort(int inOrDes) {
		sortingOption = inOrDes;
		model.sortModel(inOrDes);
	}
	
	/**
	 * <dt>中文说明:</dt>
	 * <dd>是否大小写敏感</dd>
	 * <dt>英文说明:</dt>
	 * <dd>Case sensitivity.</dd>
	 * @param caseSensitive   大小写敏感标识,缺省为false
	 */
	public void setCaseSensitive(boolean caseSensitive) {
		isCaseSensitive = caseSensitive;
		model.setModelCaseSensitive(isCaseSensitive);
	}
	
	/**
	* <dt>中文说明:</dt>
	* <dd>设置从外部向联想框输入的文本,支持联想功能，即动态设定数据</dd>
	* <dt>英文说明:</dt>
	* <dd>Set the text from external input into the combobox , support association function,
	* i.e. dynamic setting data</dd>
	* @param str
	*            文本内容
	*/
	public void setText(String str) {
		// Goes through the document, so it starts matching exactly like typing.
		if (null != str && !isCaseSensitive) {
			str = str.toUpperCase();
		}
		comboField.setText(str);
	}
	
	/**
	* <dt>中文说明:</dt>
	* <dd>获取输入到联想框中的文字</dd>
	* <dt>英文说明:</dt>
	* <dd>Get the input into the combobox text</dd>
	* @return 文本
	*            联想框中的文本
	*/
	public String getText() {
		return comboField.getText();
	}
	
	/**
	 * <dt>中文说明:</dt>
	 * <dd>设置联想操作的方式是否生效
	 * <br>当为真时通过 按盘和首字母方式进行连想
	 * <br>为假时 前两种方式都无效</dd>
	 * <dt>英文说明:</dt>
	 * <dd>Set the Associated way to validate or not,
	 * <br>When the true through the keyboard and first letter method 
	 * to associate
	 * <br>For the former method was false when invalid</dd>
	 * @param asso-false:联想操作无效<br>ture:联想操作有效默认为ture
	 */
	public void setAssociateEnabled(boolean asso){
		isAssociateEnabled = asso;
	}
	
	/*
	 * 中文说明:AssociateCombox所使用的内部类Document
	 * English Explanation: AssociateCombox class is used within the Document
	 */
	final private class AlphaDocument extends PlainDocument {
		public void insertString(int offs, String str, AttributeSet a)
				throws BadLocationException {
			// The current worker is stopped before the text changes, under the same lock as its
			// fill-in.
			synchronized (lock) {
				if (associate != null) {
					associate.isContinue = false;
				}
				String s = str;
				if (!isCaseSensitive) {
					s = str.toUpperCase();
				}
				super.insertString(offs, s, a);
			}
		}
	}


}
