/*
 * Byte-array value that can be read, replaced, cleared and subscribed to.
 */
package org.lorsanex.entitysyncer.live;

public interface LiveByteArray extends LiveValue {
	byte[] get();
	
	void set(byte[] value);
}
