/*
 * Read-only int view recomputed by the supplied function on each get; set and clear always throw.
 */
package org.lorsanex.entitysyncer.live;

public class LiveIntFunction implements LiveInt {
	private final Function function;
	private final LiveValue source;

	public LiveIntFunction(Function function, LiveValue source) {
		this.function = function;
		this.source = source;
	}

	@Override
	public int get() {
		return function.get();
	}
	
	@Override
	public void clear() {
		throw new UnsupportedOperationException("Object cannot be modified");
	}

	@Override
	public void set(int value) {
		throw new UnsupportedOperationException("Object cannot be modified");
	}

	/**
	 * Change listeners are registered on the source value, not on this view.
	 */
	@Override
	public LiveSubscription subscribe(LiveListener listener) {
		return source.subscribe(listener);
	}
	
	public interface Function {
		int get();
	}
}
