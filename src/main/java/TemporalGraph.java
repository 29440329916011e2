import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Scanner;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Handle ArrayLists for setting up graph!
 * 
 * All time arithmetic is done in terms of fraction of days; So 3.25 means 6 AM on day 3. 
 * Time 1 corresponds to midnight between day 1 and day 2.
 */
public class TemporalGraph {

	// Adjacency lists are stored in symmetric format: an edge u,v with a timestamp
	// t1 will be stored in (u,v) and in (v,u).
	// The timeList is indexed by node, then by time, and is also stored in both directions.
	// All three lists may be modified simultaneously.

	// Step used to move a timestamp past an already occupied slot.
	private static final double GAPBUMP = 1e-08;

	// Number of vertices in the graph.
	private int NV = 1000;
	/**
	 * Times are in days, and generators place interactions in [MINTIME, MAXTIME).
	 */
	private double MINTIME = 0;
	private double MAXTIME = 100;

	// Various random number seeds. RANDSEED is optionally used in Monte-Carlo simulations,
	// while GRAPHSEED is used in generating the graph.
	private long GRAPHSEED;
	/**
	 * Used only by the Monte-Carlo samplers. resetRandGen replays their draws.
	 */
	private long RANDSEED;
	/**
	 * Within this class the flag is only stored, exported and imported.
	 */
	private boolean LOG_BY_DEFAULT = false;
	
	// Random number generators. Seeded automatically by default when constructing a TemporalGraph,
	// but defining synthetic graphs will trigger seeding using recorded GRAPHSEED.
	private Random graphRand;
	/**
	 * Keeping sampling on its own generator leaves graph construction on graphRand's sequence
	 * undisturbed.
	 */
	private Random randGen;
	
	// Used for scaling conductance by the duration of a time window.
	public double TEMPORAL_SCALING_EXPONENT = 1.0/3.0;
	
	// Weight charged per node, per neighbor, in the default volume.
	public static final double DEFAULT_EDGE_WEIGHT = 0.001;
	
	// Default volume of the graph, see calcDefaultWeight().
	private double DEFAULT_VOLUME = 0.0;
	
	// Total number of adjacency entries in the underlying graph (each edge counted from both ends).
	private long UNDERLYING_EDGES = 0L;

	/* Adjacency lists indexed by: node1 --> node2 -->{times}. */
	private TreeMap<Integer, TreeMap<Integer, TreeSet<Double>>> adjList;

	// Node as primary key. Second map is time --> neighbor
	private TreeMap<Integer, TreeMap<Double, Integer>> timeList;

	// Interaction list indexed by time. Maps time --> {node1, node2}.
	private TreeMap<Double, TreeSet<Integer>> intList;

	// Burst nodes and a start/stop time.
	private TreeSet<Integer> burstNodes;
	/**
	 * These are boxed and stay null until setBurst or importGraph runs. The getters unbox them and
	 * then throw NullPointerException.
	 */
	private Double burstStart;
	private Double burstStop;

	/**
	 * Null constructor: Sets up seeds for random generators but doesn't actually do anything else.
	 */
	TemporalGraph() {
		// Seed random generators.
		randGen = new Random();
		// Both seeds are drawn and recorded, then the generators are rebuilt from them, so a run
		// can be replayed from getGraphSeed and getRandSeed.
		GRAPHSEED = randGen.nextLong();
		RANDSEED = randGen.nextLong();
		graphRand = new Random(GRAPHSEED);
		randGen = new Random(RANDSEED);
	}
	
	/**
	 * Sets the log-by-default flag.
	 * @param log
	 */
	TemporalGraph(boolean log) {
		this();
		LOG_BY_DEFAULT = log;
	}
	
	/**
	 * Constructor explicitly saying how many nodes the graph should have, and some timestamps related
	 * to synthetic graph creation.
	 * @param numV
	 * @param t1
	 * @param t2
	 */
	TemporalGraph(int numV, double t1, double t2, boolean log) {
		this(log);
		NV = numV;
		MINTIME = t1;
		MAXTIME = t2;
	}

	/**
	 * Constructor explicitly describing all features related to synthetic graph creation:
	 * how many nodes, timestamp range, starting random generator seeds, etc.
	 * @param numV
	 * @param t1
	 * @param t2
	 * @param gs
	 * @param rs
	 */
	TemporalGraph(int numV, double t1, double t2, boolean log, long gs, long rs) {
		// This constructor does not call this(), so every seed and generator is set here directly.
		NV = numV;
		MINTIME = t1;
		MAXTIME = t2;
		LOG_BY_DEFAULT = log;
		GRAPHSEED = gs;
		RANDSEED = rs;
		graphRand = new Random(GRAPHSEED);
		randGen = new Random(RANDSEED);
	}

	/**
	 * Prepare to construct a TemporalGraph from imported ArrayList data. At least three arrays are needed:
	 * one containing "from" nodes, one containing "to" nodes, and an array of timestamps associated with
	 * those from/to pairs. Edges will be double-stored everywhere to account for conceptually undirected
	 * edges. This means there's a small amount of duplication of doubles in the timeList structure.
	 *
	 * Any two nodes may have multiple interactions in the same time window.  However, any given
	 * time may only have a single interaction; attempting to import a graph with duplication at the
	 * time level will result in an exception.
	 *
	 * @param v1
	 * @param v2
	 * @param t
	 */
	TemporalGraph(ArrayList<Integer> v1, ArrayList<Integer> v2, ArrayList<Double> t) {
		this();
		System.out.println("Begin constructor");
		if (v1.size() != v2.size() || v2.size() != t.size()) {
			throw new IllegalArgumentException( "TemporalGraph creation: ArrayList sizes must all match!" );
		}
		// NV counts distinct ids, so ids need not be contiguous in this constructor.
		TreeSet<Integer> vertices = new TreeSet<Integer>(v1);
		vertices.addAll(v2);
		NV = vertices.size();
		TreeSet<Double> times = new TreeSet<Double>(t);
		// Empty input lists throw NoSuchElementException here.
		MINTIME = times.first();
		
		// Push MAXTIME just past the last timestamp so that the last interaction
		// falls inside half-open time ranges.
		MAXTIME = times.last() + GAPBUMP;
		
		adjList = new TreeMap<Integer, TreeMap<Integer, TreeSet<Double>>>();
		timeList = new TreeMap<Integer, TreeMap<Double, Integer>>();
		intList = new TreeMap<Double, TreeSet<Integer>>();
		// Set up components of adjList and timeList with empty lists.
		System.out.println("First loop");
		for (Integer v: vertices) {
			TreeMap<Integer, TreeSet<Double>> map1 = new TreeMap<Integer, TreeSet<Double>>();
			TreeMap<Double, Integer> map2 = new TreeMap<Double, Integer>();			
			adjList.put(v, map1);
			timeList.put(v, map2);
		}
		// Main loop for populating adjList and timeList.
		System.out.println("Main loop");
		for (int i = 0; i < v1.size(); i++) {
			// Read three values, create any components that don't already exist, and store
			// edge in both directions.
			Integer source = v1.get(i);
			Integer target = v2.get(i);
			Double time = t.get(i);
			
			// Add timestamp to intList.
			TreeSet<Integer> vlist = new TreeSet<Integer>();
			vlist.add(source);
			vlist.add(target);
			intList.put(time,vlist);
			
			TreeMap<Integer,TreeSet<Double>> map1 = adjList.get(source);
			TreeMap<Integer,TreeSet<Double>> map2 = adjList.get(target);
			if (map1.containsKey(target)) {
				TreeSet<Double> set1 = map1.get(target);
				TreeSet<Double> set2 = map2.get(source);
				set1.add(time);
				set2.add(time);
			} else {
				TreeSet<Double> set1 = new TreeSet<Double>();
				TreeSet<Double> set2 = new TreeSet<Double>();
				set1.add(time);
				set2.add(time);
				map1.put(target,set1);
				map2.put(source,set2);
			}
			
			TreeMap<Double,Integer> map3 = timeList.get(source);
			TreeMap<Double,Integer> map4 = timeList.get(target);
			// A time already recorded on either endpoint is rejected.
			if (map3.containsKey(time) || map4.containsKey(time)) {
				throw new IllegalArgumentException( "TemporalGraph: Duplicate times detected!" );
			} else {
				map3.put(time,target);
				map4.put(time,source);
			} 
			
			// Full verification runs after every row, so import work grows with the square of the
			// row count.
			if (! verifyDataStructures()) {
				// We should never get here, since it's impossible to make errors at this point.
				throw new IllegalArgumentException( "TemporalGraph: Error in arguments. This should be impossible." );
			}
			if (i % 1000 == 999) {
				System.out.println("Completed " + (i+1) + " interactions.");
			}
		}
		calcDefaultWeight();
	}
	
	
	/**
	 * Import from ArrayLists, with logging option.
	 * @param log
	 * @param v1
	 * @param v2
	 * @param t
	 */
	TemporalGraph(boolean log, ArrayList<Integer> v1, ArrayList<Integer> v2, ArrayList<Double> t) {
		this(v1,v2,t);
		LOG_BY_DEFAULT = log;
	}
	
	/**
	 * Import from ArrayLists with user-specified timestamps.
	 * @param v1
	 * @param v2
	 * @param t
	 * @param t1
	 * @param t2
	 */
	TemporalGraph(ArrayList<Integer> v1, ArrayList<Integer> v2, ArrayList<Double> t, double t1, double t2) {
		// The explicit range replaces the one derived from the data, after the default weight has
		// been computed.
		this(v1,v2,t);
		MINTIME = t1;
		MAXTIME = t2;
	}
	
	/**
	 * Import from ArrayLists with user-specified timestamps and logging option.
	 * @param log
	 * @param v1
	 * @param v2
	 * @param t
	 * @param t1
	 * @param t2
	 */
	TemporalGraph(boolean log, ArrayList<Integer> v1, ArrayList<Integer> v2, ArrayList<Double> t, double t1, double t2) {
		this(log,v1,v2,t);
		MINTIME = t1;
		MAXTIME = t2;
	}

	/**
	 * Set a specific graph seed for consistency in graph-building.
	 * @param gs
	 */
	public void setGraphSeed (long gs) {
		// The new seed takes effect only when resetGraphRand rebuilds the generator.
		GRAPHSEED = gs;
	}
	
	/**
	 * Return currently set graph seed. Warning: if the Random object for graph
	 * creation has already been initialized, it may no longer use this seed.
	 * @return
	 */
	public long getGraphSeed () {
		return GRAPHSEED;
	}
	
	/**
	 * Set a specific random seed for consistency in Monte-Carlo simulations.
	 * @param rs
	 */
	public void setRandSeed (long rs) {
		// The new seed takes effect only when resetRandGen rebuilds the generator.
		RANDSEED = rs;
	}
	
	/**
	 * Return currently set random seed. Warning: if the Random object for
	 * Monte-Carlo simulations has already been initialized, it may no longer use this seed.
	 * @return
	 */
	public long getRandSeed () {
		return RANDSEED;
	}
	
	/**
	 * Forces generateGraph and generateFixedBurstGraph to recreate the
	 * internal Random object for graph construction, using the stored
	 * GRAPHSEED value.
	 */
	public void resetGraphRand() {
		graphRand = new Random(GRAPHSEED);
	}

	/**
	 * Forces Monte-Carlo randomization functions (such as sampledNeighborsOf)
	 * to recreate the internal Random object for Monte-Carlo simulations,
	 * using the stored RANDSEED value.
	 */
	public void resetRandGen() {
		randGen = new Random(RANDSEED);
	}

	/**
	 * Finds the default volume of the graph: DEFAULT_EDGE_WEIGHT for every
	 * adjacency entry.
	 */
	private void calcDefaultWeight() {
		
		// The sum is rebuilt from scratch. For example, 500 adjacency entries give 0.5.
		DEFAULT_VOLUME = 0;
		
		for (Integer i: adjList.keySet()) {
			// One DEFAULT_EDGE_WEIGHT per node, per neighbor.
			DEFAULT_VOLUME = DEFAULT_VOLUME + DEFAULT_EDGE_WEIGHT*adjList.get(i).keySet().size();
		}
	}

	/**
	 * Counts the adjacency entries of the underlying graph (each edge is counted
	 * once from each endpoint).
	 */
	public void calcUnderlyingEdges() {
		// This is the only place UNDERLYING_EDGES is set. Call it after building or trimming the
		// graph, before windowConductance or AndersenSwipes.
		long result = 0;
		for (TreeMap<Integer,TreeSet<Double>> m: adjList.values()) {
			result += m.size();
		}
		UNDERLYING_EDGES = result;
	}
	
	/**
	 * Create an unweighted graph structure, complete with nodes and edges, but 
	 * lacking any time interactions. Called by generateGraph after NV has been set,
	 * and before addInteractions.
	 * @param startSize Size of the fully connected subgraph.
	 * @param newEdges Each node added after the subgraph will bring this many connections along.
	 */
	private void generateUnderlying(int startSize, int newEdges) {
		
		// First add an initial fully connected subgraph of startSize nodes.
		// adjList.get(n).get(m) will return a TreeSet<Double> of interactions.
				
		for (int i = 0; i < startSize; i++) {
			TreeMap<Integer, TreeSet<Double>> map = new TreeMap<Integer, TreeSet<Double>>();
			adjList.put(i,map);
		}
		for (int i = 0; i < startSize; i++) {
			for(int j = i+1; j < startSize; j++) {
				TreeMap<Integer, TreeSet<Double>> map1 = adjList.get(i);
				TreeMap<Integer, TreeSet<Double>> map2 = adjList.get(j);
				// Placeholder; the set of times is created once interactions are added.
				map1.put(j, null);
				map2.put(i, null);
			}
		}
		
		// Now, add each of the remaining nodes using preferential attachment.
		int totalDegree = startSize*(startSize-1); 
		for (int i = startSize; i < NV; i++) {
			int tempDegree = totalDegree;
			TreeSet<Integer> neighbors = new TreeSet<Integer>();
			for (int j = 0; j < newEdges; j++) {
				// Obtain a random integer. Then decrement the temporary degree count
				// until we reach the appropriate node.
				int p = graphRand.nextInt(tempDegree);
				int k;
				for (k = 0; k < i; k++) {
					if (!neighbors.contains(k)) {
						p -= adjList.get(k).size();
						if (p < 0) {
							break;
						}
					}
				}
				// We have selected node k.
				neighbors.add(k);
				// Removing the picked node's degree from the pool keeps p within range, since the
				// walk skips that node from now on.
				tempDegree = tempDegree - adjList.get(k).size();
			}
			// Generate this nodes's adjacency list.
			TreeMap<Integer, TreeSet<Double>> map1 = new TreeMap<Integer, TreeSet<Double>>();
			// Adjacency is written only after all newEdges picks. This keeps the degrees read by
			// the walk fixed while node i chooses.
			for (Integer n: neighbors) {
				TreeMap<Integer, TreeSet<Double>> map2 = adjList.get(n);
				// Placeholders again; no interactions yet.
				map1.put(n, null);
				map2.put(i, null);
			}
			adjList.put(i,map1);
			
			// Each new node adds newEdges entries on its side and newEdges on its neighbours'
			// side.
			totalDegree += 2*newEdges;
		}
		calcDefaultWeight();
	}

