package com.beldatra.iview.framework.windowmanagement.welcomepage.draggable;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomeManager;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomeTextButton;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.TransferHandler;

/**
 * Class representing the Welcome Button.<br>
 * 
 */
public class DraggableButton extends WelcomeTextButton implements Transferable {

	/**
	 * serial version.
	 */
	private static final long serialVersionUID = -6947069953108816233L;

	/**
	 * default index of the button.
	 */
	public static final int DEFAULT_INDEX = -1;

	/**
	 * The mime type of the button.
	 */
	private static final String MIME_TYPE = DataFlavor.javaJVMLocalObjectMimeType + ";class=" + DraggableButton.class.getName();

	/**
	 * Data flavor of the DraggableButton.
	 */
	private static DataFlavor dragAndDropPanelDataFlavor = null;

	/**
	 * The x coordinate index of the button.
	 */
	private int xIndex = DEFAULT_INDEX;

	/**
	 * The y coordinate index of the button.
	 */
	private int yIndex = DEFAULT_INDEX;

	/**
	 * Xindex connstant.
	 */
	public static final String X_INDEX = "xIndex";

	/**
	 * Yindex constant.
	 */
	public static final String Y_INDEX = "yIndex";

	/**
	 * The workbench id of the draggable button.
	 */
	public static final String WORKBENCH_ID = "workbenchid";

	/**
	 * The workbench id of the draggable button.
	 */
	private String workbenchId = null;

	/**
	 * Description constant.
	 */
	public static final String PROPERTY_DESC = "properties";

	/**
	 * The transfer listener.
	 */
	private DraggableButtonTransferHandler transferListener = new DraggableButtonTransferHandler();

	/**
	 * Indicates whether current button is func bar or menu.
	 */
	static Boolean menuOrFuncFlag = false;

	/**
	 * Constructor.
	 * 
	 * @param parentComp the parent component reference
	 * 
	 */
	public DraggableButton(DescContainer parentComp) {
		super(parentComp);
	}

	/**
	 * Constructor.
	 * 
	 * @param parentComp   the parent component reference
	 * @param initStyleInf the init style Information
	 */
	public DraggableButton(DescContainer parentComp, boolean initStyleInf) {
		super(parentComp, initStyleInf);
	}

	/**
	 * Constructor.
	 * 
	 * @param parentComp       the parent component reference
	 * @param title            button title
	 * @param displayDimension button display dimension
	 * @param displayOrder     button display order
	 */
	public DraggableButton(DescContainer parentComp, String title, Dimension displayDimension, int displayOrder) {
		super(parentComp, title, displayDimension, displayOrder);
	}

	/**
	 * sets the handler and listener to the compoent.
	 */
	private void setHandlerAndListener() {

		// The button and its label or text area children share one handler, so a drag started on a
		// child exports the whole button. Only the children get the motion listener, not the
		// button itself.
		this.setTransferHandler(transferListener);

		Component[] comps = this.getComponents();

		for (Component comp : comps) {

			if (comp instanceof JLabel) {
				((JLabel) comp).setTransferHandler(transferListener);
			} else if (comp instanceof JTextArea) {
				((JTextArea) comp).setTransferHandler(transferListener);
			}

			comp.addMouseMotionListener(draggingListener);
		}
	}

	@Override
	public void initializeButton() {
		super.initializeButton();
		// Runs after the base initialization, since only child components present at this point
		// receive the handler and listener.
		setHandlerAndListener();
	}

	/**
	 * Draggin listener.
	 */
	private transient MouseMotionListener draggingListener = new MouseAdapter() {

		@Override
		public void mouseDragged(MouseEvent e) {
			// The listener is only registered on children, so the source is a child. A label or
			// text area is assumed to sit directly in a DraggableButton; otherwise the cast throws
			// ClassCastException.
			JComponent comp = (JComponent) e.getSource();

			if (comp instanceof JLabel || comp instanceof JTextArea) {
				((DraggableButton) comp.getParent()).setFocused(false);
			}

			// COPY matches the only action DraggableButtonTransferHandler offers, so the drag can
			// start.
			comp.getTransferHandler().exportAsDrag(comp, e, TransferHandler.COPY);

		}
	};

