import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.nio.file.FileSystems;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * An undirected graph whose edge weights change over integer timestamps: w_t(u,v) >= 0,
 * absent meaning 0. deg_t(v) is the sum of v's weights at t, vol_t the sum of all deg_t.
 * Times are 0-based inside; only nonzero weights are stored.
 */
public class TGraph {

	// Used for scaling conductance by the duration of a time window (as in TemporalGraph).
	public double TEMPORAL_SCALING_EXPONENT = 1.0/3.0;

	// Number of steps of every random walk.
	private static final int STEPS = 20;

	// Stored in both directions: adj.get(v).get(t).get(u) = w_t(v,u).
	private TreeMap<Integer, TreeMap<Integer, TreeMap<Integer, Double>>> adj;
	// Cached deg_t(v), by vertex then time, and vol_t, by time.
	private TreeMap<Integer, TreeMap<Integer, Double>> degree;
	private TreeMap<Integer, Double> volume;
	private int MINTIME;
	private int MAXTIME;
	private boolean LOG;

	// Planted bursts: vertices and interval [start, stop).
	private ArrayList<TreeSet<Integer>> burstNodes;
	private ArrayList<Integer> burstStart;
	private ArrayList<Integer> burstStop;

	private Random randGen = new Random();

	// Trace of the six-argument AndersenSwipes, kept open across calls for one file.
	private PrintStream trace;
	private String traceName;

	public TGraph() {
		init();
	}

	public void init() {
		init(false);
	}

	public void init(boolean log) {
		LOG = log;
		adj = new TreeMap<Integer, TreeMap<Integer, TreeMap<Integer, Double>>>();
		degree = new TreeMap<Integer, TreeMap<Integer, Double>>();
		volume = new TreeMap<Integer, Double>();
		MINTIME = 0;
		MAXTIME = -1;
		burstNodes = new ArrayList<TreeSet<Integer>>();
		burstStart = new ArrayList<Integer>();
		burstStop = new ArrayList<Integer>();
	}

	private static File ioFile(String folder, String name) {
		return FileSystems.getDefault().getPath("..", "IO", folder, name).toFile();
	}

	public boolean importGraph(String name, boolean log, boolean oneBasedTime) {
		return importGraph(name, log, oneBasedTime, false);
	}

	/**
	 * Replaces the contents with ../IO/new_graph/<name> and its bursts from ../IO/new_meta/<name>.
	 * @param oneBasedTime the files count time from 1; t-1 is stored
	 * @param verify run verifyIntegrity() and return its answer
	 * @return false if the file can't be read
	 */
	public boolean importGraph(String name, boolean log, boolean oneBasedTime, boolean verify) {
		init(log);
		Scanner sc;
		try {
			sc = new Scanner(ioFile("new_graph", name));
		} catch (FileNotFoundException e) {
			System.out.println("importGraph: graph file not found: " + name);
			return false;
		}
		int shift = oneBasedTime ? 1 : 0;
		long lines = 0;
		while (sc.hasNextLine()) {
			String[] parts = sc.nextLine().split(",");
			try {
				int v1 = Integer.parseInt(parts[0].trim());
				int v2 = Integer.parseInt(parts[1].trim());
				int t = Integer.parseInt(parts[2].trim()) - shift;
				addInteraction(v1, v2, t, Double.parseDouble(parts[3].trim()));
			} catch (RuntimeException e) {
				continue; // header or unreadable line
			}
			if (LOG && ++lines % 1000000 == 0)
				System.out.println("importGraph: " + lines + " lines read.");
		}
		sc.close();

		File meta = ioFile("new_meta", name);
		if (meta.exists()) {
			try {
				sc = new Scanner(meta);
			} catch (FileNotFoundException e) {
				System.out.println("importGraph: burst file unreadable: " + name);
				return false;
			}
			while (sc.hasNextLine()) {
				String[] parts = sc.nextLine().split(",");
				try {
					TreeSet<Integer> nodes = new TreeSet<Integer>();
					for (String s : parts[2].trim().split(" "))
						nodes.add(Integer.parseInt(s));
					int start = Integer.parseInt(parts[0].trim()) - shift;
					int stop = Integer.parseInt(parts[1].trim()) - shift;
					burstNodes.add(nodes);
					burstStart.add(start);
					burstStop.add(stop);
				} catch (RuntimeException e) {
					continue; // header
				}
			}
			sc.close();
		}
		if (LOG)
			System.out.println("importGraph: " + name + " has " + adj.size() + " vertices, times " + MINTIME + " to " + MAXTIME + ", " + burstNodes.size() + " burst(s).");
		return verify ? verifyIntegrity() : true;
	}

