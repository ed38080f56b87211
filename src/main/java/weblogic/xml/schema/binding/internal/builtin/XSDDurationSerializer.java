/*
 * Writes xsd:duration content. getContentFromObject accepts either the binding-utility Duration,
 * copying its sign and each field into a schema-types Duration, or a schema-types Duration as is,
 * then renders it with XSDDuration.getXml. Any other input, null included, raises
 * IllegalArgumentException.
 */
package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.types.Duration;
import weblogic.xml.schema.types.XSDDuration;
import weblogic.xml.stream.XMLName;

/**
 * XSDDuration  = Duration
 */

public class XSDDurationSerializer extends XSDSimpleTypeSerializer
{
    protected XMLName getXmlType()
    {
        return SchemaTypes.XSD_DURATION_ENAME;
    }

    protected String getContentFromObject(Object value, SerializationContext sCtx)
    {
        Duration val;
        if (value instanceof weblogic.xml.schema.binding.util.Duration) {
          weblogic.xml.schema.binding.util.Duration v = (weblogic.xml.schema.binding.util.Duration) value;
           // Sign, each date and time field and the seconds fraction are copied one by one, so the
           // rendered text matches the source value.
           val = new Duration(v.getSignum(),
                              v.getYears(),
                              v.getMonths(),
                              v.getDays(),
                              v.getHours(),
                              v.getMinutes(),
                              v.getSeconds(),
                              v.getSecondFraction());
        } else if (value instanceof Duration) {
            val = (Duration) value;
        } else {
            // The message names the expected type and the rejected value.
            String msg = createInvalidInputMsg("Duration", value);
            throw new IllegalArgumentException(msg);
        }
        return XSDDuration.getXml(val);
    }
}
