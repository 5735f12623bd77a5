package ball;

import i.b.c.l;

import java.util.ArrayList;

final class WorldStepTask implements Runnable {

	@Override
	public void run() {
		i.b.c.j_2 timer = new i.b.c.j_2();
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
			// out.
			if (!BallWorld.enableStep || BallWorld.isAiming)
				continue;
			// Stays true until the snapshot is published, because AimAt spins on it.
			BallWorld.isstep = true;
			BoxData box = BallWorld.newEdges.poll();
			i.b.d.a_2 ground = null;
			while (box != null) {
				ground = BallWorld.CreateBox(box);
				box = BallWorld.newEdges.poll();
			}
			// Only the last box polled in this batch receives Ground data.
			if (ground != null) {
				BodyData data1 = new BodyData();
				data1.index = -1;
				data1.kind = BodyKind.Ground;
				ground.a(data1);
			}
			CircleData ball = BallWorld.newBalls.poll();
			while (ball != null) {
				if (ball.index >= 0) {
					i.b.d.a_2 ab = BallWorld.ballList.get(ball.index);
					if (!ball.active)
						ab.a(new l(0f, 0f));
					ab.a(new l(ball.x, ball.y), 0f);
					ab.a(ball.active);
				} else
					BallWorld.CreateBall(ball);
				ball = BallWorld.newBalls.poll();
			}
			PolygonData brick = BallWorld.newBricks.poll();
			ArrayList<PolygonData> temp = new ArrayList<PolygonData>();
			while (brick != null) {
				if (brick.index >= 0) {
					// Updates for bricks not yet created are put back for a later step.
					if (brick.index < BallWorld.brickList.size()) {
						i.b.d.a_2 ab = BallWorld.brickList.get(brick.index);
						ab.a(new l(brick.x, brick.y), 0f);

						i.b.b.b.e_2 shape = (i.b.b.b.e_2) ab.n.d;
						if (brick.points.length > 2) {
							shape.a(brick.points, brick.points.length);
						}
						ab.a(brick.active);
					} else {
						temp.add(brick);
					}
				} else {
					BallWorld.CreatePolygon(brick);
				}
				brick = BallWorld.newBricks.poll();
			}
			BallWorld.newBricks.addAll(temp);
			SpeedData speed = BallWorld.ballSpeedData.poll();
			ArrayList<SpeedData> temp2 = new ArrayList<SpeedData>();
			while (speed != null) {
				// Speeds for balls not yet created are put back for a later step. Applying a speed
				// resets stuckCount.
				if (speed.index < 0 || speed.index >= BallWorld.ballList.size()) {
					temp2.add(speed);
					speed = BallWorld.ballSpeedData.poll();
					continue;
				}
				i.b.d.a_2 item = BallWorld.ballList.get(speed.index);
				BodyData data = (BodyData) item.z;
				data.stuckCount = 0;
				item.a(true);
				item.a(new l(speed.velocityX, speed.velocityY));
				speed = BallWorld.ballSpeedData.poll();
			}
			BallWorld.ballSpeedData.addAll(temp2);
			l ballAcc = BallWorld.ballAccData.poll();
			while (ballAcc != null) {
				i.b.d.a_2 item = BallWorld.ballList.get((int) ballAcc.a);
				item.g.d();// 归一化
				item.a(item.g.b(ballAcc.b));
				ballAcc = BallWorld.ballAccData.poll();
			}
			// wait until a full time step has passed since the last step
			while (timer.a() / 1000f < 0.016666668F) {
			}
			// 0.016666668 is 1/60, the same value passed to the world call below.
			timer.b();
			BallWorld.world.a(0.016666668F, 8, 3);
			// Built in new objects and assigned at the end, so the shared builder is never
			// appended to mid-step. Only Ball bodies with k() true are listed, as "index,x,y,".
			StringBuilder sb = new StringBuilder();
			ArrayList<l> speedData = new ArrayList<l>();
			for (i.b.d.a_2 b = BallWorld.world.b(); b != null; b = b.m) {
				BodyData data = (BodyData) b.z;
				if (data == null || data.kind != BodyKind.Ball)
					continue;
				if (!b.k())
					continue;
				sb.append(data.index);
				sb.append(",");
				sb.append(b.f().a);
				sb.append(",");
				sb.append(b.f().b);
				sb.append(",");
				speedData.add(b.g.clone());
			}
			BallWorld.positionData = sb;
			BallWorld.speedData = speedData;
			BallWorld.isstep = false;
		}
	}

}
