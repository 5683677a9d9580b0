/*
 * Edits the name, description and icon of an existing welcome-page button in a modal dialog, and
 * writes the changes back to the button's descriptor container. The constructor only stores the
 * button and its DescContainer. init then builds the input panel before the button panel, packs
 * the dialog and centres it. Document listeners on the fields keep the Modify button enabled only
 * while the trimmed name is non-empty. On Modify, modifyButton compares each field with the
 * snapshot taken when the panel was built, writes only the changed values through setParasItem and
 * records this in buttonModified and iconModified; cancelling or closing clears modifiedButton
 * instead.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.textfield.CharInputTextField;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class ModifyLinkDialog extends JDialog 
{
    private static final long serialVersionUID = 1L;
    private static IviewLogger logger = IviewLogger.getLogger(ModifyLinkDialog.class, "IVIEW");
	/**
	 * Supplies the label texts, the button captions and the text shown in the icon field when the
	 * button has no image path.
	 */
	protected static final ResourceBundle res =
		ResourceMng
			.getInstance()
			.getResourceBundleFromPropertyFile("mainfrm/iview/framework/windowmanagement/welcomepage/Res");
    private static final int DIALOG_WIDTH = 330;
    private static final int DIALOG_HEIGHT = 170 ;
    private static final int COMPONENT_WIDTH = 80 ;
    static final int COMPONENT_HEIGHT = 21 ;
	static final int LABEL_WIDTH = 78;
    /**
     * The description field is built with this lower bound of 0, while the name field is built
     * with a literal 1; both use MAX_TEXT_LENGTH (127) as the upper bound.
     */
    private static final int MIN_TEXT_LENGTH_DES=0;
    private static final int MAX_TEXT_LENGTH = 127;
    private static final int MIN_TEXT_LENGTH=1;
	private CharInputTextField nameText = null;
	private CharInputTextField descriptionText = null;
	private JTextField iconText = null;
	/**
	 * Becomes true only when modifyButton writes a new icon path to desc; read through
	 * isIconModified.
	 */
	private boolean iconModified=false;
	/**
	 * The edited button's descriptor: createInputPanel reads the initial field values from it and
	 * modifyButton writes the changed values back into it.
	 */
	DescContainer desc = null;
	/**
	 * Cleared to null by Cancel and by closing the window, so getModifiedButton returns null after
	 * either, while a confirmed Modify leaves it set.
	 */
	protected WelcomeTextButton modifiedButton = null;
    private static final String PARA_NAME = "name";
    private static final String PARA_DESCRIPTION = "description";
    private static final String PARA_ICON = "icon";
    /**
     * Field values captured at the end of createInputPanel; modifyButton compares against them and
     * replaces each one it writes back, so a second Modify only writes what changed since the
     * first.
     */
    private String nameTextOld = "";
    private String descriptionTextOld = "";
    private String iconTextOld = "";
    /**
     * Set when at least one of name, description or icon was written back; never reset to false.
     */
    boolean buttonModified=false;
    
    /**
     * Created in createButtonPanel, but the listeners registered in createInputPanel call into it,
     * so those listeners must not fire before init has built both panels.
     */
    private JButton btnModify = null;
	/**
	 * the constructor of the dialog 
	 */
    public ModifyLinkDialog (WelcomeTextButton modifiedButton, Window owner, String title )
    {
        // The UI is not built here; init must run before the dialog is shown, because the text
        // fields and btnModify are created there. modifiedButton must be non-null, since its
        // descriptor is read right away.
        super( owner , title ) ;
        this.modifiedButton = modifiedButton;
        desc = modifiedButton.getDescContainer();
    }
    protected void init()
    {
        setModal ( true ) ;
        setSize ( new Dimension ( DIALOG_WIDTH , DIALOG_HEIGHT ) ) ;
        JPanel pnl_input = createInputPanel() ; 
        JPanel pnl_btn = createButtonPanel() ; 
        getContentPane().add(pnl_input, BorderLayout.CENTER ) ;
        getContentPane().add(pnl_btn, BorderLayout.SOUTH ) ;
        HelpManager.getInstance().enableHelpKey(getRootPane(), "iVIEW.Workbench.ModifyLinkDialog" ) ;
        setResizable( false ) ; 
        // pack sizes the dialog from the preferred sizes of both panels, so it must follow both
        // add calls; centering comes after it so that it uses the packed size.
        pack() ; 
        ScreenToolKit.centerLocateToScreen ( this ) ;
    }
	/**
	 * Create Input panel 
	 */
    protected JPanel createInputPanel() 
    {
        JPanel pnl_root = new JPanel ( new GridBagLayout() ) ; 
        pnl_root.setName("Modify_Link_Dlg_panel");
        JLabel lbl_name = new JLabel(res.getString("ModifyLink_Dialog_Name"));
        lbl_name.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        lbl_name.setMaximumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        lbl_name.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        JLabel lbl_description = new JLabel(res.getString("ModifyLink_Dialog_Description"));
        lbl_description.setMinimumSize(new Dimension(LABEL_WIDTH,COMPONENT_HEIGHT));
        lbl_description.setMaximumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        lbl_description.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        JLabel lbl_executable = new JLabel(res.getString("ModifyLink_Dialog_ExecutablePath"));
        lbl_executable.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        lbl_executable.setMaximumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        lbl_executable.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        JLabel lbl_icon = new JLabel(res.getString("ModifyLink_Dialog_Icon"));
        lbl_icon.setMinimumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        lbl_icon.setPreferredSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));
        lbl_icon.setMaximumSize(new Dimension(LABEL_WIDTH, COMPONENT_HEIGHT));

        // The stored name may be a resource key. When the descriptor's root parent is a
        // CommStyleInfo, getResString translates it, and a null result keeps the raw stored value.
        String nameValue = desc.getParasItemValue ( PARA_NAME );
        XmlObject parent = desc._getRootParent();
		if (parent instanceof CommStyleInfo) 
		{
			CommStyleInfo commStyleInfo = (CommStyleInfo) parent;
			String resString = commStyleInfo.getResString(nameValue);
			if (resString != null) 
			{
				nameValue = resString;
			}
		}
        // A missing name is shown as an empty field, which leaves Modify disabled once the name is
        // validated.
        nameValue = (null == nameValue ) ? "" :nameValue;
        nameText = new CharInputTextField(1,MAX_TEXT_LENGTH,"");
        // The name is trimmed for display, so the snapshot taken later holds the trimmed text and
        // matches the trimmed value that modifyButton compares.
        nameText.setText(nameValue.trim());
        nameText.setTooltipEnabled(true);
		nameText.setName("ModifyLink_Dialog_nameText");
		nameText.setMinimumSize(new Dimension(210,COMPONENT_HEIGHT));
		nameText.setPreferredSize(new Dimension(210,COMPONENT_HEIGHT));
		nameText.setMaximumSize(new Dimension(210,COMPONENT_HEIGHT));
        Document doc = nameText.getDocument();
        // The listener is added after setText, so filling in the initial value does not reach
        // btnModify, which does not exist yet. Every later edit re-checks the name.
        doc.addDocumentListener(new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e) 
			{
				validateName(e);
			}
			public void insertUpdate(DocumentEvent e)
			{
				validateName(e);
			}
			public void removeUpdate(DocumentEvent e)
			{
				validateName(e);
			}
		});
		
		// The description is resolved like the name, but it is not trimmed and it may stay empty.
		String descValue = desc.getParasItemValue ( PARA_DESCRIPTION );
		if(parent instanceof CommStyleInfo)
		{
			CommStyleInfo commStyleInfo = (CommStyleInfo)parent;
			String resString = commStyleInfo.getResString(descValue);
			if(resString != null)
			{
				descValue = resString;
			}
		}
        descValue = (null == descValue) ? "" : descValue;
        descriptionText = new CharInputTextField(MIN_TEXT_LENGTH_DES,MAX_TEXT_LENGTH,"");
        descriptionText.setText(descValue);
        descriptionText.setTooltipEnabled(true);
        descriptionText.setName("ModifyLink_Dialog_descriptionText");
        descriptionText.setMinimumSize(new Dimension(210, COMPONENT_HEIGHT));
        descriptionText.setPreferredSize(new Dimension(210, COMPONENT_HEIGHT));
        descriptionText.setMaximumSize(new Dimension(210, COMPONENT_HEIGHT));
        descriptionText.getDocument().addDocumentListener(getDocumentChangeListener());
        String imagePath = modifiedButton.getImagePath();
        // Without an image path the field shows the default-icon text; unless the user picks a
        // file, this equals the snapshot and is not written back.
        imagePath = (null==imagePath) ? res.getString("Default_Icon") : imagePath ;
        iconText = new JTextField(imagePath);
		iconText.setName("ModifyLink_Dialog_iconText");
		iconText.setMinimumSize(new Dimension(185,COMPONENT_HEIGHT));
		iconText.setPreferredSize(new Dimension(185,COMPONENT_HEIGHT));
		iconText.setMaximumSize(new Dimension(185,COMPONENT_HEIGHT));
		iconText.setCaretPosition(0);
		// The icon path cannot be typed; it changes only through the chooser button below.
		iconText.setEditable(false);
		iconText.setBackground(Color.WHITE);
		iconText.getDocument().addDocumentListener(getDocumentChangeListener());
		
		JPanel nameJpanel = new JPanel();
		nameJpanel.setLayout(new BoxLayout(nameJpanel, BoxLayout.X_AXIS));
		nameJpanel.add(lbl_name);
		nameJpanel.add(Box.createRigidArea(new Dimension(3, 1)));
		nameJpanel.add(nameText);
		
		JPanel descriptionJpanel = new JPanel();
		descriptionJpanel.setLayout(new BoxLayout(descriptionJpanel, BoxLayout.X_AXIS));
		descriptionJpanel.add(lbl_description);
		descriptionJpanel.add(Box.createRigidArea(new Dimension(3, 1)));
		descriptionJpanel.add(descriptionText);
		
		JPanel btnPanel = new JPanel() ; 
		btnPanel.add(lbl_icon);
		btnPanel.add(Box.createRigidArea(new Dimension(3, 1)));
		btnPanel.add(iconText);
		btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.X_AXIS));
		
		JButton btnIconChooser = new JButton("...");
		btnIconChooser.setPreferredSize(new Dimension(20, 20));
		btnIconChooser.setMaximumSize(new Dimension(20, 20));
		btnIconChooser.setMinimumSize(new Dimension(20, 20));
		btnIconChooser.setName("ExecutableLink_Dialog_iconchooserBtn");
		btnIconChooser.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The chooser starts from the current path. A null or empty result leaves the
				// field, its tooltip and the Modify button unchanged.
				String iconPath =  WelcomeUtilities.showFileChooser ( iconText.getText() );            
				if( null != iconPath && iconPath.length() >0 )
				{
					iconText.setText( iconPath );
            		iconText.setToolTipText(iconPath);
					//set modified button enabled
					setModifyButtonEnabled(true);
				}
			}
		});
		btnPanel.add(Box.createRigidArea(new Dimension(3, 1)));
		btnPanel.add(btnIconChooser);

        // Three stacked rows (name, description, icon), each filling the width between 12-pixel
        // side insets.
        pnl_root.add(nameJpanel, new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(12,12,3,12),0,0));      
        pnl_root.add(descriptionJpanel, new GridBagConstraints(0,1,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(5,12,0,12),0,0));      
        pnl_root.add(btnPanel, new GridBagConstraints(0,2,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(5,12,0,12),0,0));      
		// The snapshots come after all text is set, so they hold exactly what the user first sees,
		// including the resolved name and the default-icon text.
		nameTextOld = nameText.getText();
		descriptionTextOld = descriptionText.getText();
		iconTextOld = iconText.getText();
        return pnl_root ;
    }

  	/**
  	 * Used for the description and icon fields, whose content may be empty. Any change routes
  	 * through setModifyButtonEnabled, so the name rule still decides the final state.
  	 */
  	DocumentListener getDocumentChangeListener() 
  	{
  		return new DocumentListener() 
  		{
  			public void changedUpdate(DocumentEvent e) {
  				setModifyButtonEnabled(true);
  			}
  			public void insertUpdate(DocumentEvent e) {
  				setModifyButtonEnabled(true);
  			}
  			public void removeUpdate(DocumentEvent e) {
  				setModifyButtonEnabled(true);
  			}
  		};
  	}

  	/**
  	 * The enabled argument is applied first and then overridden by the name check. The final state
  	 * is therefore enabled only while the trimmed name is non-empty, whatever is passed.
  	 */
  	void setModifyButtonEnabled(boolean enabled) 
  	{
  		btnModify.setEnabled(enabled);
  		enableModifyByValue(nameText.getText());
  	}

  	/**
  	 * Reads the whole document text. If reading fails, name stays null and the Modify button is
  	 * disabled.
  	 */
  	private void validateName(DocumentEvent e) 
    {
    	Document doc = e.getDocument();
    	String name = null;
    	try 
    	{
    		name = doc.getText(0, doc.getLength());
		}
		catch (BadLocationException ex) 
		{
			logger.trace(ex.getMessage());
		}
		enableModifyByValue(name);
    }

    /**
     * Example: "  Calc " gives enabled, while "" or "   " gives disabled.
     */
    private void enableModifyByValue(String name) 
    {
		boolean enabled = (null != name) && name.trim().length()>0;
		btnModify.setEnabled(enabled);
	}

	/**
	 * create button panel
	 */
    private JPanel createButtonPanel() 
    {
        JPanel pnl_btn = new JPanel() ;
        pnl_btn.setName("Modify_Link_Dlg_btn_panel");
        JPanel pnl_btnAlign = new JPanel(new FlowLayout(FlowLayout.CENTER,10,10)) ;
        btnModify = new JButton(res.getString("ModifyLink_Dialog_Modify"));
		btnModify.setMnemonic('M');
		btnModify.setName("Modify_Link_Dlg_Modify_Btn");
        btnModify.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                modifyButton();
            }
        });
        btnModify.setPreferredSize(new Dimension(COMPONENT_WIDTH,COMPONENT_HEIGHT));
        // Starts disabled, so nothing can be submitted until the user edits a field.
        btnModify.setEnabled(false);

        JButton btnCancel = new JButton(res.getString("ModifyDialog_Cancel"));
        btnCancel.setName("Executable_Link_Dlg_CANCEL_Btn");
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                // Cancel discards all edits: desc is untouched and modifiedButton becomes null
                // before the dialog is disposed.
                modifiedButton = null;
                removeAll();
                dispose();
            }
        });
        //add window listener
        this.addWindowListener(new WindowAdapter()
        {
			// Closing the window behaves exactly like Cancel.
			public void windowClosing(WindowEvent e)
			{
				modifiedButton = null;
				removeAll();
				dispose();
			}
			
        });
        
        btnCancel.setPreferredSize(new Dimension(COMPONENT_WIDTH,COMPONENT_HEIGHT));
        FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT);
        flowLayout.setHgap(4);
        pnl_btnAlign.setLayout(flowLayout);
        pnl_btnAlign.add(btnModify);
        pnl_btnAlign.add(btnCancel);
        pnl_btn.setLayout(new GridBagLayout());
        pnl_btn.add(pnl_btnAlign,
                new GridBagConstraints(0,0,1,1,1.0, 0.0,
                        GridBagConstraints.LINE_END,GridBagConstraints.HORIZONTAL,
                        new Insets(5, 17, 7, 9),0,0));
        ScreenToolKit.setDefaultButtons ( btnModify ,btnCancel) ;
        return pnl_btn ;
    }

 	/**
 	 * modify button
 	 */
    protected boolean modifyButton()
    {		
			// Only the name is trimmed before comparing and storing; the description and icon path
			// are used exactly as they are.
			String name = nameText.getText().trim();
			// The duplicate check runs only when the name differs from the snapshot, so keeping
			// the current name never counts as a clash. On a clash the dialog stays open and
			// returns false.
			if (!nameTextOld.equals(name) && isButtonExist(name))
			{
				OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(), 
					getButtonExistMsg(), 1);
				return false;
			}
			// Example: if only the description changed from "" to "tool", only PARA_DESCRIPTION is
			// written, buttonModified becomes true and iconModified stays false.
			if (ResourceUtil.areEquals(nameTextOld,name) == false )
			{
				desc.setParasItem(PARA_NAME, name, true);
				nameTextOld=name;
				buttonModified=true;
			}
            
			String description = descriptionText.getText() ; 
			if(ResourceUtil.areEquals(descriptionTextOld,description) == false )
            {
				desc.setParasItem(PARA_DESCRIPTION, description, true);
				descriptionTextOld=description;            
				buttonModified=true;
            }
            
			String iconPath = iconText.getText() ; 
            
			// A changed icon path also sets iconModified, which lets callers tell an icon change
			// apart from a name or description change.
			if (ResourceUtil.areEquals(iconTextOld, iconPath) == false)
			{
				desc.setParasItem(PARA_ICON,iconPath,true);
				iconTextOld=iconPath;
				buttonModified=true;
				iconModified=true;
			}
			// The dialog closes even when nothing differed; in that case buttonModified stays
			// false and the method still returns true.
			dispose();
    		return true;
    }
    /**
     * Subclasses override this to check whether a button with the given name already exists.
     */
    protected boolean isButtonExist(String buttonFullName)
    {
        // Returning false means the base dialog never reports a duplicate, so the check in
        // modifyButton only blocks a name when a subclass overrides this.
        return false;
    }
    /**
     * Message shown when the button name already exists.
     */
    protected String getButtonExistMsg()
    {
    	// Passed to the option dialog only when isButtonExist returns true.
    	return "";
    }

    public WelcomeTextButton getModifiedButton() 
	{
        // Returns null after Cancel or window close, and the original button otherwise.
        return modifiedButton;
    }
    
    public boolean isButtonModified()
    {
    	return buttonModified;
    }
	/**
	 * @return Returns the iconModified.
	 */
	protected final boolean isIconModified() {
		return iconModified;
	}
    
}
