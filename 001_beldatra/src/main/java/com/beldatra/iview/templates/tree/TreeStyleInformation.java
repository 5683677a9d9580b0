package com.beldatra.iview.templates.tree;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

import javax.swing.tree.DefaultTreeSelectionModel;

/**
 * A class implementation that contains all the style information of
 * an <code>TreeTemplate</code> and of its children.  Any object for
 * which the style is to be savable should have a data member that is
 * of this class.
 *
 */
public class TreeStyleInformation implements Serializable {

  /**
   * If true, then the nodes may be edited.
   */
  protected boolean editable=false;

  /**
   * To change the background color of the tree.
   */
  protected Color backgroundColor = null;

  /**
   * If true, the root node of the tree is displayed, otherwise it will
   * be hidden.
   */
  protected boolean rootVisible=true;

  /**
   * It determines whether the node handles should be displayed at the
   * root node.
   */
  protected boolean showsRootHandles=false;

  /**
   * The height of each cell, in pixels.
   */
  protected int rowHeight=0;

  /**
   * The number of rows that are visible.
   */
  protected int visibleRowCount=0;


  /**
   * Style information for the <code>DefaultTreeCellEditor</code> of
   * this <code>TreeTemplate</code>.
   */
  protected DefaultTreeCellEditorStyle defaultTreeCellEditorStyle=null;


  /**
   * Style information for the <code>DefaultTreeCellRenderer</code> of
   * this <code>TreeTemplate</code>.
   */
  protected DefaultTreeCellRendererStyle defaultTreeCellRendererStyle=null;

  /**
   * Style information for the <code>TreeSelectionModel</code> of
   * this <code>TreeTemplate</code>.
   */
  protected TreeSelectionModelStyle treeSelectionModelStyle=null;


  /**
   * Every field keeps its declared default: not editable, root shown, no root handles, row height
   * 0, visible row count 0, and all three nested styles null.
   * TreeTemplate.loadTreeStyleInformation reads the editor and selection-model styles without a
   * null check, so both must be set before an instance is applied. The class is saved with Java
   * serialization and declares no serialVersionUID, so changing its fields changes the computed
   * one and files saved earlier stop loading.
   */
  public TreeStyleInformation()
  {

  }

  public boolean isEditable()
  {
    return editable;
  }

  public void setEditable(boolean _editable)
  {
        this.editable = _editable;
  }
  /**
   * The value is passed straight to JTree.setBackground. Null, the default, means an AWT component
   * takes its background from its parent.
   */
  public Color getBackground()
  {
    return backgroundColor;
  }

  public void setBackground(Color _bGColor)
  {
        this.backgroundColor = _bGColor;
  }

  public boolean isRootVisible()
  {
    return rootVisible;
  }

  public void setRootVisible(boolean _rootV)
  {
    this.rootVisible = _rootV;
  }


  public boolean isShowsRootHandles()
  {
    return showsRootHandles;
  }

  public void setShowsRootHandles(boolean _showsRHandles)
  {
    this.showsRootHandles = _showsRHandles;
  }

  public int getRowHeight()
  {
    return rowHeight;
  }

  /**
   * No range check is made here. JTree treats 0 or less, the default, as letting the renderer size
   * each row.
   */
  public void setRowHeight(int _rowHeight)
  {
    this.rowHeight = _rowHeight;
  }

  public int getVisibleRowCount()
  {
    return visibleRowCount;
  }
  /**
   * This is passed to JTree.setVisibleRowCount, which feeds the preferred viewport size of a
   * scroll pane. The default is 0.
   */
  public void setVisibleRowCount(int _visibleRowCount)
  {
    this.visibleRowCount = _visibleRowCount;
  }


  public DefaultTreeCellEditorStyle getDefaultTreeCellEditorStyle()
  {
    return defaultTreeCellEditorStyle;
  }

  public void setDefaultTreeCellEditorStyle(DefaultTreeCellEditorStyle _def)
  {
    this.defaultTreeCellEditorStyle = _def;
  }

  public DefaultTreeCellRendererStyle getDefaultTreeCellRendererStyle()
  {
    return defaultTreeCellRendererStyle;
  }

  public void setDefaultTreeCellRendererStyle(DefaultTreeCellRendererStyle _def)
  {
    this.defaultTreeCellRendererStyle = _def;
  }

  public TreeSelectionModelStyle getTreeSelectionModelStyle()
  {
    return treeSelectionModelStyle;
  }

  public void setTreeSelectionModelStyle(TreeSelectionModelStyle _treeSelectionModelStyle)
  {
    this.treeSelectionModelStyle = _treeSelectionModelStyle;
  }


  /**
   * A class implementation that contains style information for the
   * tree selection model.
   */
  public static class TreeSelectionModelStyle implements Serializable
  {

    /**
     * The selection mode starts at 0.
     */
    public TreeSelectionModelStyle()
    {

    }

    /**
     * Selection of a single row only may be selected at a time in the
     * tree.
     */
    public static final int SINGLE_TREE_SELECTION  = DefaultTreeSelectionModel.SINGLE_TREE_SELECTION;
    /**
     * Multiple contiguous rows may be selected at a time in the tree.
     */
    public static final int CONTIGUOUS_TREE_SELECTION = DefaultTreeSelectionModel.CONTIGUOUS_TREE_SELECTION;
    /**
     * Discontiguous rows may be selected at a time in the tree.
     */
    public static final int DISCONTIGUOUS_TREE_SELECTION = DefaultTreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION;


