/*
 * Shows an address as a row of hex-digit groups, one formatted text field per group with a
 * separator label between each pair, and lets the user edit it group by group. The constructor
 * reads the initial value to pick the group count and the group width (two or four digits). It
 * then builds the fields and labels, lays them out in one row and fills them through
 * setMACAddress. A group field moves focus to a neighbour when the caret runs off an end or the
 * group fills up, and the shared isBackward and isForward flags tell the field gaining focus where
 * to put its caret. getMACAddress joins the group texts back together with the current separator.
 */
package com.beldatra.iview.templates.textfield;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.FocusManager;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.MaskFormatter;

public class MACAddressTextField extends JPanel {
    
	private static IviewLogger logger = IviewLogger.getLogger(MACAddressTextField.class, "IVIEW");
    /**
     * Fallback values used when the initial value splits into fewer than two groups; the second is
     * chosen when the first group has four digits.
     */
    private final static String DEFAULT_VALUE = "00-00-00-00-00-00";
    private final static String DEFAULT_VALUE_FORMAT4VALUES = "0000-0000-0000-0000-0000-0000";
    /**
     * One field per group; label holds one fewer entry, the separators placed between neighbouring
     * fields.
     */
    private JTextField field[];
    private JLabel label[];
    /**
     * Set by the group that moves focus by arrow or Backspace and cleared by the group gaining
     * focus, which reads them to place its caret; shared by all groups of this panel.
     */
    private boolean isBackward = false;
    private boolean isForward = false;
    private String separatorStr = "-";
    /**
     * Mask for every group, "HH" or "HHHH"; its length is the group width that setMACAddress,
     * Backspace, Delete and auto-advance rely on.
     */
    private String maskFormatter = "HH";
    
    private void initTextField(){
    	MaskFormatter mf;
    	try{
    		int len = field.length;
    		for (int i=0;i<len;i++){
        		// Each field gets its own formatter, and with invalid edits disallowed, keys that
        		// don't fit the hex mask are refused as they are typed. The first field has no
        		// previous neighbour and the last none next.
        		mf = new MaskFormatter(maskFormatter);
        		mf.setAllowsInvalid(false);
        		field[i] = new MACField(mf, i==len-1?false:true, i==0?false:true);
        		Dimension preferdDime = field[i].getPreferredSize();
        		field[i].setPreferredSize(new Dimension(preferdDime.width + 10, preferdDime.height));
        		// The panel itself carries the text-field border (set in the constructor), so the
        		// groups draw none.
        		field[i].setBorder(null);
    		}
    	}catch (Exception e) {
    		logger.trace(e.getMessage(), e);
    	}
    }
    
    private void initLabel(){
    	for (int i=0;i<label.length;i++){
    		// Each separator label shows the separator followed by a space.
    		label[i] = new JLabel(separatorStr+' ', JLabel.CENTER);
            label[i].setForeground(UIManager.getColor("TextField.foreground"));
    	}
    }
    
    public void setName(String name)
    {
    	super.setName(name);
    	
    	// Children are named after the panel, e.g. name "mac" gives labels mac_label_0 onward and
    	// fields mac_field_0 onward; the null checks skip entries not yet built.
    	StringBuffer sb = new StringBuffer(16);
    	sb.append(name).append("_label_");
    	
    	for (int i = 0; i < label.length; i++)
    	{
    		if (label[i] != null)
    		{
    			label[i].setName(sb.toString() + i);
    		}
    	}
    	
    	sb = new StringBuffer(16);
    	sb.append(name).append("_field_");
    	
    	for (int i = 0; i < field.length; i++)
    	{
    		if (field[i] != null)
    		{
    			field[i].setName(sb.toString() + i);
    		}
    	}
    }

    /**
     * Default constructor, and the initial value will be set as "00-00-00-00-00-00"<br>
     * and the default separator is '-'
     */
    public MACAddressTextField() {
    	this(DEFAULT_VALUE);
    }
    
    public MACAddressTextField(String initialValue) {
    	this(initialValue, '-');
    }

