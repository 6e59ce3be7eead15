package com.zalverio;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jms.MessageListener;

/**
 * Class to allow MessageDriven beans to find all session beans which 
 * need JMS messages and then forward the MDB to all registered session beans
 *
 */
public class MessageListenerKeeper
{
	/**
	 * One static list shared by every bean, kept for as long as this class stays loaded.
	 */
	protected static List<MessageListener> theListenerKeeperList = new CopyOnWriteArrayList<MessageListener>();
	
	/**
	 * Add a session bean's reference to be called by the MDB
	 * @param aMessageListener bean to add
	 */
	public static void add(MessageListener aMessageListener)
	{
		theListenerKeeperList.add(aMessageListener);
	}
	
	/**
	 * Remove a session bean's reference so the MDB no longer calls it
	 * @param aMessageListener bean to remove
	 */
	public static void remove(MessageListener aMessageListener)
	{
		theListenerKeeperList.remove(aMessageListener);
	}
	
	/**
	 * Get the list of all registered beans 
	 * implementing the MessageListener interface
	 * @return bean list implementing the MessageListener interface
	 */
	public static List<MessageListener> getListenerList()
	{
		// Returns the list itself, not a copy, so callers see later additions.
		return theListenerKeeperList;
	}
}
