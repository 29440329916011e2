/*
 * Runs anomalous-subgraph experiments on temporal multilayer graphs. Each driver loads a TGraph
 * and builds a TemporalWeightedMinhashGadget table that maps a score to a bin of TemporalNode
 * seeds. It visits the bins from the highest score down, runs a random walk with restart and a
 * sweep on each bin, and keeps the K lowest conductances in parallel lists sorted by insertion.
 * The multiscale drivers first build a PruneContainer, use it to choose pivot counts and to skip
 * bins, and feed each new conductance back into it. Swipe output goes through two shared static
 * streams that logSwipes redirects. All logging goes through the static log, which main sets
 * before any driver runs.
 */
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds only static fields and static methods; nothing here creates an instance of the class.
 */
public class TGraphDriver {
	/**
	 * Receives one CSV row per bin from drive_one; it starts as System.out and logSwipes switches
	 * it to a file or to devnull.
	 */
	private static PrintStream swipeLog = System.out;
	/**
	 * Receives the string form of each bin's sweep result, and is always redirected together with
	 * swipeLog.
	 */
	private static PrintStream swipeListLog = System.out;
	/**
	 * Sink that drops every byte, because the overridden write(int) returns at once. logSwipes
	 * compares against this exact instance so that it is never closed.
	 */
	private static PrintStream devnull = new PrintStream(new OutputStream() {
		@Override
		public void write(int b) throws IOException {
			return;
		}
	});
	/**
	 * Shared logger used by drive_one, new_driver, multiscale_driver and the single-file driver
	 * further down. None of them checks it for null, so it must be assigned, as main does, before
	 * any of them reaches a log call.
	 */
	public static Logger log;
	
	/*
	 * 
	 * Logs the swipes and/or swipe lists from a run to a specified file
	 *                   
	 */
	public static void logSwipes(boolean yes, String filename) {
		// Close the previous streams only when they are files opened by an earlier call;
		// System.out and devnull are shared and must stay open.
		if (swipeLog != System.out && swipeLog != devnull)
			swipeLog.close();
		if (swipeListLog != System.out && swipeListLog != devnull)
			swipeListLog.close();
		// Both logs open under the same file name in two sibling directories, resolved relative to
		// the working directory.
		if (yes) {
			try {
				swipeLog = new PrintStream("../IO/swipes/" + filename);
				swipeListLog = new PrintStream("../IO/swipelists/" + filename);
			} catch (FileNotFoundException e) {
				// If only the second open fails, swipeLog already holds a fresh file, so it is
				// closed here before both logs fall back to devnull.
				System.out.println("Error opening swipe log files; redirecting to /dev/null");
				if (swipeLog != System.out && swipeLog != devnull)
					swipeLog.close();
				swipeLog = devnull;
				swipeListLog = devnull;
			}
		} else {
			// With logging disabled no file is held open, and later writes are silently dropped.
			swipeLog = devnull;
			swipeListLog = devnull;
		}
	}

	/**
	 * Cap on the number of bins drive_one processes per call, counted from the highest score down.
	 * multiscale_driver and the single-file driver declare a local with the same name, which
	 * shadows this field inside them.
	 */
	private static int BINS_TO_PROCESS = 20;
	/*
	 * 
	 * Executes a full temporal multilayered graph process on a given graph and writes the
	 * results to outfile (factor information) and groupfile (factor location in most
	 * anomalous subgraph).
	 * 
	 * Arguments:
	 * 	- g: An instantiated multilayered graph - not necessarily complete or legal
	 * 	- K: The K parameter.
	 * 	- bands: The b parameter
	 * 	- rows: The r parameter
	 * 	- timebits: The k/"timebits" parameter
	 * 	- trials: The number of trials per pivot
	 * 	- alpha: The alpha (continuation probability) parameter
	 * 	- beta: The beta (temporal derating) parameter
	 * 	- fileName: Used in the construction of swipe logs
	 * 	- outfile: The primary results logging file
	 * 	- groupfile: The recording file for the factor's contents
	 * 	- startTime: The start of execution, for timing purposes
	 * 	- run: Current repetition, for logging purposes
	 */
	public static void drive_one(TGraph g, int K, int bands, int rows, int timebits, int trials, double alpha, double beta, String fileName, PrintStream outfile, PrintStream groupfile, Instant startTime, int run) {
		// Positive infinity means the graph reports no bursts, and Formatter prints it as Infinity
		// in the results rows.
		double burstCond = Double.POSITIVE_INFINITY;
		if (g.getNumBursts() > 0)
			burstCond = g.getBurstCond(); //TO DO: Confirm correct		
		
		//Generate the hash table
		int big = g.vertexSet().last();
		// big is the largest vertex id; TreeSet.last() throws NoSuchElementException on an empty
		// graph, and big + 1 is passed to the hasher as the vertex-id range. The target uses
		// integer division: with times 0..99 and timebits 5 it is 2*100/5 = 40, and a timebits of
		// zero would throw ArithmeticException.
		int target = 2 * (g.maxTime() - g.minTime() + 1) / timebits;
		TemporalWeightedMinhashGadget hasher = new TemporalWeightedMinhashGadget(big + 1, bands, rows, timebits, target);
		TreeMap<Double, TreeSet<TemporalNode>> hashResult = hasher.performHashing(g);

		// With no bins the method returns before any results or group rows are written. Otherwise
		// the walk starts at the largest key and moves down with lowerKey.
		if (hashResult.size() == 0)
			return;
		Double hashScore = hashResult.lastKey();
		
		//Initialize the trackers
		ArrayList<Double> bestCond = new ArrayList<Double>(K);
		// Four parallel lists hold the current top K, ranked by ascending conductance from index
		// 0. Every slot starts at conductance 1.0, an empty vertex set and a two-element array of
		// nulls, so only results below 1.0 can enter.
		ArrayList<Double> bestCondHashScore = new ArrayList<Double>(K);
		ArrayList<TreeSet<Integer>> bestSet = new ArrayList<TreeSet<Integer>>(K);
		ArrayList<Integer[]> bestTimes = new ArrayList<Integer[]>(K);
		for (int i = 0; i < K; i++) {
			bestCond.add(1.0);
			bestCondHashScore.add(0.0);
			bestSet.add(new TreeSet<Integer>());
			bestTimes.add(new Integer[2]);
		}
		// Number of bins processed so far, also passed to AndersenSwipes as the bin index.
		int counter = 0;
		
		//Process each bin's random walks & subgraph sweeps
		while (hashScore != null && counter < BINS_TO_PROCESS) {
			// With the cap at 20 this fires only before the first bin.
			if (counter % 20 == 0)
				log.fine("drive_one: counter = " + counter);
			TreeSet<TemporalNode> seeds = hashResult.get(hashScore);
			
			// Random walk with restart seeded by this bin's temporal nodes; the resulting score
			// map goes straight to the sweep.
			TreeMap<Double, TemporalNode> tempMap = g.temporalRWRBeta(seeds, alpha, beta, false, true, true);
			// One-element array used as an out parameter: AndersenSwipes stores the conductance of
			// the set it chooses in slot 0.
			double[] conductance = new double[1];
			// The final flag is true only for the twentieth bin, the last one the cap allows.
			TreeSet<TemporalNode> swipeResult = g.AndersenSwipes(tempMap, conductance, true, fileName, counter, counter + 1 == BINS_TO_PROCESS);

			// Reduce the temporal result to its distinct vertex ids and its first/last time span
			// for the top-K tables and the swipe row.
			TreeSet<Integer> verts = TemporalNode.extractVertices(swipeResult);
			Integer[] times = TemporalNode.span(swipeResult);
			
			//Record new best subgraph results as appropriate
			if (conductance[0] < bestCond.get(K - 1)){
				// Insertion into the sorted top K, shifting worse entries one slot down. With K =
				// 3 and bestCond [0.2, 0.5, 1.0], a new 0.3 passes the check against 1.0, shifts
				// 0.5 into slot 2, stops at slot 1 because 0.3 is not below 0.2, and yields [0.2,
				// 0.3, 0.5]. The strict comparison puts a tie after the equal existing value and
				// drops a tie with the last slot.
				int p1 = K - 1;
				while (p1 > 0 && conductance[0] < bestCond.get(p1-1)) {
					bestCond.set(p1, bestCond.get(p1-1));
					bestCondHashScore.set(p1, bestCondHashScore.get(p1-1));
					bestSet.set(p1, bestSet.get(p1-1));
					bestTimes.set(p1, bestTimes.get(p1-1));
					p1--;
				}
				bestCond.set(p1, conductance[0]);
				bestCondHashScore.set(p1, hashScore);
				bestSet.set(p1, verts);
				bestTimes.set(p1, times);
			}
			
			//Document the outcome of this walk
			swipeLog.format("%.8f,%d,%.6f,%d,%d,%.6f%n", hashScore, swipeResult.size(), conductance[0], verts.size(), times[1] - times[0] + 1, TemporalNode.fillFactor(swipeResult));
			// The row above holds the bin score, the size of the sweep result, its conductance,
			// its distinct vertex count, its span length (last - first + 1) and its fill factor;
			// this line adds the full node list to the second log.
			swipeListLog.println(swipeResult);

			//Repeat process with next (smaller) bin
			hashScore = hashResult.lowerKey(hashScore);
			// lowerKey returned null after the smallest key, and that null ends the loop.
			counter++;
			
			//Periodically, and after the last bin, log the details of our ending
			if (counter % 20 == 0 || hashScore == null) {
				// The loop stops either when the bins run out or after 20 bins, and both cases
				// pass the test above on the final pass. So with the cap at 20 each call writes
				// exactly one block of K rows. execTime counts from the caller's startTime.
				Duration execTime = Duration.between(startTime, Instant.now());
				for (int i = 0; i < K; i++) {
					// Columns follow the header written by new_driver; burstCond and the run
					// parameters repeat on every rank row.
					outfile.format("%.10f,%.10f,%f,%d,%d,%d,%d,%d,%.3f,%.3f,%d,%d,%d%n",
							bestCond.get(i), burstCond, bestCondHashScore.get(i), counter, bands, rows, timebits, trials, alpha, beta, run, i, execTime.getSeconds());
				}
				outfile.flush();
			}
		}

		//Document our best answers
		groupfile.println("Rank,Vertices,Time1,Time2,List");
		// Slots never filled keep an empty set and null times, which Formatter prints as 0
		// vertices and null, null.
		for (int i = 0; i < K; i++) {
			groupfile.format("%d,%d,%d,%d,%s%n", i, bestSet.get(i).size(), bestTimes.get(i)[0], bestTimes.get(i)[1], bestSet.get(i).toString());
		}
	}
	
