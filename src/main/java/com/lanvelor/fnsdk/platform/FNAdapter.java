package com.lanvelor.fnsdk.platform;

/**
 * The adapter class the host SDK creates.
 */
public class FNAdapter extends FNAdapterHuaWei4X {
}
