/*
 * Contract for a component that is set up through a single init call.
 */
package app.init;

public interface Initializable {
    void init();
}
