/**
 * Declares pruning checks that subclasses supply for node-time pairs, durations and timestamps,
 * plus estimate and pruning updates; reporting hooks do nothing by default.
 */
public abstract class PruneContainer {
	public abstract boolean improveEstimate(double estimate);
	public abstract void updatePruning();
	
	public abstract boolean isPruned(int node, int time);
	public abstract boolean isPrunedDuration(int duration);
	public abstract boolean isPrunedTimestamp(int timestamp);
	public void reportPruning(String message) {}
	public void printPruningStats() {}
}
