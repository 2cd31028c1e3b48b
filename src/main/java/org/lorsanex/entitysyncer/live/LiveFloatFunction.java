/*
 * Read-only float view computed by the supplied function on every get; both mutators always throw.
 */
package org.lorsanex.entitysyncer.live;

public class LiveFloatFunction implements LiveFloat {
	private final Function function;
	private final LiveValue source;

	public LiveFloatFunction(Function function, LiveValue source) {
		this.function = function;
		this.source = source;
	}

	@Override
	public float get() {
		return function.get();
	}
	
	@Override
	public void clear() {
		throw new UnsupportedOperationException("Object cannot be modified");
	}

	@Override
	public void set(float value) {
		throw new UnsupportedOperationException("Object cannot be modified");
	}

	/**
	 * Subscriptions go straight to the source, since the function has no way to signal changes.
	 */
	@Override
	public LiveSubscription subscribe(LiveListener listener) {
		return source.subscribe(listener);
	}
	
	public interface Function {
		float get();
	}
}
