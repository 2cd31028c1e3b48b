/*
 * Integer value that can be read, set, cleared and subscribed to.
 */
package org.lorsanex.entitysyncer.live;

public interface LiveInt extends LiveValue {
	int get();
	
	void set(int value);
}
