/*
 * Empty implementation of IExtendAdapter, which itself declares no methods.
 */
package com.fenvoria.baseAdapter;

import com.fenvoria.sdkadapter.IExtendAdapter;

public class BaseExtendAdapter implements IExtendAdapter {
}
