package ball;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.jbox2d.dynamics.World;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives BallWorld as the game does. The step thread is static and endless, so it is started once;
 * each test restarts the world and polls for what the thread has applied.
 */
public class BallWorldTest {

	/** A closed 20 x 20 box; the last one, the bottom, is the ground. */
	static final String BOX = "[{\"x\":-0.5,\"y\":10,\"width\":1,\"height\":20},"
			+ "{\"x\":20.5,\"y\":10,\"width\":1,\"height\":20},"
			+ "{\"x\":10,\"y\":20.5,\"width\":20,\"height\":1},"
			+ "{\"x\":10,\"y\":-0.5,\"width\":20,\"height\":1}]";

	static Thread stepThread;

	/**
	 * Waits for the first world: a Restart made while the thread is still building it would build a
	 * second one and drop what the first test has queued in the meantime.
	 */
	@BeforeClass
	public static void init() throws Exception {
		BallWorld.Init();
		await(() -> BallWorld.world != null);
		Field task = BallWorld.class.getDeclaredField("worldTask");
		task.setAccessible(true);
		stepThread = (Thread) task.get(null);
	}

	/** Parks the step thread, so that it spins no core through the tests that follow. */
	@AfterClass
	public static void park() {
		BallWorld.onPause();
	}

	@Before
	public void restart() {
		World old = BallWorld.world;
		BallWorld.Restart();
		await(() -> BallWorld.world != old && BallWorld.world != null);
	}

