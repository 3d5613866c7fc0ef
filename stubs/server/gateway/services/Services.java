// Stand-in for the payment gateway: registry of /process services, one line per serviceName.
package server.gateway.services;

import java.util.Map;

import server.gateway.GatewayService;

public final class Services {
    private Services() {
    }

    public static void register(Map<String, GatewayService> m) {
        m.put("LOGIN", new LoginService());
        m.put("AGGREGATOR_LOGIN", new AggregatorLoginService());
        m.put("QUERY_LOGIN_PARAM", new QueryLoginParamService());
        m.put("CONFIRM_VOID", new ConfirmVoidService());
        m.put("SALES_HISTORY", new SalesHistoryService());
        m.put("SALES_HISTORY_DETAIL", new SalesHistoryDetailService());
        m.put("HELP_MESSAGE", new HelpMessageService());
        m.put("FORGOT_PASSWORD", new ForgotPasswordService());
        m.put("CHECK_READER", new CheckReaderService());
        m.put("START_PAYMENT_CASH", new StartPaymentCashService());
        m.put("SEND_RECEIPT", new SendReceiptService());
        m.put("INIT_PAYMENT", new InitPaymentService());
        m.put("START_PAYMENT", new StartPaymentService());
        m.put("CONFIRM_SIGNATURE", new ConfirmSignatureService());
        m.put("TC_ADVICE", new TcAdviceService());
        m.put("REVERSAL", new ReversalService());
    }
}
