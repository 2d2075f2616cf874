/*
 * A report row with only the generated id that PanacheEntity supplies, linked to its migration by
 * a join column.
 */
package org.kie.processmigration.model;

import io.quarkus.hibernate.orm.panache.PanacheEntity;

import jakarta.persistence.Entity;

@Entity
public class MigrationReport extends PanacheEntity {
}
