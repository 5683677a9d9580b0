/*
 * Holds the default-locale user interface strings, such as progress messages and the column
 * configuration dialog's texts, which ResourceBundle lookups for Res fall back to.
 */
package com.beldatra.iview.templates.extendedtable;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {

   /**
    * Each row pairs a lookup key with its text.
    */
   static final Object[][] contents=new String[][] {
      {"Saving","Saving..."},
      {"Printing", "Printing..."},
      {"Config", "Configure Columns..."},
      {"okButton","OK"},
      {"cancelButton","Cancel"},
      {"ShowColumnSetDialog_Title","Configure Columns"},
      {"Select_Column_Name","Select Column Name"},
      {"ShowColumnSetDialog_noselect","Please select column names."},
   };
   
   @Override
   public Object[][] getContents() {
      return contents;
   }

}