	/**
	 * Attempt to sprinkle interactions over the existing edges of the graph. 
	 * Interactions follow an exponential distribution with the given parameter. 
	 * Algorithm is naive: continually create interactions until reaching t1 
	 * with no regard for a degree-based attachment rule.
	 * @param meanGap mean time between interactions
	 * @param vfrom Set of vertices which need to be included in the edge updates. As this method
	 * assumes undirected graphs, it will add edges for vertices in this list at the expense of vertices in 
	 * vto.
	 * @param vto Set of vertices acting as the other targets of edge-addition.
	 * @param t0 Time to start adding interactions.
	 * @param t1 Time to stop adding interactions.
	 * @return True unless we encounter an inconsistency, which will print some status messages and return
	 * false.
	 */
	private boolean addInteractions(double meanGap, double t0, double t1, TreeSet<Integer> vfrom, TreeSet<Integer> vto) {

		// The window must be non-empty and lie within [MINTIME, MAXTIME]; otherwise nothing is
		// added.
		if (t0 < MINTIME || t1 > MAXTIME || t0 >= t1) {
			System.out.println("addInteractions: Invalid time parameters");
			return false;
		}
		
		for (Integer n1: vfrom) {
			TreeMap<Integer,TreeSet<Double>> map1 = adjList.get(n1);
			
			for (Integer n2: vto) {
				// Don't allow self-interactions.
				if (n1.equals(n2)) {
					continue;
				}
				TreeMap<Integer,TreeSet<Double>> map2 = adjList.get(n2);
				
				// Only pairs that are already neighbors in the underlying graph receive interactions.
				if (!map1.containsKey(n2)) {
					// Only existing underlying edges receive interactions. A key present on one
					// side only means adjacency has lost its symmetry.
					if (map2.containsKey(n1)) {
						// The existence of n2 in n1's neighborhood but not the converse is a problem.
						System.out.println("MAJOR ERROR - addInteractions: adjList is not symmetric!");
						System.out.println("\tn1 = " + n1 + "; n2 = " + n2);
						System.out.println("\tmap1.keySet() = " + map1.keySet());
						System.out.println("\tmap2.keySet() = " + map2.keySet());
						return false;
					}
					continue;
				}
				if (!map2.containsKey(n1)) {
					// The existence of n1 in n2's neighborhood but not the converse is a problem.
					System.out.println("MAJOR ERROR - addInteractions: adjList is not symmetric!");
					System.out.println("\tn1 = " + n1 + "; n2 = " + n2);
					System.out.println("\tmap1.keySet() = " + map1.keySet());
					System.out.println("\tmap2.keySet() = " + map2.keySet());
					return false;
				} 
				
				// Each ordered pair starts its own stream at t0.
				double curTime = t0;
				
				// Find the gaps between events for an exponential distribution. The parameter
				// is the mean of the distribution (1/lambda!)
				double gap = -1.0 * Math.log(1-graphRand.nextDouble())*meanGap;
				curTime += gap;
				while (gap < t1) {
					// intList allows one interaction per timestamp across the whole graph. A taken
					// time moves up by 1e-8, so 5.0 becomes 5.00000001.
					while (intList.containsKey(curTime)) {
						// Conflict; find the first open spot.
						curTime += GAPBUMP;
					}
					if (curTime >= t1) {
						// We've gone past the time limit; stop adding interactions.
						break;
					}
					// At this point, curTime indexes a time when no other recording is happening.
					TreeSet<Integer> nodes = new TreeSet<Integer>();
					nodes.add(n1);
					nodes.add(n2);
					// The same time must reach intList, both adjacency sets and both time lists,
					// or verification fails.
					intList.put(curTime, nodes);
					
					// Now we have to put edges and times in the graph.
					TreeSet<Double> times = map1.get(n2);
					if (times == null) {
						times = new TreeSet<Double>();
						times.add(curTime);
						map1.put(n2, times);
					} else {
						times.add(curTime);
					}
					times = map2.get(n1);
					if (times == null) {
						times = new TreeSet<Double>();
						times.add(curTime);
						map2.put(n1, times);
					} else {
						times.add(curTime);
					}
					
					// Finally, add the time to both nodes' time lists.
					TreeMap<Double,Integer> nextMap;
					// Vertices first seen here get a fresh time list.
					if (timeList.containsKey(n1)) {
						nextMap = timeList.get(n1); 
						nextMap.put(curTime, n2);
					} else {
						nextMap = new TreeMap<Double,Integer>();
						nextMap.put(curTime, n2);
						timeList.put(n1, nextMap);
					}
					if (timeList.containsKey(n2)) {
						nextMap = timeList.get(n2); 
						nextMap.put(curTime, n1);
					} else {
						nextMap = new TreeMap<Double,Integer>();
						nextMap.put(curTime, n1);
						timeList.put(n2, nextMap);
					}
					
					// Update gap and set time to after the interaction.
					gap = -1.0 * Math.log(1-graphRand.nextDouble())*meanGap;
					curTime += gap;
				}
			}
		}
		return true;
	}

	/**
	 * Verify proper formatting of adjacency lists, time lists, and information lists.
	 * @return true if the data structures are consistent
	 */
	private boolean verifyDataStructures () {
		
		// Trivial stuff first. The adjacency and time lists should have the same keySets.
		if (adjList.keySet().size() != NV) {
			System.out.println("Number of vertices mismatch");
			return false;
		}
		// Adjacency and time lists must have identical vertex keys.
		if (! adjList.keySet().equals(timeList.keySet())) {
			System.out.println("adjList and timeList have different keySets");
			return false;
		}
		
		// Next, loop over the components of adjList.
		for (Integer n1: adjList.keySet()) {
			TreeMap<Integer,TreeSet<Double>> map1 = adjList.get(n1);
			for (Integer n2: map1.keySet()) {
				TreeSet<Double> times = map1.get(n2);
				// The checks start from adjacency times. An intList entry with no matching
				// adjacency time is never looked at.
				for (Double t: times) {
					// For each timestamp, make sure we have the appropriate corresponding 
					// entries for the other two structures.
					if (intList.containsKey(t)) {
						TreeSet<Integer> nodes = new TreeSet<Integer>();
						nodes.add(n1);
						nodes.add(n2);
						if (! nodes.equals(intList.get(t))) {
							System.out.println("intList mismatch");
							System.out.println("\t" + t + "\t" + intList.get(t));
							System.out.println("\t" + t + "\t" + nodes);
							return false;
						}
						
						TreeMap<Integer,TreeSet<Double>> map2 = adjList.get(n2);
						if (map2.containsKey(n1)) {
							if (map2.get(n1).contains(t)) {
								// OK ...
							} else {
								System.out.println("adjList mismatch: (" + n2 + "->" + n1 + ") does not have timestamp " + t);
								return false;
							}
						} else {
							System.out.println("adjList mismatch: " + n2 + " does not contain " + n1 + " as a key.");
							return false;
						}
						
						if (timeList.containsKey(n1)) {
							// OK ...
							TreeMap<Double,Integer> lastMap = timeList.get(n1);
							if (lastMap.containsKey(t)) {
								if (lastMap.get(t).equals(n2)) {
									// OK ...
								} else {
									System.out.println("timeList mismatch: " + n1 + "@" + t + " should equal " + n2);
									return false;
								}
							} else {
								System.out.println("timeList missing " + n1 + "@" + t);
								System.out.println("\t" + lastMap);
								return false;
							}
						} else {
							System.out.println("timeList error: " + n1 + " does not appear in timeList");
							return false;
						}
					} else {
						System.out.println("intList missing key: " + t);
						return false;
					}
				}
			}
		}
		
		// Hmmm ... don't really need to check timeList here, since the work was done above.
		return true;
	}
	
	// Reveals the graph's connectivity at each valid time. Returns true iff the graph is 
	// fully connected at every time.
	protected boolean checkConnectivity() {

		boolean connected = true;
		TreeSet<Integer> vertices = vertexSet();
		System.out.println(vertices.size() + " total vertices");

		for (Integer t: validTimes()) {
			System.out.format("\tChecking time %d:\t", t);
			ArrayList<Integer> sizes = new ArrayList<Integer>();
			// Each frame starts from every vertex unassigned, and each pass of the outer loop
			// removes one component.
			TreeSet<Integer> unfound = (TreeSet<Integer>) vertices.clone();

			int count = 0;
			while (count < vertices.size()) {
				ArrayList<Integer> found = new ArrayList<Integer>();
				TreeSet<Integer> check = new TreeSet<Integer>();
				// A component is grown from the smallest id not yet assigned.
				check.add(unfound.first());
				while (check.size() > 0) {
					Integer i = check.pollFirst();
					found.add(i);
					unfound.remove(i);
					// Copy so that filtering doesn't remove entries from timeList.
					Collection<Integer> neighbors = new ArrayList<Integer>(timeList.get(i).subMap(new Double(t), new Double(t + 1)).values());
					neighbors.retainAll(unfound);
					check.addAll(neighbors);
				}
				count += found.size();
				sizes.add(found.size());
			}
			int total = 0;
			for (Integer i: sizes) {
				total += i;
			}
			System.out.format("%4d connected component(s) of total size %4d: ", sizes.size(), total);
			Collections.sort(sizes);
			Collections.reverse(sizes);
			System.out.println(sizes);
			
			if (sizes.size() > 1) {
				connected = false;
			}
		}
		return connected;
	}
	
	/**
	 * Returns true if the graph, without time, is connected (path from every vertex to every other
	 * vertex). Also prints out connected components to provide enough info to repair the graph.
	 * @return True if underlying graph is fully connected; false otherwise.
	 */
	protected boolean checkUnderlyingConnectivity() {
		Set<Integer> allVertices = adjList.keySet();
		TreeSet<Integer> unfound = new TreeSet<Integer>();
		TreeSet<Integer> found = new TreeSet<Integer>();
		unfound.addAll(allVertices);
		
		TreeSet<Integer> frontier = new TreeSet<Integer>();
		// Start from the vertex with the highest degree.
		Integer start = adjList.firstKey();
		// Ties in degree keep the smallest id. An empty graph throws NoSuchElementException at
		// firstKey.
		int max = adjList.get(start).size();
		for (Integer i: adjList.keySet()) {
			if (adjList.get(i).size() > max) {
				start = i;
				max = adjList.get(i).size();
			}
		}
		System.out.println("max = " + max);
		
		frontier.add(start);
		while (frontier.size() > 0) {
			Integer cur = frontier.pollFirst();
			unfound.remove(cur);
			found.add(cur);
			frontier.addAll(adjList.get(cur).keySet());
			// Pruning to unfound vertices prevents revisiting, so the search ends once the
			// component is exhausted.
			frontier.retainAll(unfound);
		}
		if (unfound.size() == 0) {
			return true;
		}
		System.out.println(found.size() + " found vertices: " + found);
		System.out.println(unfound.size() + " unfound vertices: " + unfound);
		return false;
	}
	
	// Find the largest connected component of the underlying graph.
	protected TreeSet<Integer> largestCC() {
		TreeSet<Integer> result = new TreeSet<Integer>();
		
		TreeSet<Integer> vertices = vertexSet();
		System.out.println(vertices.size() + " total vertices");

		// Calculate connectivity regardless of when interactions occur.
		int count = 0;
		TreeSet<Integer> unfound = (TreeSet<Integer>) vertices.clone();
		while (count < vertices.size()) {
			TreeSet<Integer> found = new TreeSet<Integer>();
			TreeSet<Integer> check = new TreeSet<Integer>();
			check.add(unfound.first());
			while (check.size() > 0) {
				Integer i = check.pollFirst();
				found.add(i);
				unfound.remove(i);
				// Copy so that filtering doesn't remove entries from adjList.
				Collection<Integer> neighbors = new ArrayList<Integer>(adjList.get(i).keySet());
				neighbors.retainAll(unfound);
				check.addAll(neighbors);
			}
			count += found.size();
			// The strict > keeps the first component found when sizes tie.
			if (found.size() > result.size()) {
				result = found;
			}
		}
		return result;
	}
	
	// Delete all vertices not in the provided set. Should be useful for extracting the largest
	// connected component. Return true unless there's a vertex handling error.
	protected boolean trimToSet(TreeSet<Integer> keepers) {
		boolean foundAll = true;
		TreeSet<Integer> fired = vertexSet();
		
		// Right: these are the ones we want to fire. Now we have to remove
		// these from adjList and timeList, and all of the relevant deleted links
		// from intList.
		fired.removeAll(keepers);
		for (Integer f: fired) {
			if (! adjList.containsKey(f)) {
				foundAll = false;
				continue;
			}
			TreeMap<Double,Integer> myTimeList = timeList.get(f);
			for (Double d: myTimeList.keySet()) {
				intList.remove(d);
				// The partner forgets the interaction too.
				Integer n = myTimeList.get(d);
				if (timeList.containsKey(n)) {
					timeList.get(n).remove(d);
				}
			}
			for (Integer n: adjList.get(f).keySet()) {
				if (adjList.containsKey(n)) {
					adjList.get(n).remove(f);
				}
			}
			timeList.remove(f);
			adjList.remove(f);
		}
		// NV becomes the keeper count, so keepers should contain only ids present in the graph.
		NV = keepers.size();
		
		calcDefaultWeight();
		return foundAll;
	}
	
	// Keep only the vertices that stay connected to a well-connected source in every
	// valid time frame, deleting the other nodes and their interactions. Returns true iff
	// successful. A return value of false means that such a component did not exist.
	protected boolean trimToConnected() {
		TreeSet<Integer> vertices = vertexSet();
		TreeSet<Integer> times = validTimes();
		
		// Choose the node with the most interactions as the source.
		Integer source = vertices.first();
		// Ties in interaction count keep the smallest id as the source.
		int best = timeList.get(source).keySet().size();
		for (Integer v: vertices) {
			int cur = timeList.get(v).keySet().size();
			if (cur > best) {
				source = v;
				best = cur;
			}
		}
		
		// Now, find the connected component of the source in each time frame.
		for (Integer t: times) {
			TreeSet<Integer> grasp = new TreeSet<Integer>();
			grasp.add(source);
			TreeSet<Integer> reach = neighborsOf(source,t);
			while (reach.size() > 0) {
				Integer v = reach.pollFirst();
				grasp.add(v);
				TreeSet<Integer> newStuff = neighborsOf(v,t);
				newStuff.removeAll(grasp);
				reach.addAll(newStuff);
			}
			// A vertex survives only if it is reachable from the source in every frame. A frame
			// where the source has no interactions leaves only the source, and the method returns
			// false.
			vertices.retainAll(grasp);
			if (vertices.size() <= 1) {
				// Nobody to keep at this point; return false to denote error.
				return false;
			}
		}
		
		// Right: these are the ones we want to fire. Now we have to remove
		// these from adjList and timeList, and all of the relevant deleted links
		// from intList.
		TreeSet<Integer> fired = vertexSet();
		fired.removeAll(vertices);
		for (Integer f: fired) {
			TreeMap<Double,Integer> myTimeList = timeList.get(f);
			for (Double d: myTimeList.keySet()) {
				Integer n = myTimeList.get(d);
				TreeMap<Double,Integer> otherTimeList = timeList.get(n);
				otherTimeList.remove(d);
				TreeMap<Integer,TreeSet<Double>> otherAdjList = adjList.get(n);
				otherAdjList.remove(f);
				
				intList.remove(d);
			}
			timeList.remove(f);
			adjList.remove(f);
		}
		NV = vertices.size();
		
		verifyDataStructures();
		System.out.println("Trim success.");
		System.out.println(NV + " nodes.");
		System.out.println(timeList.size() + " interactions.");
		calcDefaultWeight();
		return true;
	}

	// Intelligently extract a connected component of size (originally) fraction*|V|
	protected boolean trimForDurationAndConnectivity(float fraction) {
		TreeSet<Integer> vertices = vertexSet();
		
		// Find the vertex with the longest time span.
		TreeMap<Integer,Integer> counts = new TreeMap<Integer,Integer>();
		Integer bestNode = 0;
		int bestCount = 0;
		for (Integer v: vertices) {
			NavigableSet<Double> myTimes = timeList.get(v).navigableKeySet();
			// Starting one below MINTIME's frame makes the first interaction count. The count is
			// the number of distinct whole days with interactions; for example, times 2.1, 2.7 and
			// 5.3 give 2.
			int last = (int) MINTIME - 1;
			int count = 0;
			for (Double t: myTimes) {
				if (t.intValue() > last) {
					last = t.intValue();
					count++;
				}
			}
			counts.put(v,count);
			if (count > bestCount) {
				bestNode = v;
				bestCount = count; 
			}
		}
		// bestNode and bestCount now reflect the starting node (capable of surviving the longest).
		
		// Now, use a walk strategy to extract the grasp.
		TreeSet<Integer> grasp = new TreeSet<Integer>();
		// The start vertex counts toward the target. For example, a fraction of 0.5 of 200
		// vertices gives 100, including the start.
		int target = (int) (fraction * vertices.size());
		grasp.add(bestNode);
		target--;
		TreeSet<Integer> reach = neighborsOf(bestNode);
		while ((target > 0)&&(reach.size() != 0)) {
			bestCount = 0;
			bestNode = -1;
			// Always add the neighbor capable of surviving the longest amount of time.
			for (Integer v: reach) {
				int cur = counts.get(v);
				if (cur > bestCount) {
					bestNode = v;
					bestCount = cur;
				}
			}
			reach.remove(bestNode);
			grasp.add(bestNode);
			target--;
			TreeSet<Integer> newNeighs = neighborsOf(bestNode);
			newNeighs.removeAll(grasp);
			reach.addAll(newNeighs);
		}
		
		// Let's find those vertices that need to be axed ...
		TreeSet<Integer> fired = vertexSet();
		fired.removeAll(grasp);
		for (Integer f: fired) {
			TreeMap<Double,Integer> myTimeList = timeList.get(f);
			for (Double d: myTimeList.keySet()) {
				Integer n = myTimeList.get(d);
				TreeMap<Double,Integer> otherTimeList = timeList.get(n);
				otherTimeList.remove(d);
				TreeMap<Integer,TreeSet<Double>> otherAdjList = adjList.get(n);
				otherAdjList.remove(f);
				
				intList.remove(d);
			}
			timeList.remove(f);
			adjList.remove(f);
		}
		NV = grasp.size();
		
		verifyDataStructures();
		calcDefaultWeight();
		return true;
	}
	
