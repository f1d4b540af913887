/*
 * Unit tests, with no Android runtime, for CircularQueue's wrap-around poll and backward rewind,
 * its empty case, and MusicTracks as a randomized queue of stock tracks.
 */
package com.ralnedor.gpsforthesoul.guide.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class CircularQueueTest {

  @Test public void pollWrapsAroundAndRewindStepsBack() {
    CircularQueue<String> queue = new CircularQueue<String>(Arrays.asList("a", "b", "c"));
    assertEquals("a", queue.poll());
    assertEquals("b", queue.poll());
    assertEquals("c", queue.poll());
    assertEquals("a", queue.poll());
    // "a" plays now; rewind gives the one before it, and poll goes on after that.
    assertEquals("c", queue.rewind());
    assertEquals("a", queue.poll());
    assertEquals("c", queue.rewind());
    assertEquals("b", queue.rewind());
  }

  @Test public void emptyQueueGivesNull() {
    CircularQueue<String> queue = new CircularQueue<String>();
    // Randomizing an empty queue must not throw, and both poll and rewind then return null.
    queue.randomizeIndex();
    assertNull(queue.poll());
    assertNull(queue.rewind());
  }

  @Test public void randomizedStockTracksStillLoopOverAll() {
    MusicTracks tracks = new MusicTracks();
    tracks.randomizeIndex();
    java.util.Set<String> seen = new java.util.HashSet<String>();
    // Polling size times from a random start must reach each track once, so the set grows to the
    // full size.
    for (int i = 0; i < tracks.size(); i++) {
      seen.add(tracks.poll().filename);
    }
    assertEquals(tracks.size(), seen.size());
    assertTrue(seen.contains("aria.mp3"));
  }
}
