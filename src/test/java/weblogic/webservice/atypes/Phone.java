package weblogic.webservice.atypes;

/** Test input of autotype: a bean held by PhoneHolder. */
public class Phone {
  private String number;

  public String getNumber() { return number; }
  public void setNumber(String number) { this.number = number; }
}
