/*
 * Parsed ball request; a negative index creates, others update.
 */
package ball;

class CircleData {
	public float x;
	public float y;
	public float radius;
	public int index;
	public boolean active;
}
