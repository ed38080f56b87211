/*
 * Holds the three attribute use keywords as shared instances that callers can compare by
 * reference. fromXMLString turns an attribute string into one of them, and toXMLString gives the
 * keyword back.
 */
package weblogic.xml.schema.model;

/**
 * An enumerated type, for "required", "optional" or "prohibited".
 */
public class AttributeUses
{
   public static final AttributeUses REQUIRED = new AttributeUses("required");
   public static final AttributeUses OPTIONAL = new AttributeUses("optional");
   public static final AttributeUses PROHIBITED =
      new AttributeUses("prohibited");

   private final String name;

   /**
    * Matching is exact and case-sensitive. A null argument throws NullPointerException, because
    * equals is called on it.
    */
   public static AttributeUses fromXMLString(String str)
   {
      if (str.equals(REQUIRED.name))
      {
         return REQUIRED;
      }
      else if (str.equals(OPTIONAL.name))
      {
         return OPTIONAL;
      }
      else if (str.equals(PROHIBITED.name))
      {
        return PROHIBITED;
      }
      else
      {
         // Any other spelling, such as "Required", yields null rather than an exception, so
         // callers must check the result.
         return null;
      }
   }

   public String toXMLString()
   {
      return name;
   }

   private AttributeUses(String name)
   {
      this.name = name;
   }

   public String toString()
   {
      return name;
   }
}