	/**
	 * Writes ../IO/new_graph/<name> and, when there are bursts, ../IO/new_meta/<name>.
	 * @param clobber overwrite existing files
	 * @return false if a file exists and clobber is false, or if writing fails
	 */
	public boolean exportGraph(String name, boolean clobber) {
		File graph = ioFile("new_graph", name);
		File meta = ioFile("new_meta", name);
		if (!clobber && (graph.exists() || meta.exists())) {
			System.out.println("exportGraph: " + name + " already exists; set clobber to true to overwrite.");
			return false;
		}
		PrintWriter pw;
		try {
			pw = new PrintWriter(graph);
		} catch (FileNotFoundException e) {
			System.out.println("exportGraph: unable to open graph output file " + graph);
			return false;
		}
		pw.println("Node1,Node2,Time,Weight");
		for (Integer v1 : adj.keySet()) {
			TreeMap<Integer, TreeMap<Integer, Double>> byTime = adj.get(v1);
			for (Integer t : byTime.keySet()) {
				for (Map.Entry<Integer, Double> e : byTime.get(t).tailMap(v1, false).entrySet())
					pw.println(v1 + "," + e.getKey() + "," + t + "," + e.getValue());
			}
		}
		pw.close();

		if (burstNodes.isEmpty()) {
			meta.delete();
			return true;
		}
		try {
			pw = new PrintWriter(meta);
		} catch (FileNotFoundException e) {
			System.out.println("exportGraph: unable to open burst output file " + meta);
			return false;
		}
		pw.println("Start,Stop,Vertices");
		for (int i = 0; i < burstNodes.size(); i++) {
			String s = burstNodes.get(i).toString().replaceAll("[\\[\\],]", "");
			pw.println(burstStart.get(i) + "," + burstStop.get(i) + "," + s);
		}
		pw.close();
		return true;
	}

	/**
	 * Checks symmetric weights, no self-loops, no negative weights, cached degrees and
	 * volumes, times within [minTime, maxTime] and burst vertices. Prints what is wrong.
	 * False for a graph with no vertices.
	 */
	public boolean verifyIntegrity() {
		if (adj.isEmpty()) {
			System.out.println("verifyIntegrity: the graph has no vertices");
			return false;
		}
		boolean ok = true;
		TreeMap<Integer, Double> vols = new TreeMap<Integer, Double>();
		for (Integer v : adj.keySet()) {
			for (Integer t : adj.get(v).keySet()) {
				if (t < MINTIME || t > MAXTIME) {
					System.out.println("verifyIntegrity: time " + t + " of vertex " + v + " outside [" + MINTIME + "," + MAXTIME + "]");
					ok = false;
				}
				double d = 0;
				for (Map.Entry<Integer, Double> e : adj.get(v).get(t).entrySet()) {
					Integer u = e.getKey();
					double w = e.getValue();
					d += w;
					if (u.equals(v)) {
						System.out.println("verifyIntegrity: self-loop at " + v + ", time " + t);
						ok = false;
					}
					if (w < 0) {
						System.out.println("verifyIntegrity: negative weight " + w + " on (" + v + "," + u + "), time " + t);
						ok = false;
					}
					if (getEdgeWeight(u, v, t) != w) {
						System.out.println("verifyIntegrity: asymmetric weight on (" + v + "," + u + "), time " + t);
						ok = false;
					}
				}
				addTo(vols, t, d);
				if (!near(d, getDegree(v, t))) {
					System.out.println("verifyIntegrity: cached degree of " + v + " at time " + t + " is " + getDegree(v, t) + ", not " + d);
					ok = false;
				}
			}
		}
		for (int t = MINTIME; t <= MAXTIME; t++) {
			double c = volume.containsKey(t) ? volume.get(t) : 0.0;
			double sum = vols.containsKey(t) ? vols.get(t) : 0.0;
			if (!near(c, sum)) {
				System.out.println("verifyIntegrity: cached volume at time " + t + " is " + c + ", not " + sum);
				ok = false;
			}
		}
		for (TreeSet<Integer> burst : burstNodes) {
			for (Integer v : burst) {
				if (!adj.containsKey(v)) {
					System.out.println("verifyIntegrity: burst vertex " + v + " is not in the graph");
					ok = false;
				}
			}
		}
		return ok;
	}

	private static boolean near(double a, double b) {
		return Math.abs(a - b) <= 1e-9 * Math.max(1.0, Math.abs(a) + Math.abs(b));
	}

	// Adds w to the weight of {v1,v2} at t, in both directions; self-loops are ignored.
	public void addInteraction(int v1, int v2, int t, double w) {
		if (v1 == v2 || w == 0)
			return;
		addHalf(v1, v2, t, w);
		addHalf(v2, v1, t, w);
		addTo(volume, t, 2 * w);
		if (MAXTIME < MINTIME) {
			MINTIME = t;
			MAXTIME = t;
		}
		MINTIME = Math.min(MINTIME, t);
		MAXTIME = Math.max(MAXTIME, t);
	}

	private void addHalf(int v, int u, int t, double w) {
		if (!adj.containsKey(v)) {
			adj.put(v, new TreeMap<Integer, TreeMap<Integer, Double>>());
			degree.put(v, new TreeMap<Integer, Double>());
		}
		TreeMap<Integer, TreeMap<Integer, Double>> byTime = adj.get(v);
		if (!byTime.containsKey(t))
			byTime.put(t, new TreeMap<Integer, Double>());
		addTo(byTime.get(t), u, w);
		addTo(degree.get(v), t, w);
	}

	// Adds w to m's value at key, an absent key counting as 0.
	private static <K> void addTo(Map<K, Double> m, K key, double w) {
		m.put(key, m.containsKey(key) ? m.get(key) + w : w);
	}

	public TreeSet<Integer> vertexSet() {
		return new TreeSet<Integer>(adj.keySet());
	}

	public int minTime() {
		return MINTIME;
	}

	public int maxTime() {
		return MAXTIME;
	}

