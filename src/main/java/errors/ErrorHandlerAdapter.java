/*
 * Makes an ErrorHandler usable as an ErrorCallback. Errors go to ErrorHandler's static handleError
 * together with the stored reporter. Messages go to the shared ErrorCallbackDefaults
 * implementation.
 */
package errors;

public final class ErrorHandlerAdapter implements handlers.ErrorCallback {
  public final ErrorHandler reporter;

  public ErrorHandlerAdapter(ErrorHandler reporter) {
    this.reporter = reporter;
  }

  @Override
  public final void onError(Exception x) {
    ErrorHandler.handleError(reporter, x);
  }

  @Override public void reportMessage(Exception e, String str) {
    handlers.ErrorCallbackDefaults.reportMessage(this, e, str);
  }
}
