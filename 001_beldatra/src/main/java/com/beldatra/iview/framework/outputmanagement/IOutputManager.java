package com.beldatra.iview.framework.outputmanagement;

/**
 * Marks the output manager.
 */
public interface IOutputManager {
}