	// Every (t,v) with t in [minTime, maxTime].
	public TreeSet<TemporalNode> tNodes() {
		return tNodes(MINTIME, MAXTIME + 1);
	}

	// Every (t,v) with t in [t1, t2).
	private TreeSet<TemporalNode> tNodes(int t1, int t2) {
		TreeSet<TemporalNode> result = new TreeSet<TemporalNode>();
		for (int t = t1; t < t2; t++) {
			for (Integer v : adj.keySet())
				result.add(new TemporalNode(t, v));
		}
		return result;
	}

	// Vertices ever adjacent to v.
	public TreeSet<Integer> getNeighbors(int v) {
		TreeSet<Integer> result = new TreeSet<Integer>();
		if (adj.containsKey(v)) {
			for (TreeMap<Integer, Double> m : adj.get(v).values())
				result.addAll(m.keySet());
		}
		return result;
	}

	public double getEdgeWeight(int v1, int v2, int t) {
		TreeMap<Integer, Double> m = neighborsAt(v1, t);
		return m.containsKey(v2) ? m.get(v2) : 0.0;
	}

	// v's neighbors at t with their weights (empty if none).
	private TreeMap<Integer, Double> neighborsAt(int v, int t) {
		TreeMap<Integer, TreeMap<Integer, Double>> byTime = adj.get(v);
		TreeMap<Integer, Double> m = byTime == null ? null : byTime.get(t);
		return m == null ? new TreeMap<Integer, Double>() : m;
	}

	private double getDegree(int v, int t) {
		TreeMap<Integer, Double> m = degree.get(v);
		return m != null && m.containsKey(t) ? m.get(t) : 0.0;
	}

	public int getNumBursts() {
		return burstNodes.size();
	}

	public TreeSet<Integer> getBurstNodes() {
		return burstNodes.isEmpty() ? new TreeSet<Integer>() : new TreeSet<Integer>(burstNodes.get(0));
	}

	public int getBurstStart() {
		return burstStart.isEmpty() ? -1 : burstStart.get(0);
	}

	public int getBurstStop() {
		return burstStop.isEmpty() ? -1 : burstStop.get(0);
	}

	public double getBurstCond() {
		if (burstNodes.isEmpty())
			return Double.POSITIVE_INFINITY;
		return getTemporalCond(burstNodes.get(0), burstStart.get(0), burstStop.get(0) - 1);
	}

	// Adds a random weight with the given mean (Gaussian, sd sqrt(mean)) to edge e at t, when positive.
	private void addRandomWeight(int[] e, int t, double mean) {
		double w = randGen.nextGaussian() * Math.sqrt(mean) + mean;
		if (w > 0)
			addInteraction(e[0], e[1], t, w);
	}

	/**
	 * Replaces the contents with a connected random graph on vertices 0..NV-1 (a complete
	 * core, then preferential attachment as TemporalGraph.generateUnderlying) carrying a
	 * random weight of mean avgWeight on every edge at every time in 0..T-1. No bursts.
	 */
	public void generateRandomGraph(boolean log, int NV, int avgDegree, int T, double avgWeight) {
		init(log);
		int newEdges = Math.max(1, avgDegree / 2);
		int startSize = Math.min(NV, newEdges + 1);
		ArrayList<int[]> edges = new ArrayList<int[]>();
		// Each vertex appears here once per incident edge: a uniform pick is degree-weighted.
		ArrayList<Integer> ends = new ArrayList<Integer>();
		for (int i = 0; i < startSize; i++) {
			for (int j = i + 1; j < startSize; j++) {
				edges.add(new int[] {i, j});
				ends.add(i);
				ends.add(j);
			}
		}
		for (int i = startSize; i < NV; i++) {
			TreeSet<Integer> neighbors = new TreeSet<Integer>();
			while (neighbors.size() < Math.min(newEdges, i))
				neighbors.add(ends.get(randGen.nextInt(ends.size())));
			for (Integer n : neighbors) {
				edges.add(new int[] {n, i});
				ends.add(n);
				ends.add(i);
			}
		}
		if (LOG)
			System.out.println("generateRandomGraph: " + NV + " vertices, " + edges.size() + " edges; adding weights.");
		for (int t = 0; t < T; t++) {
			for (int[] e : edges)
				addRandomWeight(e, t, avgWeight);
			if (LOG && (t + 1) % 100 == 0)
				System.out.println("generateRandomGraph: " + (t + 1) + " of " + T + " timestamps.");
		}
		MINTIME = 0;
		MAXTIME = T - 1;
	}

