package com.calvonia.adplugin;

import com.google.firebase.database.ValueEventListener;

final class EmptyValueListener implements ValueEventListener
{
}
