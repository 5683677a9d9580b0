package com.beldatra.iview.templates.propertyform;

import com.beldatra.iview.templates.extendedtable.TableSorter;
import com.beldatra.iview.templates.table.TableTemplate;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * This is the main template for property form. It has property name and value
 * columns. This template deals with rendering and editing the property values
 * based on the type of the property. User can add custom renderers and editors
 * to take care of properties which are of non standard or custom data types.
 * These can be added, removed and edited information using the methods provided
 * in this table. The methods performing these operations will take property
 * names as the arguments they operate on. As the names are used as reference
 * for accessing the values the names should not be duplicated i.e a property
 * name within a table should be unique(Case of Property names is not ignored
 * while checking for uniqueness) otherwise only one of them will be accessed
 * and changed properly for others unexpected result might occur. Support
 * listeners are also provided to capture the events. These listeners are
 * triggered when the property value changes. See also
 * {@link IPropertyFormListener IPropertyFormListener}.
 */

public class PropertyFormTemplate extends TableTemplate
{
    /** Handle for the trace log */
    private static IviewLogger logger = IviewLogger
            .getLogger(PropertyFormTemplate.class, "IVIEW");
    /** Table Column index This constant is used to access the name column in
     the table consisting of property names. */
    public static final int NAME_COLUMN = 0;

    /** Table column index. This constant is used to access the Value column in
     the table consisting of property values. */
    public static final int VALUE_COLUMN = 1;

    /** logic instance of configuration information of the property table. */
    private PropertyFormStyleInformation styleInformation = null;

    /**
     * Handle for the notification display. This notifcation display is updated
     * when a property value changes.
     */
    private INotifyInterface messageBoard = null;

    /** Hashtable containing the listeners for every property. */
    private Hashtable listeners = null;
    /**
     * List of objects which are interested in the cell value
     * change of this Property Form.
     */
    private List<ICellChangeListener> cellChangeListeners = null;  

    /** Handle for the renderer. */
    protected PropertyFormCellRenderer thePropertyFormCellRenderer = null;

    /** Handle for the editor. */
    protected PropertyFormCellEditor thePropertyFormCellEditor = null;
    
    /**
     *Hashtable for the necessary property name. 
     */
    private  Hashtable necessaryPropertyName=new Hashtable(11);
    
    /**
     * TableModelRenderer for change the renderer of the property name column. 
     */
    private DefaultTableCellRenderer render = new TableModelRenderer();
    
    /**
     *Whether show the tooltip of the property.
     */
    private  boolean isShowToolTip=false; 
    /**
     * To save the selected row
     */
    private int selectedRow=0;
    /**
     * To save the selected column
     */
    private int selectedColumn=1;
    
    /**
     * Boolean Variable for determine when is having editable cell in the table. 
     */
    private boolean isHaveEditableCell=false;
    
    /**
     * Create a PropertyForm with style information specified.
     * 
     * @param info The styling information of the table(PropertyFormStyleInformation Object) 
     */
    public PropertyFormTemplate(PropertyFormStyleInformation info)
    {
        // this table needs the focus to change the value through key board
        setSurrendersFocusOnKeystroke(true);

        // this is done to auto edit cell contents. This is the same for all jtables. 
        putClientProperty("JTable.autoStartsEdit", Boolean.TRUE);
        // The model, renderer, editor and listener table must exist before
        // setPropertyFormInformation, which casts the model and fills all three.
        initializePropertyForm();

        setPropertyFormInformation(info);
        // The first editable cell is selected before the selection listener is attached, so this
        // initial selection is not processed by it.
        setFirstEditabledCellSellected();
 
        registerSelectionListener();

    }
   
    /**
     * Create the property form using the style information provided by the 
     * IPropertyFormStyleInterface object. If there is any exception while loading it, error message 
     * is logged and then thrown to the caller. If any other exception is thrown while loading, then the 
     * property table is created as empty table.
     * @param styleSource the information source for the style information. The object is loaded 
     * from the source specified and the property form is initialized properly.
     * 
     * @throws NullPointerException
     * @throws ClassCastException
     * @throws ClassNotFoundException
     * @throws IOException
     * @throws SecurityException
     */
    public PropertyFormTemplate(IPropertyFormStyleInterface styleSource)
            throws ClassCastException, ClassNotFoundException,
            IOException, SecurityException
    {

        // this table needs the focus to change the value through key board
        setSurrendersFocusOnKeystroke(true);

        // this is done to auto edit cell contents. This is the same for all
        // jtables.
        putClientProperty("JTable.autoStartsEdit", Boolean.TRUE);
        // The model, renderer, editor and listener table are set up before loading, as in the
        // other constructor. This constructor does not preselect the first editable cell.
        initializePropertyForm();
        try
        {
            // Any NullPointerException is rethrown, including one raised while applying the loaded
            // information, not only a null styleSource.
            this.setPropertyFormInformation(styleSource.loadInformation());
        }
        catch (NullPointerException npe) // Argument is null.
        {
            logger.error("Error while loading persisted object: " + npe);

            // Logging has been done here and the actual
            // error is critical, this exception is
            // being re-thrown.
            throw npe;
        }
        catch (ClassCastException cce) // The read object is not of expected
                                       // type.
        {
            logger.error("Error while loading persisted object: " + cce);
            throw cce;
        }
        catch (ClassNotFoundException cnfe) // class descriptor for this object
                                            // could not be found.
        {
            logger.error("Error while loading persisted object: " + cnfe);
            throw cnfe;
        }
        catch (IOException ie) // IO errors while reading the object.
        {
            logger.error("Error while loading persisted object: " + ie);
            throw ie;
        }
        catch (SecurityException se) // If the file security does not allow the
                                     // read operation.
        {
            logger.error("Error while loading persisted object: " + se);
            throw se;
        }
        catch (Exception e)
        {
            // Any other failure is only logged. Construction then goes on with whatever style
            // information was set, which is none when loadInformation itself failed.
            logger.error("Error while loading persisted object: " + e);
        }
        registerSelectionListener();
    }
    
