/*
 * One commit in a singly linked history: id is its version key, commit holds its bytes, and next
 * is null at the newest item.
 */
package org.lorsanex.entitysyncer.structured.commit;

import org.lorsanex.packetstreams.ByteString;

public class StructuredCommitHistoryItem {
	public final ByteString id;
	public final byte[] commit;
	private StructuredCommitHistoryItem next;
	
	public StructuredCommitHistoryItem(ByteString id, byte[] commit) {
		this.id = id;
		this.commit = commit;
	}
	
	public StructuredCommitHistoryItem getNext() {
		return this.next;
	}
	
	public void setNext(StructuredCommitHistoryItem next) {
		this.next = next;
	}
}
