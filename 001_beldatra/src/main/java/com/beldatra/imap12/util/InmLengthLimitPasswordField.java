/*
 * Implements a password field that keeps the real characters out of its Swing document. Each
 * accepted character is stored bit-inverted in a fixed-size char buffer, and the document only
 * shows one filler 'x' per stored character. A key-event post-processor, registered once with the
 * keyboard focus manager, compares the focused field's document length with the stored count after
 * each key event and turns the difference into an append or a single backspace on the buffer.
 * getPassword inverts the buffer back. Character filters, length tooltips, a caps-lock bubble,
 * caret pinning and a per-OS paste path all go through the same addText/performBackspace pair.
 */
package com.beldatra.imap12.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.templates.textfield.InputInvalidListener;
import com.beldatra.iview.templates.textfield.TipComponent;
import com.beldatra.iview.templates.textfield.ValidCharDocument;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.jni.Windows;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.AWTEvent;
import java.awt.AWTException;
import java.awt.Color;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.NavigationFilter;
import javax.swing.text.Position;

public class InmLengthLimitPasswordField extends JPasswordField implements FocusListener
{
	/****************** 스태틱 변수 ******************/
    private static ResourceBundle res;

    private static IviewLogger logger;
    
	/****************** 전역 변수 ******************/
    private TipComponent tip;

    /**
     * Only non-null while the caps-lock tip is enabled, which is why showBubble and hideBubble
     * check it first.
     */
    private CapsLockTipBubble bubble;

    private boolean capsLockTipEnabled;

    /**
     * Fraction from 0 to 1 passed to the bubble; it defaults to 0.5 and is kept even while no
     * bubble exists, so a later enable picks it up.
     */
    private double relativeCapsTipPosition;

    private boolean tooltipEnabled;

    /**
     * Registered with both the toolkit and the document only while the caps-lock tip is enabled
     * and the component is displayable.
     */
    private CapsLockListener capsLockListener;

    /**
     * The one field that currently has focus, shared by all instances; the static post-processor
     * works only on this field and ignores key events while it is null.
     */
    private static InmLengthLimitPasswordField activeField = null;

    /**
     * True after a double click selected everything; while false, the navigation filter keeps the
     * caret at the end of the text.
     */
    private boolean textSelected;

    /**
     * Colours captured at construction so that setSelectionVisible can restore them after hiding
     * the selection.
     */
    private Color selectionColor;

    private Color selectedTextColor;

    /**
     * Type-ahead marker list saved from the focus manager on focus gain, so it can be put back on
     * focus loss.
     */
    private LinkedList typeMarker;

    /**
     * Characters that are always rejected; null or empty disables this check.
     */
    private String inValidChar;

    /**
     * When non-empty, every character must appear in this string.
     */
    private String validChar;

    /**
     * Number of characters stored in cnts. It is also the caret position that the mouse handlers
     * force and the filler count shown in the document.
     */
    private int cursorPos;

    /**
     * Each stored character is its bitwise inverse, e.g. 'a' (0x0061) is kept as 0xFF9E. The
     * length of the array is the maximum password length.
     */
    private char[] cnts;

    private static final char CHAR_EQUIVALENT_2_BITS = '\u0080';

    /**
     * One shared instance, registered in the static block and never removed.
     */
    private static KeyEventPostProcessor keyEventPostProcessor = new InmFieldPostProcessor();

