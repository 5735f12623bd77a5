package ball;

import i.b.c.l;
import i.b.d.m;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Static state shared between API callers and the WorldStepTask thread. InitWorld replaces the
 * lists and queues on every restart.
 */
public class BallWorld {
	static ArrayList<i.b.d.a_2> ballList;
	static ArrayList<i.b.d.a_2> brickList;
	static ArrayList<l> aimPoints = new ArrayList<l>();
	static Object lock = new Object();
	private static Thread worldTask;
	static boolean enableStep = true;
	static boolean isstep = false;
	static boolean isAiming = false;
	static boolean pause = false;
	static boolean reStart = true;

	static m world;
	static StringBuilder positionData;
	static ArrayList<l> speedData;

	private static i.b.d.a_2 aimBall;

	/**
	 * Callers only add to these queues. The step thread empties them before each world call, so
	 * changes take effect on the next step.
	 */
	static ConcurrentLinkedQueue<BoxData> newEdges;
	static ConcurrentLinkedQueue<PolygonData> newBricks;
	static ConcurrentLinkedQueue<CircleData> newBalls;
	static ConcurrentLinkedQueue<SpeedData> ballSpeedData;
	static ConcurrentLinkedQueue<l> ballAccData;
	static ConcurrentLinkedQueue<ContactInfo> contactData;

	/**
	 * The ball index travels as a float in the first component and is cast back to int by the step
	 * task. Indices above 2^24 would lose precision.
	 */
	public static void AccelerateBall(int index, float speedPercent) {
		ballAccData.add(new l(index, speedPercent));
	}

	public static void AddBall(String strJson) {
		ArrayList<CircleData> balls = BallWorldData.GetCircleData(strJson);
		newBalls.addAll(balls);
	}

	public static void AddBrick(String strJson) {
		ArrayList<PolygonData> bricks = BallWorldData.GetPolygonData(strJson);
		newBricks.addAll(bricks);
	}

	public static void AddEdge(String strJson) {
		ArrayList<BoxData> edge = BallWorldData.GetBoxData(strJson);
		newEdges.addAll(edge);
	}

	/**
	 * Sets isAiming so the step thread skips its loop. It then waits out any step in progress
	 * before driving the world from this thread.
	 */
	public static String AimAt(float sX, float sY, float tX, float tY) {
		isAiming = true;
		// wait until the running world step has finished
		while (isstep)
			isAiming = true;
		aimPoints.clear();
		aimBall.a(true);
		aimBall.a(new l(sX, sY), 0f);
		l dir = new l(tX, tY);
		aimBall.a(dir.b(8000));
		// Gives up after 101 world calls without two recorded points and returns an empty string.
		int stepCount = 0;
		while (aimPoints.size() < 2) {
			world.a(0.016666668F, 8, 3);
			stepCount++;
			if (stepCount > 100) {
				aimBall.a(false);
				return "";
			}
		}
		float sx1 = aimPoints.get(0).a;
		float sy1 = aimPoints.get(0).b;
		float sx2 = aimPoints.get(1).a;
		float sy2 = aimPoints.get(1).b;
		aimBall.a(false);
		isAiming = false;
		// The format is "x1,y1,x2,y2," with a trailing comma.
		return sx1 + "," + sy1 + "," + sx2 + "," + sy2 + ",";
	}

