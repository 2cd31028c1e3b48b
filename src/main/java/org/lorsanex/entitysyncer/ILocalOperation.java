package org.lorsanex.entitysyncer;

/**
 * A change made to a data set.
 */
public interface ILocalOperation<T> extends ISyncedOperation<T> {
	
}