    /**
     * maxLength sets both the document limit and the size of the character buffer; zero or
     * negative values throw IllegalArgumentException.
     */
    public InmLengthLimitPasswordField(int maxLength) {
        this.bubble = null;
        this.capsLockTipEnabled = false;
        this.relativeCapsTipPosition = 0.5D;
        this.tooltipEnabled = false;
        this.capsLockListener = null;
        this.textSelected = false;
        this.selectionColor = null;
        this.selectedTextColor = null;
        this.typeMarker = null;
        this.inValidChar = null;
        this.validChar = null;
        this.cursorPos = 0;
        this.cnts = null;
        if (maxLength <= 0) {
            throw new IllegalArgumentException("iMaxField CANNOT be equal or less than 0. =" + maxLength);
        }

        InmLengthLimitPasswordDocument doc = new InmLengthLimitPasswordDocument(maxLength);
        // setDocument is overridden below and already sizes cnts from the document; resetCnts then
        // runs again with the same length.
        setDocument(doc);
        resetCnts(maxLength);

        // The colours are read before setTextSelected(false), which repaints the selection with
        // the background and foreground colours and so makes it invisible.
        this.selectionColor = getSelectionColor();
        this.selectedTextColor = getSelectedTextColor();
        setTextSelected(false);
        // Every caret move, whether from the keyboard, the mouse or code, passes through here, so
        // unless a full selection is active typing always lands at the end, which is where addText
        // appends.
        setNavigationFilter(new NavigationFilter() {
            public void setDot(NavigationFilter.FilterBypass fb, int dot, Position.Bias bias) {
                Document doc = InmLengthLimitPasswordField.this.getDocument();
                int ndot = dot;
                if (false == InmLengthLimitPasswordField.this.textSelected)
                {//Text 가 선택되어 있지 않은 경우, 커서가 강제로 문장의 맨 뒤로 가도록 한다.
                          if (null != doc)
                          {
                              ndot = doc.getLength();
                          }
                }
                super.setDot(fb, ndot, bias);
            }
        });
        // All mouse actions put the caret back at the stored count, so dragging cannot create a
        // partial selection or move the caret inside the text.
        addMouseListener(new MouseAdapter() {
            public void mouseDragged(MouseEvent e) {
                InmLengthLimitPasswordField.this.setCaretPosition(InmLengthLimitPasswordField.this.cursorPos);
            }

            public void mousePressed(MouseEvent e) {
                InmLengthLimitPasswordField.this.setTextSelected(false);
                InmLengthLimitPasswordField.this.setCaretPosition(InmLengthLimitPasswordField.this.cursorPos);
            }

            public void mouseReleased(MouseEvent e) {
                InmLengthLimitPasswordField.this.setCaretPosition(InmLengthLimitPasswordField.this.cursorPos);
            }

            public void mouseClicked(MouseEvent e) {
                // Even click counts select all: a double click (2) selects, and a triple click (3)
                // clears an existing selection.
                if (e.getClickCount() % 2 == 0)
                    InmLengthLimitPasswordField.this.setTextSelected(true);
                else if (InmLengthLimitPasswordField.this.textSelected)
                    InmLengthLimitPasswordField.this.setTextSelected(false);
            }
        });
        setName("InmLengthLimitPasswordField");
        this.tip = new TipComponent();
        this.tip.setDisplayTime(2000);
        // The listener maps the document's invalid-input codes to the number or character tooltip.
        doc.addInputValidListener(new InvalidInputString());
        addFocusListener(this);
    }

    static {
        // Runs once when the class loads, so the bundle, the logger and the post-processor exist
        // before any instance.
        res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/imap12/util/Res");

        logger = IviewLogger.getLogger(InmLengthLimitPasswordField.class, "IVIEW");
        
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(keyEventPostProcessor);
    }

    /**
     * The buffer size follows the new document's maximum length, and resetCnts discards any stored
     * password. Documents of other types keep the old buffer.
     */
    public void setDocument(Document doc) {
        super.setDocument(doc);
        if (null == doc)
        {
            return;
        }
        if ((doc instanceof ValidCharDocument))
        {
          resetCnts(((ValidCharDocument)doc).getMaxLength());
        } else if ((doc instanceof InmLengthLimitPasswordDocument))
        {
          resetCnts(((InmLengthLimitPasswordDocument)doc).getMaxLength());
        }
    }

    public void setText(String t) {
        // Null or any rejected character leaves the current password untouched, because validation
        // happens before the buffer is cleared.
        if ((null == t) || (!isValidText(t.toCharArray()))) {
            return;
        }
        clearCnts();
        super.setText("");
        if (0 < t.length())
        {
            char[] textArr = t.toCharArray();
            for (char c : textArr)
            {
                // Characters go through addText one at a time, so once the buffer is full the rest
                // are dropped instead of rejecting the whole string.
                addText(c+"");
            }
            for (int i = 0; i < textArr.length; i++)
            {
                // textArr is the local copy from toCharArray; it is zeroed after its characters
                // have been stored.
                textArr[i] = 0;
            }
        }
    }

