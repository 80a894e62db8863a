/*
 * Sets up client-wide request settings when the class loads. It reads the client version and
 * test-server flag from manifest metadata, and that flag may switch the default base URL. It takes
 * the channel codes from a marker entry inside the installed APK, falling back to built-in
 * defaults. Device identifiers stay empty until updateConfig is called. The two static blocks run
 * in textual order, with DEFAULT_CHANNEL_INFO initialized between them.
 */
package com.dorlavan.xunai.http;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.orhanobut.logger.Logger;
import com.ta.utdid2.android.utils.StringUtils;
import com.dorlavan.xunai.util.GlobalContext;
import com.dorlavan.xunai.util.MiitHelper;
import com.dorlavan.xunai.util.PhoneUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class XBHttpConfig {

    /**
     * False, so the metadata log line and the rethrow in the static block below never run.
     */
    public static final boolean DEBUG = false;

    public static final String sUserAgentAppName = "together";

    /**
     * Copied from Api.URL_HOST once at load; later Api.reCreateService calls do not change it.
     */
    public static String HTTP_DEFAULT_BASE_URL = Api.URL_HOST;

    /**
     * Empty until updateConfig fills them; each call overwrites all five identifiers.
     */
    public static String oaid = "";
    public static String devi = "";
    public static String imei = "";
    public static String androidid = "";
    public static String mac = "";
    public static String CLIENT_VERSION = "";
    //是否线上测试环境
    public static boolean TEST = false;

    private static final boolean DEBUG_FOR_INIT = false;


    /**
     * 更改配置
     */
    public static void updateConfig() {
        devi = PhoneUtil.generateDevi();
        imei = PhoneUtil.generateImei();
        androidid = PhoneUtil.generateAndroidid();
        mac = PhoneUtil.generateMac();
        oaid = MiitHelper.getInstance().getOaid();

    }

    static {
        // The defaults survive any failure: if the lookup throws, for example because no metadata
        // exists, finally still stores an empty version and a false test flag.
        String clientVersion = "";
        boolean isTestServer = false;
        try {
            ApplicationInfo appInfo = GlobalContext.getPackageManager()
                    .getApplicationInfo(GlobalContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            clientVersion = appInfo.metaData.getString("CARAT_CLIENT_VERSION");
            isTestServer = appInfo.metaData.getBoolean("IS_TEST_SERVER");
            if(DEBUG) {
                Logger.i("客户端版本号: %s, 是否是测试环境: %s", clientVersion, isTestServer);
            }
        } catch (Exception e) {
            if (DEBUG) {
                throw new RuntimeException("impossible", e);
            }
        } finally {
            CLIENT_VERSION = clientVersion;
            TEST = isTestServer;
            // Only the test flag changes the base URL here; otherwise it keeps Api.URL_HOST.
            if (TEST) {
                HTTP_DEFAULT_BASE_URL = Api.URL_HOST_DEBUG;
            }
        }
    }

    static final class ChannelInfo {
        String licenceId;
        String adCode;
        String channelCode;

        @Override
        public String toString() {
            String sb = "ChannelInfo{" +
                    "licenceId='" + licenceId + '\'' +
                    ", adCode='" + adCode + '\'' +
                    ", channelCode='" + channelCode + '\'' +
                    '}';
            return sb;
        }

        /**
         * Returns false for null info or when any of the three codes is empty.
         */
        static boolean isValid(ChannelInfo info) {
            if (info != null && !StringUtils.isEmpty(info.licenceId)
                    && !StringUtils.isEmpty(info.adCode)
                    && !StringUtils.isEmpty(info.channelCode)) {
                return true;
            }
            return false;
        }

        /**
         * @param readChannel 00001;00002;00003
         */
        static ChannelInfo parse(String readChannel) {
            // The 17 stripped characters are exactly the META_KEY prefix, so
            // "META-INF/channel_A;B;C" gives "A;B;C", parsed as adCode A, channelCode B, licenceId
            // C. An empty string is kept as is and splits into one element, giving null.
            readChannel = StringUtils.isEmpty(readChannel) ? readChannel : readChannel.substring(17, readChannel.length()); //去掉前缀
            String[] infoArr = readChannel.split(";");
            // Fields past the third are ignored; the constructor takes licenceId first, unlike the
            // order in the entry name.
            if (infoArr.length >= 3) {
                String adCode = infoArr[0];
                String channelCode = infoArr[1];
                String licenceId = infoArr[2];
                return new ChannelInfo(licenceId, adCode, channelCode);
            } else {
                return null;
            }
        }

        ChannelInfo(String licenceId, String adCode, String channelCode) {
            this.licenceId = licenceId;
            this.adCode = adCode;
            this.channelCode = channelCode;
        }

        private static final String META_KEY = "META-INF/channel_";

        /**
         * Returns the full name of the first entry that starts with META_KEY, or an empty string
         * when none exists or the APK can't be read.
         */
        static String readChannelInfoFromApk(String apkPath) {
            ZipFile zipfile = null;
            String targetKey = "";
            try {
                zipfile = new ZipFile(apkPath);
                Enumeration<?> entries = zipfile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = ((ZipEntry) entries.nextElement());
                    if (entry == null) {
                        continue;
                    }
                    String entryName = entry.getName();
                    if (entryName.startsWith(META_KEY)) {
                        targetKey = entryName;
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // This flag is off, so read errors are only printed and the empty key is returned.
                if (DEBUG_FOR_INIT) {
                    throw new RuntimeException("impossible", e);
                }
            } finally {
                closeZipFile(zipfile); //关闭
            }
            return targetKey;
        }

        private static void closeZipFile(ZipFile zipFile) {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    Logger.e(e, "关闭ZipFile发生异常");
                }
            }
        }
    }

    /**
     * Used whenever the APK yields no complete channel entry.
     */
    private static final ChannelInfo DEFAULT_CHANNEL_INFO = new ChannelInfo("35b8418c4681dd50", "Carat_43899", "TG43899");

    public static String adtrackingcode;
    public static String channelCode;
    public static String licenceid;

    static {
        // There is no catch here: finally still assigns the three codes, then any exception from
        // reading the APK propagates out of class initialization.
        ChannelInfo info = DEFAULT_CHANNEL_INFO;
        try {
            ChannelInfo apkInfo = readChannelInfoFromApk();
            Logger.d("从apk中读取到渠道信息 info: %s", apkInfo);
            if (ChannelInfo.isValid(apkInfo)) {
                info = apkInfo;
            }
        } finally {
            Logger.i("最终的渠道信息 info: %s", info);
            adtrackingcode = info.adCode;
            channelCode = info.channelCode;
            licenceid = info.licenceId;
        }
    }

    /**
     * Reads the installed APK file named by the application's sourceDir.
     */
    private static ChannelInfo readChannelInfoFromApk() {
        String apkPath = GlobalContext.getApplicationInfo().sourceDir;
        Logger.d("从apk: %s", apkPath);
        String readChannel = ChannelInfo.readChannelInfoFromApk(apkPath);
        Logger.d("channelInfo: %s", readChannel);
        return ChannelInfo.parse(readChannel); //解析
    }
}
