/*
 * Stands in for a Migration entity the same way. Every overridden method forwards to
 * InterceptorDispatcher as a reflective Method handle plus an argument array. This covers the
 * Migration getters and setters, the start, complete, fail and cancel calls, the Panache
 * persistence calls, and equals, hashCode, toString and clone. The interceptor field is filled
 * only by $$_hibernate_set_interceptor, so that call must come before any method can delegate;
 * until then each method yields its default. Method handles are looked up once in the static
 * initializer, and a failed lookup makes class initialization fail.
 */
package org.kie.processmigration.model;

import io.quarkus.hibernate.orm.panache.PanacheEntityBase;

import java.lang.reflect.Method;
import java.time.Instant;
import java.util.List;

import lombok.SneakyThrows;

import org.hibernate.proxy.HibernateProxy;
import org.hibernate.proxy.LazyInitializer;
import org.hibernate.proxy.ProxyConfiguration;

public class MigrationHibernateProxy extends Migration implements HibernateProxy, ProxyConfiguration {
    /**
     * Null after either constructor; only $$_hibernate_set_interceptor assigns it.
     */
    private ProxyConfiguration.Interceptor $$_hibernate_interceptor;
    private static final Method persistMethod;
    private static final Method setReportsMethod;
    private static final Method hashCodeMethod;
    private static final Method isPersistentMethod;
    private static final Method setCancelledAtMethod;
    private static final Method equalsMethod;
    private static final Method getDefinitionMethod;
    private static final Method getFinishedAtMethod;
    private static final Method persistAndFlushMethod;
    private static final Method setStatusMethod;
    private static final Method canEqualMethod;
    private static final Method writeReplaceMethod;
    private static final Method getErrorMessageMethod;
    private static final Method setDefinitionMethod;
    private static final Method getIdMethod;
    private static final Method getStartedAtMethod;
    private static final Method getHibernateLazyInitializerMethod;
    private static final Method getReportsMethod;
    private static final Method completeMethod;
    private static final Method setFinishedAtMethod;
    private static final Method getCancelledAtMethod;
    private static final Method startMethod;
    private static final Method setIdMethod;
    private static final Method cloneMethod;
    private static final Method setStartedAtMethod;
    private static final Method getCreatedAtMethod;
    private static final Method toStringMethod;
    private static final Method failMethod;
    private static final Method setErrorMessageMethod;
    private static final Method setCreatedAtMethod;
    private static final Method cancelMethod;
    private static final Method getStatusMethod;
    private static final Method deleteMethod;

    /**
     * Leaves the interceptor null, so nothing is delegated until it is installed.
     */
    public MigrationHibernateProxy() {
    }

    /**
     * Passes the definition to Migration's constructor; if that constructor calls any method
     * overridden here, the call runs with a null interceptor and gets the default value.
     */
    public MigrationHibernateProxy(MigrationDefinition definition) {
        super(definition);
    }