    /**
     * Same as the String version, but the caller's array is not zeroed here.
     */
    public void setText(char[] t) {
        if ((null == t) || (!isValidText(t)))
        {
          return;
        }
        clearCnts();
        super.setText("");
        if (0 < t.length)
        {
          for (char c : t)
            addText(c+"");
        }
    }

    /**
     * Rebuilds the whole password from combined, the old characters followed by the pasted ones.
     * If the paste cannot fit, it rolls back to the count from before the paste.
     */
    private void setPasteText(char[] t, int iCursorPos)
    {
        clearCnts();
        super.setText("");
        if ((null == t) || (0 >= t.length)) {
            return;
        }
        for (char c : t) {
          addText(c+"");
          Document doc = getDocument();
          if ((doc instanceof ValidCharDocument)) {
            ValidCharDocument inmDoc = (ValidCharDocument)doc;
            // Example: with a limit of 8, "abc" typed and "123456" pasted, combined has 9 chars;
            // after 8 are stored cursorPos equals cnts.length, so the paste is undone back to the
            // 3 typed characters.
            if ((t.length > inmDoc.getMaxLength()) && (this.cursorPos == this.cnts.length)) {
              restoreTypedPass(iCursorPos);
              return;
            }
          }
          else if ((doc instanceof InmLengthLimitPasswordDocument)){
            InmLengthLimitPasswordDocument inmDoc = (InmLengthLimitPasswordDocument)doc;
            if ((t.length > inmDoc.getMaxLength()) && (this.cursorPos == this.cnts.length)) {
              restoreTypedPass(iCursorPos);
              return;
            }
          }

          // An empty display after the first addText means that character was not stored, so the
          // paste is rolled back.
          if (super.getPassword().length == 0) {
            restoreTypedPass(iCursorPos);
            return;
          }
        }
    }

    /**
     * Removes characters from the end one at a time until the count is back at iCursorPos; it
     * stops at once if the count is not above it.
     */
    private void restoreTypedPass(int iCursorPos)
    {
        while (this.cursorPos > iCursorPos) {
            performBackspace();
        }
    }

    /**
     * An empty array passes all three checks. The final loop rejects any char whose 0x80 bit is
     * set, e.g. 'é' (0xE9).
     */
    private boolean isValidText(char[] t)
    {
        if ((null != this.inValidChar) && (0 < this.inValidChar.length())) {
            for (int i = 0; i < t.length; i++) {
                if (this.inValidChar.indexOf(String.valueOf(t[i])) >= 0) {
                    return false;
                }
            }
        }
        if ((null != this.validChar) && (0 < this.validChar.length())) {
            for (int i = 0; i < t.length; i++) {
                if (this.validChar.indexOf(String.valueOf(t[i])) < 0) {
                    return false;
                }
            }
        }
        for (char kc : t) {
          if ((kc & 0x80) != 0) 
          {
            return false;
          }
        }
        return true;
    }

    /**
     * Returns a new array of exactly cursorPos characters, each inverted back to the typed value.
     * The caller owns it, and the paste code zeroes its copies.
     */
    public char[] getPassword() {
        char[] retValue = new char[this.cursorPos];
        for (int i = 0; i < this.cursorPos; i++) {
            retValue[i] = ((char)(this.cnts[i] ^ 0xFFFFFFFF));
        }
        return retValue;
    }

    /**
     * Drops exactly one stored character, unless none are left, and rewrites the display to match,
     * whatever the document had lost.
     */
    private void performBackspace()
    {
        if (this.cursorPos > 0) {
            this.cursorPos -= 1;
        }
        super.setText(getStars(this.cursorPos));
    }

