package weblogic.webservice.tools.build.internal;

import weblogic.webservice.tools.build.ClientGen;

/**
 *  Build tools for the J2ME target.
 *
 */
public class J2MEBuildToolsFactory extends J2SEBuildToolsFactory {

  /**
   * Returns a new <code>ClientGen</code> (client-generation)
   * build component.
   */
  public ClientGen getClientGen() {
    // Same as the J2SE client generator but with J2ME mode turned on.
    ClientGenImpl cg = new ClientGenImpl();
    cg.setJ2ME( true );
    return cg;
  }

}
