/*
 * Builds a request whose parameters carry the app id, a salt, a device MAC address, a device id, a
 * timestamp and a signature. prepare must run after the image file is added, because the signature
 * includes that file's hash. It reads the context from ResponseHelper, so initialize must have
 * run.
 */
package app.upload;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import app.device.DeviceIdHelper;
import app.request.BaseRequest;
import app.request.FileEntry;
import app.translate.ResponseHelper;
import app.util.FileUtils;
import app.util.Md5Utils;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public final class SignRequest extends BaseRequest {

    private String appId;
    private String appSecret;

    public SignRequest(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
        addParam("appid", appId);
    }

    @Override
    public final void prepare() {
        // The salt is in milliseconds while the timestamp is in seconds, taken from two separate
        // clock reads.
        String salt = String.valueOf(System.currentTimeMillis());
        String mac = getMacAddress();
        String cuid = DeviceIdHelper.getCuid(ResponseHelper.getContext());
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        addParam("salt", salt);
        addParam("mac", mac);
        addParam("cuid", cuid);
        addParam("timestamp", timestamp);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(appId);
        FileEntry entry = (FileEntry) files.get("image");
        File file = entry != null ? entry.getFile() : null;
        // Without a valid image file, its hash is left out of the signed string.
        if (FileUtils.isValidFile(file)) {
            stringBuilder.append(Md5Utils.fileMd5(file));
        }
        stringBuilder.append(salt).append(cuid).append(mac).append(timestamp);
        // sign = md5(md5(appId + fileHash + salt + cuid + mac + timestamp) + appSecret); here the
        // secret enters only the hash, not the parameters.
        String sign = Md5Utils.md5(Md5Utils.md5(stringBuilder.toString()) + appSecret);
        addParam("sign", sign);
    }

    protected final String getMacAddress() {
        String macAddress = null;
        WifiManager wifi= (WifiManager) ResponseHelper.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        if (wifi != null) info = wifi.getConnectionInfo();
        if (info != null){
            macAddress = info.getMacAddress();
        }
        // This fixed address is treated like no address, so the interface scan below runs.
        if ((!TextUtils.isEmpty(macAddress)) && macAddress.equals("02:00:00:00:00:00")){
            macAddress = null;
        }
        if (!TextUtils.isEmpty(macAddress)){
            return macAddress.toUpperCase();
        }
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the wlan0 interface is read; a null hardware address returns the fixed
                // address at once.
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "02:00:00:00:00:00";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon, and the last
                        // colon is removed, giving a form like AA:BB:CC:DD:EE:FF.
                        res1.append(String.format("%02X:",b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                        return res1.toString().toUpperCase();
                    }
                }
            }
        } catch (Exception e) {
        }
        // Reached when no wlan0 interface exists, its address is empty, or listing interfaces
        // throws.
        return "02:00:00:00:00:00";
    }
}
