package com.brinonex.net;

/**
 * The push gateway the account keep-alive hands out: where it is, the token that confirms this
 * client, and the Base64 PKCS#8 RSA private key that unwraps the AES key it sends back.
 */
public class NetGatewayInfo {
    public String ip;
    public int port;
    public String token;
    /**
     * Base64 text, not raw bytes; decode it before building the key.
     */
    public String rsaPrivateKey;
}
