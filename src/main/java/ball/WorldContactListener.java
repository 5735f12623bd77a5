package ball;

import i.b.c.l;

final class WorldContactListener implements i.b.a.c_2 {

	/**
	 * Aim bodies feed AimAt through aimPoints, but only when the other fixture's j flag is clear.
	 */
	@Override
	public void a(i.b.d.a.d_2 contact) {
		i.b.d.a_2 bodyA = contact.f.c;
		i.b.d.a_2 bodyB = contact.g.c;

		BodyData dataA = (BodyData) bodyA.z;
		BodyData dataB = (BodyData) bodyB.z;
		l va = bodyA.f();
		l vb = bodyB.f();
		if (dataA != null && dataA.kind == BodyKind.Aim) {
			if (!contact.g.j) {
				BallWorld.aimPoints.add(va.clone());
			}
		}
		if (dataB != null && dataB.kind == BodyKind.Aim) {
			if (!contact.f.j) {
				BallWorld.aimPoints.add(vb.clone());
			}
		}
		// Bodies without BodyData, such as untagged boxes, produce no contact record.
		if (dataA == null || dataB == null)
			return;

		ContactInfo ci = new ContactInfo();

		// When both sides are balls, only A is reported, with B as otherIndex.
		if (dataA.kind == BodyKind.Ball) {
			ci.ballIndex = dataA.index;
			ci.otherIndex = dataB.index;
			ci.x = va.a;
			ci.y = va.b;
			BallWorld.contactData.add(ci);
		} else if (dataB.kind == BodyKind.Ball) {
			ci.ballIndex = dataB.index;
			ci.otherIndex = dataA.index;
			ci.x = vb.a;
			ci.y = vb.b;
			BallWorld.contactData.add(ci);
		}
	}

	@Override
	public void a(i.b.d.a.d_2 contact, i.b.a.b_2 oldImpulse) {

	}

	@Override
	public void b(i.b.d.a.d_2 contact) {
		i.b.d.a_2 bodyA = contact.f.c;
		i.b.d.a_2 bodyB = contact.g.c;

		BodyData dataA = (BodyData) bodyA.z;
		BodyData dataB = (BodyData) bodyB.z;

		new ContactInfo();
		// The ball side is passed first. dataB may be null, which OnBallHit treats as a non-ground
		// hit.
		if (dataA != null && dataA.kind == BodyKind.Ball) {
			BallWorld.OnBallHit(bodyA, contact, dataA, dataB);
		} else if (dataB != null && dataB.kind == BodyKind.Ball) {
			BallWorld.OnBallHit(bodyB, contact, dataB, dataA);
		}
	}

	@Override
	public void a(i.b.d.a.d_2 contact, i.b.b.i_2 oldManifold) {

	}

}
