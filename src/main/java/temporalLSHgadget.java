/*
 * Extends the parent's banded MinHash so that each band signature also records when a temporal
 * node occurs, and scores bins of temporal nodes. Each constructor draws TIMEBITS random time
 * thresholds per band from the inherited random generator, spread over [STARTTIME, STARTTIME +
 * TIMELINE). minHash compares a node's time against its band's thresholds and puts the resulting
 * bit pattern in front of the neighbor MinHash. binScore turns a bin into a number using one of
 * several ScoreType formulas, some of which reuse TIMELINE, TIMEBITS and TARGET.
 */
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.TreeSet;

public class temporalLSHgadget extends LSHgadget {
	private int TIMEBITS;
	/**
	 * STARTTIME and TIMELINE keep 0 and 100 unless a min/max constructor replaces them.
	 */
	private double STARTTIME = 0;
	private double TIMELINE = 100;
	protected double TARGET; // preferred time span
	private double[] th; // thresholds used for minhash

	public temporalLSHgadget(int b, int r, int m, int bits) {
		super(b, r, m);
		TIMEBITS = bits;
		// Band i owns the thresholds th[TIMEBITS*i] through th[TIMEBITS*i + TIMEBITS - 1].
		th = new double[TIMEBITS * b];
		for (int i = 0; i < TIMEBITS * b; i++) {
			th[i] = STARTTIME + randGen.nextDouble() * TIMELINE;
		}
		// Default target is two threshold gaps, e.g. TIMELINE 100 with 10 bits gives 20.
		TARGET = 2 * TIMELINE / TIMEBITS;
	}
	public temporalLSHgadget(int b, int r, int m, int bits, int target) {
		super(b, r, m);
		TIMEBITS = bits;
		th = new double[TIMEBITS * b];
		for (int i = 0; i < TIMEBITS * b; i++) {
			th[i] = STARTTIME + randGen.nextDouble() * TIMELINE;
		}
		TARGET = target;
	}
	public temporalLSHgadget(int b, int r, int m, int bits, long seed) {
		super(b, r, m, seed);
		TIMEBITS = bits;
		th = new double[TIMEBITS * b];
		for (int i = 0; i < TIMEBITS * b; i++) {
			th[i] = STARTTIME + randGen.nextDouble() * TIMELINE;
		}
		TARGET = 2 * TIMELINE / TIMEBITS;
	}
	public temporalLSHgadget(int b, int r, int m, int bits, int target, long seed) {
		super(b, r, m, seed);
		TIMEBITS = bits;
		th = new double[TIMEBITS * b];
		for (int i = 0; i < TIMEBITS * b; i++) {
			th[i] = STARTTIME + randGen.nextDouble() * TIMELINE;
		}
		TARGET = target;
	}
	public temporalLSHgadget(int b, int r, int m, int bits, double min, double max) {
		super(b, r, m);
		STARTTIME = min;
		// TIMELINE holds the width, not the end, so min 10 and max 60 put thresholds in [10, 60).
		TIMELINE = max - min;
		TIMEBITS = bits;
		th = new double[TIMEBITS * b];
		for (int i = 0; i < TIMEBITS * b; i++) {
			th[i] = STARTTIME + randGen.nextDouble() * TIMELINE;
		}
		TARGET = 2 * TIMELINE / TIMEBITS;
	}
	public temporalLSHgadget(int b, int r, int m, int bits, int target, double min, double max) {
		super(b, r, m);
		STARTTIME = min;
		TIMELINE = max - min;
		TIMEBITS = bits;
		th = new double[TIMEBITS * b];
		for (int i = 0; i < TIMEBITS * b; i++) {
			th[i] = STARTTIME + randGen.nextDouble() * TIMELINE;
		}
		TARGET = target;
	}
	public temporalLSHgadget(int b, int r, int m, int bits, double min, double max, long seed) {
		super(b, r, m, seed);
		STARTTIME = min;
		TIMELINE = max - min;
		TIMEBITS = bits;
		th = new double[TIMEBITS * b];
		for (int i = 0; i < TIMEBITS * b; i++) {
			th[i] = STARTTIME + randGen.nextDouble() * TIMELINE;
		}
		TARGET = 2 * TIMELINE / TIMEBITS;
	}
	public temporalLSHgadget(int b, int r, int m, int bits, int target, double min, double max, long seed) {
		super(b, r, m, seed);
		STARTTIME = min;
		TIMELINE = max - min;
		TIMEBITS = bits;
		th = new double[TIMEBITS * b];
		for (int i = 0; i < TIMEBITS * b; i++) {
			th[i] = STARTTIME + randGen.nextDouble() * TIMELINE;
		}
		TARGET = target;
	}