	/**
	 * Plants a burst of NB new vertices over [start, start+duration): pairs of them are edges
	 * with probability density, each gets max(1, ceil(density*(NB-1)*cond/(1-cond))) edges to
	 * older vertices, so that cond = cutEdges/(cutEdges + 2*internalEdges) as in
	 * TemporalGraph.generateNewFixedBurstGraph. Inside the interval inner edges weigh about
	 * burstW and edges leaving the burst about cutW; at other times all weigh about bkgW.
	 * @return false, changing nothing, for an interval outside the timeline, NB < 2, density
	 * or cond outside [0,1], or an empty graph
	 */
	public boolean addBurst(int NB, int start, int duration, double density, double cond, double burstW, double cutW, double bkgW) {
		if (adj.isEmpty() || NB < 2 || density < 0 || density > 1 || cond < 0 || cond > 1
				|| duration < 1 || start < MINTIME || start + duration - 1 > MAXTIME)
			return false;
		ArrayList<Integer> old = new ArrayList<Integer>(adj.keySet());
		int first = adj.lastKey() + 1;
		TreeSet<Integer> burst = new TreeSet<Integer>();
		ArrayList<int[]> inner = new ArrayList<int[]>();
		ArrayList<int[]> cut = new ArrayList<int[]>();
		int outDegree = Math.min(old.size(), Math.max(1, (int) Math.ceil(density * (NB - 1) * cond / (1 - cond))));
		for (int v = first; v < first + NB; v++) {
			burst.add(v);
			for (int u = first; u < v; u++) {
				if (randGen.nextDouble() < density)
					inner.add(new int[] {u, v});
			}
			TreeSet<Integer> outside = new TreeSet<Integer>();
			while (outside.size() < outDegree)
				outside.add(old.get(randGen.nextInt(old.size())));
			for (Integer u : outside)
				cut.add(new int[] {u, v});
		}
		for (int t = MINTIME; t <= MAXTIME; t++) {
			boolean on = start <= t && t < start + duration;
			for (int[] e : inner)
				addRandomWeight(e, t, on ? burstW : bkgW);
			for (int[] e : cut)
				addRandomWeight(e, t, on ? cutW : bkgW);
		}
		burstNodes.add(burst);
		burstStart.add(start);
		burstStop.add(start + duration);
		if (LOG)
			System.out.println("addBurst: " + NB + " vertices over [" + start + "," + (start + duration) + "), " + inner.size() + " inner and " + cut.size() + " cut edges.");
		return true;
	}

	/**
	 * Prints vertices, underlying edges, time range, nonzero weights, total weight and
	 * degree range.
	 * @return the vertices whose underlying degree exceeds mean + 3 standard deviations
	 */
	public ArrayList<Integer> printGraphStats() {
		long entries = 0;
		double total = 0;
		for (TreeMap<Integer, Double> m : degree.values()) {
			for (Double d : m.values())
				total += d;
		}
		for (TreeMap<Integer, TreeMap<Integer, Double>> byTime : adj.values()) {
			for (TreeMap<Integer, Double> m : byTime.values())
				entries += m.size();
		}
		TreeMap<Integer, Integer> deg = new TreeMap<Integer, Integer>();
		double sum = 0, sumSq = 0;
		int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
		for (Integer v : adj.keySet()) {
			int d = getNeighbors(v).size();
			deg.put(v, d);
			sum += d;
			sumSq += (double) d * d;
			min = Math.min(min, d);
			max = Math.max(max, d);
		}
		int n = adj.size();
		double mean = n == 0 ? 0 : sum / n;
		double sd = n == 0 ? 0 : Math.sqrt(Math.max(0, sumSq / n - mean * mean));
		ArrayList<Integer> large = new ArrayList<Integer>();
		for (Integer v : deg.keySet()) {
			if (deg.get(v) > mean + 3 * sd)
				large.add(v);
		}
		System.out.println("Vertices: " + n);
		System.out.println("Underlying edges: " + (long) sum / 2);
		System.out.println("Time range: " + MINTIME + " to " + MAXTIME);
		System.out.println("Nonzero weights: " + entries / 2);
		System.out.println("Total weight: " + total / 2);
		if (n > 0)
			System.out.println("Degree range: " + min + " to " + max + " (mean " + mean + ", sd " + sd + ")");
		System.out.println("Large elements (degree above mean + 3 sd): " + large);
		return large;
	}

	// Connected components of the graph of all times together, largest first.
	private ArrayList<TreeSet<Integer>> components() {
		ArrayList<TreeSet<Integer>> result = new ArrayList<TreeSet<Integer>>();
		TreeSet<Integer> unfound = vertexSet();
		while (!unfound.isEmpty()) {
			TreeSet<Integer> cc = new TreeSet<Integer>();
			ArrayList<Integer> frontier = new ArrayList<Integer>();
			frontier.add(unfound.pollFirst());
			while (!frontier.isEmpty()) {
				Integer v = frontier.remove(frontier.size() - 1);
				cc.add(v);
				for (Integer u : getNeighbors(v)) {
					if (unfound.remove(u))
						frontier.add(u);
				}
			}
			// After the components at least as large, so that ties keep the order found.
			int i = 0;
			while (i < result.size() && result.get(i).size() >= cc.size())
				i++;
			result.add(i, cc);
		}
		return result;
	}

	/**
	 * Is the graph of all times together connected? verbose prints the component sizes.
	 */
	public boolean checkConnectivity(boolean verbose) {
		ArrayList<TreeSet<Integer>> ccs = components();
		if (verbose) {
			ArrayList<Integer> sizes = new ArrayList<Integer>();
			for (TreeSet<Integer> cc : ccs)
				sizes.add(cc.size());
			System.out.println(ccs.size() + " connected component(s), sizes " + sizes);
		}
		return ccs.size() <= 1;
	}

	/**
	 * Keeps the giant connected component of the graph of all times, renumbering its
	 * vertices 0..n-1 in their old order.
	 * @return the new id of each old id, or null for an empty graph
	 */
	public TreeMap<Integer, Integer> trimToGTCC() {
		if (adj.isEmpty())
			return null;
		return renumber(components().get(0));
	}

	// Renumbers all vertices 0..n-1 in their old order.
	public void converter_hack() {
		renumber(adj.keySet());
	}

