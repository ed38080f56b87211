package weblogic.webservice.atypes;

/** Test input of autotype -javaComponents: a service using each kind of type. */
public class Directory {
  /**
   * Takes a bean, takes a holder, returns a bean and throws a fault.
   */
  public Address lookup(Person who, PhoneHolder phone) throws LookupFault {
    return null;
  }

  public void clear(int all) throws NoEntry {
  }

  public String[] names(int[] ids) {
    return null;
  }
}
