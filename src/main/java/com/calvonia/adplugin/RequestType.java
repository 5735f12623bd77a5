package com.calvonia.adplugin;

// The kind of an AdRequestInfo's request; nothing sets one.
enum RequestType {
}
