/*
 * Holds one outgoing message as a Gson-mapped object. traceId and targetId serialize under the
 * JSON keys trace_id and targetid, and every other public field uses its own name. The accessors
 * only read and write fields, with no checks or defaults.
 */
package com.cytato.msgchannel.model;

import com.google.gson.annotations.SerializedName;

/**
 * Desc: 发送消息内容结构体
 */
public class MessageContent
{
	public String type;
	public String message;
	public long   index;
	public String uuid;
	/**
	 * Without this annotation, Gson would use the field name traceId as the JSON key.
	 */
	@SerializedName(value = "trace_id")
	public String traceId;
	public String save;
	@SerializedName(value = "targetid")
	public String targetId;

	public long getIndex()
	{
		return index;
	}

	public String getMessage()
	{
		return message;
	}

	public String getSave()
	{
		return save;
	}

	public String getTargetId()
	{
		return targetId;
	}

	public String getTraceId()
	{
		return traceId;
	}

	public String getType()
	{
		return type;
	}

	public String getUuid()
	{
		return uuid;
	}

	public void setIndex(long index)
	{
		this.index = index;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setSave(String save)
	{
		this.save = save;
	}

	public void setTargetId(String targetId)
	{
		this.targetId = targetId;
	}

	public void setTraceId(String traceId)
	{
		this.traceId = traceId;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setUuid(String uuid)
	{
		this.uuid = uuid;
	}

}
