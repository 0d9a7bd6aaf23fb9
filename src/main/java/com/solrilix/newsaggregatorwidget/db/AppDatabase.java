/*
 * Keeps one shared database object for the "Feed.db" file and builds it lazily on first request,
 * with ten migration objects registered in order. Callers go through getDatabase, which passes the
 * Context to the companion's getOrCreate. That method uses double-checked locking on the
 * companion, so concurrent first calls build only one instance, which it stores in the volatile
 * static field. The subclass in AppDatabase_Impl supplies the two abstract DAO getters.
 */
package com.solrilix.newsaggregatorwidget.db;

import android.content.Context;

import androidx.room.i_2;
import androidx.room.j_2;

import com.solrilix.newsaggregatorwidget.db.dao.GroupDao;
import com.solrilix.newsaggregatorwidget.db.dao.WidgetDao;

import j.z.d.g_2;

public abstract class AppDatabase extends j_2 {

    public static final Companion companion = new Companion(null);

    /**
     * Volatile so that a thread reading a non-null value outside the lock sees a fully built
     * object.
     */
    private static volatile AppDatabase instance;

    public static final AppDatabase getInstance() {
        return instance;
    }

    /**
     * getOrCreate writes this while holding the companion's lock; any other caller replaces the
     * shared instance for every later reader.
     */
    public static final void setInstance(AppDatabase instance) {
        AppDatabase.instance = instance;
    }

    public static final AppDatabase getDatabase(Context context) {
        return companion.getOrCreate(context);
    }

    public abstract GroupDao getGroupDao();
    public abstract WidgetDao getWidgetDao();

    public static final class Companion {

        private Companion() {
        }


        /**
         * Takes an unused marker argument; the static companion field is created through it with
         * null.
         */
        public Companion(g_2 marker) {
            this();
        }

        private final AppDatabase buildDatabase(Context context) {
            j_2.a builder = i_2.a(context, AppDatabase.class, "Feed.db");
            // Migrations 1 to 10 are handed over in ascending order, one call with all ten.
            builder.b(Migrations.getMigration1(),
                    Migrations.getMigration2(),
                    Migrations.getMigration3(),
                    Migrations.getMigration4(),
                    Migrations.getMigration5(),
                    Migrations.getMigration6(),
                    Migrations.getMigration7(),
                    Migrations.getMigration8(),
                    Migrations.getMigration9(),
                    Migrations.getMigration10()

            );

            builder.c();


            j_2 database = builder.d();
            j.z.d.j_2.b(database, "Room.databaseBuilder(con…                 .build()");
            // The cast holds because the builder was created for AppDatabase.class.
            return (AppDatabase) database;
        }

        public final AppDatabase getOrCreate(Context context) {
            j.z.d.j_2.f(context, "context");
            AppDatabase instance = AppDatabase.getInstance();
            if (instance == null) {
                synchronized (this) {
                    // Second read inside the lock: another thread may have built and stored the
                    // instance while this one waited, and without it a second database object
                    // would be built.
                    instance = AppDatabase.getInstance();
                    if (instance == null) {
                        instance = AppDatabase.companion.buildDatabase(context);
                        AppDatabase.setInstance(instance);
                    }
                }
            }
            return instance;
        }
    }


}
