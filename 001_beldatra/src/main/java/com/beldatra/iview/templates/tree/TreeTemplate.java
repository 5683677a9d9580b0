package com.beldatra.iview.templates.tree;

import com.beldatra.iview.templates.utils.GenericListener;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * TreeTemplate is a reusable implementation of Jtree. This class described
 * the common behaviour of the tree template which can be reused.
 *
 */
public class TreeTemplate extends  JTree {

  /**
   * Instance of Logger class
   */
  private static IviewLogger logger = IviewLogger.getLogger( TreeTemplate.class, "IVIEW" );

  /**
   * Reference of TreeEventHandler to handle customizable listener.
   */
  protected ITreeEventHandler treeEventHandler = null;

  /**
   * Reference of TreeStyleInformation that enables tree to draw look and
   * Feel.
   */
  protected TreeStyleInformation treeStyleInfo = null;

  /**
   * Reference of ITreeStyleInterface to load the initial style
   * information.
   */
  protected ITreeStyleInterface manager = null;

  /**
   * The clip board for tree nodes when cut or copy is intitated.
   */
  protected DefaultMutableTreeNode[] treeNodeClipBoard = null;

  /**
   * Index for copy or cut operations. 1 indicates cut operation and 2
   * indicates copy operation.
   */
  protected int treeNodeClipBoardTag = 0;

  /**
   * Index that denotes empty clip board . <code>CLIP_BOARD_EMPTY = 0</code>
   */
  protected static final int CLIP_BOARD_EMPTY = 0;

   /**
   * Index that denotes Cut operation is initiated. <code>CLIP_BOARD_WITH_A_CUT_NODES = 1</code>
   */
  protected static final int CLIP_BOARD_WITH_A_CUT_NODES = 1;
  /**
   * Index that denotes Copy operation is initiated. <code>CLIP_BOARD_WITH_A_COPIED_NODES = 2</code>
   */
  protected static final int CLIP_BOARD_WITH_A_COPIED_NODES = 2;

  /*
   *
   * Constructs a tree reference with only the root node .
   *
   */
  public TreeTemplate()
  {
    // The root is a DefaultMutableTreeNode with no user object. JTree(TreeNode) wraps it in a
    // DefaultTreeModel, which the model casts below rely on. No style is loaded, so treeStyleInfo
    // stays null until setTreeStyleInformation is called.
    super(new DefaultMutableTreeNode());
  }

  /**
   * This constructor loads style information created before, by using
   * ITreeStyleInterface.
   * @exception ClassNotFoundException if style information is not created before by
   * ITreeStyleInterface.
   * @exception NullPointerException if style information manager is null.
   * @exception Exception if fatal error occurs.
   */
  public TreeTemplate(ITreeStyleInterface _manager) throws Exception
  {
    try
    {
      // There is no explicit super call, so the tree starts with JTree's sample model. Loading
      // happens before manager is assigned, so a failed load leaves manager null. A null _manager
      // fails here with NullPointerException. Every handler below only logs and rethrows, and the
      // specific types must stay ahead of Exception.
      this.treeStyleInfo = _manager.loadInformation();
      this.manager = _manager;
      loadTreeStyleInformation();
    }
    catch(ClassNotFoundException ccnfe)
    {
      logger.error(ccnfe.toString());
      throw ccnfe;
    }
    catch(IOException iioe)
    {
      logger.error(iioe.toString());
      throw iioe;
    }
    catch(NullPointerException npe)
    {
      logger.error(npe.toString());
      throw npe;
    }
    catch(SecurityException se)
    {
      logger.error(se.toString());
      throw se;
    }
    catch(Exception e)
    {
      logger.error(e.toString());
      throw e;
    }
  }

