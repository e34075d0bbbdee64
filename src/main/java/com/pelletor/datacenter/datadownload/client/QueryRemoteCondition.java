/*
 * Carries the query fields except ip and port, which dealRemoteRequestImpl writes to the open
 * session as one Serializable object. Its values are copied from a QueryCondition that has already
 * passed validation.
 */
package com.pelletor.datacenter.datadownload.client;

import java.io.Serializable;

public class QueryRemoteCondition implements Serializable{
	private String menthodName; //连接的服务器的方法名         example：QueryData
	private String SenderId; //发送方ID
	private String Condition; //查询条件    example：ZCDM = '0201'
	private String[] Filed; //返回的字段。 example：new string[] {"*" }
	private String tableCode ;  //数据中心表编码
	private Integer totalCount; //总共查多少条数据
	private Integer waittime; //等待时间
	/**
	 * Order is method name, sender id, table code, condition, fields, total, wait, and
	 * dealRemoteRequestImpl passes them in that order. The int parameters are boxed into the
	 * Integer fields, so the getters return non-null values until a setter stores null.
	 */
	public QueryRemoteCondition(String menthodName, String SenderId, String tableCode, String Condition, String[] Filed,int totalcount,int waittime) {
		super();
		this.waittime = waittime;
		this.menthodName = menthodName;
		this.SenderId = SenderId;
		this.Condition = Condition;
		this.Filed = Filed;
		this.tableCode = tableCode;
		this.totalCount = totalcount;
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

	public String getMenthodName() {
		return menthodName;
	}
	public void setMenthodName(String menthodName) {
		this.menthodName = menthodName;
	}
	public String getSenderId() {
		return SenderId;
	}
	public void setSenderId(String senderId) {
		SenderId = senderId;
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
