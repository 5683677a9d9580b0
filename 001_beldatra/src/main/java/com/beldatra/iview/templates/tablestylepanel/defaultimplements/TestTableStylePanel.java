/*
 * Manual Swing demo: main opens three frames at once, two holding a TableStylePanel built from
 * default control and info panels, and one holding a lone DefaultInforPanel.
 */
package com.beldatra.iview.templates.tablestylepanel.defaultimplements;

import com.beldatra.iview.templates.tablestylepanel.TableStylePanel;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class TestTableStylePanel 
{
    public static void testA()
    {
        TableStylePanel dialog = new TableStylePanel("Two Tabbes Tablestylepanel");
        
        // The control panel receives the same dialog it is placed in as a constructor argument.
        dialog.setControlPanel(new DefaultControlPanel(dialog));
        dialog.addInforPanel(new DefaultInforPanel("tabbe1",new DefaultInforSettingPanel()));
        // Unlike tabbe1, this tab passes null instead of a setting panel.
        dialog.addInforPanel(new DefaultInforPanel("tabbe2",null));
        JFrame frame = new JFrame(dialog.getTitle());
    	frame.setSize(800, 600);
    	frame.getContentPane().add(dialog,BorderLayout.CENTER);
    	// No close operation is set, so closing a frame hides it and the program keeps running.
    	frame.show();
        
    }
    
    public static void testB()
    {
        JFrame frame = new JFrame();
    	frame.getContentPane().add(new DefaultInforPanel("A Defaultinforpanel",new DefaultInforSettingPanel()));
    	frame.setSize(700, 500);
    	frame.show();
    }
    
    public static void testC()
    {
        TableStylePanel dialog = new TableStylePanel("Submit Together");
        
        dialog.setControlPanel(new DefaultControlPanel(dialog));
        dialog.addInforPanel(new DefaultInforPanel("demo2",null));
        // The mode is set after the tab is added; testA never sets one.
        dialog.setSubmitMode(TableStylePanel.SUBMIT_MODE_TOGETHER);
        
        JFrame frame = new JFrame(dialog.getTitle());
    	frame.setSize(600, 400);
    	frame.getContentPane().add(dialog,BorderLayout.CENTER);
    	frame.show();
        
    }
    
    public static void main(String[] args) 
	{
		testA();
        testB();
        testC();
        
	}
  
}
