/*
 * Holds every input for one remote query: where to connect (ip, port) and what to ask for (method
 * name, sender, table code, condition, fields, row total, wait time). dealRemoteRequestImpl
 * validates it, uses ip and port to open the connection, and copies the rest into a
 * QueryRemoteCondition for sending.
 */
package com.pelletor.datacenter.datadownload.client;

import java.io.Serializable;

public class QueryCondition implements Serializable{
	
	private String ip; // 连接的服务器的IP地址。       example：192.168.0.199
	private String port; // 连接的服务器的端口号         example：8212
	private String menthodName; // 连接的服务器的方法名         example：QueryData
	private String SenderId; // 发送方ID
	/**
	 * A null condition passes validation, but any ';' in it makes getFromRemote return an error
	 * without connecting.
	 */
	private String Condition; // 查询条件    example：ZCDM = '0201'
	/**
	 * Must be non-null with at least one entry, or getFromRemote returns an error.
	 */
	private String[] Filed; // 返回的字段。    example：new string[] {"*" }
	/**
	 * Must be non-empty; null or "" is rejected before any connection is made.
	 */
	private String tableCode ;  //数据中心表编码
	private Integer totalCount; //总共查多少条数据
	private Integer waittime; //等待时间
	/**
	 * totalCount and waittime must be non-null before sending,
	 * because QueryRemoteCondition unboxes them into int.
	 */
	public QueryCondition(String ip, String port, String menthodName, String SenderId, String TableCode, String Condition, String[] Filed,Integer totalCount,Integer waittime) {
		// Parameter order puts SenderId before TableCode, and both are Strings, so callers that
		// pass them swapped silently exchange the two values.
		super();
		this.waittime = waittime;
		this.ip = ip;
		this.port = port;
		this.menthodName = menthodName;
		this.SenderId = SenderId;
		this.Condition = Condition;
		this.Filed = Filed;
		this.tableCode = TableCode;
		this.totalCount = totalCount;
	}
	
	public Integer getWaittime() {
		return waittime;
	}

	public void setWaittime(Integer waittime) {
		this.waittime = waittime;
	}

	public String getTableCode() {
		return tableCode;
	}

	public void setTableCode(String tableCode) {
		this.tableCode = tableCode;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	public String getSenderId() {
		return SenderId;
	}
	public void setSenderId(String senderId) {
		SenderId = senderId;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getMenthodName() {
		return menthodName;
	}

	public void setMenthodName(String menthodName) {
		this.menthodName = menthodName;
	}

	public String getCondition() {
		return Condition;
	}

	public void setCondition(String condition) {
		Condition = condition;
	}

	public String[] getFiled() {
		return Filed;
	}

	public void setFiled(String[] filed) {
		Filed = filed;
	}


}
