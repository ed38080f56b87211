package weblogic.webservice.atypes;

/** Test input of autotype: a bean parameter of Directory. */
public class Person {
  /**
   * A single String property: the simplest bean parameter Directory takes.
   */
  private String name;

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
}
