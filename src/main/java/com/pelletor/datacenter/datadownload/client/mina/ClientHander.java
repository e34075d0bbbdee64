/*
 * Collects each decoded server reply in a concurrent queue: MINA's I/O threads offer, and the
 * caller polls from its own thread without locking.
 */
package com.pelletor.datacenter.datadownload.client.mina;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

/**
 * 把服务器发回的每一批结果（Object[]）放入结果队列，由调用方轮询取出。
 */
public class ClientHander extends IoHandlerAdapter {
	private Queue<Object[]> resultQueue = new ConcurrentLinkedQueue<Object[]>();

	@Override
	public void messageReceived(IoSession session, Object message) {
		// A message that is not an Object[] throws ClassCastException here and is never queued.
		resultQueue.offer((Object[]) message);
	}

	public Queue<Object[]> getResultQueue() {
		return resultQueue;
	}
}
