package com.zalverio;

import com.icesoft.faces.async.render.OnDemandRenderer;
import com.icesoft.faces.async.render.RenderManager;
import com.icesoft.faces.async.render.Renderable;
import com.icesoft.faces.context.DisposableBean;
import com.icesoft.faces.webapp.xmlhttp.PersistentFacesState;
import com.icesoft.faces.webapp.xmlhttp.RenderingException;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.faces.event.ActionEvent;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Page bean that the MDB reaches through MessageListenerKeeper; each topic message bumps the
 * counter and asks ICEfaces to redraw this bean's clients.
 */
public class BackingBean
	implements Renderable, MessageListener, DisposableBean
{
	protected OnDemandRenderer myOnDemandRenderer;
	/**
	 * Captured while the bean is built on a faces request thread; getState hands this state to the
	 * renderer for pushes that happen later.
	 */
	protected PersistentFacesState myPersistentFacesState = PersistentFacesState.getInstance();
	protected volatile long myValue;
	
	public BackingBean()
	{
		// Every constructed bean is added; dispose removes it when its page view is disposed.
		MessageListenerKeeper.add(this);
	}
	
	public PersistentFacesState getState()
	{
		return myPersistentFacesState;
	}
	
	// ICEfaces calls this when the page's view is disposed (the page is left or its session
	// ends): the MDB stops forwarding to this bean and its renderer is released.
	public void dispose()
	{
		MessageListenerKeeper.remove(this);
		if (myOnDemandRenderer != null)
		{
			myOnDemandRenderer.dispose();
		}
	}
	
    public void renderingException(RenderingException renderingException)
    {
		// Log the ICEfaces rendering failure
		System.out.println("In: renderingException = " + renderingException);
		renderingException.printStackTrace();
		System.out.println("Out: ");        
    }

	/* ######################################### */
	/* ## JSF property getters and setters     # */
	/* ######################################### */
	
	public long getValue()
	{
		System.out.println("Out: getValue = " + myValue);        
		return myValue;
	}

	/* ######################################### */
	/* ## Component on server request code     # */ 
	/* ######################################### */
	
	// This method registers this JSF component with the ICEfaces rendering 
	// features so it can be redrawn on a server side event
	public void setRenderManager(RenderManager aRenderManager)
	{
        // The renderer name comes from Object.toString (class name plus hash code), so each bean
        // instance gets its own render group.
        System.out.println("In: aRenderManager = " + aRenderManager);
        // Only register when a RenderManager was supplied
        if (aRenderManager != null)
        {
            // Get an OnDemandRenderer named after this bean instance    
            myOnDemandRenderer =
                aRenderManager.getOnDemandRenderer(this.toString() + "OnDemand");
            
            // add this object reference to get render calls when we receive 
            // a MessageListener.onMessage call from javax.jms.MessageListener
            myOnDemandRenderer.add(this);
        }       
        System.out.println("Out:");
	}
	
    /* ######################################### */
    /* ## javax.jms.MessageListener           # */ 
    /* ######################################### */
    
	// implement the javax.jms.MessageListener.onMessage method to receive MDB calls 
	public void onMessage(Message aMessage)
	{
        // Wait one second before handling the message
	    try
        {
            // This runs on the MDB's thread, which calls listeners one after another; with 3
            // registered beans one message takes about 3 seconds.
            Thread.sleep(1000);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        
        // Update the model display field
        System.out.println("In: onMessage = " + aMessage);
		// Counts the messages received since this bean was built; getValue shows it on the next
		// render.
		// Parallel MDB instances may deliver to this bean at the same time
		synchronized (this)
		{
			myValue++;
		}
        System.out.println("In: myValue is now = " + myValue);

        // Ask ICEfaces to redraw the clients registered with this renderer
        try
        {
            // This stays null until setRenderManager is given a non-null manager; the call then
            // throws, the catch prints it, and the counter has still advanced.
            myOnDemandRenderer.requestRender();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
 		System.out.println("Out: onMessage = " + aMessage);
	}

	/* ######################################### */
	/* ## JSF Action Events                    # */ 
	/* ######################################### */
	
	// send JMS message test from JSF action event which will 
	// cause a jms message send to run our publish subscribe
	public void sendMessage(ActionEvent anActionEvent)
	{
		System.out.println("In: anActionEvent = " + anActionEvent);
		// Each failure is printed and dropped, so the action returns normally and nothing reaches
		// the page.
		try 
		{
            // look up our Session EJB
			InitialContext ctx = new InitialContext();
			Object ref = ctx.lookup("java:comp/env/ejb/MessageSender");
			// A remote home reached through an env reference must be narrowed before the cast.
			MessageSenderHome messageSenderHome = (MessageSenderHome) PortableRemoteObject.narrow(ref, MessageSenderHome.class);

			// create a new EJB
			MessageSender aMessageSender = messageSenderHome.create();

			// call the Session Bean method to send the JMS Message in the EJB
			aMessageSender.sendMessage();
		} 
        catch (ClassCastException e) 
		{
		    e.printStackTrace();
		} 
        catch (RemoteException e) 
		{
		    e.printStackTrace();
		} 
        catch (NamingException e) 
		{
		    e.printStackTrace();
		} 
        catch (CreateException e) 
        {
            e.printStackTrace();
        } 
        catch (JMSException e) 
        {
            e.printStackTrace();
        } 
	}
}