	/**
	 * Create one signature per band for the set neigh: a hex time hash built
	 * from TIMEBITS thresholds, followed by the MinHash of neigh for each of
	 * the band's ROWSPERBAND rows.
	 */
	@Override
	protected ArrayList<String> minHash(TreeSet<Integer> neigh, TemporalNode tn) {
		ArrayList<String> result = new ArrayList<String>();
		long timeHash = 0;
		for (int i = 0; i < BANDS; i++) {
			String sig = "";
			for (int j = 0; j < ROWSPERBAND; j++) {
				int minValue = Integer.MAX_VALUE;
				Integer minNeigh = -1;
				// The strict comparison keeps the first minimum found; since the TreeSet iterates
				// in ascending order, ties go to the smallest neighbor id.
				for (Integer n : neigh) {
					int temp = (mha[i * ROWSPERBAND + j] * n + mhb[i
							* ROWSPERBAND + j])
							% MAXHASH;
					if (temp < minValue) {
						minNeigh = n;
						minValue = temp;
					}
				}
				assert (minNeigh >= 0) : "minHash failure";
				// Each row adds six hex digits, so a band signature is 8 + 6*ROWSPERBAND
				// characters.
				sig += String.format("%06x", minNeigh);
			}

			timeHash = 0;
			// Bits are shifted in most significant first, one per threshold crossed; with
			// thresholds 20, 50, 80 and time 60 the bits are 1,1,0, giving 6 and the prefix
			// "00000006".
			for (int j = 0; j < TIMEBITS; j++) {
				timeHash *= 2;
				if (tn.getTime() >= th[TIMEBITS * i + j])
					timeHash += 1;
			}
			sig = String.format("%08x", timeHash) + sig;

			result.add(sig);
		}

		return result;
	}

	@Override
	public Double binScore(TreeSet<TemporalNode> bin, ScoreType type) {
		return binScore(bin, type, null);
	}
	@Override
	public Double binScore(TreeSet<TemporalNode> bin, ScoreType type, TGraph g) {
		// Sets collapse duplicates, so the sizes below count distinct nodes and distinct times.
		TreeSet<Integer> nodes = new TreeSet<Integer>();
		TreeSet<Integer> times = new TreeSet<Integer>();
		for (TemporalNode tn : bin) {
			nodes.add(tn.getNode());
			times.add(tn.getTime());
		}
		if (type == ScoreType.SIZE_TIMES_SPAN) {
			return new Double(bin.size() * times.size());
		}
		else if (type == ScoreType.TRIPLE_PRODUCT) {
			return new Double(bin.size() * times.size() * nodes.size());
		}
		else if (type == ScoreType.PROBABILISTIC) {
			int area = nodes.size() * times.size();
			// Chance that a pair collides in at least one band, e.g. Javg 0.5, 2 rows, 3 bands
			// gives 1 - 0.75^3 = 0.578125.
			double baseProb = (1 - Math.pow(1 - Math.pow(Javg, ROWSPERBAND), BANDS));
			// k counts node-time cells of the nodes-by-times grid that the bin does not fill.
			int k = area - bin.size();
			double bandProb = Math.pow(baseProb, bin.size() - 1);
			bandProb *= Math.pow(1 - baseProb, k);
			// The loop runs min(k, size-1) times, dividing by i after each multiply.
			if(k > bin.size()-1)
				k = bin.size()-1;
			for (int i = 1; i <= k; i++) {
				// multiply and divide separately to keep intermediate values small
				bandProb *= 1.0 * (area - i);
				bandProb /= (1.0 * i);
			}
			Integer[] span = TemporalNode.span(bin);
			int duration = span[1] - span[0];
			// Each threshold is uniform over TIMELINE, so it misses a span of length duration with
			// chance 1 - duration/TIMELINE.
			double timeProb = Math.pow(1 - duration / TIMELINE, TIMEBITS);
			return new Double(1 - timeProb * bandProb);
		}
		else if (type == ScoreType.TARGETED_TIME) {
			// Highest when the distinct time count equals TARGET; the node term adds less than 1.
			Double result = new Double(TIMELINE - Math.abs(times.size() - TARGET));
			result += (1 - 1.0 / nodes.size());						
			return result;
		}
		else if (type == ScoreType.TARGETED_TIME2) {
			Double result = new Double(TIMELINE - Math.abs(times.size() - TARGET));
			result *= (nodes.size());						
			return result;
		}
		else if(type == ScoreType.WEIGHT_TIMES_DURATION && g != null){
			// Groups the bin's nodes by time so edge weights are only summed among nodes present
			// at the same time.
			TreeMap<Integer,TreeSet<Integer>> seps = new TreeMap<Integer,TreeSet<Integer>>();
			for(TemporalNode tn : bin){
				TreeSet<Integer> list = new TreeSet<Integer>();
				if(seps.containsKey(tn.getTime()))
					list = seps.get(tn.getTime());
				list.add(tn.getNode());
				seps.put(tn.getTime(), list);				
			}
			double w = 0;
			for(int t : seps.keySet()){
				TreeSet<Integer> list = seps.get(t);
				if(list.size() <= 1)
					continue;
				for(int v1 : list){
					// The exclusive tailSet visits each unordered pair once and never pairs a node
					// with itself.
					for(int v2 : list.tailSet(v1, false)){
						w += g.getEdgeWeight(v1, v2, t);						
					}
				}				
			}
			return (w+1)*times.size();
		}
		else {
			// Also reached for WEIGHT_TIMES_DURATION when g is null, as the two-argument binScore
			// always passes.
			return new Double(nodes.size() * times.size());
		}
	}
}
