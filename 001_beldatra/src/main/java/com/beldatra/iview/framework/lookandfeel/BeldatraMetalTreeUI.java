/*
 * Replaces the Metal tree's key listener with one that does single-character type-ahead and
 * repeats held-key actions. keyTyped takes the typed character as a prefix and searches for a
 * matching row. The search starts after the first selected row, and falls back to a search from
 * row 0. keyPressed looks up the WHEN_FOCUSED action bound to the key, and fires it directly on
 * auto-repeated presses while isKeyDown is set. keyReleased clears isKeyDown. main installs this
 * UI under the "TreeUI" key and shows a sample tree.
 */
package com.beldatra.iview.framework.lookandfeel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class BeldatraMetalTreeUI extends MetalTreeUI {
	/**
	 * Swing's UI lookup calls this static factory; the component argument is ignored and each tree
	 * gets its own instance, so the handler's key state is per tree.
	 */
	public static ComponentUI createUI(final JComponent x) {
		return new BeldatraMetalTreeUI();
	}

	@Override
	protected KeyListener createKeyListener() {
		return new TreeKeyHandler();
	}

	private class TreeKeyHandler extends KeyAdapter {
		protected Action repeatKeyAction;
		/**
		 * Set by the first keyPressed and cleared by keyReleased, so every later press before a
		 * release counts as auto-repeat.
		 */
		protected boolean isKeyDown;

		public void keyTyped(final KeyEvent e) {
			// Handle first letter navigation
			if (tree != null && tree.getRowCount() > 0
					&& tree.hasFocus() && tree.isEnabled()) {
				// Modified keys are left to other bindings so shortcuts are not treated as
				// type-ahead letters.
				if (e.isAltDown() || e.isControlDown() || e.isMetaDown()) {
					return;
				}

				boolean startingFromSelection = true;

				final char[] c = new char[1];
				c[0] = e.getKeyChar();
				final String prefix = new String(c);

				// getMinSelectionRow is -1 with no selection, giving row 0. With 5 rows and row 4
				// selected, startingRow is 5, which is out of range, so the search restarts at 0
				// with no second pass.
				int startingRow = tree.getMinSelectionRow() + 1;

				if (startingRow < 0 || startingRow >= tree.getRowCount()) {
					startingFromSelection = false;
					startingRow = 0;
				}

				TreePath path = tree.getNextMatch(prefix, startingRow,
						Position.Bias.Forward);

				if (path != null) {
					tree.setSelectionPath(path);
					tree.scrollPathToVisible(path);
				} else if (startingFromSelection) {
					path = tree.getNextMatch(prefix, 0, Position.Bias.Forward);
					if (path != null) {
						tree.setSelectionPath(path);
						tree.scrollPathToVisible(path);
					}
				}
			}

		}

		public void keyPressed(final KeyEvent e) {
			if (tree != null && tree.hasFocus() && tree.isEnabled()) {

				final KeyStroke keyStroke = KeyStroke.getKeyStroke(e
						.getKeyCode(), e.getModifiers());
				// Only bindings active when the tree itself has focus are repeated; any other
				// condition clears the remembered action.
				if (tree.getConditionForKeyStroke(keyStroke) == JComponent.WHEN_FOCUSED) {
					final ActionListener listener = tree
							.getActionForKeyStroke(keyStroke);
					if (listener instanceof Action) {
						repeatKeyAction = (Action) listener;
						if (!repeatKeyAction.isEnabled()) {
							repeatKeyAction = null;
						}
					} else {
						repeatKeyAction = null;
					}
				} else {
					repeatKeyAction = null;
				}
				// The first press only sets the flag and lets normal key handling run. Repeats
				// fire the bound action here and consume the event, so the action is not run
				// twice.
				if (isKeyDown && repeatKeyAction != null) {
					repeatKeyAction.actionPerformed(new ActionEvent(tree,
							ActionEvent.ACTION_PERFORMED, "", e.getWhen(), e
									.getModifiers()));
					e.consume();
				} else {
					isKeyDown = true;
				}
			}
		}

		public void keyReleased(final KeyEvent e) {
			isKeyDown = false;
		}
	};

	public static void main(String[] args) {
		// The mapping must be in place before the JTree is built, since the tree takes its UI at
		// construction.
		UIManager.put("TreeUI",
				"com.beldatra.iview.framework.lookandfeel.BeldatraMetalTreeUI");
		JDialog dlg = new JDialog();
		dlg.setSize(new Dimension(400, 200));
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		JTree tree = new JTree(root);
		DefaultMutableTreeNode node = new DefaultMutableTreeNode("a");
		root.add(node);

		node = new DefaultMutableTreeNode("b");
		root.add(node);

		node = new DefaultMutableTreeNode("c");
		root.add(node);

		node = new DefaultMutableTreeNode("d");
		root.add(node);
		
		node = new DefaultMutableTreeNode("e");
		root.add(node);
		
		node = new DefaultMutableTreeNode("f");
		root.add(node);
		
		node = new DefaultMutableTreeNode("g");
		root.add(node);

		// A second "g" row, so that typing g with the first g selected moves on to the next one.
		node = new DefaultMutableTreeNode("g");
		root.add(node);
		
		node = new DefaultMutableTreeNode("i");
		root.add(node);
		
		node = new DefaultMutableTreeNode("k");
		root.add(node);
		
		node = new DefaultMutableTreeNode("h");
		root.add(node);
		
		node = new DefaultMutableTreeNode("j");
		root.add(node);
		
		// Non-ASCII labels, where the typed character is matched as a one-character prefix.
		node = new DefaultMutableTreeNode("中国");
		root.add(node);

		node = new DefaultMutableTreeNode("日本");
		root.add(node);

		node = new DefaultMutableTreeNode("韩国");
		root.add(node);
		
		node = new DefaultMutableTreeNode("日本人");
		root.add(node);
		JScrollPane jsp = new JScrollPane();
		jsp.getViewport().add(tree);
		dlg.getContentPane().add(jsp);
		dlg.show();
	}
}