	// Intelligently remove a certain percentage of nodes, based on how many time
	// windows a node interacts with.
	protected boolean trimForDuration(float fraction) {
		TreeSet<Integer> vertices = vertexSet();
		
		// Now we collect nodes by the span of time
		TreeMap<Integer,ArrayList<Integer>> counts = new TreeMap<Integer,ArrayList<Integer>>();
		for (Integer v: vertices) {
			NavigableSet<Double> myTimes = timeList.get(v).navigableKeySet();
			int last = (int) MINTIME - 1;
			int count = 0;
			for (Double t: myTimes) {
				if (t.intValue() > last) {
					last = t.intValue();
					count++;
				}
			}
			ArrayList<Integer> l = counts.getOrDefault(count, new ArrayList<Integer>());
			l.add(v);
			counts.put(count,l);
		}
		
		// Ready to pull out the short-duration trash.
		TreeSet<Integer> fired = new TreeSet<Integer>();
		// This is the minimum number of vertices to remove. Whole buckets of equal day count go
		// together, so 100 vertices at fraction 0.8 give a target of 20, and buckets of 15 and 9
		// remove 24.
		int target = (int) ((1 - fraction)*vertices.size());
		ArrayList<Integer> l;
		// Starting one below the smallest count makes higherKey return the lowest bucket first.
		Integer key = counts.firstKey() - 1;
		while (target > 0) {
			key = counts.higherKey(key);
			l = counts.get(key);
			fired.addAll(l);
			target -= l.size();
		}
		
		for (Integer f: fired) {
			TreeMap<Double,Integer> myTimeList = timeList.get(f);
			for (Double d: myTimeList.keySet()) {
				Integer n = myTimeList.get(d);
				TreeMap<Double,Integer> otherTimeList = timeList.get(n);
				otherTimeList.remove(d);
				TreeMap<Integer,TreeSet<Double>> otherAdjList = adjList.get(n);
				otherAdjList.remove(f);
				
				intList.remove(d);
			}
			timeList.remove(f);
			adjList.remove(f);
		}
		
		NV = vertices.size() - fired.size();
		
		verifyDataStructures();
		calcDefaultWeight();
		return true;
	}
	
	/**
	 * Create the underlying structure with preferential attachment, then add
	 * burstless interactions over every edge.
	 * @param size number of nodes
	 * @param startSize size of initial clique
	 * @param newEdges number of edges an added node brings along
	 * @param meanGap mean time between interactions
	 * @return true unless there's an error while building the graph.
	 */
	public boolean generateBurstlessGraph(int size, int startSize, int newEdges, double meanGap) {
		if (startSize <= 0 || newEdges <= 0 || meanGap <= 0) {
			System.out.println("generateBurstlessGraph: All parameters must be positive.");
			return false;
		}
		if (newEdges > startSize) {
			System.out.println("Warning: generateBurstlessGraph is increasing startSize to newEdges");
			startSize = newEdges;
		}
		if (startSize > size) {
			System.out.println("generateBurstlessGraph: startSize must be <= the number of vertices");
			return false;
		}
		NV = size;
		adjList = new TreeMap<Integer, TreeMap<Integer, TreeSet<Double>>>();
		// Create the N_0 start clique
		int[] degrees = new int[size];
		int degSum = 0;
		for (int i = 0; i < startSize; i++) {
			// Put N_0 - 1 in i's makeshift tree map.
			TreeMap<Integer, TreeSet<Double>> tempMap = new TreeMap<Integer, TreeSet<Double>>();
			for (int j = 0; j < startSize; j++) {
				if (i != j) {
					tempMap.put(j, new TreeSet<Double>());
				}
			}
			// Commit temp map to adjList.
			adjList.put(i, tempMap);
			degrees[i] = startSize-1;
			degSum += startSize-1;
		}
		// Now go through the remaining nodes.
		for (int i = startSize; i < size; i++) {
			// First, back up our existing node degrees, since we can just use the updated
			// list once instead of constantly redoing preferential attachment.
			int[] tempDeg = degrees.clone();
			int tempSum = degSum;
			// Here, also make a temporary TreeMap for later.
			TreeMap<Integer, TreeSet<Double>> tempMap = new TreeMap<Integer, TreeSet<Double>>();
			// Now, loop through the links the new node brings along.
			for (int links = 0; links < newEdges; links++) {
				// r is drawn in [1, tempSum]. The walk stops at the first j where the running sum
				// reaches r.
				int r = graphRand.nextInt(tempSum) + 1;
				int count = 0;
				// Preferential attachment - walk through temporary degrees until the sum adds to at least r.
				for (int j = 0; r > 0 && j < i; j++) {
					r -= tempDeg[j];
					count++;
				}
				// count is one past the chosen index. For example, with tempDeg {2,0,3} and r = 3,
				// the loop ends with count 3, so node 2 is chosen.
				count--;
				
				// A zero degree here means an already linked node was picked.
				if (tempDeg[count] == 0) {
					System.out.println("generateBurstlessGraph: Screwed up the preferential attachment.");
					return false;
				}
				
				// We've picked node count; let's link it up.
				TreeMap<Integer, TreeSet<Double>> neighMap = adjList.get(count);
				try {
					neighMap.put(i, new TreeSet<Double>());
				} catch (NullPointerException e) {
					System.out.println("i = " + i);
					System.out.println("j = " + count);
					if (neighMap == null) {
						System.out.println("neighMap is null");
					}
					System.out.println(Arrays.toString(tempDeg));
					System.exit(-1);
				}
				degrees[count] = degrees[count]+1;
				adjList.put(count, neighMap);
				// Add the picked node to i's TreeMap.
				tempMap.put(count, new TreeSet<Double>());
				
				// Update preferential attachment stuff: remove the picked node from consideration
				tempSum -= tempDeg[count];
				// Zeroing the picked node's temporary degree prevents a second link from node i to
				// the same node.
				tempDeg[count] = 0;
			}
			// Now i's neighborhood should contain links to every node in the tempMap.
			adjList.put(i, tempMap);
			degSum += 2*newEdges;
			degrees[i] = newEdges;
		}
		
		// Sanity check: The number of edges in the network should be
		// (N_0 - 1)*N_0 + newEdges*2*(NV - N_0)
		// The listing is likely to count every edge twice, so we need to sum
		// everything's degree.
		int sum = 0;
		for (Integer i: adjList.keySet()) {
			TreeMap<Integer, TreeSet<Double>> neighMap = adjList.get(i);
			// Also, verify that every edge is represented in both directions.
			for (Integer j: neighMap.keySet()) {
				TreeMap<Integer, TreeSet<Double>> returnMap = adjList.get(j);
				if (! returnMap.containsKey(i)) {
					System.out.println("generateBurstlessGraph: Broke symmetry in underlying graph.");
					return false;
				}
			}
			sum += neighMap.size();
		}
		// This is the expected adjacency count. For example, startSize 4, newEdges 2 and size 10
		// give 12 + 2*2*6 = 36.
		if (sum != (startSize-1)*(startSize) + 2*newEdges*(size-startSize)) {
			System.out.println("generateBurstlessGraph: Wrong number of edges in underlying graph.");
			return false;
		}
		
		// Have not yet populated interaction lists. Go through the edges of the 
		// adjacency lists. For each distinct edge, generate multiple time stamps and
		// copy them over to both edges.
		timeList = new TreeMap<Integer, TreeMap<Double, Integer>>();
		intList = new TreeMap<Double,TreeSet<Integer>>();
		// Set up components of timeList with empty lists.
		for (int i = 0; i < size; i++) {
			TreeMap<Double, Integer> tempMap = new TreeMap<Double, Integer>();
			timeList.put(i, tempMap);
		}
		
		for (Integer i: adjList.keySet()) {
			TreeMap<Integer, TreeSet<Double>> neighMap = adjList.get(i);
			// Pairs are taken with i < j, so each undirected edge gets one stream of interactions,
			// written in both directions.
			for (Integer j: neighMap.keySet()) {
				// Avoid double counting.
				if (i < j) {
					// Need to generate interactions for this link; i < j.
					TreeSet<Integer> verts = new TreeSet<Integer>();
					// This one pair set becomes the intList value for every timestamp of the edge.
					// Changing it would change all of those entries.
					verts.add(i);
					verts.add(j);
					// Gaps are exponential with mean meanGap. 1 - nextDouble() lies in (0, 1], so
					// the log is always finite, and a draw of 0.5 gives a gap of about
					// 0.693*meanGap.
					double timestamp = MINTIME;
					// Start by moving up to the first one.
					timestamp = timestamp + -1.0 * Math.log(1-graphRand.nextDouble())*meanGap;
					// Keep adding interactions until we move past the time period.
					while (timestamp < MAXTIME) {
						// Move the timestamp up until there isn't a conflict.
						while (intList.containsKey(timestamp)) {
							// Conflict; find the first open spot.
							timestamp += GAPBUMP;
						}
						// Bumping can push a timestamp past MAXTIME, so this check comes after the
						// bump loop.
						if (timestamp >= MAXTIME) {
							// We've gone past the time limit; stop adding interactions.
							break;
						}
						
						// At this point, timestamp indexes a time when no other recording is happening.
						// Add timestamp to intList.	
						intList.put(timestamp,verts);
						// Now add timestamp to two time lists.
						TreeMap<Double, Integer> TLi = timeList.get(i);
						TreeMap<Double, Integer> TLj = timeList.get(j);
						TLi.put(timestamp, j);
						TLj.put(timestamp, i);
						// Finally, add the timestamp to both TreeSet<Double> in the 
						// adjacency list.
						TreeSet<Double> ALi = adjList.get(i).get(j);
						TreeSet<Double> ALj = adjList.get(j).get(i);
						ALi.add(timestamp);
						ALj.add(timestamp);	
						// Move on to time of the next interaction.
						double gap = -1.0 * Math.log(1-graphRand.nextDouble())*meanGap;
						timestamp += gap;
					}
				}
			}
		}
		
		if (! verifyDataStructures()) {
			// Oops, generated some inconsistent data, somehow.
			System.out.println("Failed verification at end of generateBurstlessGraph");
			return false;
		}
		
		return true;
	}

