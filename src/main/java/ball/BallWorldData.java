/*
 * Converts between the JSON strings passed through BallWorld and the data objects the step thread
 * consumes. Each Get method expects a JSON array of objects and reads all of its keys. A malformed
 * string, an entry that is not an object, or any missing or mistyped key makes the whole batch
 * return null, which callers drop. ParseRaycast goes the other way and writes ray hits as a JSON
 * array.
 */
package ball;

import org.jbox2d.common.Vec2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BallWorldData {

	public BallWorldData() {
	}

	/**
	 * width and height are full sizes, halved later by CreateBox.
	 */
	public static ArrayList<BoxData> GetBoxData(String strJson) {
		try {
			JSONArray jsonObjs = new JSONArray(strJson);

			ArrayList<BoxData> data = new ArrayList<BoxData>();
			for (int i = 0; i < jsonObjs.length(); i++) {
				JSONObject entry = jsonObjs.getJSONObject(i);
				BoxData box = new BoxData();
				box.x = (float) entry.getDouble("x");
				box.y = (float) entry.getDouble("y");
				box.width = (float) entry.getDouble("width");
				box.height = (float) entry.getDouble("height");
				data.add(box);

			}
			return data;
		} catch (JSONException ex) {
			return null;
		}
	}

	/**
	 * A negative index asks for a new ball; any other index repositions and activates or stops
	 * that existing ball.
	 */
	public static ArrayList<CircleData> GetCircleData(String strJson) {
		try {
			JSONArray jsonObjs = new JSONArray(strJson);

			ArrayList<CircleData> data = new ArrayList<CircleData>();
			for (int i = 0; i < jsonObjs.length(); i++) {
				JSONObject entry = jsonObjs.getJSONObject(i);
				CircleData circle = new CircleData();
				circle.x = (float) entry.getDouble("x");
				circle.y = (float) entry.getDouble("y");
				circle.radius = (float) entry.getDouble("radius");
				circle.index = entry.getInt("index");
				circle.active = entry.getBoolean("active");
				data.add(circle);

			}
			return data;
		} catch (JSONException ex) {
			return null;
		}
	}

	/**
	 * Points are body-local vertices; in an update, 2 or fewer points keep the brick's current
	 * shape.
	 */
	public static ArrayList<PolygonData> GetPolygonData(String strJson) {
		try {
			JSONArray jsonObjs = new JSONArray(strJson);
			ArrayList<PolygonData> data = new ArrayList<PolygonData>();
			for (int i = 0; i < jsonObjs.length(); i++) {
				JSONObject entry = jsonObjs.getJSONObject(i);
				PolygonData item = new PolygonData();
				item.index = entry.getInt("index");
				item.x = (float) entry.getDouble("x");
				item.y = (float) entry.getDouble("y");
				item.active = entry.getBoolean("active");
				item.isSensor = entry.getBoolean("isSensor");
				JSONArray pointsObjs = entry.getJSONArray("points");
				Vec2[] points = new Vec2[pointsObjs.length()];
				for (int j = 0; j < pointsObjs.length(); j++) {
					JSONObject pt = pointsObjs.getJSONObject(j);
					Vec2 p = new Vec2();
					p.x = (float) pt.getDouble("x");
					p.y = (float) pt.getDouble("y");
					points[j] = p;
				}
				item.points = points;
				data.add(item);
			}
			return data;
		} catch (JSONException ex) {
			return null;
		}
	}

	/**
	 * The keys x and y hold the velocity components, not a position.
	 */
	public static ArrayList<SpeedData> GetSpeedData(String strJson) {
		try {
			JSONArray jsonObjs = new JSONArray(strJson);

			ArrayList<SpeedData> data = new ArrayList<SpeedData>();
			for (int i = 0; i < jsonObjs.length(); i++) {
				JSONObject entry = jsonObjs.getJSONObject(i);
				SpeedData speed = new SpeedData();
				speed.velocityX = (float) entry.getDouble("x");
				speed.velocityY = (float) entry.getDouble("y");
				speed.index = entry.getInt("index");
				data.add(speed);
			}
			return data;
		} catch (JSONException ex) {
			return null;
		}
	}

	/**
	 * Writes one object per hit with index, fraction, point and normal; an empty list gives []. If
	 * a put fails, the object is still added with whatever keys were set before the failure.
	 */
	public static String ParseRaycast(ArrayList<RayHit> hits) {
		JSONArray arr = new JSONArray();
		for (RayHit hit : hits) {
			JSONObject obj = new JSONObject();
			try {

				obj.put("index", hit.index);
				obj.put("fraction", hit.fraction);
				JSONObject pos = new JSONObject();
				pos.put("x", hit.point.x);
				pos.put("y", hit.point.y);
				obj.put("point", pos);
				JSONObject dir = new JSONObject();
				dir.put("x", hit.normal.x);
				dir.put("y", hit.normal.y);
				obj.put("normal", dir);
			} catch (JSONException ex) {
			}
			arr.put(obj);
		}
		return arr.toString();
	}
}
