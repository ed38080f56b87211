package weblogic.xml.security.specs;

/**
 * The &lt;usernameTokenSpec&gt; of a security spec: messages carry a user name and password.
 */
public class UsernameTokenSpec {
}
