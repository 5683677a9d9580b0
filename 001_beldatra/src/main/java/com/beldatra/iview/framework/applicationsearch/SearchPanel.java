package com.beldatra.iview.framework.applicationsearch;

import com.beldatra.iview.commstyle.commini.IComminiProperties;
import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.commstyle.commini.MenuSet;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationfavourites.FavouriteStateMgr;
import com.beldatra.iview.framework.applicationmanagement.AppMenu;
import com.beldatra.iview.framework.applicationmanagement.AppMenuItemProperties;
import com.beldatra.iview.framework.applicationmanagement.AppPopupMenu;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.templates.extendedtable.EditableRenderer;
import com.beldatra.iview.templates.extendedtable.ExtendedTable;
import com.beldatra.iview.templates.extendedtable.SortableTableModel;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;

/**
 * Panel to search for specific command.
 *
 */
public class SearchPanel extends JPanel{
	static final long serialVersionUID = 1L;

	private  JTextField searchField = null;
	private  JPanel bottom = null;
	private ImageIcon searchIcon = (ImageIcon) ResourceMng.getInstance().getIconDirect("portal/searchpane.png");
    private JPanel messagePanel = null;
	private  ArrayList<String> menuItemNames = null;
	private  ArrayList<String> menuPathNames = null;
	private  String searchText ="";
	private  SortableTableModel dataModel = null;
	private  ExtendedTable table = null;
	
    private enum FavourteState {
		FAVOURITE,NOFAVOURITE,ALREADYFAVOURITE
	}

    private Locale locale = null;
	/** ARRAY_INIT_CAPACITY = 10. */
	private static final int ARRAY_INIT_CAPACITY = 10;
	/** COLUMN_INIT_CAPACITY = 5. */
	private static final int COLUMN_INIT_CAPACITY = 5;
	/** ROWHEIGHT = 30. */
	private static final int ROWHEIGHT = 30;
	/** TABLE_WIDTH = 960. */
	private static final int TABLE_WIDTH = 960;
	/** TABLE_HEIGHT = 480. */
	private static final int TABLE_HEIGHT = 480;
	/** Table max Row = 16. */
	private static final int TABLE_MAXROW = 16;
	/** Max Text limit of text field = 255. */
	private static final int MAX_TEXTFIELD_LIMIT = 255;
	/** As per UI mock Space given for the text field Default 430 pixels. */
	private static final int MAX_TEXTFIELD_SIZE = 430;
	/** Hight of the maxTextfield = 30. */
	private static final int MAX_TEXTFIELD_HEIGHT = 30;
	/** Hight of the Search button = 30. */
	private static final int MAX_SEARCHBUTTON_HEIGHT = 30;    
	/** ERROR_MESSAGE_FONTSIZE = 16. */
	private static final int ERROR_MESSAGE_FONTSIZE = 16;
	/** For calculating the Width of Cell render = 10. */
	private static final int CELLWIDTH_IMAGE_CAL = 10;
	/** For initializing the boardlayout space = 10 Pixels. */
	private static final int BOARDLAYOUT_VGAP = 10;
	/** For initializing the boardlayout space Top = 40 Pixels. */
	private static final int BOARDLAYOUT_TOP = 40;
	/** For initializing the boardlayout space Left and Right = 10 Pixels. */
	private static final int BOARDLAYOUT_LEFT_RIGHT = 10;
	/** Hash table Init capacity size = 10. */
	private static final int HASHTABLE_CPACITY = 10;
	/**  Function Name column Width = 220.  */
	private static final int FUNCTIONCOL_WIDTH = 220;
	/**  App Name column Width = 200.  */
	private static final int APPNAMECOL_WIDTH = 200;
	/**  Menu path column Width = 440.  */
	private static final int MENUPATHCOL_WIDTH = 440;
	/**  Favourite icon column Width = 100.  */
	private static final int IMAGEICONCOL_WIDTH = 100;
	/** Hidden Coulmn Name - Data will me menu id.  */
	private static final String TABLE_HIDE_COLUMNNAME = "DummyColumn";
	/** Name Of the column column index = 0.  */
	private static final int FUNTIONNAME_COL = 0;
	/** Name Of the column column index = 1.  */
	private static final int MENUPATH_COL = 1;
	/** Name Of the column column index = 2.  */
	private static final int APPNAME_COL = 2;
	/** Name Of the column column index = 3.  */
	private static final int IMAGEICON_COL = 3;
	/** Name Of the column column index = 4, Last column.  */
	private static final int LAST_COLUMN_INDEX = 4;

	/** Map for storing the application Asset name and Menu item name -Use linked Hash Map to maintain the order.*/
	private Map<SearchAppMenuItemInformation , String > appInfoAndMenuName = new LinkedHashMap<SearchAppMenuItemInformation , String>(HASHTABLE_CPACITY);
	/** Map for storing the application Asset name and Menu path .*/
	private Map<SearchAppMenuItemInformation , String > appInfoAndMenuPath = new LinkedHashMap<SearchAppMenuItemInformation , String>(HASHTABLE_CPACITY);

	/** Resource type used during string gettings.*/
	static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/applicationmanagement/Res"); 
	
	private static SearchPanel searchPanel = null;

	private static final int BUFFER_SIZE = 3;
	private static final int PANEL_VALUE = 8;
	private static final int BOARDER_VALUE = 28;

		
	private static  ArrayList<String> tokensList = new ArrayList<String>(ARRAY_INIT_CAPACITY);
	private static IviewLogger logger = IviewLogger.getLogger(SearchPanel.class , "IVIEW");