	private TreeMap<Integer, Integer> renumber(Set<Integer> keep) {
		TreeMap<Integer, Integer> vMap = new TreeMap<Integer, Integer>();
		for (Integer v : new TreeSet<Integer>(keep))
			vMap.put(v, vMap.size());
		rebuild(this, vMap, 1, null, false);
		return vMap;
	}

	// Timestamps t become minTime + (t - minTime)/cf, their weights summed.
	public void compress_timeline(int cf) {
		rebuild(this, null, cf, null, false);
	}

	// This graph becomes src with each weight w replaced by ln(w), kept when ln(w) >= th and > 0.
	public void logAndThreshold(TGraph src, double th) {
		rebuild(src, null, 1, th, true);
	}

	// This graph becomes src with the weights >= th set to 1.0 and the rest dropped.
	public void binaryAndThreshold(TGraph src, double th) {
		rebuild(src, null, 1, th, false);
	}

	/*
	 * This graph becomes src with vertices renamed by vMap (null keeps them; unmapped ones
	 * are dropped) and every cf timestamps merged into one. With a threshold th a weight w
	 * becomes ln(w) when log and ln(w) >= th, 1.0 when not log and w >= th, and is dropped
	 * otherwise; only positive weights are kept. Bursts and the timeline follow.
	 */
	private void rebuild(TGraph src, Map<Integer, Integer> vMap, int cf, Double th, boolean log) {
		TreeMap<Integer, TreeMap<Integer, TreeMap<Integer, Double>>> oldAdj = src.adj;
		ArrayList<TreeSet<Integer>> oldNodes = src.burstNodes;
		ArrayList<Integer> oldStart = src.burstStart;
		ArrayList<Integer> oldStop = src.burstStop;
		int lo = src.MINTIME;
		int hi = src.MAXTIME;
		init(LOG);
		for (Integer v : oldAdj.keySet()) {
			for (Map.Entry<Integer, TreeMap<Integer, Double>> byTime : oldAdj.get(v).entrySet()) {
				int t = lo + (byTime.getKey() - lo) / cf;
				for (Map.Entry<Integer, Double> e : byTime.getValue().tailMap(v, false).entrySet()) {
					double w = e.getValue();
					if (th != null)
						w = log ? (Math.log(w) >= th ? Math.log(w) : 0) : (w >= th ? 1.0 : 0);
					if (w > 0 && (vMap == null || (vMap.containsKey(v) && vMap.containsKey(e.getKey()))))
						addInteraction(vMap == null ? v : vMap.get(v), vMap == null ? e.getKey() : vMap.get(e.getKey()), t, w);
				}
			}
		}
		MINTIME = lo;
		MAXTIME = hi < lo ? hi : lo + (hi - lo) / cf;
		for (int i = 0; i < oldNodes.size(); i++) {
			TreeSet<Integer> nodes = new TreeSet<Integer>();
			for (Integer v : oldNodes.get(i)) {
				if (vMap == null || vMap.containsKey(v))
					nodes.add(vMap == null ? v : vMap.get(v));
			}
			if (nodes.isEmpty())
				continue;
			burstNodes.add(nodes);
			burstStart.add(lo + (oldStart.get(i) - lo) / cf);
			burstStop.add(lo + (oldStop.get(i) - 1 - lo) / cf + 1);
		}
	}

	/**
	 * A console loop on standard input: "v t" prints v's neighbors and weights at t, "v"
	 * prints its neighbors over all times with their total weight, "quit" or the end of
	 * input ends it.
	 */
	public void graphExplorer() {
		Scanner sc = new Scanner(System.in);
		System.out.println("Graph explorer: enter \"v t\", \"v\" or \"quit\".");
		while (sc.hasNextLine()) {
			String line = sc.nextLine().trim();
			if (line.equals("quit"))
				break;
			String[] parts = line.split("\\s+");
			try {
				int v = Integer.parseInt(parts[0]);
				if (parts.length == 2) {
					int t = Integer.parseInt(parts[1]);
					TreeMap<Integer, Double> m = neighborsAt(v, t);
					System.out.println("Vertex " + v + " at time " + t + ": " + m.size() + " neighbor(s)");
					for (Map.Entry<Integer, Double> e : m.entrySet())
						System.out.println("\t" + e.getKey() + "\t" + e.getValue());
				} else if (parts.length == 1) {
					TreeMap<Integer, Double> m = summedNeighbors(v, MINTIME, MAXTIME + 1);
					System.out.println("Vertex " + v + " over all times: " + m.size() + " neighbor(s)");
					for (Map.Entry<Integer, Double> e : m.entrySet())
						System.out.println("\t" + e.getKey() + "\t" + e.getValue());
				} else {
					throw new NumberFormatException();
				}
			} catch (NumberFormatException e) {
				System.out.println("Usage: \"v t\" (neighbors at time t), \"v\" (neighbors over all times) or \"quit\".");
			}
		}
	}

