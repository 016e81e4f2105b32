/*
 * Finds an HTTP proxy for mobile data. When Wi-Fi is connected, or there is no preferred-APN row,
 * or the row lacks proxy or port, it returns null. Otherwise it reads the proxy host and port from
 * the preferred APN row. It decides whether the host is a literal address and builds an unresolved
 * or a resolved socket address to match.
 */
package com.jallaren.antivirus.support;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.net.InetSocketAddress;
import java.net.Proxy;

public final class ProxyResolver {

    /**
     * 获取代理设置
     *
     * @param context 上下文
     * @return 代理或 null
     */
    public static Proxy getProxy(Context context) {
        Proxy proxy = null;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only mobile connections consult the APN; a connected Wi-Fi always yields null.
        if (!info.isConnected()) {
            boolean isv6 = false;
            // 读系统配置
            Cursor cursor = context.getContentResolver().query(Uri.parse("content://telephony/carriers/preferapn"), null, null, null, null);
            // Only the first row is read, and the cursor is closed in each branch.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String proxyStr = cursor.getString(cursor.getColumnIndex("proxy"));
                String proxyPort = cursor.getString(cursor.getColumnIndex("port"));
                cursor.close();
                if (proxyStr != null && !proxyStr.equals("") && proxyPort != null && !proxyPort.equals("")) {
                    // Android GetProxy by Apn

                    int invalidityNum = 0; // ":" 的数量
                    int divisionNum = 0; // "." 的数量
                    boolean ipv6 = true;
                    char character;
                    //对字符串如果不是“:”或“.”的后输出是合法字符输出继续循环，否则跳出循环，不合法
                    for (int i = 0; i < proxyStr.length(); i++) {
                        character = proxyStr.charAt(i);
                        if (character == ':') {
                            invalidityNum = invalidityNum + 1;
                        } else if (character == '.') {
                            divisionNum = divisionNum + 1;
                        } else {
                            character = Character.toUpperCase(character);
                            if (!((((character >= '0') && (character <= '9')) || ((character >= 'A') && (character <= 'F'))))) {
                                ipv6 = false;
                                break;
                            }
                        }
                    }
                    if (ipv6) {
                        if (divisionNum == 3) {
                            isv6 = true;
                        } else if (invalidityNum >= 2) {
                            isv6 = true;
                        }
                    }
                    if (isv6) {
                        // Literal addresses are wrapped unresolved, with no lookup. A non-numeric
                        // port makes Integer.valueOf throw NumberFormatException on either path.
                        proxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(proxyStr, Integer.valueOf(proxyPort)));
                    } else {
                        // new InetSocketAddress tries to resolve the host name right away.
                        proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyStr, Integer.valueOf(proxyPort)));
                    }
                }
            } else if (cursor != null) {
                cursor.close();
            }
        }
        return proxy;
    }
}
