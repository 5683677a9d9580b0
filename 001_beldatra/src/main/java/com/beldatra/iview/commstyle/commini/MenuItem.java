/*
 * Implements a menu item configured from a style description: text, tooltip, icon, mnemonic,
 * accelerator, command and an optional reflected action class. It also keeps the description as
 * its key/value state. Enabled and visible state are refreshed by updateMenuItem, either from the
 * action object or from the command's authority view in CommandManager. A press inside the
 * right-edge arrow area, when menu copy is enabled and a click listener exists, either opens a
 * small popup offering to add the item to the welcome page or forwards the click straight to the
 * listener. Static factories choose between this class and AppMenuItem according to the user's
 * load style.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.authority.ActionManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityView;
import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenuItem;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.AppMenuItem;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.windowmanagement.welcomepage.ConfigUtilities;
import com.beldatra.iview.framework.windowmanagement.welcomepage.IMenuClickListener;
import com.beldatra.iview.framework.windowmanagement.welcomepage.MenuAddLinkDialog;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomeManager;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomePage;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.PopupFactory;
import javax.swing.border.LineBorder;

public class MenuItem extends FoldingMenuItem implements IUIObjState, IComminiProperties
{
	private static IviewLogger logger = IviewLogger.getLogger(MenuItem.class, "IVIEW");
	//DescContainer used by now
	protected DescContainer m_desc;
	//forced enabled state, overrides setEnabled when not null
	private Boolean absoluteEnabled;
	//menuitem action,if action class is defined in styles
	private AuthorityAction menuItemAction;
	//menuitem authority action,if command is defined in styles
	private AuthorityView authorityViewAction;
	//whether a command is defined in styles
	private boolean commandDefined;
	/**
	 * Command name from the description; it stays null when none is given, and then commandDefined
	 * is false.
	 */
	private String command;
	private String secondaryID ;
    
    /**
     * Cached answer of the click listener's isSupportClick; null until isShowIcon first computes
     * it, and read as false by isShowArrowIcon until then.
     */
    protected Boolean hasArrowIconObj = null;    
    
    /**
     * Integer.MIN_VALUE means not yet parsed; after the first getSerialNumber call it holds the
     * parsed number or -1.
     */
    private int serialNumber = Integer.MIN_VALUE;
    
    /**
     * Listener set through setMenuClickListener; getMenuClickListener returns it only in
     * application style.
     */
    private IMenuClickListener ilistener = null;
	
	/**
	 * Creates an item with no command or action and an empty description, so getState and getID
	 * read from that empty container.
	 */
	public MenuItem()
	{
		absoluteEnabled = null;
		menuItemAction = null;
		authorityViewAction = null;
		commandDefined = false;
		command = null;
		secondaryID = null; 
		hasArrowIconObj = null;
		m_desc = new DescContainer();
	}
	/**
	 * @see com.beldatra.iview.commstyle.commini.IUIObjState#getState(java.lang.String)
	 */
	public String getState( String key )
	{
		// State is stored as description parameters, so getState returns whatever setState or the
		// style file last put under that key.
		return m_desc.getParasItemValue( key );
	}

	/**
	 * @param absoluteEnabled The absoluteEnabled to set.
	 */
	public void setAbsoluteEnabled(Boolean absoluteEnabled) 
	{
		this.absoluteEnabled = absoluteEnabled;
	}
	
	/**
	 * @see javax.swing.AbstractButton#setEnabled(boolean)
	 */	
	public void setEnabled(boolean flag) 
	{
		// When absoluteEnabled is non-null it wins over every caller; for example with
		// absoluteEnabled FALSE, setEnabled(true) from updateMenuItem still leaves the item
		// disabled.
		if(absoluteEnabled == null)
			super.setEnabled(flag);
		else
			super.setEnabled(absoluteEnabled.booleanValue());
	}
	
	/**
	 * @see com.beldatra.iview.commstyle.commini.IUIObjState#setState(java.lang.String,java.lang.String)
	 */
	public boolean setState( String key, String state )
	{
		// The result is true for every call.
		m_desc.setParasItem( key, state, true );
		return true;
	}
	
	/**
     * @see com.beldatra.iview.commstyle.commini.IUIObjState#getID()
	 */
    public String getID()
    {
        return m_desc.getDescName();
    }
	
	/**
	 * Creates the menu item from its description.
	 * @param descContainer the description of the menu item
	 */
	public MenuItem(DescContainer descContainer) throws UIObjectDescriptionNotCorrectException
	{      
		// Step order matters: text is set before the mnemonic because setMnemonic inspects the
		// current text, and commandDefined is set before initAction because initAction only binds
		// the action when no command exists.
		super();
		try
		{
			// only logged if not JMenuItem type
			String type = descContainer.getParasItemValue("type");
	
			// A wrong or missing type is only traced; construction goes on with the description as
			// given.
			if (!("JMenuItem".equals(type)))
			{
				logger.trace("descContainer is not JMenuItem type");
			}
	
			this.m_desc = descContainer;
			String name = null;
			// The root of the description tree must be a CommStyleInfo; any other root fails the
			// cast and ends in the catch below.
			CommStyleInfo styleInfo = (CommStyleInfo)m_desc._getRootParent();
	        
			 // set name
		     name = this.m_desc.getParasItemValue("name");
		     // An empty or missing name is only traced; the item then gets that null or empty name
		     // and text.
		     if( name == null || 0 == name.length()  ) {
        		logger.trace("Message of the Popup Menu  description not correct will printed, and null will be returned");
             }

             String resvalue = styleInfo.getResString(name);
             
             // The component name keeps the raw key while the visible text uses the localized
             // value when one exists.
             setName(name);
             if(resvalue != null)
	             setText(resvalue);// set text if have one
             else
             	setText(name);		     

			 //set command
			 command = this.m_desc.getParasItemValue("command");
			 commandDefined = false;
			 if(command != null)
			 {
			 	commandDefined = true;
			 	setActionCommand(command);
			 }

			//set source flag id for secondary filter
			secondaryID = this.m_desc.getParasItemValue("secondaryid");
			//set action defined
			initAction();
       
			// set mnemonic if have one
			String mnemonic = this.m_desc.getParasItemValue("mnemonic");
			// Blank values are skipped; the first character of the untrimmed value is used.
			if ( mnemonic != null && mnemonic.trim().length() > 0 )
			{
				setMnemonic( mnemonic.charAt( 0 ) );
			}
		       	     	       
			// set tooltip if have one
			String tooltips = this.m_desc.getParasItemValue("description");
			if ( null != tooltips )
			{
				// resvalue is reused here, so when a description exists it now holds the tooltip
				// lookup rather than the name lookup, and the width check further down sees that
				// value.
				resvalue = styleInfo.getResString(tooltips);
				if(resvalue != null )
					setToolTipText(resvalue);
				else
					setToolTipText(tooltips);
			}
			// set icon if have one
		     String iconName = null;
		     try
		     {
		        iconName = this.m_desc.getParasItemValue("icon");
		     }
		     catch (Exception ex)
		     {
		     }
		     if (iconName==null)
		     {
		     	//No icon is honoured
		     }
		     else 
		     {
		        // Items from a plugin style get their icon from the style's own resource; others
		        // load it directly from the global ResourceMng.
		        if( null != styleInfo.getPluginName() ){
		            setIcon(styleInfo.getResource().getIcon(iconName));
		        }else{
		            setIcon(ResourceMng.getInstance().getIconDirect(iconName));
		        }
		     }
            
             String accelKey = null;
             try
             {
                // Any exception while reading the accelerator parameter leaves accelKey null and
                // no accelerator is set.
                accelKey = this.m_desc.getParasItem("accelerator").getValue();
             }
             catch (Exception ex)
             {}
             if (accelKey!=null)
             {
                // A string such as "control S" becomes Ctrl+S; KeyStroke.getKeyStroke returns null
                // for a malformed string, which is then passed to setAccelerator.
                KeyStroke accelKeyStroke = KeyStroke.getKeyStroke(accelKey);
                setAccelerator(accelKeyStroke);
             }
            FrameworkCommandProcessor.LoadStyle userLoadStyle = FrameworkCommandProcessor.getInstance().getUserLoadStyle();
            // Only in application load style and only when a resource value was found, the width
            // grows by 28 pixels; for example a preferred size of 120x22 becomes 148x22.
            if( null != userLoadStyle && userLoadStyle.equals(FrameworkCommandProcessor.LoadStyle.application) && null != resvalue ){
                setPreferredSize(new Dimension(getPreferredSize().width + 28,getPreferredSize().height));
            }
            addMouseListener(showPopupMenuMouseAdapter);
            setUIStyle();
            
            logger.debug("MENUCONFIG:" + "ID:" + resvalue + "Type-MenuItem :" + "Path-"+ styleInfo.getFileName()+":Plugin:"+styleInfo.getPluginName());    
		}    
		catch ( Exception ex )
		{	        
			// Any failure during construction, including a failing cast of the root or of the
			// action class, is traced and rethrown as UIObjectDescriptionNotCorrectException.
			logger.trace(ex.getMessage(),ex);
			throw new UIObjectDescriptionNotCorrectException( "MenuItem can not be create from the Description, check your Style file " );
		}
	}

	/**
	 * Instantiates the action class named in the description through its no-argument constructor.
	 * A missing, abstract or inaccessible class is only traced and leaves menuItemAction null; a
	 * class that is not an AuthorityAction throws ClassCastException to the caller.
	 */
	protected void initAction() {
		String actionClassName = null;
		if(m_desc.getParasItem("action")!= null){
			actionClassName = m_desc.getParasItem("action").getValue();
		}
		Class actionClass;
		Object actionObj;
		if (actionClassName != null)
		{
			actionClass = null;

			try
			{
				//create action instance
				actionClass = Class.forName(actionClassName);
				actionObj = actionClass.newInstance();
				//this action is AuthorityAction
				menuItemAction = (AuthorityAction)actionObj;
				//set source of action
				menuItemAction.setSource(this);   
			}
			catch (ClassNotFoundException ex)
			{
				logger.trace(ex);
			}
			catch (InstantiationException ex)
			{
				logger.trace(ex);
			}
			catch (IllegalAccessException ex)
			{
				logger.trace(ex);
			}
			//if command is not defined bind action to menuitem
			//content usually update by authority controll.
			if(!commandDefined)
			{
				setAction(menuItemAction);
			}
		}
	}

    public void setUIStyle(){
        setUI(new MenuItemUI());    
    }
    
    /**
     * Acts only when a click listener exists, menu copy is enabled and the item is enabled, and
     * only for presses in the arrow area at the right edge. For example, with width 200 and an
     * arrow icon 16 wide, x must be 184 or more.
     */
    private transient MouseAdapter showPopupMenuMouseAdapter = new MouseAdapter(){
        public void mousePressed( MouseEvent me ){
            
            IMenuClickListener ilistener = getMenuClickListener();
            if( null == ilistener ) return;
            if ( isEnableShortcut() && isEnabled() ) {
                if ( getWidth() - me.getX() <= MenuItemArrowIconFactory.getMenuItemArrowIcon().getIconWidth() ) {
                    Object ob = me.getSource();
                    if( ob instanceof MenuItem ){
                        MenuItem mi = (MenuItem) ob;
                        if( !mi.isArmed() ){
                            if( isShowArrowIcon() ){
                                // Selecting the full path from the bar down to this item arms it,
                                // so the menu stays open while the shortcut popup is shown.
                                MenuSelectionManager.defaultManager().setSelectedPath(buildMenuElementArray(mi));
                            }                
                        }
                    }
            
                    if (ilistener instanceof WelcomePage) {
                        displayShortcutMenu(me);
                    } else {
                        performClick();
                    }
                }
            }
        }
        
        // Walks up from the item and prepends each level, giving an array ordered from the outer
        // bar down to the item, for example [JMenuBar, JMenu, JPopupMenu, MenuItem]. A popup
        // continues through its invoker, a menu through its parent. The walk stops at a JMenuBar
        // or at a parent that is not a MenuElement, such as null.
        private MenuElement[] buildMenuElementArray(MenuItem menuItem) {            
	            Vector elements = new Vector();
	            Component current = menuItem.getParent();
	
	            elements.insertElementAt(menuItem, 0);
            while (true) {
                if (current instanceof JPopupMenu) {
                    JPopupMenu pop = (JPopupMenu) current;
                    elements.insertElementAt(pop, 0);
                    current = pop.getInvoker();
                } else if (current instanceof JMenu) {
                    JMenu menu = (JMenu) current;
                    elements.insertElementAt(menu, 0);
                    current = menu.getParent();
                } else if (current instanceof JMenuBar) {
                    JMenuBar bar = (JMenuBar) current;
                    elements.insertElementAt(bar, 0);            	                	
                    break;
                } else {
                    if( !(current instanceof MenuElement) ) break;
                }
            }
	
	            MenuElement[] result = new MenuElement[elements.size()];
	            elements.copyInto(result);
	            return result;
        }        	
    };
    
    /**
     * Attached only to the add-shortcut popup item, so pressing it delivers this item to the
     * listener as a normal click.
     */
    private transient MouseAdapter showAddFromMenuAdapter = new MouseAdapter(){
        public void mousePressed( MouseEvent me ){
            performClick();    
        }
    };
    
    /**
     * The listener sees preClick, then the shortcut popup is hidden, then click and postClick;
     * with no listener nothing happens.
     */
    private void performClick(){
        IMenuClickListener ilistener = getMenuClickListener();
        if( null != ilistener ) {
            ilistener.preClick();
            hideShortcutPopupMenu();
            ilistener.click(this);
            ilistener.postClick();
        }
    }
    
    /**
     * The add entry is enabled, and gets its press handler, only when this item has a command or
     * an action and is itself enabled; otherwise it is shown disabled and does nothing when
     * pressed.
     */
    private JMenuItem getAddShortcutMenuItem(){        
        
        JMenuItem ai = new JMenuItem(MenuAddLinkDialog.getTitleName());
        ai.setUI(new MenuItemUI());
        ai.setName("Add_To_Workbench");
        ai.setSize(getSize().width,getSize().height);
        ai.setBorder(new LineBorder(Color.gray));
        if( commandDefined||null != menuItemAction ){
            if( isEnabled() ){
                ai.addMouseListener(showAddFromMenuAdapter);
                ai.setEnabled(true);
            }else {
                ai.setEnabled(false);
            }
        }else{
            ai.setEnabled(false);
        }
        return ai;
    }
    
    protected boolean isEnableShortcut(){
        return ConfigUtilities.isEnableMenuCopy();
    }
    
    /**
     * When the text ends in the mnemonic in parentheses, optionally followed by three more
     * characters, the underline is moved onto that letter. For example "Open(O)" (length 7) gets
     * index 5, and "Save(S)..." (length 10) gets index 10-5 = 5. Matching is done on both the
     * lower-cased and the upper-cased text, so the letter case of the text does not matter.
     */
    public void setMnemonic( char mnemonic ){
        String text = getText();
        super.setMnemonic(mnemonic);
        String pattern = ".*\\("+ mnemonic + "\\)(...)?";
        if( text != null && (text.toLowerCase().matches(pattern)||text.toUpperCase().matches(pattern)) ){
            if( text.endsWith("...") ){
                setDisplayedMnemonicIndex(text.length()-5);
            }else{
                setDisplayedMnemonicIndex(text.length()-2);
            } 
        }
    }
	/**
	 * Traditional load style builds this class and every other style builds AppMenuItem; any
	 * construction failure is logged and null is returned instead of an exception.
	 */
	public static Object getUIObject(DescContainer descContainer )
	{
		MenuItem ui = null;
		try
		{
	        if( FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.traditional ){
    			ui = new com.beldatra.iview.commstyle.commini.MenuItem(descContainer);				
	        }else{
	            ui = new AppMenuItem(descContainer);
	        }
		}
		catch ( Exception ex )
		{
            logger.error( ex.getMessage() );
			ui = null;
		}
		return ui;
	}
    
    /**
     * Returns an AppMenuItem only in application load style and only when showInPortalPanel is
     * "true" in any letter case; in every other case, or on failure, the result is null.
     */
    public static Object getPortalPopupUIObject(DescContainer descContainer ){

        AppMenuItem appMenuItem = null;
        try{
            
            if( FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application ){
                if(  "true".equalsIgnoreCase(descContainer.getParasItemValue("showInPortalPanel") ) ){
                    appMenuItem = new AppMenuItem(descContainer);            
                }
            }
        }
        catch( Exception ex ){
            logger.error(ex.getMessage());
            appMenuItem = null;
        }
        return appMenuItem;
    }
    
    public String getParaValue( String paraName ){
        return m_desc.getParasItemValue(paraName);
    }
    
    protected  PARA getPara( String paraName ){
        return m_desc.getParasItem(paraName);
    }
    
    /**
     * Parses lazily and caches the result. Only the part after the last '-' is used: "ab-12" gives
     * 12 and "7" gives 7. A missing, blank or unparsable value yields -1, which stays cached, so
     * the parse is not retried.
     */
    public int getSerialNumber(){
        if (serialNumber!= Integer.MIN_VALUE ) return serialNumber;
        serialNumber = -1;
    
        String sSerialNumber = m_desc.getParasItemValue("serialnumber");
        if (sSerialNumber == null||sSerialNumber.trim().length() == 0 ) return serialNumber;
        
        int index = sSerialNumber.lastIndexOf("-");
        if (index != -1 ){
            sSerialNumber = sSerialNumber.substring(index+1);
        }
    
        try{
            serialNumber = Integer.parseInt(sSerialNumber);
        }
        catch(Exception e){
            logger.error("sSerialNumber="+sSerialNumber);
            logger.trace(e.getMessage(),e);
        }
    
        return serialNumber;
    }
    /**
     * Reads the mnemonic from the description rather than from the button, returning char 0 when
     * it is missing or blank.
     */
    public char getMnemonicMenuItem(){
        String mnemonic = "";
        mnemonic = m_desc.getParasItemValue("mnemonic");
        if( mnemonic != null && mnemonic.trim().length() > 0 ){
            return mnemonic.charAt( 0 );
        }else{
            return (char)0;
        }
    }
    
    /**
     * A null action is ignored. super.setAction copies properties from the action onto the item,
     * so text, mnemonic, accelerator, tooltip and icon are saved first and restored afterwards to
     * keep the style-file values. In the command-only case the action must be an AuthorityAction,
     * because it is cast for ActionManager.
     */
    public void setAction(Action action){
        if( null == action )return;
        Icon icon = getIcon();
        String text = getText();
        String toolTipText = getToolTipText();
        int mnemonic = getMnemonic();
        KeyStroke acceles = getAccelerator();
        super.setAction(action);
        setText(text);
        setMnemonic(mnemonic);
        if( null != acceles ) setAccelerator(acceles);
        if( null != toolTipText ) setToolTipText(toolTipText);
        if( null != icon ) setIcon(icon);
        if( commandDefined && menuItemAction == null ){
            ActionManager.configActionToButton(this,(AuthorityAction)action);
        }
    }

    /**
     * An action object, when present, decides the state. Otherwise the command's authority view
     * does, and enabling also requires the command's security check. The interrupt check between
     * the two setters lets a cancelled refresh thread stop early. Any Throwable, including errors,
     * is caught and traced so one bad item does not break a refresh loop.
     */
    public void updateMenuItem(){		
        try {
            if( menuItemAction != null ){
                setEnabled(menuItemAction.isActionEnabled());	
                if( Thread.currentThread().isInterrupted() ) return;
                setVisible(menuItemAction.isActionVisible());	
            }else{
                if( !commandDefined) {
                    logger.trace("no authority action or command  is defined for menu itme");
                    return;
                }
                CommandManager cmdManager = CommandManager.getInstance();
                authorityViewAction = cmdManager.getAuthorityViewAction(command);
                if( null== authorityViewAction ) return;
                boolean securityInfoChecked = cmdManager.securityInfoCheck(command);
                setEnabled(authorityViewAction.isEnabled(command)&&securityInfoChecked);	
                if( Thread.currentThread().isInterrupted() ) return;
                setVisible(authorityViewAction.isVisible(command));	
            }   
        }catch( Throwable t ){
            logger.trace("Iview Handled Error while updating menu item "+ getName(),t);
        }

    }
	
	/**
	 * @return Returns the menuitemAction.
	 */
	public AbstractAction getMenuItemAction() {
		return menuItemAction;
	}
	/**
	 * @return Returns the menuItemView.
	 */
	public AuthorityView getMenuItemView() {
		return authorityViewAction;
	}
	/**
	 * @return Returns the command.
	 */
	public String getCommand() {
		return command;
	}
	/**
	 * @return Returns the commandDefined.
	 */
	public boolean isCommandDefined() {
		return commandDefined;
	}
	/**
	 * @return Returns the secondaryID.
	 */
	public String getSecondaryId() {
		return secondaryID;
	}
    
    /**
     * Returns true only when the arrow is shown and the press falls within the arrow icon width of
     * the right edge, the same area that the press handler reacts to.
     */
    public boolean isConsumeEvent( MouseEvent me ){    
        if ( isShowArrowIcon() ) {
            if ( getWidth() - me.getX() <= MenuItemArrowIconFactory.getMenuItemArrowIcon().getIconWidth() ) {        
                return isShowArrowIcon();
            }else {
                return false;
            }
        } else {
            return false;
        }
    }
    
    /**
     * Any earlier shortcut popup is hidden before a new one is created at the pointer's screen
     * position, so at most one is open from this item.
     */
    private void displayShortcutMenu(MouseEvent me) {
        if (isShowArrowIcon()) {
            hideShortcutPopupMenu();
            JMenuItem addMi = getAddShortcutMenuItem();
            shortcutPopup = PopupFactory.getSharedInstance().getPopup(this,addMi,me.getXOnScreen(),me.getYOnScreen());
            setShortcutPopupSource(addMi, me.getSource());
            shortcutPopup.show();
        }
    }
    
    /**
     * The listener's isSupportClick answer is asked once and cached, under the same conditions as
     * the press handler plus the item being armed. Later calls reuse it, so a change in the
     * listener's answer is not seen.
     */
    protected boolean isShowIcon(){

        if( null != getMenuClickListener() && isArmed()){
            if( ConfigUtilities.isEnableMenuCopy() && isEnabled() ){
                if( null == hasArrowIconObj ){
                    hasArrowIconObj = getMenuClickListener().isSupportClick(this);
                }
                return hasArrowIconObj.booleanValue();
            }else{
                return false;
            }
        }else{
            return false;
        }
    
    }
	
    /**
     * Reads only the cache, so it returns false until isShowIcon has run in the armed state.
     */
    protected boolean isShowArrowIcon(){
        if( null == hasArrowIconObj ){
            return false;
        }
        return hasArrowIconObj.booleanValue();
    }
    
    /**
     * In application style the listener is the one set on this item, which may be null; in other
     * styles it is the welcome page reference.
     */
    protected IMenuClickListener getMenuClickListener(){
        if( FrameworkCommandProcessor.getInstance().isAppStyle() ) {
            return ilistener;
        } else {
            return WelcomeManager.getWelcomeRef();
        }
    }
    
    protected void setMenuClickListener(IMenuClickListener listener){
        ilistener = listener;
    }
}
