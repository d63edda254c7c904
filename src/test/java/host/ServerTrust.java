package host;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import okhttp3.tls.HeldCertificate;

/**
 * The host's trust of the stand-in servers: one certificate for 127.0.0.1, made once per build in
 * target/, and the device's trust store (the JVM's default) pointed at it, as a device that has
 * the servers' certificate installed.
 */
public final class ServerTrust {
    private static final File PEM = new File("target/standin-server.pem");
    private static final File STORE = new File("target/standin-trust.p12");
    private static HeldCertificate certificate;

    private ServerTrust() {
    }

    public static synchronized HeldCertificate certificate() throws IOException {
        if (certificate == null) {
            if (PEM.exists()) {
                certificate = HeldCertificate.decode(new String(Files.readAllBytes(PEM.toPath()), StandardCharsets.UTF_8));
            } else {
                certificate = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1")
                        .addSubjectAlternativeName("localhost").build();
                PEM.getParentFile().mkdirs();
                Files.write(PEM.toPath(), (certificate.certificatePem() + certificate.privateKeyPkcs8Pem())
                        .getBytes(StandardCharsets.UTF_8));
            }
            try (FileOutputStream out = new FileOutputStream(STORE)) {
                KeyStore store = KeyStore.getInstance("PKCS12");
                store.load(null, null);
                store.setCertificateEntry("standin", certificate.certificate());
                store.store(out, "standin".toCharArray());
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
            System.setProperty("javax.net.ssl.trustStore", STORE.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", "standin");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        return certificate;
    }
}