	static void CreateBall(CircleData circle) {
		i.b.d.b_2 ballBodyDef = new i.b.d.b_2();
		ballBodyDef.m = false;
		ballBodyDef.a = i.b.d.c_2.DYNAMIC;
		ballBodyDef.c.a(circle.x, circle.y);
		ballBodyDef.l = true;
		ballBodyDef.i_3 = false;
		ballBodyDef.g = 0;
		ballBodyDef.h = 0;
		ballBodyDef.k = true;
		ballBodyDef.n = 0f;
		ballBodyDef.f = 0f;
		i.b.d.a_2 ballbody = world.a(ballBodyDef);
		ballbody.c(true);

		BodyData data = new BodyData();
		data.kind = BodyKind.Ball;
		// The index is the list size before adding, so data.index always equals the body's slot in
		// ballList. Lookups by index rely on this.
		data.index = ballList.size();
		ballbody.a(data);
		ballList.add(ballbody);

		i.b.b.b.f_2 shape1 = new i.b.b.b.b_2();
		shape1.b = circle.radius;
		i.b.d.f_2 fd = ballbody.a(shape1, 0.1f);
		fd.f = 1;
		fd.e = 0;

		i.b.d.e_2 cf = new i.b.d.e_2();
		cf.a = 1;
		cf.b = 2;
		fd.a(cf);

		// the first ball also creates the body used for aiming
		if (ballList.size() == 1) {
			// The aim body reuses ballBodyDef, shape1 and cf, so it matches the first ball.
			aimBall = world.a(ballBodyDef);
			aimBall.c(true);
			BodyData data1 = new BodyData();
			data1.kind = BodyKind.Aim;
			aimBall.a(data1);
			i.b.d.f_2 fd2 = aimBall.a(shape1, 0.1f);
			fd2.f = 1;
			fd2.e = 0;
			fd2.a(cf);
		}
	}

	/**
	 * Boxes get no BodyData here. The step task tags only the last box of each batch as Ground.
	 */
	static i.b.d.a_2 CreateBox(BoxData edge) {
		i.b.d.b_2 groundBodyDef = new i.b.d.b_2();
		groundBodyDef.a = i.b.d.c_2.STATIC;
		groundBodyDef.i_3 = true;
		groundBodyDef.c.a(edge.x, edge.y);
		i.b.d.a_2 groundBody = world.a(groundBodyDef);

		// For example, width 10 and height 4 become half sizes 5 and 2 below.
		i.b.b.b.e_2 groundBox = new i.b.b.b.e_2();
		// 按半径来的, 所以要缩小
		groundBox.a(edge.width / 2f, edge.height / 2f);

		i.b.d.f_2 fd = groundBody.a(groundBox, 1.0f);
		fd.e = 0;
		fd.f = 0;
		i.b.d.e_2 cf = new i.b.d.e_2();
		cf.a = 2;
		cf.b = 1;
		fd.a(cf);
		return groundBody;
	}

	static i.b.d.a_2 CreatePolygon(PolygonData brick) {
		i.b.d.b_2 groundBodyDef = new i.b.d.b_2();
		groundBodyDef.a = i.b.d.c_2.STATIC;
		groundBodyDef.i_3 = true;
		groundBodyDef.c.a(brick.x, brick.y);
		i.b.d.a_2 groundBody = world.a(groundBodyDef);

		BodyData data = new BodyData();
		// Same rule as for balls: data.index is the body's slot in brickList.
		data.index = brickList.size();
		data.kind = BodyKind.Brick;
		groundBody.a(data);
		brickList.add(groundBody);

		i.b.b.b.e_2 poly = new i.b.b.b.e_2();
		poly.a(brick.points, brick.points.length);

		i.b.d.f_2 fd = groundBody.a(poly, 1.0f);
		fd.e = 0;
		fd.a(brick.isSensor);
		fd.f = 0;
		i.b.d.e_2 cf = new i.b.d.e_2();
		cf.a = 2;
		cf.b = 1;
		fd.a(cf);
		return groundBody;
	}

	public static String GetAimPosition() {
		if (aimBall == null)
			return "";
		return aimBall.f().a + "," + aimBall.f().b;
	}

