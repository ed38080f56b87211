package weblogic.xml.schema.types.util;

import java.util.Calendar;

/**
 * Serializes the XSDTime types.
 */
public class XSDTimeSerializer extends XSDDateTimeSerializer {

    /**
     * Get a string representation of this date.
     */
    public static String getString(Calendar c) {
        // The era is written before the time and the zone after it.
        StringBuffer s = new StringBuffer();
        setEra(c,s);
        setTime(c,s);
        setTimeZone(c,s);
        return s.toString();
    }
}