	/*
	 * Runs the threshold and exhaustive pruning methods on a given abstract file.
	 * 
	 * Arguments:
	 * 	- filename: The abstract file (w/o path information)
	 */
	public static void prune_one(String filename) {
		//load the graph abstract
		PruneRunner pr = new PruneRunner();
		// The relative path ../IO means the abstract file is looked up from the working directory.
		Path basepath = FileSystems.getDefault().getPath("..", "IO");
		Prune plum = pr.loadFile(filename, basepath, false, false);
		
		//check a single threshold value
		Result res = pr.doThresholds(plum, 10);
		// The threshold method's conductance, run with argument 10, becomes the cutoff used to
		// flag bound rows below.
		double cond = res.rawConductance;
		System.out.println("Threshold result: " + cond);
		
		//get & print exhaustive results
		double[][] allBounds = new double[plum.endTime + 1][plum.totalTime + 1];
		// Rows are sized by endTime + 1, and the array printed is the one returned by
		// getAllBounds.
		allBounds = pr.getAllBounds(plum, 1.0, allBounds);
		System.out.println("Exhaustive: ");
		for (int i = 0; i < allBounds.length; i++) {
			String ind = "";
			// A row is marked PRUNED when the threshold conductance is below its third column, the
			// bound for that row.
			if (cond < allBounds[i][2])
				ind = "\tPRUNED";
			System.out.println(allBounds[i][0] + "\t" + allBounds[i][1] + "\t" + allBounds[i][2] + ind);
		}

		//get & print composite results
		double[][] compositeBounds = new double[plum.endTime + 1][plum.totalTime + 1];
		// Same report for the composite bounds, against the same cutoff.
		compositeBounds = pr.getCompositeBounds(plum, 1.0, compositeBounds);
		System.out.println("Composite: ");
		for (int i = 0; i < compositeBounds.length; i++) {
			String ind = "";
			if (cond < compositeBounds[i][2])
				ind = "\tPRUNED";
			System.out.println(compositeBounds[i][0] + "\t" + compositeBounds[i][1] + "\t" + compositeBounds[i][2] + ind);
		}
	}
	
	/*
	 *	Runs the multilayered graph process for all repetitions, timepairs, and files
	 *	specified within; outputs desired statistics to file.
	 *
	 * Only works on the fixed set of files (and parameter options) specified within
	 * the function itself.
	 * */
	public static void new_driver() {
		// Fixed run parameters; trials is only written into the results rows by drive_one.
		int K = 10;
		int bands = 5;
		int rows = 8;
		int timebits = 5;
		int trials = 2;
		double alpha = 0.15;
		double beta = 0.2;
		// One TGraph instance receives every file in turn through importGraph.
		TGraph g = new TGraph();
		String[] fileList = new String[] {
				"network_traffic_GCC",
				};
		// Passed to importGraph as its time-base flag.
		boolean oneBasedTime = false;
		int first_run = 0;
		int last_run = 0;
		// With first_run and last_run both 0, the outer loop runs once.
		for (int run = first_run; run <= last_run; run++) {
			for (String fileName : fileList) {
				// The list holds bare names; the .txt suffix is added for the input and for both
				// output files.
				fileName += ".txt";
				PrintStream outfile = System.out;
				PrintStream groupfile = System.out;
				// Swipe logs are turned off, so drive_one's per-bin rows go to devnull.
				logSwipes(false, fileName);
				try {
					// The results and best-group files share the input's name under ../IO/results
					// and ../IO/best_group; if either fails to open, this file is skipped.
					outfile = new PrintStream("../IO/results/" + fileName);
					groupfile = new PrintStream("../IO/best_group/" + fileName);
				} catch (IOException e) {
					log.warning("new_driver: Unable to open output files: " + fileName);
					continue;
				}
				// This header must match the row layout that drive_one writes.
				outfile.format("bestCond,burstCond,binScore,binsExamined,bands,rows,timebits,trials,alpha,beta,run,rank,execTime%n");
				g.importGraph(fileName, false, oneBasedTime, true);
				// A graph that fails verification ends the whole process with status -1 instead of
				// skipping the file.
				if (!g.verifyIntegrity())
					System.exit(-1);
				
				System.out.println(fileName);
				System.out.println("Begin at " + new Date());
				// startTime is taken after import and verification, so the execTime column
				// excludes both.
				Instant startTime = Instant.now();
				drive_one(g, K, bands, rows, timebits, trials, alpha, beta, fileName, outfile, groupfile, startTime, run);
				outfile.close();
				groupfile.close();
				System.out.println(fileName);
				System.out.println("End at " + new Date());
			}
		}
	}

