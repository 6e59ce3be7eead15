/*
 * Tests how MessageReceiverMDBean.onMessage delivers to the listeners registered in
 * MessageListenerKeeper. Listeners receive the same message instance in the order they were added.
 * A listener that throws does not stop the ones after it. A listener added while a delivery is
 * running is not called for that message.
 */
package com.zalverio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.jms.Message;

import org.junit.jupiter.api.Test;

class MessageReceiverMDBeanTest
{
    @Test
    void handsTheMessageToEveryListenerInOrderPastOneThatThrows()
    {
        // Dynamic proxy whose every method returns null, giving a distinct Message instance for
        // identity checks without a JMS provider.
        Message aMessage = (Message) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { Message.class }, (aProxy, aMethod, anArguments) -> null);
        List<String> theCalls = new ArrayList<String>();
        MessageListenerKeeper.getListenerList().clear();
        // Records whether the exact proxy instance arrived, so "first true" proves the message was
        // passed through unchanged.
        MessageListenerKeeper.add(aReceived -> theCalls.add("first " + (aReceived == aMessage)));
        MessageListenerKeeper.add(aReceived ->
        {
            throw new IllegalStateException("a failing listener");
        });
        MessageListenerKeeper.add(aReceived -> theCalls.add("third " + (aReceived == aMessage)));

        new MessageReceiverMDBean().onMessage(aMessage);

        assertEquals(List.of("first true", "third true"), theCalls);
    }

    @Test
    void aPageOpenedDuringDeliveryDoesNotBreakTheLoop()
    {
        List<String> theCalls = new ArrayList<String>();
        MessageListenerKeeper.getListenerList().clear();
        // Registers a new listener while the delivery loop is still running; the expected result,
        // only "second", shows it is not called for this message.
        MessageListenerKeeper.add(aReceived -> MessageListenerKeeper.add(aLater -> theCalls.add("later")));
        MessageListenerKeeper.add(aReceived -> theCalls.add("second"));

        new MessageReceiverMDBean().onMessage(null);

        assertEquals(List.of("second"), theCalls);
    }
}
