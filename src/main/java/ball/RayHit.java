/*
 * One ray hit: body index (-1 if untagged), fraction, normal, point.
 */
package ball;

import org.jbox2d.common.Vec2;

class RayHit {
	public int index;
	public float fraction;
	public Vec2 normal;
	public Vec2 point;
}