    @SneakyThrows
    protected Object clone() throws CloneNotSupportedException {
        // clone's handle comes from Object.class via getDeclaredMethod because the method is
        // protected; @SneakyThrows lets intercept's Throwable escape undeclared.
        return ProxyConfiguration.InterceptorDispatcher.intercept(this, cloneMethod,
                new Object[0], null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public void delete() {
        // delete, persist and persistAndFlush return void and discard the dispatcher's result;
        // their handles come from PanacheEntityBase, where they are declared.
        ProxyConfiguration.InterceptorDispatcher.intercept(this, deleteMethod,
                new Object[0], null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public boolean isPersistent() {
        // false, not null, is the default because the Boolean result is unboxed to boolean; null
        // would throw NullPointerException while no interceptor is set.
        return (Boolean)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                isPersistentMethod, new Object[0], false, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public void persist() {
        ProxyConfiguration.InterceptorDispatcher.intercept(this, persistMethod,
                new Object[0], null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public void persistAndFlush() {
        ProxyConfiguration.InterceptorDispatcher.intercept(this, persistAndFlushMethod,
                new Object[0], null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Migration complete(Boolean hasErrors) {
        // The handle was resolved with Boolean.class to match this boxed parameter; a lookup with
        // boolean.class would throw NoSuchMethodException. The returned Migration is the
        // interceptor's result, or null without one.
        return (Migration)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                completeMethod, new Object[]{hasErrors}, null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Migration cancel() {
        return (Migration)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                cancelMethod, new Object[0], null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public String getErrorMessage() {
        return (String)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                getErrorMessageMethod, new Object[0], null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public boolean equals(final Object o) {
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
        // The default 0 keeps the Integer unboxing from failing while the interceptor is still
        // null.
        return (Integer)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                hashCodeMethod, new Object[0], 0, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Migration start() {
        return (Migration)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                startMethod, new Object[0], null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Long getId() {
        // getId returns a boxed Long, so a null default is harmless here, unlike for the boolean
        // and int methods.
        return (Long)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                getIdMethod, new Object[0], null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Migration fail(Exception e) {
        // The exception travels as the single array element, and the handle, resolved with
        // Exception.class, identifies fail(Exception) to the interceptor.
        return (Migration)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                failMethod, new Object[]{e}, null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public MigrationDefinition getDefinition() {
        return (MigrationDefinition)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                getDefinitionMethod, new Object[0], null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Instant getCreatedAt() {
        return (Instant)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                getCreatedAtMethod, new Object[0], null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Instant getFinishedAt() {
        return (Instant)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                getFinishedAtMethod, new Object[0], null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Instant getStartedAt() {
        return (Instant)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                getStartedAtMethod, new Object[0], null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Instant getCancelledAt() {
        return (Instant)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                getCancelledAtMethod, new Object[0], null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Migration setDefinition(final MigrationDefinition definition) {
        // Like every setter here, the result is the interceptor's return value cast to Migration,
        // not necessarily this proxy, so chained calls continue on that value.
        return (Migration)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                setDefinitionMethod, new Object[]{definition}, null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Migration setCreatedAt(final Instant createdAt) {
        return (Migration)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                setCreatedAtMethod, new Object[]{createdAt}, null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Migration setFinishedAt(final Instant finishedAt) {
        return (Migration)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                setFinishedAtMethod, new Object[]{finishedAt}, null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Migration setStartedAt(final Instant startedAt) {
        return (Migration)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                setStartedAtMethod, new Object[]{startedAt}, null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Migration setCancelledAt(final Instant cancelledAt) {
        return (Migration)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                setCancelledAtMethod, new Object[]{cancelledAt}, null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Migration setErrorMessage(final String errorMessage) {
        return (Migration)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                setErrorMessageMethod, new Object[]{errorMessage}, null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    protected boolean canEqual(final Object other) {
        return (Boolean)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                canEqualMethod, new Object[]{other}, false, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public List<MigrationReport> getReports() {
        // Unchecked cast: only the raw List type is checked at run time, so a wrong element type
        // surfaces later, where elements are read.
        return (List<MigrationReport>)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                getReportsMethod, new Object[0], null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Migration setId(final Long id) {
        return (Migration)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                setIdMethod, new Object[]{id}, null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Execution.ExecutionStatus getStatus() {
        return (Execution.ExecutionStatus)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                getStatusMethod, new Object[0], null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Migration setReports(final List<MigrationReport> reports) {
        return (Migration)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                setReportsMethod, new Object[]{reports}, null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Migration setStatus(final Execution.ExecutionStatus status) {
        return (Migration)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                setStatusMethod, new Object[]{status}, null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public Object writeReplace() {
        return ProxyConfiguration.InterceptorDispatcher.intercept(this,
                writeReplaceMethod, new Object[0], null, this.$$_hibernate_interceptor);
    }

    @SneakyThrows
    public LazyInitializer getHibernateLazyInitializer() {
        // Looked up on the HibernateProxy interface, where this method and writeReplace are
        // declared.
        return (LazyInitializer)ProxyConfiguration.InterceptorDispatcher.intercept(this,
                getHibernateLazyInitializerMethod, new Object[0], null, this.$$_hibernate_interceptor);
    }

    /**
     * The only writer of the interceptor field; callers must invoke it before expecting
     * delegation.
     */
    public void $$_hibernate_set_interceptor(ProxyConfiguration.Interceptor interceptor) {
        this.$$_hibernate_interceptor = interceptor;
    }

    static {
        // Each lookup names the class that declares the method: PanacheEntityBase for the
        // persistence calls, HibernateProxy for writeReplace and getHibernateLazyInitializer,
        // Object for clone, and Migration for the rest. Parameter types must match the declared
        // ones exactly, or the lookup throws.
        try {
            persistMethod = PanacheEntityBase.class.getMethod("persist");
            setReportsMethod = Migration.class.getMethod("setReports", List.class);
            hashCodeMethod = Migration.class.getMethod("hashCode");
            isPersistentMethod = PanacheEntityBase.class.getMethod("isPersistent");
            setCancelledAtMethod = Migration.class.getMethod("setCancelledAt", Instant.class);
            equalsMethod = Migration.class.getMethod("equals", Object.class);
            getDefinitionMethod = Migration.class.getMethod("getDefinition");
            getFinishedAtMethod = Migration.class.getMethod("getFinishedAt");
            persistAndFlushMethod = PanacheEntityBase.class.getMethod("persistAndFlush");
            setStatusMethod = Migration.class.getMethod("setStatus", Execution.ExecutionStatus.class);
            // canEqual is protected and invisible to getMethod, so getDeclaredMethod on Migration
            // finds it.
            canEqualMethod = Migration.class.getDeclaredMethod("canEqual", Object.class);
            writeReplaceMethod = HibernateProxy.class.getMethod("writeReplace");
            getErrorMessageMethod = Migration.class.getMethod("getErrorMessage");
            setDefinitionMethod = Migration.class.getMethod("setDefinition", MigrationDefinition.class);
            getIdMethod = Migration.class.getMethod("getId");
            getStartedAtMethod = Migration.class.getMethod("getStartedAt");
            getHibernateLazyInitializerMethod = HibernateProxy.class.getMethod("getHibernateLazyInitializer");
            getReportsMethod = Migration.class.getMethod("getReports");
            completeMethod = Migration.class.getMethod("complete", Boolean.class);
            setFinishedAtMethod = Migration.class.getMethod("setFinishedAt", Instant.class);
            getCancelledAtMethod = Migration.class.getMethod("getCancelledAt");
            startMethod = Migration.class.getMethod("start");
            setIdMethod = Migration.class.getMethod("setId", Long.class);
            cloneMethod = Object.class.getDeclaredMethod("clone");
            setStartedAtMethod = Migration.class.getMethod("setStartedAt", Instant.class);
            getCreatedAtMethod = Migration.class.getMethod("getCreatedAt");
            toStringMethod = Migration.class.getMethod("toString");
            failMethod = Migration.class.getMethod("fail", Exception.class);
            setErrorMessageMethod = Migration.class.getMethod("setErrorMessage", String.class);
            setCreatedAtMethod = Migration.class.getMethod("setCreatedAt", Instant.class);
            cancelMethod = Migration.class.getMethod("cancel");
            getStatusMethod = Migration.class.getMethod("getStatus");
            deleteMethod = PanacheEntityBase.class.getMethod("delete");
        } catch (Throwable undeclared) {
            // Writing throw before rethrow tells the compiler this block cannot complete normally,
            // which keeps the static final handles definitely assigned; a checked
            // NoSuchMethodException leaves undeclared and class initialization fails.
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
