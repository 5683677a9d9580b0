package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.model.CompareAlarmAndState;
import com.beldatra.iview.templates.devicepanel.model.DevicePanelTreeModel;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * Used to init a front card and a backup card for shower.
 * 
 */

public class DoubleCard extends Card {

	/*
	 * current face of card is front card
	 */
	private Card frontCard = null;

	/*
	 * current face of card is backup card
	 */
	private Card backCard = null;

	/*
	 * it is used to store current card
	 */
	private String currentCardID = null;

	/**
	 * Constructor arguments as given, kept apart from the front/back order chosen below.
	 */
	private Card initFirstCard = null;

	private Card initSecondCard = null;

	/**
	 * Picks which of the two cards is shown. A single non-null card becomes the front card and
	 * backCard stays null. With two cards, state decides first and alarm breaks ties. With
	 * neither, nothing is initialised.
	 */
	public DoubleCard(String id, String label, Rectangle bound,
			Card initFirstCard, Card initSecondCard) {

		super(id, label, bound);

		this.initFirstCard = initFirstCard;
		this.initSecondCard = initSecondCard;

		// if both backup card and front card are null
		if (initFirstCard == null && initSecondCard == null) {
			return;
		}

		if (initFirstCard != null && initSecondCard == null) {
			frontCard = initFirstCard;
			backCard = null;
			// frontCard must be assigned before initDoubleCard, since setCurrentCardID matches ids
			// against it. Here the id equals the front card's, so the null backCard is never read.
			initDoubleCard(initFirstCard);
			return;
		} else if (initFirstCard == null && initSecondCard != null) {
			frontCard = initSecondCard;
			initDoubleCard(initSecondCard);
			return;
		}

		// if both backup card and front card are nonNull
		if (initFirstCard.getStateObject() == null
				&& initSecondCard.getStateObject() == null) {
			progressCardsAlarm(initFirstCard, initSecondCard);
		} else {
			progressCardsStateAlarm(initFirstCard, initSecondCard);
		}
	}

	/*
	 * decide in two cards who is front card or who is backup card according to
	 * StateObject,if this two cards have same Status, we need to compare alarm
	 */
	public void progressCardsStateAlarm(Card x, Card y) {

		// A card with a state object goes in front of one without. With both, compareState > 0
		// puts y in front, < 0 puts x in front, and 0 falls through to the alarm comparison.
		// Without a comparator, x stays in front.
		int compareResult = 0;
		CompareAlarmAndState caas = DevicePanelTreeModel
				.getCompareAlarmAndState();

		if (x.getStateObject() == null && y.getStateObject() != null) {
			frontCard = y;
			backCard = x;
			initDoubleCard(frontCard);
		} else if (x.getStateObject() != null && y.getStateObject() == null) {
			frontCard = x;
			backCard = y;
			initDoubleCard(frontCard);
		} else if (x.getStateObject() != null && y.getStateObject() != null) {
			if (caas == null) {
				frontCard = x;
				backCard = y;
				initDoubleCard(frontCard);
			} else {
				compareResult = caas.compareState(x.getStateObject(), y
						.getStateObject());

				if (compareResult > 0) {
					frontCard = y;
					backCard = x;
					initDoubleCard(frontCard);
				} else if (compareResult < 0) {
					frontCard = x;
					backCard = y;
					initDoubleCard(frontCard);
				} else {
					progressCardsAlarm(x, y);
				}
			}
		} else if (x.getStateObject() == null && y.getStateObject() == null) {
			progressCardsAlarm(x, y);
		}
	}

	/*
	 * here we need compare alarm between two cards if this to cards have no
	 * alarm, the first one is taken as front card.
	 */
	public void progressCardsAlarm(Card x, Card y) {

		// Same rule on alarms: a card with an alarm goes in front, and compareAlarm > 0 puts y in
		// front. A tie, a missing comparator or no alarm on either card keeps x in front.
		int compareAlarmResult;
		CompareAlarmAndState caas = DevicePanelTreeModel
				.getCompareAlarmAndState();

		if (x.getAlarmObject() == null && y.getAlarmObject() != null) {
			frontCard = y;
			backCard = x;
			initDoubleCard(frontCard);
		} else if (x.getAlarmObject() != null && y.getAlarmObject() == null) {
			frontCard = x;
			backCard = y;
			initDoubleCard(frontCard);
		} else if (x.getAlarmObject() != null && y.getAlarmObject() != null) {
			if (caas == null) {
				frontCard = x;
				backCard = y;
				initDoubleCard(frontCard);
			} else {
				compareAlarmResult = caas.compareAlarm(x.getAlarmObject(), y
						.getAlarmObject());
				if (compareAlarmResult > 0) {
					frontCard = y;
					backCard = x;
					initDoubleCard(frontCard);
				} else {
					frontCard = x;
					backCard = y;
					initDoubleCard(frontCard);
				}
			}
		} else if (x.getAlarmObject() == null && y.getAlarmObject() == null) {
			frontCard = x;
			backCard = y;
			initDoubleCard(frontCard);
		}
	}