	/*
	 * Manages a full experiment across one or more files (depending on value
	 * of 'fileList') - prepares pruning, develops the set of pivots, runs 
	 * separate graph process instances on each scale, and writes statistics 
	 * to file.
	 * 
	 * Arguments:
	 * 	- USE_GROUPS: Passed to the prune container; also selects the pruning report prefix
	 * 	- TEMPORAL_RW: Use temporal random walks (true) or standard static walks (false)
	 */
	public static void multiscale_driver(boolean USE_GROUPS, boolean TEMPORAL_RW) {
		//DECLARE DRIVER VARIABLES
		boolean USE_PRUNING = true;
		boolean DISPLAY_TIMINGS = true;
		boolean FULL_PRUNING = false;
		boolean KILL_AFTER_PRUNING = false;
		
		// K results are kept per scale. estimate is the initial conductance bound given to the
		// pruning container and again to improveEstimate.
		int K = 10;
		double estimate = 0.000275;
		int bands = 1;
		int rows = 2;
		double alpha = 0.15;
		double beta = 0.2;
		// This local bounds the bin loop below and shadows the static field, so drive_one's cap of
		// 20 is unaffected.
		int BINS_TO_PROCESS = 10;
		// Selects geometric durations (5, 25, 125, ...) when choosing pivots, rather than every
		// duration from maxScale down to 2.
		boolean use_log_scales = true;
		int log_scale_multiplier = 5;
		
		//DECLARE FILE LIST & START PROCESS
		TGraph g = new TGraph();
		// Each name gets .txt, or a run suffix when synthetic, before import, and the bare name
		// builds the per-scale output names.
		String[] fileList = new String[] {
				"network_traffic_bigGCC_time30",
				"network_traffic_bigGCC_time120",
				"network_traffic_bigGCC_time240",
				"network_traffic_bigGCC_time360"
				};
		// When synthetic is true, the input and output names carry a three-digit run suffix; run 3
		// gives _run003.
		boolean synthetic = false;
		boolean oneBasedTime = false;
		int first_run = 0;
		int last_run = 0;
		for (int run = first_run; run <= last_run; run++) {
			for (String fileName : fileList) {
				String fileTemp = fileName;
				if (synthetic)
					fileName += String.format("_run%03d.txt", run);
				else
					fileName += ".txt";
				
				//IMPORT GRAPH
				System.out.println(fileName);
				// Every timing print below is whole seconds elapsed since this instant.
				Instant overall_start = Instant.now();
				System.out.println("\t% Begin PHASR: " + Duration.between(overall_start, Instant.now()).getSeconds());
				System.out.println("\t%%% Begin import: " + Duration.between(overall_start, Instant.now()).getSeconds());
				g.importGraph(fileName, false, oneBasedTime, true);
				System.out.println("\t%%%%%% Finished loading: " + Duration.between(overall_start, Instant.now()).getSeconds());
				System.out.println("\t%%%%%% Finished verification: " + Duration.between(overall_start, Instant.now()).getSeconds());
				System.out.println("\t%%% Finished import: " + Duration.between(overall_start, Instant.now()).getSeconds());
				
				//CALCULATE GRAPH FACTS
				int big = g.vertexSet().last();
				// The timeline is counted from time 0, so it has maxTime + 1 slots; big above is
				// the largest vertex id and needs a non-empty graph.
				int timeline = g.maxTime() + 1;
				double burstCond = Double.POSITIVE_INFINITY;
				if (g.getNumBursts() > 0)
					burstCond = g.getBurstCond(); //TO DO: Confirm correct		
				System.out.println("\t%%% Begin pruning: " + Duration.between(overall_start, Instant.now()).getSeconds());
				// The container receives the graph, timeline, file name, time-base flag, initial
				// estimate and three flags; USE_GROUPS also picks the pruning report prefix below.
				PruneContainer pc = new RealPruneContainer(g, timeline, fileName, oneBasedTime, estimate, USE_PRUNING, USE_GROUPS, KILL_AFTER_PRUNING);
				System.out.println("\t%%%%%% Finished precomputation: " + Duration.between(overall_start, Instant.now()).getSeconds());
				// The starting estimate is fed in and pruning is updated once before pivots are
				// chosen, because isPrunedDuration reads that state.
				pc.improveEstimate(estimate);
				pc.updatePruning();
				// Reads static Duration fields on Prune for the volume and solver timings.
				System.out.println("\t%%%%%%%%% Volume computation time: " + Prune.volTime.getSeconds());
				System.out.println("\t%%%%%%%%% Solver computation time: " + Prune.solveTime.getSeconds());
				System.out.println("\t%%%%%% Finished w/ PruneContainer: " + Duration.between(overall_start, Instant.now()).getSeconds());
				if (USE_GROUPS)
					pc.reportPruning("grouping_" + fileName);
				else
					pc.reportPruning("nogroups_" + fileName);
				
				//CALCULATE PIVOTS
				System.out.println("\t%%%%%% Begin calculating pivots: " + Duration.between(overall_start, Instant.now()).getSeconds());
				// Each duration i that is not pruned maps to 2 * maxScale / i pivots, using
				// integer division. For maxScale 121 and multiplier 5, the loop tries i = 5 and i
				// = 25 (125 is not below 121), giving 48 and 9 when durations 4 and 24 are not
				// pruned. The TreeSet merges repeated counts, which the non-log branch produces
				// often.
				TreeSet<Integer> possible_pivots = new TreeSet<Integer>();
				int maxScale = g.maxTime() + 1;
				if (use_log_scales) {
					for (int i = log_scale_multiplier; i < maxScale; i *= log_scale_multiplier) {
						if (!pc.isPrunedDuration(i - 1))
							possible_pivots.add(2 * maxScale / i);
					}
				} else {
					for (int i = maxScale; i > 1; i--) {
						if (!pc.isPrunedDuration(i - 1)) //TO DO: verify
							possible_pivots.add(2 * maxScale / i);
					}
				}
				// The whole timeline, duration maxScale - 1, maps to a single pivot.
				if (!pc.isPrunedDuration(maxScale - 1)) 
					possible_pivots.add(1);
				System.out.println("\t%%%%%% Finished calculating pivots: " + Duration.between(overall_start, Instant.now()).getSeconds());
				System.out.println("\t%%% Finished pruning: " + Duration.between(overall_start, Instant.now()).getSeconds());
				System.out.println("Max scale: " + maxScale);
				System.out.println("Possible pivots: " + possible_pivots);
				pc.printPruningStats();

				// Scales run from the most pivots to the fewest, e.g. 48, 9, 1 in the example
				// above.
				for (int timebits : possible_pivots.descendingSet()) {
					System.out.println("\tUsing " + timebits + " pivots.");
					//RUN AT EACH TIMESCALE
					Instant partitionStart = Instant.now();
					System.out.println("\t%%% Begin single-scale PHASR: " + Duration.between(overall_start, Instant.now()).getSeconds());
					// These are only defaults; they are replaced by files below, or the scale is
					// skipped.
					PrintStream outfile = System.out;
					PrintStream groupfile = System.out;

					//Initialize output, report group data (if any)
					String results_modifier;
					// Static-walk runs get an SRW2_ prefix: with TEMPORAL_RW false, non-synthetic
					// input and 48 pivots, the first file in the list yields
					// SRW2_network_traffic_bigGCC_time30_0048pivots.txt.
					if (TEMPORAL_RW)
						results_modifier = "";
					else
						results_modifier = "SRW2_";
					if (synthetic) {
						results_modifier += fileTemp +
								String.format("_run%03d_%04dpivots.txt", run, timebits);
					} else {
						results_modifier += fileTemp +
								String.format("_%04dpivots.txt", timebits);
					}
					try {
						// The same name is used under ../IO/results and ../IO/best_group.
						outfile = new PrintStream(FileSystems.getDefault().getPath("..", "IO", "results", results_modifier).toFile());
						groupfile = new PrintStream(FileSystems.getDefault().getPath("..", "IO", "best_group", results_modifier).toFile());
					} catch (IOException e) {
						log.warning("multiscale_driver: Unable to open output files: " + results_modifier);
						// If only the first file opened, it is closed before this scale is
						// skipped.
						if (outfile != System.out)
							outfile.close();
						continue;
					}
					// Header for the 13 comma-separated columns written per rank at the end of the
					// scale.
					outfile.format("bestCond,burstCond,binScore,binPosition,totalBins,bands,rows,timebits,alpha,beta,run,rank,execTime%n");
					
					//Generate the hash table
					int target = 2 * (g.maxTime() - g.minTime() + 1) / timebits;
					// The target is computed with integer division and capped at timeline - 1.
					// With times 0..99 and 1 pivot, 200 becomes 99; with 48 pivots it is 200/48 =
					// 4.
					if (target >= timeline)
						target = timeline - 1;
					System.out.println("\t%%%%%% Begin hashing: " + Duration.between(overall_start, Instant.now()).getSeconds());
					// A new hasher is built for each scale from one past the largest vertex id,
					// the band and row counts, this pivot count and the target.
					TemporalWeightedMinhashGadget hasher = new TemporalWeightedMinhashGadget(big + 1, bands, rows, timebits, target);
					System.out.println("\t%%%%%%%%% Finished RNG: " + Duration.between(overall_start, Instant.now()).getSeconds());
					// This overload also receives the target, the pruning container and the walk
					// mode.
					TreeMap<Double, TreeSet<TemporalNode>> hashResult = hasher.performHashing(g, target, pc, TEMPORAL_RW);
					System.out.println("\t%%%%%% Finished hashing: " + Duration.between(overall_start, Instant.now()).getSeconds());
	
					// An empty table closes both files, leaving only the results header written.
					if (hashResult.size() == 0) {
						System.out.println("\t\tNO HASHING BINS AT THIS SCALE.");
						outfile.close();
						groupfile.close();
						continue;
					}
					System.out.println("\t%%%%%% Begin random walks: " + Duration.between(overall_start, Instant.now()).getSeconds());
					// Bins are taken from the largest score downward.
					Double hashScore = hashResult.lastKey();
					
					//Initialize the trackers
					ArrayList<Double> bestCond = new ArrayList<Double>(K);
					// These are the same top-K tables as in drive_one, plus bestSetRank, the
					// 1-based bin position of each entry. BINS_TO_PROCESS + 1 (11 here) marks a
					// slot never filled.
					ArrayList<Double> bestCondHashScore = new ArrayList<Double>(K);
					ArrayList<Integer> bestSetRank = new ArrayList<Integer>(K);
					ArrayList<TreeSet<Integer>> bestSet = new ArrayList<TreeSet<Integer>>(K);
					ArrayList<Integer[]> bestTimes = new ArrayList<Integer[]>(K);
					for (int i = 0; i < K; i++) {
						bestCond.add(1.0);
						bestCondHashScore.add(0.0);
						bestSetRank.add(BINS_TO_PROCESS + 1);
						bestSet.add(new TreeSet<Integer>());
						bestTimes.add(new Integer[2]);
					}
					int counter = 0;
					System.out.println("\t%%%%%%%%% Finished RW setup: " + Duration.between(overall_start, Instant.now()).getSeconds());
					// Bin pruning stays off until improveEstimate first returns true; it then
					// stays on for the rest of this scale and resets for the next scale.
					boolean pruningCheck = false;
					while (hashScore != null && counter < BINS_TO_PROCESS) {
						// counter is incremented before any skip, so pruned bins also count toward
						// the cap and the bin positions stay 1-based.
						counter++;
						TreeSet<TemporalNode> seeds = hashResult.get(hashScore);
						
						//Check for pivot timepair dynamic pruning
						if (pruningCheck) {
							boolean skip = false;
							// range is the time of the set's last seed minus that of its first,
							// taken in the set's own order.
							int range = seeds.last().getTime() - seeds.first().getTime();//Note: 1 less than number of points; important for nonzero offset in timeDiam values 
							for (Integer time : TemporalNode.extractTimes(seeds)) {
								// One pruned (time, range) pair among the bin's times is enough to
								// drop the whole bin.
								if (pc.isPruned(time, range)) {
									skip = true;
									log.info("Time " + time + ", range " + range + " causes pruning of bin: " + seeds);
									break;
								}
							}
							if (skip) {
								hashScore = hashResult.lowerKey(hashScore);
								continue;
							}
						}
						
						//Run either temporal or static
						TreeSet<Integer> verts = null;
						// For static walks the reported span is the seed span; temporal walks
						// replace it with the sweep's span when the result enters the top K.
						Integer[] times = TemporalNode.span(seeds);
						TreeSet<TemporalNode> swipeResult = null;
						double[] conductance = new double[1];
						if (TEMPORAL_RW) {
							TreeMap<Double, TemporalNode> tempMap = g.temporalRWRBeta(seeds, alpha, beta, false, true, true);
							// The last flag is true only on the final bin allowed by the cap.
							swipeResult = g.AndersenSwipes(tempMap, conductance, true, fileName, counter, counter == BINS_TO_PROCESS);
						} else {
							// The static walk is limited to the seeds' vertex ids and to a window
							// from the first seed's time to the last seed's time plus one. Its
							// sweep returns vertex ids directly, so swipeResult stays null.
							TreeMap<Double, Integer> tempMap = g.standardRWR(TemporalNode.extractVertices(seeds), alpha, false, true, seeds.first().getTime(), seeds.last().getTime() + 1);
							verts = g.standardSweeps(tempMap, conductance, true, seeds.first().getTime(), seeds.last().getTime() + 1);
						}
						
						//Record new best subgraph results as appropriate
						if (conductance[0] < bestCond.get(K - 1)){
							// Same ascending insertion as in drive_one, with bestSetRank shifting
							// along with the other columns.
							int p1 = K - 1;
							while (p1 > 0 && conductance[0] < bestCond.get(p1-1)) {
								bestCond.set(p1, bestCond.get(p1-1));
								bestCondHashScore.set(p1, bestCondHashScore.get(p1-1));
								bestSetRank.set(p1, bestSetRank.get(p1-1));
								bestSet.set(p1, bestSet.get(p1-1));
								bestTimes.set(p1, bestTimes.get(p1-1));
								p1--;
							}
							// verts and times come from the temporal sweep only here, so the
							// extraction runs just for results that enter the top K.
							if (TEMPORAL_RW) {
								verts = TemporalNode.extractVertices(swipeResult);
								times = TemporalNode.span(swipeResult);
							}
							bestCond.set(p1, conductance[0]);
							bestCondHashScore.set(p1, hashScore);
							bestSetRank.set(p1, counter);
							bestSet.set(p1, verts);
							bestTimes.set(p1, times);
						}
						// Every conductance, ranked or not, is offered to the container; a true
						// return turns on bin pruning from the next bin.
						if (pc.improveEstimate(conductance[0]))
							pruningCheck = true;
						hashScore = hashResult.lowerKey(hashScore);
					}
					System.out.println("\t%%%%%% Finished random walks: " + Duration.between(overall_start, Instant.now()).getSeconds());
					System.out.println("\t%%%%%% Begin output: " + Duration.between(overall_start, Instant.now()).getSeconds());
	
					//Document our best answers at this scale
					groupfile.println("Rank,Vertices,Time1,Time2,List");
					for (int i = 0; i < K; i++) {
						groupfile.format("%d,%d,%d,%d,%s%n", i, bestSet.get(i).size(), bestTimes.get(i)[0], bestTimes.get(i)[1], bestSet.get(i).toString());
					}
					// partitionTime covers this scale only, from partitionStart at the top of its
					// iteration.
					long partitionTime = Duration.between(partitionStart, Instant.now()).getSeconds();
					for (int i = 0; i < K; i++) {
						// counter is written as totalBins and includes bins skipped by pruning.
						outfile.format("%.10f,%.10f,%10f,%d,%d,%d,%d,%d,%.3f,%.3f,%d,%d,%d%n",
								bestCond.get(i), burstCond, bestCondHashScore.get(i), bestSetRank.get(i), counter, bands, rows, timebits, alpha, beta, run, i, partitionTime);
					}
					outfile.close();
					groupfile.close();
					System.out.println("\t\t%%%%%% Finished output: " + Duration.between(overall_start, Instant.now()).getSeconds());
					System.out.println("\tCompleted " + timebits + " pivots.");
				}
				System.out.println("\t% End PHASR: " + Duration.between(overall_start, Instant.now()).getSeconds());
				long overallTime = Duration.between(overall_start, Instant.now()).getSeconds();
				System.out.println(fileName + " - Total execution time: " + overallTime + " seconds.");
				System.out.println();
			}
		}
	}
	
