/*
 * Receives positional insert, update and remove events from a list.
 */
package org.lorsanex.entitysyncer.live;

public interface LiveListListener<T> {
	void onInserted(int index, T value);
	void onUpdated(int index, T oldValue, T newValue);
	void onRemoved(int index, T value);
}
