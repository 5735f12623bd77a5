/*
 * Each test gets a new activity, cleared static sign-in state and no Facebook token. It then runs
 * init with a Unity host whose proxy records every callback as its name plus its arguments.
 * FirebaseAuth.failures sets how many sign-in attempts fail next, so a test can make a sign-in
 * fail alone or together with its anonymous fallback. Tests call AdPlugIn's static entry points
 * and idle the main looper so the queued Firebase and Facebook tasks complete. They then compare
 * the recorded calls or AdPlugIn's state fields.
 */
package com.calvonia.adplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Firebase sign-in, cloud save, cloud data (Firestore documents, database uploads) and Facebook (login, Graph,
// share, invite, friend picture), through AdPlugIn as a Unity host calls it. Provider names and share results are
// hidden strings ("").
@RunWith(RobolectricTestRunner.class)
public class SignInCloudTest {
	final List<String> host = new ArrayList<>();
	Activity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdPlugIn.cloudSaveEnabled = true;
		// AdPlugIn keeps these as statics, so a previous test's sign-in would otherwise carry
		// over.
		AdPlugIn.signedIn = AdPlugIn.firebaseSignedIn = AdPlugIn.authSucceeded = false;
		AdPlugIn.userId = "";
		FirebaseAuth.failures = 0;
		AccessToken.setCurrentAccessToken(null);
		AdPlugIn.init(activity, CallType.UNITY, (UnityCallback) Proxy.newProxyInstance(UnityCallback.class.getClassLoader(),
				new Class<?>[] {UnityCallback.class}, (proxy, method, args) -> host.add(method.getName() + Arrays.toString(args))), null, null);
		// Six seconds is the span StartTest needs for the start, including the remote config, to
		// finish; the callbacks sent during the start are then cleared.
		idle(6);
		host.clear();
	}

	static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	// A save file in the cloud at version 5, with one metadata key of the game's.
	File cloudSave(String prefix) throws Exception {
		File file = new File(activity.getFilesDir(), "save.dat");
		Files.write(file.toPath(), "level 3".getBytes());
		FirebaseStorage.getInstance().getReference().child(prefix + "save.dat").putFile(Uri.fromFile(file),
				new StorageMetadata.Builder().setCustomMetadata("", "5").setCustomMetadata("coins", "120").build());
		// The local copy is returned so a test can delete it and see whether a check downloads it
		// back.
		return file;
	}

	@Test
	public void emailSignInReachesTheHost() {
		AdPlugIn.onEmailSignIn("ann@example.com", "secret");
		idle(1);
		// The email arrives as the third argument of a successful onLoginResult.
		assertEquals(Collections.singletonList("onLoginResult[, true, ann@example.com, , , false]"), host);
	}

	@Test
	public void aFailedSignInFallsBackToAnonymousAndReportsWhenBothFail() {
		FirebaseAuth.failures = 1;
		// With one failure the token sign-in fails and the anonymous fallback succeeds, so the
		// result is true but does not carry the token.
		AdPlugIn.signInWithToken("token-1");
		idle(1);
		assertTrue(host.get(0).startsWith("onLoginResult[, true, "));
		assertFalse(host.get(0).contains("token-1"));

		AdPlugIn.signedIn = false;
		FirebaseAuth.failures = 2;
		AdPlugIn.signInWithToken("token-1");
		idle(1);
		// With two failures both attempts fail: the result is false, with 0 as the fifth argument.
		assertEquals("onLoginResult[, false, , , 0, false]", host.get(1));

		FirebaseAuth.failures = 2; // a cloud upload whose sign-in and fallback fail
		AdPlugIn.performCloudRequestWithFlag("{}", "save.dat", "saves", false);
		idle(1);
		assertTrue(host.get(2).startsWith("onCloudFailed"));
	}

	@Test
	public void aLaterStartKeepsTheSignedInUser() {
		// This is the user created by the sign-in during the start; a second init must keep it
		// rather than sign in anew.
		String user = FirebaseAuth.getInstance().getCurrentUser().getUid();
		AdPlugIn.init(activity, CallType.UNITY, null, null, null);
		idle(6);
		assertEquals(user, FirebaseAuth.getInstance().getCurrentUser().getUid());
	}

	@Test
	public void cloudSaveCheckDownloadsOnlyANewerCopy() throws Exception {
		File save = cloudSave("saves");
		save.delete();
		// With no local file and a cloud copy at version 5, the state is 1, the file comes back
		// with the cloud bytes, and downloadStatus is 1.
		AdPlugIn.handleSignedIn("saves", save.getPath(), "save", false);
		idle(1);
		assertEquals(1, AdPlugIn.storageState);
		assertEquals("level 3", new String(Files.readAllBytes(save.toPath())));
		assertEquals(1, AdPlugIn.downloadStatus);

		save.delete();
		// The same copy is not newer than the one just downloaded, so the state is 0 and no file
		// is written, even though the local file was deleted.
		AdPlugIn.handleSignedIn("saves", save.getPath(), "save", false);
		idle(1);
		assertEquals(0, AdPlugIn.storageState);
		assertFalse(save.exists());

		// Under a prefix with no cloud copy the state is 2 and nothing is written.
		AdPlugIn.handleSignedIn("other", save.getPath(), "save", false);
		idle(1);
		assertEquals(2, AdPlugIn.storageState);
		assertFalse(save.exists());
	}

	@Test
	public void keyValuesComeFromTheMetadataAndAreZeroWhenNotFound() throws Exception {
		File save = cloudSave("saves");
		// Each key in the JSON is answered with its metadata value as a string, or "0" when the
		// key, or the whole file under the prefix, is not found.
		AdPlugIn.performCloudRequest("{\"coins\":0,\"gems\":0}", save.getPath(), "saves");
		AdPlugIn.performCloudRequest("{\"coins\":0,\"gems\":0}", save.getPath(), "other");
		idle(1);
		// The regex strips the onCloudResult[ and ] wrapper, leaving the JSON that the host
		// received.
		assertEquals(new JSONObject("{\"coins\":\"120\",\"gems\":\"0\"}").toString(), host.get(0).replaceAll("^onCloudResult\\[|\\]$", ""));
		assertEquals(new JSONObject("{\"coins\":\"0\",\"gems\":\"0\"}").toString(), host.get(1).replaceAll("^onCloudResult\\[|\\]$", ""));
	}

	@Test
	public void copyFileIfChangedCopiesOnlyAChangedFile() throws Exception {
		File file = new File(activity.getFilesDir(), "a");
		File backup = new File(activity.getFilesDir(), "b");
		Files.write(file.toPath(), "1".getBytes());
		backup.createNewFile();
		// Returns true and copies when the contents differ; the second call finds them equal and
		// returns false.
		assertTrue(AdPlugIn.copyFileIfChanged(file, backup));
		assertEquals("1", new String(Files.readAllBytes(backup.toPath())));
		assertFalse(AdPlugIn.copyFileIfChanged(file, backup));
	}

	@Test
	public void rankUploadSignsInAndLandsInTheDatabase() {
		AdPlugIn.uploadRank("weekly", "", 1200);
		idle(1);
		// uploadRank signs in by itself and stores the score under the board name joined to the
		// player's rank ID.
		assertEquals(1200, FirebaseDatabase.getInstance().values.get("weekly/" + AdPlugIn.getFirebaseRankID()));
	}

	// A collection without the documents reports none, not the previous collection's.
	@Test
	public void firestoreDocumentsReachTheHost() {
		FirebaseFirestore.getInstance().collection("news").document("").set(Collections.singletonMap("title", "hello"));
		// Each onAuthSucceeded reports twice: first the collection's documents, then the document
		// at the player's rank ID, which is null until the next write adds it.
		AdPlugIn.onAuthSucceeded("news");
		idle(1);
		FirebaseFirestore.getInstance().collection("news").document(AdPlugIn.getFirebaseRankID()).set(Collections.singletonMap("coins", 7));
		AdPlugIn.onAuthSucceeded("news");
		idle(1);
		AdPlugIn.onAuthSucceeded("no-such-collection");
		idle(1);
		assertEquals(Arrays.asList("onCloudResult[[{\"title\":\"hello\"},null]]", "onCloudResult[null]",
				"onCloudResult[[{\"title\":\"hello\"},null]]", "onCloudResult[{\"coins\":7}]", "onCloudResult[[null,null]]",
				"onCloudResult[null]"), host);
	}

	@Test
	public void facebookLoginGraphShareAndFriendPicture() throws Exception {
		GraphRequest.graph.put("me/friends", new JSONObject("{\"data\":[{\"id\":\"1002\"}]}"));
		AdPlugIn.facebookLogin();
		idle(1);
		AdPlugIn.facebookGraphRequest("me/friends");
		AdPlugIn.facebookShare("https://example.com/game");
		AdPlugIn.facebookGetFriendsImage("1002");
		idle(1);
		assertEquals("onLoginResult[, true, " + AdPlugIn.facebookUserId + ", " + AccessToken.getCurrentAccessToken().getToken() + ", , false]", host.get(0));
		// The picture's path is the files directory with the friend ID appended directly, without
		// a separator.
		String picture = activity.getFilesDir() + "1002";
		assertEquals(Arrays.asList("onGraphResult[{\"data\":[{\"id\":\"1002\"}]}]", "onShareMessage[]", "onFriendsImageReceived[" + picture + "]"),
				host.subList(1, 4));
		assertTrue(new File(picture).length() > 0);
	}

	@Test
	public void facebookInviteReachesTheHost() {
		AdPlugIn.facebookInvite("https://example.com/game");
		idle(1);
		assertEquals(Collections.singletonList("onInviteMessage[]"), host);
	}
}