	/**
	 * Runs two hand-built seed sets through TemporalGraph and TGraph on one small file, lists both
	 * walk maps by descending score, then sweeps and prints the conductances and result sets.
	 */
	public static void simple_RWR_test() {
		double alpha = 0.1;
		double beta = 0.1;
		
		TemporalGraph g1 = new TemporalGraph();
		g1.importGraph(".", "simple_example.txt", true);
		TGraph g2 = new TGraph();
		g2.importGraph("simple_example.txt", true, false, true);
		
		TreeSet<TemporalNode> seeds1 = new TreeSet<TemporalNode>();
		// Each seed is a TemporalNode built from two integers, and the same seed set goes to both
		// graph structures.
		TemporalNode tn = new TemporalNode(7, 0);
		seeds1.add(tn);
		tn = new TemporalNode(8, 10);
		seeds1.add(tn);
		TreeMap<Double, TemporalNode> tempMap1 = g1.temporalRWRBeta(seeds1, alpha, beta, false, true, true);
		TreeMap<Double, TemporalNode> tempMap2 = g2.temporalRWRBeta(seeds1, alpha, beta, false, true, true);
		System.out.println("First test case, old vs. new data structure, RWR result:");
		// Lists both maps from the highest key downward, one column per structure.
		Double d1 = tempMap1.lastKey();
		Double d2 = tempMap2.lastKey();
		while (d1 != null || d2 != null) {
			String s1 = "\t\t\t";
			String s2 = "\t\t\t";
			if (d1 != null)
				s1 = String.format("\t%5f->%8s", d1, tempMap1.get(d1).toString());
			if (d2 != null)
				s2 = String.format("\t%5f->%8s", d2, tempMap2.get(d2).toString());
			System.out.println(s1 + s2);
			d1 = tempMap1.lowerKey(d1);
			d2 = tempMap2.lowerKey(d2);
		}
		double[] conductance1 = new double[1];
		TreeSet<TemporalNode> swipeResult1 = g1.AndersenSwipes(tempMap1, conductance1, true);
		double[] conductance2 = new double[1];
		TreeSet<TemporalNode> swipeResult2 = g2.AndersenSwipes(tempMap1, conductance2, true);
		System.out.println("First test case, conductance values: " + conductance1[0] + "; " + conductance2[0]);
		System.out.println("First test case, swipe lists:");
		System.out.println("\t" + swipeResult1);
		System.out.println("\t" + swipeResult2);
		
		TreeSet<TemporalNode> seeds2= new TreeSet<TemporalNode>();
		tn = new TemporalNode(2, 3);
		seeds2.add(tn);
		tn = new TemporalNode(4, 4);
		seeds2.add(tn);
		tn= new TemporalNode(6, 2);
		seeds2.add(tn);
		tempMap1 = g1.temporalRWRBeta(seeds2, alpha, beta, false, true, true);
		tempMap2 = g2.temporalRWRBeta(seeds2, alpha, beta, false, true, true);
		System.out.println("Second test case, old vs. new data structure:");
		d1 = tempMap1.lastKey();
		d2 = tempMap2.lastKey();
		while (d1 != null || d2 != null) {
			String s1 = "\t\t\t";
			String s2 = "\t\t\t";
			if (d1 != null)
				s1 = String.format("\t%5f->%8s", d1, tempMap1.get(d1).toString());
			if (d2 != null)
				s2 = String.format("\t%5f->%8s", d2, tempMap2.get(d2).toString());
			System.out.println(s1 + s2);
			d1 = tempMap1.lowerKey(d1);
			d2 = tempMap2.lowerKey(d2);
		}
		conductance1 = new double[1];
		swipeResult1 = g1.AndersenSwipes(tempMap1, conductance1, true);
		conductance2 = new double[1];
		swipeResult2 = g2.AndersenSwipes(tempMap1, conductance2, true);
		System.out.println("Second test case, conductance values: " + conductance1[0] + "; " + conductance2[0]);
		System.out.println("Second test case, swipe lists:");
		System.out.println("\t" + swipeResult1);
		System.out.println("\t" + swipeResult2);
	}
	
