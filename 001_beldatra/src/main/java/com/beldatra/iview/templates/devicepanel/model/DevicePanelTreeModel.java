/*
 * Keeps a Swing tree of device panel components in step with a DataSource and turns the source's
 * updates into model events. The constructor registers an inner handler with the source. Each
 * callback finds its target nodes by id with a depth-first search, updates the component held
 * there, and then notifies the ModelChangeListener entries in the shared listener list. For
 * two-sided cards and composed environment items, a static comparator decides which half is shown:
 * states are compared first, and alarms decide on a tie. Slots are filled and emptied by swapping
 * an EmptyComponent and a factory-built subtree in the same tree node, then fixing coordinates and
 * page indices. endTask detaches from the source and dismantles the tree.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.DevicePanelConstants;
import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.templates.devicepanel.datasource.DataSource;
import com.beldatra.iview.templates.devicepanel.datasource.SourceChangeListener;
import com.beldatra.iview.templates.devicepanel.model.component.BuckledCard;
import com.beldatra.iview.templates.devicepanel.model.component.Card;
import com.beldatra.iview.templates.devicepanel.model.component.ComposeEnvironmentItem;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelItem;
import com.beldatra.iview.templates.devicepanel.model.component.DoubleCard;
import com.beldatra.iview.templates.devicepanel.model.component.EmptyComponent;
import com.beldatra.iview.templates.devicepanel.model.component.EnvironmentItem;
import com.beldatra.iview.templates.devicepanel.model.component.Frame;
import com.beldatra.iview.templates.devicepanel.model.component.Shelf;
import com.beldatra.iview.templates.devicepanel.model.component.TemperatureEnvironmentItem;
import com.beldatra.iview.util.DebugTracer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 *  \if ENGLISH \brief  DevivePanel tree model This class can be regarded as the core of Model. It contains DataSource and treeNode, and trigger event
 *  \else \brief DevivePanel 树模型
 *  这个类的功能可以认为是Model的核心。它包含了和DataSource打交道的接口，和TreeNode，并触发事件
 *  \endif
 */
public class DevicePanelTreeModel extends DefaultTreeModel implements DevicePanelConstants{
  /**
   * Source of live updates. The three-argument constructor registers sourceChangeListener on it
   * and endTask removes it again. It stays null with the one-argument constructor, so no updates
   * arrive in that case.
   */
  protected DataSource dataSource = null;
  /**
   * Routes source callbacks into this model. endTask sets it to null after detaching it from the
   * source.
   */
  protected SourceChangeListener sourceChangeListener = new SourceChangeHandler();
  /**
   * Supplies state and alarm objects by value, component types with their child positions, the
   * facility flag and the set of no-alarm values. addComponent, removeComponet and the state path
   * use it without a null check, so it must be set whenever updates can arrive.
   */
  protected ConfigureUtilities configureUtilities = null;
  /**
   * Shared by every instance of this model. While it is null, the front/back selection methods do
   * nothing, and two-sided items keep whichever half they currently show.
   */
  protected static CompareAlarmAndState alarmAndStateCompare;
  /**
   * Cache filled by getEmulationalListener.
   */
  private EmulationalListener emulationalListener = null;
  /**
   * No source is attached here, so only the tree itself and listener registration are active.
   */
  public DevicePanelTreeModel(DefaultMutableTreeNode rootTreeNode) {
    super(rootTreeNode);
  }
  /**
   * Both dataSource and configureUtilities must be non-null, because the listener is registered
   * and the facility flag is read without checks. The root node's user object must be a
   * DevicePanelComponent.
   */
  public DevicePanelTreeModel(DefaultMutableTreeNode rootTreeNode, DataSource dataSource, ConfigureUtilities configureUtilities) {
    super(rootTreeNode);
    this.dataSource = dataSource;
    this.configureUtilities = configureUtilities;
    dataSource.addSourceChangeListener(sourceChangeListener);
    //need to add handle of frame's facility
    boolean isFacility = false;
    if (configureUtilities.getIsFacility())
          isFacility = true;
    DevicePanelComponent rootComponent = (DevicePanelComponent)rootTreeNode.getUserObject();
    ComponentData[] framedata = dataSource.getComponentDatas();
    // Each pass overwrites the root flag. The flag therefore ends as the last data entry's
    // facility flag or'ed with the configured one, and an empty array leaves the root flag
    // unchanged.
    for (int i=0;i<framedata.length;i++) {
      rootComponent.setIsFacility(framedata[i].getIsFacility()||isFacility);
    }
    isFacility = rootComponent.isIsFacility();
    // Anchors the root at (0, 0). addComponent later positions new children from their parent's
    // start point.
    rootComponent.adjustToAbsaluteCordination(0, 0);
  }
 /**
  * Replaces the comparator for every model instance, including ones already built. Passing null
  * turns off front/back switching.
  */
 public static void setCompareAlarmAndState(CompareAlarmAndState c){
     alarmAndStateCompare = c;
 }
  public static CompareAlarmAndState  getCompareAlarmAndState(  ){
     return alarmAndStateCompare;
 }
  /**
   *    \if ENGLISH \brief Get the first shelf's size in the devicePanel.   \else
   *           \brief 得到在设备面板里的第一个机框的尺寸. \endif
   */
  public Dimension getFirstShelfSize(){
      // Returns the width and height of the component held by the first child of the root's first
      // child.
      DefaultMutableTreeNode root = (DefaultMutableTreeNode)this.getRoot();
      DefaultMutableTreeNode frameNode = (DefaultMutableTreeNode)root.getChildAt(0);
          if (frameNode != null )  {
             DevicePanelComponent component = (DevicePanelComponent)((DefaultMutableTreeNode)frameNode.getChildAt(0)).getUserObject();
             return  new Dimension ( component.getWidth(), component.getHeight());
            }
      return null;
  }



  /**
   * Same lookup as getFirstShelfSize, but it returns the size the component reports for its place
   * in a composite frame instead of its own width and height.
   */
  public Dimension getFirstShelfRealSize(){
      DefaultMutableTreeNode root = (DefaultMutableTreeNode)this.getRoot();
      DefaultMutableTreeNode frameNode = (DefaultMutableTreeNode)root.getChildAt(0);
          if (frameNode != null )  {
             DevicePanelComponent component = (DevicePanelComponent)((DefaultMutableTreeNode)frameNode.getChildAt(0)).getUserObject();
             return  component.getSizeInCompositeFrame();
            }
      return null;
  }
  public ConfigureUtilities getConfigureUtilities() {
    return configureUtilities;
  }
  /**
    * \if ENGLISH \brief  Add listener \else \brief 添加listener \endif
    */
  public void addModelChangeListener (ModelChangeListener modelChangeListener) {
    // Null listeners are ignored. A listener added twice is notified twice, because
    // EventListenerList keeps duplicates.
    if (modelChangeListener != null)
      listenerList.add (ModelChangeListener.class, modelChangeListener);
  }
  public void addEmulationalListener (EmulationalListener emulationalListener) {
      // Stored in the same EventListenerList as the other listener kinds, keyed by
      // EmulationalListener.class.
      if (emulationalListener != null)
        listenerList.add (EmulationalListener.class, emulationalListener);
  }
  public void removeEmulationalListener (EmulationalListener emulationalListener) {
        listenerList.remove (EmulationalListener.class, emulationalListener);
  }
  /**
     * \if ENGLISH \brief  Remove listener \else \brief 移除listener \endif
    */
  public void removeModelChangeListener (ModelChangeListener modelChangeListener) {
    listenerList.remove (ModelChangeListener.class, modelChangeListener);
  }

