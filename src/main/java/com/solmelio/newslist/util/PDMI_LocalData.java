/*
 * Supplies two kinds of local data: a per-installation identifier kept in the app's private files
 * directory, and fixed lookups from a city code to a site ID, an app sign and a channel code.
 * appID is the only stateful path. It caches the identifier in a static field under the class
 * lock. On first use it creates the backing file through writeInstallationFile, then reads it back
 * through readInstallationFile. The three lookup methods are independent switches over string keys
 * that keep no state and return null for any key they do not list. No call order is required, and
 * appID needs a Context only to find the files directory.
 */
package com.solmelio.newslist.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * Holds only static members, so callers use the class name directly. Package-private access limits
 * those callers to classes in com.solmelio.newslist.util, and no lookup method depends on appID
 * having been called.
 */
class PDMI_LocalData {

    /**
     * Process-wide cache of the identifier exactly as read from the file, hyphens included. Null
     * means it has not been loaded yet. It is read and written only inside appID, whose
     * synchronized modifier locks on the class, so two threads making the first call cannot both
     * generate and write an identifier in this process.
     */
    private static String sID = null;
    /**
     * File name of the stored identifier, resolved against Context.getFilesDir(). Changing this
     * constant makes every existing installation look new: appID would find no file under the new
     * name and generate a fresh UUID.
     */
    private static final String INSTALLATION = "INSTALLATION";

