/*
 * Wraps a Netty channel, the message that triggered processing and the client config. Processors
 * use it to reply, read the peer host and reach the channel pipeline.
 */
package com.brinonex.net.service.impl;

import android.util.Log;

import com.brinonex.net.message.IGameMessage;
import com.brinonex.net.service.IGameChannelContext;

import config.GameClientConfig;

import io.netty.channel.Channel;

import java.net.InetSocketAddress;

public class GameClientChannelContext
  implements IGameChannelContext
{
  private Channel channel;
  private IGameMessage request;
  private GameClientConfig  gameClientConfig ;

  public GameClientChannelContext(Channel channel, IGameMessage request,GameClientConfig  gameClientConfig )
  {
    this.channel = channel;
    this.request = request;
    this.gameClientConfig = gameClientConfig ;
  }
  
  @Override
  public void sendMessage(IGameMessage message)
  {
	  // Writes only when the channel is both active and open; otherwise the message is dropped and
	  // only a debug log line records it.
	  if(channel.isActive()&&channel.isOpen()){
		  channel.writeAndFlush(message);
	  } else {
		  Log.d("channel","channel 已失效，发消息失败");
	  }
  }
  
  @Override
  public String getRemoteHost()
  {
    // Assumes the remote address is an InetSocketAddress and returns its numeric IP text.
    return ((InetSocketAddress)this.channel.remoteAddress()).getAddress().getHostAddress();
  }
  
  @Override
  public String getPlayerId()
  {
    return "0";
  }
  
  @Override
  public <T> T getRequest()
  {
    // Unchecked cast: the caller's target type decides T, so a mismatch surfaces as a
    // ClassCastException at the caller's assignment.
    return (T) this.request;
  }
  
  public Channel getChannel()
  {
    return this.channel;
  }

public GameClientConfig getGameClientConfig() {
	return gameClientConfig;
}

  
}
