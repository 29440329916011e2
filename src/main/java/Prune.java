import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * One graph loaded for bounding (by PruneRunner.loadFile): its weights and volumes per
 * timestamp, and the second eigenvalue of each timestamp's normalized Laplacian once computed.
 */
public class Prune {
	// Time spent so far computing volumes and solving eigenproblems, over all Prunes.
	public static Duration volTime = Duration.ZERO;
	public static Duration solveTime = Duration.ZERO;

	public int endTime;		// last timestamp, 0-based
	public int totalTime;	// number of timestamps

	// weights.get(t).get(v).get(u) = w_t(v,u), stored in both directions.
	ArrayList<TreeMap<Integer, TreeMap<Integer, Double>>> weights = new ArrayList<TreeMap<Integer, TreeMap<Integer, Double>>>();
	double[] vol;
	double[] lambda;	// NaN until computed

	// Adds the weights of timestamp t into g.
	void addInto(TreeMap<Integer, TreeMap<Integer, Double>> g, int t) {
		for (Map.Entry<Integer, TreeMap<Integer, Double>> v : weights.get(t).entrySet()) {
			for (Map.Entry<Integer, Double> u : v.getValue().entrySet())
				add(g, v.getKey(), u.getKey(), u.getValue());
		}
	}

	// Adds w to g's weight of (v,u), in that direction only.
	static void add(TreeMap<Integer, TreeMap<Integer, Double>> g, Integer v, Integer u, double w) {
		if (!g.containsKey(v))
			g.put(v, new TreeMap<Integer, Double>());
		TreeMap<Integer, Double> row = g.get(v);
		row.put(u, row.containsKey(u) ? row.get(u) + w : w);
	}
}
