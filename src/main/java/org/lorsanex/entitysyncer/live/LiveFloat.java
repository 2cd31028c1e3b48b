/*
 * Float value that can be read, set, cleared and subscribed to.
 */
package org.lorsanex.entitysyncer.live;

public interface LiveFloat extends LiveValue {
	float get();
	
	void set(float value);
}
