import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Random;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Min-hash LSH over sampled neighbourhoods of temporal nodes. It uses BANDS * ROWSPERBAND hash
 * functions of the form (a*n + b) mod MAXHASH.
 */
public class LSHgadget {

	public enum ScoreType {
		VERTICES_TIMES_SPAN,		// Product of vertices and time span
		SIZE_TIMES_SPAN,			// Product of # of TN's and time span
		TRIPLE_PRODUCT,				// # of TN's * vertices * span
		PROBABILISTIC,				// Probability-based score from the band parameters
		TARGETED_TIME,				// Scored as VERTICES_TIMES_SPAN by binScore()
		TARGETED_TIME2,               // Scored as VERTICES_TIMES_SPAN by binScore()
		WEIGHT_TIMES_DURATION		// Scored as VERTICES_TIMES_SPAN by binScore()
	};

	protected long RANDSEED;
	protected int BANDS;
	protected int ROWSPERBAND;
	protected int MAXHASH;
	protected int NUMHASHES;

	protected int[] mha;
	protected int[] mhb;

	/**
	 * Jaccard similarity assumed between unrelated neighbourhoods by the PROBABILISTIC score.
	 */
	protected static final double Javg = 0.05;

	/**
	 * This generator is shared by all instances; the seeded constructor reseeds it for every
	 * instance.
	 */
	protected static Random randGen = new Random();
	protected static long newSeed() {
		Random r = new Random();
		return r.nextLong();
	}

	public LSHgadget(int b, int r, int m) {
		// MAXHASH is the next prime above m.
		BANDS = b;
		ROWSPERBAND = r;
		BigInteger bi = new BigInteger("" + m);
		// nextProbablePrime returns the first probable prime greater than m: m = 1000 gives 1009.
		MAXHASH = bi.nextProbablePrime().intValue();

		NUMHASHES = BANDS * ROWSPERBAND;

		mha = new int[NUMHASHES];
		mhb = new int[NUMHASHES];

		for (int j = 0; j<NUMHASHES; j++){
			mha[j] = randGen.nextInt(MAXHASH);
			mhb[j] = randGen.nextInt(MAXHASH);
		}
	}

	public LSHgadget(int b, int r, int m, long seed) {
		RANDSEED = seed;
		// With the same seed and the same b, r and m, the hash coefficients come out the same.
		randGen.setSeed(RANDSEED);

		// MAXHASH is the next prime above m.
		BANDS = b;
		ROWSPERBAND = r;
		BigInteger bi = new BigInteger("" + m);
		MAXHASH = bi.nextProbablePrime().intValue();

		NUMHASHES = BANDS * ROWSPERBAND;

		mha = new int[NUMHASHES];
		mhb = new int[NUMHASHES];

		for (int j = 0; j<NUMHASHES; j++){
			mha[j] = randGen.nextInt(MAXHASH);
			mhb[j] = randGen.nextInt(MAXHASH);
		}
	}

	public TreeMap<Double,TreeSet<TemporalNode>> performBasicLSH(TemporalGraph g) {
		return null;
	}

	/**
	 * Groups a bucket into runs whose times are equal or rise by exactly 1. Runs of one node are
	 * dropped. For example, times 3,3,4,6,7 give [3,3,4] and [6,7]. It assumes the TreeSet order
	 * visits nodes by ascending time. An empty list makes bin.first() throw, and callers pass only
	 * lists of more than one node.
	 */
	protected void splitBin(ArrayList<ArrayList<TemporalNode>> binList, ArrayList<TemporalNode> l) {
		TreeSet<TemporalNode> bin = new TreeSet<TemporalNode>(l);

		TemporalNode tn = bin.first();
		Integer curTime = tn.getTime();

		ArrayList<TemporalNode> result = new ArrayList<TemporalNode>();
		result.add(tn);
		for (tn = bin.higher(tn); tn != null; tn = bin.higher(tn)) {
			if (curTime.equals(tn.getTime())) {
				result.add(tn);
			} else if (curTime.equals(tn.getTime() - 1)) {
				// Consecutive time step: extend the current run
				curTime = tn.getTime();
				result.add(tn);
			} else {
				if (result.size() > 1) binList.add(result);
				result = new ArrayList<TemporalNode>();
				result.add(tn);
				curTime = tn.getTime();
			}
		}
		if (result.size() > 1) binList.add(result);
	}

