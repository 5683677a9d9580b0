/*
 * Checked exception whose message is a style file path; only this package can create it.
 */
package com.beldatra.iview.commstyle.commini;

public class CommonStyleFileNotExisted extends Exception
{
    CommonStyleFileNotExisted(String path)
    {
        super(path);
    }
}
