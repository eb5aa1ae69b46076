/*
 * Pairs a float distance with the indices of a preceding and a following candidate. compareTo
 * orders instances by distance alone, smallest first, so sorting a collection of them puts the
 * closest pair at the front. Equal distances compare as zero whatever the indices are.
 */
package Mica.UnitSelection;

public class Distance implements Comparable<Distance>{

	private float distance;
	
	private int 	indexOfPreCand, indexOfNextCand;

	@Override
	public int compareTo(Distance arg0) {
		if (this.distance > arg0.distance)
			return 1;
		else if (this.distance == arg0.distance)
			return 0;
		else
			return -1;
	}

	public Distance(float dis, int index1, int index2) {
		this.distance = dis;
		this.indexOfPreCand = index1;
		this.indexOfNextCand = index2;
	}
	
	public float getDistance() {
		return distance;
	}
	public void setDistance(float distance) {
		this.distance = distance;
	}
	
	public int getIndexOfPreCand() {
		return indexOfPreCand;
	}
	public void setIndexOfPreCand(int indexOfPreCand) {
		this.indexOfPreCand = indexOfPreCand;
	}
	
	public int getIndexOfNextCand() {
		return indexOfNextCand;
	}
	public void setIndexOfNextCand(int indexOfNextCand) {
		this.indexOfNextCand = indexOfNextCand;
	}

}
