/*
 * Tests StoredDataset with a text dataset whose deltas append. Subscribers connected for the state
 * first get the current version and text, then each update until they close. Connecting from a
 * known version replays only the later updates, and connecting from an unknown version gives the
 * state. The tests also check that 2000 versions are read back by new StoredDataset instances over
 * the same file, and that connects and publishes from several threads neither lose nor split
 * versions.
 */
package org.lorsanex.entitysyncer.datasets.stored;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lorsanex.entitysyncer.datasets.DatasetSubscriber;
import org.lorsanex.entitysyncer.datasets.DatasetSubscription;

public class StoredDatasetTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	/** A caller's dataset: a text that deltas append to. */
	private static class TextDataset implements DeltaDataset {
		String text;
		/**
		 * Tests never update this field, yet the state assertions expect the latest published
		 * version, not this one.
		 */
		String version;
		
		TextDataset(String text, String version) {
			this.text = text;
			this.version = version;
		}
		
		@Override
		public byte[] getState() {
			return bytes(text);
		}
		
		@Override
		public byte[] getVersion() {
			return bytes(version);
		}
		
		@Override
		public void apply(byte[] delta) {
			text += string(delta);
		}
	}
	
	/** Records "state version=text" and "update version=delta". */
	private static class Recorder implements DatasetSubscriber {
		/**
		 * Entries keep callback order, so the assertions check order as well as content.
		 */
		final List<String> received = new ArrayList<>();
		
		@Override
		public void onNewState(byte[] version, byte[] state) {
			received.add("state " + string(version) + "=" + string(state));
		}
		
		@Override
		public void onUpdated(byte[] version, byte[] data) {
			received.add("update " + string(version) + "=" + string(data));
		}
	}
	
	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}
	
	private static String string(byte[] data) {
		return new String(data, StandardCharsets.UTF_8);
	}
	
	private static List<String> connectFrom(StoredDataset stored, String version) {
		Recorder recorder = new Recorder();
		// Closing as soon as connect returns keeps only what connect itself hands out (the replay
		// or the state) and no later updates.
		stored.connect(bytes(version), recorder).close();
		return recorder.received;
	}
	
	/** Runs the action on another thread, giving it half a second to finish unless something holds it back. */
	private static Thread runAside(Runnable action) {
		Thread thread = new Thread(action);
		thread.start();
		try {
			// Waits at most 500 ms: if the action blocks on something the caller holds, this
			// returns with the thread still alive instead of deadlocking, and the caller joins it
			// later.
			thread.join(500);
		} catch (InterruptedException ex) {
			throw new RuntimeException(ex);
		}
		return thread;
	}
	
	@Test
	public void publishesAndConnectsForStateOrFromAVersion() throws Exception {
		File file = new File(folder.getRoot(), "text.dataset");
		TextDataset text = new TextDataset("hello", "v0");
		StoredDataset stored = new StoredDataset(file, text);
		Recorder open = new Recorder();
		Recorder closed = new Recorder();
		stored.connect(open);
		DatasetSubscription closing = stored.connect(closed);
		
		stored.publish(bytes("v1"), bytes(" world"));
		// The closed recorder therefore gets v1 but not v2.
		closing.close();
		stored.publish(bytes("v2"), bytes("!"));
		
		assertEquals("hello world!", text.text);
		assertEquals(List.of("state v0=hello", "update v1= world", "update v2=!"), open.received);
		assertEquals(List.of("state v0=hello", "update v1= world"), closed.received);
		Recorder late = new Recorder();
		stored.connect(late);
		assertEquals(List.of("state v2=hello world!"), late.received);
		assertEquals(List.of("update v1= world", "update v2=!"), connectFrom(stored, "v0"));
		assertEquals(List.of("update v2=!"), connectFrom(stored, "v1"));
		// v2 is the latest version, so there is nothing to replay.
		assertEquals(List.of(), connectFrom(stored, "v2"));
		assertEquals(List.of("state v2=hello world!"), connectFrom(stored, "unknown"));
	}
	
	@Test
	public void reopensAFileWithVersionsInSeveralIndexBlocks() throws Exception {
		File file = new File(folder.getRoot(), "numbers.dataset");
		assertFalse(file.exists());
		TextDataset text = new TextDataset("", "v0");
		StoredDataset stored = new StoredDataset(file, text);
		List<String> expected = new ArrayList<>();
		// 2000 versions are meant to spread over more than one index block.
		for (int i = 1; i <= 2000; i++) {
			stored.publish(bytes("v" + i), bytes(i + ","));
			expected.add("update v" + i + "=" + i + ",");
		}
		assertEquals(expected, connectFrom(stored, "v0"));
		
		StoredDataset reopened = new StoredDataset(file, text);
		// Index 0 of expected is v1, so subList(1990, 2000) holds v1991 to v2000: the updates
		// after v1990.
		assertEquals(expected.subList(1990, 2000), connectFrom(reopened, "v1990"));
		reopened.publish(bytes("v2001"), bytes("2001,"));
		expected.add("update v2001=2001,");
		
		// A third instance checks that the version appended after reopening was stored too.
		StoredDataset again = new StoredDataset(file, text);
		assertEquals(expected, connectFrom(again, "v0"));
		assertEquals(List.of("state v2001=" + text.text), connectFrom(again, "unknown"));
	}
	
	@Test
	public void connectsAndPublishesFromSeveralThreads() throws Exception {
		File file = new File(folder.getRoot(), "shared.dataset");
		TextDataset text = new TextDataset("hello", "v0");
		StoredDataset stored = new StoredDataset(file, text);
		// A one-element array lets the anonymous classes store the thread they start, since
		// captured locals must be effectively final.
		Thread[] aside = new Thread[1];
		
		// an update published while a subscriber takes the state reaches it after the state
		Recorder joining = new Recorder() {
			@Override
			public void onNewState(byte[] version, byte[] state) {
				super.onNewState(version, state);
				aside[0] = runAside(() -> stored.publish(bytes("v1"), bytes(" world")));
			}
		};
		stored.connect(joining);
		// runAside may have returned while the publish was still blocked, so it is joined here
		// before the assertion.
		aside[0].join();
		assertEquals(List.of("state v0=hello", "update v1= world"), joining.received);
		
		// a subscriber connecting from a version while an update is handed out gets the next one
		Recorder fromVersion = new Recorder();
		DatasetSubscription handingOut = stored.connect(new Recorder() {
			@Override
			public void onUpdated(byte[] version, byte[] data) {
				// Starts a connect from v2 while v2 is being handed out; fromVersion should get
				// neither the state nor v2.
				aside[0] = runAside(() -> stored.connect(bytes("v2"), fromVersion));
			}
		});
		stored.publish(bytes("v2"), bytes("!"));
		// Closing first means publishing v3 starts no second connect.
		handingOut.close();
		aside[0].join();
		stored.publish(bytes("v3"), bytes("?"));
		assertEquals(List.of("update v3=?"), fromVersion.received);
		
		// versions published from two threads at once are all stored whole, and replayed whole meanwhile
		Thread[] publishers = new Thread[2];
		// Starts with the updates v1 to v3 already stored.
		List<String> expected = new ArrayList<>(connectFrom(stored, "v0"));
		for (int t = 0; t < publishers.length; t++) {
			String name = "t" + t + "-";
			publishers[t] = new Thread(() -> {
				for (int i = 0; i < 500; i++)
					stored.publish(bytes(name + i), bytes(name + i + ","));
			});
			for (int i = 0; i < 500; i++)
				expected.add("update " + name + i + "=" + name + i + ",");
		}
		for (Thread publisher : publishers)
			publisher.start();
		while (publishers[0].isAlive() || publishers[1].isAlive())
			assertTrue(expected.containsAll(connectFrom(stored, "v0")));
		for (Thread publisher : publishers)
			publisher.join();
		List<String> reopened = connectFrom(new StoredDataset(file, text), "v0");
		expected.sort(null);
		// The two threads interleave unpredictably, so sorting both lists checks that each version
		// is stored once and whole, regardless of order.
		reopened.sort(null);
		assertEquals(expected, reopened);
	}
}
