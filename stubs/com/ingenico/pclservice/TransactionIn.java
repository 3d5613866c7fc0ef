// Stand-in for the Ingenico PCL SDK's com.ingenico.pclservice.TransactionIn (transaction input of doTransactionEx).
package com.ingenico.pclservice;

public class TransactionIn {
    private String amount, currencyCode, operation, termNum, authorizationType, ctrlCheque, userData1;

    public String getAmount() { return amount; }
    public void setAmount(String v) { amount = v; }
    public String getCurrencyCode() { return currencyCode; }
    public void setCurrencyCode(String v) { currencyCode = v; }
    public String getOperation() { return operation; }
    public void setOperation(String v) { operation = v; }
    public String getTermNum() { return termNum; }
    public void setTermNum(String v) { termNum = v; }
    public String getAuthorizationType() { return authorizationType; }
    public void setAuthorizationType(String v) { authorizationType = v; }
    public String getCtrlCheque() { return ctrlCheque; }
    public void setCtrlCheque(String v) { ctrlCheque = v; }
    public String getUserData1() { return userData1; }
    public void setUserData1(String v) { userData1 = v; }
}
