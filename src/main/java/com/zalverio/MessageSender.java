/*
 * Remote EJB interface whose single sendMessage call publishes a JMS message.
 */
package com.zalverio;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;
import javax.jms.JMSException;
import javax.naming.NamingException;

public interface MessageSender
    extends EJBObject
{
    public void sendMessage() throws NamingException, JMSException, RemoteException;
}
