package com.raltafen.hubble.dataquality.service;

/**
 * 消息发送
 *
 */
public interface RabbitMqSender {

	/**
	 * Publishes msg to the named exchange with the given routing key.
	 */
	void sendMsg(String topicExchange, String routingkey, String msg);

}
