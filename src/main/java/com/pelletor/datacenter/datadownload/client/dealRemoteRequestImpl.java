/*
 * Validates a QueryCondition, opens a connection through Client and sends the query as a
 * QueryRemoteCondition; results then arrive in the queue held by the client's handler. The session
 * and connector are kept in fields so that isClose and closeSession act on that same connection.
 */
package com.pelletor.datacenter.datadownload.client;

import com.pelletor.datacenter.datadownload.client.mina.Client;

import java.util.Queue;

import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;

public class dealRemoteRequestImpl implements dealRemoteRequest {
	public IoSession session;
	public Client client;
	public IoConnector connector;
	
	@Override
	public String getFromRemote(QueryCondition querycondition) {
		// Checks run in order and only the first failure is reported; method name, sender id and
		// the counts are not checked.
		if (querycondition.getIp() == null || querycondition.getIp().isEmpty()) {
			return "error:ip is null";
		} else if (querycondition.getPort() == null || querycondition.getPort().isEmpty()) {
			return "error:port is null";
		} else if (querycondition.getTableCode() == null || querycondition.getTableCode().isEmpty()) {
			return "error:tablecode is null";
		} else if (querycondition.getFiled() == null) {
			return "error:Fileds is null";
		} else if (querycondition.getFiled().length == 0) {
			return "error:Fileds length is 0";
		} else if (querycondition.getCondition()!=null && querycondition.getCondition().contains(";")) {//条件中不允许含有；号
			return "error:Condition have spatial char";
		} 
		client = new Client();
		connector = client.creatClient();
		session = client.getIOSession(connector, querycondition.getIp(), querycondition.getPort());
		session.write(new QueryRemoteCondition(querycondition.getMenthodName(), querycondition.getSenderId(), querycondition.getTableCode(), querycondition.getCondition(), querycondition.getFiled(), querycondition.getTotalCount(),querycondition.getWaittime()));
		return "success";
	}

	@Override
	public boolean isClose() {
		// Before any connection exists the request counts as closed; MINA's isClosing is true once
		// the session is closing or closed.
		if (session != null) {
			return session.isClosing();
		}
		return true;
	}

	@Override
	public void closeSession() {
		if (session != null) {
			session.closeNow();
			connector.dispose();
		}
	}

	@Override
	public Queue<Object[]> getResultQueue() {
		// Needs a getFromRemote call that passed validation, since client is only set there.
		return client.getClientHander().getResultQueue();
	}

}
