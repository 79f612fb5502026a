/*
 * Holds one received message as Gson maps it from JSON: type comes from the key mtype, unixTime
 * from unixtime, and the other fields from their own names. The accessors add no checks.
 */
package com.cytato.msgchannel.model;

import com.google.gson.annotations.SerializedName;

/**
 * Desc: 接收消息内容体
 */
public class MessageResp
{
	/**
	 * These are values a caller can compare against type; nothing in this class checks type
	 * against them.
	 */
	public static final String TYPE_STREAM = "stream";
	public static final String TYPE_CLASS  = "class";
	@SerializedName(value = "mtype")
	public String type;
	public String message;
	public int    index;
	public String uuid;
	@SerializedName(value = "unixtime")
	public String unixTime;
	public int    cache;//缓存标记位，为1表示这是一条缓存消息，否则是实时消息

	public int getCache()
	{
		return cache;
	}

	public int getIndex()
	{
		return index;
	}

	public String getMessage()
	{
		return message;
	}

	public String getType()
	{
		return type;
	}

	public String getUnixTime()
	{
		return unixTime;
	}

	public String getUuid()
	{
		return uuid;
	}

	/**
	 * Returns true only when cache is exactly 1. A value of 0, which is also the int default when
	 * the key is missing, or any other value gives false.
	 */
	public boolean isCache()
	{
		return cache == 1;
	}

	public void setCache(int cache)
	{
		this.cache = cache;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setUnixTime(String unixTime)
	{
		this.unixTime = unixTime;
	}

	public void setUuid(String uuid)
	{
		this.uuid = uuid;
	}
}
