package com.beldatra.iview.templates.print;

/**
 * What the save file chooser returns: the chosen path and the chosen encoding.
 */
public class FileChooserData
{
    private String filePath;

    private String encoding;

    public FileChooserData(String filePath, String encoding)
    {
        this.filePath = filePath;
        this.encoding = encoding;
    }

    public String getFilePath()
    {
        return filePath;
    }

    public String getEncoding()
    {
        return encoding;
    }
}
