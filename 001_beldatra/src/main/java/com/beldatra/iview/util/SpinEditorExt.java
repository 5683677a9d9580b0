/*
 * Swing panel holding one spinner, which uses a numeric model when built from bounds. The bounded
 * constructor clamps long bounds to the int range, starts at the minimum and steps by 1. Name,
 * enabled state, tooltip and value go to the spinner, not to the panel.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.templates.spinbox.NumericSpinnerModel;
import com.beldatra.iview.templates.spinbox.Spinner;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Dimension;
import java.math.BigInteger;

import javax.swing.JPanel;

/**
 * <p>
 * Title: SpinEditorExt
 * </p>
 */

public class SpinEditorExt extends JPanel
{
    private static IviewLogger logger = IviewLogger.getLogger(SpinEditorExt.class,
            "IVIEW");

    private Spinner spinner;

    private int m_lMin = 0;

    private int m_lMax = 0;

    public SpinEditorExt(long lMin, long lMax)
    {
        // Reversed bounds are rejected before clamping; equal bounds are allowed and give a
        // single-value spinner.
        if (lMax < lMin)
        {
            throw new IllegalArgumentException("max can not less then min");
        }
        // The bounds are clamped to the int range of the spinner model: 4294967295L becomes Integer.MAX_VALUE.
        m_lMin = (int) Math.min(Math.max(lMin, Integer.MIN_VALUE), Integer.MAX_VALUE);
        // At the other end, a bound such as -5000000000L becomes Integer.MIN_VALUE.
        m_lMax = (int) Math.min(Math.max(lMax, Integer.MIN_VALUE), Integer.MAX_VALUE);
        // The initial value is the minimum.
        spinner = new Spinner(new NumericSpinnerModel(m_lMin, m_lMin, m_lMax, 1));
        if (spinner instanceof Spinner)
        {
            spinner.setPreferredSize(new Dimension(200, 20));
        }
        this.add(spinner);

    }

    public SpinEditorExt()
    {
        super();
        try
        {
            // If creation throws, the error is only traced and spinner stays null.
            spinner = new Spinner();
            if (spinner instanceof Spinner)
            {
                spinner.setPreferredSize(new Dimension(200, 20));
            }
            this.add(spinner);
        }
        catch (Exception ex)
        {
            logger.trace(ex.getMessage(), ex);
        }
    }

    /**
     * Overrides the panel's own setName, so the name lands on the spinner instead of the panel.
     */
    public void setName(String s)
    {
        spinner.setName(s);
    }

    public void setEnabled(boolean b)
    {
        spinner.setEnabled(b);
    }

    public Object getObjectValue()
    {
        return spinner.getValue();
    }

    public BigInteger getValue()
    {
        try
        {
            // The model's value (an Integer) is read as a number; null or a value that is no number gives -1.
            return new BigInteger(spinner.getValue().toString());
        }
        catch (Exception e)
        {
            return new BigInteger("-1");
        }
    }

    /**
     * Returns the first character of the spinner value.
     *
     * @return
     */
    public char getCharValue()
    {
        // Example: a value of 42 gives '4' and -7 gives '-'; a value whose text is empty throws
        // StringIndexOutOfBoundsException.
        return spinner.getValue().toString().charAt(0);
    }

    public void setToolTipText(String s)
    {
        spinner.setToolTipText(s);
    }

    public void setValue(Object obj)
    {
        spinner.setValue(obj);
    }
}
