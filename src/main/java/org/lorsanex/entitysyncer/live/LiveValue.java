/*
 * Base for live values: each can be cleared and subscribed to for change notices.
 */
package org.lorsanex.entitysyncer.live;

public interface LiveValue {
	void clear();
	
	LiveSubscription subscribe(LiveListener listener);
}
