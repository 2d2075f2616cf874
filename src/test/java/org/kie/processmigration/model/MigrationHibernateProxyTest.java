/*
 * Exercises a Migration proxy against the database. One transaction stores a migration with one
 * report. Each proxy step then runs in its own new transaction, and a further fresh transaction
 * reads the row back to show that the change was committed. A second test shows that a proxy with
 * no interceptor answers defaults.
 */
package org.kie.processmigration.model;

import io.quarkus.narayana.jta.QuarkusTransaction;
import io.quarkus.test.junit.QuarkusTest;

import java.net.URI;
import java.util.function.Consumer;

import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.proxy.pojo.bytebuddy.ByteBuddyInterceptor;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

@QuarkusTest
class MigrationHibernateProxyTest {

    @Test
    void proxyReadsAndChangesTheStoredMigration() {
        MigrationDefinition definition = new MigrationDefinition().setExecution(new Execution()
                .setType(Execution.ExecutionType.ASYNC).setCallbackUrl(URI.create("http://localhost/done")));
        // The cascade on reports persists the new report along with the migration. The generated
        // id is returned so that later transactions can look up the row.
        Long id = QuarkusTransaction.requiringNew().call(() -> {
            Migration migration = new Migration(definition);
            migration.getReports().add(new MigrationReport());
            migration.persist();
            return migration.getId();
        });

        throughProxy(id, proxy -> {
            assertEquals(Execution.ExecutionStatus.CREATED, proxy.getStatus());
            assertEquals(definition, proxy.getDefinition());
            assertEquals(1, proxy.getReports().size());
            // Chaining through the proxy returns the proxy, not the loaded entity, so further
            // calls keep going through the interceptor.
            assertSame(proxy, proxy.start());
        });
        // This read happens outside the proxy's transaction, so it sees only what was committed.
        assertEquals(Execution.ExecutionStatus.STARTED, stored(id).getStatus());

        throughProxy(id, proxy -> proxy.fail(new IllegalStateException("process gone")));
        assertEquals("process gone", stored(id).getErrorMessage());

        // Deleting through the proxy also removes the report, because of the cascade.
        throughProxy(id, Migration::delete);
        assertNull(stored(id));
    }

    @Test
    void proxyWithoutInterceptorAnswersDefaults() {
        // Built without an interceptor, the proxy keeps no state of its own. Even the definition
        // passed in reads back as null, equals is false against itself and hashCode is zero.
        MigrationHibernateProxy proxy = new MigrationHibernateProxy(new MigrationDefinition());
        assertNull(proxy.getStatus());
        assertNull(proxy.getDefinition());
        assertFalse(proxy.equals(proxy));
        assertEquals(0, proxy.hashCode());
        assertFalse(proxy.isPersistent());
    }

    private static void throughProxy(Long id, Consumer<Migration> job) {
        QuarkusTransaction.requiringNew().call(() -> {
            // What Hibernate's proxy factory does: build the proxy, then install its interceptor.
            MigrationHibernateProxy proxy = new MigrationHibernateProxy();
            // The interceptor is bound to this id and to the session of the current transaction,
            // so the proxy loads and writes the stored row only while this call lasts.
            proxy.$$_hibernate_set_interceptor(new ByteBuddyInterceptor(Migration.class.getName(),
                    Migration.class, new Class<?>[]{HibernateProxy.class}, id,
                    Migration.class.getMethod("getId"), Migration.class.getMethod("setId", Long.class),
                    null, Migration.getEntityManager().unwrap(SharedSessionContractImplementor.class), true));
            job.accept(proxy);
            return null;
        });
    }

    private static Migration stored(Long id) {
        return QuarkusTransaction.requiringNew().call(() -> Migration.findById(id));
    }
}
