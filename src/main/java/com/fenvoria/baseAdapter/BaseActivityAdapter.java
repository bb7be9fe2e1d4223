/*
 * Empty implementation of IActivityAdapter, which itself declares no methods.
 */
package com.fenvoria.baseAdapter;

import com.fenvoria.sdkadapter.IActivityAdapter;

public class BaseActivityAdapter implements IActivityAdapter {
}
