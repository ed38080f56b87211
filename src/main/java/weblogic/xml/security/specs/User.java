package weblogic.xml.security.specs;

/**
 * The &lt;user&gt; of the security element: the user the service runs its security as.
 */
public class User extends EntityDescriptor {
}