	/*
	 * initiate the current double card by different kind of card
	 * 
	 * @parm c could be front card or backup card
	 */
	public void initDoubleCard(Card c) {

		// A null card leaves this card untouched.
		if (c == null) {
			return;
		}

		// Takes effect only when the id matches frontCard or backCard, so those fields must be
		// assigned first.
		setCurrentCardID(c.getID());

		// A composite image replaces the label, so the label is hidden.
		if (c.getComposeImageIconUtilities() != null) {
			this.setImageIconUtilities(c.getComposeImageIconUtilities());
			this.setLabelVisible(false);
		} else {
			if (c.getLabelVisible() && c.getLabel() != null) {
				this.setLabel(c.getLabel());
				this.setLabelVisible(c.getLabelVisible());
			} else {
				this.setLabel("");
				this.setLabelVisible(false);
			}
		}

		// State and alarm are copied only when present; otherwise whatever this card already holds
		// remains.
		if (c.getStateObject() != null) {
			this.setStateObject(c.getStateObject());
		}

		if (c.getAlarmObject() != null) {
			this.setAlarmObject(c.getAlarmObject());
		}
	}

	public Card getFrontCard() {

		return frontCard;
	}

	public Card getBackCard() {

		return backCard;
	}

	public String getCurrentCardID() {

		return currentCardID;
	}

	/*
	 * setting current card id to cardId
	 */
	public void setCurrentCardID(String cardId) {

		// An id matching neither card is ignored. frontCard must be non-null; a null backCard
		// matches nothing.
		if (frontCard.getID().compareTo(cardId) == 0
				|| (backCard != null && backCard.getID().compareTo(cardId) == 0)) {
			currentCardID = cardId;
		}
	}

	/*
	 * switch current card to card with cardId
	 */
	public void swichCurrentCard(String cardId) {

		// Both ids are checked independently. If front and back share an id, the back card is
		// applied last and wins.
		if (frontCard.getID().compareTo(cardId) == 0) {
			currentCardID = cardId;

			if (frontCard.getComposeImageIconUtilities() != null) {
				this
						.setImageIconUtilities(frontCard
								.getComposeImageIconUtilities());
				this.setLabelVisible(false);
			} else {
				if (frontCard.getLabelVisible() && frontCard.getLabel() != null) {
					this.setLabel(frontCard.getLabel());
					this.setLabelVisible(frontCard.getLabelVisible());
				} else {
					this.setLabel("");
					this.setLabelVisible(false);
				}

				this.setImageIconUtilities(null);
			}

			// Unlike initDoubleCard, state and alarm are overwritten even with null, and a missing
			// composite image clears the icon, so nothing of the previous face remains.
			this.setStateObject(frontCard.getStateObject());
			this.setAlarmObject(frontCard.getAlarmObject());
		}

		if (backCard != null && backCard.getID().compareTo(cardId) == 0) {
			currentCardID = cardId;

			if (backCard.getComposeImageIconUtilities() != null) {
				this
						.setImageIconUtilities(backCard
								.getComposeImageIconUtilities());
				this.setLabelVisible(false);
			} else {
				if (backCard.getLabelVisible()) {
					this.setLabel(backCard.getLabel());
					this.setLabelVisible(true);
				} else {
					this.setLabel("");
					this.setLabelVisible(false);
				}

				this.setImageIconUtilities(null);
			}

			this.setStateObject(backCard.getStateObject());
			this.setAlarmObject(backCard.getAlarmObject());
		}
	}

	@Override
	public void drawWithImage(Graphics2D g2d, boolean imageShouldBeBright) {

		ImageIcon ico = null;
		int startX = bound.x;
		int startY = bound.y;

		// The bright image is drawn one pixel right and down.
		if (imageShouldBeBright) {
			startX += 1;
			startY += 1;
			if (stateObject == null) {
				// Icons are resized to the current width and height before one is picked; with a
				// state object the state-specific icon is used.
				imageIconUtilities
						.update(this.getWidth(), this.getHeight());
				ico = imageIconUtilities.getSelectedImageIcon();
			} else {
				imageIconUtilities
						.update(this.getWidth(), this.getHeight());
				ico = imageIconUtilities
						.getSelectedImageIconWithState(stateObject);
			}

		} else {
			if (stateObject == null) {
				imageIconUtilities
						.update(this.getWidth(), this.getHeight());
				ico = imageIconUtilities.getNormalImageIcon();
			} else {				
				imageIconUtilities.update(this.getWidth(), this
						.getHeight());
				ico = imageIconUtilities
						.getNormalImageIconWithState(stateObject);
			}
		}

		ico.paintIcon(null, g2d, startX, startY);

		// drawAlarm runs under composite1; composite2 is set afterwards for later drawing.
		g2d.setComposite(composite1);
		// alarm
		drawAlarm(g2d, imageShouldBeBright);
		g2d.setComposite(composite2);
	}

	public Card getInitFirstCard() {

		return initFirstCard;
	}

	public Card getInitSecondCard() {

		return initSecondCard;
	}
}
