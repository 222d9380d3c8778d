package com.talrilia.com;

/**
 * 带有异常会携带消息ID的异常类
 *
 */
public class ApplicationTimeOutException extends Exception {

	private static final long serialVersionUID = -1774325754914387942L;
	
	/**
	 * construct a application exception instance .
	 * @param messageId the message ID.
	 */
	public ApplicationTimeOutException ( String messageId ){
		// The message ID becomes the exception message, so getMessage returns it.
		super(messageId);
	}

}
