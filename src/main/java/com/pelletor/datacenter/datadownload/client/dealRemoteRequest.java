/*
 * Contract for one remote download: start a query, poll its result queue, check closing, close.
 */
package com.pelletor.datacenter.datadownload.client;

import java.util.Queue;

public interface dealRemoteRequest {

	String getFromRemote(QueryCondition querycondition);

	boolean isClose();

	void closeSession();

	Queue<Object[]> getResultQueue();

}
