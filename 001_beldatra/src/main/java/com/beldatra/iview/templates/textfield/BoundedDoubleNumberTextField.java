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

public class BoundedDoubleNumberTextField extends JTextField implements FocusListener {
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/textfield/Res");
    public static final int SMALLVALUEINDEX = 0;
    public static final int BIGVALUEINDEX = 1;
    public static final String DEFAULTKEY = "DEFAULT";
    private static final int MAX_PRECISION = 15;
    private static final int DEFAULT_PRECISION = 5;
    //Default precision
    private int precision = DEFAULT_PRECISION;

    private TipComponent tip = new TipComponent();
    private String invalidChar = "abcedfABCDEF";
    //set default value
    private boolean setDefault = false;
    private double defaultValue = 0;
    //the number range
    private double[][] numRange = null;
    private double oldValue = 0;

    public static Border FOCUS_BORDER = BorderFactory.createCompoundBorder(new EmptyBorder(1, 1, 1, 1), new LineBorder(UIManager.getColor("Table.gridColor")));
    public static Border ERROR_BORDER = BorderFactory.createCompoundBorder(new EmptyBorder(1, 1, 1, 1), new LineBorder(Color.red));

    //Use to record whether show tool tip on focus.
    private boolean isShowToolTipOnfocus = true;
    private boolean isBeforeValueSet = false;
    private int beforeValue;

    public static BoundedDoubleNumberTextField getBoundedNumberTextFieldInstance(String key) {
        return new BoundedDoubleNumberTextField(getColumn(), getNumberRange());
    }

    public static BoundedDoubleNumberTextField getBoundedNumberTextFieldInstance() {
        return getBoundedNumberTextFieldInstance(DEFAULTKEY);
    }

    private static int getColumn() {
        return 0;
    };

    private static double[][] getNumberRange() {
        return new double[][]{{0, 1}, {10.2, 1441.99}};
    }

    /**
     * contructor
     * @param cosume int
     * @param range [double[][]] used to set the rang of the number
     * [[-1,0.8],[1,1.1]] represent numbers which is >=-1 && <=0.8 ||  >=1 && <=1.1
     * [[1,1]] represent number which is ==1
     * [[-1,0.8],[1,99]] represent numbers which is >=-1 && <=0.8 ||  >=1 && <=99
     */
    public BoundedDoubleNumberTextField(int cosume, double[][] range) {
        super(cosume);
        setDocument(new NumberDocument());
        setRange(range);
        addFocusListener(this);
        // This listener shows the range tip whenever input turns invalid and hides it when input
        // turns valid again.
        addInputValidListener(new InputValidTooltipListener());
        this.setName("BoundedDoubleNumberTextField");
    }

    public BoundedDoubleNumberTextField(double[][] range) {
        this(0, range);
    }

    public void setRange(double[][] range) {
        // Reversed bounds must be swapped before deduplication, so [2,1] and [1,2] count as one
        // range.
        assertValidRange(range);
        numRange = removeDuplicateRange(range);
    }

    public double[][] getRange() {
        return numRange;
    }

    public boolean setValue(double value) {
        if (validValue(value)) {
            // oldValue is updated before setText, so the value-changed event fired while the
            // document re-inserts this text reports false.
            this.oldValue = value;
            // setText goes through NumberDocument.remove and insertString, so listeners are first
            // told the emptied text is invalid.
            setText(String.valueOf(value));
            this.setCaretPosition(this.getDocument().getLength());
            return true;
        }

        return false;
    }

    public double getValue() {
        try {
            return Double.parseDouble(getText());
        }
        catch (Exception ex) {
            // Empty or unparsable text yields 0, the same result as a real 0.
            return 0;
        }
    }

    /**
     * Set new precision, clamped to the range [0, 15]
     * @param newPre
     */
    public void setPrecision(int newPre) {
        if (newPre < 0) {
            precision = 0;
        }
        else if (newPre > MAX_PRECISION) {
            precision = MAX_PRECISION;
        }
        else {
            precision = newPre;
        }
    }

    /**
     * Get precise being used now
     * @return precise now
     */
    public int getPrecision() {
        return precision;
    }

    public String getTooltipTextForRange() {
        return res.getString("RangeError.tooltip");
    }

    public String getTooltipTextForPrecision() {
        StringBuffer sb = new StringBuffer(res.getString("PrecisionError.tooltip"));
        sb.append(precision);
        return sb.toString();
    }

    public String getTooltipTextForNumber() {
        return res.getString("NumberError.tooltip");
    }

    public void addInputValidListener(InputValidListener listener) {
        listenerList.add(InputValidListener.class, listener);
    }

