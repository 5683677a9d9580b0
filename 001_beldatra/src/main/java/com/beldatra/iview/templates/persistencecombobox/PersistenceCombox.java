/*
 * Keeps a non-editable combo box's items and selection across sessions by pairing it with a
 * serializable PersistenceComboxModel and a pluggable PersistenceHandlerInterface, both tied to a
 * location object. storeInfo copies the current items and selected index into the model and passes
 * it to the handler. loadInfo asks the handler for a model at the same location and rebuilds the
 * box from it. Both methods replace a null handler with DefaultPersistenceHandler before using it.
 */
package com.beldatra.iview.templates.persistencecombobox;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;

/**
 * <p>Description: extends the combo box, making the non-editable content persistent</p>
 */

public class PersistenceCombox extends stepComboBox {
    private static IviewLogger logger = IviewLogger.getLogger(PersistenceCombox.class,"IVIEW");
    private PersistenceComboxModel model= new PersistenceComboxModel();
    /**
     * Transient, so a deserialized box has no handler until storeInfo or loadInfo recreates the
     * default one.
     */
    private transient PersistenceHandlerInterface persistenceHandler=new DefaultPersistenceHandler();
    private Object persistenceLoaction="";
    /**
     * Any exception from jbInit is only logged at trace level, so the box is still constructed.
     */
    public PersistenceCombox(Object loc) {
       this.setPersistenceLoaction(loc);
       try {
          jbInit();
       }
       catch (Exception ex) {
          logger.trace(ex.getMessage(),ex);
       }
    }
    private void jbInit() {
       this.setEditable(false);
       this.setBounds(new Rectangle(121, 18, 221, 21));
    }
    /**
     * store the content of the combobox.
     * @throws Exception
     */
    public void storeInfo() throws Exception{
      if(this.persistenceHandler==null) this. persistenceHandler=new DefaultPersistenceHandler();
          int size= this.getItemCount();
          // The box's items are copied in display order into a fresh list that replaces the
          // model's old one. The saved index is -1 when nothing is selected.
          ArrayList list=new ArrayList(16);
          for(int i=0;i<size;i++){
            list.add(this.getItemAt(i));
          }
          this.model.setInforList(list);
          this.model.setSelectedIndex(this.getSelectedIndex());
          this.persistenceHandler.savePersistenceInformation(this.model, this.persistenceLoaction);
    }
 /**
  * load the content of the combobox.
  * @throws Exception
  */
   public void loadInfo() throws Exception{
     if(this.persistenceHandler==null) this.persistenceHandler=new DefaultPersistenceHandler();
       // A null result means nothing was saved at this location: an empty model is kept and the
       // box is left unchanged.
       this.model= (PersistenceComboxModel)this.persistenceHandler.loadPersistenceInformation(this.persistenceLoaction);
       try {
          if( this.model==null) {
            this.model=new PersistenceComboxModel();
            return;
          }
          else {
            // setSelectedIndex throws if the saved index falls outside the rebuilt list, and that
            // exception is only logged.
            this.setModel(new DefaultComboBoxModel(this.model.getInforList().toArray()));
            this.setSelectedIndex(this.model.getSelectedIndex());
          }

       }
       catch (Exception ex) {
          logger.trace(ex.getMessage(),ex);
       }
    }
   /**
    * get the selected information.
    * @return
    */
   public String getSelectInfo(){
      Object[] str=this.getSelectedObjects();
      // JComboBox returns an empty array when nothing is selected, which gives null here.
      if(null!=str &&str.length>=1) return str[0].toString();
      else return null;
    }
/**
 * set the info.
 * @param str
 */
    public void setSelectInfo(String str){
        // addItem puts the string at the front of the model's list, and the box is rebuilt from
        // that list. For example, [a, b] becomes [c, a, b], and a DefaultComboBoxModel built from
        // an array selects its first entry, so c becomes selected. Nothing is persisted until
        // storeInfo.
        this.model.addItem(str);
        this.setModel(new DefaultComboBoxModel(this.model.getInforList().toArray()));
   }


    public PersistenceHandlerInterface getPersistenceHandler() {
       return persistenceHandler;
    }
    public void setPersistenceHandler(PersistenceHandlerInterface persistenceHandler) {
       this.persistenceHandler = persistenceHandler;
    }
    public Object getPersistenceLoaction() {
       return persistenceLoaction;
    }
    public void setPersistenceLoaction(Object persistenceLoaction) {
       this.persistenceLoaction = persistenceLoaction;
    }
}
