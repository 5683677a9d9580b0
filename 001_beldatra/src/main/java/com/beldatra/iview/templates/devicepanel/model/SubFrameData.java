/*
 * Wraps the one or two device panels that fill a sub frame and turns their tree models into
 * display nodes under a caller's parent node. The models are collected from the panels once, when
 * the object is constructed. With no model present it inserts an empty-shelf placeholder. With one
 * model it clones that shelf and its children. With two models it merges the two shelves child by
 * child into paired components. The label and the sub frame bound are read during node creation,
 * so they must be set before createSubFrameNode is called.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.datasource.SourceChangeListener;
import com.beldatra.iview.templates.devicepanel.model.component.Card;
import com.beldatra.iview.templates.devicepanel.model.component.ComposeEnvironmentItem;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelItem;
import com.beldatra.iview.templates.devicepanel.model.component.DoubleCard;
import com.beldatra.iview.templates.devicepanel.model.component.EmptyComponent;
import com.beldatra.iview.templates.devicepanel.model.component.EmptyShelf;
import com.beldatra.iview.templates.devicepanel.model.component.EnvironmentItem;
import com.beldatra.iview.templates.devicepanel.model.component.Shelf;
import com.beldatra.iview.templates.devicepanel.view.DevicePanel;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Holds the device panels of one sub frame and builds its tree nodes.
 */
public class SubFrameData {

	/**
	 * Shared by every instance; only exceptions and failed compositions are traced through it.
	 */
	private static IviewLogger logger = IviewLogger.getLogger(SubFrameData.class, "IVIEW");


	/**
	 * Entries may be null; node creation accepts one or two panels and rejects more than two.
	 */
	private DevicePanel[] panels = null;
	/**
	 * Index-aligned with panels, with a null entry wherever the panel is null.
	 */
	private DevicePanelTreeModel[] models = null;
	private int subFrameNo;
	private String label = null;
	/**
	 * Target rectangle given to the cloned or empty shelf; createSubFrameNode dereferences it, so
	 * it must be set first.
	 */
	private Rectangle subFrameBound = null;
	/**
	 * Stored as given; the getter applies the lower limit.
	 */
	private int curEmptyShelfHeight = 0;

	// input devicepanel from subframe
	public SubFrameData(DevicePanel[] panels, int subFrameNo) {
		this.panels = panels;
		// Fills the models field now, because isEmptySubFrame and the node builders read the field
		// directly; without this call every sub frame would report empty.
		this.getModels();
		this.subFrameNo = subFrameNo;
	}

	public DevicePanel[] getDevicePanels() {
		return panels;
	}

