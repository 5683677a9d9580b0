/*
 * Command-line entry that runs CommStyleMergeTool.update with false as its flag. An optional
 * "-reserved <value>" pair first sets whether the user configuration is saved, and is then removed
 * from the arguments before the rest are passed on. With no other arguments, the one-parameter
 * update is called instead.
 */
package com.beldatra.iview.commstyle.utils;

import com.beldatra.iview.commstyle.commini.CommStyleMergeTool;

/**
 * For product style file,replace if both default and user have the same style
 * item.
 */

public class ReplaceMergeXML
{

    public ReplaceMergeXML()
    {

    }

    public static void main(String[] args)
    {
        if (args.length != 0)
        {

            boolean isRelsv = false;
            int i = 0;

            // The loop stops one short of the end, so a trailing "-reserved" with no value after
            // it is not taken as the option and stays among the passed arguments.
            for (i = 0; i < args.length - 1; i++)
            {
                if ("-reserved".equalsIgnoreCase(args[i].trim()))
                {
                    isRelsv = true;

                    CommStyleMergeTool.setSaveUserCfg(("true")
                        .equalsIgnoreCase(args[i + 1].trim()));
                    break;
                }
            }

            if (isRelsv)
            {
                if (args.length > 2)
                {
                    String[] otherArg = new String[args.length - 2];
                    int j = 0;
                    for (int k = 0; k < args.length; k++)
                    {
                        if (k != i && k != i + 1)
                            otherArg[j++] = args[k].trim();
                    }

                    CommStyleMergeTool.update(otherArg, false);
                }
                else
                {
                    CommStyleMergeTool.update(false);
                }
            }
            else
            {
                CommStyleMergeTool.update(args, false);
            }
        }
        else
        {
            CommStyleMergeTool.update(false);
        }

    }

}
