package weblogic.xml.schema.model;

/**
 * Models form choices, which can either be QUALIFIED or UNQUALIFIED.
 * Internally has string constants for those values, and also has a
 * conversion method that creates the objects from strings. In addition,
 * has a name field containing the string value of the name.
 */
public final class FormChoice
{
   public static final FormChoice QUALIFIED = new FormChoice("qualified");
   public static final FormChoice UNQUALIFIED = new FormChoice("unqualified");

   private String name;

   /**
    * A null or unrecognised value returns null. The comparison is case-sensitive, so "Qualified"
    * is rejected.
    */
   public static FormChoice fromXMLString(String str)
   {
      if (QUALIFIED.name.equals(str))
      {
         return QUALIFIED;
      }
      else if (UNQUALIFIED.name.equals(str))
      {
         return UNQUALIFIED;
      }
      else
      {
         return null;
      }
   }
   
   public String toXMLString()
   {
   	return name;
   }

   private FormChoice(String name)
   {
      this.name = name;
   }

   public String getName()
   {
      return name;
   }
   
   public String toString()
   {
      return name;
   }
}
