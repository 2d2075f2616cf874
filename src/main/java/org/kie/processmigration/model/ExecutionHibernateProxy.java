/*
 * Stands in for an Execution entity: every overridden method, including equals, hashCode, toString
 * and clone, sends its call to Hibernate's ProxyConfiguration.InterceptorDispatcher. Each call
 * goes as a reflective Method handle plus an argument array, and the dispatcher hands it to the
 * interceptor held in the instance field. That interceptor is installed only through
 * $$_hibernate_set_interceptor, so it must be set before calls can be delegated; until then each
 * method yields the default value it passes. The Method handles are resolved once in the static
 * initializer, and a failed lookup there makes class initialization fail.
 */
package org.kie.processmigration.model;

import java.lang.reflect.Method;
import java.net.URI;
import java.time.Instant;

import lombok.SneakyThrows;

import org.hibernate.proxy.HibernateProxy;
import org.hibernate.proxy.LazyInitializer;
import org.hibernate.proxy.ProxyConfiguration;

public class ExecutionHibernateProxy extends Execution implements HibernateProxy,
        ProxyConfiguration {
    /**
     * Stays null until $$_hibernate_set_interceptor runs, and every forwarding method passes it
     * along unchecked, so earlier calls get their default instead of reaching an interceptor.
     */
    private ProxyConfiguration.Interceptor $$_hibernate_interceptor;
    private static final Method canEqualMethod;
    private static final Method getHibernateLazyInitializerMethod;
    private static final Method getCallbackUrlMethod;
    private static final Method toStringMethod;
    private static final Method getTypeMethod;
    private static final Method cloneMethod;
    private static final Method setCallbackUrlMethod;
    private static final Method setScheduledStartTimeMethod;
    private static final Method hashCodeMethod;
    private static final Method setTypeMethod;
    private static final Method writeReplaceMethod;
    private static final Method getScheduledStartTimeMethod;
    private static final Method equalsMethod;

    @Override
    @SneakyThrows
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone is protected, so its handle comes from Object.class via getDeclaredMethod;
        // @SneakyThrows lets the Throwable declared by intercept escape although only
        // CloneNotSupportedException is declared here.
        return ProxyConfiguration.InterceptorDispatcher.intercept(this, cloneMethod,
                new Object[0], null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public boolean equals(final Object o) {
        // The default is false rather than null because the result is cast to Boolean and unboxed;
        // a null default would throw NullPointerException while no interceptor is set.
        return (Boolean)ProxyConfiguration.InterceptorDispatcher.intercept(this, equalsMethod,
                new Object[]{o}, false, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public String toString() {
        return (String)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                toStringMethod, new Object[0], null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public int hashCode() {
        // As with equals, the default 0 keeps the Integer unboxing from failing while the
        // interceptor is still null.
        return (Integer)ProxyConfiguration.InterceptorDispatcher.intercept(this, hashCodeMethod,
                new Object[0], 0, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Execution.ExecutionType getType() {
        return (Execution.ExecutionType)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                getTypeMethod, new Object[0], null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public URI getCallbackUrl() {
        return (URI)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                getCallbackUrlMethod, new Object[0], null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Instant getScheduledStartTime() {
        return (Instant)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                getScheduledStartTimeMethod, new Object[0], null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Execution setCallbackUrl(final URI callbackUrl) {
        // Setters return whatever the interceptor returns, cast to Execution, so chained calls
        // continue on that result rather than necessarily on this proxy; with no interceptor the
        // result is null.
        return (Execution)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                setCallbackUrlMethod, new Object[]{callbackUrl}, null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Execution setScheduledStartTime(final Instant scheduledStartTime) {
        return (Execution)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                setScheduledStartTimeMethod, new Object[]{scheduledStartTime}, null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    protected boolean canEqual(final Object other) {
        return (Boolean)ProxyConfiguration.InterceptorDispatcher.intercept(this, canEqualMethod,
                new Object[]{other}, false, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Execution setType(final Execution.ExecutionType type) {
        return (Execution)ProxyConfiguration.InterceptorDispatcher.intercept(this, setTypeMethod,
                new Object[]{type}, null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Object writeReplace() {
        return ProxyConfiguration.InterceptorDispatcher.intercept(this,
                writeReplaceMethod, new Object[0], null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public LazyInitializer getHibernateLazyInitializer() {
        // This handle is looked up on the HibernateProxy interface, where the method is declared,
        // as is writeReplace.
        return (LazyInitializer)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                getHibernateLazyInitializerMethod, new Object[0], null, this.$$_hibernate_interceptor);
    }

    /**
     * The only writer of the interceptor field; callers must invoke it before relying on
     * delegation.
     */
    public void $$_hibernate_set_interceptor(ProxyConfiguration.Interceptor interceptor) {
        this.$$_hibernate_interceptor = interceptor;
    }

    static {
        try {
            // getMethod sees only public methods, so the protected canEqual needs
            // getDeclaredMethod on Execution.
            canEqualMethod = Execution.class.getDeclaredMethod("canEqual", Object.class);
            getHibernateLazyInitializerMethod = HibernateProxy.class
                    .getMethod("getHibernateLazyInitializer");
            getCallbackUrlMethod = Execution.class.getMethod("getCallbackUrl");
            toStringMethod = Execution.class.getMethod("toString");
            getTypeMethod = Execution.class.getMethod("getType");
            cloneMethod = Object.class.getDeclaredMethod("clone");
            setCallbackUrlMethod = Execution.class.getMethod("setCallbackUrl", URI.class);
            setScheduledStartTimeMethod = Execution.class.getMethod("setScheduledStartTime",
                    Instant.class);
            hashCodeMethod = Execution.class.getMethod("hashCode");
            setTypeMethod = Execution.class.getMethod("setType", Execution.ExecutionType.class);
            writeReplaceMethod = HibernateProxy.class.getMethod("writeReplace");
            getScheduledStartTimeMethod = Execution.class.getMethod("getScheduledStartTime");
            equalsMethod = Execution.class.getMethod("equals", Object.class);
        } catch (Throwable undeclared) {
            // rethrow always throws, but writing throw here tells the compiler the catch block
            // cannot complete normally, which keeps the static final fields definitely assigned; a
            // checked NoSuchMethodException escapes undeclared and class initialization fails.
            throw rethrow(undeclared);
        }
    }

    // Rethrows the given throwable unchanged, bypassing checked exception rules.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased at run time,
        // so a checked Throwable passes the compiler and is thrown as the same object.
        throw (T) thrown;
    }
}
