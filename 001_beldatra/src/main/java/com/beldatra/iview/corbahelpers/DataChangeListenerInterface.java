/*
 * Declares the remote CORBA object type that receives data change notifications.
 */
package com.beldatra.iview.corbahelpers;

import org.omg.CORBA.portable.IDLEntity;

public interface DataChangeListenerInterface extends DataChangeListenerInterfaceOperations, org.omg.CORBA.Object, IDLEntity {
}