    /**
     * Sets the selection Color of the property. 
     * @param color the Color to be set
     */
    public void setHasFocusColor(Color color) {
        thePropertyFormCellRenderer.setHasFocusColor(color);
    }
    
    /**
     * Sets to first editabled cell selected in the table when the table 
     * has some editable cell.
     */
    public void setFirstEditabledCellSellected(){
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The selectedRow field is written directly because the constructor calls this before
        // registerSelectionListener. When no row is editable, the selection and selectedRow are
        // left unchanged.
        int row= this.getRowCount();
        for(int i=0;i<row;i++){
            if(this.isCellEditable(i,1)){
                setColumnSelectionInterval(1, 1);
                setRowSelectionInterval(i,i );
                selectedRow=i;
                break;
            }
        }
    }
    /**
     * Register an anonymous class which implements the ListSelection Listener to 
     * listen to the selection events occurred in the table.
     */
    private void registerSelectionListener()
    {
            ListSelectionModel listSelectionModel =this.getSelectionModel();
            listSelectionModel.addListSelectionListener(new ListSelectionListener(){
                public void valueChanged(ListSelectionEvent lse) 
                {
                    // A selection still being adjusted, such as during a mouse drag, commits any
                    // open edit before the selection settles.
                    if(lse.getValueIsAdjusting())
                    {
                        stopEditing();                
                    }
                    // When the selection is cleared, the last remembered column and row are
                    // selected again, so the table always keeps one selected cell. Setting the
                    // interval here fires this listener again, and that second call records the
                    // value.
                    if(getSelectedColumn()<0){
                        setColumnSelectionInterval(selectedColumn,selectedColumn);
                    }else{
                        selectedColumn=getSelectedColumn();
                    }
                    if(getSelectedRow()<0){
                        setRowSelectionInterval(selectedRow,selectedRow);
                    }else{
                        selectedRow=getSelectedRow();
                    }
                 
                }
            });
       
    }
    
    /**
     * This method is overrided to prevent the unnecessary listener.
     */
    protected void registerListeners(){
    }

    /**
     * Initialize the table to property form. Required components like renderer,
     * editor etc are created here.
     */
    private void initializePropertyForm()
    {
        this.setModel(new PropertyFormTableModelEx());
        setShowConfig(false);

        listeners = new Hashtable(11);
        thePropertyFormCellRenderer = new PropertyFormCellRenderer();
        thePropertyFormCellEditor = new PropertyFormCellEditor(this);
        // Row and column selection are switched off here; setFirstEditabledCellSellected and the
        // key handling then select single cells through explicit intervals.
        this.setRowSelectionAllowed(false);
        this.setColumnSelectionAllowed(false);
        JTableHeader header = this.getTableHeader();
        if(header == null)
        {
            header = this.createDefaultTableHeader();
        }
        
        // Column reordering is disabled so that NAME_COLUMN and VALUE_COLUMN stay at view indices
        // 0 and 1. The renderer and editor setup and the hard-coded column 1 in the selection code
        // rely on this.
        header.setReorderingAllowed(false);
    }
    
    /**
     * Listeners are told of a change only when TableSorter.compareTwoValues finds the values
     * different. The property is taken from the selected row, mapped to its property index, so a
     * row must be selected. Listeners receive the new value before the old one.
     */
    void fireCellValueChange(Object oldValue,Object newValue) {
        if(null == cellChangeListeners 
                || cellChangeListeners.size() <= 0) {
            return;
        }
        try {
            if(TableSorter.compareTwoValues (oldValue, newValue) != 0) {                
                int siz = cellChangeListeners.size();
                PropertyFormTableModelEx model = (PropertyFormTableModelEx)this.getModel();
                int tableIndex = getSelectedRow();
                int row = model.getPropertyIndexFromTableIndex(tableIndex);
                String name = styleInformation.getPropertyNames()[row];
                for (int i = 0; i < siz; i++) {
                    logger.trace(" Notification sent  to " + cellChangeListeners.get(i));
                    cellChangeListeners.get(i).
                        valueChanged(name,newValue,oldValue);
                }
            }
        } catch (Exception ex) {
            logger.debug("Error in notification");
        }
    } 

    /**
     * Get the style information of the property table.
     * @return the styling information instance
     */
    public PropertyFormStyleInformation getPropertyFormInformation()
    {
        return this.styleInformation;
    }

