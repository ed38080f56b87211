/*
 * Drives a ConversationStateImpl through ConversationStateImpl_WLSkel twice: once with argument
 * arrays, and once with MsgOutput bytes whose results are read back through MsgInput. It also
 * checks the conversation's time-out rule directly.
 */
package weblogic.webservice.conversation.internal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.rmi.UnmarshalException;

import org.junit.Test;

import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.MsgInput;
import weblogic.rmi.spi.MsgOutput;
import weblogic.rmi.spi.OutboundResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The skeleton's dispatch to a ConversationStateImpl through both invoke forms, and the
 * time-out rule.
 */
public class ConversationStateImplTest
{
  /**
   * JUnit creates a new instance for each test method, so each test starts with a fresh skeleton
   * and conversation c1.
   */
  private final ConversationStateImpl_WLSkel skeleton = new ConversationStateImpl_WLSkel();
  private final ConversationStateImpl conversation = new ConversationStateImpl("c1");

  @Test
  public void invokeWithArgumentsDispatchesByOperationNumber() throws Exception {
    // Operation 11 with a long, followed by operation 6, returns that long, and operation 4
    // returns the id; operation 12 must fail with UnmarshalException.
    skeleton.invoke(11, new Object[]{ Long.valueOf(500) }, conversation);
    assertEquals(Long.valueOf(500), skeleton.invoke(6, null, conversation));
    assertEquals("c1", skeleton.invoke(4, null, conversation));
    try {
      skeleton.invoke(12, null, conversation);
      fail();
    } catch (UnmarshalException expected) {
    }
  }

  @Test
  public void invokeWithStreamsUnmarshalsArgumentsAndMarshalsResults() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    MsgOutput out = new MsgOutput(bytes);
    // Arguments for the stream form are written with MsgOutput and handed over as raw bytes;
    // operations without arguments get an empty array.
    out.writeObject("http://127.0.0.1/cb", String.class);
    out.close();
    call(9, bytes.toByteArray());
    assertEquals("http://127.0.0.1/cb", call(1, new byte[0]).readObject(String.class));

    bytes = new ByteArrayOutputStream();
    out = new MsgOutput(bytes);
    out.writeLong(1);
    out.close();
    call(11, bytes.toByteArray());
    assertEquals(1, call(6, new byte[0]).readLong());
    Thread.sleep(20);
    assertTrue(call(7, new byte[0]).readBoolean());
  }

  @Test
  public void timesOutAfterMaxInactiveIntervalWithoutAccess() throws Exception {
    conversation.setMaxInactiveInterval(500);
    assertFalse(conversation.hasTimedOut());
    // 600 ms without access exceeds the 500 ms limit; getComponent counts as access and clears the
    // time-out.
    Thread.sleep(600);
    assertTrue(conversation.hasTimedOut());
    conversation.getComponent();
    assertFalse(conversation.hasTimedOut());
    // With an interval of 0 the conversation does not time out even after 100 ms, while destroy
    // makes it report timed out at once.
    conversation.setMaxInactiveInterval(0);
    Thread.sleep(100);
    assertFalse(conversation.hasTimedOut());
    conversation.destroy();
    assertTrue(conversation.hasTimedOut());
  }

  private MsgInput call(int opnum, byte[] arguments) throws Exception {
    OutboundResponse response = skeleton.invoke(opnum, new InboundRequest(arguments),
      new OutboundResponse(), conversation);
    return new MsgInput(new ByteArrayInputStream(response.toByteArray()));
  }
}