	/**
	 * Create a synthetic graph with a fixed burst period. Method generateBurstlessGraph
	 * handles creating the underlying structure and sprinkling in burstless-interactions,
	 * so that the only new pieces are the time period and the density coefficient of the
	 * burst internal/cut edges.
	 *
	 * @param size number of nodes
	 * @param startSize size of initial clique
	 * @param newEdges number of edges an added node brings along
	 * @param meanGap mean time between interactions
	 * @param BV number of burst nodes
	 * @param intDensity proportion of edges inside burst that are generated
	 * @param conductance target conductance of the burst's edges
	 * @param t0 time burst begins
	 * @param t1 time burst ends
	 * @param burstGap mean time between interactions for internal burst edges
	 * @param cutGap mean time between interactions for cut burst edges
	 * @return The set of burst nodes.
	 */
	public TreeSet<Integer> generateNewFixedBurstGraph(int size, int startSize, int newEdges, double meanGap, int BV, double intDensity, double conductance, double t0, double t1, double burstGap, double cutGap) {
		// The burst vertices are the last BV ids.
		TreeSet<Integer> burst = new TreeSet<Integer>();
		// Burst vertices are the top BV ids, and the background is built on ids 0 to size-BV-1
		// first. For example, size 100 and BV 10 give burst ids 90 to 99.
		for (int i = size - BV; i < size; i++) {
			burst.add(i);
		}
		
		// Create the burstless graph on the remaining nodes, then add the burst on top of it.
		if (! generateBurstlessGraph(size-BV, startSize, newEdges, meanGap)) {
			// Problem building graph.
			return null;
		}
		
		// Calculate the desired number of interior and cut edges.
		// conductance = cutEdges/(cutEdges + 2*internalEdges)
		int internalEdges = (int) (BV*(BV-1)*intDensity/2.0);
		// This solves conductance = cut/(cut + 2*internal) for cut. With BV = 10 and density 0.4,
		// internal is 18; with conductance 0.25, cut = 36*0.25/0.75 = 12, and 12/48 = 0.25.
		int cutEdges = (int) (2.0*internalEdges*conductance/(1-conductance));
		
		// Calculate the unweighted total degree, which will help in randomly picking
		// nodes based on their degrees.
		int sum = 0;
		// This sum covers background degrees only, because it is taken before any burst node
		// exists.
		for (Integer i: adjList.keySet()) {
			sum += adjList.get(i).size();
		}
			
		// (1) Generate the internal burst node edges: list every possible edge,
		// then remove edges at random until the density is reached.
		ArrayList<TreeSet<Integer>> edgeList = new ArrayList<TreeSet<Integer>>();
		for (int i = size-BV; i < size; i++) {
			for (int j = i+1; j < size; j++) {
				// Add {i,j} to list of possible edges.
				TreeSet<Integer> pair = new TreeSet<Integer>();
				pair.add(i);
				pair.add(j);
				edgeList.add(pair);
			}
		}
		
		// We now have the total list of possible internal edges. Delete things at random.
		while (edgeList.size() > internalEdges) {
			// Random pairs are removed until exactly internalEdges remain.
			int remove = graphRand.nextInt(edgeList.size());
			edgeList.remove(remove);
		}
		
		// Create the burst nodes in adjList and timeList (empty stuff).
		for (int i = size-BV; i < size; i++) {
			TreeMap<Integer, TreeSet<Double>> tempMap = new TreeMap<Integer, TreeSet<Double>>();
			TreeMap<Double, Integer> tempMap2 = new TreeMap<Double, Integer>();
			adjList.put(i, tempMap);
			timeList.put(i, tempMap2);
		}
		
		// Create the number of edges we're supposed to have.
		for (int x = 0; x < edgeList.size(); x++) {
			TreeSet<Integer> verts = edgeList.get(x);
			// Edge {i,j} doesn't exist in the neighbor maps yet. Let's do that.
			int i = verts.first();
			int j = verts.last();
			
			TreeMap<Integer, TreeSet<Double>> neighMap = adjList.get(i);
			neighMap.put(j, new TreeSet<Double>());
			neighMap = adjList.get(j);
			neighMap.put(i, new TreeSet<Double>());
			
			// Now generate standard burstless interactions.
			double timestamp = MINTIME;
			// Start by moving up to the first one.
			timestamp = timestamp + -1.0 * Math.log(1-graphRand.nextDouble())*meanGap;
			// Keep adding stuff until hit MAXTIME.
			while (timestamp < MAXTIME) {
				// A background interaction landing in [t0, t1) is moved forward by the burst
				// length. For example, with t0 = 10 and t1 = 12, a timestamp of 11.3 becomes 13.3.
				if (t0 <= timestamp && timestamp < t1) {
					// Hop over the burst in this case ...
					timestamp += t1 - t0;
				}
				// Move the timestamp up until there isn't a conflict.
				while (intList.containsKey(timestamp)) {
					// Conflict; find the first open spot.
					timestamp += GAPBUMP;
				}
				if (timestamp >= MAXTIME) {
					// We've gone past the time limit; stop adding interactions.
					break;
				}
				
				// At this point, timestamp indexes a time when no other recording is happening.
				// Add timestamp to intList.	
				intList.put(timestamp,verts);
				// Now add timestamp to two time lists.
				TreeMap<Double, Integer> TLi = timeList.get(i);
				TreeMap<Double, Integer> TLj = timeList.get(j);
				TLi.put(timestamp, j);
				TLj.put(timestamp, i);
				// Finally, add the timestamp to both TreeSet<Double> in the 
				// adjacency list.
				TreeSet<Double> ALi = adjList.get(i).get(j);
				TreeSet<Double> ALj = adjList.get(j).get(i);
				ALi.add(timestamp);
				ALj.add(timestamp);	
				// Move on to time of the next interaction.
				double gap = -1.0 * Math.log(1-graphRand.nextDouble())*meanGap;
				timestamp += gap;
			}
			
			// ADD BURST CONNECTIONS.
			timestamp = t0;
			timestamp = timestamp + -1.0 * Math.log(1-graphRand.nextDouble())*burstGap;
			// Burst-period interactions for an internal edge come only from this second stream,
			// with mean gap burstGap.
			while (timestamp < t1) {
				// Move the timestamp up until there isn't a conflict.
				while (intList.containsKey(timestamp)) {
					// Conflict; find the first open spot.
					timestamp += GAPBUMP;
				}
				if (timestamp >= t1) {
					// We've gone past the time limit; stop adding interactions.
					break;
				}
				
				// At this point, timestamp indexes a time when no other recording is happening.
				// Add timestamp to intList.	
				intList.put(timestamp,verts);
				// Now add timestamp to two time lists.
				TreeMap<Double, Integer> TLi = timeList.get(i);
				TreeMap<Double, Integer> TLj = timeList.get(j);
				TLi.put(timestamp, j);
				TLj.put(timestamp, i);
				// Finally, add the timestamp to both TreeSet<Double> in the 
				// adjacency list.
				TreeSet<Double> ALi = adjList.get(i).get(j);
				TreeSet<Double> ALj = adjList.get(j).get(i);
				ALi.add(timestamp);
				ALj.add(timestamp);	
				// Move on to time of the next interaction.
				double gap = -1.0 * Math.log(1-graphRand.nextDouble())*burstGap;
				timestamp += gap;
			}
			
			
		}
		// NV must include the burst ids before verification, because verification compares NV with
		// the number of adjList keys.
		NV = size;
		
		if (! verifyDataStructures()) {
			// Oops, generated some inconsistent data somehow.
			System.out.println("Failed verification after burst internals added in generateNewFixedBurstGraph");
			return null;
		}
		
		// Generate and add the cut edges.
		HashSet<TreeSet<Integer>> cutEdgeList = new HashSet<TreeSet<Integer>>(); 
		// The HashSet compares TreeSet pairs by content, so a repeated draw does not count toward
		// cutEdges.
		while (cutEdgeList.size() < cutEdges) {
			// Use sum to find a random i-node, set j to a random burst node ...
			int counter = graphRand.nextInt(sum);
			int i = -1;
			// Background ids come before burst ids, and their degrees add up to sum. The walk
			// therefore always ends on a background vertex, chosen in proportion to its degree.
			for (Integer x: adjList.keySet()) {
				// Walk the nodes, subtracting each degree from counter; stop once it
				// is used up.
				i = x;
				counter -= adjList.get(x).size();
				if (counter < 0) {
					break;
				}
			}
			if (i == -1) {
				System.out.println("generateNewFixedBurstGraph: Umm... empty adjList sublist?");
				return null;
			}
			
			int j = graphRand.nextInt(BV) + (size-BV);
			TreeSet<Integer> pair = new TreeSet<Integer>();
			pair.add(i);
			pair.add(j);
			
			// Check to see that it isn't already in there before adding it ...
			if (! cutEdgeList.contains(pair)) {
				cutEdgeList.add(pair);
			}
		}
		// We now have the total list of new cut edges. Add in the number we're supposed to.
		for (TreeSet<Integer> verts: cutEdgeList) {
			// Edge {i,j} doesn't exist in the neighbor maps yet. Let's do that.
			int i = verts.first();
			int j = verts.last();
			
			// At this point burst vertices have only internal edges, so a cut pair is never
			// already adjacent.
			TreeMap<Integer, TreeSet<Double>> neighMap = adjList.get(i);
			neighMap.put(j, new TreeSet<Double>());
			neighMap = adjList.get(j);
			neighMap.put(i, new TreeSet<Double>());
			
			// Now generate standard burstless interactions.
			double timestamp = MINTIME;
			// Start by moving up to the first one.
			timestamp = timestamp + -1.0 * Math.log(1-graphRand.nextDouble())*meanGap;
			// Keep adding stuff until hit MAXTIME.
			while (timestamp < MAXTIME) {
				if (t0 <= timestamp && timestamp < t1) {
					// Hop over the burst in this case ...
					timestamp += t1 - t0;
				}
				// Move the timestamp up until there isn't a conflict.
				while (intList.containsKey(timestamp)) {
					// Conflict; find the first open spot.
					timestamp += GAPBUMP;
				}
				if (timestamp >= MAXTIME) {
					// We've gone past the time limit; stop adding interactions.
					break;
				}
				
				// At this point, timestamp indexes a time when no other recording is happening.
				// Add timestamp to intList.	
				intList.put(timestamp,verts);
				// Now add timestamp to two time lists.
				TreeMap<Double, Integer> TLi = timeList.get(i);
				TreeMap<Double, Integer> TLj = timeList.get(j);
				TLi.put(timestamp, j);
				TLj.put(timestamp, i);
				// Finally, add the timestamp to both TreeSet<Double> in the 
				// adjacency list.
				TreeSet<Double> ALi = adjList.get(i).get(j);
				TreeSet<Double> ALj = adjList.get(j).get(i);
				ALi.add(timestamp);
				ALj.add(timestamp);	
				// Move on to time of the next interaction.
				double gap = -1.0 * Math.log(1-graphRand.nextDouble())*meanGap;
				timestamp += gap;
			}
			
			// ADD BURST INTERACTIONS
			timestamp = t0;
			// Cut edges get burst-period interactions with mean gap cutGap.
			timestamp = timestamp + -1.0 * Math.log(1-graphRand.nextDouble())*cutGap;
			while (timestamp < t1) {
				// Move the timestamp up until there isn't a conflict.
				while (intList.containsKey(timestamp)) {
					// Conflict; find the first open spot.
					timestamp += GAPBUMP;
				}
				if (timestamp >= t1) {
					// We've gone past the time limit; stop adding interactions.
					break;
				}
				
				// At this point, timestamp indexes a time when no other recording is happening.
				// Add timestamp to intList.	
				intList.put(timestamp,verts);
				// Now add timestamp to two time lists.
				TreeMap<Double, Integer> TLi = timeList.get(i);
				TreeMap<Double, Integer> TLj = timeList.get(j);
				TLi.put(timestamp, j);
				TLj.put(timestamp, i);
				// Finally, add the timestamp to both TreeSet<Double> in the 
				// adjacency list.
				TreeSet<Double> ALi = adjList.get(i).get(j);
				TreeSet<Double> ALj = adjList.get(j).get(i);
				ALi.add(timestamp);
				ALj.add(timestamp);	
				// Move on to time of the next interaction.
				double gap = -1.0 * Math.log(1-graphRand.nextDouble())*cutGap;
				timestamp += gap;
			}
			
		}
		
		if (! verifyDataStructures()) {
			// Oops, generated some inconsistent data, somehow.
			System.out.println("Failed verification at end of generateNewFixedBurstGraph");
			return null;
		}
		
		// The burst is stored only when every verification passed, so a null return leaves the
		// previous burst in place.
		setBurst(burst,t0,t1);
		// All done, so ...
		return burst;
	}

	
	/**
	 * Generate the neighbor graph, initially without any interactions. Use the preferential
	 * attachment method to generate a single connected structure, then "sprinkle"
	 * interactions over the edges.
	 * @param startSize - Size of the initial fully connected subgraph to use. Be generous :)
	 * @param newEdges - Each newly added node will bring this many links, preferentially
	 * attached to nodes by degree.
	 * @param meanGap - Mean time in between interactions to generate.
	 * @return True unless there's a failure.
	 */
	public boolean generateGraph(int startSize, int newEdges, double meanGap) {
		if (startSize <= 0 || newEdges <= 0 || meanGap <= 0) {
			System.out.println("generateGraph: All parameters must be positive.");
			return false;
		}
		if (newEdges > startSize) {
			System.out.println("Warning: generateGraph is increasing startSize to newEdges");
			startSize = newEdges;
		}
		if (startSize > NV) {
			System.out.println("generateGraph: startSize must be <= the number of vertices");
			return false;
		}
		adjList = new TreeMap<Integer, TreeMap<Integer, TreeSet<Double>>>();
		// Go ahead and make the unweighted graph structure.
		generateUnderlying(startSize, newEdges);
		
		timeList = new TreeMap<Integer, TreeMap<Double, Integer>>();
		intList = new TreeMap<Double,TreeSet<Integer>>();
		
		TreeSet<Integer> vfrom = vertexSet();
		TreeSet<Integer> vto = (TreeSet<Integer>) vfrom.clone();
		
		// Now generate interactions along edges uniformly.
		if (! addInteractions(meanGap*2,MINTIME,MAXTIME,vfrom,vto)) {
			return false;
		}

		if (! verifyDataStructures()) {
			// Oops, generated some inconsistent data, somehow.
			System.out.println("Failed verification");
			return false;
		}

		return true;
	}
	
	// Generate a graph with an embedded fixed-duration burst: build the underlying graph,
	// pick burst nodes and reshape their internal and cut edges, then add interactions
	// and inject the burst.
	public TreeSet<Integer> generateFixedBurstGraph(int startSize, int newEdges, double meanGap, int BV, double intDensity, double conductance, double t0, double t1, double burstGap, double cutGap) {
		if (startSize <= 0 || newEdges <= 0 || meanGap <= 0) {
			System.out.println("generateGraph: All parameters must be positive.");
			return null;
		}
		if (newEdges > startSize) {
			System.out.println("Warning: generateGraph is increasing startSize to newEdges");
			startSize = newEdges;
		}
		if (startSize > NV) {
			System.out.println("generateGraph: startSize must be <= the number of vertices");
			return null;
		}
		adjList = new TreeMap<Integer, TreeMap<Integer, TreeSet<Double>>>();
		// Go ahead and make the unweighted graph structure.
		generateUnderlying(startSize, newEdges);
		
		// Choose a random node with id at least 100, then grow the burst by random
		// steps through its neighborhood. Start again until BV nodes are found.
		TreeSet<Integer> burst = new TreeSet<Integer>();
		// If the walk runs out of neighbours before reaching BV, the whole burst is discarded and
		// a new source is drawn.
		while (burst.size() < BV) {
			burst = new TreeSet<Integer>();
			
			// Needs NV > 100, because nextInt requires a positive bound. The source is drawn from
			// [100, NV).
			int source = graphRand.nextInt(NV-100) + 100;
			burst.add(source);
			TreeSet<Integer> neighbors = new TreeSet<Integer>(adjList.get(source).keySet());
			while ((burst.size() < BV)&&(neighbors.size() > 0)) {
				// This picks the x-th element counting down from the largest, with x uniform over
				// the set. For example, a size of 5 and x = 2 pick the third largest.
				int x = graphRand.nextInt(neighbors.size());
				int nextNode = neighbors.last();
				while (x > 0) {
					x--;
					nextNode = neighbors.lower(nextNode);
				}
				// "Visit" this node everywhere so we don't duplicate,
				// add neighbors, and add to the burst.
				neighbors.remove(nextNode);
				if (burst.contains(nextNode)) {
					continue;
				}
				// Ids below 30 are neither added to the burst nor used to reach further
				// neighbours.
				if (nextNode < 30) {
					// Exclude small nodes from being forced burst vertices.
					// (But you can still reinforce their edges.)
					continue;
				}
				burst.add(nextNode);
				neighbors.addAll(adjList.get(nextNode).keySet());
			}
		}
		// We now have our burst.		
		
		int maxInternal = BV*(BV-1)/2;
		int targetInternal = (int) (intDensity*maxInternal);
		
		// Now, add or remove Burst internal edges so that the adjList includes
		// "density" proportion of the maximum clique. The unordered pairs of burst
		// nodes are placed in random order; the first targetInternal are kept.
		int[][] edges = new int[maxInternal][2];
		ArrayList<Integer> vlist1 = new ArrayList<Integer>(burst);
		ArrayList<Integer> vlist2 = new ArrayList<Integer>(burst);
		int index = 0;
		ArrayList<Integer> randomizer = new ArrayList<Integer>(maxInternal);
		for (index = 0; index < maxInternal; index++) {
			randomizer.add(index);
		}
		Collections.shuffle(randomizer);
		index = 0;
		for (Integer v1: vlist1) {
			for (Integer v2: vlist2) {
				if (v1 >= v2) {
					continue;
				}
				// Each pair, taken in id order, is placed at a shuffled slot, so edges[] lists
				// every internal pair in random order. For example, BV = 4 gives 6 pairs, and
				// density 0.5 keeps the first 3.
				edges[randomizer.get(index)][0] = v1;
				edges[randomizer.get(index)][1] = v2;
				index++;
			}
		}
		// Kept pairs get null placeholders. Their time sets are created when addInteractions first
		// writes to them.
		for (index = 0; index < targetInternal; index++) {
			int v1 = edges[index][0];
			int v2 = edges[index][1];
			TreeMap<Integer,TreeSet<Double>> map1 = adjList.get(v1);
			TreeMap<Integer,TreeSet<Double>> map2 = adjList.get(v2);
			map1.put(v2, null);
			map2.put(v1, null);
		}
		for (; index < maxInternal; index++) {
			int v1 = edges[index][0];
			int v2 = edges[index][1];
			TreeMap<Integer,TreeSet<Double>> map1 = adjList.get(v1);
			TreeMap<Integer,TreeSet<Double>> map2 = adjList.get(v2);
			map1.remove(v2);
			map2.remove(v1);
		}
		
		// Now add or remove Burst cut edges so that the adjList includes
		// the correct number to match conductance:
		// conductance = cutEdges/(cutEdges + 2*internalEdges)
		int targetCut = (int) (conductance*(2*targetInternal)/(1 - conductance));
		// Gather together a list of existing cut edges.
		ArrayList<int[]> cutEdges = new ArrayList<int[]>();
		// Each cut edge is listed once, from its burst end. The copy of the keys allows adjacency
		// to be edited later in the method.
		for (Integer v1: burst) {
			TreeSet<Integer> neighs = new TreeSet<Integer>(adjList.get(v1).keySet());
			for (Integer v2: neighs) {
				if (! burst.contains(v2)) {
					int[] cEdge = new int[2];
					cEdge[0] = v1;
					cEdge[1] = v2;
					cutEdges.add(cEdge);
				}
			}
		}
		// Random burst-to-exterior pairs are added until the target is met. A pair that is already
		// adjacent is simply drawn again.
		while (cutEdges.size() < targetCut) {
			int v1 = vlist1.get(graphRand.nextInt(BV));
			int v2 = graphRand.nextInt(NV);
			while (burst.contains(v2)) {
				v2 = graphRand.nextInt(NV);
			}
			int[] newEdge = new int[2];
			newEdge[0] = v1;
			newEdge[1] = v2;
			if (! adjList.get(v1).containsKey(v2)) {
				TreeMap<Integer,TreeSet<Double>> map1 = adjList.get(v1);
				TreeMap<Integer,TreeSet<Double>> map2 = adjList.get(v2);
				map1.put(v2, null);
				map2.put(v1, null);
				cutEdges.add(newEdge);
			}
		}
		
		// Randomly chosen existing cut edges are removed until exactly targetCut remain.
		while (cutEdges.size() > targetCut) {
			int x = graphRand.nextInt(cutEdges.size());
			int[] oldEdge = cutEdges.get(x);
			int v1 = oldEdge[0];
			int v2 = oldEdge[1];
			TreeMap<Integer,TreeSet<Double>> map1 = adjList.get(v1);
			TreeMap<Integer,TreeSet<Double>> map2 = adjList.get(v2);
			map1.remove(v2);
			map2.remove(v1);
			cutEdges.remove(x);
		}
		
		timeList = new TreeMap<Integer, TreeMap<Double, Integer>>();
		intList = new TreeMap<Double,TreeSet<Integer>>();
		
		// Now generate interactions along edges.
		TreeSet<Integer> vfrom = vertexSet();
		TreeSet<Integer> vto = (TreeSet<Integer>) vfrom.clone();
		
		// Both orders of every edge are visited, hence the doubled mean gap, as in generateGraph.
		if (! addInteractions(meanGap*2,MINTIME,MAXTIME,vfrom,vto)) {
			return null;
		}
		
		// This adds everything.
		if (! injectFixedBurst(burst,t0,t1,burstGap,cutGap)) {
			return null;
		}
		
		return burst;
	}
	
