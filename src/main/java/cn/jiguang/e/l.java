/*
 * Finds services in other installed packages that respond to a shared intent action and pass a
 * per-package check, and starts a delayed background worker. access$4000 asks the PackageManager
 * for services matching the action in JCoreInterface.a_4, filters each match, and calls the
 * private a(PackageManager, String) once per kept candidate. a(Context, long) hands the context
 * and delay to a new m runnable on its own thread. Every log tag and message comes from the table
 * z, which the static initializer fills before any method here can run.
 */
package cn.jiguang.e;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.c.d;

import java.util.ArrayList;
import java.util.List;

public final class l {
    /**
     * String table filled once at class load; index 2 is the tag passed to every log call in this
     * class.
     */
    static final java.lang.String[] z;

    // Decodes the string table with a rotating XOR key.
    static {
        // Sixteen slots, filled in order from 0 to 15 by the stage counter below; z is assigned
        // only after the last slot is stored.
        String[] decoded = new String[16];
        int i = 0;
        int stage = -1;
        String s = "";
        decode: do {
            char chars[] = s.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean skipDecode;
            if(length <= 1)
                skipDecode = false;
            else
                skipDecode = true;
            do {
                if(!skipDecode) {
                    int index = pos;
                    char buffer[] = chars;
                    do {
                        int ch = buffer[pos];
                        byte key;
                        // The key depends on the character's position modulo 5: 46, 87, 2, 32,
                        // then 60. For example, position 7 gives 7 % 5 = 2 and uses key 2.
                        switch(index % 5) {
                        default:
                            key = 60;
                            break;

                        case 0:
                            key = 46;
                            break;

                        case 1:
                            key = 87;
                            break;

                        case 2:
                            key = 2;
                            break;

                        case 3:
                            key = 32;
                            break;
                        }
                        // XOR is its own inverse, so applying the same key at the same position
                        // twice gives back the starting character.
                        buffer[pos] = (char)(ch ^ key);
                        pos = index + 1;
                        if(length != 0) {
                            skipDecode = true;
                            break;
                        }
                        buffer = chars;
                        index = pos;
                        pos = length;
                    } while(true);
                    continue;
                }
                if(length <= pos) {
                    // Interning makes equal strings share one instance.
                    String value = (new String(chars)).intern();
                    // Stage records which slot the finished string goes to. Each case stores it,
                    // points i at the next slot and advances stage. Case 14 stores the sixteenth
                    // entry, publishes the array to z and leaves the outer loop.
                    switch(stage) {
                    default:
                        decoded[i] = value;
                        stage = 0;
                        i = 1;
                        s = "";
                        break;

                    case 0: // '\0'
                        decoded[i] = value;
                        i = 2;
                        s = "";
                        stage = 1;
                        break;

                    case 1: // '\001'
                        decoded[i] = value;
                        i = 3;
                        s = "";
                        stage = 2;
                        break;

                    case 2: // '\002'
                        decoded[i] = value;
                        i = 4;
                        s = "";
                        stage = 3;
                        break;

                    case 3: // '\003'
                        decoded[i] = value;
                        i = 5;
                        s = "";
                        stage = 4;
                        break;

                    case 4: // '\004'
                        decoded[i] = value;
                        i = 6;
                        s = "";
                        stage = 5;
                        break;

                    case 5: // '\005'
                        decoded[i] = value;
                        i = 7;
                        s = "";
                        stage = 6;
                        break;

                    case 6: // '\006'
                        decoded[i] = value;
                        i = 8;
                        s = "";
                        stage = 7;
                        break;

                    case 7: // '\007'
                        decoded[i] = value;
                        i = 9;
                        s = "";
                        stage = 8;
                        break;

                    case 8: // '\b'
                        decoded[i] = value;
                        i = 10;
                        s = "";
                        stage = 9;
                        break;

                    case 9: // '\t'
                        decoded[i] = value;
                        i = 11;
                        s = "";
                        stage = 10;
                        break;

                    case 10: // '\n'
                        decoded[i] = value;
                        i = 12;
                        s = "";
                        stage = 11;
                        break;

                    case 11: // '\013'
                        decoded[i] = value;
                        i = 13;
                        s = "";
                        stage = 12;
                        break;

                    case 12: // '\f'
                        decoded[i] = value;
                        i = 14;
                        s = "";
                        stage = 13;
                        break;

                    case 13: // '\r'
                        decoded[i] = value;
                        i = 15;
                        s = "";
                        stage = 14;
                        break;

                    case 14: // '\016'
                        decoded[i] = value;
                        z = decoded;
                        break decode;
                    }
                    break;
                }
                skipDecode = false;
            } while(true);
        } while(true);
    }

