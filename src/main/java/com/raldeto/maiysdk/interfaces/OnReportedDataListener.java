/*
 * Receives the result of reporting role data, as a message on either path.
 */
package com.raldeto.maiysdk.interfaces;

public interface OnReportedDataListener {
    void reporteError(ReporteErrorMsg reporteErrorMsg);

    void reporteSuccess(ReportedDataCallback reportedDataCallback);
}
