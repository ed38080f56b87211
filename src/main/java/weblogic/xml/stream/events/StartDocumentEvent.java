package weblogic.xml.stream.events;

import weblogic.xml.stream.StartDocument;

/**
 * This is a basic implementation of the startDocument event
 */
public class StartDocumentEvent
    extends ElementEvent
    implements StartDocument
{

    // ========================================================================
    // Members

    protected String systemId = "";
    /**
     * This default is not counted as set: encodingSet() stays false until setEncoding is called.
     */
    protected String encodingScheme = "UTF-8";
    protected boolean standalone = true;
    protected String version = "1.0";
    private boolean encodingSchemeSet = false;
    private boolean standaloneSet = false;

    // ========================================================================
    // Constructors

    public StartDocumentEvent()
    {
        // init is overridable and runs inside this constructor, before any subclass field
        // initializers.
        init();
    }

    protected void init()
    {
        // start document event type
        this.type = START_DOCUMENT;
    }

    // ========================================================================
    // weblogic.xml.stream.StartDocument implementation

    public String getSystemId()
    {
        return systemId;
    }

    public String getCharacterEncodingScheme()
    {
        return encodingScheme;
    }

    public boolean isStandalone()
    {
        return standalone;
    }

    public String getVersion()
    {
        return version;
    }

    // ========================================================================
    // Public methods

    public void setStandalone(String standaloneString)
    {
        // The flag is set even for null input, which is treated as "yes".
        standaloneSet = true;

        if(standaloneString == null)
        {
            standalone = true;
            return;
        }

        // Only exactly "yes" gives true. Any other text, including "YES", gives false.
        if(standaloneString.equals("yes"))
            standalone = true;
        else
            standalone = false;
    }

    public boolean encodingSet()
    {
        return encodingSchemeSet;
    }

    public boolean standaloneSet()
    {
        return standaloneSet;
    }

    public void setEncoding(String encoding)
    {
        encodingScheme = encoding;
        // A null encoding still marks the encoding as set.
        encodingSchemeSet = true;
    }

    public void setVersion(String v)
    {
      // No flag records that the version was set.
      version = v;
    }

    /**
     * Returns a string representation of the StartDocument event.
     *
     * @return the string representation
     */
    public String toString()
    {
        String retval;
        retval = "<?xml version=\"" + version + "\"";
        // Encoding and standalone are always written, whether or not they were set.
        retval += " encoding='" + encodingScheme + "'";
        if(standalone)
            retval += " standalone='yes'?>";
        else
            retval += " standalone='no'?>";
        return retval;
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     *
     * @param obj the reference object with which to compare.
     *
     * @return <code>true</code> if this object is the same as the obj argument;
     *         <code>false</code> otherwise.
     *
     * @see #hashCode()
     */
    public boolean equals(Object obj)
    {
        if(obj == null)
            return false;

        if( !(obj instanceof StartDocumentEvent))
            return false;

        // Field values are not compared, so any two StartDocumentEvents are equal.
        return true;
    }
}
