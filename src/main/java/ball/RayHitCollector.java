package ball;

import i.b.c.l;

import java.util.ArrayList;

final class RayHitCollector implements i.b.a.i_2 {
	final ArrayList results;

	RayHitCollector(ArrayList results) {
		this.results = results;
	}

	@Override
	public float a(i.b.d.f_2 fixture, l point,
			l normal, float fraction) {

		i.b.d.a_2 ab = fixture.c;
		BodyData bd = (BodyData) ab.z;
		// Balls are not recorded. The same 1.0 is returned on both paths, so only the recording
		// differs.
		if (bd != null && bd.kind == BodyKind.Ball)
			return 1.0f;
		RayHit hit = new RayHit();
		hit.fraction = fraction;
		hit.normal = normal;
		hit.point = point;
		// Bodies without BodyData report index -1.
		if (bd == null) {
			hit.index = -1;
		} else {
			hit.index = bd.index;
		}
		results.add(hit);
		return 1f;
	}
}