    /**
     * Returns count filler characters; a count of 0 gives "".
     */
    private String getStars(int count) {
        String retValue = "";
        StringBuilder sb = new StringBuilder(retValue);
        for (int i = 0; i < count; i++) {
            sb.append("x");
        }
        return sb.toString();
    }

    /**
     * Appends t to the buffer and shows the new count as fillers. Rejected text still rewrites the
     * display, which removes whatever the document had just received.
     */
    private void addText(String t)
    {
        if (!isValidText(t.toCharArray()))
        {
            super.setText(getStars(this.cursorPos));
            // Moves the caret on the focused field, not necessarily this instance.
            activeField.setCaretPosition(this.cursorPos);
            return;
        }

        String realInput = t;
        // The whole string is refused when it would overflow: with 8 slots and 7 used, "ab" stores
        // nothing. Empty input is also refused.
        if ((this.cursorPos + realInput.length() > this.cnts.length) || (0 >= realInput.length())) {
            return;
        }
        char[] introduce = realInput.toCharArray();

        for (int i = 0; i < introduce.length; i++) {
            this.cnts[(this.cursorPos++)] = ((char)(introduce[i] ^ 0xFFFFFFFF));

            // The source is a copy from toCharArray, zeroed as each char is stored.
            introduce[i] = 0;
        }
        super.setText(getStars(this.cursorPos));
    }

    private void clearCnts()
    {
        // cnts is still null when the overridden setDocument runs from the superclass constructor
        // or the first resetCnts runs.
        if (null == this.cnts) {
            return;
        }

        for (int i = 0; i < this.cnts.length; i++) {
            this.cnts[i] = 0;
        }

        this.cursorPos = 0;
    }
    /**
     * Replaces the buffer with a new empty one of maxLength slots and clears the display.
     */
    private void resetCnts(int maxLength) {
        clearCnts();
        this.cnts = new char[maxLength];
        this.cursorPos = 0;
        super.setText("");
    }

    /**
     * Hiding works by painting the selection in the normal background and foreground colours, so
     * selected text looks unselected.
     */
    private void setSelectionVisible(boolean isVisible)
    {
        if (isVisible) {
            setSelectionColor(this.selectionColor);
            setSelectedTextColor(this.selectedTextColor);
        } else {
            setSelectionColor(getBackground());
            setSelectedTextColor(getForeground());
        }
    }

    private void setTextSelected(boolean selected) {
        this.textSelected = selected;
        setSelectionVisible(selected);
        // selectAll only runs when selecting; deselecting just hides the colours and leaves the
        // navigation filter to move the caret.
        if (this.textSelected)
        {
            selectAll();
        }
    }

    public void setValidChars(String s) {
        this.validChar = s;
    }

    public void setInvalidChars(String s) {
        this.inValidChar = s;
    }

    public void setTooltipEnabled(boolean flag) {
        this.tooltipEnabled = flag;
    }

    public boolean isTooltipEnabled() {
        return this.tooltipEnabled;
    }

    /**
     * Shown only when tooltips are enabled; disposeLater closes it after the display time set in
     * the constructor.
     */
    private void showTipForNumber(Integer num) {
        if (isTooltipEnabled()) {
            this.tip.setText(getTooltipTextForExceededLength(num));
            this.tip.setInvoker(this);
            this.tip.setVisible(true);
            this.tip.disposeLater();
        }
    }

    public String getTooltipTextForExceededLength(Integer num) {
        Object[] messageArel = { num };
        // The bundle entry is formatted with num as argument 0.
        return MessageFormat.format(res.getString("InmLengthLimitPasswordField.tooltip.number"), messageArel);
    }

    /**
     * The document limit changes only for InmLengthLimitPasswordDocument, but the buffer is always
     * rebuilt. Example: 5 stored characters and setMaxLength(10) leave an empty password.
     */
    public void setMaxLength(int maxLength)
    {
        Document doc = getDocument();
        if ((doc instanceof InmLengthLimitPasswordDocument)) {
            ((InmLengthLimitPasswordDocument)doc).setMaxLength(maxLength);
        }

        if (doc.getLength() > maxLength) {
            try {
                // Text beyond the new limit is cut from the document before the buffer is
                // replaced.
                doc.remove(maxLength, doc.getLength() - maxLength);
            } catch (BadLocationException e) {
                logger.trace(e.getMessage());
            }
        }

        resetCnts(maxLength);
    }

