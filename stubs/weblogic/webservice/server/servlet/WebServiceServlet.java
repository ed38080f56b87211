// Stand-in for the server's web-service servlet, which serves a deployed service's pages and
// SOAP requests and is the host of the operation test page. Here it holds only the two constants
// the page prints: the alias and the password of the demo signing key.
package weblogic.webservice.server.servlet;

/**
 * The constants of the web-service servlet that the operation test page shows.
 */
public class WebServiceServlet {
  /** The alias of the key pair that signs messages on behalf of the test page. */
  public static final String DEMO_KEY = "demokey";

  /** The password of that key pair. */
  public static final String DEMO_KEY_PASSWORD = "demokeypassword";
}
