/*
 * A Swing component that holds a BeldatraColorSelectionModel along with the OK, Cancel and Define
 * buttons and the right-hand panel used by its dialog and UI delegate. Its look comes from the UI
 * class that a static block registers under BeldatraColorChooserUI, applied by updateUI in the
 * constructor. setColor writes the model and fires SET_COLOR, which panels listen for.
 * addComponents collects components that ColorChooserDialog later passes to ScreenToolKit, and
 * showDialog ties these pieces together for a blocking pick.
 */
package com.beldatra.iview.templates.colorchooser;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.awt.Color;
import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ResourceBundle;

import javax.accessibility.Accessible;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.colorchooser.ColorSelectionModel;

public class ColorChooser extends JComponent implements Accessible {

    /**
     * Starts as the shared empty NULL_ARRAY; addComponents replaces it with a new array on each
     * add.
     */
    JComponent[] defaultComp = NULL_ARRAY;

    static final String SET_COLOR = "set the color";

    private static ResourceBundle res = ResourceMng.getInstance()
        .getResourceBundleFromPropertyFile(
        "mainfrm/iview/templates/colorchooser/Res");

    private static final String uiClassID = "BeldatraColorChooserUI";

    private JButton okButton = new JButton(res.getString("OK"));

    private JButton cancelButton = new JButton(res.getString("Cancel"));

    private JButton defineButton = new JButton(res.getString("Define"));

    private JPanel panelRight = new JPanel();

    private BeldatraColorSelectionModel selectionModel;

    private static final JComponent[] NULL_ARRAY =
        new JComponent[0];

    static {
        // Registers the UI class only when nothing is mapped yet, so an entry already put into
        // UIManager takes precedence.
        if (null == UIManager.get(uiClassID)) {
            UIManager.put(uiClassID,
                "com.beldatra.iview.templates.colorchooser.BeldatraColorChooserUI");
        }
    }



    public ColorChooser() {
        this(Color.white);
    }

    public ColorChooser(final Color initialColor) {
        this(new BeldatraColorSelectionModel(initialColor));
    }

    public ColorChooser(final BeldatraColorSelectionModel model) {
        selectionModel = model;
        updateUI();
    }


    public static Color showDialog(final Component component,
        final String title, final Color initialColor)
        throws HeadlessException {
        // A null initial color becomes white.
        ColorChooser pane = new ColorChooser(initialColor != null
            ? initialColor : Color.white);
        ColorTracker ok = new ColorTracker(pane);
        // The ColorTracker is the OK listener; no cancel listener is given.
        JDialog dialog = createDialog(component, title, true, pane, ok, null);
        dialog.addComponentListener(new ComponentAdapter() {

            // Disposes the dialog once it is hidden, which HideDialogAct does on OK, on Cancel and
            // on window close.
            public void componentHidden(final ComponentEvent e) {
                ((Window) e.getComponent()).dispose();
            }
        });
        // The dialog is modal, so show blocks until it is hidden; getColor then returns the color
        // captured on OK, or null if OK was never pressed.
        dialog.show();
        return ok.getColor();
    }

    public static JDialog createDialog(final Component component,
        final String title, final boolean modal, final ColorChooser chooserPane,
        final ActionListener okListener, final ActionListener cancelListener)
        throws HeadlessException {
        return new ColorChooserDialog(component, title, modal, chooserPane,
            okListener, cancelListener);
    }


    public void updateUI() {
        setUI(UIManager.getUI(this));
    }

    public String getUIClassID() {
        return uiClassID;
    }


    public JButton getOkButton() {
        return okButton;
    }

    public JButton getCancelButton() {
        return cancelButton;
    }

    final JButton getDefineButton() {
        return defineButton;
    }

    final JPanel getPanelRight() {
        return panelRight;
    }

    public Color getColor() {
        return selectionModel.getSelectedColor();
    }

    public void setColor(final Color color) {
        selectionModel.setSelectedColor(color);
        // The old value passed is null, so the event fires on every call even when the color does
        // not change; ColorChooserDialog relies on this by setting the current color again.
        firePropertyChange(SET_COLOR, null, color);
    }

    public void setColor(final int r, final int g, final int b) {
        // java.awt.Color rejects components outside 0–255 with an IllegalArgumentException.
        setColor(new Color(r, g, b));
    }


    public ColorSelectionModel getSelectionModel() {
        return selectionModel;
    }

    final void addComponents(final JComponent component) {
        // NULL_ARRAY is compared by identity. Starting from the sentinel, the first add makes {a},
        // and a second makes {a, b} by copying into an array one element longer.
        if ((null != defaultComp) && (defaultComp != NULL_ARRAY)) {
            int len = defaultComp.length;
            JComponent[] newComps = new JComponent[len + 1];
            System.arraycopy(defaultComp, 0, newComps, 0, len);
            newComps[len] = component;
            defaultComp = newComps;
        } else {
            defaultComp = new JComponent[] {component};
        }
    }

    final void removeComponents() {
        // Resets to the shared empty sentinel rather than allocating a new array.
        defaultComp = NULL_ARRAY;
    }
}
