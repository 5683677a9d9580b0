package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.ImageButtonIconInfo;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.WorkbenchButtonTransferHandler;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.TransferHandler;

/**
 * This is the Work Bench button which holds the Descriptor container for the
 * particular name. It will contain the entire configuration of that particular
 * category under it and if it is selected, or if it is dynamic will be loaded
 * into the multiworkarea to obtain user reference. 
 * For dynamic userworkarea only the set ups can be
 * configured in the controls.xml file.
 * They cannot be persisted in the work bench panels.
 *
 */
public class WorkbenchButton extends WelcomeTextButton implements Transferable {

	/** serial */
	private static final long	serialVersionUID	= -8828436625584939946L;
	
	/**
	 * Id of the built-in workbench built by the no-argument getUIObject().
	 */
	public static final String DEFAULT_WORKBENCH	= "_default_iview_workbenches";

	static final String	DYNAMIC_WORKBENCH		= "_dynamic_iview_workbench_";
	
	/**
	 * Persisted flag; only the exact text "true", after trimming, restores a click-selected
	 * button.
	 */
	private static final String IS_CLICK_SELECTED = "isClickSelected";
	private static final String CLICK_SELECTED = "true";
	
	public static final String BACKGROUND_IMAGE = "background";

	
	/** status variable to indicate if after to selection the click action if performed.*/
	private boolean clickSelected	= false;
	
	/**
	 * Click state as loaded, compared in isSaveRequired to detect a change since construction.
	 */
	private boolean orgClickSelectedState	= false;

	/** to hold the default icon for the button */
	static final String DEFAULT_ICON	= "default_wbench.png";
	/** to hold the default icon for the button for dynamic button*/
  static final String DYNAMIC_ICON	= "default_wbench_created.png";

	/** workbench id*/
	private String workbenchId		= null; 

	private boolean freshLoading = true;

