package weblogic.webservice.atypes;

/** Test input of autotype: a fault with two properties, so it gets a schema type. */
public class LookupFault extends Exception {
  private String key;
  private int code;

  /**
   * There are no setters, so the properties can be read only through the getters.
   */
  public LookupFault(String key, int code) {
    this.key = key;
    this.code = code;
  }

  public String getKey() { return key; }
  public int getCode() { return code; }
}
