package weblogic.xml.schema.model;

/**
 * The content type of a complex type: EMPTY, SIMPLE, MIXED or ELEMENT_ONLY. Values are compared
 * with ==.
 */
public final class ContentType {

  public static final ContentType EMPTY = new ContentType("EMPTY");
  public static final ContentType SIMPLE = new ContentType("SIMPLE");
  public static final ContentType MIXED = new ContentType("MIXED");
  public static final ContentType ELEMENT_ONLY = new ContentType("ELEMENT_ONLY");

  private final String name;

  /**
   * The constructor is private, so the four constants are the only instances, which is what makes
   * == comparison valid.
   */
  private ContentType(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
