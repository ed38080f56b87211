package weblogic.xml.security.specs;

/**
 * A &lt;securitySpec id&gt; of the security element: what a message referring to it must carry.
 * Each getter is null when the spec has no such part.
 */
public class SecuritySpec {
  /**
   * All three stay null until a matching child is read.
   */
  private UsernameTokenSpec usernameTokenSpec;
  private SignatureSpec signatureSpec;
  private BinarySecurityTokenSpec binarySecurityTokenSpec;

  /** The &lt;usernameTokenSpec&gt;: the message carries a user name and password. */
  public UsernameTokenSpec getUsernameTokenSpec() {
    return usernameTokenSpec;
  }

  /**
   * Package-private so only SecurityDD fills a spec while reading; a second child of the same kind
   * replaces the first.
   */
  void setUsernameTokenSpec(UsernameTokenSpec usernameTokenSpec) {
    this.usernameTokenSpec = usernameTokenSpec;
  }

  /** The &lt;signatureSpec&gt;: the message is signed. */
  public SignatureSpec getSignatureSpec() {
    return signatureSpec;
  }

  void setSignatureSpec(SignatureSpec signatureSpec) {
    this.signatureSpec = signatureSpec;
  }

  /** The &lt;binarySecurityTokenSpec&gt;: the message carries a binary token (a certificate). */
  public BinarySecurityTokenSpec getBinarySecurityTokenSpec() {
    return binarySecurityTokenSpec;
  }

  void setBinarySecurityTokenSpec(BinarySecurityTokenSpec binarySecurityTokenSpec) {
    this.binarySecurityTokenSpec = binarySecurityTokenSpec;
  }
}
