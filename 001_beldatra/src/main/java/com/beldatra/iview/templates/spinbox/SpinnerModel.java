package com.beldatra.iview.templates.spinbox;

import javax.swing.event.ChangeListener;
import javax.swing.text.Document;

/**
 * The model of a Spinner: the current value, the next and previous values the arrow buttons step
 * to, and the document that the editor shows and checks typed input against.
 */
public interface SpinnerModel {
	Object getValue();

	void setValue(Object value);

	/** Steps the value up and returns the new value. */
	Object spinUp();

	/** Steps the value down and returns the new value. */
	Object spinDown();

	Document getDocument();

	void addChangeListener(ChangeListener listener);

	void removeChangeListener(ChangeListener listener);
}
