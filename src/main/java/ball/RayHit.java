package ball;

import i.b.c.l;

/**
 * index is -1 when the hit body has no BodyData.
 */
class RayHit {
	public int index;
	public float fraction;
	public l normal;
	public l point;
}