	// Version that doesn't require a TGraph.
	public Double binScore(TreeSet<TemporalNode> bin, ScoreType type) {
		return binScore(bin, type, null);
	}
	public Double binScore(TreeSet<TemporalNode> bin, ScoreType type, TGraph g) {

		// Collect the distinct vertices and times of the bin.
		TreeSet<Integer> nodes = new TreeSet<Integer>();
		TreeSet<Integer> times = new TreeSet<Integer>();
		for (TemporalNode tn : bin) {
			nodes.add(tn.getNode());
			times.add(tn.getTime());
		}
		if (type == ScoreType.SIZE_TIMES_SPAN) {
			// times.size() counts distinct times, not max - min: times {3,5} count as 2.
			return new Double(bin.size()*times.size());
		} else if(type == ScoreType.TRIPLE_PRODUCT) {
			return new Double(bin.size()*times.size()*nodes.size());
		} else if(type == ScoreType.PROBABILISTIC) {
			int area = nodes.size() * times.size();
			// This is the chance that a pair with similarity Javg collides in at least one band.
			// With r = 2 and b = 10 it is 1 - 0.9975^10, about 0.0247.
			double baseProb = 1 - Math.pow((1 - Math.pow(Javg,ROWSPERBAND)), BANDS);
			// k is the number of vertex-time cells the bin does not fill, so area - 1 =
			// (bin.size() - 1) + k.
			int k = area - bin.size();
			double bandProb = Math.pow(baseProb, bin.size() - 1);
			bandProb *= Math.pow((1 - baseProb), k);
			// C(area-1, k) equals C(area-1, bin.size()-1), so capping k only shortens the loop;
			// the exponent above already used the full k.
			if (k > bin.size() - 1)
				k = bin.size() - 1;
			for (int i=1; i<=k; i++) {
				bandProb *= (area-i);
				bandProb /= i;
			}
			return 1 - bandProb;
		} else {
			// This also covers VERTICES_TIMES_SPAN and the targeted and weight types.
			return new Double(nodes.size()*times.size());
		}
	}

	/**
	 * The result is keyed by score, ascending. The neighs list must hold at least trials entries.
	 */
	public TreeMap<Double,TreeSet<TemporalNode>> performWeightedLSH(TemporalGraph g, int trials, boolean contiguous, boolean forceMultiple, boolean expander, boolean indep) {
		System.out.println("Begin hashing: " + new Date());
		double epsilon = 1e-6;
		TreeMap<Double,TreeSet<TemporalNode>> result = new TreeMap<Double,TreeSet<TemporalNode>>();

		@SuppressWarnings("unchecked")
		Hashtable<String, ArrayList<TemporalNode> >[] sigTables = new Hashtable[BANDS];
		for (int j=0; j<BANDS; j++) {
			sigTables[j] = new Hashtable<String, ArrayList<TemporalNode> >();
		}

		ArrayList<TreeSet<Integer>> neighs = null;

		// For each TNode, generate some sampled neighborhoods, minhash them, and add to hashtables
		for (TemporalNode tn : g.tNodes()) {

			if (expander) {
				neighs = g.expansionNeighborsOf(tn, trials, indep);
			} else {
				neighs = g.sampledNeighborsOf(tn, trials, indep);
			}

			for (int i = 0; i<trials; i++) {
				ArrayList<String> mins = minHash(neighs.get(i), tn);

				for (int j = 0; j<BANDS; j++) {
					Hashtable<String, ArrayList<TemporalNode>> table = sigTables[j];
					if (table.containsKey(mins.get(j))) {
						ArrayList<TemporalNode> l = table.get(mins.get(j));
						// A node lands in a bucket once per trial that hashes there, so buckets
						// can hold duplicates.
						l.add(tn);
					} else {
						ArrayList<TemporalNode> l = new ArrayList<TemporalNode>();
						l.add(tn);
						table.put(mins.get(j), l);
					}
				}
			}
		}

		// For each hashtable, create the ranking and copy it into the result tree
		for (int j = 0; j<BANDS; j++) {
			Hashtable<String, ArrayList<TemporalNode>> table = sigTables[j];

			for (String s : table.keySet()) {
				ArrayList<TemporalNode> l = table.get(s);

				// If there are no duplicates, then we have a null case
				if (l.size() > 1) {
					ArrayList<ArrayList<TemporalNode>> binList = new ArrayList<ArrayList<TemporalNode>>();

					if (contiguous) {
						splitBin(binList, l);
					} else {
						binList.add(l);
					}

					// Score each contiguous time of sampled TNs
					for (ArrayList<TemporalNode> bin : binList) {
						// de-dup the set
						TreeSet<TemporalNode> nodups = new TreeSet<TemporalNode>(bin);

						if (forceMultiple) {
							TreeSet<Integer> vertices = new TreeSet<Integer>();
							TreeSet<Integer> times = new TreeSet<Integer>();
							for (TemporalNode tn : nodups) {
								vertices.add(tn.getNode());
								times.add(tn.getTime());
							}
							// With forceMultiple, bins spanning a single vertex or a single time
							// are dropped.
							if (vertices.size() <= 1 || times.size() <= 1) continue;
						}
						Double sc = binScore(nodups, ScoreType.PROBABILISTIC);

						// Be sure the score is unique
						while (result.containsKey(sc)) {
							// Every bin is kept, even one identical to a bin from another band;
							// ties get bumped upward in insertion order.
							sc += epsilon;
						}

						result.put(sc, nodups);
					}
				}
			}
		}
		System.out.println("End hashing: " + new Date());
		return result;
	}