	/**
	 * Comatraitor for Wellcome button.
	 */
	public static final Comparator<WelcomeTextButton> NAME_ORDER = new Comparator<WelcomeTextButton>() {
		@Override
		public int compare(WelcomeTextButton o1, WelcomeTextButton o2) {
			// The collator is built on every comparison from the current resource locale. Names
			// are lowercased first, so "abc" and "ABC" compare equal; a null button name throws
			// NullPointerException.
			final Locale currentLocale = ResourceMng.getInstance().getLocale();
			final Collator instance = Collator.getInstance(currentLocale);
			final String name1 = o1.getButtonName();
			final String name2 = o2.getButtonName();
			return instance.compare(name1.toLowerCase(), name2.toLowerCase());
		}
	};

	/**
	 * gets the draggable button ui object without xindex and yindeyx.
	 * 
	 * @param item the item desc container.
	 * @return draggableButton.
	 */
	public static DraggableButton getUIObjectWithoutIndex(DescContainer item) {
		// Built without initial style information; both indexes stay at DEFAULT_INDEX.
		DraggableButton widget = new DraggableButton(item, false);
		widget.workbenchId = item.getParasItemValue(WORKBENCH_ID);
		return widget;
	}

	/**
	 * gets the draggable button object.
	 * 
	 * @param item the item desc container.
	 * @return draggableButton.
	 */
	public static Object getUIObject(DescContainer item) {
		DraggableButton widget = new DraggableButton(item);
		widget.workbenchId = item.getParasItemValue(WORKBENCH_ID);

		String sxIndex = item.getParasItemValue(X_INDEX);
		String syIndex = item.getParasItemValue(Y_INDEX);

		// Indexes are applied only when both values are present. If either is missing, both keep
		// DEFAULT_INDEX; if either fails to parse, both are set to DEFAULT_INDEX, e.g. "3" and "a"
		// give (-1, -1).
		if (sxIndex != null && syIndex != null) {
			int xIndex = -1;
			int yIndex = -1;

			try {
				xIndex = Integer.parseInt(item.getParasItemValue(X_INDEX));
				yIndex = Integer.parseInt(item.getParasItemValue(Y_INDEX));

				widget.setXIndex(xIndex);
				widget.setYIndex(yIndex);
			} catch (NumberFormatException nfr) {
				// setting to default index.
				widget.setXIndex(DEFAULT_INDEX);
				widget.setYIndex(DEFAULT_INDEX);
			}

		}

		return widget;
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		Object data = null;

		try {
			DataFlavor df = getDragAndDropPanelDataFlavor();

			// Only the local flavor yields data. Any other flavor, or a flavor that could not be
			// built, returns null instead of throwing UnsupportedFlavorException.
			if (df != null && flavor.equals(df)) {
				return this;
			}

		} catch (ClassNotFoundException cnfe) {
			data = null;
		}
		return data;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		DataFlavor[] dataFlavor = new DataFlavor[1];
		dataFlavor[0] = null;
		try {
			// If the flavor cannot be built, the array still has length one and holds null.
			dataFlavor[0] = getDragAndDropPanelDataFlavor();
		} catch (ClassNotFoundException cnfe) {
			// the flavor stays null
		}

		return dataFlavor;
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		DataFlavor[] dataFlavor = new DataFlavor[1];
		dataFlavor[0] = null;
		try {
			dataFlavor[0] = getDragAndDropPanelDataFlavor();

		} catch (ClassNotFoundException cnfe) {
			return false;
		}

		for (DataFlavor df : dataFlavor) {
			if (df.equals(flavor)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * gets the DragAndDropPanel DataFlavor.
	 * 
	 * @return the data flavor of the draggable button
	 * @throws ClassNotFoundException class not found.
	 */
	public static DataFlavor getDragAndDropPanelDataFlavor() throws ClassNotFoundException {
		if (dragAndDropPanelDataFlavor == null) {
			// Built once and shared by all buttons. The JVM-local MIME type makes the transfer
			// hand over this button object itself, so a drop can change its indexes directly.
			dragAndDropPanelDataFlavor = new DataFlavor(MIME_TYPE);
		}
		return dragAndDropPanelDataFlavor;
	}

	/**
	 * gets the x index.
	 * 
	 * @return the XIndex
	 */
	public final int getXIndex() {
		return xIndex;
	}

	/**
	 * Sets the Flag:Whether current button is Menu or funcBar.
	 * 
	 * @param flag flag
	 */
	public static void setMenuOrFuncFlag(Boolean flag) {
		menuOrFuncFlag = flag;
	}

	/**
	 * sets the x index.
	 * 
	 * @param xIndex XIndex
	 */
	public void setXIndex(int xIndex) {
		this.xIndex = xIndex;
	}

	/**
	 * gets the y index.
	 * 
	 * @return the yIndex
	 */
	public final int getYIndex() {
		return yIndex;
	}

	/**
	 * sets the y index.
	 * 
	 * @param yIndex y index.
	 */
	public void setYIndex(int yIndex) {
		this.yIndex = yIndex;
	}

	/**
	 * stores the x and Y Indexes.
	 * 
	 * @return boolean.
	 */
	public boolean storeXYInfo() {
		boolean isModiified = false;
		final DescContainer widgetItem = getDescContainer();
		// Missing or non-numeric stored values read as -1.
		final int oldXIndex = getNum(widgetItem.getParasItemValue(X_INDEX));
		final int oldYIndex = getNum(widgetItem.getParasItemValue(Y_INDEX));

		// The new indexes are written even when nothing changed.
		widgetItem.setParasItem(X_INDEX, String.valueOf(xIndex), true);
		widgetItem.setParasItem(Y_INDEX, String.valueOf(yIndex), true);

		// True only when the position changed and a position was stored before. Example: stored
		// (-1,-1), now (2,0) gives false; stored (1,0), now (2,0) gives true.
		if (!(oldXIndex == xIndex && oldYIndex == yIndex) && !(oldXIndex == -1 && oldYIndex == -1)) {
			isModiified = true;
		}

		return isModiified;
	}

	/**
	 * get the number units.
	 * 
	 * @param numString the number string
	 * @return the unit value. * int
	 */
	private int getNum(String numString) {
		// Null or non-numeric input gives -1, since Integer.parseInt throws NumberFormatException
		// for both.
		int num = -1;

		try {
			num = Integer.parseInt(numString);
		} catch (NumberFormatException nfe) {
			num = -1;
		}

		return num;
	}

	/**
	 * This method tests the grid position has available space. If no space then the
	 * next available point is returned.
	 * 
	 * @param panel     the target panel
	 * @param givenInfo get available xy position
	 * @return the new xy available position. * Point
	 */
	public static Point getAvailableXY(final JPanel panel, Point givenInfo) {
		// get destination XY value
		final DraggableLayout layout = (DraggableLayout) panel.getLayout();
		final Point xyInfo = layout.getDestIndex(givenInfo);

		// check for the position has available space or not.
		final DraggableButton targetButton = getTargetButton(xyInfo, panel);

		// if button is empty
		if (null == targetButton) {
			return xyInfo;
		} else {
			final Point newXYInfo = new Point();
			// The flag is static, so it applies to every panel. When set, the first free cell from
			// the top is taken, searching up to the row after the last button; otherwise the
			// search runs forward from the requested cell.
			if (menuOrFuncFlag) {
				newXYInfo.setLocation(getNextAvailablePosition(panel, getLastGridPosition(panel)));
			} else {
				newXYInfo.setLocation(getNextAvailablePositionXY(panel, xyInfo));
			}

			return newXYInfo;
		}
	}

	/**
	 * * Method gets the next available x index and y index. It scans the rows from
	 * the first one up to the given row; if none is free, the start of the row
	 * after it is returned.
	 * 
	 * @param panel      target panel
	 * @param oldXYPoint old position which does not have space
	 * 
	 * @return new point
	 */
	private static Point getNextAvailablePosition(final JPanel panel, final Point oldXYPoint) {
		Point newXYPoint = new Point();
		// Number of columns scanned: the highest column index plus one.
		int maxX = getMaximumXValue(panel) + 1;

		for (int y = 0; y <= oldXYPoint.y; y++) {
			for (int x = 0; x < maxX; x++) {
				Point xyPoint = new Point(x, y);
				if (null == getTargetButton(xyPoint, panel)) {
					newXYPoint.setLocation(x, y);
					return newXYPoint;
				}
			}
		}

		// Reached only when every cell in the scanned rows is taken.
		return new Point(0, oldXYPoint.y + 1);
	}

	/**
	 * gets the next available x index and y index. It scans forward from the given
	 * position, wrapping to the start of the next row at the end of a row.
	 * 
	 * @param panel   target panel
	 * @param xyPoint old position which does not have space
	 * 
	 * @return new point
	 */
	private static Point getNextAvailablePositionXY(final JPanel panel, final Point xyPoint) {

		Point newXYPoint = new Point();
		int maxX = getMaximumXValue(panel) + 1;

		int startX = xyPoint.x;
		int startY = xyPoint.y;

		// The loop only leaves by returning: at x equal to maxX it wraps to column 0 of the next
		// row. Since the panel holds finitely many buttons, a free cell is always found. Example:
		// maxX 5, cells (3,1) and (4,1) taken, start (3,1) gives (0,2).
		for (int x = startX; x <= maxX; x++) {

			if (x == maxX) {
				startY++;
				x = 0;
			}
			Point newPoint = new Point(x, startY);
			if (null == getTargetButton(newPoint, panel)) {
				newXYPoint.setLocation(x, startY);
				return newXYPoint;
			}
		}

		return newXYPoint;
	}

	/**
	 * gets the x Maximum value based on the screen width.
	 * 
	 * @param panel target panel
	 * @return the x maximum. * int
	 */
	private static int getMaximumXValue(JPanel panel) {
		boolean isLeftPanelPresent = false;

		if (panel instanceof ScrollableDragPanel) {
			isLeftPanelPresent = true;
		}

		/* column count based on screen resolution. */
		final int maxXInScreen = DraggableButton.getColumnCount(panel, isLeftPanelPresent);

		/* max x value from panel components. */
		int maxXByComp = 0;

		for (Component comp : panel.getComponents()) {
			if (comp instanceof DraggableButton) {
				maxXByComp = Math.max(maxXByComp, ((DraggableButton) comp).getXIndex());
			}
		}

		// Buttons indexed past the screen width still widen the grid. Example: 6 columns on screen
		// give 5, but a button at x 7 gives 7.
		return Math.max(maxXInScreen - 1, maxXByComp);
	}

	/**
	 * gets the last grid point.
	 * 
	 * @param panel button panel
	 * 
	 * @return last position
	 */
	private static Point getLastGridPosition(final JPanel panel) {

		final Point point = new Point();

		boolean isLeftPanelPresent = false;

		if (panel instanceof ScrollableDragPanel) {
			isLeftPanelPresent = true;
		}

		final int maxXInScreen = DraggableButton.getColumnCount(panel, isLeftPanelPresent);

		point.x = -1;
		point.y = -1;

		// Finds the highest row in use, then the highest column in that row, and returns the cell
		// after it, wrapping to the next row past the screen column count. Example: 4 columns,
		// last row 2 filled up to x 3 gives (0,3). With no buttons the result is (0,-1).
		for (Component comp : panel.getComponents()) {
			if (comp instanceof DraggableButton) {
				DraggableButton button = (DraggableButton) comp;
				point.y = Math.max(point.y, button.getYIndex());
			}
		}

		if (point.y > -1) {

			for (Component comp : panel.getComponents()) {
				if (comp instanceof DraggableButton) {

					DraggableButton button = (DraggableButton) comp;

					if (button.getYIndex() == point.y) {
						point.x = Math.max(point.x, button.getXIndex());
					}
				}
			}
		}

		point.x++;

		if (point.x > maxXInScreen - 1) {
			point.x = 0;
			point.y++;
		}

		return point;
	}

	/**
	 * gets the targeted button.
	 * 
	 * @param xyPoint the xyPoint
	 * @param panel   the target panel
	 * 
	 * @return draggable button
	 */
	private static DraggableButton getTargetButton(Point xyPoint, JPanel panel) {

		DraggableButton targeButton = null;

		// The first matching component wins when several buttons share a cell.
		for (Component comp : panel.getComponents()) {
			if (comp instanceof DraggableButton) {
				DraggableButton button = (DraggableButton) comp;
				if (button.getXIndex() == xyPoint.x && button.getYIndex() == xyPoint.y) {
					targeButton = button;
					break;
				}
			}
		}
		return targeButton;
	}

	/**
	 * checks for the available space.
	 * 
	 * @param xyPoint XY point
	 * @param panel   the panel
	 * @return true ar false
	 */
	public static boolean isPreoccupied(Point xyPoint, JPanel panel) {
		return null != getTargetButton(xyPoint, panel);
	}

	/**
	 * @param list sorts the list.
	 * @return true if buttons not have indes
	 */
	public static boolean sortDragableWelcomeTextButtons(final ArrayList<WelcomeTextButton> list) {

		// Every element must be a DraggableButton, otherwise the cast throws ClassCastException. A
		// button counts as indexed only when both indexes differ from DEFAULT_INDEX.
		final int size = list.size();

		DraggableButton xComp = null;
		DraggableButton yComp = null;

		boolean leftEntirely = true;

		// move buttons with indexes ahead of buttons without
		for (int outer = 1; outer < size; outer++) {
			// Bubble pass that swaps only an unindexed button followed by an indexed one, so each
			// group keeps its relative order.
			for (int inner = 0; inner < size - outer; inner++) {
				xComp = (DraggableButton) list.get(inner);
				yComp = (DraggableButton) list.get(inner + 1);

				if (((xComp.getXIndex() != DEFAULT_INDEX) && (xComp.getYIndex() != DEFAULT_INDEX))
						|| ((yComp.getXIndex() != DEFAULT_INDEX) && (yComp.getYIndex() != DEFAULT_INDEX))) {

					// Any indexed button seen in a compared pair makes the result false.
					leftEntirely = false;
				}

				// swap
				if (((xComp.getXIndex() == DEFAULT_INDEX) || (xComp.getYIndex() == DEFAULT_INDEX))
						&& !((yComp.getXIndex() == DEFAULT_INDEX) || (yComp.getYIndex() == DEFAULT_INDEX))) {

					// The remove and add pairs exchange the elements at inner and inner + 1.
					list.remove(inner);
					list.add(inner, yComp);
					list.remove(inner + 1);
					list.add(inner + 1, xComp);
				}
			}
		}

		// to avoid the indexing entire list
		if (size < 2) {
			// A list of zero or one elements always gives false, even if its only button is
			// unindexed, because no pair is compared.
			return false;
		}

		return leftEntirely;
	}

	/**
	 * reset duplicates.
	 * 
	 * @param buttonList button list
	 */
	public static void resetDuplicates(final ArrayList<WelcomeTextButton> buttonList) {

		// A null list is ignored.
		if (null == buttonList) {
			return;
		}

		final int size = buttonList.size();

		DraggableButton xyButton = null;
		DraggableButton currentButton = null;

		// later buttons on an already taken position lose their indexes
		for (int i = 0; i < size; i++) {
			// Earlier entries keep their cell, so list order decides which button wins a contested
			// position. Unindexed buttons are skipped as reference points.
			xyButton = (DraggableButton) buttonList.get(i);

			if ((xyButton.getXIndex() == DEFAULT_INDEX) || (xyButton.getYIndex() == DEFAULT_INDEX)) {
				continue;
			}

			for (int j = i + 1; j < size; j++) {
				currentButton = (DraggableButton) buttonList.get(j);

				if (xyButton.getXIndex() == currentButton.getXIndex() && xyButton.getYIndex() == currentButton.getYIndex()) {
					((DraggableButton) buttonList.get(j)).setXIndex(DEFAULT_INDEX);
					((DraggableButton) buttonList.get(j)).setYIndex(DEFAULT_INDEX);
				}

			}
		}
	}

	/**
	 * @return the workbench id
	 */
	public final String getWorkbenchId() {
		return workbenchId;
	}

	/**
	 * @param workbenchId the workbench id to set
	 */
	public final void setWorkbenchId(String workbenchId) {

		String workbenchVal = workbenchId;

		// This id is stored as an empty string in the description, while the field keeps the id as
		// given.
		if ("_default_iview_workbenches".equals(workbenchId)) {
			workbenchVal = "";
		}

		getDescContainer().setParasItem(WORKBENCH_ID, workbenchVal, true);

		this.workbenchId = workbenchId;
	}

	/**
	 * sets the property.
	 * 
	 * @param name  the name
	 * @param value the value
	 */
	public void setProperty(String name, String value) {
		// Blank names are ignored, and names are trimmed, so " a" and "a" address the same entry.
		if (null == name || name.trim().length() == 0) {
			return;
		}

		if (null != this.getDescContainer()) {

			if (null == this.getDescContainer().getDescContainer(PROPERTY_DESC)) {
				// The properties container is created on first use.
				this.getDescContainer().addDescContainer(PROPERTY_DESC);
			}

			this.getDescContainer().getDescContainer(PROPERTY_DESC).setParasItem(name.trim(), value, true);

			// The welcome page is notified only when a description container exists.
			WelcomeManager.getWelcomePageReference().modifylink(this, false);

		}
	}

	/**
	 * * removes the property with name.
	 * 
	 * @param name the name of the property
	 */
	public void removeProperty(String name) {
		if (null == name || name.trim().length() == 0) {
			return;
		}

		if (null != this.getDescContainer()) {

			if (null == this.getDescContainer().getDescContainer(PROPERTY_DESC)) {
				return;
			}

			PARA para = this.getDescContainer().getDescContainer(PROPERTY_DESC).getParasItem(name.trim());

			if (null == para) {
				return;
			}

			this.getDescContainer().getDescContainer(PROPERTY_DESC).removeParasItem(para);

			// The container is removed with its last entry; readers then see no properties.
			if (this.getDescContainer().getDescContainer(PROPERTY_DESC).getParasItemCount() == 0) {

				this.getDescContainer().removeDescContainer(PROPERTY_DESC);
			}

			WelcomeManager.getWelcomePageReference().modifylink(this, false);

		}
	}

	/**
	 * gets the property value.
	 * 
	 * @param name the name of the property
	 * @return the value or Empty string
	 */
	public String getProperty(String name) {

		// Never returns null: blank names, missing containers and missing entries all give "".
		String value = null;
		if (null == name || name.trim().length() == 0) {
			return "";
		}

		if (null != this.getDescContainer()) {

			if (null == this.getDescContainer().getDescContainer(PROPERTY_DESC)) {
				return "";
			}

			value = this.getDescContainer().getDescContainer(PROPERTY_DESC).getParasItemValue(name.trim());
		}

		return null == value ? "" : value;
	}

	/**
	 * @return the properties
	 */
	public Properties getProperties() {
		Properties properties = new Properties();

		// Any failure while reading, including a null name or value rejected by Properties, gives
		// an empty set rather than a partial one.
		try {

			if (null != this.getDescContainer()) {

				if (null == this.getDescContainer().getDescContainer(PROPERTY_DESC)) {
					return properties;
				}

				ArrayList<PARA> arrayList = this.getDescContainer().getDescContainer(PROPERTY_DESC).getPARAS()
						.getPARAArrayList();
				if (null != arrayList) {
					for (PARA para : arrayList) {
						properties.setProperty(para.getName(), para.getValue());
					}
				}
			}
		} catch (Exception e) {
			properties = new Properties();
		}
		return properties;
	}

	/**
	 * gets the available point.
	 * 
	 * @param waitingButtons waiting buttons
	 * @param xyInfo         the point of availablilty
	 * @param panel          the targeted panel
	 * 
	 * @return the given point if free, otherwise the position after the last one
	 */
	public static Point getAvailableXY(final ArrayList<WelcomeTextButton> waitingButtons, Point xyInfo, final JPanel panel) {

		// get the waiting button at target
		DraggableButton button = null;

		final int size = waitingButtons.size();

		WelcomeTextButton draggedWelcomeButton = null;

		for (int i = 0; i < size; i++) {

			draggedWelcomeButton = waitingButtons.get(i);

			if (draggedWelcomeButton instanceof DraggableButton) {
				button = (DraggableButton) draggedWelcomeButton;

				// Only the waiting buttons are checked, not the panel. If one holds the cell, the
				// cell after the last waiting button is returned; entries that are not
				// DraggableButton are skipped.
				if (button.getXIndex() == xyInfo.x && button.getYIndex() == xyInfo.y) {
					final Point newXYInfo = getLastGridPosition(waitingButtons, panel);
					xyInfo = newXYInfo;
					break;
				}
			}
		}

		return xyInfo;
	}

	/**
	 * @param waitingButtons the waiting buttons
	 * @param panel          the targeted panel.
	 * @return the last points
	 */
	private static Point getLastGridPosition(final ArrayList<WelcomeTextButton> waitingButtons, final JPanel panel) {

		final Point point = new Point();

		boolean isLeftPanelPresent = false;

		if (panel instanceof ScrollableDragPanel) {
			isLeftPanelPresent = true;
		}

		// Same rule as the panel version, applied to the waiting list.
		final int maxXInScreen = DraggableButton.getColumnCount(panel, isLeftPanelPresent);

		point.x = -1;
		point.y = -1;

		// get the waiting button at target
		DraggableButton button = null;

		final int size = waitingButtons.size();

		WelcomeTextButton draggedWelcomeButton = null;

		for (int i = 0; i < size; i++) {

			draggedWelcomeButton = waitingButtons.get(i);

			if (draggedWelcomeButton instanceof DraggableButton) {
				button = (DraggableButton) draggedWelcomeButton;
				point.y = Math.max(point.y, button.getYIndex());
			}
		}

		if (point.y > -1) {
			for (int i = 0; i < size; i++) {
				draggedWelcomeButton = waitingButtons.get(i);
				if (draggedWelcomeButton instanceof DraggableButton) {

					button = (DraggableButton) draggedWelcomeButton;

					if (button.getYIndex() == point.y) {

						point.x = Math.max(point.x, button.getXIndex());
					}
				}
			}
		}

		point.x++;

		if (point.x > maxXInScreen - 1) {
			point.x = 0;
			point.y++;
		}

		return point;

	}

	/**
	 * gets the Number of columns for the layout for the given panel.
	 * 
	 * @param panel           the target panel
	 * @param hasTheLeftPanel returns the panel has the left panel
	 * 
	 * @return columns count
	 */
	public static int getColumnCount(final JPanel panel, final boolean hasTheLeftPanel) {

		// screen width
		int width = ScreenToolKit.getScreenWidth();

		// default x coordinate coordinate width
		int fixedButtonWidth = DraggableLayout.getDefaulFixedWidth();

		LayoutManager layout = null;

		// A null panel, or a panel without DraggableLayout, uses the full screen width.
		if ((null != panel)) {
			layout = panel.getLayout();
		}

		// if layout is draggable layout then use its screen width
		if (layout instanceof DraggableLayout) {
			width = ((DraggableLayout) layout).getScreenWidth();
		}

		int decrement = 0;

		// width taken by the left panel
		if (hasTheLeftPanel) {
			decrement = 174;
		}

		// Integer division drops any partial column. Example: width 1024 with the left panel and
		// button width 100 gives (1024 - 174) / 100 = 8. A button width of zero throws
		// ArithmeticException.
		return (width - decrement) / fixedButtonWidth;
	}
}