	/**
	 * Brute-force search over every time pair t1 <= t2 in [beginTime, endTime] and every vertex.
	 * Each seed holds one node per time in the pair, built from t and the vertex, and is walked
	 * and swept; the 20 lowest conductances are kept.
	 */
	public static void blindRWR(TGraph g, int bestTime) {
		Instant startCalc = Instant.now();
		double alpha = 0.15;
		double beta = 0.2;
		int K = 20;
		ArrayList<TreeSet<TemporalNode>> bestResults = new ArrayList<TreeSet<TemporalNode>>(K);
		ArrayList<Double> bestConductance = new ArrayList<Double>(K);
		ArrayList<Integer> bestStart = new ArrayList<Integer>(K);
		ArrayList<Integer> bestEnd = new ArrayList<Integer>(K);
		for (int i = 0; i < K; i++) {
			bestResults.add(new TreeSet<TemporalNode>());
			bestConductance.add(1.0);
			// -1 marks start and end slots never filled.
			bestStart.add(-1);
			bestEnd.add(-1);
		}
		// Both bounds equal bestTime, so only the pair (bestTime, bestTime) runs, with one walk
		// per vertex.
		int beginTime = bestTime;
		int endTime = bestTime;
		for (int t1 = beginTime; t1 <= endTime; t1++) {
			for (int t2 = t1; t2 <= endTime; t2++) {
				for (int v : g.vertexSet()) {
					TreeSet<TemporalNode> seed = new TreeSet<TemporalNode>();
					for (int t = t1; t <= t2; t++) {
						seed.add(new TemporalNode(t,v));
					}
					TreeMap<Double, TemporalNode> tempMap = g.temporalRWRBeta(seed, alpha, beta, false, true, true);
					double[] conductance = new double[1];
					TreeSet<TemporalNode> swipeResult = g.AndersenSwipes(tempMap, conductance, true);
					// Same shifting insertion as the drivers, with the seed's time pair stored
					// alongside each result.
					if (conductance[0] < bestConductance.get(K - 1)) {
						int i = K - 1;
						while (i > 0 && conductance[0] < bestConductance.get(i - 1)) {
							bestResults.set(i, bestResults.get(i - 1));
							bestConductance.set(i, bestConductance.get(i - 1));
							bestStart.set(i, bestStart.get(i - 1));
							bestEnd.set(i, bestEnd.get(i - 1));
							i--;
						}
						bestResults.set(i, swipeResult);
						bestConductance.set(i, conductance[0]);
						bestStart.set(i, t1);
						bestEnd.set(i, t2);
					}
				}
			}
			// After each start time, prints the current best conductance, its time pair and its
			// node set.
			System.out.println("Completed all tests starting with time " + t1);
			System.out.println("\t" + bestConductance.get(0) + "\t" + bestStart.get(0) + "\t" + bestEnd.get(0));
			System.out.println("\t" + bestResults.get(0));
		}
		Instant endCalc = Instant.now();
		Duration calcTime = Duration.between(startCalc, endCalc);
		System.out.println("Total calcuation time: " + calcTime.getSeconds());
		for (int i = 0; i < K; i++) {
			System.out.println("Rank = " + i + "; conductance = " + bestConductance.get(i));
			System.out.println("\t" + bestResults.get(i));
		}
	}
	
	/**
	 * Loads a graph with one-based time and times the brute-force search at time 214 in
	 * milliseconds.
	 */
	public static void blindRWRtest() {
		TGraph g2 = new TGraph();
		boolean oneBasedTime = true;
		g2.importGraph("speed_full_85squared.txt", false, oneBasedTime, true);
		Instant begin = Instant.now();
		blindRWR(g2, 214);
		System.out.println("total time = " + Duration.between(begin, Instant.now()).toMillis() + " milliseconds");
	}
	
	/**
	 * Loads a graph with one-based time and prints getBestEgoNetCond for the argument 346.
	 */
	public static void testEgonet() {
		TGraph tg = new TGraph();
		boolean oneBasedTime = true;
		tg.importGraph("speed_85s_last1kt.txt", false, oneBasedTime, true);
		System.out.println(tg.getBestEgoNetCond(346));
	}
	
