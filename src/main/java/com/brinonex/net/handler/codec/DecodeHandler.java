/*
 * Turns each inbound ByteBuf frame into a GameMessagePackage. It reads a fixed header, then copies
 * the remaining bytes as the body only when the error code is zero and bytes are left. The body is
 * AES-decrypted once a key has been set, gunzipped when flagged, and the package is passed to the
 * next handler. The key is filled in later by the confirm step, so bodies read before then are
 * passed on without decryption.
 */
package com.brinonex.net.handler.codec;

import com.brinonex.net.message.GameMessageHeader;
import com.brinonex.net.message.GameMessagePackage;

import crypto.AesDecryptor;
import app.crypto.GzipUtil;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.ReferenceCountUtil;

/**
 * 业务消息包解码
 */
public class DecodeHandler
  extends ChannelInboundHandlerAdapter
{
  /**
   * Null until setAesScreteKey is called, and while it is null no body is decrypted.
   */
  private  String aesScreteKey;
  
  public void setAesScreteKey(String aesScreteKey)
  {
    this.aesScreteKey = aesScreteKey;
  }
  
  @Override
  public void channelRead(ChannelHandlerContext ctx, Object msg)
    throws Exception
  {
    ByteBuf buf = (ByteBuf)msg;
    try
    {
      // Header fields are read in wire order, 4+4+4+8+4+1+4 = 29 bytes, so a frame shorter than
      // that throws here.
      int messageSize = buf.readInt();
      
      int clientSeqId = buf.readInt();
      
      int messageId = buf.readInt();
      
      long serverSendTime = buf.readLong();
      
      int version = buf.readInt();
      
      byte compressFlag = buf.readByte();
      
      int errorCode = buf.readInt();
      
      byte[] body = null;
      // A nonzero error code leaves body null even if bytes follow it.
      if ((errorCode == 0) && (buf.readableBytes() > 0))
      {
        body = new byte[buf.readableBytes()];
        buf.readBytes(body);
        // Decryption runs before decompression, and bodies with messageId 1 are never decrypted.
        if ((this.aesScreteKey != null) && (messageId != 1)) {
          body = AesDecryptor.decrypt(this.aesScreteKey, body);
        }
        if (compressFlag == 1) {
          body = GzipUtil.decompress(body);
        }
      }
      GameMessageHeader header = new GameMessageHeader();
      header.setClientSeqId(clientSeqId);
      header.setErrorCode(errorCode);
      header.setMessageId(messageId);
      header.setServerSendTime(serverSendTime);
      header.setVersion(version);
      header.setMessageSize(messageSize);
      GameMessagePackage gmp = new GameMessagePackage();
      gmp.setHeader(header);
      gmp.setBody(body);
      ctx.fireChannelRead(gmp);
    }
    finally
    {
      // Released in finally, including when decoding throws, because this handler consumes the
      // buffer and forwards a new object instead.
      ReferenceCountUtil.release(buf);
    }
  }
}
