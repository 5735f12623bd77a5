/*
 * Raycast callback that gathers every fixture the ray crosses into the caller's list, skipping
 * balls. Returning 1 keeps the ray at full length, so hits come from the whole segment in the
 * order JBox2D reports them, not sorted by distance. Point and normal are cloned so each stored
 * hit owns its vectors.
 */
package ball;

import org.jbox2d.callbacks.RayCastCallback;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.Fixture;

import java.util.ArrayList;

final class RayHitCollector implements RayCastCallback {
	final ArrayList<RayHit> results;

	RayHitCollector(ArrayList<RayHit> results) {
		this.results = results;
	}

	@Override
	public float reportFixture(Fixture fixture, Vec2 point,
			Vec2 normal, float fraction) {

		Body body = fixture.m_body;
		BodyData bd = (BodyData) body.m_userData;
		if (bd != null && bd.kind == BodyKind.Ball)
			return 1.0f;
		RayHit hit = new RayHit();
		hit.fraction = fraction;
		hit.normal = normal.clone();
		hit.point = point.clone();
		if (bd == null) {
			hit.index = -1;
		} else {
			hit.index = bd.index;
		}
		results.add(hit);
		return 1f;
	}
}
