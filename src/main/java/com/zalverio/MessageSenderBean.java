/*
 * Publishes one non-transacted, auto-acknowledged ObjectMessage holding a fixed string to the
 * topic bound as topic/testTopic each time sendMessage runs. The factory and topic are looked up
 * through JNDI on every call, so no JMS state is kept between calls. The connection is closed in a
 * finally block, so an error after it is made still releases it.
 */
package com.zalverio;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class MessageSenderBean
    implements SessionBean
{
    protected SessionContext mySessionContext;

    public void ejbActivate()
    {
    }

    public void ejbCreate()
    {
    }

    public void ejbPassivate()
    {
    }

    public void ejbRemove()
    {
    }

    public void setSessionContext(SessionContext aSessionContext)
    {
        mySessionContext = aSessionContext;
    }

    /**
     * Send a JMS message onto the topic/testTopic Topic.
     */
    public void sendMessage()
        throws NamingException, JMSException
    {
        System.out.println("In: sendMessage()");
        InitialContext ctx = new InitialContext();
        // A binding that is not a TopicConnectionFactory throws ClassCastException before any
        // connection is created.
        TopicConnectionFactory tconFactory = (TopicConnectionFactory) ctx.lookup("ConnectionFactory");
        TopicConnection myTConnection = tconFactory.createTopicConnection();
        // Everything after the connection exists sits in this try so the finally below closes it
        // even when a lookup or publish throws.
        try
        {
            TopicSession myTSession = myTConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);

            // connect to the topic
            Topic myTopic = (Topic) ctx.lookup("topic/testTopic");
            TopicPublisher myTPublisher = myTSession.createPublisher(myTopic);

            //Begin delivering messages
            myTConnection.start();
            // publish a simple message
            ObjectMessage objMessage = myTSession.createObjectMessage();
            // A String is Serializable, as ObjectMessage.setObject requires.
            objMessage.setObject("This is a Test");
            myTPublisher.publish(objMessage);

            myTPublisher.close();
        }
        finally
        {
            myTConnection.close();
        }

        System.out.println("Out: sendMessage() message Sent");
    }
}
