package com.raltafen.hubble.dataquality.service;

/**
 * 消息发送
 *
 */
public interface RabbitMqSender {

	/**
	 * Publishes context to the named exchange with the given routing key.
	 */
	void sendMsg(String context, String exchange, String routingKey);

}
