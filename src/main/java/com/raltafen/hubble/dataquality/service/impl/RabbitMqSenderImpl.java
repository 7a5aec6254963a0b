/*
 * Publishes string messages to a RabbitMQ exchange through the shared RabbitTemplate and logs the
 * broker's feedback. Before each send it registers this object as the return callback and a lambda
 * as the confirm callback. Negative acknowledgements are logged as errors with their cause and
 * correlation data. Returned messages are logged with their reply text, exchange and routing key.
 */
package com.raltafen.hubble.dataquality.service.impl;

import com.raltafen.hubble.dataquality.service.RabbitMqSender;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.amqp.rabbit.support.CorrelationData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RabbitMqSenderImpl implements RabbitMqSender,
		RabbitTemplate.ReturnCallback, RabbitTemplate.ConfirmCallback {

	private static final Logger log = LoggerFactory
			.getLogger(RabbitMqSenderImpl.class);

	@Autowired
	private RabbitTemplate rabbitTemplate; // spring自动注入

	@Override
	public void sendMsg(String context, String exchange, String routingKey) {
		rabbitTemplate.setReturnCallback(this);
		rabbitTemplate.setConfirmCallback((correlationData, ack, cause) -> {
			if (!ack) {
				log.error("数据质量调度消息发送失败" + cause
						+ correlationData);
			}
		});
		// The template's message converter turns the string into the message body before it is
		// published.
		rabbitTemplate.convertAndSend(exchange, routingKey, context);
	}

	/**
	 * sendMsg installs its own lambda as the template's confirm callback, so this method is not
	 * the one that sendMsg registers.
	 */
	@Override
	public void confirm(CorrelationData correlationData, boolean ack,
			String cause) {
		log.info("消息id: " + correlationData
				+ "确认" + (ack ? "成功:" : "失败"));
	}

	@Override
	public void returnedMessage(Message message, int replyCode,
			String replyText, String exchange, String routingKey) {
		log.info("消息 : " + message.toString() + "发送失败 ==>replyText:" + replyText
				+ " ==>exchange: " + exchange + " ==>routingKey:" + routingKey);
	}

}
