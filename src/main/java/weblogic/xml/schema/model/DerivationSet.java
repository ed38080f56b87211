package weblogic.xml.schema.model;

import java.util.Iterator;
import java.util.List;

import weblogic.xml.util.WhitespaceUtils;

/**
 * Helper class for the "final" attribute. Used both on ComplexType
 * declarations as well as on element declarations. Most of the fields
 * are booleans which have a "true" value only if they appear in the list.
 */
public class DerivationSet
{
	/**
	 * Every instance is one of these five constants, because fromXMLString only returns them.
	 * toXMLString depends on this.
	 */
	public static final DerivationSet NONE = new DerivationSet(false, false, false);
	public static final DerivationSet ALL = new DerivationSet(true, true, true);
	public static final DerivationSet EXTENSION = new DerivationSet(false, true, false);
	public static final DerivationSet RESTRICTION = new DerivationSet(false, false, true);
	public static final DerivationSet EXTENSION_RESTRICTION =
	                   new DerivationSet(false, true, true);
	
	private boolean all;
	private boolean extension;
	private boolean restriction;
	
	private static final String NONE_STR = "";
	private static final String ALL_STR = "#all";
	private static final String RESTRICTION_STR = "restriction";
	private static final String EXTENSION_STR = "extension";
	private static final String EXTENSION_RESTRICTION_STR = EXTENSION_STR + " " + RESTRICTION_STR;
	
	/**
	 * Because of the final constants ALL and NONE this class is immutable
	 * and needs to be constructed with all of the information up front.
	 * Note that the constants use this variant of the constructor.
	 * 
	 * @param textAll true if all items are final
	 * @param textExtension true if extension derivation is final
	 * @param textRestriction true if restriction is final
	 */
	private DerivationSet(boolean textAll, boolean textExtension, boolean textRestriction)
	{
		all = textAll;
		extension = textExtension;
		restriction = textRestriction;
	}
	
	/**
	 * This method will be used to create an instance based on the value of
	 * the "final" string in the schema file, taken from the xml final
	 * attribute.
	 * 
	 * @param str
	 *          the "final" attribute from the xml that needs to be parsed
	 * @return a DerivationSet representing that state, or null if an
	 *         unknown item appears in the list
	 */
	public static DerivationSet fromXMLString(String str)
	{
		if (str == null)
		{
			return NONE;
		}
		else
		{
			List list = WhitespaceUtils.splitOnXMLWhiteSpace(str);
			if (list.isEmpty())
			{
				return NONE;
			}
			else if (list.size() == 1 && ALL_STR.equals(list.get(0)))
			{
				return ALL;
			}
			else
			{
				boolean textExtension = false;
				boolean textRestriction = false;
				// Repeated items are allowed. Output order is always "extension restriction",
				// whatever order the input had.
				for (Iterator iter = list.iterator(); iter.hasNext(); /* NOTHING */)
				{
					String val = (String) iter.next();
					if (EXTENSION_STR.equals(val))
					{
						textExtension = true;
					}
					else if (RESTRICTION_STR.equals(val))
					{
						textRestriction = true;
					}
					else
					{
						// An unknown token rejects the whole value.
						return null;
					}
				}
				if (textExtension && textRestriction)
					return EXTENSION_RESTRICTION;
				else if (textExtension)
					return EXTENSION;
				else if (textRestriction)
					return RESTRICTION;
				else
					return NONE;
			}
		}
	}
	
	/**
	 * This target method will turn the final state into its XML string
	 * equivalent for creating raw XML.
	 * @return a string representing the final state.
	 */
	public String toXMLString()
	{
		// Matches by identity, so any instance other than the five constants would reach the
		// assertion below.
		if (this == NONE)
			return NONE_STR;
		else if (this == ALL)
			return ALL_STR;
		else if (this == EXTENSION)
		{
			return EXTENSION_STR;
		}
		else if (this == RESTRICTION)
		{
			return RESTRICTION_STR;
		}
		else if (this == EXTENSION_RESTRICTION)
		{
			return EXTENSION_RESTRICTION_STR;
		}
		else
		{
			throw new weblogic.utils.AssertionError("internal error");
		}
	}
	
	/**
	 * A target method.
	 * @return summarizes the final state as the value of its toXMLString()
	 */
	public String toString()
	{
		return getClass().getName() + ": " + toXMLString();
	}
	
	/**
	 * @return true if extension derivation will be final or will block
	 *         if appearing in a list with other members
	 */
	public boolean isExtension()
	{
		return extension;
	}
	
	/**
	 * @return true if restriction derivation will be final or will block
	 *         if appearing in a list with other members
	 */
	public boolean isRestriction()
	{
		return restriction;
	}

	/**
	 * @return true if the "all" item appears in the list
	 */
	public boolean isAll()
	{
		return all;
	}
}
