package com.beldatra.iview.templates.persistencecombobox;

/**
 * Keeps a model (a combo box's or an address book's) at a location between runs.
 */
public interface PersistenceHandlerInterface {
  /** Returns the model kept at location, or null when there is none. */
  Object loadPersistenceInformation(Object location) throws Exception;

  void savePersistenceInformation(Object model, Object location) throws Exception;
}
