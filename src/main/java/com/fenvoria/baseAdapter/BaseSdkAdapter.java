/*
 * Empty implementation of ISdkAdapter, which itself declares no methods.
 */
package com.fenvoria.baseAdapter;

import com.fenvoria.sdkadapter.ISdkAdapter;

public class BaseSdkAdapter implements ISdkAdapter {
}