	/**
	 * Empties the queue as repeated "ball,other,x,y," groups. Returns an empty string when nothing
	 * is queued.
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

	public static String GetSpeed(int ballIndex) {
		// Before the first restart, or for an index past the end of the list, this returns "0,0".
		if (ballList == null || ballList.size() <= ballIndex)
			return "0,0";
		l v = ballList.get(ballIndex).g;
		return v.a + "," + v.b;
	}

	public static void Init() {
		worldTask = new Thread(new WorldStepTask());
		worldTask.start();
	}

	/**
	 * Runs on the step thread. Replacing the queues drops anything still pending. Gravity is zero.
	 */
	static void InitWorld() {
		aimBall = null;
		ballList = new ArrayList<i.b.d.a_2>();
		brickList = new ArrayList<i.b.d.a_2>();
		enableStep = true;
		isstep = false;
		isAiming = false;
		newEdges = new ConcurrentLinkedQueue<BoxData>();
		newBricks = new ConcurrentLinkedQueue<PolygonData>();
		newBalls = new ConcurrentLinkedQueue<CircleData>();
		ballSpeedData = new ConcurrentLinkedQueue<SpeedData>();
		ballAccData = new ConcurrentLinkedQueue<l>();
		contactData = new ConcurrentLinkedQueue<ContactInfo>();
		positionData = new StringBuilder();

		l gravity = new l(0, 0);
		world = new m(gravity);

		world.a(new WorldContactListener());
	}

	static void OnBallHit(i.b.d.a_2 ball, i.b.d.a.d_2 contact, BodyData data,
			BodyData other) {
		if (other != null && other.kind == BodyKind.Ground) {
			data.stuckCount = 0;
			return;
		}
		// count hits while the ball moves almost horizontally or vertically
		float angle = ball.g.a(new l(1, 0));
		// Folds values above π/2 back into range. For example, 2.0 becomes 3.141593 - 2.0 =
		// 1.1416, so one range covers both directions.
		if (angle > 1.570796F)
			angle = 3.141593F - angle;
		// 0.0349066 is 2 degrees and 1.5351111 is 88 degrees, so a value within 2 degrees of
		// either axis counts.
		if (angle < 0.0349066F) {
			data.stuckCount++;
		} else if (angle > 1.5351111F)
			data.stuckCount++;
		else
			data.stuckCount = 0;

		// After 31 qualifying hits in a row, an adjusted velocity is queued rather than applied
		// here. The step task applies it and zeroes stuckCount.
		if (data.stuckCount > 30) {
			data.stuckCount = 0;
			SpeedData sd = new SpeedData();
			l vel = ball.g;
			if (vel.a * vel.b > 0) {
				// 加角度
				vel.a(0.0349066F);
			} else {
				// 减角度
				vel.a(-0.0349066F);
			}
			sd.index = data.index;
			sd.velocityX = vel.a;
			sd.velocityY = vel.b;
			ballSpeedData.add(sd);
		}
	}

	public static String Position() {
		return positionData.toString();
	}

	public static String Raycast(float sX, float sY, float eX, float eY) {
		if (world == null)
			return "";
		l s = new l(sX, sY);
		l e = new l(eX, eY);
		ArrayList<RayHit> results = new ArrayList<RayHit>();

		world.a(new RayHitCollector(results), s, e);
		return BallWorldData.ParseRaycast(results);
	}

	/**
	 * Only sets the flag. The step thread rebuilds the world on its next pass.
	 */
	public static void Restart() {
		reStart = true;
	}

	public static void SetBallSpeed(String strJson) {
		ArrayList<SpeedData> speed = BallWorldData.GetSpeedData(strJson);
		// Unparsable JSON yields null and is ignored, as are null entries.
		if (speed != null)
			for (int i = 0; i < speed.size(); i++) {
				SpeedData sd = speed.get(i);
				if (sd != null) {
					ballSpeedData.add(sd);
				}
			}
	}

	public static void SetEnable(boolean isEnable) {
		enableStep = isEnable;
		if (enableStep)
			aimBall.a(false);
	}

	public static void onPause() {
		pause = true;
	}

	/**
	 * The notify must happen under the same lock to wake the step thread blocked in its pause
	 * wait.
	 */
	public static void onResume() {
		pause = false;
		synchronized (lock) {
			lock.notify();
		}
	}
}