    /**
     * An integer specifying the tree selection mode.
     */
    private int selectionMode=0;

    public int getSelectionMode() {
      return selectionMode;
    }
    /**
     * No range check is made here. The value goes unchanged to
     * DefaultTreeSelectionModel.setSelectionMode. The default 0 matches none of the three
     * constants (1, 2 and 4), and DefaultTreeSelectionModel treats any other value as
     * DISCONTIGUOUS_TREE_SELECTION.
     */
    public void setSelectionMode(int _selectionMode)
    {
      this.selectionMode = _selectionMode;
    }

  } // TreeSelectionModelStyle

  /**
   * A class implementation that contains style information for the
   * default tree cell editor.
   */
  public static class DefaultTreeCellEditorStyle implements Serializable
  {

    /**
     * Both fields start null. TreeTemplate passes them unchanged to the DefaultTreeCellEditor
     * setters, so null leaves the editor's own choice.
     */
    public DefaultTreeCellEditorStyle()
    {

    }

    /** The color of the border, when selected */
    private Color borderSelectionColor=null;
    /**   Font for drawing the nodes. */
    private Font font=null;

    public Color getBorderSelectionColor()
    {
      return borderSelectionColor;
    }

    public void setBorderSelectionColor(Color _bordSelColor)
    {
      this.borderSelectionColor = _bordSelColor;
    }

    public Font getFont()
    {
      return font;
    }

    public void setFont(Font _f)
    {
      this.font = _f;
    }
  } // DefaultTreeCellEditorStyle



  /**
   * A class implementation that contains style information for the
   * default tree cell renderer.
   */
  public static class DefaultTreeCellRendererStyle implements Serializable
  {

    /**
     * All fields start null. Icons are kept as path Strings rather than Icon objects.
     * Serialization of the outer class only works while every field type serializes, as String,
     * Color and Font do.
     */
    public DefaultTreeCellRendererStyle()
    {

    }

    /*
     * The icon displayed for leaf nodes.
     */
    protected String leafIconPath = null;
    /*
     * The icon displayed for a closed interior node.
     */
    protected String closedIconPath = null;

     /*
     * The icon displayed for an opened interior node.
     */
    protected String openIconPath = null;

   /*
     * The Font.
     */
    protected Font font=null;

    /*
     * the text selection color.
     */
    protected Color textSelectionColor=null;

    /*
     * the text non-selection color.
     */
    protected Color textNonSelectionColor=null;

    /*
     * the background non-selection color.
     */
    protected Color backgroundNonSelectionColor=null;

    /*
     * the border selection color.
     */
    protected Color borderSelectionColor=null;

    /*
     * the background selection color.
     */
    protected Color backgroundSelectionColor=null;

    /*
     * to change the background color of the tree.
     */
    protected Color backgroundColor = null;


    public String getLeafIcon()
    {
      return leafIconPath;
    }

    /**
     * Only the path is stored here; resolving it to an image is left to whoever reads it.
     */
    public void setLeafIcon(String _leafIconPath)
    {
        this.leafIconPath = _leafIconPath;
    }

    public String getClosedIcon()
    {
      return closedIconPath;
    }

    public void setClosedIcon(String _closedIconPath)
    {
      closedIconPath = _closedIconPath;
    }

    public String getOpenIcon()
    {
      return openIconPath;
    }

    public void setOpenIcon(String _openIconPath)
    {
      openIconPath = _openIconPath;
    }

    public Font getFont()
    {
      return font;
    }

    public void setFont(Font _f)
    {
      this.font = _f;
    }

    public Color getTextSelectionColor()
    {
      return textSelectionColor;
    }

    public void setTextSelectionColor(Color _tSelecColor)
    {
      this.textSelectionColor = _tSelecColor;
    }

    public Color getTextNonSelectionColor()
    {
      return textNonSelectionColor;
    }

    public void setTextNonSelectionColor(Color _tNonSelecColor)
    {
      this.textNonSelectionColor = _tNonSelecColor;
    }

    public void setBackgroundSelectionColor(Color _bSelecColor)
    {
      this.backgroundSelectionColor = _bSelecColor;
    }

    public Color getBackgroundSelectionColor()
    {
      return backgroundSelectionColor;
    }

    public Color getBackground()
    {
      return backgroundColor;
    }
    /**
     * This is separate from TreeStyleInformation.backgroundColor, which is applied to the JTree
     * itself.
     */
    public void setBackground(Color _bGColor)
    {
        this.backgroundColor = _bGColor;
    }

    public void setBackgroundNonSelectionColor(Color _bNonSelecColor)
    {
      this.backgroundNonSelectionColor = _bNonSelecColor;
    }

    public Color getBackgroundNonSelectionColor()
    {
      return backgroundNonSelectionColor;
    }

    public void setBorderSelectionColor(Color _bSelecColor)
    {
      this.borderSelectionColor = _bSelecColor;
    }

    public Color getBorderSelectionColor()
    {
      return borderSelectionColor;
    }


  } // DefaultTreeCellRendererStyle

} // TreeStyleInformation
