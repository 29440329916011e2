/*
 * Generates synthetic temporal graphs with timestamped, weighted edges and writes each one to a
 * text file, usually as a random background graph plus one or more dense, heavier burst groups
 * active over a time window. Most routines build a TGraph by calling generateRandomGraph, then
 * addBurst, then exportGraph, in that order. They size the background so that background plus
 * burst vertices reach the intended total. direct_file_generator instead writes CSV rows itself
 * from its own adjacency sets. main picks which routine runs and first sets the shared static
 * logger.
 */
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Random;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GraphGenerator {
	/**
	 * Assigned in main to the global logger with level ALL before any generator runs.
	 */
	public static Logger log;

	public static void generate_new_synthetic_graphs() {
		final int DEFAULT_VERTICES = 1000;
		final int DEFAULT_DEGREE = 20;
		final int DEFAULT_TIMELINE = 100;
		final double BKGND_WEIGHT = 5.0;

		final int BURST_SIZE = 20;
		final int BURST_START = 20;
		final int BURST_DURATION = 10;
		final double BURST_DENSITY = 0.7;
		final double BURST_COND = 0.7;
		final double[] burst_weights = new double[]{40.0, 60.0, 80.0};
		final double CUT_WEIGHT = 5.0;

		TGraph g = new TGraph();
		for(int run=0; run<10; run++) {
			String filebase = "intWeightDifficult2_";
			for (double BURST_WEIGHT : burst_weights) {
				// The burst weight times 100 becomes a zero-padded tag, so 40.0 in run 3 gives
				// "intWeightDifficult2_04000_run003.txt".
				String filename = String.format("%s%05d_run%03d.txt", filebase, (int) (BURST_WEIGHT * 100), run);

				// 1000 - 20 = 980 background vertices, so with the 20-vertex burst the graph has
				// 1000 vertices.
				g.generateRandomGraph(true, DEFAULT_VERTICES - BURST_SIZE, DEFAULT_DEGREE, DEFAULT_TIMELINE, BKGND_WEIGHT);
				g.addBurst(BURST_SIZE, BURST_START, BURST_DURATION, BURST_DENSITY, BURST_COND, BURST_WEIGHT, BKGND_WEIGHT, BKGND_WEIGHT);

				g.exportGraph(filename, true);
				System.out.println("Completed " + filename);
			}
		}

	}

	public static void direct_file_generator() {
		// Control variables for this method:
		final int DEFAULT_DEGREE = 30;
		final int DEFAULT_TIMELINE = 100;
		final double BKGND_WEIGHT = 5.0;

		final int BURST_SIZE = 50;
		final int BURST_START = 10;
		final int BURST_DURATION = 10;
		final double BURST_DENSITY = 0.5;
		final double BURST_COND = 0.6;
		final double BURST_WEIGHT = 40.0;
		final double CUT_WEIGHT = 2.0;

		final int START_RUN = 0;
		final int END_RUN = 0;

		// Resolved against the working directory, so files land in ../IO/new_graph relative to
		// where the program starts.
		final Path basepath = FileSystems.getDefault().getPath("..", "IO", "new_graph");
		final String filebase = "scalability_vertices_";

		final int DEFAULT_VERTICES = 50000;
		Random rg = new Random();


		double BKGND_STDEV = Math.sqrt( BKGND_WEIGHT );
		final double BURST_STDEV = Math.sqrt( BURST_WEIGHT );
		final double CUT_STDEV = Math.sqrt( CUT_WEIGHT );
		for (int run=START_RUN; run<=END_RUN; run++){
			// For run 0 this gives "scalability_vertices_0050000_run000.txt".
			String filename = String.format("%s%07d_run%03d.txt", filebase, DEFAULT_VERTICES, run);
			PrintWriter pw = null;
			try{
				pw = new PrintWriter(basepath.resolve(filename).toFile());
			} catch(FileNotFoundException e) {
				e.printStackTrace();
				// A file that cannot be opened prints its stack trace and skips that run; no
				// PrintWriter is left open.
				continue;
			}
			pw.println("Node1,Node2,Time,Weight");

			/*** Create graph ***/
			TreeMap<Integer, TreeSet<Integer>> adjList = new TreeMap<Integer, TreeSet<Integer>>();
			/*** Create the initial complete graph ***/
			for(int v=0; v<=30; v++) {
				// Vertices 0 to 30 form a complete graph: each set holds every other vertex in
				// that range and never the vertex itself.
				TreeSet<Integer> list = new TreeSet<Integer>();

				for(int z=0; z<=30; z++){
					if(z != v) {
	                            list.add(z);
					}
				}
				adjList.put(v, list);
			}
			// 31 vertices times 30 neighbours each gives 930 directed adjacency entries.
			int total_edges = 930;

			TreeSet<Integer> prior_nodes = new TreeSet<Integer>();
			prior_nodes.addAll(adjList.keySet());
			for(int v=31; v<DEFAULT_VERTICES-50; v++) {
				// Get all 'old' vertices in the graph.
				TreeSet<Integer> avail_nodes = new TreeSet<Integer>();

				avail_nodes.addAll(prior_nodes);
				for (int i = 0; i < 30; i++) {
					int index = rg.nextInt(total_edges);
				}

			}

			// Enumerate the candidate edges among the remaining vertices
			ArrayList<TreeSet<Integer>> edges = new ArrayList<TreeSet<Integer>>();

			// Vertices 49950 to 49999 each get an empty adjacency set. Every unordered pair among
			// them is listed once, with v2 always above v1: 50*49/2 = 1225 pairs.
			for(int v1=DEFAULT_VERTICES-50; v1<DEFAULT_VERTICES; v1++) {
				TreeSet<Integer> list = new TreeSet<Integer>();

				adjList.put(v1, list);
				for(int v2=v1+1; v2<DEFAULT_VERTICES; v2++) {
					TreeSet<Integer> ts = new TreeSet<Integer>();
					ts.add(v1);
					ts.add(v2);

					edges.add(ts);
				}
			}

			// 1225 * 0.5 truncates to 612. The do-while runs once per unit, so 612 distinct pairs
			// are picked.
			int edge_count = (int) (edges.size() * 0.5);

			do {
				int index = rg.nextInt(edges.size());
				int v1 = edges.get(index).first();
				int v2 = edges.get(index).last();

				// Removing the chosen pair makes the next draw come from the remaining pairs, so
				// no edge is drawn twice.
				edges.remove(index);

				TreeSet<Integer> list1 = adjList.get(v1);
				list1.add(v2);
				// Each edge is stored in both endpoints' sets, keeping adjacency symmetric.
				adjList.put(v1, list1);

				TreeSet<Integer> list2 = adjList.get(v2);
				list2.add(v1);
				adjList.put(v2, list2);
			} while (--edge_count > 0);


			/*** Create points for each graph ***/
			double w = 0.0;

			for(int t=0; t<DEFAULT_TIMELINE; t++) {
				for(int v1 : adjList.keySet()) {
					// tailSet(v1) keeps only neighbours at or above v1. With no self-loops, each
					// undirected edge is emitted once per time step.
					for(int v2 : adjList.get(v1).tailSet(v1)) {
						double x1 = rg.nextGaussian();

						// The burst window covers t = 10 to 19. An edge counts as a burst edge
						// when its lower endpoint, and so both endpoints, lies in the top 50
						// vertex ids.
						if ((t >= BURST_START) && (t < BURST_START + BURST_DURATION)) {
							if (v1 >= DEFAULT_VERTICES - BURST_SIZE){
								// burst weight
								w = (x1 * BURST_STDEV) + BURST_WEIGHT;
							} else if(v2 >= DEFAULT_VERTICES - BURST_SIZE) {
								// cut weight
								w = (x1 * CUT_STDEV) + CUT_WEIGHT;
							} else {
								// standard background
								w = (x1 * BKGND_STDEV) + BKGND_WEIGHT;
							}
						} else{
							// standard background
							w = (x1 * BKGND_STDEV) + BKGND_WEIGHT;
						}

						// Non-positive samples are dropped rather than clamped. For background, x1
						// = -2.5 gives 5 - 5.59 < 0, so no row is written for that edge at that
						// time.
						if (w > 0.0)
							pw.println(v1 + "," + v2 + "," + t + "," + w);
					}
				}
			}
			// Closing flushes the buffered rows; without it the file can end up truncated.
			pw.close();
		}
	}

	public static void generate_scalability_graphs() {

		final int DEFAULT_VERTICES = 1000;
		final int DEFAULT_DEGREE = 30;
		final int DEFAULT_TIMELINE = 100;
		final double BKGND_WEIGHT = 5.0;

		final int BURST_SIZE = 30;
		final int BURST_START = 10;
		final int BURST_DURATION = 10;
		final double BURST_DENSITY = 0.7;
		final double BURST_COND = 0.7;
		final double BURST_WEIGHT = 40.0;
		final double CUT_WEIGHT = 2.0;

		// Here we run several runs for each of several times.
		for (int run = 0; run < 2; run++) {
			String filebase = "scalability_time_";
			// With t = 750 the burst lasts t/10 = 75 steps. Files are named like
			// "scalability_time_0750_run000.txt".
			for (int t : new int[] {750}) {
				// A fresh TGraph is built for every run and timeline.
				TGraph g = new TGraph();

				g.generateRandomGraph(true, DEFAULT_VERTICES - BURST_SIZE, DEFAULT_DEGREE, t, BKGND_WEIGHT);
				g.addBurst(BURST_SIZE, BURST_START, t/10, BURST_DENSITY, BURST_COND, BURST_WEIGHT, CUT_WEIGHT, BKGND_WEIGHT);
				String filename = String.format("%s%04d_run%03d.txt", filebase, t, run);
				g.exportGraph(filename, true);
				System.out.println("Completed " + filename);
			}
		}

	}

	public static void make_timebits_toys() {

		TGraph g = new TGraph();
		// One graph for each of several timelines.
		for (int t : new int[] {20,40,60,80,100}) {
			// Timeline 20 gives "timebits_toy020.txt". Each graph has 480 background plus 20 burst
			// vertices.
			String filename = String.format("timebits_toy%03d.txt", t);
			System.out.println("Generating: " + filename);
				g.generateRandomGraph(true, 480, 20, t, 5.0);
			System.out.println("Adding burst: " + filename);
			if (g.addBurst(20, 5, 10, 1.0, 0.2, 20.0, 2.0, 5.0) == false) {
				System.out.println("\tBURST ADD FAILED.");
				// The first failed burst ends the method, so no graphs are produced for any longer
				// timelines.
				return;
			}
			System.out.println("Exporting: " + filename);
			g.exportGraph(filename, true);
			System.out.println("Completed " + filename);
		}
	}

	public static void make_one_graph() {
		String filename = "maximally_easy.txt";

		final int NV = 1000;
		final int T = 100;
		final int unddeg = 20;
		final double avgwt = 5.0;

		final int NB = 20;
		final int b1 = 20;
		final int bDur = 10;
		final double bDens = 1.0;
		final double bCond = 0.1;
		final double bWt = 25.0;
		final double cWt = 0.0;
		final double bkWt = 5.0;

		TGraph g = new TGraph();
		// 1000 - 20 = 980 background vertices plus one 20-vertex burst with density 1.0.
		g.generateRandomGraph(true, NV - NB, unddeg, T, avgwt);
		g.addBurst(NB, b1, bDur, bDens, bCond, bWt, cWt, bkWt);

		g.exportGraph(filename, false);
	}

	public static void multiburst_graphs() {

		final String filebase = "multiburst_five_varied";

		final int numbursts = 5;
		final int numGraphs = 10;

		// parameters for the full base graph:
		int NV = 1000;
		int T = 100;
		int unddeg = 20;
		double avgwt = 5.0;

		// parameters for each of the bursts.
		// burst sizes:
		int[] NB = new int[]{20, 20, 20, 10, 20};
		// burst starts (timewise)
		int[] b1 = new int[]{20, 40, 60, 80, 45};
		// burst durations (timewise)
		int[] bDur = new int[]{10, 10, 15, 10, 10};
		// burst densities
		double[] bDens = new double[]{0.8, 0.7, 0.7, 0.7, 0.7};
		// burst conductances
		double[] bCond = new double[]{0.7, 0.7, 0.7, 0.7, 0.7};
		// burst weights
		double[] bWt = new double[]{30.0, 15.0, 15.0, 15.0, 20.0};
		// interburst weights
		double[] cWt = new double[]{1.0, 2.0, 2.0, 2.0, 2.0};
		// background weight.
		double[] bkWt = new double[]{5.0, 5.0, 5.0, 5.0, 5.0};

		// Adjust the number of background vertices to match the number of bursts:
		for (int i=0; i<numbursts; i++){
			// The burst sizes sum to 90, so NV drops from 1000 to 910 and the five bursts bring
			// the total back to 1000.
			NV -= NB[i];
		}

		// Reuse g and just call generateRandomGraph again for each run.
		TGraph g = new TGraph();
		for (int run = 0; run < numGraphs; run++) {
			String filename = filebase + String.format("_run%03d.txt", run);

			g.generateRandomGraph(true, NV, unddeg, T, avgwt);

			for(int i=0; i<numbursts; i++) {
				// Bursts are added in array order. Bursts 2 and 5 overlap in time, covering t = 45
				// to 49 together.
				g.addBurst(NB[i], b1[i], bDur[i], bDens[i], bCond[i], bWt[i], cWt[i], bkWt[i]);
			}
			g.exportGraph(filename, true);
		}
	}

	public static void main(String[] args) {
		log = Logger.getGlobal();
		log.setLevel(Level.ALL);

		// Only this generator runs; the other routines are reached only by changing this call.
		generate_scalability_graphs();
		System.out.println("GraphGenerator - end of line.");
	}

}
