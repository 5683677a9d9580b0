package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;

import java.awt.Component;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Class to implement the Headder cell to display the sortable, ascending or
 * descending icon depending on the sorted column of the tree. <br>
 *
 */
class SortableHeaderRenderer extends JLabel implements TableCellRenderer {

    /**
     * URL for sortable icon
     */    
    static URL sortableIconURL = SortableHeaderRenderer.class.getResource("sortable.gif");

    /**
     * Sortable icon
     */
    private static ImageIcon sortableIcon = new ImageIcon(sortableIconURL);

    /**
     * URL for up(ascend) icon
     */
    static URL ascIconURL = SortableHeaderRenderer.class.getResource("ascend.gif");

    /**
     * ascent ascend Icon
     */
    private static ImageIcon ascIcon = new ImageIcon(ascIconURL);

    /**
     * URL for down(descend) icon
     */
    static URL dscIconURL = SortableHeaderRenderer.class.getResource("descend.gif");

    /**
     * descent ascend Icon
     */
    private static ImageIcon dscIcon = new ImageIcon(dscIconURL);

    /**
     * PagingTree instance
     */
   private PagingTree tree = null;

    /**
     * column name, compared with the sorted column name of the tree
     */
   private String name = null;

    /**
     * true - ascent and false - descent order of sorting
     * initialized to false.
     */
   private boolean ascent = false;

    /**
     * constore for the underlying SortableHeaderRenderer
     * @param tree corresponding paging tree
     * @param name the column name
     * @param ascent Either Ascent or Descent.
     *               true - ascent and 
     *               false - descent order of sorting
     */
   public SortableHeaderRenderer(PagingTree tree, String name, boolean ascent){
      this.tree = tree;
      this.name = name;
      this.ascent = ascent;

      // Text is placed left of the icon with a 5 pixel gap.
      setHorizontalAlignment(CENTER);
      setIconTextGap(5);
      setHorizontalTextPosition(LEFT);
      // The border comes from the look and feel, so the header matches the default table headers.
      setBorder(UIManager.getBorder("TableHeader.cellBorder"));
   }

    /**
     * Either sets the sorting or to ascend
     * @param ascent true to set ascend and 
     *               false to set descend
     */
   public void setAscend(boolean ascent){
      // Only stores the flag. It matters only while this column is the tree's sorted column and
      // shows at the next render.
      this.ascent = ascent;
   }

   /**
    * Gets the ascent flag.
    * @return true to indicate ascending
    *             false to indicate descending 
    */
   public boolean isAscent(){
      // Returns the flag only; this is not checked against the tree's current sort.
      return this.ascent;
   }

    
   /**
    * Gets the column name
    * @return column name
    */
   public String getName(){
      return this.name;
   }

    /**
     * Gets the list cell renderer component
     * @param table corresponding JTable
     * @param value value to assign to the cell at [row, column]
     * @param isSelected true if cell is selected
     * @param hasFocus true if cell has focus
     * @param row row of the cell to render
     * @param column column of the cell to render
     * @return the list cell renderer component
     *
     */
   public Component getTableCellRendererComponent(JTable table,
                                                  Object value,
                                                  boolean isSelected,
                                                  boolean hasFocus,
                                                  int row,
                                                  int column){

      // Colors and font follow the table header on every render. A null table or header keeps the
      // previous values.
      if(table != null){
         JTableHeader header = table.getTableHeader();
         if(header != null){
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
         }
      }
      // A null header value shows as empty text.
      setText((value == null) ? "" : value.toString());
      // Only the column whose name matches the tree's sorted column gets the ascend or descend
      // icon. All others show the sortable icon.
      if(this.tree != null && ResourceUtil.areEquals(this.tree.getSortedColumnName(), this.name)){
          setIcon((ascent) ? ascIcon : dscIcon);
      }else{
          setIcon(sortableIcon);
      }
      // The same label instance is returned for every cell, as Swing renderers do.
      return this;
      
   }
}
