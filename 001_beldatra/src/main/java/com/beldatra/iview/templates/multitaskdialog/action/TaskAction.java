/*
 * Base Swing action for task dialog buttons that only carries a label; its default handler does
 * nothing, so subclasses override actionPerformed.
 */
package com.beldatra.iview.templates.multitaskdialog.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class TaskAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	
	public TaskAction() {
		super();
	}
	
	public TaskAction(String text) {
		super(text);
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		;
	}
}
