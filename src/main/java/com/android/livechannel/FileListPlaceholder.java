package com.android.livechannel;

// Intentionally empty.
class FileListPlaceholder {
}
