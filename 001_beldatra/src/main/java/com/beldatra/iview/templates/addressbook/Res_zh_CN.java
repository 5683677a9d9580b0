/*
 * Simplified Chinese counterpart of the server-list message bundle, chosen by
 * ResourceBundle.getBundle for the zh_CN locale. It uses the same keys as Res, which stays its
 * parent for any key absent here.
 */
package com.beldatra.iview.templates.addressbook;

import java.util.ListResourceBundle;

public class Res_zh_CN extends ListResourceBundle {

    static final Object[][] contents = new String[][] { { "Address", "地址" },

    { "OK", "确定" },

    { "Cancel", "取消" },

    { "Add", "增加(A)" },

    { "Modify", "修改(M)" },

    { "Delete", "删除(D)" },

    { "IpSetDlgTitle", "增加" },

    { "AddressBook", "服务器地址簿" },

    { "Name", "服务器名:" },

    { "IP", "IP地址:" },

    { "Port", "端口号:" },

    { "nameIsNull", "请输入服务器名。" },

    { "invalidname", "服务器名不能以“.”开始或结尾。" },

    { "portIsNull", "请输入服务器端口号。" },

    { "inputipmsg", "请输入服务器的IP地址。" },

    { "ipIsInvalid", "IP地址错误。" },

    { "inputportmsg", "端口号范围为从1到65535的整数。" },

    { "errorDlg", "错误" },

    { "notselect", " 请选择记录。" },

    { "exisServer", "这个服务器已经存在。" },

    { "exisName", "这个服务器名已存在。" },

    { "ServerName", "服务器名" },

    { "ServerIP", "IP地址" },

    { "ServerPort", "端口号" } };

    /**
     * ListResourceBundle reads this array once, on first lookup, to build its cached key map.
     */
    public Object[][] getContents() {
        return contents;
    }
}
