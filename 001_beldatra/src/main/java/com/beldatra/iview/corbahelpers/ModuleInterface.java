/*
 * Joins module operations with CORBA object typing into one remote reference type.
 */
package com.beldatra.iview.corbahelpers;

public interface ModuleInterface extends ModuleInterfaceOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
