/*
 * Read-only boolean view whose value is computed by the supplied function on each get; set and
 * clear always throw.
 */
package org.lorsanex.entitysyncer.live;

public class LiveBoolFunction implements LiveBool {
	private final Function function;
	private final LiveValue source;

	public LiveBoolFunction(Function function, LiveValue source) {
		this.function = function;
		this.source = source;
	}

	@Override
	public boolean get() {
		return function.get();
	}
	
	@Override
	public void clear() {
		throw new UnsupportedOperationException("Object cannot be modified");
	}

	@Override
	public void set(boolean value) {
		throw new UnsupportedOperationException("Object cannot be modified");
	}

	/**
	 * Listeners attach to the source value; the function itself reports nothing.
	 */
	@Override
	public LiveSubscription subscribe(LiveListener listener) {
		return source.subscribe(listener);
	}
	
	public interface Function {
		boolean get();
	}
}