    /**
     * 获取UUID值。
     * <p>
     * 对于每次应用程序安装，都应该是一个唯一ID.
     * 此方法检索新创建的ID（称为安装ID）。
     * 存储在当前安装中的ID将保存在一个单独的文件中
     *
     * @param context 上下文对象
     * @return 返回UUID String值
     */
    public synchronized static String appID(Context context) {
        // Only the first successful call in a process touches the disk, and later calls return the
        // cached value. If an earlier attempt threw, sID is still null, so this branch runs again
        // and retries the file work from the start.
        if (sID == null) {
            // getFilesDir() is the app's internal storage. The file survives process restarts and
            // app updates, but it is gone once the app's data is cleared or the app is
            // uninstalled, and the next call then produces a new identifier.
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                // The file is created only when absent, so an identifier already on disk is never
                // replaced by this code. The existence check and the write are not atomic by
                // themselves; the class-level lock makes them atomic for callers within this
                // process.
                if (!installation.exists())
                    writeInstallationFile(installation);
                // Reads back from disk even right after writing. The first-ever call and every
                // later launch therefore follow the same path and return exactly what the file
                // holds, rather than a value that exists only in memory.
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                // Wraps IOException, or any other failure from creating or reading the file, in an
                // unchecked exception. Callers need no throws clause but should expect a
                // RuntimeException when storage cannot be used. sID stays null on this path, so a
                // later call tries again.
                throw new RuntimeException(e);
            }
        }
        // Hyphens are stripped on every return, while sID keeps them. Example: a stored value of
        // 123e4567-e89b-12d3-a456-426614174000 (36 characters) comes back as
        // 123e4567e89b12d3a456426614174000 (32 characters). Repeated calls give the same
        // 32-character string for as long as the file exists.
        return sID.replace("-", "");
    }

    /**
     * Returns the whole file content as one string. It sizes a buffer to the file length, fills it
     * completely, then decodes it. The content is whatever writeInstallationFile stored, normally
     * a 36-character UUID string with no trailing newline.
     */
    private static String readInstallationFile(File installation) throws IOException {
        // Opened read-only. Mode r throws FileNotFoundException if the file is missing, a case
        // that appID's existence check keeps from arising in normal use.
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // The long length is cast to int, which is exact for the few bytes written here. readFully
        // then blocks until the buffer is full, or throws EOFException if the file turns out to be
        // shorter than reported.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // Decodes with the platform default charset, the same one getBytes used when writing. A
        // UUID string is plain ASCII, so the round trip gives back identical text.
        return new String(bytes);
    }

    /**
     * Generates a fresh random identifier and writes it as the file's only content. Only appID
     * calls this method, and only after finding that the file does not exist.
     */
    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        // UUID.randomUUID() yields a random version 4 UUID. Its string form is 36 characters: 32
        // hexadecimal digits in groups of 8-4-4-4-12, separated by four hyphens.
        String id = UUID.randomUUID().toString();
        // A FileOutputStream opened without append starts from an empty file. The file therefore
        // ends up holding exactly these 36 bytes and nothing else, which readInstallationFile
        // returns verbatim.
        out.write(id.getBytes());
        out.close();
    }

    /**
     * 获取SiteID
     *
     * @param cityCode 所在城市
     */
    public static String getSiteID(String cityCode) {
        // Stays null when no case matches, so an unknown or misspelled city code yields null
        // rather than an exception. Callers must check the result before using it.
        String siteID = null;
        // A switch on a String compares with equals, so matching is exact and case sensitive:
        // "AFUXIAN" or "afuxian " with a trailing space reach no case and produce null. A null
        // cityCode makes the switch throw NullPointerException before any case is tried.
        switch (cityCode) {
            // Each site ID is a fixed prefix followed by the city code in upper case; for example,
            // afuxian gives YOUR_SITE_ID_AFUXIAN. getAppSign lists the same keys in the same
            // order, with a parallel prefix.
            case "afuxian":
                siteID = "YOUR_SITE_ID_AFUXIAN";
                break;
            case "ahuayin":
                siteID = "YOUR_SITE_ID_AHUAYIN";
                break;
            case "alantian":
                siteID = "YOUR_SITE_ID_ALANTIAN";
                break;
            case "azhouzhi":
                siteID = "YOUR_SITE_ID_AZHOUZHI";
                break;
            case "afengxian":
                siteID = "YOUR_SITE_ID_AFENGXIAN";
                break;
            case "axixiang":
                siteID = "YOUR_SITE_ID_AXIXIANG";
                break;
            case "aweicheng":
                siteID = "YOUR_SITE_ID_AWEICHENG";
                break;
            case "aheyang":
                siteID = "YOUR_SITE_ID_AHEYANG";
                break;
            case "alveyang":
                siteID = "YOUR_SITE_ID_ALVEYANG";
                break;
            case "alangao":
                siteID = "YOUR_SITE_ID_ALANGAO";
                break;
            case "ayanliang":
                siteID = "YOUR_SITE_ID_AYANLIANG";
                break;
            case "adingbian":
                siteID = "YOUR_SITE_ID_ADINGBIAN";
                break;
            case "achencang":
                siteID = "YOUR_SITE_ID_ACHENCANG";
                break;
            case "ahancheng":
                siteID = "YOUR_SITE_ID_AHANCHENG";
                break;
            case "ayangxian":
                siteID = "YOUR_SITE_ID_AYANGXIAN";
                break;
            case "ayuyang":
                siteID = "YOUR_SITE_ID_AYUYANG";
                break;
            case "ashangzhou":
                siteID = "YOUR_SITE_ID_ASHANGZHOU";
                break;
            // ahuangli is the only spelling listed here. getChannelCode also accepts ahuangling,
            // but this method returns null for it.
            case "ahuangli":
                siteID = "YOUR_SITE_ID_AHUANGLI";
                break;
            case "ayaozhou":
                siteID = "YOUR_SITE_ID_AYAOZHOU";
                break;
            case "ajiaxian":
                siteID = "YOUR_SITE_ID_AJIAXIAN";
                break;
            case "amianxian":
                siteID = "YOUR_SITE_ID_AMIANXIAN";
                break;
            case "afuping":
                siteID = "YOUR_SITE_ID_AFUPING";
                break;
            case "aansai":
                siteID = "YOUR_SITE_ID_AANSAI";
                break;
            case "azhidan":
                siteID = "YOUR_SITE_ID_AZHIDAN";
                break;
            case "awuqi":
                siteID = "YOUR_SITE_ID_AWUQI";
                break;
            case "azichang":
                siteID = "YOUR_SITE_ID_AZICHANG";
                break;
            case "ajingbian":
                siteID = "YOUR_SITE_ID_AJINGBIAN";
                break;
            case "axunyang":
                siteID = "YOUR_SITE_ID_AXUNYANG";
                break;
            case "aganquan":
                siteID = "YOUR_SITE_ID_AGANQUAN";
                break;
            case "ayanchang":
                siteID = "YOUR_SITE_ID_AYANCHANG";
                break;
            case "ayanchuan":
                siteID = "YOUR_SITE_ID_AYANCHUAN";
                break;
            case "aluochuan":
                siteID = "YOUR_SITE_ID_ALUOCHUAN";
                break;
            case "achangan":
                siteID = "YOUR_SITE_ID_ACHANGAN";
                break;
            case "ayangling":
                siteID = "YOUR_SITE_ID_AYANGLING";
                break;
            case "ayichuan":
                siteID = "YOUR_SITE_ID_AYICHUAN";
                break;
            case "aqishan":
                siteID = "YOUR_SITE_ID_AQISHAN";
                break;
            case "aqindu":
                siteID = "YOUR_SITE_ID_AQINDU";
                break;
            case "adali":
                siteID = "YOUR_SITE_ID_ADALI";
                break;
            case "ahantai":
                siteID = "YOUR_SITE_ID_AHANTAI";
                break;
            case "apucheng":
                siteID = "YOUR_SITE_ID_APUCHENG";
                break;
            case "afugu":
                siteID = "YOUR_SITE_ID_AFUGU";
                break;
            // Likewise only ahuanglo is a key here. The longer ahuanglong is matched by
            // getChannelCode alone, so this method returns null for it.
            case "ahuanglo":
                siteID = "YOUR_SITE_ID_AHUANGLO";
                break;
            case "ajingyang":
                siteID = "YOUR_SITE_ID_AJINGYANG";
                break;
            case "abaishui":
                siteID = "YOUR_SITE_ID_ABAISHUI";
                break;
            case "ataibai":
                siteID = "YOUR_SITE_ID_ATAIBAI";
                break;
            case "agaoling":
                siteID = "YOUR_SITE_ID_AGAOLING";
                break;
            case "ayijun":
                siteID = "YOUR_SITE_ID_AYIJUN";
                break;
            // aningqia is listed, while aningqiang is accepted only by getChannelCode. That is the
            // third input for which the channel lookup succeeds and this lookup gives null.
            case "aningqia":
                siteID = "YOUR_SITE_ID_ANINGQIA";
                break;
            case "ahuyi":
                siteID = "YOUR_SITE_ID_AHUYI";
                break;
            case "achenggu":
                siteID = "YOUR_SITE_ID_ACHENGGU";
                break;
            case "ashanyang":
                siteID = "YOUR_SITE_ID_ASHANYANG";
                break;
            case "azhashui":
                siteID = "YOUR_SITE_ID_AZHASHUI";
                break;
            case "achengcheng":
                siteID = "YOUR_SITE_ID_ACHENGCHENG";
                break;
            case "abaota":
                siteID = "YOUR_SITE_ID_ABAOTA";
                break;
            case "abinzhou":
                siteID = "YOUR_SITE_ID_ABINZHOU";
                break;
            case "axincheng":
                siteID = "YOUR_SITE_ID_AXINCHENG";
                break;
            case "achunhua":
                siteID = "YOUR_SITE_ID_ACHUNHUA";
                break;
            case "ameixian":
                siteID = "YOUR_SITE_ID_AMEIXIAN";
                break;
            case "ashangnan":
                siteID = "YOUR_SITE_ID_ASHANGNAN";
                break;
            case "alintong":
                siteID = "YOUR_SITE_ID_ALINTONG";
                break;
            case "alinwei":
                siteID = "YOUR_SITE_ID_ALINWEI";
                break;
            case "ahengshan":
                siteID = "YOUR_SITE_ID_AHENGSHAN";
                break;
            case "ashiquan":
                siteID = "YOUR_SITE_ID_ASHIQUAN";
                break;
            case "atongguan":
                siteID = "YOUR_SITE_ID_ATONGGUAN";
                break;
            case "apingli":
                siteID = "YOUR_SITE_ID_APINGLI";
                break;
            case "ahanyin":
                siteID = "YOUR_SITE_ID_AHANYIN";
                break;
            case "aliuba":
                siteID = "YOUR_SITE_ID_ALIUBA";
                break;
            case "awubao":
                siteID = "YOUR_SITE_ID_AWUBAO";
                break;
            case "azhenba":
                siteID = "YOUR_SITE_ID_AZHENBA";
                break;
            case "afoping":
                siteID = "YOUR_SITE_ID_AFOPING";
                break;
            case "ananzheng":
                siteID = "YOUR_SITE_ID_ANANZHENG";
                break;
            case "afufeng":
                siteID = "YOUR_SITE_ID_AFUFENG";
                break;
            case "aweiyang":
                siteID = "YOUR_SITE_ID_AWEIYANG";
                break;
            case "achangwu":
                siteID = "YOUR_SITE_ID_ACHANGWU";
                break;
            case "aziyang":
                siteID = "YOUR_SITE_ID_AZIYANG";
                break;
            case "awangyi":
                siteID = "YOUR_SITE_ID_AWANGYI";
                break;
            case "abeilin":
                siteID = "YOUR_SITE_ID_ABEILIN";
                break;
            case "abaqiao":
                siteID = "YOUR_SITE_ID_ABAQIAO";
                break;
            case "asanyuan":
                siteID = "YOUR_SITE_ID_ASANYUAN";
                break;
            case "alongxian":
                siteID = "YOUR_SITE_ID_ALONGXIAN";
                break;
            case "aqianxian":
                siteID = "YOUR_SITE_ID_AQIANXIAN";
                break;
            case "aqianyang":
                siteID = "YOUR_SITE_ID_AQIANYANG";
                break;
            case "ajintai":
                siteID = "YOUR_SITE_ID_AJINTAI";
                break;
            case "aweibin":
                siteID = "YOUR_SITE_ID_AWEIBIN";
                break;
            case "afengxiang":
                siteID = "YOUR_SITE_ID_AFENGXIANG";
                break;
            case "azhenping":
                siteID = "YOUR_SITE_ID_AZHENPING";
                break;
            case "alinyou":
                siteID = "YOUR_SITE_ID_ALINYOU";
                break;
            case "abaihe":
                siteID = "YOUR_SITE_ID_ABAIHE";
                break;
            case "ayintai":
                siteID = "YOUR_SITE_ID_AYINTAI";
                break;
            case "aningshan":
                siteID = "YOUR_SITE_ID_ANINGSHAN";
                break;
            case "awugong":
                siteID = "YOUR_SITE_ID_AWUGONG";
                break;
            case "alianhu":
                siteID = "YOUR_SITE_ID_ALIANHU";
                break;
            case "ahanbin":
                siteID = "YOUR_SITE_ID_AHANBIN";
                break;
            case "azhenan":
                siteID = "YOUR_SITE_ID_AZHENAN";
                break;
            case "aluonan":
                siteID = "YOUR_SITE_ID_ALUONAN";
                break;
            case "adanfeng":
                siteID = "YOUR_SITE_ID_ADANFENG";
                break;
            case "ayongshou":
                siteID = "YOUR_SITE_ID_AYONGSHOU";
                break;
            case "azizhou":
                siteID = "YOUR_SITE_ID_AZIZHOU";
                break;
            case "ashenmu":
                siteID = "YOUR_SITE_ID_ASHENMU";
                break;
            case "aqingjian":
                siteID = "YOUR_SITE_ID_AQINGJIAN";
                break;
            case "ayanta":
                siteID = "YOUR_SITE_ID_AYANTA";
                break;
            case "asuide":
                siteID = "YOUR_SITE_ID_ASUIDE";
                break;
            case "amizhi":
                siteID = "YOUR_SITE_ID_AMIZHI";
                break;
            case "axunyi":
                siteID = "YOUR_SITE_ID_AXUNYI";
                break;
            case "aliquan":
                siteID = "YOUR_SITE_ID_ALIQUAN";
                break;
            case "axingping":
                siteID = "YOUR_SITE_ID_AXINGPING";
                break;
            // Every other key in this switch starts with the letter a; this one does not. Code
            // that builds keys by adding a prefix to a bare name would not reach this case.
            case "weinangaoxin":
                siteID = "YOUR_SITE_ID_WEINANGAOXIN";
                break;
            case "ahuazhou":
                siteID = "YOUR_SITE_ID_AHUAZHOU";
                break;
        }

        // Returns the matched site ID, or null when cityCode matched none of the cases above.
        return siteID;
    }

    /**
     * 获取AppSign
     *
     * @param cityCode 所在城市名称
     */
    public static String getAppSign(String cityCode) {
        // Null is the result for any city code not listed below, just as in getSiteID.
        String appSign = null;
        // Matching follows the same exact, case-sensitive equals rule as getSiteID, including the
        // NullPointerException on a null argument. Because the two methods share their key set,
        // any code that yields a site ID also yields an app sign, and the reverse also holds. The
        // aliases ahuangling, ahuanglong and aningqiang are rejected here too.
        switch (cityCode) {
            // Each app sign is a fixed prefix plus the upper-cased city code: afuxian gives
            // YOUR_APP_SIGN_AFUXIAN, matching YOUR_SITE_ID_AFUXIAN from getSiteID for the same
            // input.
            case "afuxian":
                appSign = "YOUR_APP_SIGN_AFUXIAN";
                break;
            case "ahuayin":
                appSign = "YOUR_APP_SIGN_AHUAYIN";
                break;
            case "alantian":
                appSign = "YOUR_APP_SIGN_ALANTIAN";
                break;
            case "azhouzhi":
                appSign = "YOUR_APP_SIGN_AZHOUZHI";
                break;
            case "afengxian":
                appSign = "YOUR_APP_SIGN_AFENGXIAN";
                break;
            case "axixiang":
                appSign = "YOUR_APP_SIGN_AXIXIANG";
                break;
            case "aweicheng":
                appSign = "YOUR_APP_SIGN_AWEICHENG";
                break;
            case "aheyang":
                appSign = "YOUR_APP_SIGN_AHEYANG";
                break;
            case "alveyang":
                appSign = "YOUR_APP_SIGN_ALVEYANG";
                break;
            case "alangao":
                appSign = "YOUR_APP_SIGN_ALANGAO";
                break;
            case "ayanliang":
                appSign = "YOUR_APP_SIGN_AYANLIANG";
                break;
            case "adingbian":
                appSign = "YOUR_APP_SIGN_ADINGBIAN";
                break;
            case "achencang":
                appSign = "YOUR_APP_SIGN_ACHENCANG";
                break;
            case "ahancheng":
                appSign = "YOUR_APP_SIGN_AHANCHENG";
                break;
            case "ayangxian":
                appSign = "YOUR_APP_SIGN_AYANGXIAN";
                break;
            case "ayuyang":
                appSign = "YOUR_APP_SIGN_AYUYANG";
                break;
            case "ashangzhou":
                appSign = "YOUR_APP_SIGN_ASHANGZHOU";
                break;
            // As in getSiteID, ahuangli is the only spelling listed, so ahuangling yields null
            // here even though getChannelCode maps it.
            case "ahuangli":
                appSign = "YOUR_APP_SIGN_AHUANGLI";
                break;
            case "ayaozhou":
                appSign = "YOUR_APP_SIGN_AYAOZHOU";
                break;
            case "ajiaxian":
                appSign = "YOUR_APP_SIGN_AJIAXIAN";
                break;
            case "amianxian":
                appSign = "YOUR_APP_SIGN_AMIANXIAN";
                break;
            case "afuping":
                appSign = "YOUR_APP_SIGN_AFUPING";
                break;
            case "aansai":
                appSign = "YOUR_APP_SIGN_AANSAI";
                break;
            case "azhidan":
                appSign = "YOUR_APP_SIGN_AZHIDAN";
                break;
            case "awuqi":
                appSign = "YOUR_APP_SIGN_AWUQI";
                break;
            case "azichang":
                appSign = "YOUR_APP_SIGN_AZICHANG";
                break;
            case "ajingbian":
                appSign = "YOUR_APP_SIGN_AJINGBIAN";
                break;
            case "axunyang":
                appSign = "YOUR_APP_SIGN_AXUNYANG";
                break;
            case "aganquan":
                appSign = "YOUR_APP_SIGN_AGANQUAN";
                break;
            case "ayanchang":
                appSign = "YOUR_APP_SIGN_AYANCHANG";
                break;
            case "ayanchuan":
                appSign = "YOUR_APP_SIGN_AYANCHUAN";
                break;
            case "aluochuan":
                appSign = "YOUR_APP_SIGN_ALUOCHUAN";
                break;
            case "achangan":
                appSign = "YOUR_APP_SIGN_ACHANGAN";
                break;
            case "ayangling":
                appSign = "YOUR_APP_SIGN_AYANGLING";
                break;
            case "ayichuan":
                appSign = "YOUR_APP_SIGN_AYICHUAN";
                break;
            case "aqishan":
                appSign = "YOUR_APP_SIGN_AQISHAN";
                break;
            case "aqindu":
                appSign = "YOUR_APP_SIGN_AQINDU";
                break;
            case "adali":
                appSign = "YOUR_APP_SIGN_ADALI";
                break;
            case "ahantai":
                appSign = "YOUR_APP_SIGN_AHANTAI";
                break;
            case "apucheng":
                appSign = "YOUR_APP_SIGN_APUCHENG";
                break;
            case "afugu":
                appSign = "YOUR_APP_SIGN_AFUGU";
                break;
            case "ahuanglo":
                appSign = "YOUR_APP_SIGN_AHUANGLO";
                break;
            case "ajingyang":
                appSign = "YOUR_APP_SIGN_AJINGYANG";
                break;
            case "abaishui":
                appSign = "YOUR_APP_SIGN_ABAISHUI";
                break;
            case "ataibai":
                appSign = "YOUR_APP_SIGN_ATAIBAI";
                break;
            case "agaoling":
                appSign = "YOUR_APP_SIGN_AGAOLING";
                break;
            case "ayijun":
                appSign = "YOUR_APP_SIGN_AYIJUN";
                break;
            case "aningqia":
                appSign = "YOUR_APP_SIGN_ANINGQIA";
                break;
            case "ahuyi":
                appSign = "YOUR_APP_SIGN_AHUYI";
                break;
            case "achenggu":
                appSign = "YOUR_APP_SIGN_ACHENGGU";
                break;
            case "ashanyang":
                appSign = "YOUR_APP_SIGN_ASHANYANG";
                break;
            case "azhashui":
                appSign = "YOUR_APP_SIGN_AZHASHUI";
                break;
            case "achengcheng":
                appSign = "YOUR_APP_SIGN_ACHENGCHENG";
                break;
            case "abaota":
                appSign = "YOUR_APP_SIGN_ABAOTA";
                break;
            case "abinzhou":
                appSign = "YOUR_APP_SIGN_ABINZHOU";
                break;
            case "axincheng":
                appSign = "YOUR_APP_SIGN_AXINCHENG";
                break;
            case "achunhua":
                appSign = "YOUR_APP_SIGN_ACHUNHUA";
                break;
            case "ameixian":
                appSign = "YOUR_APP_SIGN_AMEIXIAN";
                break;
            case "ashangnan":
                appSign = "YOUR_APP_SIGN_ASHANGNAN";
                break;
            case "alintong":
                appSign = "YOUR_APP_SIGN_ALINTONG";
                break;
            case "alinwei":
                appSign = "YOUR_APP_SIGN_ALINWEI";
                break;
            case "ahengshan":
                appSign = "YOUR_APP_SIGN_AHENGSHAN";
                break;
            case "ashiquan":
                appSign = "YOUR_APP_SIGN_ASHIQUAN";
                break;
            case "atongguan":
                appSign = "YOUR_APP_SIGN_ATONGGUAN";
                break;
            case "apingli":
                appSign = "YOUR_APP_SIGN_APINGLI";
                break;
            case "ahanyin":
                appSign = "YOUR_APP_SIGN_AHANYIN";
                break;
            case "aliuba":
                appSign = "YOUR_APP_SIGN_ALIUBA";
                break;
            case "awubao":
                appSign = "YOUR_APP_SIGN_AWUBAO";
                break;
            case "azhenba":
                appSign = "YOUR_APP_SIGN_AZHENBA";
                break;
            case "afoping":
                appSign = "YOUR_APP_SIGN_AFOPING";
                break;
            case "ananzheng":
                appSign = "YOUR_APP_SIGN_ANANZHENG";
                break;
            case "afufeng":
                appSign = "YOUR_APP_SIGN_AFUFENG";
                break;
            case "aweiyang":
                appSign = "YOUR_APP_SIGN_AWEIYANG";
                break;
            case "achangwu":
                appSign = "YOUR_APP_SIGN_ACHANGWU";
                break;
            case "aziyang":
                appSign = "YOUR_APP_SIGN_AZIYANG";
                break;
            case "awangyi":
                appSign = "YOUR_APP_SIGN_AWANGYI";
                break;
            case "abeilin":
                appSign = "YOUR_APP_SIGN_ABEILIN";
                break;
            case "abaqiao":
                appSign = "YOUR_APP_SIGN_ABAQIAO";
                break;
            case "asanyuan":
                appSign = "YOUR_APP_SIGN_ASANYUAN";
                break;
            case "alongxian":
                appSign = "YOUR_APP_SIGN_ALONGXIAN";
                break;
            case "aqianxian":
                appSign = "YOUR_APP_SIGN_AQIANXIAN";
                break;
            case "aqianyang":
                appSign = "YOUR_APP_SIGN_AQIANYANG";
                break;
            case "ajintai":
                appSign = "YOUR_APP_SIGN_AJINTAI";
                break;
            case "aweibin":
                appSign = "YOUR_APP_SIGN_AWEIBIN";
                break;
            case "afengxiang":
                appSign = "YOUR_APP_SIGN_AFENGXIANG";
                break;
            case "azhenping":
                appSign = "YOUR_APP_SIGN_AZHENPING";
                break;
            case "alinyou":
                appSign = "YOUR_APP_SIGN_ALINYOU";
                break;
            case "abaihe":
                appSign = "YOUR_APP_SIGN_ABAIHE";
                break;
            case "ayintai":
                appSign = "YOUR_APP_SIGN_AYINTAI";
                break;
            case "aningshan":
                appSign = "YOUR_APP_SIGN_ANINGSHAN";
                break;
            case "awugong":
                appSign = "YOUR_APP_SIGN_AWUGONG";
                break;
            case "alianhu":
                appSign = "YOUR_APP_SIGN_ALIANHU";
                break;
            case "ahanbin":
                appSign = "YOUR_APP_SIGN_AHANBIN";
                break;
            case "azhenan":
                appSign = "YOUR_APP_SIGN_AZHENAN";
                break;
            case "aluonan":
                appSign = "YOUR_APP_SIGN_ALUONAN";
                break;
            case "adanfeng":
                appSign = "YOUR_APP_SIGN_ADANFENG";
                break;
            case "ayongshou":
                appSign = "YOUR_APP_SIGN_AYONGSHOU";
                break;
            case "azizhou":
                appSign = "YOUR_APP_SIGN_AZIZHOU";
                break;
            case "ashenmu":
                appSign = "YOUR_APP_SIGN_ASHENMU";
                break;
            case "aqingjian":
                appSign = "YOUR_APP_SIGN_AQINGJIAN";
                break;
            case "ayanta":
                appSign = "YOUR_APP_SIGN_AYANTA";
                break;
            case "asuide":
                appSign = "YOUR_APP_SIGN_ASUIDE";
                break;
            case "amizhi":
                appSign = "YOUR_APP_SIGN_AMIZHI";
                break;
            case "axunyi":
                appSign = "YOUR_APP_SIGN_AXUNYI";
                break;
            case "aliquan":
                appSign = "YOUR_APP_SIGN_ALIQUAN";
                break;
            case "axingping":
                appSign = "YOUR_APP_SIGN_AXINGPING";
                break;
            // The key without the leading a, listed here exactly as in getSiteID, so both lookups
            // agree on it.
            case "weinangaoxin":
                appSign = "YOUR_APP_SIGN_WEINANGAOXIN";
                break;
            case "ahuazhou":
                appSign = "YOUR_APP_SIGN_AHUAZHOU";
                break;
        }

        // Returns the matched app sign, or null when no case matched.
        return appSign;
    }

    /**
     * 获取频道code
     *
     * @param cityCode 城市code
     */
    public static String getChannelCode(String cityCode) {
        // Null unless a case below assigns a value. Unlike the other two lookups, several cases
        // here assign the same value.
        String channelCode = null;
        // Same exact, case-sensitive matching and the same NullPointerException on null as
        // getSiteID. This switch also has stacked labels that accept a second spelling for three
        // entries.
        switch (cityCode) {
            // Channel codes are not derived from the key the way site IDs and app signs are.
            // afuxian gives sp, and values vary freely in length and form, so they must be read
            // from this table rather than built.
            case "afuxian":
                channelCode = "sp";
                break;
            case "ahuayin":
                channelCode = "hytt";
                break;
            case "alantian":
                channelCode = "lttt";
                break;
            case "azhouzhi":
                channelCode = "zztt";
                break;
            case "afengxian":
                channelCode = "fxtt";
                break;
            case "axixiang":
                channelCode = "xxtt";
                break;
            case "aweicheng":
                channelCode = "wctt";
                break;
            case "aheyang":
                // toutiao is returned for many keys, among them aheyang, alangao, adingbian and
                // achencang. A channel code therefore cannot be mapped back to a single city code.
                channelCode = "toutiao";
                break;
            case "alveyang":
                channelCode = "zx";
                break;
            case "alangao":
                channelCode = "toutiao";
                break;
            case "ayanliang":
                // Several values are the key without its first letter followed by toutiao, as
                // ayanliang gives yanliangtoutiao. This is not a rule: ajiaxian gives
                // jiaixantoutiao and azhashui gives zhashuitoutian, so nothing should compute
                // these values from the key.
                channelCode = "yanliangtoutiao";
                break;
            case "adingbian":
                channelCode = "toutiao";
                break;
            case "achencang":
                channelCode = "toutiao";
                break;
            case "ahancheng":
                channelCode = "xwym";
                break;
            case "ayangxian":
                channelCode = "yangxiantoutiao";
                break;
            case "ayuyang":
                channelCode = "toutiao";
                break;
            case "ashangzhou":
                channelCode = "toutiao";
                break;
            // Stacked case labels: ahuangli and ahuangling both fall through to the same
            // assignment, so either spelling yields toutiao. getSiteID and getAppSign list only
            // ahuangli.
            case "ahuangli":
            case "ahuangling":
                channelCode = "toutiao";
                break;
            case "ayaozhou":
                channelCode = "toutiao";
                break;
            case "ajiaxian":
                channelCode = "jiaixantoutiao";
                break;
            case "amianxian":
                // tj is returned for both amianxian and ayanchuan, another value shared by more
                // than one key.
                channelCode = "tj";
                break;
            case "afuping":
                channelCode = "fupingtoutiao";
                break;
            case "aansai":
                channelCode = "attt";
                break;
            case "azhidan":
                channelCode = "toutiao";
                break;
            case "awuqi":
                channelCode = "wqzx";
                break;
            case "azichang":
                channelCode = "zichangxinwen";
                break;
            case "ajingbian":
                channelCode = "asas";
                break;
            case "axunyang":
                channelCode = "xy";
                break;
            case "aganquan":
                channelCode = "gqtt";
                break;
            case "ayanchang":
                channelCode = "toutiao";
                break;
            case "ayanchuan":
                channelCode = "tj";
                break;
            case "aluochuan":
                channelCode = "toutiao";
                break;
            case "achangan":
                channelCode = "changantoutiao";
                break;
            case "ayangling":
                channelCode = "yltt";
                break;
            case "ayichuan":
                channelCode = "toutiao";
                break;
            case "aqishan":
                channelCode = "toutiao";
                break;
            case "aqindu":
                channelCode = "qindutoutiao";
                break;
            case "adali":
                channelCode = "toutiao";
                break;
            case "ahantai":
                channelCode = "httt";
                break;
            case "apucheng":
                channelCode = "puchengtoutiao";
                break;
            case "afugu":
                channelCode = "fugutoutiao";
                break;
            // Another stacked pair: ahuanglo and ahuanglong both yield toutiao, while the other
            // two lookups accept only ahuanglo.
            case "ahuanglo":
            case "ahuanglong":
                channelCode = "toutiao";
                break;
            case "ajingyang":
                channelCode = "jingyangtoutiao";
                break;
            case "abaishui":
                channelCode = "bstt";
                break;
            case "ataibai":
                channelCode = "jinritaibai";
                break;
            case "agaoling":
                channelCode = "gaolingtoutiao";
                break;
            case "ayijun":
                channelCode = "yjtoutiao";
                break;
            // aningqia and aningqiang both reach toutiao. Only aningqia has a site ID and app
            // sign.
            case "aningqia":
            case "aningqiang":
                channelCode = "toutiao";
                break;
            case "ahuyi":
                channelCode = "huyitoutiao";
                break;
            case "achenggu":
                channelCode = "toutiao";
                break;
            case "ashanyang":
                channelCode = "shanyangtoutiao";
                break;
            case "azhashui":
                channelCode = "zhashuitoutian";
                break;
            case "achengcheng":
                channelCode = "cctt";
                break;
            case "abaota":
                channelCode = "toutiao";
                break;
            case "abinzhou":
                // tt is returned for abinzhou, aluonan and adanfeng alike.
                channelCode = "tt";
                break;
            case "axincheng":
                channelCode = "toutiao";
                break;
            case "achunhua":
                channelCode = "chxw";
                break;
            case "ameixian":
                channelCode = "mxtt";
                break;
            case "ashangnan":
                channelCode = "sntt";
                break;
            case "alintong":
                channelCode = "lintongtoutiao";
                break;
            case "alinwei":
                channelCode = "lwtt";
                break;
            case "ahengshan":
                channelCode = "toutiao";
                break;
            case "ashiquan":
                channelCode = "toutiao";
                break;
            case "atongguan":
                channelCode = "tgtt";
                break;
            case "apingli":
                channelCode = "toutiao";
                break;
            case "ahanyin":
                channelCode = "toutiao";
                break;
            case "aliuba":
                channelCode = "toutiao";
                break;
            case "awubao":
                channelCode = "wbtt";
                break;
            case "azhenba":
                channelCode = "toutiao";
                break;
            case "afoping":
                channelCode = "toutiao";
                break;
            case "ananzheng":
                channelCode = "nanzhengtoutiao";
                break;
            case "afufeng":
                channelCode = "fufengtoutiao";
                break;
            case "aweiyang":
                channelCode = "weiyangtoutiao";
                break;
            case "achangwu":
                channelCode = "changwutoutiao";
                break;
            case "aziyang":
                channelCode = "ziyangtoutiao";
                break;
            case "awangyi":
                channelCode = "wangyitoutiao";
                break;
            case "abeilin":
                channelCode = "beilintoutiao";
                break;
            case "abaqiao":
                channelCode = "baqiaotoutiao";
                break;
            case "asanyuan":
                channelCode = "toutiao";
                break;
            case "alongxian":
                channelCode = "longxiantoutiao";
                break;
            case "aqianxian":
                channelCode = "toutiao";
                break;
            case "aqianyang":
                channelCode = "qianyangtoutiao";
                break;
            case "ajintai":
                channelCode = "jintaitoutiao";
                break;
            case "aweibin":
                channelCode = "weibintoutiao";
                break;
            case "afengxiang":
                channelCode = "fengxiangtoutiao";
                break;
            case "azhenping":
                channelCode = "zhenpingtoutiao";
                break;
            case "alinyou":
                channelCode = "linyoutoutiao";
                break;
            case "abaihe":
                channelCode = "baihetoutiao";
                break;
            case "ayintai":
                channelCode = "yintaitoutiao";
                break;
            case "aningshan":
                channelCode = "ningshantoutiao";
                break;
            case "awugong":
                channelCode = "wugongtoutiao";
                break;
            case "alianhu":
                channelCode = "lianhutoutiao";
                break;
            case "ahanbin":
                channelCode = "hbtt";
                break;
            case "azhenan":
                channelCode = "zhenantoutiao";
                break;
            case "aluonan":
                channelCode = "tt";
                break;
            case "adanfeng":
                channelCode = "tt";
                break;
            case "ayongshou":
                channelCode = "yongshoutoutiao";
                break;
            case "azizhou":
                channelCode = "zizhoutoutiao";
                break;
            case "ashenmu":
                channelCode = "smtt";
                break;
            case "aqingjian":
                channelCode = "qingjiantoutiao";
                break;
            case "ayanta":
                channelCode = "yantatoutiao";
                break;
            case "asuide":
                channelCode = "suidetoutiao";
                break;
            case "amizhi":
                channelCode = "toutiao";
                break;
            case "axunyi":
                channelCode = "xunyitoutiao";
                break;
            case "aliquan":
                channelCode = "liquantoutiao";
                break;
            case "axingping":
                channelCode = "xptt";
                break;
            // The one key without the leading a, matching the same entry in getSiteID and
            // getAppSign.
            case "weinangaoxin":
                channelCode = "gxtt";
                break;
            case "ahuazhou":
                channelCode = "xwzx";
                break;
        }

        // Null for an unknown code. For the three alternate spellings the result is non-null even
        // though getSiteID and getAppSign return null for the same input, so a caller that needs
        // all three values must check each result separately.
        return channelCode;
    }
}
