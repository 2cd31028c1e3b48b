package org.lorsanex.entitysyncer;

import java.util.UUID;

/**
 * A change made to a data set.
 */
public interface ISyncedOperation<T> {
	/**
	 * Get the operation ID
	 * @return A globally unique ID
	 */
	public UUID getOperationID();
	
	/**
	 * Apply this operation
	 * @param instance The instance to apply the operation on
	 * @return The operation that can undo the operation
	 */
	public IUndoableSyncedOperation apply(T instance);
}