    public InmLengthLimitPasswordDocument getLimitDocument() {
        return (InmLengthLimitPasswordDocument)getDocument();
    }

    private void showTipForChar() {
        if (isTooltipEnabled()) {
            this.tip.setText(getTooltipTextForChar());
            this.tip.setInvoker(this);
            this.tip.setVisible(true);
            this.tip.disposeLater();
        }
    }

    public String getTooltipTextForChar() {
        return res.getString("InmLengthLimitPasswordField.tooltip.char");
    }

    private class InvalidInputString implements InputInvalidListener {
        /**
         * Code 0 carries an Integer count for the length tooltip. Codes 2 and 3 both show the
         * character tooltip, and other codes are ignored.
         */
        public void inputInvalid(int invalidType, Object validCount) {
            if (invalidType == 0)
            {
                InmLengthLimitPasswordField.this.showTipForNumber((Integer)validCount);
            }
            else if (invalidType == 2)
            {
                InmLengthLimitPasswordField.this.showTipForChar();
            }
            else if (invalidType == 3)
            {
                InmLengthLimitPasswordField.this.showTipForChar();
            }
        }
    }

   public void focusGained(FocusEvent e)
   {
       // This makes the post-processor start working on this field.
       activeField = this;
       setTextSelected(false);
       setCaretPosition(this.cursorPos);

       try
       {
           KeyboardFocusManager dkfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();

           if ((dkfm instanceof DefaultKeyboardFocusManager))
           {
               DefaultKeyboardFocusManager dk = (DefaultKeyboardFocusManager)dkfm;

               // The focus manager's type-ahead marker list is read by reflection. If it is not
               // empty, it is kept here and replaced with an empty list until focus is lost.
               this.typeMarker = ((LinkedList) ReflectionUtilities.getFieldByObject(dk, "typeAheadMarkers"));

               if ((null != this.typeMarker) && (this.typeMarker.size() != 0))
               {
                   LinkedList tempList = new LinkedList();

                   logger.info("iview cleared the type marker class ");

                   ReflectionUtilities.setFieldByObject(dk, "typeAheadMarkers", tempList);
               }
           }
       }
       catch (Throwable thx) {
           logger.error("Error in clearing marker list ");
       }

       if (this.capsLockTipEnabled)
       {
           // Runs later on the event thread and is skipped when the framework hook shutdown flag
           // is set. After short delays it presses and releases key code 144 twice, then shows or
           // hides the bubble from the current caps-lock state.
           SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                   try {
                	   if(!FrameworkCommandProcessor.isHookShutDownFlag()){
                		   Robot r = new Robot();
	                       r.delay(100);
	                       r.keyPress(144);
	                       r.delay(100);
	                       r.keyRelease(144);
	                       r.keyPress(144);
	                       r.keyRelease(144);
                	   }
                   } catch (AWTException e) {
                       InmLengthLimitPasswordField.logger.error("Toolkit not supporting this operation", e);
                   }
                   if (InmLengthLimitPasswordField.this.isCapsLockOn())
                   {
                       InmLengthLimitPasswordField.this.showBubble();
                   } else
                   {
                       InmLengthLimitPasswordField.this.hideBubble();
                   }
               }
           });
       }
   }

   public void focusLost(FocusEvent e)
   {
       // Clearing activeField stops the post-processor from changing this field's buffer.
       activeField = null;
       this.tip.dispose();
       hideBubble();

       try {
           // The saved marker list goes back only if one was taken away on focus gain.
           if ((null != this.typeMarker) && (this.typeMarker.size() != 0))
           {
               DefaultKeyboardFocusManager dk = (DefaultKeyboardFocusManager)KeyboardFocusManager.getCurrentKeyboardFocusManager();

               ReflectionUtilities.setFieldByObject(dk, "typeAheadMarkers", this.typeMarker);
               logger.info("Iview reset the type marker list");
           }
       }
       catch (Throwable thx)
       {
           logger.error("Error in reset the type marjer list");
       }
   }

    private void showBubble() {
        if (null != this.bubble)
        {
            this.bubble.showBubble(this);
        }
    }

   private void hideBubble() {
       if (null != this.bubble)
       {
           this.bubble.hideBubble();
       }
   }
   /**
    * Calling it with the current value does nothing. Enabling creates the bubble and registers one
    * listener, with event mask 8, on the toolkit and on the document; disabling undoes both.
    */
   public void setCapsLockTipEnabled(boolean enabled) {
       if (this.capsLockTipEnabled == enabled) {
           return;
       }

       if (enabled) {
           this.bubble = new CapsLockTipBubble();
           this.bubble.setBubbleText(res.getString("CapsLockTip"));

           this.bubble.setRelativeBubblePosition(this.relativeCapsTipPosition);
           this.capsLockListener = new CapsLockListener();
           getToolkit().addAWTEventListener(this.capsLockListener, 8L);

           getDocument().addDocumentListener(this.capsLockListener);
       } else {
           hideBubble();
           this.bubble = null;
           getToolkit().removeAWTEventListener(this.capsLockListener);
           getDocument().removeDocumentListener(this.capsLockListener);

           this.capsLockListener = null;
       }
       this.capsLockTipEnabled = enabled;
   }

   public boolean isCapsLockTipEnabled() {
       return this.capsLockTipEnabled;
   }

   private boolean isCapsLockOn() {
       boolean lockOn = false;
       try {
           // Reads the locking state of key code 20; a toolkit that does not support this is
           // logged and reported as off.
           lockOn = getToolkit().getLockingKeyState(20);
       }
       catch (Exception e) {
           logger.error("Toolkit not supporting this operation", e);
       }
       return lockOn;
   }

   /**
    * Any document change hides the bubble. Caps-lock key events show it when the lock is on, the
    * field has focus and the bubble is not already showing, and hide it otherwise.
    */
   private class CapsLockListener implements AWTEventListener, DocumentListener
   {
       private CapsLockListener()
       {
       }

       public void changedUpdate(DocumentEvent e)
       {
           InmLengthLimitPasswordField.this.hideBubble();
       }

       public void insertUpdate(DocumentEvent e) {
           InmLengthLimitPasswordField.this.hideBubble();
       }

       public void removeUpdate(DocumentEvent e) {
           InmLengthLimitPasswordField.this.hideBubble();
       }

       public void eventDispatched(AWTEvent e) {
           if (!(e instanceof KeyEvent)) {
               return;
           }
           if (((KeyEvent)e).getKeyCode() == KeyEvent.VK_CAPS_LOCK)
           {
               if (InmLengthLimitPasswordField.this.isCapsLockOn()) {
                   // bubble is set whenever this listener is registered, because both are created
                   // together when the tip is enabled.
                   if ((InmLengthLimitPasswordField.this.isFocusOwner()) && (!InmLengthLimitPasswordField.this.bubble.isBubbleComponentShowing()))
                   {
                       InmLengthLimitPasswordField.this.showBubble();
                   }
               }
               else InmLengthLimitPasswordField.this.hideBubble(); 
           }
       } }

   public void setRelativeCapsTipPosition(double pos) {
       // Values outside 0 to 1 throw before anything changes.
       if ((pos < 0.0D) || (pos > 1.0D))
       {
           throw new IllegalArgumentException("The pos value should lie between 0 and 1");
       }

       this.relativeCapsTipPosition = pos;
       if (null != this.bubble)
       {
           this.bubble.setRelativeBubblePosition(pos);
       }
   }

  /**
   * The listeners are detached when the component leaves a displayable hierarchy;
   * Toolkit.removeAWTEventListener takes no action for a null listener.
   */
  public void removeNotify()
  {
      getToolkit().removeAWTEventListener(this.capsLockListener);
      if (null != this.capsLockListener)
      {
          getDocument().removeDocumentListener(this.capsLockListener);
      }
      this.capsLockListener = null;

      super.removeNotify();
  }

  public void addNotify()
  {
      super.addNotify();

      // Reattaches the listeners only if the tip is still enabled and removeNotify had dropped
      // them.
      if ((this.capsLockTipEnabled) && (this.capsLockListener == null))
      {
          this.capsLockListener = new CapsLockListener();
          getToolkit().addAWTEventListener(this.capsLockListener, 8L);
          getDocument().addDocumentListener(this.capsLockListener);
      }
  }

  public void paste()
  {
      try {
          // The count before pasting is the point that setPasteText rolls back to.
          int iCursorPos = this.cursorPos;

          String strOsName = System.getProperty("os.name");
          // The branch is chosen from the os.name system property: names containing "Solaris" read
          // the clipboard by reflection, names containing "Windows" use the native helper, and
          // other systems paste nothing.
          if (strOsName.indexOf("Solaris") != -1)
          {
              char[] typed = getPassword();
              char[] pasted = getPassWdFromClipBoard();
              char[] combined = getCmpletePasswd(typed, pasted);

              // If any character of old plus pasted text is rejected, the paste does nothing.
              if (!isValidText(combined))
              {
                  return;
              }
              setPasteText(combined, iCursorPos);

              // The typed, pasted and combined copies are zeroed after use; combined may be the
              // same array as pasted when nothing was typed.
              for (int i = 0; i < typed.length; i++) {
                  typed[i] = 0;
              }
              for (int i = 0; i < pasted.length; i++) {
                  pasted[i] = 0;
              }
              for (int i = 0; i < combined.length; i++) {
                  combined[i] = 0;
              }
          }
          if (strOsName.indexOf("Windows") != -1) {
              getClipbord(iCursorPos);
          }

          System.gc();
      }
      catch (Throwable thx) {
          logger.error("Exception in paste operation", thx);
      }
  }

  /**
   * Example: existing "ab" plus clipboard "cd" gives "abcd". With nothing typed it returns pasted
   * itself, so both names refer to one array.
   */
  private char[] getCmpletePasswd(char[] typed, char[] pasted) {
      char[] combined = null;

      int iEncLen = typed.length;
      int iIncLen = pasted.length;

      if (iEncLen == 0) {
          return pasted;
      }

      combined = new char[iEncLen + iIncLen];

      System.arraycopy(typed, 0, combined, 0, iEncLen);
      System.arraycopy(pasted, 0, combined, iEncLen, iIncLen);

      return combined;
  }

  /**
   * Reads the clipboard as chars through the native Windows helper. A null result means there is
   * nothing to paste.
   */
  private void getClipbord(int iCursorPos)
  {
      try {
          Windows win = new Windows();
          char[] pasted = win.getSystemClipBoardChars();

          if (null == pasted)
          {
              return;
          }
          char[] typed = getPassword();
          char[] combined = getCmpletePasswd(typed, pasted);
          // The combined text is validated as a whole, so one rejected character cancels the
          // paste.
          if (isValidText(combined))
          {
              setPasteText(combined, iCursorPos);

              for (int i = 0; i < typed.length; i++) {
                  typed[i] = 0;
              }
              for (int i = 0; i < combined.length; i++) {
                  combined[i] = 0;
              }
              for (int i = 0; i < pasted.length; i++) {
                  pasted[i] = 0;
              }
              return;
          }
          return;
      } catch (Throwable thx) {
          logger.error("Exception in paste operation", thx);
      }
  }

  /**
   * Calls the X11 clipboard's private methods by reflection on the system clipboard. The loop
   * returns inside its first pass, so only the first reported format is read.
   */
  private char[] getPassWdFromClipBoard() {
      try {
          Class clbd = getClass().getClassLoader().loadClass("sun.awt.X11.XClipboard");
          char[] chars = null;

          Method clrtFormats = clbd.getDeclaredMethod(
                  "getClipboardFormats", new Class[0]);
          clrtFormats.setAccessible(true);

          long[] formats = (long[])clrtFormats.invoke(Toolkit.getDefaultToolkit().getSystemClipboard(), new Object[0]);

          for (int i = 0; i < formats.length; i++) { long format = formats[i];

              Method getClipboardData = clbd.getDeclaredMethod("getClipboardData", new Class[] { Long.TYPE });

              getClipboardData.setAccessible(true);
              byte[] data = (byte[])getClipboardData.invoke(Toolkit.getDefaultToolkit().getSystemClipboard(), new Object[] { 
                      new Long(format) });

              // new String(byte[]) decodes with the platform default charset; the bytes are then
              // zeroed.
              chars = new String(data).toCharArray();

              for (int m = 0; m < data.length; m++) {
                  data[m] = 0;
              }
              data = null;
              return chars;
          }
      }
      catch (Exception ex) {
          logger.error("Exception in paste operation", ex);
      } catch (Throwable thx) {
          logger.error("Error in paste operation", thx);
      }
      // An empty array is returned when no format is reported or any step fails, which makes the
      // paste add nothing.
      return new char[0];
  }

  private static class InmFieldPostProcessor
  implements KeyEventPostProcessor
  {
     /**
      * Runs for every key event after normal dispatch. The focused field's document length is
      * compared with its stored count: a longer text appends the extra suffix, and a shorter one
      * removes one stored character. Returning false lets the focus manager continue its normal
      * handling.
      */
     public boolean postProcessKeyEvent(KeyEvent e)
     {
         boolean backSpaced = false;
         String strAdd = "";

         if (null != InmLengthLimitPasswordField.activeField) {
             try {
                 Document doc = InmLengthLimitPasswordField.activeField.getDocument();

                 if ((null != doc) && (
                         (e.getID() == KeyEvent.KEY_TYPED) || (e.getID() == KeyEvent.KEY_PRESSED)))
                 {
                     String text = "";
                     try
                     {
                         text = doc.getText(0, doc.getLength());
                     } catch (BadLocationException ex) {
                         text = "";
                     }

                     // The caret is pinned to the end before comparing, matching where addText
                     // appends.
                     InmLengthLimitPasswordField.activeField.setCaretPosition(text.length());

                     if (text.length() != InmLengthLimitPasswordField.activeField.cursorPos)
                     {
                         if (text.length() > InmLengthLimitPasswordField.activeField.cursorPos)
                         {
                             // Only the new tail is taken: with 3 stored and a document of "xxxk",
                             // strAdd is "k".
                             strAdd = text.substring(InmLengthLimitPasswordField.activeField.cursorPos);

                             InmLengthLimitPasswordField.activeField.addText(strAdd);
                         }
                         else if (text.length() < InmLengthLimitPasswordField.activeField.cursorPos)
                         {
                             backSpaced = true;
                             // With everything selected, typing replaces the fillers, so the
                             // shorter text is the new input. Example: "xxx" selected and 'k'
                             // typed leaves "k", so strAdd is "k".
                             if (InmLengthLimitPasswordField.activeField.textSelected)
                             {
                                 strAdd = text;
                             }
                             InmLengthLimitPasswordField.activeField.performBackspace();
                         }

                     }

                 }

                 if (InmLengthLimitPasswordField.activeField.textSelected)
                 {
                     if ((backSpaced) || (e.getKeyCode() == KeyEvent.VK_DELETE) || (strAdd.length() > 0))
                     {
                         // Replacing or deleting a full selection empties the buffer; any
                         // replacement text is then stored through setText.
                         InmLengthLimitPasswordField.activeField.resetCnts(InmLengthLimitPasswordField.activeField.cnts.length);
                     }
                     if (strAdd.length() > 0)
                     {
                         InmLengthLimitPasswordField.activeField.setText(strAdd);
                     }
                     // The selection is dropped only on a typed key, so pressed-key events in
                     // between still see it.
                     if (e.getID() == KeyEvent.KEY_TYPED)
                         InmLengthLimitPasswordField.activeField.setTextSelected(false);
                 }
             }
             catch (Exception ex) {
                 ex.printStackTrace();
             }
         }
         return false;
      }
  }
}
