/*
 * Checks ThreadHelper, which calls endlessloop again and again on its own thread after start,
 * until stop or close. A loop can stop itself, close waits for the pass in progress, and close
 * also ends a loop whose body does nothing.
 */
package ch.solranex.tools.thread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class ThreadHelperTests {

	/**
	 * Each pass sleeps 100 ms and calls stop on pass stopAfter; -1 is never reached, so that
	 * counter runs until closed. The latch lets a test wait until the first pass has begun.
	 */
	static class Counter extends ThreadHelper {
		final AtomicInteger passes = new AtomicInteger();
		final CountDownLatch started = new CountDownLatch(1);
		final int stopAfter;

		Counter(int stopAfter) {
			this.stopAfter = stopAfter;
		}

		@Override
		protected void endlessloop() {
			started.countDown();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
			if (passes.incrementAndGet() == stopAfter) {
				stop();
			}
		}
	}

	@Test
	void loopThatStopsItselfEnds() throws InterruptedException {
		Counter counter = new Counter(3);
		counter.start();
		counter.started.await();
		// Three passes take about 300 ms, so a second leaves room for more; a count still at 3
		// shows that stop ended the loop.
		Thread.sleep(1000);
		assertEquals(3, counter.passes.get());
		counter.close();
	}

	@Test
	void closeWaitsForThePassInProgress() throws InterruptedException {
		Counter counter = new Counter(-1);
		counter.start();
		assertTrue(counter.isRunning());
		counter.started.await();
		counter.close();
		// close returned only after the first pass finished its sleep and counted, and no second
		// pass began.
		assertEquals(1, counter.passes.get());
		assertFalse(counter.isRunning());
	}

	@Test
	void closeFromAnotherThreadEndsABusyLoop() throws InterruptedException {
		ThreadHelper busy = new ThreadHelper() {
			@Override
			protected void endlessloop() {
			}
		};
		busy.start();
		// long enough for the loop to be compiled
		Thread.sleep(1000);
		// An empty body never blocks, so close has to end the loop without anything in the body
		// yielding; the timeout fails the test instead of letting it hang.
		assertTimeoutPreemptively(Duration.ofSeconds(5), busy::close);
	}
}
