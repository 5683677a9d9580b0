/*
 * Filters the historyDatas entries by the typed prefix as the text changes and passes the sorted
 * matches to the popup. Arrow keys drive the popup's selection, while Enter, Escape, right arrow
 * at the end of the text and focus loss close it.
 */
package com.beldatra.iview.templates.textfield;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.text.Collator;
import java.util.Collections;
import java.util.Vector;

public class AssnTextField extends BasicAssnTextField{
	private static final String DEFAULT_DIR = "style/defaultstyle/conf/asshistorydata/";
	private static final String SUFFIX = ".dat";
	private boolean isNagtivKey = false;
	private Vector fitDatas = new Vector(10);
	private boolean isShowPop = true;
	
	public AssnTextField(String name){
		this(name,10);
	}
	
	public AssnTextField(String name, int columns) {
		// The name becomes a path, e.g. "user" gives
		// style/defaultstyle/conf/asshistorydata/user.dat.
		super(DEFAULT_DIR + name +SUFFIX,columns);
		addFocusListener(focusListener);
	}
	
	public void setShowPop(boolean showPop){
		isShowPop = showPop;
	}
	
	public boolean isShowPop(){
		return isShowPop;
	}
	
	protected void valueChangeProcess(String text) {
		if(isShowing() && isShowPop){
			// Set only while an arrow key is forwarded, so text the popup writes during navigation
			// does not refilter the list being navigated.
			if(isNagtivKey){
				return;
			}
			Vector fitDatas= getFilteredData(text);
			popup.setListData(fitDatas);
		}
	}

	protected Vector getFilteredData(String text) {
		// The returned vector is this reused field. Example: history [apple, banana, apricot] and
		// text "ap" collect apricot then apple while scanning backward; the default-locale
		// Collator sort gives [apple, apricot].
		fitDatas.clear();
		
		if(text == null || "".equals(text)){
			return fitDatas;
		}
		int length =historyDatas.size();
		String data;
		for(int i=length-1; i>=0; i--){
		    data=(String)historyDatas.get(i);
            if(data.startsWith(text)){   // keep history entries that start with the typed text
                fitDatas.add(data);
            }
        }
		Collections.sort(fitDatas,Collator.getInstance());
		return fitDatas;
	}

	protected void keyEventProcess(KeyEvent e) {
		if(isEditable()){
			int keyCode = e.getKeyCode();
			
			switch(keyCode){
			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
								isNagtivKey = true;
								popup.processNavigationKey(keyCode); 
								isNagtivKey = false;
								break;
			case KeyEvent.VK_ENTER:
			case KeyEvent.VK_ESCAPE:
									popup.setVisible(false);
									break;				
			case KeyEvent.VK_RIGHT:
								if(getCaretPosition() == getText().length()){
									popup.setVisible(false);
								}
			}
		}
    }
	
	private transient FocusListener focusListener = new FocusListener() {
	    public void focusGained(FocusEvent e) {
	    }
	
	    public void focusLost(FocusEvent e) {
	        if (popup.isVisible()) {
	            popup.setVisible(false);
	        }
	    }
	};
}
