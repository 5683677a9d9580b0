/*
 * Renders table cell values as word-wrapped multi-line text and grows table rows to fit them. On
 * each render it sets colors, border and text, then asks getPreferredHeight for the wrapped height
 * at the column's width. It records that height in a map, keyed by row and column, that is kept as
 * a client property of the table. The row then takes the tallest recorded cell of that row, or, in
 * same-height mode, every row takes the tallest recorded anywhere.
 */
package com.beldatra.iview.templates.extendedtable;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * TextArea Renderer for multi-lines.
 */
public class TextAreaCellRenderer extends JTextArea implements TableCellRenderer {

	protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
	private  boolean bSameRowHeight = false;

	private static final String PROP_TABLE_ROW_HEIGHT = "_table_row_height_";
	private static final int DEFAULT_HEIGHT = 22;

	private FontMetrics fontMetrics = null;
	private int rowHeight = 0;

	private boolean showToolTip = false;

	public TextAreaCellRenderer() {
		super();
		setOpaque(true);
		setBorder(noFocusBorder);
		setLineWrap(true);
		setWrapStyleWord(true);
		String sVersion = System.getProperty("java.version");
  	if (sVersion.indexOf("1.5") != -1 || sVersion.indexOf("1.4") != -1)
  		this.getDocument().putProperty("i18n", Boolean.TRUE);
	}

	public void setShowToolTip(boolean showToolTip) {
	  this.showToolTip = showToolTip;
  }

	public void setSameRowHeight(boolean bSameRowHeight) {
	   this.bSameRowHeight = bSameRowHeight;
	}

	public boolean isSameRowHeight() {
	   return this.bSameRowHeight;
	}

	/**
	 * Colors given through setForeground and setBackground, used for unselected cells; null means
	 * the table's own color is used.
	 */
	private Color unselectedForeground = null;
	private Color unselectedBackground = null;

	/**
	 * Overrides <code>JComponent.setForeground</code> to assign
	 * the unselected-foreground color to the specified color.
	 *
	 * @param c set the foreground color to this value
	 */
	public void setForeground(Color c) {
		super.setForeground(c);
		unselectedForeground = c;
	}

	/**
	 * Overrides <code>JComponent.setBackground</code> to assign
	 * the unselected-background color to the specified color.
	 *
	 * @param c set the background color to this value
	 */
	public void setBackground(Color c) {
		super.setBackground(c);
		unselectedBackground = c;
	}

	/**
	 * Notification from the <code>UIManager</code> that the L&F has changed.
	 * Replaces the current UI object with the latest version from the
	 * <code>UIManager</code>.
	 *
	 * @see JComponent#updateUI
	 */
	public void updateUI() {
		super.updateUI();
		invalidate();
		// Clearing both colors after a look-and-feel change makes later unselected cells follow
		// the table's colors again.
		setForeground(null);
        setBackground(null);
	}