    /**
     * Sets the property form style information. This method must be called only
     * when the style information instance of the property table is not yet
     * initialized. If it has to be initialized after it is created then the
     * style information instance must be swapped and model must be evicted. If
     * not, this may affect the data values and the listeners may not be
     * attached properly.
     * @param info The styling information instance to be set
     */
    
    public void setPropertyFormInformation(PropertyFormStyleInformation info)
    {

        this.styleInformation = info;
        // The names, renderers, editors and listener arrays are read in parallel by property
        // index. Each must have at least getPropertyCount() entries.
        String[] names = info.getPropertyNames();
        IRendererInterface[] renderers = info.getPropertyCellRenderers();
        IEditorInterface[] editors = info.getPropertyCellEditors();
        IPropertyFormListener[][] propListeners = info.getPropertyListeners();
        PropertyFormTableModelEx model = (PropertyFormTableModelEx) this
                .getModel();
        PropertyFormDefaultEditor editor = null;
        int siz = info.getPropertyCount();
        for (int i = 0; i < siz; i++)
        {
            // Every row starts with an empty string as its value.
            model.addProperty(names[i], "", true);
            if(renderers[i] != null) {
                thePropertyFormCellRenderer.addCellRenderer(names[i], renderers[i]);
            } 
            if( editors[i] == null) {
                // One default editor is created lazily and shared by all properties that have no
                // editor of their own.
                if(null == editor) {
                    editor = new PropertyFormDefaultEditor();
                }
                thePropertyFormCellEditor.addCellEditor(names[i], editor);
            } else {
                thePropertyFormCellEditor.addCellEditor(names[i], editors[i]);
            }
            // This replaces any existing list for the name, so listeners added earlier for that
            // property are dropped.
            listeners.put(names[i], new ArrayList(11)); 
            for (int j = 0; propListeners[i] != null
                    && j < propListeners[i].length; j++)
            {
                if(propListeners[i][j] != null) {  
                    addListener(names[i], propListeners[i][j]);
                }   
            }
        }
        this.setBackground(info.getBackgroundColor());
        setForeground(info.getForegroundColor());
        // Only the value column gets the property renderer and editor. The name column keeps the
        // default renderer until TableModelRenderer is installed.
        getColumnModel().getColumn(VALUE_COLUMN).setCellRenderer(
                thePropertyFormCellRenderer);
        getColumnModel().getColumn(VALUE_COLUMN).setCellEditor(
                thePropertyFormCellEditor);

    }

