/*
 * Supplies a Windows tree UI whose key listener replaces the default one. A typed character
 * selects and scrolls to the next row whose label starts with it, and a held key re-fires the
 * tree's focused key binding directly on each repeat. UIManager builds it through createUI once
 * the class is registered as the TreeUI, as main does for a demo dialog.
 */
package com.beldatra.iview.framework.lookandfeel;

import com.sun.java.swing.plaf.windows.WindowsTreeUI;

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
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class BeldatraWindowsTreeUI extends WindowsTreeUI {

    /**
     * UIManager calls this reflectively; the component argument is ignored, so each tree gets a
     * new instance with its own key handler state.
     */
    public static ComponentUI createUI(JComponent x) {
        return new BeldatraWindowsTreeUI();
    }

    /**
     * The base UI installs whatever this returns as the tree's key listener, so this handler takes
     * the place of the default one.
     */
    protected KeyListener createKeyListener() {
        return new TreeKeyHandler();
    }

    private class TreeKeyHandler extends KeyAdapter {
        protected Action repeatKeyAction;
        /**
         * True from the first keyPressed until keyReleased; a keyPressed arriving while it is set
         * is treated as auto-repeat.
         */
        protected boolean isKeyDown = false;

        public void keyTyped(KeyEvent e) {
            if(tree != null && tree.getRowCount() > 0 && tree.hasFocus() && tree.isEnabled()) {
                // Ignore keys typed while the ALT, CTRL or META key is pressed.
                if(e.isAltDown() || e.isControlDown() || e.isMetaDown()) {
                    return;
                }
                boolean startingFromSelection = true;

                // Only the single typed character forms the prefix, so matching never builds up
                // over several keystrokes.
                char c[] = new char[1];

                c[0] = e.getKeyChar();
                String prefix = new String(c);

                // With no selection getMinSelectionRow gives -1, so the search starts at row 0. If
                // the last row is selected, the start falls past the end and is reset to 0 with no
                // fallback. Example: with g labels at rows 7 and 8 and row 7 selected, typing g
                // starts at row 8 and selects it.
                int startingRow = tree.getMinSelectionRow() + 1;
                if(startingRow < 0 || startingRow >= tree.getRowCount()) {
                    startingRow = 0;
                    startingFromSelection = false;
                }
                TreePath path = tree.getNextMatch(prefix, startingRow,
                                                  Position.Bias.Forward);
                if(path != null) {
                    tree.setSelectionPath(path);
                    tree.scrollPathToVisible(path);
                }
                else if(startingFromSelection) {
                    path = tree.getNextMatch(prefix, 0, Position.Bias.Forward);
                    if(path != null) {
                        tree.setSelectionPath(path);
                        tree.scrollPathToVisible(path);
                    }
                }
            }
        }

        public void keyPressed(KeyEvent e) {
            if(tree != null && tree.hasFocus() && tree.isEnabled()) {
                KeyStroke          keyStroke = KeyStroke.getKeyStroke(
                     e.getKeyCode(), e.getModifiers());

                // Only bindings in the tree's WHEN_FOCUSED map are replayed; keys bound through
                // ancestor or window maps leave repeatKeyAction null.
                if(tree.getConditionForKeyStroke(keyStroke) ==
                   JComponent.WHEN_FOCUSED) {
                    ActionListener oldListener = tree.getActionForKeyStroke
                        (keyStroke);

                    if(oldListener instanceof Action) {
                        repeatKeyAction = (Action)oldListener;
                        if(!repeatKeyAction.isEnabled()) {
                            repeatKeyAction = null;
                        }
                    }
                    else {
                        repeatKeyAction = null;
                    }
                }
                else {
                    repeatKeyAction = null;
                }

                // On a repeat the action runs here and the event is consumed, so Swing's key
                // binding pass, which only handles unconsumed events after the listeners, does not
                // fire it a second time. The first press just marks the key down and leaves it to
                // the normal binding.
                if(isKeyDown && repeatKeyAction != null) {
                    repeatKeyAction.actionPerformed(new ActionEvent(tree,
                        ActionEvent.ACTION_PERFORMED, "", e.getWhen(),
                        e.getModifiers()));
                    e.consume();
                }
                else {
                    isKeyDown = true;
                }
            }
        }

        public void keyReleased(KeyEvent e) {
            isKeyDown = false;
        }

    }

    public static void main(String[] args) {
        // Registering the class name as TreeUI makes the JTree built below get its UI through
        // createUI.
        UIManager.put("TreeUI", "com.beldatra.iview.framework.lookandfeel.BeldatraWindowsTreeUI");
        JDialog dlg = new JDialog();
        dlg.setSize(new Dimension(400, 200));
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        JTree tree = new JTree(root);
        DefaultMutableTreeNode node1 = new DefaultMutableTreeNode("a");
        root.add(node1);
        DefaultMutableTreeNode node2 = new DefaultMutableTreeNode("b");
        root.add(node2);
        DefaultMutableTreeNode node3 = new DefaultMutableTreeNode("c");
        root.add(node3);
        DefaultMutableTreeNode node4 = new DefaultMutableTreeNode("d");
        root.add(node4);
        DefaultMutableTreeNode node5 = new DefaultMutableTreeNode("e");
        root.add(node5);
        DefaultMutableTreeNode node6 = new DefaultMutableTreeNode("f");
        root.add(node6);
        DefaultMutableTreeNode node7 = new DefaultMutableTreeNode("g");
        root.add(node7);
        // Two rows share the label g, and the last rows use non-ASCII text, giving test cases for
        // repeated and non-ASCII prefix matches.
        DefaultMutableTreeNode node8 = new DefaultMutableTreeNode("g");
        root.add(node8);
        DefaultMutableTreeNode node9 = new DefaultMutableTreeNode("i");
        root.add(node9);
        DefaultMutableTreeNode node10 = new DefaultMutableTreeNode("k");
        root.add(node10);
        DefaultMutableTreeNode node11 = new DefaultMutableTreeNode("h");
        root.add(node11);
        DefaultMutableTreeNode node12 = new DefaultMutableTreeNode("j");
        root.add(node12);
        DefaultMutableTreeNode node13 = new DefaultMutableTreeNode("中国");
        root.add(node13);
        DefaultMutableTreeNode node14 = new DefaultMutableTreeNode("日本");
        root.add(node14);
        DefaultMutableTreeNode node15 = new DefaultMutableTreeNode("韩国");
        root.add(node15);
        DefaultMutableTreeNode node16 = new DefaultMutableTreeNode("日本人");
        root.add(node16);
        JScrollPane jsp = new JScrollPane();
        jsp.getViewport().add(tree);
        dlg.getContentPane().add(jsp);
        dlg.show();

    }

}
