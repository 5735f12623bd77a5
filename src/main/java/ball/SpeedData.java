/*
 * Queued velocity for the ball at index.
 */
package ball;

class SpeedData {
	public float velocityX;

	public float velocityY;

	public int index;
}
