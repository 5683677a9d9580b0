package com.beldatra.iview.framework.modulemanagement;

/**
 * An event a module sends to a local module; the sender's module id is set on sending.
 */
public interface ICustomInternalEvent {

    void setSenderId(String senderId);
}
