package com.talrilia.com;

/**
 * 带有异常会携带消息ID的异常类
 *
 */
public class ApplicationException extends Exception {

	private static final long serialVersionUID = 999788617835501445L;
	
	/**
	 * construct a application exception instance .
	 * @param messageId the message ID.
	 */
	public ApplicationException ( String messageId ){
		// The message ID becomes the exception message, so getMessage returns it.
		super(messageId);
	}

}
