/*
 * Response message with id 10002 whose body is a single big-endian long server time; encode writes
 * those 8 bytes and decode reads them back.
 */
package com.brinonex.net.message.respone;

import com.brinonex.net.message.AbstractGameMessage;
import com.brinonex.net.message.EnumMesasageType;
import com.brinonex.net.message.GameMessageMetadata;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

@GameMessageMetadata(messageId = 10002, serviceId =1, messageType = EnumMesasageType.RESPONSE)
public class FirstMsgResponse extends AbstractGameMessage
{
  private Long serverTime;
  
  @Override
  public byte[] encode()
  {
    // Capacity 8 matches the single long, so array() returns exactly the 8 bytes written.
    ByteBuf buf = Unpooled.buffer(8);
    buf.writeLong(serverTime);
    return buf.array();
  }
  
  @Override
  protected void decode(byte[] msgbody)
  {
	  ByteBuf buf = Unpooled.wrappedBuffer(msgbody);
	  serverTime = buf.readLong();
  }
  
  /**
   * Reports an empty body until decode or setServerTime assigns a value.
   */
  @Override
  protected  boolean isBodyMsgNull(){
      return serverTime  == null ;
  }

public Long getServerTime() {
	return serverTime;
}

public void setServerTime(Long serverTime) {
	this.serverTime = serverTime;
}
  
}
