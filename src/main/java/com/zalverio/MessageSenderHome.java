/*
 * EJB home interface; create returns the remote MessageSender whose sendMessage publishes.
 */
package com.zalverio;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface MessageSenderHome
    extends EJBHome
{
    public MessageSender create()
        throws CreateException, RemoteException;
}
