/*
 * Builds a MINA NIO connector whose codec sends and receives Java-serialized objects and whose
 * handler is this Client's ClientHander, then connects it to an ip and port and blocks until the
 * attempt completes. Callers call creatClient first, pass the connector to getIOSession, and read
 * the replies from getClientHander's queue.
 */
package com.pelletor.datacenter.datadownload.client.mina;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * 连接数据中心服务器：请求和结果都以 Java 序列化对象收发。
 */
public class Client {
	/**
	 * One handler per Client, so every connector built by the same Client feeds the same result
	 * queue.
	 */
	private ClientHander clientHander = new ClientHander();

	public NioSocketConnector creatClient() {
		NioSocketConnector connector = new NioSocketConnector();
		ObjectSerializationCodecFactory codec = new ObjectSerializationCodecFactory();
		codec.setDecoderMaxObjectSize(Integer.MAX_VALUE); //一批10000条数据可能超过默认的1M
		codec.accept("java.*", "[Ljava.*"); //结果只含JDK的类型
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		connector.setHandler(clientHander);
		return connector;
	}

	public IoSession getIOSession(IoConnector connector, String ip, String port) {
		ConnectFuture future = connector.connect(new InetSocketAddress(ip, Integer.parseInt(port)));
		// Waits until the connection either succeeds or fails.
		future.awaitUninterruptibly();
		return future.getSession();
	}

	public ClientHander getClientHander() {
		return clientHander;
	}
}