  /**
   * \if ENGLISH \brief  Add model refresh listener \else \brief 添加model refresh listener \endif
   */
  public void addModelRefreshListener (ModelRefreshListener l) {
    // Refresh listeners are kept apart from ModelChangeListeners and hear only
    // fireModelRefreshEvent.
    if (l != null)
      listenerList.add (ModelRefreshListener.class, l);
  }

  /**
   * \if ENGLISH \brief  Remove listener \else \brief 移除listener  \endif
   */
  public void removeModelRefreshListener( ModelRefreshListener l) {
    listenerList.remove (ModelRefreshListener.class, l);
  }

  /**
   * \if ENGLISH \brief  Find tree node according to id string. \else \brief 根据id来查找树节点 \endif
   */
  public DefaultMutableTreeNode findTreeNode(String id) {
    // Null or empty ids match nothing. The search is depth-first from the root and returns the
    // first matching node. With compound ids, the node found may be one whose id only contains the
    // requested id as one of its '+' halves.
    if (id == null || id.equals(""))
      return null;
    Comparator comparator = new Comparator ();
    comparator.setID(id);
    DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();
    return searchTreeNode (root, comparator);
  }

  /**
   * \if ENGLISH \brief  End the task, such as to release Model resources. \else \brief 终止task，譬如释放Model的资源 \endif
    */
  public void endTask () {
    // Detaching first keeps source callbacks from touching nodes that are about to be cleared.
    if (dataSource != null)
      dataSource.removeSourceChangeListener(sourceChangeListener);
    sourceChangeListener = null;
    DefaultMutableTreeNode rootTreeNode = (DefaultMutableTreeNode)getRoot();
    // Every reached node loses its component link, user object and children, so the tree is
    // unusable afterwards.
    destroyTreeNode (rootTreeNode);
  }

  /**
     * \if ENGLISH \brief  Triggered the state of the changes event. Triggered in the case of more than one device state change. \else \brief 触发item状态改变事件 \endif
    */
  protected void fireItemStateChangedEvent (DevicePanelItem[] items) {
    // Walks the (class, listener) pairs from the end, so the most recently added
    // ModelChangeListener hears first. The progress, temperature, alarm and refresh events below
    // use the same backward walk.
    Object[] listeners = listenerList.getListenerList();
    for (int i=listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==ModelChangeListener.class) {
        ((ModelChangeListener)listeners[i+1]).stateChanged (items);
      }
    }
  }

  /**
   * \if ENGLISH \brief  Triggered the state of the changes event. Triggered in the case of more than one device progressvalue change. \else \brief 触发device状态改变事件 .当多个device showprogress的值改变时所触发的事件\endif
   */
  private void fireItemProgressChangedEvent (DevicePanelItem[] items) {
    Object[] listeners = listenerList.getListenerList();
    // Private, because only processProgressChange fires it.
    for (int i=listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==ModelChangeListener.class) {
        ((ModelChangeListener)listeners[i+1]).progressChanged (items);
      }
    }
  }
    /**
     * \if ENGLISH \brief  Triggered the state of the changes event. Triggered in the case of more than one device temperature change. \else \brief 触发device状态改变事件 .当多个device温度值改变时所触发的事件\endif
       */
    protected void fireItemTemperatureChangedEvent (DevicePanelItem[] items) {
      Object[] listeners = listenerList.getListenerList();
      for (int i=listeners.length-2; i>=0; i-=2) {
        if (listeners[i]==ModelChangeListener.class) {
          ((ModelChangeListener)listeners[i+1]).temperatureChanged (items);
        }
      }
    }
     /**
      * \if ENGLISH \brief  Triggered the alarmValue of the changes event. Triggered in the case of more than one device alarm change. \else \brief 触发device告警改变事件 .当多个device告警值改变时所触发的事件\endif
      */
     protected void fireItemAlarmChangedEvent (DevicePanelItem[] items) {
       Object[] listeners = listenerList.getListenerList();
       // Called once per alarm batch with every matched item, including items whose alarm value
       // was not found in the configuration.
       for (int i=listeners.length-2; i>=0; i-=2) {
         if (listeners[i]==ModelChangeListener.class) {
           ((ModelChangeListener)listeners[i+1]).alarmChanged (items);
         }
       }
     }

   /**
     * \if ENGLISH \brief  Trigger the refresh message. \else \brief 触发refresh消息 \endif
    */
  protected void fireModelRefreshEvent () {
    // Only ModelRefreshListener entries are notified, and the model itself is passed as the
    // refreshed source.
    Object[] listeners = listenerList.getListenerList();
    for (int i=listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==ModelRefreshListener.class) {
        ((ModelRefreshListener)listeners[i+1]).modelRefresh (this);
      }
    }
  }

  public EmulationalListener getEmulationalListener () {
      // Scans from the newest pair down to the oldest, so the loop ends holding the
      // earliest-registered EmulationalListener. With none registered, the cached field is
      // returned unchanged.
      Object[] listeners = listenerList.getListenerList();
      for ( int i = listeners.length - 2; i >= 0; i -= 2 ) {
        if ( listeners[ i ] == EmulationalListener.class ) {
          emulationalListener = (EmulationalListener) listeners[ i + 1 ];
        }
      }
      return emulationalListener;
    }
