/*
 * Keeps a DeltaDataset's version history in a random-access file and serves it to subscribers,
 * either as the current state or as a replay of later deltas. The file starts with a fixed-size
 * index block at offset 0. Each index block holds a next-block offset, a used-byte count and
 * encoded entries pointing at data blocks appended after it, and a new index block is appended
 * when one fills. The constructor either rebuilds the in-memory version map and entry chain from
 * those blocks or writes a fresh file seeded with the dataset's current state. publish appends a
 * delta, indexes it, applies it in memory and notifies subscribers.
 */
package org.lorsanex.entitysyncer.datasets.stored;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lorsanex.entitysyncer.datasets.Dataset;
import org.lorsanex.entitysyncer.datasets.DatasetSubscriber;
import org.lorsanex.entitysyncer.datasets.DatasetSubscription;
import org.lorsanex.packetstreams.ByteString;
import org.lorsanex.packetstreams.io.BytesDataInput;
import org.lorsanex.packetstreams.io.BytesDataOutput;
import org.lorsanex.packetstreams.io.DataOutput;
import org.lorsanex.packetstreams.io.RuntimeIOException;

public class StoredDataset implements Dataset {
	/**
	 * Bytes per index block, including its 12-byte header (8-byte next offset plus 4-byte used
	 * size).
	 */
	private static final int INDEX_SIZE = 16384;
	
	private final RandomAccessFile randomAccessFile;
	private final DeltaDataset dataset;
	/**
	 * Maps version bytes to their entry, used by connect(version) to find where replay starts.
	 */
	private final Map<ByteString, BlockIndex> index = new HashMap<>();
	private IndexBlock lastIndexBlock;
	/**
	 * Tail of the singly linked chain of entries in publish order; its version is the one the
	 * current in-memory state reflects.
	 */
	private BlockIndex lastBlock;
	private final List<StoredDatasetSubscription> subscriptions = new ArrayList<>();
	
	public StoredDataset(File file, DeltaDataset dataset) throws IOException {
		this.dataset = dataset;
		boolean exists = file.exists();
		this.randomAccessFile = new RandomAccessFile(file, "rw");
		
		// An existing file is read by following nextOffset from the block at 0, and a zero
		// nextOffset marks the last block.
		if (exists) {
			IndexBlock indexBlock = new IndexBlock(0, randomAccessFile);
			while (true) {
				for (BlockIndex block : indexBlock.indexes) {
					this.index.put(new ByteString(block.version), block);
					if (this.lastBlock != null)
						this.lastBlock.next = block;
					this.lastBlock = block;
				}

				if (indexBlock.nextOffset == 0)
					break;

				indexBlock = new IndexBlock(indexBlock.nextOffset, randomAccessFile);
			}
			// Later entries are appended to this block, starting at the used size read from its
			// header.
			this.lastIndexBlock = indexBlock;
		} else {
			this.lastIndexBlock = new IndexBlock(0, INDEX_SIZE);
			this.lastIndexBlock.writeHeader(randomAccessFile);

			// A new file starts with the full current state as its first data block, placed right
			// after the empty first index block.
			byte[] data = dataset.getState();
			BlockIndex blockIndex = new BlockIndex(this.randomAccessFile.length(), data.length, dataset.getVersion());
			this.addBlockIndex(blockIndex);

			this.lastBlock = blockIndex;

			this.randomAccessFile.seek(this.randomAccessFile.length());
			this.randomAccessFile.write(data);
		}
	}
	
	public synchronized void publish(byte[] version, byte[] delta) {
		try {			
			// append data
			
			BlockIndex index = new BlockIndex(this.randomAccessFile.length(), delta.length, version);
			
			// The delta is written before addBlockIndex because that call may append a new index
			// block at the file end, which would move it past the offset computed above.
			this.randomAccessFile.seek(this.randomAccessFile.length());
			this.randomAccessFile.write(delta);
			this.addBlockIndex(index);
			
			// update
			
			this.dataset.apply(delta);
			// The chain tail moves only after apply, so a connect under the same lock reports the
			// version that matches getState().
			this.lastBlock.next = index;
			this.lastBlock = index;
			
			// Subscribers are called while both this object and the list are locked; the list has
			// its own lock because close() takes only that one.
			synchronized (this.subscriptions) {
				for (StoredDatasetSubscription subscription : this.subscriptions)
					subscription.subscriber.onUpdated(version, delta);
			}
		} catch (IOException ex) {
			throw new RuntimeIOException(ex);
		}
	}
	
	@Override
	public synchronized DatasetSubscription connect(DatasetSubscriber subscriber) {
		// Snapshot, version and registration all happen under this object's lock, so no publish
		// can fall between them and be missed.
		byte[] state = this.dataset.getState();
		subscriber.onNewState(this.lastBlock.version, state);
		synchronized (this.subscriptions) {
			StoredDatasetSubscription result = new StoredDatasetSubscription(subscriber);
			this.subscriptions.add(result);
			return result;
		}
	}

