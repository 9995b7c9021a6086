/*
 * Holds a byte array reference, null until a caller assigns it.
 */
package com.android.livechannel;

class ByteArrayWrapper
{	
	public byte[] contentArray;
	
	ByteArrayWrapper()
	{
		contentArray = null;
	}
}
