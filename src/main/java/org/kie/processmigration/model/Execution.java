/*
 * Holds how a migration runs: a sync or async type, a callback URI and a scheduled start time,
 * stored as columns of whatever embeds it; it also defines the status values that Migration moves
 * through.
 */
package org.kie.processmigration.model;

import java.net.URI;
import java.time.Instant;

import jakarta.persistence.Embeddable;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@Embeddable
public class Execution {

    public enum ExecutionType {
        SYNC,
        ASYNC
    }

    public enum ExecutionStatus {
        CREATED,
        STARTED,
        COMPLETED,
        FAILED,
        CANCELLED
    }

    /**
     * Stored as the constant's name, so renaming a constant breaks rows already saved, while
     * reordering the constants does not.
     */
    @Enumerated(EnumType.STRING)
    private ExecutionType type;

    private URI callbackUrl;

    private Instant scheduledStartTime;
}
