/*
 * Supplies the zh_CN labels for the menu management package, keyed by the same English strings as
 * the base Res bundle. ResourceBundle.getBundle picks this class for the zh_CN locale and consults
 * Res as its parent for any key missing here.
 */
package com.beldatra.iview.framework.menumanagement;

import java.util.ListResourceBundle;

/**
 * The _zh_CN suffix on the Res base name is what the bundle loader matches against the requested
 * locale, so the class must keep this name and stay in the same package as Res.
 */
public class Res_zh_CN extends ListResourceBundle
{
   /**
    * Values are Java Unicode escapes, turned into characters at compile time, and most end with a
    * parenthesized Latin letter that is returned as part of the label text. Rows follow a slightly
    * different order from the base bundle, which is harmless because lookup is by key. Every base
    * key also appears here, so no zh_CN label falls back to English. The "Security Policy" value
    * keeps its trailing space, as in the base bundle.
    */
   static final Object[][]contents = new String[][]{
      {
         "System", "\u7cfb\u7edf(S)"
      },
      {
         "SystemToolbar", "\u7cfb\u7edf"
      },
      {
         "System Setting ...", "\u7cfb\u7edf\u8bbe\u7f6e(Y)..."
      },
      {
         "Region Setting ...", "\u533a\u57df\u8bbe\u7f6e(R)..."
      },
      {
         "Log", "\u65e5\u5fd7\u7ba1\u7406(L)"
      },
      {
         "Browser", "\u65e5\u5fd7\u67e5\u8be2\u548c\u7edf\u8ba1(Q)"
      },
      {
         "Statistic", "\u7f51\u5143\u65e5\u5fd7\u8bbe\u7f6e(N)..."
      },
      {
         "Setting...", "\u7528\u6237\u65e5\u5fd7\u8f6c\u50a8(E)..."
      },
      {
         "System Log Setting...", "\u7cfb\u7edf\u65e5\u5fd7\u8f6c\u50a8(S)..."
      },
      {
         "Security Manager", "\u5b89\u5168\u7ba1\u7406(M)"
      },
      {
         "User Monitor", "\u7528\u6237\u76d1\u63a7(U)"
      },
      {
         "Security Policy", "\u5b89\u5168\u8bbe\u7f6e(E)... "
      },
      {
         "Change Password...", "\u4fee\u6539\u5bc6\u7801(C)..."
      },
      {
         "Unlock User...", "\u89e3\u9501\u7528\u6237..."
      },
      {
         "Topo View", "\u89c6\u56fe\u62d3\u6251(V)"
      },
      {
         "Physical Topo", "\u7269\u7406\u62d3\u6251(P)"
      },
      {
         "Logical Topo", "\u903b\u8f91\u62d3\u6251(G)"
      },
      {
         "Machine Topo", "\u673a\u5668\u62d3\u6251(A)"
      },
      {
         "Lock Terminal", "\u9501\u5b9a\u7ec8\u7aef(K)"
      },
      {
         "Logout", "\u6ce8\u9500(O)"
      },
      {
         "Exit", "\u9000\u51fa(X)"
      },
      {
         "Tools", "\u5de5\u5177(T)"
      },
      {
         "Customize Toolbar ...", "\u5de5\u5177\u6761\u5b9a\u5236(C)..."
      },
      {
         "Disk Monitor", "\u786c\u76d8\u76d1\u63a7(D)"
      },
      {
         "System Monitor", "\u7cfb\u7edf\u76d1\u63a7(S)"
      },
      {
         "Monitor Browse", "\u6d4f\u89c8(B)"
      },
      {
         "Configurations ...", "\u8bbe\u7f6e(C)..."
      },
      {
         "Periodic Backup", "\u5468\u671f\u5907\u4efd(P)"
      },
      {
         "Manual Backup", "\u624b\u5de5\u5907\u4efd(M)"
      },
      {
         "System Backup", "\u7cfb\u7edf\u5907\u4efd(B)"
      },
      {
         "Backup Browser", "\u6d4f\u89c8(B)"
      },
      {
         "Window", "\u7a97\u53e3(W)"
      },
      {
         "Close", "\u5173\u95ed(C)"
      },
      {
         "Close All", "\u5173\u95ed\u6240\u6709\u7a97\u53e3(L)"
      },
      {
         "Minimize", "\u6700\u5c0f\u5316(M)"
      },
      {
         "Minimize All", "\u6700\u5c0f\u5316\u6240\u6709\u7a97\u53e3(I)"
      },
      {
         "Cascade", "\u5c42\u53e0(A)"
      },
      {
         "TileFrames", "\u5e73\u94fa(T)"
      },
      {
         "TileHorizontal", "\u6c34\u5e73\u5e76\u6392(H)"
      },
      {
         "TileVertical", "\u5782\u76f4\u5e76\u6392(V)"
      },
      {
         "Help", "\u5e2e\u52a9(H)"
      },
      {
         "Help Topics", "\u5e2e\u52a9\u4e3b\u9898(P)"
      },
      {
         "About ...", "\u5173\u4e8e(A)..."
      },
      {
         "Broadcast Message...", "\u5e7f\u64ad\u6d88\u606f(R)..."
      },
      {
         "DataManager", "\u6570\u636e\u7ba1\u7406(M)"
      }
   };

   /**
    * ListResourceBundle builds its lookup table from this on first use. A key added to Res without
    * a matching row here resolves through the parent, so zh_CN users would see the English value.
    */
   protected Object[][] getContents()
   {
      return contents;
   }
}
