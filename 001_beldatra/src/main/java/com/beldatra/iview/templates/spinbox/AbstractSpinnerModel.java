/*
 * Keeps a spinner model's change listeners and notifies them with one ChangeEvent, created on
 * first need and reused for every later notification. Subclasses call fireStateChanged after their
 * value changes; the package-level overload lets a caller notify every listener except one.
 */
package com.beldatra.iview.templates.spinbox;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public abstract class AbstractSpinnerModel implements SpinnerModel {

	private EventListenerList changeListenerList = new EventListenerList();
	private transient ChangeEvent changeEvent = null;

	public void removeChangeListener(ChangeListener listener) {
		changeListenerList.remove(ChangeListener.class, listener);		
	}

	public void addChangeListener(ChangeListener listener) {
		changeListenerList.add(ChangeListener.class, listener);
	}

	protected void fireStateChanged() {

		Object[] listeners = changeListenerList.getListenerList();

		// The listener array holds class and listener pairs, so the loop steps by two from the
		// end, and the listener added most recently is notified first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (ChangeListener.class == listeners[i]) {
				if (null == changeEvent)
					changeEvent = new ChangeEvent(this);
				((ChangeListener)listeners[i + 1]).stateChanged(changeEvent);
			}
		}

		      
	}
	final void fireStateChanged(Object exceptedListener){

		Object [] listeners = changeListenerList.getListenerList();
		for (int i = listeners.length-2; i>=0; i-=2){
			if (listeners[i] == ChangeListener.class && (ChangeListener)listeners[i+1] != exceptedListener){ 
				if (changeEvent == null){
					changeEvent = new ChangeEvent(this);
				}
				((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
			}
		}

	}

}
