/*
 * Checks that a proxy whose interceptor forwards calls to a real Execution behaves like that
 * Execution for setters, getters, equals and toString.
 */
package org.kie.processmigration.model;

import java.net.URI;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ExecutionHibernateProxyTest {

    @Test
    void proxyHandsEveryCallToTheInterceptor() {
        Execution execution = new Execution();
        ExecutionHibernateProxy proxy = new ExecutionHibernateProxy();
        proxy.$$_hibernate_set_interceptor((instance, method, arguments) -> method.invoke(execution, arguments));

        // The interceptor returns what the target returns, here the Execution itself, so
        // setCallbackUrl runs on the target directly rather than through the proxy.
        proxy.setType(Execution.ExecutionType.SYNC).setCallbackUrl(URI.create("http://localhost/done"));

        assertEquals(Execution.ExecutionType.SYNC, execution.getType());
        assertEquals(URI.create("http://localhost/done"), proxy.getCallbackUrl());
        // Lombok's equals compares all three fields, and scheduledStartTime is null on both sides.
        assertTrue(proxy.equals(new Execution().setType(Execution.ExecutionType.SYNC)
                .setCallbackUrl(URI.create("http://localhost/done"))));
        assertEquals(execution.toString(), proxy.toString());
    }
}
