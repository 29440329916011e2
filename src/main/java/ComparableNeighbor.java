/**
 * Holds an integer n with a double weight w, ordered by w ascending, ties broken by n.
 */
public class ComparableNeighbor implements Comparable<ComparableNeighbor> {
	public Integer n;
	public Double w;

	public ComparableNeighbor(int _n, double _w) {
		n=_n; w=_w;
	}

	@Override
	public int compareTo(ComparableNeighbor o) {
		// Equal weights fall back to n, so only pairs matching in both fields compare as zero.
		if (this.w.compareTo(o.w) == 0)
			return this.n.compareTo(o.n);
		return this.w.compareTo(o.w);
	}

}
