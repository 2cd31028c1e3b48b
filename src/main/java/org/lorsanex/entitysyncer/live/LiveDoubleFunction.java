/*
 * Double view computed by a function on each get, with change notices forwarded from a source
 * value. Without a reverse function it is read-only; with one, set passes the value to the reverse
 * function and clear clears the source.
 */
package org.lorsanex.entitysyncer.live;

public class LiveDoubleFunction implements LiveDouble {
	private final Function function;
	private final ReverseFunction reverse;
	private final LiveValue source;

	public LiveDoubleFunction(Function function, LiveValue source) {
		this.function = function;
		this.reverse = null;
		this.source = source;
	}

	public LiveDoubleFunction(Function function, ReverseFunction reverse, LiveValue source) {
		this.function = function;
		this.reverse = reverse;
		this.source = source;
	}

	@Override
	public double get() {
		return function.get();
	}
	
	@Override
	public void clear() {
		// clear goes to the source directly, not through the reverse function; the reverse check
		// only decides whether clearing is allowed.
		if (reverse == null)
			throw new UnsupportedOperationException("Object cannot be modified");
		
		source.clear();
	}

	@Override
	public void set(double value) {
		// Same gate as clear: only the two-function constructor makes this view writable.
		if (reverse == null)
			throw new UnsupportedOperationException("Object cannot be modified");
		
		reverse.set(value);
	}

	@Override
	public LiveSubscription subscribe(LiveListener listener) {
		return source.subscribe(listener);
	}
	
	public interface Function {
		double get();
	}
	
	public interface ReverseFunction {
		void set(double value);
	}
}
