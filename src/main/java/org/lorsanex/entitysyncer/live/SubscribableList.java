/*
 * Keeps list-change listeners in a doubly linked list ordered by priority and sends insert, update
 * and remove events to them in that order. Adding and removing nodes lock on this object, while
 * publishing walks the chain from the head without locking. Each node is its own subscription
 * handle, and closing it unlinks it.
 */
package org.lorsanex.entitysyncer.live;

public class SubscribableList<T> extends Subscribable {
	/**
	 * Volatile so publishers, which read it without locking, see the latest head.
	 */
	private volatile ListListenerNode firstListListener = null;
	private ListListenerNode lastListListener = null;
	
	public LiveSubscription subscribe(LiveListListener listener) {
		return this.subscribe(listener, 0);
	}
	
	/**
	 * Higher priority comes first and equal priorities keep subscription order. Example: with
	 * priorities 5 and 0, a new 3 walks back past 0, stops at 5 and is inserted between them.
	 */
	public LiveSubscription subscribe(LiveListListener listener, int priority) {
		ListListenerNode node = new ListListenerNode(listener, priority);
		synchronized (this) {
			if (this.firstListListener == null) {
				lastListListener = node;
				firstListListener = node;
			} else {
				// Walk back from the end to the last node whose priority is at least the new one
				ListListenerNode previousNode = lastListListener;
				while (previousNode != null && priority > previousNode.priority)
					previousNode = previousNode.prev;
				// The new priority is above every existing one, so the node becomes the head.
				if (previousNode == null) {
					node.next = firstListListener;
					firstListListener.prev = node;
					firstListListener = node;
				} else {
					// Inserting after the tail makes the new node the tail; otherwise the
					// following node's back link must point to it.
					if (previousNode.next == null)
						lastListListener = node;
					else
						previousNode.next.prev = node;
					node.next = previousNode.next;
					previousNode.next = node;
					node.prev = previousNode;
				}
			}
		}
		return node;
	}
	
	protected void publishInserted(int index, T value) {
		// Iterates without the lock, so nodes added or removed during the walk may or may not be
		// reached.
		ListListenerNode node = firstListListener;
		while (node != null) {
			node.listener.onInserted(index, value);
			node = node.next;
		}
	}
	
	protected void publishUpdated(int index, T oldValue, T newValue) {
		ListListenerNode node = firstListListener;
		while (node != null) {
			node.listener.onUpdated(index, oldValue, newValue);
			node = node.next;
		}
	}
	
	protected void publishRemoved(int index, T value) {
		ListListenerNode node = firstListListener;
		while (node != null) {
			node.listener.onRemoved(index, value);
			node = node.next;
		}
	}
	
	protected class ListListenerNode implements LiveSubscription {
		protected final LiveListListener<T> listener;
		protected final int priority;
		protected ListListenerNode next = null;
		protected ListListenerNode prev = null;
		
		public ListListenerNode(LiveListListener<T> listener, int priority) {
			this.listener = listener;
			this.priority = priority;
		}
		
		@Override
		public void close() {
			synchronized (SubscribableList.this) {
				if (this.prev == null)
					firstListListener = next;
				else
					this.prev.next = this.next;
				if (this.next == null)
					lastListListener = this.prev;
				else
					this.next.prev = this.prev;
			}
		}
	}
}
