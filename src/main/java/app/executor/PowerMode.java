/*
 * Two power modes, passed to ExecutorFactory.newExecutor along with a thread factory.
 */
package app.executor;

public enum PowerMode {
    LOW_POWER,
    HIGH_SPEED
}