	/**
	 * getTableCellRendererComponent
	 *
	 * @param table JTable
	 * @param value Object
	 * @param isSelected boolean
	 * @param hasFocus boolean
	 * @param row int
	 * @param column int
	 * @return Component
	 *
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		if (isSelected) {
			// The super setters are used so the stored unselected colors stay as the caller set
			// them for the next cell.
			super.setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		} else {
			super.setForeground((unselectedForeground != null)?
					unselectedForeground : table.getForeground());
			super.setBackground((unselectedBackground != null)?
					unselectedBackground : table.getBackground());
		}

		setFont(table.getFont());

		if (hasFocus) {
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			// Only a focused cell that the table reports editable gets the look-and-feel focus
			// colors; a focused read-only cell gets just the focus border.
			if (table.isCellEditable(row, column)) {
				super.setForeground(UIManager.getColor("Table.focusCellForeground"));
				super.setBackground(UIManager.getColor("Table.focusCellBackground"));
			}
		} else
			setBorder(noFocusBorder);

	    if (this.showToolTip) {
			if(value == null || value.toString().length() == 0) 	setToolTipText(null);
			else setToolTipText(value.toString());
	    }

		setLineWrap(true);
	    setWrapStyleWord(true);

		setValue(value);

	    // Set on the first render only: later calls reuse these metrics and this line height even
	    // if the table font changes.
	    if (fontMetrics == null) {
		  fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(table.getFont());
 			rowHeight = fontMetrics.getHeight();
	    }

			int nWidth = table.getColumnModel().getColumn(column).getWidth()-3;
			String sText = (value == null)? "": value.toString();
			int nHeight = getPreferredHeight(sText, nWidth);
			// This local map hides the rowHeight field for the rest of the method, while
			// getPreferredHeight still reads the field's line height. Because the map lives on the
			// table, heights persist across calls.
			HashMap rowHeight = (HashMap)table.getClientProperty(PROP_TABLE_ROW_HEIGHT);
			if (rowHeight == null) {
				 rowHeight = new HashMap(10);
				 table.putClientProperty(PROP_TABLE_ROW_HEIGHT, rowHeight);
			}
			rowHeight.put(new RowColumn(row, column), nHeight);
			// Starting the maximum at DEFAULT_HEIGHT keeps every resized row at least 22 pixels
			// tall, even when all its cells need one short line.
			int nOld = table.getRowHeight(row), nHeightMax = DEFAULT_HEIGHT;
 			for(int i = table.getColumnCount()-1; i >= 0; i--) {
			    Object obj = rowHeight.get(new RowColumn(row, i));
				if (obj == null) continue;
				int nHeightTmp = ((Integer)obj).intValue();
				if (nHeightTmp > nHeightMax) nHeightMax = nHeightTmp;
			}
			// In same-height mode, the height is the tallest recorded cell of any row.
			if (bSameRowHeight) {
				for (Iterator it = rowHeight.values().iterator(); it.hasNext();) {
					int nHeightTmp = ((Integer)it.next()).intValue();
					if (nHeightTmp > nHeightMax) nHeightMax = nHeightTmp;
				}
			}
			if (nHeightMax != nOld) {
          // In same-height mode, every row takes the tallest recorded cell height.
          if (bSameRowHeight) table.setRowHeight(nHeightMax);
          else table.setRowHeight(row, nHeightMax);
			}
			Color background = getBackground();
		    // The area turns non-opaque when its background equals an opaque table's background,
		    // so the table paints that color itself.
		    this.setOpaque(!(background != null &&  background.equals(table.getBackground())
				&& table.isOpaque()));
			return this;
	}

  /**
   * Counts wrapped lines of sText at nWidth pixels and returns that count times the cached line
   * height, with at least one line. Example: "a\n\nb" collapses to "a\nb" counting one blank line,
   * then each token adds one, giving 3 lines, or 45 pixels at a 15-pixel line height.
   */
  private int getPreferredHeight(String sText, int nWidth) {
	  int nLine = 0, nBreakIndex = 0, nIncrement = 0;
      String sTemp = sText.replaceAll("\r", "");

      // each collapsed empty line counts as one row
      while (sTemp.indexOf("\n\n") != -1) {
		  sTemp = sTemp.replaceFirst("\n\n", "\n");
		  nLine++;
	  }
      // A leading or trailing newline makes an empty line that the tokenizer drops, so each is
      // counted here.
      if (sTemp.startsWith("\n")) nLine++;
      if (sTemp.endsWith("\n")) nLine++;

      int nSpaceWidth = fontMetrics.stringWidth("-");
      if (nWidth < nSpaceWidth) nWidth = nSpaceWidth;
      // Characters per row are guessed from the width of "-": 100 pixels and a 5-pixel dash give
      // 20. Raising nWidth to one dash first keeps the guess at least 1.
      int nSpaceCount = (nSpaceWidth > 0) ? nWidth / nSpaceWidth : 1;

      StringTokenizer st2 = new StringTokenizer(sTemp, "\n");
      while (st2.hasMoreTokens()) {
		String sLine = st2.nextToken();
		int nWidthUnsaved = fontMetrics.stringWidth(sLine);
		// count the wrapped rows of this line
		while(nWidthUnsaved > nWidth && sLine.length() > 1) {
			boolean bIncreasedByMinWidth = false;
			nIncrement = sLine.length() > nSpaceCount ? nSpaceCount : 0;
			nBreakIndex = 0;
			String s = sLine.substring(0, nIncrement + nBreakIndex);
			int nWidthCurrent = fontMetrics.stringWidth(s);
			while(nWidthCurrent > nWidth && nIncrement + nBreakIndex > 1) {
			    nBreakIndex--;
				nWidthCurrent -= fontMetrics.charWidth(sLine.charAt(nIncrement + nBreakIndex));
				bIncreasedByMinWidth = true;
			}
			if(bIncreasedByMinWidth == false) {
			  nBreakIndex = 0;
			  while(nWidthCurrent < nWidth) {
			      nWidthCurrent += fontMetrics.charWidth(sLine.charAt(nIncrement + nBreakIndex));
 				  nBreakIndex++;
			  }
			}
			if(nWidthCurrent > nWidth && nIncrement + nBreakIndex > 1) {
			    nBreakIndex--;
				nWidthCurrent -= fontMetrics.charWidth(sLine.charAt(nIncrement + nBreakIndex));
			}
			nLine++;
			// The cut prefers a space: at the break character, else after the last space before
			// it, and only without any space is a word split.
			if(sLine.charAt(nIncrement + nBreakIndex) == ' ') { // space
				sLine = sLine.substring(nIncrement + nBreakIndex);
				nWidthUnsaved -= nWidthCurrent;
			}
			else {
				int nSpace = sLine.substring(0, nIncrement + nBreakIndex).lastIndexOf(" ");
				if(nSpace != -1) {
					String s1 = sLine.substring(0, nSpace+1);
					nWidthUnsaved -= fontMetrics.stringWidth(s1);
					sLine = sLine.substring(nSpace + 1 );
				}
				else {
				  sLine = sLine.substring(nIncrement + nBreakIndex);
				  nWidthUnsaved -= nWidthCurrent;
				}
		    }
	  }
	  if(sLine.length() > 0) nLine++;
 	}

	int nHeight = nLine > 0 ? nLine : 1;
	nHeight *= rowHeight;

	return nHeight;
  }

  protected void setValue(Object value) {
    setText((value == null) ? "" : value.toString());
  }

  /**
   * Key for the height map; two keys are equal when both row and column match.
   */
  private class RowColumn {
	  private int row = -1;
	  private int column = -1;

	  public RowColumn(int row, int column) {
		  this.row = row;
		  this.column =column;
	  }

	  public int hashCode() {
		  return row * column;
	  }

	  public boolean equals(Object obj) {
		 if (obj instanceof RowColumn) {
			 RowColumn stat = (RowColumn)obj;
			 return (row == stat.row && column == stat.column);
		 }
		 return false;
	  }
  }
}
