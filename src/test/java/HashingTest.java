import static org.junit.jupiter.api.Assertions.*;

import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/**
 * TemporalWeightedMinhashGadget's bins.
 */
class HashingTest {

	private static boolean holdsBurst(TGraph g, TreeSet<TemporalNode> bin) {
		for (TemporalNode tn : bin) {
			if (g.getBurstNodes().contains(tn.getNode()) && g.getBurstStart() <= tn.getTime() && tn.getTime() < g.getBurstStop())
				return true;
		}
		return false;
	}

	@Test
	void bestBinsHoldTheStrongBurst() {
		// 80 of the 2100 vertex-times belong to the burst.
		TGraph g = TestIO.burstGraph(null, 60, 30, 10, 10, 8, 40.0, 1.0);
		TemporalWeightedMinhashGadget hasher = new TemporalWeightedMinhashGadget(g.vertexSet().last() + 1, 4, 12, 6, 8);
		TreeMap<Double, TreeSet<TemporalNode>> bins = hasher.performHashing(g);
		int found = 0;
		Double score = bins.lastKey();
		for (int i = 0; i < 10 && score != null; i++, score = bins.lowerKey(score)) {
			if (holdsBurst(g, bins.get(score)))
				found++;
		}
		assertTrue(found >= 5, found + " of the 10 best bins hold the burst");
	}

	@Test
	void binsSpanTwoVerticesAndTwoTimesContiguouslyAndRepeat() {
		TGraph g = TestIO.burstGraph(null, 60, 30, 10, 10, 8, 40.0, 1.0);
		TemporalWeightedMinhashGadget hasher = new TemporalWeightedMinhashGadget(g.vertexSet().last() + 1, 3, 2, 4, 8);
		TreeMap<Double, TreeSet<TemporalNode>> bins = hasher.performHashing(g);
		assertFalse(bins.isEmpty());
		for (TreeSet<TemporalNode> bin : bins.values()) {
			assertTrue(TemporalNode.extractVertices(bin).size() >= 2, bin.toString());
			TreeSet<Integer> times = TemporalNode.extractTimes(bin);
			assertTrue(times.size() >= 2, bin.toString());
			assertEquals(times.last() - times.first() + 1, times.size(), bin.toString());
		}
		assertEquals(bins, hasher.performHashing(g));

		boolean gap = false;
		for (TreeSet<TemporalNode> bin : hasher.performHashing(g, 8, null, false).values()) {
			TreeSet<Integer> times = TemporalNode.extractTimes(bin);
			assertTrue(TemporalNode.extractVertices(bin).size() >= 2 && times.size() >= 2);
			gap |= times.last() - times.first() + 1 > times.size();
		}
		assertTrue(gap);
	}

	@Test
	void prunedTimestampsAndIntervalsAreNotHashed() {
		// Cut off during its interval, the burst is the only part of the timeline left unpruned.
		TGraph g = TestIO.burstGraph("hash_pruning.txt", 40, 24, 8, 8, 8, 40.0, 0.0);
		RealPruneContainer pc = new RealPruneContainer(g, g.maxTime() + 1, "hash_pruning.txt", false, 0.001, true, true, false);
		assertTrue(pc.isPrunedTimestamp(3));
		assertFalse(pc.isPrunedTimestamp(10));
		TemporalWeightedMinhashGadget hasher = new TemporalWeightedMinhashGadget(g.vertexSet().last() + 1, 3, 2, 4, 8);
		TreeMap<Double, TreeSet<TemporalNode>> bins = hasher.performHashing(g, 8, pc, true);
		assertFalse(bins.isEmpty());
		for (TreeSet<TemporalNode> bin : bins.values()) {
			for (int t : TemporalNode.extractTimes(bin))
				assertFalse(pc.isPrunedTimestamp(t), bin.toString());
			Integer[] span = TemporalNode.span(bin);
			assertFalse(pc.isPruned(span[0], span[1] - span[0]));
		}
	}
}
