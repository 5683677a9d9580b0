/*
 * Keeps a text component's background in step with its editable and enabled state, for use from a
 * property change listener. A change to either property sets the background to the colour recorded
 * from an earlier "background" change, or else to one of the two passed colours. "changeEditor" is
 * true meanwhile, so the background event this causes is not recorded.
 */
package com.beldatra.iview.framework.lookandfeel;

import java.awt.Color;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;

public class TextComponentLookandfeelUtil
{
	private static final String BACKGROUND_COLOR = "backGroundColor";

	private static final String EDITABLE = "editable";

	private static final String ENABLED = "enabled";

	private static final String BACKGROUND = "background";

	public synchronized static void propertyChange(PropertyChangeEvent event,
			Color dribbleEditableTextfieldBackground,
			Color enableEditorColor)
	{
		String propertyName = event.getPropertyName();

		if (propertyName == null)
		{
			return;
		}

		JComponent comp = (JComponent) event.getSource();

		if (propertyName.equals(EDITABLE) || propertyName.equals(ENABLED))
		{

			comp.putClientProperty("changeEditor", true);
			// The new value must be a Boolean; false uses the recorded colour only when
			// "changeBackground" is set, true whenever one is stored.
			if (!(Boolean) event.getNewValue())
			{
				if (comp.getClientProperty("changeBackground") != null
						&& (Boolean) comp.getClientProperty("changeBackground"))
				{
					comp
							.setBackground((Color) comp
									.getClientProperty(BACKGROUND_COLOR));
				}
				else
				{
					comp.setBackground(dribbleEditableTextfieldBackground);
				}

			}
			else
			{
				if (comp.getClientProperty(BACKGROUND_COLOR) != null)
				{
					comp.setBackground((Color) comp
							.getClientProperty(BACKGROUND_COLOR));
				}
				else
				{
					comp.setBackground(enableEditorColor);
				}
			}
			comp.putClientProperty("changeEditor", false);
		}
		else if (propertyName.equals(BACKGROUND))
		{
			// Skips background changes made above; any other records its colour for later state
			// changes.
			if (comp.getClientProperty("changeEditor") 
					!= null && (Boolean) comp.getClientProperty("changeEditor"))
			{
				return;
			}
			comp.putClientProperty("changeBackground", true);
			comp.putClientProperty(BACKGROUND_COLOR,
					(Color) event.getNewValue());
		}
	}

}
