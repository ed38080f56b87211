// Stand-in for the server's per-domain security store: here a secret AES key kept in the file
// SerializedSystemIni.dat of the domain folder, made on first use.
package weblogic.security.internal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import weblogic.security.internal.encryption.EncryptionService;

/**
 * Gives the encryption service of a domain folder. The key is read from the folder's key file;
 * when there is none, a new random key is made and written there (the folder is created).
 */
public final class SerializedSystemIni {
  public static final String KEY_FILE = "SerializedSystemIni.dat";
  private static final int KEY_BYTES = 16;

  private SerializedSystemIni() {
  }

  /**
   * Returns the service encrypting with the key of domainDir. Failures to read or make the key
   * are thrown as IllegalStateException.
   */
  public static EncryptionService getEncryptionService(String domainDir) {
    try {
      return new AESService(loadOrCreateKey(new File(domainDir, KEY_FILE)));
    } catch (IOException e) {
      throw new IllegalStateException("Can not read or create the key of domain " + domainDir
        + ": " + e);
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException("Can not create the key of domain " + domainDir + ": " + e);
    }
  }

  private static SecretKey loadOrCreateKey(File keyFile)
    throws IOException, GeneralSecurityException {
    if (keyFile.exists()) {
      byte[] key = new byte[KEY_BYTES];
      InputStream in = new FileInputStream(keyFile);
      try {
        int n = 0;
        while (n < key.length) {
          int r = in.read(key, n, key.length - n);
          if (r < 0) {
            throw new IOException("Key file " + keyFile + " is too short");
          }
          n += r;
        }
      } finally {
        in.close();
      }
      return new SecretKeySpec(key, "AES");
    }
    KeyGenerator gen = KeyGenerator.getInstance("AES");
    gen.init(KEY_BYTES * 8);
    SecretKey key = gen.generateKey();
    File dir = keyFile.getAbsoluteFile().getParentFile();
    if (!dir.exists() && !dir.mkdirs()) {
      throw new IOException("Can not create " + dir);
    }
    OutputStream out = new FileOutputStream(keyFile);
    try {
      out.write(key.getEncoded());
    } finally {
      out.close();
    }
    return key;
  }

  /**
   * AES in GCM mode; the random nonce is put before the encrypted bytes.
   */
  private static class AESService implements EncryptionService {
    private static final int NONCE_BYTES = 12;
    private static final int TAG_BITS = 128;
    private SecretKey key;
    private SecureRandom random = new SecureRandom();

    AESService(SecretKey key) {
      this.key = key;
    }

    public byte[] encryptBytes(byte[] clear) {
      try {
        byte[] nonce = new byte[NONCE_BYTES];
        random.nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, nonce));
        byte[] body = cipher.doFinal(clear);
        byte[] result = new byte[nonce.length + body.length];
        System.arraycopy(nonce, 0, result, 0, nonce.length);
        System.arraycopy(body, 0, result, nonce.length, body.length);
        return result;
      } catch (GeneralSecurityException e) {
        throw new IllegalStateException("Encryption failed: " + e);
      }
    }
  }
}
