package com.beldatra.iview.templates.persistencecombobox;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class PersistenceComboxModel implements Serializable{
    private ArrayList inforList = null;

    /**
     * storeInfo saves the box's selected index here, -1 when nothing is selected, and loadInfo
     * selects it again.
     */
    private int selectedIndex = 0;

    public PersistenceComboxModel() {
    }

    /**
     * get the content of the persistence
     * @return
     */
    public ArrayList getInforList() {
        // Never returns null, because a null list is replaced by an empty one on first read.
        if(this.inforList==null) this.inforList=new ArrayList(16);
        return inforList;
    }
    /**
     * gets the selected index of the persistence combox.
     * @return
     */
    public int getSelectedIndex() {
       return this.selectedIndex;
    }

    public void setInforList(ArrayList inforList) {
            this.inforList = inforList;
   }
    public void setSelectedIndex(int index) {
       this. selectedIndex= index;
    }

  private void writeObject(ObjectOutputStream stream) throws IOException{
     // Default serialization writes inforList with its items, so every item must be Serializable
     // for a write to succeed.
     stream.defaultWriteObject();
  }
  private void readObject(ObjectInputStream stream) throws ClassNotFoundException,IOException{
    stream.defaultReadObject();
  }
   /**
    * add a item
    * @param item
    */
    public synchronized void addItem(Object item){
        if(this.inforList==null) this.inforList=new ArrayList(16);
        // Index 0 keeps the newest item first. Only this method is synchronized.
        this.inforList.add(0,item);
    }


}
