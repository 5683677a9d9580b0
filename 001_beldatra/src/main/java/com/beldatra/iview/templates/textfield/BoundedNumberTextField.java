package com.beldatra.iview.templates.textfield;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A JTextField that supports entering numbers only and checks if the input is
 * valid (i.e. in the specified range).If not,an tip will be shown.
 * 
 * <p>
 * The default value may be specified(through the
 * {@link #setDefaultValue(long) setDefaultValue(long)} method),
 * otherwise the value will be set back to the original value
 * when the invalid number is entered and this field loses focus.
 * 
 */
public class BoundedNumberTextField extends JTextField implements FocusListener {
	private static ResourceBundle res = ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile(
					"mainfrm/iview/templates/textfield/Res");
	public static final String DEFAULTKEY = "DEFAULT";
	public static final int SMALLVALUEINDEX = 0;
	public static final int BIGVALUEINDEX = 1;
	/** The tooltip component to show error message. */
	private TipComponent tip = new TipComponent();

	/** The default value flag. */
	private boolean setDefault = false;

	/** The default value. */
	private long defaultValue = 0;

	/** The focus border. */
	public static Border FOCUS_BORDER = BorderFactory
			.createCompoundBorder(new EmptyBorder(1, 1, 1, 1), new LineBorder(
					UIManager.getColor("Table.gridColor")));

	/** The error border. */
	public static Border ERROR_BORDER = BorderFactory.createCompoundBorder(
			new EmptyBorder(1, 1, 1, 1), new LineBorder(Color.red));

	/** The is before value set flag. */
	private boolean isBeforeValueSet = false;
	/** The value before focus is on. */
	private int beforeValue;
	/** The number range. */
	private long numRange[][] = null;

	/** The last correct value entered. */
	private long oldValue = 0;

	/** The is show tool tip on focus. */
	private boolean isShowToolTipOnfocus = true;

	/**
	 * Gets the specific instance of BoundedNumberTextField.
	 * 
	 * @param key
	 *            the specific type of the instance
	 * 
	 * @return the matching instance
	 */
	public static BoundedNumberTextField getBoundedNumberTextFieldInstance(
			String key) {
		return new BoundedNumberTextField(getColumn(), getNumberRange());
	}

	public static BoundedNumberTextField getBoundedNumberTextFieldInstance() {
		return getBoundedNumberTextFieldInstance(DEFAULTKEY);
	}

	private static int getColumn() {
		return 0;
	}

	private static long[][] getNumberRange() {
		// The default ranges are -5 to 5 and 200 to 999.
		return new long[][] { { -5, 5 }, { 200, 999 } };
	}

	/**
	 * Constructs a new BoundedNumberTextField given a number range.
	 * 
	 * @param column
	 *            the number of columns
	 * 
	 * @param numRng
	 *            the array of number ranges, each given as {low, high}
	 */
	public BoundedNumberTextField(int column, long[][] numRng) {
		super(column);
		setDocument(new NumberDocument());
		setRange(numRng);
		addFocusListener(this);
		addInputValidListener(new InputValidTooltipListener());
		setName("BoundedNumberTextField");
	}

	/**
	 * Constructs a new BoundedNumberTextField given a number range.
	 * 
	 * @param rng
	 *            The array of number ranges, each given as {low, high}
	 */
	public BoundedNumberTextField(long[][] rng) {
		this(0, rng);
	}

	/**
	 * Changes the number ranges used to validate the text field.
	 * 
	 * @param rng
	 *            The numbers ranges.
	 */
	public void setRange(long[][] rng) {
		// Any reversed bounds are swapped inside the caller's own array.
		assertValidRange(rng);
		this.numRange = removeDuplicateRange(rng);
	}

	/**
	 * Gets the number ranges used to validate the text field.
	 */
	public long[][] getRange() {
		return numRange;
	}

	/**
	 * Sets the value in the text field to the specified value.The value must be
	 * in the number ranges.
	 * 
	 * @param v
	 *            the value
	 * @return true if the value was successfully set
	 */
	public boolean setValue(long v) {
		// oldValue is updated only when v is accepted. It is the baseline for the changed flag
		// that value-changed listeners receive.
		if (validValue(v)) {
			oldValue = v;
			setText(String.valueOf(v));
			setCaretPosition(getDocument().getLength());
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Gets the value of the text field.
	 */
	public long getValue() {
		try {
			return Long.parseLong(getText());

		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Adds an <code>InputValidListener</code> to the text field.
	 * 
	 * @param lis
	 *            The InputValidListener
	 */
	public void addInputValidListener(InputValidListener lis) {
		listenerList.add(InputValidListener.class, lis);
	}

	/**
	 * Adds an <code>ValueChangedListener</code> to the text field.
	 * 
	 * @param lis
	 *            The ValueChangedListener
	 */
	public void addValueChangedListener(ValueChangedListener lis) {
		listenerList.add(ValueChangedListener.class, lis);
	}

	/**
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 * @param e
	 *            the focus event
	 */
	public void focusGained(FocusEvent e) {
		// The range tip is shown on focus unless ignoreTooltipOnFocus was called.
		if (isShowToolTipOnfocus)
			showTipComponent(true);
		isBeforeValueSet = false;
		String str = getText();
		if (null != str && !str.isEmpty())
			try {
				// The value on entry is remembered only when it is in range. focusLost restores it
				// if the user leaves an out-of-range number behind.
				beforeValue = Integer.parseInt(str);
				if (validValue(beforeValue))
					isBeforeValueSet = true;
			} catch (NumberFormatException e1) {
				isBeforeValueSet = false;
			}
	}

	/**
	 * Ignore the tooltip component on focus.
	 */
	public void ignoreTooltipOnFocus() {
		this.isShowToolTipOnfocus = false;
	}

	/**
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 * @param e
	 *            the focus event
	 */
	public void focusLost(FocusEvent e) {
		showTipComponent(false);
		try {
			long v = Long.parseLong(getText());
			// An out-of-range number on focus loss is replaced by the default value if one is set.
			// Otherwise the remembered entry value is restored, or the text is cleared.
			if (false == validValue(v)) {
				if (setDefault)
					setValue(defaultValue);
				else {
					if (isBeforeValueSet)
						setText(beforeValue + "");
					else
						setText("");
					isBeforeValueSet = false;
				}
			}
		} catch (Exception ex) {
			// Text that cannot be parsed, such as "" or "-", is replaced only when a default value
			// exists. Otherwise it is left as typed.
			if (setDefault)
				setValue(defaultValue);
		}
	}

	/**
	 * Sets the default value.
	 * 
	 * @param v
	 *            The default value
	 */
	public void setDefaultValue(long v) {

		// A default value outside every range is ignored, and any earlier default stays in effect.
		if (validValue(v)) {
			setDefault = true;
			defaultValue = v;
		}
	}

	/**
	 * Gets the default value.
	 */
	public long getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Gets the tooltip text.
	 * 
	 * @see javax.swing.JComponent#getToolTipText()
	 * 
	 * @return the tip text
	 */
	public String getToolTipText() {
		int length = numRange.length;
		StringBuffer sb = new StringBuffer(22);
		sb.append(getTooltipTextForRange());
		for (int i = 0; i < length; i++) {
			// A range whose low and high bounds are equal is shown as {n}. Any other range is
			// shown as [low, high].
			if (numRange[i][0] == numRange[i][1]) {
				sb.append("{");
				sb.append(numRange[i][0]);
				sb.append("}, ");
			} else {
				sb.append("[");
				sb.append(numRange[i][0]);
				sb.append(", ");
				sb.append(numRange[i][1]);
				sb.append("], ");
			}
		}
		sb.deleteCharAt(sb.lastIndexOf(", "));
		return sb.toString();
	}

	/**
	 * Gets the Text of the tool tip of invalid input.
	 * 
	 * @return the range error tip text
	 */
	public String getTooltipTextForRange() {
		return res.getString("RangeError.tooltip");
	}

	public String getTooltipTextForNumber() {
		return res.getString("NumberError.tooltip");
	}

	/**
	 * Whether the value is valid?
	 * 
	 * @param v
	 *            the value
	 * @return the result
	 */
	private boolean validValue(long v) {
		int length = numRange.length;
		long low = 0;
		long hig = 0;
		for (int i = 0; i < length; i++) {
			low = numRange[i][0];
			hig = numRange[i][1];
			if (v >= low && v <= hig)
				return true;
		}
		return false;
	}

	/**
	 * Swaps the bounds of every range whose low bound is greater than its
	 * high bound.
	 * 
	 * @param numberRange
	 *            the number range array
	 */
	private void assertValidRange(long[][] numberRange) {
		if (null == numberRange)
			return;
		long t = 0;
		for (int i = 0; i < numberRange.length; i++) {
			if (numberRange[i][0] > numberRange[i][1]) {
				t = numberRange[i][1];
				numberRange[i][1] = numberRange[i][0];
				numberRange[i][0] = t;
			}
		}
	}

	/**
	 * Removes duplicate range.
	 * 
	 * @param srcRng
	 *            the array of source number range
	 * @return the new array of number range without duplicate range
	 */
	private long[][] removeDuplicateRange(long[][] srcRng) {
		if (null == srcRng || 0 == srcRng.length)
			return srcRng;
		// Duplicates are detected through a "low:high" key. When some are dropped, the new array
		// follows the set's iteration order, not the order the ranges were given in.
		Set set = new HashSet(srcRng.length);
		for (int i = 0; i < srcRng.length; i++)
			set.add(srcRng[i][0] + ":" + srcRng[i][1]);
		// With no duplicates, the array passed in is kept as it is.
		if (srcRng.length == set.size())
			return srcRng;

		long newSrcRng[][] = new long[set.size()][2];
		int i = 0;
		String str[] = null;
		String low = null;
		String hig = null;
		for (Iterator it = set.iterator(); it.hasNext(); i++) {
			str = ((String) it.next()).split(":");
			low = str[0];
			hig = str[1];
			newSrcRng[i][0] = Long.parseLong(low);
			newSrcRng[i][1] = Long.parseLong(hig);
		}
		return newSrcRng;
	}

	private long getMinumInRange() {
		int length = numRange.length;
		// With no ranges, this stays at Long.MAX_VALUE and the maximum stays at Long.MIN_VALUE, so
		// validRange is false for every value.
		long minum = Long.MAX_VALUE;
		for (int i = 0; i < length; i++)
			if (minum > numRange[i][0])
				minum = numRange[i][0];
		return minum;
	}

	private long getMaxumInRange() {
		int length = numRange.length;
		long maxum = Long.MIN_VALUE;
		for (int i = 0; i < length; i++)
			if (maxum < numRange[i][1])
				maxum = numRange[i][1];
		return maxum;
	}

	private boolean validRange(long value) {
		long minum = getMinumInRange();
		long maxum = getMaxumInRange();
		return value >= minum && value <= maxum;
	}

	/**
	 * Fires the valid changed event.
	 * 
	 * @param flag
	 *            the flag true if valid and false if not
	 */
	private void fireNumberValidChanged(boolean flag) {
		Object[] listeners = listenerList.getListenerList();
		// The listener list holds pairs of class and listener. It is walked backwards two entries
		// at a time, so the listener added last is notified first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == InputValidListener.class)
				((InputValidListener) listeners[i + 1]).inputValidChanged(flag);
		}
	}

	/**
	 * Fires the value changed event.
	 * 
	 * @param changed
	 *            true if the value differs from the last set value
	 */
	private void fireValueChanged(boolean changed) {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ValueChangedListener.class)
				((ValueChangedListener) listeners[i + 1]).ValueChanged(changed);
		}
	}

	/**
	 * <code>PlainDocument</code> extension that restricts input to the
	 * number ranges of the encapsulating <code>BoundedNumberTextField</code>.
	 * 
	 * @see BoundedNumberTextField
	 * 
	 * 
	 */
	private class NumberDocument extends PlainDocument {

		/**
		 * Creates a new NumberDocument.
		 */
		public NumberDocument() {
			super();
		}

		/**
		 * @see javax.swing.text.PlainDocument#insertString(int,java.lang.String,
		 *      javax.swing.text.AttributeSet)
		 * @param off
		 *            the offset
		 * @param str
		 *            the string to add
		 * @param attrs
		 *            the attrs
		 * @exception BadLocationException
		 *                If the given position does not represent a valid
		 *                location in the associated document
		 */
		public void insertString(int off, String str, AttributeSet attrs)
				throws BadLocationException {

			String text = str.trim();
			String num = getCombinedString(off, text);
			// A lone minus sign cannot be parsed, so it gets its own rule. It is accepted only
			// when some range reaches below zero, so the user can go on typing.
			if ("-".equals(num)) {
				if (0 > getMinumInRange())
					super.insertString(off, text, attrs);
				else
					showTipForNumber();
				return;
			}
			// This rejects "-0" and any negative number written with a leading zero.
			if (num.startsWith("-0")) {
				showTipForNumber();
				return;
			}
			// A single "0" may be typed, but multi-digit text starting with zero, such as "07", is
			// rejected.
			if ((2 <= num.length()) && (num.charAt(0) == '0')) {
				showTipForNumber();
				return;
			}

			long v = 0;
			try {
				v = Long.parseLong(num);
			} catch (NumberFormatException e) {
				if (isFocusOwner()) {
					showTipForNumber();
					return;
				}
			}

			// Range checks run on the text as it is being typed, so they only bound it and do not
			// require membership in a range. When every range is positive, any prefix from 1 up to
			// the largest high bound is allowed.
			if (getMinumInRange() >= 1) {
				if (v > getMaxumInRange() || v < 1) {
					showTipComponent(true);
					return;
				}
			} else if (getMaxumInRange() <= -1) {
				if (v > 0 || v < getMinumInRange()) {
					showTipComponent(true);
					return;
				}
			} else {
				// Only the overall span from the smallest low to the largest high is checked here.
				// With ranges {-5, 5} and {200, 999}, typing "2" then "20" is kept on the way to
				// "250", even though 20 lies in neither range. validNumber reports whether the
				// value lies in a range.
				if (false == validRange(v)) {
					showTipComponent(true);
					return;
				}
			}
			// validNumber notifies listeners and returns true for any parseable text, even when it
			// is outside every range. Partial entries therefore stay in the document.
			if (validNumber(num))
				super.insertString(off, text, attrs);
		}

		/**
		 * @see javax.swing.text.PlainDocument#remove(int,int)
		 * @param off
		 *            the offset
		 * @param length
		 *            the length
		 * @exception BadLocationException
		 *                If the given position does not represent a valid
		 *                location in the associated document
		 */
		public void remove(int off, int length) throws BadLocationException {
			// The remaining text is rechecked after a deletion. Empty text fails to parse, so
			// listeners are told the input is invalid.
			super.remove(off, length);
			validNumber(getText(0, getLength()));
		}

		/**
		 * Gets the combined string.
		 * 
		 * @param off
		 *            the offset
		 * @param str
		 *            the string to add
		 * @return the combined string
		 * 
		 * @exception BadLocationException
		 *                If the given position does not represent a valid
		 *                location in the associated document
		 */
		private String getCombinedString(int off, String str)
				throws BadLocationException {
			String originalText = getText(0, getLength());
			// This builds the text the document would hold after the insert. Inserting "5" at
			// offset 1 of "12" gives "152".
			return originalText.substring(0, off) + str
					+ originalText.substring(off, getLength());
		}

		/**
		 * Whether the number is valid?
		 * 
		 * @param s
		 *            the number as a string
		 * 
		 * @return the result
		 */
		private boolean validNumber(String s) {
			try {
				long v = Long.parseLong(s);

				// A value change is reported only for a value inside a range. It is compared with
				// oldValue, which only setValue updates.
				boolean valid = validValue(v);
				if (valid)
					fireValueChanged(v != oldValue);
				fireNumberValidChanged(valid);
				return true;

			} catch (Exception e) {
				fireNumberValidChanged(false);
				return false;
			}

		}
	}

	/**
	 * The <code>BoundedNumberTextField</code> input validation listener.
	 * 
	 * 
	 */
	private class InputValidTooltipListener implements InputValidListener {
		/**
		 * @see com.beldatra.iview.templates.textfield.InputValidListener#inputValidChanged(boolean)
		 */
		public void inputValidChanged(boolean b) {
			// The tip is visible while the input is invalid and hidden once it becomes valid.
			showTipComponent(!b);
		}
	}

	/**
	 * Shows the tooltip component.
	 * 
	 * @param b
	 *            if display the component true,remove false
	 */
	private void showTipComponent(boolean b) {
		tip.setText(getToolTipText());
		tip.setInvoker(this);
		tip.setVisible(b);
		// Only a tip that is being shown is scheduled with disposeLater.
		if (b)
			tip.disposeLater();
	}

	/**
	 * Shows the tooltip component with the error message of non-digit.
	 */
	private void showTipForNumber() {
		tip.setText(getTooltipTextForNumber());
		tip.setInvoker(this);
		tip.setVisible(true);
		tip.disposeLater();
	}

}
