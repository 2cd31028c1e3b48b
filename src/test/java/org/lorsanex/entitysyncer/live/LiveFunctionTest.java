/*
 * Tests LiveIntFunction and LiveDoubleFunction, which compute a value from a getter over a
 * subscribable Source. The read-only function relays the source's changes until its subscription
 * closes, and it throws on set and clear. The reversible function writes through a setter to the
 * source.
 */
package org.lorsanex.entitysyncer.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LiveFunctionTest {
	/** A caller's writable source: an int that notifies its listeners when it changes. */
	private static class Source implements LiveValue {
		int value;
		final List<LiveListener> listeners = new ArrayList<>();
		
		void set(int value) {
			this.value = value;
			// Iterating over a copy lets a listener unsubscribe during notification without a
			// ConcurrentModificationException.
			for (LiveListener listener : new ArrayList<>(listeners))
				listener.onChanged();
		}
		
		@Override
		public void clear() {
			set(0);
		}
		
		@Override
		public LiveSubscription subscribe(LiveListener listener) {
			listeners.add(listener);
			return () -> listeners.remove(listener);
		}
	}
	
	@Test
	public void readOnlyFunctionDerivesFromSourceAndRefusesWrites() {
		Source source = new Source();
		LiveIntFunction doubled = new LiveIntFunction(() -> source.value * 2, source);
		List<Integer> seen = new ArrayList<>();
		LiveSubscription subscription = doubled.subscribe(() -> seen.add(doubled.get()));
		
		source.set(21);
		assertEquals(42, doubled.get());
		subscription.close();
		source.set(5);
		// set(5) came after close, so only 42 was seen.
		assertEquals(List.of(42), seen);
		
		assertThrows(UnsupportedOperationException.class, () -> doubled.set(3));
		assertThrows(UnsupportedOperationException.class, doubled::clear);
		// get still reads the source after the refused writes: 5 doubled is 10.
		assertEquals(10, doubled.get());
	}
	
	@Test
	public void reversibleFunctionWritesThroughToSource() {
		Source source = new Source();
		// The setter maps back to the source: 4.5 times 2 gives 9, and the getter then gives 9 /
		// 2.0 = 4.5.
		LiveDoubleFunction half = new LiveDoubleFunction(() -> source.value / 2.0, value -> source.set((int) (value * 2)), source);
		
		half.set(4.5);
		assertEquals(9, source.value);
		assertEquals(4.5, half.get(), 0);
		half.clear();
		assertEquals(0, source.value);
	}
}
