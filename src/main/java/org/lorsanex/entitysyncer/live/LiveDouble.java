/*
 * Double value that can be read, set, cleared and subscribed to.
 */
package org.lorsanex.entitysyncer.live;

public interface LiveDouble extends LiveValue {
	double get();
	
	void set(double value);
}
