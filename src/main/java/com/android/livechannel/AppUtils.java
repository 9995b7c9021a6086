/*
 * Static helpers for network detection, byte and string formatting, a short-timeout HTTP GET,
 * device classification, view ids, file names, and checking a downloaded APK. The APK check is a
 * chain. verifyDownloadedApk compares the file's SHA-256 with a JSON "hash" field. It then calls
 * verifySignature, which matches certificates from getApkCertificates against this app's keys from
 * getSigningPublicKeys. Last, isNewerVersion compares version codes. getAppType classifies the
 * device from build fields, isLiteNodeInstalled and package-manager features. Shared state
 * includes the view-id counter and the verifySignatures switch.
 */
package com.android.livechannel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.json.JSONObject;

/**
 * Every member is static, so the class is used without creating instances.
 */
public class AppUtils {

    public static final String TAG = "AppUtils";

    /**
     * Binary size units, each 1024 times the one before; formatBytes uses them both as thresholds
     * and as divisors, so MEGABYTE is 1,048,576.
     */
    public static long KILOBYTE = 1024;
    public static long MEGABYTE = KILOBYTE * 1024;
    public static long GIGABYTE = MEGABYTE * 1024;
    public static long TERABYTE = GIGABYTE * 1024;
    public static long PETABYTE = TERABYTE * 1024;
    public static String spVersion = "sp1";

    /**
     * Next id handed out by generateViewId below API 17; it starts at 1 and is shared across
     * threads through compare-and-set.
     */
    private final static AtomicInteger viewIdCounter = new AtomicInteger(1);

    /**
     * When false, verifySignature accepts any APK without checking certificates; it starts true,
     * and the code here only reads it.
     */
    private static boolean verifySignatures = true;

