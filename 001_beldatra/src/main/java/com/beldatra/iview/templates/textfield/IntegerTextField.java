package com.beldatra.iview.templates.textfield;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * The IntegerTextField is a JTextField to input integer value, including
 * positive and negative.
 * <p>
 * When focus lost, and the input value is valid, invalid zero will be eliminated.
 * <p>
 * When focus lost, and the input value is invalid, the previous valid value will be
 * restored, or the field will be cleared if there is none.
 */
public class IntegerTextField extends JTextField implements FocusListener 
{
	/**
	 * One bundle, loaded when the class loads, serves every instance for the tip texts.
	 */
	private static ResourceBundle res;

	static {
		res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/textfield/Res");
	}

	/**
	 * IntegerDocument is the document of the JTextField.
	 */
	private IntegerDocument doc = null;

	protected TipComponent tip = null;
	
	private boolean tooltipEnabled = false;
	
	private int minRange = 0;
	private int maxRange = Integer.MAX_VALUE;
	private int beforeValue;
	
	public static Border FOCUS_BORDER = BorderFactory.createCompoundBorder(new EmptyBorder(1, 1, 1, 1),
                                new LineBorder(UIManager.getColor("Table.gridColor")));
	
	private boolean isBeforeValueSet = false;
	public static Border ERROR_BORDER = BorderFactory.createCompoundBorder(new EmptyBorder(1, 1, 1, 1),
            new LineBorder(Color.red));
	/**
	 * Static and reassigned by every constructor, so focusLost in any instance restores the border
	 * of the most recently built field.
	 */
	public static Border NORMAL_BORDER = null;
	
	/**
	 * Construct a IntegerTextField.
	 * 
	 * @param minRange
	 *            the min value of the range
	 * @param maxRange
	 *            the max value of the range
	 */
	public IntegerTextField(int minRange, int maxRange)
	{
		this.minRange = minRange;
		this.maxRange = maxRange;
		
		tip = new TipComponent();
		tip.setDisplayTime(2000);
		doc = new IntegerDocument(minRange, maxRange);
		// The document does the range checks that isInputInRange and the invalid-input callbacks rely on.
		super.setDocument(doc);
		setToolTipText("[" + minRange + ',' + maxRange + ']');
		addFocusListener(this);
		doc.addInputValidListener(new InvalidInputString());
		setName("IntegerTextField");
		NORMAL_BORDER = getBorder();
	}

	/**
	 * Set the flag of if the tooltip is enabled.
	 * 
	 * @param tooltipEnabled
	 */
	public void setTooltipEnabled(boolean tooltipEnabled)
	{
		this.tooltipEnabled = tooltipEnabled;
	}

	/**
	 * Check if the tooltip is enabled.
	 * 
	 * @return if the tooltip is enabled.
	 */
	public boolean isTooltipEnabled()
	{
		return tooltipEnabled;
	}

	/**
	 * Get the int value from the field.
	 * 
	 * @return the int value
	 */
	public int getValue()
	{
		// Integer.parseInt throws NumberFormatException when the text is empty or not an int.
		return Integer.parseInt(getText());
	}

	/**
	 * Set the range of the field.
	 * 
	 * @param minRange 
	 * @param maxRange
	 */
	public void setRange(int minRange, int maxRange)
	{
		// The document gets the new bounds first, so later isInputInRange calls and the tooltip use the
		// same range.
		doc.setRange(minRange, maxRange);
		this.minRange = minRange;
		this.maxRange = maxRange;
		setToolTipText("[" + minRange + ',' + maxRange + ']');
	}

	public boolean isInputInRange()
	{
		// doc is null until the constructor assigns it, so an earlier call falls back to the
		// component's own validity.
		if (null != doc)
		{
			return doc.isInRange(getText());
		}
		else
		{
			return super.isValid();
		}
	}

	@Override
	public void focusGained(FocusEvent evt)
	{
		isBeforeValueSet = false;
		String value = getText();
		if (null != value && !value.isEmpty())
		{
			// Empty text keeps the beforeValue from the last non-empty focus gain.
			beforeValue = Integer.parseInt(value);
		}
		if (isInputInRange())
		{
			highlightTextField(true);
			// The restore flag is set only when the text is in range on focus gain.
			isBeforeValueSet = true;
    	}
		else
		{
			// An empty field gets no error border.
			if (!value.isEmpty())
			{
				highlightTextField(false);
			}
		}
	}

