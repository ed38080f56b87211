package weblogic.webservice.atypes;

/** Test input of autotype: a fault with one simple property, so it gets no schema type. */
public class NoEntry extends Exception {
  private String who;

  /**
   * A single String property and no setter. Compare LookupFault, which has two properties.
   */
  public NoEntry(String who) {
    this.who = who;
  }

  public String getWho() { return who; }
}