    /**
     * Returns a ConnectivityManager type constant for the active network, or -1 in four cases:
     * there is none, it is not connected, it is not available, or the lookup throws.
     * isMobileNetworkType treats -1 as no connection.
     */
    public static int getActiveNetworkType(Context context) {
        int networkType;

        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()
                    || !networkInfo.isAvailable()) {
                networkType = -1;
            } else {
                networkType = networkInfo.getType();
            }
        } catch (Exception e) {
            e.printStackTrace();
            networkType = -1;
        }

        return networkType;
    }

    /**
     * Picks the largest unit below the value and truncates with integer division, so 1536 gives "1
     * KB" and 1023 gives "1023 B". Values of a petabyte or more come back as a bare number with no
     * unit, and negative values fall into the byte case.
     */
    public static String formatBytes(long bytes) {

        if (bytes < KILOBYTE) {
            return bytes + " B";
        }
        if (bytes < MEGABYTE) {
            return (bytes / KILOBYTE) + " KB";
        }
        if (bytes < GIGABYTE) {
            return (bytes / MEGABYTE) + " MB";
        }
        if (bytes < TERABYTE) {
            return (bytes / GIGABYTE) + " GB";
        }
        if (bytes < PETABYTE) {
            return (bytes / TERABYTE) + " TB";
        }
        return bytes + "";
    }

    // Reads an InputStream and converts it to a String.
    public static String readStream(InputStream stream) throws IOException {
        // Returns null for a null stream; otherwise it decodes the whole stream as UTF-8 in
        // 1024-char chunks.
        String result = null;
        if (stream != null) {
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(
                        stream, "UTF-8"));
                for (int n; (n = reader.read(buffer)) != -1; ) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                // The stream is closed even when reading or decoding throws, and that exception
                // still reaches the caller.
                stream.close();
            }
            result = writer.toString();
        }
        return result;
    }

    /**
     * Returns the UTF-8 body when the status is 200 and an empty string for any other status.
     * Connection and read failures, including the 1000 ms connect and read timeouts, surface as
     * IOException.
     */
    public static String httpGet(String urlString) throws IOException {
        String result = "";
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(1000);
            conn.setReadTimeout(1000);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                conn.setRequestProperty("Connection", "close");
            }
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String jsonString = readStream(conn.getInputStream());
                result = jsonString;
            }
        } finally {
            // Always release the connection
            if (conn != null) {
                conn.disconnect();
            }
        }

        return result;
    }

    /**
     * Appends each element except the last, followed by the joiner, and skips elements that are
     * empty or only spaces. It then appends the last element trimmed, so join(",", "a", " ", "b ")
     * gives "a,b". With no elements it returns an empty string.
     */
    public static String join(String joiner, String... strings) {
        int length = strings.length;
        if (length <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int c = 0; c < length - 1; ++c) {
            if (!strings[c].matches(" *")) {
                sb.append(strings[c]).append(joiner);
            }
        }
        return sb.append(strings[length - 1].trim()).toString();
    }

    /**
     * Writes two lowercase hex digits per byte, negative bytes included, so {0x0f, -1} gives
     * "0fff". verifyDownloadedApk compares this output with the expected hash.
     */
    public static String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (byte b : bytes)
            sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /**
     * True only when Build.MANUFACTURER and Build.MODEL match one of two fixed combinations.
     */
    public static boolean isMbxDevice() {

        final String MANUFACTURER = android.os.Build.MANUFACTURER;
        final String BRAND = android.os.Build.BRAND;
        final String DEVICE = android.os.Build.PRODUCT;
        final String MODEL = android.os.Build.MODEL;

        if (MANUFACTURER.equals("MBX")) {
            if (MODEL.equals("n200") || MODEL.equals("MW301")) {
                return true;
            }
        }

        return false;
    }

    // True unless the type is Wi-Fi, Ethernet, Bluetooth or no connection (-1).
    public static boolean isMobileNetworkType(int type) {
        return type != ConnectivityManager.TYPE_WIFI
                && type != ConnectivityManager.TYPE_ETHERNET
                && type != ConnectivityManager.TYPE_BLUETOOTH
                && type != -1;
    }

    // Verify downloadedApk is of higher version code
    // than current running app.
    public static boolean isNewerVersion(Context context, File downloadedApk) {
        // The do/while(false) block lets each failed check break out to the single return with
        // isNewer still false.
        boolean isNewer = false;
        do {
            try {
                PackageManager pm = context.getPackageManager();
                String pkg = context.getPackageName();
                if (pm == null) break;
                PackageInfo pi = pm.getPackageInfo(pkg, 0);
                int currVersionCode = pi.versionCode;
                // getPackageArchiveInfo returns null for an archive it cannot parse, and the
                // NullPointerException that follows is caught below, so an unreadable APK counts
                // as not newer.
                pi = pm.getPackageArchiveInfo(
                        downloadedApk.getAbsolutePath(), 0);
                int apkVersionCode = pi.versionCode;
                // Equal codes count as not newer: with a current code of 12, an APK at 12 gives
                // false and one at 13 gives true.
                if (apkVersionCode <= currVersionCode) {
                    Log.i(TAG, "currVersionCode (" + currVersionCode
                            + ") is larger or equal than apkVersionCode ("
                            + apkVersionCode + "), skip it.");
                    break;
                }
                isNewer = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (false);

        return isNewer;
    }

    // verify downloaded APK
    public static boolean verifyDownloadedApk(Context context, File apkFile, final JSONObject json) {
        // compare with the expected SHA-256
        boolean result = false;
        byte[] buffer = new byte[4096];
        // Checks run in this order: file state, hash, signature, version. The APK is deleted when
        // the hash, signature or version check fails. It is kept when it is missing or unreadable,
        // or when an exception occurs.
        do {
            try {
                if (!apkFile.exists()) {
                    Log.e(TAG, "" + apkFile + " is not exist.");
                    break;
                }
                if (!apkFile.isFile()) {
                    Log.e(TAG, "" + apkFile + " is not file.");
                    break;
                }
                if (!apkFile.canRead()) {
                    Log.e(TAG, "" + apkFile + " is not readable.");
                    break;
                }

                // getString throws JSONException when json has no "hash" entry, and the catch
                // below turns that into a false result.
                String serverHash = json.getString("hash");
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                FileInputStream fis = new FileInputStream(apkFile);
                int n = 0;

                try {
                    while ((n = fis.read(buffer, 0, buffer.length)) > 0) {
                        digest.update(buffer, 0, n);
                    }
                } finally {
                    fis.close();
                }
                byte[] sha256 = digest.digest();
                String downloadedHash = toHex(sha256);
                // toHex emits lowercase, so ignoring case also accepts an expected hash written in
                // uppercase.
                if (downloadedHash.compareToIgnoreCase(serverHash) != 0) {
                    Log.e(TAG, "downloadedHash = " + downloadedHash
                            + " is not equal to hash = " + serverHash);
                    apkFile.delete();
                    break;
                }
                // The signature is checked before the version, so an APK signed by other keys is
                // rejected even if its version code is higher.
                if (!verifySignature(context, apkFile)) {
                    apkFile.delete();
                    break;
                }
                if (!isNewerVersion(context, apkFile)) {
                    apkFile.delete();
                    break;
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (false);

        return result;
    }

    /**
     * Collects the certificate set that signs every non-directory entry outside META-INF/. It
     * returns null if any such entry is unsigned, or if a later entry's set differs in size or
     * lacks a certificate from the first set. It also returns null if the archive has no such
     * entries, or if opening or reading it fails.
     */
    public static Certificate[] getApkCertificates(File packageFile) {
        Certificate[] certs = null;
        // One buffer is shared by all entries, because readEntryCertificates only drains data into
        // it.
        byte[] readBuffer = new byte[8192];

        try {
            JarFile jarFile = new JarFile(packageFile);
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry je = entries.nextElement();
                if (je.isDirectory())
                    continue;
                if (je.getName().startsWith("META-INF/"))
                    continue;
                Certificate[] localCerts = readEntryCertificates(jarFile, je,
                        readBuffer);
                if (localCerts == null) {
                    Log.e(TAG, "Package file " + packageFile
                            + " has no certificates at entry " + je.getName());
                    jarFile.close();
                    return null;
                } else if (certs == null) {
                    certs = localCerts;
                } else {
                    // Ensure all certificates match.
                    for (int i = 0; i < certs.length; i++) {
                        // Each certificate of the first entry must appear somewhere in this
                        // entry's array, and the two arrays must have the same length; order does
                        // not matter.
                        boolean found = false;
                        for (int j = 0; j < localCerts.length; j++) {
                            if (certs[i] != null && certs[i].equals(localCerts[j])) {
                                found = true;
                                break;
                            }
                        }
                        if (!found || certs.length != localCerts.length) {
                            Log.e(TAG, "Package file " + packageFile
                                    + " has mismatched certificates at entry "
                                    + je.getName());
                            jarFile.close();
                            return null;
                        }
                    }
                }
            }
            jarFile.close();
            if (certs != null && certs.length > 0)
                return certs;

            Log.e(TAG, "Package file " + packageFile + " has no certificates");
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * JarEntry.getCertificates reports signers only after the entry has been read to its end,
     * because the jar verifies signatures as the data streams through; the bytes themselves are
     * thrown away. Returns null for an unsigned entry or on an I/O or runtime error.
     */
    public static Certificate[] readEntryCertificates(JarFile jar,
                                                      JarEntry entry, byte[] readBuffer) {
        Certificate[] result = null;
        try {
            InputStream is = new BufferedInputStream(jar.getInputStream(entry));
            while (is.read(readBuffer, 0, readBuffer.length) != -1)
                ;
            is.close();

            if (!(entry != null))
                return result;

            result = entry.getCertificates();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * On API 17 and above this calls View.generateViewId. Below that it uses its own counter, kept
     * between 1 and 0x00FFFFFF.
     */
    @SuppressLint("NewApi")
    public static int generateViewId() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (; ; ) {
                // This is a compare-and-set loop: if another thread moved the counter between get
                // and set, it retries, so two callers never receive the same counter value.
                final int result = viewIdCounter.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the
                // range under that.
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                if (viewIdCounter.compareAndSet(result, newValue)) {
                    // Returns the value that was read, not the new one, so the first call gives 1
                    // and the call after 0x00FFFFFF also gives 1.
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }

    /**
     * Checks run in a fixed order. A specific manufacturer and model give eTvApp (5); otherwise an
     * installed lite-node package gives eLiteNode (6). Otherwise telephony or a touchscreen gives
     * eAndroidApp (3), and a device with neither gives eTvApp (5). A failure while reading build
     * fields is logged and falls through to the later checks.
     */
    public static int getAppType(Context context) {
        try {
            final String MANUFACTURER = android.os.Build.MANUFACTURER;
            final String BRAND = android.os.Build.BRAND;
            final String DEVICE = android.os.Build.PRODUCT;
            final String MODEL = android.os.Build.MODEL;

            if (MANUFACTURER.equals("Allwinner") && MODEL.equals("INPHIC_I9H")) {
                Log.i(TAG, "getAppType() Android TV");
                return AppType.eTvApp.getValue();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (isLiteNodeInstalled(context)) {
            Log.i(TAG, "getAppType() Lite Node");
            return AppType.eLiteNode.getValue();
        } else {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager
                    .hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                // Android Touch Phone (with Telephony)
                Log.i(TAG, "getAppType() Android Phone");
                return AppType.eAndroidApp.getValue();
            } else if (packageManager
                    .hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)) {
                // Android Touch Tablet (with Touch Screen but not Telephony)
                Log.i(TAG, "getAppType() Android Tablet");
                return AppType.eAndroidApp.getValue();
            } else {
                Log.i(TAG, "getAppType() Android TV");
                return AppType.eTvApp.getValue();
            }
        }
    }

    /**
     * Maps HD, HQ, SD and LD, in any letter case, to fixed labels, with a separate set for the PRC
     * default locale. Outside that locale HQ comes back unchanged, as does any other input. A null
     * argument throws inside the try and is returned as null.
     */
    public static String localizeResolution(String resolution) {
        String newResolution;
        do {
            try {
                boolean inChinese = Locale.getDefault().equals(Locale.PRC);
                if (resolution.compareToIgnoreCase("HD") == 0) {
                    if (inChinese)
                        newResolution = "高清";
                    else
                        newResolution = "高解";
                } else if (resolution.compareToIgnoreCase("HQ") == 0) {
                    if (inChinese)
                        newResolution = "超清";
                    else
                        newResolution = resolution;
                } else if (resolution.compareToIgnoreCase("SD") == 0) {
                    if (inChinese)
                        newResolution = "標清";
                    else
                        newResolution = "中解";
                } else if (resolution.compareToIgnoreCase("LD") == 0) {
                    if (inChinese)
                        newResolution = "低清";
                    else
                        newResolution = "低解";
                } else {
                    newResolution = resolution;
                }
            } catch (Exception e) {
                e.printStackTrace();
                newResolution = resolution;
            }
        } while (false);
        return newResolution;
    }

    /**
     * When verifySignatures is false the result is always true. Otherwise every APK certificate
     * must verify against at least one public key that this app is signed with. Missing keys,
     * missing certificates, or any one certificate that matches no key gives false.
     */
    public static boolean verifySignature(Context context, File apkFile) {
        boolean signatureOK = true;
        PublicKey[] targetPubKeys = getSigningPublicKeys(context);
        Certificate[] certs = AppUtils.getApkCertificates(apkFile);
        if (AppUtils.verifySignatures) {
            signatureOK = true;
            if (targetPubKeys != null && certs != null) {
                try {
                    for (Certificate nextCert : certs) {
                        boolean bResult = false;
                        for (PublicKey pubKey : targetPubKeys) {
                            // verify throws when this key did not sign the certificate; the catch
                            // moves on to the next key, and the first key that succeeds ends the
                            // inner loop.
                            try {
                                nextCert.verify(pubKey);
                                bResult = true;
                            } catch (Exception e) {
                                continue;
                            }
                            break;
                        }
                        if (bResult) {
                            continue;
                        } else {
                            Log.e(TAG, "cert: " + nextCert + " is not valid.");
                            signatureOK = false;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    signatureOK = false;
                }
            } else {
                signatureOK = false;
            }
        }
        return signatureOK;
    }

    /**
     * True only when the installer package name recorded for this app starts with one of two fixed
     * prefixes; a null installer or any exception gives false.
     */
    public static boolean isInstalledFromStore(Context context) {
        // check the installer: Google Play (com.android.vending)
        // or Amazon Appstore (com.amazon.venezia)
        boolean result = false;
        do {
            try {
                PackageManager pm = context.getPackageManager();
                String pkg = context.getPackageName();
                String installer = pm.getInstallerPackageName(pkg);
                Log.i(TAG, "installer is " + installer);
                if (installer == null)
                    break;
                if (installer.startsWith("com.android.vending")
                        || installer.startsWith("com.amazon.venezia")) {
                } else {
                    break;
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (false);

        return result;
    }

    /**
     * An odd-length string first gets a leading 0. Each even-indexed character then fills a high
     * nibble and the next one the low nibble, so "abc" becomes "0abc", giving 0x0a and 0xbc. A
     * non-hex character makes Byte.parseByte throw NumberFormatException.
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString.length() % 2 == 1) {
            String prefix = "0";
            hexString = prefix + hexString;
        }
        byte[] bytes = new byte[hexString.length() / 2];
        int i = 0;
        for (char ch : hexString.toCharArray()) {
            byte b = Byte.parseByte(String.valueOf(ch), 16);
            bytes[i / 2] |= b << (i % 2 == 0 ? 4 : 0);
            i++;
        }
        return bytes;
    }

    /**
     * Removes a fixed set of punctuation, then turns "%20" and "+" into hyphens and collapses each
     * run of whitespace and hyphens into one hyphen. For example, "My File (1)+x" becomes
     * "My-File-1-x".
     */
    public static String sanitizeFileName(String name) {
        name = name.replace("?", "");
        name = name.replace("[", "");
        name = name.replace("]", "");
        name = name.replace("/", "");
        name = name.replace("\\", "");
        name = name.replace("=", "");
        name = name.replace("<", "");
        name = name.replace(">", "");
        name = name.replace(":", "");
        name = name.replace(";", "");
        name = name.replace(",", "");
        name = name.replace("'", "");
        name = name.replace("\"", "");
        name = name.replace("&", "");
        name = name.replace("$", "");
        name = name.replace("#", "");
        name = name.replace("*", "");
        name = name.replace("(", "");
        name = name.replace(")", "");
        name = name.replace("|", "");
        name = name.replace("~", "");
        name = name.replace("`", "");
        name = name.replace("!", "");
        name = name.replace("{", "");
        name = name.replace("}", "");

        // This runs after the removals, and "%" is not on the removal list, so "%20" is still
        // intact at this point.
        name = name.replace("%20", "-");
        name = name.replace("+", "-");
        name = name.replaceAll("[\r\n\t -]+", "-");

        return name;
    }

    /**
     * Scans the installed applications for one fixed package name and stops at the first match.
     */
    public static boolean isLiteNodeInstalled(Context context) {
        boolean rc = false;
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages = pm
                .getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName
                    .equals("com.thridthing.autosms_android.app")) {
                rc = true;
                break;
            }
        }
        return rc;
    }

    /**
     * Looks up the platform's navigation-bar height dimension by name, using the landscape variant
     * outside portrait. Returns 0 when the resource is absent or the lookup throws.
     */
    public static int getNavigationBarHeight(Context context) {
        try {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier(
                    resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                            ? "navigation_bar_height"
                            : "navigation_bar_height_landscape", "dimen",
                    "android");
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Parses each signature of this package as an X.509 certificate and keeps its public key, one
     * key per signature in the same order. Returns null when there are no signatures or when the
     * package lookup or factory creation fails.
     */
    public static PublicKey[] getSigningPublicKeys(Context context) {
        PublicKey[] result = null;

        try {
            PackageManager pm = context.getPackageManager();
            String pkg = context.getPackageName();
            PackageInfo pi = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);

            Signature[] sigs = pi.signatures;
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            if (sigs != null && sigs.length > 0) {
                result = new PublicKey[sigs.length];
                for (int i = 0; i < sigs.length; i++) {
                    X509Certificate cert = (X509Certificate) cf
                            .generateCertificate(new ByteArrayInputStream(
                                    sigs[i].toByteArray()));
                    PublicKey pkey = cert.getPublicKey();
                    result[i] = pkey;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
