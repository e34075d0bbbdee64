/*
 * Stand-in for the data-center query server, which can't be had here (数据中心查询服务器的替身).
 * It answers each QueryRemoteCondition from an in-memory H2 database in Oracle mode, filled from
 * stubs/datacenter.sql, in batches of 10000 rows, then closes the session.
 */
package datacenter;

import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import com.pelletor.datacenter.datadownload.client.QueryRemoteCondition;

public class DataCenterServer extends IoHandlerAdapter {
	private static final int BATCH = 10000;
	private final Connection db;

	private DataCenterServer(Connection db) {
		this.db = db;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8212;
		start(port);
		System.out.println("数据中心替身服务器已启动，端口 " + port);
	}

	/** Binds the stand-in on port over a fresh database; tests call it in-process. */
	public static NioSocketAcceptor start(int port) throws Exception {
		Connection db = DriverManager.getConnection("jdbc:h2:mem:;MODE=Oracle");
		db.createStatement().execute("RUNSCRIPT FROM 'stubs/datacenter.sql'");
		ObjectSerializationCodecFactory codec = new ObjectSerializationCodecFactory();
		codec.accept("com.pelletor.datacenter.*", "java.*", "[Ljava.*");
		NioSocketAcceptor acceptor = new NioSocketAcceptor();
		acceptor.setReuseAddress(true); // 服务器先关闭会话，重启时端口上还有 TIME_WAIT
		acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		acceptor.setHandler(new DataCenterServer(db));
		acceptor.bind(new InetSocketAddress(port));
		return acceptor;
	}

	@Override
	public void messageReceived(IoSession session, Object message) {
		QueryRemoteCondition query = (QueryRemoteCondition) message;
		String sql = "SELECT " + String.join(",", query.getFiled()) + " FROM \"" + query.getTableCode() + "\""
				+ (query.getCondition() != null ? " WHERE " + query.getCondition() : "");
		int sent = 0;
		synchronized (db) {
			try (Statement statement = db.createStatement(); ResultSet rs = statement.executeQuery(sql)) {
				String[] labels = new String[rs.getMetaData().getColumnCount()];
				for (int i = 0; i < labels.length; i++) {
					labels[i] = rs.getMetaData().getColumnLabel(i + 1);
				}
				List<Object[]> rows = new ArrayList<Object[]>();
				while (sent < query.getTotalCount() && rs.next()) {
					Object[] row = new Object[labels.length];
					for (int i = 0; i < row.length; i++) {
						row[i] = rs.getObject(i + 1);
					}
					rows.add(row);
					if (++sent % BATCH == 0) {
						session.write(new Object[] { labels, rows });
						rows = new ArrayList<Object[]>();
					}
				}
				if (!rows.isEmpty()) {
					session.write(new Object[] { labels, rows });
				}
				System.out.println("表 " + query.getTableCode() + "：已发送 " + sent + " 行");
			} catch (SQLException e) {
				System.out.println("SQL 错误：" + e.getMessage());
			}
		}
		session.closeOnFlush();
	}
}