	/**
	 * Over t in [t1,t2] summed: cut(S) / min(vol(S), vol - vol(S)); +Infinity when that
	 * minimum is 0.
	 */
	public double getIntervalCond(Set<Integer> S, int t1, int t2) {
		double cut = 0, volS = 0, vol = 0;
		for (double d : volume.subMap(t1, true, t2, true).values())
			vol += d;
		for (Integer v : S) {
			TreeMap<Integer, TreeMap<Integer, Double>> byTime = adj.get(v);
			if (byTime == null)
				continue;
			for (TreeMap<Integer, Double> m : byTime.subMap(t1, true, t2, true).values()) {
				for (Map.Entry<Integer, Double> e : m.entrySet()) {
					volS += e.getValue();
					if (!S.contains(e.getKey()))
						cut += e.getValue();
				}
			}
		}
		double minVol = Math.min(volS, vol - volS);
		if (minVol <= 0)
			return Double.POSITIVE_INFINITY;
		return cut / minVol;
	}

	// Interval conductance of s's vertices over its span.
	public double getIntervalCond(Set<TemporalNode> s) {
		if (s.isEmpty())
			return Double.POSITIVE_INFINITY;
		Integer[] span = TemporalNode.span(s);
		return getIntervalCond(TemporalNode.extractVertices(s), span[0], span[1]);
	}

	public double normalizeConductance(double c, int length) {
		return c / Math.pow(length, TEMPORAL_SCALING_EXPONENT);
	}

	public double getTemporalCond(Set<Integer> S, int t1, int t2) {
		return normalizeConductance(getIntervalCond(S, t1, t2), t2 - t1 + 1);
	}

	// The lowest interval conductance at t of any vertex together with its neighbors at t.
	public double getBestEgoNetCond(int t) {
		double best = Double.POSITIVE_INFINITY;
		for (Integer v : adj.keySet()) {
			TreeMap<Integer, Double> m = neighborsAt(v, t);
			if (m.isEmpty())
				continue;
			TreeSet<Integer> ego = new TreeSet<Integer>(m.keySet());
			ego.add(v);
			best = Math.min(best, getIntervalCond(ego, t, t));
		}
		return best;
	}

	/**
	 * Random walk with restart from the seeds, each with weight 1, over STEPS steps (as
	 * TemporalGraph.temporalRWRBeta): within a timestamp the walk moves to neighbor u with
	 * probability w_t(v,u)/deg_t(v); a share beta moves to the same vertex one step earlier
	 * or later in time, never past the bounds (the seeds' span when bounded, else the timeline).
	 * @return each TemporalNode by its score, or each one's mass when byVertex; null for no seeds
	 * or alpha, beta out of range
	 */
	@SuppressWarnings("rawtypes")
	public TreeMap temporalRWRBeta(Set<TemporalNode> seeds, double alpha, double beta, boolean byVertex, boolean normalizeByDegree, boolean bounded) {
		if (seeds == null || seeds.size() == 0 || alpha < 0 || beta < 0 || alpha + beta > 1)
			return null;
		Integer[] bounds = bounded ? TemporalNode.span(seeds) : new Integer[] {MINTIME, MAXTIME};
		if (bounds[0].equals(bounds[1])) {
			System.out.println("WARNING: Temporal RWR limited to single timeframe; setting beta to 0.");
			beta = 0;
		}
		double restart = alpha / seeds.size();
		HashMap<TemporalNode, Double> mass = new HashMap<TemporalNode, Double>();
		for (TemporalNode tn : seeds)
			mass.put(tn, 1.0 / seeds.size());

		for (int i = 0; i < STEPS; i++) {
			HashMap<TemporalNode, Double> temp = new HashMap<TemporalNode, Double>();
			for (Map.Entry<TemporalNode, Double> e : mass.entrySet()) {
				TemporalNode from = e.getKey();
				int t = from.getTime();
				double m = e.getValue() * (1 - alpha);
				boolean first = t == bounds[0];
				boolean last = t == bounds[1];
				// At the edges of the time range, only half of the temporal mass moves.
				double myBeta = (first || last) ? beta * 0.5 : beta;

				// 1. Random walk within the timestamp; an isolated vertex keeps its mass.
				double d = getDegree(from.getNode(), t);
				if (d > 0) {
					for (Map.Entry<Integer, Double> n : neighborsAt(from.getNode(), t).entrySet())
						addTo(temp, new TemporalNode(t, n.getKey()), (1 - myBeta) * m * n.getValue() / d);
				} else {
					addTo(temp, from, (1 - myBeta) * m);
				}

				// 2. Move to the same vertex in the previous and next timestamps, within the bounds.
				if (beta > 0) {
					if (!first)
						addTo(temp, new TemporalNode(t - 1, from.getNode()), 0.5 * beta * m);
					if (!last)
						addTo(temp, new TemporalNode(t + 1, from.getNode()), 0.5 * beta * m);
				}
			}
			// 3. Restart
			for (TemporalNode tn : seeds)
				addTo(temp, tn, restart);
			mass = temp;
		}

		TreeMap<TemporalNode, Double> result = new TreeMap<TemporalNode, Double>();
		for (Map.Entry<TemporalNode, Double> e : mass.entrySet()) {
			double d = getDegree(e.getKey().getNode(), e.getKey().getTime());
			result.put(e.getKey(), normalizeByDegree && d > 0 ? e.getValue() / d : e.getValue());
		}
		return byVertex ? result : byScore(result);
	}

	// Keys a map by its values; ties are nudged apart slightly.
	private static <K> TreeMap<Double, K> byScore(Map<K, Double> mass) {
		TreeMap<Double, K> result = new TreeMap<Double, K>();
		for (Map.Entry<K, Double> e : mass.entrySet()) {
			double score = e.getValue();
			while (result.containsKey(score))
				score += 0.00000000001;
			result.put(score, e.getKey());
		}
		return result;
	}

