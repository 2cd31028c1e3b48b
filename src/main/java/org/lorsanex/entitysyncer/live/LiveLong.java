/*
 * Long value that can be read, set, cleared and subscribed to.
 */
package org.lorsanex.entitysyncer.live;

public interface LiveLong extends LiveValue {
	long get();
	
	void set(long value);
}
