/*
 * Queued ball contact: both indices and the ball's centre.
 */
package ball;

class ContactInfo {

	public float x;
	public float y;
	public int ballIndex;
	public int otherIndex;

}