	/**
	 * Cleans up the graph in region of interest: removes all interactions of the
	 * given vertices during the time window.
	 * 
	 * This is a useful preliminary step to injecting anomalies, since you can clean out
	 * existing connections before adding new ones.
	 *
	 * @param nodes
	 * @param t0 Start time for deletion
	 * @param t1 Stop time for deletion
	 * @return
	 */
	public boolean clearInteractions(Set<Integer> nodes, double t0, double t1) {
		for (Integer n: nodes) {
			TreeMap<Double,Integer> myTimeList = timeList.get(n);
			if (myTimeList == null) {
				continue;
			}
			// The subMap is a live view of the window [t0, t1) in n's own time list.
			SortedMap<Double,Integer> mySubTimeList = myTimeList.subMap(t0, t1);
			Set<Double> byeTimes = mySubTimeList.keySet();
			// Remove stuff from intList, timeList, and adjList!
			for (Double t: byeTimes) {
				intList.remove(t);
				Integer n2 = mySubTimeList.get(t);
				TreeMap<Integer,TreeSet<Double>> myMap = adjList.get(n);
				TreeSet<Double> myTimes = myMap.get(n2);
				myTimes.remove(t);
				myMap = adjList.get(n2);
				myTimes = myMap.get(n);
				myTimes.remove(t);
				// The partner's time entry is removed here because the partner's list is a
				// separate map. Adjacency keys stay, possibly with empty sets, so the pair remains
				// neighbours and can be refilled.
				timeList.get(n2).remove(t);
			}
			// The view is cleared only after the loop, because removing entries while iterating
			// over it would throw ConcurrentModificationException.
			byeTimes.removeAll(byeTimes);
		}
		if (! verifyDataStructures()) {
			System.out.println("Failed verification at clearInteractions");
			return false;
		}
		return true;
	}
	// Use a preferred burst set of vertices.
	public boolean injectFixedBurst(TreeSet<Integer> myBurst, double t0, double t1, double burstGap, double cutGap) {
		// The window is emptied first, so only the new burst and cut streams fall inside [t0, t1).
		if (! clearInteractions(myBurst,t0,t1)) {
			System.out.println("injectBurst - error clearing interactions from burst nodes");
			return false;
		}
		TreeSet<Integer> burstClone = (TreeSet<Integer>) myBurst.clone();
		// Prepare the exterior set by cloning the vertex set and removing all the burst nodes.
		TreeSet<Integer> exterior = vertexSet();
		exterior.removeAll(myBurst);
		// Each unordered pair inside the burst is visited in both orders, so it receives two
		// independent streams.
		if (! addInteractions(burstGap/2,t0,t1,myBurst,burstClone)) {
			System.out.println("injectBurst - error adding burst interactions");
			return false;
		}
		// vfrom holds only burst vertices here, so each burst–exterior pair gets a single stream
		// with mean gap cutGap.
		if (! addInteractions(cutGap,t0,t1,myBurst,exterior)) {
			System.out.println("injectBurst - error adding cut interactions");
			return false;
		}
		if (! verifyDataStructures()) {
			System.out.println("Failed verification after burst injection");
			return false;
		}
		return true;
	}
	
	
	
	/**
	 * Adds interactions to an existing graph. Starting from a random vertex, grows a set
	 * of numNodes vertices through the neighborhood and injects bursting interactions
	 * between t0 and t1.
	 * 
	 * @param numNodes
	 * @param t0
	 * @param t1
	 * @param burstGap
	 * @param cutGap
	 * @param maxDegree
	 * @param avoidNodes
	 * @return the chosen nodes, or else null
	 */
	public TreeSet<Integer> injectBurst(int numNodes, double t0, double t1, double burstGap, double cutGap, int maxDegree, Set<Integer> avoidNodes) {
		// Pick a non-avoidable node at random ...
		Integer firstNode;
		// Ids are drawn from 0 to NV-1, so vertex ids must run contiguously from 0.
		firstNode = graphRand.nextInt(NV);
		while (avoidNodes.contains(firstNode) || adjList.get(firstNode).size() > maxDegree) {
			firstNode = graphRand.nextInt(NV);
		}
		
		TreeSet<Integer> myBurst = new TreeSet<Integer>();
		myBurst.add(firstNode);
		TreeSet<Integer> neighbors = neighborsOf(firstNode);
		TreeSet<Integer> newNeighbors;
		// The burst grows layer by layer. Each pass takes the eligible vertices among the current
		// neighbours and collects their neighbours for the next pass.
		while ((myBurst.size() < numNodes)&&(neighbors.size() > 0)) {
			newNeighbors = new TreeSet<Integer>();
			
			for (Integer n: neighbors) {
				if (avoidNodes.contains(n)) {
					continue;
				}
				if (adjList.get(n).size() > maxDegree) {
					continue;
				}
				if (myBurst.contains(n)) {
					continue;
				}
				myBurst.add(n);
				if (myBurst.size() == numNodes) {
					// Don't grab neighbors in this case; neighbors aren't needed
					// for consideration in the next iteration.
					break;
				}
				TreeSet<Integer> moreStuff = neighborsOf(n);
				newNeighbors.addAll(moreStuff);
			}
			
			neighbors = newNeighbors;
		}
		if (myBurst.size() < numNodes) {
			System.out.println("Failed to find a good burst.");
			return null;
		}
		
		if (! clearInteractions(myBurst,t0,t1)) {
			System.out.println("injectBurst - error clearing interactions from burst nodes");
			return null;
		}
		TreeSet<Integer> burstClone = (TreeSet<Integer>) myBurst.clone();
		// Prepare the exterior set by cloning the vertex set and removing all the burst nodes.
		TreeSet<Integer> exterior = vertexSet();
		exterior.removeAll(myBurst);
		
		if (! addInteractions(burstGap/2,t0,t1,myBurst,burstClone)) {
			System.out.println("injectBurst - error adding burst interactions");
			return null;
		}
		if (! addInteractions(cutGap,t0,t1,myBurst,exterior)) {
			System.out.println("injectBurst - error adding cut interactions");
			return null;
		}
		
		if (! verifyDataStructures()) {
			System.out.println("Failed verification after burst injection");
			return null;
		}
		
		return myBurst;
	}
	
	/**
	 * Injects a burst around a random group of numNodes vertices, with no degree limit
	 * and no avoided nodes.
	 * @param numNodes
	 * @param t0 Start time for burst
	 * @param t1 Stop time for burst
	 * @param burstGap mean time between burst interactions
	 * @param cutGap mean time between burst cut interactions
	 * @return set of burst nodes, or else null
	 */
	public TreeSet<Integer> injectBurst(int numNodes, double t0, double t1, double burstGap, double cutGap) {
		// A vertex's degree is at most NV - 1, so passing NV turns the degree limit off.
		return injectBurst(numNodes, t0, t1, burstGap, cutGap, NV, new TreeSet<Integer>());
	}
	
	/**
	 * Set baseline burst nodes and timestamps.
	 * @param burst
	 * @param t0
	 * @param t1
	 */
	public void setBurst(TreeSet<Integer> burst, double t0, double t1) {
		burstNodes = burst;
		burstStart = t0;
		burstStop = t1;
	}
	
	/**
	 * Return (a copy of) the set of vertices where bursts were injected.
	 * @return
	 */
	public TreeSet<Integer> getBurstVertices() {
		return (TreeSet<Integer>) burstNodes.clone();
	}
	
	/**
	 * Return the starting timestamp of the stored burst.
	 * @return
	 */
	public double getBurstStart() {
		return burstStart;
	}

	/**
	 * Return the ending timestamp of the stored burst.
	 * @return
	 */
	public double getBurstStop() {
		return burstStop;
	}

	/**
	 * Return the stored minimum simulation timestamp.
	 * @return
	 */
	public double getMinTime() {
		return MINTIME;
	}
	
	public double getMaxTime() {
		return MAXTIME;
	}
	/**
	 * Saves the graph off using the GRAPHSEED and RANDSEED in metadata file, along with any
	 * burst info, using PrintWriters.
	 * @param basepath base data directory path without a terminating slash or /meta or /graph
	 * @param filename base filename
	 * @return false if the file(s) already exist or if there's an error in writing
	 */
	public boolean exportGraph(String basepath, String filename) {
		return exportGraph(basepath, filename, false);
	}
	
	/**
	 * Saves the graph off using the GRAPHSEED and RANDSEED in metadata file, along with any
	 * burst info, using PrintWriters. Clobbers existing files if clobber is set to true.
	 * @param basepath base data directory path without a terminating slash or /meta or /graph
	 * @param filename base filename
	 * @param clobber whether to overwrite an existing file
	 * @return false if the file(s) already exist or if there's an error in writing
	 */
	public boolean exportGraph(String basepath, String filename, boolean clobber) {
		
		// Existence is checked only when clobber is false. With clobber set, both files are
		// overwritten.
		if (clobber == false) {
			File f = new File(basepath + "/meta/" + filename);
			if (f.exists()) {
				System.out.println("metadata file already exists; set third argument to true to clobber");
				return false;
			}
			f = new File(basepath + "/graph/" + filename);
			if (f.exists()) {
				System.out.println("graph file already exists; set third argument to true to clobber");
				return false;
			}
		}
		
		// Set up print writers.
		
		PrintWriter metafile;
		try {
			metafile = new PrintWriter( new FileWriter(basepath + "/meta/" + filename));
		} catch (IOException e) {
			System.out.println("Unable to open metadata output file.");
			return false;
		}
		PrintWriter graphfile;
		try {
			graphfile = new PrintWriter( new FileWriter(basepath + "/graph/" + filename));
		} catch (IOException e) {
			System.out.println("Unable to open graph output file.");
			metafile.close();
			return false;
		}
		
		// Metadata: one field per line, followed by the burst nodes. A graph without a burst
		// records an empty one, which importGraph reads back.
		if (burstNodes == null) {
			// Exporting a graph with no burst stores an empty burst on this object, with start and
			// stop 0.
			setBurst(new TreeSet<Integer>(), 0, 0);
		}
		// importGraph reads these lines in exactly this order, so any change here must be mirrored
		// there.
		metafile.println("" + NV);
		metafile.println("" + MINTIME);
		metafile.println("" + MAXTIME);
		metafile.println("" + GRAPHSEED);
		metafile.println("" + RANDSEED);
		metafile.println("" + LOG_BY_DEFAULT);
		metafile.println("" + burstStart);
		metafile.println("" + burstStop);
		metafile.println("" + burstNodes.size());
		for (Integer v: burstNodes) {
			metafile.println("" + v);
		}
		metafile.close();
		
		// So now we need to write out the actual graph, one node/node/time triple per line.
		graphfile.println("Node1,Node2,Time");
		for (Integer n1: adjList.keySet()) {
			TreeMap<Integer,TreeSet<Double>> map = adjList.get(n1);
			for (Integer n2: map.keySet()) {
				// Each edge is written once, from its larger endpoint, so {3,7} appears as
				// "7,3,t". importGraph restores both directions.
				if (n2 > n1) {
					// Don't double-store.
					continue;
				}
				TreeSet<Double> times = map.get(n2);
				for (Double d: times) {
					graphfile.println(n1 + "," + n2 + "," + d);
				}
			}
		}
		graphfile.close();
		// PrintWriter does not throw on write failures; checkError is what reports them.
		return !metafile.checkError() && !graphfile.checkError();
	}
	
	/**
	 * Reads and parses the graph as recorded by exportGraph(), while building all the
	 * necessary data structures for TemporalGraph.
	 * @param basepath A base data path, excluding a terminating slash or /graph or /meta.
	 * @param filename The file name.
	 * @return false if you can't open the file, or if there's an error in reading it
	 */
	public boolean importGraph(String basepath, String filename) {
		return importGraph(basepath, filename, false);
	}
	
	/**
	 * Reads and parses the graph as recorded by exportGraph(), while building all the
	 * necessary data structures for TemporalGraph. Overrides preexisting data if clobber
	 * is set to true.
	 * @param basepath A base data path, excluding a terminating slash or /graph or /meta.
	 * @param filename The file name.
	 * @param clobber whether to overwrite existing data
	 * @return false if you can't open the file, or if there's an error in reading it
	 */
	public boolean importGraph(String basepath, String filename, boolean clobber) {
		
		// False if there's data and clobber is set false.
		if ((clobber == false)&&(adjList != null)&&(adjList.size() > 0)) {
			// Existing data is kept unless clobber is set.
			System.out.println("Information already exists for this graph; set third argument to "
					+ "true to clobber.");
			return false;
		}
		
		Scanner metafile;
		try {
			metafile = new Scanner(new File(basepath + "/meta/" + filename));
		} catch (FileNotFoundException e) {
			System.out.println("metadata file does not exist: " + basepath + "/meta/" + filename);
			return false;
		}
		Scanner graphfile;
		try {
			graphfile = new Scanner(new File(basepath + "/graph/" + filename));
		} catch (FileNotFoundException e) {
			System.out.println("graph file does not exist: " + basepath + "/graph/" + filename);
			metafile.close();
			return false;
		}
		
		// Build our data structures from scratch, discarding the old ones.
		adjList = new TreeMap<Integer, TreeMap<Integer, TreeSet<Double>>>();
		timeList = new TreeMap<Integer, TreeMap<Double, Integer>>();
		intList = new TreeMap<Double,TreeSet<Integer>>();
		burstNodes = new TreeSet<Integer>();

		// Read stuff in from the metadata file, in the order exportGraph writes it.
		try {
			String line = metafile.nextLine();
			NV = Integer.parseInt(line);
			line = metafile.nextLine();
			MINTIME = Double.parseDouble(line);
			line = metafile.nextLine();
			MAXTIME = Double.parseDouble(line);
			line = metafile.nextLine();
			// Only the stored seeds change here. The generators keep their state until
			// resetGraphRand or resetRandGen runs.
			GRAPHSEED = Long.parseLong(line);
			line = metafile.nextLine();
			RANDSEED = Long.parseLong(line);
			line = metafile.nextLine();
			LOG_BY_DEFAULT = Boolean.parseBoolean(line);
			line = metafile.nextLine();
			burstStart = Double.parseDouble(line);
			line = metafile.nextLine();
			burstStop = Double.parseDouble(line);
			line = metafile.nextLine();
			int burstCount = Integer.parseInt(line);
			for (int i = 0; i < burstCount; i++) {
				line = metafile.nextLine();
				burstNodes.add(Integer.parseInt(line));
			}
		} catch (NoSuchElementException | NumberFormatException e) {
			System.out.println("Error in metadata file format.");
			metafile.close();
			graphfile.close();
			return false;
		}
		metafile.close();
		
		// Now for the nastier part, parsing the graph file.
		// Read it one line at a time and write n1,n2,t into the data structures.
		
		// The first line is the header, which is discarded.
		try {
			// The header line is discarded. An empty file throws NoSuchElementException, which
			// ends in the format-error return.
			String line = graphfile.nextLine();
			while (graphfile.hasNextLine()) {
				
				line = graphfile.nextLine();
				String[] s = line.split(",");
				// A wrong field count is turned into NoSuchElementException so that it shares the
				// format-error handler below.
				if (s.length != 3) {
					graphfile.close();
					throw new NoSuchElementException();
				}
				Integer n1 = Integer.parseInt(s[0]);
				Integer n2 = Integer.parseInt(s[1]);
				Double t = Double.parseDouble(s[2]);
				
				// Self-loops are skipped.
				if (n1.equals(n2)) {
					System.out.println("Self-edge detected, skipping: " + line);
					continue;
				}
				
				// The triplet (n1,n2,t) includes interaction between n1 and n2 at time t.
				// First, check if t is already a key in intList.
				TreeSet<Integer> nodes = new TreeSet<Integer>();
				nodes.add(n1);
				nodes.add(n2);
				// One pair per timestamp is allowed across the whole graph.
				if (intList.containsKey(t)) {
					if (intList.get(t).equals(nodes)) {
						// Same interaction seen again; nothing to add here.
					} else {
						// Can't handle a conflict in intList keys.
						System.out.println("Error - duplicate timestamp " + t);
						graphfile.close();
						return false;
					}
				} else {
					intList.put(t, nodes);
				}
				
				// Check if n1 is already a key in adjList. If it is, fill up the appropriate
				// TreeSet; otherwise create the inner structures.
				
				if (adjList.containsKey(n1)) {
					if (! timeList.containsKey(n1)) {
						// Shouldn't have this problem!
						System.out.println("Error - graph file unbalanced entry 1");
						graphfile.close();
						return false;
					}
					// Each line fills both directions, which matches the single line per edge that
					// exportGraph writes.
					TreeMap<Integer,TreeSet<Double>> map = adjList.get(n1);
					if (map.containsKey(n2)) {
						TreeSet<Double> times = map.get(n2);
						times.add(t);
					} else {
						TreeSet<Double> times = new TreeSet<Double>();
						times.add(t);
						map.put(n2, times);
					}
					// Now work on the timeList
					TreeMap<Double,Integer> myTimeList = timeList.get(n1);
					if (myTimeList.containsKey(t)) {
						// Both lists should have had t, or neither should have had t.
						System.out.println("Error - timeList duplicate entry (?!) " + t);
						graphfile.close();
						return false;
					} else {
						myTimeList.put(t, n2);
					}
					
				} else {
					// Shouldn't see this!
					if (timeList.containsKey(n1)) {
						System.out.println("Error - graph file unbalanced entry 2");
						graphfile.close();
						return false;
					}
					TreeMap<Integer,TreeSet<Double>> map = new TreeMap<Integer,TreeSet<Double>>();
					TreeSet<Double> times = new TreeSet<Double>();
					times.add(t);
					map.put(n2, times);
					adjList.put(n1, map);
					
					// Now work on the timeList
					TreeMap<Double,Integer> timeMap = new TreeMap<Double,Integer>();
					timeMap.put(t,n2);
					timeList.put(n1,timeMap);
				}
				
				if (adjList.containsKey(n2)) {
					if (! timeList.containsKey(n2)) {
						// Shouldn't have this problem!
						System.out.println("Error - graph file unbalanced entry 1");
						graphfile.close();
						return false;
					}
					TreeMap<Integer,TreeSet<Double>> map = adjList.get(n2);
					if (map.containsKey(n1)) {
						TreeSet<Double> times = map.get(n1);
						times.add(t);
					} else {
						TreeSet<Double> times = new TreeSet<Double>();
						times.add(t);
						map.put(n1, times);
					}
					// Now work on the timeList
					TreeMap<Double,Integer> myTimeList = timeList.get(n2);
					if (myTimeList.containsKey(t)) {
						// Both lists should have had t, or neither should have had t.
						System.out.println("Error - timeList duplicate entry (?!)" + t);
						graphfile.close();
						return false;
					} else {
						myTimeList.put(t, n1);
					}
					
				} else {
					// Shouldn't see this!
					if (timeList.containsKey(n2)) {
						System.out.println("Error - graph file unbalanced entry 2");
						graphfile.close();
						return false;
					}
					TreeMap<Integer,TreeSet<Double>> map = new TreeMap<Integer,TreeSet<Double>>();
					TreeSet<Double> times = new TreeSet<Double>();
					times.add(t);
					map.put(n1, times);
					adjList.put(n2, map);
					
					// Now work on the timeList
					TreeMap<Double,Integer> timeMap = new TreeMap<Double,Integer>();
					timeMap.put(t,n1);
					timeList.put(n2,timeMap);
				}
				
			}
		} catch (NoSuchElementException | NumberFormatException e) {
			System.out.println("Error in graph file format.");
			graphfile.close();
			return false;
		}
		graphfile.close();
		
		calcDefaultWeight();
		
		// Let's cross our fingers that this works ...
		if (! verifyDataStructures()) {
			System.out.println("Verification failed after import.");
			return false;
		}
		return true;
	}
	
