package weblogic.webservice.atypes;

/** Test input of autotype: a bean returned by Directory. */
public class Address {
  private String street;
  private int zip;

  public String getStreet() { return street; }
  public void setStreet(String street) { this.street = street; }
  public int getZip() { return zip; }
  public void setZip(int zip) { this.zip = zip; }
}
