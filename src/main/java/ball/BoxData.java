/*
 * Parsed edge: centre position plus full width and height.
 */
package ball;

class BoxData {

	public float x;
	public float y;
	public float width;
	public float height;
}