	// Export the interactions with real dates, counting times as days after startDate.
	public boolean exportRealTimestamps(PrintWriter outfile, Instant startDate) {
		
		// One line per interaction: "date" node1 node2
		for (Double d: intList.keySet()) {
			TreeSet<Integer> pair = intList.get(d);
			// Pairs are ordered sets, so the smaller id is always printed first.
			int first = pair.first();
			int second = pair.last();
			// Right, so the timestamp is in fractions of a day.
			long forward = (long) (d*86400);
			Instant timestamp = startDate.plusSeconds(forward);
			String s = timestamp.toString();
			s = s.replace('T', ' ');
			int p = s.indexOf('.');
			if (p == -1) {
				// No fractional seconds printed; drop the trailing 'Z'.
				s = s.substring(0,s.length()-1);
			} else {
				s = s.substring(0,p);
			}
			outfile.println("\"" + s + "\" " + first + " " + second);
		}
		return true;
	}
	
	// Return the entire list of vertices in the graph.
	public TreeSet<Integer> vertexSet() {
		TreeSet<Integer> result = new TreeSet<Integer>();
		result.addAll(adjList.keySet());
		return result;
	}
	
	// Return a set of all integers in [MINTIME,MAXTIME)
	// For synthetic graphs, this isn't quite optimal; should restrict to non-burst intervals.
	public TreeSet<Integer> validTimes() {
		TreeSet<Integer> result = new TreeSet<Integer>();
		// The cast truncates toward zero, and the check rounds positive values up. For example,
		// MINTIME 0.5 and MAXTIME 3.2 give {1, 2, 3}, and -1.5 starts at -1.
		int i = (int) MINTIME;
		if (i < MINTIME) {
			i++;
		}
		while (i < MAXTIME) {
			result.add(i);
			i++;
		}
		return result;
	}
	
	// Return a set of all TemporalNodes in the graph.
	public TreeSet<TemporalNode> tNodes() {
		// One node is built per vertex per frame. For example, 1000 vertices over 100 days give
		// 100000 nodes.
		TreeSet<TemporalNode> result = new TreeSet<TemporalNode>();
		
		int i = (int) MINTIME;
		if (i < MINTIME) {
			i++;
		}
		while (i < MAXTIME) {
			for (Integer v: adjList.keySet()) {
				TemporalNode tn = new TemporalNode(i,v);
				result.add(tn);
			}
			i++;
		}
		return result;
	}

	/**
	 * Returns a set of all TemporalNodes with times in [t1,t2), for each vertex.
	 * @param t1
	 * @param t2
	 * @return
	 */
	// This is necessary since tNodes() can create an ungodly large set of TemporalNodes.
	public TreeSet<TemporalNode> tNodes(int t1, int t2) {
		TreeSet<TemporalNode> result = new TreeSet<TemporalNode>();
		int i = t1;
		while (i < t2) {
			for (Integer v: adjList.keySet()) {
				TemporalNode tn = new TemporalNode(i,v);
				result.add(tn);
			}
			i++;
		}
		return result;
	}
	
	// Return a set of vertices connected to Integer v. 
	public TreeSet<Integer> neighborsOf(Integer v) {
		TreeSet<Integer> result = new TreeSet<Integer>();
		result.addAll(adjList.get(v).keySet());
		return result;
	}
	
	// Return a set of vertices connected to Integer v, as of time t.
	public TreeSet<Integer> neighborsOf(Integer v, Integer t) {
		TreeMap<Double,Integer> times = timeList.get(v);
		// Frame t covers [t, t+1), so t = 3 takes times from 3.0 up to, but not including, 4.0.
		// Repeated partners collapse into one.
		TreeSet<Integer> result = new TreeSet<Integer>(times.subMap(new Double(t),new Double(t+1)).values());
		return result;
	}
	
	public TreeSet<Integer> neighborsOf(TemporalNode tn) {
		return neighborsOf(tn.getNode(), tn.getTime());
	}
	
	// Return a collection of sets, with trials representing the number of times you want to
	// sample neighbors of (v,t). A neighbor is included when its share of v's interactions
	// in the window is at least the drawn probability.
	public ArrayList<TreeSet<Integer>> sampledNeighborsOf(Integer v, Integer t, int trials, boolean indep) {

		ArrayList<TreeSet<Integer>> result = new ArrayList<TreeSet<Integer>>(trials);
		NavigableMap<Double,Integer> times = timeList.get(v);
		times = times.subMap(new Double(t),true,new Double(t+1),false);
		
		double numInts = times.size();
		TreeMap<Integer,Double> counts = new TreeMap<Integer,Double>();
		for (Double d: times.keySet()) {
			Integer n = times.get(d);
			if (counts.containsKey(n)) {
				Double c = counts.get(n);
				counts.put(n, c+1.0);
			} else {
				counts.put(n,1.0);
			}
		}
		TreeSet<Integer> batch = null;
		// With indep, each neighbor gets its own random draw; otherwise one draw per trial.
		for (int i = 0; i < trials; i++) {
			batch = new TreeSet<Integer>();
			// Always include v itself.
			batch.add(v);
			// Without indep, one draw per trial means a neighbour with a larger share is included
			// whenever one with a smaller share is.
			double prob = randGen.nextDouble();
			for (Integer n: counts.keySet()) {
				if (indep) {
					prob = randGen.nextDouble();
				}
				// A neighbour joins when its share of v's interactions in the frame is at least
				// the draw. For example, 3 of 10 interactions means inclusion when prob ≤ 0.3. An
				// empty frame gives batches of {v} only.
				if (counts.get(n) >= prob*numInts) {
					batch.add(n);
				}
			}
			result.add(batch);
		}
		return result;
	}
	
	// Utility function to share a name between the two TemporalNode and Integer versions
	// of the same method.
	public ArrayList<TreeSet<Integer>> sampledNeighborsOf(TemporalNode tn, int trials, boolean indep) {
		return sampledNeighborsOf(tn.getNode(), tn.getTime(),trials,indep);
	}
	
	// Return a collection of sets, with trials representing the number of times you want to
	// sample expansion neighbors of (myVertex,myTime). A neighbor n is selected with probability
	// equal to the fraction of n's interactions in the window that go to myVertex or its neighbors.
	public ArrayList<TreeSet<Integer>> expansionNeighborsOf(Integer myVertex, Integer myTime, int trials, boolean indep) {
		ArrayList<TreeSet<Integer>> result = new ArrayList<TreeSet<Integer>>();
				
		NavigableSet<Integer> neighbors = adjList.get(myVertex).navigableKeySet();
		TreeMap<Integer,Double> counts = new TreeMap<Integer,Double>();
		for (Integer n: neighbors) {
			SortedMap<Double,Integer> myTimeList = timeList.get(n).subMap(new Double(myTime), new Double(myTime+1));
			double totalV = myTimeList.size();
			double internalV = 0;
			// Any times already associated with edges to neighbors are internal volume.
			for (Double t: myTimeList.keySet()) {
				// For example, if n has 4 interactions in the frame and 3 of them go to myVertex
				// or its neighbours, its value is 0.75.
				if (neighbors.contains(myTimeList.get(t))||myTimeList.get(t).equals(myVertex)) {
					internalV += 1.0;
				}
			}
			// Note that if n doesn't have any interactions in this window, there's a /0 here.
			counts.put(n, new Double(internalV/totalV));
		}
		
		// (u,t) will always have the self loop.
		TreeSet<Integer> batch = null;
		// With indep, each neighbor gets its own random draw; otherwise one draw per trial.
		for (int i = 0; i < trials; i++) {
			batch = new TreeSet<Integer>();
			batch.add(myVertex);
			double prob = randGen.nextDouble();
			for (Integer n: counts.keySet()) {
				if (indep) {
					prob = randGen.nextDouble();
				}
				// A 0/0 value is NaN, and a NaN comparison is always false, so a neighbour with no
				// interactions is never picked.
				if (counts.get(n) >= prob) {
					batch.add(n);
				}
			}
			result.add(batch);
		}
				
		return result;
	}
	
	// Utility function to share a name between the two TemporalNode and Integer versions
	// of expansionNeighborsOf.
	public ArrayList<TreeSet<Integer>> expansionNeighborsOf(TemporalNode tn, int trials, boolean indep) {
		return expansionNeighborsOf(tn.getNode(), tn.getTime(),trials,indep);
	}
	
	
	// Return a collection of times when Integers v1 and v2 have interactions.
	public TreeSet<Double> interactionsBetween(Integer v1, Integer v2) {
		// This returns the stored set itself, not a copy, or null when v2 is not v1's neighbour.
		// Editing it bypasses the time lists and intList.
		return adjList.get(v1).get(v2);
	}
	
	// Scaled representation of windowConductance(nodes)
	public double temporalConductancePower(Set<TemporalNode> nodes) {
		double win = windowConductance(nodes);
		Integer[] span = TemporalNode.span(nodes);
		// Frames are counted inclusively, so the span [10,12] gives deltaT = 3. Then 3^(1/3) ≈
		// 1.442, which turns a conductance of 0.3 into about 0.208.
		double deltaT = span[1] - span[0] + 1;
		return win/Math.pow(deltaT,TEMPORAL_SCALING_EXPONENT);
	}

	public double temporalConductancePower(Set<Integer> vertices, double t0, double t1) {
		double win = windowConductance(vertices,t0,t1);
		// Here the window is taken as given, with no +1, so [10,13) also gives deltaT = 3.
		double deltaT = t1 - t0;
		return win/Math.pow(deltaT,TEMPORAL_SCALING_EXPONENT);
	}
	
	public double windowConductance(Set<TemporalNode> nodes) {
		
		// Quick return, in case the incoming value is junk. This is a valid implementation IF
		// you plan on always checking the return against the best so far anyway.
		if (nodes == null || nodes.size() == 0) { 
			return Double.POSITIVE_INFINITY;
		}
		if (nodes.size() == 1) {
			// A single (time, vertex) node gets 1.0 directly, without looking at any volumes.
			return 1.0;
		}
		
		// Use the vertices of the nodes over their whole time span.
		Integer[] times = TemporalNode.span(nodes);
		double t0 = times[0];
		// The window runs from the first frame up to the end of the last one, i.e. [span0, span1 +
		// 1).
		double t1 = times[1] + 1;
		TreeSet<Integer> vertices = TemporalNode.extractVertices(nodes);
		
		return windowConductance(vertices, t0, t1);		
	}
	
	// Return the conductance of node vertices over the period from t0 to t1.
	// Each interaction counts 1000 per endpoint and each underlying adjacency entry counts 1.
	public double windowConductance(Set<Integer> vertices, double t0, double t1) {
		
		// Each interaction in [t0, t1) counts 1000 at each endpoint. Each adjacency entry counts 1
		// through UNDERLYING_EDGES, which stays 0 until calcUnderlyingEdges runs. For example, 5
		// interactions and 40 entries give 10040.
		long totalVolume = intList.subMap(t0, t1).size() * 2000;
		totalVolume += UNDERLYING_EDGES;
		
		long internalVolume = 0;
		long cutVolume = 0;
		
		// Calculate internal interactions within the glob.
		for (Integer v: vertices) {
			TreeMap<Integer,TreeSet<Double>> myAdj = adjList.get(v);
			// A set vertex contributes its underlying degree once, regardless of the window. The
			// neighbours outside the set add 1 each to the cut.
			internalVolume += myAdj.size();
			for (Integer i: myAdj.keySet()) {
				if (! vertices.contains(i)) {
					cutVolume += 1;
				}
			}
			SortedMap<Double,Integer> myMap = timeList.get(v).subMap(t0, t1);
			// For example, vertices A and B each have 3 neighbours, one of which is the other.
			// They share 4 interactions, and each has 1 more interaction outside the set. Internal
			// is then 6 + 10000 = 10006, and cut is 4 + 2000 = 2004.
			internalVolume += 1000 * myMap.size();
			for (Double d: myMap.keySet()) {
				if (! vertices.contains(myMap.get(d))) {
					cutVolume += 1000;
				}
			}
		}
		
		long externalVolume = totalVolume - internalVolume;
		long minVol = Math.min(internalVolume,externalVolume);
		// The result is infinite when the set is empty or covers all of the volume. A caller
		// keeping the minimum never picks such a result.
		if (minVol == 0) {
			return Double.POSITIVE_INFINITY;
		}
		return (double) cutVolume / minVol;
	}
	
	// Original window conductance, counting interactions only.
	public double oldwindowConductance(Set<Integer> vertices, double t0, double t1) {
		
		// Quick return, in case the incoming value is junk. This is a valid implementation IF
		// you plan on always checking the return against the best so far anyway.
		if (vertices == null || vertices.size() == 0 || vertices.size() == NV || t1 <= t0) { 
			// An empty set, a set holding all NV vertices, or an empty window returns infinity.
			return Double.POSITIVE_INFINITY;
		}
		
		// Each interaction is incident with two vertices.
		double totalVolume = (double) 2 * intList.subMap(t0, t1).size();
		
		double internalVolume = 0;
		double cutVolume = 0;
		
		// Calculate internal interactions within the glob.
		for (Integer v: vertices) {
			SortedMap<Double,Integer> myMap = timeList.get(v).subMap(t0, t1);
			internalVolume += myMap.size();
			for (Double d: myMap.keySet()) {
				if (! vertices.contains(myMap.get(d))) {
					cutVolume += 1;
				}
			}
		}
		
		double externalVolume = totalVolume - internalVolume;
		double minVol = Math.min(internalVolume,externalVolume);
		if (minVol == 0) {
			return Double.POSITIVE_INFINITY;
		}
		return cutVolume / minVol;
	}
	
	// Called if a burst has been set with setBurst()
	public double burstStats() {
		
		System.out.println("Burst from " + burstStart + " to " + burstStop + " on nodes: " + burstNodes);
		double c = windowConductance(burstNodes,burstStart,burstStop);
		// The duration divides the conductance linearly here, unlike burstTemporalConductance's
		// power. A 2-day burst gives c/2 here versus about c/1.26 there.
		System.out.println("Conductance = " + c + "; Temporal conductance = " + (c/(burstStop-burstStart)));
		return c;
	}

	// Conductance of the saved burst.
	public double burstConductance() {
		double c = windowConductance(burstNodes,burstStart,burstStop);
		return c;
	}
	
	// Temporal conductance of the saved burst. 
	public double burstTemporalConductance() {
		double c = temporalConductancePower(burstNodes,burstStart,burstStop);
		return c;
	}
	