    public MACAddressTextField(String initialValue, char separator) {
    	super();
    	this.setLayout(new GridBagLayout());
    	separatorStr = Character.toString(separator);
    	GridBagConstraints labelGbc = new GridBagConstraints();
    	labelGbc.anchor = GridBagConstraints.CENTER;
    	labelGbc.fill = GridBagConstraints.NONE;
    	labelGbc.gridheight = 1;
    	labelGbc.gridwidth = 1;
    	labelGbc.gridy = 0;
    	labelGbc.insets = new Insets(0,0,0,0);
    	labelGbc.ipadx = 0;labelGbc.ipady = 0;
    	labelGbc.weightx = 0;labelGbc.weighty = 0;
    	
    	GridBagConstraints fieldGbc = new GridBagConstraints();
    	fieldGbc.anchor = GridBagConstraints.CENTER;
    	fieldGbc.fill = GridBagConstraints.BOTH;
    	fieldGbc.gridheight = 1;
    	fieldGbc.gridwidth = 1;
    	fieldGbc.gridy = 0;
    	fieldGbc.insets = new Insets(0,0,0,0);
    	fieldGbc.ipadx = 0;fieldGbc.ipady = 0;
    	fieldGbc.weightx = 0.25;fieldGbc.weighty = 0;
    	//add the tokenizer to begin with the validation of th initial value
    	StringTokenizer values = new StringTokenizer(initialValue, separatorStr);
    	// countTokens is read before nextToken consumes the first group. StringTokenizer skips
    	// empty groups, so "00--11" counts as two.
    	int size = values.countTokens();
    	if (values.hasMoreElements())
    	{
    	    // The first group's width picks the mask: 4 gives "HHHH", any other width "HH"; e.g.
    	    // "abc-def" gets "HH", setMACAddress then rejects it and the fields stay empty.
    	    if (4 == values.nextToken().length())
    	    {
    	        maskFormatter = "HHHH";
    	    }
    	    else
    	    {
    	        maskFormatter = "HH";
    	    }
    	}
    	
    	String initialValueTmp = initialValue;
        // Fewer than two groups, e.g. "001122", falls back to the six-group default of the chosen
        // width.
        if (size < 2)
        {
            if ("HH".equals(maskFormatter))
            {
                initialValueTmp = DEFAULT_VALUE;
            }
            else
            {
                initialValueTmp = DEFAULT_VALUE_FORMAT4VALUES;
            }
            values = new StringTokenizer(initialValueTmp, separatorStr);
            size = values.countTokens();
        }
        logger.debug("address = " + initialValueTmp + "; size = " + size);
    	// The group count comes from the value, not a fixed six: "00-11-22-33" builds four fields
    	// and three labels.
    	field = new JTextField[size];
    	label = new JLabel[field.length-1];
    	initTextField();
    	initLabel();
    	
    	int len = label.length;
    	
    	// Fields and labels alternate in one row, the last field added after the loop.
    	for (int i=0;i<len;i++){
    		this.add(field[i], fieldGbc);
    		this.add(label[i], labelGbc);
    	}
    	this.add(field[len], fieldGbc);
    	
        // Fixes the minimum at the preferred size so layouts that respect it don't squeeze the
        // groups below their padded width.
        this.setMinimumSize(this.getPreferredSize());
        this.setForeground(UIManager.getColor("TextField.foreground"));
        this.setBackground(UIManager.getColor("TextField.background"));
        this.setBorder(UIManager.getBorder("TextField.border"));
    	setMACAddress(initialValueTmp);
    	
        setName("MACAddressTextField");
    }
    
    /**
     * Set the separator of this MACAddressTextField, which is initialled as '-'.
     * @param separator the separator want to format the mac address.
     */
    public void setSeparator(char separator) {
    	// Only the labels and later calls to getMACAddress and setMACAddress see the new
    	// separator; group texts are left as they are. label is null until the constructor builds
    	// it.
    	separatorStr = String.valueOf(separator);
    	if(null != label)
    	{
	    	for (int i=0;i<label.length;i++){
	    		label[i].setText(separatorStr+' ');
	    	}
    	}
    }
    
    /**
     * Get the separator of this MACAddressTextField
     * @return the separator
     */
    public char getSeparator()
    {
    	return separatorStr.charAt(0);
    }
    
