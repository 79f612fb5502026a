/*
 * Carries the outcome of a channel operation as a numeric code, a text msg and an optional data
 * string. The constants supply the code values and the ready-made error texts that callers put in
 * msg. toString joins all three fields for logging.
 */
package com.cytato.msgchannel.model;

/**
 * Desc:  消息通道结果类
 */
public class MessageResult
{
	/**
	 * A new instance has code 0, so it reads as CODE_SUCCESS until setCode changes it.
	 */
	public static final int CODE_SUCCESS         = 0; //成功
	public static final int CODE_FAIL            = 1;
	public static final int CODE_TIMEOUT         = 2;
	public static final int CODE_CONNECT_ERROR   = 3; //连接出错/连接超时 。。。等
	public static final String ERROR_CONNECT_TIMEOUT = "连接超时";
	public static final String ERROR_CONNECT_FAILED  = "连接失败";
	public static final String ERROR_AUTHENTICATE_FAILED  = "认证失败";
	public static final String ERROR_SERVER_CLOSE    = "服务器断开连接";
	public static final String ERROR_NOT_INIT    = "没有初始化";

	public int                  code;
	public String               msg;
	public String               data;

	public int getCode()
	{
		return code;
	}

	public String getData()
	{
		return data;
	}

	public String getMsg()
	{
		return msg;
	}

	public void setCode(int code)
	{
		this.code = code;
	}

	public void setData(String data)
	{
		this.data = data;
	}

	public void setMsg(String msg)
	{
		this.msg = msg;
	}

	@Override
	public String toString()
	{
		return "MessageResult{" +
				"code=" + code +
				", msg='" + msg + '\'' +
				", data='" + data + '\'' +
				'}';
	}
}
