/*
 * Shows favourites in a split pane: a folder tree table on the left and a three-column favourite
 * table on the right, both fed from the FavouriteStateMgr singleton. Clicking a folder stores its
 * name in a static field and calls refreshPanel. refreshPanel rebuilds the table rows from that
 * folder's buttons after checking whether each button is visible and enabled. Popup menus create,
 * rename, delete and paste into folders, or copy and delete favourites, and a transfer handler
 * moves buttons by drag and drop. The selected folder, folder count, split pane, tree table and
 * copied button are static, so every instance shares them.
 */
package com.beldatra.iview.framework.applicationfavourites;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityView;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.IComminiProperties;
import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.commstyle.commini.MenuSet;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.AppMenuItemProperties;
import com.beldatra.iview.framework.applicationmanagement.AppPopupMenuManager;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.templates.extendedtable.EditableRenderer;
import com.beldatra.iview.templates.filtertreetable.TreeTableModel;
import com.beldatra.iview.util.Parameter;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class FavouritePanel extends JPanel {
	/**
	 * Display name of the default folder. initializeFolders puts it at index 0 of the folder name
	 * list, and the menus compare against it to tell the root folder from user folders.
	 */
	private static String myfavourite = FavouriteConst.getString("myfavourite");
	/**
	 * Folder whose contents the table shows. It is static, so every panel and every popup handler
	 * reads and writes the same value.
	 */
	static private String selectedFol = myfavourite;
	private TreeNode node = null;
	/**
	 * Table row that updateTable scrolls into view. importData sets it to the drop row, and
	 * deleting a folder resets it to 0.
	 */
	private static int scrollRectTo = 0;
	private ImageIcon favIcon = (ImageIcon) ResourceMng.getInstance()
			.getIconDirect("portal/favourites.png");
	private ImageIcon folIcon = (ImageIcon) ResourceMng.getInstance()
			.getIconDirect("portal/folderIcon.png");
	/**
	 * Count of user folders, capped at 20 by the new-folder action. In the default folder view the
	 * first this-many table rows are folder rows, so drag and drop subtracts it to get a button
	 * index.
	 */
	private static int noOfUserFolders = 0;
	/**
	 * Static, so all panels reuse one split pane, and each constructor replaces its left and right
	 * components.
	 */
	static JSplitPane splitpane = new JSplitPane();
	private TreeTableViewModel treemodel = null;
	private static TreeTable treeTable = null;
	private TableCellRenderer cellrender = null;
	private JPanel treePanel = null;
	/**
	 * Button stored by the Copy menu item. Paste items are enabled only while it is non-null, and
	 * removeAllNodes clears it.
	 */
	private static FavouriteButton buttonToCopy = null;
	private static final IviewLogger logger = IviewLogger
			.getLogger(FavouritePanel.class);
	/**
	 * A JVM-local flavor naming FavouriteButton, so a drag inside this JVM hands over the button
	 * object itself.
	 */
	private static final String MIME_TYPE = DataFlavor.javaJVMLocalObjectMimeType
			+ ";class=" + FavouriteButton.class.getName(); //$NON-NLS-1$
	private static DataFlavor dragAndDropPanelDataFlavor = null;
	private Point popupPoint = null;
	private JScrollPane scrollPane = null;
	private JPanel tablePanel = null;
	JTable table = null;
	/**
	 * True from a press or drag until the mouse release or the end of the export. The renderer
	 * skips its rollover styling while it is set.
	 */
	private boolean isDrag = false;
	/**
	 * Equals the three 260-pixel columns set in FavoriteTable.init, 3 × 260 = 780.
	 */
	private final static int TABLE_WIDTH = 780;
	private final static int TABLE_HEIGHT = 600;
	/**
	 * Height in pixels of the table rows and of both table headers.
	 */
	private final static int ROWHEIGHT = 30;
	private DefaultTableModel dataModel = null;
	/**
	 * updateTable sizes the viewport to the rows up to this many rows, then caps it at
	 * TABLE_HEIGHT. For example, 5 rows give 5 × 30 = 150 pixels, and 17 rows give 600.
	 */
	private final static int TABLE_VISIBLE_MAXROW = 16;
	/**
	 * Font size applied by the renderer. readFavouritePanelSettings may replace this default from
	 * configuration.
	 */
	private float fontSize = 12.0f;
	/**
	 * Set by the validateName helpers when they have already shown the invalid-character dialog,
	 * so the caller does not show a second error.
	 */
	protected boolean invalidChar = false;


	/**
	 * Default Constructor with default dimension.
	 * 
	 * The constructor will create and initialize the panel The panel will
	 * contain table and tree to display the favorites in a swing based UI.
	 * 
	 */
	public FavouritePanel() {
		this(new Dimension(FloatingAppPanel.FLOAT_PANEL_WIDTH, FloatingAppPanel.FLOAT_PANEL_HEIGHT));
	}

	/**
	 * Constructor with dimension.
	 * 
	 * The constructor will create and initialize the panel The panel will
	 * create the table and tree with the size as specified by the dimension
	 * parameter passed, to display the favorites in a swing based UI
	 * 
	 * @param dimension
	 *            contains size of the panel
	 */
	public FavouritePanel(Dimension dimension) {
		super();
		setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 20));
		setLayout(new BorderLayout());
		setForeground(Color.white);
		setBackground(Color.white);
		setOpaque(false);
		// The table panel must be built first, because getTreeTable sizes its header from the
		// favourite table's header, which would not exist yet.
		splitpane.setRightComponent(getTablePanel());
		getTreeTable();
		splitpane.setLeftComponent(treePanel);
		splitpane.setDividerSize(8);
		setOpaque(false);
		setSize(dimension);
		// The font size is read after the components exist. It takes effect the next time cells
		// are rendered, because the renderer reads the field on every call.
		readFavouritePanelSettings();

	}

	/**
	 * Creates the tree table and its associated model as well as the render
	 * 
	 */
	@SuppressWarnings("serial")
	private void getTreeTable() {
		// Builds the left folder view: the tree table, its model and renderer, and the panel
		// holding them. It assigns the static treeTable, so a newer panel replaces the tree table
		// that earlier panels use.
		JScrollPane scrollPane = new JScrollPane();
		treeTable = new TreeTable();
		treemodel = new TreeTableViewModel();
		cellrender = new FavTreecolRender(treeTable, treemodel);

		treePanel = new JPanel();
		treePanel.setSize(230, FloatingAppPanel.FLOAT_PANEL_HEIGHT);
		treePanel.setLayout(new BorderLayout());

		// Cells of class Parameter in the tree table are drawn by the folder column renderer built
		// from the same tree table and model.
		treeTable.setDefaultRenderer(Parameter.class, cellrender);

		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setPreferredSize(new Dimension(230, 384));
		treeTable.setFillsViewportHeight(true);
		treePanel.setBackground(Color.white);

		treeTable.addMouseListener(new MouseListener() {
			// A left click opens the folder whose tree node was last selected. A click with the
			// right button shows the folder menu built below.
			public void mouseClicked(final MouseEvent e) {
				TreeTable tree = (TreeTable) e.getSource();
				Point p = e.getPoint();
				tree.columnAtPoint(p);
				tree.rowAtPoint(p);
				if (SwingUtilities.isLeftMouseButton(e)) {
					try {
						// The tree selection holds the folder node, and its string form is the
						// folder name used as the key everywhere else. An exception while reading
						// it is only logged at debug level.
						Object obj = tree.getTree().getLastSelectedPathComponent();
						if (null != obj) {
							setSelectedFolder(obj.toString());
						}
						// Runs even when nothing is selected, in which case the previously
						// selected folder is shown again.
						refreshPanel(getSelectedFolder());
					} catch (Exception ex) {
						logger.debug("No Node to click"); //$NON-NLS-1$
					}
				} else if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
					ScreenToolKit.showPopupMenu(getFolderMenu(e), e);
				}
			}
			/**
			 * Creates a popup menu containing options like new folder,
			 * delete folder, rename folder etc
			 * 
			 * @param e
			 *            The mouse event on the tree
			 * @return The popup menu to be displayed in swing based UI.
			 */
			private JPopupMenu getFolderMenu(final MouseEvent e) {
				// Builds the tree's right-click menu. The default folder's row gets New Folder and
				// Paste, and any other folder's row gets Paste, Delete and Rename. A click below
				// the last row gives an empty menu.
				JPopupMenu menu = new JPopupMenu();
				JMenuItem newFolder = new JMenuItem(FavouriteConst
						.getString("newFolder")); //$NON-NLS-1$
				JMenuItem delFolder = new JMenuItem(FavouriteConst
						.getString("delFolder")); //$NON-NLS-1$
				JMenuItem renameFolder = new JMenuItem(FavouriteConst
						.getString("renameFolder")); //$NON-NLS-1$
				renameFolder.setName("Rename"); //$NON-NLS-1$
				renameFolder.setMnemonic('R');
				delFolder.setName("Delete"); //$NON-NLS-1$
				delFolder.setMnemonic('D');
				TreeTable tree = (TreeTable) e.getSource();
				Point p = e.getPoint();
				int col = tree.columnAtPoint(p);
				int row = tree.rowAtPoint(p);
				// Selects the row under the pointer first, so the last selected path component,
				// and with it the selected folder, match the clicked row rather than an earlier
				// selection.
				tree.changeSelection(row, col, false, false);
				Object obj = tree.getTree().getLastSelectedPathComponent();
				if (null != obj) {
					setSelectedFolder(obj.toString());
					delFolder.setEnabled(true);
					if (getSelectedFolder().equals(myfavourite))
						delFolder.setEnabled(false);
				}

				// A user folder's Delete item is enabled only when checkForVisibility passes: the
				// folder has no button list, an empty list, or at least one visible button.
				if (!getSelectedFolder().equals(myfavourite))
					delFolder.setEnabled(checkForVisibility(getSelectedFolder()));

				newFolder.setName("New Folder"); //$NON-NLS-1$
				newFolder.setMnemonic('N');
				newFolder.addActionListener(new ActionListener() {
					public void actionPerformed(final ActionEvent e) {
						// At most 20 user folders can exist. The 21st attempt shows the limit
						// error and creates nothing.
						if (noOfUserFolders >= 20) {
							FavouriteMsgDialog
									.showErrorDialog(
											FavouriteConst
													.getString("FavouriteMsg.Error"), FavouriteConst.getString("LimitExceeded"), FloatingAppPanel.getInstance()); //$NON-NLS-1$
							return;
						}
						String optionval = null;
						optionval = FavouriteMsgDialog
								.showInputDialog(
										FloatingAppPanel.getInstance(),
										FavouriteConst
												.getString("enterFolderName"), FavouriteConst.getString("folderSelect"), JOptionPane.PLAIN_MESSAGE, null, null, null); //$NON-NLS-1$
						// A null result means the dialog was cancelled. Otherwise surrounding
						// spaces are dropped before validation, so "  Work " becomes "Work".
						if (null == optionval) {
							logger.debug("Operation cancelled"); //$NON-NLS-1$
							return;
						} else {
							optionval = optionval.trim();
						}
						// If validateName has already shown the invalid-character dialog,
						// invalidChar is true and the cannot-create error is skipped.
						if (false == validateName(optionval)) {
							if (false == invalidChar) {
								FavouriteMsgDialog.showErrorDialog(FavouriteConst.getString("FavouriteMsg.Error"), FavouriteConst.getString("cannotCreateFolder"), FloatingAppPanel.getInstance()); //$NON-NLS-1$
							}
							return;
						}
						// The new folder becomes a child of the tree root, and the folder count
						// grows before the favourites menu is updated.
						node = new TreeNode(optionval);
						treemodel.getFavroot().addChild(node);
						noOfUserFolders++;
						// Counts the submenus already in the favourites menu, so the new folder's
						// submenu is inserted right after the existing folder submenus.
						int noOfUserFolder = 0;
						Component[] component = FavouriteParser.getInstance().getFavMenu().getMenuComponents();
						for (Component comp : component) {
							if (comp instanceof javax.swing.JMenu)
								noOfUserFolder++;
						}
						JMenu jm = new JMenu(optionval);
						FavouriteParser.getInstance().removeNoneMenu();
						FavouriteParser.getInstance().getFavMenu().insert(jm, noOfUserFolder);
						// With no earlier folders the new submenu sits at index 0, and a separator
						// is added at index 1 to part it from the items after it.
						if (noOfUserFolder == 0) {
							JSeparator menuSParator = new JSeparator();
							FavouriteParser.getInstance().getFavMenu().add(menuSParator, noOfUserFolder + 1);
						}
						// The scroll count is the screen height less 50, divided by 23. On a
						// 1080-pixel screen that is 1030 / 23 = 44.
						MenuScroller.setScrollerFor(jm, (ScreenToolKit.getScreenHeight() - 50) / 23, 200);
						// A new folder is empty, so its submenu holds a single disabled None
						// entry.
						JMenuItem jmi = new JMenuItem(FavouriteConst.getString("None")); //$NON-NLS-1$
						jm.add(jmi);
						jmi.setEnabled(false);
						FavouriteParser.getInstance().validateFavMenu();
						// Appends the name to the folder name list. refreshPanel uses that list's
						// order to list folder rows and to find tree rows.
						FavouriteStateMgr.getInstance().addToVal(optionval);
						treemodel.refreshModel();
						refreshPanel(myfavourite);
						// Queued behind pending events, so the root row is selected after the
						// refreshed model has been handled.
						SwingUtilities.invokeLater(new Runnable() {
							 public void run() {
								 		treeTable.changeSelection(0, 0, false, false);
							 }
						});
					}

					/**
					 * 
					 * 
					 * 
					 * @param optionval the folder name to check
					 * @return True if the name is non-empty, not in use, at most
					 *         255 chars long and has no invalid char, else false
					 */
					private boolean validateName(String optionval) {
						// Rejects a null or empty name, a name already in the folder name list, a
						// name over 255 characters, and a name containing any listed character.
						// Only the last case shows its own dialog. For example, "a/b" fails on the
						// slash, shows the invalid-string error and sets invalidChar.
						String str = "*\"?,/|<>";  //$NON-NLS-1$
						// Reset on each call, so an earlier failure does not suppress the caller's
						// error dialog this time.
						invalidChar = false;
						char[] ch = str.toCharArray();
						if (null != optionval && optionval.length() > 0) {
							if (FavouriteStateMgr.getInstance().isValContains(optionval)) {
								return false;
							} else if (optionval.length() > 255) {
									return false;
							} else {
								for (int i = 0; i < ch.length; i++) {
									if (optionval.indexOf(ch[i]) != -1) {
										FavouriteMsgDialog.showErrorDialog(
												FavouriteConst.getString("FavouriteMsg.Error"), FavouriteConst.getString("InvalidStr"), FloatingAppPanel.getInstance()); //$NON-NLS-1$
											invalidChar = true;
											return false;
									}
								}
							}

						} else {
							return false;
						}
						return true;
					}
				});

				JMenuItem paste = new JMenuItem(
						FavouriteConst.getString("pasteFavourites")); //$NON-NLS-1$
				paste.setName("Paste"); //$NON-NLS-1$
				paste.setMnemonic('P');
				paste.setEnabled(true);
				// Paste is offered only after some favourite has been copied.
				if (buttonToCopy == null)
					paste.setEnabled(false);
				paste.addActionListener(new ActionListener() {
					public void actionPerformed(final ActionEvent e) {
						if (null != buttonToCopy) {
							// Adds the copied favourite to the selected folder only when that
							// folder does not hold it yet. A duplicate shows the already-added
							// error and changes nothing.
							if (FavouriteStateMgr.getInstance()
									.getButtonInFolder(getSelectedFolder(),
											buttonToCopy) == -1) {
								FavouriteUI.getInstance()
										.addFavourite(
												buttonToCopy
														.getDescContainer(),
												getSelectedFolder());
								refreshPanel(getSelectedFolder());
							} else {
								FavouriteMsgDialog
										.showErrorDialog(
												FavouriteConst
														.getString("FavouriteMsg.Error"), FavouriteConst.getString("alreadyAdded"), FloatingAppPanel.getInstance()); //$NON-NLS-1$
							}
						}
					}
				});

				delFolder.addActionListener(new ActionListener() {
					public void actionPerformed(final ActionEvent e) {
						// A folder that still holds buttons cannot be deleted, so only an empty
						// folder reaches the confirmation dialog.
						if (FavouriteStateMgr.getInstance()
								.getButtonCountInFolder(getSelectedFolder()) > 0) {
							FavouriteMsgDialog
									.showErrorDialog(
											FavouriteConst
													.getString("FavouriteMsg.Error"), FavouriteConst.getString("cannotDeleteFolder"), FloatingAppPanel.getInstance()); //$NON-NLS-1$
							return;
						}

						int optionval = FavouriteMsgDialog
								.showConfDialog(
										FavouriteConst
												.getString("FavouriteMsg.Confirm"), FavouriteConst.getString("DeleteFolder"), //$NON-NLS-1$ //$NON-NLS-2$
										FloatingAppPanel.getInstance());
						if (optionval == FavouriteConst.OK_OPTION) {
							for (int i = 0; i < FavouriteStateMgr
									.getInstance()
									.getButtonCountInFolder(getSelectedFolder()); i++) {
								FavouriteButton favbtn = FavouriteStateMgr
										.getInstance().getFolderButton(
												getSelectedFolder(), i);
								FavouriteStateMgr.getInstance()
										.removeButtonFromFolder(
												getSelectedFolder(), favbtn);
								FavouriteUI.getInstance().delFavourite(
										favbtn.getDescContainer());
							}
							FavouriteStateMgr.getInstance().removeFolderMenu(
									getSelectedFolder());
							// Tree row 0 is the root, so the folder on tree row 3 is child 2 of
							// the root.
							treemodel.getFavroot().children.remove(row - 1);
							noOfUserFolders--;
							treemodel.refreshModel();
							// The name leaves the folder name list before the selection falls back
							// to the default folder. That folder is then shown from its first row.
							FavouriteStateMgr.getInstance().removeFromVal(
									getSelectedFolder());
							setSelectedFolder(myfavourite);
							scrollRectTo = 0;
							treeTable.expandAllNodes();
							refreshPanel(myfavourite);
							SwingUtilities.invokeLater(new Runnable() {
								 public void run() {
									 treeTable.changeSelection(0, 0, false, false);
								 }
							});
						}
					}
				});

				renameFolder.addActionListener(new ActionListener() {
					public void actionPerformed(final ActionEvent e) {
						// Opens the name dialog preset with the current folder name.
						String optionval = null;
						optionval = FavouriteMsgDialog
								.showInputDialog(
										FloatingAppPanel.getInstance(),
										FavouriteConst
												.getString("enterFolderName"), FavouriteConst.getString("folderRename"), JOptionPane.PLAIN_MESSAGE, null, null, getSelectedFolder()); //$NON-NLS-1$
						if (null == optionval) {
							logger.debug("Operation cancelled"); //$NON-NLS-1$
							return;
						} else
							optionval = optionval.trim();
						// An unchanged name fails validation as a duplicate and is silently
						// ignored. Other failures show the cannot-create error unless the
						// invalid-character dialog already appeared.
						if (false == validateName(optionval)) {
							if (optionval.equals(getSelectedFolder())) {
								return;
							}
							if (false == invalidChar) {
								FavouriteMsgDialog.showErrorDialog(
										FavouriteConst
												.getString("FavouriteMsg.Error"), FavouriteConst.getString("cannotCreateFolder"), FloatingAppPanel.getInstance()); //$NON-NLS-1$
								return;
							}
						} else {
							// The state manager, the tree node and the folder name list are
							// renamed, in that order, before the new name becomes the selection
							// and is shown.
							FavouriteStateMgr.getInstance().renameFolder(
									getSelectedFolder(), optionval);
							// The clicked tree row less one, for the root, indexes the root's
							// children.
							treemodel.getFavroot().children.get(row - 1).name = optionval;
							treemodel.refreshModel();
							FavouriteStateMgr.getInstance().renameVal(
									getSelectedFolder(), optionval);
							setSelectedFolder(optionval);
							refreshPanel(optionval);
							SwingUtilities.invokeLater(new Runnable() {
								 public void run() {
									 // Walks tree rows 0 up to the folder count, the root plus
									 // every user folder, and selects the row whose node now shows
									 // the new name instead of reusing the clicked row.
									 JTree objtree = treeTable.getTree();
									 for(int i=0;i <= noOfUserFolders;i++) {
										 	Object comp = objtree.getPathForRow(i).getLastPathComponent();
										 	if(comp!=null && comp.toString().equals(getSelectedFolder())) {
										 		treeTable.changeSelection(i, 0, false, false);
										 		break;
										 	}
									 }
								 }
							});
						}
					}

					/**
					 * 
					 * 
					 * 
					 * @param optionval the folder name to check
					 * @return True if the name is non-empty, not in use, at most
					 *         255 chars long and has no invalid char, else false
					 */
					private boolean validateName(String optionval) {
						// Same rules as the new-folder check. A name equal to the current one
						// fails here as a duplicate, which the caller treats as no change.
						String str = "*\"?,/|<>";  //$NON-NLS-1$
						invalidChar = false;
						char[] ch = str.toCharArray();
						if (null != optionval && optionval.length() > 0) {
							if (FavouriteStateMgr.getInstance().isValContains(
									optionval)) {
								return false;
							} else if (optionval.length() > 255) {
									return false;
							} else {
								for (int i = 0; i < ch.length; i++) {
									if (optionval.indexOf(ch[i]) != -1) {
										FavouriteMsgDialog
											.showErrorDialog(
													FavouriteConst
													.getString("FavouriteMsg.Error"), FavouriteConst.getString("InvalidStr"), FloatingAppPanel.getInstance()); //$NON-NLS-1$
										invalidChar = true;
										return false;
									}
								}
							}

						} else {
							return false;
						}
						return true;
					}

				});
				if (getSelectedFolder().equals(myfavourite) && row != -1) {
					menu.add(newFolder);
					menu.add(paste);
				} else if (row != -1) {
					menu.add(paste);
					menu.add(delFolder);
					menu.add(renameFolder);
				}

				return menu;
			}

			@Override
			public void mousePressed(MouseEvent e) {

			}

			@Override
			public void mouseReleased(MouseEvent e) {

			}

			@Override
			public void mouseEntered(MouseEvent e) {

			}

			@Override
			public void mouseExited(MouseEvent e) {

			}
		});

		// The tree table's header gets the favourite table's header width at the shared row
		// height. This is why the table must exist before this method runs.
		treeTable.getTableHeader().setReorderingAllowed(false);
		treeTable.getTableHeader().setPreferredSize(
				new Dimension(table.getTableHeader().getPreferredSize().width,
						ROWHEIGHT));
		treeTable.getTableHeader().setOpaque(false);
		scrollPane.getViewport().add(treeTable);
		treeTable.setTreeTableModel(treemodel);
		treeTable.setView(0);

		treePanel.add(scrollPane, BorderLayout.CENTER);
		treeTable.setShowGrid(false);
		treeTable.setBackground(Color.WHITE);
		treeTable.setSortable(true);
		// Only one folder can be selected at a time.
		treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	}

	/**
	 * Returns the tree model associated with the tree table.
	 * 
	 * @return The tree model associated with the tree table
	 */
	public TreeTableModel getTreeModel() {
		return treemodel;
	}

	/**
	 * Creates a new JScrollPane with the favorite table
	 * 
	 * @return A scrollpane containing the favorite table
	 */
	@Deprecated
	public JScrollPane getScrollPane() {
		// Each call wraps the table in a new scroll pane and replaces the field, so the field no
		// longer holds the pane that getTablePanel placed in the table panel.
		scrollPane = new JScrollPane(table);
		return scrollPane;
	}

	/**
	 * Returns the split pane containing the favorite tree table on the left and
	 * favorite table on the right.
	 * 
	 * @return The split pane containing tree and table
	 */
	public JSplitPane getSplitPane() {
		return splitpane;
	}

	/**
	 * Reads the favourite panel settings (the font size)
	 * 
	 */
	private void readFavouritePanelSettings() {
		// Reads the fontsize parameter from the FavouritePanelSettings block in the first area of
		// the portal style configuration. Any failure, such as a missing area, a missing value, or
		// text like "large" that does not parse, is logged at trace level and leaves the current
		// size, 12 by default.
		CommStyleInfo styleFiles = CommStyleManager.getInstance()
				.getCommonStyleFromDefaultAndProductStyle(
						"conf/mainfrm/app/portalstyleConfig"); //$NON-NLS-1$
		if (null != styleFiles) {
			try {
				DescContainer descContainer = styleFiles
						.getAreaDescContainer(0)
						.getDescContainer("FavouritePanelSettings"); //$NON-NLS-1$
				if (null != descContainer) {
					fontSize = Float.parseFloat(descContainer
							.getParasItemValue("fontsize")); //$NON-NLS-1$
				}

			} catch (Exception e) {
				logger.trace("Excetpion while reading the font size from configuration "
						+ e); //$NON-NLS-1$
			}
		}

	}

	/**
	 * Creates the favourite folders from the user's favourites style file.
	 * Checks for favourite folder list and create folder node in respect to it.
	 * 
	 */
	public void initializeFolders() {
		// The default folder is added first so that it holds index 0 of the folder name list.
		// refreshPanel lists folder rows from index 1 and matches list indices to tree rows.
		FavouriteStateMgr.getInstance().addToVal(myfavourite);
		CommStyleInfo styleFiles = CommStyleManager.getInstance()
				.getUserCommonStyleFile("favourites"); //$NON-NLS-1$
		if (null != styleFiles) {
			DescContainer dcn = styleFiles.getAreaDescContainer(
					0).getDescContainer("My Favourites"); //$NON-NLS-1$
			if (dcn != null) {
				// Only children of My Favourites whose type is JMenu become folders. A child with
				// no type counts as JMenuItem and is skipped.
				int childCount = dcn.getDescContainerCount();
				for (int i = 0; i < childCount; i++) {
					String val = ""; //$NON-NLS-1$
					String type = dcn.getDescContainer(i).getParasItemValue(
							"type"); //$NON-NLS-1$
					if (null == type) {
						type = "JMenuItem"; //$NON-NLS-1$
					}
					if (type.equals("JMenu")) { //$NON-NLS-1$
						// Commas in the stored name become four spaces, so "A,B" is shown and
						// keyed as "A    B".
						val = dcn.getDescContainer(i).getDescName()
								.replaceAll(",", "    "); //$NON-NLS-1$ //$NON-NLS-2$
						FavouriteStateMgr.getInstance().addToVal(val);
						node = new TreeNode(val);
						// No 20-folder cap applies while loading; the count just tracks the
						// folders read.
						noOfUserFolders++;
						treemodel.getFavroot().addChild(node);
					}
				}
			}
		}
	}

	/**
	 * Removes all the nodes from the tree table.
	 * 
	 */
	public void removeAllNodes() {
		// Drops the static tree table, empties the shared root and forgets any copied favourite.
		// refreshPanel needs a tree table, so a new panel must be constructed before it runs
		// again.
		treeTable = null;
		TreeTableViewModel.setTreeRootasEmpty();
		buttonToCopy = null;
	}

	/**
	 * Initialize the split pane and the table.
	 * Initialize the expand function of the tree table.
	 */
	void init() {
		// A Swing component has only one parent, so each panel is detached from its current
		// container before it goes back into the shared split pane.
		if (treePanel.getParent() != null)
			treePanel.getParent().remove(treePanel);
		splitpane.setLeftComponent(treePanel);
		splitpane.setContinuousLayout(true);
		if (tablePanel.getParent() != null) {
			tablePanel.getParent().remove(tablePanel);
		}
		tablePanel.setBackground(Color.white);
		tablePanel.setOpaque(true);
		splitpane.setRightComponent(tablePanel);
		// Expanding every node gives each user folder its own visible tree row, which the
		// row-index mapping in refreshPanel and the menus relies on.
		treeTable.expandAllNodes();
	}

	/**
	 * Returns panel containing table to display favorites
	 * 
	 * @return the panel containing the favorite table
	 */
	@SuppressWarnings({"serial"})
	private JPanel getTablePanel() {

		// Built once. The panel stays hidden until refreshPanel first fills the table.
		if (null == tablePanel) {
			tablePanel = new JPanel();
			tablePanel.setLayout(new GridBagLayout());
			tablePanel.setBorder(BorderFactory.createEtchedBorder());
			tablePanel.setOpaque(false);
			tablePanel.setVisible(false);
			createTable();
			scrollPane = new JScrollPane(table);
			table.setOpaque(false);
			final JTable resizeableTable = table;
			resizeableTable.getTableHeader().setReorderingAllowed(false);
			resizeableTable.getTableHeader().setOpaque(false);
			final JTableHeader header = resizeableTable.getTableHeader();
			header.setResizingAllowed(true);
			// A double left click on a column border resizes the column next to it to fit its
			// content, but only if both the header and the column allow resizing.
			header.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (SwingUtilities.isLeftMouseButton(e)
							&& e.getClickCount() == 2) {
						TableColumn tableColumn = getResizingColumn(e);
						if (tableColumn != null) {
							if (header.getResizingAllowed()
									&& tableColumn.getResizable())
								tableColumn
										.setPreferredWidth(getPreferredWidthForContent(tableColumn));
						}

					}
				}
			});
			resizeableTable.getTableHeader().setPreferredSize(
					new Dimension(resizeableTable.getWidth(), ROWHEIGHT));
			// The first resize event is ignored. Later ones keep the header's preferred width
			// equal to the table width at the shared row height.
			resizeableTable.addComponentListener(new ComponentAdapter() {
				boolean firstTime = false;
				@Override
				public void componentResized(ComponentEvent e) {
					if(firstTime == true){
						resizeableTable.getTableHeader().setPreferredSize(new Dimension(e.getComponent().getWidth(),ROWHEIGHT));
					}
					else{
						firstTime = true;
					}
				}
			});
			scrollPane.getViewport().setOpaque(false);
			scrollPane.setOpaque(false);
			scrollPane.setBorder(BorderFactory.createEtchedBorder());
			// The scroll pane fills the panel in both directions and takes all extra space.
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.fill = GridBagConstraints.BOTH;
			c.anchor = GridBagConstraints.NORTH;
			tablePanel.add(scrollPane, c);
			// A right click below the last table row shows a menu with only Paste, which pastes
			// into the selected folder.
			table.addMouseListener(new MouseListener() {
				@Override
				public void mouseClicked(final MouseEvent e) {
						Point p = e.getPoint();
						if (table.rowAtPoint(p) == -1) {
							if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
								ScreenToolKit.showPopupMenu(getFolderMenu(e), e);
							}
						}
				}
				private JPopupMenu getFolderMenu(final MouseEvent e) {
					JPopupMenu menu = new JPopupMenu();
					JMenuItem paste = new JMenuItem(FavouriteConst.getString("pasteFavourites")); //$NON-NLS-1$
					paste.setName("Paste");  //$NON-NLS-1$
					paste.setMnemonic('P');
					paste.setEnabled(true);
					if(buttonToCopy == null)
						paste.setEnabled(false);
					paste.addActionListener(new ActionListener() {
						public void actionPerformed(final ActionEvent e) {
								if(null != buttonToCopy) {
									if(FavouriteStateMgr.getInstance().getButtonInFolder(getSelectedFolder(), buttonToCopy) == -1) {
										FavouriteUI.getInstance().addFavourite(buttonToCopy.getDescContainer(),getSelectedFolder());
										refreshPanel(getSelectedFolder());
									}
									else {
										FavouriteMsgDialog.showErrorDialog(FavouriteConst.getString("FavouriteMsg.Error"), FavouriteConst.getString("alreadyAdded"), FloatingAppPanel.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
								}
							}
						}
					});

					menu.add(paste);
					return menu;
				}
				@Override
				public void mousePressed(MouseEvent arg0) {
					
				}
				@Override
				public void mouseReleased(MouseEvent arg0) {
					
				}
				@Override
				public void mouseEntered(MouseEvent arg0) {
					
				}
				@Override
				public void mouseExited(MouseEvent arg0) {
					
				}
			});

		}
		return tablePanel;
	}
	
	/**
	 * Function for finding preferred width of the column based on its content
	 * @param column
	 * @return preferred width
	 */
	protected int getPreferredWidthForContent(TableColumn column) {
		// Measures the column's widest text with a fresh JLabel's default font metrics: function
		// names for favourite buttons in column 0, and each cell's string otherwise, including
		// folder names. The header text is also measured, and 15 pixels of padding are added at
		// the end.
		int width = 0;
		int columnIndex = table.convertColumnIndexToView(column
				.getModelIndex());
		TableCellRenderer cellRender = null;
		Object item = null;
		Component comp = null;
		JLabel labelComp = new JLabel();
		Font font = labelComp.getFont();
		FontMetrics fontMetrics = labelComp.getFontMetrics(font);
		int count = table.getRowCount();
		for (int i = 0; i < count; i++) {
			cellRender = table.getCellRenderer(i, columnIndex);
			item = table.getValueAt(i, columnIndex);
			comp = cellRender.getTableCellRendererComponent(table, item,
					false, false, i, columnIndex);
			Object obj = null;
			// Column 0 holds either favourite buttons or folder name strings. A folder name fails
			// the cast and is measured as its own text.
			if (columnIndex == 0) {
				try {
					obj = ((FavouriteButton) table.getValueAt(i, columnIndex))
							.getFunctionName();
				} catch (ClassCastException ex) {
					obj = item;
					logger.trace("Class cast exception while calculation width"); //$NON-NLS-1$
				}
			} else {
				obj = (Object) item;
			}
			width = Math.max(fontMetrics.stringWidth(obj.toString()), width);

			if (columnIndex == 0)
				width += 30;
		}
		width = Math.max(fontMetrics.stringWidth(table
				.getColumnName(columnIndex)), width);
		width += 15;
		return width;
	}
	
	/**
	 * Function for finding which column to be resized based on the mouse
	 * @param e The mouse event in the favourite panel
	 * @return resized column
	 */
	protected TableColumn getResizingColumn(MouseEvent e) {
		// Returns the column whose border lies within 3 pixels of the click, or null. For a column
		// spanning x 520 to 780, the shrunk rectangle is 523 to 777. A click at 600 returns null,
		// a click at 778 (right of the 650 midpoint) returns that column, and a click at 521
		// returns the column before it.
		if (e == null) {
			throw new IllegalArgumentException("e is null.");
		}
		Point p = e.getPoint();
		int column = table.getTableHeader().columnAtPoint(p);
		if (column == -1)
			return null;
		JTableHeader header = table.getTableHeader();
		Rectangle rect = header.getHeaderRect(column);
		rect.grow(-3, 0);
		if (rect.contains(p))
			return null;
		int midPoint = rect.x + rect.width / 2;
		int columnIndex = 0;
		// In right-to-left layout the halves swap roles, since the previous column lies to the
		// right.
		if (header.getComponentOrientation().isLeftToRight()) {
			columnIndex = (p.x < midPoint) ? column - 1 : column;
		} else {
			columnIndex = (p.x < midPoint) ? column : column - 1;
		}
		// The outer edge of the first column has no column before it, so nothing is resized.
		if (columnIndex == -1)
			return null;
		TableColumn tableColumn = header.getColumnModel().getColumn(
				columnIndex);
		return tableColumn;
	}

	/**
	 * Creates the JTable object with own customize.
	 * 
	 * Creates the JTable object and specify DefaultTableModel for the JTable.
	 * Specify different listeners for JTable.
	 */
	private void createTable() {
		// Created only once, and its model is the shared dataModel that refreshPanel fills.
		if (table == null) {
			Object[] columnNames = {
					FavouriteConst.getString("function"), FavouriteConst.getString("menupath"), FavouriteConst.getString("application") }; //$NON-NLS-1$
			table = new FavoriteTable(getFavouriteTableModel(columnNames));
		}
	}

	/**
	 * Generates data model for the favorite table.
	 * 
	 * Specifies the class type and cell edit state of each column.
	 * 
	 * @param columnNames the column headers
	 * @return the favorite table model
	 */
	private TableModel getFavouriteTableModel(final Object[] columnNames) {
		if (null == dataModel) {
			dataModel = new DefaultTableModel(columnNames, 0) {
				// Every one of the three columns reports FavouriteButton, so the HyperLinkRender
				// registered for that class also draws folder names, menu paths and application
				// names.
				public Class getColumnClass(int index) {
					switch (index) {
					case 0:
						return FavouriteButton.class;
					case 1:
						return FavouriteButton.class;
					case 2:
						return FavouriteButton.class;
					default:
						return String.class;
					}
				}

				// Cells are never edited in place; changes go through the menus and through drag
				// and drop.
				public boolean isCellEditable(int row, int col) {
					return false;
				}
			};
		}
		return dataModel;
	}

	/**
	 * Brings the given button to the front of this panel.
	 * 
	 * @param button the button to bring to the front
	 */
	public void setSelected(FavouriteButton button) {
		// getComponentZOrder is -1 for a button that is not a child of this panel and 0 for one
		// already in front, so only a child further back is moved to the front.
		if (getComponentZOrder(button) > 0) {
			setComponentZOrder(button, 0);
		}
	}

	/**
	 * Refreshes the panel with the contents of the default favourite folder.
	 */
	public void refreshPanel() {
		refreshPanel(myfavourite);
	}

	/**
	 * Selects the given folder in the tree and fills the favorite table with
	 * its sub folders and visible favourite buttons.
	 * 
	 * @param folderName the folder to display
	 */
	public void refreshPanel(String folderName) {
		// Selects the tree row whose index equals the folder's position in the folder name list.
		// This assumes the expanded tree lists folders in that order, with the default folder
		// first.
		treeTable.expandAllNodes();
		ArrayList<?> folders = FavouriteStateMgr.getInstance().getVal();
		for (int i = 0; i < folders.size(); i++) {
			if (folders.get(i).equals(folderName)) {
				treeTable.changeSelection(i, 0, false, false);
				break;
			}
		}
		Object[] rowData = new Object[1];
		table.clearSelection();
		// Clearing the data vector directly removes every row before the rows are rebuilt.
		dataModel.getDataVector().clear();
		// the default folder also lists the user folders
		if (folderName.equals(myfavourite)) {
			// Indices from 1 skip the default folder itself, so with two user folders the table
			// starts with two folder rows whose path and application cells are empty.
			int size = FavouriteStateMgr.getInstance().valSize();
			for (int i = 1; i < size; i++) {
				Object[] folderRow = { FavouriteStateMgr.getInstance().getValElementAt(i), "", "" }; //$NON-NLS-1$ //$NON-NLS-2$
				dataModel.addRow(folderRow);
			}
		}
		FavouriteStateMgr stateMgr = FavouriteStateMgr.getInstance();
		int buttonCount = stateMgr.getButtonCountInFolder(folderName);
		// An empty folder still shows its folder rows, if it has any, and the table is resized to
		// them.
		if (buttonCount == 0) {
			updateTable();
			tablePanel.setVisible(true);
			return;
		}
		tablePanel.setVisible(true);
		int xIndex = 0;
		for (int i = 0; i < buttonCount; i++) {
			FavouriteButton favBtn = stateMgr.getFolderButton(folderName, i);
			// A button is listed only if its application, popup menu manager and menu item
			// properties can all be found. Otherwise it is left out without a message.
			if (null != favBtn) {
				String appId = favBtn.getAppId();
				String menuId = favBtn.getMenuID();
				Application application = ApplicationManager.getInstance().getApplication(appId);
				if (null != application) {
					AppPopupMenuManager popupMenuManager = application.getPopupMenuManager();
					if (null != popupMenuManager) {
						AppMenuItemProperties menuItemProperties = popupMenuManager
								.getAppMenuItemProperties(menuId, true);
						if (null != menuItemProperties) {
							String menupath = getMenupath(menuItemProperties);
							// Stops at the 201st button, index 200, and drops it and all after it.
							if (i >= 200) {
								logger.trace("Maximum nuber of favourtes are reached "); //$NON-NLS-1$
								break;
							}
							try {
								favBtn.isVisible();
								favBtn.isEnabled();
								// Authority comes from the button's action when it has one or one
								// can be created. Otherwise it comes from the command manager's
								// authority view for the button's command.
								if (null == favBtn.getAction()) {
									favBtn.initAction(favBtn);
								}
								AuthorityAction action = favBtn.getAction();
								if (null != action) {
									boolean visible = action.isActionVisible();
									// An interrupted thread ends the refresh at once, keeping the
									// rows added so far and skipping updateTable.
									if (Thread.currentThread().isInterrupted()) {
										return;
									}
									boolean enabled = action.isActionEnabled();
									if (Thread.currentThread().isInterrupted()) {
										return;
									}
									favBtn.setVisible(visible);
									favBtn.setEnabled(enabled);
								} else {
									String command = favBtn.getCommand();
									CommandManager commandManager = CommandManager.getInstance();
									AuthorityView authorityView = commandManager.getAuthorityViewAction(command);
									if (null != authorityView) {
										boolean securityChecked = commandManager.securityInfoCheck(command);
										boolean visible = authorityView.isVisible(command);
										if (Thread.currentThread().isInterrupted()) {
											return;
										}
										boolean enabled = authorityView.isEnabled(command);
										if (Thread.currentThread().isInterrupted()) {
											return;
										}
										// On the command path a button is enabled only when both
										// its security check and the view's enabled state pass.
										favBtn.setEnabled(securityChecked && enabled);
										favBtn.setVisible(visible);
									}
								}
							} catch (Throwable t) {
								// Any failure while checking authority is logged, and the button
								// keeps the visible and enabled state it already had.
								logger.trace("IView Handled Error while updating  Visibilityof Favouritebuttons " //$NON-NLS-1$
										+ favBtn.getButtonName(), t);
							}
							// Hidden buttons get no row and no x index. For buttons A visible, B
							// hidden and C visible, A gets index 0 and C gets index 1.
							if (false == favBtn.isVisible()) {
								continue;
							}
							rowData[0] = favBtn;
							favBtn.setXIndex(xIndex);
							favBtn.setNeedCommit(true);
							// Column 0 holds the button itself, for rendering and dragging. The
							// other two columns hold its menu path and application name.
							Object[] buttonRow = { favBtn, menupath, favBtn.getAppName() };
							dataModel.addRow(buttonRow);
							xIndex++;
						}
					}
				}
			}
		}
		updateTable();
	}

	/**
	 * Builds the menu path ("menu - sub menu") of the given menu item.
	 * 
	 * @param properties the menu item properties
	 * @return the menu path, or null if the item is not found
	 */
	private String getMenupath(AppMenuItemProperties properties) {
		// Scans the application's top-level menus and joins the top menu with the menu that
		// directly holds the item, leaving out any menus in between. An item under File, Export,
		// Images gives "File - Images", and an item directly in File gives "File".
		String menuPath = null;
		String appId = properties.getAPPId();
		MenuSet menuSet = ApplicationManager.getInstance().getAppPopUpMenuManager(appId).getMenuset();
		int menuCount = menuSet.getMenuCount();
		for (int i = 0; i < menuCount; i++) {
			Menu menu = menuSet.getMenu(i);
			Menu parentMenu = getParentMenu(menu, properties.getID());
			if (parentMenu != null) {
				StringBuffer path = new StringBuffer(3);
				path.append(ApplicationUtilities.replacePopupMenuMnemonic(menu.getText()));
				if (menu != parentMenu) {
					path.append(" - "); //$NON-NLS-1$
					path.append(ApplicationUtilities.replacePopupMenuMnemonic(parentMenu.getText()));
				}
				return path.toString();
			}
		}
		// Still null here when no top-level menu contains the id.
		return menuPath;
	}

	/**
	 * Finds the menu which directly contains the item with the given id.
	 * 
	 * @param menu the menu to search recursively
	 * @param menuId the id of the menu item
	 * @return the containing menu, or null if not found
	 */
	private Menu getParentMenu(Menu menu, String menuId) {
		// Searches depth first: each submenu is searched before its own id is compared, and the
		// menu whose direct child has the id is returned. Components that are not
		// IComminiProperties have no id and never match.
		int componentCount = menu.getMenuComponentCount();
		for (int i = 0; i < componentCount; i++) {
			Component comp = menu.getMenuComponent(i);
			if (comp instanceof Menu) {
				Menu parentMenu = getParentMenu((Menu) comp, menuId);
				if (null != parentMenu) {
					return parentMenu;
				}
			}
			String id = comp instanceof IComminiProperties ? ((IComminiProperties) comp).getID()
					: null;
			if (id != null && id.equals(menuId)) {
				return menu;
			}
		}
		return null;
	}

	/**
	 * Resizes the visible area of the favorite table to its rows and repaints
	 * it.
	 */
	private void updateTable() {
		if (dataModel.getRowCount() <= TABLE_VISIBLE_MAXROW) {
			table.setPreferredScrollableViewportSize(new Dimension(TABLE_WIDTH,
					dataModel.getRowCount() * ROWHEIGHT));
		} else {
			table.setPreferredScrollableViewportSize(new Dimension(TABLE_WIDTH,
					TABLE_HEIGHT));
		}
		table.clearSelection();
		// Brings the row stored in scrollRectTo into view, for example the row where a favourite
		// was just dropped.
		table.scrollRectToVisible(new Rectangle(table.getCellRect(scrollRectTo, 0, true)));
		table.revalidate();
		table.repaint();
	}

	/**
	 * Favourite table with a fixed row height, three fixed-width columns, a link-style renderer,
	 * row drag and drop, and tooltips taken from cell contents.
	 */
	private class FavoriteTable extends JTable {

		FavoriteTable(TableModel dataModel) {
			super(dataModel);
			// The JTable constructor has already called updateUI, so FixedTableUI is installed
			// before init runs.
			init();
		}

		/**
		 * Intialize the favorite table:
		 * 
		 * 
		 */
		private void init() {

			logger.trace("begin to initilize favourite table "); //$NON-NLS-1$
			// Rows are separated by 5 pixels of vertical spacing. With AUTO_RESIZE_OFF the three
			// 260-pixel columns keep their widths, 780 in total.
			setIntercellSpacing(new Dimension(0, 5));
			setShowGrid(false);
			putClientProperty("terminateEditOnFocusLost", Boolean.TRUE); //$NON-NLS-1$
			setFillsViewportHeight(true);
			setRowHeight(ROWHEIGHT);
			setPreferredScrollableViewportSize(new Dimension(TABLE_WIDTH,
					TABLE_HEIGHT));
			setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// This is to give a transparent effect to header
			getTableHeader().setOpaque(false);

			// column widths
			TableColumn column = getColumnModel().getColumn(0);
			int prferedWidth = 260;
			column.setPreferredWidth(prferedWidth);
			column.setWidth(prferedWidth);
			column.setResizable(true);
			TableColumn column1 = getColumnModel().getColumn(1);
			int prferedWidth1 = 260;
			column1.setPreferredWidth(prferedWidth1);
			column1.setWidth(prferedWidth1);
			column1.setResizable(true);
			TableColumn column2 = getColumnModel().getColumn(2);
			int prferedWidth2 = 260;
			column2.setPreferredWidth(prferedWidth2);
			column2.setWidth(prferedWidth2);
			column2.setResizable(true);

			// cell render options
			HyperLinkRender render = new HyperLinkRender();
			setDefaultRenderer(FavouriteButton.class, render);
			addMouseListener(render);
			addMouseMotionListener(render);
			// A drop can land on a row, which moves a favourite into that folder, or between rows,
			// which reorders favourites.
			setDropMode(DropMode.ON_OR_INSERT_ROWS);
			setTransferHandler(new FavouriteTransferHandler());
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			getSelectionModel().setSelectionInterval(0, 0);
			logger.trace("end to initilize favourite table "); //$NON-NLS-1$
		}

		/**
		 * Installs FixedTableUI on every look-and-feel update, so its mouse handler always
		 * replaces the default one.
		 */
		public void updateUI() {
			setUI(new FixedTableUI());
		}

		/**
		 * Shows the function name for a favourite cell and the cell text for a string cell; an
		 * empty string gives no tooltip. Points outside the rows, and values that fail the checks,
		 * fall back to the table's own tooltip text.
		 */
		public String getToolTipText(MouseEvent e) {
			Point p = e.getPoint();
			int column = columnAtPoint(p);
			int row = rowAtPoint(p);
			if( row < table.getRowCount() && row >= 0) {
				try {
					Object val = table.getValueAt(row, column);
					if (val instanceof FavouriteButton) {
						return ((FavouriteButton) val).getFunctionName();
					} else if (null != val) {
						String temp = (String) val;
						if (temp.length() == 0)
							return null;
						else
							return temp;
					} 
				} catch (Exception ex) {
					logger.debug("Exception caught while showing tooltip"); //$NON-NLS-1$
				}
			}
			return super.getToolTipText();
		}
	}

	/**
	 * Renders favourite cells as links and handles clicks on them, showing
	 * the folder menu or the favourite button menu.
	 * 
	 */
	private class HyperLinkRender extends EditableRenderer implements
			MouseListener, MouseMotionListener {

		/**
		 * Scratch rectangles reused by each render call for the cell's inner area and for the
		 * laid-out icon and text.
		 */
		private Rectangle actaulRect = new Rectangle();
		private Rectangle iconRect = new Rectangle();
		private Rectangle textRect = new Rectangle();
		private int rowIndex = -1;
		private int colIndex = -1;
		private boolean isRollover = false;
		/**
		 * Column of the cell being rendered. setValue reads it so that folder icons appear only in
		 * column 0.
		 */
		private int colval = -1;
		/**
		 * Shown for a favourite that is not executable or has no image of its own.
		 */
		private ImageIcon favIcon = new ImageIcon(FavouritePanel.class.getResource("default_favourite.png")); //$NON-NLS-1$

		/**
		 * This method is to change the appearance of the cell.
		 * 
		 * 
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object obj, boolean selected, boolean focus, int row, int col) {
			// Recorded before the superclass call, which may call setValue for this same cell.
			colval = col;
			Component c = super.getTableCellRendererComponent(table, obj,
					selected, focus, row, col);
			setFont(getFont().deriveFont(Font.PLAIN,FavouritePanel.this.fontSize));
			int intercellwidth = table.getColumnModel().getColumnMargin();
			int intercellHeight = table.getRowMargin();

			int cellColumnWidth = table.getColumnModel().getColumn(col)
					.getWidth();
			int cellColumnHeight = table.getRowHeight(row);

			// Lays out icon and text inside the cell less margins and insets. The preferred width
			// becomes icon plus text plus 5 pixels, and isPointInPreferredSize uses it to limit
			// presses to the drawn content.
			Insets ins = getInsets();

			actaulRect.x = ins.left;
			actaulRect.y = ins.top;
			actaulRect.width = cellColumnWidth - intercellwidth - ins.right
					- actaulRect.x;
			actaulRect.height = cellColumnHeight - intercellHeight - ins.bottom
					- actaulRect.y;

			String clippedText = SwingUtilities.layoutCompoundLabel(this,
					getFontMetrics(getFont()), getText(), getIcon(),
					getVerticalAlignment(), getHorizontalAlignment(),
					getVerticalTextPosition(), getHorizontalTextPosition(),
					actaulRect, iconRect, textRect, getIconTextGap());

			int pre_width = iconRect.width + textRect.width + 5;

			setPreferredSize(new Dimension(pre_width, getPreferredSize().height));

			if (isEnabled()) {
				if (!table.isEditing() && rowIndex == row
						&& colIndex == col && isRollover
						&& false == isDrag) {
					if (col == 0) {
						setText("<html><font>" + clippedText + "</html>");  //$NON-NLS-1$//$NON-NLS-2$
						if (false == isDrag) {
							table.setCursor(Cursor
									.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						}
					}
				}
				if (c instanceof JComponent) {
					JComponent jc = (JComponent) c;
					setBorder(null);
					jc.setOpaque(false);
				}
				// Selected cells become opaque in the look-and-feel selection colours. Other cells
				// are transparent with the table's own colours.
				if (selected) {
					((JComponent) c).setOpaque(true);
					c.setForeground(UIManager
							.getColor("Table.selectionForeground"));  //$NON-NLS-1$
					c.setBackground(UIManager
							.getColor("Table.selectionBackground"));  //$NON-NLS-1$
				} else {
					c.setForeground(table.getForeground());
					c.setBackground(table.getBackground());

				}
			} else {
				// A disabled cell stays transparent and gets no colour changes.
				setBorder(null);
				JComponent jc = (JComponent) c;
				jc.setOpaque(false);
				return c;
			}

			return c;
		}

		
		/**
		 * Sets the cell's text, icon and enabled state for a favourite button
		 * or a folder name.
		 * 
		 */
		public void setValue(Object value) {

			// A favourite button gets a 7-pixel left padding, its own image scaled to 25 × 25 when
			// executable (otherwise the default favourite icon), its function name and its enabled
			// state. Any other value shows as text, with the folder icon only in column 0 and only
			// for a known folder name.
			if (value instanceof FavouriteButton) {
				FavouriteButton favBtn = (FavouriteButton) value;
				setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 0));
				setIconTextGap(5);
				ImageIcon _img = favBtn.getImage();
				if (favBtn.isExecutable() && null != _img) {
					int width = 25;
					int height = 25;
					Image img = _img.getImage();
					img = img.getScaledInstance(width, height,
							Image.SCALE_SMOOTH);
					ImageIcon image = new ImageIcon(img);
					setIcon(image);
				} else {
					setIcon(favIcon);
				}
				setText(favBtn.getFunctionName());
				setEnabled(favBtn.isEnabled());
			} else {
				setText(value.toString());
				setIcon(null);
				if (FavouriteStateMgr.getInstance().isValContains(
						value.toString()) && colval == 0)
					setIcon(folIcon);
				setEnabled(true);
			}
		}

		
		/**
		 * This method validates whether a column is defined by FavouriteButton.  
		 *  
		 */
		private boolean isHyperColumn(JTable table, int col) {
			return (col >= 0 && table.getColumnClass(col).equals(
					FavouriteButton.class));
		}

		@Override
		public void mouseMoved(MouseEvent e) {

		}

		@Override
		public void mouseExited(MouseEvent e) {

		}

		@Override
		public void mouseClicked(MouseEvent e) {
			// Acts on the value in column 0 of the clicked row, whichever column was hit.
			JTable table = (JTable) e.getSource();
			int row = table.rowAtPoint(e.getPoint());
			if (row > table.getRowCount() || row < 0){
				return;
			}
			Object obj = table.getValueAt(row, 0);
			String val = obj.toString();
			FavouriteButton favBtn = null;
			// A double left click runs a favourite and marks the system busy meanwhile. A folder
			// name fails the cast and opens that folder instead, selecting tree row row + 1
			// because tree row 0 is the root.
			if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
				try {
					favBtn = (FavouriteButton) table.getValueAt(row, 0);
					if (null != favBtn) {
						ScreenToolKit.setSystemBusy(true);
						favBtn.processClick(favBtn);
						ScreenToolKit.setSystemBusy(false);
					}
				} catch (Exception ex) {
					if (FavouriteStateMgr.getInstance().isValContains(val)) {
						refreshPanel(val);
						setSelectedFolder(val);
						treeTable.changeSelection(row + 1, 0, false, false);
					}
					ScreenToolKit.setSystemBusy(false);
				}
				// Opens the folder when column 0 holds a known folder name.
				if (FavouriteStateMgr.getInstance().isValContains(val)) {
					refreshPanel(val);
					setSelectedFolder(val);
				}

			}else if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
				try {
					favBtn = (FavouriteButton) table.getValueAt(row, 0);
					if (null != favBtn && favBtn.isEnabled()) {
						JPopupMenu contextMenu = getDeletePopupMenu(favBtn);
						table.changeSelection(row, 0, false, false);
						ScreenToolKit.showPopupMenu(contextMenu, e);
					}
				} catch (ClassCastException ex) {
					if (FavouriteStateMgr.getInstance().isValContains(val)) {
						JPopupMenu contextMenu = getFolderPopupMenu(e, val);
						table.changeSelection(row, 0, false, false);
						ScreenToolKit.showPopupMenu(contextMenu, e);
					}
				}
			} else {
				// Any other click only selects the row.
				table.setRowSelectionInterval(row, row);
			}
		}

		
		/**
		 * This method is to create popup menu items with the options
		 * Delete and Copy.
		 * 
		 * 
		 */
		private JPopupMenu getDeletePopupMenu(final FavouriteButton button) {

			// Copy keeps a reference to this button for later Paste actions. Delete asks for
			// confirmation, then removes the button from the selected folder in both the state
			// manager and the favourites UI.
			JPopupMenu menu = new JPopupMenu();
			JMenuItem delete = new JMenuItem(FavouriteConst.getString("DeleteFavourites")); //$NON-NLS-1$
			JMenuItem copy = new JMenuItem(FavouriteConst.getString("CopyFavourites")); //$NON-NLS-1$
			copy.setName("Copy");  //$NON-NLS-1$
			copy.setMnemonic('C');
			copy.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					buttonToCopy = button;
				}
			});
			delete.setName("Delete");  //$NON-NLS-1$
			delete.setMnemonic('D');
			delete.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					int optionval = FavouriteMsgDialog.showConfDialog(
							FavouriteConst.getString("FavouriteMsg.Confirm"), FavouriteConst.getString("DeleteConfirm"), FloatingAppPanel.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
					if (optionval == FavouriteConst.OK_OPTION) {
						FavouriteStateMgr.getInstance().removeButtonFromFolder(
								getSelectedFolder(), button);
						FavouriteUI.getInstance().delFavourite(
								button.getDescContainer());
						refreshPanel(getSelectedFolder());
					}
				}
			});

			menu.add(copy);
			menu.add(delete);
			return menu;

		}

		@Override
		public void mouseDragged(MouseEvent e) {
			// Pressing or dragging marks a drag in progress and release clears it, so the rollover
			// styling stays off during a drag.
			isDrag = true;
		}

		@Override
		public void mouseEntered(MouseEvent e) {
		}

		@Override
		public void mousePressed(MouseEvent e) {
			isDrag = true;
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			isDrag = false;
		}
	}

	/**
	 * Transfers favourite buttons as themselves within the table. Dropping onto a folder row moves
	 * the button into that folder, and dropping between rows reorders buttons.
	 */
	private class FavouriteTransferHandler extends TransferHandler {

		@Override
		protected Transferable createTransferable(JComponent c) {
			// Exports the button in column 0 of the selected row. A folder row fails the cast, and
			// no selection gives an index error; both return null instead of a button.
			JTable table = (JTable) c;
			FavouriteButton object = null;
			DefaultTableModel model = (DefaultTableModel) table.getModel();
			int row = table.getSelectedRow();
			int col = table.getSelectedColumn();
			try {
				object = (FavouriteButton) model.getValueAt(row, 0);
			} catch (ClassCastException e) {
				logger.debug("Cannot drag folder"); //$NON-NLS-1$
			} catch (ArrayIndexOutOfBoundsException e) {
				logger.debug("Button not available in the specified index"); //$NON-NLS-1$
			}
			return object;
		}

		@Override
		public boolean canImport(TransferHandler.TransferSupport support) {
			JTable table = (JTable) support.getComponent();
			Point p = support.getDropLocation().getDropPoint();
			String folderName = myfavourite;
			JTable.DropLocation tableDrop = (JTable.DropLocation) support
					.getDropLocation();
			boolean isDropValid = support.isDrop()
					&& support
							.isDataFlavorSupported(getDragAndDropPanelDataFlavor());
			try {
				int draggedRow = table.rowAtPoint(p);
				int draggedCol = table.columnAtPoint(p);
				// The target row is clamped: above the rows it becomes 0, and one past the last
				// row becomes the last row.
				int targetRow = draggedRow;

				if (targetRow < 0) {
					targetRow = 0;
				}
				if (targetRow >= table.getRowCount()) {
					targetRow = targetRow - 1;
				}

				if (null == table.getModel().getValueAt(draggedRow, 0)) {
					isDropValid = false;
				}

				// A pointer over a cell's content selects that row; otherwise the selection is
				// cleared.
				if (isPointInPreferredSize(table, p, false)) {
					table.changeSelection(draggedRow, draggedCol, false, false);
					isDropValid = false;
				} else {
					table.clearSelection();
				}
				try {
					Object obj = support.getTransferable().getTransferData(
							dragAndDropPanelDataFlavor);
					// The result from here replaces the earlier checks. When the dragged button
					// comes from the default folder, a drop between rows inside the folder rows is
					// refused, and anything else is accepted. With 3 user folders, inserting at
					// row 1 is refused, while dropping onto row 1 is allowed.
					folderName = getCurrentFolder((FavouriteButton) obj);
					if ((folderName.equals(myfavourite))
							&& (targetRow < noOfUserFolders)
							&& (tableDrop.isInsertRow())) {
						isDropValid = false;
					} else {
						isDropValid = true;
					}
				} catch (UnsupportedFlavorException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The cursor shows a move drop while the drop is valid.
				table.setCursor(isDropValid ? DragSource.DefaultMoveDrop : Cursor.getDefaultCursor());
			} catch (ArrayIndexOutOfBoundsException ex) {
				// Reached when the pointer is outside the rows, since getValueAt then gets row -1.
				// The default cursor is restored, and the result of the drop and flavor checks is
				// kept.
				logger.debug("iview handled exception"); //$NON-NLS-1$
				table.setCursor(Cursor.getDefaultCursor());
			}
			return isDropValid;
		}

		public int getSourceActions(JComponent c) {
			// Both move and copy are offered, though FixedTableUI starts the drag as COPY.
			return MOVE | COPY;
		}

		public boolean importData(TransferHandler.TransferSupport support) {
			JTable table = (JTable) support.getComponent();
			JTable.DropLocation tableDrop = (JTable.DropLocation) support
					.getDropLocation();
			String folder = myfavourite;
			int atOne = tableDrop.getRow() - 1;
			if (atOne == -1)
				atOne = 0;
			if (atOne >= table.getRowCount()) {
				atOne = atOne - 1;
			}
			// The drop row is clamped into the table; for example, a drop after the last of 10
			// rows gives row 9. It also becomes the row to scroll to after the refresh.
			int draggedRow = tableDrop.getRow();
			if (draggedRow < 0) {
				draggedRow = 0;
			}
			if (draggedRow >= table.getRowCount()) {
				draggedRow = draggedRow - 1;
			}
			scrollRectTo = draggedRow;
			try {
				Transferable t = support.getTransferable();
				Object obj = t.getTransferData(dragAndDropPanelDataFlavor);
				if (obj instanceof FavouriteButton) {
					String fromFolder = getCurrentFolder((FavouriteButton) obj);
					// From the default folder, rows below the user folder count are folder rows,
					// and the button moves into that folder. Later rows reorder: with 3 user
					// folders, a drop at row 5 moves the button to index 2.
					if (fromFolder.equals(folder)) {
						if (draggedRow < noOfUserFolders)
							pasteToFolder(table.getValueAt(draggedRow, 0)
									.toString(), (FavouriteButton) obj);
						else {
							int draggedToIndex = draggedRow - noOfUserFolders;
							FavouriteStateMgr.getInstance().moveButton(
									(FavouriteButton) obj, draggedToIndex);
							refreshPanel(fromFolder);
						}
					} else {
						// Other folders show no folder rows, so the drop row is the button index
						// directly.
						FavouriteStateMgr.getInstance().moveButton(
								(FavouriteButton) obj, draggedRow);
						refreshPanel(fromFolder);
					}
				}
				table.setCursor(Cursor.getDefaultCursor());
			} catch (UnsupportedFlavorException e1) {
				logger.trace("Exception while importdata "); //$NON-NLS-1$
				table.setCursor(Cursor.getDefaultCursor());
				return false;
			} catch (IOException e1) {
				logger.trace("Exception while importdata "); //$NON-NLS-1$
				table.setCursor(Cursor.getDefaultCursor());
				return false;
			}
			return true;
		}

		/**
		 * Moves a button into the named folder: it is added there, removed from the folder
		 * currently shown, and the view is refreshed. If the target already holds it, an error is
		 * shown and nothing changes.
		 */
		private void pasteToFolder(String val, FavouriteButton button) {
			if (null != button) {
				if (FavouriteStateMgr.getInstance().getButtonInFolder(val,
						button) == -1) {
					FavouriteUI.getInstance().addFavourite(
							button.getDescContainer(), val);
					FavouriteStateMgr.getInstance().removeButtonFromFolder(
							getSelectedFolder(), button);
					FavouriteUI.getInstance().delFavourite(
							button.getDescContainer());
					refreshPanel(getSelectedFolder());
				} else {
					FavouriteMsgDialog
							.showErrorDialog(FavouriteConst
									.getString("FavouriteMsg.Error"), FavouriteConst.getString("alreadyAdded"), FloatingAppPanel.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}

		@Override
		protected void exportDone(JComponent c, Transferable t, int act) {
			// Ends the drag state and restores the cursor once the export finishes, whether or not
			// anything was dropped.
			isDrag = false;
			table.setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Table UI whose mouse handler starts a drag on every drag event and ignores presses outside a
	 * cell's drawn content. It also paints an insert line at the drop location.
	 */
	private class FixedTableUI extends BasicTableUI {
		private MouseInputHandler handler = new MouseInputHandler() {
			public void mouseDragged(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				TransferHandler th = table.getTransferHandler();
				// The default drag handling runs first; then the table's transfer handler starts
				// the drag as COPY.
				super.mouseDragged(e);
				th.exportAsDrag(table, e, TransferHandler.COPY);
			}

			public void mousePressed(MouseEvent e) {
				// A press outside a cell's icon and text is dropped, so it neither selects a row
				// nor starts a drag.
				if (isPointInPreferredSize(table, e.getPoint(), true)) {
					super.mousePressed(e);
				}
			}

		};

		public void paint(Graphics g, JComponent c) {
			super.paint(g, c);
			// The drop line is painted after the table, so it lies on top.
			paintDropLines(g);
		}

		private void paintDropLines(Graphics g) {
			final Color color = new Color(255, 255, 255);
			JTable.DropLocation loc = table.getDropLocation();
			if (loc == null) {
				return;
			}

			Color sc = table.getForeground();
			if (color == null && sc == null) {
				return;
			}
			Rectangle rect;
			// A white strip spans the table width, and the foreground colour covers the drop
			// cell's column on top of it.
			rect = getHDropLineRect(loc);
			if (rect != null) {
				int x = rect.x;
				int w = rect.width;
				if (color != null) {
					extendRect(rect, true);
					g.setColor(color);
					g.fillRect(rect.x, rect.y, rect.width, rect.height);
				}
				if (!loc.isInsertColumn() && sc != null) {
					g.setColor(sc);
					g.fillRect(x, rect.y, w, rect.height);
				}
			}
		}

		private Rectangle getHDropLineRect(JTable.DropLocation loc) {
			// Only insert-row drops get a line. It is 3 pixels tall and sits 2 pixels above the
			// target row, or at y -1 on the first row. With 30-pixel rows, row 2 starts at 60 and
			// its line covers 58 to 60. A drop after the last row is placed at the bottom of the
			// last row.
			if (false == loc.isInsertRow())
				return null;
			int col = loc.getColumn();
			int row = loc.getRow();
			Rectangle rect = null;
			// A column past the last one is moved back onto the last column.
			if (col >= table.getColumnCount())
				col--;
			rect = table.getCellRect(row, col, true);
			if (row >= table.getRowCount()) {
				row--;
				Rectangle prevRect = table.getCellRect(row, col, true);
				rect.y = prevRect.y + prevRect.height;
			}

			if (rect.y == 0)
				rect.y = -1;
			else
				rect.y -= 2;

			rect.height = 3;
			return rect;
		}

		private Rectangle extendRect(Rectangle rect, boolean horizontal) {
			if (rect == null) {
				return rect;
			}

			// A horizontal rectangle is widened to the whole table width. A vertical one is
			// stretched to the end of the last row, or to the table height when there are no rows.
			if (horizontal) {
				rect.x = 0;
				rect.width = table.getWidth();
			} else {
				rect.y = 0;
				if (table.getRowCount() != 0) {
					Rectangle lastRect = table.getCellRect(
							table.getRowCount() - 1, 0, true);
					rect.height = lastRect.y + lastRect.height;
				} else {
					rect.height = table.getHeight();
				}
			}
			return rect;
		}

		protected MouseInputListener createMouseInputListener() {
			// BasicTableUI installs whatever this returns, so the custom handler replaces the
			// default mouse handling.
			return handler;
		}

	}

	public static int getNoOfUserFolder() {
		return noOfUserFolders;
	}

	/**
	 * This method is to determine the folder name by matching the dragged button.
	 * 
	 * 
	 */
	private String getCurrentFolder(FavouriteButton button) {
		// Searches the folders in folder-name-list order for the same button object, compared by
		// identity, and returns the first folder holding it. A button found nowhere is reported as
		// in the default folder.
		Map<String, ArrayList<FavouriteButton>> map = FavouriteStateMgr
				.getInstance().getFolderMap();
		int size = FavouriteStateMgr.getInstance().valSize();
		for (int i = 0; i < size; i++) {
			ArrayList<FavouriteButton> favBtn = map.get(FavouriteStateMgr
					.getInstance().getValElementAt(i));
			if (favBtn != null && favBtn.size() > 0) {
				for (int j = 0; j < favBtn.size(); j++) {
					if (favBtn.get(j) == button)
						return FavouriteStateMgr.getInstance().getValElementAt(i);
				}
			}
		}
		return myfavourite;
	}
	/**
	 * Builds the Paste, Delete and Rename menu for a folder row of the favourite table. Here row
	 * is a table row: in the default folder view folder rows start at 0, so it indexes the root's
	 * children directly, and tree row row + 1 shows the same folder.
	 */
	@SuppressWarnings("serial")
	public JPopupMenu getFolderPopupMenu(final MouseEvent e, final String selectedItem) {
		JPopupMenu menu = new JPopupMenu();
		JMenuItem delFolder = new JMenuItem(FavouriteConst.getString("delFolder")); //$NON-NLS-1$
		JMenuItem renameFolder = new JMenuItem(FavouriteConst.getString("renameFolder")); //$NON-NLS-1$
		renameFolder.setName("Rename"); //$NON-NLS-1$
		renameFolder.setMnemonic('R');
		delFolder.setName("Delete"); //$NON-NLS-1$
		delFolder.setMnemonic('D');
		JTable tree = (JTable) e.getSource();
		Point p = e.getPoint();
		int col = tree.columnAtPoint(p);
		final int row = tree.rowAtPoint(p);
		// The clicked folder becomes the selected folder before the menu is shown, so every action
		// below works on it.
		setSelectedFolder(selectedItem);
		
		if (!getSelectedFolder().equals(myfavourite))
			delFolder.setEnabled(checkForVisibility(getSelectedFolder()));
		
		JMenuItem paste = new JMenuItem(FavouriteConst.getString("pasteFavourites")); //$NON-NLS-1$
		paste.setName("Paste"); //$NON-NLS-1$
		paste.setMnemonic('P');
		paste.setEnabled(true);
		if (buttonToCopy == null)paste.setEnabled(false);
		paste.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				if (null != buttonToCopy) {
					if (FavouriteStateMgr.getInstance().getButtonInFolder(getSelectedFolder(), buttonToCopy) == -1) {
						FavouriteUI.getInstance().addFavourite(buttonToCopy.getDescContainer(), getSelectedFolder());
						refreshPanel(getSelectedFolder());
						// After pasting, the folder's tree row, one below its table row because of
						// the root, is selected again.
						treeTable.changeSelection(row + 1, 0, false, false);
					} else {
						FavouriteMsgDialog.showErrorDialog(FavouriteConst.getString("FavouriteMsg.Error"), FavouriteConst.getString("alreadyAdded"), FloatingAppPanel.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
		            }
		        }
		     }
		});	
		
		delFolder.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				if (FavouriteStateMgr.getInstance().getButtonCountInFolder(getSelectedFolder()) > 0) {
					FavouriteMsgDialog.showErrorDialog(FavouriteConst.getString("FavouriteMsg.Error"), FavouriteConst.getString("cannotDeleteFolder"), FloatingAppPanel.getInstance());  //$NON-NLS-1$//$NON-NLS-2$
			        return;
			    }

			    int optionval = FavouriteMsgDialog.showConfDialog(FavouriteConst.getString("FavouriteMsg.Confirm"), FavouriteConst.getString("DeleteFolder"), FloatingAppPanel.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
			    if (optionval == FavouriteConst.OK_OPTION) {
			    	for (int i = 0; i < FavouriteStateMgr.getInstance().getButtonCountInFolder(getSelectedFolder()); i++) {
			    		FavouriteButton favBtn = FavouriteStateMgr.getInstance().getFolderButton(getSelectedFolder(), i);
			    		FavouriteStateMgr.getInstance().removeButtonFromFolder(getSelectedFolder(), favBtn);
			    		FavouriteUI.getInstance().delFavourite(favBtn.getDescContainer());
			        }

			    	FavouriteStateMgr.getInstance().removeFolderMenu(getSelectedFolder());
			        // The table row is the root's child index here, with no offset for the root.
			        treemodel.getFavroot().children.remove(row);
			        noOfUserFolders--;
			        treemodel.refreshModel();
			        FavouriteStateMgr.getInstance().removeFromVal(getSelectedFolder());
			        setSelectedFolder(myfavourite);
			        scrollRectTo = 0;
			        refreshPanel(myfavourite);
			        SwingUtilities.invokeLater(new Runnable() {
	                public void run() {
	                 treeTable.changeSelection(0, 0, false, false);
	                }
	            });
			    }
			}
		});
		
		renameFolder.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				String optionval = null;
				optionval = FavouriteMsgDialog
						.showInputDialog(
						FloatingAppPanel.getInstance(),FavouriteConst.getString("enterFolderName"), FavouriteConst.getString("folderRename"), JOptionPane.PLAIN_MESSAGE, null, null, getSelectedFolder()); //$NON-NLS-1$ //$NON-NLS-2$
			    if(null == optionval)	{
			        logger.debug("Operation cancelled"); //$NON-NLS-1$
			        return;
			    }  else
					optionval = optionval.trim();
	
			    	// As in the tree's rename, an unchanged name is ignored. Other failures show
			    	// an error unless the invalid-character dialog already appeared.
			    	if (false == validateName(optionval)) {
			  		    if (optionval.equals(getSelectedFolder())) {
			                return;
			          }
			          if (false == invalidChar) {
			                FavouriteMsgDialog.showErrorDialog(FavouriteConst.getString("FavouriteMsg.Error"), FavouriteConst.getString("cannotCreateFolder"), FloatingAppPanel.getInstance());  //$NON-NLS-1$//$NON-NLS-2$
			                return;
			          }
			      } else {
			             FavouriteStateMgr.getInstance().renameFolder(getSelectedFolder(), optionval);
			             treemodel.getFavroot().children.get(row).name = optionval;
			             treemodel.refreshModel();
			             FavouriteStateMgr.getInstance().renameVal(getSelectedFolder(), optionval);
			             setSelectedFolder(optionval);
			             refreshPanel(optionval);
			             SwingUtilities.invokeLater(new Runnable() {
			                 public void run() {
			                      JTree objtree = treeTable.getTree();
			                      for (int i = 0; i <= noOfUserFolders; i++) {
			                               Object comp = objtree.getPathForRow(i).getLastPathComponent();
			                                if (comp != null && comp.toString().equals(getSelectedFolder())) {
			                                    treeTable.changeSelection(i, 0, false, false);
			                                    break;
			                                 }
			                        }
			                 }
			            });
			      }
			  }
	
			    private boolean validateName(String optionval) {
			          String str = "*\"?,/|<>";  //$NON-NLS-1$
			          invalidChar = false;
			          char[] ch = str.toCharArray();
			          if (null != optionval && optionval.length() > 0) {
			              if (FavouriteStateMgr.getInstance().isValContains(optionval)) {
			                  return false;
			              } else if (optionval.length() > 255) {
			                      return false;
						  } else {
			            	  	for (int i = 0; i < ch.length; i++) {
			                   if (optionval.indexOf(ch[i]) != -1) {
			                         FavouriteMsgDialog.showErrorDialog(FavouriteConst.getString("FavouriteMsg.Error"), FavouriteConst.getString("InvalidStr"), FloatingAppPanel.getInstance()); //$NON-NLS-1$ //$NON-NLS-2$
			                         invalidChar = true;
			                         return false;
			                        }
			                    }
			                }
	
			            } else {
			                return false;
			            }
			          	return true;
			        }
	
			  });
			
			menu.add(paste);
			menu.add(delFolder);
			menu.add(renameFolder);

		    return menu;
	}
	/**
	 * Returns true when the folder has no button list, an empty list, or at least one visible
	 * button. It returns false only when every listed button is hidden.
	 */
	private boolean checkForVisibility(String folderName) {

		ArrayList<FavouriteButton> list = FavouriteStateMgr.getInstance()
				.getFolderMap().get(folderName);
		if (list == null)
			return true;
		if (list != null) {
			if (list.size() == 0) {
				return true;
			}
			for (int i = 0; i < list.size(); i++) {
				FavouriteButton button = (FavouriteButton) list.get(i);
				if (button.isVisible()) {
					return true;
				}
			}
		}
		return false;

	}

	/**
	 * Sets the shared split pane's divider as a proportion of its size, so 0.3 gives the folder
	 * view 30 percent.
	 */
	public static void setDividerLocation(double loc) {
		splitpane.setDividerLocation(loc);

	}

	/**
	 * Overrides the shared folder count that the 20-folder cap and the drag-and-drop row mapping
	 * rely on.
	 */
	public static void setNoOfUserFolder(int noOfUserFolders) {
		FavouritePanel.noOfUserFolders = noOfUserFolders;
	}

	/**
	 * Creates the table on first use.
	 */
	JTable getFavouriteTable() {
		if (table == null) {
			createTable();
		}
		return table;
	}

	/**
	 * Sets the popup menu's originating point to the screen co-ordinates
	 * passed as a parameter
	 * 
	 * @param p a Point to store / or reset
	 */
	public void setPopupPoint(Point p) {
		popupPoint = p;
	}

	/**
	 * Returns the popup menu's originating point
	 * 
	 * @return Returns the current screen co-ordinates of the point where the
	 *         popupmenu should originate
	 */
	public Point getPopupPoint() {
		return popupPoint;
	}

	/**
	 * Returns the data flavor for dragging and dropping of favourite buttons.
	 * Lazy creates the data flavor.
	 */
	public static DataFlavor getDragAndDropPanelDataFlavor() {
		// Built on first use from MIME_TYPE. If the class cannot be loaded, the flavor stays null
		// and the next call tries again.
		if (dragAndDropPanelDataFlavor == null) {
			try {
				dragAndDropPanelDataFlavor = new DataFlavor(MIME_TYPE);
			} catch (ClassNotFoundException cnfe) {
				// This exception should never happen - this class has to be
				// available
				logger.trace("un supported data flavour"); //$NON-NLS-1$
			}
		}
		return dragAndDropPanelDataFlavor;
	}

	/**
	 * Static, so popup handlers and other classes all read the same selection.
	 */
	public static String getSelectedFolder() {
		return selectedFol;
	}
	
	@SuppressWarnings("unused")
	private boolean isPointInPreferredSize(JTable table, Point p,
			boolean useTextOfCellOnly) {
		// Tells whether p falls on a cell's drawn content. The cell renders column 0's value of
		// the row, whichever column was hit. A disabled cell, or a point outside the rows and
		// columns, gives false. With useTextOfCellOnly the width is cut to the renderer's
		// preferred width less insets: a cell starting at x 260 that prefers 120 pixels, with no
		// insets, accepts x 260 to 380.
		int row = table.rowAtPoint(p);
		int col = table.columnAtPoint(p);
		if (row == -1 || col == -1)
			return false;
		Component component = table.getCellRenderer(row, col)
				.getTableCellRendererComponent(table, table.getValueAt(row, 0),
						false, false, row, col);
		if (false == component.isEnabled())
			return false;
		Dimension prefSize = component.getPreferredSize();
		Insets insets = ((JComponent) component).getInsets();
		Rectangle rect = table.getCellRect(row, col, false);
		if (useTextOfCellOnly)
			rect.width = prefSize.width - insets.right - insets.left;
		rect.translate(insets.left, insets.top);
		return rect.contains(p);
	}

	/**
	 * Stores the name only; nothing is redrawn until refreshPanel runs.
	 */
	public static void setSelectedFolder(String folderName) {
		selectedFol = folderName;
	}
}
