/*
 * Type-ahead search for a PagingTree: characters typed less than a second apart build a prefix,
 * which the tree model matches starting near the selected row. The matched key is then selected
 * and scrolled into view. Pressing any key bound in the tree's ancestor input map clears the typed
 * state, so navigation keys never join a search.
 */
package com.beldatra.iview.templates.pagingtree.client;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

class KeyNavigationHandler
    implements KeyListener
{

    /**
     * Milliseconds allowed between keystrokes for them to count as one prefix.
     */
    private final long TIME_FACTOR = 1000L;

    private String typedString = "";
    private PagingTree tree = null;
    private String prefix = "";
    private long lastTime = 0;

    KeyNavigationHandler(PagingTree tree)
    {
	this.tree = tree;
    }

    public void keyPressed(KeyEvent e)
    {
        if ( isNavigationKey(e) ) {

            prefix = "";
            typedString = "";
            lastTime = 0L;
        }
    }

    public void keyReleased(KeyEvent e) 
    {
    }


    public void keyTyped(KeyEvent e)
    {
	// 
	// only listen to events on the tree
	//
	if((tree == null) || (tree.getModel().getRowCount() <= 0) || (!tree.getJTable().hasFocus()) || (tree.isEnabled() == false)) return;

	//
	// key combinations are navigation functions until proven otherwise
	//
	if(e.isAltDown() || e.isControlDown() || e.isMetaDown() || isNavigationKey(e)) return;

	char key = e.getKeyChar();
	int startingIndex = 0;
	long time = e.getWhen();
	int selectedRow = tree.getSelectedRow();

	startingIndex = selectedRow;

	if(time - lastTime < TIME_FACTOR) 
	{
	    typedString += key;
	    // Repeating one letter, such as "a" then "a", keeps the prefix "a" and starts at the next
	    // row, which cycles through the rows that begin with that letter. Other keys lengthen the
	    // prefix and search from the selected row itself.
	    if((prefix.length() == 1) && (key == prefix.charAt(0))) 
	    {
		// Subsequent same key presses move the keyboard focus to the next
		// object starting with the same letter.
		startingIndex++;
		selectedRow++;
	    }
	    else 
	    {
		prefix = typedString;
	    }
	}
	else 
	{
	    // After a pause, a new one-character search begins on the row after the selection.
	    startingIndex++;
	    selectedRow++;
	    typedString = "" + key;
	    prefix = typedString;
	}

	lastTime = time;

	// Wraps to row 0 when the start is negative or runs past the last row.
	if(startingIndex < 0 || startingIndex >= tree.getModel().getRowCount()) 
	{
	    startingIndex = selectedRow = 0;
	}

	String nextKey = tree.getModel().getNextMatch(prefix, startingIndex);

	if(nextKey != null) 
	{
	    tree.setSelectedKeys( new String[] { nextKey } );
	    ensureRowsAreVisible(tree.getSelectedRow());
	}
    }

    private boolean isNavigationKey(KeyEvent ev) 
    {
        InputMap inputMap = tree.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke key = KeyStroke.getKeyStrokeForEvent(ev);
        if (inputMap != null && inputMap.get(key) != null)  
	{
            return true;
        }
        return false;
    }

    private void ensureRowsAreVisible(int selectedIndex)
    {
	tree.scrollToRow(selectedIndex);
    }
}