	// Print the weight distribution of the graph, and the heaviest edge in a single time window.
	// False means separate out the information by time.
	public void edgeWeights(boolean aggregate) {
		
		// Maintain counts per weight.
		TreeMap<Integer,Integer> results = new TreeMap<Integer,Integer>();
		int first = intList.firstKey().intValue();
		int last = intList.lastKey().intValue();
		int max = 0;
		int[] best = new int[3];
		
		// For each node 
		for (Integer i: adjList.keySet()) {
			TreeMap<Integer,TreeSet<Double>> iList = adjList.get(i);
			// tailMap(i, false) takes only j > i, so each edge is counted once. An empty intList
			// throws at firstKey above.
			for (Integer j: iList.tailMap(i,false).keySet()) {
				if (aggregate == true) {
					int w = iList.get(j).size();
					if (results.containsKey(w)) {
						results.put(w, results.get(w)+1);
					}  else {
						results.put(w, 1);
					}
				} else {
					// Count weights per time window.
					TreeSet<Double> stamps = iList.get(j);
					for (int t = first; t <= last; t++) {
						int w = stamps.subSet(new Double(t),new Double(t+1)).size();
						if (w > 0) {
							if (results.containsKey(w)) {
								results.put(w, results.get(w)+1);
							} else {
								results.put(w, 1);
							}
						}
						if (w > max) {
							max = w;
							best[0] = i;
							best[1] = j;
							best[2] = t;
						}
					}
				}
			}
		}
		
		// Now print the totals.
		System.out.println(max + "\t" + best[0] + "\t" + best[1] + "\t" + best[2]);
		
		System.out.println("Weight\tCount");
		for (Integer wt: results.keySet()) {
			System.out.println(wt + "\t" + results.get(wt));
		}
	}

	// Print some degree statistics for the graph.
	public void graphStats() {
		
		System.out.println(adjList.keySet().size() + " vertices.");
		int eCount = 0;
		
		// Statistics we're looking for:
		// 1. Degree distribution
		// 2. Weight distribution
		// 3. Temporal distribution of the interactions
		TreeMap<Integer,Integer> degrees = new TreeMap<Integer,Integer>();
		TreeMap<Integer,Integer> weights = new TreeMap<Integer,Integer>();
		
		for (Integer i: adjList.keySet()) {
			int d = adjList.get(i).keySet().size();
			eCount = eCount + d;
			if (degrees.containsKey(d)) {
				degrees.put(d,degrees.get(d) + 1);
			} else {
				degrees.put(d,1);
			}
			
			int w = timeList.get(i).keySet().size();
			if (weights.containsKey(w)) {
				weights.put(w,weights.get(w) + 1);
			} else {
				weights.put(w,1);
			}
		}

		// The degree sum counts each edge from both ends, hence the halving.
		System.out.println(eCount/2 + " edges.");
		System.out.println(intList.size() + " interactions.");
		
		System.out.println("Degree distribution:");
		for (Integer i: degrees.keySet()) {
			System.out.println("\t" + i + "\t" + degrees.get(i));
		}
		System.out.println("Weight distribution:");
		for (Integer i: weights.keySet()) {
			System.out.println("\t" + i + "\t" + weights.get(i));
		}
		System.out.println("Temporal distribution of interactions:");
		for (int i = (int) MINTIME; i < MAXTIME; i++) {
			System.out.println("\t" + i + "\t" + intList.subMap(i+0.0, i+1.0).size());
		}
		
	}

