// Stand-in for the server's service that holds strings either in clear or encrypted with the
// domain's key.
package weblogic.security.internal.encryption;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

/**
 * Encrypts strings with an EncryptionService. An encrypted string is the marker "{AES}" followed
 * by the Base64 form of the encrypted UTF-8 bytes; any other string is clear text.
 */
public class ClearOrEncryptedService {
  private static final String MARKER = "{AES}";
  private EncryptionService service;

  public ClearOrEncryptedService(EncryptionService service) {
    this.service = service;
  }

  public boolean isEncrypted(String s) {
    return s.startsWith(MARKER);
  }

  public String encrypt(String clear) {
    return MARKER + Base64.getEncoder().encodeToString(service.encryptBytes(utf8(clear)));
  }

  private static byte[] utf8(String s) {
    try {
      return s.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e.toString());
    }
  }
}
