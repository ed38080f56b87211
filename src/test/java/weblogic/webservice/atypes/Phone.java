package weblogic.webservice.atypes;

/** Test input of autotype: a bean held by PhoneHolder, with a property of a nested class. */
public class Phone {
  private String number;
  private Ext ext;

  public String getNumber() { return number; }
  public void setNumber(String number) { this.number = number; }
  /**
   * The type of this property is the nested class, so autotype reaches Phone.Ext only through this
   * getter and setter pair.
   */
  public Ext getExt() { return ext; }
  public void setExt(Ext ext) { this.ext = ext; }

  /** a static nested bean: generated source must name it Phone.Ext, not Phone$Ext */
  public static class Ext {
    private String code;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
  }
}