	// v's neighbors with their weights summed over [t1, t2).
	private TreeMap<Integer, Double> summedNeighbors(int v, int t1, int t2) {
		TreeMap<Integer, Double> result = new TreeMap<Integer, Double>();
		TreeMap<Integer, TreeMap<Integer, Double>> byTime = adj.get(v);
		if (byTime != null) {
			for (TreeMap<Integer, Double> m : byTime.subMap(t1, true, t2, false).values()) {
				for (Map.Entry<Integer, Double> e : m.entrySet())
					addTo(result, e.getKey(), e.getValue());
			}
		}
		return result;
	}

	/**
	 * The walk of temporalRWRBeta with beta 0 on the graph summed over [t1, t2).
	 * @return each vertex by its score, or each one's mass when byVertex
	 */
	@SuppressWarnings("rawtypes")
	public TreeMap standardRWR(Set<Integer> seeds, double alpha, boolean byVertex, boolean normalizeByDegree, int t1, int t2) {
		if (seeds == null || seeds.size() == 0 || alpha < 0 || alpha > 1)
			return null;
		HashMap<Integer, TreeMap<Integer, Double>> summed = new HashMap<Integer, TreeMap<Integer, Double>>();
		double restart = alpha / seeds.size();
		HashMap<Integer, Double> mass = new HashMap<Integer, Double>();
		for (Integer v : seeds)
			mass.put(v, 1.0 / seeds.size());

		for (int i = 0; i < STEPS; i++) {
			HashMap<Integer, Double> temp = new HashMap<Integer, Double>();
			for (Map.Entry<Integer, Double> e : mass.entrySet()) {
				Integer v = e.getKey();
				double m = e.getValue() * (1 - alpha);
				if (!summed.containsKey(v))
					summed.put(v, summedNeighbors(v, t1, t2));
				TreeMap<Integer, Double> nbrs = summed.get(v);
				double d = 0;
				for (double x : nbrs.values())
					d += x;
				if (d > 0) {
					for (Map.Entry<Integer, Double> n : nbrs.entrySet())
						addTo(temp, n.getKey(), m * n.getValue() / d);
				} else {
					addTo(temp, v, m);
				}
			}
			for (Integer v : seeds)
				addTo(temp, v, restart);
			mass = temp;
		}

		TreeMap<Integer, Double> result = new TreeMap<Integer, Double>();
		for (Map.Entry<Integer, Double> e : mass.entrySet()) {
			// Every vertex by its degree over [t1, t2), also one first reached in the last step.
			if (!summed.containsKey(e.getKey()))
				summed.put(e.getKey(), summedNeighbors(e.getKey(), t1, t2));
			double d = 0;
			for (double w : summed.get(e.getKey()).values())
				d += w;
			result.put(e.getKey(), normalizeByDegree && d > 0 ? e.getValue() / d : e.getValue());
		}
		return byVertex ? result : byScore(result);
	}

	/**
	 * Sweeps vertices from the highest score, with the interval conductance over [t1, t2),
	 * normalized when useTC, until the set holds more than half the volume.
	 * @return the best prefix; its value in cond[0]
	 */
	public TreeSet<Integer> standardSweeps(TreeMap<Double, Integer> map, double[] cond, boolean useTC, int t1, int t2) {
		double vol = 0;
		for (double d : volume.subMap(t1, true, t2, false).values())
			vol += d;
		TreeSet<Integer> cur = new TreeSet<Integer>();
		double best = 1.0;
		Double bestKey = map.isEmpty() ? null : map.lastKey();
		double volS = 0, cut = 0;
		for (Map.Entry<Double, Integer> entry : map.descendingMap().entrySet()) {
			Integer v = entry.getValue();
			for (Map.Entry<Integer, Double> e : summedNeighbors(v, t1, t2).entrySet()) {
				volS += e.getValue();
				cut += cur.contains(e.getKey()) ? -e.getValue() : e.getValue();
			}
			cur.add(v);
			double minVol = Math.min(volS, vol - volS);
			double score = minVol > 0 ? cut / minVol : Double.POSITIVE_INFINITY;
			if (useTC)
				score = normalizeConductance(score, t2 - t1);
			if (score <= best) {
				best = score;
				bestKey = entry.getKey();
			}
			if (volS > vol - volS)
				break;
		}
		cond[0] = best;
		return bestKey == null ? cur : new TreeSet<Integer>(map.tailMap(bestKey).values());
	}

