/*
 * Shows PersistenceCombox in a small dialog linked to an AddressBook dialog. Construction creates
 * the combo for one location and fills it with loadInfo, and closing the window stores it again.
 * The Browse button points AddressBook at a second location, loads it, selects the table row that
 * matches the combo's index, and shows it. Through setInterface the dialog receives the
 * AddressbookInterface callbacks: inputValue refills the combo from the first column of the rows,
 * and inputSelectedRow selects an entry and stores it at once.
 */
package com.beldatra.iview.templates.persistencecombobox;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.addressbook.AddressBook;
import com.beldatra.iview.templates.addressbook.AddressbookInterface;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;

public class TestFrame extends JDialog implements AddressbookInterface{
    static ResourceBundle res=ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/persistencecombobox/Res");
    /**
     * Static, so every TestFrame shares one combo, and each new instance's jbInit replaces it.
     */
    static PersistenceCombox p=null;
    private AddressBook addressbook=null;
    private  JButton browseButton = new JButton();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private Object persistenceLoaction="./src/tempttt.txt";
    private Object persistenceLoaction2="./src/backendttt";
  public TestFrame() {
    try {
      jbInit();
      // If jbInit throws, the exception is printed and this line is skipped, which leaves
      // addressbook null.
      addressbook = new AddressBook(this,"AddressBook", true);


    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
   private void jbInit() throws Exception {
     this.setSize(new Dimension(512, 91));
     this.setTitle("TestBackEndSwicth");
     this.getContentPane().setLayout(gridBagLayout1);
     p=new PersistenceCombox(this.persistenceLoaction);
     // loadInfo runs before the combo is added to the pane, so the saved items are in place when
     // the dialog first shows.
     p.loadInfo();
     this.addWindowListener(new WindowAdapter(){
     @Override
     public void windowClosing(WindowEvent e) {
       this_windowClosing(e);
     }
    }
   );
   this.browseButton.setText(res.getString("Browse"));
   this.browseButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        browseButton_actionPerformed(e);
      }
    });
    this.getContentPane().add(p,   new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
             ,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(34, 11, 35, 1), 266, 12));
    this.getContentPane().add(browseButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(33, 10, 36, 16), 5, 5));
  }
  void this_windowClosing(WindowEvent e) {
    try {
      // Saves the items and selection to the first location, so the next TestFrame's loadInfo
      // restores them.
      this.p.storeInfo();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

  }
  void browseButton_actionPerformed(ActionEvent e) {
    AddressBook.setPersistenceLoaction(this.persistenceLoaction2);
    addressbook.setInterface(this);
    addressbook.loadAddressInformation();
    addressbook.setLocationRelativeTo(this);
     // Combo index i matches table row i because inputValue fills the combo in row order. An index
     // of -1 means no selection and leaves the table unselected.
     int selectIndex=this.p.getSelectedIndex();
     JTable table= addressbook.getAddressTable();
     if(selectIndex!=-1)  table.setRowSelectionInterval(selectIndex, selectIndex);
    addressbook.show();

   }
   @Override
   public void inputValue(Vector rows, int selectIndex) {
     // Items are cleared first, so a null or empty row list leaves the combo empty. Only cell 0 of
     // each row becomes an item: rows [[x, ...], [y, ...]] with selectIndex 1 give items x and y,
     // with y selected.
     this.p.removeAllItems();
     if(null==rows||0==rows.size())  return ;
     for(int i=0;i<rows.size();i++){
      Vector cells=(Vector)rows.get(i);
      p.addItem(cells.get(0));
     }
      p.setSelectedIndex(selectIndex);

   }
   @Override
   public void inputSelectedRow(int selectIndex) {
      try {
        // Storing right after selecting persists the choice without waiting for the window to
        // close.
        p.setSelectedIndex(selectIndex);
        p.storeInfo();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
     }
}
