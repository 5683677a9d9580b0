/*
 * Command-line and programmatic entry points that run CommStyleMergeTool with true as the flag,
 * where ReplaceMergeXML passes false. main reads an optional "-reserved <value>" pair to set the
 * save-user-configuration option, then strips it before passing the rest on. commStyleMergeTool
 * applies debug parameters before updating the style at a given path.
 */
package com.beldatra.iview.commstyle.utils;

import com.beldatra.iview.commstyle.commini.CommStyleMergeTool;
import com.beldatra.iview.util.DebugTracer;

public class ReserveMergeXML
{
    public ReserveMergeXML()
    {
    }

    /**
     * This method update the style file with the given parameters.
     * @param para
     *            String[]
     * @return boolean
     */
    public static boolean commStyleMergeTool(String[] para, String stylePath)
    {
        // Only the debug options are taken from para; the update itself uses just stylePath, and
        // its boolean result is returned unchanged.
        DebugTracer.identifyDebugParam(para);
        return CommStyleMergeTool.updateStyle(true, stylePath);
    }

    public static void main(String[] args)
    {
        if (args.length != 0)
        {

            boolean isRelsv = false;
            int i = 0;

            for (i = 0; i < args.length - 1; i++)
            {
                if ("-reserved".equalsIgnoreCase(args[i].trim()))
                {
                    isRelsv = true;

                    // Any value other than "true" (case and surrounding spaces ignored), such as
                    // "yes", sets the option to false.
                    CommStyleMergeTool.setSaveUserCfg(("true")
                        .equalsIgnoreCase(args[i + 1].trim()));
                    break;
                }
            }

            if (isRelsv)
            {
                // The other arguments are passed on, e.g. ["a", "-reserved", "true", "b"] gives
                // ["a", "b"].
                if (args.length > 2)
                {
                    String[] otherArg = new String[args.length - 2];
                    int j = 0;
                    for (int k = 0; k < args.length; k++)
                    {
                        // After the break, i still points at "-reserved", so k skips exactly that
                        // index and the value after it.
                        if (k != i && k != i + 1)
                            otherArg[j++] = args[k].trim();
                    }

                    CommStyleMergeTool.update(otherArg, true);
                }
                else
                {
                    // "-reserved <value>" were the only arguments.
                    CommStyleMergeTool.update(true);
                }
            }
            else
            {
                CommStyleMergeTool.update(args, true);
            }
        }
        else
        {
            CommStyleMergeTool.update(true);
        }
    }
}
