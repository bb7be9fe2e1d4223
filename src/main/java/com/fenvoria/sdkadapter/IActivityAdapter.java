/*
 * Channel activity adapter type; it declares no methods.
 */
package com.fenvoria.sdkadapter;

public interface IActivityAdapter {
}
