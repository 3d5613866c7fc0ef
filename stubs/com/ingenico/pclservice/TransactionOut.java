// Stand-in for the Ingenico PCL SDK's com.ingenico.pclservice.TransactionOut (transaction output of doTransactionEx).
package com.ingenico.pclservice;

public class TransactionOut {
    private int c3Error;

    public int getC3Error() { return c3Error; }
    void setC3Error(int v) { c3Error = v; }
}
