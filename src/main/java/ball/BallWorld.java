/*
 * Runs a zero-gravity JBox2D world of balls, static boxes and polygon bricks on a background
 * thread, and exposes it through static calls that take and return strings. Callers queue edges,
 * bricks, balls and velocity changes on concurrent queues, and WorldStepTask drains them before
 * each step of 1/60 s, then publishes ball positions into positionData. Contacts come back through
 * WorldContactListener into contactData, which GetContactData drains. AimAt and Raycast use the
 * lock and the isAiming and isstep flags to touch the world only between steps. Init must run
 * first, because the queues and world exist only once the step thread has called InitWorld.
 */
package ball;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.Filter;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.contacts.Contact;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BallWorld {
	/**
	 * Balls in creation order; a ball's BodyData.index is its position here, and every index-based
	 * call looks it up by that.
	 */
	static ArrayList<Body> ballList;
	/**
	 * Bricks in creation order; BodyData.index of a brick is its position here.
	 */
	static ArrayList<Body> brickList;
	/**
	 * Aim body centres recorded by WorldContactListener while AimAt drives the world.
	 */
	static ArrayList<Vec2> aimPoints = new ArrayList<Vec2>();
	/**
	 * Guards the handoff between the step thread and AimAt or Raycast, and is the monitor the
	 * paused step thread waits on until onResume.
	 */
	static Object lock = new Object();
	private static Thread worldTask;
	/**
	 * When false the step thread skips stepping, while the queues keep filling.
	 */
	static volatile boolean enableStep = true;
	static volatile boolean isstep = false;
	static volatile boolean isAiming = false;
	static boolean pause = false;
	/**
	 * Starts true, so the step thread's first pass builds the world.
	 */
	static boolean reStart = true;

	static World world;
	/**
	 * Replaced after every step with a fresh snapshot, which Position returns.
	 */
	static StringBuilder positionData;
	static ArrayList<Vec2> speedData;

	/**
	 * Created along with the first ball; null before then and after each restart.
	 */
	private static Body aimBall;

	/**
	 * Filled from caller threads and drained by the step thread before each step; contactData
	 * flows the other way.
	 */
	static ConcurrentLinkedQueue<BoxData> newEdges;
	static ConcurrentLinkedQueue<PolygonData> newBricks;
	static ConcurrentLinkedQueue<CircleData> newBalls;
	static ConcurrentLinkedQueue<SpeedData> ballSpeedData;
	static ConcurrentLinkedQueue<Vec2> ballAccData;
	static ConcurrentLinkedQueue<ContactInfo> contactData;

	/**
	 * Packs the ball index into x and the target speed into y; the step thread normalises the
	 * velocity and scales it, so (3, 4) with speed 10 becomes (6, 8).
	 */
	public static void AccelerateBall(int index, float speed) {
		ballAccData.add(new Vec2(index, speed));
	}

	/**
	 * Entries with a negative index create balls; the others move, stop or toggle the existing
	 * ball at that index.
	 */
	public static void AddBall(String strJson) {
		ArrayList<CircleData> balls = BallWorldData.GetCircleData(strJson);
		// Unparsable JSON yields null and is ignored, as in SetBallSpeed.
		if (balls != null)
			newBalls.addAll(balls);
	}

	/**
	 * A negative index creates a brick; other entries move, reshape or toggle that brick, and
	 * updates for bricks not yet created are requeued each step.
	 */
	public static void AddBrick(String strJson) {
		ArrayList<PolygonData> bricks = BallWorldData.GetPolygonData(strJson);
		if (bricks != null)
			newBricks.addAll(bricks);
	}

	/**
	 * Edges are always created as new static boxes; there is no update path for them.
	 */
	public static void AddEdge(String strJson) {
		ArrayList<BoxData> edge = BallWorldData.GetBoxData(strJson);
		if (edge != null)
			newEdges.addAll(edge);
	}

	/**
	 * Sets isAiming so the step thread skips its loop. It then waits out any step in progress
	 * before driving the world from this thread. Before the first ball there is no aim body, and
	 * it returns an empty string.
	 */
	public static String AimAt(float sX, float sY, float tX, float tY) {
		if (aimBall == null)
			return "";
		// under the lock that the step thread checks isAiming under, so no step starts unseen
		synchronized (lock) {
			isAiming = true;
		}
		// wait until the running world step has finished
		while (isstep)
			isAiming = true;
		// Cleared so that only hits from this shot count.
		aimPoints.clear();
		aimBall.setActive(true);
		aimBall.setTransform(new Vec2(sX, sY), 0f);
		Vec2 dir = new Vec2(tX, tY);
		// (tX, tY) is a direction, not a point: with (0, 1) the velocity is (0, 8000), about 133
		// units per step.
		aimBall.setLinearVelocity(dir.mul(8000));
		int stepCount = 0;
		// beginContact adds to aimPoints during each step; a shot that has not hit twice after 101
		// steps gives up with an empty string.
		while (aimPoints.size() < 2) {
			world.step(0.016666668F, 8, 3);
			stepCount++;
			if (stepCount > 100) {
				aimBall.setActive(false);
				isAiming = false;
				return "";
			}
		}
		float sx1 = aimPoints.get(0).x;
		float sy1 = aimPoints.get(0).y;
		float sx2 = aimPoints.get(1).x;
		float sy2 = aimPoints.get(1).y;
		aimBall.setActive(false);
		isAiming = false;
		// The aim body's centre at the first two hits, as x1,y1,x2,y2 with a trailing comma.
		return sx1 + "," + sy1 + "," + sx2 + "," + sy2 + ",";
	}

	/**
	 * Unsigned angle between two vectors, in radians in [0, π].
	 */
	static float AngleBetween(Vec2 a, Vec2 b) {
		return (float) Math.atan2(Math.abs(Vec2.cross(a, b)), Vec2.dot(a, b));
	}

	/**
	 * Builds an inactive ball with no damping, no gravity and full restitution, so it keeps its
	 * speed and does not move until a speed or ball update activates it. Its index is its position
	 * in ballList, not circle.index.
	 */
	static void CreateBall(CircleData circle) {
		BodyDef ballBodyDef = new BodyDef();
		ballBodyDef.active = false;
		ballBodyDef.type = BodyType.DYNAMIC;
		ballBodyDef.position.set(circle.x, circle.y);
		ballBodyDef.bullet = true;
		ballBodyDef.allowSleep = false;
		ballBodyDef.linearDamping = 0;
		ballBodyDef.angularDamping = 0;
		ballBodyDef.fixedRotation = true;
		ballBodyDef.gravityScale = 0f;
		ballBodyDef.angularVelocity = 0f;
		Body ballbody = world.createBody(ballBodyDef);
		ballbody.setBullet(true);

		BodyData data = new BodyData();
		data.kind = BodyKind.Ball;
		data.index = ballList.size();
		ballbody.setUserData(data);
		ballList.add(ballbody);

		Shape ballShape = new CircleShape();
		ballShape.m_radius = circle.radius;
		Fixture fixture = ballbody.createFixture(ballShape, 0.1f);
		fixture.m_restitution = 1;
		fixture.m_friction = 0;

		// Category 1 colliding only with category 2 (boxes and bricks), so balls pass through each
		// other and through the aim body.
		Filter cf = new Filter();
		cf.categoryBits = 1;
		cf.maskBits = 2;
		fixture.setFilterData(cf);

		// the first ball also creates the body used for aiming
		if (ballList.size() == 1) {
			// The aim body reuses ballBodyDef, ballShape and cf, so it matches the first ball.
			aimBall = world.createBody(ballBodyDef);
			aimBall.setBullet(true);
			BodyData aimData = new BodyData();
			aimData.kind = BodyKind.Aim;
			aimBall.setUserData(aimData);
			Fixture aimFixture = aimBall.createFixture(ballShape, 0.1f);
			aimFixture.m_restitution = 1;
			aimFixture.m_friction = 0;
			aimFixture.setFilterData(cf);
		}
	}

	/**
	 * Static box centred at (x, y), category 2 so it meets only balls; it carries no BodyData
	 * unless the step thread tags it as ground, and without a tag it appears as index -1 in ray
	 * hits.
	 */
	static Body CreateBox(BoxData edge) {
		BodyDef groundBodyDef = new BodyDef();
		groundBodyDef.type = BodyType.STATIC;
		groundBodyDef.allowSleep = true;
		groundBodyDef.position.set(edge.x, edge.y);
		Body groundBody = world.createBody(groundBodyDef);

		PolygonShape groundBox = new PolygonShape();
		// 按半径来的, 所以要缩小
		groundBox.setAsBox(edge.width / 2f, edge.height / 2f);

		Fixture fixture = groundBody.createFixture(groundBox, 1.0f);
		fixture.m_friction = 0;
		fixture.m_restitution = 0;
		Filter cf = new Filter();
		cf.categoryBits = 2;
		cf.maskBits = 1;
		fixture.setFilterData(cf);
		return groundBody;
	}

	/**
	 * Static brick whose points are body-local vertices around (x, y); its index is its position
	 * in brickList. A sensor brick still reports ball contacts but does not count toward aim hits.
	 */
	static Body CreatePolygon(PolygonData brick) {
		BodyDef brickBodyDef = new BodyDef();
		brickBodyDef.type = BodyType.STATIC;
		brickBodyDef.allowSleep = true;
		brickBodyDef.position.set(brick.x, brick.y);
		Body brickBody = world.createBody(brickBodyDef);

		BodyData data = new BodyData();
		data.index = brickList.size();
		data.kind = BodyKind.Brick;
		brickBody.setUserData(data);
		brickList.add(brickBody);

		PolygonShape poly = new PolygonShape();
		poly.set(brick.points, brick.points.length);

		Fixture fixture = brickBody.createFixture(poly, 1.0f);
		fixture.m_friction = 0;
		fixture.setSensor(brick.isSensor);
		fixture.m_restitution = 0;
		Filter cf = new Filter();
		cf.categoryBits = 2;
		cf.maskBits = 1;
		fixture.setFilterData(cf);
		return brickBody;
	}

	/**
	 * Empty string before the first ball exists.
	 */
	public static String GetAimPosition() {
		if (aimBall == null)
			return "";
		return aimBall.getPosition().x + "," + aimBall.getPosition().y;
	}

	/**
	 * Drains the queue, so each contact is returned once, as ballIndex,otherIndex,x,y with a
	 * trailing comma; x,y is the ball's centre when the contact began. With nothing queued the
	 * result is an empty string.
	 */
	public static String GetContactData() {
		ContactInfo contact = contactData.poll();

		StringBuffer sbBuffer = new StringBuffer();

		while (contact != null) {
			sbBuffer.append(contact.ballIndex);
			sbBuffer.append(",");
			sbBuffer.append(contact.otherIndex);
			sbBuffer.append(",");
			sbBuffer.append(contact.x);
			sbBuffer.append(",");
			sbBuffer.append(contact.y);
			sbBuffer.append(",");
			contact = contactData.poll();
		}
		return sbBuffer.toString();
	}

	/**
	 * Reads the body directly rather than the step snapshot; returns "0,0" before the world is
	 * built or for an index past the end.
	 */
	public static String GetSpeed(int ballIndex) {
		if (ballList == null || ballList.size() <= ballIndex)
			return "0,0";
		Vec2 v = ballList.get(ballIndex).m_linearVelocity;
		return v.x + "," + v.y;
	}

	public static void Init() {
		worldTask = new Thread(new WorldStepTask());
		worldTask.start();
	}

	/**
	 * Runs on the step thread when reStart is set; replaces the world and every queue, so pending
	 * requests and all bodies are dropped.
	 */
	static void InitWorld() {
		aimBall = null;
		ballList = new ArrayList<Body>();
		brickList = new ArrayList<Body>();
		enableStep = true;
		isstep = false;
		isAiming = false;
		newEdges = new ConcurrentLinkedQueue<BoxData>();
		newBricks = new ConcurrentLinkedQueue<PolygonData>();
		newBalls = new ConcurrentLinkedQueue<CircleData>();
		ballSpeedData = new ConcurrentLinkedQueue<SpeedData>();
		ballAccData = new ConcurrentLinkedQueue<Vec2>();
		contactData = new ConcurrentLinkedQueue<ContactInfo>();
		positionData = new StringBuilder();

		Vec2 gravity = new Vec2(0, 0);
		world = new World(gravity);

		world.setContactListener(new WorldContactListener());
	}

	/**
	 * Counts successive contact ends while the ball travels near an axis, within about 2 degrees
	 * of horizontal or vertical. More than 30 in a row turns the direction by 0.0349 rad and
	 * resets the count. A ground contact clears the count.
	 */
	static void OnBallHit(Body ball, Contact contact, BodyData data,
			BodyData other) {
		if (other != null && other.kind == BodyKind.Ground) {
			data.stuckCount = 0;
			return;
		}
		// count hits while the ball moves almost horizontally or vertically
		float angle = AngleBetween(ball.m_linearVelocity, new Vec2(1, 0));
		// Folds leftward motion onto rightward, so 3.12 becomes about 0.02.
		if (angle > 1.570796F)
			angle = 3.141593F - angle;
		if (angle < 0.0349066F) {
			data.stuckCount++;
		} else if (angle > 1.5351111F)
			data.stuckCount++;
		else
			data.stuckCount = 0;

		if (data.stuckCount > 30) {
			data.stuckCount = 0;
			SpeedData sd = new SpeedData();
			Vec2 vel = ball.m_linearVelocity;
			// vel is the body's own velocity vector, so Rotate changes it at once, and the queued
			// SpeedData reapplies it next step; for (10, 0.2) the result is about (9.99, 0.55).
			if (vel.x * vel.y > 0) {
				// 加角度
				Rotate(vel, 0.0349066F);
			} else {
				// 减角度
				Rotate(vel, -0.0349066F);
			}
			sd.index = data.index;
			sd.velocityX = vel.x;
			sd.velocityY = vel.y;
			ballSpeedData.add(sd);
		}
	}

	public static String Position() {
		return positionData.toString();
	}

	/**
	 * Gathers every non-ball fixture crossing the segment from (sX, sY) to (eX, eY) and returns
	 * them as a JSON array; returns an empty string before any world exists.
	 */
	public static String Raycast(float sX, float sY, float eX, float eY) {
		if (world == null)
			return "";
		Vec2 s = new Vec2(sX, sY);
		Vec2 e = new Vec2(eX, eY);
		ArrayList<RayHit> results = new ArrayList<RayHit>();

		// The step thread starts no step while this holds the lock; the one under way is waited out.
		synchronized (lock) {
			while (isstep) {
			}
			world.raycast(new RayHitCollector(results), s, e);
		}
		return BallWorldData.ParseRaycast(results);
	}

	public static void Restart() {
		// Only sets a flag; the step thread rebuilds on its next pass, and requests queued before
		// that are dropped with the old queues.
		reStart = true;
	}

	/**
	 * Rotates v in place by angle radians, counter-clockwise for a positive angle.
	 */
	static void Rotate(Vec2 v, float angle) {
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		v.set(v.x * cos - v.y * sin, v.x * sin + v.y * cos);
	}

	/**
	 * The step thread later activates each ball, clears its stuck count and sets the velocity;
	 * entries whose index is not yet in ballList wait in the queue.
	 */
	public static void SetBallSpeed(String strJson) {
		ArrayList<SpeedData> speed = BallWorldData.GetSpeedData(strJson);
		if (speed != null)
			for (int i = 0; i < speed.size(); i++) {
				SpeedData sd = speed.get(i);
				if (sd != null) {
					ballSpeedData.add(sd);
				}
			}
	}

	/**
	 * Enabling also deactivates the aim body so it stays out of regular steps.
	 */
	public static void SetEnable(boolean isEnable) {
		enableStep = isEnable;
		if (enableStep && aimBall != null)
			aimBall.setActive(false);
	}

	public static void onPause() {
		// Takes effect at the step thread's next pass, where it waits on lock.
		pause = true;
	}

	public static void onResume() {
		pause = false;
		synchronized (lock) {
			// Wakes the step thread if it is waiting in its pause check.
			lock.notify();
		}
	}
}
