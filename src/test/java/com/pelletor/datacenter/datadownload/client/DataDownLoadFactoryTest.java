/*
 * Runs the download client end to end against DataCenterServer, started in-process on port 8212,
 * and checks what the client prints or queues. One server serves every test. Each test redirects
 * System.out into a buffer and restores it afterwards, and tests that start background threads
 * poll that buffer for each thread's end line. The cases cover the command-line entry point,
 * library use through the result queue, validation that fails before any connection, the cap on
 * open factory instances, and the two thread-based tasks.
 */
package com.pelletor.datacenter.datadownload.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.pelletor.datacenter.datadownload.client.mina.TestDownLoadThread;
import com.pelletor.datacenter.datadownload.client.mina.TestDownLoadThread2016;

import datacenter.DataCenterServer;

/**
 * The jobs against the stand-in server on 8212, the port the code names; rows come from stubs/datacenter.sql.
 */
public class DataDownLoadFactoryTest {
	/**
	 * Static, so one acceptor is bound once for the whole class and disposed after the last test.
	 */
	private static NioSocketAcceptor server;
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeClass
	public static void startServer() throws Exception {
		System.setProperty("datacenter.ip", "127.0.0.1");
		server = DataCenterServer.start(8212);
	}

	@AfterClass
	public static void stopServer() {
		server.dispose();
	}

	@Before
	public void captureOutput() throws Exception {
		// Autoflush makes every println land in the buffer at once, which matters because worker
		// threads print while the test polls.
		System.setOut(new PrintStream(out, true, "UTF-8"));
	}

	@After
	public void restoreOutput() {
		System.setOut(stdout);
	}

	private String printed() throws Exception {
		return out.toString("UTF-8");
	}

	private static int occurrences(String text, String part) {
		// The part is used as a regex, and the limit -1 keeps trailing empty strings so a match at
		// the very end still counts: "a执行结束" splits into ["a", ""], giving 1.
		return text.split(part, -1).length - 1;
	}

	/** Waits until each thread a task's main started has printed its end line. */
	private String awaitThreadsEnded(int threads) throws Exception {
		// Gives up after 30 seconds and returns whatever was printed, so the following assertions
		// fail with the output shown instead of hanging.
		long deadline = System.currentTimeMillis() + 30000;
		while (occurrences(printed(), "执行结束") < threads && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
		}
		return printed();
	}

	private static QueryCondition query(String ip, String port, String tableCode, String condition, String[] fields) {
		// Only address, table, condition and fields vary between requests; the other constructor
		// arguments are the same for every call.
		return new QueryCondition(ip, port, "QueryData", "SENDER", tableCode, condition, fields, 10000, 0);
	}

