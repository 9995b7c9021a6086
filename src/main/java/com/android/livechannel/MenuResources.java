package com.android.livechannel;

/** Menu declarations.
 */
public final class MenuResources {
    
    /** Resource identifier: main */
    public static final int main = 0x7f0a0000;
}