    public void addValueChangedListener(ValueChangedListener listener) {
        listenerList.add(ValueChangedListener.class, listener);
    }

    /**
     * {@inheritDoc}
     * Record text before modification
     * @param event FocusEvent
     */
    public void focusGained(FocusEvent event) {
        if (isShowToolTipOnfocus) {
            showTipComponent(true);
        }
        isBeforeValueSet = false;
        String str = this.getText();
        if (null != str && !str.isEmpty()) {
            try {
                // Only text that parses as an int is remembered. Decimal text such as "1.5" throws
                // and leaves isBeforeValueSet false, as empty text does.
                this.beforeValue = Integer.parseInt(str);
                if (this.validValue(beforeValue)) {
                    isBeforeValueSet = true;
                }
            }
            catch (NumberFormatException ex) {
                isBeforeValueSet = false;
                //ignore
            }
        }
    }

    /**
     * Ignore to showing the tooltip when get focus.
     */
    public void ignoreTooltipOnFocus() {
        this.isShowToolTipOnfocus = false;
    }

    /**
     * {@inheritDoc}
     * If input value none/invalid, set default value or restore the previous text.
     */
    public void focusLost(FocusEvent event) {
        showTipComponent(false);
        try {
            // Empty or unparsable text lands in the catch. It is replaced only when a default
            // exists; otherwise it is kept.
            double value = Double.parseDouble(this.getText());
            if (false == validValue(value)) {
                if (this.setDefault) {
                    this.setValue(this.defaultValue);
                }else{
                    if (isBeforeValueSet) {
                        // The restored text is the int recorded on focus gain, for example "12".
                        this.setText(beforeValue + "");
                    }else{
                        this.setText("");
                    }
                    isBeforeValueSet = false;
                }
            }
        }
        catch (Exception e) {
            if (this.setDefault) {
                this.setValue(defaultValue);
            }
        }

    }

    /**
     * set default value
     * @param value double
     */
    public void setDefaultValue(double value) {
        // The default must lie inside the current ranges, so setRange must come first. An
        // out-of-range value leaves the previous default and flag unchanged.
        if (validValue(value)) {
            setDefault = true;
            defaultValue = value;
        }
    }

    /**
     * get default value
     * @return double
     */
    public double getDefaultValue() {
        return defaultValue;
    }

    public String getToolTipText() {
        // numRange must be non-null here and hold at least one range. With none, lastIndexOf
        // returns -1 and deleteCharAt throws.
        int len = numRange.length;
        StringBuffer sb = new StringBuffer(22);
        sb.append(getTooltipTextForRange());

        for (int i = 0; i < len; i++) {
            // A range whose ends are equal is shown as a single value, {v}.
            if (numRange[i][0] == numRange[i][1]) {
                sb.append("{").append(numRange[i][0]).append("}, ");
            }
            else {
                sb.append("[").append(numRange[i][0]).append(", ").append(numRange[i][1]).append("], ");
            }
        }
        //delete "," of the last ", "
        sb.deleteCharAt(sb.lastIndexOf(", "));
        // Only the last comma is removed, so the text ends with a space, for example "[0.0, 1.0],
        // {5.0} ".
        return sb.toString();
    }

