package weblogic.xml.schema.model;

import java.util.Iterator;
import java.util.List;

import weblogic.xml.util.WhitespaceUtils;

/**
 * Helper class for the "block" attribute. Used both on ComplexType
 * declarations as well as on element declarations. Most of the fields
 * are booleans which have a "true" value only if they appear in the list.
 */
public class BlockSet
{
	/**
	 * toXMLString tests NONE by identity, so empty sets from the factory methods must reuse this
	 * instance.
	 */
	public static final BlockSet NONE = new BlockSet(false, false, false, false);
	public static final BlockSet ALL = new BlockSet(true, true, true, true);
	
	private boolean all;
	private boolean extension;
	private boolean restriction;
	private boolean substitution;
	
	private static final String NONE_STR = "";
	private static final String ALL_STR = "#all";
	private static final String RESTRICTION_STR = "restriction";
	private static final String EXTENSION_STR = "extension";
	private static final String SUBSTITUTION_STR = "substitution";
	
	/**
	 * Because of the final constants ALL and NONE this class is immutable
	 * and needs to be constructed with all of the information up front.
	 * Note that the constants use this variant of the constructor.
	 * 
	 * @param textAll true if all items will be blocked
	 * @param textExtension true if extension derivation is blocked
	 * @param textRestriction true if restriction is blocked
	 * @param textSubstitution true if substitution is blocked
	 */
	private BlockSet(boolean textAll, boolean textExtension,
	                 boolean textRestriction, boolean textSubstitution)
	{
		all = textAll;
		extension = textExtension;
		restriction = textRestriction;
		substitution = textSubstitution;
	}
	
	/**
	 * Reuses ALL and NONE so that identity checks keep working. A true textAll wins over the other
	 * flags.
	 */
	public BlockSet createBlockSet(boolean textAll, boolean textExtension,
					                   boolean textRestriction, boolean textSubstitution) {
		if (textAll) {
			return ALL;
		}
		else if (!textExtension && !textRestriction && !textSubstitution)
		{
			return NONE;
		}
		else
		{
			return new BlockSet(textAll, textExtension, textRestriction, textSubstitution);
		}
		
	}
	
	/**
	 * This method will be used to create an instance based on the value of
	 * the "block" string in the schema file, taken from the xml block
	 * attribute.
	 * 
	 * @param str
	 *          the "block" attribute from the xml that needs to be parsed
	 * @return a BlockSet representing that state, or null if an
	 *         unknown item appears in the list
	 */
	public static BlockSet fromXMLString(String str)
	{
		// An absent attribute means nothing is blocked, the same as an empty or whitespace-only
		// one.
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
				boolean textSubstitution = false;
				// Duplicates are harmless: "extension extension" yields the same set as
				// "extension".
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
					else if (SUBSTITUTION_STR.equals(val))
					{
						textSubstitution = true;
					}
					else
					{
						// Any unknown token rejects the whole list instead of being ignored.
						return null;
					}
				}
				// At least one flag is true here, which toXMLString relies on when it trims the
				// trailing space.
				return new BlockSet(false, textExtension,
				                    textRestriction, textSubstitution);
			}
		}
	}
	
	/**
	 * This target method will turn the blocking state into its XML string
	 * equivalent for creating raw XML.
	 * @return
	 *      Returns a string representing the blocking state. Note that
	 *      it will return the empty string instead of null if none of the
	 *      fields are true.
	 */
	public String toXMLString()
	{
		if (this == NONE)
			return NONE_STR;
		else if (all)
			return ALL_STR;
		else
		{
			// 3 + 3 * 12 = 39 chars, which covers the longest output, "extension restriction
			// substitution" (34 chars).
			StringBuffer sb = new StringBuffer(3 + 3 * SUBSTITUTION_STR.length()); 
			if (extension)
			{
				sb.append(EXTENSION_STR).append(' ');
			}
			if (restriction)
			{
				sb.append(RESTRICTION_STR).append(' ');
			}
			if (substitution)
			{
				sb.append(SUBSTITUTION_STR).append(' ');
			}
			// Drops the trailing space. At least one item was appended, because every all-false
			// set is NONE.
			sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		}
	}
	
	/**
	 * A target method.
	 * @return summarizes the blocking state as the value of its toXMLString()
	 */
	public String toString()
	{
		return getClass().getName() + ": " + toXMLString();
	}
	
	/**
	 * @return true if extension derivation will be blocked or will block
	 *         if appearing in a list with other members
	 */
	public boolean isExtension()
	{
		return extension;
	}
	
	/**
	 * @return true if restriction derivation will be blocked or will block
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