  /*
   * To load the style information of tree and its children like tree cell editor,
   * tree cell renderer and tree selection model with sprcified
   * style information.
   * @exception NullPointerException if the style information or one of its parts is null.
   */
  public void loadTreeStyleInformation() throws NullPointerException
  {
    try
    {
      // Load JTree properties
      setEditable(treeStyleInfo.isEditable());
      // Editing follows the editable flag. When an edit is interrupted, for example by a selection
      // change, it is committed through stopCellEditing instead of being cancelled.
      setInvokesStopCellEditing(isEditable());
      setBackground(treeStyleInfo.getBackground());
      setRootVisible(treeStyleInfo.isRootVisible());
      setShowsRootHandles(treeStyleInfo.isShowsRootHandles());
      setRowHeight(treeStyleInfo.getRowHeight());
      setVisibleRowCount(treeStyleInfo.getVisibleRowCount());

      // Load cell renderer
      TreeStyleInformation.DefaultTreeCellRendererStyle defTreeCelRendStyle = treeStyleInfo.getDefaultTreeCellRendererStyle();
      // The renderer has to be installed before the editor, because the editor below takes it from
      // getCellRenderer().
      TemplateDefaultTreeCellRenderer tDefTreeCellRend = new TemplateDefaultTreeCellRenderer(defTreeCelRendStyle);
      setCellRenderer(tDefTreeCellRend);

      // Load cell editor
      TreeStyleInformation.DefaultTreeCellEditorStyle defTreeCellEditorStyle = treeStyleInfo.getDefaultTreeCellEditorStyle();
      // The cast throws ClassCastException unless the renderer just installed is a
      // DefaultTreeCellRenderer.
      DefaultTreeCellEditor defTreeCellEditor = new DefaultTreeCellEditor(this, (DefaultTreeCellRenderer )getCellRenderer());
      // A null editor style fails here, after the JTree properties and renderer are already
      // applied. The tree is then left partly restyled.
      defTreeCellEditor.setFont(defTreeCellEditorStyle.getFont());
      defTreeCellEditor.setBorderSelectionColor(defTreeCellEditorStyle.getBorderSelectionColor());
      setCellEditor(defTreeCellEditor);

      // Load Selection selection mode
      TreeStyleInformation.TreeSelectionModelStyle selMoStyle = treeStyleInfo.getTreeSelectionModelStyle();
      // The cast assumes the selection model is still JTree's default DefaultTreeSelectionModel. A
      // null selection-model style fails on the next line.
      DefaultTreeSelectionModel defTreeStyModel = ( DefaultTreeSelectionModel)getSelectionModel();
      defTreeStyModel.setSelectionMode(selMoStyle.getSelectionMode());
      setSelectionModel(defTreeStyModel);
      // This rebuilds the UI delegate so the new renderer, editor and row settings take effect.
      updateUI();
    }
    catch(NullPointerException npe)
    {
      logger.error(npe.toString());
      throw npe;
    }
  }

  /**
   *
   * Set the Event Handler for this tree.
   * @param _treeEventHandler The application specific Event Hadler to be
   * handled.
   */
  public void setTreeEventHandler(ITreeEventHandler _treeEventHandler)
  {
    // Each call adds a fresh set of listeners and removes none. Calling it twice delivers every
    // event to the handlers twice.
    this.treeEventHandler = _treeEventHandler ;
    setupCustomizableListeners();
  }

  /**
   * To get the current tree style Information.
   * @return TreeStyleInformation Instance of treeStyleInfo.
   *
   */
  public TreeStyleInformation getTreeStyleInformation()
  {
    return treeStyleInfo;
  }

  /**
   * To reset old tree style information with new style information.
   * @param _treeStyleInfo the new style information. The exception is
   * thrown if the new style information is not correct.
   *
   */
  public void setTreeStyleInformation(TreeStyleInformation _treeStyleInfo) throws NullPointerException
  {
    // The new style is stored before it is applied. If loading throws, this object stays
    // referenced even though only part of it took effect.
    this.treeStyleInfo = _treeStyleInfo;
    try
    {
      loadTreeStyleInformation();
    }
    catch(NullPointerException npe)
    {
      logger.error(npe.toString());
      throw npe;
    }
  }


  /**
   *
   * It adds the tree node, this node will be added as a child to selected
   * node.
   *
   * @param _userObject The user object of the node to be added.
   * @return boolean flag for success addition of a node to tree.
   * @exception NullPointerException, if a treeNode is null or index is out of range.
   * @see #addObject(Object _userObject, boolean _isLeaf)
   */
  public boolean addObject(Object _userObject)  throws NullPointerException
  {
    // False is passed as the leaf flag, so the new node accepts children.
    return addObject(_userObject, false);
  }

  /**
   *
   * Adds the child tree node to the specified parent tree node
   * and after addition the child node is scrolled into view.
   * @param _parentNode The already existing parent node.
   * @param _userObject The user object of the node to be added.
   * @return boolean flag for success addition of a node to tree.
   */
  public boolean addObject(DefaultMutableTreeNode _parentNode, Object _userObject)  {
    return addObject(_parentNode, _userObject, false, true);
  }

