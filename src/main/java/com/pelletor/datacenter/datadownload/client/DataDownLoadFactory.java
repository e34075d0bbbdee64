/*
 * Caps how many factory objects are handed out and holds one dealRemoteRequestImpl at a time,
 * passing query, status, queue and close calls on to it. A shared counter guarded by the static
 * lock rises in getInstance and falls in closeSession. Callers follow the order shown in main:
 * getInstance, getFromRemote, poll getResultQueue until isClose, then closeSession.
 */
package com.pelletor.datacenter.datadownload.client;

import java.util.List;
import java.util.Queue;

/**
 * @ClassName: DataDownLoadFactory
 * @Description: 限制同时创建的实例数量，超过POOLSIZE时getInstance返回null
 * 
 */
public class DataDownLoadFactory implements dealRemoteRequest {
	private final static int POOLSIZE = 10;
	private static final Object key = new Object(); 
	private static int currentsize=0;
	dealRemoteRequest  dealremoteRequest;
	private DataDownLoadFactory() {
	}
	public static DataDownLoadFactory getInstance(){
		synchronized (key) {
			// The check is strict, so with no sessions closed the counter passes 0 through 10: the
			// first 11 calls get an instance and the 12th returns null.
			if(currentsize > POOLSIZE ) return null;
			currentsize++;
		}
		return new DataDownLoadFactory();
	}
	
	@Override 
	public String getFromRemote(QueryCondition querycondition) {
		// Each call closes and replaces dealremoteRequest, so isClose, getResultQueue and closeSession
		// act on the latest request and need a prior call.
		if(dealremoteRequest != null) dealremoteRequest.closeSession();
		dealremoteRequest = new dealRemoteRequestImpl();
		return dealremoteRequest.getFromRemote(querycondition);
	}
	public String getFromRemote(String ip,String port,String menthodName,String  TableCode,String SenderId,String Condition,String[] Filed,int Totalcount,int waittime) {
		// Takes TableCode before SenderId but hands them to QueryCondition in that constructor's
		// order, SenderId first.
		return getFromRemote(new QueryCondition(ip,port,menthodName,SenderId,TableCode,Condition,Filed,Totalcount,waittime));
	}
	public boolean isClose(){
		return dealremoteRequest.isClose();
	}
	@Override
	public void closeSession() {
		synchronized (key) {
			// The guard keeps the shared count from going below zero when closes outnumber
			// successful getInstance calls.
			if(currentsize>0) currentsize--;
		}
		dealremoteRequest.closeSession();
	}
	@Override
	public Queue<Object[]> getResultQueue() {
		return dealremoteRequest.getResultQueue();
	} 
	public static void main(String[] args) throws InterruptedException {
		DataDownLoadFactory dataDownLoadFactory = DataDownLoadFactory.getInstance();
		String result = dataDownLoadFactory.getFromRemote(System.getProperty("datacenter.ip", "10.235.36.2"), "8212","QueryData", "0101032400019", "SENDER_ID_PLACEHOLDER_1", "1=1",new String[]{"*"},10000,0);
		System.out.println(result);
		System.out.println("isclose:"+dataDownLoadFactory.isClose());
		int count = 0; 
		if("success".equals(result)){
			//加载关闭连接判断,处理 ；
			if(dataDownLoadFactory.getResultQueue() != null || !dataDownLoadFactory.isClose()){
				// Keeps going while rows remain or the session is still open, so rows that arrive
				// before closing are drained; an empty poll sleeps one second and retries.
				while(!dataDownLoadFactory.getResultQueue().isEmpty() || !dataDownLoadFactory.isClose()){
					Object [] resultstr = dataDownLoadFactory.getResultQueue().poll();
					if(resultstr==null){Thread.sleep(1000);continue;}
					count ++;
					// Element 1 of each queued array is read as the batch's row list, and the log
					// shows count times 10000 next to its real size.
					List<Object[]> l = (List<Object[]>) resultstr[1];
					System.out.println("第"+(count*10000)+"条" + l.size());
				}
			}
		}
		dataDownLoadFactory.closeSession();
		System.out.println("结束");
	} 
}