	@Override
	public void focusLost(FocusEvent evt)
	{
		// The border is reset before either branch runs, so the field always leaves with the
		// normal border.
		this.setBorder(NORMAL_BORDER);
		if (isInputInRange())
		{
			String value = getText();
			// This removes leading zeros by re-parsing: "007" becomes "7" and "-05" becomes "-5".
			// Any text of two or more characters starting with '-' is also re-parsed, so "-12"
			// stays "-12".
			if (value.length() >= 2 && (value.charAt(0) == '0' || value.startsWith("-"))) 
			{
				setText(Integer.parseInt(getText()) + "");
			}
		}
		else
        {
			if (isBeforeValueSet)
            {
            	setText(beforeValue + "");
            }
			else
			{
				setText("");
			}
			// The flag is cleared so the stored value is used once, until focus is gained again
			// with in-range text.
			isBeforeValueSet = false;
        }		
		
		// Any tip still on screen closes when focus leaves.
		tip.dispose();
	}
	
	private void highlightTextField(boolean isHighLighted)
    {
        if (isHighLighted)
        {
            setBorder(FOCUS_BORDER);
        }
        else
        {
            setBorder(ERROR_BORDER);
        }
    }

	/**
	 * InvalidInputString is the class of the event listener to input invalid
	 * characters.
	 * 
	 * @see InputInvalidListener
	 */
	private class InvalidInputString implements InputInvalidListener
	{
		// type is the code reported by the document for the invalid input
		public void inputInvalid(int type, Object value)
		{
			// The document reports a code. 6 sets the focus border, 1 shows the range tip, 5 sets
			// the error border and shows the range tip, 2 and 3 show the string or char tip, and 0
			// or any other code does nothing.
			if (type == 6)
			{
			    highlightTextField(true);
			}
			else if (type == 1)
			{
				showTipForNumber();
			}
			else if (type == 5)
			{
			    highlightTextField(false);
			    showTipForNumber();
			}
			else if (type != 0)
			{
				if (type == 2)
				{
					showTipForString((String) value);
				}
				else if (type == 3)
				{
					showTipForChar((String) value);
				}
			}
		}
	}

	/**
	 * Show the tip for number.
	 */
	private void showTipForNumber()
	{
		if (isTooltipEnabled())
		{
			tip.setText(getToolTipTextForNumber());
			tip.setInvoker(this);
			tip.setVisible(true);
			tip.disposeLater();
		}
	}
	
	public String getTooltipTextForRange()
	{
		return res.getString("IntegerTextField.tooltip.number");
	}

	/**
	 * Get the tool tip text in number.
	 * 
	 * @return the tool tip text
	 */
	public String getToolTipTextForNumber()
	{
		StringBuffer buf = new StringBuffer();
        buf.append(getTooltipTextForRange());
		// For the range 5..5 this appends "{5}". For 0..10 it appends "[0, 10]".
		if (minRange == maxRange)
		{
			buf.append("{");
			buf.append(minRange);
			buf.append("}");
		}
		else
		{
			buf.append("[");
			buf.append(minRange);
			buf.append(", ");
			buf.append(maxRange);
			buf.append("]");
		}

		return buf.toString();
	}

	/**
	 * Show the tip for char input.
	 * 
	 * @param str
	 *            char string
	 */
	private void showTipForChar(String str)
	{
		if (isTooltipEnabled())
		{
			tip.setText(getTooltipTextForChar(str));
			tip.setInvoker(this);
			tip.setVisible(true);
			tip.disposeLater();
		}
	}

	/**
	 * Get the tool tip text for char.
	 * 
	 * @param str
	 *            character string
	 * @return the tool tip text
	 */
	public String getTooltipTextForChar(String str)
	{
		Object[] joinObj = { str };
		// The invalid text is passed as argument 0 of the resource pattern.
		return MessageFormat.format(res.getString("IntegerTextField.tooltip.char"), joinObj);
	}

	/**
	 * Show the tip for String input.
	 * 
	 * @param str
	 *            invalid string
	 */
	private void showTipForString(String str)
	{
		if (isTooltipEnabled())
		{
			tip.setText(getTooltipTextForString(str));
			tip.setInvoker(this);
			tip.setVisible(true);
			tip.disposeLater();
		}
	}

	/**
	 * Get the tool tip text for String.
	 * 
	 * @param str
	 *            invalid string
	 * @return the tool tip text
	 */
	public String getTooltipTextForString(String str)
	{
		Object[] joinObj = { str };
		return MessageFormat.format(res.getString("IntegerTextField.tooltip.string"), joinObj);
	}

}
