/*
 * Hands out one lazily created, cached tool factory per platform, from which callers obtain the
 * build tools declared by the abstract getters.
 */
package weblogic.webservice.tools.build;

import weblogic.webservice.tools.build.internal.J2MEBuildToolsFactory;
import weblogic.webservice.tools.build.internal.J2SEBuildToolsFactory;

/**
 * Factory to get instance of actual tools
 *
 */
public abstract class BuildToolsFactory {

  public static final String J2ME = "j2me";

  public static final String J2SE = "j2se";

  /**
   * Shared by both getInstance overloads, so the no-argument call and getInstance("j2se") return
   * the same object.
   */
  private static BuildToolsFactory j2se;
  
  private static BuildToolsFactory j2me;

  public static BuildToolsFactory getInstance() {

    // default = J2SE
    if (j2se != null) {
      return j2se;
    }

    j2se = new J2SEBuildToolsFactory();

    return j2se;
  }

  public static BuildToolsFactory getInstance(String platform) {
    // Matching ignores case, so "J2SE" and "j2Se" both select this branch.
    if (J2SE.equalsIgnoreCase(platform)) {
      if (j2se != null) {
        return j2se;
      }
      j2se = new J2SEBuildToolsFactory();
      return j2se;
    }

    if (J2ME.equalsIgnoreCase(platform)) {
      if (j2me != null) {
        return j2me;
      }
      j2me = new J2MEBuildToolsFactory();
      return j2me;
    }

    // Null and unknown names such as "j2ee" both end here, since equalsIgnoreCase returns false
    // for null; the message is empty.
    throw new IllegalArgumentException("");
  }

  public abstract Java2Schema getJava2Schema();

  public abstract Component2Schema getComponent2Schema();

  public abstract Schema2Java getSchema2Java();
  
  public abstract WSDL2Java getWSDL2Java();

  public abstract WSDL2JavaService getWSDL2JavaService();

  public abstract WSPackager getWSPackager();

  public abstract WSDLGen getWSDLGen();
  
  public abstract ClientGen getClientGen();

  public abstract EncryptPass getEncryptPass();

}
