/*
 * A stream event for a processing instruction, with its target and data.
 */
package weblogic.xml.stream;

/**
 * A processing instruction.
 */
public interface ProcessingInstruction
  extends XMLEvent
{
  String getTarget();

  String getData();
}
