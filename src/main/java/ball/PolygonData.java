/*
 * Parsed brick request: body-local vertices, sensor and active flags.
 */
package ball;

import org.jbox2d.common.Vec2;

class PolygonData {

	public float x;
	public float y;
	public int index;
	public Vec2[] points;
	public boolean active;
	public boolean isSensor;
}