    /**
     * Valid value is right Or not
     * @param value double
     * @return boolean
     */
    private boolean validValue(double value) {
        int len = numRange.length;
        double min = 0;
        double max = 0;

        for (int i = 0; i < len; i++) {
            min = numRange[i][0];
            max = numRange[i][1];
            // Bounds are inclusive, and a value is valid when it falls in any one range.
            if (value >= min && value <= max) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check whether ranges are right, make larger number be later
     * @param range double[][]
     */
    private void assertValidRange(double[][] range) {
        // This swaps reversed bounds in the caller's own array, so the array passed in is changed.
        if (null == range) {
            return;
        }
        double temp = 0;
        for (int i = 0; i < range.length; i++) {
            if (range[i][0] > range[i][1]) {
                temp = range[i][1];
                range[i][1] = range[i][0];
                range[i][0] = temp;
            }
        }
    }

    /**
     * Remove duplicate ranges
     * @param range double[][]
     * @return double[][]
     */
    private double [][] removeDuplicateRange(double[][] range) {
        if (null == range || 0 == range.length) {
            return range;
        }
        Set<String> set = new HashSet<String>(range.length);
        for (int i = 0; i < range.length; i++) {
            // Ranges are compared by their "min,max" text. Double.toString never writes a comma,
            // so splitting on it later is exact.
            set.add(range[i][0]+","+range[i][1]);
        }
        if (range.length == set.size()) {
            // With no duplicates, the caller's array itself is kept, so getRange returns that same
            // array.
            return range;
        }
        // With duplicates, rows follow HashSet iteration order, not input order. For example,
        // {{1,2},{1,2},{3,4}} becomes two rows.
        double[][] newRange = new double[set.size()][2];
        int index = 0;
        Iterator<String> it = set.iterator();
        String temp = null;
        String[] tempRange = null;
        while(it.hasNext()){
            temp = it.next();
            tempRange = temp.split(",");
            newRange[index][0] = Double.parseDouble(tempRange[0]);
            newRange[index][1] = Double.parseDouble(tempRange[1]);
            index++;
        }
        return newRange;
    }

    /**
     * Return the minum number in the ranges
     * @return double
     */
    private double getMinumInRange() {
        int len = numRange.length;
        // An empty range list yields Double.MAX_VALUE here.
        double min = Double.MAX_VALUE;
        for (int i = 0; i < len; i++) {
            if (min > numRange[i][0]) {
                min = numRange[i][0];
            }
        }
        return min;
    }

    /**
     * Return the maxum number in the ranges
     * @return double
     */
    private double getMaxumInRange() {
        int len = numRange.length;
        // -Double.MAX_VALUE is used because Double.MIN_VALUE is the smallest positive double, not
        // the most negative one.
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < len; i++) {
            if (max < numRange[i][1]) {
                max = numRange[i][1];
            }
        }
        return max;
    }

    /**
     * Valid number is between getMinumInRange() and getMaxumInRange()
     * @param value double
     * @return boolean
     */
    private boolean validRange(double value) {
        // Only the overall span is checked, so values in gaps between ranges pass. For example, 5
        // passes for [[0,1],[10,20]].
        double min = getMinumInRange();
        double max = getMaxumInRange();

        return value >= min && value <= max;
    }

    /**
     * Notify input valid listeners
     * @param isValid boolean
     */
    private void fireNumberValidChanged(boolean isValid) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == InputValidListener.class) {
                ((InputValidListener) listeners[i + 1]).inputValidChanged(isValid);
            }
        }
    }

    private void fireValueChanged( boolean isBigger) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ValueChangedListener.class) {
                ((ValueChangedListener) listeners[i + 1]).ValueChanged(isBigger);
            }
        }
    }

    /**
     * Check the validation of input number
     * what we do:<pre>
     * 1, Invalid input character, notify not be changed
     * 2, 0 as the first bit of char,notify not be changed
     * 3, 0 as the second bit of char,notify not be changed
     * 4, -0 as the second bit of char, notify not be changed
     * 5, Origin validation of Number.notify not be changed
     * 6, precision, notify not be changed
     * 7, Text less than min and more than max, notify changed
     * 8, Some numbers in ranges, such as: 9-21, input 7, later 73, notify changed
     * 9, Regular value, notify changed</pre>
     */
    private class NumberDocument extends PlainDocument {
        public NumberDocument() {
        }

        /**
         * Verify the legitimate character
         * @param offset int
         * @param input String
         * @param attrSet AttributeSet
         * @throws BadLocationException
         */
        public void insertString(int offset, String input, AttributeSet attrSet) throws
            BadLocationException {
            String str = input.trim();
            // The trimmed input is rejected when it is a substring of invalidChar. These letters
            // include the d/f type suffixes and the exponent e, which Double.parseDouble would
            // otherwise accept. An empty or all-blank insert is also rejected, because indexOf("")
            // returns 0.
            if (invalidChar.indexOf(str) != -1) {
                showTipForNumber();
                return;
            }
            //when precision is zero, not allow dot
            if (precision == 0 && ".".equalsIgnoreCase(str)) {
                showTipForNumber();
                return;
            }
            // All later checks run on the text as it would read after this insert. Only the
            // trimmed input itself is stored.
            str = getCombinedString(offset, str);
            //if contain '-', then it must be a negative number
            //-x.x -x
            if ("-".equals(str) || "-0".equals(str)) {
                // A lone "-" or "-0" is kept as the start of a negative number, but only when some
                // range reaches below zero.
                if (0 > getMinumInRange()) {
                    super.insertString(offset, input.trim(), attrSet);
                }
                else {
                    showTipForNumber();
                }
                return;
            }
            //-0x is not allowed, only -0.x
            if (str.startsWith("-0") && 3 <= str.length() && !str.startsWith("-0.")) {
                showTipForNumber();
                return;
            }
            // A leading zero must be followed by a dot. For example, inserting "0" before "5"
            // gives "05", which is rejected, while "0.5" passes.
            if (2 <= str.length() && str.charAt(0) == '0' && !str.startsWith("0.")) {
                //0xx.xx
                showTipForNumber();
                return;
            }

            int len = str.length();
            int index = str.indexOf('.');
            if (index == -1) {
                index = len;
            }
            // This counts digits after the dot. For "1.234567" with precision 5, 8 - 1 - 1 = 6 >
            // 5, so it is rejected. With no dot, index equals len and the result is -1, which
            // always passes.
            if ( (len - index - 1) > precision) {
                showTipForPrecision();
                return;
            }
            double number = 0;
            try {
                number = Double.parseDouble(str);
            }
            catch (NumberFormatException ex) {
                //do nothing when input 0.0.
                if (isFocusOwner()) {
                    // When the field does not own focus, such as during setText from code, an
                    // unparsable string falls through with number still 0.
                    showTipForNumber();
                    return;
                }
            }

            //If all numbers are postive numbers
            if (getMinumInRange() >= 1 && (number > getMaxumInRange() || number < 1)) {
                showTipComponent(true);
                return;
            }

            //If all numbers are negative numbers
            if (getMaxumInRange() <= -1 && (number > 0 || number < getMinumInRange())) {
                showTipComponent(true);
                return;
            }

            //if number not between min and max
            if (false == validRange(number)) {
                showTipComponent(true);
                if (number > getMaxumInRange()) {
                    return;
                }
                // Out-of-range prefixes are still accepted when more digits could bring them into
                // range. For ranges [[9,21]], typing "7" passes every return here, since "7" is
                // shorter than "9.0", so it is inserted and listeners are told it is invalid.
                if (Math.abs(number) > Math.abs(getMinumInRange())) {
                    return;
                }
                if (number < getMinumInRange() &&
                    (str.length() >= Double.toString(getMinumInRange()).length())) {
                    return;
                }
            }
            // Any parsable string is inserted even when out of range. Only in-range values update
            // oldValue.
            if (validNumber(str)) {
                super.insertString(offset, input.trim(), attrSet);
            }
        }

        /**
         * Remove content from offset to len offset, notify number
         * be change through instance listener.
         * @param offset int
         * @param len int
         * @throws BadLocationException
         */
        public void remove(int offset, int len) throws BadLocationException {
            // Deletion is never blocked. The text left behind is re-validated so listeners and the
            // tip follow it.
            super.remove(offset, len);
            //notify listener, if delete value, input valid changed.
            validNumber(getText(0, getLength()));
        }

        /**
         * Get combined String if insert new String
         * @param offset int
         * @param str String
         * @return String
         * @throws BadLocationException
         */
        private String getCombinedString(int offset, String str) throws BadLocationException {
            int dLen = getLength();
            String old = getText(0, dLen);
            StringBuffer sb = new StringBuffer(16);
            sb.append(old.substring(0, offset)).append(str).append(old.substring(offset, dLen));
            return sb.toString();
        }

        /**
         * Notify listeners about the validity and change of the number.
         * @param str String
         * @return whether str is a number
         */
        private boolean validNumber(String str) {
            try {
                //notify listener
                double value = Double.parseDouble(str);
                boolean isRight = validValue(value);
                if (isRight) {
                    // The flag is true whenever the value differs from oldValue, in either
                    // direction, and false when it is equal.
                    fireValueChanged(  (value > oldValue || value < oldValue) ? true : false);
                    oldValue = value;
                }
                fireNumberValidChanged(isRight);
                return true;
            }
            catch (NumberFormatException de) {
                fireNumberValidChanged(false);
            }
            return false;
        }
    }

    private class InputValidTooltipListener implements InputValidListener {
        public void inputValidChanged(boolean isValid) {
            showTipComponent(!isValid);
        }
    }

    /**
     * show or hide tip .
     * @param isShow boolean
     */
    private void showTipComponent(boolean isShow) {
        // The tip text is rebuilt from the current ranges each time, so it follows any setRange
        // call.
        tip.setText(getToolTipText());
        tip.setInvoker(this);
        tip.setVisible(isShow);
        if (isShow) {
            //Close automatically Or click the mouse to hide.
            tip.disposeLater();
        }
    }

    private void showTipForNumber() {
        tip.setText(getTooltipTextForNumber());
        tip.setInvoker(this);
        tip.setVisible(true);
        tip.disposeLater();
    }

    private void showTipForPrecision() {
        tip.setText(getTooltipTextForPrecision());
        tip.setInvoker(this);
        tip.setVisible(true);
        tip.disposeLater();
    }
}
