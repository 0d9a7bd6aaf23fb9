/*
 * Lets an object receive the StatementFactory it should use to compile statements.
 */
package app.sqlite;

public interface FactoryAware {
    void setFactory(StatementFactory factory);
}
