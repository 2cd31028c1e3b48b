/*
 * Tests that SubscribableList calls its listeners from highest to lowest priority, and that closed
 * listeners are skipped. A listener subscribed without a priority sorts with those at 0, and equal
 * priorities keep their subscription order. TestList reaches publishInserted through insert, and
 * the test calls publishUpdated and publishRemoved directly from the same package.
 */
package org.lorsanex.entitysyncer.live;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SubscribableListTest {
	private static class TestList extends SubscribableList<String> {
		void insert(String value) {
			// Always publishes at index 0, so the expected lines all read "inserted 0".
			publishInserted(0, value);
		}
	}
	
	private final List<String> calls = new ArrayList<>();
	
	private LiveListListener<String> recorder(String name) {
		return new LiveListListener<String>() {
			@Override
			public void onInserted(int index, String value) {
				calls.add(name + " inserted " + index + " " + value);
			}
			
			@Override
			public void onUpdated(int index, String oldValue, String newValue) {
				calls.add(name + " updated " + index + " " + oldValue + ">" + newValue);
			}
			
			@Override
			public void onRemoved(int index, String value) {
				calls.add(name + " removed " + index + " " + value);
			}
		};
	}
	
	@Test
	public void listenersAreCalledInPriorityOrderUntilClosed() {
		TestList list = new TestList();
		LiveSubscription low = list.subscribe(recorder("low"), -1);
		// Without a priority, mid1 ranks with mid2 and mid3 at 0, ahead of them by subscription
		// order, giving high(5), mid1, mid2, mid3, low(-1).
		list.subscribe(recorder("mid1"));
		LiveSubscription high = list.subscribe(recorder("high"), 5);
		LiveSubscription mid2 = list.subscribe(recorder("mid2"), 0);
		list.subscribe(recorder("mid3"), 0);
		
		list.insert("a");
		// Indexes 1 and 2 have no matching inserted elements and are expected to reach listeners
		// unchanged.
		list.publishUpdated(1, "a", "b");
		list.publishRemoved(2, "b");
		assertEquals(List.of(
				"high inserted 0 a", "mid1 inserted 0 a", "mid2 inserted 0 a", "mid3 inserted 0 a", "low inserted 0 a",
				"high updated 1 a>b", "mid1 updated 1 a>b", "mid2 updated 1 a>b", "mid3 updated 1 a>b", "low updated 1 a>b",
				"high removed 2 b", "mid1 removed 2 b", "mid2 removed 2 b", "mid3 removed 2 b", "low removed 2 b"), calls);
		
		high.close();
		mid2.close();
		low.close();
		calls.clear();
		list.insert("c");
		assertEquals(List.of("mid1 inserted 0 c", "mid3 inserted 0 c"), calls);
		
		// At -5 this listener is expected last even though it subscribed last.
		list.subscribe(recorder("last"), -5);
		calls.clear();
		list.insert("d");
		assertEquals(List.of("mid1 inserted 0 d", "mid3 inserted 0 d", "last inserted 0 d"), calls);
	}
}