  /**
   * To get current selected parent node, if fails to get it throws an
   * exception.
   * @return selected node.
   * @exception NullPointerException in case of non selected node.
   */
  private  DefaultMutableTreeNode getParentNode() throws NullPointerException
  {
    DefaultMutableTreeNode parentNode = null;
    TreePath tp=  getSelectionPath();
    // getSelectionPath() is null with no selection, which gives a NullPointerException here. A
    // node that refuses children hands the insertion to its parent. For such a root the parent is
    // null, and the later getChildCount call fails.
    DefaultMutableTreeNode tNode = ((DefaultMutableTreeNode)tp.getLastPathComponent());
    if(tNode.getAllowsChildren())
      parentNode =   tNode;
    else
      parentNode = (DefaultMutableTreeNode) tNode.getParent();
    return parentNode;
  }

  /**
   *
   * It adds the tree node, this node will be added as a child to selected
   * node.
   *
   * @param _userObject The user object of the node to be added.
   * @param _isLeaf whether the tree node to be added is leaf.
   * @return boolean flag for success addition of a node to tree.
   * @exception NullPointerException if no node is selected or index is out of range.
   * @see #addObject(Object _userObject, boolean _isLeaf)
   */
  public boolean addObject(Object _userObject, boolean  _isLeaf)  throws NullPointerException
  {
    DefaultMutableTreeNode parentNode = null;
    try
    {
      parentNode = getParentNode();
    }
     catch(NullPointerException npe)
     {
       logger.error(npe.toString());
       throw npe;
     }
    return addObject(parentNode,_userObject, _isLeaf, true);
  }
  /**
   *
   * Adds the child tree node to the specified parent tree node
   * and after addition the child node is scrolled into view.
   * @param _parentNode The already existing parent node.
   * @param _userObject The user object of the node to be added.
   * @param _isLeaf whether the tree node to be added is leaf.
   * @return boolean flag for success addition of a node to tree.
   */
  public boolean addObject(DefaultMutableTreeNode _parentNode, Object _userObject, boolean _isLeaf) throws NullPointerException {
    return addObject(_parentNode, _userObject, _isLeaf, true);
  }

  /**
   * Adds the child tree node to the specified parent tree node
   * and after addition depending upon the scrollit the child node will be
   * scrolled into view.
   * @param _parentNode The already existing parent node.
   * @param _userObject The user object of the node to be added.
   * @param _isLeaf whether the tree node to be added is leaf.
   * @param _scrollit scrolling the tree to that node.
   * @return boolean flag for success addition of a node to tree.
   * @exception NullPointerException if TreePath for the newly added node is not correct.
   */
  public boolean addObject(DefaultMutableTreeNode _parentNode, Object _userObject, boolean _isLeaf, boolean _scrollit) throws NullPointerException
  {
    // The inverted flag is passed as DefaultMutableTreeNode's allowsChildren argument. False
    // therefore yields a node that accepts children.
    DefaultMutableTreeNode childTreeNode = new DefaultMutableTreeNode(_userObject, !_isLeaf);
    return addNode(_parentNode, childTreeNode, _scrollit);
  }

  /**
   * Adds the _childNode to parent node found at selection path.
   * @param _childNode The newly created child to be added to the parent node (tree node at the selected position)
   * @return whether the addition was successful or not.
   * @exception NullPointerException in case of non selected node.
   */
  public boolean addNode(DefaultMutableTreeNode _childNode)  throws NullPointerException
  {
    DefaultMutableTreeNode parentNode = null;
    try
    {
      parentNode = getParentNode();
    }
    catch(NullPointerException npe)
    {
      logger.error(npe.toString());
      throw npe;
    }
    return addNode(parentNode, _childNode, true);
  }


  /**
   * Adds the _childNode to the specified parent.
   * @param _childNode The newly created child to be added to the specified parent.
   * @return whether the addition was successful or not.
   */
  public boolean addNode(DefaultMutableTreeNode _parentNode, DefaultMutableTreeNode _childNode)  throws NullPointerException
  {
    return addNode(_parentNode, _childNode, true);
  }


