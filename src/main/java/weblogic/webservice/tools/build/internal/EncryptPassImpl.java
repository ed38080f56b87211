/*
 * Encrypts the passwords held in one web service's security settings inside a web-services ear.
 * run() validates settings, builds an encryption service from the domain directory, unpacks the
 * ear into a temp directory and opens the named war, then doEncrypt() reads the deployment
 * descriptor, picks the service, rewrites the user, encryption-key and signing-key passwords and
 * stores the security section back. The war and ear are then saved and the working copies removed.
 * earFile is required; warName, serviceName, domain and logger have defaults.
 */
package weblogic.webservice.tools.build.internal;

import java.io.File;
import java.io.IOException;

import weblogic.management.descriptors.webservice.WebServiceMBean;
import weblogic.management.descriptors.webservice.WebServicesMBean;
import weblogic.security.internal.SerializedSystemIni;
import weblogic.security.internal.encryption.ClearOrEncryptedService;
import weblogic.security.internal.encryption.EncryptionService;
import weblogic.webservice.tools.build.BuildLogger;
import weblogic.webservice.tools.build.EncryptPass;
import weblogic.webservice.tools.build.WSBuildException;
import weblogic.webservice.util.WebServiceEarFile;
import weblogic.webservice.util.WebServiceJarException;
import weblogic.webservice.util.WebServiceWarFile;
import weblogic.xml.security.specs.EncryptionKey;
import weblogic.xml.security.specs.EntityDescriptor;
import weblogic.xml.security.specs.SecurityDD;
import weblogic.xml.security.specs.SignatureKey;
import weblogic.xml.security.specs.User;
import weblogic.xml.stream.XMLInputOutputStream;
import weblogic.xml.stream.XMLOutputStreamFactory;
import weblogic.xml.xmlnode.XMLNode;

public class EncryptPassImpl implements EncryptPass {
  private File earFile;
  private String warName;
  private String serviceName;
  private BuildLogger logger;
  private WebServiceEarFile workingEar;
  private WebServiceWarFile workingWar;
  private ClearOrEncryptedService encrypter;
  /**
   * Directory given to SerializedSystemIni for the encryption service; starts as the JVM's working
   * directory (user.dir) unless setDomain replaces it.
   */
  private String domainDir;

  public EncryptPassImpl() {
    domainDir = System.getProperty("user.dir");
  }

  public void setEarFile(File earFile) {
    this.earFile = earFile;
  }

  public void setWarName(String warName) {
    this.warName = warName;
  }

  public void setServiceName(String serviceName) {
    this.serviceName = serviceName;
  }
  
  public void setDomain(String domainDir) {
    this.domainDir = domainDir;
  }

  public void setLogger(BuildLogger logger) {
    this.logger = logger;
  }

  public boolean run() throws WSBuildException {
    validateParameters();
    initEncryptionService();

    try {
      // The ear is unpacked under Utils.getTempDir(), and the war's presence is checked in the
      // exploded tree before it is opened.
      workingEar = new WebServiceEarFile(Utils.getTempDir(), earFile,
        warName);
      File theWar = new File(workingEar.getExploded(), warName);
      if (!theWar.exists()) {
        String msg = warName + " doesn't exist in " +
          earFile.getAbsolutePath() + ".";

        // The hint is added only for the default war name, which validateParameters fills in when
        // none was set.
        if ("web-services.war".equals(warName)) {
          msg += " Did you forget to specify warName?";
        }
        throw new WSBuildException(msg);
      }
      workingWar = workingEar.getWSWar();

      doEncrypt();

      workingWar.save();
      workingEar.save();

    } catch (IOException e) {
      throw new WSBuildException(e);
    } catch (WebServiceJarException e) {
      // The nested cause, when present, is unwrapped so the WSBuildException reports it directly.
      if (e.getNested() != null) {
        throw new WSBuildException(e.getNested());
      } else {
        throw new WSBuildException(e);
      }
    } finally {
      // Working copies are removed whether the run succeeded or failed; removal errors are ignored
      // so they cannot replace the exception already in flight.
      if (workingWar != null) {
        try {
          workingWar.remove();
        } catch (IOException ex) {
          // nothing
        }
      }

      if (workingEar != null) {
        try {
          workingEar.remove();
        } catch (IOException ex) {
          // nothing
        }
      }
    }

    return true;
  }
  