	/**
	 * For each bands and rows setting, measures the share of multi-member hash bins holding at
	 * least one burst node inside the burst window, plus mean hashing time. Uses 10 generated
	 * graphs with 10 hashings each, a fixed pivot count of 20 and a target equal to the burst
	 * length b2 - b1.
	 */
	public static void exp_truepos_exectime_rows() {
		int k = 20;
		int[] bands = new int[]{1,3,5,7};
		int[] rows = new int[]{2,4,6,8,10};
		int[] burstStr = new int[]{4};
		int numRuns = 10;
		int numRepetitions = 10;

		double[][] TPSum = new double[bands.length][rows.length];
		int[][] numHashes = new int[bands.length][rows.length];
		double[][] hashtime = new double[bands.length][rows.length];
		TGraph g = new TGraph();
		
		for (int baseStr : burstStr) {
			for (int run = 0; run < numRuns; run++) {
				// Burst strength is scaled by 500 for the file name: 4 becomes 2000, giving
				// intWeightDifficult2_02000_run003.txt for run 3. Every listed strength gives at
				// least 500, so the five-digit form is used.
				int bStr = baseStr;
				bStr *= 500;
				String filename;
				if (bStr > 20)
					filename = String.format("intWeightDifficult2_%05d_run%03d.txt", bStr, run);
				else
					filename = String.format("intWeightDifficult2_%04d_run%03d.txt", bStr, run);
				g.importGraph(filename, false, false, true);
				int big = g.vertexSet().last();
				TreeSet<Integer> burst = g.getBurstNodes();
				int b1 = g.getBurstStart();
				int b2 = g.getBurstStop();
				for (int i = 0; i < bands.length; i++) {
					for (int j = 0; j < rows.length; j++) {
						for (int round = 0; round < numRepetitions; round++) {
							int b = bands[i];
							int r = rows[j];
							// Counted before hashing, so rounds with an empty table still count in
							// the averages while adding nothing to TPSum.
							numHashes[i][j]++;

							//Generate the hash table
							Instant start = Instant.now();
							TemporalWeightedMinhashGadget hasher = new TemporalWeightedMinhashGadget(big + 1, b, r, k, b2 - b1);
							TreeMap<Double, TreeSet<TemporalNode>> hashResult = hasher.performHashing(g);
							Duration dur = Duration.between(start, Instant.now());
							// Converts the nanosecond duration to seconds as a double.
							hashtime[i][j] += dur.toNanos() / 1e9;
	
							if (hashResult == null || hashResult.isEmpty())
								continue;
							Double score = hashResult.lastKey();
							int TP = 0;
							int overall = 0;
							while (score != null) {
								TreeSet<TemporalNode> bin = hashResult.get(score);
								// Single-member bins are skipped and left out of overall.
								if (bin.size() <= 1) {
									score = hashResult.lowerKey(score);
									continue;
								}
								overall++;
							
								for (TemporalNode tn : bin) {
									// A bin counts as a true positive once any member is a burst
									// vertex with time in [b1, b2); the break keeps one bin from
									// counting twice.
									if (burst.contains(tn.getNode()) && b1 <= tn.getTime() && tn.getTime() < b2) {
										TP++;
										break;
									}
								}
								score = hashResult.lowerKey(score);
							}
							// Per-round rate of positive bins over multi-member bins, e.g. 3 of 12
							// gives 0.25; the rates are summed and later divided by numHashes.
							TPSum[i][j] += (TP + 0.0) / (overall + 0.0);
						}
					}
				}
			}
		}
		System.out.println("Bands,Rows,TPRate,Hashtime");
		for (int i = 0; i < bands.length; i++) {
			for (int j = 0; j < rows.length; j++) {
				// Averages are taken over every counted round across all runs for that cell.
				System.out.println("" + bands[i] + "," + rows[j] + "," + (TPSum[i][j]/numHashes[i][j]) + "," + (hashtime[i][j]/numHashes[i][j]));
			}
		}
	}
	
	/**
	 * Same measurement as the bands/rows experiment, but with rows fixed at 8 and the pivot count
	 * varied.
	 */
	public static void exp_truepos_exectime_pivots() {
		int r = 8;
		int[] bands = new int[]{1,7,15};
		int[] pivots = new int[]{5,10,20,40};
		int[] burstStr = new int[]{4};
		int numRuns = 10;
		int numRepetitions = 10;

		double[][] TPSum = new double[bands.length][pivots.length];
		int[][] numHashes = new int[bands.length][pivots.length];
		double[][] hashtime = new double[bands.length][pivots.length];
		TGraph g = new TGraph();
		
		for (int baseStr : burstStr) {
			for (int run = 0; run < numRuns; run++) {
				int bStr = baseStr;
				bStr *= 500;
				String filename;
				if (bStr > 20)
					filename = String.format("intWeightDifficult2_%05d_run%03d.txt", bStr, run);
				else
					filename = String.format("intWeightDifficult2_%04d_run%03d.txt", bStr, run);
				g.importGraph(filename, false, false, true);
				// Files that fail verification are reported and skipped without adding to any
				// count.
				if (g.verifyIntegrity()) {
					int big = g.vertexSet().last();
					TreeSet<Integer> burst = g.getBurstNodes();
					int b1 = g.getBurstStart();
					int b2 = g.getBurstStop();
					for (int i = 0; i < bands.length; i++) {
						for (int j = 0; j < pivots.length; j++) {
							for (int round = 0; round < numRepetitions; round++) {
								int b = bands[i];
								int k = pivots[j];
								numHashes[i][j]++;

								//Generate the hash table
								Instant start = Instant.now();
								// The pivot count k and the burst length set this hasher's time
								// layout.
								TemporalWeightedMinhashGadget hasher = new TemporalWeightedMinhashGadget(big + 1, b, r, k, b2 - b1);
								TreeMap<Double, TreeSet<TemporalNode>> hashResult = hasher.performHashing(g);
								Duration dur = Duration.between(start, Instant.now());
								hashtime[i][j] += dur.toNanos() / 1e9;
								if (hashResult == null || hashResult.isEmpty())
									continue;
								Double score = hashResult.lastKey();
								int TP = 0;
								int overall = 0;
								while (score != null) {
									TreeSet<TemporalNode> bin = hashResult.get(score);
									if (bin.size() <= 1) {
										score = hashResult.lowerKey(score);
										continue;
									}
									overall++;
								
									for (TemporalNode tn : bin) {
										if (burst.contains(tn.getNode()) && b1 <= tn.getTime() && tn.getTime() < b2) {
											TP++;
											break;
										}
									}
									score = hashResult.lowerKey(score);
								}
								TPSum[i][j] += (TP + 0.0) / (overall + 0.0);
							}
						}
					}
				} else {
					System.out.println("ERROR! Couldn't read graph file: " + filename);
					continue;
				}
			}
		}
		System.out.println("Bands,Pivots,TPRate,Hashtime");
		for (int i = 0; i < bands.length; i++) {
			for (int j = 0; j < pivots.length; j++) {
				System.out.println("" + bands[i] + "," + pivots[j] + "," + (TPSum[i][j]/numHashes[i][j]) + "," + (hashtime[i][j]/numHashes[i][j]));
			}
		}
	}
	
	/**
	 * For each bands and pivot setting, counts how many multi-member bins are visited from the top
	 * score down, up to and including the first one holding a burst node in [b1, b2). If no bin
	 * holds one, the count is every multi-member bin. Averages of this rank and of hashing time
	 * are printed over four strengths, 10 runs and 5 repetitions.
	 */
	public static void exp_binrank_pivots() {
		int r = 8;
		int[] bands = new int[]{1,7,15};
		int[] pivots = new int[]{5,10,20,40};
		int[] burstStr = new int[]{4,8,12,16};
		int numRuns = 10;
		int numRepetitions = 5;

		double[][] rankSum = new double[bands.length][pivots.length];
		int[][] numHashes = new int[bands.length][pivots.length];
		double[][] hashtime = new double[bands.length][pivots.length];
		TGraph g = new TGraph();
		
		for (int baseStr : burstStr) {
			for (int run = 0; run < numRuns; run++) {
				int bStr = baseStr;
				bStr *= 500;
				String filename;
				if (bStr > 20)
					filename = String.format("intWeightDifficult2_%05d_run%03d.txt", bStr, run);
				else
					filename = String.format("intWeightDifficult2_%04d_run%03d.txt", bStr, run);
				g.importGraph(filename, false, false, true);
				if (g.verifyIntegrity()) {
					int big = g.vertexSet().last();
					TreeSet<Integer> burst = g.getBurstNodes();
					int b1 = g.getBurstStart();
					int b2 = g.getBurstStop();
					for (int i = 0; i < bands.length; i++) {
						for (int j = 0; j < pivots.length; j++) {
							for (int round = 0; round < numRepetitions; round++) {
								int b = bands[i];
								int k = pivots[j];
								numHashes[i][j]++;
	
								//Generate the hash table
								Instant start = Instant.now();
								TemporalWeightedMinhashGadget hasher = new TemporalWeightedMinhashGadget(big + 1, b, r, k, b2 - b1);
								TreeMap<Double, TreeSet<TemporalNode>> hashResult = hasher.performHashing(g);
								Duration dur = Duration.between(start, Instant.now());
								hashtime[i][j] += dur.toNanos() / 1e9;
	
								if (hashResult == null || hashResult.isEmpty())
									continue;
								Double score = hashResult.lastKey();
								int overall = 0;
								boolean found = false;
								// found stops the walk after the bin containing the burst; overall
								// was already incremented for that bin, so a hit in the first
								// multi-member bin gives rank 1.
								while (!found && score != null) {
									TreeSet<TemporalNode> bin = hashResult.get(score);
									if (bin.size() <= 1) {
										score = hashResult.lowerKey(score);
										continue;
									}
									overall++;
								
									for (TemporalNode tn : bin) {
										if (burst.contains(tn.getNode()) && b1 <= tn.getTime() && tn.getTime() < b2) {
											found = true;
											break;
										}
									}
									score = hashResult.lowerKey(score);
								}
								// Sums ranks over rounds; the average divides by numHashes, which
								// also counts rounds whose table was empty.
								rankSum[i][j] += (overall + 0.0);
							}
						}
					}
				} else {
					System.out.println("ERROR! Couldn't read graph file: " + filename);
					continue;
				}
			}
		}
		System.out.println("Bands,Pivots,AvgRank,Hashtime");
		for (int i = 0; i < bands.length; i++) {
			for (int j = 0; j < pivots.length; j++) {
				System.out.println("" + bands[i] + "," + pivots[j] + "," + (rankSum[i][j]/numHashes[i][j]) + "," + (hashtime[i][j]/numHashes[i][j]));
			}
		}
	}
	
