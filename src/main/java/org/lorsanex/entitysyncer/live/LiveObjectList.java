/*
 * List of structured objects that can be appended to, cleared, read as a List and watched per
 * element.
 */
package org.lorsanex.entitysyncer.live;

import java.util.List;

import org.lorsanex.entitysyncer.structured.StructuredObject;

public interface LiveObjectList<T extends StructuredObject> extends LiveValue {
	@Override
	void clear();
	void add(T value);
	List<T> get();
	LiveSubscription subscribe(LiveListListener listener);
}
