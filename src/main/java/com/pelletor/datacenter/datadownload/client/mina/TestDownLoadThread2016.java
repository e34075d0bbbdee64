/*
 * Runs the same multi-thread download test as TestDownLoadThread, but against another remote
 * method and table, with a time-window condition and a row limit of 10000000. Each thread gets a
 * factory instance, sends the query, drains the result queue until it is empty and the session is
 * closing, then times closeSession.
 */
package com.pelletor.datacenter.datadownload.client.mina;

import com.pelletor.datacenter.datadownload.client.DataDownLoadFactory;

public class TestDownLoadThread2016 implements Runnable {
	private int countz = 0;

	

	public int getCountz() {
		return countz;
	}

	public void setCountz(int countz) {
		this.countz = countz;
	}

	// 启动 args[0] 个线程（无参数时 1 个），countz 依次为 0、1……
	public static void main(String[] args) {
		for(int i = 0; i < (args.length > 0 ? Integer.parseInt(args[0]) : 1); i++){
			TestDownLoadThread2016 task = new TestDownLoadThread2016();
			task.setCountz(i);
			new Thread(task).start();
		}
	}

	public void run() {
		System.out.println("线程"+countz+"执行开始......");
		DataDownLoadFactory dataDownLoadFactory = DataDownLoadFactory.getInstance();
	    String methodName="QueryQbCgfk";
	    String tableCode="010601";
	    String senderId="SENDER_ID_PLACEHOLDER_3";
		// The condition limits LASTUPDATETIME to a half-open window built with to_date and has no
		// ';', so it passes the check in dealRemoteRequestImpl.
		String condition=" LASTUPDATETIME < to_date('2016-10-12 10:45:00','YYYY-MM-DD HH24:MI:SS') and LASTUPDATETIME >= to_date('2016-10-12 10:40:00','YYYY-MM-DD HH24:MI:SS') ";
		String[] fileds=new String[]{"*"}; //返回的字段。
		int totalCount=10000000;
		int waittime = 0;
		String result = dataDownLoadFactory.getFromRemote(System.getProperty("datacenter.ip", "10.236.17.18"), "8212",methodName, tableCode,senderId, condition,fileds,totalCount,waittime);
		System.out.println(result);
		System.out.println("isclose:"+dataDownLoadFactory.isClose());
		int count = 0;
		long times = System.currentTimeMillis();
		if("success".equals(result)){
			//加载关闭连接判断,处理 ；
			if(dataDownLoadFactory.getResultQueue() != null || !dataDownLoadFactory.isClose()){
				// Stops only when the queue is empty and the session is closing, so batches still
				// queued after closing are drained.
				while(!dataDownLoadFactory.getResultQueue().isEmpty() || !dataDownLoadFactory.isClose()){
					Object [] resultstr = dataDownLoadFactory.getResultQueue().poll();
					if(resultstr==null){
						try {
							System.out.println("线程"+countz+"等待1s......");
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}else{
						count ++;
					}
					System.out.println("线程"+countz+":执行第"+(count *10000) +"条"+",   总耗时"+(System.currentTimeMillis()-times)+"ms");
				}
			}
		}
		// Logs both how long the close took and the total time since polling began.
		long times01 = System.currentTimeMillis();
		dataDownLoadFactory.closeSession();
		System.out.println("线程"+countz+"执行结束......关闭耗时间：" + (System.currentTimeMillis()-times01)+"\t关闭时间点："+(System.currentTimeMillis()-times)+"ms");	
	} 
}
