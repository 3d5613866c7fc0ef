// Stand-in for Fabric's io.fabric.sdk.android.Kit (Fabric is served by no reachable registry).
package io.fabric.sdk.android;

public abstract class Kit {
}
