// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks): only the members the app calls.
package com.google.android.gms.tasks;

/**
 * A finished task: the stand-in services answer at once, so listeners run when added.
 */
public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (isSuccessful()) listener.onSuccess(getResult());
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (!isSuccessful()) listener.onFailure(getException());
        return this;
    }

    /** The result, or the task's exception thrown as the given type when it is one. */
    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        Exception exception = getException();
        if (exception != null && exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        return getResult();
    }
}
