package weblogic.xml.security.specs;

/**
 * The &lt;signatureSpec&gt; of a security spec: messages are signed.
 */
public class SignatureSpec {
}
