package com.beldatra.iview.util;

import java.io.File;
import java.util.LinkedList;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and files with one of its extensions (compared case-insensitively). The
 * description shows the extensions, as "TXT files (*.txt)", unless that is turned off.
 */
public class FileChooserFilter extends FileFilter
{
    /**
     * The type given to the constructor; choosers read it reflectively, by this name.
     */
    private String fileType = null;

    private LinkedList filters = new LinkedList();

    private String description = null;

    private boolean useExtensionsInDescription = true;

    public FileChooserFilter()
    {
    }

    public FileChooserFilter(String extension, String description)
    {
        this.fileType = extension;
        addExtension(extension);
        setDescription(description);
    }

    public boolean accept(File f)
    {
        if (f == null)
        {
            return false;
        }
        if (f.isDirectory())
        {
            return true;
        }
        String name = f.getName();
        int i = name.lastIndexOf('.');
        return i > 0 && i < name.length() - 1 && filters.contains(name.substring(i + 1).toLowerCase());
    }

    public void addExtension(String extension)
    {
        filters.add(extension.toLowerCase());
    }

    public LinkedList getAllFilters()
    {
        return filters;
    }

    public String getDescription()
    {
        if (!useExtensionsInDescription || filters.isEmpty())
        {
            return description;
        }
        StringBuilder sb = new StringBuilder(description == null ? "" : description + " ");
        sb.append('(');
        for (int i = 0; i < filters.size(); i++)
        {
            sb.append(i == 0 ? "*." : ", *.").append(filters.get(i));
        }
        return sb.append(')').toString();
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setExtensionListInDescription(boolean b)
    {
        useExtensionsInDescription = b;
    }
}
