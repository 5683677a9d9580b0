package com.beldatra.iview.framework.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The default link strategy: every plugin under plugins/ and every link under productlib/.
 */
public class DefaultLinkStrategy implements ILinkStrategy
{
    public List<IStartupElement> getStartupElements()
    {
        List<IStartupElement> elements = new ArrayList<IStartupElement>(StartupFactory.getAllStartupElements(1));
        elements.addAll(StartupFactory.getAllStartupElements(3));
        return elements;
    }

    public List<IStartupElement> getClassLoadingElements()
    {
        return new ArrayList<IStartupElement>(StartupFactory.getAllStartupElements(3));
    }
}
