package com.beldatra.imap12.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.textfield.InputInvalidListener;
import com.beldatra.iview.templates.textfield.TipComponent;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.zip.DataFormatException;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * <p>
 * InmDoubleTextField 
 * Limit:(-Double.MAX_VALUE < = val <= Double.MAX_VALUE . )
 * <br> 1. only real values can be input
 * <br> 2. value input must be in range.  Invalid value input is ignore
 * <br> 3. user can specify the fraction range
 * <br> 4. valid value can be set in the TextField
 * <br> 5. valid value can be also get from TextField
 * </p>
 */

public class InmDoubleTextField extends JTextField
{
    private static  IviewLogger logger = IviewLogger.getLogger(InmDoubleTextField.class,"IVIEW");
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/imap12/util/Res");

    /**
     * <font color = blue >SAVE_FRONT = 0</font>
     */
    public final static int SAVE_FRONT = 0;
    /**
     * Only gates the beep in FloatDocument.insertString; the reset on focus loss beeps regardless
     * of this flag.
     */
    protected boolean bAlarm = true;
    /**
     * Starts true so a focus loss before any focus gain skips validation; it is set false on focus
     * gain and back to true after a reset.
     */
    protected boolean isLocked = true;
    /**
     * While true, FloatDocument.insertString inserts text without any checks.
     */
    protected boolean isDirectInsert = false;
    /**
     * -Double.MAX_VALUE, as Double.MIN_VALUE is the smallest positive double, not the most negative
     * one; the no-argument constructor uses the same full range.
     */
    protected double min = -Double.MAX_VALUE, max = Double.MAX_VALUE;
    protected String prevStr = null;
    protected int m_nFraction = 17;
    private final static int FRACTION = 17;

    private TipComponent tip = null;
    private boolean tooltipEnabled = false;

    /**
     * Clamps the limit to at least 1 and re-truncates the current bounds to it. For example, limit
     * 2 turns min 0.125 into 0.12, because digits are cut, not rounded.
     */
    protected void setFractionLimit(int fraction) {
        if(fraction < 1) fraction = 1;
        m_nFraction = fraction;
        min = Double.valueOf(getStringFromDouble(min)).doubleValue();
        max = Double.valueOf(getStringFromDouble(max)).doubleValue();
    }

    public InmDoubleTextField( double min, double max)
    {
        this(min, max, FRACTION);
    }

    /**
     * @param min if it is larger than max, IllegalArgumentException will be throwed out
     * @param max if it is less than min, IllegalArgumentException will be throwed out
     * @param fraction fraction limit
     * @throws IllegalArgumentException when <code>min</code> > <code>max</code>
     */
    public InmDoubleTextField(double min, double max, int fraction)
    {
        super();
        if(max < min){
            throw new IllegalArgumentException("maximum can not less than minimum");
        }
        FloatDocument fDoc = new FloatDocument(this);
        setDocument(fDoc);
        setName("InmDoubleTextField");
        this.min = min;
        this.max = max;

        tip = new TipComponent();
        tip.setDisplayTime(2000);

        fDoc.addInputValidListener(new InvalidInputString());
        // Runs after min and max are assigned so both bounds are truncated to the given fraction
        // limit.
        setFractionLimit(fraction);

        addFocusListener(new FocusListener()
                {
                    public synchronized void focusLost(FocusEvent e)
                    {
                        tip.dispose();

                        if(isLocked)
                            return;
                        String str = getText();
                        try
                        {
                            // Empty text counts as invalid and is replaced by the minimum on focus
                            // loss.
                            if(str.length() == 0)
                                throw new DataFormatException();
                            double value = Double.parseDouble(str);
                            // compare with < and >, equals would treat 0.0 and -0.0 as different
                            if( value < InmDoubleTextField.this.min || value > InmDoubleTextField.this.max)
                            {
                                throw new DataFormatException();
                            }
                        }
                        catch(Exception ex)
                        {
                            // invalid or out of range: reset to the minimum
                            isLocked = true;
                            Toolkit.getDefaultToolkit().beep();
                            // Lets the reset text through FloatDocument.insertString unchecked; it
                            // is cleared right after so later edits are validated again.
                            isDirectInsert = true;
                            setText(new Double(getMin()).toString());
                            isDirectInsert = false;
                        }
                    }
                    public void focusGained(FocusEvent e)
                    {
                        isLocked = false;
                    }
                });
    }

