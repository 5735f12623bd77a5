/*
 * Tag stored as JBox2D user data: kind, list index, near-axis bounce count.
 */
package ball;

class BodyData {

	public BodyKind kind;
	public int index;
	public int stuckCount = 0;

}