    /**
     * Set the textfield to editable or not<br>
     * true:the textfield can be edited; false:the textfield can not be edited
     * @param b boolean
     */
    public void setEditable(boolean b){
    	// The loop covers every field but the last, which is handled after it; labels take the
    	// field foreground and the panel the first field's background, so the whole control
    	// follows the colours the fields take after the change.
    	for (int i=0;i<label.length;i++){
    		field[i].setEditable(b);
            label[i].setForeground(field[i].getForeground());
    	}
    	field[field.length-1].setEditable(b);
        this.setBackground(field[0].getBackground());;
    }
    

    /**
     * Get the textfield is editable
     */
    public boolean isEditable(){
    	return field[0].isEditable();
    }
    
    /**
     * To get the MAC Address text information in the textfield
     * @return the MAC Address textfield's text
     */
    public String getMACAddress(){
    	// Joins the group texts with the current separator, e.g. groups 00, 1A, 2B, 3C, 4D, 5E
    	// give "00-1A-2B-3C-4D-5E".
    	StringBuffer macaddress = new StringBuffer(16);
    	for (int i=0;i<label.length;i++){
    		macaddress.append(field[i].getText()).append(separatorStr);
    	}
    	macaddress.append(field[label.length].getText());
    	
    	return macaddress.toString();
    }
    
   /**
    * To set the MAC Address text information to the textfield
    * @param address the MAC Address textfield's text
    */
   public void setMACAddress(String address){
	   if(address == null)
		   return;
	   StringTokenizer str = new StringTokenizer(address, separatorStr);
	   // A value whose first group width differs from the mask is ignored as a whole, e.g.
	   // "aaaa-bbbb" when the mask is "HH"; later groups are not checked.
	   if(str.hasMoreElements() && str.nextToken().length() != maskFormatter.length())
	   {
		   return;
	   }
	   StringTokenizer values = new StringTokenizer(address,separatorStr);
	   boolean hasMoreToken = values.hasMoreElements();
    	int i=0;
    	// Groups fill fields in order: extra groups are dropped, and with too few the remaining
    	// fields keep their text.
    	while (hasMoreToken && i < field.length){
    		field[i].setText(values.nextToken().trim());
    		hasMoreToken = values.hasMoreElements();
    		i++;
    	}
   }
    
    
    