/**
 * \if ENGLISH \brief  Triggers spot is filled with an event, which triggers at the real-time addition and deletion of devices \else
 * \brief  空位置被填充时的触发事件，该事件触发在实时增删DEVICE的时候  \endif
 */
  protected void fireComponentAddedEvent(DevicePanelComponent component, EmptyComponent emptyComponent) {
    // Unlike the state events, this loop walks forward, so ModelChangeListeners hear in the order
    // they were added. emptyComponent is the placeholder the new component replaced.
    final Object[] listeners = listenerList.getListenerList ();
    for(int i = 0; i < listeners.length; i+=2){
      if(listeners[i] == ModelChangeListener.class){
        ((ModelChangeListener)listeners[i + 1]).componentAdded (component, emptyComponent);
      }
    }
  }
 /**
   * \if ENGLISH \brief  Triggers spot is not filled with an event, which triggers at the real-time addition and deletion of devices \else
  * \brief  空位置没有填充的触发事件，该事件触发在实时增删DEVICE的时候。注意区别emptycomponent哦 \endif
  */
  protected void fireComponentRemovedEvent(DevicePanelComponent component, EmptyComponent emptyComponent) {
    // emptyComponent is the placeholder that now occupies the removed component's slot. Listeners
    // are called oldest first.
    final Object[] listeners = listenerList.getListenerList ();
    for(int i = 0; i < listeners.length; i+=2){
      if(listeners[i] == ModelChangeListener.class){
        ((ModelChangeListener)listeners[i + 1]).componentRemoved (component, emptyComponent);
      }
    }
  }

   /**
     * \if ENGLISH \brief  Destroy to the tree node and its Child nodes. \else \brief 终止树节点或其子节点 \endif
    */
  private void fireModelChangeEvent(java.util.function.Consumer<ModelChangeListener> event) {
    // Generic dispatch used by the handler's colour, icon, label and visibility callbacks. Each
    // registered ModelChangeListener receives the given call.
    for (ModelChangeListener l : listenerList.getListeners(ModelChangeListener.class))
      event.accept(l);
  }
  /**
   * Recursive teardown that unlinks each component from its node, clears the node's user object,
   * recurses into the children and then drops them. Every node reached must hold a
   * DevicePanelComponent.
   */
  protected void destroyTreeNode (DefaultMutableTreeNode treeNode) {
    if (treeNode == null)
      return;
    ((DevicePanelComponent)treeNode.getUserObject()).setRelatedTreeNode(null);
    treeNode.setUserObject(null);
    for (int i=0; i<treeNode.getChildCount(); i++)
      destroyTreeNode ((DefaultMutableTreeNode)treeNode.getChildAt(i));
    // Children are removed only after the loop, so the child indices stay valid while recursing.
    treeNode.removeAllChildren();
  }

   /**
    * \if ENGLISH \brief  Recursive table looking for a suitable id tree node. \else \brief 递归查表 找到一个合适的id的树节点 \endif
    */
  private DefaultMutableTreeNode searchTreeNode (DefaultMutableTreeNode currentNode, Comparable c) {
    // Pre-order search: each node is tested before its children, and the first hit ends the whole
    // search.
    if (currentNode == null || c == null)
      return null;
    // The matcher casts the user object, so every visited node must hold a DevicePanelComponent or
    // null. A null user object never matches.
    if (c.compareTo(currentNode.getUserObject()) == 0)
      return currentNode;
    Enumeration children = currentNode.children ();
    if (children == null)
      return null;
    while (children.hasMoreElements ()) {
      DefaultMutableTreeNode nextChild = (DefaultMutableTreeNode)children.nextElement();
      DefaultMutableTreeNode node = searchTreeNode (nextChild, c);
      if (node != null)
        return node;
    }
    return null;
  }
  private synchronized void processProgressChange(String[] itemIDs, double[] progressValue, Color barColor) {
    // Updates the progress of each Card named by id and fires one progress event for the batch.
    // The arrays must be the same length; on a mismatch nothing changes. Every card in the batch
    // gets the same bar colour.
    if (itemIDs.length != progressValue.length) {
      DebugTracer.trace(DebugTracer.DEBUG_TRACE, "DevicePanelTreeModel", "processProgressChange", "itemIDs.length != progressValue.length, itemIDs.len = "+itemIDs.length+" values.len = "+progressValue.length);;
      return;
    }
    DefaultMutableTreeNode itemTreeNode = null;
    Card card = null;
    LinkedList itemLinkedList = new LinkedList ();
    for (int i=0; i<itemIDs.length; i++) {
      itemTreeNode = findTreeNode(itemIDs[i]);
      // Ids that find no node, or a node that does not hold a Card, are traced and skipped.
      if (itemTreeNode != null && itemTreeNode .getUserObject() instanceof  Card ) {
        card = (Card)itemTreeNode.getUserObject();
        itemLinkedList.add (card);
        card.setProgressValue(progressValue[i]);
        card.setProgressBarColor(barColor);
      } else {
        DebugTracer.trace(DebugTracer.DEBUG_TRACE, "DevicePanelTreeModel", "processProgressChange", itemIDs [i] + " 'card is not found. itemTreeNode = " + itemTreeNode );
      }
    }
    // No event is fired when no card matched.
    if (itemLinkedList.size() == 0) {
        DebugTracer.trace(DebugTracer.DEBUG_TRACE, "DevicePanelTreeModel", "processProgressChange", "itemLinkedList.size () == 0, returned");
        return;
    }
    DevicePanelItem[] items = new DevicePanelItem [itemLinkedList.size()];
    itemLinkedList.toArray (items);
    fireItemProgressChangedEvent(items);
  }

   /**
     * \if ENGLISH \brief  Triggered state change events or alarm change event. \else \brief 触发状态改变事件或者告警改变事件 \endif
    */
  protected synchronized void processStateAlarmValues(String[] itemIDs, int[] values, boolean stateEnabled) {
    // Handles both state and alarm batches. stateEnabled picks which configuration lookup reads
    // the values and which event is fired. Mismatched array lengths drop the whole batch. The
    // method is synchronized with the progress and front/back selection methods.
    if (itemIDs.length != values.length) {
      DebugTracer.trace(DebugTracer.DEBUG_TRACE, "DevicePanelTreeModel", "processStateAlarmValues", "itemID.length != values.length, itemIDs.len = "+itemIDs.length+"values.len = " + values.length);;
      return;
    }

    DevicePanelItem item = null;
    StateObject stateObject = null;
    AlarmObject alarmObject = null;

    LinkedList itemLinkedList = new LinkedList ();
    DefaultMutableTreeNode itemTreeNode;
    for (int i=0; i<itemIDs.length; i++) {
      // The node found may hold a DoubleCard or ComposeEnvironmentItem with a compound id. In that
      // case the branches below test each half's id against itemIDs[i] to decide which half
      // receives the value.
      itemTreeNode = findTreeNode (itemIDs[i]);
      if (itemTreeNode != null && itemTreeNode .getUserObject() instanceof  DevicePanelItem) {
        item = (DevicePanelItem)itemTreeNode.getUserObject();
        if (item == null)  {
          DebugTracer.trace(DebugTracer.DEBUG_TRACE, "DevicePanelTreeModel", "processStateAlarmValues:DevicePanelItem", "nullitem");
          continue;
        }
        // The item is collected before its value is looked up, so it is reported in the event even
        // when the lookup fails. An id listed twice reports its item twice.
        itemLinkedList.add (item);
        if (stateEnabled) {
          // Maps values[i] to a StateObject through the configuration. Unknown values are traced
          // and leave the item unchanged.
          stateObject = configureUtilities.getStateObject (values[i]);
          if ( stateObject != null ) {
            // Example: a DoubleCard found for id B whose back card has id B gets the state on its
            // back card. The front card keeps its own state, and processDoubleCardStateValues then
            // chooses which card is current.
            if (item instanceof  DoubleCard) {
              if ( ( (DoubleCard) item).getBackCard() != null &&
                  ( ( (DoubleCard) item).getBackCard().getID().compareTo(itemIDs[i]) == 0 )) {
                ( (DoubleCard) item).getBackCard().setStateObject(stateObject);
              } else if ( ( (DoubleCard) item).getFrontCard() != null &&
                         ( ( (DoubleCard) item).getFrontCard().getID().compareTo(itemIDs[i]) == 0 )) {
                ( (DoubleCard) item).getFrontCard().setStateObject(stateObject);
              }
              processDoubleCardStateValues (item, itemIDs[i]);
            } else if (item instanceof  ComposeEnvironmentItem) {
              if ( ( (ComposeEnvironmentItem) item).getBackEnvironmentItem() != null &&
                  ( ( (ComposeEnvironmentItem) item).getBackEnvironmentItem().getID().compareTo(itemIDs[i]) == 0 )) {
                ( (ComposeEnvironmentItem) item).getBackEnvironmentItem().setStateObject(stateObject);
              } else if ( ( (ComposeEnvironmentItem) item).getFrontEnvironmentItem() != null &&
                         ( ( (ComposeEnvironmentItem) item).getFrontEnvironmentItem().getID().compareTo(itemIDs[i]) == 0 )) {
                ( (ComposeEnvironmentItem) item).getFrontEnvironmentItem().setStateObject(stateObject);
              }
              // Makes the same choice of visible half for composed environment items.
              processComposeEIStateValues(item, itemIDs[i]);
            }
            else {
              // Plain items take the state directly.
              item.setStateObject (stateObject);
            }
          } else {
            DebugTracer.trace(DebugTracer.DEBUG_TRACE, "DevicePanelTreeModel", "processStateAlarmValues", "state value can not found and ignored. pos : 1, returned");
          }
        } else { // alarm only
          // Values in the configured no-alarm set clear the alarm on the found item itself, never
          // on one half of a compound item. No half is reselected in that case.
          if (isWithOutAlarm(values[i]))
            item.setAlarmObject(null);
          else {
            // Example: value 3 is looked up with getAlarmObject(3). A null result means the value
            // is unknown, and it is traced.
            alarmObject = configureUtilities.getAlarmObject (values[i]);
            if (alarmObject != null) {
              if (item instanceof  DoubleCard) {
                if ( ( (DoubleCard) item).getBackCard() != null &&
                    ( ( (DoubleCard) item).getBackCard().getID().compareTo(itemIDs[i]) == 0 )) {
                  ( (DoubleCard) item).getBackCard().setAlarmObject(alarmObject);
                } else if ( ( (DoubleCard) item).getFrontCard() != null &&
                           ( ( (DoubleCard) item).getFrontCard().getID().compareTo(itemIDs[i]) == 0 )) {
                  ( (DoubleCard) item).getFrontCard().setAlarmObject(alarmObject);
                }
                // Reuses the state-based choice, which compares states first and turns to alarms
                // only when the states tie or neither half has one.
                processDoubleCardStateValues (item, itemIDs[i]);
              } else if (item instanceof  ComposeEnvironmentItem) {
                if ( ( (ComposeEnvironmentItem) item).getBackEnvironmentItem() != null &&
                    ( ( (ComposeEnvironmentItem) item).getBackEnvironmentItem().getID().compareTo(itemIDs[i]) == 0 )) {
                  ( (ComposeEnvironmentItem) item).getBackEnvironmentItem().setAlarmObject(alarmObject);
                } else if ( ( (ComposeEnvironmentItem) item).getFrontEnvironmentItem() != null &&
                           ( ( (ComposeEnvironmentItem) item).getFrontEnvironmentItem().getID().compareTo(itemIDs[i]) == 0 )) {
                  ( (ComposeEnvironmentItem) item).getFrontEnvironmentItem().setAlarmObject(alarmObject);
                }
                processComposeEIAlarmValues(item, itemIDs[i]);
              }
              else {
                item.setAlarmObject (alarmObject);
              }
            } else {
              DebugTracer.trace(DebugTracer.DEBUG_TRACE, "DevicePanelTreeModel", "processStateAlarmValues", "state value can not found and ignored. pos : 2, returned");
            }
          }
        }
      } else if ( itemTreeNode == null ){
        // Only missing nodes are traced. Nodes that exist but hold something other than a
        // DevicePanelItem are skipped silently.
        DebugTracer.trace(DebugTracer.DEBUG_TRACE, "DevicePanelTreeModel", "processStateAlarmValues:TreeNode", itemIDs[i]+"not find.");
      }
    }
    if (itemLinkedList.size() == 0) {
      DebugTracer.trace(DebugTracer.DEBUG_TRACE, "DevicePanelTreeModel", "processStateAlarmValues", "itemLinkedList.size () == 0, returned");
      return;
    }
    // Copies the collected items into the event array in the order their ids were given.
    DevicePanelItem[] items = new DevicePanelItem [itemLinkedList.size()];
    int itemIndex = 0;
    for ( Iterator iterator = itemLinkedList.iterator(); iterator.hasNext(); ) {
      item = (DevicePanelItem) iterator.next();
      items [itemIndex ++] = item;
    }
    if (stateEnabled)
      fireItemStateChangedEvent(items);
    else
      fireItemAlarmChangedEvent (items);
  }


