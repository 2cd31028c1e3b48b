/*
 * Boolean value that can be read, set, cleared and watched for changes.
 */
package org.lorsanex.entitysyncer.live;

public interface LiveBool extends LiveValue {
	boolean get();
	
	void set(boolean value);
}