	/**
	 * True-positive rate and hashing time per bands setting and burst strength, with 20 pivots and
	 * 8 rows. Strength indexes the second array dimension, so each file adds only to its own
	 * column.
	 */
	public static void exp_truepos_exectime_burstStr() {
		int k = 20;
		int r = 8;
		int[] bands = new int[]{1,7,15};
		int[] burstStr = new int[]{1, 2, 3, 4, 8, 12, 16};
		int numRuns = 10;
		int numRepetitions = 10;

		double[][] TPSum = new double[bands.length][burstStr.length];
		int[][] numHashes = new int[bands.length][burstStr.length];
		double[][] hashtime = new double[bands.length][burstStr.length];
		TGraph g = new TGraph();
		
		for (int j = 0 ; j < burstStr.length; j++) {
			for (int run = 0; run < numRuns; run++) {
				// Strengths 1, 2 and 3 become 500, 1000 and 1500 in the file name.
				int bStr = burstStr[j];
				bStr *= 500;
				String filename;
				if (bStr > 20)
					filename = String.format("intWeightDifficult2_%05d_run%03d.txt", bStr, run);
				else
					filename = String.format("intWeightDifficult2_%04d_run%03d.txt", bStr, run);
				g.importGraph(filename, false, false, true);
				if (g.verifyIntegrity()) {
					int big = g.vertexSet().last();
					TreeSet<Integer> burst = g.getBurstNodes();
					int b1 = g.getBurstStart();
					int b2 = g.getBurstStop();
					// Each bands setting is hashed numRepetitions times on the same loaded graph.
					for (int i = 0; i < bands.length; i++) {
						for (int round = 0; round < numRepetitions; round++) {
							int b = bands[i];
							numHashes[i][j]++;

							//Generate the hash table
							Instant start = Instant.now();
							TemporalWeightedMinhashGadget hasher = new TemporalWeightedMinhashGadget(big + 1, b, r, k, b2 - b1);
							TreeMap<Double, TreeSet<TemporalNode>> hashResult = hasher.performHashing(g);
							Duration dur = Duration.between(start, Instant.now());
							hashtime[i][j] += dur.toNanos() / 1e9;
							if (hashResult == null || hashResult.isEmpty())
								continue;
							Double score = hashResult.lastKey();
							int TP = 0;
							int overall = 0;
							while (score != null) {
								TreeSet<TemporalNode> bin = hashResult.get(score);
								if (bin.size() <= 1) {
									score = hashResult.lowerKey(score);
									continue;
								}
								overall++;
								
								for (TemporalNode tn : bin) {
									if (burst.contains(tn.getNode()) && b1 <= tn.getTime() && tn.getTime() < b2) {
										TP++;
										break;
									}
								}
								score = hashResult.lowerKey(score);
							}
							TPSum[i][j] += (TP + 0.0) / (overall + 0.0);
						}
					}
				} else {
					System.out.println("ERROR! Couldn't read graph file: " + filename);
					continue;
				}
			}
		}
		System.out.println("Bands,RelBurstStr,TPRate,Hashtime");
		for (int i = 0; i < bands.length; i++) {
			for (int j = 0; j < burstStr.length; j++) {
				System.out.println("" + bands[i] + "," + burstStr[j] + "," + (TPSum[i][j]/numHashes[i][j]) + "," + (hashtime[i][j]/numHashes[i][j]));
			}
		}
	}
	