    /**
     * One group of the address; next and prev tell whether a neighbour exists on the right and on
     * the left.
     */
    private class MACField extends JFormattedTextField implements
			FocusListener {
		private boolean next;

		private boolean prev;

		public MACField(JFormattedTextField.AbstractFormatter formatter, boolean hasNext,
				boolean hasPre) {
			super(formatter);
			next = hasNext;
			prev = hasPre;
			this.addFocusListener(this);
		}

		protected void processKeyEvent(KeyEvent e) {
			// With the focus manager disabled every key event is dropped, so the field takes no
			// input.
			if (!FocusManager.isFocusManagerEnabled()) {
				return;
			}

			if (e.getID() == KeyEvent.KEY_PRESSED) {
				int keyCode = e.getKeyCode();
				int caretPos = this.getCaretPosition();

				// Right arrow only leaves the group when the caret is at its end; otherwise the
				// event falls through to the default handling below.
				if (next == true && keyCode == KeyEvent.VK_RIGHT) {
					if (caretPos == this.getText().length()) {
						isForward = true;
						FocusManager.getCurrentManager().focusNextComponent(
								this);
						return;
					}
				} else if (keyCode == KeyEvent.VK_LEFT
						|| keyCode == KeyEvent.VK_BACK_SPACE) {
					// Left or Backspace at the start jumps to the previous group, whose
					// focusGained puts the caret after its text; consuming keeps the key from
					// being handled further.
					if (caretPos == 0 && prev == true) {
						isBackward = true;
						FocusManager.getCurrentManager().focusPreviousComponent(
								this);
						e.consume();
						return;
					} else if (
							  keyCode == KeyEvent.VK_BACK_SPACE
							  && caretPos != 0)
          	{
							  int len = maskFormatter.length();
							  String txt = this.getText();
							  try 
								{
								   // Rebuilds the group without the character left of the caret
								   // and trims it, e.g. text "1A" with caret 1 gives "A", then
								   // writes it from the start, removes what follows it up to the
								   // group width and moves the caret back one.
								   String buffer = (txt.substring(0, caretPos - 1).concat(
								   txt.substring(caretPos, len))).trim();
								   this.getDocument().insertString(0, buffer, null);
								   this.getDocument().remove(buffer.length(), len - buffer.length());
								   
								   e.consume();
								   this.setCaretPosition(caretPos - 1);
								} 
							  catch (BadLocationException ex) 
								{
    								logger.error("BadLocationException !");
    								logger.trace(ex.getMessage(), ex);
								}
						}
				}
			} else if (next == true && e.getID() == KeyEvent.KEY_TYPED) {
				// Typed keys in every group but the last are handled here and always return; in
				// the last group they take the default path below.
				char ch = e.getKeyChar();

				if (isValid(ch)) {
					String txt = this.getText();

					if (txt.equals("")) {
						// An empty group is seeded with two spaces so the second character can be
						// read below.
						this.setValue("  ");
						txt = this.getText();
					}

					char c2 = txt.charAt(1);
					char c1 = txt.charAt(0);

					// With the second slot blank and the caret at the start, the stored first
					// digit is moved into the second slot and the caret returned to 0 before the
					// typed key is applied.
					if (c2 == ' ' && this.getCaretPosition() == 0) {
						try {
							this.getDocument().remove(1, 2);
							String c1Str = "" + c1;
							this.getDocument().insertString(1, c1Str, null);
							this.getDocument().remove(0, 1);

							this.setCaretPosition(0);
						} catch (Exception ex) {
    						logger.error("BadLocationException !");
    						logger.trace(ex.getMessage(), ex);
						}
					}
				}

				super.processKeyEvent(e);

				// Once the group is full and the caret sits at its end, a hex key typed with no
				// modifier but Shift advances focus. With 2-digit groups, typing "1A" jumps on.
				if ((e.getModifiers() & ~KeyEvent.SHIFT_MASK) == 0 && isValid(ch)) {
					int len = maskFormatter.length();
					if (this.getText().length() == len)
						if(this.getCaretPosition()==len)
						{
							FocusManager.getCurrentManager()
									.focusNextComponent(this);
						}
				}
				return;
			}

			// Reached by key presses the branches above did not return from, by key releases and
			// by typed keys in the last group.
			int caretBefore = this.getCaretPosition();
			super.processKeyEvent(e);
			// Delete gets the same rebuild as Backspace, applied after the default handling, which
			// blanks the character and moves the caret past it. At the end nothing was deleted.
			if(e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode()== KeyEvent.VK_DELETE
					&& caretBefore < maskFormatter.length())
			{
				int caretPos = this.getCaretPosition();
				int len = maskFormatter.length();
				String txt = this.getText();
				try 
				{
				   // Delete at caret 0 in "1A": default handling leaves the caret at 1, so the
				   // rebuild drops index 0, keeps "A" and returns the caret to 0.
				   String buffer = (txt.substring(0, caretPos - 1).concat(
				   txt.substring(caretPos, len))).trim();

				   this.getDocument().insertString(0, buffer, null);
				   this.getDocument().remove(buffer.length(), len - buffer.length());
				   this.setCaretPosition(caretPos-1);
				} 
				catch (Exception ex) 
				{
					logger.error("BadLocationException !");
					logger.trace(ex.getMessage(), ex);
				}
			}
		}

		/**
		 * Returns the raw text rather than the formatter's value.
		 */
		public Object getValue() {
			return this.getText();
		}

		/**
		 * Accepts hex digits of either case; the char parameter makes it an overload, so
		 * Component.isValid() is not replaced.
		 */
		private boolean isValid(char ch) {
			if (ch >= '0' && ch <= '9' || ch >= 'a' && ch <= 'f' || ch >= 'A'
					&& ch <= 'F') {
				return true;
			} else {
				return false;
			}
		}

		public void focusGained(FocusEvent e) {
			// The caret is placed after the current focus event has been handled: a group entered
			// backward puts it after its trimmed text, one entered forward at 0, and each flag is
			// cleared once used.
			if (isBackward == true || isForward == true) {

				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						if (isBackward == true) {
							setCaretPosition(getText().trim().length());
							isBackward = false;
						} else {
							setCaretPosition(0);
							isForward = false;
						}
					}
				});
			} else {
				// Focus gained without an arrow or Backspace jump starts the caret at 0.
				this.setCaretPosition(0);
			}
		}

		public void focusLost(FocusEvent e) {
		}

	}
}
