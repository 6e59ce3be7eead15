package com.zalverio;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * Fans each topic message out to every registered listener, in the order they registered.
 */
public class MessageReceiverMDBean
    implements MessageDrivenBean, MessageListener
{
    MessageDrivenContext myMessageDrivenContext;

    public void ejbCreate()
    {
    }

    public void ejbRemove()
    {
    }

    public void onMessage(Message aMessage)
    {
        System.out.println("In: MDB onMessage");
        
        // loop on all known session bean /w MessageListener interface
        // and forward the JMS Message to allow each listener object access
        // With no registered beans the message is only logged and goes nowhere.
        for (MessageListener messageListener : MessageListenerKeeper.getListenerList())
        {
            // Catching per listener keeps one failing bean from stopping delivery to the rest.
            try
            {
                // call the session bean /w MessageListener interface
                // onMessage method
                messageListener.onMessage(aMessage);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        System.out.println("Out: MDB onMessage");
    }

    public void setMessageDrivenContext(MessageDrivenContext aMessageDrivenContext)
    {
        myMessageDrivenContext = aMessageDrivenContext;
    }
}
