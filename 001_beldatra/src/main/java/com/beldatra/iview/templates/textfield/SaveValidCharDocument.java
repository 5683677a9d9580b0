/*
 * Filters text inserted into a save dialog's file-name field before handing it to the
 * ValidCharDocument base. An insertion is refused if the resulting name would start with "...", or
 * if the chooser's first filter suffix is xls, csv or xlsx and the inserted text holds a character
 * from invalidxlsFileName. It is also refused if doFileNamevalidation rejects it against any
 * selected file. The spreadsheet case also shows an error dialog listing those characters.
 */
package com.beldatra.iview.templates.textfield;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.FileChooserFilter;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.SaveFileChooser;

import java.io.File;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class SaveValidCharDocument extends ValidCharDocument 
{
    private JFileChooser parentFileChooser = null;
    /**
     * Static, so each use of the three-argument constructor replaces the set for every instance
     * with the characters passed as validChars plus the brackets.
     */
    private static String invalidxlsFileName = "*\"?/|<>" + "[]" + ":";
    static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");

    public SaveValidCharDocument()
    {
    }
    
    public SaveValidCharDocument(int len, String validChars, JFileChooser parent) {
        super(len, validChars);
        parentFileChooser = parent;
		invalidxlsFileName = validChars + "[]";
	}

    public SaveValidCharDocument(int len) {
		super(len);
	}

	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
    {
        try
        {
            // Builds the text as it would be after the insert, e.g. "ab" with "x" at offset 1
            // gives "axb"; a bad offset makes substring throw, and the insert is then dropped.
            String tmp = getText(0, getLength());
            String left = tmp.substring(0, offset);
            String right = tmp.substring(offset);
            StringBuffer sb = new StringBuffer(16);
            sb.delete(0, sb.length());
            sb.append(left).append(str).append(right);
            tmp = sb.toString();
            
            if (tmp.length() >= 3 && "...".equals(tmp.substring(0, 3)))
            {
                return;
            }
        }
        catch (Exception e)
        {
            return;
        }

        if (parentFileChooser instanceof SaveFileChooser)
        {
            FileFilter filter = ((SaveFileChooser) parentFileChooser).getFileFilter();
            
            if (filter instanceof FileChooserFilter)
            {
            	LinkedList ll = ((FileChooserFilter) filter).getAllFilters();
            	// An empty filter list gives an empty suffix, which skips the spreadsheet check.
            	String suffix = ll.isEmpty() ? "" : ll.get(0).toString();
            	
            	if ("xls".equalsIgnoreCase(suffix) || "csv".equalsIgnoreCase(suffix) || "xlsx".equalsIgnoreCase(suffix))
                {
                	int len = str.length();
                    for(int i = 0; i < len; i++)
                    {
                        if (invalidxlsFileName.indexOf(String.valueOf(str.charAt(i))) >= 0)
                        {
                        	// The dialog is queued so it shows after this insert has returned; the
                        	// offending text is not inserted.
                        	SwingUtilities.invokeLater(new Runnable()
							{
								@Override
								public void run()
								{
									OptionPane.showErrorDialog(
											parentFileChooser == null ? 
											FrameworkUtilities.getMainFrame()
											: parentFileChooser, 
											res.getString("InvalidStr")+
											invalidxlsFileName);
								}
							});
                            return;
                        }
                    }
                }
            }
        }
        
        // With selected files, the name of each one must pass doFileNamevalidation before
        // insertValidString runs; with none, the base class handles the insert.
        File[] curFiles = parentFileChooser == null ? null : parentFileChooser.getSelectedFiles();

        if (null != curFiles && curFiles.length > 0)
        {
            boolean hasSameName = true;
            
            for (File file: curFiles)
            {
                String fileName = file.getName();
                hasSameName = doFileNamevalidation(offset, fileName, a);
                if (!hasSameName)
                {
                    return;
                }
                
            }
            
            insertValidString(offset, str, a);
        }
        else
        {
            super.insertString(offset, str, a);
        }
    }
}