	public TreeSet<TemporalNode> AndersenSwipes(TreeMap<Double, TemporalNode> map, double[] cond, boolean useTC) {
		PrintStream trash = new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				// Deliberate trash bin.
			}
		});
		return AndersenSwipes(map, cond, useTC, trash);
	}

	/**
	 * As the three-argument version, writing each improvement to the trace ../IO/swiperun/<fileName>
	 * under a line naming the bin counter. The trace stays open across calls for that file and
	 * is closed when last is true; reopening the file traced last appends to it.
	 */
	public TreeSet<TemporalNode> AndersenSwipes(TreeMap<Double, TemporalNode> map, double[] cond, boolean useTC, String fileName, int counter, boolean last) {
		if (trace == null || !fileName.equals(traceName)) {
			closeTrace();
			// Reopening the file traced last appends to it; a new name starts a new file.
			boolean append = fileName.equals(traceName);
			traceName = fileName;
			try {
				trace = new PrintStream(new FileOutputStream(ioFile("swiperun", fileName), append));
			} catch (FileNotFoundException e) {
				System.out.println("AndersenSwipes: ERROR - couldn't open file for writing");
				trace = System.out;
			}
		}
		trace.println("Bin " + counter);
		TreeSet<TemporalNode> result = AndersenSwipes(map, cond, useTC, trace);
		if (last)
			closeTrace();
		return result;
	}

	private void closeTrace() {
		if (trace != null && trace != System.out)
			trace.close();
		trace = null;
	}

	/*
	 * TemporalGraph's sweep over weighted volumes: the vertices of the prefix over its
	 * growing time span.
	 */
	private TreeSet<TemporalNode> AndersenSwipes(TreeMap<Double, TemporalNode> map, double[] cond, boolean useTC, PrintStream output) {
		TreeSet<TemporalNode> curSet = new TreeSet<TemporalNode>();
		TreeSet<Integer> curVertexSet = new TreeSet<Integer>();
		Double curKey = map.lastKey();
		TemporalNode curNode = map.get(curKey);
		curSet.add(curNode);
		curVertexSet.add(curNode.getNode());
		double bestScore = 1.0;
		double bestKey = curKey;
		int loTime = curNode.getTime();
		int hiTime = loTime;

		// [internal, external, cut] volumes; at first every edge of the single vertex is cut.
		double[] v = new double[3];
		addSlices(v, curVertexSet, loTime, hiTime + 1);

		for (curKey = map.lowerKey(curKey); curKey != null; curKey = map.lowerKey(curKey)) {
			curNode = map.get(curKey);
			int curTime = curNode.getTime();
			// Extend the time window if the new node lies outside it.
			if (curTime < loTime) {
				addSlices(v, curVertexSet, curTime, loTime);
				loTime = curTime;
			} else if (curTime > hiTime) {
				addSlices(v, curVertexSet, hiTime + 1, curTime + 1);
				hiTime = curTime;
			}
			// ... and now the vertex itself
			if (curVertexSet.add(curNode.getNode())) {
				for (Map.Entry<Integer, Double> e : summedNeighbors(curNode.getNode(), loTime, hiTime + 1).entrySet()) {
					v[0] += e.getValue();
					v[1] -= e.getValue();
					v[2] += curVertexSet.contains(e.getKey()) ? -e.getValue() : e.getValue();
				}
			}
			curSet.add(curNode);

			double minVol = Math.min(v[0], v[1]);
			double curScore = minVol > 0 ? v[2] / minVol : Double.POSITIVE_INFINITY;
			if (useTC)
				curScore = normalizeConductance(curScore, hiTime - loTime + 1);
			if (curScore <= bestScore) {
				bestScore = curScore;
				bestKey = curKey;
				output.format("\t%.6f\t%.3f\t%.3f\t%.3f\t%d%n", curScore, v[2], v[0], v[1], curSet.size());
			}
			// Stop once the set holds more than half of the volume.
			if (v[0] > v[1])
				break;
		}

		cond[0] = bestScore;
		TreeSet<TemporalNode> result = new TreeSet<TemporalNode>(map.tailMap(bestKey).values());
		// Return the complement within the time span if it is smaller.
		Integer[] times = TemporalNode.span(result);
		TreeSet<TemporalNode> inverse = tNodes(times[0], times[1] + 1);
		inverse.removeAll(result);
		return inverse.size() < result.size() ? inverse : result;
	}

	// Adds the timestamps [t1, t2) to the window of a sweep over the vertex set S.
	private void addSlices(double[] v, Set<Integer> S, int t1, int t2) {
		for (double d : volume.subMap(t1, true, t2, false).values())
			v[1] += d;
		for (Integer s : S) {
			for (Map.Entry<Integer, Double> e : summedNeighbors(s, t1, t2).entrySet()) {
				v[0] += e.getValue();
				v[1] -= e.getValue();
				if (!S.contains(e.getKey()))
					v[2] += e.getValue();
			}
		}
	}

	/**
	 * Samples neighborhoods of (v,t), trials times (as TemporalGraph.sampledNeighborsOf):
	 * a neighbor is kept when its share w_t(v,u)/deg_t(v) is at least the drawn probability,
	 * one draw per trial, or per neighbor when indep. v itself is always included.
	 */
	public ArrayList<TreeSet<Integer>> sampledNeighborsOf(TemporalNode tn, int trials, boolean indep) {
		ArrayList<TreeSet<Integer>> result = new ArrayList<TreeSet<Integer>>(trials);
		TreeMap<Integer, Double> m = neighborsAt(tn.getNode(), tn.getTime());
		double d = getDegree(tn.getNode(), tn.getTime());
		for (int i = 0; i < trials; i++) {
			TreeSet<Integer> batch = new TreeSet<Integer>();
			batch.add(tn.getNode());
			double prob = randGen.nextDouble();
			for (Map.Entry<Integer, Double> e : m.entrySet()) {
				if (indep)
					prob = randGen.nextDouble();
				if (e.getValue() >= prob * d)
					batch.add(e.getKey());
			}
			result.add(batch);
		}
		return result;
	}
}
