package weblogic.xml.schema.model;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import weblogic.xml.schema.model.parser.XSDParserFactory;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLInputStreamFactory;

/**
 * Resolves schema locations by looking them up in a map the first time,
 * caching all schema objects so that they can be referenced in the future.
 * The map can be prepopulated by calling defineSchema.<p>
 *
 * In addition, uses a static mapping of values to redefine schema
 * locations to other locations. This is useful, e.g., for the URLs of
 * SOAP-related schemas which can be mapped to the internal copies.
 */
public class SimpleSchemaResolver
	implements SchemaResolver
{
    private XMLInputStreamFactory inputStreamFactory;

    public XMLInputStreamFactory getInputStreamFactory() {
        return inputStreamFactory;
    }

    public void setInputStreamFactory(XMLInputStreamFactory inputStreamFactory) {
        this.inputStreamFactory = inputStreamFactory;
    }

   private final Map schemaMap;

   /**
    * Redirects well-known schema URLs to resource paths. Lookup uses the exact string, so a
    * trailing slash matters.
    */
   private static final Map cachedLocations;

   static
   {
       cachedLocations = new HashMap();
       cachedLocations.put("http://schemas.xmlsoap.org/soap/encoding/",
                           "cache/soap_encoding_1.1.xsd");
   }

  public SimpleSchemaResolver( int size )
  {
      inputStreamFactory = XMLInputStreamFactory.newInstance();
      schemaMap = new HashMap( size );
  }

  public SimpleSchemaResolver()
  {
     // The default initial capacity is 17.
     this( 17 );
  }

   void defineSchema( String schemaLocation, XSDSchema schema )
   {
      storeInMap(schemaLocation, schema);
   }

   public XSDSchema resolveSchemaLocation(XSDSchema base, String name)
      throws XSDException
   {
      // Caches by the exact location string. A failed lookup throws before storeInMap, so failures
      // are never cached.
      XSDSchema sch = lookupInMap(name);
      if (sch == null)
      {
         sch = doExternalLookup(base, name);
         storeInMap(name, sch);
      }
      return sch;
   }

   protected XSDSchema lookupInMap(String name)
   {
      return (XSDSchema)schemaMap.get(name);
   }

   protected void storeInMap(String name, XSDSchema sch)
   {
      schemaMap.put(name, sch);
   }

   /**
    * base must be non-null, because the new schema is created as its child before parsing.
    */
   protected XSDSchema doExternalLookup(XSDSchema base, String name)
      throws XSDException
   {
      try
      {
         InputStream is = fetchSchemaLocation(name);
         try
         {
            XMLInputStream xis = inputStreamFactory.newInputStream(is);
            XSDSchema sch = base.createChildSchema();
            sch.setOriginUrl(name);
            XSDParserFactory.newInstance().createXSDParser().parseSchema(xis, sch);
            return sch;
         }
         finally
         {
            // Closes the stream whether or not parsing succeeds.
            is.close();
         }
      }
      catch (XSDException xe)
      {
         // Parse and I/O failures both come back as XSDException carrying the location in the
         // message.
         throw new XSDException(EXTERNAL_ERROR + name, xe);
      } 
      catch (IOException ioe)
      {
         throw new XSDException(EXTERNAL_ERROR + name, ioe);
      }
   }

   protected InputStream fetchSchemaLocation(String schemaLocation)
      throws IOException
   {
       String mapped = (String) cachedLocations.get(schemaLocation);
       if (mapped != null)
       {
           // The path is relative, so it resolves against the package of the runtime class, not
           // this one.
           return getClass().getResourceAsStream(mapped);
       }
       else
       {
           URL location = new URL(schemaLocation);
           URLConnection connection = location.openConnection();
           return connection.getInputStream();
       }
   }

   private static final String EXTERNAL_ERROR =
      "error parsing external schema from schemaLocation ";
}
