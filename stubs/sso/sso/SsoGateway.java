// Stand-in for the com.lg.das sign-on gateway (a sign-in service): HTTPS on 127.0.0.1, keeps the SSO sessions it is given.
package sso;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.json.simple.JSONObject;

public class SsoGateway {

    private static final char[] PASSWORD = "sso-gateway".toCharArray();

    /** One SSO session a member holds for a service. */
    private static class Session {
        String ssoKey;
        String ctn;
        long expiresAt;
    }

    /** Sessions by SERVICE_CD + "|" + USER_ID. */
    private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    private HttpsServer server;

    /** Gives the gateway a session that is valid until expiresAt (epoch millis). */
    public void addSession(String serviceCd, String userId, String ssoKey, String ctn, long expiresAt) {
        Session session = new Session();
        session.ssoKey = ssoKey;
        session.ctn = ctn;
        session.expiresAt = expiresAt;
        sessions.put(serviceCd + "|" + userId, session);
    }

    /** Starts HTTPS on 127.0.0.1 and returns the "host:port" to point the das.gateway setting at. */
    public String start() throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keyStore(), PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore());
        SSLContext trust = SSLContext.getInstance("TLS");
        trust.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(trust.getSocketFactory());
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/oneid/member/", this::handle);
        server.start();
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    private static KeyStore made;

    /**
     * The key made for this run, made at the first start and trusted by the run's default HTTPS socket factory
     * (the client's default SSL socket factory is taken once, so later starts reuse the same key).
     */
    private static synchronized KeyStore keyStore() throws Exception {
        if (made != null) {
            return made;
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=127.0.0.1");
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now),
                new Date(now - 60000), new Date(now + 86400000L), name, keys.getPublic());
        builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[] {
                new GeneralName(GeneralName.iPAddress, "127.0.0.1"), new GeneralName(GeneralName.dNSName, "localhost")}));
        X509Certificate cert = new JcaX509CertificateConverter()
                .getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
        store.load(null, null);
        store.setKeyEntry("gateway", keys.getPrivate(), PASSWORD, new X509Certificate[] {cert});
        return made = store;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        String serviceCd = exchange.getRequestHeaders().getFirst("SERVICE_CD");
        String userId = exchange.getRequestHeaders().getFirst("USER_ID");
        String ssoKey = exchange.getRequestHeaders().getFirst("SSO_KEY");
        Map<String, String> answer;
        if (path.equals("/oneid/member/sso") && (method.equals("GET") || method.equals("DELETE"))) {
            String id = serviceCd + "|" + userId;
            Session session = sessions.get(id);
            if (session == null) {
                answer = answer("06002", "No SSO session for this member");
            } else if (!session.ssoKey.equals(ssoKey)) {
                answer = answer("06001", "SSO key is not valid");
            } else if (method.equals("DELETE")) {
                sessions.remove(id);
                answer = answer("00000", "SSO session ended");
            } else if (session.expiresAt < System.currentTimeMillis()) {
                answer = answer("06001", "SSO session expired");
            } else {
                answer = answer("00000", "SSO session valid");
                answer.put("USER_ID", userId);
            }
        } else if (path.startsWith("/oneid/member/auth/ctn/") && method.equals("GET")) {
            String ctn = path.substring("/oneid/member/auth/ctn/".length());
            answer = answer("06002", "No member with this CTN");
            for (Map.Entry<String, Session> entry : sessions.entrySet()) {
                if (entry.getKey().startsWith(serviceCd + "|") && ctn.equals(entry.getValue().ctn)) {
                    answer = answer("00000", "CTN registered");
                    answer.put("USER_ID", entry.getKey().substring(serviceCd.length() + 1));
                }
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = JSONObject.toJSONString(answer).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> answer(String rt, String rtMsg) {
        Map<String, String> answer = new HashMap<String, String>();
        answer.put("RT", rt);
        answer.put("RT_MSG", rtMsg);
        return answer;
    }
}
