package weblogic.webservice.atypes;

import javax.xml.rpc.holders.Holder;

/** Test input of autotype: an in-out parameter of Directory. */
public class PhoneHolder implements Holder {
  /**
   * A public field named value, the way javax.xml.rpc holders carry their content.
   */
  public Phone value;
}