	/**
	 * Runs random walk with restart from the given source nodes, each with weight 1.
	 * Stop condition isn't implemented; a fixed number of steps is used.
	 * @param sources
	 * @return TreeMap of stationary probabilities, or null if pathological input
	 */
	public TreeMap temporalRWRBeta(Set<TemporalNode> sources, double alpha, double beta, boolean byVertex, boolean normalizeByDegree, boolean bounded) {
		if (sources == null || sources.size() == 0) {
			return null;
		}
		
		TreeMap<TemporalNode,Double> tempMap = new TreeMap<TemporalNode,Double>();
		for (TemporalNode tn: sources) {
			tempMap.put(tn,1.0);
		}
		
		return temporalRWRBeta(tempMap,alpha,beta,byVertex,normalizeByDegree,bounded);
	}
	
	
	/**
	 * Runs random walk with restart on a TreeMap, where keys are the given source vertices
	 * and Doubles specify something like (PageRank, degree, etc.) on each. Stop condition
	 * isn't implemented; a fixed number of steps is used.
	 * @param sources
	 * @return TreeMap of stationary probabilities, or null if pathological input
	 */
	public TreeMap temporalRWRBeta(TreeMap<TemporalNode,Double> sources, double alpha, double beta, boolean byVertex, boolean normalizeByDegree, boolean bounded) {
		
		if (sources == null || sources.size() == 0) {
			return null;
		}
		
		// The input is rejected unless alpha and beta are non-negative and alpha + beta ≤ 1. Alpha
		// is the restart share and beta the share moved between frames.
		if (alpha < 0 || beta < 0 || alpha+beta > 1) {
			return null;
		}

		// First, calculate sumSources for probability normalization
		double sumSources = 0;
		for (TemporalNode tn: sources.keySet()) {
			sumSources += sources.get(tn);
		}
		
		// Assign each source node the corresponding probability as an initial starting point.
		TreeMap<TemporalNode,Double> mass = new TreeMap<TemporalNode,Double>();
		for (TemporalNode tn: sources.keySet()) {
			// The starting mass sums to 1. For example, weights 2 and 6 become 0.25 and 0.75.
			mass.put(tn, sources.get(tn) / sumSources);
		}
		
		Integer[] bounds;
		// A bounded walk stays within the frames spanned by the sources. An unbounded walk uses
		// MINTIME and MAXTIME truncated to whole frames.
		if (bounded == true) {
			bounds = TemporalNode.span(sources.keySet());
		} else {
			bounds = new Integer[2];
			bounds[0] = (int) MINTIME;
			bounds[1] = (int) MAXTIME;
		}
		// With a single-frame range a node sits on both bounds. The first ghost branch would then
		// push mass one frame outside the range, so temporal movement is turned off.
		if (bounds[0].equals(bounds[1])) {
			System.out.println("WARNING: Temporal RWR limited to single timeframe; setting beta to 0.");
			beta = 0;
		}
		
		TreeMap<TemporalNode,Double> temp;
		SortedMap<Double,Integer> myTimeList;
		double count;
		double value;
		int STEPS = 20;
		
		// A fixed 20 steps are run. Each step keeps only (1 - alpha) of the previous distribution,
		// so with alpha = 0.15 about 0.85^20 ≈ 0.039 of the starting error remains.
		for (int i = 0; i < STEPS; i++) {
			
			temp = new TreeMap<TemporalNode,Double>();

			for (TemporalNode from: mass.keySet()) {
				Integer me = from.getNode();
				double t = from.getTime();	
				myTimeList = timeList.get(me).subMap(t, t+1.0);
				
				double myBeta = beta;
				// At a bound the ghost part moves only 0.5*beta, and only in one direction. The
				// remaining 1 - beta/2 stays in the frame, so each node still passes on exactly (1
				// - alpha) of its mass.
				if (from.getTime().equals(bounds[0]) || from.getTime().equals(bounds[1])) {
					// At the edges of the time range, only half of the temporal mass moves.
					myBeta = myBeta * 0.5;
				}
				
				// 1. Random walk, real part
				if (myTimeList.size() != 0) { 
					count = myTimeList.size();
					for (Double d: myTimeList.keySet()) {
						TemporalNode to = new TemporalNode(from.getTime(),myTimeList.get(d));
						value = 0;
						if (temp.containsKey(to)) {
							value = temp.get(to);
						}
						
						// Mass is split evenly over the node's interactions in its frame, so a
						// repeated partner gets one share per interaction. With alpha = 0.15, beta
						// = 0.2, mass 1 and 4 interactions, each gets 0.8*0.85*0.25 = 0.17.
						value += (1-myBeta) * (1-alpha) * (1/count) * mass.get(from);
						// Put new entry or update existing entry.
						temp.put(to,new Double(value));
					}
				} else {
					// 1b. Random walk, isolated vertex keeps its mass.
					value = 0;
					if (temp.containsKey(from)) {
						value = temp.get(from);
					}
					// A node with no interactions in its frame keeps its frame share instead of
					// losing it.
					value += (1-myBeta) * (1-alpha) * mass.get(from);
					temp.put(from,value);
				}
				
				// 2. Random walk, ghost part
				// Move mass to the same vertex in the previous and next time frames,
				// without dragging anything past the bounds.
				if (beta > 0) {
					TemporalNode before;
					TemporalNode after;
					if (from.getTime().equals(bounds[0])) {
						// Only move forward ...
						after = new TemporalNode(from.getTime()+1, from.getNode());
						value = 0;
						if (temp.containsKey(after)) {
							value = temp.get(after);
						}
						value += 0.5*beta*(1-alpha)*mass.get(from);
						temp.put(after, value);
					} else if (from.getTime().equals(bounds[1])) {
						// Only move backward ...
						before = new TemporalNode(from.getTime()-1, from.getNode());
						value = 0;
						if (temp.containsKey(before)) {
							value = temp.get(before);
						}
						value += 0.5*beta*(1-alpha)*mass.get(from);
						temp.put(before, value);
					} else {
						// Split the mass backward and forward ...
						before = new TemporalNode(from.getTime()-1, from.getNode());
						// An interior node sends 0.5*beta*(1 - alpha) to each neighbouring frame.
						// In the example above that is 0.085 each way, so 0.68 + 0.17 = 0.85 moves
						// on before restart.
						value = 0;
						if (temp.containsKey(before)) {
							value = temp.get(before);
						}
						value += 0.5*beta*(1-alpha)*mass.get(from);
						temp.put(before, value);
						
						after = new TemporalNode(from.getTime()+1, from.getNode());
						value = 0;
						if (temp.containsKey(after)) {
							value = temp.get(after);
						}
						value += 0.5*beta*(1-alpha)*mass.get(from);
						temp.put(after, value);	
					}
				}
			}
			
			// 3. Restart
			for (TemporalNode tn: sources.keySet()) {
				value = 0;
				if (temp.containsKey(tn)) {
					value = temp.get(tn);
				}
				// The restart adds alpha times each source's normalised weight, which brings the
				// total back to 1.
				value += alpha * sources.get(tn) / sumSources;
				temp.put(tn, value);
			}
			
			mass = temp;
		}
		
		if (normalizeByDegree) {
			TreeMap<TemporalNode,Double> newMass = new TreeMap<TemporalNode,Double>();
			for (TemporalNode tn: mass.keySet()) {
				Integer me = tn.getNode();
				double t = tn.getTime();
				myTimeList = timeList.get(me).subMap(t,t+1.0);
				// Degree normalisation divides by the number of interactions in the node's frame.
				// Isolated nodes keep their value, so the result no longer sums to 1.
				if (myTimeList.size() == 0) {
					newMass.put(tn,mass.get(tn));
				} else {
					newMass.put(tn,mass.get(tn)/myTimeList.size());
				}
			}
			mass = newMass;
		}
		
		if (byVertex == true) {
			return mass;
		} else {
			// Key by score; ties are nudged apart slightly.
			TreeMap<Double,TemporalNode> result = new TreeMap<Double,TemporalNode>();
			for (Map.Entry<TemporalNode,Double> e: mass.entrySet()) {
				double score = e.getValue();
				// Nodes with equal scores would overwrite each other as TreeMap keys, so each tie
				// is raised by 1e-11 until its key is free. For example, two scores of 0.01 become
				// 0.01 and 0.01 + 1e-11.
				while (result.containsKey(score)) {
					score += 0.00000000001;
				}
				result.put(score,e.getKey());
			}
			return result;
		}
	}

	
	public TreeSet<TemporalNode> AndersenSwipes(TreeMap<Double,TemporalNode> map, double[] conductance, boolean useTC) {
		// This stream drops every byte, so the sweep runs without output.
		PrintStream trash = new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				// Deliberate trash bin.
			}
		});
		return AndersenSwipes(map,conductance,useTC,trash);
	}
	
	public TreeSet<TemporalNode> AndersenSwipes(TreeMap<Double,TemporalNode> map, double[] conductance, boolean useTC, String filename, int counter) {
		PrintStream output = null;
		String[] groups = filename.split("\\.");
		// Only the text before the first dot is kept. For example, "run.csv" with counter 3
		// becomes "run_run3.txt", written under ./swiperun.
		String newFileName = groups[0] + "_run" + counter + ".txt";
		try {
			output = new PrintStream("./swiperun/" + newFileName);
		} catch (FileNotFoundException e) {
			System.out.println("smoothKernel: ERROR - couldn't open file for writing");
			output = System.out;
		}
		TreeSet<TemporalNode> result = AndersenSwipes(map,conductance,useTC,output);
		if (! output.equals(System.out)) {
			output.close();
		}
		return result;
	}
	
	private TreeSet<TemporalNode> AndersenSwipes(TreeMap<Double,TemporalNode> map, double[] conductance, boolean useTC, PrintStream output) {
		
		TreeSet<TemporalNode> curSet = new TreeSet<TemporalNode>();
		TreeSet<Integer> curVertexSet = new TreeSet<Integer>();
		// The map must be non-empty; lastKey on an empty TreeMap throws NoSuchElementException.
		Double curKey = map.lastKey();
		TemporalNode curNode = map.get(curKey);
		curSet.add(curNode);
		curVertexSet.add(curNode.getNode());
		Integer curVertex = curNode.getNode();
		Integer curTime = curNode.getTime();
		double curScore;
		double bestScore = 1.0;
		double bestKey = curKey;
		Integer loTime = curTime;
		Integer hiTime = curTime;
		
		// base case volumes: external volume is everything else
		long externalVolume = (long) 2000*intList.subMap(new Double(loTime), new Double(hiTime+1)).size();
		
		// The starting window is the single frame of the top-scored node. Every interaction in
		// that frame counts 1000 at each endpoint, and the whole underlying graph adds its
		// adjacency count once, so this is the total volume before the set's share is taken out.
		externalVolume += UNDERLYING_EDGES;
		
		// internal is meager: every interaction is on the one vertex
		long internalVolume = (long) 1000 * (long) timeList.get(curVertex).subMap(new Double(loTime), new Double(hiTime+1)).size();
		
		// The set's volume is 1000 per interaction of the vertex in the frame plus 1 per
		// underlying neighbour. With 6 interactions and 8 neighbours that is 6008.
		internalVolume += adjList.get(curVertex).size();
		
		
		// What remains is the volume outside the set. With 50 interactions in the frame and
		// UNDERLYING_EDGES = 400, the total is 100400, so external = 100400 - 6008 = 94392.
		externalVolume = externalVolume - internalVolume;
		
		// Initially every interaction of the single vertex is a cut edge.
		long cutVolume = internalVolume;
		
		curKey = map.lowerKey(curKey);
				
		while (curKey != null) {

			curNode = map.get(curKey);
			curTime = curNode.getTime();
			curVertex = curNode.getNode();
			
			// Extend the time window if the new node lies outside it.
			if (curTime < loTime) {
				// Need to add a timeslice at the beginning
				SortedMap<Double, TreeSet<Integer>> newInteractions = intList.subMap(new Double(curTime), new Double(loTime)); 
				// New frames are added to the window one interaction at a time, and each
				// interaction spreads exactly 2000 across the two sides. Both endpoints in the set
				// gives 2000 internal. One endpoint in the set gives 1000 internal, 1000 external
				// and 1000 cut. Neither endpoint in the set gives 2000 external.
				for (Double d: newInteractions.keySet()) {
					TreeSet<Integer> vertices = newInteractions.get(d);
					if (curVertexSet.contains(vertices.first())) {
						// We've seen the first one: these contribute to internal volume 
						internalVolume += 1000;
						if (curVertexSet.contains(vertices.last())) {
							// We've also seen the second one -- 
							// these are internal edges, so add to internal volume.
							internalVolume += 1000;
						} else {
							externalVolume += 1000;
							// Otherwise, these are cut edges.
							cutVolume += 1000;
						}
					} else {
						externalVolume += 1000;
						if (curVertexSet.contains(vertices.last())) {
							// These are internal, cut edges.
							internalVolume += 1000;
							cutVolume += 1000;
						} else {
							// These are external; no effect on internal or cut volume
							externalVolume += 1000;
						}
					}
				}
				loTime = curTime;
			} else if (curTime > hiTime) {
				SortedMap<Double,TreeSet<Integer>> newInteractions = intList.subMap(new Double(hiTime+1), new Double(curTime+1));
				for (Double d: newInteractions.keySet()) {
					TreeSet<Integer> vertices = newInteractions.get(d);
					if (curVertexSet.contains(vertices.first())) {
						// We've seen the first one: these contribute to internal volume 
						internalVolume += 1000;
						if (curVertexSet.contains(vertices.last())) {
							// We've also seen the second one -- 
							// these are internal edges, so add to internal volume.
							internalVolume += 1000;
						} else {
							externalVolume += 1000;
							// Otherwise, these are cut edges.
							cutVolume += 1000;
						}
					} else {
						externalVolume += 1000;
						if (curVertexSet.contains(vertices.last())) {
							// These are internal, cut edges.
							internalVolume += 1000;
							cutVolume += 1000;
						} else {
							// These are external; no effect on internal or cut volume
							externalVolume += 1000;
						}
					}
				}
				hiTime = curTime;
			}

			// A vertex already in the set has its volume counted for every frame as the window
			// grows, so only a newly seen vertex moves its own volume across here. A second (time,
			// vertex) pair for the same vertex only widens the window.
			if (! curVertexSet.contains(curVertex)) {
				// ... and now the vertex itself
				SortedMap<Double,Integer> myTimeList = timeList.get(curVertex).subMap(new Double(loTime), new Double(hiTime+1));
								
				// OK, up to cutVolume and internalVolume.
				externalVolume -= (1000*myTimeList.size());
				// The vertex's interactions over the whole current window and its underlying
				// degree move from external to internal in one step.
				externalVolume -= adjList.get(curVertex).size();
				internalVolume += (1000*myTimeList.size());
				internalVolume += adjList.get(curVertex).size();
				
				for (Double d: myTimeList.keySet()) {
					Integer thisVertex = myTimeList.get(d);
					// An interaction with a vertex already in the set was counted as cut from the
					// other side and now becomes internal. An interaction with an outside vertex
					// becomes new cut.
					if (curVertexSet.contains(thisVertex)) {
						// internal volume goes up; cut volume goes down
						cutVolume -= 1000;
					} else {
						// cut volume goes up
						cutVolume += 1000;
					}
				}
				
				// Adjacency entries follow the same rule at weight 1, once per vertex whatever the
				// number of frames.
				for (Integer v: adjList.get(curVertex).keySet()) {
					if (curVertexSet.contains(v)) {
						// internal volume goes up; cut volume goes down
						cutVolume -= 1;
					} else {
						// cut volume goes up
						cutVolume += 1;
					}
				}
				
				// Need to do this after updating volumes, or the current vertex won't
				// be counted as an edge of our expanded glob.
				curVertexSet.add(curVertex);
			}
						
			curSet.add(curNode);
			
			long minVol = Math.min(internalVolume,externalVolume);
			
			curScore = Double.POSITIVE_INFINITY;
			if (minVol != 0) {
				curScore = (double) cutVolume / minVol;
			}
			
			if (useTC) {
				// Account for the curScore made by the change in time.
				double deltaT = hiTime - loTime + 1;
				curScore = curScore / Math.pow(deltaT,TEMPORAL_SCALING_EXPONENT);
			}
			
			// Using <= keeps the largest set among equal scores. Since bestScore starts at 1.0, a
			// score above 1 is never recorded, and the result then holds only the entries from the
			// top key down to the last recorded key.
			if (curScore <= bestScore) {
				bestScore = curScore;
				bestKey = curKey;
				output.format("\t%.6f\t%d\t%d\t%d\t%d%n", curScore, cutVolume, internalVolume, externalVolume, curSet.size());
			}
			
			// Once the set holds more than half of the volume, min() switches to the external
			// side. The sweep stops there, because the complement is then the smaller side.
			if (internalVolume > externalVolume) {
				// Stop once the set holds more than half of the volume.
				System.out.println("Old: " + internalVolume + " " + externalVolume + " " + cutVolume);
				break;
			}
			
			curKey = map.lowerKey(curKey);
		}
		
		conductance[0] = bestScore;
		TreeSet<TemporalNode> result = new TreeSet<TemporalNode>();
		// Keys are scores in ascending order and the sweep runs from the highest down, so
		// tailMap(bestKey) is exactly the set the sweep had built when bestScore was recorded.
		result.addAll(map.tailMap(bestKey).values());
		
		// Return the complement within the time span if it is smaller.
		Integer[] times = TemporalNode.span(result);
		// Every (time, vertex) pair in the span is built here, so the cost is |V| times the number
		// of frames. For example, 1000 vertices over 5 frames gives 5000 nodes.
		TreeSet<TemporalNode> inverse = tNodes(times[0], times[1]+1);
		inverse.removeAll(result);
		if (inverse.size() < result.size()) {
			System.out.println("INVERTED");
			return inverse;
		}
		
		return result;
	}
	
	
	private TreeSet<TemporalNode> oldAndersenSwipes(TreeMap<Double,TemporalNode> map, double[] conductance, boolean useTC, PrintStream output) {
		
		TreeSet<TemporalNode> curSet = new TreeSet<TemporalNode>();
		TreeSet<Integer> curVertexSet = new TreeSet<Integer>();
		Double curKey = map.lastKey();
		TemporalNode curNode = map.get(curKey);
		curSet.add(curNode);
		curVertexSet.add(curNode.getNode());
		Integer curVertex = curNode.getNode();
		Integer curTime = curNode.getTime();
		double curScore;
		double bestScore = 1.0;
		double bestKey = curKey;
		Integer loTime = curTime;
		Integer hiTime = curTime;
		
		// base case volumes: external volume is everything else
		double externalVolume = 2.0*intList.subMap(new Double(loTime), new Double(hiTime+1)).size();
		
		// internal is meager: every interaction is on the one vertex
		double internalVolume = timeList.get(curVertex).subMap(new Double(loTime), new Double(hiTime+1)).size();
		
		externalVolume = externalVolume - internalVolume;
		
		// Initially every interaction of the single vertex is a cut edge.
		double cutVolume = internalVolume;
		
		curKey = map.lowerKey(curKey);
				
		while (curKey != null) {

			curNode = map.get(curKey);
			curTime = curNode.getTime();
			curVertex = curNode.getNode();
			
			// Extend the time window if the new node lies outside it.
			if (curTime < loTime) {
				// Need to add a timeslice at the beginning
				SortedMap<Double, TreeSet<Integer>> newInteractions = intList.subMap(new Double(curTime), new Double(loTime)); 
				for (Double d: newInteractions.keySet()) {
					TreeSet<Integer> vertices = newInteractions.get(d);
					if (curVertexSet.contains(vertices.first())) {
						// We've seen the first one: these contribute to internal volume 
						internalVolume += 1.0;
						if (curVertexSet.contains(vertices.last())) {
							// We've also seen the second one -- 
							// these are internal edges, so add to internal volume.
							internalVolume += 1.0;
						} else {
							externalVolume += 1.0;
							// Otherwise, these are cut edges.
							cutVolume += 1.0;
						}
					} else {
						externalVolume += 1.0;
						if (curVertexSet.contains(vertices.last())) {
							// These are internal, cut edges.
							internalVolume += 1.0;
							cutVolume += 1.0;
						} else {
							// These are external; no effect on internal or cut volume
							externalVolume += 1.0;
						}
					}
				}
				loTime = curTime;
			} else if (curTime > hiTime) {
				SortedMap<Double,TreeSet<Integer>> newInteractions = intList.subMap(new Double(hiTime+1), new Double(curTime+1));
				for (Double d: newInteractions.keySet()) {
					TreeSet<Integer> vertices = newInteractions.get(d);
					if (curVertexSet.contains(vertices.first())) {
						// We've seen the first one: these contribute to internal volume 
						internalVolume += 1.0;
						if (curVertexSet.contains(vertices.last())) {
							// We've also seen the second one -- 
							// these are internal edges, so add to internal volume.
							internalVolume += 1.0;
						} else {
							externalVolume += 1.0;
							// Otherwise, these are cut edges.
							cutVolume += 1.0;
						}
					} else {
						externalVolume += 1.0;
						if (curVertexSet.contains(vertices.last())) {
							// These are internal, cut edges.
							internalVolume += 1.0;
							cutVolume += 1.0;
						} else {
							// These are external; no effect on internal or cut volume
							externalVolume += 1.0;
						}
					}
				}
				hiTime = curTime;
			}

			if (! curVertexSet.contains(curVertex)) {
				// ... and now the vertex itself
				SortedMap<Double,Integer> myTimeList = timeList.get(curVertex).subMap(new Double(loTime), new Double(hiTime+1));
								
				// OK, up to cutVolume and internalVolume.
				externalVolume -= myTimeList.size();
				internalVolume += myTimeList.size();
				
				for (Double d: myTimeList.keySet()) {
					Integer thisVertex = myTimeList.get(d);
					if (curVertexSet.contains(thisVertex)) {
						// internal volume goes up; cut volume goes down
						cutVolume -= 1.0;
					} else {
						// cut volume goes up
						cutVolume += 1.0;
					}
				}
				
				// Need to do this after updating volumes, or the current vertex won't
				// be counted as an edge of our expanded glob.
				curVertexSet.add(curVertex);
			}
						
			curSet.add(curNode);
			
			double minVol = Math.min(internalVolume,externalVolume);
			
			curScore = Double.POSITIVE_INFINITY;
			if (minVol != 0) {
				curScore = cutVolume / minVol;
			}
			
			if (useTC) {
				// Account for the curScore made by the change in time.
				double deltaT = hiTime - loTime + 1;
				curScore = curScore / Math.pow(deltaT,TEMPORAL_SCALING_EXPONENT);
			}
			
			if (curScore <= bestScore) {
				bestScore = curScore;
				bestKey = curKey;
				output.format("\t%.6f\t%.0f\t%.0f\t%.0f\t%d%n", curScore, cutVolume, internalVolume, externalVolume, curSet.size());
			}
			
			curKey = map.lowerKey(curKey);
		}
		
		conductance[0] = bestScore;
		TreeSet<TemporalNode> result = new TreeSet<TemporalNode>();
		result.addAll(map.tailMap(bestKey).values());
		
		// Return the complement within the time span if it is smaller.
		Integer[] times = TemporalNode.span(result);
		TreeSet<TemporalNode> inverse = tNodes(times[0], times[1]+1);
		inverse.removeAll(result);
		if (inverse.size() < result.size()) {
			return inverse;
		}
		
		return result;
	}
	
	public TreeSet<TemporalNode> basicAndersenSwipes(TreeMap<Double,TemporalNode> map, double[] conductance) {
		
		TreeSet<TemporalNode> curSet = new TreeSet<TemporalNode>();
		
		Double curKey = map.lastKey();
		TemporalNode curNode = map.get(curKey);
		curSet.add(curNode);
		Integer curVertex = curNode.getNode();
		Integer curTime = curNode.getTime();
		double curScore;
		double bestScore = 1.0;
		double bestKey = curKey;
		
		Integer lowTime = curTime;
		Integer hiTime = curTime;

		// base case volumes: external volume is everything else
		double externalVolume = 2.0*intList.subMap(new Double(lowTime), new Double(hiTime+1)).size();
		
		// internal is meager: every interaction is on the one vertex
		double internalVolume = timeList.get(curVertex).subMap(new Double(lowTime), new Double(hiTime+1)).size();
		
		externalVolume = externalVolume - internalVolume;
		
		// Initially every interaction of the single vertex is a cut edge.
		double cutVolume = internalVolume;

		curKey = map.lowerKey(curKey);
				
		while (curKey != null) {

			curNode = map.get(curKey);
			curTime = curNode.getTime();
			curVertex = curNode.getNode();
			
			// Extend the time window if the new node lies outside it.
			if (curTime < lowTime) {
				// Need to add a timeslice at the beginning
				externalVolume += 2.0*intList.subMap(new Double(curTime), new Double(lowTime)).size();
				lowTime = curTime;
				
			} else if (curTime > hiTime) {
				externalVolume += 2.0*intList.subMap(new Double(hiTime+1), new Double(curTime+1)).size();
				hiTime = curTime;
			}

			// ... and now the vertex itself
    		SortedMap<Double,Integer> myTimeList = timeList.get(curVertex).subMap(new Double(curTime), new Double(curTime+1));
			
    		// OK, up to cutVolume and internalVolume.
    		externalVolume -= myTimeList.size();
    		internalVolume += myTimeList.size();

    		// This version counts the node's interactions in its own frame only, and checks
    		// partners by their (time, vertex) pair.
    		for (Double d: myTimeList.keySet()) {
    			TemporalNode temp = new TemporalNode(curTime,myTimeList.get(d));
    			if (curSet.contains(temp)) {
    				cutVolume -= 1.0;
    			} else {
    				cutVolume += 1.0;
    			}
    		}
    						
			curSet.add(curNode);
			
			double minVol = Math.min(internalVolume,externalVolume);
			
			curScore = Double.POSITIVE_INFINITY;
			if (minVol != 0) {
				curScore = cutVolume / minVol;
			}
			
			// The strict < keeps the earliest, i.e. smallest, set when scores tie.
			if (curScore < bestScore) {
				bestScore = curScore;
				bestKey = curKey;
			}
			
			curKey = map.lowerKey(curKey);
		}
		
		conductance[0] = bestScore;
		TreeSet<TemporalNode> result = new TreeSet<TemporalNode>();
		result.addAll(map.tailMap(bestKey).values());
		return result;
	}
	

	// This version doesn't benefit from incremental volume calculation
	public TreeSet<TemporalNode> slowAndersenSwipes(TreeMap<Double,TemporalNode> map, double[] conductance) {
	
		TreeSet<TemporalNode> curSet = new TreeSet<TemporalNode>();
		
		Double curKey = map.lastKey();
		curSet.add(map.get(curKey));
		
		double curScore;
		double bestScore = 1.0;
		
		double bestKey = curKey;
		
		curKey = map.lowerKey(curKey);
				
		while (curKey != null) {
			curSet.add(map.get(curKey));
						
			// The full conductance is recomputed at every step, so the cost grows with the set
			// size at each step.
			curScore = windowConductance(curSet);
			
			if (curScore < bestScore) {
				bestScore = curScore;
				bestKey = curKey;
			}
			
			curKey = map.lowerKey(curKey);
		}
		conductance[0] = bestScore;
		TreeSet<TemporalNode> result = new TreeSet<TemporalNode>();
		result.addAll(map.tailMap(bestKey).values());
		return result;
	}
	
	// Utility method used to check that RWR has proper normalization (Sum = 1)
	public double RWRverify(TreeMap<TemporalNode,Double> map) {
		// A result keyed by node from temporalRWRBeta without degree normalisation should sum to
		// 1, up to rounding.
		double result = 0;
		for (TemporalNode tn: map.keySet()) {
			if (tn == null) {
				System.out.println("null key");
			}
			if (map.get(tn) == null) {
				System.out.println("null value: " + tn);
			}
			result = result + map.get(tn);
		}
		return result;
	}

	public void smoothKernel(TreeSet<TemporalNode> nodes) {
		PrintStream myStream = System.out;
		smoothKernel(nodes,myStream);
	}

	public void smoothKernel(TreeSet<TemporalNode> nodes, String filename) {
		PrintStream output = null;
		try {
			output = new PrintStream("./smoothed/" + filename);
		} catch (FileNotFoundException e) {
			System.out.println("smoothKernel: ERROR - couldn't open file for writing");
			output = System.out;
		}
		smoothKernel(nodes,output);
		if (! output.equals(System.out)) {
			output.close();
		}
	}
	
	private void smoothKernel(TreeSet<TemporalNode> nodes, PrintStream output) {		
		
		TreeSet<Integer> vertices = TemporalNode.extractVertices(nodes);
		Integer[] times = TemporalNode.span(nodes);
		
		TreeSet<Integer> bestVertices = new TreeSet<Integer>();
		int bestScore = 0;
		int bestFirst = 0;
		int bestLast = 0;
		
		// One pass per start time: find the vertices present in every frame from the
		// start time on, and score each interval by vertices times duration.
		
		TreeSet<Integer> curVertices = null;
		for (int firstTime = times[0]; firstTime <= times[1]; firstTime++) {
			// Duration of 1 is our base case.
			// Extract the vertices which cover this first day; that's our initialization
			curVertices = new TreeSet<Integer>();
			for (Integer v: vertices) {
				if (nodes.contains(new TemporalNode(firstTime,v))) {
					curVertices.add(v);
				}
			}
			if (curVertices.size() > bestScore) {
				bestVertices = (TreeSet<Integer>) curVertices.clone();
				bestScore = curVertices.size();
				bestLast = firstTime;
				bestFirst = firstTime;
			}
			int duration = 1;
			// Any time greater than firstTime is worth checking.
			for (int lastTime = firstTime + 1; lastTime <= times[1]; lastTime++) {
				duration++;
				TreeSet<Integer> tempVertices = new TreeSet<Integer>();
				for (Integer v: curVertices) {
					if (nodes.contains(new TemporalNode(lastTime,v))) {
						tempVertices.add(v);
					}
				}
				curVertices = tempVertices;
				if (curVertices.size() == 0) {
					// No need to go any further.
					break;
				}
				// The score is vertex count times duration, so 4 vertices over 3 frames (12) beat
				// 10 vertices in 1 frame.
				if (curVertices.size()*duration > bestScore) {
					// Best so far
					bestScore = curVertices.size()*duration;
					bestFirst = firstTime;
					bestLast = lastTime;
					bestVertices = (TreeSet<Integer>) curVertices.clone();
				}
			}
		}

		// The conductance covers whole frames, [bestFirst, bestLast + 1).
		output.println("Smoothed result: " + bestVertices.size() + " vertices, times " + bestFirst + " to " + bestLast + ", conductance = " + windowConductance(bestVertices,bestFirst,bestLast+1));
		output.println("\t" + bestVertices);
	}
}
