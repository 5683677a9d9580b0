/*
 * Supplies the default English menu and toolbar labels for the menu management package as a Java
 * list resource bundle. Callers look a label up by its key through ResourceBundle, and the loader
 * falls back to this base bundle when no locale-specific bundle exists or a key is missing from
 * one.
 */
package com.beldatra.iview.framework.menumanagement;

import java.util.ListResourceBundle;

/**
 * ResourceBundle instantiates this class reflectively by name, and the Res_zh_CN variant depends
 * on this exact base name plus its locale suffix.
 */
public class Res extends ListResourceBundle
{
   /**
    * Each row pairs a lookup key with its display text. Keys must match exactly, including the
    * space before the ellipsis in "System Setting ...". A value need not repeat its key:
    * "Statistic" yields "NE Log Setting...". A key absent here and from the locale bundle makes
    * getString throw MissingResourceException. The array is created as String[][], so storing a
    * non-String value throws ArrayStoreException.
    */
   static final Object[][]contents = new String[][]{
      {
         "System", "System"
      },
      {
         "SystemToolbar", "System"
      },
      {
         "System Setting ...", "System Settings..."
      },
      {
         "Region Setting ...", "Region Settings..."
      },
      {
         "Log", "Log Management"
      },
      {
         "Browser", "Log Query and Statistic"
      },
      {
         "Statistic", "NE Log Setting..."
      },
      {
         "Setting...", "User Log Displace..."
      },
      {
         "System Log Setting...", "System Log Displace..."
      },
      {
         "Security Manager", "Security Management"
      },
      {
         "User Monitor", "User Monitor"
      },
      {
         "Security Policy", "Security Setting... "
      },
      {
         "Change Password...", "Change Password..."
      },
      {
         "Unlock User...", "Unlock User..."
      },
      {
         "Topo View", "View Topo"
      },
      {
         "Physical Topo", "Physical Topology"
      },
      {
         "Logical Topo", "Logical Topology"
      },
      {
         "Machine Topo", "Machine Topology"
      },
      {
         "Lock Terminal", "Lock Terminal"
      },
      {
         "Logout", "Logout"
      },
      {
         "Exit", "Exit"
      },
      {
         "Tools", "Tools"
      },
      {
         "Customize Toolbar ...", "Customize Toolbar..."
      },
      {
         "Disk Monitor", "Hard Disk Monitor"
      },
      {
         "System Monitor", "System Monitor"
      },
      {
         "Monitor Browse", "Monitor Browser"
      },
      {
         "Configurations ...", "Configurations ..."
      },
      {
         "Periodic Backup", "Periodic Backup"
      },
      {
         "System Backup", "System Backup"
      },
      {
         "Manual Backup", "Manual Backup"
      },
      {
         "Backup Browser", "Browser"
      },
      {
         "Window", "Window"
      },
      {
         "Close", "Close"
      },
      {
         "Close All", "Close All"
      },
      {
         "Minimize", "Minimize"
      },
      {
         "Minimize All", "Minimize All"
      },
      {
         "Cascade", "Cascade"
      },
      {
         "TileFrames", "Tile"
      },
      {
         "TileHorizontal", "Tile Horizontally"
      },
      {
         "TileVertical", "Tile Vertically"
      },
      {
         "Help", "Help"
      },
      {
         "Help Topics", "Help Topics"
      },
      {
         "About ...", "About..."
      },
      {
         "Broadcast Message...", "Broadcast Message..."
      },
      {
         "DataManager", "Data Manager"
      }
   };

   /**
    * ListResourceBundle calls this on first lookup and copies the pairs into its own map, so the
    * shared static array is handed over directly.
    */
   protected Object[][] getContents()
   {
      return contents;
   }
}