    /**
     * Sets the cell renderer for the property specified. This will replace any
     * other cell renderer if there is already one registered with the property
     * name specified.
     * @param name The property name for which the renderer is being set
     * @param renderer The cell renderer instance
     * @exception NoSuchElementException If the property name specified does not
     * occur in the list of properties. 
     */
    public void setPropertyRenderer(String name, IRendererInterface renderer)
            throws NoSuchElementException
    {

        thePropertyFormCellRenderer.addCellRenderer(name, renderer);

    }
    /**
     * override the processKeyBinding interface in JComponnet to prevent the selection change when 
     * there is no editable cell and dismiss the action event when the enter event happened.
     */
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
            int condition, boolean pressed) {
        isHaveEditableCell=false;
        // The editable flag is recomputed on every key binding so that changes from
        // setPropertyStatus count at once. When no property is editable, every key falls through
        // to the standard JTable bindings.
        int len=styleInformation.isPropertyEditable().length;
        for(int i=0;i<len;i++){
            if(styleInformation.isPropertyEditable()[i]){
                isHaveEditableCell= true;
                break;
            }
        }
        
        if(isHaveEditableCell){
            // Only presses are intercepted. Releases and typed events always go to the default
            // bindings.
            if(e.getID()==KeyEvent.KEY_PRESSED){    
                //pressed the back shift key
                if((e.getKeyCode()==KeyEvent.VK_TAB && e.isShiftDown())|| e.getKeyCode()==KeyEvent.VK_UP){
                    int row=getSelectedRow();
                    int column=getSelectedColumn(); 
                    stopEditing();
                    if(row < 0 || column < 0) {
                        onlyMoveFocusToPreviousCell();
                        return true;
                    }
                    setColumnSelectionInterval(column,column );
                    setRowSelectionInterval(row,row);
                    
                    onlyMoveFocusToPreviousCell();
                    // Returning true consumes the key so JTable's own Tab/Up handling does not
                    // also move the selection.
                    return true;
                }
                
                // Enter, Down and plain Tab move forward to the next editable row instead of using
                // JTable's default row traversal.
                if(e.getKeyCode()==KeyEvent.VK_ENTER||e.getKeyCode()==KeyEvent.VK_DOWN||e.getKeyCode()==KeyEvent.VK_TAB){
                        
                        int row=getSelectedRow();
                        int column=getSelectedColumn();   
                        stopEditing();
                        if(row < 0 || column < 0) {
                            onlyMoveFocusToNextCell();
                            return true;
                        }
                        setColumnSelectionInterval(column,column );
                        setRowSelectionInterval(row,row);                   
                        onlyMoveFocusToNextCell();
                        return true;
                }
            }
        }
        
         return super.processKeyBinding( ks, e, condition, pressed);
    }

    /**
     * Set the cell editor for the property specified.This will replace any
     * other cell editor instance registered to the property name.
     * @param name The property name for which the cell editor is being set
     * @param editor The editor instance
     * @exception NoSuchElementException If the property name specified does not
     * occur in the list of properties.
     */
    public void setPropertyEditor(String name, IEditorInterface editor)
            throws NoSuchElementException
    {

        thePropertyFormCellEditor.addCellEditor(name, editor);

    }

    /**
     * Adds value change event listeners to the property represented by the name
     * specified.
     * 
     * 
     * @param name The property name to which the listener is to be added
     * @param listener The listener instance to be added
     */
    public void addListener(String name, IPropertyFormListener listener)
    {

        // A list is created for the name when it has none, since addProperty and insertProperty
        // do not create one.
        if(listener != null) {
            ArrayList list = (ArrayList)listeners.get(name);
            if(list == null) {
                list = new ArrayList(11);
                listeners.put(name, list);
            }
            list.add(listener);
        }

    }

    /**
     * remove a value change listener from the property represented by the name
     * specified.
     * 
     * @param name The property name from which the listener is to be removed
     * @param listener The listener instance to be removed. 
     * @exception NoSuchElementException If the property name specified does not
     * occur in the list of properties.
     */
    public void removeListener(String name, IPropertyFormListener listener)
            throws NoSuchElementException
    {

        // Only the given listener is removed from the list of that property.
        ArrayList list = (ArrayList)listeners.get(name);
        if (list == null)
        {
            logger.error("Element " + name
                    + "does not have any listener registered to it");
            throw new NoSuchElementException("Property named "
                    + name + " doesn't have any listener registered to it");
        }
        list.remove(listener);
    }

    /**
     * Adds a object which is interested in the notifications of cell value 
     * change. This method adds a listener to the list of listeners. Duplicates
     * are allowed. If listener is null, nothing happens. 
     */
    public void addCellChangeListener(ICellChangeListener listener)
    {
        if(null == listener) {
            return;
        }
        
        if(null == cellChangeListeners) {
            // The list is created on first use and synchronized. fireCellValueChange treats a null
            // or empty list as having no listeners.
            cellChangeListeners = Collections.synchronizedList
        (new ArrayList<ICellChangeListener>(10));
        }
        cellChangeListeners.add(listener);
    }
    
    /**
     * Removes the given object from the list of cell change listeners.
     * If none of the objects correspond to the object passed, nothing happens.
     */
    public void removeCellChangeListener(ICellChangeListener listener) {
        if (null == listener) {
            return;
        }
        
        if(null != cellChangeListeners) {
            cellChangeListeners.remove(listener);
        }
    }
    
    /**
     * Sets the property specified to the value provided. This is not the
     * property at table level, but at the property index level. The user has
     * access to the property values by index.
     * @param name The property name for which the value is to be set
     * @param obj The value to be set for the property
     * @exception NoSuchElementException If the property name specified does not
     * occur in the list of properties. 
     */
    public void setPropertyValue(String name, Object obj)
            throws NoSuchElementException
    {

        int idx = styleInformation.getPropertyIndex(name);
        setPropertyValue(idx, obj);
    }

    /**
     * Returns the value of the property.
     * @param name The name of the property found in the list of property
     * properties for the position in which the value is being retrieved.
     * @return The value of the property in the object form
     * @exception NoSuchElementException If the property name specified does not
     * occur in the list of properties.
     */
    public Object getPropertyValue(String name) throws NoSuchElementException
    {

        int idx = styleInformation.getPropertyIndex(name);
        return (getPropertyValue(idx));
    }

    /**
     * Sets the value for the property at the position specified. Internal
     * purpose only.
     * @param idx The index of the property to sort of tag it has inside the
     * table for which the value is to be set
     * @param obj The value to be set for the property
     * @exception NoSuchElementException If the property number specified does
     * not occur in the list of properties.
     */
    public void setPropertyValue(int idx, Object obj)
            throws NoSuchElementException
    {

        // idx is a property index, not a table row. Valid values are 0 to getPropertyCount() - 1.
        if (idx < 0 || idx >= styleInformation.getPropertyCount())
        {
            logger.error("Property index (" + idx
                    + ") not found in property list");
            throw new NoSuchElementException(idx
                    + " not found in property list");
        }
        ((PropertyFormTableModelEx) dataModel).setPropertyValue(idx, obj);

    }

    /**
     * Returns the property value of the property at the position specified.
     * This is useful in case the user needs to change the rows or hide some
     * rows. For accessing the property values please use the property name. As
     * the validation will be performed based on the property name this
     * constraint is needed. Otherwise once the user changes the rows the value
     * will be out of sync.
     * @param idx The index of the property in the list of properties for which
     * the value is to be retrieved. This corresponds to the row in the table
     * which shows this property.
     * @return The value of the property in the object form
     * @exception NoSuchElementException If the poperty number specified does not
     * occur in the list of properties.
     */
    public Object getPropertyValue(int idx) throws NoSuchElementException
    {
        // Any open edit is committed first so that a value typed but not yet committed is included
        // in the result.
        if(null != cellEditor) {
            cellEditor.stopCellEditing();
        }
        if (idx < 0 || idx >= styleInformation.getPropertyCount())
        {
            logger.error("Property index (" + idx
                    + ") not found in property list");
            throw new NoSuchElementException(idx
                    + " not found in property list");
        }

        // Get the value using absolute idx so that invisible rows are not
        // accessed unintentionally
        return ((PropertyFormTableModelEx) this.getModel()).getPropertyValue(
                idx, VALUE_COLUMN);
    }
    /**
     * Stop editing for this table. Property Form provides means to access cells through Key Board. 
     * If the program needs to access the exact value after the focus is lost from the cell then it
     * should call this method in the focus lost event.
     */
    public void stopEditing()
    {
        // The property editor's listeners are told editing stopped before the table's current
        // editor is stopped.
        thePropertyFormCellEditor.fireEditingStopped();
        if(cellEditor != null) {
            cellEditor.stopCellEditing();
        }        
    }
    /**
     * Retrieve the property renderer for the property name specified. Depending
     * on the property specified this may return null directly or indirectly.
     * This will happen if the call is made to an invalid name. For invalid or
     * non existing property this method simply returns null value instead of
     * raising an exception.
     * @param name The property name for which the renderer is requested
     * @return The property renderer for the corresponding name or null if there
     * is no renderer specified for the property or the property name specified
     * is invalid
     */
    public IRendererInterface getPropertyRenderer(String name)
    {
        return thePropertyFormCellRenderer.getCellRenderer(name);

    }

    /**
     * Retrieve the property editor for the property name specified. Depending
     * on the property specified this may return null directly or indirectly.
     * This will happen if the call is made to an invalid name. For invalid or
     * non existing property this method simply returns null value instead of
     * raising an exception.
     * @param name The property name for which the editor is requested
     * @return The property editor for the corresponding name or null if there
     * is no editor specified for the property or the property name specified is
     * invalid
     */
    public IEditorInterface getPropertyEditor(String name)
    {

        return thePropertyFormCellEditor.getCellEditor(name);

    }

    /**
     * Removes a renderer registered with the name specified.
     * @param name The property name for which the renderer is to be associated
     *            with is removed
     * @return True if the renderer for the particular property name is removed
     *         successfully, false otherwise.
     */
    public boolean removePropertyRenderer(String name)
    {

        return thePropertyFormCellRenderer.removeCellRenderer(name);
    }

    /**
     * Removes an editor registered with the name specified.
     * @param name The property name for which the editor is to be associated
     *            with is removed
     * @return True if the editor for the particular property name is removed
     *         successfully, false otherwise. 
     */
    public boolean removePropertyEditor(String name)
    {

        return thePropertyFormCellEditor.removeCellEditor(name);
    }

    public boolean isCellEditable(int tableRow, int tableColumn)
    {
        // Table rows are mapped to property indices because hidden properties have no row.
        int propIdx = ((PropertyFormTableModelEx) dataModel)
                .getPropertyIndexFromTableIndex(tableRow);

        // The non-short-circuit & always evaluates the editable array lookup, so propIdx must be
        // valid even when the name column is asked about.
        return tableColumn==VALUE_COLUMN & styleInformation.
            isPropertyEditable()[propIdx];

    }

    /**
     * Called by the cell editor when the change is commited. This will update
     * the value of the property and force the property to update its rendering
     */
    public void setValueAt(Object aValue, int tableRow, int tableColumn)
    {

        PropertyFormTableModelEx model = (PropertyFormTableModelEx)getModel();
        int row = model.getPropertyIndexFromTableIndex(tableRow);
        // The old value is read by property index, but the new one is written by table row.
        Object valuePrev = model.getPropertyValue(row, tableColumn);
        // Nothing to do when the value is unchanged
        if (aValue == valuePrev || (aValue != null && aValue.equals(valuePrev)))
        {
            return;
        }
        model.setValueAt(aValue, tableRow, tableColumn);

        // Name column writes, as done by updateProperty, do not notify property listeners.
        if (tableColumn == VALUE_COLUMN)
        {
            firePropertyChanged(row, aValue);
        }
    }

    /**
     * The listeners if any registered for this property are notified of the change here. Also the notification display is
     * updated.
     * @param rowIdx The index of the property in the list of properties
     * for which the value has changed. In other words, the index(row) of the property in the property table
     * @param newValue The new value of the property
     */  
    protected void firePropertyChanged(int rowIdx, Object newValue)
    {

        // rowIdx is a property index, used to index the names and notification message arrays.
        String propName = styleInformation.getPropertyNames()[rowIdx];
        IPropertyFormListener listener;
        Object obj = listeners.get(propName);
        int siz;
        ArrayList list;
        if (obj != null)
        {
            list = (ArrayList)obj;
            siz = list.size();
            for (int i = 0; i < siz; i++)
            {
                listener = (IPropertyFormListener) list.get(i);
                listener.valueChanged(this, propName, newValue);
            }
        }
        String msg = styleInformation.getNotificationMessages()[rowIdx];
        // Messages that are null, empty or only whitespace are not shown.
        if (messageBoard != null && msg != null
                && !"".equals(msg.trim()))
        {
            messageBoard.displayNotificationMessage(this, msg);
        }
    }

    /**
     * Sets the notification display handle for this table. The message board display will be updated
     * whenever a property value is changed and the property has a notification message.
     * If the display is null nothing will be updated.
     * @param display The new notification Display interface
     */
    public void setNotificationDisplay(INotifyInterface display)
    {
        this.messageBoard = display;
    }

    /**
     * Returns the notification Display used to display the metadata related messages of this Property Table.
     */
    public INotifyInterface getNotificationDisplay()
    {
        return messageBoard;
    }

    /**
     * Add a new property to the existing list of properties. This property will
     * be added to the end of the list. If the property name specified exists
     * then no operation is performed. CAUTION : Care should be taken that this
     * method must not be called explicitly between events processing. If
     * needed, it's better to call this method when no events are being handled.
     * This method should be called as part of the property creation process.
     * @param name The name of the property to be added
     */
    public void addProperty(String name)
    {

        if (styleInformation.contains(name))
            return;

        // The new property gets the next free property index, so it lands at the end.
        int index = styleInformation.getPropertyCount();
        thePropertyFormCellEditor.addCellEditor(name,
                new PropertyFormDefaultEditor());
        // The style information is updated before the model row is added, because isCellEditable
        // and the name renderer look the property up in styleInformation.
        styleInformation.insertProperty(name, index);
        ((PropertyFormTableModelEx) dataModel).addProperty(name, null, true);
    }

    /**
     * Inserts a new property to the existing list of properties. The
     * property will be inserted at the index specified. A negative index inserts
     * it at the start. If the index is greater than size of the list of properties then it will be
     * inserted at the last row index of the table.
     * @param index The index at which it must be inserted
     * @param name The name of the property to be added
     * @return True if the new property was added successfully, false otherwise
     */
    public boolean insertProperty(String name, int index)
    {

        boolean status = !styleInformation.contains(name);
        if (status)
        {
            // Indices are clamped. Negative values insert at 0. An index above the count becomes
            // the last row index; for example, with 4 properties all shown, 9 becomes 3, so the
            // row goes in before the last row. An index equal to the count is kept and the
            // property is appended.
            if(index < 0) {
                index = 0;
            } else if( index > styleInformation.getPropertyCount()) {
                index = Math.max(0, this.getModel().getRowCount() - 1);
            }
            ((PropertyFormTableModelEx) dataModel).insertProperty(index, name, "", true);
            thePropertyFormCellEditor.addCellEditor(name,
                    new PropertyFormDefaultEditor());
            styleInformation.insertProperty(name, index);
        }
        return status;
    }

    /**
     * Updates an existing property to the name specified.
     * @param oldName The current name of the property
     * @param newName The new name of the property
     * @return True if the property was updated, false otherwise.
     * @exception NoSuchElementException If the property name specified does not
     * occur in the list of properties.
     */
    public boolean updateProperty(String oldName, String newName)
            throws NoSuchElementException
    {

        boolean status = styleInformation.contains(oldName);
        // A rename happens only when the old name exists and the new one is not already taken,
        // which keeps property names unique.
        status &= !styleInformation.contains(newName);
        if (status)
        {
            // The property index is mapped to its table row and the name column is written, so no
            // property listener is called.
            setValueAt(newName, ((PropertyFormTableModelEx) dataModel)
                    .getTableIndexFromPropertyIndex(
                    styleInformation.getPropertyIndex(oldName)),
                    NAME_COLUMN);
            styleInformation.updateProperty(oldName, newName);
            // The editor and renderer keep their maps by name, so they must follow the rename.
            thePropertyFormCellEditor.propertyNameChanged(oldName, newName);
            thePropertyFormCellRenderer.propertyNameChanged(oldName, newName);
        }

        return status;

    }

    /**
     * Delete an existing property by name.
     * @param name The name of the property to be deleted
     * @exception NoSuchElementException If the poperty name specified does not
     * occur in the list of properties.
     */
    public void removeProperty(String name) throws NoSuchElementException
    {

        // The index is read before the property is removed from the style information, because the
        // name no longer resolves afterwards.
        int index = styleInformation.getPropertyIndex(name);
        thePropertyFormCellEditor.removeCellEditor(name);
        thePropertyFormCellRenderer.removeCellRenderer(name);
        styleInformation.removeProperty(name);
        ((PropertyFormTableModelEx) dataModel).removeProperty(index);

    }

    /**
     * Change the status property for the property name specified(editable or
     * not editable)
     * @param name The name of the property for which the status is to be
     * changed
     * @param value The new status of the property(true:editable,
     * false:non-editable)
     * @exception NoSuchElementException If the property name specified does not
     * occur in the list of the properties.
     */
    public void setPropertyStatus(String name, boolean value)
            throws NoSuchElementException
    {

        styleInformation.setPropertyEditable(name, value);
        // The selection is moved again because the cell that was selected may have just become
        // read-only.
        setFirstEditabledCellSellected();
    }

    /**
     * Set the status(visible,invisible) of the property provided. NOTE : The
     * index is relative to the properties and not the rows in which the
     * property is being displayed. This index(property index) is internal to
     * the table and is different from the row. Calls to retreive the property
     * value need to be made using the property name.
     * @param idx Property index in the list of properties. Not the row no.
     * @param visible The new status of the property(true:visible,
     * false:invisible)
     */
    public void setVisible(int idx, boolean visible)
    {
        ((PropertyFormTableModelEx) dataModel).setVisible(idx, visible);
    }

    /**
     * Returns the status of the property(visible or invisible) given the
     * property index. Property index means the property's location in the list
     * of properties. This is different from table's row index. For accessing
     * the values, actual rows should not be used(as, the user can interchange
     * the position of the rows i.e property indices). Relying on the name to get the value 
     * and modify must be used.
     * @param idx Property index in the list of properties. Not the row no.
     * @return The visible or invisible status of the property specified
     * @see #setVisible(int,boolean)
     */
    public boolean isVisible(int idx)
    {

        // idx is a property index, not a table row.
        return ((PropertyFormTableModelEx) dataModel).isVisible(idx);
    }

    /**
     * Get the index (of the property) for the property name specified.
     * @param name The property name for which the index is being searched
     * @return The index if found
     * @exception NoSuchElementException Thrown when no such element by the
     *                property name is not found
     */
    public int getPropertyIndex(String name) throws NoSuchElementException
    {

        return styleInformation.getPropertyIndex(name);

    }

    public void setVisible(Object obj, boolean visible)
    {

        logger.debug("setVisible is a blank method" + obj.toString() + visible);

    }

 
    protected void registerTabKeyListener() {
        ActionListener tabKeyAction = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    moveFocusToNextCell();
                }
            };
            // Any existing Tab binding is replaced. The new one works only while the table itself
            // has focus.
            KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_TAB,0,false);
            unregisterKeyboardAction(ks);
            registerKeyboardAction(tabKeyAction,
                    "TAB",ks,JComponent.WHEN_FOCUSED);
    }
    /**
     * Move focus to the next editable cell and start editing it.
     */
    protected void moveFocusToNextCell() {
        int nextEditableRow;
        nextEditableRow = getNextEditabledCellIndex();
        // Do scrolling if needed
        if (getAutoscrolls()) {
            // Column 0 is used only to find the row's rectangle for scrolling.
            Rectangle rect = getCellRect(nextEditableRow,0,false);
            if (rect != null) {
                scrollRectToVisible(rect);
            }
        }
        // Unlike the key handling, this starts editing the target cell, not just selecting it.
        editDisplayPropertyAt(nextEditableRow);
    }

    private void onlyMoveFocusToNextCell() {
    	int nextEditableRow;
        nextEditableRow = getNextEditabledCellIndex();
        // Do scrolling if needed
        if (getAutoscrolls()) {
            Rectangle rect = getCellRect(nextEditableRow,0,false);
            if (rect != null) {
                scrollRectToVisible(rect);
            }
        }
        // The value column is selected without starting an edit.
        this.setRowSelectionInterval(nextEditableRow,nextEditableRow);
        this.setColumnSelectionInterval(1,1);
    }
    
    private void onlyMoveFocusToPreviousCell() {
   	 int rowCount = getRowCount();
   	 int i;
        int sel = getSelectedRow();
        int dest = sel;
        // This runs rowCount + 1 times, so every row is tried once, wrapping from row 0 to the
        // last row. Example: 4 rows, row 1 selected, rows 1 and 3 editable; row 0 is tried, then
        // the search wraps to row 3, which becomes the target. When nothing is editable, dest
        // stays the starting row.
        for(i=rowCount;i>=0;i--) {
        	// wrap around to the last row
        	if(sel-1 < 0)
        		sel = rowCount;
        	sel--;
            if(isCellEditable(sel,1)) {
               dest = sel;
                break;
            }
        }
   	int nextEditableRow;
       nextEditableRow = dest;
       // Do scrolling if needed
       if (getAutoscrolls()) {
           Rectangle rect = getCellRect(nextEditableRow,0,false);
           if (rect != null) {
               scrollRectToVisible(rect);
           }
       }
       this.setRowSelectionInterval(nextEditableRow,nextEditableRow);
       this.setColumnSelectionInterval(1,1);
   }

    private int getNextEditabledCellIndex() {
        int rowCount = getRowCount();
        int row = getSelectedRow();
        int dest = -1;
        int i=0;
        if(row == -1) {
            row = 0;
        }
        // start after the current row when the value column is selected
        int column = (getSelectedColumn() == VALUE_COLUMN)?1:0;
        for(i=column;i<rowCount;i++) {
            // The modulo wraps the search past the last row. Example: 5 rows, row 3 selected in
            // the value column; rows 4, 0, 1 and 2 are tried in that order.
            if(isCellEditable((row+i)%rowCount,1)) {
               
                dest = (row+i)%rowCount;
                break;
            }
        }
        // No other editable row was found, so the focus stays on the current row (row 0 when
        // nothing was selected). With zero rows the loop never runs, so the modulo never divides
        // by zero.
        if(dest == -1) {
            dest = row;
        }
        return dest;

    }
    /**
     * Edit the property cell at the table row specified. Internal purpose only. If editing starts,
     * the row and the value column are selected.
     * @param idx The table row at which the editing needs to be invoked
     */
    protected void editDisplayPropertyAt(int idx) {
        if (editCellAt(idx, VALUE_COLUMN)) { 
            this.setRowSelectionInterval(idx,idx);
            this.setColumnSelectionInterval(1,1);
        }
    }
    /**
     * Enables and forwards the calls to the table's cell editing method at the index of the property 
     * specified. This will start editing the property cell if it is valid (i.e if the property index is specified
     * and is valid and also the value cell is editable)
     * @param propIdx The index of the property at which the editing needs to be invoked
     */
    public void editPropertyAt(int propIdx) {
        int idx = 
           ((PropertyFormTableModelEx)this.getModel()).getTableIndexFromPropertyIndex(propIdx);
        // -1 means the property has no table row, for example because it is hidden, so nothing is
        // edited.
        if(idx == -1) {
            return;
        }
        editDisplayPropertyAt(idx);
    }
    
    /**
     * Invokes the super class method and, when editing starts, selects the edited row and the
     * value column.
     */
    public boolean editCellAt(int idx, int idx2, EventObject obj) {     
        // The selection is moved only when the superclass actually started editing.
        if (super.editCellAt(idx,idx2,obj)) { 
            this.setRowSelectionInterval(idx,idx);
            this.setColumnSelectionInterval(1,1);
            return true;
        } else {
            return false;
        }
       
    }
    /**
     * Enables and forwards the calls to the table's cell editing method for the property 
     * specified. This will start editing the property cell if it is valid (i.e if the property name is
     * is valid and also the value cell is editable)
     * @param propName The name of the property at which the editing needs to be invoked
     * @exception NoSuchElementException If the property name specified does not
     * occur in the list of properties.
     */
    public void editProperty(String propName) throws NoSuchElementException {
        editPropertyAt(styleInformation.getPropertyIndex(propName));
    }
    
    
    /**
     * Gets the property cell editor.
     * @return The registered PropertyFormCellEditor.
     */
    public PropertyFormCellEditor getPropertyFormCellEditor(){
        return thePropertyFormCellEditor;
    }
    
    /**
     * Adds the necessary Property name in the Hashtable which will be displayed in differenct color. 
     * @param propertyName PropertyName
     * @param color Color property name will be displayed in.
     */
    public void addNecessaryPropertyName(String propertyName,Color color){
        // The name column renderer is installed the first time any name colour or tooltip option
        // is set.
        getColumnModel().getColumn(NAME_COLUMN).setCellRenderer(render);
        necessaryPropertyName.put(propertyName , color);
    }
    
    /**
     * Adds the necessary Property name in the Hashtable which will be displayed in differenct color. 
     * @param propertyName PropertyName array.
     * @param color Color array for property names.
     */
    public void addNecessaryPropertyName(String[] propertyName,Color[] color){
        getColumnModel().getColumn(NAME_COLUMN).setCellRenderer(render);
        // The colour array must be at least as long as the name array.
        for(int i=0,len=propertyName.length;i<len;i++){
            necessaryPropertyName.put(propertyName[i] , color[i]);
        }
    }
    
    /**
     * Removes the property name.
     * @param propertyName PropertyName
     */
    public void removeNecessaryPropertyName(String propertyName ){
        if(necessaryPropertyName.containsKey(propertyName)){
            necessaryPropertyName.remove(propertyName );
        }
        
    }
    
    /**
     * Removes the property name.
     */
    public void removeNecessaryPropertyName(){
        necessaryPropertyName.clear();
    }
    
    /**
     *  Whether show the to tip text when mouse over the property name.
     * @param isShowToolTip whether show the to tip text.
     */
    public void setShowPropertyToolTip(boolean isShowToolTip){
        getColumnModel().getColumn(NAME_COLUMN).setCellRenderer(render);
        this.isShowToolTip=isShowToolTip;
    }
    
    /**
     * Set the property cell editor has same background color with the property name
     * cell.
     * @param isSame Boolean variable.
     */
    public void setSameBackground(boolean isSame)
    {
    	this.thePropertyFormCellRenderer.setSameBackground(isSame);
    }
    
    /**
     * The TableModelRenderer class.
     */
    private class TableModelRenderer extends  DefaultTableCellRenderer{
        /**
         * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // value must not be null, since its text is also the key for the colour and editable
            // lookups.
            setText(value.toString());
         
            if(necessaryPropertyName.containsKey(value.toString())){
                setForeground((Color)necessaryPropertyName.get(value.toString()));
            }else{
                setForeground(Color.BLACK);
            }
            
            // Read-only properties are always shown in gray, even when a colour was added for the
            // name.
            if(!styleInformation.isPropertyEditable(value.toString())){
                setForeground(Color.GRAY);
            }
            
            if (hasFocus) {
                setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            } else {
                setBorder(noFocusBorder);
            }
            // The tooltip is set only while the option is on; turning it off does not clear
            // tooltip text already set.
            if(isShowToolTip){
                setToolTipText(value.toString());
            }
            return this;
        }
    }  
}
