/*
 * Universal Image Loader downloader that opens network streams itself, so that HTTPS connections
 * use a socket factory built once per instance. Each constructor first hands its arguments to the
 * base class, then builds an SSLContext through sslContextForTrustedCertificates and keeps that
 * context's socket factory. getStreamFromNetwork then applies the base class timeouts and this
 * factory to every HTTPS connection it opens.
 */
package com.belvaren.utils.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class AuthImageDownloader extends BaseImageDownloader {

    /**
     * Built in both constructors and shared by every connection this downloader opens; only HTTPS
     * connections receive it.
     */
    private SSLSocketFactory mSSLSocketFactory;

    public AuthImageDownloader(Context context) {
        super(context);
        mSSLSocketFactory = sslContextForTrustedCertificates()
                .getSocketFactory();
    }

    public AuthImageDownloader(Context context, int connectTimeout,
            int readTimeout) {
        super(context, connectTimeout, readTimeout);
        mSSLSocketFactory = sslContextForTrustedCertificates()
                .getSocketFactory();
    }

    /**
     * Opens a fresh HttpURLConnection for each image; the caller owns the returned stream, and
     * this method neither closes nor disconnects the connection.
     */
    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra)
            throws IOException {
        URL url = null;
        try {
            url = new URL(imageUri);
        } catch (MalformedURLException e) {
        }

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // connectTimeout and readTimeout are base class fields, set by whichever constructor ran.
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        // Plain http connections are not HttpsURLConnection instances, so they keep the default
        // socket setup.
        if (conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(mSSLSocketFactory);
        }

        // getInputStream throws an IOException on connection failure or an HTTP error status, and
        // that exception reaches the image loader.
        return new BufferedInputStream(conn.getInputStream(),
                BUFFER_SIZE);
    }

    /**
     * Asks for the "SSL" protocol and calls init with null key managers, trust managers and random
     * source, which selects the installed defaults. If either checked exception is caught, the
     * stack trace is printed and null is returned.
     */
    public SSLContext sslContextForTrustedCertificates() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, null);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    // Trust manager that accepts every certificate
    class miTM implements TrustManager, X509TrustManager {

        public boolean isServerTrusted(X509Certificate[] certs) {
            return true;
        }

        public boolean isClientTrusted(X509Certificate[] certs) {
            return true;
        }

        public void checkServerTrusted(X509Certificate[] certs, String authType)
                throws CertificateException {
        }

        public void checkClientTrusted(X509Certificate[] certs, String authType)
                throws CertificateException {
        }

        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }
    /**
     * Every check is passed to the platform's default hostname verifier, so this accepts exactly
     * the hosts the default would.
     */
    final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };

}
