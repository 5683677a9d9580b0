/*
 * Asks the user to confirm leaving. It shows an exit icon, a localized prompt, and Yes and No
 * buttons. The constructors build the fixed-size layout through jbInit. conformShow re-centres and
 * shows the dialog, then returns the flag that the Yes handler sets to true and the No handler
 * sets to false. Pressing Yes also disposes the dialog and, when Main reports through isCallExit()
 * that exit has not been called, asks Main to exit the terminal.
 */
package com.beldatra.iview.framework;

import com.beldatra.iview.framework.util.ResourceAdapter;
import com.beldatra.iview.framework.windowmanagement.basedialog.AbstractConfirmDialog;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * logout confirm dialog, when the logout button in the form is pressed, the confirm dialog
 * will shown.
 */
public class ExitConfirmDialog extends AbstractConfirmDialog
{
    /**
     * Paints the exit icon; jbInit places it in the north area of the dialog.
     */
    private IconLabel iconLabel = new IconLabel(ResourceAdapter.getExitIcon());
    /**
     * Result returned by conformShow; it stays false if the dialog closes without Yes being
     * pressed.
     */
    private boolean isLogout = false;
    private boolean exitForApp = false;

    public ExitConfirmDialog()
    {
        // No owner frame and an empty title; exitForApp keeps its default of false.
        this(null, "");
    }


    /**
     * creates UI of this dialog
     *
     * @param frame dialog's owner
     * @param title dialog's title
     */
    public ExitConfirmDialog(JFrame frame, String title)
    {
        super(frame, title);
        jbInit();
    }

    /**
     * creates UI of this dialog
     *
     * @param frame         dialog's owner
     * @param title         dialog's title
     * @param isExitForApp  is this a confirm for application exit
     */
    public ExitConfirmDialog(JFrame frame, String title, boolean isExitForApp)
    {
        super(frame, title);
        // Must be assigned before jbInit, which reads it when choosing the prompt text.
        exitForApp = isExitForApp;
        jbInit();
    }

    /**
     * create UI
     */
    private void jbInit()
    {
        this.setSize(320, 200);
        this.setResizable(false);
        ScreenToolKit.centerLocateToScreen(this);
        BorderLayout borderLayout1 = new BorderLayout();
        this.getContentPane().setLayout(borderLayout1);
        JPanel iconPanel = new JPanel();
        iconPanel.setLayout(new BorderLayout());
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BorderLayout());
        buttonPane.setOpaque(false);
        // The OK and Cancel buttons come from the base dialog and are relabelled as localized Yes
        // and No, reachable with Alt+Y and Alt+N.
        JButton btnOk = getDefaultOKButton();
        btnOk.setText(res.getString("Yes"));
        btnOk.setName("ExitConfirmDialog_btnOk");
        btnOk.setMnemonic('Y');
        final JButton btnCancel = getDefaultCancelButton();
        btnCancel.setName("ExitConfirmDialog_btnCancel");
        btnCancel.setText(res.getString("No"));
        btnCancel.setMnemonic('N');
        ScreenToolKit.setDefaultButtons(btnCancel, btnCancel);
        btnCancel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                noButton_actionPerformed(e);
            }
        });
        btnOk.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                yesButton_actionPerformed(e);
            }
        });

        JLabel tipLabel = new JLabel();
        if(exitForApp)
        {
            tipLabel.setText(Main.getResourceBundle().getString("ExitConformDialog_Are_you_sure_to_exit_"));
        }
        else
        {
            tipLabel.setText(Main.getResourceBundle().getString("ExitConformDialog_Are_you_sure_to_exit_"));
        }
        tipLabel.setName("ExitConfirmDialog_tipLabel");
        tipLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // The icon fills the north area, and buttonPane fills the centre. buttonPane holds the
        // prompt above a centred row of the two buttons, spaced 10 pixels apart.
        this.getContentPane().add(iconPanel, BorderLayout.NORTH);
        iconPanel.add(iconLabel, BorderLayout.CENTER);
        this.getContentPane().add(buttonPane, BorderLayout.CENTER);
        JPanel panel2 = new JPanel();
        buttonPane.add(panel2, BorderLayout.SOUTH);
        panel2.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
        panel2.add(btnOk);
        panel2.add(btnCancel);

        // Moves keyboard focus to No each time the dialog is shown, so the exiting choice is not
        // the focused one.
        this.addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentShown(ComponentEvent e)
            {
                btnCancel.requestFocus();
            }

        });

        JPanel tipLabelPanel = new JPanel();
        tipLabelPanel.setLayout(new GridBagLayout());
        // Weight 1 with no fill keeps the label at its preferred size, centred in the leftover
        // space, with a 20-pixel left margin against 10 on the other sides.
        tipLabelPanel.add(tipLabel, new GridBagConstraints(0, 0, 1, 1, 1, 1,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(10, 20, 10, 10), 0, 0));
        buttonPane.add(tipLabelPanel, BorderLayout.CENTER);
    }

    final void yesButton_actionPerformed(ActionEvent e)
    {
        // The flag is set before dispose so that conformShow returns true. The exitTerminal call
        // is skipped whenever isCallExit() reports true.
        isLogout = true;
        dispose();
        if(Main.instance().isCallExit() == false)
        {
            Main.instance().exitTerminal();
        }
    }

    final void noButton_actionPerformed(ActionEvent e)
    {
        isLogout = false;
        dispose();
    }

    public boolean conformShow()
    {
        // Re-centres on every showing, then returns isLogout as it stands once show() returns.
        ScreenToolKit.centerLocateToScreen(this);
        super.show();
        return isLogout;
    }

    private class IconLabel extends JLabel
    {

        private Icon icon = null;

        IconLabel(Icon icon)
        {
            super(icon);
            this.icon = icon;
        }

        @Override
        protected void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            // Draws the image over the label's normal painting, scaled to the x, y, width and
            // height of the dialog's iconLabel field.
            if( icon instanceof ImageIcon )
            {
                g.drawImage(((ImageIcon)icon).getImage(), iconLabel.getX(), iconLabel.getY(), iconLabel.getWidth(), iconLabel.getHeight(), null);
            }
        }
    }
}
