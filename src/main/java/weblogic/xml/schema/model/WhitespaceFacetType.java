package weblogic.xml.schema.model;

/**
 * The values of the whiteSpace facet: PRESERVE, REPLACE or COLLAPSE. toString() returns the facet
 * value, whose upper-case form is the constant's name (generated code relies on this).
 */
public final class WhitespaceFacetType {

  public static final WhitespaceFacetType PRESERVE = new WhitespaceFacetType("preserve");
  public static final WhitespaceFacetType REPLACE = new WhitespaceFacetType("replace");
  public static final WhitespaceFacetType COLLAPSE = new WhitespaceFacetType("collapse");

  private final String name;

  private WhitespaceFacetType(String name) {
    this.name = name;
  }

  /** the facet value: "preserve", "replace" or "collapse" */
  public String getName() {
    return name;
  }

  /**
   * Must stay equal to getName(), because upper-casing it gives the constant name, as "collapse"
   * gives COLLAPSE.
   */
  public String toString() {
    return name;
  }
}