    // Collects exported, enabled services of other packages that pass the package check below.
    static List access$4000(Context context) {
        d.c(l.z[2], l.z[13]);
        // A null context gives null, not an empty list, so callers must check for null.
        if(context == null) {
            d.g(l.z[2], l.z[11]);
            return null;
        }
        List<ComponentName> list = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent();
        intent.setAction(JCoreInterface.a_4);
        List<ResolveInfo> services = packageManager.queryIntentServices(intent, 0);
        // No resolving services also gives null. An empty list therefore means that matches
        // existed but none passed the filter below.
        if(services == null || services.size() == 0)
            return null;
        for(int i = 0; i < services.size(); i++) {
            ServiceInfo serviceInfo = services.get(i).serviceInfo;
            String name = serviceInfo.name;
            String packageName = serviceInfo.packageName;
            // A match is kept only if its class and package names are non-empty, it is exported
            // and enabled, its package differs from cn.jiguang.b.a_2.c_3, and a(packageManager,
            // packageName) accepts it. Because && short-circuits, the costlier package check runs
            // only after the cheap tests pass.
            if(name != null && packageName != null && !TextUtils.isEmpty(name)
                    && !TextUtils.isEmpty(packageName) && serviceInfo.exported && serviceInfo.enabled
                    && !cn.jiguang.b.a_2.c_3.equals(packageName) && a(packageManager, packageName)) {
                d.c(l.z[2], (new StringBuilder(l.z[12])).append(packageName).append("").append(name).append("").toString());
                // One package can add several entries, one per qualifying service; nothing removes
                // duplicates.
                list.add(new ComponentName(packageName, name));
            }
        }
        return list;
    }

    /**
     * Returns right after starting the thread; the delay and all further work happen inside m.
     */
    public static void a(final Context ctx, final long delay) {
        try {
            d.c(l.z[2], l.z[14]);
            (new Thread(new m(delay, ctx))).start();
        } catch(OutOfMemoryError e) {
            // Creating a thread can throw OutOfMemoryError when no memory is left for a new one.
            // The error is logged and nothing is started.
            d.g(l.z[2], l.z[15]);
        }
    }

    /**
     * Returns true only when three things hold. The package holds a permission named pkg followed
     * by z[6]. Its metadata has a non-empty string of exactly 24 characters under key z[8]. An
     * explicit intent for class z[4] in that package resolves to at least one service. A
     * 23-character metadata value, for example, makes it return false.
     */
    private static boolean a(final PackageManager pm, final String pkg) {
        label0: {
            // A null manager or empty package name skips the try block, logs z[10] and returns
            // false.
            if(pm == null || TextUtils.isEmpty(pkg))
                break label0;
            try {
                // checkPermission returns 0 (PERMISSION_GRANTED) when the permission is held; that
                // 0 is what the final test compares against.
                int i = pm.checkPermission((new StringBuilder()).append(pkg).append(l.z[6]).toString(), pkg);
                // Flag 128 is GET_META_DATA, which is needed for metaData to be filled in.
                ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 128);
                // A package with no metadata bundle is rejected without the diagnostic log below.
                if(appInfo == null || appInfo.metaData == null) {
                    return false;
                } else {
                    String s = appInfo.metaData.getString(l.z[8]);
                    Intent intent = new Intent();
                    intent.setClassName(pkg, l.z[4]);
                    List<ResolveInfo> services = pm.queryIntentServices(intent, 0);
                    // Logs the permission result, the metadata value and the match count, or z[5]
                    // in place of the count when the query returned null.
                    d.e(l.z[2], (new StringBuilder()).append(l.z[7]).append(i).append(l.z[9]).append(s).append(l.z[3]).append(services != null ? Integer.valueOf(services.size()) : l.z[5]).toString());
                    return i == 0 && services != null && services.size() != 0 && !TextUtils.isEmpty(s) && s.length() == 24;
                }
            } catch(android.content.pm.PackageManager.NameNotFoundException e) {
                // An unknown or uninstalled package throws NameNotFoundException and is rejected
                // with a log line.
                d.g(l.z[2], (new StringBuilder()).append(l.z[0]).append(pkg).toString());
                return false;
            } catch(Exception e) {
                // Any other exception is logged and turned into false, so this check never throws
                // into access$4000.
                d.g(l.z[2], (new StringBuilder()).append(l.z[1]).append(e).toString());
                return false;
            }
        }
        d.c(l.z[2], l.z[10]);
        return false;
    }
}
