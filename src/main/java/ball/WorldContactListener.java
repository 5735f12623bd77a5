/*
 * Turns JBox2D contact events into game bookkeeping. When a contact begins, aim-body touches are
 * recorded for AimAt, and contacts between a ball and another tagged body are queued for
 * GetContactData. When a contact ends, the ball's bounce goes to OnBallHit for loop detection. It
 * runs inside world.step, on whichever thread is stepping.
 */
package ball;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.contacts.Contact;

final class WorldContactListener implements ContactListener {

	/**
	 * Aim bodies feed AimAt through aimPoints, but only when the other fixture's m_isSensor flag is clear.
	 */
	@Override
	public void beginContact(Contact contact) {
		Body bodyA = contact.m_fixtureA.m_body;
		Body bodyB = contact.m_fixtureB.m_body;

		BodyData dataA = (BodyData) bodyA.m_userData;
		BodyData dataB = (BodyData) bodyB.m_userData;
		Vec2 va = bodyA.getPosition();
		Vec2 vb = bodyB.getPosition();
		if (dataA != null && dataA.kind == BodyKind.Aim) {
			if (!contact.m_fixtureB.m_isSensor) {
				BallWorld.aimPoints.add(va.clone());
			}
		}
		if (dataB != null && dataB.kind == BodyKind.Aim) {
			if (!contact.m_fixtureA.m_isSensor) {
				BallWorld.aimPoints.add(vb.clone());
			}
		}
		// A contact with an untagged body, such as an untagged box, produces no ContactInfo.
		if (dataA == null || dataB == null)
			return;

		ContactInfo ci = new ContactInfo();

		// At most one side is a ball, because collision filters keep balls from touching each
		// other.
		if (dataA.kind == BodyKind.Ball) {
			ci.ballIndex = dataA.index;
			ci.otherIndex = dataB.index;
			ci.x = va.x;
			ci.y = va.y;
			BallWorld.contactData.add(ci);
		} else if (dataB.kind == BodyKind.Ball) {
			ci.ballIndex = dataB.index;
			ci.otherIndex = dataA.index;
			ci.x = vb.x;
			ci.y = vb.y;
			BallWorld.contactData.add(ci);
		}
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse oldImpulse) {

	}

	@Override
	public void endContact(Contact contact) {
		Body bodyA = contact.m_fixtureA.m_body;
		Body bodyB = contact.m_fixtureB.m_body;

		BodyData dataA = (BodyData) bodyA.m_userData;
		BodyData dataB = (BodyData) bodyB.m_userData;

		// other may be null here, and OnBallHit treats that as a hit that is not on the ground.
		if (dataA != null && dataA.kind == BodyKind.Ball) {
			BallWorld.OnBallHit(bodyA, contact, dataA, dataB);
		} else if (dataB != null && dataB.kind == BodyKind.Ball) {
			BallWorld.OnBallHit(bodyB, contact, dataB, dataA);
		}
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {

	}

}
