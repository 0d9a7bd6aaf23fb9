// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks): only the members the app calls.
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(final TResult result) {
        return new Finished<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new Finished<>(null, e);
    }

    /** The task's result; its failure is thrown wrapped, as the real await does. */
    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException {
        // This stub has no main-thread check, though the library's await throws
        // IllegalStateException on the main thread.
        if (!task.isSuccessful()) throw new ExecutionException(task.getException());
        return task.getResult();
    }

    private static final class Finished<TResult> extends Task<TResult> {
        private final TResult result;
        private final Exception exception;

        Finished(TResult result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public boolean isComplete() {
            return true;
        }

        @Override
        public boolean isSuccessful() {
            return exception == null;
        }

        @Override
        public TResult getResult() {
            // A failed task throws IllegalStateException here, whereas the library throws
            // RuntimeExecutionException.
            if (exception != null) throw new IllegalStateException(exception);
            return result;
        }

        @Override
        public Exception getException() {
            return exception;
        }
    }
}
