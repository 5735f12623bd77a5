package ball;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Timer;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;

import java.util.ArrayList;

final class WorldStepTask implements Runnable {

	@Override
	public void run() {
		Timer timer = new Timer();
		while (true) {
			// Restart takes precedence over pause. The loop goes back so the flags are checked
			// against the new world.
			if (BallWorld.reStart) {
				BallWorld.reStart = false;
				BallWorld.InitWorld();
				continue;
			}
			if (BallWorld.pause)
				try {
					synchronized (BallWorld.lock) {
						BallWorld.lock.wait();
					}
				} catch (InterruptedException e) {
				}
			// While aiming, the world is driven from the caller's thread, so this thread stays
			// out. AimAt and Raycast take the lock too, so neither starts between check and set.
			synchronized (BallWorld.lock) {
				if (!BallWorld.enableStep || BallWorld.isAiming)
					continue;
				// Stays true until the snapshot is published, because AimAt and Raycast spin on it.
				BallWorld.isstep = true;
			}
			BoxData box = BallWorld.newEdges.poll();
			Body ground = null;
			while (box != null) {
				ground = BallWorld.CreateBox(box);
				box = BallWorld.newEdges.poll();
			}
			// Only the last box polled in this batch receives Ground data.
			if (ground != null) {
				BodyData groundData = new BodyData();
				groundData.index = -1;
				groundData.kind = BodyKind.Ground;
				ground.setUserData(groundData);
			}
			CircleData ball = BallWorld.newBalls.poll();
			while (ball != null) {
				if (ball.index >= 0) {
					Body body = BallWorld.ballList.get(ball.index);
					if (!ball.active)
						body.setLinearVelocity(new Vec2(0f, 0f));
					body.setTransform(new Vec2(ball.x, ball.y), 0f);
					body.setActive(ball.active);
				} else
					BallWorld.CreateBall(ball);
				ball = BallWorld.newBalls.poll();
			}
			PolygonData brick = BallWorld.newBricks.poll();
			ArrayList<PolygonData> waitingBricks = new ArrayList<PolygonData>();
			while (brick != null) {
				if (brick.index >= 0) {
					// Updates for bricks not yet created are put back for a later step.
					if (brick.index < BallWorld.brickList.size()) {
						Body body = BallWorld.brickList.get(brick.index);
						body.setTransform(new Vec2(brick.x, brick.y), 0f);

						PolygonShape shape = (PolygonShape) body.m_fixtureList.m_shape;
						if (brick.points.length > 2) {
							shape.set(brick.points, brick.points.length);
						}
						body.setActive(brick.active);
					} else {
						waitingBricks.add(brick);
					}
				} else {
					BallWorld.CreatePolygon(brick);
				}
				brick = BallWorld.newBricks.poll();
			}
			BallWorld.newBricks.addAll(waitingBricks);
			SpeedData speed = BallWorld.ballSpeedData.poll();
			ArrayList<SpeedData> waitingSpeeds = new ArrayList<SpeedData>();
			while (speed != null) {
				// Speeds for balls not yet created are put back for a later step. Applying a speed
				// resets stuckCount.
				if (speed.index < 0 || speed.index >= BallWorld.ballList.size()) {
					waitingSpeeds.add(speed);
					speed = BallWorld.ballSpeedData.poll();
					continue;
				}
				Body body = BallWorld.ballList.get(speed.index);
				BodyData data = (BodyData) body.m_userData;
				data.stuckCount = 0;
				body.setActive(true);
				body.setLinearVelocity(new Vec2(speed.velocityX, speed.velocityY));
				speed = BallWorld.ballSpeedData.poll();
			}
			BallWorld.ballSpeedData.addAll(waitingSpeeds);
			Vec2 ballAcc = BallWorld.ballAccData.poll();
			while (ballAcc != null) {
				Body body = BallWorld.ballList.get((int) ballAcc.x);
				body.m_linearVelocity.normalize();// 归一化
				body.setLinearVelocity(body.m_linearVelocity.mul(ballAcc.y));
				ballAcc = BallWorld.ballAccData.poll();
			}
			// wait until a full time step has passed since the last step
			while (timer.getMilliseconds() / 1000f < 0.016666668F) {
			}
			// 0.016666668 is 1/60, the same value passed to the world call below.
			timer.reset();
			BallWorld.world.step(0.016666668F, 8, 3);
			// Built in new objects and assigned at the end, so the shared builder is never
			// appended to mid-step. Only Ball bodies with isActive() true are listed, as "index,x,y,".
			StringBuilder sb = new StringBuilder();
			ArrayList<Vec2> speedData = new ArrayList<Vec2>();
			for (Body b = BallWorld.world.getBodyList(); b != null; b = b.m_next) {
				BodyData data = (BodyData) b.m_userData;
				if (data == null || data.kind != BodyKind.Ball)
					continue;
				if (!b.isActive())
					continue;
				sb.append(data.index);
				sb.append(",");
				sb.append(b.getPosition().x);
				sb.append(",");
				sb.append(b.getPosition().y);
				sb.append(",");
				speedData.add(b.m_linearVelocity.clone());
			}
			BallWorld.positionData = sb;
			BallWorld.speedData = speedData;
			BallWorld.isstep = false;
		}
	}

}
