package org.lorsanex.entitysyncer.datasets.stored;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
		stored.connect(bytes(version), recorder);
		return recorder.received;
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
		for (int i = 1; i <= 2000; i++) {
			stored.publish(bytes("v" + i), bytes(i + ","));
			expected.add("update v" + i + "=" + i + ",");
		}
		assertEquals(expected, connectFrom(stored, "v0"));
		
		StoredDataset reopened = new StoredDataset(file, text);
		assertEquals(expected.subList(1990, 2000), connectFrom(reopened, "v1990"));
		reopened.publish(bytes("v2001"), bytes("2001,"));
		expected.add("update v2001=2001,");
		
		StoredDataset again = new StoredDataset(file, text);
		assertEquals(expected, connectFrom(again, "v0"));
		assertEquals(List.of("state v2001=" + text.text), connectFrom(again, "unknown"));
	}
}