	static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
			}
		}
	}

	static void addBall(int index, float x, float y, boolean active) {
		BallWorld.AddBall("[{\"x\":" + x + ",\"y\":" + y + ",\"radius\":0.5,\"index\":" + index
				+ ",\"active\":" + active + "}]");
	}

	/** A new brick is a 2 x 2 square; an update sends no points, so it keeps its shape. */
	static void addBrick(int index, float x, float y) {
		String points = index < 0 ? "[{\"x\":-1,\"y\":-1},{\"x\":1,\"y\":-1},{\"x\":1,\"y\":1},{\"x\":-1,\"y\":1}]"
				: "[]";
		BallWorld.AddBrick("[{\"index\":" + index + ",\"x\":" + x + ",\"y\":" + y
				+ ",\"active\":true,\"isSensor\":false,\"points\":" + points + "}]");
	}

	/** Creates ball 0 and waits until SetBallSpeed has made it active. */
	static void launchBall(float x, float y, float vx, float vy) {
		addBall(-1, x, y, true);
		BallWorld.SetBallSpeed("[{\"x\":" + vx + ",\"y\":" + vy + ",\"index\":0}]");
		await(() -> BallWorld.Position().startsWith("0,"));
	}

	static float[] floats(String csv) {
		String[] parts = csv.split(",");
		float[] values = new float[parts.length];
		for (int i = 0; i < parts.length; i++)
			values[i] = Float.parseFloat(parts[i]);
		return values;
	}

	/** Drains contact records until one with the given other index arrives; returns all of them. */
	static List<float[]> awaitContact(int other) {
		List<float[]> records = new ArrayList<float[]>();
		await(() -> {
			String data = BallWorld.GetContactData();
			if (!data.isEmpty()) {
				float[] v = floats(data);
				for (int i = 0; i < v.length; i += 4)
					records.add(new float[] { v[i], v[i + 1], v[i + 2], v[i + 3] });
			}
			return records.stream().anyMatch(r -> r[1] == other);
		});
		return records;
	}

	/** Stops the step thread as the game does before aiming, and lets its last step end. */
	static void disable() throws InterruptedException {
		BallWorld.SetEnable(false);
		Thread.sleep(50);
		await(() -> !BallWorld.isstep);
	}

	/** Pauses the step thread and waits until it waits on the lock: the step under way may end late. */
	static void pauseSteps() {
		BallWorld.onPause();
		await(() -> stepThread.getState() == Thread.State.WAITING);
	}

	/**
	 * Ray casts between two steps: a step's broad-phase queries and a ray cast share the tree's node
	 * stack. Once resumed the thread has left its wait, so that the next pause waits for it again.
	 */
	static String raycastBetweenSteps(float sX, float sY, float eX, float eY) {
		pauseSteps();
		try {
			return BallWorld.Raycast(sX, sY, eX, eY);
		} finally {
			BallWorld.onResume();
			await(() -> stepThread.getState() != Thread.State.WAITING);
		}
	}

	static JSONArray raycast(float sX, float sY, float eX, float eY) {
		try {
			return new JSONArray(raycastBetweenSteps(sX, sY, eX, eY));
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
	}

	/** The hit with the given index, or fails. */
	static JSONObject hit(JSONArray hits, int index) throws Exception {
		for (int i = 0; i < hits.length(); i++)
			if (hits.getJSONObject(i).getInt("index") == index)
				return hits.getJSONObject(i);
		fail("no hit on " + index + " in " + hits);
		return null;
	}

	@Test
	public void worldStepsPausesResumesAndRestarts() throws Exception {
		launchBall(10, 10, 5, 0);
		String moving = BallWorld.Position();
		await(() -> !BallWorld.Position().equals(moving));

		pauseSteps();
		String paused = BallWorld.Position();
		Thread.sleep(100);
		assertEquals(paused, BallWorld.Position());
		BallWorld.onResume();
		await(() -> !BallWorld.Position().equals(paused));

		BallWorld.Restart();
		await(() -> BallWorld.Position().isEmpty());
	}

	@Test
	public void levelIsBuiltFromJson() throws Exception {
		BallWorld.AddEdge(BOX);
		addBrick(-1, 10, 10);
		// the left wall, the brick and the right wall
		await(() -> raycast(-5, 10, 25, 10).length() == 3);
		assertEquals(9, hit(raycast(-5, 10, 25, 10), 0).getJSONObject("point").getDouble("x"), 0.01);
	}

	@Test
	public void ballIsDrivenBySpeedAndAcceleration() {
		launchBall(10, 10, 3, 4);
		assertArrayEquals(new float[] { 3, 4 }, floats(BallWorld.GetSpeed(0)), 0.001f);
		BallWorld.AccelerateBall(0, 10);
		await(() -> floats(BallWorld.GetSpeed(0))[0] > 5);
		assertArrayEquals(new float[] { 6, 8 }, floats(BallWorld.GetSpeed(0)), 0.001f);
	}

	@Test
	public void ballHittingABrickIsReadBack() {
		BallWorld.AddEdge(BOX);
		addBrick(-1, 10, 10);
		launchBall(10, 5, 0, 10);
		List<float[]> contacts = awaitContact(0);
		assertArrayEquals(new float[] { 0, 0, 10, 8.5f }, contacts.get(0), 0.05f);
		await(() -> floats(BallWorld.GetSpeed(0))[1] < 0);
		assertEquals(10, floats(BallWorld.Position())[1], 0.001f);
	}

	@Test
	public void aimAtReturnsTheFirstTwoHits() throws Exception {
		BallWorld.AddEdge(BOX);
		launchBall(5, 5, 0, 0);
		disable();
		float[] aim = floats(BallWorld.AimAt(10, 10, 1, 0));
		assertArrayEquals(new float[] { 19.5f, 10, 0.5f, 10 }, aim, 0.05f);
		assertEquals(10, floats(BallWorld.GetAimPosition())[1], 0.001f);
		BallWorld.SetEnable(true);
	}

	@Test
	public void raycastReportsEachHitAtItsOwnPointAndSkipsBalls() throws Exception {
		BallWorld.AddEdge(BOX);
		addBrick(-1, 10, 10);
		launchBall(10, 5, 0, 0);
		JSONArray hits = raycast(10, 2, 10, 25);
		assertEquals(2, hits.length());
		assertEquals(9, hit(hits, 0).getJSONObject("point").getDouble("y"), 0.01);
		assertEquals(20, hit(hits, -1).getJSONObject("point").getDouble("y"), 0.01);
		assertEquals(-1, hit(hits, -1).getJSONObject("normal").getDouble("y"), 0.01);
	}

	@Test
	public void ballUpdateByIndexMovesItInsteadOfCreatingOne() {
		launchBall(5, 5, 0, 0);
		addBall(0, 7, 3, true);
		await(() -> BallWorld.Position().equals("0,7.0,3.0,"));
		addBall(0, 7, 3, false);
		await(() -> BallWorld.Position().isEmpty());
	}

	@Test
	public void brickUpdateWaitsForItsBrickThenMovesIt() {
		addBrick(0, 15, 10);
		addBrick(-1, 10, 10);
		await(() -> raycastBetweenSteps(0, 10, 20, 10).contains("\"x\":14"));
	}

	@Test
	public void onlyTheLastEdgeOfABatchIsGround() {
		// a wall on the left, then the ground on the right
		BallWorld.AddEdge("[{\"x\":-0.5,\"y\":10,\"width\":1,\"height\":20},"
				+ "{\"x\":20.5,\"y\":10,\"width\":1,\"height\":20}]");
		launchBall(10, 10, -40, 0);
		List<float[]> contacts = awaitContact(-1);
		assertEquals(1, contacts.size());
		assertArrayEquals(new float[] { 0, -1, 19.5f, 10 }, contacts.get(0), 0.05f);
	}

	@Test
	public void aimGivesUpAndSteppingGoesOn() throws Exception {
		launchBall(5, 5, 5, 0);
		disable();
		assertEquals("", BallWorld.AimAt(10, 10, 1, 0));
		BallWorld.SetEnable(true);
		String after = BallWorld.Position();
		await(() -> !BallWorld.Position().equals(after));
	}

	@Test
	public void aimBeforeAnyBallReturnsEmptyAndSteppingGoesOn() {
		assertEquals("", BallWorld.AimAt(10, 10, 1, 0));
		launchBall(5, 5, 5, 0);
	}

	@Test
	public void enablingSteppingBeforeAnyBallIsFine() {
		BallWorld.SetEnable(true);
		launchBall(5, 5, 5, 0);
	}

	/** Ray casts over and over while balls move: each one sees the world between two steps. */
	@Test
	public void raycastWhileSteppingWaitsForTheStep() {
		BallWorld.AddEdge(BOX);
		addBrick(-1, 10, 10);
		addBall(-1, 3, 3, true);
		addBall(-1, 17, 3, true);
		BallWorld.SetBallSpeed("[{\"x\":40,\"y\":30,\"index\":0},{\"x\":-30,\"y\":40,\"index\":1}]");
		await(() -> !BallWorld.Position().isEmpty());
		String first = raycastBetweenSteps(10, 2, 10, 25);
		long end = System.currentTimeMillis() + 1000;
		while (System.currentTimeMillis() < end)
			assertEquals(first, BallWorld.Raycast(10, 2, 10, 25));
	}
}
