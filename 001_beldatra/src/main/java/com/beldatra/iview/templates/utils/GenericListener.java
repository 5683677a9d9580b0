package com.beldatra.iview.templates.utils;

import java.beans.EventHandler;

/**
 * Makes a listener of the given interface whose method listenerMethod calls targetMethod on target,
 * passing it the event.
 */
public class GenericListener {
    private GenericListener() {
    }

    public static Object create(Class<?> listenerInterface, String listenerMethod, Object target, String targetMethod) {
        return EventHandler.create(listenerInterface, target, targetMethod, "", listenerMethod);
    }
}
