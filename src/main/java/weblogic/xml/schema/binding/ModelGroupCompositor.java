package weblogic.xml.schema.binding;

/**
 * The model group of a complex type's content: sequence, all or choice.
 * Compare with <code>==</code>.
 */
public final class ModelGroupCompositor {

  public static final ModelGroupCompositor SEQUENCE = new ModelGroupCompositor("sequence");
  public static final ModelGroupCompositor ALL = new ModelGroupCompositor("all");
  public static final ModelGroupCompositor CHOICE = new ModelGroupCompositor("choice");

  private final String name;

  /**
   * The constructor is private, so only the three constants ever exist, and == between them
   * compares correctly.
   */
  private ModelGroupCompositor(String name) {
    this.name = name;
  }

  /** The name; upper-cased it is the constant's name. */
  public String toString() {
    return name;
  }
}
