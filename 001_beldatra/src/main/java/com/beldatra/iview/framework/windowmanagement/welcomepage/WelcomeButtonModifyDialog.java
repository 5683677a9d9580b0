/*
 * Dialog for editing a welcome-page button link that can also move the button to another
 * workbench, using a combo box added below the inherited input fields. The combo row is built only
 * when a WorkbenchCombo array is passed in. The id of its initial selection is kept so that
 * modifyButton can tell whether the user picked a different workbench. After the inherited
 * modification succeeds, a changed choice is written into the button's parameters under the
 * workbench key, and modifiedWorkbench then returns that entry.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.lookandfeel.skin.TooltipListCellRenderer;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 修改功能連结对话框 <br>
 */
class WelcomeButtonModifyDialog extends ModifyLinkDialog {
   
	/**
	 * Created in createInputPanel only when workbenchCombo is non-null; modifyButton reads it
	 * under the same null check.
	 */
	private JComboBox workbenchList = null;
	
	private WorkbenchCombo[] workbenchCombo = null;
	
	/**
	 * Id of the workbench last saved for this button: empty until createInputPanel finds a
	 * selected entry, then updated on each saved change.
	 */
	private String wbenchOld = ""; //$NON-NLS-1$
	
	/**
	 * Stays null until modifyButton saves a workbench choice that differs from wbenchOld.
	 */
	private WorkbenchCombo buttonWBModified = null;

	private static final String PARA_WORKBENCH = "workbenchid";

    /**
     * <br> param button 按钮
     * <br> param parent 父窗口
     * <br> param dialogTitle 对话框标题, 为空就用默认的标题
     */  
    public WelcomeButtonModifyDialog(WelcomeTextButton button, Window parent, String dialogTitle, 
    		WorkbenchCombo[] workbenchCombo) {
        super(button, parent, 
              (null == dialogTitle ? res.getString("Modify_Functional_Link") : dialogTitle)); //$NON-NLS-1$
        this.workbenchCombo = workbenchCombo;
        init();
    }

    @Override
    protected JPanel createInputPanel() {
        JPanel mainPanel = super.createInputPanel();
        
        //moved to
        JLabel movedLable = new JLabel(res.getString("Button_Move")); //$NON-NLS-1$
        movedLable.setMinimumSize(
        		new Dimension(78, 21));
        movedLable.setMaximumSize(
        		new Dimension(78, 21));
        movedLable.setPreferredSize(
        		new Dimension(78, 21));
        
        JPanel workbenchPanel = new JPanel();
        // With no combo array the panel is returned exactly as the parent built it, and no move
        // row appears.
        if(null != workbenchCombo) {
	        workbenchList = new JComboBox(workbenchCombo);
	        WorkbenchCombo selectedItem = WorkbenchCombo.getSelected(workbenchCombo);
	        if(null != selectedItem) {
	        	workbenchList.setSelectedItem(selectedItem);
	        	wbenchOld = selectedItem.getId();
	        }
	        workbenchList.setRenderer(new TooltipListCellRenderer(workbenchList));
	        workbenchList.setName("ModifyLink_Dialog_descriptionText"); //$NON-NLS-1$
	        workbenchList.setMinimumSize(
	        		new Dimension(210, 21));
	        workbenchList.setPreferredSize(
	        		new Dimension(210, 21));
	        workbenchList.setMaximumSize(
	        		new Dimension(210, 21));
	        // Any selection change enables the modify button, even if the user picks the original
	        // workbench again; modifyButton then skips the write because the id still equals
	        // wbenchOld.
	        workbenchList.addItemListener(new ItemListener() {
	
					@Override
					public void itemStateChanged(ItemEvent e) {
						setModifyButtonEnabled(true);
					}
	        });
	        
	        workbenchPanel.setLayout(
	        		new BoxLayout(workbenchPanel, BoxLayout.X_AXIS));
	        workbenchPanel.add(movedLable);
	        workbenchPanel.add(Box.createRigidArea(new Dimension(3, 1)));
	        workbenchPanel.add(workbenchList);
	        
	        // Placed in grid row 3, one cell wide, stretched horizontally.
	        mainPanel.add(workbenchPanel, new GridBagConstraints(
	                        0,
	                        3,
	                        1,
	                        1,
	                        1.0,
	                        1.0,
	                        GridBagConstraints.CENTER,
	                        GridBagConstraints.HORIZONTAL,
	                        new Insets(5, 12, 0, 12), 0, 0));
        }
        
		return mainPanel;
    }
	
	@Override
    protected boolean modifyButton() {
		// The parent's checks and edits run first; if they fail, the workbench choice is neither
		// saved nor remembered.
		boolean parentModifyVal = super.modifyButton(); 
		if(!parentModifyVal) {
			return false;
		}
		
		//修改跳转功能
		if(null != workbenchCombo) {
			Object selectedItem = workbenchList.getSelectedItem();
			if(null != selectedItem) {
				WorkbenchCombo comboSelected = (WorkbenchCombo) selectedItem;
				// Only a different id is written. For example, with old id wb1 and wb1 still
				// selected, nothing changes and buttonWBModified stays as it was.
				if(!ResourceUtil.areEquals(comboSelected.getId(), wbenchOld)) {
					desc.setParasItem(PARA_WORKBENCH, comboSelected.getId(), true);
					wbenchOld = comboSelected.getId();
					buttonWBModified = comboSelected;
				}
			}
		}
		
		return true;
	}
	
    /**
     * 检查按钮是否已存在 <br>
     *
     */
    @Override
    protected boolean isButtonExist(String buttonName) {
    	WelcomePage refWelcomePage = WelcomeManager.getWelcomeRef();
    	if(null != refWelcomePage) {
    		// With no welcome page this returns false, so the duplicate-name check passes.
    		return refWelcomePage.isButtonExist(buttonName);
    	}
        return false;
    }
    
    /**
     * 检查按钮已存在时错误信息提示 <br>
     *
     */
    @Override
    protected String getButtonExistMsg() {
        return res.getString("Button_Exist"); //$NON-NLS-1$
    }

	public WorkbenchCombo modifiedWorkbench() {
		return buttonWBModified;
	}

}
