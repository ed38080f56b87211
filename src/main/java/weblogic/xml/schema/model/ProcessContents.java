/*
 * Holds the three wildcard processing modes as instances created once, so values can be compared
 * by reference. fromXMLString turns an attribute string into one of them, and toXMLString returns
 * the string.
 */
package weblogic.xml.schema.model;

/**
 * Represents one of the three constant types for processing mode for wildcard
 * objects.
 */

public class ProcessContents
{
    public final static ProcessContents LAX = new ProcessContents("lax");
    public final static ProcessContents SKIP = new ProcessContents("skip");
    public final static ProcessContents STRICT = new ProcessContents("strict");

    private final String name;

    /**
     * equals is called on each constant's name and not on the argument, so a null input reaches
     * the final branch and returns null instead of throwing.
     */
    public static ProcessContents fromXMLString(String proc)
    {
        if (LAX.name.equals(proc))
        {
            return LAX;
        }
        else if (SKIP.name.equals(proc))
        {
            return SKIP;
        }
        else if (STRICT.name.equals(proc))
        {
            return STRICT;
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

    /**
     * The constructor is private, so LAX, SKIP and STRICT are the only instances.
     */
    private ProcessContents(String name)
    {
        this.name = name;
    }

    public String toString()
    {
        return name;
    }

}