	public void setLabel(String aLabel) {
		label = aLabel;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Builds the array once; when panels is null the field stays null, so each call retries and
	 * returns null.
	 */
	public DevicePanelTreeModel[] getModels() {
		if (models == null) {
			if (panels != null) {
				models = new DevicePanelTreeModel[panels.length];
				for (int i = 0; i < panels.length; i++) {
					if (panels[i] != null) {
						models[i] = panels[i].getModel();
					}
				}
			}
		}
		return models;
	}

	/**
	 * For example, models {null, null} counts as empty, the same as a null or zero-length array.
	 */
	public boolean isEmptySubFrame() {
		if (models == null || models.length == 0) {
			return true;
		}
		for (int i = 0; i < models.length; i++) {
			if (models[i] != null) {
				return false;
			}
		}
		return true;
	}

	public int getPanelsCount() {
		if (panels != null) {
			return panels.length;
		}

		return 0;
	}

	/**
	 * Returns the first shelf size of the first non-null model, so {null, m} yields m's size;
	 * returns null when there is no model.
	 */
	public Dimension getSubFrameSize() {
		if (models == null) {
			return null;
		}

		if (models != null && models.length < 1) {
			return null;
		}

		for (int i = 0; i < models.length; i++) {
			if (models[i] != null) {
				return models[i].getFirstShelfRealSize();
			}
		}

		return null;
	}

	public void setSubFrameBound(Rectangle aSubFrameBound) {
		subFrameBound = aSubFrameBound;
	}

	/**
	 * Returns normally when the sub frame is empty, has one model, or is a pair with a null side;
	 * throws code 2 when a full pair's shelves differ in child count, and code 3 for more than two
	 * panels.
	 */
	public void isValid() throws DataNotValidException {
		if (isEmptySubFrame()) {
			return;
		}

		if (models.length == 2) {
			if (models[0] == null || models[1] == null) {
				return;
			}

			DefaultMutableTreeNode rootNode1 = (DefaultMutableTreeNode) models[0].getRoot();
			DefaultMutableTreeNode rootNode2 = (DefaultMutableTreeNode) models[1].getRoot();

			// The shelf node is always taken as the first child of the root's first child; every
			// method here relies on that layout.
			DefaultMutableTreeNode shelfTreeNode1 = (DefaultMutableTreeNode) rootNode1.getChildAt(0).getChildAt(0);
			DefaultMutableTreeNode shelfTreeNode2 = (DefaultMutableTreeNode) rootNode2.getChildAt(0).getChildAt(0);

			if (shelfTreeNode1.getChildCount() != shelfTreeNode2.getChildCount()) {
				throw new DataNotValidException("the child count is not equal!", 2);
			}
		} else if (models.length > 2) {
			throw new DataNotValidException("the devicepanel's count is not correct!", 3);
		}
	}

	public void createSubFrameNode(DefaultMutableTreeNode parent) throws DataNotValidException {
		if (isEmptySubFrame()) {
			// The placeholder is sized to the sub frame bound rather than to any model.
			EmptyComponent emptyComp = ComponentFactory.createEmptyComponent(EmptyShelf.class, this.subFrameBound);
			// The parent's user object must be a DevicePanelComponent, since its background is
			// copied onto the placeholder.
			emptyComp.setBackground(((DevicePanelComponent) parent.getUserObject()).getBackground());
			emptyComp.subFrameNo = subFrameNo;
			// A zero-height bound hides the placeholder, and the label is only applied when it
			// stays visible.
			if (subFrameBound.getHeight() == 0) {
				emptyComp.setVisibleAllowed(false);
			} else {
				if (emptyComp instanceof EmptyShelf) {
					((EmptyShelf) emptyComp).setLabel(label);
				}
			}

			// Appended after the parent's existing children.
			ModelFactory.createTreeNode(parent, emptyComp, parent.getChildCount());
		} else if (models.length == 1) {
			createSingleShelfNode(parent, 0);
		} else if (models.length == 2) {
			// A full pair is composed; with one side null, only the present panel's shelf is
			// built, keeping its own index of 0 or 1.
			if (models[0] != null && models[1] != null) {
				createComposeShelfNode(parent, parent.getChildCount());
			} else if (models[0] != null) {
				createSingleShelfNode(parent, 0);
			} else {
				createSingleShelfNode(parent, 1);
			}
		} else {
			// Reached only for more than two models, because null and zero-length arrays already
			// count as empty.
			throw new DataNotValidException("the devicepanel's count is not correct!", 3);
		}
	}

	/**
	 * Returns true when a scanned shelf occupies more than one shelf slot; the first shelf found
	 * to be an EmptyComponent ends the scan with false, and any exception from the casts or tree
	 * walk is logged and also gives false.
	 */
	public boolean isHighShelf() {
		if (models == null) {
			return false;
		}

		try {
			for (int i = 0; i < models.length; i++) {
				if (models[i] != null) {
					DefaultMutableTreeNode rootTreeNode = (DefaultMutableTreeNode) models[i].getRoot();
					DefaultMutableTreeNode shelfTreeNode = (DefaultMutableTreeNode) rootTreeNode.getChildAt(0)
							.getChildAt(0);

					if (shelfTreeNode.getUserObject() instanceof EmptyComponent) {
						return false;
					}

					Shelf shelf = (Shelf) shelfTreeNode.getUserObject();
					if (shelf.getOccupiedShelfNum() > 1) {
						return true;
					}
				}
			}

			return false;
		} catch (Exception e) {
			logger.trace("Exception in isHighShelf(), the EXCEPTION is:");
			logger.trace(e.getMessage(), e);

			return false;
		}
	}

	/**
	 * devicePanelIndex must lie within the panels array; a null panel at that index gives null.
	 */
	public PopupMenuAuthorization getPopupMenuAuthorization(int devicePanelIndex) {
		DevicePanel panel = panels[devicePanelIndex];
		if (panel == null) {
			return null;
		}

		return panel.getPopupMenuAuthorization();
	}

	/**
	 * Returns null when there are no models, when the index is past the end, or when that model is
	 * null.
	 */
	public ConfigureUtilities getConfigureUtilities(int devicePanelIndex) {
		if (models != null && models.length >= 1) {
			if (devicePanelIndex >= models.length) {
				return null;
			}

			DevicePanelTreeModel panelTreeModel = models[devicePanelIndex];
			if (panelTreeModel == null) {
				return null;
			}

			return panelTreeModel.getConfigureUtilities();
		}

		return null;
	}

	/**
	 * An EmptyShelf only receives the label and adds no node to the parent; otherwise the shelf is
	 * cloned and moved to the sub frame bound, and its children are copied beneath it.
	 */
	private void createSingleShelfNode(DefaultMutableTreeNode parent, int devicePanelIndex) {
		DefaultMutableTreeNode rootTreeNode = (DefaultMutableTreeNode) models[devicePanelIndex].getRoot();
		DefaultMutableTreeNode shelfTreeNode = (DefaultMutableTreeNode) rootTreeNode.getChildAt(0).getChildAt(0);
		Object shelfObject = shelfTreeNode.getUserObject();

		Dimension subFrameSize = models[devicePanelIndex].getFirstShelfRealSize();

		if (shelfObject instanceof EmptyShelf) {
			((EmptyShelf) shelfObject).setLabel(label);
			return;
		}

		((Shelf) shelfObject).calculateChildPosition(subFrameSize.width, subFrameSize.height);
		// Child positions are computed on the source shelf, against its real size, before it is
		// cloned.
		Shelf shelf = (Shelf) ((Shelf) shelfObject).clone();
		shelf.setBound(subFrameBound);
		shelf.setEnvironmentItemVisible(true);
		shelf.reinit();
		shelf.setLabel(label);
		shelf.subFrameNo = subFrameNo;
		shelf.devicePanelIndex = devicePanelIndex;
		ModelFactory.createTreeNode(parent, shelf, parent.getChildCount());
		DefaultMutableTreeNode shelfItemsTreeNode = shelf.getRelatedTreeNode();
		// Source children are copied in order, each tagged with the same panel index as the shelf.
		for (int i = 0; i < shelfTreeNode.getChildCount(); i++) {
			createComponentNode(shelfItemsTreeNode, (DefaultMutableTreeNode) shelfTreeNode.getChildAt(i),
					devicePanelIndex);
		}
	}

	/**
	 * Clones a single item, resets its bound to its real bound, tags it with the sub frame and
	 * panel index, and appends it to the parent; only cards get a compose icon, and other items
	 * have their icon cleared.
	 */
	private void createComponentNode(DefaultMutableTreeNode parent, DefaultMutableTreeNode node, int devicePanelIndex) {
		DevicePanelItem component = (DevicePanelItem) ((DevicePanelItem) node.getUserObject()).clone();
		component.setBound(component.realBound);
		component.subFrameNo = subFrameNo;
		component.devicePanelIndex = devicePanelIndex;
		ModelFactory.createTreeNode(parent, component, parent.getChildCount());

		if (component instanceof EmptyComponent) {
			return;
		}

		if (component instanceof Card) {
			ConfigureUtilities configureUtilities = getConfigureUtilities(devicePanelIndex);
			// Needs a non-null ConfigureUtilities for this panel, and the card's type must resolve
			// to a CardType.
			CardType cardType = (CardType) configureUtilities.getComponentType(component.getType());

			ImageIconUtilities imageIconUtilities = cardType.getComposeImageIconUtilities(
					configureUtilities, component.getWidth(), component.getHeight());
			if (imageIconUtilities != null) {
				component.setImageIconUtilities(imageIconUtilities);
			} else {
				component.setImageIconUtilities(null);
			}
		} else {
			component.setImageIconUtilities(null);
		}
	}

	/**
	 * Both models must be non-null with Shelf user objects; a child-count mismatch throws code 2
	 * before any node is added.
	 */
	public void createComposeShelfNode(DefaultMutableTreeNode parent, int index) throws DataNotValidException {
		DefaultMutableTreeNode rootNode1 = (DefaultMutableTreeNode) models[0].getRoot();
		DefaultMutableTreeNode rootNode2 = (DefaultMutableTreeNode) models[1].getRoot();

		DefaultMutableTreeNode shelfTreeNode1 = (DefaultMutableTreeNode) rootNode1.getChildAt(0).getChildAt(0);
		DefaultMutableTreeNode shelfTreeNode2 = (DefaultMutableTreeNode) rootNode2.getChildAt(0).getChildAt(0);

		Shelf shelf1 = (Shelf) shelfTreeNode1.getUserObject();
		Shelf shelf2 = (Shelf) shelfTreeNode2.getUserObject();

		if (shelfTreeNode1.getChildCount() != shelfTreeNode2.getChildCount()) {
			throw new DataNotValidException("the child count is not equal!", 2);
		}

		// Both shelves lay out their children in the first model's size.
		Dimension subFrameSize = models[0].getFirstShelfRealSize();
		// adjust the shelf's child node bound
		shelf1.calculateChildPosition(subFrameSize.width, subFrameSize.height);
		shelf2.calculateChildPosition(subFrameSize.width, subFrameSize.height);

		Shelf shelf = (Shelf) shelf1.clone();
		shelf.setBound(this.subFrameBound);
		shelf.setEnvironmentItemVisible(true);
		shelf.reinit();
		shelf.setLabel(label);
		// IDs are joined with a plus, so shelves "A" and "B" give "A+B"; the shelf name is joined
		// the same way.
		shelf.setID(shelf1.getID() + '+' + shelf2.getID());
		shelf.setShelfName(shelf1.getShelfName() + '+' + shelf2.getShelfName());
		shelf.subFrameNo = subFrameNo;
		shelf.devicePanelIndex = 0;
		// Inserted at the given index instead of being appended.
		ModelFactory.createTreeNode(parent, shelf, index);

		DefaultMutableTreeNode shelfComponentsTreeNode = shelf.getRelatedTreeNode();

		int frontComponentCount = shelf.getFrontChildCount();
		// Children are paired by position, so child i of the first shelf merges with child i of
		// the second.
		for (int i = 0; i < shelfTreeNode1.getChildCount(); i++) {
			createComposeCardNode(shelfComponentsTreeNode, (DefaultMutableTreeNode) shelfTreeNode1.getChildAt(i),
					(DefaultMutableTreeNode) shelfTreeNode2.getChildAt(i), i < frontComponentCount);
		}
	}

	/**
	 * Two cards become a DoubleCard and two environment items become a ComposeEnvironmentItem; in
	 * a mixed pair the side holding a card or environment item is copied on its own, and when
	 * neither side holds one, a single composed copy of the first item stands for both.
	 */
	private void createComposeCardNode(DefaultMutableTreeNode parent, DefaultMutableTreeNode node1,
			DefaultMutableTreeNode node2, boolean isFront) {
		Object obj1 = node1.getUserObject();
		Object obj2 = node2.getUserObject();

		if ((obj1 instanceof Card) && (obj2 instanceof Card)) {
			Card card1 = (Card) ((Card) obj1).clone();
			// The card type is looked up through panel 0 only and is reused for the second card
			// together with panel 1's configuration.
			ConfigureUtilities configureUtilities = getConfigureUtilities(0);
			CardType componentType = (CardType) configureUtilities.getComponentType(card1.getType());
			card1.subFrameNo = subFrameNo;
			card1.devicePanelIndex = 0;

			// An icon lookup failure leaves the card without an icon instead of stopping the
			// composition.
			try {
				ImageIconUtilities imageIconUtilities = componentType.getComposeImageIconUtilities(
						models[0].getConfigureUtilities(), card1.getWidth(), card1.getHeight());
				if (imageIconUtilities != null) {
					card1.setImageIconUtilities(imageIconUtilities);
				} else {
					card1.setImageIconUtilities(null);
				}
			} catch (Exception e) {
				card1.setImageIconUtilities(null);
			}

			Card card2 = (Card) ((Card) obj2).clone();
			card2.subFrameNo = subFrameNo;
			card2.devicePanelIndex = 1;

			try {
				ImageIconUtilities imageIconUtilities = componentType.getComposeImageIconUtilities(
						models[1].getConfigureUtilities(), card2.getWidth(), card2.getHeight());
				if (imageIconUtilities != null) {
					card2.setImageIconUtilities(imageIconUtilities);
				} else {
					card2.setImageIconUtilities(null);
				}
			} catch (Exception e) {
				card2.setImageIconUtilities(null);
			}

			// compose the two cards
			String id = card1.getID() + '+' + card2.getID();
			String type = "DoubleCard";
			String popupMenuReferrenceName = card1.getPopupMenuReferrenceName() + '+'
					+ card2.getPopupMenuReferrenceName();

			// The pair takes the first card's real bound as its position.
			DoubleCard doubleCard = new DoubleCard(id, type, card1.realBound, card1, card2);
			doubleCard.setPopupMenuReferrenceName(popupMenuReferrenceName);

			if (doubleCard == null) {
				logger.trace("DoubleCard create file!");
			} else {
				doubleCard.subFrameNo = subFrameNo;
				doubleCard.devicePanelIndex = 1;
				ModelFactory.createTreeNode(parent, doubleCard, parent.getChildCount());
			}
		} else if (obj1 instanceof EnvironmentItem && obj2 instanceof EnvironmentItem) {
			// The same pattern as cards is used, but no icons are resolved and the pair is given
			// the type "DoubleCard".
			EnvironmentItem environmentItem1 = (EnvironmentItem) ((EnvironmentItem) obj1).clone();
			environmentItem1.subFrameNo = subFrameNo;
			environmentItem1.devicePanelIndex = 0;

			EnvironmentItem environmentItem2 = (EnvironmentItem) ((EnvironmentItem) obj2).clone();
			environmentItem2.subFrameNo = subFrameNo;
			environmentItem2.devicePanelIndex = 1;

			// compose the two environment items
			String id = environmentItem1.getID() + '+' + environmentItem2.getID();
			ComposeEnvironmentItem composeEI = new ComposeEnvironmentItem(id, "DoubleCard", environmentItem1.realBound,
					environmentItem1, environmentItem2);
			composeEI.subFrameNo = subFrameNo;
			composeEI.devicePanelIndex = 1;
			ModelFactory.createTreeNode(parent, composeEI, parent.getChildCount());
		} else {
			// Only the first item is copied here, under panel index 0; the second side of the pair
			// adds no node.
			if ((obj1 instanceof Card) || (obj1 instanceof EnvironmentItem)) {
				createComponentNode(parent, node1, 0);
			} else if ((obj2 instanceof Card) || (obj2 instanceof EnvironmentItem)) {
				((DevicePanelComponent) obj2).realBound = (Rectangle) ((DevicePanelComponent) obj1).realBound.clone();
				// Before cloning, obj2's real bound in the source model is overwritten with a copy
				// of obj1's, so the new node lands at the first panel's position.
				createComponentNode(parent, node2, 1);
			} else {
				// Only the first item is cloned; the second contributes just its popup menu name.
				DevicePanelItem item1 = (DevicePanelItem) ((DevicePanelItem) obj1).clone();
				DevicePanelItem item2 = (DevicePanelItem) obj2;

				item1.setBound(item1.realBound);
				item1.subFrameNo = subFrameNo;
				item1.devicePanelIndex = 1;
				item1.setComposeFlg(true);
				item1.setIndexInNotCompose(((DevicePanelItem) obj1).getIndexInNotCompose());

				// Names "m1" and "m2" combine to "m1+m2".
				String compositePopupMenuReferrenceName = item1.getPopupMenuReferrenceName();
				compositePopupMenuReferrenceName = compositePopupMenuReferrenceName + '+'
						+ item2.getPopupMenuReferrenceName();
				item1.setPopupMenuReferrenceName(compositePopupMenuReferrenceName);

				ModelFactory.createTreeNode(parent, item1, parent.getChildCount());
			}
		}
	}

	/**
	 * Registers the listener on each non-null model's data source, and does nothing for an empty
	 * sub frame.
	 */
	public void addDataSourceChangeListner(SourceChangeListener listener) {
		if (isEmptySubFrame()) {
			return;
		}

		for (int i = 0; i < models.length; i++) {
			if (models[i] != null) {
				models[i].dataSource.addSourceChangeListener(listener);
			}
		}
	}

	/**
	 * Removes the listener from the same data sources that addDataSourceChangeListner registers it
	 * on.
	 */
	public void removeDataSourceChangeListener(SourceChangeListener listener) {
		if (isEmptySubFrame()) {
			return;
		}

		for (int i = 0; i < models.length; i++) {
			if (models[i] != null) {
				models[i].dataSource.removeSourceChangeListener(listener);
			}
		}
	}

	public void setEmptyShelfHeight(int aHeight) {
		curEmptyShelfHeight = aHeight;
	}

	// never lower than 70
	public int getEmptyShelfHeight() {
		// For example, a stored 0 or 50 reads back as 70, while 90 reads back as 90.
		return curEmptyShelfHeight >= 70 ? curEmptyShelfHeight : 70;
	}
}
