package com.beldatra.iview.commstyle.resource.i18n;

import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.util.CommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Opens resource files: a file under the working directory first, else a class-path resource.
 */
public class Utils
{
    public static InputStream getInputStream(String path)
    {
        return getInputStream(path, true);
    }

    /**
     * Returns null when the file is found neither on disk nor, with checkJar, on the class path.
     */
    public static InputStream getInputStream(String path, boolean checkJar)
    {
        if (path == null)
        {
            return null;
        }
        try
        {
            File file = CommonUtil.getAbsoluteFile(path);
            if (file.isFile())
            {
                return new FileInputStream(file);
            }
            if (checkJar)
            {
                URL url = CommStyleManager.getURLFromJar(path);
                if (url != null)
                {
                    return url.openStream();
                }
            }
        }
        catch (IOException e)
        {
            return null;
        }
        return null;
    }

    /**
     * The charset named by the stream's byte order mark, or null without one. Reads the first bytes.
     */
    public static String getEncoding(InputStream in)
    {
        return new UnicodeInputStream(in, null).getEncoding();
    }
}
