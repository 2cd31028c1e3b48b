/*
 * Wraps a text dataset in a StoredDataset that keeps its versions in a file in a new temporary
 * directory, and prints what each subscriber receives. A state subscriber connects before two
 * publishes, and a second subscriber connects from v1 afterwards. A second StoredDataset then
 * opens the same file and connects one subscriber from v0 and one for the current state.
 */
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.lorsanex.entitysyncer.datasets.DatasetSubscriber;
import org.lorsanex.entitysyncer.datasets.stored.DeltaDataset;
import org.lorsanex.entitysyncer.datasets.stored.StoredDataset;

/**
 * Stores a text's versions in a file, connects subscribers for the state and
 * from an older version, then reopens the file.
 * Run after the build: java -cp target/classes example/StoredDatasetExample.java
 */
public class StoredDatasetExample {
	/** A dataset holding a text; a delta is text to append. */
	static class TextDataset implements DeltaDataset {
		/**
		 * Both fields change: apply grows text and publish replaces version.
		 */
		private String text;
		private String version;
		
		TextDataset(String text, String version) {
			this.text = text;
			this.version = version;
		}
		
		@Override
		public byte[] getState() {
			// Encoding and decoding both use UTF-8, so a text round-trips unchanged.
			return text.getBytes(StandardCharsets.UTF_8);
		}
		
		@Override
		public byte[] getVersion() {
			return version.getBytes(StandardCharsets.UTF_8);
		}
		
		@Override
		public void apply(byte[] delta) {
			// A delta is decoded and appended, so applying " world" to "hello" gives "hello
			// world".
			text += new String(delta, StandardCharsets.UTF_8);
		}
		
		void publish(StoredDataset stored, String version, String delta) {
			stored.publish(version.getBytes(StandardCharsets.UTF_8), delta.getBytes(StandardCharsets.UTF_8));
			// The version is recorded only after stored.publish returns, so a getVersion call made
			// while publishing still sees the previous one.
			this.version = version;
		}
	}
	
	static DatasetSubscriber printer(String name) {
		return new DatasetSubscriber() {
			@Override
			public void onNewState(byte[] version, byte[] state) {
				System.out.println(name + " got state " + text(version) + ": \"" + text(state) + "\"");
			}
			
			@Override
			public void onUpdated(byte[] version, byte[] data) {
				System.out.println(name + " got update " + text(version) + ": \"" + text(data) + "\"");
			}
		};
	}
	
	static String text(byte[] data) {
		return new String(data, StandardCharsets.UTF_8);
	}
	
	public static void main(String[] args) throws Exception {
		// A fresh temporary directory means each run starts without an existing dataset file.
		File file = new File(Files.createTempDirectory("entitysyncer").toFile(), "text.dataset");
		TextDataset text = new TextDataset("hello", "v0");
		StoredDataset stored = new StoredDataset(file, text);
		
		stored.connect(printer("state subscriber"));
		text.publish(stored, "v1", " world");
		text.publish(stored, "v2", "!");
		// Connecting from v1 after v2 is published is expected to replay only the v2 delta, as the
		// tests assert.
		stored.connect("v1".getBytes(StandardCharsets.UTF_8), printer("subscriber from v1"));
		
		// Opens the same file again over the same TextDataset, which already holds "hello world!".
		StoredDataset reopened = new StoredDataset(file, text);
		reopened.connect("v0".getBytes(StandardCharsets.UTF_8), printer("subscriber from v0 after reopening"));
		reopened.connect(printer("state subscriber after reopening"));
		System.out.println("file: " + file);
	}
}