  /**
   *
   * Adds the child tree node to the specified parent tree node
   * and after addition depending upon _scrollit the child node is
   * scrolled into view.
   * @param _parentNode The already existing parent node.
   * @param _childNode The user object of the node to be added.
   * @param _scrollit scrolling the tree to that node.
   * @return boolean flag for success addition of a node to tree.
   * @exception NullPointerException if a treeNode is null or index is out of range.
   */
  public boolean addNode(DefaultMutableTreeNode _parentNode, DefaultMutableTreeNode _childNode, boolean _scrollit)  throws NullPointerException
  {
      int childSize = 0;
      int lastChild = 0;
      DefaultTreeModel tmodel = (DefaultTreeModel) getModel();
      try
      {
        childSize = _parentNode.getChildCount();
        lastChild = childSize;
        // The child is always appended. For example, a parent with 3 children receives the new one
        // at index 3. insertNodeInto notifies the model's listeners, so views update without a
        // reload. The method never returns false; failure is reported only by exception.
        tmodel.insertNodeInto(_childNode, _parentNode, lastChild);
        if( _scrollit)
        {
          // This path ends at the new child. scrollPathToVisible expands its ancestors so the
          // child can be shown.
          TreePath parentPath = new TreePath(_childNode.getPath());
          scrollPathToVisible(parentPath);
        }
        return true;
      }
      catch(NullPointerException npe)
      {
        logger.error(npe.toString());
        throw npe;
      }
  }


  /**
   * Remove the current selected nodes respectively.
   */
  public void removeCurrentNode() throws NullPointerException, IllegalArgumentException
  {
    DefaultMutableTreeNode currentNode = null;

    // This is null when nothing is selected, and the loop header then throws NullPointerException.
    // Removing a selected root throws IllegalArgumentException. Paths processed before the failure
    // stay removed.
    TreePath[] selectedPaths = getSelectionPaths();

    try
    {
      for (int i=0; i<selectedPaths.length; i++)
      {
        currentNode = (DefaultMutableTreeNode )selectedPaths[i].getLastPathComponent();
        removeTreeNode(currentNode);
        this.updateUI();
      }
    }
    catch(NullPointerException npe)
    {
      logger.error(npe.toString());
      throw npe;
    }
    catch(IllegalArgumentException iae)
    {
      logger.error(iae.toString());
      throw iae;
    }
  }
  /**
  * Remove the tree node and its children.
  * @param _currentNode The current Tree node to be removed.
  * @exception NullPointerException if the removal was not success.
  * @exception IllegalArgumentException if the node is root.
  */
  public void removeTreeNode(DefaultMutableTreeNode _currentNode) throws NullPointerException,IllegalArgumentException
  {
    try
    {
      DefaultTreeModel treemodel = (DefaultTreeModel)this.getModel();
      treemodel.removeNodeFromParent(_currentNode);
      this.updateUI();
    }
    catch(NullPointerException npe)
    {
      logger.error(npe.toString());
      throw npe;
    }
    catch(IllegalArgumentException iae)
    {
      logger.error(iae.toString());
      throw iae;
    }
  } // removeTreeNode

  /**
   * To copy the current selected tree nodes to the clip board.
   * @exception NullPointerException if any selected node is null.
   */
  public void copyTreeNode() throws NullPointerException
  {
    TreePath[] selectedPaths = getSelectionPaths();
    try
    {
      // Only references are stored; copies are made at paste time. Changes to an original before
      // pasting therefore show in the pasted copy. A null selection fails before the old clipboard
      // is replaced. An empty one clears the clipboard but leaves the tag as it was.
      treeNodeClipBoard = new DefaultMutableTreeNode[selectedPaths.length];
      for(int i = 0; i < selectedPaths.length; i++)
      {
          treeNodeClipBoard[i] = (DefaultMutableTreeNode) selectedPaths[i].getLastPathComponent();
          treeNodeClipBoardTag = CLIP_BOARD_WITH_A_COPIED_NODES;
      }
    }
    catch(NullPointerException npe)
    {
      logger.error(npe.toString());
      throw npe;
    }
  } //copyTreeNode

