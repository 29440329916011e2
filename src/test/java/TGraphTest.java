import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/**
 * TGraph's store, files, bursts, generation and transforms.
 */
class TGraphTest {

	private static void assertSameWeights(TGraph a, TGraph b) {
		assertEquals(a.vertexSet(), b.vertexSet());
		assertEquals(a.minTime(), b.minTime());
		assertEquals(a.maxTime(), b.maxTime());
		for (int v : a.vertexSet()) {
			assertEquals(a.getNeighbors(v), b.getNeighbors(v));
			for (int u : a.getNeighbors(v)) {
				for (int t = a.minTime(); t <= a.maxTime(); t++)
					assertEquals(a.getEdgeWeight(v, u, t), b.getEdgeWeight(v, u, t), 1e-12);
			}
		}
	}

	@Test
	void filesRoundTripAndShiftOneBasedTimes() {
		TGraph g = TestIO.burstGraph("roundtrip.txt", 30, 12, 5, 4, 3, 40.0, 1.0);
		TGraph h = new TGraph();
		assertTrue(h.importGraph("roundtrip.txt", false, false, true));
		assertSameWeights(g, h);
		assertEquals(1, h.getNumBursts());
		assertEquals(g.getBurstNodes(), h.getBurstNodes());
		assertEquals(4, h.getBurstStart());
		assertEquals(7, h.getBurstStop());
		assertFalse(g.exportGraph("roundtrip.txt", false));

		TestIO.write(TestIO.io("new_graph", "onebased.txt"), "Node1,Node2,Time,Weight", "0,1,1,2", "1,2,3,4.5", "not,a,line,x", "2,2,2,1");
		TestIO.write(TestIO.io("new_meta", "onebased.txt"), "Start,Stop,Vertices", "1,3,0 1");
		assertTrue(h.importGraph("onebased.txt", false, true, true));
		assertEquals(0, h.minTime());
		assertEquals(2, h.maxTime());
		assertEquals(2.0, h.getEdgeWeight(1, 0, 0));
		assertEquals(4.5, h.getEdgeWeight(2, 1, 2));
		assertEquals(0.0, h.getEdgeWeight(2, 2, 1));
		assertEquals(0, h.getBurstStart());
		assertEquals(2, h.getBurstStop());

		// A failed import leaves an empty graph, which fails the drivers' read check.
		assertFalse(h.importGraph("no_such_graph.txt", false, false, true));
		assertTrue(h.vertexSet().isEmpty());
		assertFalse(h.verifyIntegrity());
	}

	@Test
	void verifyIntegrityRefusesABurstVertexTheGraphLacks() {
		TestIO.write(TestIO.io("new_graph", "badburst.txt"), "Node1,Node2,Time,Weight", "0,1,0,1", "1,2,1,1");
		TestIO.write(TestIO.io("new_meta", "badburst.txt"), "Start,Stop,Vertices", "0,2,1 2 7");
		TGraph g = new TGraph();
		assertFalse(g.importGraph("badburst.txt", false, false, true));
		TestIO.write(TestIO.io("new_meta", "badburst.txt"), "Start,Stop,Vertices", "0,2,1 2");
		assertTrue(g.importGraph("badburst.txt", false, false, true));
		g.addInteraction(0, 2, 5, -1.0);
		assertFalse(g.verifyIntegrity());
	}

	@Test
	void addBurstRefusesBadArgumentsAndChangesNothing() {
		TGraph empty = new TGraph();
		assertFalse(empty.addBurst(5, 0, 1, 0.5, 0.5, 10, 1, 5));
		TGraph g = TestIO.burstGraph(null, 20, 10, 4, 2, 3, 40.0, 1.0);
		TreeSet<Integer> before = g.vertexSet();
		double cond = g.getIntervalCond(before, 0, 9);
		assertFalse(g.addBurst(5, 8, 3, 0.5, 0.5, 10, 1, 5));
		assertFalse(g.addBurst(5, -1, 3, 0.5, 0.5, 10, 1, 5));
		assertFalse(g.addBurst(1, 2, 3, 0.5, 0.5, 10, 1, 5));
		assertFalse(g.addBurst(5, 2, 3, 1.5, 0.5, 10, 1, 5));
		assertFalse(g.addBurst(5, 2, 3, 0.5, -0.1, 10, 1, 5));
		assertEquals(before, g.vertexSet());
		assertEquals(1, g.getNumBursts());
		assertEquals(cond, g.getIntervalCond(before, 0, 9));
	}

	@Test
	void addBurstMakesTheCutEdgesOfTemporalGraphsConductance() {
		TGraph g = new TGraph();
		g.generateRandomGraph(false, 100, 6, 30, 5.0);
		assertTrue(g.addBurst(10, 10, 5, 1.0, 0.5, 80.0, 2.0, 5.0));
		int internal = 0, cut = 0;
		for (int v : g.getBurstNodes()) {
			for (int u : g.getNeighbors(v)) {
				if (u < 100)
					cut++;
				else
					internal++;
			}
		}
		// cond = cutEdges/(cutEdges + 2*internalEdges): 45 inner edges, 9 cut edges a vertex
		assertEquals(90, internal);
		assertEquals(90, cut);
	}

	@Test
	void trimToGTCCKeepsTheLargestComponentRenumbered() {
		TGraph g = new TGraph();
		assertNull(g.trimToGTCC());
		g.addInteraction(5, 9, 0, 1.0);
		g.addInteraction(9, 12, 1, 2.0);
		g.addInteraction(3, 4, 1, 3.0);
		assertFalse(g.checkConnectivity(false));
		TreeMap<Integer, Integer> map = g.trimToGTCC();
		assertEquals("{5=0, 9=1, 12=2}", map.toString());
		assertEquals(new TreeSet<Integer>(Arrays.asList(0, 1, 2)), g.vertexSet());
		assertEquals(2.0, g.getEdgeWeight(1, 2, 1));
		assertTrue(g.checkConnectivity(false));
		assertTrue(g.verifyIntegrity());
	}

	@Test
	void compressTimelineSumsTheMergedWeights() {
		TGraph g = new TGraph();
		for (int t = 0; t < 7; t++)
			g.addInteraction(0, 1, t, t + 1);
		g.addInteraction(1, 2, 4, 2.5);
		g.compress_timeline(3);
		assertEquals(2, g.maxTime());
		assertEquals(6.0, g.getEdgeWeight(0, 1, 0));
		assertEquals(15.0, g.getEdgeWeight(1, 0, 1));
		assertEquals(7.0, g.getEdgeWeight(0, 1, 2));
		assertEquals(2.5, g.getEdgeWeight(2, 1, 1));
		assertTrue(g.verifyIntegrity());
	}
}