private void processTemperatureValues (String[] itemIDs, int[] values) {
  // Temperature variant. Only TemperatureEnvironmentItem nodes are updated, and mismatched lengths
  // or no matches return without a trace or an event. Unlike the state and progress paths, this
  // method is not synchronized.
  if (itemIDs.length != values.length) {
    return;
  }
  TemperatureEnvironmentItem item = null;

  LinkedList itemLinkedList = new LinkedList ();
  DefaultMutableTreeNode itemTreeNode;
  for (int i=0; i<itemIDs.length; i++) {
    itemTreeNode = findTreeNode (itemIDs[i]);
    if (itemTreeNode != null && itemTreeNode .getUserObject() instanceof  TemperatureEnvironmentItem) {
      item = (TemperatureEnvironmentItem)itemTreeNode.getUserObject();
      item.setTemperature(values[i]);
      itemLinkedList.add (item);
    }
  }
  if (itemLinkedList.size() == 0) {
    return;
  }
  TemperatureEnvironmentItem[] items = new TemperatureEnvironmentItem [itemLinkedList.size()];
  int itemIndex = 0;
  for ( Iterator iterator = itemLinkedList.iterator(); iterator.hasNext(); ) {
    item = (TemperatureEnvironmentItem) iterator.next();
    items [itemIndex ++] = item;
  }
  if (items.length != 0)
    fireItemTemperatureChangedEvent(items);
}

  /**
   * \if ENGLISH \brief  Handle onstate of double card \else \brief 处理 onstate of double card \endif
   */
  protected synchronized void processDoubleCardStateValues( DevicePanelItem item, String stateChangeItemID ) {
    // Chooses which half of a DoubleCard is shown, by state. Nothing happens unless the static
    // comparator is set. With both halves present and both states set, a positive compareState
    // selects the back card, a negative one selects the front card, and zero defers to
    // processDoubleCardAlarmValues. If only one half has a state, that half is shown; if neither
    // has one, alarms decide.
    if ( item instanceof DoubleCard ) {
      DoubleCard doubleCard = ( (DoubleCard) item );
      Card frontCard = doubleCard.getFrontCard();
      Card backCard = doubleCard.getBackCard();
      if(alarmAndStateCompare!=null){
              if ( frontCard !=null&& backCard !=null){
                if ( frontCard.getStateObject() !=null &&backCard.getStateObject() !=null ){
                int result = alarmAndStateCompare.compareState(frontCard.getStateObject(),
                                                              backCard.getStateObject());
                // Example: compareState returning 1 switches to the back card's id, and returning
                // -2 switches to the front card's id.
                if (result>0)
                  doubleCard.swichCurrentCard(backCard.getID());
                else if(result==0)
                  processDoubleCardAlarmValues(item,stateChangeItemID);
                else
                  doubleCard.swichCurrentCard(frontCard.getID());
                } else {
                    if ( frontCard.getStateObject() !=null && backCard.getStateObject() ==null)
                      doubleCard.swichCurrentCard(frontCard.getID());
                    else if (frontCard.getStateObject() ==null && backCard.getStateObject() !=null)
                      doubleCard.swichCurrentCard(backCard.getID());
                    else if (frontCard.getStateObject() ==null && backCard.getStateObject() ==null)
                      processDoubleCardAlarmValues(item,stateChangeItemID);
                }
              }
              else {
                // When one half is absent, the other half is shown without any comparison.
                if ( frontCard !=null) doubleCard.swichCurrentCard(frontCard.getID());
                else if (backCard !=null) doubleCard.swichCurrentCard(backCard.getID());
              }
      }
    }
  }

  /**
   * \if ENGLISH \brief  Handle doublecard of alarm \else \brief 处理 alarm of double card \endif
   */
  protected synchronized void processDoubleCardAlarmValues( DevicePanelItem item, String stateChangeItemID ) {
    // Alarm-based choice for a DoubleCard. When both halves carry alarms, a positive compareAlarm
    // shows the back card and zero or negative shows the front, so ties favour the front. A single
    // alarm wins outright. When neither half has an alarm, the half named by stateChangeItemID is
    // shown, but only if it is a half of this card and not already current. For example, an update
    // for the front card's id while the back card is current switches to the front.
    if ( item instanceof DoubleCard ) {
      DoubleCard doubleCard = ( (DoubleCard) item );
      Card frontCard = doubleCard.getFrontCard();
      Card backCard = doubleCard.getBackCard();
      if ( alarmAndStateCompare != null ) {
        if (frontCard!=null && backCard!=null) {
          if ( frontCard.getAlarmObject() != null &&
              backCard.getAlarmObject() != null ) {
            if ( alarmAndStateCompare.compareAlarm(frontCard.getAlarmObject(),
                                                   backCard.getAlarmObject()) >
                0) {
              doubleCard.swichCurrentCard(backCard.getID());
            } else
              doubleCard.swichCurrentCard(frontCard.getID());
          } else if ( frontCard.getAlarmObject() != null &&
                     backCard.getAlarmObject() == null)
            doubleCard.swichCurrentCard(frontCard.getID());
          else if ( frontCard.getAlarmObject() == null &&
                   backCard.getAlarmObject() != null)
            doubleCard.swichCurrentCard(backCard.getID());
          else if( (frontCard.getID().compareTo(stateChangeItemID) == 0
                    || backCard.getID().compareTo(stateChangeItemID) == 0)&&
                    doubleCard.getCurrentCardID().compareTo(stateChangeItemID) != 0 )
                      doubleCard.swichCurrentCard(stateChangeItemID);
        }
        else {
          // With one half missing, the present half is shown even when it has no alarm.
          if ( frontCard !=null) doubleCard.swichCurrentCard(frontCard.getID());
          else if (backCard !=null) doubleCard.swichCurrentCard(backCard.getID());
        }
      }
    }
  }

  /**
   * \if ENGLISH \brief  Handle onstate of composeEI \else \brief 处理 onstate of composeEI \endif
   */
  protected synchronized void processComposeEIStateValues(DevicePanelItem item, String stateChangeItemID) {
    // Makes the same decision as processDoubleCardStateValues for the front and back environment
    // items of a ComposeEnvironmentItem. State decides first, and processComposeEIAlarmValues
    // takes over on a tie or when neither item has a state.
    if ( item instanceof ComposeEnvironmentItem ) {
      ComposeEnvironmentItem composeEI = ( (ComposeEnvironmentItem) item );
      EnvironmentItem frontItem = composeEI.getFrontEnvironmentItem();
      EnvironmentItem backItem = composeEI.getBackEnvironmentItem();
      if ( alarmAndStateCompare != null ) {
        if ( frontItem != null && backItem != null){
          if ( frontItem.getStateObject() != null && backItem.getStateObject() != null ) {
            int result = alarmAndStateCompare.compareState(frontItem.getStateObject(),
                                                          backItem.getStateObject());
              if (result > 0 )
                  composeEI.swichCurrentItem(backItem.getID());
              else if(result==0)
                  processComposeEIAlarmValues(item,stateChangeItemID);
              else
                  composeEI.swichCurrentItem(frontItem.getID());
          } else {
              if ( frontItem.getStateObject() !=null && backItem.getStateObject() ==null)
                  composeEI.swichCurrentItem(frontItem.getID());
              else if (frontItem.getStateObject() ==null && backItem.getStateObject() !=null)
                  composeEI.swichCurrentItem(backItem.getID());
              else if (frontItem.getStateObject() ==null && backItem.getStateObject() ==null)
                  processComposeEIAlarmValues(item,stateChangeItemID);
          }
        } else {
            // When one item is absent, the other is made current without any comparison.
            if ( frontItem !=null) composeEI.swichCurrentItem(frontItem.getID());
            else if (backItem !=null) composeEI.swichCurrentItem(backItem.getID());
        }
      }
    }
  }



  /**
   * \if ENGLISH \brief  Handle alarm of composeEI binded environment item  \else \brief 处理 alarm of composeEI binded environment item \endif
   */
  protected synchronized void processComposeEIAlarmValues( DevicePanelItem item, String stateChangeItemID ) {
    // Alarm-based choice for composed environment items, mirroring processDoubleCardAlarmValues.
    // If both alarms are set they are compared, with ties going to the front item. A single alarm
    // wins. With no alarms, the item named by stateChangeItemID becomes current if it is one of
    // the two and not already current.
    if ( item instanceof ComposeEnvironmentItem ) {
      ComposeEnvironmentItem composeEI = ( (ComposeEnvironmentItem) item );
      EnvironmentItem frontCard =  composeEI.getFrontEnvironmentItem();
      EnvironmentItem backCard =  composeEI.getBackEnvironmentItem();
      if ( alarmAndStateCompare != null ) {
        if (frontCard!=null && backCard!=null) {
          if ( frontCard.getAlarmObject() != null &&
              backCard.getAlarmObject() != null ) {
            if ( alarmAndStateCompare.compareAlarm(frontCard.getAlarmObject(),
                                                   backCard.getAlarmObject()) >
                0) {
              composeEI.swichCurrentItem(backCard.getID());
            } else
              composeEI.swichCurrentItem(frontCard.getID());
          } else if ( frontCard.getAlarmObject() != null &&
                     backCard.getAlarmObject() == null)
            composeEI.swichCurrentItem(frontCard.getID());
          else if ( frontCard.getAlarmObject() == null &&
                   backCard.getAlarmObject() != null)
            composeEI.swichCurrentItem(backCard.getID());
          else if( (frontCard.getID().compareTo(stateChangeItemID) == 0
                    || backCard.getID().compareTo(stateChangeItemID) == 0)&&
                    composeEI.getCurrentEnvironmentItemID().compareTo(stateChangeItemID) != 0 )
                      composeEI.swichCurrentItem(stateChangeItemID);
          }
          else {
            if ( frontCard !=null) composeEI.swichCurrentItem(frontCard.getID());
            else if (backCard !=null) composeEI.swichCurrentItem(backCard.getID());
         }
        }
      }
    }

  /**
   * Receives the data source's callbacks and routes each one to the model method that updates
   * components and fires listener events. Some of those target methods are synchronized and
   * others, such as addComponent and the temperature handler, are not.
   */
  private class SourceChangeHandler implements SourceChangeListener{
    public SourceChangeHandler() {
      super();
    }
     /**
      * \if ENGLISH \brief  Data source state to change message received. \else \brief 接受数据源state 改变消息  \endif
      */
    public void stateChanged(final String[] itemIDs, final int[] stateValues) {
      // true selects the state lookup and the state event in processStateAlarmValues.
      final boolean stateEnabled = true;
      processStateAlarmValues(itemIDs, stateValues, stateEnabled);
    }
     /**
      * \if ENGLISH \brief  Data source tag Progress value changed message received. \else \brief 接受数据源Progress值 改变消息  \endif
      */
    public void progressChanged(final String[] itemIDs, final double[] values, final Color barColor) {
      processProgressChange(itemIDs, values, barColor);
    }
  /**
    * \if ENGLISH \brief  data source alarm changed message received. \else \brief 接受数据源的alarm改变消息  \endif
    */
    public void alarmChanged(final String[] itemIDs, final int[] alarmvalues){
      // false selects the alarm path, which includes the no-alarm set.
      final boolean stateEnabled = false;
      processStateAlarmValues(itemIDs, alarmvalues, stateEnabled);
    }
     /**
      * \if ENGLISH \brief  data source tag new component message received. \else \brief 接受数据源的添加item 消息  \endif
      */
  public void componentAdded(String parentID, ComponentData componentData, int childIndex){
    // Delegates to the model's addComponent, which only fills a slot currently holding an
    // EmptyComponent.
    addComponent(parentID, componentData, childIndex);
  }
  public void temperatureChanged(String[] itemIDs, int[] temperatureValues){
    processTemperatureValues(itemIDs, temperatureValues);
  }
  public void stateColorChanged(int[] stateValues, Color[] stateColors) {
    // Pairs values with colours up to the length of the shorter array. Values with no configured
    // StateObject are skipped. The event still fires with the full values array.
    for (int i = 0; i < stateValues.length && i < stateColors.length; i++) {
      StateObject state = configureUtilities.getStateObject(stateValues[i]);
      if (state != null)
        state.setColor(stateColors[i]);
    }
    fireModelChangeEvent(l -> l.stateColorChanged(stateValues));
  }
  public void alarmColorChanged(int[] alarmValues, Color[] alarmColors) {
    // Same pairing rule as stateColorChanged, but for alarm objects. Listeners get a call without
    // arguments.
    for (int i = 0; i < alarmValues.length && i < alarmColors.length; i++) {
      AlarmObject alarm = configureUtilities.getAlarmObject(alarmValues[i]);
      if (alarm != null)
        alarm.setColor(alarmColors[i]);
    }
    fireModelChangeEvent(l -> l.alarmColorChanged());
  }
  public void userIconsAdded(String[] itemIDs, Icon[] icons, Point[] points) {
    // findItems keeps positions aligned with itemIDs and holds null where no item was found. icons
    // and points must therefore be at least as long as itemIDs.
    DevicePanelItem[] items = findItems(itemIDs);
    for (int i = 0; i < items.length; i++)
      if (items[i] != null)
        items[i].addUserImageIcon(icons[i], points[i]);
    // Listeners receive the aligned array, including its null entries.
    fireModelChangeEvent(l -> l.userIconsAdded(items));
  }
  public void userIconsRemoved(String[] itemIDs, Icon[] icons) {
    DevicePanelItem[] items = findItems(itemIDs);
    // Missing items are skipped, and a short icons array just leaves the later items untouched.
    for (int i = 0; i < items.length; i++)
      if (items[i] != null && i < icons.length)
        items[i].removeUserImageIcon(icons[i]);
    fireModelChangeEvent(l -> l.userIconsRemoved(items));
  }
  public void labelChanged(String[] itemIDs, String[] labels) {
    // Stops at the shorter of the two arrays. A null labels array changes nothing, but the generic
    // modelChanged event still fires. Only Card components take labels.
    for (int i = 0; labels != null && i < itemIDs.length && i < labels.length; i++) {
      DefaultMutableTreeNode node = findTreeNode(itemIDs[i]);
      if (node != null && node.getUserObject() instanceof Card)
        ((Card) node.getUserObject()).setLabel(labels[i]);
    }
    fireModelChangeEvent(l -> l.modelChanged());
  }
  public void changeComponentVisibilty(String[] componentIDs, boolean show) {
    // Unknown ids and the root are skipped. Each changed component gets its own visibility event.
    for (String id : componentIDs) {
      DefaultMutableTreeNode node = findTreeNode(id);
      if (node == null || node == getRoot())
        continue;
      DevicePanelComponent component = (DevicePanelComponent) node.getUserObject();
      component.setVisibility(show);
      fireModelChangeEvent(l -> l.componentVisibiltyChanged(component));
    }
  }
  /** Fills the slot like componentAdded, with the new component hidden. */
  public void hideAddedComponent(String parentID, ComponentData componentData, int childIndex) {
    // Whether the slot is empty must be read before addComponent, because that call replaces the
    // EmptyComponent in the node.
    DefaultMutableTreeNode parent = findTreeNode(parentID);
    boolean wasEmpty = parent != null && childIndex >= 0 && childIndex < parent.getChildCount()
        && ((DefaultMutableTreeNode) parent.getChildAt(childIndex)).getUserObject() instanceof EmptyComponent;
    addComponent(parentID, componentData, childIndex);
    // If the add failed, the node holds the EmptyComponent again and is not hidden. Listeners
    // first see componentAdded with the component visible, then a visibility change.
    if (wasEmpty) {
      DevicePanelComponent component = (DevicePanelComponent) ((DefaultMutableTreeNode) parent.getChildAt(childIndex)).getUserObject();
      if (!(component instanceof EmptyComponent))
        changeComponentVisibilty(new String[] {component.getID()}, false);
    }
  }
  private DevicePanelItem[] findItems(String[] itemIDs) {
    // Returns an array parallel to itemIDs. An entry stays null where the id matches no node or
    // the node's component is not a DevicePanelItem.
    DevicePanelItem[] items = new DevicePanelItem[itemIDs.length];
    for (int i = 0; i < itemIDs.length; i++) {
      DefaultMutableTreeNode node = findTreeNode(itemIDs[i]);
      if (node != null && node.getUserObject() instanceof DevicePanelItem)
        items[i] = (DevicePanelItem) node.getUserObject();
    }
    return items;
  }
  public void componentRemoved (String componentID) {
    // Removal is refused for unknown ids, the root, a slot that is already empty and any Frame.
    // Each refusal is traced and fires nothing.
    traceMessage("SourceChangeHandler:componentRemoved()", "start removing, componentID=" + componentID);
      DefaultMutableTreeNode treeNode = findTreeNode(componentID);
      if ( treeNode == null || treeNode == getRoot()) {
          traceMessage("SourceChangeHandler:componentRemoved()", "Can not find parentTreeNode with id of " + componentID);
          return;
      }
      if ( treeNode .getUserObject() instanceof EmptyComponent ) {
        traceMessage("SourceChangeHandler:componentRemoved()", "Already is empty component.");
        return;
      }
      DevicePanelComponent component =  (DevicePanelComponent) treeNode.getUserObject();
      if ( component instanceof Frame ) {
          traceMessage("SourceChangeHandler:componentRemoved()", "Frame can not be removed. ");
          return;
      }
    // Failures inside the removal are traced instead of being passed back to the data source.
    try {
      removeComponet(treeNode, component);
    } catch (Exception e) {
      DebugTracer.trace(e);
    }
  }
 }

 //consruct the new component according to the parameter requirement
 protected void addComponent(String parentID, ComponentData data, int childIndex){
  // Builds a component from data into an empty child slot of the node with id parentID. The parent
  // must not be the root, childIndex must be a valid child index, and that child must hold an
  // EmptyComponent; otherwise the call is traced and ignored.
  traceMessage("SourceChangeHandler:addComponent()", "start adding.. parentID=" + parentID + ", index=" + childIndex);
   DefaultMutableTreeNode parentTreeNode = findTreeNode(parentID);
   if ( parentTreeNode == null || parentTreeNode == getRoot()) {
    traceMessage("SourceChangeHandler:addComponent()", "Can not find parentTreeNode with id of " + parentID);
      return;
     }
   if ( childIndex < 0 || childIndex >= parentTreeNode.getChildCount()) {
     traceMessage("SourceChangeHandler:addComponent()", "The child index of '" + childIndex + "' is out of bounds");
      return;
    }
    DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode)parentTreeNode.getChildAt(childIndex);
    if ( ! ( childTreeNode .getUserObject() instanceof EmptyComponent )) {
      traceMessage("SourceChangeHandler:addComponent()", "The position is not empty and can not add a new component");
      return;
    }
    // Kept so it can be put back if building fails, and so its page indices carry over to the new
    // component.
    EmptyComponent emptyComponent = (EmptyComponent) childTreeNode.getUserObject();
    DevicePanelComponent parentComponent = (DevicePanelComponent) parentTreeNode.getUserObject();
    ComponentType parentType = configureUtilities.getComponentType(parentComponent.getType());
    // Indexed by childIndex below, so the parent's type must describe a position for every child
    // slot.
    ChildPositionType[] childPositionTypes = parentType.getChildPositionTypes();
    try {
      // The parent's kind picks the factory. A Frame gets an environment item or shelf, a Shelf
      // gets a card and its ports, a Card gets a buckled card and ports, and a BuckledCard gets a
      // port. Any other parent is traced and nothing is added.
      if ( parentComponent instanceof Frame )
        ModelFactory.establishEnvironmentItemAndShelf(parentTreeNode, data, childPositionTypes[childIndex], childIndex, configureUtilities);
      else if ( parentComponent instanceof Shelf )
        ModelFactory.establishCardAndPort(parentTreeNode, data, childPositionTypes[childIndex], childIndex, configureUtilities);
      else if ( parentComponent instanceof Card )
        ModelFactory.establishBuckledCardAndPort(parentTreeNode, data, childPositionTypes[childIndex], childIndex, configureUtilities);
      else if ( parentComponent instanceof BuckledCard )
        ModelFactory.establishPort(parentTreeNode, data, childPositionTypes[childIndex], childIndex, configureUtilities);
      else {
        DebugTracer.trace("IVDevicePanel: Add component returned: component is " + parentComponent);
        return;
      }

      // The factory puts the new component into the same child node that held the placeholder.
      DevicePanelComponent newComponent = (DevicePanelComponent) childTreeNode.getUserObject();
      // Children inherit the parent's behind and facility flags. A Shelf parent overrides the
      // behind flag just below.
      newComponent.setBehindEnabled (parentComponent.getBehindEnabled());
      newComponent.setIsFacility(parentComponent.isIsFacility());
      int parentX = parentComponent.getStartX();
      int parentY = parentComponent.getStartY();
      if ( parentComponent instanceof Shelf) {
        Shelf shelf = (Shelf)parentComponent;
        // Example: a shelf with 8 front children treats index 8 and above as behind. On a
        // non-facility shelf, those back children are positioned from (0, 0) instead of the
        // shelf's start.
        newComponent.setBehindEnabled(childIndex >= shelf.getFrontChildCount() ? true : false);
        if( childIndex >=shelf.getFrontChildCount() &&!shelf.isIsFacility())
        {
          parentX = 0 ;
          parentY = 0;
        }
      }
      if ( parentComponent instanceof Card) {
        Card card = (Card)parentComponent;
        // For a Card that occupies two slots, the origin moves left by the card's width. For
        // example, a start of 200 with a width of 40 gives 160.
        if (card.getOccupiedTwoSlots())
          parentX -= parentComponent.getWidth();
      }

      // Positions the new component from the computed origin, then copies the placeholder's page
      // indices onto it.
      newComponent.adjustToAbsaluteCordination( parentX ,parentY);
      newComponent.setBelongingPageIndex(emptyComponent.getBelongingPageIndex());
      newComponent.setCurrentPageIndex(emptyComponent.getCurrentPageIndex());
      // Fired only on success. Listeners get both the new component and the placeholder it
      // replaced.
      fireComponentAddedEvent(newComponent, emptyComponent);
    } catch (DataNotValidException e) {
      // A half-built subtree is torn down and the placeholder is put back, so the slot stays empty
      // and no event fires.
      destroyTreeNode(childTreeNode);
      childTreeNode .setUserObject(emptyComponent);
      DebugTracer.trace(e);
    }
 }

 protected void removeComponet(DefaultMutableTreeNode treeNode, DevicePanelComponent component) throws DataNotValidException {
  // Replaces a component with an EmptyComponent in the same tree node. The child index and the
  // parent's position types are read first, and the placeholder is built for that same index.
  DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) treeNode.getParent();
  DevicePanelComponent parentComponent = (DevicePanelComponent)parentTreeNode.getUserObject();
  int childIndex = parentTreeNode.getIndex(treeNode);
  ComponentType componentType = configureUtilities.getComponentType(parentComponent.getType());
  ChildPositionType[] childPositionTypes = componentType.getChildPositionTypes();
  destroyTreeNode(treeNode);
  // destroyTreeNode cleared the component's link to its node. A non-facility Shelf gets that link
  // back, even though the node now holds the placeholder.
  if ( ! component.isIsFacility() && component instanceof Shelf)
      component.setRelatedTreeNode(treeNode);
  // The factory places the EmptyComponent into the node at childIndex. That node is treeNode
  // itself, since the next line reads the placeholder from there.
  ModelFactory.createEmptyComponent(parentTreeNode, childPositionTypes[childIndex], childIndex);
  EmptyComponent emptyComponent = (EmptyComponent)treeNode.getUserObject();
  int parentX = parentComponent.getStartX();
  int parentY = parentComponent.getStartY();
  int frontChildCount = 0;
   if ( parentComponent instanceof Shelf) {
     Shelf shelf = (Shelf)parentComponent;
     frontChildCount = shelf.getFrontChildCount();
     if( childIndex >=shelf.getFrontChildCount() &&!shelf.isIsFacility())
     {
       parentX = 0 ;
       parentY = 0;
     }
   }
  if (component instanceof Card){
   Card card = (Card)component;
   // A Card spanning two slots also frees the slot before it, except at index 0 or at the first
   // back slot, index frontChildCount. Example: a two-slot card at index 5 leaves empties at 5 and
   // 4. The neighbour is positioned before the two-slot Card parent offset is applied below.
   if (card.getOccupiedTwoSlots() && childIndex!= 0 && childIndex != frontChildCount){
       childIndex = childIndex -1;
       ModelFactory.createEmptyComponent(parentTreeNode, childPositionTypes[childIndex], childIndex);
       DefaultMutableTreeNode node = (DefaultMutableTreeNode)parentTreeNode.getChildAt(childIndex);
       EmptyComponent emptyComp = (EmptyComponent)node.getUserObject();
       emptyComp.adjustToAbsaluteCordination(parentX, parentY );
       emptyComp.setBelongingPageIndex(component.getBelongingPageIndex());
       emptyComp.setCurrentPageIndex(component.getCurrentPageIndex());
   }
  }
  // Applies the same left shift as addComponent for a two-slot Card parent.
  if (parentComponent instanceof Card) {
      Card card = (Card)parentComponent;
      if (card.getOccupiedTwoSlots())
        parentX -= parentComponent.getWidth();
  }

  // The placeholder takes the removed component's page indices, and then listeners receive both
  // the component and the placeholder.
  emptyComponent.adjustToAbsaluteCordination(parentX, parentY);
  emptyComponent.setBelongingPageIndex(component.getBelongingPageIndex());
  emptyComponent.setCurrentPageIndex(component.getCurrentPageIndex());
  fireComponentRemovedEvent(component, emptyComponent);
 }

  /**
   * A Comparable used only as an id matcher for searchTreeNode. It returns 0 for a match and -1
   * otherwise, so it defines no ordering.
   */
  private static class Comparator implements Comparable{
    private String id = null;

    public Comparator() {
    }

    public void setID (String id) {
      this.id = id;
    }
    /**
     * \if ENGLISH \brief   Matches a tree node's component against the id. return 0 if the two elements are equal.
     *     Throws ClassCastException if the specified object's type prevents it from being compared to this Object.
     * \endif
     **/
    public int compareTo(Object other){
      // Throws ClassCastException for a user object that is not a component. A null user object
      // yields -1.
      final DevicePanelComponent component = (DevicePanelComponent)other;
      return (component != null && compareID(component.getID()) ? 0 : -1);
    }

    // an id joined with '+' also matches either of its two parts
    private boolean compareID (String componentID) {
      // Example: id 'A+B' matches component 'A' or 'B', and id 'B' matches component 'A+B'. When
      // both strings contain '+', or neither does, they must be equal. Only the first '+' splits,
      // so 'A+B+C' splits into 'A' and 'B+C'.
      int IDindex = id.indexOf("+");
      int index = componentID.indexOf("+");
      boolean result;
      if ((IDindex == -1 && index == -1) || (IDindex != -1 && index != -1))
        result = componentID.equals(id);
      else if (index != -1) {
        String id1 = componentID.substring(0, index);
        String id2 = componentID.substring(index + 1);
        result = (id1.equals(id) || id2.equals(id));
      } else {
        String id1 = id.substring(0, IDindex);
        String id2 = id.substring(IDindex + 1);
        result = (componentID.equals(id1) || componentID.equals(id2));
      }
      return result;
    }
  }

  private static void traceMessage(String method, String message) {
    // Traces under this class's name at the debug level.
    DebugTracer.trace(DebugTracer.DEBUG_TRACE, DevicePanelTreeModel.class.getName(), method, message);
  }

  private boolean isWithOutAlarm(int alarm)
  {
    // Boxes the value and looks it up in the configured set. Returns false when there is no
    // configuration or no set.
    if(configureUtilities!=null &&   configureUtilities.getWithoutAlarmValues()!=null)
         return configureUtilities.getWithoutAlarmValues().contains(new Integer( alarm));
    else return false;
  }

  /**
   * Public hooks that run the protected front/back selection directly.
   */
  public void testProcessDoubleCardAlarmValues(DevicePanelItem item,
                                               String stateChangeItemID) {
    processDoubleCardAlarmValues(item,stateChangeItemID);
  }

  public void testProcessDoubleCardStateAlarmValues(DevicePanelItem item,
                                               String stateChangeItemID) {
    processDoubleCardStateValues(item,stateChangeItemID);
  }

}
