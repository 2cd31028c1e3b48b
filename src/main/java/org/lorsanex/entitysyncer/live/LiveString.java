/*
 * String value that can be read, set, cleared and subscribed to.
 */
package org.lorsanex.entitysyncer.live;

public interface LiveString extends LiveValue {
	String get();
	
	void set(String value);
}