  /**
   * To cut the current selected tree nodes to the clip board and remove them from the tree.
   * @exception NullPointerException if any selected node is null.
   */
  public void cutTreeNode() throws NullPointerException
  {
    TreePath[] selectedPaths = getSelectionPaths();
    try{
      // The clipboard is replaced before any removal. If a removal fails partway, for example on
      // the root, the clipboard still lists every selected node with the cut tag. Only the earlier
      // nodes will have left the tree.
      treeNodeClipBoard = new DefaultMutableTreeNode[selectedPaths.length];
      for(int i = 0; i < selectedPaths.length; i++)
      {
        treeNodeClipBoard[i] = (DefaultMutableTreeNode)selectedPaths[i].getLastPathComponent();
        treeNodeClipBoardTag = CLIP_BOARD_WITH_A_CUT_NODES;
        removeTreeNode(treeNodeClipBoard[i]);
      }
     }
     catch(NullPointerException npe)
     {
       logger.error(npe.toString());
       throw npe;
     }
     catch(IllegalArgumentException iae)
     {
       logger.error(iae.toString());
       throw iae;
     }

  } // cutTreeNode

  /**
   * paste the current selected tree node to the specified selected node.
   * @param _selectedNode The tree node where the selected will be added.
   * @param _move the boolean value which determines whether this is intended
   * move or copy operation.
   * @param _scroll it scroll to path.
   * @exception NoSuchMethodException if tree node does not implement clone method.
   * @exception IllegalAccessException
   * @exception InvocationTargetException this may occur due to exception occured during cloning.
   */
  public void pasteTreeNode(DefaultMutableTreeNode _selectedNode, boolean _move, boolean _scroll)
                            throws NoSuchMethodException,
                                   IllegalAccessException,
                                   InvocationTargetException {
    try
    {
      // Pasting is a silent no-op with an empty clipboard or no target node.
      if(treeNodeClipBoard != null && treeNodeClipBoardTag != CLIP_BOARD_EMPTY && _selectedNode != null)
      {
        // Nodes are appended in clipboard order. For example, a target with 2 children receives 3
        // clipboard nodes at indices 2, 3 and 4.
        int childcount = _selectedNode.getChildCount();
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        // this branch indicates move was initiated on this particular node(s)
        // hence these nodes will be newly added to a different persistant node on the tree
        if(treeNodeClipBoardTag == CLIP_BOARD_WITH_A_CUT_NODES && _move)
        {
          for(int i = 0; i < treeNodeClipBoard.length; i++)
          {
            model.insertNodeInto(treeNodeClipBoard[i], _selectedNode, childcount + i);
            if(_scroll)
              scrollPathToVisible(new TreePath(treeNodeClipBoard[i].getPath()));
          }
          // A move can happen only once: a second paste then does nothing. With _move false, cut
          // nodes are cloned instead and the tag stays, so repeated pastes keep adding copies.
          treeNodeClipBoardTag = CLIP_BOARD_EMPTY;
        }
        else
        {
          // a new node is created having the same content as the original one and it is added
          // to the specified tree node.
          for(int j = 0; j < treeNodeClipBoard.length; j++)
          {
            // Each paste clones again, so the same clipboard can be pasted many times without
            // moving nodes that were already placed.
            DefaultMutableTreeNode cloneNode = cloneTreeNode(treeNodeClipBoard[j]);
            model.insertNodeInto(cloneNode, _selectedNode, childcount + j);
            if(_scroll)
              scrollPathToVisible(new TreePath(cloneNode.getPath()));
          }
        }
      }
    }
    catch(NoSuchMethodException nse)
    {
      logger.error(nse.toString());
      throw nse;
    }
    catch(IllegalAccessException ilae)
    {
      logger.error(ilae.toString());
      throw ilae;
    }
    catch(InvocationTargetException ite)
    {
      logger.error(ite.toString());
      throw ite;
    }

  } // pasteTreeNode

  /**
  * Paste the clip board nodes to the selected tree node, moving cut nodes.
  * @exception NoSuchMethodException if tree node does not implement clone method.
  * @exception IllegalAccessException
  * @exception InvocationTargetException this may occur due to exception occured during cloning.
  * @exception NullPointerException if any selected node is null.
  */
  public void pasteTreeNode() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, NullPointerException
  {
    // Cut nodes are moved, and nothing is scrolled into view.
    pasteTreeNode(true);
  }

