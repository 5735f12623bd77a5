// Stand-in for Firebase Realtime Database's DataSnapshot (the type its listeners take).
package com.google.firebase.database;

public class DataSnapshot {
}
