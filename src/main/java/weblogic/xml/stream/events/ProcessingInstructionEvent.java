/*
 * Nameless PROCESSING_INSTRUCTION event holding a target and data, printed back as markup.
 */
package weblogic.xml.stream.events;

import weblogic.xml.stream.ProcessingInstruction;

/**
 * A processing instruction.
 */
public class ProcessingInstructionEvent
  extends ElementEvent
  implements ProcessingInstruction
{
  private String target;
  private String data;

  public ProcessingInstructionEvent(String target, String data)
  {
    super(PROCESSING_INSTRUCTION, null);
    this.target = target;
    this.data = data;
  }

  public String getTarget()
  {
    return target;
  }

  public String getData()
  {
    return data;
  }

  public String toString()
  {
    // Null or empty data drops the separating space: target "t" with no data prints "<?t?>", and
    // with data "x" it prints "<?t x?>".
    return "<?" + target + (data == null || data.length() == 0 ? "" : " " + data) + "?>";
  }
}
