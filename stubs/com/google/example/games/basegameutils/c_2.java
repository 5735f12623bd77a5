// Stand-in for the listener type of BaseGameUtils' GameHelper: a_2 is GameHelperListener, a() is called when a sign-in
// fails and b() when it succeeds.
package com.google.example.games.basegameutils;

public class c_2 {
	public interface a_2 {
		void a();

		void b();
	}
}
