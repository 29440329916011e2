/*
 * Runs a set of static experiments and utilities over temporal graphs loaded into TGraph. Most
 * experiments import a graph file, read the planted burst (its vertex set and the time window
 * [start, stop)), and hash temporal nodes into score-keyed bins with an LSH or weighted-minhash
 * gadget. They then walk the bins by score and measure each bin against the burst, or seed a
 * random walk from it and sweep for a low-conductance set. multiscale_driver chains pruning,
 * multi-scale hashing, walks and top-K bookkeeping, and writes results to files. The remaining
 * methods convert, trim or inspect graph and community files. main assigns the shared static
 * logger and then runs a single experiment.
 */
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ComponentTester {

	/**
	 * Global logger shared by every method; it is assigned only in main, and multiscale_driver
	 * calls warning and info on it, so main must run before that driver.
	 */
	public static Logger log;

	/**
	 * Hashes with temporalLSHgadget's weighted LSH, stacking trials repetitions, and walks the
	 * bins from the lowest score up. Each multi-node bin is scored against the burst with a
	 * Jaccard ratio. Three answers are reported: the best single bin, an oracle union of every bin
	 * that touches the burst, and blind groups built by merging bins that share more than one
	 * temporal node.
	 */
	public static void hash_combiner(){
		
		TGraph g = new TGraph();
		String[] fileList = {
				"maximally_easy"
		};
		boolean oneBasedTime = false;
		int first_run = 0;
		int last_run = 9;

		int bands = 6;
		int rows = 4;
		int timebits = 40;
		// Passed to performWeightedLSH together with the graph; bands, rows and timebits go to the
		// gadget constructor.
		int trials = 4;  //repetitions of minhashing which are stacked as separate hashes
		
		// Reset before each bin and before each union is measured, so they only ever hold the
		// counts for the set being scored at that moment.
		int inside = 0;		//nodes that lie inside the burst
		int outside = 0;	//nodes that lie outside the burst
		
		for(String fileTemp : fileList){
			for(int run = first_run; run <= last_run; run++){

				String fileName = fileTemp + ".txt";
				g.importGraph(fileName, false, oneBasedTime, true);
				if(!g.verifyIntegrity()){
					System.exit(-1);
				}
				else{
					System.out.println(fileName);
				}

				// The gadget is given big+1 as its vertex range, so ids 0 through big fit; this
				// relies on vertexSet being sorted with the largest id last.
				int big = g.vertexSet().last(); // Largest vertex id
				
				// Information on planted burst for this given temporal graph
				TreeSet<Integer> burst = g.getBurstNodes();
				int b1 = g.getBurstStart();
				int b2 = g.getBurstStop();
				// Size of the burst as a set of temporal nodes: every burst vertex at every time
				// in [b1, b2). For example, b1 = 20, b2 = 30 and 20 burst vertices give 10 * 20 =
				// 200.
				int bNodes = (b2 - b1) * burst.size();
							
				// The time range runs from minTime up to maxTime+1, so the last time step falls
				// inside the gadget's range.
				temporalLSHgadget hasher = new temporalLSHgadget(bands, rows, big+1, timebits, g.minTime(), g.maxTime()+1);						
				// Create LSH table, performs a hash on the graph nodes, and returns resulting "bins"
				TreeMap<Double,TreeSet<TemporalNode>> hashResult = hasher.performWeightedLSH(g, trials);

				if(hashResult != null) {
					System.out.println(hashResult.size() + " total bins.");
					// Walk the bins in ascending score order

					Double score = hashResult.firstKey();
					// Counts every bin visited, singletons included, so the rank printed for the
					// best bin is its position among all bins.
					int counter = 0;
					
					double bestJS = 0.0;
					TreeSet<TemporalNode> bestBin = new TreeSet<TemporalNode>();
					int bestCount = 0;
					
					TreeSet<TemporalNode> combination = new TreeSet<TemporalNode>();
					ArrayList<TreeSet<TemporalNode>> combinations = new ArrayList<TreeSet<TemporalNode>>();
					
					ArrayList<Integer> ranks = new ArrayList<Integer>();
					
					// higherKey returns null past the largest score, and that ends the ascending
					// walk.
					while(score != null){
						counter++;
						TreeSet<TemporalNode> bin = hashResult.get(score);
						// A singleton bin is printed and skipped before any scoring. It joins
						// neither the oracle union nor the merged groups, but it has already
						// advanced counter.
						if(bin.size() == 1){
							System.out.println("Single node bin! " + bin);
							score = hashResult.higherKey(score);
							continue;
						}
						
						inside = 0;
						outside = 0;
						
						// A node counts as inside only when its vertex is a burst vertex and its
						// time lies in [b1, b2); a burst vertex outside the window and any
						// non-burst vertex both count as outside.
						for(TemporalNode tn : bin){
							if(burst.contains(tn.getNode())){
								if(b1 <= tn.getTime() && tn.getTime() < b2) inside++;
								else outside++;
							}
							else{
								outside++;
							}
						}
						
						// Intersection over union: each inside node is already one of the bNodes
						// burst nodes, so the union is bNodes plus the outside nodes. Example: 8
						// inside, 2 outside, bNodes 200 gives 8 / 202 ≈ 0.0396.
						double newJS = (inside + 0.0) / (bNodes + outside);
						
						// The comparison is strict and bestJS starts at 0, so a bin with no inside
						// nodes never becomes best, and a tie keeps the earlier, lower-scored bin.
						if(newJS > bestJS){
							bestJS = newJS;
							bestBin = bin;
							bestCount = counter;
						}
						
						// This union uses knowledge of the burst, picking only bins with at least
						// one inside node; ranks records their walk positions in ascending order.
						if(inside > 0){
							combination.addAll(bin);
							ranks.add(counter);
						}
						
						// Possibly combine this bin with others...
						ArrayList<Integer> overlaps = new ArrayList<Integer>(); // List of indices to be removed
						// combBin starts as a copy of this bin and grows as overlapping groups are
						// absorbed, so a later check in the loop can match a group through nodes
						// taken in from another group.
						TreeSet<TemporalNode> combBin = new TreeSet<TemporalNode>();
						combBin.addAll(bin);
						// Scans the existing groups from the last index down. The intersection is
						// taken on a throwaway copy so the stored group is not changed, and a
						// group is absorbed only when it shares at least two temporal nodes with
						// combBin.
						for(int ci=combinations.size()-1; ci>=0; ci--){
							TreeSet<TemporalNode> oldBin = combinations.get(ci);
							TreeSet<TemporalNode> temp = new TreeSet<TemporalNode>();
							temp.addAll(oldBin);
							temp.retainAll(combBin);
							if(temp.size() > 1){
								// Indices are added in descending order because the scan runs
								// downward.
								overlaps.add(new Integer(ci));
								combBin.addAll(oldBin);
							}
						}
						
						// Removing from the highest index first keeps the lower indices valid. For
						// overlaps [5, 2], removing 5 leaves the group at index 2 where it was.
						for(Integer overlap : overlaps){
							int overlapIdx = overlap.intValue();
							combinations.remove(overlapIdx);
						}
						
						// The merged group replaces all the groups it absorbed, so the groups stay
						// disjoint in the sense that no two share more than one node at the time
						// of merging.
						combinations.add(combBin);
						
						score = hashResult.higherKey(score); // Move to the next score
					}

					System.out.println("Best bin: " + bestBin);
					System.out.println("Rank: " + bestCount + "; Jaccard similarity: " + bestJS);
									
					// Recounts inside and outside for the oracle union, using the same rule as for
					// single bins.
					inside = 0;
					outside = 0;
					for(TemporalNode tn : combination){
						if(burst.contains(tn.getNode())){
							if(b1 <= tn.getTime() && tn.getTime() < b2) inside++;
							else outside++;
						}
						else{
							outside++;
						}
					}
					
					double combJS = (inside + 0.0) / (bNodes + outside);
					
					System.out.println("\tOracle combination bin: " + combination);
					System.out.println("\tInside nodes: " + inside + "; outside nodes: " + outside + "; Actual size = " + bNodes);
					System.out.println("\tJaccard similarity: " + combJS);
					System.out.println("\tComprising ranks: " + ranks);
					
					System.out.println(combinations.size() + " combined bins.");
					// Rescans the merged groups with a fresh maximum; the union is chosen blind,
					// by best Jaccard ratio, with no burst filter on which bins were merged.
					bestJS = 0.0;
					bestBin = new TreeSet<TemporalNode>();
					for(TreeSet<TemporalNode> bin : combinations){
						inside = 0;
						outside = 0;
						
						for(TemporalNode tn : bin){
							if(burst.contains(tn.getNode())){
								if(b1 <= tn.getTime() && tn.getTime() < b2) inside++;
								else outside++;
							}
							else{
								outside++;
							}
						}
						
						double newJS = (inside + 0.0) / (bNodes + outside);
						
						if(newJS > bestJS){
							bestJS = newJS;
							bestBin = bin;
							bestCount = counter;
						}
					}
					System.out.println("Blind combination bin: " + bestBin);
					System.out.println("Jaccard similarity: " + bestJS);
					
					System.out.println();
				}
				else System.out.println("Null hash result!");
				
			}
		
		} // End of file groups

	} // End of hash_combiner method
	
	/**
	 * For each pivot count, builds num_hashes minhash gadgets and reuses them on every file and
	 * run. Each hashing is walked from the highest score down over at most MAX_BINS multi-node
	 * bins. For each bin it tracks the best normalized and the best interval conductance, the best
	 * Jaccard ratio, cumulative Jaccard sums at rank cutoffs 10, 50, 100 and 400, and counts of
	 * bins that hold all of, or part of, the burst.
	 */
	public static void test_hashes(){
		
		TGraph g = new TGraph();
		String[] fileList = {
				"fixedBurst_time_0025",
				"fixedBurst_time_0050",
				"fixedBurst_time_0075",
				"fixedBurst_time_0100",
				"fixedBurst_time_0125",
				"fixedBurst_time_0150"
		};
		int first_run = 0;
		int last_run = 1;
		
		int num_hashes = 10; // Repetitions for one pivot count
		boolean oneBasedTime = false;

		int bands = 7;
		int rows = 8;
		
		int[] pivots = {5,15,25,35};

		int MAX_BINS = 1000; // Limit number of bins to go through before moving to another hash generator
		
		// The gadgets are created before any graph is loaded, so the vertex range is a fixed bound
		// instead of being taken from the graph.
		int NUM_VERTICES = 5000; // Big enough
		
		for(int timebits : pivots){

			System.out.println("-=-=-=-=-=- Begin " + timebits + " pivots -=-=-=-=-=-=-=-=-"); 

			//Create hash families for this pivot count
			ArrayList<TemporalWeightedMinhashGadget> hasherList = new ArrayList<TemporalWeightedMinhashGadget>();
			for(int i = 0; i < num_hashes; i++){
				// Arguments are the vertex range, bands, rows, timebits and a final fixed value of
				// 10.
				hasherList.add(new TemporalWeightedMinhashGadget(NUM_VERTICES, bands, rows, timebits, 10));
			}

			for(String fileTemp : fileList){
				
				// Counters of bins that lie wholly inside the burst (full) or touch it partly
				// (part), by rank cutoff; they accumulate over every run and attempt in a file
				// group.
				int full10 = 0;	
				int full50 = 0;
				int full100 = 0;
				int full400 = 0;
				int fullany = 0;
				int part10 = 0;
				int part50 = 0;
				int part100 = 0;
				int part400 = 0;
				int partany = 0;
				
				double JS10 = 0.0; // Aggregate Jaccard similarity gains
				double JS50 = 0.0;
				double JS100 = 0.0;
				double JS400 = 0.0;
				double JSall = 0.0; // Maximum of 1000
				
				int totalBins = 0;
				
				// Seconds spent in performHashing only, summed over all runs and attempts of the
				// file group.
				double hashtime = 0;
				// Run through file group
				for(int run = first_run; run <= last_run; run++){
					
					// Clear records for this run
					double bestCond = 1.0;
					TreeSet<TemporalNode> bestBin = new TreeSet<TemporalNode>();
					double bestIntCond = 1.0;
					TreeSet<TemporalNode> bestIntBin = new TreeSet<TemporalNode>();
					double bestJS = 0.0;
					TreeSet<TemporalNode> bestJSBin = new TreeSet<TemporalNode>();
					// Starts above any rank that can be reached, which is at most MAX_BINS.
					int bestJSRank = 1000;

					// Import file
					String fileName = fileTemp + "_run" + String.format("%03d", run) + ".txt";
					g.importGraph(fileName, false, oneBasedTime, true);
					System.out.println(fileName);

					// Information on planted burst for this given temporal graph
					TreeSet<Integer> burst = g.getBurstNodes();
					int b1 = g.getBurstStart();
					int b2 = g.getBurstStop();
					int bNodes = (b2 - b1) * burst.size();
					
					// Repetitions of hashing						
					for(int attempt = 0; attempt < num_hashes; attempt++){
						// Hash graph using existing hasher and performHashing off of that 

						Instant start = Instant.now();
						
						TemporalWeightedMinhashGadget hasher = hasherList.get(attempt);
						TreeMap<Double,TreeSet<TemporalNode>> hashResult = hasher.performHashing(g);

						Duration dur = Duration.between(start, Instant.now());
						// Converts nanoseconds to fractional seconds before adding.
						hashtime += dur.toNanos() / 1e9;
						
						if(hashResult != null && !hashResult.isEmpty()) {
							// Walk the bins from the highest score down

							Double score = hashResult.lastKey();
							int counter = 0;
							
							while(score != null){								
								TreeSet<TemporalNode> bin = hashResult.get(score);

								// The cap is checked before counting, and singletons do not
								// advance counter, so MAX_BINS limits multi-node bins only.
								if(counter >= MAX_BINS) break; // No sense in continuing
								
								if(bin.size() > 1){
									counter++;

									// Interval conductance of the bin as returned by TGraph; it is
									// then normalized by the bin's time length.
									double intCond = g.getIntervalCond(bin);
									Integer[] sp = TemporalNode.span(bin);
									// span returns the bin's earliest and latest times, and the
									// length counts both ends: times 20 through 29 give 10.
									int length = sp[1] - sp[0] + 1;
									double cond = g.normalizeConductance(intCond, length);
									
									TreeSet<Integer> verts = TemporalNode.extractVertices(bin);
									TreeSet<Integer> times = TemporalNode.extractTimes(bin);
									
									// Lower conductance is better. Both trackers start at 1.0, so
									// only bins strictly below 1.0 are recorded.
									if(cond < bestCond){
										bestCond = cond;
										bestBin = bin;
									}
									if(intCond < bestIntCond){
										bestIntCond = intCond;
										bestIntBin = bin;
									}
									
									// A bin with no outside node keeps all true; a bin with at
									// least one inside node clears none. A bin that has neither is
									// counted in no category.
									boolean all = true; // if true, bin contains all of burst
									boolean none = true; // if true, bin contains none of burst
									double inside = 0;
									double outside = 0;
									
									// Look for and count overlap with burst
									for(TemporalNode tn : bin){
										if(burst.contains(tn.getNode())){
											if(b1 <= tn.getTime() && tn.getTime() < b2){
												none = false;
												inside++;
											}
											else{
												all = false;
												outside++;
											}
										}
										else{
											all = false;
											outside++;
										}
									}
									
									// Same Jaccard ratio as in hash_combiner, with inside and
									// outside kept as doubles.
									double newJS = inside / (bNodes + outside);
									if(newJS > bestJS){
										bestJS = newJS;
										bestJSBin = bin;
										bestJSRank = counter;
									}

									// Add up Jaccard benefit
									if(counter <= 10){
										JS10 += newJS;
									}
									if(counter <= 50){
										JS50 += newJS;
									}
									if(counter <= 100){
										JS100 += newJS;
									}
									if(counter <= 400){
										JS400 += newJS;
									}
									JSall += newJS;
									
									
									// Increment relevant counters
									if(all){ // If all, then none is false; we can be a bit lazy...
										if(counter <= 10){
											full10++;
										}
										if(counter <= 50){
											full50++;
										}
										if(counter <= 100){
											full100++;
										}
										if(counter <= 400){
											full400++;
										}
										fullany++;
									}
									else if(!none){
										if(counter <= 10){
											part10++;
										}
										if(counter <= 50){
											part50++;
										}
										if(counter <= 100){
											part100++;
										}
										if(counter <= 400){
											part400++;
										}
										partany++;
									}

									// Prints node count, inside count, time length, and the
									// numbers of distinct times and distinct vertices.
									System.out.println("\t\t" + bin.size() + "tn " + inside + "bn " + length + "d " + times.size() + "t " + verts.size() + "v");
									
								}

								// lowerKey walks toward smaller scores and returns null after the
								// smallest, which ends the loop.
								score = hashResult.lowerKey(score);
							}
							
							// Adds the multi-node bins examined in this attempt to the group
							// total, which is the denominator for the all-bins average.
							totalBins += counter;
						}
					}

					System.out.println("\tBest temporal conductance, run " + run + ": " + bestCond);
					System.out.println("\t\t" + bestBin);
					System.out.println("\tBest interval conductance, run " + run + ": " + bestIntCond);
					System.out.println("\t\t" + bestIntBin);
					System.out.println("\tBest Jaccard similarity, run " + run + ": " + bestJS + " at position " + bestJSRank);
					System.out.println("\t\t" + bestJSBin);
					
				}
				System.out.println("File group: " + fileTemp);
				System.out.println("Number of timebits: " + timebits);
				System.out.println("Total hash bins: " + totalBins);
				
				// Each average divides by the cutoff times the hashes times the runs, for example
				// 10 * 10 * 2 = 200, as if every hashing filled the cutoff; JSall instead divides
				// by the bins actually examined.
				System.out.println("\tAfter 10: " + full10 + "\t" + part10 + "\t"
						+ (JS10/(10.0 * num_hashes * (last_run - first_run + 1))));
				System.out.println("\tAfter 50: " + full50 + "\t" + part50 + "\t"
						+ (JS50/(50.0 * num_hashes * (last_run - first_run + 1))));
				System.out.println("\tAfter 100: " + full100 + "\t" + part100 + "\t"
						+ (JS100/(100.0 * num_hashes * (last_run - first_run + 1))));
				System.out.println("\tAfter 400: " + full400 + "\t" + part400 + "\t"
						+ (JS400/(400.0 * num_hashes * (last_run - first_run + 1))));				
				System.out.println("\tAfter all (up to " + MAX_BINS + "): " + fullany + "\t" + partany + "\t"
						+ (JSall/totalBins));				
				
				System.out.println("Total time: " + hashtime);
			} // End of file groups

			System.out.println("-=-=-=-=-=- End " + timebits + " pivots -=-=-=-=-=-=-=-=-"); 
			System.out.println();
		}// End of pivot counts
		
	} // End of test_hashes method
	
	/**
	 * For each file group, hashes each run with a fresh gadget sized to the graph and walks the
	 * bins from the highest score down. It records a histogram of bin sizes and prints the rank of
	 * the first multi-node bin that contains any burst temporal node, or a notice when none does.
	 */
	public static void test_hash_first_bin(){
		
		TGraph g = new TGraph();
		String[] fileList = {
				"intWeightDifficult2_2000",
				"intWeightDifficult2_1500",
				"intWeightDifficult2_1000",
				"intWeightDifficult2_0500",
		};
		boolean oneBasedTime = false;
		int first_run = 0;
		int last_run = 9;

		int num_hashes = 1; // Repetitions for one pivot count

		int bands = 12;
		int rows = 6;
		int timebits = 20;

		int MAX_BINS = 1000000; // Cap on bins examined per hash
		
		for(String fileTemp : fileList){
			double hashtime = 0;
			// Maps bin size to the number of multi-node bins of that size, accumulated over every
			// run of the group.
			TreeMap<Integer,Integer> distribution = new TreeMap<Integer,Integer>();
			
			for(int run = first_run; run <= last_run; run++){

				String fileName = fileTemp + "_run" + String.format("%03d", run) + ".txt";
				g.importGraph(fileName, false, oneBasedTime, true);
				if(!g.verifyIntegrity()){
					System.exit(-1);
				}
				System.out.println(fileName);

				int big = g.vertexSet().last(); // Largest vertex id
				
				// Information on planted burst for this given temporal graph
				TreeSet<Integer> burst = g.getBurstNodes();
				int b1 = g.getBurstStart();
				int b2 = g.getBurstStop();
				
				// Repetitions of hashing						
				for(int attempt = 0; attempt < num_hashes; attempt++){
					// Hash graph with a fresh hasher

					Instant start = Instant.now();
					
					// The last argument is the planted burst's length, b2 - b1.
					TemporalWeightedMinhashGadget hasher = new TemporalWeightedMinhashGadget(big+1, bands, rows, timebits, b2 - b1);
					TreeMap<Double,TreeSet<TemporalNode>> hashResult = hasher.performHashing(g);
					
					Duration dur = Duration.between(start, Instant.now());
					hashtime += dur.toNanos() / 1e9;
					
					if(hashResult != null && !hashResult.isEmpty()) {
						// Walk the bins from the highest score down

						Double score = hashResult.lastKey();
						boolean found = false;
						int counter = 0;

						while(score != null){									
							TreeSet<TemporalNode> bin = hashResult.get(score);

							if(counter >= MAX_BINS) break; // No sense in continuing

							if(bin.size() > 1){
								counter++;
								
								// Record distribution
								int x = distribution.containsKey(bin.size()) ? distribution.get(bin.size()) : 0;
								distribution.put(bin.size(), x+1);
								
								// After the first burst-touching bin is found, the remaining bins
								// only feed the size histogram.
								if(!found){
									for(TemporalNode tn : bin){
										if(burst.contains(tn.getNode())){
											if(b1 <= tn.getTime() && tn.getTime() < b2){
												System.out.println("\tBurst bin found: " + counter);

												found = true;
												// Leaves only the scan of this bin's nodes; the walk
												// over bins continues.
												break;
											}
										}
									}
								}
							}

							score = hashResult.lowerKey(score);
						}

						if(!found) System.out.println("NO BURST BIN FOUND.");

					}
				}
			}
			
			System.out.println("File group: " + fileTemp);
			System.out.println("\tTotal time: " + hashtime);
			System.out.println("\tDistribution: ");
			System.out.println("\t\t" + distribution);

		} // End of file groups

	} // End of test_hash_first_bin method
	
	/**
	 * Builds a random baseline for the hash experiments. Each trial grows 25 random bins through
	 * graph neighborhoods and adjacent times, scores them with binScore, and walks them from the
	 * highest score down. Each bin is measured against a fixed burst region: vertices 980 and
	 * above at times 20 through 29.
	 */
	public static void test_random_bins(){
		
		Random rg = new Random();
		
		TGraph g = new TGraph();
		String[] fileList = {
				"intWeightDifficult2_2000",
				"intWeightDifficult2_1500",
				"intWeightDifficult2_1000",
				"intWeightDifficult2_0500"
		};

		// Used only for its binScore method; no hashing is done with it.
		temporalLSHgadget th = new temporalLSHgadget(4,6,20,20,10);
				
		for(String fileTemp : fileList){

			for(int run = 0; run <= 9; run++){

				String fileName = fileTemp + "_run" + String.format("%03d", run) + ".txt";
				System.out.print("File: " + fileName);
				g.importGraph(fileName, false, false, true);
				System.out.println("   ...   import complete.");
				
				for(int trial = 0; trial < 10; trial++){
					TreeMap<Double,TreeSet<TemporalNode>> hashResult = new TreeMap<Double,TreeSet<TemporalNode>>();
					
					for(int j = 0; j < 25; j++){
						// Fixed size schedule: j 0-1 gives 2, 2-4 gives 3, 5-7 gives 4, 8-9 gives
						// 5, 10-11 gives 6, 12-13 gives 7, and 14-21 gives j-8, that is 6 through
						// 13. The last three bins are random.
						int size;
						if(j < 2) size = 2;
						else if(j < 5) size = 3;
						else if(j < 8) size = 4;
						else if(j < 10) size = 5;
						else if(j < 12) size = 6;
						else if(j < 14) size = 7;
						else if(j < 22){
							size = j - 8;
						}
						else{
							// Each -log of a uniform draw is exponential with mean 1, so d is a
							// sum of two and has mean 2. For example, d = 2.7 gives size 14 + 2 =
							// 16.
							double d = -1 * (Math.log(rg.nextDouble()) + Math.log(rg.nextDouble()));
							size = 14 + (int) d;
						}
		
						TreeSet<TemporalNode> bin = new TreeSet<TemporalNode>();
						TreeSet<Integer> verts = new TreeSet<Integer>();
						TreeSet<Integer> times = new TreeSet<Integer>();
						TreeSet<Integer> reach = new TreeSet<Integer>();
	
						// The starting vertex and time are drawn from [0, 1000) and [0, 100), so
						// the graph's ids and times are assumed to cover these ranges.
						int v = rg.nextInt(1000);
						int t = rg.nextInt(100);
						
						bin.add(new TemporalNode(t, v));
						verts.add(v);
						times.add(t);
						reach.add(v);
						// reach is the growth frontier: the start vertex plus the neighbors of
						// every vertex added to the bin so far.
						reach.addAll(g.getNeighbors(v));
						
						for(int k = 1; k < size; k++){
							// Picks the n-th smallest element of reach by stepping up from the
							// first one, so each candidate vertex is equally likely.
							int n = rg.nextInt(reach.size());
							v = reach.first();
							for(int m = 0; m < n; m++){
								v = reach.higher(v);
							}
							
							// The new time is drawn from the bin's current time span widened by
							// one on each side and clipped to 0..99. Times 10..12 give 9 +
							// nextInt(5), so 9..13; t0 = 0 and t1 = 5 give nextInt(7), so 0..6; t0
							// = 90 and t1 = 99 give 89 + nextInt(11), so 89..99.
							int t0 = times.first();
							int t1 = times.last();
							
							if(t0 == 0){
								if(t1 == 99) t = rg.nextInt(100);
								else t = rg.nextInt(t1+2);
							}
							else{
								if(t1 == 99) t = t0 - 1 + rg.nextInt(101 - t0);
								else t = t0 - 1 + rg.nextInt(t1 - t0 + 3);
							}							
							
							TemporalNode tn = new TemporalNode(t,v);
							
							// Add in node -- need to make sure one is actually added
							if(bin.contains(tn)) k--; // Nothing got added to the bin
							else{
								bin.add(new TemporalNode(t,v));
								verts.add(v);
								times.add(t);
								reach.addAll(g.getNeighbors(v));										
							}
						}
	
						double key = th.binScore(bin, LSHgadget.ScoreType.TRIPLE_PRODUCT);
						// Nudges the key up by 1e-9 until it is unused, so a bin with the same
						// score does not overwrite an earlier one.
						while(hashResult.containsKey(key)){
							key += 0.000000001; // break ties on the order of 10^-9
						}
	
						hashResult.put(key, bin);	
	
					}
					Double score = hashResult.lastKey();
					int counter = 0;
					boolean found = false;
					double JStotal = 0.0;
					// The cap of 10000 is far above the 25 bins built per trial, so in practice
					// the walk ends when lowerKey returns null.
					while(score != null && counter < 10000){
						TreeSet<TemporalNode> bin = hashResult.get(score);

						double inside = 0.0;
						double outside = 0.0;
						if(bin.size() > 1){
							counter++;
							for(TemporalNode tn : bin){
								// The burst region is fixed in the code here rather than read from
								// the graph's burst data.
								if(tn.getNode() >= 980 && 20 <= tn.getTime() && tn.getTime() < 30){
									if(!found) System.out.println("\tBurst bin found: " + counter);
									found = true;
									inside++;
								}
								else outside++;
							}
						}

						// Uses a fixed 200.0 in place of the graph's burst node count when forming
						// the ratio.
						JStotal += (inside / (200.0 + outside));
						if(counter == 10) System.out.println("After 10: " + JStotal/10.0);
						if(counter == 50) System.out.println("After 50: " + JStotal/50.0);
						if(counter == 100) System.out.println("After 100: " + JStotal/100.0);
						if(counter == 400) System.out.println("After 400: " + JStotal/400.0);

						score = hashResult.lowerKey(score);
					}
					// Divides by the number of bins visited, which is 25 when all are multi-node.
					System.out.println("After 10000: " + JStotal/counter);
				}
			}

		} // End of file groups

	} // End of test_random_bins method
	
	/**
	 * For each file group and run, starts temporalRWRBeta from five fixed seed sets: inside the
	 * burst, outside it, straddling it, inside it but shifted in time, and scattered. The
	 * conductance found by AndersenSwipes is recorded for each seed set and then averaged over the
	 * runs, next to the planted burst's conductance.
	 */
	public static void test_RWR(){
		
		double alpha = 0.1;
		double beta = 0.1;
		
		TGraph g = new TGraph();
		
		String[] fileList = {
				"intGapHard_series_0025",
				"intGapHard_series_0050",
				"intGapHard_series_0075",
				"intGapHard_series_0100",
				"intGapHard_series_0125",
				"intGapHard_series_0200"
		};
		int first_run = 0;
		int last_run = 9;
				
		for(String fileTemp : fileList){

			// Each array holds one value per run; the averages below divide by a fixed 10, so they
			// assume runs 0 through 9.
			double[] inside = new double[10];
			double[] outside = new double[10];
			double[] straddle = new double[10];
			double[] offtime = new double[10];
			double[] scatter = new double[10];

			double[] burst = new double [last_run+1]; // Running record of burst conductances

			for(int run = first_run; run <= last_run; run++){

				// Import file
				String fileName = fileTemp + "_run" + String.format("%03d", run) + ".txt";
				g.importGraph(fileName, false, false, true);
				if(!g.verifyIntegrity()){
					System.exit(-1);
				}
				System.out.println(fileName);
				
				burst[run] = g.getBurstCond();
				System.out.println("\tBurst conductance = " + burst[run]);
				
				// One-element out parameter: AndersenSwipes writes the conductance of the set it
				// returns into slot 0, and each later call overwrites it.
				double[] conductance = new double[1];
				
				// Start from internal seeds
				// Int. seeds from [983,990,994], times 24-26
				TreeSet<TemporalNode> seeds = new TreeSet<TemporalNode>();
				// The TemporalNode constructor takes the time first and the vertex second.
				TemporalNode tn = new TemporalNode(24,983);
				seeds.add(tn);
				tn = new TemporalNode(25,990);
				seeds.add(tn);
				tn = new TemporalNode(26,994);
				seeds.add(tn);
				
				TreeMap<Double,TemporalNode> tempMap = g.temporalRWRBeta(seeds, alpha, beta, false, true, true);
				TreeSet<TemporalNode> swipeResult = g.AndersenSwipes(tempMap, conductance, true, fileName, 0, false);
				inside[run] = conductance[0];
				System.out.println("\tRWR internal = " + inside[run]);
				System.out.println("\t\t" + swipeResult);
				
				// Go from external seeds
				// Start at vertex 100, time 25
				seeds = new TreeSet<TemporalNode>();
				tn = new TemporalNode(25, 100);
				seeds.add(tn);
				TreeSet<Integer> neighbors = g.getNeighbors(100);
				// Take the largest neighbors that lie below the planted burst vertices
				int n1 = neighbors.last();
				while(n1 >= 980){
					n1 = neighbors.lower(n1);
				}
				tn = new TemporalNode(24, n1);
				seeds.add(tn);
				n1 = neighbors.lower(n1);
				tn = new TemporalNode(26, n1);
				seeds.add(tn);
				
				tempMap = g.temporalRWRBeta(seeds, alpha, beta, false, true, true);
				swipeResult = g.AndersenSwipes(tempMap, conductance, true, fileName, 0, false);
				outside[run] = conductance[0];
				System.out.println("\tRWR external = " + outside[run]);
				System.out.println("\t\t" + swipeResult);
							
				// Straddling with proper time and easy dispersion
				// From 989, time 25
				seeds = new TreeSet<TemporalNode>();
				tn = new TemporalNode(25,989);
				seeds.add(tn);
				neighbors = g.getNeighbors(989);
				// Take the last neighbor, then the largest neighbor below the planted burst vertices
				n1 = neighbors.last();
				tn = new TemporalNode(24,n1);
				seeds.add(tn);
				while(n1 >= 980){
					n1 = neighbors.lower(n1);
				}
				tn = new TemporalNode(25, n1);
				seeds.add(tn);
				neighbors = g.getNeighbors(n1);
				n1 = neighbors.last();
				while(n1 >= 980){
					n1 = neighbors.lower(n1);
				}
				tn = new TemporalNode(26, n1);
				seeds.add(tn);
								
				tempMap = g.temporalRWRBeta(seeds, alpha, beta, false, true, true);
				swipeResult = g.AndersenSwipes(tempMap, conductance, true, fileName, 0, false);
				straddle[run] = conductance[0];
				System.out.println("\tRWR straddle = " + straddle[run]);
				System.out.println("\t\t" + swipeResult);
				
				
				// Start from internal seeds, high time [offset by 44]
				// Int. seeds from [983,990,994], times 68-70
				seeds = new TreeSet<TemporalNode>();
				// Same three vertices as the internal seeds, with every time moved 44 steps later.
				tn = new TemporalNode(68,983);
				seeds.add(tn);
				tn = new TemporalNode(69,990);
				seeds.add(tn);
				tn = new TemporalNode(70,994);
				seeds.add(tn);
				
				tempMap = g.temporalRWRBeta(seeds, alpha, beta, false, true, true);
				swipeResult = g.AndersenSwipes(tempMap, conductance, true, fileName, 0, false);
				offtime[run] = conductance[0];
				System.out.println("\tRWR internal, off-time = " + offtime[run]);
				System.out.println("\t\t" + swipeResult);
				
				
				// Scattered seeds
				// Nodes [300,998,600,100] at times [5,25,40,70]
				seeds = new TreeSet<TemporalNode>();
				tn = new TemporalNode(5,300);
				seeds.add(tn);
				tn = new TemporalNode(25,998);
				seeds.add(tn);
				tn = new TemporalNode(40,600);
				seeds.add(tn);
				tn = new TemporalNode(70,100);
				seeds.add(tn);
								
				tempMap = g.temporalRWRBeta(seeds, alpha, beta, false, true, true);
				swipeResult = g.AndersenSwipes(tempMap, conductance, true, fileName, 0, false);
				scatter[run] = conductance[0];
				System.out.println("\tRWR scatter = " + scatter[run]);
				System.out.println("\t\t" + swipeResult);

			}
			
			System.out.println("*** Averages for: " + fileTemp);
			
			double sum = 0.0;
			
			System.out.print("\tBurst conductance: ");
			sum = 0.0;
			// Averages the burst conductance over the fixed 10 runs, the same way as the walk
			// results below.
			for(int r = 0; r < 10; r++) sum += burst[r];
			System.out.format("%5f%n",sum/10.0);
			
			System.out.print("\tRWR, internal seeds: ");
			sum = 0.0;
			for(int r = 0; r < 10; r++) sum += inside[r];
			System.out.format("%5f%n",sum/10.0);
			
			System.out.print("\tRWR, external seeds: ");
			sum = 0.0;
			for(int r = 0; r < 10; r++) sum += outside[r];
			System.out.format("%5f%n",sum/10.0);

			System.out.print("\tRWR, straddle seeds: ");
			sum = 0.0;
			for(int r = 0; r < 10; r++) sum += straddle[r];
			System.out.format("%5f%n",sum/10.0);

			System.out.print("\tRWR, internal seeds, off-time: ");
			sum = 0.0;
			for(int r = 0; r < 10; r++) sum += offtime[r];
			System.out.format("%5f%n",sum/10.0);

			System.out.print("\tRWR, scatter seeds: ");
			sum = 0.0;
			for(int r = 0; r < 10; r++) sum += scatter[r];
			System.out.format("%5f%n",sum/10.0);

		}

	}
	
	/**
	 * Runs the non-temporal standardRWR from three vertex seeds over the time window 20 to 30 and
	 * sweeps the result, printing the conductance and vertex set found; only run 0 of one file
	 * group is processed.
	 */
	public static void test_new_RWR(){
		
		double alpha = 0.1;
		
		TGraph g = new TGraph();
		double[] conductance = new double[1];
		
		String[] fileList = {
				"intGapHard_series_0025"
		};
		int first_run = 0;
		int last_run = 0;
				
		for(String fileTemp : fileList){

			double[] burst = new double[last_run+1]; // Running record of burst conductances

			for(int run = first_run; run <= last_run; run++){

				// Import file
				String fileName = fileTemp + "_run" + String.format("%03d", run) + ".txt";
				g.importGraph(fileName, false, false, true);
				if(!g.verifyIntegrity()){
					System.exit(-1);
				}
				System.out.println(fileName);
				
				burst[run] = g.getBurstCond();
				System.out.println("\tBurst conductance = " + burst[run]);
				
				// Start from internal seeds
				TreeSet<Integer> seeds = new TreeSet<Integer>();
				seeds.add(982);
				seeds.add(990);
				seeds.add(996);
				
				// The window bounds are passed as 20 and 30; multiscale_driver calls this method
				// with the last seed time plus one as its second bound.
				TreeMap<Double,Integer> walkResult = g.standardRWR(seeds, alpha, false, true, 20, 30);
				TreeSet<Integer> result = g.standardSweeps(walkResult, conductance, true, 20, 30);
				System.out.println("\tSolution conductance = " + conductance[0]);
				System.out.println("\tSolution: " + result);
				
			}
		}

	}

	
	/**
	 * Times the temporal walk and sweep on seed sets that cover scale consecutive time steps. For
	 * each timeline length and run it generates ATTEMPTS seed sets, each one random vertex over a
	 * run of times, and then times all walks together. The milliseconds are summed per scale over
	 * the runs.
	 */
	public static void RWR_timings(){
		// Timings for RWR with seeds spanning various lengths of time

		String fileBase = "scalability_time_";
		int [] TLs = {100};// time span of each file group
		int ATTEMPTS = 10; // store how many seed trials to run
		int [] SCALES = {30}; // seed time spans to test
		int FIRST_RUN = 0;
		int LAST_RUN = 1;
		
		double alpha = 0.15;
		double beta = 0.2;
		double[] conductance = new double[1];
		
		Random rg = new Random();
		
		TGraph g = new TGraph();
		
		// Loop over various file groups
		for(int tl : TLs){
			String curFile = fileBase + String.format("%04d",tl);

			// Indexed by scale value, so the array length comes from the last entry of SCALES,
			// which must be the largest.
			long[] results = new long[SCALES[SCALES.length-1]+1];
			
			
			for(int run = FIRST_RUN; run <= LAST_RUN; run++){
				String fileName = curFile + "_run" + String.format("%03d",run) + ".txt";
				System.out.println(fileName);
				// Unlike most imports in this class, this call passes three arguments.
				g.importGraph(fileName, false, true);
				for(int scale : SCALES){
					// Precompute seeds for this scale
					System.out.println("\tGenerating seeds");
					ArrayList<TreeSet<TemporalNode>> seeds = new ArrayList<TreeSet<TemporalNode>>(ATTEMPTS);
					for(int seedIdx = 0; seedIdx < ATTEMPTS; seedIdx++){
						TreeSet<TemporalNode> ts = new TreeSet<TemporalNode>();
						// Vertex drawn uniformly from 0 up to the largest id.
						int v = rg.nextInt(g.vertexSet().last()+1);
						int st = g.minTime();
						// Keeps the seed times inside the timeline when possible. With minTime 0,
						// maxTime 99 and scale 30, nextInt(69) gives starts 0..68, so the last
						// seed time is at most 97; when scale is not below the span, every seed
						// starts at minTime.
						if(scale < g.maxTime()-g.minTime()){
							st += rg.nextInt(g.maxTime() - g.minTime() - scale);
						}
						for(int j = 0; j < scale; j++){
							int t = st + j;
							TemporalNode tn = new TemporalNode(t,v);
							ts.add(tn);
						}
						seeds.add(ts);
					}
					
					// Seed generation happens before the clock starts, so only the walks and
					// sweeps are timed.
					Instant startTime = Instant.now();
					for(int seedIdx = 0; seedIdx < ATTEMPTS; seedIdx++){
						System.out.println("\tWalk " + seedIdx);
						TreeMap<Double,TemporalNode> tempMap = g.temporalRWRBeta(seeds.get(seedIdx), alpha, beta, false, true, true);
						g.AndersenSwipes(tempMap, conductance, true, fileName, 0, false);
					}
					Duration d = Duration.between(startTime, Instant.now());
					results[scale] += d.toMillis();

				}
			}
			System.out.println("Timeline = " + tl);
			for(int scale : SCALES){
				System.out.println("\tScale " + scale + ": " + results[scale]);
			}
			System.out.println();
		}

	} // End of RWR_timings method
	
	/**
	 * Hashes each run num_hashes times per partition count. For every multi-node bin, up to and
	 * including the first one that touches the burst, it starts a temporal walk from the bin and
	 * sweeps it, printing the conductance, the hash score, the bin and the swept set. A histogram
	 * of bin sizes is also kept.
	 */
	public static void try_everything(){
		
		TGraph g = new TGraph();
		String[] fileList = {
				"moreVertices_fixedBurst_time_0025",
				"moreVertices_fixedBurst_time_0050",
				"moreVertices_fixedBurst_time_0075",
				"moreVertices_fixedBurst_time_0100",
				"moreVertices_fixedBurst_time_0125",
				"moreVertices_fixedBurst_time_0150"
		};
		int first_run = 0;
		int last_run = 0;
		
		int num_hashes = 5; // Repetitions for one pivot count

		int bands = 7;
		int rows = 8;
		
		int[] partitions = {5,15,25,35};
		
		int MAX_BINS = 2000; // Limit number of bins to go through before moving to another hash generator
		
		for(int timebits : partitions){

			System.out.println("-=-=-=-=-=- Begin " + timebits + " pivots -=-=-=-=-=-=-=-=-"); 

			for(String fileTemp : fileList){

				double hashtime = 0;
				TreeMap<Integer,Integer> distribution = new TreeMap<Integer,Integer>();
				
				// Run through file group
				for(int run = first_run; run <= last_run; run++){

					// Import file
					String fileName = fileTemp + "_run" + String.format("%03d", run) + ".txt";
					g.importGraph(fileName, false, true);
					if(!g.verifyIntegrity()){
						System.exit(-1);
					}
					System.out.println(fileName);

					int big = g.vertexSet().last(); // Largest vertex id

					// Information on planted burst for this given temporal graph
					TreeSet<Integer> burst = g.getBurstNodes();
					int b1 = g.getBurstStart();
					int b2 = g.getBurstStop();

					for(int attempt = 0; attempt < num_hashes; attempt++){
						// Hash graph with a fresh hasher
						Instant start = Instant.now();

						TemporalWeightedMinhashGadget hasher = new TemporalWeightedMinhashGadget(big+1, bands, rows, timebits, b2-b1);
						TreeMap<Double,TreeSet<TemporalNode>> hashResult = hasher.performHashing(g);

						Duration dur = Duration.between(start, Instant.now());
						hashtime += dur.toNanos() / 1e9;

						if(hashResult != null && !hashResult.isEmpty()) {
							// Walk the bins from the highest score down

							Double score = hashResult.lastKey();
							boolean found = false;
							int counter = 0;

							// Unlike test_hash_first_bin, the cap is in the loop condition; as
							// there, singletons do not advance counter.
							while(score != null && counter < MAX_BINS){									
								TreeSet<TemporalNode> bin = hashResult.get(score);

								if(bin.size() > 1){
									counter++;
									
									// Record distribution
									int x = distribution.containsKey(bin.size()) ? distribution.get(bin.size()) : 0;
									distribution.put(bin.size(), x+1);
									
									if(!found){
										// The bin itself is the seed set of the walk.
										TreeMap<Double,TemporalNode> tempMap = g.temporalRWRBeta(bin, 0.15, 0.15, false, true, true);
										double[] conductance = new double[1];
										TreeSet<TemporalNode> swipeResult = g.AndersenSwipes(tempMap, conductance, true);
										
										System.out.println("\t" + conductance[0] + "\t" + score + "\t" + bin);
										System.out.println("\t" + swipeResult.size() + ":\t" + swipeResult);
										
										// The burst check runs after the walk, so the first
										// burst-touching bin is also walked and printed before
										// found is set.
										for(TemporalNode tn : bin){
											if(burst.contains(tn.getNode())){
												if(b1 <= tn.getTime() && tn.getTime() < b2){
													System.out.println("\tBurst bin found: " + counter);

													found = true;
													break;
												}
											}
										}
									}
								}
								score = hashResult.lowerKey(score);
							}
							if(!found) System.out.println("NO BURST BIN FOUND.");
						}
					}
				} // End of run

				System.out.println("File group: " + fileTemp);
				System.out.println("\tTotal time: " + hashtime);
				System.out.println("\tDistribution: ");
				System.out.println("\t\t" + distribution);

			} // End of file group

			System.out.println("-=-=-=-=-=- End " + timebits + " pivots -=-=-=-=-=-=-=-=-"); 
			System.out.println();
		} // End of timebits iterations

	} // End of try_everything method	
	
	/**
	 * Over a grid of bands, rows and pivot counts, hashes each run with fresh gadgets and sorts
	 * every burst-touching multi-node bin into three groups. A bin is full if all its nodes are
	 * inside the burst. It is partial otherwise, and half when at least half its nodes are inside.
	 * The totals are printed per file group.
	 */
	public static void false_positive_experiment(){

		TGraph g = new TGraph();
		
		String[] fileList = {
				"intWeightDifficult2_04000",
				"intWeightDifficult2_06000",
				"intWeightDifficult2_08000",
				};
		int first_run = 0;
		int last_run = 9;

		int num_hashes = 2; // Repetitions for one pivot count

		int[] bandlist = {
				7
		};
		int[] rowlist = {
				8
		};
		int[] pivotlist = {
				5,10,20,40
		};
		
		for(int bands : bandlist){
			for(int rows : rowlist){
				for(int timebits : pivotlist){
					System.out.println("Bands, Rows, Timebits = " + bands + ", " + rows + ", " + timebits);
					
					for(String fileTemp : fileList){
						double hashtime = 0;

						int all_partial = 0;
						int all_full = 0;
						int all_half = 0;
						// Counts multi-node bins over all runs and attempts of the file group,
						// whether or not they touch the burst.
						int full_counter = 0;
						
						for(int run = first_run; run <= last_run; run++){

							String fileName = fileTemp + "_run" + String.format("%03d", run) + ".txt";
							g.importGraph(fileName, false, true);
							if(!g.verifyIntegrity()){
								System.exit(-1);
							}
							System.out.println(fileName);

							int big = g.vertexSet().last(); // Largest vertex id

							// Information on planted burst for this given temporal graph
							TreeSet<Integer> burst = g.getBurstNodes();
							int b1 = g.getBurstStart();
							int b2 = g.getBurstStop();

							// Repetitions of hashing						
							for(int attempt = 0; attempt < num_hashes; attempt++){
								// Hash graph with a fresh hasher

								Instant start = Instant.now();

								TemporalWeightedMinhashGadget hasher = new TemporalWeightedMinhashGadget(big+1, bands, rows, timebits, b2 - b1);
								TreeMap<Double,TreeSet<TemporalNode>> hashResult = hasher.performHashing(g);

								Duration dur = Duration.between(start, Instant.now());
								hashtime += dur.toNanos() / 1e9;

								if(hashResult != null && !hashResult.isEmpty()) {

									Double score = hashResult.lastKey();
									boolean found = false;
									int counter = 0;

									while(score != null){									
										TreeSet<TemporalNode> bin = hashResult.get(score);

										if(bin.size() > 1){
											counter++;
											full_counter++;

											int inside = 0;
											// Look for overlap with burst
											for(TemporalNode tn : bin){
												if(burst.contains(tn.getNode())){
													if(b1 <= tn.getTime() && tn.getTime() < b2){
														if(!found){
															System.out.println("\tBurst bin found: " + counter);
															found = true;
														}
														inside++;
													}
												}
											}
											
											// Bins with no inside node are neither printed nor
											// classified.
											if(inside > 0){
												System.out.println("\t\t" + bin);
												if(inside < bin.size()){
													all_partial++;
													// Half matches are a subset of partial matches.
													// Example: 3 inside in a 5-node bin is partial, and
													// 2 * 3 = 6 >= 5 also makes it half.
													if(2*inside >= bin.size()) all_half++;
												}
												else all_full++;
											}
										}

										score = hashResult.lowerKey(score);
									}

									if(!found) System.out.println("NO BURST BIN FOUND.");

								}
							}
						}
						
						System.out.println("File group: " + fileTemp);
						System.out.println("\tTotal time: " + hashtime);
						System.out.println("\tTotal bins: " + full_counter);
						System.out.println("\tPartial matches: " + all_partial);
						System.out.println("\tHalf matches: " + all_half);
						System.out.println("\tFull matches: " + all_full);

					} // End of file groups
				}// End of pivotlist					
			}// End of rowlist
		} // End of bandlist

	} // End of false_positive_experiment method
	
	/**
	 * Computes pruning bounds for each run with PruneRunner and prints the time steps that no
	 * length-10 interval with a bound below the burst's interval conductance covers. It then runs
	 * the same hashing and burst-matching tally as false_positive_experiment, without printing the
	 * bins.
	 */
	public static void pruning_hashing_experiment(){
		
		TGraph g = new TGraph();
		String[] fileList = {
				"intWeightDifficult2_04000",
				"intWeightDifficult2_06000",
				"intWeightDifficult2_08000",
				"scalability_time_0050",
				"scalability_time_0100",
				"scalability_time_0200",
				"scalability_time_0500",
				"scalability_time_1000"
		};
		boolean oneBasedTime = false;
		int first_run = 0;
		int last_run = 5;

		int num_hashes = 1; // Repetitions for one pivot count

		int[] bandlist = {
				4
		};
		int[] rowlist = {
				8
		};
		int[] pivotlist = {
				20
		};


		for(int bands : bandlist){
			for(int rows : rowlist){
				for(int timebits : pivotlist){
					System.out.println("Bands, Rows, Timebits = " + bands + ", " + rows + ", " + timebits);

					for(String fileTemp : fileList){
						double hashtime = 0;
						double prunetime = 0;

						int all_partial = 0;
						int all_full = 0;
						int all_half = 0;
						int full_counter = 0;

						for(int run = first_run; run <= last_run; run++){

							String fileName = fileTemp + "_run" + String.format("%03d", run) + ".txt";
							g.importGraph(fileName, false, true);
							if(!g.verifyIntegrity()){
								System.exit(-1);
							}
							System.out.println(fileName);

							int big = g.vertexSet().last(); // Largest vertex id

							// Information on planted burst for this given temporal graph
							TreeSet<Integer> burst = g.getBurstNodes();
							int b1 = g.getBurstStart();
							int b2 = g.getBurstStop();
							
							// The end is passed as b2-1, so this overload takes an inclusive end
							// time.
							double burstCond = g.getIntervalCond(burst, b1, b2-1);
							
							// Prepare pruning
							PruneRunner pr = new PruneRunner();
							Path basepath = FileSystems.getDefault().getPath("..","IO");
							// The graph file is loaded a second time, from the ../IO directory,
							// into PruneRunner's own structure.
							Prune plum = pr.loadFile(fileName, basepath, false, oneBasedTime);
							Instant pStart = Instant.now();
							// Allocated with endTime+1 rows and totalTime+1 columns; the method's
							// return value replaces this reference.
							double[][] compositeBounds = new double[plum.endTime+1][plum.totalTime+1];
							compositeBounds = pr.getCompositeBounds(plum, 1.0, compositeBounds);
							// prunetime sums bounding time over the runs of the group, so the
							// printed value is cumulative.
							prunetime += Duration.between(pStart, Instant.now()).toNanos() / 1e9;
							System.out.println("Bounding time: " + prunetime);
							boolean[] feasible = new boolean[plum.totalTime];
							for(int pos = 0; pos < feasible.length; pos++) feasible[pos] = false;
							// Check all [x,x+9] intervals
							for(int pos=0; pos < compositeBounds.length; pos++){
								// Each row is read as an interval start in column 0, an inclusive
								// end in column 1 and a bound in column 2; a difference of 9
								// selects intervals of exactly 10 time steps.
								if((int) compositeBounds[pos][1] - (int) compositeBounds[pos][0] == 9){ // 10-length interval
									// Only intervals whose bound is strictly below the burst's
									// conductance mark their times feasible; the times never
									// marked are the ones printed as pruned.
									if(compositeBounds[pos][2] < burstCond){ // whose bound is below the burst conductance
										for(int j = (int) compositeBounds[pos][0]; j <= (int) compositeBounds[pos][1]; j++){
											feasible[j] = true; // Mark every time in it as feasible
										}
									}
								}
							}
							System.out.print("Pruned:");
							for(int pos=0; pos < feasible.length; pos++){
								if(!feasible[pos]) System.out.print(" " + pos);
							}
							System.out.println();
							
							// Repetitions of hashing						
							for(int attempt = 0; attempt < num_hashes; attempt++){
								// Hash graph with a fresh hasher

								Instant start = Instant.now();

								TemporalWeightedMinhashGadget hasher = new TemporalWeightedMinhashGadget(big+1, bands, rows, timebits, b2 - b1);
								TreeMap<Double,TreeSet<TemporalNode>> hashResult = hasher.performHashing(g);

								Duration dur = Duration.between(start, Instant.now());
								hashtime += dur.toNanos() / 1e9;

								if(hashResult != null && !hashResult.isEmpty()) {

									Double score = hashResult.lastKey();
									boolean found = false;
									int counter = 0;

									while(score != null){									
										TreeSet<TemporalNode> bin = hashResult.get(score);

										if(bin.size() > 1){
											counter++;
											full_counter++;

											int inside = 0;
											// Look for overlap with burst
											for(TemporalNode tn : bin){
												if(burst.contains(tn.getNode())){
													if(b1 <= tn.getTime() && tn.getTime() < b2){
														if(!found){
															System.out.println("\tBurst bin found: " + counter);
															found = true;
														}
														inside++;
													}
												}
											}

											if(inside > 0){
												if(inside < bin.size()){
													all_partial++;
													if(2*inside >= bin.size()) all_half++;
												}
												else all_full++;
											}
										}

										score = hashResult.lowerKey(score);
									}

									if(!found) System.out.println("NO BURST BIN FOUND.");

								}
							}
						}

						System.out.println("File group: " + fileTemp);
						System.out.println("\tTotal time: " + hashtime);
						System.out.println("\tTotal bins: " + full_counter);
						System.out.println("\tPartial matches: " + all_partial);
						System.out.println("\tHalf matches: " + all_half);
						System.out.println("\tFull matches: " + all_full);

					} // End of file groups
				}// End of pivotlist					
			}// End of rowlist
		} // End of bandlist

	} // End of pruning_hashing_experiment method
				
	/**
	 * Finds low-conductance temporal communities across several time scales. It imports the graph
	 * and builds a RealPruneContainer from an initial conductance estimate. It then turns each
	 * unpruned duration into a pivot count and, for each count from largest to smallest, hashes
	 * the graph and walks the top BINS_TO_PROCESS bins. Each walk is temporal or standard as
	 * chosen by TEMPORAL_RW, and a sorted top-K list is kept. Every conductance found is fed back
	 * to the container so that later bins in pruned intervals can be skipped, and each pivot count
	 * writes a results file and a best-group file.
	 */
	public static void multiscale_driver(boolean USE_GROUPS, boolean TEMPORAL_RW){
		// Processes a fixed and known number of bins for each pivot count
		// ASSUMES standard file naming conventions!

		boolean USE_PRUNING = true;
		boolean DISPLAY_TIMINGS = true;
		
		boolean FULL_PRUNING = false;
		boolean KILL_AFTER_PRUNING = false; // Kill program after preprocessing

		// Number of best results kept and written per pivot count.
		int K = 10;
	
		// First conductance estimate handed to the prune container; it can only be improved by the
		// conductances found later.
		double estimate = 0.04; // Initial conductance estimate

		int bands = 4;
		int rows = 12;
		
		double alpha = 0.15;
		double beta = 0.2;

		// Each pivot count walks at most this many bins, counted by their position in score order,
		// skipped ones included.
		int BINS_TO_PROCESS = 20;
		
		boolean use_log_scales = true;
		// With log scales the durations tried are 2, 4, 8, ... below maxScale; otherwise every
		// duration from maxScale down to 2.
		int log_scale_multiplier = 2;
	
		TGraph g = new TGraph();
		String[] fileList = {"MilanNov06_hourly_ready_alld"};
		boolean synthetic = false;
		boolean oneBasedTime = false;
		int first_run = 1;
		int last_run = 1;
		
		for(int run = first_run; run <= last_run; run++){
			for(String fileName : fileList){

				// fileTemp keeps the base name, which is used to build the output file names.
				String fileTemp = fileName;
				if(synthetic){
					fileName = fileTemp + "_run" + String.format("%03d", run) + ".txt";
				}
				else{
					fileName = fileTemp + ".txt";
				}
				System.out.println(fileName);
			
				Instant overall_start = Instant.now(); 

				System.out.println("\t% Begin PHASR: " + Duration.between(overall_start, Instant.now()).getSeconds());
				System.out.println("\t%%% Begin import: " + Duration.between(overall_start, Instant.now()).getSeconds());

				g.importGraph(fileName, false, oneBasedTime, true);

				System.out.println("\t%%%%%% Finished loading: " + Duration.between(overall_start, Instant.now()).getSeconds());

				System.out.println("\t%%%%%% Finished verification: " + Duration.between(overall_start, Instant.now()).getSeconds());
				System.out.println("\t%%% Finished import: " + Duration.between(overall_start, Instant.now()).getSeconds());

				int big = g.vertexSet().last(); // Largest vertex id
				// Timeline length assuming times start at 0; it caps the hashing target below.
				int timeline = g.maxTime()+1;
				// Conductance of the planted burst, if any
				double burstCond = Double.POSITIVE_INFINITY;
				if(g.getNumBursts() > 0) burstCond = g.getBurstCond();		

				System.out.println("\t%%% Begin pruning: " + Duration.between(overall_start, Instant.now()).getSeconds());

				PruneContainer pc = new RealPruneContainer(g, timeline, fileName, oneBasedTime, estimate, USE_PRUNING, USE_GROUPS, KILL_AFTER_PRUNING);

				System.out.println("\t%%%%%% Finished precomputation: " + Duration.between(overall_start, Instant.now()).getSeconds());

				pc.improveEstimate(estimate); // This is the first setting of estimate and triggers improvement updates
				// Execute improvement updates so RNG doesn't have to consider pruned intervals
				pc.updatePruning();

				System.out.println("\t%%%%%%%%% Volume computation time: " + Prune.volTime.getSeconds());
				System.out.println("\t%%%%%%%%% Solver computation time: " + Prune.solveTime.getSeconds());
				System.out.println("\t%%%%%% Finished w/ PruneContainer: " + Duration.between(overall_start, Instant.now()).getSeconds());

				if(USE_GROUPS) pc.reportPruning("grouping_" + fileName);
				else pc.reportPruning("nogroups_" + fileName);

				// We can skip pivot counts that have only non-runnable durations
				System.out.println("\t%%%%%% Begin calculating pivots: " + Duration.between(overall_start, Instant.now()).getSeconds());

				TreeSet<Integer> possible_pivots = new TreeSet<Integer>();
				int maxScale = g.maxTime()+1;
				if(use_log_scales){
					// Each scale maps to 2*maxScale/scale pivots with integer division. With
					// maxScale 100, scales 2 through 64 give 100, 50, 25, 12, 6 and 3.
					for(int scale = log_scale_multiplier; scale < maxScale; scale *= log_scale_multiplier){
						if(pc.isPrunedDuration(scale-1)){ // Durations checked include *exclusive* end point
							continue;
						}
						// TreeSet removes repeats. In the linear branch, for example, every scale
						// from 67 to 100 gives 200/scale = 2, which is stored once.
						possible_pivots.add(2*maxScale/scale);
					}
				}
				else{
					for(int scale = maxScale; scale > 1; scale--){
						if(pc.isPrunedDuration(scale-1)){ // Durations checked include *exclusive* end point
							continue;
						}
						possible_pivots.add(2*maxScale/scale);
					}					
				}
				if(!pc.isPrunedDuration(maxScale-1)){ // Also add number of pivots that will hash on the full timeline
					// One pivot means the whole timeline is hashed as a single block.
					possible_pivots.add(1);
				}

				System.out.println("\t%%%%%% Finished calculating pivots: " + Duration.between(overall_start, Instant.now()).getSeconds());
				System.out.println("\t%%% Finished pruning: " + Duration.between(overall_start, Instant.now()).getSeconds());

				System.out.println("Max scale: " + maxScale);
				System.out.println("Possible pivots: " + possible_pivots);
				
				pc.printPruningStats();
								
				// The largest pivot counts, which match the shortest durations, are processed
				// first.
				for(int timebits : possible_pivots.descendingSet()){
					System.out.println("\tUsing " + timebits + " pivots.");

					Instant partitionStart = Instant.now();

					System.out.println("\t%%% Begin single-scale PHASR: " + Duration.between(overall_start, Instant.now()).getSeconds());
					
					// Defaults to standard output so the close check in the catch block can tell
					// whether the first file opened.
					PrintStream outfile = System.out;
					PrintStream groupfile = System.out;
					String results_modifier;
					if(TEMPORAL_RW){
						results_modifier = "";
					}
					else{
						results_modifier = "SRW2_";
					}
					String results_filename;
					if(synthetic) results_filename = results_modifier + fileTemp + String.format("_run%03d_%04dpivots.txt", run, timebits);
					else results_filename = results_modifier + fileTemp + String.format("_%04dpivots.txt", timebits);
					try {
						// Files go to ../IO/results and ../IO/best_group under the same name. If
						// only the first opens, it is closed and this pivot count is skipped.
						outfile = new PrintStream(FileSystems.getDefault().getPath("..","IO","results",results_filename).toFile());
						groupfile = new PrintStream(FileSystems.getDefault().getPath("..","IO","best_group",results_filename).toFile());
					}catch (IOException e){
						log.warning("multiscale_driver: Unable to open output files: " + results_filename);
						if(outfile != System.out) outfile.close();
						continue;
					}

					// Header for the K rows written per pivot count; the columns match the format
					// string at the end.
					outfile.format("bestCond,burstCond,binScore,binPosition,totalBins,bands,rows,timebits,alpha,beta,run,rank,execTime%n");

					// Target duration of twice the time span divided by the pivot count, capped at
					// timeline-1. Example: times 0..99 and 25 pivots give 2 * 100 / 25 = 8.
					int target =  2 * (g.maxTime()-g.minTime()+1)/timebits;
					if(target >= timeline) target = timeline-1;

					System.out.println("\t%%%%%% Begin hashing: " + Duration.between(overall_start, Instant.now()).getSeconds());

					TemporalWeightedMinhashGadget hasher = new TemporalWeightedMinhashGadget(big+1, bands, rows, timebits, target);
					System.out.println("\t%%%%%%%%% Finished RNG: " + Duration.between(overall_start, Instant.now()).getSeconds());

					TreeMap<Double,TreeSet<TemporalNode>> hashResult = hasher.performHashing(g, target, pc, TEMPORAL_RW);

					System.out.println("\t%%%%%% Finished hashing: " + Duration.between(overall_start, Instant.now()).getSeconds());
					
					// The results file then holds only its header line.
					if(hashResult.size() == 0){ // Nothing to walk: close the files
						System.out.println("\t\tNO HASHING BINS AT THIS SCALE.");
						outfile.close();
						groupfile.close();
					}
					else{
						System.out.println("\t%%%%%% Begin random walks: " + Duration.between(overall_start, Instant.now()).getSeconds());
						
						Double hashScore = hashResult.lastKey();

						// Top 10 results, best first
						ArrayList<Double> bestCond = new ArrayList<Double>(K);
						ArrayList<Double> bestCondHashScore = new ArrayList<Double>(K);						
						ArrayList<Integer> bestSetRank = new ArrayList<Integer>(K);
						ArrayList<TreeSet<Integer>> bestSet = new ArrayList<TreeSet<Integer>>(K);
						ArrayList<Integer[]> bestTimes = new ArrayList<Integer[]>(K);
						for(int slot=0; slot<K; slot++){
							bestCond.add(1.0);
							bestCondHashScore.add(0.0);
							bestSetRank.add(BINS_TO_PROCESS + 1);
							bestSet.add(new TreeSet<Integer>());
							bestTimes.add(new Integer[2]);
						}

						int counter = 0;

						System.out.println("\t%%%%%%%%% Finished RW setup: " + Duration.between(overall_start, Instant.now()).getSeconds());

						boolean pruningCheck = false;
						// counter counts every bin visited, skipped ones too, and serves as the
						// rank written to the output.
						while(hashScore != null && counter < BINS_TO_PROCESS){
							counter++;
							TreeSet<TemporalNode> seeds = hashResult.get(hashScore);

							// Have to check if any of the times in range are pruned
							boolean skip = false; // until otherwise specified
							// Disabled until improveEstimate first reports new pruning. After
							// that, each bin's distinct times are tested with a range taken from
							// the times of its first and last elements, and a single pruned time
							// skips the whole bin.
							if(pruningCheck){
								int range = seeds.last().getTime() - seeds.first().getTime();
								for(Integer time : TemporalNode.extractTimes(seeds)){
									if(pc.isPruned(time, range)){
										skip = true;
										log.info("Time " + time + ", range " + range + " causes pruning of bin: " + seeds);
										break;
									}
								}
							}

							if(!skip){
								// Set per bin, so a slot cannot take the vertex set or swept set
								// of a previous bin.
								TreeSet<Integer> verts = null; // HAVE to clear this
								Integer[] times;
								TreeSet<TemporalNode> swipeResult = null; // HAVE to clear this
								
								double[] conductance = new double[1];

								if(TEMPORAL_RW){
									TreeMap<Double,TemporalNode> tempMap = g.temporalRWRBeta(seeds, alpha, beta, false, true, true);
	
									swipeResult = g.AndersenSwipes(tempMap, conductance, true, fileName, counter, (counter == BINS_TO_PROCESS));
								}
								else{
									// The standard walk uses only the seed vertices, over the
									// window from the first seed time up to one past the last.
									TreeMap<Double,Integer> tempMap = g.standardRWR(
											TemporalNode.extractVertices(seeds), alpha, false, true, 
											seeds.first().getTime(), seeds.last().getTime()+1);
									verts = g.standardSweeps(tempMap, conductance, true, seeds.first().getTime(), seeds.last().getTime()+1);
								}

								// Inserts into the sorted top-K by shifting worse entries down one
								// slot, and the last entry falls off. Example with K = 4 and [0.1,
								// 0.3, 0.5, 0.8]: a new 0.2 moves 0.5 and 0.3 down and lands in
								// slot 1. Because the comparison is strict, an equal value goes
								// after existing ones.
								if(conductance[0] < bestCond.get(K-1)){
									// Step back through ArrayList until we find first conductance better than conductance[0]
									int p1 = K-1;
									while(p1 > 0 && conductance[0] < bestCond.get(p1-1)){
										bestCond.set(p1, bestCond.get(p1-1));
										bestCondHashScore.set(p1, bestCondHashScore.get(p1-1));
										bestSetRank.set(p1, bestSetRank.get(p1-1));
										bestSet.set(p1, bestSet.get(p1-1));
										bestTimes.set(p1, bestTimes.get(p1-1));
										p1--;
									}
									// A temporal result records the swept set's vertices and time
									// span; a standard result keeps the vertices from
									// standardSweeps and uses the seed bin's span.
									if(TEMPORAL_RW){
										verts = TemporalNode.extractVertices(swipeResult);
										times = TemporalNode.span(swipeResult);										
									}
									else{
										times = TemporalNode.span(seeds);
									}
									bestCond.set(p1, conductance[0]);
									bestCondHashScore.set(p1, hashScore);									
									bestSetRank.set(p1, counter);
									bestSet.set(p1, verts);
									bestTimes.set(p1, times);
								}
								// Every processed bin's conductance is offered, including those
								// that do not enter the top-K.
								if(pc.improveEstimate(conductance[0])){ // Tells us if any NEW intervals have been pruned
									pruningCheck = true; // Used in the [skip] check above
								}
							}

							hashScore = hashResult.lowerKey(hashScore);
						}								

						System.out.println("\t%%%%%% Finished random walks: " + Duration.between(overall_start, Instant.now()).getSeconds());
						System.out.println("\t%%%%%% Begin output: " + Duration.between(overall_start, Instant.now()).getSeconds());

						// Write bestSet to best_group file
						groupfile.println("Rank,Vertices,Time1,Time2,List");
						for(int slot=0; slot<K; slot++){
							// One row per slot: rank, number of vertices, the two span times and
							// the vertex list.
							groupfile.format("%d,%d,%d,%d,%s%n",slot,bestSet.get(slot).size(),bestTimes.get(slot)[0],bestTimes.get(slot)[1],bestSet.get(slot).toString());
						}
						
						// Whole seconds for this pivot count, covering output setup, hashing and
						// all walks; the same value is repeated on every row.
						long partitionTime = Duration.between(partitionStart, Instant.now()).getSeconds();
						for(int slot=0; slot<K; slot++){						
							outfile.format("%.10f,%.10f,%10f,%d,%d,%d,%d,%d,%.3f,%.3f,%d,%d,%d%n",
									bestCond.get(slot),burstCond,bestCondHashScore.get(slot),bestSetRank.get(slot),counter,
									bands,rows,timebits,alpha,beta,run,slot,partitionTime);
						}
	
						outfile.close();
						groupfile.close();
						
						System.out.println("\t\t%%%%%% Finished output: " + Duration.between(overall_start, Instant.now()).getSeconds());					
							
						System.out.println("\tCompleted " + timebits + " pivots.");
					}

				} // End of timebits loop
				System.out.println("\t% End PHASR: " + Duration.between(overall_start, Instant.now()).getSeconds());
				
				long overallTime = Duration.between(overall_start, Instant.now()).getSeconds();
				System.out.println(fileName + " - Total execution time: " + overallTime + " seconds.");
				System.out.println();
			} // End of fileList loop
		} // End of run loop

	} // End of multiscale_driver

	/**
	 * Builds a log-transformed, thresholded copy of an imported graph, trims it with trimToGTCC
	 * and prints its statistics. It exports the copy only if checkConnectivity passes, then prints
	 * the map returned by the trim as value : key pairs.
	 */
	public static void logConverter(){
		TGraph oldtg = new TGraph();
		oldtg.importGraph("GDELT_multiyear_weekly.txt", false, true);
		TGraph newtg = new TGraph();
		newtg.logAndThreshold(oldtg, 5.0);
		TreeMap<Integer,Integer> vMap = newtg.trimToGTCC();
		newtg.printGraphStats();
		if(newtg.checkConnectivity(true)){
			newtg.exportGraph("GDELT_multiyear_weeklyLog.txt", true);
		}
		else System.out.println("Houston, we have a problem.");
		System.out.println("New map: ");
		for(Integer v : vMap.keySet()){
			System.out.println(vMap.get(v) + " : " + v);
		}
	}

	/**
	 * Builds a binary, thresholded copy of the imported graph at level 1.0 and exports it without
	 * any connectivity check.
	 */
	public static void binaryConverter(){
		TGraph oldtg = new TGraph();
		oldtg.importGraph("GDELT_multiyear_weekly.txt", false, true);
		TGraph newtg = new TGraph();
		newtg.binaryAndThreshold(oldtg, 1.0);
		newtg.exportGraph("GDELT_multiyear_weeklyBinary.txt", true);
	}

	/**
	 * Loads a graph through PruneRunner from ../IO and runs its precompute step into a fixed 100
	 * by 100 bounds array, printing only the load time.
	 */
	public static void get_eigs(){
		
		Path basepath = FileSystems.getDefault().getPath("..","IO");
		String filename = "MilanNov06_hourly_ready_alld.txt"; // Add on .txt!
		boolean oneBasedTime = false;
		double[][] bounds = new double[100][100];
		
		Instant mark = Instant.now();
		System.out.println("Begin loading: " + mark);

		PruneRunner pr = new PruneRunner();
		Prune p = pr.loadFile(filename, basepath, false, oneBasedTime);
		
		System.out.println("\tDone loading, total time " + Duration.between(mark, Instant.now()).getSeconds() + " seconds.");

		pr.precompute(p, bounds, true);
		
	} // End of get_eigs
	
	/**
	 * Imports a graph, trims it with trimToGTCC, applies converter_hack and exports the result
	 * under a new name.
	 */
	public static void trimTG(){
		
		TGraph tg = new TGraph();
		tg.importGraph("MilanNov01_hourly.txt", false, true);
		tg.trimToGTCC();
		tg.converter_hack();
		tg.exportGraph("MilanNov01_hourly_trimmed.txt", true);
		
	}
	
	/**
	 * Streams a comma-separated edge list and groups vertices into connected components with a
	 * list of sets, scanning every set for each edge. The header line and lines whose first two
	 * fields do not parse as integers are skipped. With trim set, the edges with both ends in the
	 * largest component are written, after the header, to a file with the suffix _CC.
	 */
	public static void connectivity_check(boolean trim){
		
		String filename = "../IO/new_graph/MilanNov01_hourly";
		Scanner sc = null;
		try{
			sc = new Scanner(new File(filename + ".txt"));
		}
		catch(Exception e){
			System.err.println("Doom.");
			return;
		}
		sc.nextLine(); // header line
		
		// Create buckets
		ArrayList<LinkedHashSet<Integer>> buckets = new ArrayList<LinkedHashSet<Integer>>();
		
		long linecount = 0;
		while(sc.hasNextLine()){
			linecount++;
			// Prints progress every million lines.
			if(linecount % 1000000 == 0){
				System.out.println("Processed " + linecount + " lines.");				
			}
			String line = sc.nextLine();
			String[] parts = line.split(",");
			Integer v1;
			Integer v2;
			try{
				v1 = Integer.parseInt(parts[0]);
				v2 = Integer.parseInt(parts[1]);
			}
			catch(Exception e){
				continue;
			}

			int b1 = -1;
			int b2 = -1;
			// Check current buckets
			for(int i = 0; i < buckets.size(); i++){
				if(buckets.get(i).contains(v1)){
					b1 = i;
				}
				if(buckets.get(i).contains(v2)){
					b2 = i;
				}
			}
			
			// Four cases: neither endpoint is known, so a new set is made; one is known, so the
			// other joins its set; both are in different sets, so they merge; both are in the same
			// set, so nothing changes.
			if(b1 == -1){
				if(b2 == -1){
					// Add new bucket containing both vertices
					LinkedHashSet<Integer> nb = new LinkedHashSet<Integer>();
					nb.add(v1);
					nb.add(v2);
					buckets.add(nb);
				}
				else{
					// Add v1 to b2's bucket
					buckets.get(b2).add(v1);
				}
			}
			else if(b2 == -1){
				// Add v2 to b1's bucket
				buckets.get(b1).add(v2);
			}
			else if(b1 != b2){
				// Combine buckets b1,b2 and remove b2
				buckets.get(b1).addAll(buckets.get(b2));
				// b2 is an int, so this removes by index. Later indices shift down by one, which
				// is harmless because the next edge rescans from the start.
				buckets.remove(b2);				
			}
		}
		
		sc.close();
		
		System.out.println("Total number of CCs: " + buckets.size());
		System.out.print("\tSizes:");
		for(LinkedHashSet<Integer> b : buckets){
			System.out.print(" " + b.size());
		}
		System.out.println();
		
		if(trim){
			LinkedHashSet<Integer> biggest = new LinkedHashSet<Integer>();
			for(LinkedHashSet<Integer> b : buckets){
				// The strict comparison keeps the first of several equally large components.
				if(b.size() > biggest.size()){
					biggest = b;
				}
			}
			
			PrintWriter pw = null;
			try {
				sc = new Scanner(new File(filename + ".txt"));
				pw = new PrintWriter(filename + "_CC.txt");
			}
			catch (Exception e){
				System.err.println("Doom.");
				return;
			}
			// Copies the header line so the trimmed file keeps the input's format.
			pw.println(sc.nextLine());
			
			while(sc.hasNextLine()){
				String line = sc.nextLine();
				String[] parts = line.split(",");
				Integer v1;
				Integer v2;
				try{
					v1 = Integer.parseInt(parts[0]);
					v2 = Integer.parseInt(parts[1]);
				}
				catch(Exception e){
					continue;
				}
				
				if(biggest.contains(v1)){
					if(biggest.contains(v2)){
						pw.println(line);
					}
				}
			}
			
			sc.close();
			pw.close();
		}
		
	}
	
	/**
	 * For each file group, reads community lines of a time pair and a vertex list and computes
	 * each community's interval and temporal conductance on the matching graph. It writes the
	 * lines with the smallest of each to an output file; lines that fail to parse are echoed to
	 * standard error and skipped.
	 */
	public static void Lmetric_community_analyzer(){		
		// Input file: TG
		// Output file: best communities by conductance
		
		String[] fileList = {
				"speed_squared_last1kt_time400"
		};
		boolean oneBasedTime = true;

		for(String filebase : fileList){
			String tgfilename = filebase + ".txt";
			// Community and answer files live under ../IO/comms, while the graph is imported by
			// its bare file name.
			String commfilename = "../IO/comms/" + filebase + "_Lmetric.txt";
			String ansfilename = "../IO/comms/" + filebase + "_Lmetric_best.txt";

			TGraph tg = new TGraph();
			tg.importGraph(tgfilename, false, oneBasedTime, false);

			Scanner sc = null;
			PrintWriter pw = null;
			try {
				sc = new Scanner(new File(commfilename));
				pw = new PrintWriter(ansfilename);
			}
			catch (Exception e){
				System.err.println("Couldn't find Lmetric community file.");
				if(sc != null) sc.close();
				// A failure to open either file ends the whole method, so any later file groups
				// are not processed.
				return;
			}
			// Starting at the largest double lets the first parsed community become the initial
			// best for both measures.
			double smIntCond = Double.MAX_VALUE;
			String smIntCondComm = "";
			double smTempCond = Double.MAX_VALUE;
			String smTempCondComm = "";

			System.out.println("Loaded.");
			int linecount = 0;

			while(sc.hasNextLine()){
				linecount++;
				if(linecount % 10000 == 0) System.out.println("Processed " + linecount + " lines.");

				String line = sc.nextLine();
				String[] s1 = line.split("\\["); //0: "(..."; 1: time; 2: nodes; 3: \n
				// Removes closing brackets, then splits on commas and reads the start time and end
				// time from the first two pieces.
				String times = s1[1].replaceAll("\\]","");
				// Removes all brackets from the vertex part, which is then split on a comma
				// followed by a space.
				String nodes = s1[2].replaceAll("[\\[\\]]","");
				String[] t1 = times.split(","); //0:Tmin; 1:Tmax
				String[] n1 = nodes.split(", "); //0:n1;1:n2;...;
				int startTime = 0;
				int endTime = 0;
				LinkedHashSet<Integer> verts = new LinkedHashSet<Integer>();
				try{
					startTime = Integer.parseInt(t1[0]);
					endTime = Integer.parseInt(t1[1]);
					for(String n : n1){
						verts.add(Integer.parseInt(n));
					}
				} catch (NumberFormatException exc){
					System.err.println("Dammit.");
					System.err.println(line);
					System.err.println(times);
					System.err.println(nodes);
					continue;
				}

				double intCond = tg.getIntervalCond(verts, startTime, endTime);
				double tempCond = tg.getTemporalCond(verts, startTime, endTime);
				// The comparisons are strict, so ties keep the earlier line in the file.
				if(intCond < smIntCond){
					smIntCond = intCond;
					smIntCondComm = line;
				}
				if(tempCond < smTempCond){
					smTempCond = tempCond;
					smTempCondComm = line;
				}
			}				

			sc.close();

			pw.println("Best interval conductance: " + smIntCond);
			pw.println("\t" + smIntCondComm);
			pw.println("Best temporal conductance: " + smTempCond);
			pw.println("\t" + smTempCondComm);

			pw.close();
			System.out.println(filebase + " ... done.");
		}

	}
	
	/**
	 * Prints the interval conductance of the single vertex 2300 over times 1 to 29, then hands
	 * control to TGraph's graphExplorer.
	 */
	public static void condTest(){
		
		String filename = "network_traffic_bigGCC_time30.txt";
		TGraph tg = new TGraph();
		tg.importGraph(filename, false, false, true);

		TreeSet<Integer> nodes = new TreeSet<Integer>();
		nodes.add(2300);
		
		System.out.println("Conductance of single node 2300: " + tg.getIntervalCond(nodes, 1, 29));
		tg.graphExplorer();
		
	}
	
	/**
	 * Sets up the shared logger and runs only condTest; the other experiments are reached only by
	 * changing this method.
	 */
	public static void main(String[] args){

		log = Logger.getGlobal();
		// Level.ALL lets the global logger accept info messages such as the pruned-bin notices in
		// multiscale_driver.
		log.setLevel(Level.ALL);

		condTest();
		
		System.out.println("ComponentTester - end of line.");

	}

}
