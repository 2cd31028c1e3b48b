/*
 * Read-only UUID view recomputed by the supplied function on each get; set and clear always throw.
 */
package org.lorsanex.entitysyncer.live;

import java.util.UUID;

public class LiveUUIDFunction implements LiveUUID {
	private final Function function;
	private final LiveValue source;

	public LiveUUIDFunction(Function function, LiveValue source) {
		this.function = function;
		this.source = source;
	}

	@Override
	public UUID get() {
		return function.get();
	}
	
	@Override
	public void clear() {
		throw new UnsupportedOperationException("Object cannot be modified");
	}

	@Override
	public void set(UUID value) {
		throw new UnsupportedOperationException("Object cannot be modified");
	}

	/**
	 * Change notices come from the source value; this view only forwards the subscription.
	 */
	@Override
	public LiveSubscription subscribe(LiveListener listener) {
		return source.subscribe(listener);
	}
	
	public interface Function {
		UUID get();
	}
}
