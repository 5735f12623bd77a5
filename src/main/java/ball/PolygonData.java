package ball;

import i.b.c.l;

/**
 * An index below zero creates a brick. points replace the shape only when more than two are given.
 */
class PolygonData {

	public float x;
	public float y;
	public int index;
	public l[] points;
	public boolean active;
	public boolean isSensor;
}
