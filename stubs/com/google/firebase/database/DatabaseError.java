// Stand-in for Firebase Realtime Database's DatabaseError (the type its listeners take).
package com.google.firebase.database;

public class DatabaseError {
}
