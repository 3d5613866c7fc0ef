// Stand-in for the Ingenico PCL SDK's com.ingenico.pclservice.TransactionOut (transaction output of doTransactionEx).
package com.ingenico.pclservice;

public class TransactionOut {
}
