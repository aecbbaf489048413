/*
 * Second decode stage: picks a typed message for the package's message id through
 * GameMessageService, copies in the header, lets the message parse the raw body and fires the
 * typed message onward.
 */
package com.brinonex.net.handler.codec;

import com.brinonex.net.message.GameMessagePackage;
import com.brinonex.net.message.IGameMessage;
import com.brinonex.net.service.GameMessageService;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

public class ResponseHandler extends ChannelInboundHandlerAdapter
{
  
  private GameMessageService gameMessageService;
  
  public ResponseHandler(GameMessageService gameMessageService)
  {
    this.gameMessageService = gameMessageService;
  }
  
  @Override
  public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception
  {
    GameMessagePackage gmp = (GameMessagePackage)msg;
    
    int messageId = gmp.getHeader().getMessageId();
    IGameMessage responseInstanceByMessageId = this.gameMessageService.getResponseInstanceByMessageId(messageId);
    // The header is attached first, then read parses the body, which is null when the error code
    // was nonzero.
    responseInstanceByMessageId.setHeader(gmp.getHeader());
    responseInstanceByMessageId.read(gmp.getBody());
    ctx.fireChannelRead(responseInstanceByMessageId);
  }
}
