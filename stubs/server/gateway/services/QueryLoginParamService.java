// Stand-in for the payment gateway's QUERY_LOGIN_PARAM service: merchant, capability and the S3 token.
package server.gateway.services;

import com.google.gson.JsonObject;

import server.gateway.GatewayContext;
import server.gateway.GatewayData;
import server.gateway.GatewayService;
import server.gateway.Session;

public class QueryLoginParamService implements GatewayService {
    @Override
    public JsonObject handle(GatewayContext ctx, Session session, JsonObject request) {
        GatewayData.Merchant merchant = ctx.data.merchant(session.merchantId);
        GatewayData.S3 s3 = ctx.data.s3;
        String endpoint = System.getProperty("prirerio.s3.endpoint");
        JsonObject token = new JsonObject();
        token.addProperty("accessKey", s3.accessKey);
        token.addProperty("secretKey", s3.secretKey);
        token.addProperty("sessionToken", s3.sessionToken);
        token.addProperty("merchantRefNo", merchant.merchantRefNo);
        token.addProperty("s3BucketName", s3.bucket);
        token.addProperty("s3BucketUrl", endpoint != null ? endpoint + "/" + s3.bucket
                : "https://" + s3.bucket + ".s3.amazonaws.com");
        JsonObject reply = new JsonObject();
        reply.add("awss3Token", token);
        reply.add("paymentCapability", merchant.paymentCapability);
        reply.add("merchant", ctx.gson.toJsonTree(merchant));
        return reply;
    }
}