    /**
     * Setting the tooltip's state on and off.
     * @param b if true it will show tooltip on the textfield when invalid input was given. If no, nothing will be shown.
     */
    public void setTooltipEnabled(boolean b){
        this.tooltipEnabled = b;
    }
    /**
     * get the tooltip state.
     * @return the state of the tooltip on the textfield when invalid input was given.
     */
    public boolean isTooltipEnabled(){
        return tooltipEnabled;
    }
    private void showTipForNumber(){
        if(isTooltipEnabled()){
            tip.setText(getToolTipTextForNumber());
            tip.setInvoker(this);
            tip.setVisible(true);
            tip.disposeLater();
        }
    }
    /**
     *
     * @return the tooltip for range.
     */
    public String getTooltipTextForRange(){
        return res.getString("InmDoubleTextField.tooltip.number");
    }
    /**
     * when invalid input was given by user. this method will the appropriate tooltip shown on the textfield.
     * For instance, "input a char in the number textfield"
     * @return the tooltip for number.
     * @see #getTooltipTextForRange()
     */
    public String getToolTipTextForNumber(){
        StringBuffer buf = new StringBuffer();
        buf.append(getTooltipTextForRange());

        // Bitwise comparison, so 0.0 and -0.0 count as different and show as a range; identical
        // bounds show as {min}.
        if(Double.doubleToLongBits(min) == Double.doubleToLongBits(max)){
            buf.append("{");
            buf.append(min);
            buf.append("}");
        }else{
            buf.append("[");
            buf.append(min);
            buf.append(", ");
            buf.append(max);
            buf.append("]");
        }
        return buf.toString();
    }

    private void showTipForChar(String s){
        if(isTooltipEnabled()){
            tip.setText(getTooltipTextForChar(s));
            tip.setInvoker(this);
            tip.setVisible(true);
            tip.disposeLater();
        }
    }
    public String getTooltipTextForChar(String s){
        return MessageFormat.format(res.getString("InmDoubleTextField.tooltip.char"),s);
    }

    private void showTipForFraction( Integer fraction ){
        if(isTooltipEnabled()){
            tip.setText(getTooltipTextForFraction(fraction));
            tip.setInvoker(this);
            tip.setVisible(true);
            tip.disposeLater();
        }
    }
 
    public String getTooltipTextForString(String str){
     
        return MessageFormat.format(res.getString("InmDoubleTextField.tooltip.string"),str);
    }

    private void showTipForString(String str){
        if(isTooltipEnabled()){
            tip.setText(getTooltipTextForString(str));
            tip.setInvoker(this);
            tip.setVisible(true);
            tip.disposeLater();
        }
    }
    /**
     * get the invalid input tooltip shown on the textfield
     * @param fraction the value is beyond the fraction limit
     * @return the tooltip showed on the textfield
     */
    public String getTooltipTextForFraction(Integer fraction){
        return MessageFormat.format(res.getString("InmDoubleTextField.tooltip.exceedFraction"),fraction);
    }


    /**
     * override setText
     */

    public void setText(String s)
    {
        double v = 0.0;
        try
        {
            // Unparseable text, including null, falls back to the minimum. The result is
            // fraction-truncated but not range-checked here; the document's checks still apply
            // unless isDirectInsert is set.
            v = Double.parseDouble(s);
        }
        catch(Exception ex)
        {
            v = getMin();
        }
        super.setText(getStringFromDouble(v));
    }


    public InmDoubleTextField()
    {
        this(-Double.MAX_VALUE,Double.MAX_VALUE);
    }
    public InmDoubleTextField(double min_v)
    {
        this(min_v,Double.MAX_VALUE);
    }

    public double getValue()
    {
        double v = 0.0;
        String str = getText();
        if(str.length() == 0){
            // Empty text reads as the minimum.
            return min;
        }
        char lastChar = str.charAt( str.length()-1 );
        boolean specialMode = "+".equals( str ) || "-".equals( str );
        // A partly typed sign or exponent gets a '0' appended so it parses. For example, "1.5e"
        // reads as 1.5e0 = 1.5 and "-" reads as -0.0.
        if(specialMode || lastChar == 'e' || lastChar == 'E' || lastChar == '+' || lastChar == '-')
        {
            v = Double.parseDouble(getText()+'0');
        }
        else
            v = Double.parseDouble(getText());

        // Out-of-range values read as the minimum rather than being clamped to the nearer bound.
        if(v < min || v > max)
            v = min;
        return v;
    }


