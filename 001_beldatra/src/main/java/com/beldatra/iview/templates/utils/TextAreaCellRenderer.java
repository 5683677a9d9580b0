/*
 * Renders table cells as word-wrapping text areas and grows each table row so its wrapped text
 * fits. getTableCellRendererComponent sets colors, border, tooltip and text, then estimates the
 * text height with getPreferredHeight, using font metrics cached from the table font on the first
 * render. The height of every rendered cell is stored in a map that the table holds as a client
 * property, keyed by row and column. Each row is then set to the tallest stored height among its
 * cells, with DEFAULT_HEIGHT as the minimum. In same-row-height mode, every row takes the tallest
 * height stored for any cell.
 */
package com.beldatra.iview.templates.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

public class TextAreaCellRenderer extends JTextArea
        implements TableCellRenderer{

    /**
     * Map key for one cell. equals compares both row and column, and hashCode multiplies them, so
     * equal keys always hash alike; (2,3) and (3,2) share hash 6 but are still distinct keys.
     */
    private class RowColumn{
        private int row = -1;
        private int column = -1;
        public RowColumn(int row, int column){
            this.row = row;
            this.column = column;  
        }
        
        @Override
        public int hashCode() {
            return row*column;
        }
        
        @Override
        public boolean equals(Object o){
            if(o instanceof RowColumn){
                RowColumn obj = (RowColumn) o;
                return (this.row == obj.row && this.column == obj.column);
            }else{
                return false;
            }
        }
    }

    private boolean bSameRowHeight = false;
    /** Client property key of the table holding the cell heights */
     private static final String PROP_TABLE_ROW_HEIGHT = "_table_row_height_";

    /**
     * Lower bound in pixels for any row height this renderer sets.
     */
    private static final int DEFAULT_HEIGHT = 22;
   
    private static final String MAX_WIDTH_STRING = "";

    /**
     * One-pixel empty border, used when the cell has no focus and also set in the constructor.
     */
    protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

    /**
     * Created lazily from the table font on the first render and never refreshed afterwards;
     * rowHeight is its line height, which getPreferredHeight multiplies by the line count.
     */
    private FontMetrics fontMetrics = null;

    private int rowHeight = 0;

    /**
     * When false, the tooltip text is left untouched on every render.
     */
    private boolean showToolTip = false;

    /**
     * Constructor
     */
    public TextAreaCellRenderer() {
        super();
        
        setOpaque(true);
        setBorder(noFocusBorder);
        setLineWrap(true);
        setWrapStyleWord(true);
        
        // Only on Java 1.4 and 1.5 the document property is set here
        String version = System.getProperty("java.version");
        // The property is set here only when the version string contains "1.5" or "1.4"; setValue
        // also sets it on every render when the document is an AbstractDocument.
        if(version.indexOf("1.5") != -1 || version.indexOf("1.4") != -1){
            Document doc = getDocument();
            doc.putProperty(MAX_WIDTH_STRING, Boolean.TRUE);
        }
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
     * Colors remembered from setForeground and setBackground; null means the table's own colors
     * are used for unselected cells.
     */
    private Color unselectedForeground = null;

    private Color unselectedBackground = null;

    /**
     * Sets foreground color.
     *
     * @param c
     *            Foreground color
     */
    public void setForeground(Color c) {
        // Records the color as the unselected default. Rendering calls super.setForeground
        // instead, so selection colors never overwrite this remembered value.
        super.setForeground(c);
        unselectedForeground = c;
    }

    /**
     * Sets background color.
     *
     * @param c
     *            Background color
     */
    public void setBackground(Color c) {
        super.setBackground(c);
        unselectedBackground = c;
    }

    /**
     * Updates UI.
     */
    public void updateUI() {
        // Clearing both colors after a look-and-feel change makes unselected cells take the
        // table's colors again.
        super.updateUI();
        invalidate();
        setForeground(null);
        setBackground(null);
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
     *      java.lang.Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        if (isSelected) {
            super.setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
        } else {
            super.setForeground((unselectedForeground != null) ? unselectedForeground
                    : table.getForeground());
            super.setBackground((unselectedBackground != null) ? unselectedBackground
                    : table.getBackground());
        }

        setFont(table.getFont());

        if (hasFocus) {
            setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));

            // Focus colors are applied only to editable cells, and they replace any selection
            // colors set above.
            if (table.isCellEditable(row, column)) {
                super.setForeground(UIManager
                        .getColor("Table.focusCellForeground"));
                super.setBackground(UIManager
                        .getColor("Table.focusCellBackground"));
            }
        } else {
            setBorder(noFocusBorder);
        }

        if(showToolTip) {
            if(value != null && value.toString().length() != 0) {
                this.setToolTipText(value.toString());
            }
            else{
                this.setToolTipText(null);
            }
        }

        setLineWrap(true);
        setWrapStyleWord(true);

        if(null == value) {
            value = "";
        }

        // Carriage returns are dropped so that a CRLF pair counts as a single line break.
        setValue(value.toString().replaceAll("\r",""));
        
        if(this.fontMetrics == null){
            this.fontMetrics = Toolkit.getDefaultToolkit()
                    .getFontMetrics(table.getFont());
            this.rowHeight = fontMetrics.getHeight();
        }
        
        // Compute the height of the cell for the current row
        int width = table.getColumnModel().getColumn(column).getWidth() - 3;
        Insets insets = getBorder() != null ? getBorder().getBorderInsets(this) : new Insets(0,0,0,0); 
        // Usable text width, e.g. a 100-pixel column with noFocusBorder gives 100 - 3 = 97, then
        // 97 - (1 + 1 + 1) = 94.
        if (width > 0) {
            width -=  insets.left + insets.right + 1;
        }
       
        int preferedHeight = getPreferredHeight(((null == value) ? "" : value.toString()), width);
        // Vertical insets plus one pixel are added, e.g. 2 lines at line height 15 with
        // noFocusBorder give 30 + 1 + 1 + 1 = 33.
        preferedHeight += (insets.top + insets.bottom + 1);

        // Cell heights are kept per table; the row gets the highest of its cells
        HashMap<RowColumn, Integer> heights = (HashMap<RowColumn, Integer>) table
                .getClientProperty(TextAreaCellRenderer.PROP_TABLE_ROW_HEIGHT);
        // The map is created on the first render of this table. Because the key is a static
        // constant, every instance of this renderer on the same table shares it. Entries are only
        // overwritten, never removed.
        if (heights == null) {
            heights = new HashMap<RowColumn, Integer>(10);
            table.putClientProperty(TextAreaCellRenderer.PROP_TABLE_ROW_HEIGHT,
                        heights);
        }
        heights.put(new RowColumn(row, column), preferedHeight);
        
        // The row's height is the maximum over its cells that have already been rendered, starting
        // from DEFAULT_HEIGHT. Cells not yet rendered do not contribute.
        int rHeight = table.getRowHeight(row);
        int lastRowHeight = DEFAULT_HEIGHT;
        
        for(int i = table.getColumnCount() - 1; i >= 0; i--){
            Integer tempHeight = heights.get(new RowColumn(row, i));
            if(null != tempHeight){
                lastRowHeight = Math.max(lastRowHeight, tempHeight.intValue());
            }
        }
        // In same-row-height mode every row takes the highest cell of any row
        if (bSameRowHeight) {
            // Widens the maximum to every stored cell of every row.
            for (Integer tempHeight : heights.values()) {
                lastRowHeight = Math.max(lastRowHeight, tempHeight.intValue());
            }
        }
        
        // Row heights are set only when they differ, because JTable.setRowHeight triggers a new
        // layout and repaint. In same-row-height mode the comparison uses only this row's current
        // height.
        if (lastRowHeight != rHeight) {
            if( bSameRowHeight ) {
                table.setRowHeight(lastRowHeight);
            }
            else {
                table.setRowHeight(row, lastRowHeight);
            }
        }
        
        Color background = this.getBackground();
        boolean inherit = background != null && background.equals(table.getBackground())
                              && table.isOpaque();
        // The cell paints its own background only when that background differs from the background
        // of an opaque table.
        setOpaque(!inherit);

        return this;
    }

    /**
     * Estimates how many lines the text wraps into at the given width and returns that count times
     * rowHeight. The result is never less than one rowHeight.
     */
    private int getPreferredHeight(String text, int width){
        double numberOfRows = 0.0;
        
        text = text.replaceAll("\r","");

        int numberOfLines = 0;
        // Deleting empty lines, because they cause to set a excessive height
        // of cell
        while(text.indexOf("\n\n") != -1){
            // Each collapsed blank line counts once, e.g. "a\n\n\nb" collapses twice to "a\nb" for
            // 2 lines, and its two tokens add 2 more, giving 4.
            text = text.replaceFirst("\n\n", "\n");
            numberOfLines++;
        }
        
        // StringTokenizer drops empty tokens, so a leading or trailing newline would otherwise add
        // no line.
        if(text.startsWith("\n")){
            numberOfLines++;
        }
        
        if(text.endsWith("\n")){
            numberOfLines++;
        }
        
        int lengthOfSpace = fontMetrics.stringWidth("");
        
        // a character is wider than the cell
        
        String subStr = "";
        
        boolean tooNarrow = false;
        boolean scrolledToLongLine = false;
        int numberOfChars;
        // A width below lengthOfSpace marks the column as too narrow; the single-line branch then
        // counts one line per character.
        if(width < lengthOfSpace){
            width = lengthOfSpace;
            tooNarrow = true;
        }
        
        // numberOfChars is the first guess at how many characters fit on one line. It falls back
        // to 1 when lengthOfSpace is not positive, which avoids dividing by zero.
        if(lengthOfSpace > 0){
            numberOfChars = width / lengthOfSpace;
        }else{
            numberOfChars = 1;
        }
        
        StringTokenizer newLineTokens = new StringTokenizer(text, "\n");
       
        if(newLineTokens.countTokens() > 1){
            
            // Basic case, we are here if text has more than one line
            
            while(newLineTokens.hasMoreTokens()){
                subStr = newLineTokens.nextToken();
                
                int subStringWidth = fontMetrics.stringWidth(subStr);
                
                // Each pass cuts one wrapped line from the front of subStr and counts it, keeping
                // subStringWidth equal to the measured width of what remains.
                while((subStringWidth > width) && (subStr.length() > 1)){
                    
                    scrolledToLongLine = false;
                    
                    int fontIndex = (subStr.length() > numberOfChars) ? numberOfChars : 0;
                    int characterWidth = 0;
                    // Measures the guessed prefix. The first loop below shrinks it while it is too
                    // wide; otherwise the second loop grows it until it reaches the width.
                    int fittingWidth = fontMetrics.stringWidth(subStr.substring(0, fontIndex + characterWidth));
                    
                    // Checking how many characters can be placed in the cell
                    while(fittingWidth > width && fontIndex + characterWidth > 1){
                        characterWidth--;
                        fittingWidth -= fontMetrics.charWidth( subStr.charAt( fontIndex + characterWidth));
                        scrolledToLongLine = true;
                    }
                    
                    if(!scrolledToLongLine){
                        characterWidth = 0;
                        while(fittingWidth < width){
                            fittingWidth = (fittingWidth + fontMetrics.charWidth( subStr.charAt( fontIndex + characterWidth) ));
                            characterWidth++;
                        }
                    }
                    
                    // After growing past the width, steps back one character so the cut line fits.
                    if(fittingWidth > width && fontIndex + characterWidth > 1){
                        characterWidth--;
                        fittingWidth -= fontMetrics.charWidth( subStr.charAt( fontIndex + characterWidth) );
                    }
                    
                    numberOfLines++;

                    // The cut moves back to just after the last space before the break point so
                    // words stay whole. Without a space, the line is broken exactly at the break
                    // point.
                    if(subStr.charAt(fontIndex + characterWidth) != ' '){
                        int lastIndexOfSpace = subStr.substring(0, fontIndex + characterWidth).lastIndexOf(" ");
                        if(lastIndexOfSpace != -1){
                            subStringWidth = subStringWidth - fontMetrics.stringWidth(subStr.substring(0, lastIndexOfSpace + 1));
                            subStr = subStr.substring(lastIndexOfSpace + 1);                            
                        }else{
                            subStr = subStr.substring(fontIndex + characterWidth);
                            subStringWidth = subStringWidth - fittingWidth;
                        }
                    }else{
                        subStr = subStr.substring(fontIndex + characterWidth);
                        subStringWidth = subStringWidth - fittingWidth;                        
                    }
                }
                
                // The remainder left after wrapping counts as one more line.
                if(subStr.length() > 0){
                    numberOfLines++;
                }
            }
            
        }else{
            // text has only one line
            
            while(newLineTokens.hasMoreTokens()){
                
                subStr = newLineTokens.nextToken();
                
                if(!tooNarrow){
                    
                    int subStringWidth = fontMetrics.stringWidth(subStr);
                    String[] splitBySpace = subStr.split(" ");
                
                    // The text is wrapped only when it exceeds the width by more than 3 pixels.
                    if(subStringWidth - 3 > width){
                    
                        if(splitBySpace.length > 1){
                            
                            if(lengthOfSpace > 0 && width % lengthOfSpace != 0){
                                // Rounds the width down to a multiple of lengthOfSpace, e.g. 94
                                // with a lengthOfSpace of 5 becomes 90.
                                width = width / lengthOfSpace * lengthOfSpace;
                            }
                            
                            for(int i = 0; i < splitBySpace.length; i++){
                                // Word widths are summed as fractional rows, then spaces and one
                                // extra row are added. For example, words totaling 180 pixels at
                                // width 90 with 3 spaces of 5 pixels give 2.0 + (15/90 in integer
                                // division, so 0) + 1 = 3 lines.
                                numberOfRows = numberOfRows + ((double)fontMetrics.stringWidth(splitBySpace[i])/width);
                            }
                            
                            numberOfRows = numberOfRows + ((splitBySpace.length - 1) * lengthOfSpace )/width;
                            
                            numberOfRows = numberOfRows + 1.0;
                            
                            numberOfLines = numberOfLines + (int) Math.ceil(numberOfRows);
                            
                        }else{
                    
                            // Someone wants to display very long word, single word
                            
                            numberOfRows = ((double)subStringWidth/width);
                            // A single unbroken word takes the ceiling of its width ratio, and one
                            // more line is then added below.
                            numberOfLines = numberOfLines + (int) Math.ceil(numberOfRows);
                            
                            if(!subStr.matches("")){
                                numberOfLines++;
                            }  
                        }
                    }else{
                        numberOfRows = ((double)subStringWidth/width);
                        // Text that fits uses a rounded ratio, e.g. 60 pixels in 94 gives 1 line,
                        // while 40 pixels gives 0, which the fallback below turns into one
                        // rowHeight.
                        numberOfLines = numberOfLines + (int) Math.round(numberOfRows);
                    }                
                }else{
                
                    // Column is too narrow: one line per character
                    numberOfLines = numberOfLines + subStr.length();

                }
            }            
        }
        
        if(numberOfLines > 0){
            return numberOfLines * rowHeight;
        }else{
            return rowHeight;
        }
    }
    
    /**
     * Sets the document property on every call before replacing the text; a null value becomes
     * empty text.
     */
    protected void setValue(Object value) {
        Document doc = getDocument();
        if(doc instanceof AbstractDocument) {
            AbstractDocument abstractDoc = (AbstractDocument)doc;
            abstractDoc.putProperty(MAX_WIDTH_STRING, Boolean.TRUE); }
        setText((value == null) ? "" : value.toString());
    }

}