	private SearchPanel(){
		setLayout(new BorderLayout(0,BOARDLAYOUT_VGAP));
		searchField = new JTextField();
		searchField.setBorder(BorderFactory.createEmptyBorder());/* UI Mock says no border , hence set it */                     
		searchField.setName("Searchpanel.searchfield");
		searchField.setBackground(Color.white);
		searchField.setOpaque(false);
		
		Dimension size = new Dimension(MAX_TEXTFIELD_SIZE,MAX_TEXTFIELD_HEIGHT);
		searchField.setPreferredSize(size);
		searchField.setMaximumSize(size);
		searchField.setMinimumSize(size);

		JPanel top = new JPanel();
		top.setName("Searchpanel.topPanel");
		top.setLayout(new BorderLayout());
		top.setBorder(BorderFactory.createEmptyBorder(32, BOARDLAYOUT_LEFT_RIGHT, 0, BOARDLAYOUT_LEFT_RIGHT));
		top.setOpaque(false);
		
		JPanel BtnPanel = new JPanel();
		BtnPanel.setLayout(new GridBagLayout());
		BtnPanel.setName("SearchPanel.BtnPanel");
		 /*Adding component using these component constraints  condition. these component constraints make search text filed to look little away from the search icon */
        BtnPanel.add(searchField, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
            	, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL
                , new Insets(0, 30, 0, 0), 0, 0));
        BtnPanel.add(new JLabel(searchIcon), new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
            	, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
                , new Insets(0, 0, 0, 0), 0, 0));
        
        BtnPanel.setOpaque(false);
        

        messagePanel = new JPanel();
        messagePanel.setName("Searchpanel.messagepanel");
        JLabel textLabel =  new JLabel(res.getString("AppMenuItems_notmatched"));
        textLabel.setHorizontalTextPosition(JLabel.LEFT);
        textLabel.setFont(new Font(Font.MONOSPACED, Font.PLAIN, ERROR_MESSAGE_FONTSIZE));
        textLabel.setForeground(Color.BLACK);
        messagePanel.add(textLabel);
        messagePanel.setBorder(BorderFactory.createEmptyBorder(2, BOARDLAYOUT_LEFT_RIGHT, 2, BOARDLAYOUT_LEFT_RIGHT));

		// TableInfo assigns dataModel and table as a side effect, so it must be built before any
		// listener can call eventCall.
		bottom = new TableInfo(null);
		bottom.setName("Searchpanel.tablepanel");
		bottom.setOpaque(false);

		bottom.setVisible(false);

		JPanel main_panel = new JPanel();
		main_panel.setName("Searchpanel_mainPanel"); //$NON-NLS-1$
		main_panel.setLayout(new BorderLayout());
		main_panel.setOpaque(false);
		
		JPanel bottom_panel = new JPanel();
		bottom_panel.setName("Searchpanel.bottomPanel");
		bottom_panel.setOpaque(false);	
		bottom_panel.setLayout(new BorderLayout());
		bottom_panel.setBorder(BorderFactory.createEmptyBorder(BOARDER_VALUE, 2, 2, 2));

		top.add(BtnPanel,BorderLayout.CENTER);
		top.add(messagePanel, BorderLayout.SOUTH);
		bottom_panel.add(bottom,BorderLayout.CENTER);
		main_panel.add(top,BorderLayout.NORTH);
		main_panel.add(bottom_panel,BorderLayout.CENTER);
		add(main_panel,BorderLayout.CENTER);
		bottom.setBorder(BorderFactory.createEmptyBorder(0,BOARDLAYOUT_LEFT_RIGHT,0, BOARDLAYOUT_LEFT_RIGHT));
		
		messagePanel.setVisible(false);
		
		messagePanel.setOpaque(false);

		menuItemNames =  new ArrayList<String>(ARRAY_INIT_CAPACITY);
		menuPathNames = new ArrayList<String>(ARRAY_INIT_CAPACITY);
	
		locale = ResourceMng.getInstance().getLocale();
        // The document is replaced before any text is set and caps input at MAX_TEXTFIELD_LIMIT
        // characters.
        searchField.setDocument(new SearchTextFieldLimit(MAX_TEXTFIELD_LIMIT));
        searchText = res.getString("Searchkey");
        
        searchField.setText("");
        
		/* Lose the focus on the text Field change the text to default text ex:"SearchKey" */

        searchField.addFocusListener(new FocusListener(){
        	
        	@Override
			public void focusLost(FocusEvent arg0) {
				try{
					// An empty field on focus loss shows the placeholder in the inactive colour.
					if ( searchField.getDocument().getText(0,searchField.getDocument().getLength()).equals(""))
					{
						searchField.setForeground(SystemColor.textInactiveText);
						searchField.setText(searchText);
						// The placeholder stays shown until the field is entered again and
						// focusGained clears it.
					}
				}catch (BadLocationException e)
				{
					logger.trace("bad location Error");
				}
			}

			@Override
			public void focusGained(FocusEvent arg0) {
				// Entering the field removes the placeholder so typing starts from empty text.
				if (isDefaulttext()){
					searchField.setForeground(SystemColor.textText);
					searchField.setText("");
				}
				
			}});

	
		this.setOpaque(false);
		searchField.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent se) {
				eventCall();
			}
		});
		
		searchField.addMouseListener(new MouseAdapter() {
			// Clicking into the search bar drops any table selection; the table may not exist yet.
			public void mousePressed(MouseEvent me) {
				/* Search bar when where user click it has to be in focus , so make none of the table search items are selected */
                if (null!=table)
				    table.clearSelection();
			}
		});
		
		HelpManager.getInstance().enableHelpKey(this, "topics_portal_t_search");
	}

	/**
	 * Get Instance of Search Panel
	 * 
	 * @return search panel- Its Static Search panel
	 */
	public static SearchPanel getInstance(){
		// Built on the first call and reused afterwards.
		if (null == searchPanel )
			searchPanel = new SearchPanel();
		return searchPanel;
	}

	/**
	 * Get Make command list.
	 */
	public void makeCommandList(){
		
		// Both maps are rebuilt from scratch, so items of applications that are no longer licensed
		// drop out. After the rebuild the table is refreshed for the current search text.
		appInfoAndMenuName.clear();
		appInfoAndMenuPath.clear();

		List<Application> apps = ApplicationManager.getInstance().getApplications();
		JPopupMenu popup = null;
		AppPopupMenu awtPopup = null;
		Component[] items = null;
		for (Application app : apps) {
			if (false == app.isLicensed()) {
				logger.debug("application with appId:" + app.getId() //$NON-NLS-1$
						+ "is not licensed"); //$NON-NLS-1$
				continue;
			}
			// Applications without a popup menu add nothing.
			popup = app.getPopupMenuManager().getPopupMenu();
			if (null != popup){
			    awtPopup = ((AppPopupMenu) popup.getComponent());
			    items = awtPopup.getComponents();
			    if (null != items)
			        getMenuItems(items);
			}

		}
		/* Complete menu commands are retrieved and stored on map with Asset information */
		/* Refresh the displayed results for the current search text */
		eventCall();
	}
	
	/**
	 * Method to get all the menu items of a popup menu. This method will work recursively to get all the menu items of popup menu.
	 * 
	 * @param componentlist Array of components available in the parent popup menu. 
	 * 
	 */
	private void getMenuItems(Component[] componentlist){
		final int  OPEN_PARANTHESIS_CHARACTER = 40;  
		final int  CLOSE_PARANTHESIS_CHARACTER = 41;  
		final int  SPACE_CHARACTER = 32;
		AppMenuItemProperties appMenuItem ;
		StringBuffer menuItemfinalName = new StringBuffer(0);
        boolean issupportclick;
		for (int count =0 ; count < componentlist.length; count ++)
		{
			// Disabled or hidden components are skipped, and so is every item inside a disabled or
			// hidden submenu.
			if (componentlist[count].isEnabled() && componentlist[count].isVisible())
			{
				// Leaf items other than NotAItem entries are collected. Submenus are entered
				// recursively through the else branch.
				if ( !(componentlist[count] instanceof AppMenu ) && (componentlist[count] instanceof AppMenuItemProperties ) && ((AppMenuItemProperties)componentlist[count]).getMenuType() != AppMenuItemProperties.MenuItemType.NotAItem)  
				{
					appMenuItem = (AppMenuItemProperties)  componentlist[count];
					menuItemfinalName= new StringBuffer(0);
					issupportclick = FavouriteStateMgr.getInstance().isSupportClick(appMenuItem);
					/* Get Menu label name */
					String fileDisplayName = (((JMenuItem)componentlist[count]).getText()).trim();
					
																				
					/* If locale is different than english, replace the 3 characters whihc start with "(" and end with ")" */

					if (null != locale && false == locale.getLanguage().equalsIgnoreCase("en")) {
						// Only for non-English locales: a trailing group of exactly three
						// characters, "(" then one character then ")", is cut from the label.
						// Example: "Datei (D)" becomes "Datei ". The close index minus the open
						// index must be BUFFER_SIZE - 1 = 2.
						int open_paranthesis_index = fileDisplayName.lastIndexOf(OPEN_PARANTHESIS_CHARACTER);
						int close_paranthesis_index = fileDisplayName.lastIndexOf(CLOSE_PARANTHESIS_CHARACTER);
						/* check on the open and close parathesis index are different than -1 and differene of both index  =2 (ABC)*/
						if ((open_paranthesis_index != -1) && (close_paranthesis_index != -1) && ((close_paranthesis_index - open_paranthesis_index) == BUFFER_SIZE - 1)) {
							int length = fileDisplayName.length();
							for (int i = 0; i < length; i++) {
								char ch = fileDisplayName.charAt(i);
								// Keeps every character except the opening parenthesis, the one
								// character after it and the closing parenthesis.
								if (false == (((open_paranthesis_index == i) || (close_paranthesis_index == i) || ((i + 1) == close_paranthesis_index)))) {
									menuItemfinalName = menuItemfinalName.append(ch);
								}
							}
							fileDisplayName =  menuItemfinalName.toString();
						}
					}
					// An entry is stored only when hasSameAppName is false. That also drops items
					// whose application id is not known to ApplicationManager, because a null
					// application name counts as already present.
					SearchAppMenuItemInformation appMenuInfoSearch = new SearchAppMenuItemInformation();
					appMenuInfoSearch.setAppID(appMenuItem.getAPPId());
					appMenuInfoSearch.setAppMenuItemName(fileDisplayName);
					/*bFavouriteAdded when issupported click is true */
					appMenuInfoSearch.setFavourite(issupportclick);
					appMenuInfoSearch.setAppMenuItemId(appMenuItem.getID());

					/* Avoid Duplicate Entry of menu item Name and App name */
					if(false == hasSameAppName(getAppName(appMenuItem.getAPPId()), appMenuItem.getID())) {
						appInfoAndMenuName.put(appMenuInfoSearch,fileDisplayName);
						String path = getMenupath(appMenuItem);
						/* Add the menu item and menu path name.*/
						appInfoAndMenuPath.put(appMenuInfoSearch, path);
					}
				}else{
					if (componentlist[count] instanceof  AppMenu)
						getMenuItems(((AppMenu)componentlist[count]).getMenuComponents());
				}
			}	    
			
		}

	}

	/**
	 * Gets application name based on app ID.
	 * @param appId application ID.
	 * @return application name if app ID exists in ApplicationManager otherwise returns null.
	 */
	String getAppName(String appId)
	{
		String appName = null;
		
		Application app = ApplicationManager.getInstance().getApplication(appId);
		
		if (null != app)
		{
			appName = app.getName();
		}
		return appName;
	}
	
	/**
	 * Checks, whether Application name exists in Map with Menu item Id
	 * @param strAppName Asset name
	 * @param strMenuItemId Menu item Id
	 * @return boolean true when the App is already present; else false
	 */
	boolean hasSameAppName(String strAppName, String strMenuItemId ){
		// A null application name is reported as present, so callers skip such items.
		if (null == strAppName)
			return true;
		String strTempAppName = null;
		SearchAppMenuItemInformation appMenuInfo = null;
		if (appInfoAndMenuName.isEmpty())
			return false;
		for (Map.Entry<SearchAppMenuItemInformation, String> entry : appInfoAndMenuName.entrySet())
			{
			appMenuInfo =entry.getKey(); 
			strTempAppName = this.getAppName(appMenuInfo.getAppId());
			if (strAppName.equals(strTempAppName) && strMenuItemId.equals(appMenuInfo.getAppMenuItemId()))
				return true;
			}

		return false;
	}

	/**
	 * This method will take searchString (can contain multiple search word separated by blank) and will search on list of string 
	 * passed. This search will be case insensitive. In case of multiple input words, the matches are narrowed down word by word.
	 * Order of word will not impact this search. e.g - Input- "Fahrzeug Synchronisieren" will work
	 * in same manner as "Synchronisieren Fahrzeug".
	 * 
	 * @param input Input string which is to be searched. e.g "Fahrzeug Synchronisieren".
	 * @param nameList List of string in which search will take place. e.g. list of menu items or menu paths.
	 * 
	 * @return ArrayList<String> Matching strings,from nameList, corresponding to input string.
	 */
	
	private  ArrayList<String>  search(String input , List<String> nameList ){
		// Matches are narrowed word by word: each token is tested only against the strings that
		// matched the previous token, so word order does not matter. Input with no tokens returns
		// an empty list. Equal strings collapse into one, and the HashSet gives no fixed result
		// order.
		StringTokenizer token = new StringTokenizer(input);
		List<String> tempList = nameList;
		Set<String> matchSet = new HashSet<String>(ARRAY_INIT_CAPACITY);
		String tempInput = "";//$NON-NLS-1$
		 
			while (token.hasMoreTokens()) {
				tempInput = token.nextToken();

				// Each new token is recorded for the highlight renderer. eventCall clears the list
				// before the first search, so it always reflects the current input.
				if (false == tokensList.contains(tempInput))
					tokensList.add(tempInput);
				matchSet.clear();
				for (String searchText : tempList) {
					if (searchText.toLowerCase().contains(tempInput.toLowerCase())) {
						matchSet.add(searchText);
					}
				}
				tempList = new ArrayList<String>(matchSet);
			}
		return  new ArrayList<String>(matchSet);
	}

	/** EventCall() - This method will be called every time any key stroke is pushed and 
	 *  it will populate the result in table with FunctionName column and Menu path column.
	 *  
	 */

	private void eventCall(){
		int index ;
		messagePanel.setVisible(false);
		String searchString = searchField.getText(); 
		if (searchString.length() <= 0)
		{
		    bottom.setVisible(false);
		    messagePanel.setVisible(false);
		    return;
		}
		bottom.setVisible(true);
		ArrayList<String> searchResultInMenu = new  ArrayList<String>(ARRAY_INIT_CAPACITY);
		ArrayList<String> pathSearch = new  ArrayList<String>(ARRAY_INIT_CAPACITY);
		
		/* Clear all the names in menu */
		menuItemNames.clear();
		menuPathNames.clear();
		dataModel.clear();
		/* Clear Lists */
		searchResultInMenu.clear();
		pathSearch.clear();

		String searchValue = "";
		if (null != searchField.getText())
			searchValue = searchField.getText().replaceAll("\\s+", " ");
		String keyWord =   searchValue;  
		
		// Input of only whitespace collapses to a single space and hides the results. The
		// placeholder text also hides them while the field does not own the focus, so focusLost
		// restoring it never shows a search for it.
		if ( keyWord.equals(" ") || ((false == searchField.isFocusOwner()) && isDefaulttext())){
			bottom.setVisible(false);
			messagePanel.setVisible(false);
			return;
		}else{
			for (Map.Entry<SearchAppMenuItemInformation, String> entry : appInfoAndMenuName.entrySet()) {
				/*Add all the names in menu details to list <menuItemNames> */
				menuItemNames.add(entry.getValue());
			}

			/* this tokens list to highlight the search words */
			tokensList.clear();

			// table and dataModel are assigned by the TableInfo constructor. eventCall must not
			// run before the panel's constructor has created bottom.
			table.clearSelection();

			/* clear the list before inserting a newer search word */
			dataModel.getDataVector().clear();


			Object dataToBeInserted[] = new Object [LAST_COLUMN_INDEX+1];
			// The menu item name search runs first. The path search below skips names already
			// found here, so an item is listed once.
			searchResultInMenu = search(keyWord , menuItemNames);/* return all the menu items which contains the search */
			int length_loop =  searchResultInMenu.size();
			for (index = 0 ; index < length_loop ; index ++)
			{
				dataToBeInserted[FUNTIONNAME_COL] = searchResultInMenu.get(index);
				for (Map.Entry<SearchAppMenuItemInformation, String> entry : appInfoAndMenuName.entrySet()) {
					if (searchResultInMenu.get(index).equals(entry.getValue())){
						SearchAppMenuItemInformation appMenusearchInfo = entry.getKey();
						/* Check whether this menu item name was already added then set favouriteAdded flag which is used to skip adding to favourite menu */
						appMenusearchInfo.setFavouriteAdded(
							    FavouriteStateMgr.getInstance().
							        isAppMenuExist(appMenusearchInfo.getAppId(), appMenusearchInfo.getAppMenuItemId()));

						/* Adding app name and menu path with corresponding index of the Name column*/
						String appMenuName = this.getAppName(appMenusearchInfo.getAppId());
						dataToBeInserted[MENUPATH_COL] = this.getMenupath(getAppMenuItemInformation(appMenusearchInfo.getAppMenuItemId(), searchResultInMenu.get(index), appMenuName));
						dataToBeInserted[APPNAME_COL] = appMenuName;
						if (appMenusearchInfo.isFavourite()){
							dataToBeInserted[IMAGEICON_COL] = getIconStatus(appMenusearchInfo.isFavouriteAdded()?FavourteState.ALREADYFAVOURITE:FavourteState.FAVOURITE);
						}else{
							dataToBeInserted[IMAGEICON_COL] = getIconStatus(FavourteState.NOFAVOURITE);
						}
						dataToBeInserted[LAST_COLUMN_INDEX] = appMenusearchInfo.getAppMenuItemId();
						// One row is inserted for every map entry whose name equals the match, so
						// the same name under two applications yields two rows. The hidden last
						// column carries the menu item id, which the tooltip and click handlers
						// read back.
						dataModel.insertRow((int)index, dataToBeInserted);
                    }
				}
			}
			// Paths are searched with '-' removed from the input, because the separator between
			// menu levels is " - ".
			for (Map.Entry<SearchAppMenuItemInformation, String> entry : appInfoAndMenuPath.entrySet()) {
				/*Add all the names in menu details to list <menuPathNames> to search */
				menuPathNames.add(entry.getValue());
			}
			/* now compare and search in the Path and if the words are not as same as in the nameList , we will add it to a path Search*/
			pathSearch =   search(searchString.replaceAll("-", ""),menuPathNames);
			length_loop =  pathSearch.size();
			for (index = 0 ; index < length_loop  ; index ++)
			{
				for (Map.Entry<SearchAppMenuItemInformation, String> entry : appInfoAndMenuPath.entrySet()) {
					dataToBeInserted[MENUPATH_COL] = pathSearch.get(index);
					if (pathSearch.get(index).equals(entry.getValue())){
						SearchAppMenuItemInformation appMenusearchInfo = entry.getKey();
						/* Check whether this menu path was already added then set favouriteAdded flag which is used to skip adding to favourite menu */
						appMenusearchInfo.setFavouriteAdded(
								FavouriteStateMgr.getInstance().isAppMenuExist(appMenusearchInfo.getAppId(), appMenusearchInfo.getAppMenuItemId()));


						/* Adding app name and menu path with corresponding index of the Name column*/
						String appMenuName = this.getAppName(appMenusearchInfo.getAppId());
						// Path matches whose item name was already listed by the name search are
						// not inserted again.
						String appMenuItemName  = appMenusearchInfo.getAppMenuItemName();
						/*Verify if the menu item is already Inserted to avoid duplicates */
						if (searchResultInMenu.isEmpty() || false == searchResultInMenu.contains(appMenuItemName)){
							dataToBeInserted[FUNTIONNAME_COL] = appMenuItemName;
							dataToBeInserted[APPNAME_COL] = appMenuName;
							if (appMenusearchInfo.isFavourite()){
								dataToBeInserted[IMAGEICON_COL] = getIconStatus(appMenusearchInfo.isFavouriteAdded()?FavourteState.ALREADYFAVOURITE:FavourteState.FAVOURITE);
							}else{
								dataToBeInserted[IMAGEICON_COL] = getIconStatus(FavourteState.NOFAVOURITE);
							}
							dataToBeInserted[LAST_COLUMN_INDEX] = appMenusearchInfo.getAppMenuItemId();	
							dataModel.insertRow((int)index, dataToBeInserted);
						}

					}
				}
			}
			if (dataModel.getRowCount()<= 0)
			{
				bottom.setVisible(false);
				messagePanel.setVisible(true);
			}else {
				// Up to TABLE_MAXROW rows the viewport fits the rows exactly, for example 5 rows
				// give 5 * 30 = 150 pixels. Beyond that it stays at 480, which is 16 rows, and the
				// table scrolls.
				if (dataModel.getRowCount() <= TABLE_MAXROW)
				 table.setPreferredScrollableViewportSize(new Dimension(TABLE_WIDTH, dataModel.getRowCount() * ROWHEIGHT));
				else
				 table.setPreferredScrollableViewportSize(new Dimension(TABLE_WIDTH,TABLE_HEIGHT));
				
				
				// Selecting and then clearing row 0 leaves no row selected before the view scrolls
				// back to the first cell.
				table.getSelectionModel().setSelectionInterval(0,0);
				table.clearSelection();
				table.scrollRectToVisible(new Rectangle(table.getCellRect(0, 0, true)));
				table.revalidate();
				table.repaint();
				bottom.revalidate();
				bottom.repaint();

			}
		}

	}

	/**
	 * Gets the favourite icon for the given state.
	 * 
	 * @param favouriteState FavourteState .
	 * 
	 * @return ImageIcon, or null when the item cannot be a favourite.
	 * 
	 */
	private ImageIcon getIconStatus(FavourteState favouriteState){
		
		ImageIcon displayIcon  = null;
		
		switch (favouriteState) 
		{           
		
		case FAVOURITE:
			displayIcon = (ImageIcon) ResourceMng.getInstance().getIconDirect("portal/favourite.png");
			// The accessible description "true" marks an icon as one that supports the favourite
			// click. The tooltip and click handlers read it back with Boolean.parseBoolean. A null
			// icon means the item cannot be a favourite.
			displayIcon.getAccessibleContext().setAccessibleDescription("true");
			break;
			
		case ALREADYFAVOURITE:
			// An item that is already a favourite shows the no-favourite image but keeps the
			// "true" marker, so the tooltip can still tell "already favourited" apart from "not a
			// favourite".
			displayIcon = (ImageIcon) ResourceMng.getInstance().getIconDirect("portal/noFavourite.png");// favourite disable will be neardy like no favourite
			displayIcon.getAccessibleContext().setAccessibleDescription("true");
			break;
			
		case NOFAVOURITE:
		default:
			displayIcon = null;
			break;
		
		}
		return displayIcon;
		
	}
	/**
	 * TableInfo - Class which show the table info.
	 * 
	 */
	private  class TableInfo extends JPanel{

		TableInfo(Object[] rowData){

			/* the list of columns*/
			String menuPathColumn = ApplicationUtilities.getString("MenuPath");
			String[] columns = {res.getString("MenuItem_Name"), 
					menuPathColumn,
					res.getString("Application_Name"),
					res.getString("Favorite_Icon"),
					TABLE_HIDE_COLUMNNAME};
			
			
			// The icon column reports ImageIcon so that IconRenderer is chosen for it. All other
			// columns use FunctionRender through the String class.
			dataModel = new SortableTableModel(columns, 0){
				@Override
				public Class getColumnClass(int columnIndex){
					if (columnIndex == IMAGEICON_COL ){
						return ImageIcon.class;
					}
					else{
						return String.class;
					}
				}
			};
			
			table = new ExtendedTable(dataModel)
			{
				@Override
				public String getToolTipText(MouseEvent event)
				{
					Point pt = new Point(event.getX(), event.getY());
					int colIndex = columnAtPoint(pt);
					
					if(colIndex == IMAGEICON_COL)
					{
						return getToolTipForFavorite(event);
					}
					else
					{
						int row = rowAtPoint ( event.getPoint()) ;
						
						// For every column except the icon column the tooltip is the full cell
						// text, which helps when the column is too narrow.
						return table.getValueAt(row, colIndex).toString();
					}
				}
		
			};
			table.setPreferredScrollableViewportSize(new Dimension(TABLE_WIDTH,TABLE_HEIGHT));
			
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			table.setColumnSortable(res.getString("MenuItem_Name"), true);
			table.setColumnSortable(res.getString("Application_Name"), true);
			table.setColumnSortable(menuPathColumn, true);
			/** Single click selected the row to make it sortable */
			table.setSortableClickCount(1);
			table.getTableHeader().setPreferredSize(new Dimension(table.getWidth(),ROWHEIGHT));
			// The first resize event is skipped. Later ones make the header as wide as the table.
			table.addComponentListener(new ComponentAdapter(){
				boolean bfirstTime = false;
				public void componentResized(ComponentEvent e) {
					if (bfirstTime )
					{
						table.getTableHeader().setPreferredSize(new Dimension(e.getComponent().getWidth(),ROWHEIGHT));
					}else 
						bfirstTime = true;
				}
			});
			table.setColumnVisible(TABLE_HIDE_COLUMNNAME, 3);
			table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF);
			
			TableColumnModel colModel =table.getColumnModel();
			
			/* Setting respective Width and resize of each column*/
		    colModel.getColumn(FUNTIONNAME_COL).setPreferredWidth(FUNCTIONCOL_WIDTH);
		    colModel.getColumn(MENUPATH_COL).setPreferredWidth(MENUPATHCOL_WIDTH);
		    colModel.getColumn(APPNAME_COL).setPreferredWidth(APPNAMECOL_WIDTH);
		    colModel.getColumn(IMAGEICON_COL).setPreferredWidth(IMAGEICONCOL_WIDTH);
		    
		    // isFaviconClicked and the renderers use column positions directly, which holds only
		    // while the columns cannot be reordered.
		    table.getTableHeader().setReorderingAllowed(false);
		    table.setFillsViewportHeight(true);
		    table.setBackground(Color.white);
		    
		    table.setRowHeight(ROWHEIGHT);
			add(new JScrollPane(table));

			table.setDefaultRenderer(String.class, new FunctionRender());
			table.setDefaultRenderer(ImageIcon.class, new IconRenderer());

			final JTableHeader header = table.getTableHeader();
			header.setResizingAllowed(true);
			header.addMouseListener(new MouseAdapter() {

				public void mouseClicked(MouseEvent e)
				{
					if ((SwingUtilities.isLeftMouseButton(e)) &&
							 (e.getClickCount() == 2)) {

							TableColumn col = getResizingColumn(e);
							if ((col != null) &&
							 (header.getResizingAllowed()) &&
							 (col.getResizable()))
							{
							 	col.setPreferredWidth(getPreferredWidthForContent(col));
							}
						}
				}

			});

			/* Listener to track any double clicks or Left clicks on the table particulary whenever we click on favorites and on search icon */
			table.addMouseListener(new MouseAdapter() {

				public void mouseClicked(MouseEvent e)
				{
					addToFavouriteOnMouseClick(e);

				}
			});

		}
		
		// Method to call the preferred width for the content.
		protected int getPreferredWidthForContent(TableColumn tablecolumn)
		{
			int preferredwidth = 0;
			int columnindex = table.convertColumnIndexToView(tablecolumn.getModelIndex());

			TableCellRenderer tablecellrenderer = null;
			Object object = null;
			Component component = null;
			
		     JLabel label= new JLabel();
		     FontMetrics metrics = label.getFontMetrics(label.getFont());
		     
			for (int row = 0; row < table.getRowCount(); ++row)
			{
			    tablecellrenderer = table.getCellRenderer(row, columnindex);
			    object = table.getValueAt(row, columnindex);
			    component = tablecellrenderer.getTableCellRendererComponent(table,object, false, false, row,  columnindex);
			    preferredwidth = Math.max(component.getPreferredSize().width, preferredwidth);
			}

		    // The width is the widest rendered cell or the header text, whichever is larger, plus
		    // 15 pixels of padding. The header is measured with the default JLabel font.
		    return Math.max(metrics.stringWidth(table.getColumnName(columnindex)), preferredwidth)+15;

		}
	
		// Method to get the resizing column for the Search table.
		protected TableColumn getResizingColumn(MouseEvent event)
		{
		   if (event == null)
		   { 
			   throw new IllegalArgumentException("e is null."); //$NON-NLS-1$
		   }
		      
		   Point p = event.getPoint();
		   int index = table.getTableHeader().columnAtPoint(p);
		   if (index == -1)
		   {
		     return null;
		   }

		  JTableHeader h = table.getTableHeader();
		  Rectangle r = h.getHeaderRect(index);
		  // The header cell is shrunk by 3 pixels on each side. A double click in the inner part
		  // is not on a column border and resizes nothing.
		  r.grow(-3, 0);
		  if (r.contains(p)) {
		     return null;
		   }
		   // Left of the centre the border belongs to the previous column in left-to-right layout;
		   // the order is reversed for right-to-left.
		   int midPoint = r.x + r.width / 2;
		   int columnIndex;
		   if (h.getComponentOrientation().isLeftToRight()) {
		     columnIndex = (p.x < midPoint) ? index - 1 : index;
				} else {
		     columnIndex = (p.x < midPoint) ? index : index - 1;
				}
		   // The left edge of the first column has no column before it.
		   if (columnIndex == -1) {
		 	 return null;
		   }
		   return h.getColumnModel().getColumn(columnIndex);
		}
	
	}
	
	/**
	 * FunctionRender- Class which show the renderer for which shows the column in HTML color with data
	 * 
	 */
	private static final class FunctionRender extends EditableRenderer {
	    /*
		This class renders the cells of column "Function"
		and it also highlights matched key words in the cell value 
		e.g:- If search for keyWord1 keyWord2 keyWord21 ...
		Only that keyWords will be highlighted 
		 */

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
			if (false == isSelected) {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
			// col is a view index. It matches the model index because header reordering is
			// disabled.
			if (col == FUNTIONNAME_COL || col == MENUPATH_COL) {
				String tempValue = "";//$NON-NLS-1$
			     	/* Value in the cell (string)*/
			     	String tempDisplay = ""; //$NON-NLS-1$
			     	tempValue  = tempDisplay = String.valueOf(value);
				int oldindex = -1;
				List<CharProperties> strList = null;
				strList = new ArrayList<CharProperties>(ARRAY_INIT_CAPACITY);
				char[] demochar = tempDisplay.toCharArray();
				for (int charposition = 0; charposition < demochar.length; charposition++) {
					CharProperties myChar = new CharProperties();
					myChar.setCharValue(Character.toString(demochar[charposition]));
					strList.add(myChar);
				}

				// tokensList is static and shared with eventCall. It holds every word of the last
				// search, from both the name search and the path search, so the renderer
				// highlights all of them.
				int listSize = tokensList.size();

				/* *tokens list is defined at global level which will have reference for each word typed in search bar * */
				String newsearchtext = ""; //$NON-NLS-1$
				int index = 0;
				int lengthOfToken = -1 ;
				for (int count = 0; count < listSize; count++) {
				        String searchInput = tokensList.get(count);
					index = tempDisplay.toLowerCase().indexOf(searchInput.toLowerCase());
					lengthOfToken = searchInput.length();
					newsearchtext = tempDisplay;
					oldindex = 0;
					// The search continues in the part of the string after each match, and
					// oldindex maps that position back to the full string. Example: "Import
					// Export" with token "port" marks 2..5 first. The rest becomes " Export" with
					// oldindex 6, and its match at 3 marks 9..12.
					while (index >= 0) {

                        /* Index and length of search keyword is used to get position of matching characters in orginal string(MenuName)
                         * and corresponding charProperties object are marked red */
						newsearchtext = newsearchtext.substring(index + lengthOfToken);
						// In the menu path column a '-' inside a match is left black. The path
						// search strips dashes from the input, so a dash in the cell must not look
						// matched.
						for (int newcount = oldindex + index; newcount < (oldindex + index + lengthOfToken); newcount++) {
						    if (!((((CharProperties)strList.get(newcount)).getCharValue()).equals("-") && col == MENUPATH_COL)){
                                ((CharProperties)strList.get(newcount)).setColor("red");
						    }
						}
					    /* previous updation for location of matching characters to oldindex */
						oldindex = (oldindex + index + lengthOfToken);
						index = newsearchtext.toLowerCase().indexOf(searchInput.toLowerCase());
						lengthOfToken = searchInput.length();
					}
				}
				int size = strList.size();
				// Positions are replaced from the last character to the first. Each replacement
				// turns one character into a longer span, so going backwards keeps the indexes of
				// the characters not yet replaced valid.
				for(int count = size ; count > 0 ; count--){
					if(((CharProperties)strList.get(count-1)).getColor().equals("red")){
					    /* Orginal String(MenuName) is formatted with "Color" property(HTML) at the position in strList marked with "RED" */
						tempDisplay =  SearchPanel.replaceString(count,tempDisplay,(new StringBuffer("<span color='FF0000'>").append(tempValue.charAt(count-1)).append("</span>")).toString());
					}	    
				}

	         	    String html_color= "<html>" + tempDisplay + "</html>";
			    strList.clear();
			    setText(html_color);
			}
			return c;
		}
	}
	
	/**
	 * CharProperties- Class to store values of charValue and color
	 * 
	 */
	private static class CharProperties {
		private String charValue = "";//$NON-NLS-1$
		private String color = "black"; //$NON-NLS-1$

		public void setCharValue(String charValue) {
			this.charValue = charValue;
		}

		public void setColor(String color) {
			this.color = color;
		}

		public String getColor() {
			return this.color;
		}

		String getCharValue() {
			return this.charValue;
		}
	}
	
	/**
	 * Method to convert Some of character of a String to other string - Utility method.
	 * 
	 * @param location, String origString, String replaceWith.
	 * 
	 * @exception StringIndexOutOfBoundsException.
	 * 
	 * @return String.
	 */
	private static String replaceString(int location, String origString, String replaceWith) {
	    	/*
			Replaces character at a particular location in original string
			with the specified string.Character at a particular 
			location will be replaced by "replaceWith" string
	    	 */
		return origString.substring(0, (location - 1)) + new StringBuffer(replaceWith) + origString.substring(location, origString.length());
	}

	/**
	 * IconRenderer- Class Which shows the icon.
	 * 
	 */
	private static final class IconRenderer extends EditableRenderer {

		public IconRenderer() {
			super();
			setHorizontalAlignment(JLabel.CENTER);
		}

		@Override
		public void setValue(Object obj) {
			// Non-icon values, including null, show an empty cell with no text.
			if (obj instanceof Icon)
				super.setIcon((Icon) obj);
			else
				super.setIcon(null);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			/* DefaultTableCellRenderer does not support icon renderering exclusivley so we will override setValue method */
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (false == isSelected) {
				setBackground(table.getBackground());
			}
			return c;
		}
	}
	
	/** Get the menu path  of the app menu
	 * @param menuItemProperties - menu item properties.
	 * 
	 * @return String - Menupath.
	 */
	private String getMenupath(AppMenuItemProperties menuItemProperties){
		// Returns the top-level menu text, and when the item sits in a submenu, " - " and that
		// submenu's text, for example "File - Import". Only the first menu holding the item
		// counts. The result is null when no menu holds it.
		Menu appMenu = null;
		String appId = menuItemProperties.getAPPId();
		MenuSet menuset = ApplicationManager.getInstance().getAppPopUpMenuManager(appId).getMenuset();
		int size = menuset.getMenuCount();
		Menu menu = null;
		String pathName = null;
		// This is only the initial capacity of the buffer. The path may be longer.
		int bufferSize = 3;
		int iterator = 0;
		for (; iterator < size; iterator++) {
			menu = menuset.getMenu(iterator);
			appMenu = getParentMenu(menu, menuItemProperties.getID());
			if (null != appMenu){
				StringBuffer strbuf = new StringBuffer(bufferSize);
			    	/*Remove the mnemonic and add the path */
			        strbuf.append(ApplicationUtilities.replacePopupMenuMnemonic(menu.getText()));
			    	/* In case of submenu , dash will be added and submenu suc as : File - Import will be shown*/
		    		if(menu != appMenu){
		        strbuf.append(" - ");//$NON-NLS-1$
		        strbuf.append(ApplicationUtilities.replacePopupMenuMnemonic(appMenu.getText()));
		    		}
		    		pathName = strbuf.toString();
			    	return pathName;
			}
		}
		
		return pathName;
	}

	/**
	 * Gets Parent Menu component by searching the current level of menu compones by its Menuitem Id
	 * 
	 * @param parentMenu Parent menu item for search.
	 * @param menuItemId Menu item ID.
	 *
	 * @return menu Menu item ID.
	 */
	private Menu getParentMenu(Menu parentMenu, String menuItemId) {
		Menu menu = null;
		int size = parentMenu.getMenuComponentCount();
		Component menuItem = null;
		String id = null;
		for (int iterator = 0; iterator < size; iterator++) {
			menuItem = parentMenu.getMenuComponent(iterator);
			
			// Depth first: submenus are searched before the current item's id is compared. The
			// menu returned is the one that directly contains the item.
			if (menuItem instanceof Menu) {
		    /* Check submenu's */
				menu = getParentMenu((Menu) menuItem, menuItemId);
				/* if menu is found , return */
				if (null != menu) {
					return (Menu) menu;
				}
			}

			id = null;
			if (menuItem instanceof IComminiProperties)
			{
			    id = ((IComminiProperties)menuItem).getID();
			}
			if (id!= null && id.equals(menuItemId))
			{
			 return parentMenu;
			}
		    
		}
		return null;
	}
	
	/**
	 * Get Tool tip text for the search panel for each row favourite icon.
	 * 
	 * @param event forms part of the input parameters in this method.
	 * 
	 * @return String - tooltip text.
	 */
	private String getToolTipForFavorite(MouseEvent event)
	{
		int row = 0;
		String tooltip = "";
		
		Point p = new Point(event.getX(), event.getY());
		row = table.rowAtPoint ( p );
		TableModel model = table.getModel();
		String menuItemName = (String)model.getValueAt(row, FUNTIONNAME_COL);
		String appName = (String)model.getValueAt(row, APPNAME_COL);
		ImageIcon icon = (ImageIcon)model.getValueAt(row, IMAGEICON_COL);
		String menuId = "";
		boolean bFavouriteSupportClick = false;
		
		if (null != icon)
		{
			// Only an icon carrying the "true" marker gets an add or already-favourite tooltip; a
			// null icon gets the not-favourite text.
			String isFavoutite =  icon.getAccessibleContext().getAccessibleDescription();
			bFavouriteSupportClick = Boolean.parseBoolean(isFavoutite);
		}
		if( bFavouriteSupportClick )
		{
			menuId = (String)model.getValueAt(row, LAST_COLUMN_INDEX);
			SearchAppMenuItemInformation appMenuSearchInfo = null;
			String appId = null;
			for (Map.Entry<SearchAppMenuItemInformation, String> entry : appInfoAndMenuName.entrySet()) 
			{
				if (menuItemName.equals(entry.getValue())){
					appMenuSearchInfo = entry.getKey();
					if(appName.equals(getAppName(appMenuSearchInfo.getAppId())))
					{
						appId = appMenuSearchInfo.getAppId();
					}
				}
			}
			
			FavouriteStateMgr appMenuExistanceMgr = FavouriteStateMgr.getInstance();
			
			if(appMenuExistanceMgr.isAppMenuExist(appId, menuId))
			{
				tooltip = res.getString("Alreadyfavourited"); 
			}
			else
			{
				tooltip = res.getString("AddTofavourite"); 
			}
		}
		else
		{
			tooltip = res.getString("Notfavourite"); 
		}
		
		return tooltip;
	}
	
	/**
	 * Invoke the call to add the row to the favorite if the row is double clicked or click on search box 
	 * 
	 * @param event forms part of the input parameters in this method.
	 *
	 */
	private void addToFavouriteOnMouseClick(MouseEvent event)
	{
		ExtendedTable tObject = (ExtendedTable) event.getSource();
		boolean isDoubleClicked = false;
		Point mousePoint = event.getPoint();
		int columnIndex = tObject.columnAtPoint(mousePoint);
		int rowIndex = tObject.rowAtPoint(mousePoint);
		
		// Only two cases go on: a double click anywhere except the icon area, and a single click
		// on the icon area. A double click on the icon is ignored, and a single click elsewhere is
		// ignored.
		if( event.getClickCount() > 1 )//check double click
		{
			isDoubleClicked = true;
		}
		
		/* if App name and function name doubled clicked , we do not disble it. we will update the favourties*/
		if(isDoubleClicked && columnIndex == IMAGEICON_COL && isFaviconClicked(event)){
			return;	
		}
		
        if (!isDoubleClicked && (columnIndex != IMAGEICON_COL || false == isFaviconClicked(event))){
        	return;    
        }
        
		
		TableModel model = tObject.getModel();
		String menuItemName = (String)model.getValueAt(rowIndex, FUNTIONNAME_COL);
		String appName = (String)model.getValueAt(rowIndex, APPNAME_COL);
		ImageIcon icon = (ImageIcon)model.getValueAt(rowIndex, IMAGEICON_COL);
		String isFavoutite = null;
		boolean bFavouriteSupportClick = false;
		
		if (null != icon)
		{
			isFavoutite =  icon.getAccessibleContext().getAccessibleDescription();
			bFavouriteSupportClick = Boolean.parseBoolean(isFavoutite);
		}
		
		if ((isDoubleClicked) || (bFavouriteSupportClick))
		{
			String menuItemId = (String)model.getValueAt(rowIndex, LAST_COLUMN_INDEX);
					
			SearchAppMenuItemInformation appMenuSearchInfo = null;
			String appId = null;
			for (Map.Entry<SearchAppMenuItemInformation, String> entry : appInfoAndMenuName.entrySet()) {
				if (menuItemName.equals(entry.getValue())){
					SearchAppMenuItemInformation entryInfo = entry.getKey();
					if(appName.equals(getAppName(entryInfo.getAppId())) && menuItemId.equals(entryInfo.getAppMenuItemId()))
					{
						appMenuSearchInfo = entryInfo;
						appId = entryInfo.getAppId();
						break;
					}
				}
			}
			
			AppMenuItemProperties appMenuItemProperties  =
					ApplicationManager.getInstance()
					.getApplication(appId)
					.getPopupMenuManager()
					.getAppMenuItemProperties(menuItemId, true);
			
			/*Executes selected menu item when double clicked */
	        FavouriteStateMgr appMenuExistanceMgr = FavouriteStateMgr.getInstance();
	        boolean bFavouriteAdded = false;
	        bFavouriteAdded = appMenuExistanceMgr.isAppMenuExist(appId, menuItemId);
	        // A single click on the icon of an item that is already a favourite does nothing.
	        if (!(isDoubleClicked) && bFavouriteAdded && columnIndex == IMAGEICON_COL && isFaviconClicked(event)){

	        }else{
  	        	 
	        	/* if App name and function name doubled clicked , we do not disble it. we will update the favourties*/
	        	
            	if(event.getButton() == MouseEvent.BUTTON1 && isDoubleClicked)
            	{
            		if(appMenuItemProperties instanceof JMenuItem)
            		{
						JMenuItem favouriteMenuItem = (JMenuItem) appMenuItemProperties;
						
						ActionListener[] actionList = null;
						actionList = favouriteMenuItem.getActionListeners();
						if (null != actionList && actionList.length > 0)
						{
							for(int iLoop = 0; iLoop< actionList.length; iLoop++)
							{
								// On a double click the menu item's own action listeners run as if
								// it were chosen from its menu. Only when it has none does its
								// Action run.
								ActionEvent aevent =  new ActionEvent(appMenuItemProperties, ActionEvent.ACTION_PERFORMED, null);
								actionList[iLoop].actionPerformed(aevent);
							}
	
						}
						else
						{
							if(null != appMenuItemProperties.getAction())
							{
	                                            appMenuItemProperties
	                                                    .getAction()
	                                                    .actionPerformed(new ActionEvent(appMenuItemProperties,
	                                                            ActionEvent.ACTION_PERFORMED, null));
							}
							else
							{
                            logger.trace("No action is defined for App menu" + appMenuItemProperties);
							}
						}
            		}
            	}
            	
    			// A single left click on the icon adds the item through FavouriteStateMgr. The
    			// cell shows the already-favourite icon only when the item is then reported as
    			// present.
    			if(event.getButton() == MouseEvent.BUTTON1 && !isDoubleClicked)
    	    	{
	           		 JMenuItem supportClickMenuItem = null;

	           		 /*Add to Favorites table and update the cache on favorites icon click */
	    			if (columnIndex == IMAGEICON_COL && isFaviconClicked(event)){
	    				if (bFavouriteSupportClick && (menuItemName.equals(appMenuSearchInfo.getAppMenuItemName())
	    						&& appName.equals(getAppName(appMenuSearchInfo.getAppId())) && menuItemId.equals(appMenuSearchInfo.getAppMenuItemId())))
	    				{
	    					supportClickMenuItem = (appMenuItemProperties instanceof JMenuItem) ? 
	    							(JMenuItem) appMenuItemProperties : supportClickMenuItem;
	    				}
	    				// check if it is double clicking or single clicking.
	    				// only a single click triggers the add favorites feature.
	    				if( ( event.getClickCount() >= 2 )
	    					 == false )
	    				{
	    				/* we add only when click not double clicked */
	    				if (FavouriteStateMgr.getInstance().isSupportClick(supportClickMenuItem))
	    				{
	    				FavouriteStateMgr.getInstance().click(supportClickMenuItem);

	    				// The row icon is swapped in place instead of running a new search, so the
	    				// current results and scroll position stay.
	    				if (appMenuExistanceMgr.isAppMenuExist(appId, menuItemId))
    					{
	    				/* If added, set the icon back in the table and refresh the table */
	    					tObject.setValueAt(getIconStatus(FavourteState.ALREADYFAVOURITE),rowIndex, columnIndex);
                    tObject.refurbishTable();
	    				}
	    			}

	    			}
    	    	}
	       }
		}
			
		}
	}
	
	/**
	 * Get the application menu information under AppMenuItemProperties.
	 * 
	 * @param menuItemId Menu ID.
	 * 
	 * @param menuItemName Menu Item Name.
	 * 
	 * @param appName Application name.
	 * 
	 * @return AppMenuItemProperties - Menu object properties.
	 */
	private AppMenuItemProperties getAppMenuItemInformation(String menuItemId, String menuItemName, String appName){
		SearchAppMenuItemInformation appMenuSearchInfo = null;
		String appId = null ;
		for (Map.Entry<SearchAppMenuItemInformation, String> entry : appInfoAndMenuName.entrySet()) {
			if (menuItemName.equals(entry.getValue())){
				appMenuSearchInfo = entry.getKey();
				if(appName.equals(getAppName(appMenuSearchInfo.getAppId())) && menuItemId.equals(appMenuSearchInfo.getAppMenuItemId()))
				{
					appId = appMenuSearchInfo.getAppId();
					break;
				}
			}
		}
		
		
		// The application is found by matching name, application name and menu item id against the
		// stored entries.
		return 
				ApplicationManager.getInstance()
				.getApplication(appId)
				.getPopupMenuManager()
				.getAppMenuItemProperties(menuItemId, true);
		
	}
	
	/**
	 * Checks if the mouse event lies on the favourite icon in the table.
	 * 
	 * @param e mouse event on the table.
	 *
	 * @return true when the click is within the favourite icon area.
	 */
	private  boolean isFaviconClicked(MouseEvent e)
	{
		boolean bIsFavoutiteClicked = false;
	        TableColumnModel tableColumnViewModel = table.getColumnModel();
		// Adds the widths of the first three columns and half the icon column, which gives the x
		// of the icon column's centre. With the preferred widths that is 220 + 440 + 200 + 100/2 =
		// 910. This relies on the view columns staying in model order, which is why header
		// reordering is switched off.
		int colsize =  tableColumnViewModel.getColumn(MENUPATH_COL-1).getWidth() +
							tableColumnViewModel.getColumn(MENUPATH_COL).getWidth() +
							tableColumnViewModel.getColumn(MENUPATH_COL+1).getWidth() +
							tableColumnViewModel.getColumn(MENUPATH_COL+2).getWidth()/2;

		// A click counts as on the icon only within CELLWIDTH_IMAGE_CAL pixels of that centre.
		// With the preferred widths that is x from 900 to 920. The row is not checked, so rows
		// whose icon is null still fall inside this band.
		if ((( colsize - CELLWIDTH_IMAGE_CAL) <= (e.getX()) ) &&((colsize + CELLWIDTH_IMAGE_CAL) >= (e.getX())))
		{
			bIsFavoutiteClicked = true;
		}
		return bIsFavoutiteClicked;
	}
	
	/** 
	 * Public interface to clear the cache Information.
	 */
	public void clearCacheInformation(){
	    /* on cache clean reset the search field */
	    searchField.setText("");
	    /* on cache clean update search field with new search results*/
	    eventCall();

	}
	/**
	 * Clears the cached menu names and menu paths when OSGi shuts down.
	 */
	public void cleanWhileOSGIExit(){
		menuItemNames.clear();
		appInfoAndMenuName.clear();
		menuPathNames.clear();
		appInfoAndMenuPath.clear();
	}
	
	/**
	 * Checks if the text in the search panel is Default/Placeholder text   
   *
	 * */
	private boolean isDefaulttext(){
		try {
			return searchField.getDocument().getText(0, searchField.getDocument().getLength()).equals(res.getString("Searchkey"));
		} catch (BadLocationException e) {
			return false;
		}
	}
	
	/**
	 * Requests the focus for the search field, or transfers it away while the default text is shown.
	 * 
	 */
	public void setFocusOnText(){
        // While the placeholder is shown, focus is passed on so the placeholder stays visible.
        if (!isDefaulttext())
            searchField.requestFocusInWindow();
        else
            searchField.transferFocus();
    }
	
	/**
	 * It will return the search filed in the panel
	 * @return JTextField
	 *
	 */
	public JTextField getSearchFiled(){
		return searchField;
	}
}
