/*
 * Read-only string view whose value comes from the supplied function on each get; set and clear
 * always throw.
 */
package org.lorsanex.entitysyncer.live;

public class LiveStringFunction implements LiveString {
	private final Function function;
	private final LiveValue source;

	public LiveStringFunction(Function function, LiveValue source) {
		this.function = function;
		this.source = source;
	}

	@Override
	public String get() {
		return function.get();
	}
	
	@Override
	public void clear() {
		throw new UnsupportedOperationException("Object cannot be modified");
	}

	@Override
	public void set(String value) {
		throw new UnsupportedOperationException("Object cannot be modified");
	}

	/**
	 * Listeners are handed to the source value, which decides when they fire.
	 */
	@Override
	public LiveSubscription subscribe(LiveListener listener) {
		return source.subscribe(listener);
	}
	
	public interface Function {
		String get();
	}
}
