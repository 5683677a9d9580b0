/*
 * Shows a preferences tab with a combo box of skins and passes the chosen skin to SkinManager when
 * the user applies it. initialize builds the panel, fills the combo from SkinManager.getSkins()
 * and preselects the skin SkinManager currently holds. Each combo action compares the selection
 * with that skin, sets the changed flag and reports it to the system settings manager. apply
 * stores the selection, clears the flag and marks the system as needing a restart, while exit puts
 * the combo back on SkinManager's current skin, dropping a choice that was never applied.
 */
package com.beldatra.iview.framework.lookandfeel.skin;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.lookandfeel.NameValuePair;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.omg.CORBA.ORB;

/**
 * The "Skin" option listens when the selected item in the combobox changes and sets
 * the SkinManager's skin
 * based on the selected skin.
 */

public class SkinSettings extends BaseClientSettings {

    private static IviewLogger logger = IviewLogger.getLogger(SkinSettings.class,"IVIEW");
	  /**
	   * Supplies the tab label, the combo label and the setting description by key.
	   */
	  private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/lookandfeel/Res");

    /**
     * Key under which notifyChange reports this tab's changed state.
     */
    public static final String MODULE_NAME = "SkinSettings";

    /**
     * Outer panel that getSettingsPanel returns; it is built once in initialize and never
     * replaced.
     */
    private JPanel skinPanel = null;

    //Skins combo box
    private JComboBox skinCombo = null;
    /**
     * Used both for the outer empty border and as the width of the gaps beside the combo.
     */
    private static final int EMPTY_BORDERWIDTH             = 12;
    private static final int SKINBOX_WIDTH                 = 120;
    /**
     * A 12 by 1 rigid area, so it only adds horizontal space between the label, the combo and the
     * panel edge.
     */
    private final Dimension HGAP12 = new Dimension(EMPTY_BORDERWIDTH, 1);
    private static final int SKINBOX_HEIGHT                = 20;

    /**
     * True while the combo shows a skin other than SkinManager's selected skin, and reset to false
     * after apply.
     */
    private boolean changed = false;

    /**
     * Create a Skin Settings.
     * @param mng the module manager
     * @param orb the orb
     */
    public SkinSettings(ModuleManager mng, ORB orb, String remoteCtx, String remoteType)
        throws ModuleManagementException {

        super(mng, orb, remoteCtx, remoteType);
        // Both constructors build the panel here, so getSettingsPanel is usable as soon as
        // construction ends.
        initialize();
    }

    /**
     * Create a Skin Settings.
     * @param mng the module manager
     */
    public SkinSettings(ModuleManager mng) throws ModuleManagementException {
        super(mng);
        initialize();
    }



    public boolean apply() {
      // Always reports success; a failed restart lookup is only logged inside actionPerformed.
      actionPerformed();
      return true;
    }

    /**
     * Get notified when this settings is about to close
     */
    public boolean exit() {
      // Selecting an index fires the combo's action listener, so skinBoxActionPerformed then sees
      // a match and reports changed as false.
      selectCurrentSkinSettings();
      return true;
    }


    /**
     * Stops at the first item whose value equals the selected skin; if none matches, the combo
     * keeps its current selection.
     */
    private void selectCurrentSkinSettings(){
      for(int i = 0 ;i< skinCombo.getItemCount(); i++){
        if(((String)((NameValuePair)skinCombo.getItemAt(i)).getValue()).equals(SkinManager.getInstance().getSelectedSkin())){
          skinCombo.setSelectedIndex(i);
          break;
        }
      }
    }

    public JPanel getSettingsPanel() {
        return skinPanel;
    }

    public boolean isChanged() {
        return changed;
    }

    public String getTabLabel() {
	    return res.getString("Skin");
    }

    public Icon getTabIcon() {
        return null;
    }

    public void initialize() {

        // skinPanel must exist before createSkinPanel runs, because the etched border's colours
        // are taken from its background.
        skinPanel = new JPanel();

        skinPanel.setLayout(new BorderLayout());

        skinPanel.setBorder(new EmptyBorder(EMPTY_BORDERWIDTH, EMPTY_BORDERWIDTH,
                                            EMPTY_BORDERWIDTH, EMPTY_BORDERWIDTH));
        JPanel panel = createSkinPanel();
        skinPanel.add(panel, BorderLayout.NORTH);
        skinPanel.putClientProperty("HELP_ID_PROPERTY", "iVIEW.File.Preferences.skin");
        // Registers the same help ID that is stored as a client property on the line above.
        HelpManager.getInstance().enableHelpKey(skinPanel,"iVIEW.File.Preferences.skin");
    }

