package com.beldatra.iview.templates.wizard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicListUI;

/**
 * This class represents the list containing the 
 * step numbers listing which is displayed in order to help
 * users see the progress through the steps.
 *
 */
class StepList extends JList {

    /**
     * Serialization version id
     */
    private static final long serialVersionUID = 6020017883262862188L;

    /**
     * The font size used for the list entries
     */
    private static final int DEFAULT_FONT_SIZE = 12;

    /**
     * This value will be used for rending green.
     */
    private static final int RGB_GREEN_VALUE = 200;

    /** The style information. This has some more customisable information. Like steps etc. */
    private WizardStyleInformation info = null;

    /**
     * Creates the list with the given steps and style information
     *
     * @param steps
     * @param e
     */
    StepList(Object[] steps, WizardStyleInformation e){
    	super(steps);
        this.info = e;
        // The custom UI drops mouse handling, so clicking cannot change the selection. The
        // selection only changes through code.
        setUI(new StepListUI());
        setCellRenderer(new StepListRenderer());
    }

    /**
     * The step list renderer
     *
     */
    private class StepListRenderer extends DefaultListCellRenderer {

        /**
         * Serialization version id
         */
		private static final long serialVersionUID = -7005032362684163899L;

		/**
		 * Returns the rendering component for each cell.
		 * <br/><br/>
		 * This is used while calling the <code>paint()</code> method.
		 */
        public Component getListCellRendererComponent(JList list, Object value,
		        int index, boolean isSelected, boolean cellHasFocus) {

            // A null entry is drawn as empty text.
            setText(value == null ? "" : value.toString());

            // The cell is left transparent, with no selection colours. Only the bold font and the
            // icon mark the current step.
            setOpaque(false);
            setForeground(list.getForeground());

            // Get the current selected value of the list
            int current = list.getSelectedIndex();

            // The selected step is shown in bold
            if (current == index)
                setFont(new Font("Dialog", Font.BOLD, DEFAULT_FONT_SIZE));
            else
                setFont(new Font("Dialog", Font.PLAIN, DEFAULT_FONT_SIZE));

            setVerticalTextPosition(SwingConstants.CENTER);
            setHorizontalTextPosition(SwingConstants.RIGHT);

            // The offset is negative for steps before the selected one, zero for the selected one,
            // and positive after it. With no selection getSelectedIndex returns -1, so every entry
            // gets the remaining-step icon.
            setIcon(getListIcon(index - current));

            return this;
		}
    }

    /**
     * Gets the icon to be displayed with a list entry.
     *
     * @param index offset of the entry from the selected step.
     * @return the icon to be used with the list entry
     */
    protected Icon getListIcon(final int index) {
        Icon stepIcon;

        // The kinds are 0 for finished (offset < 0), 1 for current (offset == 0) and 2 for
        // remaining (offset > 0).
        int kind = 2;
        if(index == 0) {
            kind = 1;
        } else if(index < 0) {
            kind = 0;
        }

        switch(kind){
            case 0 : // Finished step
                stepIcon = this.info.getFinishedStepIcon();
                // A default icon is built when the style supplies none. A new icon is created on
                // every call.
                if(null == stepIcon)
                    stepIcon = new ArrowIcon(new Color(0,
                            RGB_GREEN_VALUE, 0)); // #00C800				
                break;
            case 1 : // Current step
                stepIcon = this.info.getCurrentStepIcon();
                if(null == stepIcon)
                    stepIcon = new ArrowIcon(Color.green);
                break;
            default: // Remaining step
                stepIcon = this.info.getRemainingStepIcon();
                if(null == stepIcon)
                    stepIcon = new ArrowIcon(Color.red);
                break;
        }

        return stepIcon;
    }

    /**
     * The internal step list UI
     *
     */
    private class StepListUI extends BasicListUI {
        protected MouseInputListener createMouseInputListener() {
            return null; // Disable all mouse interactions.
        }
    }
}
