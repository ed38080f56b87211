package weblogic.xml.security.specs;

/**
 * The &lt;signatureKey&gt; of the security element: the key pair messages are signed with.
 */
public class SignatureKey extends EntityDescriptor {
}