    private JPanel createSkinPanel() {

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        String title = res.getString("Skin");

        panel.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(
                skinPanel.getBackground().brighter(),
                skinPanel.getBackground().darker()), title));

        JPanel rowPanel = new JPanel();
        rowPanel.setLayout(new BoxLayout(rowPanel, BoxLayout.X_AXIS));
        JLabel label = new JLabel(res.getString("SkinSettings"));

        // Items appear in the HashMap's iteration order, so the list is not sorted.
        Object[] skinCombos = getSkinCombos(SkinManager.getInstance().getSkins());
        skinCombo = new JComboBox(skinCombos);
        skinCombo.setName("Skin");
        skinCombo.setPreferredSize(new Dimension(SKINBOX_WIDTH, SKINBOX_HEIGHT));
        skinCombo.setMinimumSize(new Dimension(SKINBOX_WIDTH, SKINBOX_HEIGHT));

        // make sure the correct skin is selected

        selectCurrentSkinSettings();

        // Added after the initial selection, so building the panel does not report a change.
        skinCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                skinBoxActionPerformed();
            }
        });
        // Gives the combo and its rows a tooltip only when a skin name does not fit the combo's
        // width.
        skinCombo.setRenderer(new TooltipListCellRenderer(skinCombo));
        rowPanel.add(label);
        rowPanel.add(Box.createRigidArea(HGAP12));
        rowPanel.add(skinCombo);
        rowPanel.add(Box.createRigidArea(HGAP12));
        panel.add(rowPanel,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
        GridBagConstraints.BOTH, new Insets(6, 17,12, 0), 0, 0));
        return panel;
    }

    /**
     * Choosing a different skin sets changed to true, and choosing the current skin again sets it
     * back to false; either way the manager is told.
     */
    protected void skinBoxActionPerformed() {

      if(((String)((NameValuePair)skinCombo.getSelectedItem()).getValue()).equals(SkinManager.getInstance().getSelectedSkin())){
        changed = false;
      }
      else{
        changed = true;
      }
      notifyChange();
    }


    private Object[] getSkinCombos(HashMap<String,String> skinCombos){
      // One slot per map entry, so an empty map gives an empty combo.
      Object[] skinValues = new Object[skinCombos.size()];

      int i = 0;
      for(Map.Entry<String,String> entry: skinCombos.entrySet()){
        skinValues[i++] = new NameValuePair<String>(entry.getValue(), entry.getKey());
      }
      return skinValues;
    }

    /**
     * When user clicks "Apply" button
     */
    public void actionPerformed() {
      // The pair's value is the skin key passed to SkinManager, the same value that the selection
      // checks compare.
      NameValuePair nvp = (NameValuePair)skinCombo.getSelectedItem();
      SkinManager.getInstance().setSelectedSkinSettings((String)nvp.getValue());

      // The flag is cleared before the restart request, so the tab counts as unchanged even if the
      // settings manager lookup fails.
      changed = false;
      notifyChange();
      
      
      // After the Skin changed, the system need be restart
      try {
        SystemSettingsManager systemSettingsManager = (SystemSettingsManager) this
        .getLocalReference("mainsystemsettingmanager");

        systemSettingsManager.setNeedRestartSystem(true);
        // Shows the restart message against this tab's label.
        systemSettingsManager.setSystemSettingStatus(getTabLabel(), true,systemSettingsManager
        .getRestartMessage());
      }
      catch (ModuleManagementException e) {

        // The skin is already stored by this point, so a failed lookup only skips the restart
        // request.
        logger.trace("get SystemSettingsManager Exception in skin settings");
        logger.trace(e);
      }

    }
    
    /**
     * notify manager that the setting has changed
     */
    private void notifyChange() {
        FrameworkUtilities.getSystemSettingsManager().clientSettingChanged(getModuleName(),
                                                changed);
    }

    public String getModuleName() {
        return MODULE_NAME;
    }

    public String getSettingDescription() {
        return res.getString("SkinSetting_Descr");
    }

    public int getTitleDescription() {
        return 2;
    }

}
