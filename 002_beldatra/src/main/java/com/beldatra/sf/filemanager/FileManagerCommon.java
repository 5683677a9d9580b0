package com.beldatra.sf.filemanager;

import com.beldatra.external.sf.filemanager.FileAttribute;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileManagerCommon
{
    private static final IviewLogger log = IviewLogger.getLogger(FileManagerCommon.class,
            "FRM");

    /**
     * convert file name to absolute path
     * Currently root path must be absolute path, but name path can be relative path. 
     * When file separator type not match the platform,it also can do some fixing.
     * For example. root is "C:\folder1", name is "folder2/folder3"
     *        the return value with separator "\" is "C:\folder1\folder2\folder3"
     * @param root the root path
     * @param name the relative path
     * @param separator the separator which can be "/" or "\"
     * @return real absolute path string if everything is ok, else null will be returned 
     */
    public static  String convertFileName(String root, String name, String separator)
    {
        // Null in any argument gives null rather than an exception.
        if (name == null || root == null || separator ==null)
        {
            return null;
        }
        // A relative root is rejected, so the result is always absolute or null.
        if (!isAbsolute(root)) 
        { 
            return null; 
        }
        String filename;
        if(name.equals(""))
        {
            // An empty name resolves to the root itself.
            filename = root;
        }else if (isAbsolute(name))
        {
            // An absolute name ignores root entirely.
            filename = name; 
        }else if( root.endsWith("/") || root.endsWith("\\") )
        {
            // A root already ending in either separator is joined without adding another.
            filename = root + name; 
        }else
        {                
            filename = root + separator + name; 
        }
      //convert all "\" and "/" to the given separator.
        filename = filename.replace("/", separator);
        // After both replaces every separator is the given one. For example, root "C:\a", name
        // "b/c" and separator "/" give "C:/a/b/c".
        filename = filename.replace("\\", separator);
     
      //remove the last separator.
        if(filename.endsWith(separator) && !filename.equals(separator) )
        { 
            // Only one trailing separator is dropped, and a path that is just the separator is
            // kept, so "/" stays "/".
            filename = filename.substring(0, filename.length()-1);
        }
        return filename;
    }
    
    /**
     * Tests whether the <code>path</code> is an absolute unix or windows path.
     * @return true if <code>path</code> is an absolute path.
     */
    private static boolean isAbsolute(String path)
    {
        // The drive form needs a separator after the colon, so "C:" and "C:file" count as
        // relative.
        return path.startsWith("/")
            || path.startsWith("\\")
            || path.matches("^[a-zA-Z]:\\\\.*")
            || path.matches("^[a-zA-Z]:/.*");
     }
    
    /**
     * convert the data returned by the server into FileAttribute object.
     * There may be differences in the data format returned when different
     * platforms or different FTP servers.
     * 
     * Will do following steps:
     * 1.If the data line does't match one of the rules, just log it and return null.
     * 2.If only the name can be guessed, the size is set to Integer.MAX_VALUE.
     * @param attr the name String line returned by the server
     * @return the FileAttribute after parse
     */
    public static FileAttribute parseFileAttribute(String attr)
    {
        FileAttribute result = new FileAttribute();
        if (attr == null)
        {
            return null;
        }
        char[] chars = attr.toCharArray();
        int i ;
        //like "-rw-r--r--   1 1000 1000  5951017 May 20 11:25 file.jpg"
        if (attr
                .matches("[drwx\\-]{10}[\\s]{1,}[\\d]{1,}[\\s]{1,}[\\d]{1,}[\\s]{1,}[\\d]{1,}[\\s]{1,}[\\d]{1,}\\s[\\s:\\da-zA-Z]{12}\\s.+"))
        {
            //copy the first 10 char for permission
            char[] perm = new char[10];
            // The regex guarantees ten permission characters, four numeric columns (links, owner,
            // group, size) and a 12-character date, so the index walks below stay inside the
            // array.
            System.arraycopy(chars, 0, perm, 0, 10);
            //skip the link count, owner and group columns.
            int j;
            char c;
            // i starts on the last permission character. Each pass skips blanks and then one
            // token, leaving i on the blank after the group column.
            i = 9; 
            for (j = 0; j < 3; j++ )
            {
                do
                {
                    ++i; 
                    c = chars[i]; 
                }while (isBlank(c));
                do
                { 
                    c = chars[++i]; 
                }while (!isBlank(c));
            }
            //read the size
            {
                StringBuilder size = new StringBuilder();
                do
                {
                    c = chars[++i]; 
                }while (isBlank(c));
                size.append(c);
                while (!isBlank(c = chars[++i]))
                {
                    size.append(c);
                }
                //skip all space before the date
                do
                {
                    // This leaves i on the first date character, so adding 12 lands on the blank
                    // after a date such as "May 20 11:25".
                    c = chars[++i];
                }while (isBlank(c));
                //skip 12 char
                i += 12;
              //skip all space
                StringBuilder name = new StringBuilder();
                do
                {
                    c = chars[++i];
                }while (isBlank(c));
                //get name
                while (i < chars.length)
                {
                    // Copies up to the end of the line, so names containing spaces are kept whole.
                    c = chars[i++];
                    name.append(c);
                }
                result.setDirectory(chars[0] == 'd');
                result.setName(name.toString());
                result.setSize(Long.parseLong(size.toString()));
                return result;
            }
        }
        //like "-rw-r--r-- 1 owner     group       336646 Apr 17 17:00 fint_complete.log"
        if (attr.matches("[drwx\\-]{10}.+[\\d]{2}:[\\d]{2}\\s.+"))
        {
            // Fallback for listings with non-numeric owner or group. The name is the text after
            // the last HH:MM, and a line showing a year instead of a time does not match and gives
            // null.
            result.setDirectory(chars[0] == 'd');
            
            String[] array = attr.split("[\\d]{2}:[\\d]{2}");
            result.setName(array[array.length - 1].trim());
            // Integer.MAX_VALUE marks the size as unknown.
            result.setSize(Integer.MAX_VALUE);
            log.info("Guessed file attr: " + attr);
            return result;
        }
        log.info("Unparsed file attr: " + attr);
        return null;
    }

    /**
     * skip ' ' and  '\t'
     * @param c the char to test
     * @return true if c is a space or a tab
     */
    private static boolean isBlank(char c)
    {
        return c == ' ' || c == '\t';
    }
    
    public static boolean closeStream(InputStream is, OutputStream os)
    {
        // Both streams are always attempted, output first. The result is true when either close
        // failed.
        boolean fail = false;
        try
        {
            if (os != null)
            {
                os.close();
            }
        }
        catch (IOException e)
        {
            fail = true;
            log.error("Failed close OutputStream.", e);
        }
        try
        {
            if (is != null)
            {
                is.close();
            }
        }
        catch (IOException e)
        {
            fail = true;
            log.error("Failed close InputStream.", e);
        }
        return fail;
    }
    
    

}
