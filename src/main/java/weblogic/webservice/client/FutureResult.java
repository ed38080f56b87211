package weblogic.webservice.client;

/**
 * The pending result of a call started by a stub's start&lt;Operation&gt; method, which runs the
 * call on a thread of its own. get() waits for it and returns the result or throws what the call
 * threw.
 */
public class FutureResult {
  private boolean done;
  private Object result;
  private Exception exception;

  FutureResult() {
  }

  synchronized void setResult(Object result) {
    this.result = result;
    // done is set under the lock before notifyAll, so a null result still counts as finished.
    done = true;
    notifyAll();
  }

  synchronized void setException(Exception exception) {
    this.exception = exception;
    done = true;
    notifyAll();
  }

  /** Waits for the end of the call and returns its result, or throws its exception. */
  public synchronized Object get() throws Exception {
    // Loops because wait() can return without a notify.
    while (!done) {
      wait();
    }
    if (exception != null) {
      throw exception;
    }
    return result;
  }
}
