/*
 * Tests TGraph's conductance measures, its temporal and static random walks with restart, and the
 * sweep traces that AndersenSwipes writes under ../IO/swiperun. Graphs are either built by hand or
 * made by TestIO.burstGraph. The seeds helper builds a TemporalNode for every listed vertex at
 * each time in an inclusive range.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/**
 * Conductance, random walks with restart and sweeps of TGraph.
 */
class WalkTest {

	@Test
	void intervalConductanceOfAHandBuiltGraph() {
		TGraph g = new TGraph();
		// At time 0 the weighted degrees are 2, 3, 6 and 5, for a volume of 16. At time 1 vertices
		// 0, 1 and 3 have degrees 2, 1 and 1, for a volume of 4.
		g.addInteraction(0, 1, 0, 2);
		g.addInteraction(1, 2, 0, 1);
		g.addInteraction(2, 3, 0, 5);
		g.addInteraction(0, 1, 1, 1);
		g.addInteraction(0, 3, 1, 1);
		TreeSet<Integer> s = new TreeSet<Integer>(Arrays.asList(0, 1));
		// cut 1 + 1, vol(S) 5 + 3, vol 16 + 4: 0.25, scaled by the length
		assertEquals(0.25 / Math.pow(2, 1.0 / 3), g.getTemporalCond(s, 0, 1), 1e-12);
		// at time 0 alone: cut 1, vol(S) 5, vol 16
		assertEquals(0.2, g.getIntervalCond(new TreeSet<TemporalNode>(Arrays.asList(new TemporalNode(0, 0), new TemporalNode(0, 1)))), 1e-12);
		// An empty set, or the interval 3 to 4 where no interaction exists, gives positive
		// infinity.
		assertEquals(Double.POSITIVE_INFINITY, g.getIntervalCond(new TreeSet<Integer>(), 0, 1));
		assertEquals(Double.POSITIVE_INFINITY, g.getIntervalCond(s, 3, 4));
		// at time 0 the best ego nets are {0,1} and {2,3}
		assertEquals(0.2, g.getBestEgoNetCond(0), 1e-12);
	}

	private static TreeSet<TemporalNode> seeds(int t1, int t2, int... vertices) {
		TreeSet<TemporalNode> s = new TreeSet<TemporalNode>();
		// Both t1 and t2 are included.
		for (int t = t1; t <= t2; t++) {
			for (int v : vertices)
				s.add(new TemporalNode(t, v));
		}
		return s;
	}

	@Test
	@SuppressWarnings("unchecked")
	void boundedWalkMassIsNonnegativeAndStaysInTheSeedsSpan() {
		// Forty vertices over 20 timestamps, with a burst of 6 vertices over [5, 10). The walk is
		// seeded at vertex 3 over times 6 to 9.
		TGraph g = TestIO.burstGraph(null, 40, 20, 6, 5, 5, 40.0, 1.0);
		// With the last flag true, all mass stays between times 6 and 9, none of it is negative,
		// and it sums to 1.
		TreeMap<TemporalNode, Double> mass = g.temporalRWRBeta(seeds(6, 9, 3), 0.15, 0.3, true, false, true);
		double total = 0;
		for (Map.Entry<TemporalNode, Double> e : mass.entrySet()) {
			assertTrue(e.getValue() >= 0);
			assertTrue(e.getKey().getTime() >= 6 && e.getKey().getTime() <= 9, e.getKey().toString());
			total += e.getValue();
		}
		assertEquals(1.0, total, 1e-9);
		// With the last flag false, the mass spreads to times before the seeds' first time.
		TreeMap<TemporalNode, Double> unbounded = g.temporalRWRBeta(seeds(6, 9, 3), 0.15, 0.3, true, false, false);
		assertTrue(unbounded.firstKey().getTime() < 6);
		// With both rates at 0.6, the call returns null instead of a map.
		assertNull(g.temporalRWRBeta(seeds(6, 9, 3), 0.6, 0.6, true, false, true));
	}

	@Test
	@SuppressWarnings("unchecked")
	void staticWalkScoresEveryVertexByItsDegreeOverTheInterval() {
		// A path 0-1-...-20: vertex 20 is first reached in the walk's last step.
		TGraph g = new TGraph();
		for (int v = 0; v < 20; v++) {
			// Each path edge weighs v+1 at time 0 and 2 at time 1.
			g.addInteraction(v, v + 1, 0, v + 1);
			g.addInteraction(v, v + 1, 1, 2);
		}
		g.addInteraction(0, 5, 2, 100); // outside [0, 2)
		TreeSet<Integer> seed = new TreeSet<Integer>(Arrays.asList(0));
		// The fourth flag switches the result from raw mass to mass divided by the weighted
		// degree.
		TreeMap<Integer, Double> mass = g.standardRWR(seed, 0.15, true, false, 0, 2);
		TreeMap<Integer, Double> score = g.standardRWR(seed, 0.15, true, true, 0, 2);
		assertTrue(mass.get(20) > 0);
		assertEquals(mass.keySet(), score.keySet());
		for (int v : mass.keySet()) {
			double d = 0;
			for (int u : g.getNeighbors(v))
				d += g.getEdgeWeight(v, u, 0) + g.getEdgeWeight(v, u, 1);
			assertEquals(mass.get(v) / d, score.get(v), 1e-15, "vertex " + v);
		}
	}

	@Test
	void sweepTraceAppendsWhenItsFileIsReopenedAndANewNameStartsANewFile() {
		TGraph g = TestIO.burstGraph(null, 30, 10, 5, 2, 4, 40.0, 1.0);
		// The seeds are vertex 31 at times 3 and 4.
		TreeMap<Double, TemporalNode> walk = g.temporalRWRBeta(seeds(3, 4, 31), 0.15, 0.2, false, true, true);
		double[] cond = new double[1];
		// traceB.txt starts with older text. The assertion at 396 shows that the first trace under
		// a new name replaces it.
		TestIO.write(TestIO.io("swiperun", "traceB.txt"), "an older trace");
		// Two scales traced under one name, each closed on its last bin, then another name.
		g.AndersenSwipes(walk, cond, true, "traceA.txt", 1, true);
		// The second call under the same name appends to traceA.txt, so the file holds two bins.
		g.AndersenSwipes(walk, cond, true, "traceA.txt", 1, true);
		g.AndersenSwipes(walk, cond, true, "traceB.txt", 7, true);
		String a = TestIO.read(TestIO.io("swiperun", "traceA.txt"));
		assertTrue(a.startsWith("Bin 1\n"), a);
		// Splitting with limit -1 keeps trailing empties, so the piece count minus one counts each
		// "Bin".
		assertEquals(2, a.split("Bin", -1).length - 1, a);
		assertTrue(TestIO.read(TestIO.io("swiperun", "traceB.txt")).startsWith("Bin 7\n"));
	}
}
