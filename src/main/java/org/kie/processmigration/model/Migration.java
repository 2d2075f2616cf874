/*
 * Persists one migration run with its definition, timestamps, status and reports. The constructor
 * stamps the creation time and sets CREATED. Start, complete, fail and cancel each stamp their own
 * time, set the status and return this, so calls chain. None of them checks the current status, so
 * the caller decides the order of transitions.
 */
package org.kie.processmigration.model;

import io.quarkus.hibernate.orm.panache.PanacheEntityBase;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Embedded;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToMany;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@Entity
public class Migration extends PanacheEntityBase {

    @Id
    @GeneratedValue
    private Long id;

    @Embedded
    private MigrationDefinition definition;

    private Instant createdAt;

    private Instant startedAt;

    private Instant finishedAt;

    private Instant cancelledAt;

    private String errorMessage;

    @Enumerated(EnumType.STRING)
    private Execution.ExecutionStatus status;

    /**
     * All operations cascade, so persisting or deleting a migration does the same to its reports.
     * The join column lives in the report table.
     */
    @OneToMany(cascade = CascadeType.ALL)
    @JoinColumn(name = "migration_id")
    private List<MigrationReport> reports = new ArrayList<>();

    public Migration() {
    }

    public Migration(MigrationDefinition definition) {
        this.definition = definition;
        this.createdAt = Instant.now();
        this.status = Execution.ExecutionStatus.CREATED;
    }

    public Migration start() {
        this.startedAt = Instant.now();
        this.status = Execution.ExecutionStatus.STARTED;
        return this;
    }

    /**
     * Null counts as no errors: Boolean.TRUE.equals(null) is false, so complete(null) ends
     * COMPLETED, and only TRUE gives FAILED.
     */
    public Migration complete(Boolean hasErrors) {
        this.finishedAt = Instant.now();
        this.status = Boolean.TRUE.equals(hasErrors) ? Execution.ExecutionStatus.FAILED
                : Execution.ExecutionStatus.COMPLETED;
        return this;
    }

    /**
     * Keeps only the exception's message, not its type or stack trace.
     */
    public Migration fail(Exception e) {
        this.finishedAt = Instant.now();
        this.errorMessage = e.getMessage();
        this.status = Execution.ExecutionStatus.FAILED;
        return this;
    }

    /**
     * Sets cancelledAt but leaves finishedAt as it was.
     */
    public Migration cancel() {
        this.cancelledAt = Instant.now();
        this.status = Execution.ExecutionStatus.CANCELLED;
        return this;
    }
}