  /**
  * Paste the clip board nodes to the selected tree node.
  * @param _pasteIt whether cut nodes are moved instead of being cloned.
  * @exception NoSuchMethodException if tree node does not implement clone method.
  * @exception IllegalAccessException
  * @exception InvocationTargetException this may occur due to exception occured during cloning.
  * @exception NullPointerException if any selected node is null.
  */
  public void pasteTreeNode(boolean _pasteIt) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, NullPointerException
  {
    TreePath selectedNode = getSelectionPath();
    try
     {
      // With no selection, selectedNode is null and a NullPointerException is thrown here.
      pasteTreeNode((DefaultMutableTreeNode)selectedNode.getLastPathComponent(), _pasteIt, false);
    }
    catch(NullPointerException npe)
    {
      logger.error(npe.toString());
      throw npe;
    }
  }

  /**
   * Creates and returns a new tree node which has the same content as that of the src
   * tree node.
   * @param src whose clone is to be created.
   * @return clone of the src tree .
   * @exception NoSuchMethodException if the user object does not implement clone method.
   * @exception IllegalAccessException
   * @exception InvocationTargetException clone exception occured during cloning.
   * @exception NullPointerException When invoked for user object that does not exist.
   */
  private DefaultMutableTreeNode cloneTreeNode(DefaultMutableTreeNode src) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, NullPointerException
  {
    // DefaultMutableTreeNode.clone() copies neither parent nor children, and it shares the user
    // object. Both are replaced below.
    DefaultMutableTreeNode newNode = (DefaultMutableTreeNode) src.clone();
    try
    {
       // A node without a user object fails inside cloneObject with NullPointerException. Nothing
       // has been attached anywhere yet, so the tree is unchanged.
       newNode.setUserObject(cloneObject(src.getUserObject()));
    }
    catch(NullPointerException npe)
    {
      logger.error(npe.toString());
      newNode = null;
      throw npe;
    }
    catch(NoSuchMethodException nse)
    {
      logger.error(nse.toString());
      newNode = null;
      throw nse;
    }
    catch(IllegalAccessException ilae)
    {
      logger.error(ilae.toString());
      newNode = null;
      throw ilae;
    }
    catch(InvocationTargetException ite)
    {
      logger.error(ite.toString());
      newNode = null;
      throw ite;
    }
    Enumeration enumeration = src.children();
    while(enumeration.hasMoreElements())
    {
      // Recursion depth equals the depth of the subtree being copied. Each child is cloned under
      // the same rules as its parent.
      DefaultMutableTreeNode cloneNode = cloneTreeNode((DefaultMutableTreeNode) enumeration.nextElement());
      newNode.add(cloneNode);
    }
    return newNode;
  }


  /**
   * Creates and returns a clone of the specified object.
   * @param src whose clone is to be created.
   * @return clone of the src
   * @exception NoSuchMethodException if the object does not implement a clone method.
   * @exception IllegalAccessException
   * @exception InvocationTargetException Clone exception occured
   * @exception NullPointerException When invoked for user object that does not exist.
   */
  private Object cloneObject(Object src) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, NullPointerException
  {
    Object object = null;
    Method method = null;
    Class [] parm = new Class[0];
    try
    {
      // getMethod finds only public methods, and Object.clone is protected. A user object class
      // must therefore declare a public clone. A plain String user object, for example, causes
      // NoSuchMethodException.
      method = src.getClass().getMethod("clone", parm);
    }
    catch(NoSuchMethodException nse)
    {
      logger.error(nse.toString());
      method = null;
      parm = null;
      throw nse;
    }
    try
   {
      // A CloneNotSupportedException raised by the user object's clone arrives wrapped in
      // InvocationTargetException.
      object = method.invoke(src, parm);
    }
    catch(NullPointerException npe)
    {
      logger.error(npe.toString());
      method = null;
      parm = null;
      object = null;
      throw npe;
    }
     catch(IllegalAccessException ilae)
    {
      logger.error(ilae.toString());
      method = null;
      parm = null;
      object = null;
      throw ilae;
    }
    catch(InvocationTargetException ite)
    {
      logger.error(ite.toString());
      method = null;
      parm = null;
      object = null;
      throw ite;
    }
     return object;
  }


