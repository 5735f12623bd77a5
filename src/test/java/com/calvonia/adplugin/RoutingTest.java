/*
 * Sets AdPlugIn's static host fields directly, without init, and sends a reward result and a cloud
 * result under each call type. The Unity host gets every result. The JS host gets a result only
 * when jssubscribemap holds the event's key, and then it receives the mapped subscribe id before
 * the data. So each recorder ends with exactly two calls.
 */
package com.calvonia.adplugin;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

	@Test
	public void aResultReachesTheCallbackOfTheHostThatStartedThePlugIn() {
		List<String> unity = new ArrayList<>();
		List<String> js = new ArrayList<>();
		AdPlugIn.callbackinterfaceforunity = HostRecorder.of(UnityCallback.class, unity);
		AdPlugIn.callbackinterfaceforjs = HostRecorder.of(JsCallback.class, js);
		AdPlugIn.call_type = CallType.UNITY;
		// AdManager's reward notice takes the same route to the host as the plug-in's own cloud
		// result.
		AdManager.getInstance().notifyRewardFinished("extras");
		AdPlugIn.notifyCloudResult("{}");
		AdPlugIn.call_type = CallType.JS;
		AdPlugIn.jssubscribemap = null; // no subscriptions: nothing is sent
		AdPlugIn.notifyCloudResult("{}");
		AdPlugIn.jssubscribemap = new HashMap<>();
		AdPlugIn.jssubscribemap.put("", "reward-id"); // every event's key is hidden ("")
		AdManager.getInstance().notifyRewardFinished("extras");
		AdPlugIn.notifyCloudResult("{}");
		AdPlugIn.jssubscribemap.clear(); // not subscribed: nothing is sent
		AdManager.getInstance().notifyRewardFinished("extras");
		AdPlugIn.notifyCloudResult("{}");
		assertEquals(Arrays.asList("onFinishReward[extras]", "onCloudResult[{}]"), unity);
		assertEquals(Arrays.asList("onFinishReward[reward-id, extras]", "invokeCallback[reward-id, {}]"), js);
	}
}