	/**
	 * Single-file form of the multiscale run, with the same import, pruning, pivot choice and
	 * per-scale bin walk. It returns early if verification fails, keeps one result per scale,
	 * fixes grouping on and walks static, and sends both results and group rows to standard
	 * output.
	 */
	public static void petko_driver(String fileName, boolean oneBasedTime) {
		//DECLARE DRIVER VARIABLES
		boolean USE_PRUNING = true;
		boolean DISPLAY_TIMINGS = true;
		boolean FULL_PRUNING = false;
		boolean KILL_AFTER_PRUNING = false;
		boolean TEMPORAL_RW = false;
		
		// K = 1 keeps only the best bin per scale, and multiplier 3 tries durations 3, 9, 27, ...
		// below maxScale.
		int K = 1;
		double estimate = 0.016;
		int bands = 4;
		int rows = 12;
		double alpha = 0.15;
		double beta = 0.2;
		int BINS_TO_PROCESS = 10;
		boolean use_log_scales = true;
		int log_scale_multiplier = 3;
		
		
		TGraph g = new TGraph();
		
		//IMPORT GRAPH & VERIFY VALIDITY
		System.out.println(fileName);
		Instant overall_start = Instant.now();
		System.out.println("\t% Begin PHASR: " + Duration.between(overall_start, Instant.now()).getSeconds());
		System.out.println("\t%%% Begin import: " + Duration.between(overall_start, Instant.now()).getSeconds());
		g.importGraph(fileName, false, oneBasedTime, true);
		System.out.println("\t%%%%%% Finished loading: " + Duration.between(overall_start, Instant.now()).getSeconds());
		if (!g.verifyIntegrity()) {
			System.err.println("multiscale_driver - Error in graph file " + fileName + ", skipping.");
			return;
		}
		System.out.println("\t%%%%%% Finished verification: " + Duration.between(overall_start, Instant.now()).getSeconds());
		System.out.println("\t%%% Finished import: " + Duration.between(overall_start, Instant.now()).getSeconds());
		
		//CALCULATE GRAPH FACTS
		int big = g.vertexSet().last();
		int timeline = g.maxTime() + 1;
		double burstCond = Double.POSITIVE_INFINITY;
		// Infinity stands in the burstCond column when the graph reports no bursts.
		if (g.getNumBursts() > 0)
			burstCond = g.getBurstCond(); //TO DO: Confirm correct		
		
		//PRUNING
		System.out.println("\t%%% Begin pruning: " + Duration.between(overall_start, Instant.now()).getSeconds());
		// The grouping flag is fixed to true here, and no pruning report is written.
		PruneContainer pc = new RealPruneContainer(g, timeline, fileName, oneBasedTime, estimate, USE_PRUNING, true, KILL_AFTER_PRUNING);
		System.out.println("\t%%%%%% Finished precomputation: " + Duration.between(overall_start, Instant.now()).getSeconds());
		// The estimate is set and pruning updated before pivots are chosen, since isPrunedDuration
		// depends on that state.
		pc.improveEstimate(estimate);
		pc.updatePruning();
		System.out.println("\t%%%%%%%%% Volume computation time: " + Prune.volTime.getSeconds());
		System.out.println("\t%%%%%%%%% Solver computation time: " + Prune.solveTime.getSeconds());
		System.out.println("\t%%%%%% Finished w/ PruneContainer: " + Duration.between(overall_start, Instant.now()).getSeconds());
		
		//CALCULATE PIVOTS
		System.out.println("\t%%%%%% Begin calculating pivots: " + Duration.between(overall_start, Instant.now()).getSeconds());
		TreeSet<Integer> possible_pivots = new TreeSet<Integer>();
		int maxScale = g.maxTime() + 1;
		// A duration i maps to 2 * maxScale / i pivots by integer division: maxScale 100 gives 66,
		// 22 and 7 for i = 3, 9 and 27 when not pruned.
		if (use_log_scales) {
			for (int i = log_scale_multiplier; i < maxScale; i *= log_scale_multiplier) {
				if (!pc.isPrunedDuration(i - 1))
					possible_pivots.add(2 * maxScale / i);
			}
		} else {
			for (int i = maxScale; i > 1; i--) {
				if (!pc.isPrunedDuration(i - 1)) //TO DO: verify
					possible_pivots.add(2 * maxScale / i);
			}
		}
		if (!pc.isPrunedDuration(maxScale - 1)) 
			possible_pivots.add(1);
		System.out.println("\t%%%%%% Finished calculating pivots: " + Duration.between(overall_start, Instant.now()).getSeconds());
		System.out.println("\t%%% Finished pruning: " + Duration.between(overall_start, Instant.now()).getSeconds());
		System.out.println("Max scale: " + maxScale);
		System.out.println("Possible pivots: " + possible_pivots);
		pc.printPruningStats();

		for (int timebits : possible_pivots.descendingSet()) {
			System.out.println("\tUsing " + timebits + " pivots.");
			//RUN AT EACH TIMESCALE
			Instant partitionStart = Instant.now();
			System.out.println("\t%%% Begin single-scale PHASR: " + Duration.between(overall_start, Instant.now()).getSeconds());
			// Both streams are System.out, so result and group rows interleave with the progress
			// prints and nothing is closed after a scale.
			PrintStream outfile = System.out;
			PrintStream groupfile = System.out;

			//Initialize output
			outfile.format("bestCond,burstCond,binScore,binPosition,totalBins,bands,rows,timebits,alpha,beta,run,rank,execTime%n");
			
			//Generate the hash table
			int target = 2 * (g.maxTime() - g.minTime() + 1) / timebits;
			// Caps the target at the last time slot, as in multiscale_driver.
			if (target >= timeline)
				target = timeline - 1;
			System.out.println("\t%%%%%% Begin hashing: " + Duration.between(overall_start, Instant.now()).getSeconds());
			TemporalWeightedMinhashGadget hasher = new TemporalWeightedMinhashGadget(big + 1, bands, rows, timebits, target);
			System.out.println("\t%%%%%%%%% Finished RNG: " + Duration.between(overall_start, Instant.now()).getSeconds());
			TreeMap<Double, TreeSet<TemporalNode>> hashResult = hasher.performHashing(g, target, pc, TEMPORAL_RW);
			System.out.println("\t%%%%%% Finished hashing: " + Duration.between(overall_start, Instant.now()).getSeconds());

			// An empty table skips this scale after its header has already been printed.
			if (hashResult.size() == 0) {
				System.out.println("\t\tNO HASHING BINS AT THIS SCALE.");
				continue;
			}
			System.out.println("\t%%%%%% Begin random walks: " + Duration.between(overall_start, Instant.now()).getSeconds());
			Double hashScore = hashResult.lastKey();
			
			//Initialize the trackers
			ArrayList<Double> bestCond = new ArrayList<Double>(K);
			ArrayList<Double> bestCondHashScore = new ArrayList<Double>(K);
			ArrayList<Integer> bestSetRank = new ArrayList<Integer>(K);
			ArrayList<TreeSet<Integer>> bestSet = new ArrayList<TreeSet<Integer>>(K);
			ArrayList<Integer[]> bestTimes = new ArrayList<Integer[]>(K);
			for (int i = 0; i < K; i++) {
				bestCond.add(1.0);
				bestCondHashScore.add(0.0);
				bestSetRank.add(BINS_TO_PROCESS + 1);
				bestSet.add(new TreeSet<Integer>());
				bestTimes.add(new Integer[2]);
			}
			int counter = 0;
			System.out.println("\t%%%%%%%%% Finished RW setup: " + Duration.between(overall_start, Instant.now()).getSeconds());
			// Bin pruning stays off until the container reports an improved estimate.
			boolean pruningCheck = false;
			while (hashScore != null && counter < BINS_TO_PROCESS) {
				// Incremented before the pruning check, so skipped bins count toward the cap.
				counter++;
				TreeSet<TemporalNode> seeds = hashResult.get(hashScore);
				
				//Check for pivot timepair dynamic pruning
				if (pruningCheck) {
					boolean skip = false;
					int range = seeds.last().getTime() - seeds.first().getTime();//Note: 1 less than number of points; important for nonzero offset in timeDiam values 
					for (Integer time : TemporalNode.extractTimes(seeds)) {
						if (pc.isPruned(time, range)) {
							skip = true;
							log.info("Time " + time + ", range " + range + " causes pruning of bin: " + seeds);
							break;
						}
					}
					if (skip) {
						hashScore = hashResult.lowerKey(hashScore);
						continue;
					}
				}
				
				//Run either temporal or static
				TreeSet<Integer> verts = null;
				Integer[] times = TemporalNode.span(seeds);
				TreeSet<TemporalNode> swipeResult = null;
				double[] conductance = new double[1];
				if (TEMPORAL_RW) {
					TreeMap<Double, TemporalNode> tempMap = g.temporalRWRBeta(seeds, alpha, beta, false, true, true);
					// The temporal branch uses the shorter AndersenSwipes overload, with no file
					// name or bin index.
					swipeResult = g.AndersenSwipes(tempMap, conductance, true);
				} else {
					// The static walk and sweep cover the seeds' vertex ids over the window from
					// the first seed's time to the last seed's time plus one.
					TreeMap<Double, Integer> tempMap = g.standardRWR(TemporalNode.extractVertices(seeds), alpha, false, true, seeds.first().getTime(), seeds.last().getTime() + 1);
					verts = g.standardSweeps(tempMap, conductance, true, seeds.first().getTime(), seeds.last().getTime() + 1);
				}
				
				//Record new best subgraph results as appropriate
				if (conductance[0] < bestCond.get(K - 1)){
					int p1 = K - 1;
					while (p1 > 0 && conductance[0] < bestCond.get(p1-1)) {
						bestCond.set(p1, bestCond.get(p1-1));
						bestCondHashScore.set(p1, bestCondHashScore.get(p1-1));
						bestSetRank.set(p1, bestSetRank.get(p1-1));
						bestSet.set(p1, bestSet.get(p1-1));
						bestTimes.set(p1, bestTimes.get(p1-1));
						p1--;
					}
					if (TEMPORAL_RW) {
						verts = TemporalNode.extractVertices(swipeResult);
						times = TemporalNode.span(swipeResult);
					}
					bestCond.set(p1, conductance[0]);
					bestCondHashScore.set(p1, hashScore);
					bestSetRank.set(p1, counter);
					bestSet.set(p1, verts);
					bestTimes.set(p1, times);
				}
				// Each conductance is offered to the container, and a true return enables bin
				// pruning from the next bin.
				if (pc.improveEstimate(conductance[0]))
					pruningCheck = true;
				hashScore = hashResult.lowerKey(hashScore);
			}
			System.out.println("\t%%%%%% Finished random walks: " + Duration.between(overall_start, Instant.now()).getSeconds());
			System.out.println("\t%%%%%% Begin output: " + Duration.between(overall_start, Instant.now()).getSeconds());

			//Document our best answers at this scale
			groupfile.println("Rank,Vertices,Time1,Time2,List");
			for (int i = 0; i < K; i++) {
				groupfile.format("%d,%d,%d,%d,%s%n", i, bestSet.get(i).size(), bestTimes.get(i)[0], bestTimes.get(i)[1], bestSet.get(i).toString());
			}
			long partitionTime = Duration.between(partitionStart, Instant.now()).getSeconds();
			for (int i = 0; i < K; i++) {
				// The run column is always written as 0 here.
				outfile.format("%.10f,%.10f,%10f,%d,%d,%d,%d,%d,%.3f,%.3f,%d,%d,%d%n",
					bestCond.get(i), burstCond, bestCondHashScore.get(i), bestSetRank.get(i), counter, bands, rows, timebits, alpha, beta, 0, i, partitionTime);
			}
			
			System.out.println("\t\t%%%%%% Finished output: " + Duration.between(overall_start, Instant.now()).getSeconds());
			System.out.println("\tCompleted " + timebits + " pivots.");
		}
		System.out.println("\t% End PHASR: " + Duration.between(overall_start, Instant.now()).getSeconds());
		long overallTime = Duration.between(overall_start, Instant.now()).getSeconds();
		System.out.println(fileName + " - Total execution time: " + overallTime + " seconds.");
		System.out.println();
	}
	
	/**
	 * Main driver of created functionality.
	 * 
	 * @param args: Not used.
	 */
	public static void main(String[] args) {
		// The global logger is assigned before any driver runs and set to OFF, so the fine, info
		// and warning calls produce no output.
		log = Logger.getGlobal();
		log.setLevel(Level.OFF);
		System.out.println();
		System.out.println("WITH GROUPS");
		System.out.println();
		// Runs the multiscale experiment with grouping on and static walks.
		multiscale_driver(true, false);
		System.out.println();
		System.out.println("TGraphDriver: End of line.");
	}
}
