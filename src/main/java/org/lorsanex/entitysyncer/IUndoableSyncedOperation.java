/*
 * Synced operation that can also reverse itself on an instance.
 */
package org.lorsanex.entitysyncer;

public interface IUndoableSyncedOperation<T> extends ISyncedOperation<T> {
	public void undo(T instance);
}