	private static IviewLogger logger = IviewLogger.getLogger(WorkbenchButton.class, "IVIEW");

	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
		"mainfrm/iview/framework/windowmanagement/welcomepage/Res");
	/** The width of the text */
	private static final int	DEFAULT_TEXT_WIDTH	= 75;

	/** Initial capacity of the focus listener map */
	private static final int	ARRAY_INDEX	= 10;

	/** The prop bag for the dynamic work bench button */
	static final String DYNAMIC				= "dynamic";

	public static final int	DEFAULT_HEIGHT	= 104;

	/** Focus lost listeners of all buttons, used for the unique focus */
	private static ConcurrentHashMap<WorkbenchButton, IFocusLostListener> focusListener 
      = new ConcurrentHashMap<WorkbenchButton, IFocusLostListener>(ARRAY_INDEX);
	
	private String backgroundImage = null;

	private boolean saveRequired = false;

	public static final String Y_POSITION = "yPosition";
	

	@Override
	protected void resetSize() {
		// The size grows by 4 pixels after super computes it, so super must run first.
		super.resetSize();
		// leave some extra space at the bottom
		this.setSize( this.getWidth(),  this.getHeight()+4);
	}
	
	/**
	 * Constructor
    *@param desc 	the DescContainer object that holds the data of
	 *	the related WorkbenchButton
	 *@param isDynamic	whether the dynamic work bench icon is used
	 */
	WorkbenchButton(final DescContainer desc, final boolean isDynamic) {
		// constructing
		super(desc, (isDynamic) ? DYNAMIC_ICON : DEFAULT_ICON, 
				ConfigUtilities.getDefaultIconSize(), DEFAULT_TEXT_WIDTH);
		workbenchId = desc.getDescName();
		String isClckSel  = desc.getParasItemValue(IS_CLICK_SELECTED);
		if(null != isClckSel && CLICK_SELECTED.equals(isClckSel.trim())) {
			clickSelected = true;
		} else {
			clickSelected = false;
		}
		// Saved only after clickSelected is decided, so it reflects the loaded value.
		orgClickSelectedState = clickSelected;
		String yPosStr = desc.getParasItemValue(Y_POSITION);
		if(null != yPosStr) {
			// Integer.parseInt throws on non-numeric text, so a bad stored yPosition fails
			// construction, unlike getNum, which maps it to -1.
			setYPosition(Integer.parseInt(yPosStr));
		}

		// add the procedure to change the focus lost action such that the user
		// work bench other then this will loose focus
		addFocusLostListener(this, new IFocusLostListener() {


			// Called by fireAllFocusLost to clear this button's focus highlight when another
			// button is clicked.
			public void focusLost() {
				setFocusSelected(false);
				repaint();
			}

		});
	}

	
	
	/**
	 * The same adapter instance is shared; adding it twice without removeClickListener registers
	 * it twice on each child.
	 */
	void addClickListener() {
		Component[] components = getComponents();
		for(Component component : components) {
			component.addMouseListener(mouseAdapter);
		}
	}

	void removeClickListener() {
		Component[] components = getComponents();
		for(Component component : components) {
			component.removeMouseListener(mouseAdapter);
		}
	}

	private transient	MouseAdapter mouseAdapter	= new MouseAdapter() {
		// a plain left click or a press selects the work bench
		public void mouseClicked(MouseEvent event) {
			// Only a plain left click passes; with shift or ctrl held the modifiers differ.
			if(MouseEvent.BUTTON1_MASK == event.getModifiers()) {
				processClick();
			}
		}

		@Override
		public void mousePressed(final MouseEvent event) {
		  logger.trace("WorkbenchButton mouse pressed");
			// Fires for any button. The clickSelected guard in processClick makes the later
			// mouseClicked a no-op.
			processClick();
		}
};
	
	/**
	 * This method is the one which is called when a workbench button is clicked.
	 */
	protected void processClick() {
		logger.trace("Process Click is called");
		// Acts only for a selected button that is not already click-selected.
		if (clickSelected == false && this.isSelected()) {
			//set click selected on
			fireAllFocusLost();
			// Must come after fireAllFocusLost, which clears clickSelected on every registered
			// button, including this one.
			setClickSelected(true);
			// need to put a listener to let the other button understand
			setFocusSelected(true);
			// set the work bench as selected in the work bench manager
			WelcomeManager.getWorkbenchManager().setSelectedWorkBench(this);
			changeBackGroundImage();
			// redraw buttons
			WelcomeManager.getWelcomePageReference().refreshWelcomePage(); 
			// Scroll to ensure that the edit button is in the viewport
			WelcomeManager.getWelcomePageReference().scrollToWorkbench();
		} else {
			logger.trace("Process Click Click selected"+clickSelected);
			logger.trace("Process Click Click selected"+this.isSelected());
		}
	}

	void changeBackGroundImage() {
		ImageIcon imageIcon = null;
		// Assumes the root parent of the desc container is a CommStyleInfo; anything else throws
		// ClassCastException.
		CommStyleInfo commstyleInfo	= (CommStyleInfo) getDescContainer()._getRootParent();
		ImageButtonIconInfo imageIconInfo = super.getImageInformation(backgroundImage, commstyleInfo);
		if(null!= imageIconInfo) {
		imageIcon = imageIconInfo.getIcon();
		}
		// With no configured background, or when its icon cannot be loaded, the default background
		// is restored.
		if(null != imageIcon) {
			WelcomeManager.getWelcomePageReference().changeBackGroundImage(imageIcon);
		} else {
			WelcomeManager.getWelcomePageReference().resetToDefaultBackground();
		}
	}

		private void fireAllFocusLost() {
		// Walks the static map of all registered buttons. The ConcurrentHashMap iterator does not
		// throw if the map changes meanwhile.
		Iterator<WorkbenchButton> iterator = focusListener.keySet().iterator();
		while(iterator.hasNext()) {
			WorkbenchButton obj = iterator.next();
			obj.setClickSelected(false);
			focusListener.get(obj).focusLost();
		}
	}

	/**
  * returns the object into the component
  */
  public static Object getUIObject(final DescContainer desc, final boolean isnormal) {
  	// isnormal is passed as isDynamic, so true selects the dynamic icon.
  	WorkbenchButton button = new WorkbenchButton(desc, isnormal);
		if(null != button) {
			button.setBackgroundImage(desc.getParasItemValue(BACKGROUND_IMAGE));
		}
    return button;
  }

	protected void setBackgroundImage(final String bgImage) {
		this.backgroundImage = bgImage;
	}

	/*
	 * returns a button for the default work bench
	 */
	public static Object getUIObject() {
		final CommStyleInfo	csi	= new CommStyleInfo();
		final AreaDescContainer	acdsc	= new AreaDescContainer();
		final DescContainer	dc	= new DescContainer("welcomebuttonsetting"); 
		final DescContainer wbdc = new DescContainer(DEFAULT_WORKBENCH);
		wbdc.setParasItem("name", res.getString("Default_Workbench_Name"), true);
		wbdc.setParasItem("description", res.getString("Default_Workbench_Description"), true);
		// The built-in workbench carries Integer.MAX_VALUE (2147483647) as serial number and
		// cannot be removed. No background image is set, so getBackgroundImage stays null for it.
		wbdc.setParasItem("serialnumber", String.valueOf(Integer.MAX_VALUE),true);
		wbdc.setParasItem("isRemovable", "false", true);
		dc.addDescContainer(wbdc);
		acdsc.addDescContainer(dc);
		csi.addAreaDescContainer(acdsc);
		final DescContainer	button	= csi.getAreaDescContainer(0).getDescContainer(0).getDescContainer(0);
		return new WorkbenchButton(button, false);
	}

	
	/**
	 * Adds the focus lost listener to the specified button.
	 * @param button The button to be added
	 * @param flListener The focus lost listener
	 */
	private static void addFocusLostListener(final WorkbenchButton button, final IFocusLostListener flListener) {
		// ConcurrentHashMap rejects null keys and values, so null arguments are skipped instead.
		if((null != button) && (null != flListener) ) {
			focusListener.put(button, flListener);
		}
	}

	/**
	 * Removes all the focus lost listeners
	 */
	protected  static void removeFocusLostListener() {
			// Clears the listeners of every button, not only this one.
			focusListener.clear();
	}


	interface IFocusLostListener {
		void	focusLost();
	}
	/**
   * This method is to set Clicked Selected attribute which will track
   * If the particular work bench button is currently loaded or not
   * @param state 	The state of the selection
   */
	protected void setClickSelected(final boolean state) {
		this.clickSelected = state;
	}
	

	/**
	 * Returns the work bench id of the specified button
   *@return	the work bench id
	 */
	public final String getWorkbenchId() {
		return workbenchId;
	}

	protected final boolean isFreshLoading() {
		return freshLoading;
	}
	protected final void setFreshLoading(final boolean freshLoading) {
		this.freshLoading = freshLoading;
	}

	
	/**
	 * Method to write the associated CommStyleInfo object to the
	 * persistency manager.
	 * @return false when writing failed with an I/O error
	 */
	protected boolean storelink(final CommStyleInfo styleInfo) {
		// A null styleInfo writes nothing.
		if(null == styleInfo) {
			return true;
		}
		try {
			// the root node 
			AreaDescContainer desc = styleInfo.getAreaDescContainer(0);
			// set over write
			getDescContainer().setParasItem(IS_CLICK_SELECTED, (clickSelected) ? CLICK_SELECTED : "false", true);
			// workbench settings name */
			DescContainer wbsettings = desc.getDescContainer("workbenchsetting"); 
			// write to all users or to that particular profile only
			if(WorkbenchManager.isAllUserPersistance()) {
				// write to all user
				writeToAllUser(styleInfo, wbsettings);
			} else {
				// write to the particular user
				writeToUser(styleInfo, wbsettings);
			}
		} catch(IOException exception) {
			// I/O failures are logged at trace level and reported to the caller.
			logger.trace("Failed to save the " + getButtonName() + " workbench informations", exception);
			return false;
		}
		return true;
	}

	private void writeToUser(final CommStyleInfo styleInfo, final DescContainer wbsettings) throws IOException {
		// For plugin styles the plugin's own "welcomebutton" info is updated; if the plugin is not
		// found, nothing is written.
		if(null != styleInfo.getPluginName()) {
			Plugin plugin = PluginManager.getInstance().getPluginFromFolder(styleInfo.getPluginName());
			if(null != plugin) {
				// take this root from plugin
				CommStyleInfo info = plugin.getIntegrateCommStyleReader().getUserCommStyleInfo(
					"welcomebutton");
				replaceDesc(info, wbsettings);
				plugin.getIntegrateCommStyleReader().writeToUser(info);
			}
		} else {
			replaceDesc(styleInfo, wbsettings);
			CommStyleManager.getInstance().writeToUser(styleInfo);
		}
	}

	private void writeToAllUser(final CommStyleInfo styleInfo, final DescContainer wbsettings) throws IOException  {
		if(null != styleInfo.getPluginName()) {
			Plugin plugin = PluginManager.getInstance().getPluginFromFolder(styleInfo.getPluginName());
			if(null != plugin) {
				// take this root from plugin
				CommStyleInfo info = plugin.getIntegrateCommStyleReader().getAllUserCommStyleInfo(
					"welcomebutton");
				replaceDesc(info, wbsettings);
				plugin.getIntegrateCommStyleReader().writeToAllUsers(info);
			}
		} else {
			replaceDesc(styleInfo, wbsettings);
			WelcomeManager.getWelcomePageReference().writeToPath(styleInfo, styleInfo.getFileName());
		}
	}

	/**
	 * Assumes area 0 holds the settings. The old "workbenchsetting" container is removed and the
	 * new content is appended.
	 */
	private void replaceDesc(final CommStyleInfo styleInfo, final DescContainer content) {
		AreaDescContainer area = styleInfo.getAreaDescContainer(0);
		DescContainer oldDesc = area.getDescContainer("workbenchsetting");
		area.removeDescContainer(oldDesc);
		area.addDescContainer(content);
	}
	
	final boolean isClickSelected() {
		return clickSelected;
	}
	

	public final String getBackgroundImage() {
		return backgroundImage;
	}

	@Override
	public AuthorityAction getAction() {
		return null;
	}

	@Override
	public boolean isActionButton() {
		return false;
	}

	boolean isSaveRequired() {
		// A save is needed when flagged explicitly or when the click state differs from the loaded
		// one.
		if(saveRequired || clickSelected != orgClickSelectedState) {
			return true;
		} else {
			return false;
		}
	}

	public void setSaveRequired(final boolean saveRequired) {
		this.saveRequired = saveRequired;
	}
	
	public void forceClick() {
		// Clears the flag so processClick's guard passes; the button must still be isSelected()
		// for it to act.
		this.setClickSelected(false);
		processClick();
	}
	
	String getBackgroundInfo() {
		String info = getDescContainer().getParasItemValue(BACKGROUND_IMAGE);
		if(null == info) {
			info = getDefaultImage();
		}
		return info;
	}
	/**
	 * Returns the absolute path of the welcome image only when it resolves to an existing local
	 * file, otherwise "". Any exception, including a null description, also yields "".
	 */
	protected String getDefaultImage() {
		String  image = "";
		try {
			String imageFile = ConfigUtilities.getWelcomeImage().getDescription();
			URL imageURL = null;
			// Refer the icon in Jar file.
			if(imageFile !=null && imageFile.contains("jar!")){
				if(imageFile.startsWith("jar:")){
					imageURL = new URL(imageFile);
				}else{
					// Builds "jar:" plus the path. A jar URI is opaque, so getPath below returns
					// null and the result stays "".
					imageURL = new URL("jar",null, imageFile);
				}				
			}else if (imageFile == null || imageFile.startsWith("file:/")) {	
				imageURL = new URL(imageFile);
			}else{
				imageURL = new URL("file",null, imageFile);
			}

				
			URI uri = imageURL.toURI();
			String path =uri.getPath();
			if(null  != path) {
				File iconFile = new File(path);
				if(iconFile.exists()) {
					image = iconFile.getAbsolutePath();
				}
			}
		} catch (Exception exe) {
			image = ""; 
		}
		return image;
	}

	final void setUserEnableStatus(final boolean enabled) {
		super.setUserEnable(enabled);
	}

	final void setRemovableStatus(final boolean enabled) {
		super.setRemovable(enabled);
	}
	
	final boolean isDynamic() {
		boolean isDyan = false;
		final DescContainer	desc	= getDescContainer();
		if (null != desc) {
			// true only for "true" in any letter case; a missing value gives false.
			isDyan = Boolean.valueOf(desc.getParasItemValue(DYNAMIC));
		}
		return isDyan;
	}

	@Override
	public boolean isDrawBorder() {
		return true;
	}

	@Override
	public void initializeButton() {
		super.initializeButton();
		setHandlerAndListener();
	}
	
	private void setHandlerAndListener() {
		// The handler and drag listener go on the button and its label and text children, so a
		// drag can start from any part of it.
		setTransferHandler(transferListener);
		final Component[] comps = getComponents();
		for (Component component : comps) {
			if(component instanceof JLabel) {
				((JLabel)component).setTransferHandler(transferListener);
			} else if(component instanceof JTextArea) {
				((JTextArea)component).setTransferHandler(transferListener);
			}
			component.addMouseMotionListener(draggingListener);
		}
		this.addMouseMotionListener(draggingListener);
	}
	
	private WorkbenchButtonTransferHandler transferListener = new WorkbenchButtonTransferHandler();
	/**
	 * JVM-local object reference flavor: a drop receives this button instance itself.
	 */
	private static final String MIME_TYPE = "application/x-java-jvm-local-objectref;class=" 
	      + WorkbenchButton.class.getName();
    private static DataFlavor dragAndDropPanelDataFlavor = null;
    
	
	public static DataFlavor getDragAndDropPanelDataFlavor() throws ClassNotFoundException {
		if (dragAndDropPanelDataFlavor == null) {
			// Throws ClassNotFoundException if the named class cannot be loaded.
			dragAndDropPanelDataFlavor = new DataFlavor(MIME_TYPE);
		}
		
		return dragAndDropPanelDataFlavor;
	}
	

	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		Object	returnValue = null;

		DataFlavor	df = null;
		try {
			df = getDragAndDropPanelDataFlavor();
		} catch (ClassNotFoundException e) {
		}
		// Any other flavor returns null instead of throwing UnsupportedFlavorException.
		if ((df != null) && (df.equals(flavor))) {
			returnValue = this;
		}
		
		return returnValue;
		
	}

	public DataFlavor[] getTransferDataFlavors() {
		// If flavor creation fails, the array holds a single null entry.
		DataFlavor[] supportedDataFlavors = { null };
		try {
			supportedDataFlavors[0] = getDragAndDropPanelDataFlavor();
		} catch (ClassNotFoundException e) {
		}
		
		return supportedDataFlavors;		
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		boolean returnValue = false;

		DataFlavor[] flavors = { null };
		try {
			flavors[0] = getDragAndDropPanelDataFlavor();
		} catch (ClassNotFoundException e) {
			return false;
		}
		for (DataFlavor df : flavors) {
			if (df.equals(flavor)) {
				returnValue = true;
				break;
			}
		}

		return returnValue;		
	}

	
	private transient MouseMotionListener draggingListener = new MouseAdapter() {
			@Override
            public void mouseDragged(final MouseEvent e) {
        // Sources are the button or its children, all JComponents.
        JComponent c = (JComponent)e.getSource();
				JComponent root = null;
				if(c instanceof JLabel || c instanceof JTextArea) {
					// A label or text area's parent is taken to be the WorkbenchButton; its focus
					// is cleared before the drag starts.
					root = (JComponent)c.getParent();
					((WorkbenchButton)root).setFocused(false);
				}
				TransferHandler handler = c.getTransferHandler();
				handler.exportAsDrag(c, e, TransferHandler.COPY);
      }
		};

	    /**
	     * -1 means no vertical position is stored.
	     */
	    public static final int DEFAULT_POSITION = -1;
	private int yPosition = DEFAULT_POSITION;

	/**
	 * @return the yPosition
	 */
	public final int getYPosition() {
		return yPosition;
	}

	/**
	 * @param position the yPosition to set
	 */
	public void setYPosition(final int position) {
		this.yPosition = position;
	}

	/**
	 * Always writes the current position. It returns true only when a valid earlier value differs,
	 * e.g. stored "120" with yPosition 80 gives true; a missing, invalid or "-1" value gives
	 * false.
	 */
	public boolean storeYInfo() {
			boolean changed = false;
			final DescContainer	desc	= getDescContainer();
			String yPos = desc.getParasItemValue(Y_POSITION);
			int pos = -1;;
			if (null != yPos) {
				pos = getNum(yPos);
			}
			desc.setParasItem(Y_POSITION, yPosition+"", true);
			if(pos != yPosition && pos != -1) {
				changed = true;
			}
			return changed;
	}

	private int getNum(final String yPos) {
		int yP;
			try {
				yP = Integer.parseInt(yPos);
				
			} catch (NumberFormatException exe) {
				// Non-numeric text is treated like a missing value.
				yP = -1;
			}
		return yP;
	}

	protected void removeFocusListener() {
		focusListener.remove(this);
	}
	
}
