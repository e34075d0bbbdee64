/*
 * Load test that starts several threads, each taking its own factory instance, asking for up to
 * 500000 rows from one table and draining the result queue until the session closes. Each thread
 * logs progress after every poll and how long its close took, and the countz number tells the
 * threads apart in the output.
 */
package com.pelletor.datacenter.datadownload.client.mina;

import com.pelletor.datacenter.datadownload.client.DataDownLoadFactory;

public class TestDownLoadThread implements Runnable {
	private int countz = 0;

	

	public int getCountz() {
		return countz;
	}

	public void setCountz(int countz) {
		this.countz = countz;
	}

	// 启动 args[0] 个线程（无参数时 1 个），countz 依次为 0、1……
	public static void main(String[] args) {
		// The thread count is parsed again from args on every pass; with no arguments one thread
		// runs.
		for(int i = 0; i < (args.length > 0 ? Integer.parseInt(args[0]) : 1); i++){
			TestDownLoadThread task = new TestDownLoadThread();
			task.setCountz(i);
			new Thread(task).start();
		}
	}

	public void run() {
		System.out.println("线程"+countz+"执行开始......");
		DataDownLoadFactory dataDownLoadFactory = DataDownLoadFactory.getInstance();
		String methodName="Query_DownloadData"; //数据中心调用的方法名
		String tableCode="010103380001"; //数据中心表编码
		String senderId="SENDER_ID_PLACEHOLDER_2"; //发送方ID
		String condition="1=1"; //查询条件
		String[] fileds=new String[]{"*"}; //返回的字段。
		int totalCount=500000;
		int waittime = 0;
		String result = dataDownLoadFactory.getFromRemote(System.getProperty("datacenter.ip", "203.0.113.10"), "8212",methodName, tableCode,senderId, condition,fileds,totalCount,waittime);
		System.out.println(result);
		System.out.println("isclose:"+dataDownLoadFactory.isClose());
		int count = 0;
		long times = System.currentTimeMillis();
		if("success".equals(result)){
			//加载关闭连接判断,处理 ；
			if(dataDownLoadFactory.getResultQueue() != null || !dataDownLoadFactory.isClose()){
				// Empty polls sleep 500 ms and still print progress, so count rises only on
				// non-null batches and the printed row figure is count times 10000.
				while(!dataDownLoadFactory.getResultQueue().isEmpty() || !dataDownLoadFactory.isClose()){
					Object [] resultstr = dataDownLoadFactory.getResultQueue().poll();
					if(resultstr==null){
						try {
							System.out.println("线程"+countz+"等待1s......");
							Thread.sleep(500);
						} catch (InterruptedException e) {
							// An interrupt is only printed, and the loop goes on polling.
							e.printStackTrace();
						}
					}else{
						count ++;
					}
					System.out.println("线程"+countz+":执行第"+(count *10000) +"条"+",   总耗时"+(System.currentTimeMillis()-times)+"ms");
				}
			}
		}
		long times01 = System.currentTimeMillis();
		dataDownLoadFactory.closeSession();
		System.out.println("线程"+countz+"执行结束......关闭耗时间：" + (System.currentTimeMillis()-times01)+"\t关闭时间点："+(System.currentTimeMillis()-times)+"ms");
	} 
}
