/*
 * Runs BackingBean and MessageReceiverMDBean without a server. One test checks that a disposed
 * bean no longer counts a delivered message while an open one does. The other checks that
 * sendMessage, with no naming context available, prints a javax.naming failure to standard error
 * and returns rather than throwing.
 */
package com.zalverio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import com.icesoft.faces.context.DisposableBean;

class BackingBeanTest
{
    @Test
    void aBeanStopsCountingOnceItsViewIsDisposed()
        throws Exception
    {
        // Empties the static listener list so beans left over from other tests are not counted in
        // this delivery.
        MessageListenerKeeper.getListenerList().clear();
        BackingBean aLeftPageBean = new BackingBean();
        BackingBean anOpenPageBean = new BackingBean();
        // ICEfaces disposes a left page's request-scoped beans that are DisposableBeans
        ((DisposableBean) aLeftPageBean).dispose();

        // A null message is enough to raise the open bean's count from 0 to 1.
        new MessageReceiverMDBean().onMessage(null);

        assertEquals(0, aLeftPageBean.getValue());
        assertEquals(1, anOpenPageBean.getValue());
    }

    @Test
    void sendMessageOutsideTheServerPrintsItsFailureAndReturns()
    {
        PrintStream theErr = System.err;
        ByteArrayOutputStream aPrinted = new ByteArrayOutputStream();
        // The print stream flushes on each write, so everything printed reaches the buffer that is
        // checked below.
        System.setErr(new PrintStream(aPrinted, true));
        try
        {
            new BackingBean().sendMessage(null);
        }
        finally
        {
            // Restored before the assertion, so a failing test still prints to the real error
            // stream.
            System.setErr(theErr);
        }
        assertTrue(aPrinted.toString().contains("javax.naming."), aPrinted.toString());
    }
}
