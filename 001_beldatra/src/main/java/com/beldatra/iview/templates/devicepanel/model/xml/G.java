/*
 * Text-only element with tag "g"; unmarshal fills a new G from the given element through the
 * shared TextElement helper and casts the result back.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class G extends TextElement {
    public static String _tagName = "g";

    public G()
    {
        super();
    }

    public G(String text)
    {
        super(text);
    }

    public static G unmarshal(Element e) {
        return (G)unmarshal(e, new G());
    }
    @Override
    public String get_TagName() {
        return _tagName;
    }
}
