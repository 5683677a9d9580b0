package com.beldatra.iview.templates.propertyform;

/**
 * Shows the notification message of a property whose value changed.
 */
public interface INotifyInterface
{
    void displayNotificationMessage(PropertyFormTemplate form, String message);
}
