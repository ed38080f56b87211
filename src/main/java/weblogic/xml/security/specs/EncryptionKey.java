package weblogic.xml.security.specs;

/**
 * The &lt;encryptionKey&gt; of the security element: the key pair messages are encrypted for.
 */
public class EncryptionKey extends EntityDescriptor {
}
