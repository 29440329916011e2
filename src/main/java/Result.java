/**
 * Outcome of PruneRunner.doThresholds: the least conductance that the threshold sweeps reached.
 */
public class Result {
	public double rawConductance;

	public Result(double rawConductance) {
		this.rawConductance = rawConductance;
	}
}
