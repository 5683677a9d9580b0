package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

/**
 * This class is responsible for buttons under clip board and
 * used to perform various operations on the button between the welcome pages. <br>
 */
public class ButtonClipboard implements ClipboardOwner
{
    /**
     * A private, named clipboard rather than the system one, so cut or copied buttons stay inside
     * this application and its ownership callbacks come only from here.
     */
    private Clipboard clipbboard = null;

    /**
     * Button type is Copied to the clipboard.
     */
    public static final int COPY = 0;

    /**
     * Button type is Cut to the clipboard.
     */
    public static final int CUT = 1;

    /**
     * Current clip board type; -1 when the clipboard is empty.
     */
    private int clipboardType = -1;

    ButtonClipboard()
    {
        clipbboard = new Clipboard("ButtonClipboard");
    }

    /**
     * Used to perform cut operation on the button.
     * @param srcButton Button is cutted from the source page.
     */
    void cutButton(DraggableButton srcButton)
    {

        // Clearing happens first, so a button cut earlier gets its transparency back before this
        // button is shown transparent.
        changeClipboard(srcButton);
        srcButton.setTransparency(true);
        // Set after changeClipboard, because clearing resets the type to -1.
        clipboardType = CUT;
    }

    /**
     * Used to perform copy operation on the button.
     * @param srcButton Button is copied from the source page.
     */
    void copyButton(DraggableButton srcButton)
    {
        changeClipboard(srcButton);
        clipboardType = COPY;
    }

    /**
     * Used to set the instance of clip board for button
     * @param srcButton the clipboard is changed to this button.
     */
    private void changeClipboard(DraggableButton srcButton)
    {
        clearClipboard();
        clipbboard.setContents(srcButton, this);
    }

    /**
     * Used to get the instance of button on the clip board.
     * @return return the instance of button.
     */
    DraggableButton getClipboardButton()
    {
        Transferable obj = clipbboard.getContents(this);
        if (obj instanceof DraggableButton)
        {
            return (DraggableButton)obj;
        }

        return null;
    }

    /**
     * @see java.awt.datatransfer.ClipboardOwner#lostOwnership( Clipboard, Transferable)
     * @param clipboard the clipboard from where the button need to be copied.
     * @param contents the buttons which are to be copied to clip board.
     */
    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
        // do nothing.
    }

    /**
     * Used to get the clip board type.<br>
     * @return returns the clipboard type.
     */
    int getClipboardType()
    {
        return clipboardType;
    }

    /**
     * This is to clear the contents of the clip board.<br>
     */
    void clearClipboard()
    {
        // Reset before the button is read; the clipboard holds at most one button.
        clipboardType = -1;
        DraggableButton btn = getClipboardButton();
        if (null != btn)
        {
            // Undoes the transparency set by a cut; for a copied button this call makes no visible
            // change.
            btn.setTransparency(false);
        }
        // After this, getClipboardButton returns null until the next cut or copy.
        clipbboard.setContents(null, this);
    }
}
