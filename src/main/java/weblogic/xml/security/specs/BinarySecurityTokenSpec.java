package weblogic.xml.security.specs;

/**
 * The &lt;binarySecurityTokenSpec&gt; of a security spec: messages carry a binary security token.
 */
public class BinarySecurityTokenSpec {
}
