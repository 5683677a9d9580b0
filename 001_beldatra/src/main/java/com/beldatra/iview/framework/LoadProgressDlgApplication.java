/*
 * Replaces the parent dialog's layout with an undecorated variant framed by a black border. Four
 * rows are stacked: an application loading banner, the loading icon, the progress bar and the tip
 * line. Only jbInit is overridden, and the parent constructor calls it, so the parent's key
 * handling, wait cursor and progress methods apply unchanged. The parent's animated image is not
 * added to this layout, so progress is visible only once the bar is shown.
 */
package com.beldatra.iview.framework;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.ResourceAdapter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * LoadProgressDlgApplication is the application progress dailog window.
 */
public class LoadProgressDlgApplication extends LoadProgressDialog
{
    /**
     * Left without an initializer because jbInit assigns it during the parent constructor. An
     * initializer here would run afterwards and overwrite that value; the same holds for
     * iconLabel1.
     */
    private IconLabel titleBar;

    private IconLabel iconLabel1;


    /**
     * default constructor, it creates LoadProgressDialog with default settings.
     */
    public LoadProgressDlgApplication(JFrame owner)
    {
        // The parent constructor invokes this class's jbInit before this class's own field
        // initializers run.
        super(owner);
    }

    /**
     * Component initialization.
     */
    @Override
    protected void jbInit()
    {
        this.setName("LoadApplicationProgressDialog");
        this.setSize(320, 200);
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // Removes the native title bar, so the titleBar label added below is the top row.
        this.setUndecorated(true);

        LineBorder lineborder1 = new LineBorder(Color.black, 1, true);
        this.getRootPane().setBorder(lineborder1);
        this.setResizable(false);

        iconLabel1 = new IconLabel(ResourceAdapter.getLoadingIcon());
        // Both labels use this class's IconLabel, which scales its image to its own bounds rather
        // than to the parent's iconLabel field.
        titleBar = new IconLabel(ResourceMng.getInstance().getIcon("ApplicationLoadingProgress"));
        tipLabel.setText(res.getString("LoadProgressDialog_Loading_"));
        tipLabel.setHorizontalAlignment(SwingConstants.CENTER);

        super.getContentPane().setLayout(new GridBagLayout());
        super.getContentPane().add(titleBar, new GridBagConstraints(0, 0, 1, 1, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        super.getContentPane().add(iconLabel1, new GridBagConstraints(0, 1, 1, 1, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        super.getContentPane().add(progressPanel, new GridBagConstraints(0, 2, 1, 1, 1, 1,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(20, 20, 0, 20), 0, 0));
        progressPanel.setVisible(false);
        super.getContentPane().add(tipLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(15, 20, 10, 20), 0, 0));
    }

    /**
     * IconLabel
     */
    class IconLabel extends JLabel
    {
        /**
         * Kept so that paintComponent can redraw the image itself; only an ImageIcon is redrawn.
         */
        Icon icon = null;

        /**
         * IconLabel
         * @param icon Icon
         */
        public IconLabel(Icon icon)
        {
            super(icon);
            this.icon = icon;
        }

        /**
         * paint the icon in the label
         * @param g Graphics
         */
        @Override
        protected void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            if (icon instanceof ImageIcon)
            {
                // Draws the image scaled to the bounds of the instance being painted.
                g.drawImage(((ImageIcon) icon).getImage(),
                            0, 0,
                            getWidth(), getHeight(), null);
            }
        }
    }
}