  /**
   * Adds plugged handlers to the tree.
   */
  private void setupCustomizableListeners()
  {
    // Only the interface methods named in these calls reach the handler. Four separate mouse
    // listeners are added, one for each mouse method.
    TreeSelectionListener treeValueChanged = (TreeSelectionListener)
      GenericListener.create(javax.swing.event.TreeSelectionListener.class, "valueChanged", this.treeEventHandler,  "treeSelectionAction");
    this.addTreeSelectionListener(treeValueChanged);

    TreeWillExpandListener treeTreeWillExpand = (TreeWillExpandListener)
      GenericListener.create(javax.swing.event.TreeWillExpandListener.class, "treeWillExpand", this.treeEventHandler,  "treeWillExpandAction");
    this.addTreeWillExpandListener(treeTreeWillExpand);

    KeyListener treeKeyPressed = (KeyListener)
      GenericListener.create(java.awt.event.KeyListener.class, "keyPressed", this.treeEventHandler,  "keyAction");
    this.addKeyListener(treeKeyPressed);

    MouseListener treeMouseEntered = (MouseListener)
      GenericListener.create(java.awt.event.MouseListener.class, "mouseEntered", this.treeEventHandler,  "mouseEnteredAction");
    this.addMouseListener(treeMouseEntered);

    MouseListener treeMousePressed = (MouseListener)
      GenericListener.create(java.awt.event.MouseListener.class, "mousePressed", this.treeEventHandler,  "mousePressedAction");
    this.addMouseListener(treeMousePressed);

    MouseListener treeMouseClicked = (MouseListener)
      GenericListener.create(java.awt.event.MouseListener.class, "mouseClicked", this.treeEventHandler,  "mouseClickedAction");
    this.addMouseListener(treeMouseClicked);

    MouseListener treeMouseReleased = (MouseListener)
      GenericListener.create(java.awt.event.MouseListener.class, "mouseReleased", this.treeEventHandler,  "mouseReleasedAction");
    this.addMouseListener(treeMouseReleased);
  } // setupCustomizableListeners

  /*
   * Search for the searchNode with the search key in the tree hierarchy.
   * @param searchKey the key to be searched among the nodes in the hierarchy.
   * @param doExpand flag to indicate whether the found node is selected and scrolled into view.
   * @param iSearchHelper the object reference to actually search the item as specified by the application.
   * @returns the treePath of the searched node.
   */
  public TreePath searchTreeNode(Object searchKey, boolean doExpand, ISearchHelper iSearchHelper)
  {
      TreePath searchNodePath = null;
      DefaultMutableTreeNode searchHolderNode = null;
      DefaultMutableTreeNode searchNode = null;

      // With several selections, the first path whose search returns non-null wins. With no
      // selection, the search starts from the model root.
      TreePath[] tp = getSelectionPaths();
      if (tp != null){
        for (int i=0; i<tp.length; i++){
          searchNode = (DefaultMutableTreeNode)(tp[i].getLastPathComponent());
          if(null!= searchNode){
            // A selected leaf is searched from its parent, any other node from itself
            if(searchNode.isLeaf())
            	searchHolderNode = (DefaultMutableTreeNode)searchNode.getParent();
            else
            	searchHolderNode = searchNode;
            	
            searchNodePath = iSearchHelper.searchNode(searchHolderNode, searchKey);
            if(null != searchNodePath) break;
          }
        }
      }else {
          searchHolderNode = (DefaultMutableTreeNode)getModel().getRoot();
          searchNodePath = iSearchHelper.searchNode(searchHolderNode, searchKey);
      }

      // Selecting the found path replaces the whole current selection.
      if(null != searchNodePath && doExpand){
    	  //Select And Scroll To The Found Node
    	  this.setSelectionPath(searchNodePath);
    	  this.scrollPathToVisible(searchNodePath);
      }

      return searchNodePath;
  } // End searchTreeNode

  /**
   * Expand all row handles.
   */
  public void expandAllNodes()
  {
    int row=0;
    // getRowCount() is read on every pass, so rows revealed by an expansion are visited too, and
    // every depth gets expanded. For example, a root with 2 children, each holding 1 child, grows
    // from 3 visible rows to 5.
    while(row < this.getRowCount()){
      this.expandRow(row);
      row++;
    }
  } // End expandAll

  /**
   * Collapse all row handles.
   */
  public void collapseAllNodes()
  {
    int row = 0;
    // When the root row is visible, the first pass collapses the root and leaves a single row, so
    // the loop ends. Descendants keep their own expanded state and reappear expanded when the root
    // is opened again.
    while(row < this.getRowCount()){
      this.collapseRow(row);
      row++;
    }
  } // End collapseAllNodes

}  // TreeTemplate
