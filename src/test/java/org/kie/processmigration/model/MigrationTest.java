/*
 * Unit checks of Migration's status methods, run without a database.
 */
package org.kie.processmigration.model;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class MigrationTest {

    @Test
    void completeFailsOnlyWhenThereAreErrors() {
        assertEquals(Execution.ExecutionStatus.FAILED, completed(Boolean.TRUE).getStatus());
        assertEquals(Execution.ExecutionStatus.COMPLETED, completed(Boolean.FALSE).getStatus());
        // A null flag counts as no errors.
        assertEquals(Execution.ExecutionStatus.COMPLETED, completed(null).getStatus());
        // finishedAt is stamped even when the flag is null.
        assertNotNull(completed(null).getFinishedAt());
    }

    @Test
    void cancelMarksTheMigrationCancelled() {
        // Cancelling straight from CREATED works, because cancel does not look at the current
        // status.
        Migration migration = new Migration(new MigrationDefinition()).cancel();
        assertEquals(Execution.ExecutionStatus.CANCELLED, migration.getStatus());
        assertNotNull(migration.getCancelledAt());
    }

    /**
     * Passes through start first, so complete always follows STARTED in these cases.
     */
    private static Migration completed(Boolean hasErrors) {
        return new Migration(new MigrationDefinition()).start().complete(hasErrors);
    }
}
