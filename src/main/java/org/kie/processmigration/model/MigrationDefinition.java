/*
 * Wraps the Execution settings so that their columns embed in the migration's own table row.
 */
package org.kie.processmigration.model;

import jakarta.persistence.Embeddable;
import jakarta.persistence.Embedded;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@Embeddable
public class MigrationDefinition {

    @Embedded
    private Execution execution;
}
