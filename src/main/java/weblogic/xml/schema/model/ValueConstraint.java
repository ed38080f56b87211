package weblogic.xml.schema.model;

/**
 * An immutable fixed or default value of an element or attribute; clones share instances.
 */
public class ValueConstraint {

  /** The kind of constraint; its XML string is the attribute name ("fixed" or "default"). */
  public static final class Type {
    public static final Type FIXED = new Type("fixed");
    public static final Type DEFAULT = new Type("default");

    private final String name;

    private Type(String name) {
      this.name = name;
    }

    public String toXMLString() {
      return name;
    }

    public String toString() {
      return name;
    }
  }

  /**
   * Both fields are final, so an instance shared between clones cannot change under either one.
   */
  private final Type type;
  private final String value;

  public ValueConstraint(Type type, String value) {
    this.type = type;
    this.value = value;
  }

  public Type getType() {
    return type;
  }

  public String getValue() {
    return value;
  }

  public String toString() {
    // Prints, for example, "fixed=0"; a null value prints as "fixed=null".
    return type + "=" + value;
  }
}
