import weblogic.webservice.WebServiceLogger;

/**
 * Logs three catalogued messages through WebServiceLogger: one without arguments, one with
 * strings and one with a Throwable. Each message goes to standard error with its id; the id each
 * method returns is printed to standard output.
 *
 * Run: java -cp "target/classes:target/lib/*" examples/LoggerExample.java
 */
public class LoggerExample
{
  public static void main(String[] args) {
    // Each call logs to standard error and returns the message id, which is printed here.
    String id = WebServiceLogger.logWebServiceStartup();
    System.out.println("returned " + id);

    id = WebServiceLogger.logSuccessfulDeployment("/hello", "http://127.0.0.1:7001", "hello.ear");
    System.out.println("returned " + id);

    // The Throwable travels with the message.
    id = WebServiceLogger.logExceptionInRequestHandler("SignatureHandler",
        new IllegalStateException("no signing key"));
    System.out.println("returned " + id);
  }
}
