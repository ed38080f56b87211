package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.SoapArrayCodecBase;

/**
 * Codec for Java arrays as soapenc:Array, the item type taken from the type
 * mapping when writing and from soapenc:arrayType when reading. Items are
 * written unqualified.
 */
public class SoapArrayCodec extends SoapArrayCodecBase {

  /**
   * Items are written without a namespace. Every collection codec that extends this class inherits
   * that.
   */
  protected boolean isFormQualified() {
    return false;
  }
}