	@Override
	public synchronized DatasetSubscription connect(byte[] version, DatasetSubscriber subscriber) {
		// Example: with versions A, B, C stored, connect(B) replays only C, connect(C) replays
		// nothing, and an unknown version falls back to a full snapshot.
		BlockIndex blockIndex = this.index.get(new ByteString(version));
		if (blockIndex == null)
			return this.connect(subscriber);
		
		blockIndex = blockIndex.next;
		while (blockIndex != null) {
			try {
				// Each later delta is read back from the file by its stored offset and size.
				byte[] delta = blockIndex.read(this.randomAccessFile);
				subscriber.onUpdated(blockIndex.version, delta);
				blockIndex = blockIndex.next;
			} catch (IOException ex) {
				throw new RuntimeException("Could not load versions!", ex);
			}
		}
		
		synchronized (this.subscriptions) {
			StoredDatasetSubscription result = new StoredDatasetSubscription(subscriber);
			this.subscriptions.add(result);
			return result;
		}
	}
	
	private void addBlockIndex(BlockIndex index) throws IOException {
		this.index.put(new ByteString(index.version), index);
		
		BytesDataOutput output = new BytesDataOutput();
		index.write(output);
		byte[] encoded = output.toByteArray();
		// Example: used size 16360 and a 12-byte entry give 12 + 16360 + 12 = 16384, not below
		// capacity, so a new block starts; the >= keeps at least one zero byte after the last
		// entry for the reader to stop on.
		if (12 + this.lastIndexBlock.sizeInBytes + encoded.length >= this.lastIndexBlock.capacityInBytes) {
			long startOfNewBlock = this.randomAccessFile.length();
			// The full block is linked to the new one before the new header is written at the old
			// file end.
			this.lastIndexBlock.writeNextBlockOffset(this.randomAccessFile, startOfNewBlock);
			this.lastIndexBlock = new IndexBlock(this.randomAccessFile.length(), INDEX_SIZE);
			this.lastIndexBlock.writeHeader(this.randomAccessFile);
		}
		
		this.lastIndexBlock.writeIndexBlock(this.randomAccessFile, encoded);
	}
	
	/**
	 * One index block's header state; entries are parsed into indexes only when the block is read
	 * from disk.
	 */
	private static class IndexBlock {
		private final List<BlockIndex> indexes = new ArrayList<>();
		private final long offset;
		private final int capacityInBytes;
		private long nextOffset;
		private int sizeInBytes;
		
		public IndexBlock(long offset, int capacityInBytes) {
			this.offset = offset;
			this.capacityInBytes = capacityInBytes;
			this.nextOffset = 0;
			this.sizeInBytes = 0;
		}
		
		public IndexBlock(long offset, RandomAccessFile file) throws IOException {
			this.offset = offset;
			file.seek(offset);
			this.nextOffset = file.readLong();
			this.sizeInBytes = file.readInt();
			this.capacityInBytes = INDEX_SIZE;
			byte[] data = new byte[this.capacityInBytes - 12];
			file.readFully(data);
			BytesDataInput input = new BytesDataInput(data);
			while (true) {
				long blockOffset = input.readVarULong();
				// Offset 0 never points at data, since the first index block occupies it, so a
				// zero value marks the end of the entries.
				if (blockOffset == 0)
					break;
				
				int size = input.readVarUInt();
				byte[] version = input.readByteArray();
				indexes.add(new BlockIndex(blockOffset, size, version));
			}
		}
		
		public void add(BlockIndex index, int sizeInBytes) {
			this.indexes.add(index);
			this.sizeInBytes += sizeInBytes;
		}
		
		/**
		 * Zero-fills the whole entry area so unused space reads as the end marker.
		 */
		public void writeHeader(RandomAccessFile file) throws IOException {
			file.seek(this.offset);
			file.writeLong(this.nextOffset);
			file.writeInt(this.sizeInBytes);
			file.write(new byte[this.capacityInBytes - 12]);
		}
		
		public void writeIndexBlock(RandomAccessFile file, byte[] data) throws IOException {
			// The entry is written first, then the used-size field at offset + 8 is updated to
			// cover it.
			file.seek(this.offset + 12 + this.sizeInBytes);
			file.write(data);
			this.sizeInBytes += data.length;
			file.seek(this.offset + 8);
			file.writeInt(this.sizeInBytes);
		}
		
		public void writeNextBlockOffset(RandomAccessFile file, long nextOffset) throws IOException {
			this.nextOffset = nextOffset;
			file.seek(this.offset);
			file.writeLong(nextOffset);
		}
	}
	
	/**
	 * One data block's location and length plus the version it produced; next links to the
	 * following version.
	 */
	private static class BlockIndex {
		private long offset;
		private int size;
		private byte[] version;
		private BlockIndex next;
		
		public BlockIndex(long offset, int size, byte[] version) {
			this.offset = offset;
			this.size = size;
			this.version = version;
		}

		public byte[] read(RandomAccessFile file) throws IOException {
			file.seek(offset);
			byte[] result = new byte[size];
			file.readFully(result);
			return result;
		}
		
		/**
		 * Encoding matches the reader: variable-length offset, variable-length size, then the
		 * version byte array.
		 */
		public void write(DataOutput output) {
			output.writeVarULong(offset);
			output.writeVarUInt(size);
			output.writeByteArray(version);
		}
	}
	
	/**
	 * Closing takes only the list lock, not the dataset's own lock.
	 */
	private class StoredDatasetSubscription implements DatasetSubscription {
		private final DatasetSubscriber subscriber;

		public StoredDatasetSubscription(DatasetSubscriber subscriber) {
			this.subscriber = subscriber;
		}

		@Override
		public void close() {
			synchronized (subscriptions) {
				subscriptions.remove(this);
			}
		}
	}
}
