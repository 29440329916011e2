import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.EigenDecomposition;
import org.apache.commons.math3.linear.RealVector;

/**
 * Spectral lower bounds on conductance per time interval. By Cheeger's inequality every
 * vertex set of a graph has conductance >= lambda2/2, lambda2 being the second smallest
 * eigenvalue of its normalized Laplacian; an interval's graph is the sum of its timestamps'.
 */
public class PruneRunner {

	/**
	 * Reads basepath/new_graph/<name> (Node1,Node2,Time,Weight).
	 * @return null, with a message, when the file can't be read
	 */
	public Prune loadFile(String name, Path basepath, boolean log, boolean oneBasedTime) {
		File f = basepath.resolve("new_graph").resolve(name).toFile();
		Scanner sc;
		try {
			sc = new Scanner(f);
		} catch (FileNotFoundException e) {
			System.out.println("PruneRunner.loadFile: cannot read " + f);
			return null;
		}
		Prune p = new Prune();
		long lines = 0;
		while (sc.hasNextLine()) {
			String[] parts = sc.nextLine().split(",");
			int v1, v2, t;
			double w;
			try {
				v1 = Integer.parseInt(parts[0].trim());
				v2 = Integer.parseInt(parts[1].trim());
				t = Integer.parseInt(parts[2].trim()) - (oneBasedTime ? 1 : 0);
				w = Double.parseDouble(parts[3].trim());
			} catch (RuntimeException e) {
				continue; // header or unreadable line
			}
			if (v1 == v2 || t < 0 || w == 0)
				continue;
			while (p.weights.size() <= t)
				p.weights.add(new TreeMap<Integer, TreeMap<Integer, Double>>());
			Prune.add(p.weights.get(t), v1, v2, w);
			Prune.add(p.weights.get(t), v2, v1, w);
			lines++;
		}
		sc.close();
		Instant start = Instant.now();
		p.totalTime = p.weights.size();
		p.endTime = p.totalTime - 1;
		p.vol = new double[p.totalTime];
		for (int t = 0; t < p.totalTime; t++) {
			for (TreeMap<Integer, Double> row : p.weights.get(t).values()) {
				for (double w : row.values())
					p.vol[t] += w;
			}
		}
		p.lambda = new double[p.totalTime];
		Arrays.fill(p.lambda, Double.NaN);
		Prune.volTime = Prune.volTime.plus(Duration.between(start, Instant.now()));
		if (log)
			System.out.println("PruneRunner.loadFile: " + name + ", " + lines + " weights over " + p.totalTime + " timestamps.");
		return p;
	}

	/**
	 * lambda2 of every single timestamp's graph; bounds[t][t] = lambda2/2.
	 * @param print one line per timestamp
	 */
	public void precompute(Prune p, double[][] bounds, boolean print) {
		for (int t = 0; t < p.totalTime; t++) {
			if (Double.isNaN(p.lambda[t])) {
				TreeMap<Integer, TreeMap<Integer, Double>> g = new TreeMap<Integer, TreeMap<Integer, Double>>();
				p.addInto(g, t);
				p.lambda[t] = lambda2(g);
			}
			bounds[t][t] = p.lambda[t] / 2;
			if (print)
				System.out.println("Time " + t + ": lambda2 = " + p.lambda[t] + ", bound = " + bounds[t][t]);
		}
	}

	/**
	 * For every interval [s,e], bound = factor*lambda2/2 of the summed graph, in bounds[s][e].
	 * @return one row {s, e, bound} per interval, by s then e
	 */
	public double[][] getAllBounds(Prune p, double factor, double[][] bounds) {
		double[][] rows = new double[p.totalTime * (p.totalTime + 1) / 2][];
		int i = 0;
		for (int s = 0; s < p.totalTime; s++) {
			TreeMap<Integer, TreeMap<Integer, Double>> g = new TreeMap<Integer, TreeMap<Integer, Double>>();
			for (int e = s; e < p.totalTime; e++) {
				Instant start = Instant.now();
				p.addInto(g, e);
				Prune.volTime = Prune.volTime.plus(Duration.between(start, Instant.now()));
				bounds[s][e] = factor * lambda2(g) / 2;
				rows[i++] = new double[] {s, e, bounds[s][e]};
			}
		}
		return rows;
	}

	/**
	 * The rows of getAllBounds without eigenproblems beyond the single timestamps': each
	 * interval's bound is factor * (sum of vol_t*lambda2_t) / (2 * sum of vol_t).
	 */
	public double[][] getCompositeBounds(Prune p, double factor, double[][] bounds) {
		precompute(p, bounds, false);
		double[][] rows = new double[p.totalTime * (p.totalTime + 1) / 2][];
		int i = 0;
		for (int s = 0; s < p.totalTime; s++) {
			double num = 0, den = 0;
			for (int e = s; e < p.totalTime; e++) {
				num += p.vol[e] * p.lambda[e];
				den += p.vol[e];
				bounds[s][e] = den > 0 ? factor * num / (2 * den) : 0;
				rows[i++] = new double[] {s, e, bounds[s][e]};
			}
		}
		return rows;
	}