	/**
	 * Fixed choices here: non-independent sampling, contiguous splitting, a required two vertices
	 * and two times, and vertices × distinct-times scoring.
	 */
	public TreeMap<Double,TreeSet<TemporalNode>> performWeightedLSH(TGraph g, int trials) {
		double epsilon = 1e-6;
		TreeMap<Double,TreeSet<TemporalNode>> result = new TreeMap<Double,TreeSet<TemporalNode>>();

		ArrayList<Hashtable<String, ArrayList<TemporalNode> >> sigTables = new ArrayList<Hashtable<String, ArrayList<TemporalNode> >>();
		for (int j = 0; j<BANDS; j++){
			sigTables.add(new Hashtable<String, ArrayList<TemporalNode> >());
		}

		ArrayList<TreeSet<Integer>> neighs = null;

		// For each TNode, generate some sampled neighborhoods, minhash them, and add to hashtables
		for (TemporalNode tn : g.tNodes()) {

			neighs = g.sampledNeighborsOf(tn, trials, false);

			for (int i = 0; i<trials; i++) {
				ArrayList<String> mins = minHash(neighs.get(i), tn);
				for (int j = 0; j<BANDS; j++){

					Hashtable<String, ArrayList<TemporalNode>> table = sigTables.get(j);

					if (table.containsKey(mins.get(j))) {
						ArrayList<TemporalNode> l = table.get(mins.get(j));
						l.add(tn);
					} else {
						ArrayList<TemporalNode> l = new ArrayList<TemporalNode>();
						l.add(tn);
						table.put(mins.get(j), l);
					}
				}

			}
		}

		// For each hashtable, create the ranking and copy it into the result tree
		for (int j = 0; j<BANDS; j++) {
			Hashtable<String, ArrayList<TemporalNode>> table = sigTables.get(j);

			for (String s : table.keySet()) {
				ArrayList<TemporalNode> l = table.get(s);

				// If there are no duplicates, then we have a null case
				if (l.size() > 1) {
					ArrayList<ArrayList<TemporalNode>> binList = new ArrayList<ArrayList<TemporalNode>>();

					splitBin(binList, l);

					// Score each contiguous time of sampled TNs
					for (ArrayList<TemporalNode> bin : binList) {
						// de-dup the set
						TreeSet<TemporalNode> nodups = new TreeSet<TemporalNode>(bin);

						// map time and space
						TreeSet<Integer> vertices = new TreeSet<Integer>();
						TreeSet<Integer> times = new TreeSet<Integer>();
						for (TemporalNode tn : nodups) {
							vertices.add(tn.getNode());
							times.add(tn.getTime());
						}

						// We need to have both time and space for any of this to make sense.
						if (vertices.size() <= 1 || times.size() <= 1) continue;

						Double sc = binScore(nodups, ScoreType.TARGETED_TIME);

						while (result.containsKey(sc) && (result.get(sc).equals(nodups) == false)) sc += epsilon;
						result.put(sc, nodups);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns one signature per band. Two nodes share a band only if all of its rows pick the same
	 * minimising neighbour.
	 */
	protected ArrayList<String> minHash(TreeSet<Integer> neigh, TemporalNode tn) {

		System.out.println("Paranoia - non-temporal hash!!!!");
		ArrayList<String> result = new ArrayList<String>();

		for (int i = 0; i<BANDS; i++) {
			String sig = "";
			for (int j = 0; j<ROWSPERBAND; j++) {
				int minValue = Integer.MAX_VALUE;
				Integer minNeigh = -1;

				for (Integer n : neigh) {
					int temp = (mha[i*ROWSPERBAND+j] * n + mhb[i*ROWSPERBAND+j])%MAXHASH;

					// If there are ties, they will be broken by Integer order
					if (temp < minValue) {
						minNeigh = n;
						minValue = temp;
					}
				}
				// An empty neighbourhood leaves minNeigh at -1. The assert stops that only when
				// assertions are enabled; otherwise "-1," enters the signature.
				assert (minNeigh >= 0) : "minHash failure";
				// With ROWSPERBAND = 2, a signature looks like "17,42,", trailing comma included.
				sig += minNeigh + ",";
			}
			result.add(sig);
		}

		return result;
	}

}
