/*
 * Keeps structured objects in memory in a list whose index is each object's id, plus a reverse map
 * from object to id, and streams state to subscribers. Connecting without a version sends the
 * current version with a serialized snapshot of every object; connecting with a version replays
 * the commits recorded after it, or falls back to the snapshot when that version is not in the
 * history. The subscriptions list is the lock for registering, replaying, publishing and closing,
 * so these steps never interleave.
 */
package org.lorsanex.entitysyncer.structured;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lorsanex.entitysyncer.datasets.DatasetSubscriber;
import org.lorsanex.entitysyncer.datasets.DatasetSubscription;
import org.lorsanex.entitysyncer.structured.commit.StructuredCommitHistoryItem;
import org.lorsanex.packetstreams.ByteString;
import org.lorsanex.packetstreams.io.BytesDataOutput;

public class StructuredMemoryDataset implements StructuredDataset {
	private final StructuredClassRegistry registry;
	public final StructuredObject root;
	private final List<Subscription> subscriptions = new ArrayList<>();
	private final List<StructuredObject> objects = new ArrayList<>();
	/**
	 * Inverse of objects: addObject stores an object at index n and maps it to n, so getId and
	 * getObject agree.
	 */
	private final Map<StructuredObject, Integer> idsByObject = new HashMap<>();
	/**
	 * Keyed by version id; each item links to the next commit, so one lookup gives the start of
	 * the chain to replay.
	 */
	private final Map<ByteString, StructuredCommitHistoryItem> commitHistory = new HashMap<>();
	private byte[] currentVersion;
	
	public StructuredMemoryDataset(StructuredClassRegistry registry, StructuredObject root, byte[] currentVersion) {
		this.registry = registry;
		this.root = root;
		this.currentVersion = currentVersion;
	}
	
	@Override
	public DatasetSubscription connect(DatasetSubscriber subscriber) {
		// The snapshot is sent while holding the lock, so no commit can be published between the
		// snapshot and the subscriber joining the list.
		synchronized (subscriptions) {
			subscriber.onNewState(currentVersion, serializeState());
			Subscription subscription = new Subscription(subscriber);
			subscriptions.add(subscription);
			return subscription;
		}
	}

	@Override
	public DatasetSubscription connect(byte[] oldVersion, DatasetSubscriber subscriber) {
		synchronized (subscriptions) {
			List<StructuredCommitHistoryItem> history = getHistorySince(oldVersion);
			// Null means oldVersion is unknown; the nested connect takes the same lock again,
			// which Java monitors allow.
			if (history == null)
				return connect(subscriber);
			
			for (StructuredCommitHistoryItem operation : history)
				subscriber.onUpdated(operation.id.bytes(), operation.commit);
			
			Subscription subscription = new Subscription(subscriber);
			subscriptions.add(subscription);
			return subscription;
		}
	}
	
	/**
	 * Example: with history A→B→C, oldVersion A yields [B, C], C yields an empty list, and an
	 * unknown version yields null; the matching item itself is never included.
	 */
	private List<StructuredCommitHistoryItem> getHistorySince(byte[] oldVersion) {
		ByteString oldVersionByteString = new ByteString(oldVersion);
		if (!commitHistory.containsKey(oldVersionByteString))
			return null;
		
		StructuredCommitHistoryItem item = commitHistory.get(oldVersionByteString);
		if (item.getNext() == null)
			return Collections.emptyList();
		
		List<StructuredCommitHistoryItem> result = new ArrayList<>();
		for (item = item.getNext(); item != null; item = item.getNext())
			result.add(item);
		
		return result;
	}
	
	private void publish(StructuredCommitHistoryItem operation) {
		synchronized (subscriptions) {
			for (Subscription subscription : subscriptions)
				subscription.subscriber.onUpdated(operation.id.bytes(), operation.commit);
		}
	}
	
	private byte[] serializeState() {
		BytesDataOutput output = new BytesDataOutput();
		StructuredDataOutputStream scope = new StructuredDataOutputStream(registry, this, output);
		// The count comes first and objects follow in id order, so a reader can rebuild ids from
		// position.
		output.writeVarUInt(objects.size());
		for (StructuredObject object : objects) {
			scope.write(object);
		}
		return output.toByteArray();
	}
	
	@Override
	public StructuredObject getObject(int id) {
		// Out-of-range ids, including the negative temporary ids from StructuredCommitBuilder,
		// return null instead of throwing.
		return id >= 0 && id < objects.size() ? objects.get(id) : null;
	}

	@Override
	public int getId(StructuredObject object) {
		Integer result = idsByObject.get(object);
		// -1 marks an object not in the dataset; callers test for any negative value.
		return result == null ? -1 : result;
	}
	
	@Override
	public int addObject(StructuredObject object) {
		// Ids run from 0 upward; adding the same object twice gives it a second slot and getId
		// then returns the later id.
		int id = objects.size();
		objects.add(object);
		idsByObject.put(object, id);
		return id;
	}
	
	private class Subscription implements DatasetSubscription {
		private final DatasetSubscriber subscriber;
		
		public Subscription(DatasetSubscriber subscriber) {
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
