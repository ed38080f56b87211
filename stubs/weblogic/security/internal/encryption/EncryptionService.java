// Stand-in for the server's encryption service, which encrypts with the secret key of a domain.
package weblogic.security.internal.encryption;

/**
 * Encrypts bytes with the key of one domain; fails with an IllegalStateException when the bytes
 * cannot be processed with this key.
 */
public interface EncryptionService {
  public byte[] encryptBytes(byte[] clear);
}
