package com.beldatra.iview.framework.util;

/**
 * An element the client starts with: a plugin (type 1), a feature (2), a link (3) or a basic
 * link (4), named by its folder or Jar name.
 */
public interface IStartupElement
{
    String getName();

    int getType();
}
