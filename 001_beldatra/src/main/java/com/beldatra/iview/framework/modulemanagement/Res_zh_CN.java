/*
 * Message table for the zh_CN locale, which ResourceBundle lookups for that locale choose before
 * the default Res bundle.
 */
package com.beldatra.iview.framework.modulemanagement;

import java.util.ListResourceBundle;

public class Res_zh_CN
    extends ListResourceBundle
{
    /**
     * Same four keys as Res, with the values written as Unicode escapes; any key missing here
     * resolves from Res.
     */
    static final Object[][]
        contents =
        new String[][]
        {

        {
        "ModuleManager_The_system_will_exit",
        "\u7cfb\u7edf\u5c06\u56e0\u4e3a\u975e\u6b63\u5e38\u539f\u56e0\u800c\u9000\u51fa\u3002"},
        {
        "ModuleManager_Exit_Notification", "\u9519\u8bef"},
        {
        "Must_module loading failed", "\u5fc5\u9700\u6a21\u5757\u52a0\u8f7d\u5931\u8d25\uff0c\u7cfb\u7edf\u5c06\u9000\u51fa\u3002"},

        {
            "load failed", "\u52a0\u8f7d\u5931\u8d25\u3002"}
    };

   /*
    * Constructor
    */
   public Res_zh_CN() {
   }
   /*
    * return Object[][]
    */
   public Object[][] getContents() {
      // Returns the static table itself, not a copy.
      return contents;
   }
}
