/*
 * Hook that receives an open SupportDatabase so it can configure it.
 */
package app.sqlite;

public interface DatabaseConfigurator {
    void onConfigure(SupportDatabaseOpenHelper.SupportDatabase supportDatabase);
}