	@Test
	public void commandLineDownloadReadsOneBatchCutAtTheLimit() throws Exception {
		DataDownLoadFactory.main(new String[0]);
		String printed = printed();
		assertTrue(printed, printed.contains("success"));
		assertTrue(printed, printed.contains("第10000条10000"));
		assertFalse(printed, printed.contains("第20000条"));
		assertTrue(printed, printed.contains("结束"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void libraryDownloadAppliesConditionFieldsAndLimit() throws Exception {
		DataDownLoadFactory factory = DataDownLoadFactory.getInstance();
		QueryCondition condition = query("127.0.0.1", "8212", "0101032400019", "ID > 5000", new String[] { "ID", "NAME" });
		// With the server's 10000-row batches, a 12000-row cap yields one batch of 10000 and a
		// final one of 2000, matching the list asserted at the end.
		condition.setTotalCount(12000);
		assertEquals("success", factory.getFromRemote(condition));
		List<Integer> batchSizes = new ArrayList<Integer>();
		// Keeps looping while rows remain queued or the session is still open, so a batch that
		// arrives just before close is still drained.
		while (!factory.getResultQueue().isEmpty() || !factory.isClose()) {
			Object[] batch = factory.getResultQueue().poll();
			if (batch == null) {
				Thread.sleep(50);
				continue;
			}
			// Each batch is {column labels, list of rows}.
			assertArrayEquals(new String[] { "ID", "NAME" }, (String[]) batch[0]);
			List<Object[]> rows = (List<Object[]>) batch[1];
			for (Object[] row : rows) {
				assertTrue((Long) row[0] > 5000);
				// Rows in the table's data carry NAME followed by their ID.
				assertEquals("NAME" + row[0], row[1]);
			}
			batchSizes.add(rows.size());
		}
		factory.closeSession();
		assertEquals(Arrays.asList(10000, 2000), batchSizes);
	}

	@Test
	public void invalidRequestsReturnTheirErrorWithoutConnecting() {
		dealRemoteRequestImpl request = new dealRemoteRequestImpl();
		String[] all = { "*" };
		// Each case leaves out a different required part, and each returns its own error string.
		assertEquals("error:ip is null", request.getFromRemote(query("", "8212", "T", "1=1", all)));
		assertEquals("error:port is null", request.getFromRemote(query("127.0.0.1", null, "T", "1=1", all)));
		assertEquals("error:tablecode is null", request.getFromRemote(query("127.0.0.1", "8212", null, "1=1", all)));
		assertEquals("error:Fileds is null", request.getFromRemote(query("127.0.0.1", "8212", "T", "1=1", null)));
		assertEquals("error:Fileds length is 0", request.getFromRemote(query("127.0.0.1", "8212", "T", "1=1", new String[0])));
		// A condition carrying a statement separator is refused.
		assertEquals("error:Condition have spatial char", request.getFromRemote(query("127.0.0.1", "8212", "T", "1=1; DROP TABLE T", all)));
		// client stays null, showing that validation failed before any connection was made.
		assertNull(request.client);
		assertTrue(request.isClose());
	}

	@Test
	public void instanceLimitRefusesPastPoolSizeUntilOneCloses() {
		List<DataDownLoadFactory> open = new ArrayList<DataDownLoadFactory>();
		try {
			// Takes instances until getInstance returns null; the assertion below expects that to
			// happen after 11.
			for (DataDownLoadFactory factory; (factory = DataDownLoadFactory.getInstance()) != null;) {
				// The null request fails validation, so no socket is opened.
				factory.getFromRemote(query(null, null, null, null, null)); // closeSession needs a request, here one that never connects
				open.add(factory);
			}
			assertEquals(11, open.size());
			// Closing one instance frees exactly one slot, which the next getInstance takes.
			open.remove(0).closeSession();
			DataDownLoadFactory freed = DataDownLoadFactory.getInstance();
			assertNotNull(freed);
			freed.getFromRemote(query(null, null, null, null, null));
			open.add(freed);
			assertNull(DataDownLoadFactory.getInstance());
		} finally {
			// Closes every instance still held so that later tests can get one again.
			for (DataDownLoadFactory factory : open) {
				factory.closeSession();
			}
		}
	}

	@Test
	public void loadTestThreadsEachDownloadTheWholeTable() throws Exception {
		// The argument starts two threads, so the test waits for two end lines.
		TestDownLoadThread.main(new String[] { "2" });
		String printed = awaitThreadsEnded(2);
		assertTrue(printed, printed.contains("线程0:执行第30000条"));
		assertTrue(printed, printed.contains("线程1:执行第30000条"));
		assertFalse(printed, printed.contains("执行第40000条"));
		// The server prints one such line per request, so two lines mean each thread sent its own
		// request for the whole table.
		assertEquals(printed, 2, occurrences(printed, "表 010103380001：已发送 30000 行"));
	}

	@Test
	public void task2016DownloadsOnlyItsTimeWindow() throws Exception {
		TestDownLoadThread2016.main(new String[0]);
		String printed = awaitThreadsEnded(1);
		assertTrue(printed, printed.contains("表 010601：已发送 15000 行"));
		assertTrue(printed, printed.contains("线程0:执行第20000条"));
		assertFalse(printed, printed.contains("执行第30000条"));
	}
}