    /**
     * @param min if it is larger than max, IllegalArgumentException will be throwed out
     * @param max if it is less than min, IllegalArgumentException will be throwed out
     * @throws IllegalArgumentException when <code>min</code> > <code>max</code>
     */
    public void setRange( double min,double max)
    {
        if(max < min){
            throw new IllegalArgumentException("maximum can not less than minimum");
        }
        // Bounds are truncated to the fraction limit; the current text is not rechecked against
        // the new range.
        this.min = Double.valueOf(getStringFromDouble(min)).doubleValue();
        this.max = Double.valueOf(getStringFromDouble(max)).doubleValue();
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    /**
     * Cuts the digits after the point in Double.toString's output to m_nFraction and keeps any
     * exponent. With limit 2, 3.14159 gives "3.14" and 1.23456E10 gives "1.23E10". NaN and
     * Infinity have no point and pass through unchanged.
     */
    private String getStringFromDouble(double v)
    {
        String str = new Double(v).toString();
        DecimalFormat df =new  DecimalFormat("0.0");
        df.setMaximumFractionDigits(m_nFraction);

        if(getStringFraction(str) > m_nFraction)
        {
            // cut the fraction digits and keep the exponent part
            String inputStr = str;
            str = str.substring(0,str.indexOf(".")+1+m_nFraction);
            int capital = Math.max( inputStr.indexOf("e"),inputStr.indexOf("E"));
            if( capital >=0 )
                str = new StringBuffer(str).append( inputStr.substring(capital,inputStr.length()) ).toString();
        }
        return str;
    }
    /**
     * Counts the digits between the point and any exponent, so "1.250E3" gives 3; returns -1 when
     * there is no point.
     */
    private int getStringFraction(String str)
    {
        /*  count fraction */
        int fraction = 0;
        int point  = str.indexOf(".");
        if(point < 0)
            return -1;
        int capital = Math.max( str.indexOf("E"), str.indexOf("e"));
        if( capital < 0)
            capital = str.length();
        fraction = capital-point-1;
        return fraction;
    }
    public void setAlarm( boolean t )
    {
        bAlarm = t;
    }

    /**
     * Length of the part before any exponent, minus one for a point after the first character, so
     * "-12.5e3" gives 4.
     */
    public int getNumberLength(String str)
    {
        int len = 0;
        int capital = Math.max(str.indexOf("e"),str.indexOf("E"));
        if( capital < 0)
            capital = str.length();
        len = capital;

        if( str.indexOf(".") > 0 )
            len --;
        return len;
    }

    private class InvalidInputString implements InputInvalidListener{
        /**
         * The caller object must be an Integer for type 4 and a String for types 2 and 3, or the
         * cast fails.
         */
        public void inputInvalid(int type, Object caller){
            if( type == 1){ // value outside the range
                showTipForNumber();
            }else if(type == 4){ // fraction limit exceeded
                showTipForFraction( (Integer)caller );
            }else if(type == 0){ // others
                logger.trace("invalid type is "+type);
            }else if(type == 2){ // invalid string
                showTipForString( (String)caller );
            }else if(type == 3){ // invalid char
                showTipForChar( (String)caller );
            }
        }
    }

    private final class FloatDocument  extends PlainDocument
    {
       private JTextComponent  textComponent;
       private int beepCount = 0;

       FloatDocument(JTextComponent textComponent)
       {
           this.textComponent = textComponent;
       }

       /**
        * Validates each insertion by parsing the text it would produce; rejected input is dropped
        * and reported to the InputInvalidListeners.
        */
       public void insertString(int offs, String str, AttributeSet a)
       throws BadLocationException
       {
           if(isDirectInsert)
           {
               super.insertString(offs, str, a);
               return;
           }
           String oldStr = textComponent.getText();
           prevStr = oldStr;
           String strB = "";
           double v = 0.0;
           try
           {
               // Inside the text, the insertion is spliced in before parsing. At the end, it is
               // appended, with a '0' added after a trailing e, + or - so that partial exponents
               // like "2e" parse. Otherwise the insertion is prepended.
               if( offs > 0 && offs < prevStr.length() )
               {
                   strB = prevStr.substring(0,offs) + str + prevStr.substring(offs, prevStr.length());
                   v = Double.parseDouble( strB );
               }
               else if( offs == prevStr.length() )
               {
                   if(!"e".equalsIgnoreCase( str) && !"+".equals(str) && !"-".equals(str) )
                   {
                       strB = prevStr + str;
                       v = Double.parseDouble( strB);
                   }
                   else //when insert offset = length, and input 'E' or '+', it can be valid
                   {
                       strB = prevStr + str +'0';
                       v = Double.parseDouble( strB);
                   }
               }
               else
               {
                   strB = str + prevStr;
                   v = Double.parseDouble( strB);
               }
               //if larger than the max value, the input is invalid
               if(v >= 0 && v > max || v < 0 && v < min)
               {
                  // Only the bound on the far side of zero is checked while typing, so with min 10
                  // the "1" typed on the way to "15" is accepted; the near bound is enforced on
                  // focus loss and in getValue. A lone "-" is exempt.
                  if( !"-".equals( str ))
                  {
                      fireInValidString(1, "");
                      return;
                  }
               }
           }
           catch(Exception ex)
           {
               // Any parse failure is reported as an invalid character, with the inserted text as
               // the caller.
               fireInValidString(3, str);
               return;
           }
           if(getStringFraction( strB ) > m_nFraction)
           {
               fireInValidString(4, m_nFraction );
               return;
           }

            // A leading "00" is refused, for example typing 0 at the end of "0".
            if( strB.startsWith("00") )
            {//"00" is not allowed for double value input
                fireInValidString(2, str);
                return;
            }
            else if(strB.startsWith("-"))
            {
                // A leading minus is refused when the range has no negatives.
                if(getMin() >= 0.0)
                {
                    fireInValidString(3, "-");
                    return;
                }
            }
           super.insertString(offs, str, a);
           try
           {
               if( ("e".equalsIgnoreCase( str) || "+".equals(str) || "-".equals(str)) && offs == prevStr.length() )
                   v = Double.parseDouble(textComponent.getText()+ '0');
               else
                   v = Double.parseDouble(textComponent.getText());
           }
           catch(Exception ex)
           {
               fireInValidString(2, str);
               logger.trace(ex.getMessage(),ex);
               v = min;
               return;
           }
           if(v > max && max > 0)
           {
               super.remove(offs, 1);
               fireInValidString(1, "");
               // Beeps only when bAlarm is set.
               if(bAlarm && beepCount == 0)
               {
                   beepCount++;
                   Toolkit.getDefaultToolkit().beep();
                   beepCount--;
               }
               return;
           }
       }


       public  void remove(int offs,int len)
           throws BadLocationException
       {
           // A removal is applied only if the remaining text is empty, a lone "-", or parses (with a
           // '0' added after a trailing e, + or -) to a
           // value not above max or below zero. For example, with max 10, removing the point from
           // "1.5" would give 15 and is refused.
           String oldStr = textComponent.getText();
           String newStr = oldStr.substring(0,offs)+oldStr.substring(offs+len);
           // For "" and "-", the parse below then fails and is only logged, so the text is not
           // removed twice.
           if("-".equals(newStr) || "".equals(newStr))
           {
               super.remove(offs,len);
           }
           try{
               String parseStr = newStr;
               if( newStr.length() > 1 && "eE+-".indexOf(newStr.charAt(newStr.length()-1)) >= 0 )
                   parseStr = newStr + '0';
               double value = Double.parseDouble(parseStr);
              if(  value <= max || value < 0 )
              {
                  super.remove(offs,len);
              }
           }catch(NumberFormatException ex){
               logger.trace(ex.getMessage(),ex);
           }
       }

       public void addInputValidListener(InputInvalidListener l)
       {
           listenerList.add(InputInvalidListener.class, l);
       }

       public void removeInputValidListener(InputInvalidListener l)
       {
           listenerList.remove(InputInvalidListener.class, l);
       }


       private void fireInValidString(int type, Object caller)
       {
           // Guaranteed to return a non-null array
           Object[] listeners = this.listenerList.getListenerList();
           // Process the listeners last to first, notifying
           // those that are interested in this event
           for ( int i = listeners.length-2; i>=0; i-=2 )    {
               if ( listeners[i] == InputInvalidListener.class ){
                   ((InputInvalidListener)listeners[i+1]).inputInvalid( type,caller );
               }
           }
       }

   }
}
