package ball;

/**
 * Does the game's part for the ball-physics world: builds a closed box with a brick, launches a
 * ball and prints what the game reads back. The step thread never ends, so main ends with exit.
 */
public class BallExample {

	public static void main(String[] args) throws InterruptedException {
		BallWorld.Init();
		// the step thread builds the world on its first pass
		Thread.sleep(200);
		// left, right and top walls, then the ground: only the last box of a batch is ground
		BallWorld.AddEdge("[{\"x\":-0.5,\"y\":15,\"width\":1,\"height\":30},"
				+ "{\"x\":20.5,\"y\":15,\"width\":1,\"height\":30},"
				+ "{\"x\":10,\"y\":30.5,\"width\":20,\"height\":1},"
				+ "{\"x\":10,\"y\":-0.5,\"width\":20,\"height\":1}]");
		BallWorld.AddBrick("[{\"index\":-1,\"x\":10,\"y\":20,\"active\":true,\"isSensor\":false,"
				+ "\"points\":[{\"x\":-2,\"y\":-1},{\"x\":2,\"y\":-1},{\"x\":2,\"y\":1},{\"x\":-2,\"y\":1}]}]");
		BallWorld.AddBall("[{\"x\":10,\"y\":5,\"radius\":0.5,\"index\":-1,\"active\":true}]");
		BallWorld.SetBallSpeed("[{\"x\":2,\"y\":20,\"index\":0}]");
		for (int i = 0; i < 5; i++) {
			Thread.sleep(400);
			System.out.println("Position(): " + BallWorld.Position() + "  GetSpeed(0): " + BallWorld.GetSpeed(0));
		}
		System.out.println("GetContactData(): " + BallWorld.GetContactData());

		// the game stops stepping while the player aims; let the running step end first
		BallWorld.SetEnable(false);
		Thread.sleep(50);
		System.out.println("AimAt(10,10,1,1): " + BallWorld.AimAt(10, 10, 1, 1));
		System.out.println("GetAimPosition(): " + BallWorld.GetAimPosition());
		BallWorld.SetEnable(true);
		System.out.println("Raycast(10,1,10,35): " + BallWorld.Raycast(10, 1, 10, 35));

		BallWorld.AccelerateBall(0, 5);
		Thread.sleep(100);
		System.out.println("after AccelerateBall(0,5): GetSpeed(0): " + BallWorld.GetSpeed(0));

		BallWorld.onPause();
		Thread.sleep(200);
		System.out.println("paused:  Position(): " + BallWorld.Position());
		Thread.sleep(200);
		System.out.println("paused:  Position(): " + BallWorld.Position());
		BallWorld.onResume();
		Thread.sleep(200);
		System.out.println("resumed: Position(): " + BallWorld.Position());

		BallWorld.Restart();
		Thread.sleep(200);
		System.out.println("after Restart: Position(): \"" + BallWorld.Position() + "\"");
		System.exit(0);
	}
}
