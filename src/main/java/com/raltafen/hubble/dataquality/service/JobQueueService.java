/*
 * Deprecated generic job queue: push adds, pop takes, empty tests.
 */
package com.raltafen.hubble.dataquality.service;

/**
 * 作业队列处理
 * 已过时
 * 
 */
@Deprecated
public interface JobQueueService<T> {

	void push(T job);

	T pop();

	boolean empty();

}