	/**
	 * For every window of length timestamps, sweeps the vertices of the summed graph in the
	 * order of x_v/sqrt(d_v), x its Fiedler vector.
	 * @return the least conductance of any prefix, as rawConductance
	 */
	public Result doThresholds(Prune p, int length) {
		double best = Double.POSITIVE_INFINITY;
		for (int s = 0; s <= Math.max(0, p.totalTime - length); s++) {
			TreeMap<Integer, TreeMap<Integer, Double>> g = new TreeMap<Integer, TreeMap<Integer, Double>>();
			for (int t = s; t < Math.min(p.totalTime, s + length); t++)
				p.addInto(g, t);
			EigenDecomposition ed = decompose(g);
			if (ed == null)
				continue;
			ArrayList<Integer> verts = new ArrayList<Integer>(g.keySet());
			RealVector x = ed.getEigenvector(second(ed.getRealEigenvalues()));
			// Ordered by x_v/sqrt(d_v), ties by vertex.
			TreeSet<ComparableNeighbor> order = new TreeSet<ComparableNeighbor>();
			HashMap<Integer, Double> deg = new HashMap<Integer, Double>();
			double vol = 0;
			for (int i = 0; i < verts.size(); i++) {
				double d = degree(g, verts.get(i));
				deg.put(verts.get(i), d);
				order.add(new ComparableNeighbor(verts.get(i), x.getEntry(i) / Math.sqrt(d)));
				vol += d;
			}
			verts.clear();
			for (ComparableNeighbor c : order)
				verts.add(c.n);
			HashSet<Integer> in = new HashSet<Integer>();
			double volS = 0, cut = 0;
			for (int i = 0; i < verts.size() - 1; i++) {
				Integer v = verts.get(i);
				volS += deg.get(v);
				for (Map.Entry<Integer, Double> e : g.get(v).entrySet())
					cut += in.contains(e.getKey()) ? -e.getValue() : e.getValue();
				in.add(v);
				double minVol = Math.min(volS, vol - volS);
				if (minVol > 0)
					best = Math.min(best, cut / minVol);
			}
		}
		return new Result(best);
	}

	private static double degree(TreeMap<Integer, TreeMap<Integer, Double>> g, Integer v) {
		double d = 0;
		for (double w : g.get(v).values())
			d += w;
		return d;
	}

	// lambda2 of g's normalized Laplacian; 0 when g has fewer than two vertices.
	private double lambda2(TreeMap<Integer, TreeMap<Integer, Double>> g) {
		EigenDecomposition ed = decompose(g);
		if (ed == null)
			return 0;
		return Math.max(0, ed.getRealEigenvalues()[second(ed.getRealEigenvalues())]);
	}

	// Index of the second smallest value; of equal values, the first.
	private static int second(double[] ev) {
		int first = 0;
		for (int i = 1; i < ev.length; i++) {
			if (Double.compare(ev[i], ev[first]) < 0)
				first = i;
		}
		int second = first == 0 ? 1 : 0;
		for (int i = second + 1; i < ev.length; i++) {
			if (i != first && Double.compare(ev[i], ev[second]) < 0)
				second = i;
		}
		return second;
	}

	/*
	 * Eigendecomposition of I - D^-1/2 W D^-1/2 over g's vertices in key order (those with
	 * weight); null for fewer than two vertices.
	 */
	private EigenDecomposition decompose(TreeMap<Integer, TreeMap<Integer, Double>> g) {
		if (g.size() < 2)
			return null;
		Instant start = Instant.now();
		ArrayList<Integer> verts = new ArrayList<Integer>(g.keySet());
		HashMap<Integer, Integer> index = new HashMap<Integer, Integer>();
		double[] root = new double[verts.size()];
		for (int i = 0; i < verts.size(); i++) {
			index.put(verts.get(i), i);
			root[i] = Math.sqrt(degree(g, verts.get(i)));
		}
		double[][] L = new double[verts.size()][verts.size()];
		for (int i = 0; i < verts.size(); i++) {
			L[i][i] = 1;
			for (Map.Entry<Integer, Double> e : g.get(verts.get(i)).entrySet()) {
				int j = index.get(e.getKey());
				L[i][j] -= e.getValue() / (root[i] * root[j]);
			}
		}
		EigenDecomposition ed = new EigenDecomposition(new Array2DRowRealMatrix(L, false));
		Prune.solveTime = Prune.solveTime.plus(Duration.between(start, Instant.now()));
		return ed;
	}
}