  private void initEncryptionService() {
    // Must run before doEncrypt, because encrypt() uses this.encrypter for both the isEncrypted
    // check and the encryption itself.
    EncryptionService enc = SerializedSystemIni.getEncryptionService(domainDir);
    this.encrypter = new ClearOrEncryptedService(enc);
  }

  private void validateParameters() {
    if (logger == null) {
      logger = new DefaultBuildLogger();
    }

    if (earFile == null) {
      // These are unchecked java.lang.AssertionError, so they leave run() without being wrapped in
      // WSBuildException.
      throw new AssertionError("earFile can't be null");
    }

    if (!earFile.exists()) {
      throw new AssertionError("Web service earFile doesn't exist.");
    }

    if (warName == null) {
      warName = "web-services.war";
    }

    logger.logVerbose("Finished EncryptPass parameter validation");
  }

  private WebServiceMBean getWebServiceMBean(WebServicesMBean wsdd)
    throws WSBuildException {
    if (wsdd == null) {
      throw new WSBuildException("Can not find a web-services.xml file in " +
        "webapp \"" + warName + "\" of the ear \"" +
        earFile.getAbsolutePath() + "\".");
    }
    WebServiceMBean[] services = wsdd.getWebServices();

    if (services == null || services.length == 0) {
      throw new WSBuildException("Can not find any service " +
        "in the Web Service deployment descriptor");
    }

    // With no serviceName the first service is chosen and its name recorded for later messages;
    // otherwise the first exact, case-sensitive name match wins, and no match throws.
    if (serviceName == null) {
      this.serviceName = services[0].getWebServiceName();
      return services[0];
    } else {
      for (int i = 0; i < services.length; i++) {
        if (serviceName.equals(services[i].getWebServiceName())) {
          this.serviceName = services[i].getWebServiceName();
          return services[i];
        }
      }
    }

    throw new WSBuildException("Can not find service \"" + serviceName + "\" " +
      "in the Web Service deployment descriptor.");
  }

  private void doEncrypt()
    throws WSBuildException, WebServiceJarException, IOException {
    WebServicesMBean wsdd = workingWar.getWSDD();
    WebServiceMBean service = getWebServiceMBean(wsdd);

    if (service.getSecurity() == null) {
      throw new WSBuildException("Service \"" + serviceName + "\" doesn't " +
        "define any security.");
    }

    SecurityDD securityDD = new SecurityDD(service.getSecurity().stream());

    encryptPasswords(securityDD);

    //Store result into Security Node
    XMLInputOutputStream xios = XMLOutputStreamFactory.newInstance().newInputOutputStream();
    // Serializing into an input-output stream lets the same events be read straight back into a
    // new XMLNode, which replaces the service's old security node.
    securityDD.toXML(xios);

    XMLNode secDD = new XMLNode();
    secDD.read(xios);
    service.setSecurity(secDD);

    // save the WS dd
    workingWar.writeDD(wsdd);
  }

  private void encryptPasswords(SecurityDD securityDD) {
    // Each of the three entities is handled on its own; one that is absent or has no password is
    // logged and skipped.
    encrypt(securityDD.getUser());
    encrypt(securityDD.getEncryptionKey());
    encrypt(securityDD.getSigningKey());
  }

  private void encrypt(EntityDescriptor d) {
    if (d == null) {
      logger.logVerbose("No " + getName(d) + " was found");
      return;
    }

    String password = d.getPassword();
    if (password == null) {
      logger.logVerbose(getName(d) + " did not contain a password");
      return;
    }

    // Passwords already encrypted are left unchanged, so running the pass again on the same ear
    // does not encrypt twice.
    if (encrypter.isEncrypted(password)) {
      logger.logVerbose(getName(d) + " contained an encrypted password");
      return;
    } else {
      String encPassword = encrypter.encrypt(password);
      logger.logVerbose("Replaced password for " + getName(d) +
        " with encrypted password: " + encPassword);
      d.setPassword(encPassword);
    }
  }

  /**
   * Maps the descriptor's class to the name used in log messages; any other value, null included,
   * gives the placeholder.
   */
  private static final String getName(EntityDescriptor d) {
    if (d instanceof User) {
      return "user";
    } else if (d instanceof SignatureKey) {
      return "signatureKey";
    } else if (d instanceof EncryptionKey) {
      return "encryptionKey";
    } else {
      return "<unknown tag>";
    }
  }
}
