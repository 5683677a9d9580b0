/*
 * Joins the reference store operations with CORBA object typing for remote use.
 */
package com.beldatra.iview.corbahelpers;

public interface RemoteReferenceStoreInterface extends RemoteReferenceStoreInterfaceOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
