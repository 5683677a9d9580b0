/*
 * Text-only element with tag "h"; unmarshal builds a new H and fills it from the given element
 * through the shared TextElement helper.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class H extends TextElement {
    public static String _tagName = "h";

    public H()
    {
        super();
    }

    public H(String text)
    {
        super(text);
    }

    public static H unmarshal(Element e) {
        return (H)unmarshal(e, new H());
    }
    @Override
    public String get_TagName() {
        return _tagName;
    }
}
