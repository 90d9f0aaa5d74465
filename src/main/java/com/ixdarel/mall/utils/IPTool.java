/*
 * Finds a local IPv4 address. It first tries the address WifiManager reports when WiFi is enabled
 * and assigned, then the first non-loopback IPv4 address across all network interfaces. Exceptions
 * are logged, and an empty string is returned.
 */
package com.ixdarel.mall.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 本机 IP：连着 WiFi 时取 WiFi 分配的地址，否则取第一个非回环的 IPv4 地址；取不到返回 ""
 */
public class IPTool {

	public static String getIpAddress(Context context) {
		try {
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null && wifiManager.isWifiEnabled()) {
				WifiInfo info = wifiManager.getConnectionInfo();
				int ip = info == null ? 0 : info.getIpAddress();
				// Zero means no address has been assigned, so the interface scan is used instead.
				if (ip != 0) {
					// The int stores the first octet in its lowest byte, so 0x0100A8C0 yields
					// 192.168.0.1.
					return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
				}
			}
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// IPv6 addresses are skipped, and interfaces are taken in the order the system
					// lists them.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e("IPTool", e);
		}
		return "";
	}
}
