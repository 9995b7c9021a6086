/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.android.livechannel;

class EmptyPlaceholder2 {
}
